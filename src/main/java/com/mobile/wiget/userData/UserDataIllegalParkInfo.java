/*
 * Holds a parking area of up to sixteen points; the fields have no setters, and the getters return
 * the arrays themselves, not copies.
 */
package com.mobile.wiget.userData;

/**
 * 违停区域 (最多 16 个点, 坐标以 1/10000 计), 由解码库填写
 */
public class UserDataIllegalParkInfo {

    private int usPointNum;//点数
    private int[] x = new int[16];
    private int[] y = new int[16];

    public int getUsPointNum() {
        return usPointNum;
    }

    public int[] getX() {
        return x;
    }

    public int[] getY() {
        return y;
    }
}
