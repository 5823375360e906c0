/*
 * Holds one rule's numeric settings together with a fixed table of 64 line entries. Every setter
 * stores its value as given, with no range checks.
 */
package com.mobile.wiget.userData;

public class UDRuleData {

    private int iSceneNo;//场景号
    private int cVcaType;//报警类型标志
    private int cRuleNo;//规则号
    private int cOsd;//顺序号
    private int cLineSize;//用于标识line in 区域中的点数
    private int cLineNum;//档设置为标准模式时 区域是双重矢量 否则点连成线
    /**
     * The slots start null. cLineSize and cLineNum are stored separately and nothing ties them to
     * this length, and settLineInfos can swap in an array of any size.
     */
    private TLineInfo[] tLineInfos = new TLineInfo[64];

    public int getiSceneNo() {
        return iSceneNo;
    }

    public void setiSceneNo(int iSceneNo) {
        this.iSceneNo = iSceneNo;
    }

    public int getcVcaType() {
        return cVcaType;
    }

    public void setcVcaType(int cVcaType) {
        this.cVcaType = cVcaType;
    }

    public int getcRuleNo() {
        return cRuleNo;
    }

    public void setcRuleNo(int cRuleNo) {
        this.cRuleNo = cRuleNo;
    }

    public int getcOsd() {
        return cOsd;
    }

    public void setcOsd(int cOsd) {
        this.cOsd = cOsd;
    }

    public int getcLineSize() {
        return cLineSize;
    }

    public void setcLineSize(int cLineSize) {
        this.cLineSize = cLineSize;
    }

    public int getcLineNum() {
        return cLineNum;
    }

    public void setcLineNum(int cLineNum) {
        this.cLineNum = cLineNum;
    }

    /**
     * Returns the live array, so callers fill its entries in place.
     */
    public TLineInfo[] gettLineInfos() {
        return tLineInfos;
    }

    public void settLineInfos(TLineInfo[] tLineInfos) {
        this.tLineInfos = tLineInfos;
    }
}
