/*
 * Runs a live-video preview screen for the cameras of one site. Device details arrive through the
 * intent bundle or a device-picker result, and each camera channel is logged on through
 * PT_LogonController or BusinessController, then streamed onto the SurfaceViews of the
 * MfrmVideoPlay view. Per-window state lives in playStatusMap, keyed by window index. fdMaps maps
 * each Channel to its logon handle, and queryDetailsFds and queryHostDetailsFds track platform
 * queries whose replies reach MessageNotify, which then logs on and starts playback. SDK events
 * arrive in MainNotifyFun and update the same PlayStatus objects. The view's delegate callbacks
 * drive recording, capture, sound, talk, PTZ, stream type and decoder changes, while
 * FROM_WHERE_SWITCH, set by getBundleData, onPause and setPtDeviceList, tells onResume what to
 * restart; alarm types are fetched and alarms published or cleared over HTTP with NoHttp.
 */
package com.mobile.tiandy.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.TimeShow;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.base.NetWorkServer;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.common.UIMacro;
import com.mobile.tiandy.controller.BusinessControllerEx;
import com.mobile.tiandy.controller.PT_LogonController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.remoteplay.MfrmRemotePlayController;
import com.mobile.tiandy.util.FileUtils;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.PT_AuthUtils;
import com.mobile.tiandy.device.PT_DeviceDetailsFormatUtils;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_LogonFormatUtils;
import com.mobile.tiandy.util.PT_Values;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集预览只是针对单点浏览control层
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseController implements MfrmVideoPlay.MfrmVideoPlayDelegate, BusinessController.MainNotifyListener, OnResponseListener, MdlgPublishAlarmSelectTypeView.MdlgPublishAlarmSelectTypeViewDelegate {

    /**
     * The view this activity drives; it calls back into this class through the
     * MfrmVideoPlayDelegate methods once onCreateFunc has set the delegate.
     */
    private MfrmVideoPlay videoPlayView;
    /**
     * Assigned only inside getInstance within this class.
     */
    private static MfrmVideoPlayController instance;

    /**
     * MyHandler created in onCreateFunc on the main thread; timer tasks post to it so view updates
     * run on the UI thread, and onDestroy clears its queue and sets it to null.
     */
    private Handler handler;
    /**
     * Message codes handled by MyHandler; HANDLE_GET_FLOW is posted by the setFlowValue timer
     * every two seconds.
     */
    private static final int HANDLE_GET_FLOW = 2;
    private static final int HANDLE_OPEN_SOUND = 4;
    private static final int HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL = 5;
    private static final int HANDLE_REST_CONNECT_HOST_CHANNEL = 6;
    private static final int HANDLE_REST_CONNECT_PT_CHANNEL = 7;
    private Timer timer;
    /**
     * One flow-rate timer shared by all windows: setFlowValue replaces it, while onMoveUpDestroy,
     * resetplayStatusMap and both stop-all methods cancel it, which stops the readout for every
     * window at once.
     */
    private Timer timerFlow;

    /**
     * Pending task that hands the orientation back to the sensor two seconds after
     * changeOrientationSet; each new call replaces it.
     */
    private Timer changeOrientationTimer;
    /**
     * Fixed speed used for focus, zoom and the fallback cases in onMoveEventPTZ.
     */
    private final int PTZ_SPEED = 2;

    /**
     * Window index (0 to 15 in the loops below) to that window's play state: play handle, host,
     * channel, surface, stream and decoder type, and the record, talk and sound flags. A stop
     * keeps the entry with its handle set to -1 so the window can be restarted; entries are
     * removed by onMoveUpDestroy with refresh, by the paging methods and by resetplayStatusMap.
     */
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
    private Timer resetStartPlayAllVideoTimer;
    /**
     * Site read from the bundle under "mapPoints"; used by the publish dialog and by the
     * cancel-alarm request and its reply.
     */
    private WaterSite currWaterSite;

    /**
     * Handle of the one talk session, -1 when none; only one talk runs at a time across all
     * windows.
     */
    private int talkFd = -1;
    /**
     * Shutter sound loaded once in onCreateFunc and replayed by playCatchPictureSound.
     */
    MediaPlayer mediaAudioPlayer = null;
    private Timer showCaptureTimer;
    /**
     * Sound state tracked around talk: startTalkSDK saves isOpenSound into soundState before a
     * talk starts and restores it when the talk fails to start.
     */
    private boolean isOpenSound = false;//解决通话前后声音异常问题
    private boolean soundState = false;
    /**
     * Host chosen on the add-device screen; HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL plays its
     * first channel in window 0.
     */
    private Host priviewHost;
    private Timer initHostTimer;
    /**
     * Handle of the video-parameter set task; MessageNotify compares every incoming fd with it
     * before any other match.
     */
    private int videoParamSettingFd = -1;
    /**
     * What onResume should do: 5 after getBundleData, 4 after the device-picker result,
     * SWITCH_FROM_ONPAUSE after onPause, and -1 when nothing is pending.
     */
    private int FROM_WHERE_SWITCH = -1;

    /**
     * True while the alarm-type popup is showing; the type label click toggles it and
     * onClickTypeDissmiss clears it.
     */
    private boolean isFlag;
    private MdlgPublishAlarmSelectTypeView mdlgPublishAlarmSelectTypeView;
    /**
     * Cancel tag attached to the alarm-type request; onDestroy cancels requests carrying it on
     * queue.
     */
    private static Object cancelObject = new Object();
    private AlertDialog publishAlarmDialog;
    /**
     * Spinner inside the publish-alarm dialog; onStart and onFinish use it instead of the view's
     * spinner while that dialog is showing.
     */
    public CircleProgressBarView loadingYlProgress;
    private PTUser user;
    private static final int HAVE_AUTHORITY = 1;
    private static final int GETTING_AUTHORITY = -1;
    private static final int HAVE_NO_AUTHORITY = 0;
    /**
     * Channels built from the device details or the picker result; in a full switch window i plays
     * ptChannels.get(i), and the paging code treats each Channel's index as its position in this
     * list.
     */
    private List<Channel> ptChannels = null;
    /**
     * Default returned by getLastHostStatus when nothing is stored; getLastHostStatusData treats
     * it as "no saved state".
     */
    private static String GET_LAST_HOST_STATUS_JSON = "Get";
    /**
     * Number of devices in the last picker result: 1 replaces one window, more replaces every
     * visible window, 0 or less makes onResume skip the switch.
     */
    private int selectDeviceNumber;
    /**
     * Position in ptChannels of the single picked device, set by setPtDeviceList and read by
     * getPtChannelDetails.
     */
    private int selectDeviceIndex;
    private boolean isParamSetting;
    private final int TIMER = 2000;
    private int videoParamGettingfd = -1;
    /**
     * Prevents overlapping video-parameter reads: set when a read task starts, cleared when its
     * reply arrives or the task fails to start.
     */
    private boolean getVideoParamFlag;
    /**
     * PTZ throttle flag: tmrPTZInterval sets it every 200 ms while the PTZ panel is open, and each
     * non-stop command in PTZControl uses it up.
     */
    private boolean sendPtzCmd;
    private Timer tmrPTZInterval;
    /**
     * Set by notification 44 and cleared when onMoveEventPTZ sends a stop; while set, PTZControl
     * sends nothing.
     */
    private boolean isHaveHigherLevelUser = false;
    /**
     * Request code (what) used in the NoHttp callbacks, like PUBLISH_ALARM_TYPE and
     * PUBLISH_SITE_NAME below.
     */
    private static final int CANCEL_ALARM = 10;
    /**
     * Set by the view through setIsOpenVideoParam and reset by toPort.
     */
    public boolean isOpenVideoParam = false;
    /**
     * Queue created in onCreateFunc for the publish and cancel requests; onDestroy stops it.
     */
    private RequestQueue queue;
    /**
     * Device details from the bundle, kept in step with ptChannels by position;
     * startVideoPlayFromMap builds logon parameters from the entry at the same index.
     */
    List<PT_DeviceDetails> deviceDetails = new ArrayList<>();
    /**
     * Logon handle per Channel: startPlay, startTalkSDK and getVideoParam read it, and
     * onMoveUpDestroy removes the entry after logging that channel off.
     */
    private Map<Channel, Integer> fdMaps = new HashMap<>();
    /**
     * Pending channel-detail queries keyed by window index; MessageNotify matches reply fds
     * against them and then starts playback in that window.
     */
    private Map<Integer, PtChannelDetail> queryDetailsFds = new HashMap<>();
    /**
     * Pending host-detail queries keyed by window index; their replies copy the host's authority
     * onto the Host.
     */
    private Map<Integer, PtHostDetail> queryHostDetailsFds = new HashMap<>();

    private static final int PUBLISH_ALARM_TYPE = 100;

    private static final int PUBLISH_SITE_NAME = 101;

    /**
     * Value onPause writes to FROM_WHERE_SWITCH so that the next onResume restarts the stopped
     * windows.
     */
    private static final int SWITCH_FROM_ONPAUSE = 3;
    private DialogPublishAlarmListViewAdapter publishAlarmListViewAdapter;
    /**
     * Alarm types filled by analyzePublishAlarmType; the dialog's popup lists them and position
     * selects one.
     */
    List<PublishAlarmType> publishAlarmTypeList;
    private TextView selectAlarmTypeTv;
    /**
     * Index into publishAlarmTypeList of the chosen type; publishAlarm checks it is in range
     * before sending.
     */
    private int position;
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeLayoutArea;
    /**
     * Sites sent with a published alarm; setGridviewAdapter keeps exactly one entry, the current
     * site.
     */
    List<WaterSite> mapPoints;
    /**
     * Toggle for OnClickDisconnection: true means the next click saves and disconnects all
     * windows, false means it reconnects them.
     */
    private boolean isDisconnection = true;
    /**
     * Set by the first successful stream start and not reset in this class; OnClickDisconnection
     * reads it to reconnect without checking the saved map first.
     */
    private boolean isPlay = false;
    private int viewCount = 4;
    /**
     * Smart-line overlay state shared by all windows; onClickSetSmartLine toggles it and
     * notification 40 reapplies it to the current surface.
     */
    private boolean isSmartLine = true;

    /**
     * Lazily creates the shared instance on the first call and returns the same object on every
     * later call.
     */
    public static MfrmVideoPlayController getInstance() {
        if (instance == null)
            instance = new MfrmVideoPlayController();

        return instance;
    }

    protected void onStart() {
        super.onStart();

    }

    /**
     * Builds the screen. The request queue, view delegate, user, notify listener and handler are
     * all set up here, before any callback or timer can use them; the handler in particular must
     * exist before setFlowValue posts flow messages. The view starts in single-window mode and
     * receives currWaterSite as it stands at this point.
     */
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_pt_videoplay_controller);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 取消半透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置系统UI元素的可见性
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏颜色（0表示透明）
            StatusBarUtil.setStatusBarColor(this, 0);
            // 状态栏浅色模式
            StatusBarUtil.StatusBarLightMode(this);
        }
        // Queue for the publish and cancel requests; the alarm-type query goes through
        // NetWorkServer's queue instead.
        queue = NoHttp.newRequestQueue();
        videoPlayView = (PT_MfrmVideoPlay) findViewById(R.id.device_video_ptvideoplayview);
        videoPlayView.setDelegate(this);
        user = PT_LoginUtils.getUserInfo(this);
        // Registers this activity for SDK play, talk and PTZ notifications (MainNotifyFun);
        // onResume registers again and onDestroy clears the registration.
        BusinessController.getInstance().setMainNotifyListener(this);

        videoPlayView.setScreenNum(1);
        viewCount = 1;

        // Keeps the display on while this screen is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Loads the capture sound once; playCatchPictureSound checks it for null before use.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        handler = new MyHandler();
        mapPoints = new ArrayList<>();
        publishAlarmTypeList = new ArrayList<>();
        videoPlayView.initData(currWaterSite);

    }

    /**
     * @return boolean
     * @Title: getLastHostStatusData
     * @Description: 获取上一次退出程序的预览状态
     */
    private boolean getLastHostStatusData() {
        // Returns true only when saved JSON exists and startPlayLastHost restores from it; the
        // stored default string means nothing was saved, and a parse error leaves the result
        // false.
        boolean ret = false;
        if (!getLastHostStatus(this).equals(GET_LAST_HOST_STATUS_JSON)) {
            try {
                ret = startPlayLastHost(new JSONObject(getLastHostStatus(this)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * @return boolean
     * @Title: startPlayLastHost
     * @Description: 开始播放上一次退出程序的预览状态
     */
    private boolean startPlayLastHost(JSONObject jsonObject) {
        // Rebuilds windows from the saved keys LastShowHost, PlayStatusMapArray and
        // LastScreenCount. All restored windows share one Host built from the saved host fields,
        // and the local map is keyed by array position, not by the saved window index. A missing
        // key throws JSONException, which ends the method with false.
        try {
            JSONObject lastHost = (JSONObject) jsonObject.get("LastShowHost");
            JSONArray playStatusMapArray = jsonObject.getJSONArray("PlayStatusMapArray");

            if (lastHost == null) {
                return false;
            }

            if (playStatusMapArray == null || playStatusMapArray.length() <= 0) {
                return false;

            } else {
                Host host = new Host();
                host.setStrId(lastHost.getString("strId"));
                host.setStrCaption(lastHost.getString("strCaption"));
                host.setStrProductId(lastHost.getString("strProductId"));
                // iDevTypeId is saved as text and parsed here; a non-numeric value throws
                // NumberFormatException, which the JSONException handler below does not catch.
                host.setiDevTypeId(Integer.valueOf(lastHost.getString("iDevTypeId")));

                Map<Integer, PlayStatus> playStatusMapLocal = new HashMap<Integer, PlayStatus>();
                for (int i = 0; i < playStatusMapArray.length(); i++) {
                    // Each element is read with getString and parsed again, which accepts elements
                    // saved either as JSON text or as nested objects.
                    JSONObject playStatusJson = new JSONObject(playStatusMapArray.getString(i));
                    PlayStatus playStatusLocal = new PlayStatus();
                    playStatusLocal.setPlayFd(playStatusJson.getInt("playFd"));
                    playStatusLocal.setPlay(playStatusJson.getBoolean("isPlay"));
                    playStatusLocal.setIndex(playStatusJson.getInt("index"));
                    playStatusLocal.setStreamType(playStatusJson.getInt("streamType"));
                    JSONObject channelJSON = playStatusJson.getJSONObject("channel");
                    Channel channel = new Channel();
                    channel.setIndex(channelJSON.getInt("index"));
                    channel.setiNum(channelJSON.getInt("iNum"));
                    channel.setStrId(channelJSON.getString("strId"));
                    channel.setStrCaption(channelJSON.getString("strCaption"));
                    playStatusLocal.setChannel(channel);

                    playStatusLocal.setHost(host);
                    playStatusMapLocal.put(i, playStatusLocal);
                }

                int lastShowScreenCount = (Integer) jsonObject.get("LastScreenCount");

                // A saved count of 0 leaves the current window layout as it is.
                if (lastShowScreenCount != 0) {
                    videoPlayView.setScreenNum(lastShowScreenCount);
                }

                // Only windows that were streaming when saved (playFd not -1) are restarted, each
                // on its saved window index and stream type with decode type 1; startPlay still
                // needs a logon handle in fdMaps for the channel, or it shows the window offline.
                for (Map.Entry<Integer, PlayStatus> item : playStatusMapLocal.entrySet()) {
                    PlayStatus playStatusLocal = item.getValue();
                    if (playStatusLocal.getPlayFd() != -1) {
                        startPlay(playStatusLocal.getIndex(), playStatusLocal.getHost(), playStatusLocal.getChannel(), videoPlayView.getShowScreenSurfaceView(playStatusLocal.getIndex()), playStatusLocal.getStreamType(), 1);
                    }
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Restores playback according to FROM_WHERE_SWITCH. Portrait is requested first, and
     * changeOrientationSet at the end hands control back to the sensor two seconds later; case 5
     * with no channels returns before reaching that call.
     */
    @Override
    public void onResume() {

        super.onResume();

        BusinessController.getInstance().setMainNotifyListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Outside the picker-return case, the layout is chosen by comparing the screen width with
        // ScreenUtils.getStatusHeight: a smaller width selects the landscape layout, otherwise
        // portrait.
        if (FROM_WHERE_SWITCH != 4) {
            if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getStatusHeight(MfrmVideoPlayController.this)) {
                toLand();
            } else {
                toPort();
            }
        }
        switch (FROM_WHERE_SWITCH) {
            // Return from the device picker; onActivityResult has already stored the picks through
            // setPtDeviceList. The windows being replaced are torn down (the selected window for
            // one pick, every visible window for several), then getPtChannelDetails queries the
            // new channels, and streams start only when those replies reach MessageNotify. Every
            // exit from this case resets FROM_WHERE_SWITCH to -1.
            case 4:
                user = PT_LoginUtils.getUserInfo(this);
                if (user == null) {
                    FROM_WHERE_SWITCH = -1;
                    break;
                }

                if (ptChannels == null || ptChannels.size() < 1) {
                    FROM_WHERE_SWITCH = -1;
                    break;
                }
                // 如果选择数量为1，则查询切换设备获取信息
                if (selectDeviceNumber == 1) {
                    onMoveUpDestroy(videoPlayView.getCurSelectScreenNum(), true);
                } else if (selectDeviceNumber <= 0) {
                    FROM_WHERE_SWITCH = -1;
                    break;
                } else {
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        onMoveUpDestroy(i, true);
                    }
                }
                getPtChannelDetails();
                FROM_WHERE_SWITCH = -1;
                break;

            // First open from the bundle: plays the first device whose site type is 1, pairing
            // ptChannels.get(i) with deviceDetails.get(i) by position, so the two lists must stay
            // aligned. Only that one device starts, always in window 0. The value 5 stays set here
            // until onPause overwrites it.
            case 5:
                if (ptChannels == null || ptChannels.size() <= 0) {
                    return;
                }

                for (int i = 0; i < deviceDetails.size(); i++) {
                    if (deviceDetails.get(i) == null) {
                        continue;
                    }
                    if (deviceDetails.get(i).getSiteType() == 1) {
                        startVideoPlayFromMap(ptChannels.get(i), i, deviceDetails.get(i));
                        break;
                    }
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            // Return after onPause: the layout follows the real width and height, each saved
            // window shows the reconnect text unless it is still flagged as playing, and
            // resetPtStartPlayAllVideo then logs on again and restarts windows whose handle is -1.
            case SWITCH_FROM_ONPAUSE:
                if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(MfrmVideoPlayController.this)) {
                    toPort();
                } else {
                    toLand();
                }
                if (playStatusMap != null && playStatusMap.size() > 0) {
                    for (Integer key : playStatusMap.keySet()) {
                        PlayStatus value = playStatusMap.get(key);
                        if (value.isPlay()) {
                            videoPlayView.setPlayStatus(value.getIndex(), 5, "");
                        } else {
                            videoPlayView.setPlayStatus(value.getIndex(), 5, getResources().getString(R.string.device_videoplay_is_reconnect));
                        }
                    }
                }
                resetPtStartPlayAllVideo();
                break;
            case -1:
                break;
        }
        changeOrientationSet();
    }

    /**
     * @param details 设备信息
     * @return com.mobile.common.po.LogonParaMsInfo
     * @Title: getLoginInfoForPlay
     * @Description: 获取预览登录参数
     */
    private LogonParaMsInfo getLoginInfoForPlay(PT_DeviceDetails details) {

        // Fills logon parameters from the signed-in user (client side) and from the device entry
        // (device and sub ids); user is read without a null check, so it must be set.
        LogonParaMsInfo loginInfo = new LogonParaMsInfo();
        loginInfo.res_type = 1;
        loginInfo.client_sup_id = user.getCmsId();
        loginInfo.module_s = 1;
        loginInfo.dev_id = details.getHost_Id();
        loginInfo.dev_sup_id = details.getSub_Id();
        loginInfo.client_sup_ip = user.getPtIp();
        loginInfo.client_sup_port = user.getCmsPort();
        return loginInfo;
    }

    /**
     * NoHttp start callback: shows the dialog's spinner while the publish dialog is open,
     * otherwise the view's spinner; onFinish hides whichever one the same test selects.
     */
    @Override
    public void onStart(int i) {
        if (publishAlarmDialog != null && publishAlarmDialog.isShowing()) {
            loadingYlProgress.showProgressBar();
        } else {
            videoPlayView.circleProgressBarView.showProgressBar();
        }
    }

    /**
     * Routes replies by request code. Each body is JSON with a "ret" field where 0 means success;
     * a missing field or a parse error counts as failure.
     */
    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case PUBLISH_ALARM_TYPE:
                // Reply to getPublishAlarmType: the alarm types for the dialog.
                String content = (String) response.get();
                analyzePublishAlarmType(content);
                break;
            // Reply to publishAlarm.
            case PUBLISH_SITE_NAME:
                String publishContent = (String) response.get();
                try {
                    JSONObject object = new JSONObject(publishContent);
                    if (object.has("ret")) {
                        if (object.optInt("ret") == 0) {
                            T.showShort(this, getResources().getString(R.string.publish_alarm_success));
                        } else {
                            T.showShort(this, getResources().getString(R.string.publish_alarm_failed));
                        }
                    } else {
                        T.showShort(this, getResources().getString(R.string.publish_alarm_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort(this, getResources().getString(R.string.publish_alarm_failed));
                }

                break;
            // Reply to onClickCancelAlarm; on success the site's alarm type is cleared and the
            // view's alarm tip closed.
            case CANCEL_ALARM:
                String cancel = response.get().toString();
                try {
                    JSONObject jsonObject = new JSONObject(cancel);
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                        currWaterSite.setAlarmType(null);
                        videoPlayView.closeAlarmTip();
                        T.showShort(this, R.string.cancel_alarm_success);
                    } else {
                        T.showShort(this, R.string.cancel_alarm_failed);
                    }
                } catch (JSONException e) {
                    T.showShort(this, R.string.cancel_alarm_failed);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Rebuilds publishAlarmTypeList from a reply whose "content" array holds one object per type
     * with id, devAlarmId, siteAlarmCaption, devAlarmCaption and siteAlarmId. The list is cleared
     * before parsing, so a failed reply leaves it empty rather than stale.
     */
    private void analyzePublishAlarmType(String jsonString) {
        if (jsonString == null) {
            return;
        }
        if (publishAlarmTypeList.size() > 0) {
            publishAlarmTypeList.clear();
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("ret")) {
                if (json.optInt("ret") == 0) {
                    JSONArray array = json.optJSONArray("content");
                    for (int i = 0; i < array.length(); i++) {
                        PublishAlarmType alarmType = new PublishAlarmType();
                        alarmType.setId(array.optJSONObject(i).optString("id"));
                        alarmType.setDevAlarmId(array.optJSONObject(i).optInt("devAlarmId"));
                        alarmType.setSiteAlarmCaption(array.optJSONObject(i).optString("siteAlarmCaption"));
                        alarmType.setDevAlarmCaption(array.optJSONObject(i).optString("devAlarmCaption"));
                        alarmType.setSiteAlarmId(array.optJSONObject(i).optInt("siteAlarmId"));
                        publishAlarmTypeList.add(alarmType);
                    }
                } else {
                    T.showShort(this, getResources().getString(R.string.publish_query_alarm_failed));
                }
            } else {
                T.showShort(this, getResources().getString(R.string.publish_query_alarm_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, getResources().getString(R.string.publish_query_alarm_failed));
        }
    }

    /**
     * A failed cancel request matches no case and shows nothing; only the type query and the
     * publish request report failure.
     */
    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case PUBLISH_ALARM_TYPE:
                T.showShort(this, getResources().getString(R.string.publish_query_alarm_failed));
                break;
            case PUBLISH_SITE_NAME:
                T.showShort(this, getResources().getString(R.string.publish_alarm_failed));
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        if (publishAlarmDialog != null && publishAlarmDialog.isShowing()) {
            loadingYlProgress.hideProgressBar();
        } else {
            videoPlayView.circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Closes the type popup and records that it is hidden so the next label click opens it again.
     */
    @Override
    public void onClickTypeDissmiss() {
        mdlgPublishAlarmSelectTypeView.hidePopupWindow();
        isFlag = false;
    }

    /**
     * Marks exactly one alarm type as chosen and shows its caption in the dialog label; position
     * is kept for publishAlarm, and a position outside the list throws from get.
     */
    @Override
    public void showPublishAlarmInfo(int position) {
        this.position = position;
        if (publishAlarmTypeList != null) {
            publishAlarmTypeList.get(position).setChoose(true);
            selectAlarmTypeTv.setText(publishAlarmTypeList.get(position).getSiteAlarmCaption());
            for (int i = 0; i < publishAlarmTypeList.size(); i++) {
                if (i != position) {
                    publishAlarmTypeList.get(i).setChoose(false);
                }
            }
        }

    }

    /**
     * Handles the three clickable parts of the publish dialog; onClickPublishAlarm attaches a
     * separate instance to each part.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_close_pushalarm:
                    //隐藏弹框
                    if (publishAlarmDialog != null && publishAlarmDialog.isShowing()) {
                        publishAlarmDialog.dismiss();
                    }
                    break;
                // Publishing needs a type shown in the label; the popup and the dialog close
                // before the request goes out.
                case R.id.publish_alarm:
                    if ("".equals(selectAlarmTypeTv.getText()) || selectAlarmTypeTv.getText() == null) {
                        T.showShort(getApplication(), getResources().getString(R.string.publish_alarm_choose_alarm));
                        return;
                    }
                    mdlgPublishAlarmSelectTypeView.hidePopupWindow();
                    publishAlarmDialog.dismiss();
                    publishAlarm();
                    break;
                // Toggles the type popup; the popup view is created once and reused for later
                // dialogs, and isFlag records whether it is showing.
                case R.id.tv_alarmTypeinfo:
                    if (isFlag) {
                        mdlgPublishAlarmSelectTypeView.hidePopupWindow();
                        isFlag = false;
                    } else {
                        if (mdlgPublishAlarmSelectTypeView == null) {
                            mdlgPublishAlarmSelectTypeView = new MdlgPublishAlarmSelectTypeView(MfrmVideoPlayController.this);
                            mdlgPublishAlarmSelectTypeView.setDelegate(MfrmVideoPlayController.this);
                        }
                        // The popup is sized to the dialog's middle area.
                        mdlgPublishAlarmSelectTypeView.showPopupWindow(relativeLayout, publishAlarmTypeList, relativeLayoutArea.getWidth(), relativeLayoutArea.getHeight());
                        isFlag = true;
                    }
                    break;
            }
        }
    }

    /**
     * 获取通道明细
     */
    public void getPtChannelDetails() {
        // Starts one platform detail query per window to be refilled; MessageNotify handles each
        // reply by logging on and starting the stream in that window.
        if (queryDetailsFds == null) {
            L.e("queryDetailsFds == null");
            return;
        }
        // Queries still pending from an earlier switch are stopped and forgotten first, so late
        // replies for them no longer match any entry.
        for (Integer key : queryDetailsFds.keySet()) {
            PtChannelDetail queryDetailFd = queryDetailsFds.get(key);
            if (queryDetailFd.queryDetailFd != -1) {
                BusinessController.getInstance().stopTask(queryDetailFd.queryDetailFd);
            }
        }
        queryDetailsFds.clear();


        int focusIndex = 0;
        // 全部切换为一个的时候
        if (selectDeviceNumber == 1) {
            if (ptChannels.size() <= 0) {
                return;
            }
            // Single pick: only the channel at selectDeviceIndex is queried, for the current
            // window.
            Channel channel = ptChannels.get(selectDeviceIndex);
            if (channel == null) {
                return;
            }

            // A query handle of -1 or a start result other than 0 abandons the switch without
            // marking the window.
            int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
            if (fd == -1) {
                return;
            }

            // PT视频请求
            int ret = BusinessController.getInstance().startTask(fd);
            if (ret != 0) {
                return;
            }
            PtChannelDetail ptChannelDetail = new PtChannelDetail();
            ptChannelDetail.channel = channel;
            ptChannelDetail.queryDetailFd = fd;
            ptChannelDetail.screenIndex = videoPlayView.getCurScreenIndex();
            queryDetailsFds.put(videoPlayView.getCurScreenIndex(), ptChannelDetail);
            // The window shows the searching text until MessageNotify handles the reply.
            videoPlayView.setPlayStatus(videoPlayView.getCurScreenIndex(), 6, getResources().getString(R.string.device_videoplay_pt_search));
            focusIndex = videoPlayView.getCurScreenIndex();
        } else {
            // 全部切换
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                // Several picks: window i queries ptChannels.get(i); windows beyond the list, null
                // channels and failed starts are skipped. Example: 3 channels and 4 windows query
                // windows 0 to 2, and focus ends on window 2.
                if (ptChannels.size() <= i) {
                    continue;
                }
                Channel channel = ptChannels.get(i);
                if (channel == null) {
                    continue;
                }
                // PT视频请求
                int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
                if (fd == -1) {
                    continue;
                }
                int ret = BusinessController.getInstance().startTask(fd);
                if (ret != 0) {
                    continue;
                }

                PtChannelDetail ptChannelDetail = new PtChannelDetail();
                ptChannelDetail.channel = channel;
                ptChannelDetail.queryDetailFd = fd;
                ptChannelDetail.screenIndex = i;
                queryDetailsFds.put(i, ptChannelDetail);
                videoPlayView.setPlayStatus(i, 6, getResources().getString(R.string.device_videoplay_pt_search));
                focusIndex = i;
            }
        }
        // 焦点切换到最后发起查询的窗口
        videoPlayView.onClickNumScreen(focusIndex);
    }


    /**
     * 获取主机明细
     */
    private void getHostDetails(Host host, int screenIndex) {

        // Queries host details for the host now shown in screenIndex, replacing any pending query
        // for that window; MessageNotify copies the returned authority onto the Host object.
        if (queryHostDetailsFds == null) {
            L.e("queryDetailsFds == null");
            return;
        }
        PtHostDetail queryDetailFd = queryHostDetailsFds.get(screenIndex);
        if (queryDetailFd != null) {
            if (queryDetailFd.queryHostDetailFd != -1) {
                BusinessController.getInstance().stopTask(queryDetailFd.queryHostDetailFd);
                queryDetailFd.queryHostDetailFd = -1;
            }
        }

        int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), host.getStrId(), messageCallBack);

        if (fd == -1) {
            return;
        }
        // PT视频请求
        int ret = BusinessController.getInstance().startTask(fd);
        if (ret != 0) {
            return;
        }

        PtHostDetail ptHostDetail = new PtHostDetail();
        ptHostDetail.queryHostDetailFd = fd;
        ptHostDetail.host = host;
        queryHostDetailsFds.put(screenIndex, ptHostDetail);
    }

    /**
     * 重置播放状态图
     */
    public void resetplayStatusMap() {
        // Drops every window whose host id no longer appears in BusinessController.getAllHosts(),
        // after stopping the flow timer.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        // Removal goes through the iterator so the key set can change during the walk; null hosts
        // in the list are skipped.
        for (Iterator<Integer> iterator = playStatusMap.keySet().iterator(); iterator.hasNext(); ) {
            Integer key = iterator.next();

            boolean isHavePriViewHost = false;
            for (Host host : hosts) {
                if (host == null) {
                    continue;
                }
                if (host.getStrId().equals(playStatusMap.get(key).getHost().getStrId())) {
                    isHavePriViewHost = true;
                    break;
                }
            }
            if (isHavePriViewHost) {
                continue;
            } else {
                iterator.remove();
            }
        }

    }

    /**
     * Stops every stream unless the picker switch (4) is pending, then sets SWITCH_FROM_ONPAUSE so
     * onResume restarts them; window entries and logons are kept for that restart.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (FROM_WHERE_SWITCH != 4) {
            resetStoptPtPlayAllVideo();
            videoPlayView.closedPtz();
        }
        FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;

    }

    public boolean isScreenOrientationLandscape(Context context) {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the device list under "deviceDetails" and the site under "mapPoints", derives
     * ptChannels from the list and sets FROM_WHERE_SWITCH to 5 so the first onResume starts the
     * first matching device.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        deviceDetails = (List<PT_DeviceDetails>) bundle.getSerializable("deviceDetails");
        currWaterSite = (WaterSite) bundle.getSerializable("mapPoints");
        ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(this, deviceDetails);
        FROM_WHERE_SWITCH = 5;
    }

    /**
     * 刷新自采点重新登录并播放所有视频
     */
    private void resetPtStartPlayAllVideo() {
        // Restarts windows whose play handle is -1 after a stop. Each one is torn down with
        // onMoveUpDestroy, which logs off and removes its entry, then logged on again and started
        // on stream 1 with its saved surface. Because the entry was removed, startPlay builds a
        // fresh PlayStatus, so the old record and sound flags are not carried over, and a failed
        // logon leaves the window with no entry. In single-window mode only the focused window is
        // handled.
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        int playFd = -1;
        int screenNum = videoPlayView.getScreenCount();
        int focusIndex = videoPlayView.getCurSelectScreenNum();
        if (screenNum <= 0) {
            L.e("screenNum <= 0 screenNum=" + screenNum);
            return;
        } else if (screenNum == 1) {
            if (focusIndex < 0) {
                L.e("focusIndex <= 0 focusIndex=" + focusIndex);
                return;
            }

            PlayStatus playStatus = playStatusMap.get(focusIndex);
            if (playStatus == null) {
                L.e("value == null ");
                return;
            }
            playFd = playStatus.getPlayFd();
            if (playFd != -1) {
                L.e("value.getPlayFd() != -1");
                return;
            }
            onMoveUpDestroy(playStatus.getIndex(), true);
            Channel channel = playStatus.getChannel();
            int fd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
            if (fd == -1) {
                L.e("fd == -1");
                return;
            }
            fdMaps.put(channel, fd);
            onClickStartPlay(playStatus.getIndex(), channel.getHost(), channel, playStatus.getSurface(), 1);
        } else {
            // Multi-window: every visible window is checked, and focus moves to the last restarted
            // one, or to window 0 if none restarted.
            int newFocusIndex = 0;
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {

                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                if (playStatus.getPlayFd() != -1) {
                    continue;
                }
                onMoveUpDestroy(playStatus.getIndex(), true);
                Channel channel = playStatus.getChannel();
                int fd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
                if (fd == -1) {
                    continue;
                }
                fdMaps.put(channel, fd);
                onClickStartPlay(playStatus.getIndex(), channel.getHost(), channel, playStatus.getSurface(), 1);
                newFocusIndex = playStatus.getIndex();
            }

            videoPlayView.onClickNumScreen(newFocusIndex);
        }

    }


    /**
     * 停止所有窗口的视频播放
     */
    private void resetStoptPlayAllVideo() {
        // Stops all 16 windows but keeps their entries, channels and logons so they can be
        // restarted, and also cancels the restart, flow and general timers. resetViewBtnStatus
        // runs before the stop because stopping a recording or closing sound reads the handle
        // through getPlayFd and gives up once it is -1.
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }

        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        for (int i = 0; i < 16; i++) {
            PlayStatus palyStatus = playStatusMap.get(i);
            if (palyStatus == null) {
                continue;
            }

            resetViewBtnStatus(i);

            sdkRealplayStop(palyStatus.getPlayFd());
            palyStatus.setPlayFd(-1);
            palyStatus.setPlay(false);
            videoPlayView.setPlayStatus(i, 0, "");
            videoPlayView.setPlayChannelText(i, "");
            videoPlayView.showFlow(i, "");

        }
        videoPlayView.closeViedoScreen();
    }

    /**
     * 停止所有窗口的自采点视频播放
     */
    private void resetStoptPtPlayAllVideo() {

        // Same stop sequence and order as resetStoptPlayAllVideo, but only the flow timer is
        // cancelled; onPause uses this one.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        for (int i = 0; i < 16; i++) {
            PlayStatus palyStatus = playStatusMap.get(i);
            if (palyStatus == null) {
                continue;
            }

            resetViewBtnStatus(i);

            sdkRealplayStop(palyStatus.getPlayFd());
            palyStatus.setPlayFd(-1);
            palyStatus.setPlay(false);
            videoPlayView.setPlayStatus(i, 0, "");
            videoPlayView.setPlayChannelText(i, "");
            videoPlayView.showFlow(i, "");

        }
        videoPlayView.closeViedoScreen();
    }

    /**
     * 设备列表界面切换后设备登录信息
     *
     * @param fromType
     * @param deviceDetails
     */
    public void setPTDeviceInfoFromPTDeviceListUI(int fromType, List<PT_DeviceDetails> deviceDetails) {
        // Stores the channels for the next onResume switch; the formatter is given this context
        // before building them. Empty input leaves the previous switch value and channels in
        // place.
        if (deviceDetails == null || deviceDetails.size() < 1) {
            L.e("deviceDetails == null");
            return;
        } else {
            FROM_WHERE_SWITCH = fromType;
            PT_LogonFormatUtils.setContext(MfrmVideoPlayController.this);
            ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(this, deviceDetails);
        }
    }

    /**
     * 从pt设备列表界面切换到播放界面
     */
    private void startPlayFromPTDeviceListUI() {
        // Logs off every channel in fdMaps, then logs on and plays ptChannels in order into
        // windows 0 onward, up to the smaller of the channel count and window count; channels
        // without a host or logon are skipped. Example: 3 channels and 4 windows fill windows 0 to
        // 2, and focus ends on window 2.
        if (ptChannels == null || ptChannels.size() < 1) {
            L.e("ptChannels == null || ptChannels.size() < 1");
            return;
        }
        if (videoPlayView == null) {
            L.e("videoPlayView == null");
            return;
        }

        // 注销老的通道
        for (Channel channel : fdMaps.keySet()) {
            PT_LogonController.getInstance().logoffDeviceForVideo(getApplication(), channel);
        }
        fdMaps.clear();

        int focusIndex = 0;
        for (int i = 0; i < ptChannels.size() && i < videoPlayView.getScreenCount(); i++) {
            Channel channel = ptChannels.get(i);
            if (channel == null) {
                L.e("ptChannel==null");
                continue;
            }
            Host host = channel.getHost();
            if (host == null) {
                L.e("host == null");
                continue;
            }
            int fd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
            if (fd == -1) {
                continue;
            }
            fdMaps.put(channel, fd);
            onClickStartPlay(i, host, channel, videoPlayView.getShowScreenSurfaceView(i), 1);
            focusIndex = i;
        }
        videoPlayView.onClickNumScreen(focusIndex);
        FROM_WHERE_SWITCH = -1;

    }

    /**
     * 添加设备界面切换后更新通道信息
     *
     * @param fromType
     * @param priViewhost
     */
    public void setHostInfoFromAddDevideUI(int fromType, Host priViewhost) {
        // Saves the host and switch value for the next resume; a null host changes nothing.
        if (priViewhost == null) {
            L.e("host == null");
            return;
        } else {
            FROM_WHERE_SWITCH = fromType;
            priviewHost = priViewhost;
        }
    }

    /**
     * Finds the host with the same id as priviewHost that has at least one channel and makes that
     * list entry the new priviewHost, so later code uses its channel list; priviewHost must
     * already be set.
     */
    private boolean isHavePriViewHost(List<Host> hosts) {
        boolean isHavePriViewHost = false;
        for (Host host : hosts) {
            if (host.getStrId().equals(priviewHost.getStrId()) && host.getChannels().size() > 0) {
                priviewHost = host;
                return true;
            }
        }

        return isHavePriViewHost;
    }

    /**
     * -1 means the window has no entry or is stopped; most handlers use this as their "not
     * playing" test.
     */
    private int getPlayFd(int iScreenNum) {
        PlayStatus playStatus = playStatusMap.get(iScreenNum);
        if (playStatus == null) {
            return -1;
        }

        return playStatus.getPlayFd();
    }

    /**
     * Maps an SDK play handle back to its window by linear search; -1 never matches, and the first
     * window found with the handle wins.
     */
    private PlayStatus getPlayStatus(int playFd) {
        PlayStatus playStatus = null;
        if (playFd == -1) {
            L.e("playFd == -1");
            return playStatus;
        }
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus value = playStatusMap.get(key);
            if (playFd == value.getPlayFd()) {
                playStatus = value;
                break;
            }
        }
        return playStatus;
    }

    /**
     * 获取图片名称
     *
     * @return
     */
    private String getPictureName(Client_DVR_TIME time, String hostId, String channelId) {
        // Builds a capture path from host id, channel id and a stamp of the year followed by
        // two-digit month, day, hour, minute, second and millisecond. Milliseconds above 99 keep
        // three digits, so the stamp length varies: 7 ms gives "07" and 250 ms gives "250".
        String NowString = time.year
                + intFormat(time.month)
                + intFormat(time.day)
                + intFormat(time.hour)
                + intFormat(time.minute)
                + intFormat(time.second)
                + intFormat(time.millisecond);
        return AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + NowString + "-v.jpg";
    }

    /**
     * 获取当前系统时间
     *
     * @return
     */
    private Client_DVR_TIME getCurrentTime() {
        // Months are stored 1-based here (getMonth() + 1); getRecordFileName subtracts 1 again for
        // java.util.Date.
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    /**
     * 不足两位的补0
     *
     * @param value
     */
    private String intFormat(int value) {
        // Pads single digits with a zero: 5 gives "05", 12 stays "12".
        return value > 9 ? value + "" : "0" + value;
    }

    /**
     * 获取录像文件名称
     *
     * @return
     */
    private String getRecordFileName(Client_DVR_TIME time, String hostId, String channelId) {
        // java.util.Date takes years since 1900 and 0-based months, hence both offsets; the name
        // uses yyyyMMddHHmmss and the .sdv extension.
        Date date = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String now = df.format(date);
        return AppMacro.RECORDFILE_PATH + hostId + "-" + channelId + "-" + now + ".sdv";
    }

    /**
     * 获取录像时图像文件名称
     *
     * @return
     */
    private String getRecordFileImageName(String hostId, String channelId) {
        // Uses the clock at call time rather than the recording's start time, so its stamp can
        // differ from the video file name by a second.
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String now = df.format(date);

        return AppMacro.IMAGE_PATH + hostId + "-" + channelId + "-" + now + "-r.jpg";
    }

    private boolean startRecord(int index) {
        // Starts SDK recording to a timestamped file, grabs one frame as the recording's thumbnail
        // and stores file name, thumbnail path and start time on the Channel, where stopRecord
        // reads them back. A failed start clears the record state; a failed thumbnail leaves the
        // image path empty but recording continues.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus palyStatus = playStatusMap.get(index);

        Client_DVR_TIME timeStart = getCurrentTime();
        // The file name takes a second getCurrentTime reading, so it can differ slightly from
        // timeStart.
        String fileName = getRecordFileName(getCurrentTime(), palyStatus.getHost().getStrId(), palyStatus.getChannel().getStrId());
        if (BusinessController.getInstance().sdkStartRecord(playFd, fileName) == -1) {
            T.showLong(MfrmVideoPlayController.this, getResources().getString(R.string.device_videoplay_record_failed));
            palyStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
            return false;
        } else {
            palyStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
        }
        String imagePath = getRecordFileImageName(palyStatus.getHost().getStrId(), palyStatus.getChannel().getStrId());
        // 录像时图像采集
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, imagePath);
        if (ret != 0) {
            L.e("sdkRealplayCapturePic failed");
            imagePath = "";
        }

        Channel channel = palyStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(imagePath);
            channel.setRecordFileName(fileName);
            channel.setRecordStartTime(timeStart);
        }

        return true;
    }

    private boolean stopRecord(int index) {
        // Stops recording and registers the file through addRecordFile with type 0 and a title of
        // host caption, channel caption and start time. If the SDK stop fails the window stays in
        // record state. Files of 40 bytes or less are deleted with their thumbnail and not
        // registered, and a channel without an id is not registered. Example: host "Gate", channel
        // "Cam1" started at 9:05:03 gives "Gate-Cam1(09:05:03)".
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus palyStatus = playStatusMap.get(index);

        int ret = BusinessController.getInstance().sdkStopRecord(playFd);
        if (ret != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(MfrmVideoPlayController.this, getResources().getString(R.string.device_videoplay_stop_record_failed));
            palyStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return false;
        } else {
            palyStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
        }
        String imagePath = "";
        String filename = "";
        Channel channel = palyStatus.getChannel();
        Client_DVR_TIME start;
        Client_DVR_TIME end;
        String szTitle = "";
        String channelId = "";
        if (channel == null) {
            L.e("channel == null");
            start = null;
        } else {
            imagePath = channel.getImagePath();
            filename = channel.getRecordFileName();
            channelId = channel.getStrId();
            start = channel.getRecordStartTime();

            // Without a start time stored by startRecord the file cannot be registered, so the
            // method returns false even though the SDK stop already happened.
            if (start == null) {
                L.e("recordStartTime == null");
                return false;
            }

            szTitle = palyStatus.getHost().getStrCaption() + "-" + palyStatus.getChannel().getStrCaption() + "(" + intFormat(start.hour) + ":" + intFormat(start.minute) + ":" + intFormat(start.second) + ")";
        }

        end = getCurrentTime();
        //添加录像文件信息
        int dwFileSize = 0;

        // A missing thumbnail is only logged; its path is still passed to addRecordFile.
        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
            // 没有图片 继续执行
        }

        dwFileSize = FileUtils.getFileSize(filename);

        // 文件过小则删除不入库
        if (dwFileSize <= 40) {
            FileUtils.deleteFiles(filename);
            FileUtils.deleteFiles(imagePath);
            return true;
        } else {
            if (channelId == null || "".equals(channelId)) {
            } else {
                ret = BusinessController.getInstance().addRecordFile(szTitle, filename, start, end, dwFileSize, channelId, 0, imagePath);
                if (ret != 0) {
                    L.e("addRecordFile failed");
                }
            }
        }

        return true;
    }

    /**
     * Builds the SDK play request: decode_type goes into both the factory index and the decoder
     * field, the surface's view id names the output window and ch is the SDK channel number.
     * Returns the play handle, or -1 when the surface is null or the logon handle is -1.
     */
    private int sdkRealplayStart(int index, int logonFd, int ch, int streamType, SurfaceView surface, int decode_type) {
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.factory_index = decode_type;
        realPlayInfo.m_iDecode_type = decode_type;
        realPlayInfo.m_iStream_type = streamType;
        realPlayInfo.m_lHwnd = surface.getId();
        realPlayInfo.m_iChannel = ch;
        realPlayInfo.m_count = 0;
        int fd = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surface);
        return fd;
    }

    private int sdkRealplayStop(int playFd) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkRealplayStop(playFd);
    }

    /**
     * @param iPlayfd : 播放句柄
     * @param ch      : 通道号
     * @param cmd     : PTZ 命令，见 PTZ_CMD_*
     * @param speed
     * @param param
     * @return boolean 成功返回True 失败返回False
     * @Title: PTZControl
     * @Description: PTZ 控制
     */
    private boolean PTZControl(int iPlayfd, int ch, int cmd, int speed, int param) {
        // 按定时器间隔限制指令发送，停止指令不受限制
        if (!sendPtzCmd && cmd != SDKMacro.PTZ_CMD_STOP) {
            // Non-stop commands are dropped unless tmrPTZInterval has set sendPtzCmd since the
            // last one, which caps movement at one command per 200 ms tick while the panel is
            // open; stop commands always pass so that motion can end.
            return false;
        }
        if (cmd != SDKMacro.PTZ_CMD_STOP) {
            // The slot is used up here, before the handle and higher-level-user checks, so a
            // command refused by those checks still spends it.
            sendPtzCmd = false;
        }

        if (iPlayfd == -1) {
            L.e("playFd == -1");
            return false;
        }

        Client_PTZ_Command command = new Client_PTZ_Command();
        command.cmd = cmd;
        command.speed = speed;
        command.param = param;

        // The signed-in user's level is read fresh for every command and passed to
        // sdkPTZControlEx2.
        int nLevel = PT_LoginUtils.getUserInfo(this).getLevel();

        //当存在更高级别用户操作时，正在操作用户不可执行
        if (isHaveHigherLevelUser) {
            return false;
        }

        int iret = BusinessController.getInstance().sdkPTZControlEx2(iPlayfd, command, nLevel);
        if (iret != 0) {
            L.e("sdkPTZControl return -1");
            return false;
        }

        return true;
    }

    /**
     * sdk开启对讲
     */
    private int sdkStartTalk(int logonFd, int rid) {
        // Requests a talk session that both captures and plays audio on the given logon; returns
        // the talk handle, or -1 when there is no logon.
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;
        return BusinessController.getInstance().sdkStartTalk(logonFd, talkInfo, 0, null);
    }

    /**
     * sdk停止对讲
     */
    private int sdkStopTalk(int TalkFd) {
        if (TalkFd == -1) {
            L.e("talkFd == -1");
            return -1;
        }

        return BusinessController.getInstance().sdkStopTalk(TalkFd);
    }

    /**
     * 播放抓图音效
     */
    private void playCatchPictureSound() {
        // Plays the shutter sound only when the system stream volume is above zero; a sound still
        // playing from the previous capture is rewound instead of started a second time.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

        if (mediaAudioPlayer != null && currentVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    private void setSoundViewState(boolean soundState) {
        videoPlayView.setSoundViewState(soundState);
    }

    private void setTalkViewState(boolean state) {
        videoPlayView.setTalkViewState(state);
    }

    /**
     * 关闭窗口的录像、对讲和声音状态
     *
     * @param iScreenNum
     */
    private void resetViewBtnStatus(int iScreenNum) {
        // Turns off record, talk and sound for one window through the same handlers the UI uses,
        // so both the SDK and the buttons are updated; callers run it while the play handle is
        // still valid.
        PlayStatus playStatus = playStatusMap.get(iScreenNum);
        if (playStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        //录像
        if (playStatus.isRecordStatus()) {
            onClickRecord(false, iScreenNum);
        }

        // 对讲
        if (playStatus.isTalk()) {
            onClickTalk(iScreenNum, false);
        }

        // 声音
        if (playStatus.isOpenSound()) {
            onClickSound(false, iScreenNum);
        }
    }

    /**
     * 调用sdk抓图接口
     *
     * @param index
     */
    public void catchPicture(int index) {
        // Captures one frame to a timestamped file and, when the file exists and is non-empty,
        // registers it with addRecordFile as type 1 with equal start and end times, then asks the
        // media scanner to index it. A failed SDK capture shows an error and registers nothing.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        PlayStatus palyStatus = playStatusMap.get(index);
        String fileName;

        Client_DVR_TIME timeStart = getCurrentTime();
        fileName = getPictureName(timeStart, palyStatus.getHost().getStrId(), palyStatus.getChannel().getStrId());
        if (fileName.isEmpty()) {
            return;
        }

        String szTitle = palyStatus.getHost().getStrCaption() + "-" + palyStatus.getChannel().getStrCaption() + "(" + intFormat(timeStart.hour) + ":" + intFormat(timeStart.minute) + ":" + intFormat(timeStart.second) + ")";

        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, fileName);
        if (ret != 0) {
            T.showShort(this, R.string.device_videoplay_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
        } else {
            if (!FileUtils.isFileExists(fileName)) {
                L.e("!isFileExists(pic_path)");
                return;
            } else {
                //添加图片信息
                int dwFileSize = FileUtils.getFileSize(fileName);
                if (dwFileSize <= 0) {
                    return;
                }
                BusinessController.getInstance().addRecordFile(szTitle, fileName, timeStart, timeStart, dwFileSize, palyStatus.getChannel().getStrId(), 1, fileName);

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(fileName));
                intent.setData(contentUri);
                sendBroadcast(intent);
            }

        }

    }

    /**
     * 抓图并播放动画、音效和振动
     *
     * @param index
     */
    @Override
    public void onClickCatchPicture(int index) {
        // Animation, sound and vibration follow the capture attempt whether or not it succeeded;
        // only a window that is not playing stops them.
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null || !palyStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }

        int count = 1;
        for (int i = 0; i < count; i++) {
            catchPicture(index);
        }
        videoPlayView.showAnimation(index);

        playCatchPictureSound();
        FileUtils.setVibrator(MfrmVideoPlayController.this);

    }

    /**
     * 显示截图缩略图
     *
     * @param path
     */
    public void showCaptureThumbnaiView(String path) {
        // Shows the thumbnail and hides it three seconds later; a new call cancels the earlier
        // timer so the latest thumbnail gets the full three seconds. The hide is posted to handler
        // because TimerTask runs on the timer's own thread.
        videoPlayView.showCaptureThumbnaiView(path);
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                //执行操作
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayView.hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(task, 3 * 1000);
    }

    @Override
    public void onClickRecord(boolean start, int index) {
        // Recording needs a window flagged as playing and a valid handle.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        if (start) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }

    /**
     * Starts one window's stream on the logon handle stored in fdMaps for the channel. The SDK
     * gets iNum plus one, so iNum 0 becomes channel 1. The PlayStatus entry is created or updated
     * whether or not the start succeeded, storing -1 on failure so restart paths can find the
     * window. The playing flag is not set here; notification 40 in MainNotifyFun sets it.
     */
    private void startPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decode_type) {
        if (host == null) {
            L.e("host == null");
            return;
        }

        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (surface == null) {
            L.e("surface == null");
            return;
        }

        // A channel missing from fdMaps counts the same as a stored -1: the window shows offline
        // and its entry is left as it was.
        int logonFd = fdMaps.containsKey(channel) ? fdMaps.get(channel) : -1;
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            return;
        }

        int playFd = -1;
        L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());
        playFd = sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surface, decode_type);
        if (playFd == -1) {
            L.e("playFd == -1 ");
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
        } else {

            // Any successful start sets isPlay, which OnClickDisconnection reads, and setFlowValue
            // restarts the shared flow timer.
            isPlay = true;
            videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_start_play));
            videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            // 显示播放流量
            setFlowValue();
        }
        // The entry keeps its previous decoder type; onClickHardwareDecode records a new one after
        // calling this.
        PlayStatus palyStatus = playStatusMap.get(index);

        if (palyStatus == null) {
            palyStatus = new PlayStatus();
            palyStatus.setPlayFd(playFd);
            palyStatus.setHost(host);
            palyStatus.setChannel(channel);
            palyStatus.setIndex(index);
            palyStatus.setSurface(surface);
            palyStatus.setStreamType(streamType);
            playStatusMap.put(index, palyStatus);
        } else {
            palyStatus.setPlayFd(playFd);
            palyStatus.setHost(host);
            palyStatus.setChannel(channel);
            palyStatus.setIndex(index);
            palyStatus.setSurface(surface);
            palyStatus.setStreamType(streamType);
        }


    }

    /**
     * Delegate entry for starting a window: checks its arguments, then plays with the given stream
     * type and decode type 1.
     */
    @Override
    public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (host == null) {
            L.e("host == null");
            return;
        }

        if (surface == null) {
            L.e("surface == null");
            return;
        }


        startPlay(index, host, channel, surface, streamType, 1);
    }

    /**
     * 单双通道预览
     *
     * @param channel 当前登录的预览通道
     * @param index   当前选中
     * @param details 设备信息（主机和sdk信息都在这里面）
     */
    private void startVideoPlayFromMap(Channel channel, int index, PT_DeviceDetails details) {
        // Logs on directly through sdkLogonHostByType with parameters from
        // deviceDetails.get(index) and plays the channel into window 0 on stream 1, whichever
        // window is selected; details.getCh() + 1 is the SDK channel number.
        LogonParaMsInfo loginInfo = getLoginInfoForPlay(deviceDetails.get(index));
        int logonFd = BusinessController.getInstance().sdkLogonHostByType(loginInfo.dev_id, 2, loginInfo);
        // Stored before the check, so a failed logon still leaves -1 in fdMaps for this channel.
        fdMaps.put(channel, logonFd);
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(0, 4, getResources().getString(R.string.device_videoplay_player_unline));
            return;
        }
        SurfaceView surface = videoPlayView.getShowScreenSurfaceView(0);

        // 设置请求码流参数
        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.factory_index = 1;
        realPlayInfo.m_iStream_type = 1;
        realPlayInfo.m_lHwnd = surface.getId();
        realPlayInfo.m_iChannel = details.getCh() + 1;
        int playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surface);

        if (playFd == -1) {
            L.e("playFd == -1 ");
            videoPlayView.setPlayStatus(0, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
        } else {

            videoPlayView.setPlayStatus(0, 1, getResources().getString(R.string.device_videoplay_start_play));
            videoPlayView.setPlayChannelText(0, channel.getHost().getStrCaption() + "-" + channel.getStrCaption());
            // 显示播放流量
            setFlowValue();
        }

        // Window 0's entry is created or updated whether or not the stream started.
        PlayStatus palyStatus = playStatusMap.get(0);

        if (palyStatus == null) {
            palyStatus = new PlayStatus();
            palyStatus.setPlayFd(playFd);
            palyStatus.setHost(channel.getHost());
            palyStatus.setChannel(channel);
            palyStatus.setIndex(0);
            palyStatus.setSurface(surface);
            palyStatus.setStreamType(1);
            playStatusMap.put(0, palyStatus);
        } else {
            palyStatus.setPlayFd(playFd);
            palyStatus.setHost(channel.getHost());
            palyStatus.setChannel(channel);
            palyStatus.setIndex(0);
            palyStatus.setSurface(surface);
            palyStatus.setStreamType(1);
        }
    }

    /**
     * Starting talk needs a playing window with a handle and host and goes through startTalkSDK
     * with talk type -1. Stopping ends the single talk session, returns audio to normal mode with
     * the speaker off and clears the talk flag on every visible window.
     */
    @Override
    public void onClickTalk(int index, boolean talk) {

        if (talk) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
                return;
            }

            PT_LoginUtils.getUserInfo(this);

            if (playStatus.getPlayFd() == -1) {
                L.e("playFd == -1 index=" + index);
                return;
            }

            if (playStatus.getHost() == null) {
                L.e("host == null");
                return;
            }

            startTalkSDK(index, -1);
        } else {
            sdkStopTalk(talkFd);
            talkFd = -1;
            AudioManager mAudioManage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManage.setMode(AudioManager.MODE_NORMAL);
            mAudioManage.setSpeakerphoneOn(false);
            setTalkViewState(false);
            closeTalkPlayStatus();
        }
    }

    /**
     * 恢复设备对讲状态
     */
    private void closeTalkPlayStatus() {
        // Clears talk flags only on the windows currently visible, 0 to getScreenCount() - 1.
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            PlayStatus p = playStatusMap.get(i);
            if (p == null) {
                continue;
            }

            if (p.isTalk()) {
                p.setTalk(false);
            }
        }
    }

    /**
     * 发起对讲失败还原
     */
    public void startTalkFailed() {
        // Cleanup for a talk that the SDK rejects after it was started (notification 18): resets
        // flags, the button and the talk handle.
        closeTalkPlayStatus();
        setTalkViewState(false);
        sdkStopTalk(talkFd);
        talkFd = -1;
    }

    @Override
    public void onMoveUpDestroy(int index, boolean refresh) {
        // Fully tears down one window: record, talk and sound are turned off while the handle is
        // valid, the stream is stopped, labels and flow text are cleared, the channel is logged
        // off and removed from fdMaps, and with refresh the entry itself is removed. Cancelling
        // the shared flow timer stops the flow readout of all windows until the next start. A
        // window without an entry returns before any of this.
        L.i("onMoveUpDestroy index=" + index);
        resetViewBtnStatus(index);
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }

        int playFd = getPlayFd(index);
        int ret = 0;
        if (playFd != -1) {
            ret = sdkRealplayStop(playFd);
            if (ret != 0) {
                L.e("sdkRealplayStop failed");
                T.showLong(MfrmVideoPlayController.this, getResources().getString(R.string.device_videoplay_stop_play_failed));
            }
        }

        videoPlayView.setPlayStatus(index, 0, "");
        videoPlayView.setPlayChannelText(index, "");
        videoPlayView.showFlow(index, "");
        // The smart-line button is turned off for the whole view, not only for this window.
        videoPlayView.setSmartImgBtn(false);

        PT_LogonController.getInstance().logoffDeviceForVideo(getApplication(), playStatus.getChannel());
        fdMaps.remove(playStatus.getChannel());
        if (refresh) {
            playStatusMap.remove(index);
        }

        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
    }

    @Override
    public void onClickRemotePlay() {
        // Opens remote playback with fromType 6, passing the current window's channel when that
        // window has an entry.
        Intent intent = new Intent();
        intent.setClass(this, MfrmRemotePlayController.class);
        Bundle bundle = new Bundle();
        if (playStatusMap.get(videoPlayView.getCurScreenIndex()) != null) {
            bundle.putSerializable("Channel", playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel());
        }
        bundle.putInt("fromType", 6);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Callers must make sure the current window has an entry; there is no null check.
     */
    private Host getCurrentHost() {
        return playStatusMap.get(videoPlayView.getCurScreenIndex()).getHost();
    }

    private Channel getCurrentChannel() {
        return playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel();
    }

    /**
     * True when the current window has an entry at all, even one whose stream is stopped.
     */
    private boolean currentIsPlay() {
        PlayStatus play = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (play == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClickSound(boolean open, int index) {

        // Sound is exclusive: opening it first closes sound on every playing window, then opens it
        // here, and the flag and button follow the SDK result. The window needs an entry and a
        // handle but not the playing flag.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            L.e("playFd == -1");
            return;
        }

        if (open) {

            for (Integer key : playStatusMap.keySet()) {
                PlayStatus palyStatus = playStatusMap.get(key);
                if (palyStatus == null) {
                    continue;
                }
                if (palyStatus.isPlay()) {
                    BusinessController.getInstance().sdkRealplayCloseSound(palyStatus.getPlayFd());
                }
            }

            int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (ret != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            } else {
                setSoundViewState(true);
                playStatus.setOpenSound(true);
            }
        } else {
            // A failed close keeps the flag set and leaves the button as it was.
            int ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (ret != 0) {
                L.e("audio close failed");
                playStatus.setOpenSound(true);
            } else {
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            }
        }
    }

    @Override
    public void onMoveEventPTZ(int iScreenNum, int oritation, int requestedSpeed) {
        // Turns a view gesture code into a PTZ command: 0 stops, 1 to 8 move in the commented
        // directions at the requested speed, 105 to 108 focus and zoom at PTZ_SPEED, 10 is
        // ignored, and 9 or any other code sends a stop at PTZ_SPEED. Example: code 3 with speed 5
        // sends move-right at speed 5. Sending a stop also clears the higher-level-user flag.
        L.i("index=" + iScreenNum + " oritation=" + oritation);
        int playFd = getPlayFd(iScreenNum);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        PlayStatus playStatus = playStatusMap.get(iScreenNum);
        if (playStatus.getChannel() == null) {
            L.e("channel == null");
            return;
        }

        int cmd = SDKMacro.PTZ_CMD_STOP;
        int param = 0;
        int speed = requestedSpeed;

        switch (oritation) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 1:        //向左
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 2:        //向上
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 3:        //向右
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 4:        //向下
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 5:        //向左上
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 6:        //向右上
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 7:        //向右下
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 8:        //向左下
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 9:
                speed = PTZ_SPEED;
                break;
            case 10:
                return;
            case 105:    //聚焦
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                speed = PTZ_SPEED;
                break;
            case 106:    //调焦
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                speed = PTZ_SPEED;
                break;
            case 107:    //变倍大
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                speed = PTZ_SPEED;
                break;
            case 108:    //变倍小
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                speed = PTZ_SPEED;
                break;
            default:
                speed = PTZ_SPEED;
                break;
        }

        // PTZControl may still drop the command through its throttle.
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, cmd, speed, param);

        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }

    }

    @Override
    public void onClickScreenView(int iScreenNum) {
        // Selecting a window syncs its record button, mutes every playing window and then
        // reapplies the selected window's own sound flag; a window without a handle shows sound
        // off. The bounds check accepts UIMacro.MAX_VIDEO_SCREEN_NUM itself.
        if (iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        PlayStatus playStatus = playStatusMap.get(iScreenNum);
        if (playStatus != null) {
            videoPlayView.setRecordState(playStatus.isRecordStatus(), iScreenNum);
        } else {
            videoPlayView.setRecordState(false, iScreenNum);
        }
        // 关闭全部视频声音
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus palyStatus = playStatusMap.get(key);
            if (palyStatus == null) {
                continue;
            }
            if (palyStatus.isPlay()) {
                BusinessController.getInstance().sdkRealplayCloseSound(palyStatus.getPlayFd());
            }
        }

        if (getPlayFd(iScreenNum) != -1) {
            onClickSound(playStatus.isOpenSound(), iScreenNum);
        } else {
            setSoundViewState(false);
        }
    }

    @Override
    public void onClickSplitScreen(int oldScreenNum) {
        // Restarts streams after a layout change: every window's stream is stopped with entries
        // kept, windows 0 to oldScreenNum - 1 that have entries restart on stream 1, and the
        // current window's sound flag is then reapplied if anything restarted. A current window
        // without an entry turns the sound button off.
        if (oldScreenNum < 0 || oldScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        // All 16 windows stop first, including ones outside the new layout.
        for (int i = 0; i < 16; i++) {
            PlayStatus palyStatus = playStatusMap.get(i);
            if (palyStatus != null) {
                resetViewBtnStatus(i);
                sdkRealplayStop(palyStatus.getPlayFd());
                palyStatus.setPlayFd(-1);
                palyStatus.setPlay(false);
            }
        }

        int index = -1;
        for (int i = 0; i < oldScreenNum; i++) {
            PlayStatus palyStatus = playStatusMap.get(i);
            if (palyStatus != null) {
                startPlay(palyStatus.getIndex(), palyStatus.getHost(), palyStatus.getChannel(), palyStatus.getSurface(), 1, 1);
                index = i;
            }
        }

        // 播放一路以上默认播放当前选中窗口否则默认关闭声音
        PlayStatus palyStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        //防止使用上个页面分屏后数据存在
        if (palyStatus == null) {
            setSoundViewState(false);
            return;
        }

        // index stays -1 when no window restarted, and the sound is then left alone.
        if (index != -1) {
            onClickSound(palyStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
        }

    }

    @Override
    public void onClickSettingStream(int index, SurfaceView surface, int streamType) {


        // Maps the view's choice to the SDK stream type: 1 stays 1, 2 becomes 0 and anything else
        // becomes 1. Example: choosing 2 on a window playing type 1 restarts it on type 0.
        int streamTypeTem = 1;
        switch (streamType) {
            case 1:
                streamTypeTem = 1;
                break;
            case 2:
                streamTypeTem = 0;
                break;
            default:
                streamTypeTem = 1;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        if (host == null) {
            return;
        }

        if (channel == null) {
            return;
        }

        // A change tears the window down, logs on again and restarts with the new stream and the
        // decoder type saved in the old entry; the same stream type does nothing.
        if (streamTypeTem != playStatus.getStreamType()) {
            onMoveUpDestroy(index, true);
            int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
            if (logonFd == -1) {
                L.e("fd == -1");
                return;
            }
            fdMaps.put(channel, logonFd);
            startPlay(index, host, channel, surface, streamTypeTem, playStatus.getDecoderType());
        }

    }

    /**
     * Forces the several-devices branch of getPtChannelDetails by setting selectDeviceNumber to 2,
     * so every visible window is refilled from ptChannels.
     */
    private void ptStartPlayFavouriteGroup(List<Channel> channels, int index, int screenNum, SurfaceView[] surfaces) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // 收藏夹和自采点查询
        selectDeviceNumber = 2;
        getPtChannelDetails();
    }

    public boolean getPlayState(int iScreenNum) {
        int playFd = getPlayFd(iScreenNum);
        if (playFd == -1) {
            L.e("playFd == -1 index=" + iScreenNum);
            return false;
        }
        return true;
    }


    /**
     * 收藏夹变化后同步数据
     */

    public void updateFavouriteView() {
        if (BusinessController.getInstance().getAllFavoriteGroupEx() == null) {
            L.e("list == null");
            return;
        }
    }

    /**
     * Matches channels by id only.
     */
    private boolean ChannelIsExists(List<Channel> channelList, Channel channel) {
        boolean isExists = false;
        for (Channel ch : channelList) {
            if (ch.getStrId().equals(channel.getStrId())) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    /**
     * 获取到是当前所在页面所有窗口的channelids
     */
    private String getChnnelId() {
        // Serializes the channel ids of all windows as {"channel_ids": [...]} in the map's
        // iteration order; returns null when no window has an entry or on a JSON error.
        String result = null;

        try {
            if (playStatusMap == null) {
                return null;
            }

            JSONArray channel_ids = new JSONArray();

            for (Integer key : playStatusMap.keySet()) {
                PlayStatus playStatus = playStatusMap.get(key);
                channel_ids.put(playStatus.getChannel().getStrId());
            }
            if (channel_ids.length() == 0) {
                return null;
            }

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("channel_ids", channel_ids);

            result = jsonParam.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Like getChnnelId but adds a channel_captions array in step with channel_ids, element i of
     * each describing the same channel.
     */
    private String getChannelIDArr() {
        String result = null;

        try {
            if (playStatusMap == null) {
                return null;
            }

            JSONArray channel_ids = new JSONArray();
            JSONArray channel_captions = new JSONArray();

            for (Integer key : playStatusMap.keySet()) {
                PlayStatus playStatus = playStatusMap.get(key);
                String ChnnInfo = playStatus.getChannel().getStrId();
                String ChnnCaption = playStatus.getChannel().getStrCaption();
                channel_ids.put(ChnnInfo);
                channel_captions.put(ChnnCaption);
            }
            if (channel_ids.length() == 0) {
                return null;
            }

            if (channel_captions.length() == 0) {
                return null;
            }

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("channel_captions", channel_captions);
            jsonParam.put("channel_ids", channel_ids);
            result = jsonParam.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same shape as getChannelIDArr but for one given window, so both arrays hold exactly one
     * element.
     */
    private String getCurrentChannel(PlayStatus playStatus) {
        String result = null;

        try {
            if (playStatusMap == null) {
                return null;
            }

            JSONArray channel_ids = new JSONArray();
            JSONArray channel_captions = new JSONArray();


            String ChnnInfo = playStatus.getChannel().getStrId();
            String ChnnCaption = playStatus.getChannel().getStrCaption();
            channel_ids.put(ChnnInfo);
            channel_captions.put(ChnnCaption);


            if (channel_ids.length() == 0) {
                return null;
            }

            if (channel_captions.length() == 0) {
                return null;
            }

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("channel_captions", channel_captions);
            jsonParam.put("channel_ids", channel_ids);
            result = jsonParam.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Paging goes through ptLeftRightScreen, which works on the platform channel list.
     */
    @Override
    public void onClickLeftRightScreen(int index, int screenNum, int direction, Host host, SurfaceView[] surfaces) {
        ptLeftRightScreen(index, screenNum, direction, host, surfaces);
    }

    /**
     * 左右切换
     *
     * @param index      当前窗口号
     * @param screenNum  窗口数量
     * @param direction  (0:左，1:右)
     * @param host
     * @param surfaceAll 预览窗口集合
     */
    public void leftRightScreen(int index, int screenNum, int direction, Host host, SurfaceView[] surfaceAll) {
        // Pages one host's channels across windows index to index + screenNum - 1. Left finds the
        // shown channel with the smallest iNum and collects online channels with realplay
        // authority backwards from the one before it, topping up forwards from it; right finds the
        // largest iNum, goes forwards and tops up backwards. Every window is then torn down and
        // the collected channels play in collection order from window index.
        L.i("");
        // 删除当前窗口以外摄像机信息和预览状态
        for (int i = 0; i < 16; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            L.i("playStatus.getIndex()=" + playStatus.getIndex() + " index=" + index + " screenNum=" + screenNum);
            if (playStatus.getIndex() >= index && playStatus.getIndex() < index + screenNum) {
                continue;
            }
            // Windows outside the page lose only their entry here; the teardown below stops their
            // streams.
            playStatusMap.remove(i);
        }

        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surfaceAll == null || surfaceAll.length < 1) {
            L.e("surface == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }

        // 左边
        if (direction == 0) {
            Channel channelNew = null;
            Channel firstChannel = null;
            List<Channel> defaultChannels = new ArrayList<Channel>();
            // Starting from the channel count with a > test finds the smallest iNum among shown
            // windows, ties going to the later window; that channel's list position (getIndex)
            // then drives the search.
            int minChannelNum = host.getiChannelCount();
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }

                int channelNum = playStatus.getChannel().getiNum();
                if (channelNum > minChannelNum) {
                    continue;
                }

                // 获取序号最小的通道
                firstChannel = playStatus.getChannel();
                minChannelNum = channelNum;
            }
            if (firstChannel != null) {
                // A first channel at list position 0 leaves nothing further left, so the
                // already-at-first message is shown and nothing changes.
                if (firstChannel.getIndex() <= 0) {
                    T.showToast(MfrmVideoPlayController.this, getResources().getString(R.string.device_movetofirst), 1000);
                    return;
                }
                // Backward collection puts the nearest channel first, so window index gets the
                // channel just before the old first. Example: positions 4 to 7 shown in four
                // windows, all online and authorized, gives windows 3, 2, 1, 0.
                for (int i = firstChannel.getIndex() - 1; i >= 0; i--) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    if (channel.getStatus() == 1 && channel.getRmtRealplayAuth() == 1) {
                        defaultChannels.add(channel);
                    }

                }

                if (defaultChannels.size() < screenNum) {
                    for (int i = firstChannel.getIndex(); i < channels.size(); i++) {
                        channelNew = channels.get(i);
                        if (channelNew == null) {
                            continue;
                        }
                        if (defaultChannels.size() >= screenNum) {
                            break;
                        }
                        if (channelNew.getStatus() == 1 && channelNew.getRmtRealplayAuth() == 1) {
                            defaultChannels.add(channelNew);
                        }
                    }

                }
            } else {
                // With no entry in range, the first screenNum online channels of the host are
                // used; this branch checks status only, not realplay authority.
                for (int i = 0; i < host.getChannels().size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    if (channel.getStatus() == 1) {
                        defaultChannels.add(channel);
                    }
                }
            }

            // 强制重置播放状态
            for (int i = 0; i < 16; i++) {
                // All 16 windows are torn down before the new channels play, so windows beyond the
                // collected list end up empty.
                onMoveUpDestroy(i, true);
            }

            for (int i = 0; i < defaultChannels.size(); i++) {
                Channel channelTem = defaultChannels.get(i);
                if (channelTem != null) {
                    // Channel i plays in window index + i on surfaceAll[i], so surfaceAll needs at
                    // least as many surfaces as collected channels.
                    onClickStartPlay(index + i, host, channelTem, surfaceAll[i], 1);
                }
            }


        } else if (direction == 1) {
            Channel channelNew = null;
            Channel lastChannel = null;
            List<Channel> defaultChannels = new ArrayList<Channel>();
            // Starting at 0 with a < test finds the largest iNum among shown windows, ties going
            // to the later window.
            int maxChannelNum = 0;
            // 取最大通道号窗口
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }

                int channelNum = playStatus.getChannel().getiNum();
                if (channelNum < maxChannelNum) {
                    continue;
                }

                // 获取序号为最大的通道
                lastChannel = playStatus.getChannel();
                maxChannelNum = channelNum;
            }

            // 取其右侧的通道排列
            if (lastChannel != null) {
                L.i("curRightChannel index=" + lastChannel.getIndex() + " iNum=" + lastChannel.getiNum());
                // At the last list position there is nothing to the right, so the already-at-last
                // message is shown and nothing changes.
                if (lastChannel.getIndex() >= channels.size() - 1) {
                    T.showToast(MfrmVideoPlayController.this, getResources().getString(R.string.device_movetolast), 1000);
                    return;
                }
                for (int i = lastChannel.getIndex() + 1; i < channels.size(); i++) {
                    channelNew = channels.get(i);
                    if (channelNew == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    if (channelNew.getStatus() == 1 && channelNew.getRmtRealplayAuth() == 1) {
                        defaultChannels.add(channelNew);
                    }
                }
                L.i("midChannel index=" + channelNew.getIndex() + " iNum=" + channelNew.getiNum());
                if (defaultChannels.size() < screenNum) {
                    for (int i = lastChannel.getIndex(); i >= 0; i--) {
                        Channel channelTem = channels.get(i);
                        if (channelTem == null) {
                            continue;
                        }
                        if (defaultChannels.size() >= screenNum) {
                            break;
                        }
                        if (channelTem.getStatus() == 1 && channelTem.getRmtRealplayAuth() == 1) {
                            defaultChannels.add(channelTem);
                        }
                    }

                }
            } else {
                // With no entry in range, the first screenNum online channels with realplay
                // authority are used.
                for (int i = 0; i < host.getChannels().size(); i++) {
                    channelNew = channels.get(i);
                    if (channelNew == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    if (channelNew.getStatus() == 1 && channelNew.getRmtRealplayAuth() == 1) {
                        defaultChannels.add(channelNew);
                    }
                    L.i("else midChannel index=" + channelNew.getIndex() + " iNum=" + channelNew.getiNum());
                }
            }

            // 强制重置播放状态
            for (int i = 0; i < 16; i++) {
                onMoveUpDestroy(i, true);
            }

            for (int i = 0; i < defaultChannels.size(); i++) {
                Channel channelTem = defaultChannels.get(i);
                if (channelTem != null) {
                    onClickStartPlay(index + i, host, channelTem, surfaceAll[i], 1);
                }
            }

        }

    }

    /**
     * Pages ptChannels across windows index to index + screenNum - 1, using each Channel's index
     * as its list position. Unlike leftRightScreen it applies no status or authority filter and
     * starts no stream directly: after tearing every window down it starts detail queries, and
     * MessageNotify logs on and plays each window when its reply arrives.
     */
    public void ptLeftRightScreen(int index, int screenNum, int direction, Host host, SurfaceView[] surfaceAll) {
        if (ptChannels == null || ptChannels.size() < 1) {
            L.e("ptChannels == null && ptChannels.size() < 1");
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }
        if (surfaceAll == null || surfaceAll.length < 1) {
            L.e("surface == null");
            return;
        }

        if (videoPlayView == null) {
            L.e("videoPlayView == null");
            return;
        }

        // 删除当前窗口以外摄像机信息和预览状态
        for (int i = 0; i < 16; i++) {
            // Windows outside the page lose their entry and their labels are cleared.
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            if (playStatus.getIndex() >= index && playStatus.getIndex() < index + screenNum) {
                continue;
            }
            playStatusMap.remove(i);
            videoPlayView.setPlayStatus(i, 0, "");
            videoPlayView.setPlayChannelText(i, "");
            videoPlayView.showFlow(i, "");

        }


        // 左边
        if (direction == 0) {
            Channel channelNew = null;
            Channel firstChannel = null;
            List<Channel> defaultChannels = new ArrayList<Channel>();
            // Starting from the list size with a > test, the smallest shown index wins, ties going
            // to the later window.
            int minIndex = ptChannels.size();
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }

                int channelIndex = playStatus.getChannel().getIndex();
                if (channelIndex > minIndex) {
                    continue;
                }

                // 获取序号最小的通道
                firstChannel = playStatus.getChannel();
                minIndex = channelIndex;
            }
            if (firstChannel != null) {
                if (firstChannel.getIndex() <= 0) {
                    T.showToast(MfrmVideoPlayController.this, getResources().getString(R.string.device_movetofirst), 1000);
                    return;
                }
                // Example: a list of 10 with four windows showing positions 4 to 7 gives 3, 2, 1,
                // 0 here, which the reverse below turns into 0, 1, 2, 3.
                for (int i = firstChannel.getIndex() - 1; i >= 0; i--) {
                    Channel channel = ptChannels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    defaultChannels.add(channel);
                }

                // When fewer than screenNum lie before the first, the list is topped up forwards
                // from the first shown position. Example: showing 1 to 4 in four windows gives 0
                // and then 1, 2, 3, which the reverse turns into 3, 2, 1, 0.
                if (defaultChannels.size() < screenNum) {
                    for (int i = firstChannel.getIndex(); i < ptChannels.size(); i++) {
                        channelNew = ptChannels.get(i);
                        if (channelNew == null) {
                            continue;
                        }
                        if (defaultChannels.size() >= screenNum) {
                            break;
                        }
                        defaultChannels.add(channelNew);
                    }

                }
            } else {
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel channel = ptChannels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    defaultChannels.add(channel);
                }
            }

            // 强制重置播放状态
            for (int i = 0; i < 16; i++) {
                onMoveUpDestroy(i, true);
            }

            // Reversal turns a purely backward list into ascending order; with a forward top-up
            // the order runs the other way, as in the example above.
            Collections.reverse(defaultChannels);

            user = PT_LoginUtils.getUserInfo(this);
            if (user == null) {
                return;
            }

            if (defaultChannels.size() < 1) {
                return;
            }
            // 提前关闭当前界面查询

            for (Integer key : queryDetailsFds.keySet()) {
                // Pending detail queries from the previous page are stopped and forgotten so their
                // replies cannot land in the new page's windows.
                PtChannelDetail queryDetailFd = queryDetailsFds.get(key);
                if (queryDetailFd.queryDetailFd != -1) {
                    BusinessController.getInstance().stopTask(queryDetailFd.queryDetailFd);
                }
            }
            queryDetailsFds.clear();


            // 全部切换
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                // The loop returns as soon as the list runs out, so windows past the collected
                // channels stay empty.
                if (defaultChannels.size() <= i) {
                    return;
                }
                Channel channel = defaultChannels.get(i);
                if (channel == null) {
                    continue;
                }
                // PT视频请求
                int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
                if (fd == -1) {
                    continue;
                }
                int ret = BusinessController.getInstance().startTask(fd);
                if (ret != 0) {
                    continue;
                }

                PtChannelDetail ptChannelDetail = new PtChannelDetail();
                ptChannelDetail.channel = channel;
                ptChannelDetail.queryDetailFd = fd;
                ptChannelDetail.screenIndex = index + i;
                // Window index + i is both the key and the window the reply fills in
                // MessageNotify.
                queryDetailsFds.put(index + i, ptChannelDetail);
                videoPlayView.setPlayStatus(index + i, 6, getResources().getString(R.string.device_videoplay_pt_search));

            }

        } else if (direction == 1) {
            Channel channelNew = null;
            Channel lastChannel = null;
            List<Channel> defaultChannels = new ArrayList<Channel>();
            int maxIndex = 0;
            // 取最大通道号窗口
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }

                int channelIndex = playStatus.getChannel().getIndex();
                if (channelIndex < maxIndex) {
                    continue;
                }

                // 获取序号为最大的通道
                lastChannel = playStatus.getChannel();
                maxIndex = channelIndex;
            }

            // 取其右侧的通道排列
            if (lastChannel != null) {
                // At the last position there is nothing to the right. Otherwise, for example, a
                // list of 6 with four windows showing 0 to 3 collects 4, 5 forwards and then 3, 2
                // backwards, so the windows query 4, 5, 3, 2 in that order, since this branch is
                // not reversed.
                if (lastChannel.getIndex() >= ptChannels.size() - 1) {
                    T.showToast(MfrmVideoPlayController.this, getResources().getString(R.string.device_movetolast), 1000);
                    return;
                }
                for (int i = lastChannel.getIndex() + 1; i < ptChannels.size(); i++) {
                    channelNew = ptChannels.get(i);
                    if (channelNew == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    defaultChannels.add(channelNew);
                }

                if (defaultChannels.size() < screenNum) {
                    for (int i = lastChannel.getIndex(); i >= 0; i--) {
                        Channel channelTem = ptChannels.get(i);
                        if (channelTem == null) {
                            continue;
                        }
                        if (defaultChannels.size() >= screenNum) {
                            break;
                        }
                        defaultChannels.add(channelTem);
                    }

                }
            } else {
                // With no entry in range, the first screenNum channels of the list are used.
                for (int i = 0; i < ptChannels.size(); i++) {
                    channelNew = ptChannels.get(i);
                    if (channelNew == null) {
                        continue;
                    }
                    if (defaultChannels.size() >= screenNum) {
                        break;
                    }
                    defaultChannels.add(channelNew);
                }
            }

            // 强制重置播放状态
            for (int i = 0; i < 16; i++) {
                onMoveUpDestroy(i, true);
            }

            user = PT_LoginUtils.getUserInfo(this);
            if (user == null) {
                return;
            }

            if (defaultChannels.size() < 1) {
                return;
            }
            // 提前关闭当前界面查询

            for (Integer key : queryDetailsFds.keySet()) {
                PtChannelDetail queryDetailFd = queryDetailsFds.get(key);
                if (queryDetailFd.queryDetailFd != -1) {
                    BusinessController.getInstance().stopTask(queryDetailFd.queryDetailFd);
                }
            }
            queryDetailsFds.clear();


            // 全部切换
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                if (defaultChannels.size() <= i) {
                    return;
                }
                Channel channel = defaultChannels.get(i);
                if (channel == null) {
                    continue;
                }
                // PT视频请求
                int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
                if (fd == -1) {
                    continue;
                }
                int ret = BusinessController.getInstance().startTask(fd);
                if (ret != 0) {
                    continue;
                }

                PtChannelDetail ptChannelDetail = new PtChannelDetail();
                ptChannelDetail.channel = channel;
                ptChannelDetail.queryDetailFd = fd;
                ptChannelDetail.screenIndex = index + i;
                queryDetailsFds.put(index + i, ptChannelDetail);
                videoPlayView.setPlayStatus(index + i, 6, getResources().getString(R.string.device_videoplay_pt_search));

            }

        }

    }

    /**
     * In portrait it requests landscape; if already landscape it only hides the right-hand panel.
     * Either way the sensor regains control two seconds later.
     */
    @Override
    public void onClickFullScreen() {
        if (ScreenUtils.getScreenWidth(MfrmVideoPlayController.this) < ScreenUtils.getScreenHeight(MfrmVideoPlayController.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayView.hideHorRightView();
        }
        changeOrientationSet();

    }

    @Override
    public void setIsOpenVideoParam(boolean isOpen) {
        isOpenVideoParam = isOpen;
    }

    @Override
    public void onClickGoBackMain() {
        finish();
    }

    /**
     * Needs the user's send-alarm permission, else it shows a refusal text and returns. The
     * alarm-type query goes out before the dialog is built. The dialog is shown before its content
     * view is set, its window clears FLAG_ALT_FOCUSABLE_IM so it can take keyboard input, and the
     * transparent background leaves only the custom layout visible. The list adapter is created
     * once and refilled with the current site.
     */
    @Override
    public void onClickPublishAlarm() {
        if (user != null && user.isSendAlarmAuth()) {
            getPublishAlarmType();
        } else {
            T.showShort(this, "您无此操作权限");
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_alarm_view, null);
        publishAlarmDialog = new AlertDialog.Builder(this).create();
        loadingYlProgress = (CircleProgressBarView) view.findViewById(R.id.loading_yl_progress);
        publishAlarmDialog.show();
        publishAlarmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        publishAlarmDialog.getWindow().setContentView(view);
        publishAlarmDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        publishAlarmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        publishAlarmDialog.setCanceledOnTouchOutside(true);
        ListView listView = (ListView) view.findViewById(R.id.publish_listview);
        TextView btnOk = (TextView) view.findViewById(R.id.publish_alarm);
        TextView alarmtypeTv = (TextView) view.findViewById(R.id.tv_alarmTypeinfo);
        ImageView close_publishAlarm = (ImageView) view.findViewById(R.id.img_close_pushalarm);
        selectAlarmTypeTv = alarmtypeTv;
        relativeLayout = (RelativeLayout) view.findViewById(R.id.publish_alarm_type);
        relativeLayoutArea = (RelativeLayout) view.findViewById(R.id.publish_alarm_middle_view);
        if (publishAlarmListViewAdapter == null) {
            publishAlarmListViewAdapter = new DialogPublishAlarmListViewAdapter(this);
        }
        listView.setAdapter(publishAlarmListViewAdapter);
        setGridviewAdapter(currWaterSite);
        // Each control gets its own listener instance; they share state through this activity's
        // fields.
        btnOk.setOnClickListener(new OnClickListener());
        alarmtypeTv.setOnClickListener(new OnClickListener());
        close_publishAlarm.setOnClickListener(new OnClickListener());
    }

    /**
     * Reconnect request from the view; the channel list is played by startPlayFavouriteGroup.
     */
    @Override
    public void onClickReconnectAllDevice(List<Channel> channels, int index, int screenNum, SurfaceView[] surfaces, int direction) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        startPlayFavouriteGroup(channels, index, screenNum, surfaces, direction);
    }

    @Override
    public void onClickCancelAlarm() {
        // Sends a clear-alarm request for the current site to the user's platform host and port;
        // siteIds is JSON array text with one id, so site "S1" gives [ "S1"]. The reply is handled
        // under CANCEL_ALARM in onSucceed.
        if (user == null) {
            return;
        }
        if (currWaterSite == null) {
            return;
        }
        Request<String> request = NoHttp.createStringRequest("http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterAlarm/clearAlarm");
        request.add("siteIds", "[ \"" + currWaterSite.getStrId() + "\"]");
        request.add("currentUserId", user.getUserId());
        queue.add(CANCEL_ALARM, request, this);
    }

    @Override
    public boolean checkPtzEnable(int index) {
        // PTZ is allowed only on a window flagged as playing.
        PlayStatus palyStatus = this.playStatusMap.get(Integer.valueOf(index));

        if ((palyStatus == null) || (!palyStatus.isPlay())) {
            T.showShort(this, getResources().getString(R.string.device_videoplay_nostartplay));
            return false;
        }
        return true;
    }

    @Override
    public void onClickSetSmartLine() {

        // Flips the one smart-line flag shared by all windows and applies it to the current
        // surface's SurfaceViewEx; the flag flips only when that surface exists, and notification
        // 40 reapplies it to later streams.
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }

        int playFd = getPlayFd(videoPlayView.getCurScreenIndex());
        if (playFd == -1) {
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            L.e("playFd == -1");
            return;
        }

        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoPlayView.getCurSurfaceView().getId());
        if (surfaceViewEx == null) {
            return;
        }

        isSmartLine = !isSmartLine;
        surfaceViewEx.setOpenSmartLine(isSmartLine);

        if (surfaceViewEx.isOpenSmartLine()) {
            T.showShort(this, R.string.device_smart_open_success);
        } else {
            T.showShort(this, R.string.device_smart_close_success);
        }

        videoPlayView.setSmartImgBtn(isSmartLine);


    }

    @Override
    public int getStreamType() {
        // Returns -1 when the current window has no entry or no live handle.
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            return -1;
        }

        if (getPlayFd(videoPlayView.getCurScreenIndex()) == -1) {
            L.e("playFd == -1");
            return -1;
        }

        return playStatus.getStreamType();
    }

    /**
     * Logs on and plays a given channel list, with direction selecting the layout. With 0, channel
     * i plays in window index + i on surfaces[i]. With 1, only the last channel of the list plays,
     * in window channel.getIndex() on surfaces[0], and the loop stops. Any other value plays each
     * channel whose index is below direction in the window and surface of its own index. A null
     * element or a failed logon ends the whole method.
     */
    private void startPlayFavouriteGroup(List<Channel> channels, int index, int screenNum, SurfaceView[] surfaces, int direction) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }

        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) == null) {
                return;
            }
            Host host = null;
            Channel channel = channels.get(i);
            if (direction == 0) {
                host = channels.get(i).getHost();
                int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
                if (logonFd == -1) {
                    L.e("fd == -1");
                    return;
                }
                fdMaps.put(channel, logonFd);
                onClickStartPlay(index + i, host, channels.get(i), surfaces[i], 1);
            }
            if (direction == 1) {
                Channel lastChannel = channels.get(channels.size() - 1);
                host = lastChannel.getHost();
                int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), lastChannel);
                if (logonFd == -1) {
                    L.e("fd == -1");
                    return;
                }
                fdMaps.put(lastChannel, logonFd);
                onClickStartPlay(lastChannel.getIndex(), host, lastChannel, surfaces[0], 1);
                break;
            } else {
                // For direction 0 this branch also runs, but it skips every channel whose index is
                // zero or more.
                Channel channelTem = channels.get(i);
                if (channelTem == null || channelTem.getIndex() >= direction) {
                    continue;
                }
                int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channelTem);
                if (logonFd == -1) {
                    L.e("fd == -1");
                    return;
                }
                fdMaps.put(channel, logonFd);
                onClickStartPlay(channels.get(i).getIndex(), channelTem.getHost(), channelTem, surfaces[channels.get(i).getIndex()], 1);
            }


        }
    }

    /**
     * 获取发布告警类型
     */
    private void getPublishAlarmType() {
        // Requests the alarm types from the user's platform host and port through the
        // NetWorkServer queue, tagged with cancelObject; the reply arrives under
        // PUBLISH_ALARM_TYPE.
        if (user == null) {
            return;
        }
        String publishAlarmTypeUrl = "http://" + user.getPtIp() + ":" + user.getPtPort()
                + "/Easy7/rest/linkAlarmType/getAlarmTypeInfo";
        Request<String> request = new StringRequest(publishAlarmTypeUrl);
        request.setCancelSign(cancelObject);
        NetWorkServer.getInstance().add(PUBLISH_ALARM_TYPE, request, this);
    }

    /**
     * 告警发布
     */
    private void publishAlarm() {
        // Posts an alarm for the sites in mapPoints, sent as a JSON array of ids, with the chosen
        // type's siteAlarmId as eventType and the current user id; the reply arrives under
        // PUBLISH_SITE_NAME. An out-of-range position sends nothing.
        if (user == null) {
            return;
        }
        if (publishAlarmTypeList == null || publishAlarmTypeList.size() <= position) {
            return;
        }
        Request<String> request = NoHttp.createStringRequest("http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterAlarm/publishAlarm", RequestMethod.POST);
        JSONArray array = new JSONArray();
        for (int i = 0; i < mapPoints.size(); i++) {
            array.put(mapPoints.get(i).getStrId());
        }
        request.add("siteIds", array.toString());
        request.add("eventType", publishAlarmTypeList.get(position).getSiteAlarmId());
        request.add("currentUserId", user.getUserId());
        request.add("eventSubs", "99");
        queue.add(PUBLISH_SITE_NAME, request, this);
    }

    /*
    退出全屏，切换回竖屏
     */
    @Override
    public void onClickExitFullScreen() {
        // Forces portrait, then hands orientation back to the sensor after two seconds.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        changeOrientationSet();
    }

    public void setGridviewAdapter(WaterSite publics) {
        // Replaces the dialog's site list with the single given site; publishAlarmListViewAdapter
        // must already exist, as onClickPublishAlarm ensures before calling.
        if (publics == null) {
            L.e("publics == null");
            return;
        }
        if (mapPoints.size() > 0){
            mapPoints.clear();
        }
        mapPoints.add(publics);
        publishAlarmListViewAdapter.updateList(mapPoints);
        publishAlarmListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 延时2秒后恢复为传感器控制屏幕方向
     */
    public void changeOrientationSet() {
        // A fixed orientation request would otherwise stay in force; two seconds after the latest
        // call the sensor takes over again. Each call cancels the pending task, so rapid calls
        // push the handover back.
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;

        }

        changeOrientationTimer = new Timer();
        changeOrientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 2 * 1000);
    }

    private void toggleFullscreen(boolean fullscreen) {
        // Sets or clears only the fullscreen bit, leaving the window's other flags as they are.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    // 更换屏幕
    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        // Swaps two windows' entries and rewrites each moved entry's index to its new key; the
        // surface stored in each entry is left unchanged. Example: window 0 playing and window 2
        // empty leaves key 2 holding the old entry with index 2 and key 0 empty. The bounds check
        // accepts MAX_VIDEO_SCREEN_NUM itself.
        if (srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM) {
            L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
        // 交换源窗口与目标窗口的播放状态
        PlayStatus srcPlayStatus;
        PlayStatus dstPlayStatus;

        srcPlayStatus = playStatusMap.get(srcIndex);
        dstPlayStatus = playStatusMap.get(dstIndex);

        // Both keys are emptied before either entry is put back, so a side whose partner had no
        // entry ends up empty instead of keeping its old entry.
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }
        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }

        if (srcPlayStatus != null) {
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }

        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }

    @Override
    public void onHorClickRemotePlay() {
        onClickRemotePlay();
    }

    /**
     * Reads the saved state from the private "LastHostStatus" preferences, returning
     * GET_LAST_HOST_STATUS_JSON when nothing was stored.
     */
    public static String getLastHostStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LastHostStatus", Context.MODE_PRIVATE);
        String lastHostStatus = sharedPreferences.getString("LastHostStatus", GET_LAST_HOST_STATUS_JSON);
        return lastHostStatus;
    }

    /**
     * Refuses null or empty text; commit writes synchronously before returning.
     */
    public static boolean setLastHostStatus(Context context, String lastHostStatusJSON) {
        if (lastHostStatusJSON == null || "".equals(lastHostStatusJSON)) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("LastHostStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LastHostStatus", lastHostStatusJSON);
        editor.commit();
        return true;
    }

    /**
     * 双击视频过程调用
     *
     * @param oldScreenNum 视频切换前主窗口
     * @param index        视频双击的窗口
     */
    @Override
    public void onDoubleClickScreenView(int oldScreenNum, int index) {
        // With oldScreenNum 1, every window except the double-clicked one is stopped with entries
        // kept, and the kept window restarts recording if flagged and reapplies its sound flag.
        // Otherwise windows 0 to oldScreenNum - 1 are brought to stream 1: a live window on a
        // non-zero stream is left alone, one on stream 0 is stopped, and every other window with
        // an entry is started on stream 1 with decode type 1.
        if (oldScreenNum == 1) {
            for (int i = 0; i < 16; i++) {
                PlayStatus palyStatus = playStatusMap.get(i);
                if (i == index || palyStatus == null) {
                    continue;
                }

                resetViewBtnStatus(i);

                sdkRealplayStop(palyStatus.getPlayFd());
                palyStatus.setPlayFd(-1);
                palyStatus.setPlay(false);
            }

            if (playStatusMap.get(index) != null) {
                // 原来是录像状态则重新开始录像
                if (playStatusMap.get(index).isRecordStatus()) {
                    onClickRecord(true, index);
                }

                // 获取声音。并设置状态
                onClickSound(playStatusMap.get(index).isOpenSound(), index);
            }

        } else {
            for (int i = 0; i < oldScreenNum; i++) {
                PlayStatus palyStatus = playStatusMap.get(i);
                if (palyStatus == null) {
                    continue;
                }
                if (palyStatus.getPlayFd() != -1) {
                    // 状态一致不做处理
                    if (palyStatus.getStreamType() != 0) {
                        continue;
                    } else {
                        resetViewBtnStatus(i);
                        sdkRealplayStop(palyStatus.getPlayFd());
                        palyStatus.setPlayFd(-1);
                        palyStatus.setPlay(false);
                    }
                }

                startPlay(palyStatus.getIndex(), palyStatus.getHost(), palyStatus.getChannel(), palyStatus.getSurface(), 1, 1);
            }
        }
    }

    @Override
    public void onClickSetDefinition(int index) {
        // Shows the stream selector with the window's current stream type; a window without an
        // entry shows nothing.
        PlayStatus playStatus = playStatusMap.get(index);

        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        videoPlayView.showStreamParam(playStatus.getStreamType());
    }

    /**
     * 消息内容获取
     */
    @Override
    public void MessageNotify(int fd, String buf, int len, int len1) {
        // Handles replies to asynchronous tasks by fd, tested in this order: video-parameter set,
        // video-parameter get, channel-detail queries, host-detail queries. An empty buffer is
        // ignored and JSON errors are only printed.
        if (buf == null || "".equals(buf)) {
            L.e("MessageNotify buf == null");
            return;
        }

        try {
            // Set reply: clears isParamSetting and reports success when ret is 0, failure
            // otherwise.
            if (videoParamSettingFd == fd) {
                isParamSetting = false;
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    T.showToast(MfrmVideoPlayController.this, this.getString(R.string.device_vodeoplay_videoparamset_success), 500);
                } else {
                    T.showToast(MfrmVideoPlayController.this, this.getString(R.string.device_vodeoplay_videoparamset_fail), 500);
                    L.e("videoParamSetting ret !=0");
                }
                return;
            }

            // Get reply: clears the in-progress flag; a content block whose four values are all
            // zero leaves the VideoParam at its defaults.
            if (videoParamGettingfd == fd) {
                getVideoParamFlag = false;
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    VideoParam param = new VideoParam();
                    JSONObject jsonObjectParam = jsonObject.getJSONObject("content");
                    if (jsonObjectParam == null) {
                        return;
                    }


                    if (jsonObjectParam.getInt("brightness") == 0 && jsonObjectParam.getInt("chroma") == 0
                            && jsonObjectParam.getInt("contrast") == 0 && jsonObjectParam.getInt("saturability") == 0) {

                    } else {
                        param.setiVideoBrightness(jsonObjectParam.getInt("brightness"));
                        param.setiVideoChroma(jsonObjectParam.getInt("chroma"));
                        param.setiVideoConrtas(jsonObjectParam.getInt("contrast"));
                        param.setiVideoSaturability(jsonObjectParam.getInt("saturability"));
                    }
                } else {
                    T.showShort(MfrmVideoPlayController.this, getResources().getString(R.string.device_vodeoplay_videoparamget_fail));
                    getVideoParamFlag = false;
                }
                return;
            }

            // Channel-detail reply for a window: a missing or non-zero ret abandons the whole
            // notification, including the host loop below; a handled entry stays in
            // queryDetailsFds until the next query round clears it.
            for (Integer key : queryDetailsFds.keySet()) {
                PtChannelDetail queryDetailFd = queryDetailsFds.get(key);
                if (queryDetailFd.queryDetailFd != fd) {
                    continue;
                }

                JSONObject jsonObject = new JSONObject(buf);
                if (!jsonObject.has("ret")) {
                    return;
                }
                int ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    return;
                }
                JSONObject contentJsonObject = jsonObject.getJSONObject("content");
                PT_DeviceDetails deviceDetails = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(contentJsonObject);
                Channel ptChannel = PT_LogonFormatUtils.formatDetailToChannel(this, deviceDetails);
                if (ptChannel == null) {
                    L.e("ptChannel==null");
                    continue;
                }
                //保证原来的channel索引不变
                ptChannel.setIndex(queryDetailFd.channel.getIndex());
                // The rebuilt channel replaces the old one at the same list position, which keeps
                // the paging code's index-as-position rule intact.
                ptChannels.set(ptChannel.getIndex(), ptChannel);
                // 自采点主机
                Host host = ptChannel.getHost();
                if (host == null) {
                    L.e("host == null");
                    continue;
                }
                // PT主机明细请求
                getHostDetails(host, key);

                // The window is torn down and logged on again with the rebuilt channel; a -1 logon
                // is still stored, so startPlay then shows the window offline.
                onMoveUpDestroy(key, true);

                int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), ptChannel);
                fdMaps.put(ptChannel, logonFd);


                // 根据屏幕宽高设置横竖屏界面
                if (ScreenUtils.getScreenWidth(MfrmVideoPlayController.this) < ScreenUtils.getScreenHeight(MfrmVideoPlayController.this)) {
                    toPort();
                } else {
                    toLand();
                }


                //恢复为传感器控制屏幕方向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                // Starts on stream 1 in the window the query was made for; only the first matching
                // query is handled per notification.
                onClickStartPlay(key, host, ptChannel, videoPlayView.getShowScreenSurfaceView(key), 1);
                return;
            }

            // 主机登录查询
            for (Integer key : queryHostDetailsFds.keySet()) {
                // Host-detail reply: copies the returned authority onto the Host that was queried;
                // bad replies skip to the next entry.
                PtHostDetail queryDetails = queryHostDetailsFds.get(key);
                if (queryDetails.queryHostDetailFd != fd) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (!jsonObject.has("ret")) {
                    continue;
                }
                int ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    continue;
                }
                JSONObject contentJsonObject = jsonObject.getJSONObject("content");
                PT_DeviceDetails deviceDetails = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(contentJsonObject);
                queryDetails.host.setAuthority(deviceDetails.getAuthority());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息设置通知
     */
    @Override
    public void MainNotifyFun(int fd, int nOperID, String szIP, int nPort, Object pArg) {

        // Reacts to SDK notifications by operation id, mapping fd back to a window through
        // getPlayStatus where needed; ids without a case are ignored.
        switch (nOperID) {
            case 40: {
                // 40: the window is flagged playing and given status 2; the current window opens
                // its sound, other windows only get the sound flag, so selecting them later turns
                // it on. The smart-line flag is reapplied to the current surface, which need not
                // be the window that just started.
                PlayStatus pPlayStatus = getPlayStatus(fd);
                if (pPlayStatus != null) {
                    pPlayStatus.setPlay(true);
                    videoPlayView.setPlayStatus(pPlayStatus.getIndex(), 2, "");
                    setFlowValue();

                    if (pPlayStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                        onClickSound(true, videoPlayView.getCurScreenIndex());
                    } else {
                        pPlayStatus.setOpenSound(true);
                    }

                    SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoPlayView.getCurSurfaceView().getId());

                    if (surfaceViewEx != null) {
                        surfaceViewEx.setOpenSmartLine(isSmartLine);
                    }
                    videoPlayView.setSmartImgBtn(true);
                }
            }
            break;
            case 14: {
                // 14 and 21 clear the playing flag and show the matching failure text in that
                // window.
                PlayStatus palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    palyStatus.setPlay(false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_play_video_failed));
                }
            }
            break;
            case 21: {
                PlayStatus palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    palyStatus.setPlay(false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_no_video_signal));
                }
            }
            break;
            case 22: {
                T.showShort(MfrmVideoPlayController.this, getResources().getString(R.string.device_remoteplay_connect_full));
            }
            break;
            case 18: {
                // 18: the talk start failed after the fact; startTalkFailed clears the talk state.
                T.showShort(MfrmVideoPlayController.this, getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
            }
            break;
            case 17: {
                // 17: calls sdkTalkControl on the active talk handle with arguments 1, 1.
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
            }
            break;
            case 44:
                // 存在更高级别用户操作云台时只提示一次，直到停止指令后复位
                if (!isHaveHigherLevelUser) {
                    T.showShort(MfrmVideoPlayController.this, getResources().getString(R.string.device_videoplay_ptz_lower));
                    isHaveHigherLevelUser = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs timer-posted work on the main thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_GET_FLOW) {
                for (Iterator<Integer> iterator = playStatusMap.keySet().iterator(); iterator.hasNext(); ) {
                    Integer key = iterator.next();
                    PlayStatus playStatus = playStatusMap.get(key);
                    if (playStatus == null) {
                        continue;
                    }
                    int playFd = playStatus.getPlayFd();
                    if (playFd == -1) {
                        continue;
                    }
                    // Flow per window: bytes per second divided by 1024 with integer division, so
                    // 153600 shows "150k/s"; a -1 reading is skipped.
                    int flow = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
                    if (flow == -1) {
                        continue;
                    }

                    videoPlayView.showFlow(playStatus.getIndex(), flow / 1024 + "k/s");
                }
            } else if (msg.what == HANDLE_OPEN_SOUND) {
                // arg1 carries the window index.
                onClickSound(true, msg.arg1);
            } else if (msg.what == HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL) {
                // Plays the first channel of priviewHost in window 0 after hiding the spinner; a
                // missing host or one without channels does nothing.
                videoPlayView.circleProgressBarView.hideProgressBar();
                if (priviewHost == null) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");
                    return;
                }
                if (priviewHost.getChannels().size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");
                    return;
                }

                Channel channel = priviewHost.getChannels().get(0);
                onClickStartPlay(0, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(0), 1);
            } else if (msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");

            } else if (msg.what == HANDLE_REST_CONNECT_PT_CHANNEL) {
                resetPtStartPlayAllVideo();
            }
        }
    }

    /**
     * 设置流量值
     */
    private void setFlowValue() {
        // Replaces the shared flow timer with one that fires at once and then every 2000 ms; each
        // tick only posts HANDLE_GET_FLOW, so the SDK reads and view updates run on the main
        // thread.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
            timerFlow = new Timer();
        } else {
            timerFlow = new Timer();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = HANDLE_GET_FLOW;
                handler.sendMessage(msg);
            }
        };

        timerFlow.schedule(task, 0, 2000);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onClickHardwareDecode(int index, SurfaceView surfaceView, boolean isClickHardDecode) {
        // Switches a window between hardware and software decoding by stopping its stream and
        // starting it again on the same stream type and logon; the new type is recorded only after
        // the restart call. Choosing the current type does nothing.
        int decodeType = isClickHardDecode ? SDKMacro.HARD_DECODER : SDKMacro.SOFT_DECODER;

        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        if (host == null) {
            return;
        }

        if (channel == null) {
            return;
        }

        if (decodeType != playStatus.getDecoderType()) {
            sdkRealplayStop(playStatus.getPlayFd());
            startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), playStatus.getStreamType(), decodeType);
            playStatus.setDecoderType(decodeType);
        }
    }


    @Override
    public void getVideoParam(int index) {
        // Requests a window channel's image settings asynchronously, one read at a time: an
        // earlier read handle is stopped first, the reply is handled in MessageNotify, and the
        // in-progress flag is cleared there or when the task fails to start.
        PlayStatus playStatus = playStatusMap.get(index);
        if (getVideoParamFlag) {
            return;
        }

        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }

        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (videoParamGettingfd != -1) {
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            videoParamGettingfd = -1;
        }

        VideoParam videoParam = new VideoParam();
        int logonFd = -1;

        if (playStatus.getHost() == null) {
            L.e("host == null");
            return;
        }

        // The logon handle comes from fdMaps for this window's channel.
        logonFd = fdMaps.get(playStatus.getChannel());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }

        // The SDK channel number is iNum + 1, as in every other SDK call here.
        videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 0x30, videoParam, messageCallBack);

        if (videoParamGettingfd == -1) {
            T.showLong(MfrmVideoPlayController.this, getString(R.string.device_vodeoplay_videoparamget_fail));
            return;
        }

        getVideoParamFlag = true;
        if (BusinessController.getInstance().startTask(videoParamGettingfd) != 0) {
            L.e("videoParamfd != 0");
            getVideoParamFlag = false;
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters from SDK notifications before any teardown, then tears down all 16 windows
        // (logging each channel off), cancels the timers, drops queued handler messages and
        // cancels and stops the request queue.
        super.onDestroy();

        BusinessController.getInstance().setMainNotifyListener(null);
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, true);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }

        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }

        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        queue.cancelBySign(cancelObject);
        queue.stop();
    }

    public void toLand() {
        // Landscape layout: closes the talk-type view, popup, publish dialog and PTZ panel and
        // makes the window fullscreen.
        videoPlayView.toLand();
        videoPlayView.hideTalkTypeView();
        videoPlayView.hidePopupWindow();
        if (publishAlarmDialog != null && publishAlarmDialog.isShowing()) {
            publishAlarmDialog.dismiss();
        }
        videoPlayView.closedPtz();
        toggleFullscreen(true);
        videoPlayView.setHorView();

    }

    public void toPort() {
        // Portrait layout: leaves fullscreen, hides the right-hand panel and resets the
        // video-parameter flag.
        videoPlayView.toPort();
        videoPlayView.hideTalkTypeView();
        isOpenVideoParam = false;
        toggleFullscreen(false);
        videoPlayView.hideHorRightView();
        videoPlayView.setNomalView();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Switches to the layout matching the new orientation.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toLand();
        } else {
            toPort();
        }

    }

    @Override
    public boolean keepOnLine(int index) {
        // True while the window has a live play handle.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        return true;
    }

    /**
     * 是否点击了遥控器
     */
    @Override
    public void setPTZIsOpen(boolean isOpen) {
        // Opening the PTZ panel starts a timer that frees one command slot after 100 ms and then
        // every 200 ms; closing it stops the timer, after which PTZControl passes only stop
        // commands once the last slot is used.
        if (isOpen) {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }

            tmrPTZInterval = new Timer();
            tmrPTZInterval.schedule(new TimerTask() {
                public void run() {
                    sendPtzCmd = true; // 允许发送PTZ指令
                }
            }, 100, 200);

        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }
    }

    @Override
    public void onClickShowCustomStreamView(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("playStatus == null");
            return;
        }
    }

    @Override
    public void onClickPTDeviceList() {
        // Shows the device popup with the channel list and window states and dims the activity to
        // 70 percent; onClickTimeDissmiss restores full opacity.
        if (ptChannels == null || ptChannels.size() <= 0) {
            return;
        }
        videoPlayView.showMoreDeviceListView(getWindow().getDecorView(), ptChannels, playStatusMap);
        setBackgroundAlpha(0.7f);
    }

    @Override
    public void onClickTimeDissmiss() {
        setBackgroundAlpha(1);
    }


    @Override
    public void onClickDeviceToPreview(Channel channel, final int index) {
        // 关闭当前选定摄像机
        onMoveUpDestroy(videoPlayView.getCurSelectScreenNum(), true);
        // The chosen channel always plays in window 0 through startVideoPlayFromMap, with logon
        // parameters from deviceDetails at the same index, even when another window was the one
        // selected and torn down.
        startVideoPlayFromMap(channel, index, deviceDetails.get(index));
        videoPlayView.refreshData(ptChannels, playStatusMap);
    }

    /**
     * 3D定位
     */
    @Override
    public void onClickSet3DPoint(int index, int surfaceW, int surfaceH, LocationPoint startPoint, LocationPoint endPoint) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }

        if (playStatus.getChannel() == null) {
            L.e("channel == null");
            return;
        }


        // Turns a dragged rectangle into a 3D-positioning command built from three direction codes
        // and two amounts scaled to 0..64. Worked example used below: a 1000 by 600 surface with a
        // drag from (100,100) to (300,200).
        int surface_Center_x = surfaceW / 2;
        int zoom_Or = 2;
        int surface_Center_y = surfaceH / 2;

        // Horizontal code is 0 for a rightward drag, else 1; the amount is the drag width scaled
        // to 64 per surface width, so 200 of 1000 gives 12.
        int right_Plate_Or = (endPoint.getXP() - startPoint.getXP()) > 0 ? 0 : 1;
        int right_Plate_Number = Math.abs((endPoint.getXP() - startPoint.getXP()) * 64 / surfaceW);


        // The up/down code and amount come from the x midpoint against the centre x, scaled to 64
        // per half width: midpoint 200 on a 1000-wide surface gives code 0 and 300 * 64 / 500 =
        // 38.
        int upDown_Plate_Or = (startPoint.getXP() + endPoint.getXP()) / 2 < surface_Center_x ? 0 : 1;
        int upDown_Plate_Number = Math.abs((surface_Center_x - (startPoint.getXP() + endPoint.getXP()) / 2) * 64 / surface_Center_x);


        // Zoom uses the y midpoint in the same way: midpoint 150 on a 600-high surface gives code
        // 0 and 150 * 64 / 300 = 32.
        int static_Zoom = (startPoint.getYP() + endPoint.getYP()) / 2 < surface_Center_y ? 0 : 1;
        int zoom_Number = Math.abs((surface_Center_y - (startPoint.getYP() + endPoint.getYP()) / 2) * 64 / surface_Center_y);

        // An amount of 0 turns its direction code into 2; zoom_Or starts at 2 and takes the
        // midpoint code only for a non-zero amount.
        if (right_Plate_Number == 0) {
            right_Plate_Or = 2;
        }

        if (upDown_Plate_Number == 0) {
            upDown_Plate_Or = 2;
            upDown_Plate_Number = 0;
        }

        if (zoom_Number == 0) {
            zoom_Number = 0;
        } else {
            zoom_Or = static_Zoom;
        }
        // param = up/down code << 16 + zoom code << 8 + horizontal code; speed = up/down amount <<
        // 24 + zoom amount << 16. For the example param is 0 and speed is 38 << 24 + 32 << 16 =
        // 639631360. While both points lie on the surface each amount is at most 64, so the shifts
        // fit in an int.
        int param = (upDown_Plate_Or << 16) + (zoom_Or << 8) + (right_Plate_Or);
        int speed = (upDown_Plate_Number << 24) + (zoom_Number << 16);
        // Subject to PTZControl's throttle, so it is sent only when a command slot is free.
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, SDKMacro.PTZ_CMD_3D, speed, param);

    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4 is the device picker: the picks arrive under "PT_Device" and setPtDeviceList
        // stores them with switch value 4, which the following onResume acts on; missing extras
        // are passed on as a null list.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            List<PT_Device> list = null;
            if (extras != null) {
                list = (List<PT_Device>) extras.getSerializable("PT_Device");
            }
            setPtDeviceList(4, list);
        }

    }

    @Override
    public void OnClickDisconnection() {
        // Alternates between disconnecting and reconnecting all windows.
        if (isDisconnection) {
            isDisconnection = false;

            // Disconnect: a copy of the windows is saved to BusinessControllerEx with the window
            // count before teardown, because onMoveUpDestroy removes entries and
            // resetViewBtnStatus clears record and sound flags on the live objects; the copy keeps
            // the state from before.
            Map<Integer, PlayStatus> newPlayStatusMap = clonePlayStatusMap(playStatusMap);
            int viewCount = videoPlayView.getScreenCount();
            saveAllViewChannels(newPlayStatusMap, viewCount);
            // The teardown loop reads indices from a fresh copy since it removes entries from
            // playStatusMap as it goes; in single-window mode only the selected window is torn
            // down.
            newPlayStatusMap = clonePlayStatusMap(playStatusMap);

            if (videoPlayView.getScreenCount() == 1) {
                onMoveUpDestroy(videoPlayView.getCurSelectScreenNum(), true);
            } else {
                for (int i = 0; i < viewCount; i++) {
                    PlayStatus newPlayStatus = newPlayStatusMap.get(i);
                    if (newPlayStatus == null) {
                        continue;
                    }
                    onMoveUpDestroy(newPlayStatus.getIndex(), true);
                }
            }
            videoPlayView.setDisConnectAndReconnectTxt(false);
            videoPlayView.closeDeleteChennalRL();
        } else {
            // Reconnect: works from the saved copy; once any stream has started in this activity
            // (isPlay) it goes straight to reConnectAllVideo, which reports an empty copy itself.
            isDisconnection = true;
            //请求预览策略
            Map<Integer, PlayStatus> newPlayStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();
            if (isPlay) {
                reConnectAllVideo(newPlayStatusMap, BusinessControllerEx.getInstance().getViewCount());
            } else {
                if (newPlayStatusMap == null || newPlayStatusMap.size() <= 0) {
                    T.showShort(this, R.string.no_device_video_can_play);
                } else {
                    reConnectAllVideo(newPlayStatusMap, BusinessControllerEx.getInstance().getViewCount());
                }
            }

        }

    }

    /**
     * Tears down every window, replaces playStatusMap with a copy of the saved map and points each
     * entry at the current surface of its window. Windows that were live when saved go to the
     * view's reconnectAllDevice with each channel's index set to its window index; if none were
     * live, every saved window with a channel is handed over instead.
     */
    private void reConnectAllVideo(Map<Integer, PlayStatus> newPlayStatusMap, int screenNum) {
        if (newPlayStatusMap == null || newPlayStatusMap.size() <= 0) {
            T.showShort(this, R.string.no_device_video_can_play);
            isDisconnection = true;
            return;
        }

        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, true);
        }

        // A copy, so the saved map stays unchanged for later reconnects.
        playStatusMap = clonePlayStatusMap(newPlayStatusMap);
        if (playStatusMap == null || playStatusMap.size() <= 0) {
            T.showShort(this, R.string.no_device_video_can_play);
            isDisconnection = false;
            return;
        }
        List<Channel> removeChannels = new ArrayList<>();
        List<Channel> deFaultChannels = new ArrayList<>();
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus newPlayStatus = playStatusMap.get(key);
            if (newPlayStatus == null) {
                continue;
            }

            newPlayStatus.setSurface(videoPlayView.getShowScreenSurfaceView(newPlayStatus.getIndex()));

            Channel reserChannel = newPlayStatus.getChannel();
            if (newPlayStatus.getPlayFd() != -1) {
                reserChannel.setIndex(newPlayStatus.getIndex());
                reserChannel.setSelect(true);
                removeChannels.add(reserChannel);
                // Saved handles are stale after the teardown, so they are reset to -1 and the
                // playing flag cleared.
                newPlayStatus.setPlayFd(-1);
                newPlayStatus.setPlay(false);
            }
        }

        // The view's reconnect text is set only when live windows were found.
        if (removeChannels.size() != 0) {
            videoPlayView.reconnectAllDevice(removeChannels, screenNum);
            videoPlayView.setDisConnectAndReconnectTxt(true);
            isDisconnection = true;
        } else {
            boolean isNeedpPreviewChannel = false;
            for (int i = 0; i < 16; i++) {
                PlayStatus deFaultStatus = playStatusMap.get(i);
                if (deFaultStatus == null) {
                    continue;
                }
                Channel deFaultChannel = deFaultStatus.getChannel();
                if (deFaultChannel == null) {
                    continue;
                }

                deFaultChannel.setIndex(deFaultStatus.getIndex());
                deFaultChannel.setSelect(true);
                deFaultChannels.add(deFaultChannel);
                isNeedpPreviewChannel = true;
            }

            if (isNeedpPreviewChannel) {
                videoPlayView.reconnectAllDevice(deFaultChannels, screenNum);
                isDisconnection = true;
            }
        }

    }

    public void onClickCloseRockerView() {
        videoPlayView.onClickClose();
    }

    /**
     * 关闭所有视频之前缓存原有通道
     */
    private void saveAllViewChannels(Map<Integer, PlayStatus> newPlayStatusMap, int oldScreenNum) {
        BusinessControllerEx.getInstance().setPlayStatusMap(newPlayStatusMap, oldScreenNum);
    }

    /**
     * Builds new PlayStatus objects field by field, so later changes to one map's flags or handles
     * do not show in the other; a null map gives an empty map and null entries are skipped.
     */
    private Map<Integer, PlayStatus> clonePlayStatusMap(Map<Integer, PlayStatus> oldPlayStatusMap) {
        Map<Integer, PlayStatus> newPlayStatusMap = new HashMap<Integer, PlayStatus>();
        if (oldPlayStatusMap == null) {
            return newPlayStatusMap;
        }

        for (Integer key : oldPlayStatusMap.keySet()) {
            int index = key;
            PlayStatus playStatus = oldPlayStatusMap.get(index);
            if (playStatus == null) {
                continue;
            }

            PlayStatus newPlayStatus = new PlayStatus();
            newPlayStatus.setOpenSound(playStatus.isOpenSound());
            newPlayStatus.setPtStorageType(playStatus.getPtStorageType());
            newPlayStatus.setPtGetRecTemplateFd(playStatus.getPtGetRecTemplateFd());
            newPlayStatus.setPtLogonFd(playStatus.getPtLogonFd());
            newPlayStatus.setPtLogonFd(playStatus.getPtLogonFd());

            newPlayStatus.setDecoderType(playStatus.getDecoderType());
            newPlayStatus.setGetHardPlayFileListfd(playStatus.getGetHardPlayFileListfd());
            newPlayStatus.setStopPlay(playStatus.getStopPlay());

            newPlayStatus.setPlayRate(playStatus.getPlayRate());
            newPlayStatus.setStreamType(playStatus.getStreamType());
            newPlayStatus.setTalk(playStatus.isTalk());
            newPlayStatus.setHost(playStatus.getHost());
            newPlayStatus.setChannel(playStatus.getChannel());
            newPlayStatus.setPlayFd(playStatus.getPlayFd());
            newPlayStatus.setPlay(playStatus.isPlay());
            newPlayStatus.setRecordStatus(playStatus.isRecordStatus());
            newPlayStatus.setIndex(playStatus.getIndex());
            newPlayStatus.setSurface(playStatus.getSurface());
            newPlayStatus.setAllHardPlayFiles(playStatus.getAllHardPlayFiles());
            newPlayStatus.setSearchFileTimeList(playStatus.getSearchFileTimeList());
            newPlayStatus.setFileStartTimeTem(playStatus.getFileStartTimeTem());
            newPlayStatus.setFileEndTimeTem(playStatus.getFileEndTimeTem());
            newPlayStatus.setCurrentPlayTime(playStatus.getCurrentPlayTime());
            newPlayStatusMap.put(index, newPlayStatus);
        }
        return newPlayStatusMap;
    }

    public void setPtDeviceList(int fromType, List<PT_Device> list) {
        // Applies the picker result to ptChannels and sets FROM_WHERE_SWITCH for onResume. No
        // devices sets selectDeviceNumber to 0, which onResume treats as nothing to do; several
        // devices replace the whole list; one device replaces the current window's channel in
        // place, or is appended when that window has no entry.
        FROM_WHERE_SWITCH = fromType;

        if (ptChannels == null) {
            ptChannels = new ArrayList<>();
        }

        if (list == null || list.size() <= 0) {
            selectDeviceNumber = 0;
            L.e("list == null");
            return;
        }

        selectDeviceNumber = list.size();
        if (selectDeviceNumber == 1) {


            // Example: ptChannels A, B, C with the current window playing B at position 1; picking
            // D gives A, D, C and selectDeviceIndex 1. The new Channel carries only caption, id
            // and index, and its host arrives with the detail query. If B is not found, the list
            // and selectDeviceIndex stay unchanged.
            if (playStatusMap.get(videoPlayView.getCurScreenIndex()) != null) {
                // 把当前窗口对应的通道替换为选中的设备
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel channelTem = ptChannels.get(i);
                    Channel channel = playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel();
                    if (channelTem.getStrId().equals(channel.getStrId()) && channelTem.getIndex() == channel.getIndex()) {
                        ptChannels.remove(i);
                        PT_Device pt_device = list.get(0);
                        Channel newChannel = new Channel();
                        newChannel.setStrCaption(pt_device.getCaption());
                        newChannel.setStrId(pt_device.getObjId());
                        newChannel.setIndex(i);
                        selectDeviceIndex = i;
                        ptChannels.add(selectDeviceIndex, newChannel);
                        break;
                    }
                }
            } else {
                PT_Device pt_device = list.get(0);
                Channel newChannel = new Channel();
                newChannel.setStrCaption(pt_device.getCaption());
                newChannel.setStrId(pt_device.getObjId());
                newChannel.setIndex(ptChannels.size());

                selectDeviceIndex = ptChannels.size();
                ptChannels.add(selectDeviceIndex, newChannel);
            }
        } else {
            ptChannels.clear();
            ptChannels = PT_LogonFormatUtils.formatDevices(list);
        }

    }

    /**
     * 通道明细查询任务
     */
    class PtChannelDetail {
        /**
         * Task handle, the window the reply fills and the channel queried; MessageNotify keeps
         * this channel's list index on the rebuilt channel.
         */
        public int queryDetailFd;
        public int screenIndex;
        public Channel channel;
    }

    /**
     * 主机明细查询任务
     */
    class PtHostDetail {
        /**
         * Host-detail task handle, -1 once stopped, and the Host that receives the reply's
         * authority.
         */
        public int queryHostDetailFd;
        public Host host;
    }

    private void resetStartPlayAllVideo() {
    }

    private void startPlayFromAlarmUI(int index) {
    }

    @Override
    public void onClickToShowImageView() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean getPTZAuth(int index) {
        // PTZ needs the window's channel to hold the control authority; an index outside 0 to 16
        // or a window without an entry returns false.
        if (this.playStatusMap == null) {
            return false;
        }

        if ((index < 0) || (index > 16)) return false;

        PlayStatus palyStatus = this.playStatusMap.get(Integer.valueOf(index));

        if (palyStatus == null) {
            return false;
        }

        Channel channel = palyStatus.getChannel();
        return PT_AuthUtils.isHaveAuthority(channel, PT_Values.PT_AUTHORITY_CONTROL);
    }

    public void startTalkSDK(int index, int talkType) {
        // Starts the one talk session on the window's logon handle. A handle above 0 counts as
        // success: audio switches to communication mode with the speaker on, IP cameras and talk
        // type 2 keep the video sound open, and other devices have it closed. On failure audio
        // returns to normal and the sound state from before the attempt (soundState) is restored.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(MfrmVideoPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }

        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        // The logon handle comes from fdMaps for this window's channel.
        int logonFd = fdMaps.get(playStatus.getChannel());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }

        talkFd = sdkStartTalk(logonFd, -1);
        soundState = isOpenSound;
        if (talkFd > 0) {
            L.e("talkFd > 0");
            AudioManager mAudioManage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManage.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManage.setSpeakerphoneOn(true);
            setTalkViewState(true);
            playStatus.setTalk(true);
            //本地对讲时关闭背景声音
            if (host.getiDevTypeId() == EnumUtil.DevType.IpCamera.getValue() || talkType == 2) {
                //如果在本地对讲或者前端设备时不做处理，记录init前声音状态
                soundState = isOpenSound;
                onClickSound(true, index);
                isOpenSound = true;
            } else {
                onClickSound(false, index);
                isOpenSound = false;
            }
        } else {
            AudioManager mAudioManage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManage.setMode(AudioManager.MODE_NORMAL);
            mAudioManage.setSpeakerphoneOn(false);
            onClickSound(soundState, index);
            isOpenSound = soundState;
            setTalkViewState(false);
            playStatus.setTalk(false);
        }
    }

    @Override
    public void onClickTalkType(int index, int talkType) {
        // Type 2 needs the channel's front-talk authority and type 1 its talk authority; other
        // types start without a check.
        PlayStatus playStatus = playStatusMap.get(index);
        Channel channel = playStatus.getChannel();
        if (talkType == 2) {
            if (channel.getRmtFrontTalkAuth() != 1) {
                T.showShort(MfrmVideoPlayController.this, R.string.device_not_support);
                return;
            }
        } else if (talkType == 1) {
            if (channel.getRmtTalkAuth() != 1) {
                T.showShort(MfrmVideoPlayController.this, R.string.device_not_support);
                return;
            }
        }
        startTalkSDK(index, talkType);
    }

}
