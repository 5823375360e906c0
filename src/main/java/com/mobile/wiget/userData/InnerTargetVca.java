/*
 * Holds up to sixteen target position records with usCount as the number in use. The slots start
 * null, and usCount is not checked against the array.
 */
package com.mobile.wiget.userData;

public class InnerTargetVca {

    int usCount;//目标个数
    VACTTargetInfo[] vactTargetInfos = new VACTTargetInfo[16];

    public int getUsCount() {
        return usCount;
    };

    public void setUsCount(int usCount) {
        this.usCount = usCount;
    }

    /**
     * Returns the array itself, so writing into it changes this object.
     */
    public VACTTargetInfo[] getVactTargetInfos() {
        return vactTargetInfos;
    };

    public void setVactTargetInfos(VACTTargetInfo[] vactTargetInfos) {
        this.vactTargetInfos = vactTargetInfos;
    }

}
