/*
 * Plays one video into a TextureView inside an inflated layout, with a play/pause button and a
 * back button. Playback needs both a source URI and a Surface, and initMediaPlayer runs from
 * whichever comes second: a setVideoResource* call when the surface already exists, or
 * onSurfaceTextureAvailable when a URI was already set. Each start replaces any earlier
 * MediaPlayer. Surface destruction and hiding the view release the player. isPause mirrors the
 * player state and picks the button icon, and the delegate hears about preparation, exceptions and
 * the back press.
 */
package com.mobile.tiandy.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.tiandy.util.TextUtil;
import com.mobile.tiandy.watersite.R;

import java.io.File;
import java.util.HashMap;

public class GovVideoPlayView extends RelativeLayout implements View.OnClickListener {

    /**
     * initMediaPlayer calls onPreparedPlay directly before starting and also from the player's
     * prepared listener.
     */
    public interface VideoPlayViewDelegate {
        void onPreparedPlay();

        void onClickVideoBack();

        void onException();
    }

    private VideoPlayViewDelegate delegate;

    public void setDelegate(VideoPlayViewDelegate delegate) {
        this.delegate = delegate;
    }

    private ImageView pauseView;
    private ImageView videoBack;
    private Context context;
    private Uri fileUri;

    private TextureView videoView;
    private MediaPlayer mediaPlayer;

    private TextureListener textureListener;

    /**
     * True while playback is paused or has completed; onClick chooses between start and pause from
     * it, so every path that changes the player state also updates it.
     */
    private boolean isPause = false;

    private int originW;
    private int originH;
    /**
     * Filled from file metadata by getVideoRoration; changeVideoSize reads the player's reported
     * size into locals of the same names instead.
     */
    private int videoWidth;
    private int videoHeight;
    private int roation;
    /**
     * Wraps the TextureView's SurfaceTexture and is non-null only between
     * onSurfaceTextureAvailable and onSurfaceTextureDestroyed; initMediaPlayer is only reached
     * while it is set.
     */
    private Surface surface;
    /**
     * Only setVideoResourcePath assigns it, and onClick uses it for the back button.
     */
    private Activity activity;

    public GovVideoPlayView(Context context) {
        this(context, null);
    }

    public GovVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GovVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // attachToRoot is true, so the layout becomes this view's children and view.findViewById
        // searches them.
        View view = LayoutInflater.from(context).inflate(R.layout.gov_video_playview, this, true);


