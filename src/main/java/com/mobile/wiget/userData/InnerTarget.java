/*
 * Pairs one target's position record with its attribute record. Both start null until set.
 */
package com.mobile.wiget.userData;

public class InnerTarget {
    VACTTargetInfo vactTargetInfo;
    VACTTargetAttr vactTargetAttr;

    /**
     * The getters return the stored objects themselves, so changes made through them show up here.
     */
    public VACTTargetInfo getVactTargetInfo() {
        return vactTargetInfo;
    }

    public void setVactTargetInfo(VACTTargetInfo vactTargetInfo) {
        this.vactTargetInfo = vactTargetInfo;
    }

    public VACTTargetAttr getVactTargetAttr() {
        return vactTargetAttr;
    }

    public void setVactTargetAttr(VACTTargetAttr vactTargetAttr) {
        this.vactTargetAttr = vactTargetAttr;
    }

}
