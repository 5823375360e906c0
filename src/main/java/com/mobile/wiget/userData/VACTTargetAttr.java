/*
 * Stores one target's attribute parameters as three parallel arrays of 256 entries. Index i of
 * iEnable, iType and iValue describes the same parameter. iAttrParamNum counts the parameters, but
 * it is never checked against the array length.
 */
package com.mobile.wiget.userData;

public class VACTTargetAttr {

    /**
     * Every new object starts at 3, and only setFlashcount changes it here.
     */
    int flashcount = 3;
    int iTargetId;
    int iAttrParamNum;
    /**
     * The int arrays start filled with zeros, and the setters may replace them with arrays of
     * another length.
     */
    int[] iEnable = new int[256];//目标属性参数 是否启用
    int[] iType = new int[256];//目标属性参数 规则类型 即启用哪条规则
    int[] iValue = new int[256];//目标属性参数 参数值


    public int getFlashcount() {
        return flashcount;
    }

    public void setFlashcount(int flashcount) {
        this.flashcount = flashcount;
    }

    public int getiTargetId() {
        return iTargetId;
    };

    public void setiTargetId(int iTargetId) {
        this.iTargetId = iTargetId;
    }

    public int getiAttrParamNum() {
        return iAttrParamNum;
    };

    public void setiAttrParamNum(int iAttrParamNum) {
        this.iAttrParamNum = iAttrParamNum;
    }

    public int[] getiEnable() {
        return iEnable;
    };

    public void setiEnable(int[] iEnable) {
        this.iEnable = iEnable;
    }

    public int[] getiType() {
        return iType;
    };

    public void setiType(int[] iType) {
        this.iType = iType;
    }

    public int[] getiValue() {
        return iValue;
    };

    public void setiValue(int[] iValue) {
        this.iValue = iValue;
    }

}
