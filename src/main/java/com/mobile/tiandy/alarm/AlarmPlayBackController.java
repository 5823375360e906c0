/*
 * Plays back one alarm recording. getDevDetailInfo starts a platform query for the camera,
 * MessageNotify turns the JSON reply into a Channel, and startplay logs on to the device and
 * starts hardware-decoded playback onto the view's surface. SDK events reach MainNotifyFun, where
 * the first frame sets frameHasBack, opens audio and starts a 500 ms timer. That timer polls the
 * play time and posts WHAT_UPDATE_TIME to InnerHandler, which shows the remaining seconds and
 * stops playback at zero. The fds (-1 when none) and the play flags are shared by the view
 * callbacks, the lifecycle methods and the notifications.
 */
package com.mobile.tiandy.alarm;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.TimeShow;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.controller.PT_LogonController;
import com.mobile.tiandy.file.MfrmShowImageController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.VideoInfo;
import com.mobile.tiandy.util.FileUtils;
import com.mobile.tiandy.device.PT_DeviceDetailsFormatUtils;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.wiget.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 报警录像回放界面
 */

public class AlarmPlayBackController extends BaseController implements AlarmPlayBackView.FaceAlarmPlayBackViewDelegate {
    private AlarmPlayBackView alarmPlayBackView;

    private Channel channel;
    private VideoInfo videoInfo;
    /**
     * Task and player handles from BusinessController. -1 means none is held, and each handle is
     * set back to -1 once it is released.
     */
    private int queryDetailsFd = -1;
    private int ptGetRecTemplateFd = -1;
    private int playFd = -1;

    private Handler handler;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Message code that the timer thread posts to InnerHandler to refresh the remaining time.
     */
    private final int WHAT_UPDATE_TIME = 12;
    /**
     * Positions in milliseconds (SDK play time × 1000). startTime is taken at the first poll after
     * currentTime is 0, so resetting currentTime to 0 restarts the count.
     */
    private long startTime = 0;
    private long currentTime = 0;
    private boolean isPlaying = false;
    /**
     * While isSteping is set, a play/pause tap plays instead of pausing, even if isPlaying is
     * true.
     */
    private boolean isSteping = false;
    private boolean isSoundOpen = false;

    private MediaPlayer mediaAudioPlayer = null;
    /**
     * Set by the first-frame event and cleared on stop. The step, play/pause, sound and capture
     * actions refuse to act until it is true.
     */
    private boolean frameHasBack = false;
    /**
     * Path of the last capture, also opened by onClickToShowImageView.
     */
    private String pic_path;

    /**
     * Handle of the device logon; onDestroy logs off only when it is not -1.
     */
    private int logonFd = -1;
    /**
     * Set when a stop succeeds after replay or at the end of the recording. The next play/pause
     * tap then starts a new session instead of resuming.
     */
    private boolean isStoping = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void getBundleData() {
        // A missing intent ends the screen. Otherwise videoInfo is read from the "videoInfo"
        // extra, and onCreateFunc goes on to use it.
        Intent intent = getIntent();
        if (intent == null) {
            T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
            return;
        }
        videoInfo = (VideoInfo) intent.getSerializableExtra("videoInfo");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本支持状态栏变色
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.getDecorView().setFitsSystemWindows(true);//留出状态栏空间，防止布局顶到状态栏上
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.setStatusBarColor(this, 0);// 设置状态栏颜色为透明
            StatusBarUtil.StatusBarLightMode(this);// 状态栏浅色模式
        }
        setContentView(R.layout.activity_pt_playback_controller);
        alarmPlayBackView = (AlarmPlayBackView) findViewById(R.id.mfrmPtPlayBackView);
        alarmPlayBackView.setDelegate(this);

        // Shutter sound played on capture.
        mediaAudioPlayer = MediaPlayer.create(AlarmPlayBackController.this, R.raw.zhuatu);
        // Created here on the main thread, so handleMessage runs on that thread even though the
        // timer posts from its own thread.
        handler = new InnerHandler();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //初始化回放视图数据
        alarmPlayBackView.initData(videoInfo);
        // Registering before the details request lets playback events reach MainNotifyFun once
        // playback starts.
        BusinessController.getInstance().setMainNotifyListener(this);//注册通知
        getDevDetailInfo(videoInfo.getCameraId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume playFd is still -1, so nothing happens. Later resumes restart a
        // paused player and its timer.
        resetStarttPlayAllVideo();
    }

