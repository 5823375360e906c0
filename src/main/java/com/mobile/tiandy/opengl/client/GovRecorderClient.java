/*
 * Opens a camera chosen by facing, previews it onto a SurfaceTexture rotated by the configured
 * direction mode, and records camera and microphone into an MPEG-4 file with MediaRecorder.
 * prepare must succeed first; until then startPreview and startRecording do nothing.
 * startRecording unlocks the camera for the recorder and releaseRecorder locks it back, so
 * recording can stop and start again on the same open camera. destroy releases the recorder before
 * the camera.
 */
package com.mobile.tiandy.opengl.client;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;

import com.mobile.tiandy.opengl.core.listener.IVideoChange;
import com.mobile.tiandy.opengl.filter.softaudiofilter.SetVolumeAudioFilter;
import com.mobile.tiandy.opengl.model.RecordConfig;
import com.mobile.tiandy.opengl.model.Size;

import java.io.File;
import java.io.IOException;

/**
 * 录像客户端：系统相机预览到 SurfaceTexture，MediaRecorder 录制成 MP4（同 RecordingActivity）
 */
public class GovRecorderClient {
    private static final String TAG = "GovRecorderClient";
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;

    private RecordConfig config;
    private Camera camera;
    private int cameraId;
    private MediaRecorder recorder;
    private SurfaceTexture surfaceTexture;
    private Size videoSize;
    private IVideoChange videoChangeListener;
    private SetVolumeAudioFilter audioFilter;

    public boolean prepare(Context context, RecordConfig config) {
        this.config = config;
        // Picks the first camera with the requested facing, else id 0.
        cameraId = findCamera(config.getDefaultCamera());
        try {
            // Camera.open throws a RuntimeException when the camera is busy or absent; prepare
            // then returns false.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed " + e);
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        // 预览区域：正方形时取高度为边长
        videoSize = config.isSquare() ? new Size(VIDEO_HEIGHT, VIDEO_HEIGHT) : new Size(VIDEO_WIDTH, VIDEO_HEIGHT);
        return true;
    }

    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Also reached when no camera exists, in which case opening id 0 fails and prepare returns
        // false.
        return 0;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public void setVideoChangeListener(IVideoChange listener) {
        this.videoChangeListener = listener;
    }

    public void setSoftAudioFilter(SetVolumeAudioFilter filter) {
        this.audioFilter = filter;
    }

    public void startPreview(SurfaceTexture surface, int width, int height) {
        if (camera == null) {
            return;
        }
        surfaceTexture = surface;
        try {
            // Rotation is set before the preview starts, using the facing of the opened camera.
            camera.setDisplayOrientation(getRotation());
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "startPreview failed " + e);
        }
        // The listener is notified even when setting the texture threw.
        if (videoChangeListener != null) {
            videoChangeListener.onVideoSizeChanged(videoSize.getWidth(), videoSize.getHeight());
        }
    }

    public void updatePreview(int width, int height) {
        // 相机直接输出到 SurfaceTexture，尺寸变化无需处理
    }

    public void stopPreview(boolean releaseTexture) {
        if (camera != null) {
            camera.stopPreview();
        }
        // Only releases the texture when asked, so a later startPreview can reuse it if the caller
        // keeps it alive.
        if (releaseTexture && surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /** 方向模式 16/32/64/128 对应 0/90/180/270 度 */
    private int getRotation() {
        int mode = isFront() ? config.getFrontCameraDirectionMode() : config.getBackCameraDirectionMode();
        // Bits are tested in the order 32, 64, 128, so a mode such as 48 (16 | 32) gives 90; a
        // mode with none of them gives 0.
        if ((mode & 32) != 0) {
            return 90;
        } else if ((mode & 64) != 0) {
            return 180;
        } else if ((mode & 128) != 0) {
            return 270;
        }
        return 0;
    }

    private boolean isFront() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean startRecording() {
        // A non-null recorder means a recording is running; a second start is refused.
        if (camera == null || recorder != null) {
            return false;
        }
        try {
            File file = new File(config.getSaveVideoPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // An existing file at the path is removed so the new recording replaces it.
            if (file.exists()) {
                file.delete();
            }
            // MediaRecorder can only take the camera after it is unlocked; the setters then follow
            // the order MediaRecorder requires: sources, output format, then size, rate and
            // encoders.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // Same rotation as the preview, stored in the file so players show it upright.
            recorder.setOrientationHint(getRotation());
            recorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
            recorder.setVideoEncodingBitRate(config.getBitRate());
            recorder.setVideoFrameRate(config.getVideoFPS());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecording failed " + e);
            // Releases any half-built recorder and relocks the camera so the preview can go on.
            releaseRecorder();
            return false;
        }
        return true;
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when no valid data was recorded, e.g. when stopped right after starting;
            // the recorder is released either way.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecording failed " + e);
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera back from the media server after recording.
            camera.lock();
        }
    }

    public void destroy() {
        // Done first so the camera is relocked before it is stopped and released.
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
