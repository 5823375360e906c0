/*
 * Holds one rule line of up to eight points; the fields have no setters, and the getters hand back
 * the arrays themselves.
 */
package com.mobile.wiget.userData;

/**
 * 智能规则的一条线 (最多 8 个点, 坐标以 1/10000 计), 由解码库填写
 */
public class TLineInfo {

    private int cPointNum;//点数
    private int cClose;//是否闭合
    private int[] x = new int[8];
    private int[] y = new int[8];

    public int getcPointNum() {
        return cPointNum;
    }

    public int getcClose() {
        return cClose;
    }

    public int[] getX() {
        return x;
    }

    public int[] getY() {
        return y;
    }
}
