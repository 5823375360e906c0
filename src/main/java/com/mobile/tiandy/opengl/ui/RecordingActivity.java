/*
 * Records a short video with the legacy Camera and MediaRecorder APIs into one fixed temporary MP4
 * path and returns that path to the calling activity. The SurfaceHolder callbacks own the camera:
 * it is opened when the surface is created, sized and previewed when the surface changes, and
 * released when the surface is destroyed, so recording can only start once the preview exists.
 * Tapping the record image starts recording and a countdown timer that stops it after about ten
 * seconds, updating the remaining-time label on each tick. The accelerometer listener keeps a tilt
 * rotation that startRecord adds to the display-based camera orientation to set the file's
 * orientation hint.
 */
package com.mobile.tiandy.opengl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sensor events, clicks and surface lifecycle callbacks all arrive on this one instance and share
 * its fields, all on the main thread.
 */
public class RecordingActivity extends Activity implements SensorEventListener, View.OnClickListener, SurfaceHolder.Callback {

    private MediaRecorder mRecorder;
    private SurfaceView surfaceView;
    private TextView recordingTimeTxt;
    private TextView overRecordTimeTxt;
    private ImageView recordImg;
    /**
     * Built once in onCreate and reused for every take, so each new recording overwrites the
     * previous file; also sent back as the "path" extra.
     */
    private String mSaveVideoPath;
    /**
     * Created lazily on the first startRecord and reused after that.
     */
    private File videFile;
    private boolean recording; // 记录是否正在录像,fasle为未录像,true为正在录像
    private int onceTime = 1000;
    /**
     * Total countdown in ms, with ticks every onceTime ms; the extra 500 ms keeps the first tick's
     * whole seconds (10500 / 1000) at 10 even after a few milliseconds have passed.
     */
    private static final int maxTime = 10500;
    /**
     * Label restored whenever the deal layout is hidden.
     */
    private String normalTime = "00:10";
    private CountDownTimer countDownTimer;
    private SurfaceHolder holder; // 画面预览Holder
    private Camera myCamera; // 系统相机
    private RelativeLayout dealBtnsRL;
    private LinearLayout dealCloseLL;
    private LinearLayout dealOkLL;
    private int time;
    private ImageView closeImg;
    private SensorManager sManager;
    private Sensor sensor;
    /**
     * Set in surfaceChanged from the chosen preview size, with width as the camera's long side.
     */
    private int surfaceWidth;
    private int surfaceheight;

    //传感器 角度
    private int mX, mY, mZ;
    private static int mOrientation;
    /**
     * One of 0, 90, 180 or 270, or -1 when the tilt is ambiguous; with -1 the sum in startRecord
     * becomes -1, 89, 179 or 269, which the hint check rejects.
     */
    private int mSensorRotation = 0;

