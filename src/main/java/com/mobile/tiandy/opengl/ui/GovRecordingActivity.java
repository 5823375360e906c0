/*
 * Records a short clip from the back camera to a fixed MP4 path, showing a live preview in a
 * TextureView, and returns that path to the caller as the activity result. onCreate binds the
 * views and calls prepareStreamingClient, which builds a RecordConfig, picks camera direction
 * modes from the sensor orientations, and prepares the GovRecorderClient, finishing the activity
 * if that fails. Preview starts only once the TextureView's surface is available. The record
 * button toggles between startRecording and stopRecord, while a countdown timer caps the clip
 * length and updates the time label. Stopping shows a confirm layout whose OK button, like the
 * close button and the back key, sets the result and finishes.
 */
package com.mobile.tiandy.opengl.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.opengl.client.GovRecorderClient;
import com.mobile.tiandy.opengl.core.listener.IVideoChange;
import com.mobile.tiandy.opengl.filter.softaudiofilter.SetVolumeAudioFilter;
import com.mobile.tiandy.opengl.model.RecordConfig;
import com.mobile.tiandy.opengl.model.Size;
import com.mobile.tiandy.report.CircularProgressView;
import com.mobile.tiandy.watersite.R;

public class GovRecordingActivity extends Activity
        implements TextureView.SurfaceTextureListener, View.OnClickListener, IVideoChange {
    protected GovRecorderClient mRecorderClient;
    protected AspectTextureView mTextureView;
    protected Handler mainHander;
    protected String mSaveVideoPath = null;
    /**
     * True only between a successful startRecording and the next stopRecord; stopRecord and
     * onDestroy check it so stopRecording is called only while recording.
     */
    protected boolean started;
    private ImageView closeImg, recordImg;
    private CircularProgressView mCapture;
    private LinearLayout dealCloseLL, dealOkLL;
    private RelativeLayout dealBtnsRL;
    private TextView recordingTimeTxt, overRecordTimeTxt;
    private CountDownTimer countDownTimer;
    private Camera myCamera;
    /**
     * Set on each tick to 11 minus the whole seconds left, so it counts elapsed seconds with the
     * first tick as 1.
     */
    private long recordTime;
    private int onceTime = 1000;
    /**
     * With 10500 ms, the tick fired at start divides to 10 and shows "00:10"; later ticks near
     * 9500 and 8500 ms show 9 and 8.
     */
    private static final int maxTime = 10500; // 最长录制时间
    RecordConfig recordConfig;
    private String normalTime = "00:10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gov_activity_streaming);

        this.started = false;

        // Every recording uses this same file name, and the confirm, back and close paths read the
        // path from this field.
        this.mSaveVideoPath = AppMacro.RECORDFILE_PATH + "report_temp.mp4";

        this.mTextureView = (AspectTextureView) findViewById(R.id.preview_textureview);
        this.mTextureView.setKeepScreenOn(true);
        this.mTextureView.setSurfaceTextureListener(this);
        closeImg = (ImageView) findViewById(R.id.img_close);
        recordImg = (ImageView) findViewById(R.id.img_record);
        dealBtnsRL = (RelativeLayout) findViewById(R.id.rl_bottom_deal_btns);
        dealCloseLL = (LinearLayout) findViewById(R.id.ll_deal_close);
        dealOkLL = (LinearLayout) findViewById(R.id.ll_deal_ok);
        recordingTimeTxt = (TextView) findViewById(R.id.txt_recording_time);
        overRecordTimeTxt = (TextView) findViewById(R.id.txt_record_over_time);

        closeImg.setOnClickListener(this);
        recordImg.setOnClickListener(this);
        dealCloseLL.setOnClickListener(this);
        dealOkLL.setOnClickListener(this);

        // Created once and reused: each recording calls start, and stopRecord calls cancel.
        countDownTimer = new MyCountDownTimer(maxTime, onceTime);

        // Must run after mTextureView is assigned, because a successful prepare sets its aspect
        // ratio; on failure this finishes the activity.
        prepareStreamingClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.mainHander != null) {
            this.mainHander.removeCallbacksAndMessages(null);
        }
        // Recording is stopped before the client is destroyed, so an active recording is ended
        // first.
        if (this.started) {
            this.mRecorderClient.stopRecording();
        }
        if (this.mRecorderClient != null) {
            this.mRecorderClient.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void prepareStreamingClient() {
        mRecorderClient = new GovRecorderClient();
        recordConfig = RecordConfig.obtain();
        recordConfig.setSquare(true);
        recordConfig.setBitRate(768 * 1000);
        recordConfig.setVideoFPS(20);
        recordConfig.setVideoGOP(1);
        recordConfig.setRenderingMode(2);
        recordConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        Camera.CameraInfo info = new Camera.CameraInfo();
        int frontOrientation = 0;
        int backOrientation = 0;
        // Walks the camera indices from last to first, so if two cameras face the same way, the
        // lowest index is read last and its orientation wins.
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontOrientation = info.orientation;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backOrientation = info.orientation;
            }
        }
        // Portrait with a front sensor at 90 gives front mode 128|1 = 129 and, with a back sensor
        // at 90, back mode 32; landscape uses 64|1 and 16 for the same case. The front value
        // always has bit 1 set.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            recordConfig.setFrontCameraDirectionMode(
                    (frontOrientation == 90 ? 128 : 32) | 1);
            recordConfig.setBackCameraDirectionMode(
                    backOrientation == 90 ? 32 : 128);
        } else {
            recordConfig.setBackCameraDirectionMode(
                    backOrientation == 90 ? 16 : 64);
            recordConfig.setFrontCameraDirectionMode(
                    (frontOrientation == 90 ? 64 : 16) | 1);
        }
        recordConfig.setSaveVideoPath(mSaveVideoPath);
        // On failure the client is nulled so the surface callbacks skip it, and the activity
        // finishes without setting the aspect ratio.
        if (!mRecorderClient.prepare(this, recordConfig)) {
            mRecorderClient = null;
            Log.e("GovRecordingActivity", "prepare,failed!!");
            Toast.makeText(this, "StreamingClient prepare failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Size videoSize = mRecorderClient.getVideoSize();
        // The first argument is passed as 0 and the ratio is width over height, e.g. 640x480 gives
        // 1.333.
        mTextureView.setAspectRatio(
                0,
                (double) videoSize.getWidth() / videoSize.getHeight());
        mRecorderClient.setVideoChangeListener(this);
        this.mRecorderClient.setSoftAudioFilter(new SetVolumeAudioFilter());
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        this.mTextureView.setAspectRatio(
                0, (double) width / height);
    }

    @Override
    public void onSurfaceTextureAvailable(
            SurfaceTexture surface, int width, int height) {
        // Null when prepare failed, so no preview is started.
        if (this.mRecorderClient != null) {
            this.mRecorderClient.startPreview(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(
            SurfaceTexture surface, int width, int height) {
        if (this.mRecorderClient != null) {
            this.mRecorderClient.updatePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.mRecorderClient != null) {
            this.mRecorderClient.stopPreview(true);
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself after
        // stopPreview.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_record) {
            if (started) {
                stopRecord();
            } else {
                // On failure, started stays false and the timer is not started, so the next tap
                // tries again.
                if (!mRecorderClient.startRecording()) {
                    Toast.makeText(this, R.string.device_videoplay_record_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                changeRecordImg(true);
                countDownTimer.start();
                // Flipped only after a successful start, keeping started in step with the client.
                started = !started;
            }
        } else if (id == R.id.ll_deal_close) {
            // Hides the confirm layout and resets the time label to "00:10" without returning a
            // result.
            isShowDealLayout(false);
        } else if (id == R.id.ll_deal_ok) {
            // Returns the saved clip's path to the caller under the "path" extra.
            Intent intent = getIntent();
            intent.putExtra("path", mSaveVideoPath);
            setResult(RESULT_OK, intent);
            onDestroy();
            finish();
        } else if (id == R.id.img_close) {
            // Stops any active recording, then returns RESULT_OK without the "path" extra.
            stopRecord();
            setResult(RESULT_OK, getIntent());
            onDestroy();
            finish();
        }
    }

    // 停止录像
    private void stopRecord() {
        if (started) {
            mRecorderClient.stopRecording();
            countDownTimer.cancel();
            changeRecordImg(false);
            // Shows the length of the clip just taken: recordTime 4 gives "00:04", and 10 or more
            // is shown as "00:10".
            if (recordTime >= 10) {
                setOverRecordTime("00:10");
            } else {
                setOverRecordTime("00:0" + recordTime);
            }
            // Reset to false so the next tap on the record button starts a new recording.
            started = !started;
        }
    }

    public void setOverRecordTime(String time) {
        if (overRecordTimeTxt != null) {
            overRecordTimeTxt.setText(time);
        }
    }

    public void changeRecordImg(boolean isRecording) {
        if (isRecording) {
            recordImg.setImageResource(R.mipmap.video_collection_video_pause);
            closeImg.setVisibility(View.GONE);
            isShowDealLayout(false);
        } else {
            recordImg.setImageResource(R.mipmap.video_collection_video);
            closeImg.setVisibility(View.VISIBLE);
            // After stopping, the confirm layout is shown so the user can keep or discard the
            // clip.
            isShowDealLayout(true);
        }
    }

    public void setRecordingTime(String time) {
        if (recordingTimeTxt != null) {
            recordingTimeTxt.setText(time);
        }
    }

    // 录像结束后是否显示那个确认保存那个布局
    private void isShowDealLayout(boolean isShow) {
        if (isShow) {
            dealBtnsRL.setVisibility(View.VISIBLE);
        } else {
            dealBtnsRL.setVisibility(View.GONE);
            // Hiding the layout also resets the countdown label, so a new recording starts from
            // "00:10".
            setRecordingTime(normalTime);
        }
    }

    // 按下导航栏上 返回键 响应
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops recording and, unlike the close button, returns the "path" extra with the
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里监听返回键
            stopRecord();
            Intent intent = getIntent();
            intent.putExtra("path", mSaveVideoPath);
            setResult(RESULT_OK, intent);
            onDestroy();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 整个录制过程，计时器
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 7400 ms left gives 7 and the label "00:07".
            long time = millisUntilFinished / 1000;
            if (time >= 10) {
                setRecordingTime("00:" + time);
            } else {
                setRecordingTime("00:0" + time);
            }
            // E.g. 7 seconds left gives recordTime 4, which stopRecord shows as "00:04".
            recordTime = 11 - time;
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // Ends the recording once the time cap is reached, and shows the confirm layout
            // through the same path as a manual stop.
            stopRecord();
        }
    }
}
