/*
 * Renders the alarm-recording playback screen: a title bar, a video surface sized to 4:3, a splash
 * animation layer, a capture-thumbnail popup, time labels and a row of bottom controls. Control
 * clicks are mapped by view id in onClickListener and passed on to the delegate as
 * FaceAlarmPlayBackViewDelegate calls. The owning controller pushes state back through
 * setVideoPlayState, setSoundViewState, setPlayTime, setAllTime and the playback-status methods,
 * and draws video into getSurface. initViews assigns every field the other methods use, so it must
 * run before initData, addListener or any setter.
 */
package com.mobile.tiandy.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.po.VideoInfo;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.video.MdlgShowCaptureView;
import com.mobile.tiandy.video.SplashView;
import com.mobile.tiandy.watersite.R;

/**
 * Implements both delegates so that the splash layer can be hidden when its animation ends and a
 * tap on the capture thumbnail can be relayed to this view's own delegate.
 */
public class AlarmPlayBackView extends BaseView
        implements SplashView.MdlgSplashViewDelegate, MdlgShowCaptureView.MdlgShowPictureViewDelegate {

    /**
     * Row holding the elapsed and total time labels; initData hides it when the recording has no
     * positive length.
     */
    private LinearLayout alarmTimeTextRl;
    private SurfaceView surfaceView;
    private SplashView splashView;
    private ImageView imgBack;
    private TextView txtTitle;
    /**
     * Created in code rather than found in the layout; showCaptureThumbnaiView places it against
     * surfaceView.
     */
    private MdlgShowCaptureView mdlgShowCaptureView;
    private RelativeLayout alarmPlayContentRl;
    private TextView showFlowInfoLeft;
    private TextView showFlowInfoRight;
    private TextView playbackStatus;

    /**
     * Icons only; clicks are registered on the enclosing LinearLayout fields below, and these
     * images just change picture to reflect state.
     */
    protected ImageView stepImgBtn;
    protected ImageView playPauseImgBtn;
    protected ImageView catchPicureImgBtn;
    protected ImageView soundImgBtn;
    protected ImageView replayImgBtn;
    private LinearLayout stepLl;
    private LinearLayout playPauseLl;
    private LinearLayout catchPicureLl;
    private LinearLayout soundLl;
    private LinearLayout replayLl;

    public AlarmPlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout inside this view, so findViewById
        // in initViews can locate its children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_pt_playback_view, this);
    }

    @Override
    public void initData(Object... value) {
        // value[0] must be a VideoInfo: an empty argument list throws
        // ArrayIndexOutOfBoundsException, another type throws ClassCastException, and null returns
        // with the time row left unchanged.
        VideoInfo videoInfo = (VideoInfo) value[0];
        if (videoInfo == null) {
            return;
        }
        // recordTime is treated as seconds, because setAllTime multiplies it by 1000; for example,
        // 90 becomes 90000 ms. A value of zero or less hides the whole time row.
        if (videoInfo.getRecordTime() > 0) {
            setAllTime(videoInfo.getRecordTime());
        } else {
            alarmTimeTextRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_go_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(R.string.alarm_play_back);
        surfaceView = (SurfaceView) findViewById(R.id.alarm_play_surfaceview);
        alarmPlayContentRl = (RelativeLayout) findViewById(R.id.layout_alarm_play_content);
        splashView = (SplashView) findViewById(R.id.view_alarm_play_flash);
        alarmTimeTextRl = (LinearLayout) findViewById(R.id.rl_alarm_show_time);
        stepLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_singleframe);
        playPauseLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_play_andpause);
        catchPicureLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_capture);
        replayLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_replay);
        soundLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_sound);
        showFlowInfoLeft = (TextView) findViewById(R.id.tv_alarm_remoteplay_time_left);
        showFlowInfoRight = (TextView) findViewById(R.id.tv_alarm_remoteplay_time_right);
        playbackStatus = (TextView) findViewById(R.id.text_face_alarm_playback_status);

        // Registers this view so that onSetAnimationEnd is called back and can hide the splash
        // layer again.
        splashView.setDelegate(this);
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        mdlgShowCaptureView.setDelegate(this);
        initBottomRemotePlayView();
        initPlayView();
    }

    /**
     * Makes the splash layer visible before it animates; onSetAnimationEnd hides it when any
     * animation type finishes.
     */
    public void showAnimation(int type) {
        if (splashView != null) {
            splashView.setVisibility(View.VISIBLE);
            splashView.showAnimation(type);
        }
    }

    public void showCaptureThumbnaiView(String picPath) {
        // The thumbnail is placed relative to the video surface with offsets of 0 and 50 dp,
        // converted to pixels for the current screen density.
        mdlgShowCaptureView.showCaptureView(picPath, surfaceView, 0, DensityUtil.dip2px(context, 50));
    }

    public void setPlaybackStatus(String text) {
        // Visible whenever text is set, and stays so until hidePlaybackStatus removes it from the
        // layout with GONE.
        playbackStatus.setVisibility(View.VISIBLE);
        playbackStatus.setText(text);
    }

    public void hidePlaybackStatus() {
        playbackStatus.setVisibility(View.GONE);
    }

    private void initPlayView() {
        // Sizes the content area to full screen width at a 4:3 ratio; for example, a 1080 px width
        // gives 1080 * 3 / 4 = 810 px height. The cast requires the parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        params.topMargin = DensityUtil.dip2px(context, 0);
        alarmPlayContentRl.setLayoutParams(params);
    }

    private void initBottomRemotePlayView() {
        stepImgBtn = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_play_singleframe);
        playPauseImgBtn = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_play_play_andpause);
        catchPicureImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_capture);
        soundImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_sound);
        replayImgBtn = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_replay);
    }


    @Override
    protected void addListener() {
        // Every control registers this view as its listener, and onClickListener tells them apart
        // by id.
        surfaceView.setOnClickListener(this);
        stepLl.setOnClickListener(this);
        playPauseLl.setOnClickListener(this);
        catchPicureLl.setOnClickListener(this);
        soundLl.setOnClickListener(this);
        replayLl.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    public void setSoundViewState(boolean isOn) {
        // true shows the open-sound icon and false shows the closed-sound icon.
        if (isOn) {
            soundImgBtn.setImageResource(R.drawable.video_play_bottom_sound);
        } else {
            soundImgBtn.setImageResource(R.mipmap.video_play_bottom_sound_close);
        }
    }

    public void setVideoPlayState(boolean play) {
        if (play) {
            playPauseImgBtn.setImageResource(R.mipmap.remoteplay_play);
        } else {
            playPauseImgBtn.setImageResource(R.mipmap.remoteplay_pause);
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Most cases forward only when the delegate implements FaceAlarmPlayBackViewDelegate, so
        // with no such delegate those clicks are ignored.
        switch (v.getId()) {
            case R.id.img_go_back:
                if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                    ((FaceAlarmPlayBackViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.ll_bottom_alarm_replay:
                if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                    ((FaceAlarmPlayBackViewDelegate) delegate).onClickRePlay();
                }
                break;
            case R.id.ll_bottom_alarm_play_singleframe:
                ((FaceAlarmPlayBackViewDelegate) delegate).onClickStepping();
                break;
            case R.id.ll_bottom_alarm_play_play_andpause:
                if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                    ((FaceAlarmPlayBackViewDelegate) delegate).onClickPlayPause();
                }
                break;
            case R.id.ll_bottom_alarm_play_capture:
                if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                    ((FaceAlarmPlayBackViewDelegate) delegate).onClickCatchPicture(0);
                }
                break;
            case R.id.ll_bottom_alarm_play_sound:
                if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                    ((FaceAlarmPlayBackViewDelegate) delegate).onClickSound();
                }
                break;
        }
    }

    @Override
    public void onSetAnimationEnd(int type) {
        splashView.setVisibility(View.GONE);
    }

    @Override
    public void onClickToShowImageView() {
        ((FaceAlarmPlayBackViewDelegate) delegate).onClickToShowImageView();
    }

    public SurfaceView getSurface() {
        return surfaceView;
    }

    public void setPlayTime(int time) {
        // The int seconds are converted to milliseconds before formatting; for example, 65 becomes
        // 65000. The left label shows the current position.
        String showTime = CommonUtil.timeToDataEx(time * 1000);
        showFlowInfoLeft.setText(showTime);
    }

    public void setAllTime(long time) {
        // Same conversion done in long arithmetic for the total length, which goes in the right
        // label.
        String showTime = CommonUtil.timeToDataEx(time * 1000);
        showFlowInfoRight.setText(showTime);
    }


    /**
     * Callbacks the hosting controller implements to act on the user's taps on this screen.
     */
    public interface FaceAlarmPlayBackViewDelegate {
        void onClickBack();

        void onClickCatchPicture(int location);

        void onClickPlayPause();

        void onClickStepping();

        void onClickSound();

        void onClickToShowImageView();

        void onClickRePlay();

    }
}
