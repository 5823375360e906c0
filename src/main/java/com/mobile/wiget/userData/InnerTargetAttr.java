/*
 * Holds up to sixteen target attribute records with usCount as the number in use. The slots start
 * null, and usCount is not checked against the array.
 */
package com.mobile.wiget.userData;

public class InnerTargetAttr {

    VACTTargetAttr[] vacTTargetAttr = new VACTTargetAttr[16];
    int usCount;//目标个数

    public int getUsCount() {
        return usCount;
    }

    public void setUsCount(int usCount) {
        this.usCount = usCount;
    }

    /**
     * Returns the array itself, so writing into it changes this object.
     */
    public VACTTargetAttr[] getVACTTargetAttr() {
        return vacTTargetAttr;
    }

    public void setVACTTargetAttr(VACTTargetAttr[] vacTTargetAttr) {
        this.vacTTargetAttr = vacTTargetAttr;

    }
}