    /**
     * Elapsed whole seconds, derived in onTick and used by stopRecord to build the final length
     * label.
     */
    private long recordTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags must be set before setContentView to take effect on the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record);
        initView();

        mSaveVideoPath = AppMacro.RECORDFILE_PATH + "report_temp.mp4"; //视频存储路径

        // One timer is made here and reused by start in onClick and cancel in stopRecord.
        countDownTimer = new MyCountDownTimer(maxTime, onceTime);
        initSensor();
    }

    /**
     * Groups sizes by exact aspect ratio, keeps the group whose ratio is nearest the screen's,
     * then picks the size at least as tall as the screen with the smallest width plus height
     * difference, falling back to the nearest size of any height. Example: screen 1080x1920 (ratio
     * 0.5625) with sizes 1920x1080 (1.78) and 640x480 (1.33) picks the 640x480 group; 480 is below
     * 1920, so the fallback returns 640x480.
     */
    private static Camera.Size findProperSize(Point screenSize, List<Camera.Size> previewSizeList) {
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        int surfaceWidth = 0;
        int surfaceHeight = 0;

        // A non-positive screen dimension would make the ratio meaningless, so null is returned.
        if (screenWidth <= 0 || screenHeight <= 0) {
            return null;
        }

        if (previewSizeList != null) {
            surfaceWidth = screenWidth;
            surfaceHeight = screenHeight;

            List<List<Camera.Size>> arranged = new ArrayList<List<Camera.Size>>(); // 排列后的尺寸，按比例序排列
            for (Camera.Size size : previewSizeList) {
                addRatioList(arranged, size);
            }

            List<Camera.Size> ratioList = null;//最终的尺寸队列
            float minRatioDiff = Float.MAX_VALUE;
            float screenRatio = (float) surfaceWidth / (float) surfaceHeight;//当前屏幕比率,筛选与其比率最相近的尺寸队列

            // Each group's first entry stands in for the whole group, since all its members share
            // one ratio.
            for (List<Camera.Size> list : arranged) {
                float ratio = (float) list.get(0).width / (float) list.get(0).height;
                float diff = Math.abs(ratio - screenRatio);
                if (diff < minRatioDiff) {
                    minRatioDiff = diff;
                    ratioList = list;
                }
            }

            //对挑选好尺寸进行最终筛选
            Camera.Size properSize = null;
            int minDiff = Integer.MAX_VALUE;//最优尺寸的宽和高的总差异
            for (Camera.Size size : ratioList) {
                int diff = Math.abs(size.width-surfaceWidth)+Math.abs(size.height-surfaceHeight);
                // The first pass only accepts sizes at least as tall as the target, so the preview
                // is not upscaled vertically.
                if (size.height>=surfaceHeight && diff<minDiff) {
                    minDiff = diff;
                    properSize = size;
                }
            }

            //若找不到比当前Surface高的最优分辨率，则在最接近的分辨率中
            if(properSize != null)
                return properSize;

            // Reset so the fallback pass ranks every size in the group by distance alone.
            minDiff = Integer.MAX_VALUE;
            for (Camera.Size size : ratioList) {
                int diff = Math.abs(size.width-surfaceWidth)+Math.abs(size.height-surfaceHeight);
                if (diff<minDiff) {
                    minDiff = diff;
                    properSize = size;
                }
            }
            return properSize;
        }

        return null;
    }

    /**
     * Appends newSize to the group with an identical float ratio or starts a new group. Equal
     * fractions such as 1280/720 and 1920/1080 produce the same correctly rounded float, so they
     * land in one group.
     */
    private static void addRatioList(List<List<Camera.Size>> arranged, Camera.Size newSize) {
        float newRatio = (float) newSize.width / (float) newSize.height;
        for (List<Camera.Size> sizeList : arranged) {
            Camera.Size size = sizeList.get(0);
            float ratio = (float) size.width / (float) size.height;
            if (newRatio == ratio) {
                sizeList.add(newSize);
                return;
            }
        }
        // 没有找到同样比例的尺寸, 加入新的比例
        List<Camera.Size> newRatioList = new ArrayList<Camera.Size>();
        newRatioList.add(newSize);
        arranged.add(newRatioList);
    }

    // 设置显示的录制时间
    public void setRecordingTime(String time) {
        // Null checks guard calls from the timer in case the views were not found.
        if (recordingTimeTxt != null)
            recordingTimeTxt.setText(time);
    }

    public void setOverRecordTime(String time) {
        if (overRecordTimeTxt != null)
            overRecordTimeTxt.setText(time);
    }

    /*
     * 开始录像
     */
    private void startRecord() {
        try {
            // Deleting the old output before createNewFile below gives every take an empty file to
            // write into.
            if (videFile == null)
                videFile = new File(mSaveVideoPath);
            else {
                if (videFile.exists())
                    videFile.delete();
            }
            // MediaRecorder can only take over the camera after this process unlocks it; the
            // failure path locks it again.
            myCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(myCamera);
            // Adds the camera-to-display rotation and the device tilt, e.g. 90 + 270 = 360, which
            // is 0 modulo 360.
            int orientation = (calculateCameraPreviewOrientation(this) + mSensorRotation) % 360;
            // Creates missing directories so createNewFile does not fail with an IOException.
            videFile.getParentFile().mkdirs();
            videFile.createNewFile();
            mRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            // 设置用于录制的音源
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制完成后视频的封装格式THREE_GPP为3gp.MPEG_4为mp4
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // Only right-angle hints are accepted; other sums, caused by a -1 tilt, leave the
            // orientation unset.
            if (orientation == 0 || orientation == 90 || orientation == 180 || orientation == 270)
                mRecorder.setOrientationHint(orientation);
            // Fixed resolution, bitrate and frame rate, independent of the preview size chosen in
            // surfaceChanged.
            mRecorder.setVideoSize(640, 480);
            mRecorder.setVideoEncodingBitRate(1843200);
            mRecorder.setVideoFrameRate(30);
            // 设置录制的视频编码
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            // 设置录制的音频编码aac
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 设置录制的最长时间
            mRecorder.setMaxDuration(30 * 60 * 1000);
            // 设置录制视频文件的输出路径
            mRecorder.setOutputFile(videFile.getAbsolutePath());
            // 准备录制
            mRecorder.prepare();
            // 开始录制
            mRecorder.start();
            // Set only after start succeeds; onClick reads it to decide whether to switch the UI
            // and start the timer.
            recording = true; // 改变录制状态为正在录制
            setAutofocus();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            myCamera.lock();
        }
    }

    /*
     * 停止录像
     */
    private void stopRecord() {
        // Without an active recording there is nothing to stop, and the UI stays as it is.
        if (recording) {
            try {
                // stop throws a RuntimeException when no valid data was captured, e.g. right after
                // start; the partial file is then deleted.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                videFile.delete();
            }
            mRecorder.release();
            time = 0;
            countDownTimer.cancel();
            recording = false;
            changeRecordImg(false);
            // recordTime 4 yields "00:04"; 10 or more is shown as "00:10".
            if (recordTime >= 10)
                setOverRecordTime("00:10");
            else
                setOverRecordTime("00:0" + recordTime);
        }
    }

    /*
     * 改变录制图片，是否显示关闭图标。dealBtns
     */
    public void changeRecordImg(boolean isRecord) {
        // While recording the pause icon shows and the close and deal controls are hidden; after
        // stopping they reappear.
        if (isRecord) {
            recordImg.setImageResource(R.mipmap.video_collection_video_pause);
            closeImg.setVisibility(View.GONE);
            isShowDealLayout(false);
        } else {
            recordImg.setImageResource(R.mipmap.video_collection_video);
            closeImg.setVisibility(View.VISIBLE);
            isShowDealLayout(true);
        }
    }

    /*
     * 是否显示录制、取消、好的布局
     */
    private void isShowDealLayout(boolean isShow) {
        // Hiding also resets the running-time label to its starting value.
        if (isShow)
            dealBtnsRL.setVisibility(View.VISIBLE);
        else {
            dealBtnsRL.setVisibility(View.GONE);
            setRecordingTime(normalTime);
        }
    }

    /*
     * 初始化传感器
     */
    private void initSensor() {
        // Listens to the accelerometer at normal rate; onDestroy unregisters the same listener and
        // sensor.
        sManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        sensor = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /*
     * 初始化控件
     */
    private void initView() {
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
        recordingTimeTxt = (TextView) this.findViewById(R.id.txt_recording_time);
        overRecordTimeTxt = (TextView) this.findViewById(R.id.txt_record_over_time);
        recordImg = (ImageView) this.findViewById(R.id.img_record);
        dealBtnsRL = (RelativeLayout) this.findViewById(R.id.rl_bottom_deal_btns);
        dealCloseLL = (LinearLayout) this.findViewById(R.id.ll_deal_close);
        dealOkLL = (LinearLayout) this.findViewById(R.id.ll_deal_ok);
        closeImg = (ImageView) this.findViewById(R.id.img_close);
        recordImg = (ImageView) this.findViewById(R.id.img_record);
        holder = surfaceView.getHolder();// 获得句柄
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity so the surface callbacks below drive opening, previewing and
        // releasing the camera.
        holder.addCallback(this); // 添加回调
        closeImg.setOnClickListener(this);
        recordImg.setOnClickListener(this);
        dealCloseLL.setOnClickListener(this);
        dealOkLL.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    //用于在Android派生类中获取摄像机方向的角度
    public int calculateCameraPreviewOrientation(Activity activity) {
        int degrees = 0;
        int orientation = 0;
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        // Camera id 0 is queried, which Camera.open() in surfaceCreated also opens on devices
        // where it is the first back camera.
        Camera.getCameraInfo(0, info);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation =
                    (info.orientation + degrees) % 360;
            orientation = (360 - orientation) % 360;
        } else {
            orientation =
                    (info.orientation - degrees + 360) % 360;
        }
        System.out.println("=======info.orientation===========" + info.orientation + degrees);
        mOrientation = orientation;
        return orientation;
    }

    /*
     * 设置surface布局文件
     */
    public void setViewLayoutParams(int canvasWidth, int canvasHeight) {
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (lp.height != canvasHeight || lp.width != canvasWidth) {
            lp.width = canvasWidth;
            lp.height = canvasHeight;
            surfaceView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases any recorder and stops sensor updates.
        if (mRecorder != null)
            mRecorder.release();
        sManager.unregisterListener(this, sensor);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //点击录制图片
        if (id == R.id.img_record) {
            if (recording)
                stopRecord();
            else {
                // startRecord may fail silently, so the UI switches and the timer starts only if
                // recording became true.
                startRecord();
                if (recording) {
                    changeRecordImg(true);
                    countDownTimer.start();
                }
            }
        //点击录制、取消、好的bottom内容布局，close图标旁边的view
        } else if (id == R.id.ll_deal_close) {
            isShowDealLayout(false);
        //点击录制、取消、好的bottom内容布局，OK图标旁边的view
        } else if (id == R.id.ll_deal_ok) {
            // Sends the saved file path back on the launching intent with RESULT_OK.
            Intent returnIntent = getIntent();
            returnIntent.putExtra("path", mSaveVideoPath);
            this.setResult(RESULT_OK, returnIntent);
            onDestroy();
            finish();
        //点击录制为0时，close图标
        } else if (id == R.id.img_close) {
            // The close icon stops any running take and returns RESULT_OK without a path extra.
            stopRecord();
            this.setResult(RESULT_OK, getIntent());
            onDestroy();
            finish();
        }
    }

    /**
     * Drives the on-screen countdown and ends the take when maxTime runs out.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            stopRecord();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 7400 ms left gives 7 seconds, label "00:07", and recordTime 11 - 7 = 4.
            long second = millisUntilFinished / 1000;
            if (second >= 10)
                setRecordingTime("00:" + second);
            else
                setRecordingTime("00:0" + second);
            recordTime = 11 - second;
        }
    }

    /*
     * 开启自动对焦
     */
    private void setAutofocus() {
        // Requests one focus pass; the callback result is not used.
        if (myCamera != null)
            myCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
    }

    /**
     * Maps gravity on the x and y axes (m/s²) to a rotation: x = 9, y = 1 gives 270; y = 9, x = 1
     * gives 0; a flat device (x = 0, y = 0) gives -1.
     */
    public int calculateSensorRotation(float x, float y) {
        if (Math.abs(x) > 6 && Math.abs(y) < 4) {    //横向的倾斜角度
            if (x > 6) {
                return 270;
            } else {
                return 90;
            }
        } else if (Math.abs(y) > 6 && Math.abs(x) < 4) {    //正面的倾斜角度
            if (y > 6) {
                return 0;
            } else {
                return 180;
            }
        }
        return -1;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
        }
        // Only the accelerometer is registered, so values 0 and 1 are its x and y axes.
        mSensorRotation = calculateSensorRotation(event.values[0], event.values[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only once per surface; surfaceDestroyed nulls the field so a new
        // surface reopens it. The fixed 90° display rotation suits the portrait layout.
        if (myCamera == null) {
            myCamera = Camera.open(); //打开系统相机
            myCamera.setDisplayOrientation(90);
            try {
                myCamera.setPreviewDisplay(holder); //将预览输出到holder
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Picks the largest preview size and sizes the view so it keeps that aspect with the
        // camera's long side vertical: a 1920x1080 preview on a 1080-wide screen gives 1920 * 1080
        // / 1080 = 1920 px height.
        Camera.Parameters parameters = myCamera.getParameters();
        Camera.Size tempSize = getBestSupportedSize(parameters.getSupportedPreviewSizes());

        surfaceWidth = tempSize.width;
        surfaceheight = tempSize.height;
        int tempY = surfaceWidth * ScreenUtils.getScreenWidth(this) / surfaceheight;//按预览尺寸比例计算显示高度
        setViewLayoutParams(ScreenUtils.getScreenWidth(this), tempY);
        Point screenSize = new Point(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));

        parameters.setPreviewSize(tempSize.width, tempSize.height);


        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size pictureSize = getBestSupportedSize(pictureSizes);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        // Parameters must be applied before startPreview so the preview uses the chosen size.
        myCamera.setParameters(parameters);
        myCamera.startPreview();
    }

    /*
    * 从List<Size>中挑选出最大的size
    */
    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes) {
        Camera.Size bestSize = sizes.get(0);
        int largestArea = sizes.get(0).height * sizes.get(0).width;
        for (Camera.Size s : sizes) {
            int area = s.width * s.height;
            if (area > largestArea) {
                bestSize = s;
                largestArea = area;
            }
        }
        return bestSize;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops and releases the camera so other apps can use it, and nulls the field so
        // surfaceCreated opens it again.
        if (myCamera != null) {
            myCamera.stopPreview();
            myCamera.release();
            myCamera = null;
        }
    }

    /*
    * 从int中挑选最大的值
    */
    private int getMaxValue(int value1, int value2, int value3) {
        if (value1 > value2 && value1 > value3) { // value1最大
            return value1;
        } else if (value2 > value1 && value2 > value3) { // value2 最大
            return value2;
        } else if (value3 > value1 && value3 > value2) { // value3 最大
            return value3;
        }
        return 0;
    }

}