        videoView = (TextureView) view.findViewById(R.id.view_video_player);
        videoBack = (ImageView) view.findViewById(R.id.view_back);
        textureListener = new TextureListener();
        videoView.setSurfaceTextureListener(textureListener);
        pauseView = (ImageView) view.findViewById(R.id.view_video_player_pause);
        pauseView.setOnClickListener(this);
        videoBack.setOnClickListener(this);
    }

    public void setVideoResourceId(int resId) {
        // Builds a raw-resource URI from the app package name and the resource id; without a
        // surface yet, playback starts later from onSurfaceTextureAvailable.
        fileUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        //初始化MediaPlayer
        if (surface != null) {
            initMediaPlayer();
        }
    }

    /**
     * 设置视频
     *
     * @param path
     */
    public void setVideoResourcePath(Activity activity, String path) {
        fileUri = Uri.parse(path);
        this.activity = activity;
        // Runs synchronously on the calling thread before playback, so an http path waits here for
        // the network metadata read.
        getVideoRoration(path);
        //初始化MediaPlayer
        if (surface != null) {
            initMediaPlayer();
        }


    }

    public void setVideoResourceFile(File file) {
        fileUri = Uri.fromFile(file);
        //初始化MediaPlayer
        if (surface != null) {
            initMediaPlayer();
        }
    }

    private void initMediaPlayer() {
        pauseView.setImageResource(R.drawable.play_stop);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Releasing first keeps only one player on the surface; MediaPlayer.create prepares
            // synchronously and returns null when the source cannot be opened.
            mediaPlayer = MediaPlayer.create(context, fileUri);
        } catch (Exception exception) {
            delegate.onException();
            exception.printStackTrace();

        }
        if (mediaPlayer == null) {
            return;
        }
        // Resizes the TextureView each time the player reports video dimensions.
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
                changeVideoSize();
            }
        });
        mediaPlayer.setSurface(surface);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                delegate.onPreparedPlay();
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Marking completion as paused makes the next button press call start, which
                // replays from the beginning.
                isPause = true;
                pauseView.setImageResource(R.drawable.play_play);

                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        // The player starts right away here, so the flag is reset to match the stop icon set at
        // the top of the method.
        isPause = false;
        if (delegate != null) {
            delegate.onPreparedPlay();
        }
        mediaPlayer.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding releases the player, and showing the view again does not restart it; playback
        // resumes only through another setVideoResource* call or a newly available surface.
        if (visibility == GONE || visibility == INVISIBLE) {
            if (mediaPlayer != null) {
                isPause = true;
                mediaPlayer.pause();
                mediaPlayer.start();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The toggle does nothing while no player exists, for example after the surface was
        // destroyed.
        if (id == R.id.view_video_player_pause) {
            if (mediaPlayer != null) {
                if (isPause) {
                    pauseView.setImageResource(R.drawable.play_stop);
                    mediaPlayer.start();
                    isPause = false;
                } else {
                    pauseView.setImageResource(R.drawable.play_play);
                    mediaPlayer.pause();
                    isPause = true;
                }
            }
        } else if (id == R.id.view_back) {
            // Forces portrait orientation before the delegate is told about the back press.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (delegate != null) {
                delegate.onClickVideoBack();
            }
        }
    }

    private class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // If a URI was set before the view was laid out, playback starts here.
            surface = new Surface(surfaceTexture);
            if (fileUri != null) {
                initMediaPlayer();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Cleared first so that setVideoResource* calls made after destruction do not start a
            // player; returning true lets the TextureView release the SurfaceTexture itself.
            surface = null;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }


    /**
     * Reads rotation, width and height into fields. http paths are opened with a fixed User-Agent
     * header and other paths as local sources, while a null path skips setDataSource. Empty values
     * leave the fields unchanged, and failures are logged, not rethrown.
     */
    public void getVideoRoration(String path) {

        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {

            if (path != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                if (path.startsWith("http")) {
                    retr.setDataSource(path, headers);
                } else {
                    retr.setDataSource(path);
                }
            }

            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtil.isEmpty(rotation)) {
                roation = Integer.parseInt(rotation);
            }
            if (!TextUtil.isEmpty(width)) {
                videoWidth = Integer.parseInt(width);
            }
            if (!TextUtil.isEmpty(height)) {
                videoHeight = Integer.parseInt(height);
            }
        } catch (Exception e) {
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
            e.printStackTrace();
        } finally {
            // The retriever is released on every path, with its own failure only logged.
            try { retr.release(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Reads the player's size, so it is only called from the player's size listener while
     * mediaPlayer is set.
     */
    public void changeVideoSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        //根据视频尺寸和屏幕尺寸计算出TextureView的显示尺寸
        int surfaceWidth = getResources().getDisplayMetrics().widthPixels;
        int surfaceHeight = getResources().getDisplayMetrics().heightPixels;

        float scale;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏模式下按屏幕宽高比计算缩放值
            scale = (float) surfaceWidth / surfaceHeight;
        } else {
            // 横屏模式下按屏幕高宽比计算缩放值
            scale = (float) surfaceHeight / surfaceWidth;
        }

        // Example, portrait 1080x1920 screen: scale is 0.5625, and a 1920x1080 video makes the
        // view 1080 by (int)(0.5625*1080)=607; on a landscape 1920x1080 screen scale is also
        // 0.5625, giving 1920x1080.
        if (videoWidth > videoHeight) {
            surfaceHeight = (int) (scale * surfaceWidth);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //比例相差较大时按视频宽度重新计算
                if (!(Math.abs((float) videoWidth / (float) surfaceHeight - scale) < 0.3)) {
                    surfaceWidth = (int) ((float) videoWidth / scale);
                }
            } else {
                // Example, landscape 1920x1080 screen with a portrait video: width becomes
                // (int)(0.5625*1080)=607, so the view is 607x1080.
                surfaceWidth = (int) (scale * surfaceHeight);
            }
        }

        //设置videoView的布局参数
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.width = surfaceWidth;
        lp.height = surfaceHeight;
        videoView.setLayoutParams(lp);
    }

    /**
     * Called from the completion listener only when non-null.
     */
    private OnPlayCompletionListener completionListener;

    public interface OnPlayCompletionListener {
        void onCompletion();
    }

}