    private void resetStarttPlayAllVideo() {
        if (playFd != -1) {
            initTimer();
            // The flags and the play button change only when the SDK returns 0.
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null) != 0) {
                L.e("sdkHardplayControl_play_fail");
            } else {
                isSteping = false;
                isPlaying = true;
                alarmPlayBackView.setVideoPlayState(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resetStoptPlayAllVideo();
    }

    private void resetStoptPlayAllVideo() {
        // The timer stops first so that no poll runs against the paused player.
        stopTimer();
        if (playFd != -1) {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null) != 0) {
                L.e("sdkHardplayControl_pause_fail");
            } else {
                isPlaying = false;
                alarmPlayBackView.setVideoPlayState(false);
            }
        }
    }

    /**
     * 获取设备详情
     */
    private void getDevDetailInfo(String cameraId) {
        // An earlier query is stopped so only one details task is live and its fd matches the
        // check in MessageNotify.
        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
        }
        // The reply arrives later in MessageNotify, matched by this fd.
        queryDetailsFd = BusinessController.getInstance().ptGetItemById(
                PT_LoginUtils.getUserInfo(this).getUserId(), cameraId, messageCallBack);//获取设备详情
        // A failed create or start ends the screen, since nothing can play without the channel
        // details.
        if (queryDetailsFd == -1) {
            T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
            return;
        }
        if (BusinessController.getInstance().startTask(queryDetailsFd) != 0) {
            T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
            return;
        }
        alarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_check));
    }

    /**
     * 登录设备并开始硬解
     */
    private boolean startHardPlay (int devType, Host host, Channel channel, String fileName, SurfaceView surface, int bStream) {
        // Returns true only when host and channel exist and both the logon and the player start
        // return a handle. The handles obtained stay in logonFd and playFd for later release.
        if(host == null) {
            L.e("host == null");
            return false;
        }
        if(channel == null) {
            L.e("channel == null");
            return false;
        }
        logonFd = PT_LogonController.getInstance().logonDevice(this, channel, devType);
        if(logonFd == -1) {
            L.e("logonFd == -1");
            return false;
        }

        playFd = sdkHardplayStart(logonFd, channel, bStream, fileName, surface);
        if(playFd == -1) {
            L.e("sdkHardplayStart playFd == -1");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 通过 SDK 开始硬解回放
     */
    private int sdkHardplayStart (int logonFd, Channel channel,  int bStream,  String filename, SurfaceView surface) {
        // Returns -1 without calling the SDK when there is no surface to draw on.
        if(surface == null) {
            L.e("surface == null");
            return -1;
        }

        HardPlayInfo info = new HardPlayInfo();
        // The playback window spans the start and end time of the alarm video.
        Client_DVR_TIME starttime = new Client_DVR_TIME(videoInfo.getStartTime());
        Client_DVR_TIME endtime = new Client_DVR_TIME(videoInfo.getEndTime());
        info.m_iStarttime = starttime;
        info.m_iStoptime = endtime;
        info.filename = filename;
        info.factory_index = 1;
        info.m_iChannel = channel.getiNum() + 1;	// 设备通道号 1--n
        info.m_iDecodeType = 1;
        info.m_iType = 0;
        info.m_iAlarmType = 0;
        info.m_iVideoQuality = 0;
        info.m_iRetransmit = SDKMacro.PLAYBACK_RETRANSMIT_OFF;
        info.m_iStreamType = bStream;
        // Falls back to an empty device id when the channel has no host or host id.
        if (channel.getHost() != null && channel.getHost().getStrId() != null)
            info.deviceId = channel.getHost().getStrId();
        else
            info.deviceId = "";
        int fd = BusinessController.getInstance().sdkHardplayStart(logonFd, info, surface);
        return fd; //返回的是分配好的播放标记
    }

    /**
     * 停止硬解播放
     */
    private int sdkHardplayStop(int playfd) {
        // Returns -1 and changes nothing when no player is held. Otherwise it returns the SDK
        // result, clears playFd and every play flag whatever that result is, and shows the sound
        // button as off.
        if(playfd == -1) {
            L.e("playfd == -1");
            return -1;
        }
        int result = BusinessController.getInstance().sdkHardplayStop(playfd);
        playFd = -1;
        isPlaying = false;
        isSteping = false;
        isSoundOpen = false;
        frameHasBack = false;
        alarmPlayBackView.setSoundViewState(isSoundOpen);
        return result;
    }

    @Override
    public void MainNotifyFun(int handleFd, int type, String info, int wparam, Object lparam) {
        switch (type) {
            // End of playback reported by the SDK: the flags return to the not-playing state, but
            // playFd is kept.
            case SDKMacro.EVENT_HARDPLAY_STOP : {//硬件播放结束
                isPlaying = false;
                isSoundOpen = false;
                alarmPlayBackView.setSoundViewState(isSoundOpen);
                isSteping = false;

                frameHasBack = false;
                alarmPlayBackView.setVideoPlayState(false);
                break;
            }
            case SDKMacro.CLIENT_EVENT_HARDPLAY_FIRST_FRAME : {//硬解通知当前时间
                alarmPlayBackView.hidePlaybackStatus();
                // frameHasBack must be set before onClickSound, which would otherwise refuse.
                // isSoundOpen is forced to false, so that call always tries to open audio.
                frameHasBack = true;
                isPlaying = true;
                isSoundOpen = false;
                AlarmPlayBackController.this.onClickSound();
                isSteping = false;
                // Shows the full record length until the first timer tick replaces it.
                alarmPlayBackView.setPlayTime((int) videoInfo.getRecordTime());
                initTimer();
                alarmPlayBackView.setVideoPlayState(true);
                break;
            }
        }
    }

    @Override
    public void MessageNotify(int fd, String info, int msglen, int erro) {
        // Only the details reply is handled; replies for other fds are ignored.
        if(fd == queryDetailsFd) {
            try {
                // An empty reply, a ret other than 0 (a missing ret counts as -1) or a parse error
                // each end the screen.
                if (info == null || info.trim().length() == 0) {
                    T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                    finish();
                    return;
                }
                JSONObject json = new JSONObject(info);
                int ret = json.optInt("ret", -1);
                if (ret == 0) {
                    PT_DeviceDetails details = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(json.getJSONObject("content"));
                    channel = formatChannelDetails(details);
                    // The NVR id of the alarm video is copied onto the channel when present.
                    if (videoInfo != null && videoInfo.getNvrId() != null)
                        channel.setNvrId(videoInfo.getNvrId());
                    startplay(132);
                } else {
                    T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            }
        }
    }

    private void startplay(int devType) {
        // Clears the stopped state before trying. A failed start shows status text and leaves the
        // screen open.
        isStoping = false;
        if(channel == null || channel.getHost() == null) {
            return;
        }
        if(videoInfo == null) {
            return;
        }
        // devType and bStream 0 pass unchanged to the logon and to the player start.
        if (startHardPlay(
                devType, channel.getHost(), channel, videoInfo.getFileName(), alarmPlayBackView.getSurface(), 0)) {
            alarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.pt_device_list_link_hard_play));
        } else {
            alarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback_failed));
        }
    }

    private void initTimer() {
        // Stops any running timer first, so only one polling task exists.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                int[] playtime = new int[1];
                // Runs on the Timer thread. A failed query, a zero play time or a missing record
                // length skips this tick.
                if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, playtime) == -1) {
                    return;
                }
                if (playtime[0] == 0) {//获取播放时间失败
                    return;
                }
                if (videoInfo == null || videoInfo.getRecordTime() <= 0) {
                    return;
                }
                // The first valid tick after a reset fixes startTime. For example, a play time of
                // 100 gives startTime = currentTime = 100000.
                if (currentTime == 0) {
                    startTime = playtime[0] * 1000;
                }
                currentTime = playtime[0] * 1000;
                handler.sendEmptyMessage(WHAT_UPDATE_TIME);
            }
        };
        // First poll after 10 ms, then one every 500 ms.
        timer.schedule(timerTask, 10, 500);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so initTimer always creates a new one.
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * Builds a platform-connection Channel from the device details plus the logged-in user's CMS
     * id and true IP.
     */
    private Channel formatChannelDetails(PT_DeviceDetails details) {
        Channel channel = new Channel();
        Host host = new Host();
        host.setStrId(details.getHost_Id());
        host.setStrCaption(details.getHost_Caption());
        host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
        channel.setHost(host);
        channel.setStrCaption(details.getCaption());
        channel.setiNum(details.getCh());
        channel.setStrId(details.getId());
        channel.setClientSupId(details.getSub_Id());
        PTUser loginInfo = PT_LoginUtils.getUserInfo(this);
        // The user's CMS id replaces the Sub_Id value that was set just before.
        channel.setClientSupId(loginInfo.getCmsId());
        channel.setClientSupIp(loginInfo.getPtTrueIp());
        channel.setClientSupPort(details.getSub_Port());
        channel.setDevSupId(details.getHost_ParentId());
        channel.setAuthority(details.getAuthority());
        return channel;
    }

    @Override
    public void onClickStepping() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // Stepping shows play as off, and the next play/pause tap plays because isSteping is set.
        isSteping = true;
        alarmPlayBackView.setVideoPlayState(false);

        if (BusinessController.getInstance().
                sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null) != 0) {
            T.showShort(AlarmPlayBackController.this, getResources().getString(R.string.device_remoteplay_player_step_error));
        }
    }

    @Override
    public void onClickPlayPause() {
        // After a stop, this tap starts a new playback session instead of controlling the old fd.
        if (isStoping) {
            startplay(132);
            return;
        }
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // Pauses only in normal play. When paused or stepping, it sends PLAYER_PLAY and clears
        // isSteping.
        if (isPlaying && !isSteping) {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null) != 0) {
                T.showShort(AlarmPlayBackController.this, getResources().getString(R.string.device_remoteplay_player_pause_error));
            } else {
                isPlaying = false;
                alarmPlayBackView.setVideoPlayState(false);
            }
        } else {
            if (BusinessController.getInstance().sdkHardplayControl(playFd,SDKMacro.PLAYER_PLAY, null, 0, null) != 0) {
                T.showShort(AlarmPlayBackController.this, getResources().getString(R.string.device_videoplay_play_video_failed));
            } else {
                isSteping = false;
                isPlaying = true;
                alarmPlayBackView.setVideoPlayState(true);
            }
        }
    }

    @Override
    public void onClickSound() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // Toggles audio; the flag and the icon change only when the SDK returns 0.
        if (isSoundOpen) {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null) == 0) {
                isSoundOpen = false;
                alarmPlayBackView.setSoundViewState(isSoundOpen);
            }
        } else {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null) == 0) {
                isSoundOpen = true;
                alarmPlayBackView.setSoundViewState(isSoundOpen);
            }
        }
    }

    @Override
    public void onClickCatchPicture(int isPrint) {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // The thumbnail shows only if the capture left a file; the animation, sound and vibration
        // run either way.
        CatchPicture();
        if (pic_path != null && FileUtils.isFileExists(pic_path)) {
            alarmPlayBackView.showCaptureThumbnaiView(pic_path);
        }

        alarmPlayBackView.showAnimation(isPrint);

        playCatchPictureSound();

        //系统设定振动一次
        FileUtils.setVibrator(AlarmPlayBackController.this);
    }

    private void playCatchPictureSound() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE); //调用这个类去管理各种音频和音量.
        int current = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // Stays silent when the system stream volume is 0. A clip that is still playing is rewound
        // instead of being started again.
        if (mediaAudioPlayer != null && current > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * 抓拍图片
     */
    public void CatchPicture() {
        if(playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        // btime labels the record, but the file name reads the clock again, so the two times can
        // differ slightly.
        Client_DVR_TIME btime = getCurrentTime();

        if(channel == null || channel.getHost() == null) {
            return;
        }
        pic_path = getPictureName(
                getCurrentTime(), channel.getHost().getStrId(), channel.getStrId());
        if (pic_path.isEmpty())
            return;

        // The label reads host caption-camera caption(hh:mm:ss), with each field padded by
        // intFormat.
        String pichead = channel.getHost().getStrCaption() + "-" + channel.getStrCaption() + "(" +
                intFormat(btime.hour) + ":" + intFormat(btime.minute) + ":" + intFormat(btime.second) + ")";

        if (BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, pic_path) != 0) {
            T.showShort(AlarmPlayBackController.this, R.string.device_videoplay_catchpicture_fail);
        } else {
            // Only a non-empty file is recorded with addRecordFile and announced to the media
            // scanner so it shows up in media listings.
            if (!FileUtils.isFileExists(pic_path)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
            int filelen = FileUtils.getFileSize(pic_path);
            if (filelen <= 0) {
                return;
            }
            BusinessController.getInstance().addRecordFile(
                    pichead,
                    pic_path,
                    btime,
                    btime,
                    filelen,
                    channel.getStrId(),
                    1,
                    pic_path);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(new File(pic_path));
            intent.setData(uri);
            AlarmPlayBackController.this.sendBroadcast(intent);
        }
    }

    private Client_DVR_TIME getCurrentTime() {
        Client_DVR_TIME c = new Client_DVR_TIME();
        TimeShow timeShow = new TimeShow();
        c.day = timeShow.getDay();
        // The month is stored one higher than TimeShow returns.
        c.month = timeShow.getMonth() + 1;
        c.year = timeShow.getYear();
        c.hour = timeShow.getHour();
        c.minute = timeShow.getMinute();
        c.second = timeShow.getSecond();
        c.millisecond = timeShow.getMilliSecond();
        return c;
    }

    private String getPictureName(Client_DVR_TIME time, String hostId, String cameraId) {
        String timeStr = String.valueOf(time.year);
        timeStr = timeStr + intFormat(time.month);
        timeStr = timeStr + intFormat(time.day);
        timeStr = timeStr + intFormat(time.hour);
        timeStr = timeStr + intFormat(time.minute);
        timeStr = timeStr + intFormat(time.second);
        timeStr = timeStr + intFormat(time.millisecond);
        // The name is PICTURE_PATH followed by hostId-cameraId-timestamp-h.jpg. The timestamp is
        // the year followed by each later field padded by intFormat.
        return AppMacro.PICTURE_PATH + hostId + "-" + cameraId + "-" + timeStr + "-h.jpg";
    }

    private String intFormat(int num) {
        // Pads to at least two digits: 5 becomes "05", 12 stays "12" and 123 stays "123".
        return num > 9 ? ("" + num) : ("0" + num);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickToShowImageView() {
        // 重新封装，跳转到图片预览页
        ArrayList<RecodeFile> picList = new ArrayList<RecodeFile>();
        // Wraps the last capture as a single entry of file type 1 and opens the viewer at index 0.
        RecodeFile pic = new RecodeFile();
        pic.setStrImage(pic_path);
        pic.setiFileType(1);
        picList.add(pic);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", picList);
        // 设置查看图片在列表中的位置
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmShowImageController.class);
        startActivity(intent);
    }

    @Override
    public void onClickRePlay() {
        stopTimer();
        // playFd is -1 after sdkHardplayStop in every case, so startplay always runs and logs on
        // again, and it clears the isStoping set here.
        int result = sdkHardplayStop(playFd);
        currentTime = 0;
        alarmPlayBackView.setVideoPlayState(false);
        if (result == 0) {
            isStoping = true;
        }
        if (playFd == -1) {
            startplay(132);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer, the pending tasks, the device logon and the player. It then drops
        // queued handler messages so that none of them touch the destroyed view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
        }
        if (ptGetRecTemplateFd  != -1) {
            BusinessController.getInstance().stopTask(ptGetRecTemplateFd);
            ptGetRecTemplateFd = -1;
        }
        if(logonFd != -1) {
            PT_LogonController.getInstance().logoffDeviceForVideo(getApplication(), channel);
            logonFd = -1;
        }
        if(playFd != -1) {
            sdkHardplayStop(playFd);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs on the main thread and turns the positions from the timer into a countdown.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATE_TIME) {
                //录像总时长 - （当前时间 - 开始播放时间）
                long alreadyPlayTime = (currentTime - startTime) / 1000;
                // Remaining time is the record length minus the elapsed seconds, and one less when
                // nothing has elapsed yet. With a record of 30 and startTime 100000, a tick at
                // 100000 shows 29, one at 110000 shows 20, and one at 130000 shows 0 and stops.
                int remainingTime = (int) (videoInfo.getRecordTime() - ((currentTime - startTime) / 1000));
                if (alreadyPlayTime == 0)
                    remainingTime -= 1;
                alarmPlayBackView.setPlayTime(remainingTime);
                //播放完成，停止播放
                if (remainingTime <= 0) {
                    stopTimer();
                    int result = sdkHardplayStop(playFd);
                    if(result == 0) {
                        isStoping = true;
                    }
                    currentTime = 0;
                    alarmPlayBackView.setVideoPlayState(false);
                }
            }
        }
    }



}
