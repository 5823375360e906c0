/*
 * Callback that reports a new video width and height together.
 */
package com.mobile.tiandy.opengl.core.listener;

/**
 * 录像画面尺寸变化的回调
 */
public interface IVideoChange {
    void onVideoSizeChanged(int width, int height);
}
