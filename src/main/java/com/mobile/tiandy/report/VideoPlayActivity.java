/*
 * Full-screen player for the video whose path arrives in the launching intent's "videoPath" extra.
 * onCreate measures the video on a worker thread to size the view to the screen width, then hands
 * the URI to the video view. The view's prepared, completion, error and info callbacks drive the
 * loading circle and the play/pause icon. A one-shot two-second Timer posts WHAT_HIDE to
 * InnerHandler so the back and play/pause bars disappear after each interaction, and each pause
 * path cancels it. isPause and isPlay together carry the playing state across onPause/onResume, so
 * playback resumes only if it was running when the activity left the foreground.
 */
package com.mobile.tiandy.report;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.common.CustomerVideoView;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频预览界面
 */
public class VideoPlayActivity extends Activity implements
        View.OnClickListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,  MediaPlayer.OnInfoListener,View.OnTouchListener {

    /**
     * Message code the timer sends to InnerHandler to hide the back and play/pause bars.
     */
    private static final int WHAT_HIDE = 100;

    private String videoPath;

    private CustomerVideoView videoPreview;

    private RelativeLayout rootView;

    private CircleProgressBarView videoPalyCircle;


    private ImageView imgPlayPause;//视频播放或暂停图标
    private LinearLayout playPauseLl,videoBackLl;//视频播放或暂停图标父视图和返回按钮父视图

    /**
     * One-shot hide timer; it is replaced on each initTimer call and cancelled by stopTimer.
     */
    private Timer timer;
    private InnerHandler handler;
    /**
     * isPause is true between onPause and the next onResume; isPlay says whether playback should
     * run, set in onCreate and in onPause when video was playing, cleared by a user pause or by
     * completion.
     */
    private boolean isPause, isPlay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video_play);

            getBundleData();

            videoPreview =  findViewById(R.id.video_upload_preview);
            videoPalyCircle = findViewById(R.id.video_play_progressbar);
            imgPlayPause = findViewById(R.id.video_collection_is_videoplay);
            playPauseLl = findViewById(R.id.ll_view_videoplay);
            videoBackLl = findViewById(R.id.ll_view_back);
            rootView = findViewById(R.id.root_view);

            videoBackLl.setOnClickListener(this);
            rootView.setOnClickListener(this);
            videoPreview.setOnTouchListener(this);
            imgPlayPause.setOnClickListener(this);

            MediaController mediaController = new MediaController(this);
            mediaController.setVisibility(View.GONE);
            videoPreview.setMediaController(mediaController);

            // Dimensions are read off the UI thread because MediaMetadataRetriever.setDataSource
            // opens the source and can block; each view change is posted back with runOnUiThread.
            if(videoPath != null && !videoPath.equals("")){
                new Thread(){
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isShowCircle(true);
                            }
                        });
                        getVideoWidthHeight(videoPath);
                        // Zero width or height means the metadata could not be read
                        // (getVideoWidthHeight sets both to 0 on failure), so the circle is hidden
                        // and the activity closes before the division below.
                        if(videoWidth == 0 || videoHeight == 0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isShowCircle(false);
                                }
                            });
                            finish();
                            return;
                        }
                        Display display = VideoPlayActivity.this.getWindowManager().getDefaultDisplay();
                        int w = display.getWidth();
                        int h = display.getHeight();
                        // Scales to full screen width keeping the aspect ratio: a 1920x1080 video
                        // on a 1080-pixel-wide screen gives 1080 / 1920 * 1080 = 607 high; the
                        // result is capped at screen height, so a 720x1280 video on a 1080x1800
                        // screen gives 1920, cut to 1800.
                        int hVideo = (int)((double)w / videoWidth * videoHeight);
                        if(hVideo > h){
                            hVideo = h;
                        }
                        // Copied into a final local so the UI-thread Runnable can capture it.
                        final int finalH = hVideo;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoPreview.setWidthHeight(w, finalH);
                            }
                        });
                    };
                }.start();
            }

            videoPreview.setOnCompletionListener(this);
            videoPreview.setOnPreparedListener(this);
            videoPreview.setOnErrorListener(this);
            videoPreview.setOnInfoListener(this);


            // The URI is set without waiting for the size thread, so preparation and resizing may
            // finish in either order.
            videoPreview.setVideoURI(Uri.parse(videoPath));
            // Autoplay request: onPrepared starts playback only while isPlay is true.
            isPlay = true;

            isShowCircle(true);
            // The handler is created on the main thread before initTimer runs, so handleMessage
            // runs on the UI thread and the timer callback finds it non-null.
            handler= new InnerHandler();
            initTimer();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 新开启timer时首先判断 是否存在,存在的话cancle
     */
    private void initTimer(){
        if( timer != null ) {// 判断 是否存在,存在的话cancle
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Fires once after 2000 ms on the Timer's own thread; it only posts WHAT_HIDE, leaving the
        // view changes to the handler on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if( handler != null )
                    handler.sendEmptyMessage(WHAT_HIDE);
            }
        },2000);
    }

    /**
     * Cancels the pending hide so the bars stay visible; called when playback pauses, completes or
     * fails, and on destroy.
     */
    private void stopTimer(){
        if( timer != null ) {// 判断 是否存在,存在的话cancle
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the main thread that created it; WHAT_HIDE hides both overlay bars, and other codes
     * are ignored.
     */
    private class InnerHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch( msg.what ) {
                case WHAT_HIDE:
                    setBackBtnOnShow(false);
                    setPlayPauseBtnOnShow(false);
                    break;
            }
        }
    }

    /**
     * 控制返回按钮的显示和隐藏
     *@param isShow
     */
    private void setBackBtnOnShow(boolean isShow){
        videoBackLl.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 控制播放暂停按钮的显示和隐藏
     *@param isShow
     */
    private void setPlayPauseBtnOnShow(boolean isShow){
        playPauseLl.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Leaves videoPath null when there is no intent or no extra, in which case the size thread is
     * not started.
     */
    private void getBundleData(){
        Intent mIntent = getIntent();
        if( mIntent == null ) return;
        videoPath = mIntent.getStringExtra("videoPath");
    }

    /**
     * Written by the size thread in getVideoWidthHeight and read back on that same thread in
     * onCreate.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Any failure, including a missing key that makes parseInt throw on null, shows the bad-video
     * toast on the UI thread and sets both sizes to 0, which onCreate treats as unplayable.
     */
    private void getVideoWidthHeight(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path,new HashMap<String, String>());
            videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        }catch (Exception ex){
            VideoPlayActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.showShort(VideoPlayActivity.this,R.string.play_video_bad);
                }
            });
            videoWidth = 0;
            videoHeight = 0;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts only if the activity was paused while playing; otherwise just shows the play
        // icon, as on first start or after a user pause.
        if (isPause && isPlay) {
            isShowCircle(true);
            videoPreview.start();
            initTimer();
        } else {
            imgPlayPause.setImageResource(R.drawable.play_play);
        }
        isPause = false;
    }

    /**
     * Shows or hides the buffering circle; callers on other threads post it through runOnUiThread.
     */
    public void isShowCircle(boolean isShow) {
        if (isShow) {
            videoPalyCircle.setVisibility(View.VISIBLE);
        } else {
            videoPalyCircle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles from the real player state: pausing clears isPlay so onResume will not
            // restart and stops the hide timer so the controls stay; starting re-arms the
            // two-second hide.
            case R.id.video_collection_is_videoplay:
                if(videoPreview.isPlaying()){
                    imgPlayPause.setImageResource(R.drawable.play_play);
                    videoPreview.pause();
                    isPlay = false;
                    stopTimer();
                }else{
                    imgPlayPause.setImageResource(R.drawable.play_stop);
                    videoPreview.start();
                    initTimer();
                }
                break;

            case R.id.ll_view_back:
                finish();
                break;

            // Tap on the background hides both bars only when both are visible; in any other
            // combination it shows both and re-arms the hide timer.
            case R.id.root_view:
                if(videoBackLl.getVisibility() == View.VISIBLE && playPauseLl.getVisibility() == View.VISIBLE){
                    setBackBtnOnShow(false);
                    setPlayPauseBtnOnShow(false);
                }else{
                    setBackBtnOnShow(true);
                    setPlayPauseBtnOnShow(true);
                    initTimer();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and cancels the timer so no further hide message is scheduled after the
        // activity is gone.
        if (videoPreview != null) {
            videoPreview.stopPlayback();
            videoPreview = null;
        }
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes on the first back press; repeats of a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // At the end of the video the controls are pinned visible with the play icon, and isPlay
        // is cleared so returning from the background does not restart it.
        videoPreview.pause();
        isPlay = false;
        imgPlayPause.setImageResource(R.drawable.play_play);
        stopTimer();
        setBackBtnOnShow(true);
        setPlayPauseBtnOnShow(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPlay is set here only if video was actually playing, so onResume can tell whether to
        // restart.
        isPause = true;
        if ((videoPreview != null) && (videoPreview.isPlaying())) {
            isPlay = true;
            videoPreview.pause();
            imgPlayPause.setImageResource(R.drawable.play_play);
            stopTimer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The source is ready: hides the loading circle, starts if isPlay asks for it, and sets
        // the icon from the actual player state.
        isShowCircle(false);
        if(isPlay){
            videoPreview.start();
        }
        if(videoPreview.isPlaying()){
            imgPlayPause.setImageResource(R.drawable.play_stop);
        }else{
            imgPlayPause.setImageResource(R.drawable.play_play);

        }
    }



    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The circle is hidden for server death, for any error other than MEDIA_ERROR_UNKNOWN, and
        // for unknown errors with IO or timeout extras; for MEDIA_ERROR_UNKNOWN with any other
        // extra it stays as it was. The controls are shown in every case.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ) {
            // 中间服务器死掉啦
            isShowCircle(false);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            // 未知错误
            if ( extra == MediaPlayer.MEDIA_ERROR_IO) {
                //网络出错
                isShowCircle(false);
            } else if ( extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                //超时
                isShowCircle(false);
            }
        } else {
            isShowCircle(false);
        }
        imgPlayPause.setImageResource(R.drawable.play_play);
        stopTimer();
        setBackBtnOnShow(true);
        setPlayPauseBtnOnShow(true);

        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Buffering start shows the circle; every other info event, including buffering end, hides
        // it.
        if(MediaPlayer.MEDIA_INFO_BUFFERING_START == what){
            isShowCircle(true);
        }else{
            isShowCircle(false);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
