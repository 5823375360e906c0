/*
 * Mutable set of recording settings made through obtain and filled with setters; the recording
 * client reads facing, rotation, bit rate, frame rate, square preview and output path from it.
 */
package com.mobile.tiandy.opengl.model;

/**
 * 录像参数
 * 方向：16/32/64/128 为旋转 0/90/180/270 度，|1 为镜像
 */
public class RecordConfig {
    private boolean square;
    /**
     * Passed to MediaRecorder as the video bit rate in bits per second.
     */
    private int bitRate;
    private int videoFPS;
    private int videoGOP;
    private int renderingMode;
    /**
     * Camera.CameraInfo facing constant matched against the device's cameras; no match falls back
     * to camera 0.
     */
    private int defaultCamera;
    /**
     * The recording client reads only its rotation bits, testing 32, 64 and 128 in turn; the same
     * holds for the back camera mode.
     */
    private int frontCameraDirectionMode;
    private int backCameraDirectionMode;
    /**
     * The file here is replaced on each recording, and its parent directories are created if
     * needed.
     */
    private String saveVideoPath;

    private RecordConfig() {
    }

    /**
     * Each call gives a new object with every field zero, false or null.
     */
    public static RecordConfig obtain() {
        return new RecordConfig();
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public void setVideoGOP(int videoGOP) {
        this.videoGOP = videoGOP;
    }

    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }

    public int getFrontCameraDirectionMode() {
        return frontCameraDirectionMode;
    }

    public void setFrontCameraDirectionMode(int frontCameraDirectionMode) {
        this.frontCameraDirectionMode = frontCameraDirectionMode;
    }

    public int getBackCameraDirectionMode() {
        return backCameraDirectionMode;
    }

    public void setBackCameraDirectionMode(int backCameraDirectionMode) {
        this.backCameraDirectionMode = backCameraDirectionMode;
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }
}
