/*
 * Width and height pair, set once in the constructor and only read afterwards.
 */
package com.mobile.tiandy.opengl.model;

/**
 * 视频尺寸
 */
public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
