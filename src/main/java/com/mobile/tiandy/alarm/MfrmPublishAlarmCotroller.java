/*
 * Controller for a screen that publishes an alarm to a list of water sites, sends them a text
 * broadcast, or opens two-way talk with their cameras. On creation it reads the sites from the
 * intent and requests the alarm types, but only if the user may send alarms. It also requests each
 * site's camera list. Every HTTP reply comes back through onSucceed or onFailed and is routed by
 * its request code; the replies fill publishAlarmTypeList and deviceDetails. Talk turns
 * deviceDetails into channels, logs each channel in through PT_LogonController and starts SDK talk
 * on each login handle, keeping the handles in fdMaps and talkFdMaps; the SDK reports talk success
 * or failure through MainNotifyFun. All requests share cancelObject so onDestroy can cancel them,
 * and onPause and onDestroy stop any active talk.
 */
package com.mobile.tiandy.alarm;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.Channel;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.base.NetWorkServer;
import com.mobile.tiandy.controller.PT_LogonController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.CommomDialog;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_LogonFormatUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate for button clicks and as the response listener for both the NoHttp
 * queue and NetWorkServer.
 */
public class MfrmPublishAlarmCotroller extends BaseController implements MfrmPublishAlarmView.MfrmPublishAlarmViewDelegate, OnResponseListener {

    private MfrmPublishAlarmView mfrmPublishAlarmView;

    /**
     * Sites taken from the intent. Used to request camera lists, to build broadcast ids and to
     * turn site ids from a failed broadcast back into captions.
     */
    private List<WaterSite> list;
    /**
     * Request codes passed with each request so that onStart, onSucceed and onFailed can tell the
     * replies apart; they must stay distinct.
     */
    private final int PUBLISH_SITE_NAME = 11, PUBLISH_ALARM_TYPE = 10;
    private final int GET_CHANNEL_INFO = 13, PUBLISH_BROADCAST = 14;

    /**
     * NoHttp queue used for camera-list, publish and broadcast requests. Alarm types go through
     * NetWorkServer instead, and onDestroy cancels both by cancelObject.
     */
    private RequestQueue queue;
    /**
     * Logged-in user: supplies the platform ip and port for every URL and the send-alarm
     * permission. When it is null, no alarm types or camera lists are requested.
     */
    private PTUser user;
    /**
     * Filled by analyzePublishAlarmType, which clears it before each parse; onClickSelectAlarmType
     * hands it to the view.
     */
    private List<PublishAlarmType> publishAlarmTypeList;

    /**
     * Cancel sign set on every request, so onDestroy can drop all pending requests in one call per
     * queue.
     */
    private Object cancelObject = new Object();

    /**
     * Starts list as an empty list so that missing extras leave it empty rather than null. If
     * extras exist but have no "list" key, getSerializable yields null; onCreateFunc and
     * onClickTalk check for that.
     */
    @Override
    protected void getBundleData() {
        list = new ArrayList<>();
        Bundle data = this.getIntent().getExtras();
        if (data == null) {
            return;
        }
        list = (List<WaterSite>) data.getSerializable("list");
    }

    /**
     * Both result lists are created before any request is queued, so the response callbacks that
     * append to them always find them non-null.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_publish_controller);
        // On KitKat and later, content is laid out behind a fully transparent status bar that uses
        // light-mode (dark) icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(MfrmPublishAlarmCotroller.this, 0x00000000);
            StatusBarUtil.StatusBarLightMode(MfrmPublishAlarmCotroller.this);
        }
        // The window resizes when the soft keyboard opens instead of being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mfrmPublishAlarmView = (MfrmPublishAlarmView) findViewById(R.id.alarm_publish_view);
        mfrmPublishAlarmView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        user = PT_LoginUtils.getUserInfo(this);
        // Receives SDK events in MainNotifyFun. The listener is registered again in onResume and
        // cleared in onDestroy.
        BusinessController.getInstance().setMainNotifyListener(this);
        mfrmPublishAlarmView.reloadData(list);
        publishAlarmTypeList = new ArrayList<>();
        deviceDetails = new ArrayList<>();

        // The same send-alarm check also guards selecting and publishing an alarm type.
        if (user != null && user.isSendAlarmAuth()) {
            getPublishAlarmType();
        }

        //获取所有站点的通道信息
        if (list != null && list.size() > 0) {
            // One camera-list request is sent per site. Each reply is appended to deviceDetails,
            // with duplicates by camera id skipped, so three sites give three GET_CHANNEL_INFO
            // replies.
            for (WaterSite site : list) {
                if (site == null) {
                    continue;
                }
                getChannelItem(site.getStrId());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on each resume so talk events keep reaching this screen while it is in
        // front.
        BusinessController.getInstance().setMainNotifyListener(this);
    }

    /**
     * Sends the alarm-type query with code PUBLISH_ALARM_TYPE through NetWorkServer; the reply
     * body is parsed by analyzePublishAlarmType.
     */
    private void getPublishAlarmType() {
        if (user != null) {
            String URL = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/linkAlarmType/getAlarmTypeInfo";
            Request<String> request = new StringRequest(URL);
            request.setCancelSign(cancelObject);
            NetWorkServer.getInstance().add(PUBLISH_ALARM_TYPE, request, MfrmPublishAlarmCotroller.this);
        }
    }

    /**
     * Logs off every channel that has a stored login handle and empties both maps, so the next
     * onClickTalk finds no handle and logs each channel in again.
     */
    private void logoffAllDevice() {
        for (Channel channel : fdMaps.keySet()) {
            PT_LogonController.getInstance().logoffDeviceForVideo(getApplication(), channel);
        }
        talkFdMaps.clear();
        fdMaps.clear();
    }

    /**
     * Requests the cameras of one site. With a null user or an empty id it only logs and sends
     * nothing.
     */
    private void getChannelItem(final String channelId) {
        if (user == null) {
            L.e("null == ptUser");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            L.e("TextUtils.isEmpty(channelId)");
            return;
        }

        String URL = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterSite/listWaterCamera";
        Request<String> request = NoHttp.createStringRequest(URL);
        // The site id is sent as JSON-array text holding a single id, for example [ "s1"],
        // together with type 1.
        request.add("siteIds", "[ \"" + channelId + "\"]"+"\n");
        request.add("type", 1);
        request.setCancelSign(cancelObject);
        queue.add(GET_CHANNEL_INFO, request, MfrmPublishAlarmCotroller.this);
    }


    /**
     * Talk events from the SDK. On failure, the channel whose talk handle equals nHandle is
     * counted, stopped and removed; on success, talk is switched on for that handle through
     * sdkTalkControl.
     */
    @Override
    public void MainNotifyFun(int nHandle, int nErrorType, String AlarmInfo, int iCount,
                              Object obj) {
        switch (nErrorType) {
            case SDKMacro.CLIENT_EVENT_TALK_FAILED:
                // talk failed
                isTaklFail = true;
                // Breaks after the first match, so one failure event counts at most one channel.
                for (Channel channel : ptChannels) {
                    if (talkFdMaps.get(channel) != null) {
                        if (talkFdMaps.get(channel) == nHandle) {
                            talkFiledCount++;
                            sdkStopTalk(nHandle);
                            talkFdMaps.remove(channel);
                            break;
                        }
                    }
                }

                // Talk is shown as off only once every channel has failed. For example, with 3
                // channels, the view switches off and the toast appears when the third failure
                // arrives (talkFiledCount 3 == size 3).
                if (talkFiledCount == ptChannels.size()) {
                    mfrmPublishAlarmView.setTalkViewState(false);
                    T.showShort(MfrmPublishAlarmCotroller.this, R.string.device_videoplay_talk_failed);
                }
                break;
            case SDKMacro.CLIENT_EVENT_TALK_SUCCESS:
                // talk request
                BusinessController.getInstance().sdkTalkControl(nHandle, 1, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the selected site ids as a JSON array, for example sites s1 and s2 give ["s1","s2"],
     * with the type's siteAlarmId, the user id and eventSubs "99". The reply is handled by
     * analyzePublishAlarmResult.
     */
    private void publishAlarm(PublishAlarmType publishAlarmType, List<WaterSite> list) {
        // 站点id、预警事件类型、当前登录用户id
        String URL = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterAlarm/publishAlarm";
        Request<String> request = new StringRequest(URL);
        JSONArray siteIdArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            siteIdArray.put(list.get(i).getStrId());
        }
        request.add("siteIds", siteIdArray.toString());
        request.add("eventType", publishAlarmType.getSiteAlarmId());
        request.add("currentUserId", user.getUserId());
        request.add("eventSubs", "99");
        request.setCancelSign(cancelObject);
        queue.add(PUBLISH_SITE_NAME, request, MfrmPublishAlarmCotroller.this);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPublishAlarm(final PublishAlarmType publishAlarmType, final List<WaterSite> list) {
        if (user != null && user.isSendAlarmAuth()) {
            if (publishAlarmType == null) {
                T.showShort(getApplication(), this.getResources().getString(R.string.publish_alarm_choose_alarm));
                return;
            }

            CommomDialog dialog = new CommomDialog(MfrmPublishAlarmCotroller.this, R.style.dialog);
            dialog.show();
            dialog.setTitle(this.getResources().getString(R.string.sure_publish_alarm_dialog));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    publishAlarm(publishAlarmType, list);
                }
            });
        } else {
            T.showShort(getApplication(), "您无此操作权限");
        }
    }

    /**
     * Cameras collected from all camera-list replies, unique by id; the source for ptChannels.
     */
    private List<PT_DeviceDetails> deviceDetails;

    /**
     * Built once, on the first talk request that has cameras, and reused afterwards as long as it
     * is non-empty.
     */
    private List<Channel> ptChannels = null;

    /**
     * Channel to login handle from logonDeviceForVideo. A failed (negative) handle is also stored,
     * so later talk requests do not retry that login until logoffAllDevice clears the map.
     */
    private Map<Channel, Integer> fdMaps = new HashMap<>();
    /**
     * Channel to talk handle, only for channels whose talk started; a non-empty map is what
     * onPause, onDestroy and the tab switch treat as talk being active.
     */
    private Map<Channel, Integer> talkFdMaps = new HashMap<>();


    /**
     * Set by a talk-failure event; makes the next talk start log off all devices first so every
     * channel gets a fresh login.
     */
    private boolean isTaklFail;

    /**
     * With talk false, stops all talk and returns audio to normal. With talk true, logs in any
     * channel without a handle, starts talk on each one and counts failures.
     */
    @Override
    public void onClickTalk(boolean talk) {
        // Both checks show the same no-site toast: one for no sites, one for no cameras received
        // yet.
        if (this.list == null || this.list.size() == 0) {
            T.showShort(MfrmPublishAlarmCotroller.this, R.string.current_no_site);
            return;
        }

        if (this.deviceDetails == null || this.deviceDetails.size() == 0) {
            T.showShort(MfrmPublishAlarmCotroller.this, R.string.current_no_site);
            return;
        }

        if (this.ptChannels == null || ptChannels.size() == 0) {
            ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(this, this.deviceDetails);
        }


        if (!talk) {
            stopAllTalk();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            mfrmPublishAlarmView.setTalkViewState(false);
            return;
        }

        // Both counters are reset for each attempt, so failures from an earlier attempt are not
        // counted. Later failure events from the SDK keep adding to talkFiledCount.
        if (isTaklFail) {
            logoffAllDevice();
        }
        loginFiledCount = 0;
        talkFiledCount = 0;

        for (int i = 0; i < ptChannels.size(); i++) {
            if (fdMaps.get(ptChannels.get(i)) == null) {
                int res = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), ptChannels.get(i));
                fdMaps.remove(ptChannels.get(i));
                fdMaps.put(ptChannels.get(i), res);
            }

            if (fdMaps.get(ptChannels.get(i)) == null) {
                continue;
            }

            int logonFd = fdMaps.get(ptChannels.get(i));
            if (logonFd <= -1) {
                loginFiledCount++;
            }

            // Example: with 2 channels where the first login returns -1, loginFiledCount becomes 1
            // and sdkStartTalk(-1) returns -1, so talkFiledCount becomes 1. If the second channel
            // starts, 1 != 2 and talk is switched on.
            int talkFd = sdkStartTalk(logonFd);
            if (talkFd == -1) {
                talkFiledCount++;
                continue;
            }
            talkFdMaps.remove(ptChannels.get(i));
            talkFdMaps.put(ptChannels.get(i), talkFd);

        }

        // Talk is abandoned only when every channel failed either to log in or to start talk.
        if (talkFiledCount == ptChannels.size() || loginFiledCount == ptChannels.size()) {
            T.showShort(MfrmPublishAlarmCotroller.this, R.string.device_videoplay_talk_failed);
            mfrmPublishAlarmView.setTalkViewState(false);
            return;
        }
        // Communication mode with the speakerphone on, so the other side's audio plays aloud; the
        // talk-off branch reverses both settings.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        mfrmPublishAlarmView.setTalkViewState(true);
    }

    int talkFiledCount = 0;
    int loginFiledCount = 0;

    /**
     * Stops each talk handle and removes its entry even when stopping fails, so the map is always
     * empty afterwards. Any non-zero result produces one toast. Login handles in fdMaps are kept
     * for the next talk.
     */
    private void stopAllTalk() {
        boolean stoptalk = true;
        Iterator<Channel> iterator = talkFdMaps.keySet().iterator();
        while (iterator.hasNext()) {
            Channel ptChannel = iterator.next();
            int res = sdkStopTalk(talkFdMaps.get(ptChannel));
            if (res != 0) {
                stoptalk = false;
            }
            iterator.remove();
        }
        if (!stoptalk) {
            T.showShort(this, R.string.stop_talk_fail);
        }
    }

    private LogonParaMsInfo getLoginInfoForPlay(PT_DeviceDetails deviceDetails) {
        LogonParaMsInfo logonParaMsInfo = new LogonParaMsInfo();
        logonParaMsInfo.res_type = 1;
        logonParaMsInfo.client_sup_id = user.getCmsId();
        logonParaMsInfo.module_s = 1;
        logonParaMsInfo.dev_id = deviceDetails.getHost_Id();
        logonParaMsInfo.dev_sup_id = deviceDetails.getSub_Id();
        logonParaMsInfo.client_sup_ip = user.getPtIp();
        logonParaMsInfo.client_sup_port = user.getCmsPort();
        return logonParaMsInfo;
    }

    /**
     * 执行对讲.
     */
    private int sdkStartTalk(int logonFd) {
        // A -1 login handle returns -1 without calling the SDK. Otherwise the SDK's talk handle is
        // returned, and onClickTalk treats -1 as a failure.
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;// 1第一个声卡，
        talkInfo.m_blCapture = 1;// 录音
        talkInfo.m_blPlay = 1;// 是否放音
        return BusinessController.getInstance().sdkStartTalk(logonFd, talkInfo, 0, null);
    }

    private int sdkStopTalk(int talkFD) {
        // Returns -1 for a -1 handle without calling the SDK; stopAllTalk counts any non-zero
        // result as a failed stop.
        if (talkFD == -1) {
            L.e("talkFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkStopTalk(talkFD);
    }

    @Override
    public void onClickBroadcast(String broadcast) {
        if (broadcast.equals("")) {
            T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_broadcast_not_null));
            return;
        }
        String URL = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterSite/appLinkVoicePlay";
        Request<String> request = new StringRequest(URL);

        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            ids = ids + list.get(i).getStrId();
            if (i < list.size() - 1) {
                ids = ids + ",";
            }
        }
        request.add("ids", ids);
        request.add("text", broadcast);
        request.setCancelSign(cancelObject);
        queue.add(PUBLISH_BROADCAST, request, MfrmPublishAlarmCotroller.this);
    }

    @Override
    public void onClickSelectAlarmType() {
        // Only users with send-alarm permission see the type list, which is empty until the
        // alarm-type reply has been parsed.
        if (user != null && user.isSendAlarmAuth()) {
            mfrmPublishAlarmView.showAlarmTypeView(publishAlarmTypeList);
        } else {
            T.showShort(getApplication(), "您无此操作权限");
        }
    }

    @Override
    public void onClickSetTabVew(int pos) {
        if (pos == 1) {
            if (talkFdMaps.size() > 0) {
                onClickTalk(false);
            }
        }
    }

    /**
     * 分析预警类型返回的信息.
     */
    private void analyzePublishAlarmType(String recStr) {
        if (recStr == null) {
            return;
        }
        if (publishAlarmTypeList.size() > 0) {
            publishAlarmTypeList.clear();
        }
        try {
            JSONObject result = new JSONObject(recStr);

            if (result.has("ret")) {
                int ret = result.optInt("ret");
                if (ret == 0) {
                    JSONArray array = result.optJSONArray("content");
                    for (int i = 0; i < array.length(); i++) {
                        PublishAlarmType type = new PublishAlarmType();
                        type.setId(array.optJSONObject(i).optString("id"));
                        type.setDevAlarmId(array.optJSONObject(i).optInt("devAlarmId"));
                        type.setSiteAlarmCaption(array.optJSONObject(i).optString("siteAlarmCaption"));
                        type.setDevAlarmCaption(array.optJSONObject(i).optString("devAlarmCaption"));
                        type.setSiteAlarmId(array.optJSONObject(i).optInt("siteAlarmId"));
                        publishAlarmTypeList.add(type);
                    }
                } else {
                    T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_query_alarm_failed));
                }
            } else {
                T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_query_alarm_failed));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_query_alarm_failed));
        }
    }


    @Override
    public void onStart(int what) {
        mfrmPublishAlarmView.publishAlarmCircle.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case PUBLISH_ALARM_TYPE:
                analyzePublishAlarmType((String) response.get());
                break;
            case PUBLISH_SITE_NAME:
                analyzePublishAlarmResult((String) response.get());
                break;
            case PUBLISH_BROADCAST:
                analyzePublishBroadcastResult((String) response.get());
                break;
            case GET_CHANNEL_INFO:
                try {
                    JSONObject result = new JSONObject((String) response.get());
                    // Camera data is parsed only when ret is 0; any other reply shows the
                    // device-info failure toast.
                    if (result.has("ret")) {
                        int ret = result.getInt("ret");
                        if (ret == 0) {
                            checkChannelInfo(result);
                        } else {
                            T.showShort(MfrmPublishAlarmCotroller.this, this.getResources().getString(R.string.yl_get_device_info_failed));
                        }
                    } else {
                        T.showShort(MfrmPublishAlarmCotroller.this, this.getResources().getString(R.string.yl_get_device_info_failed));
                    }
                } catch (JSONException e) {
                    T.showShort(MfrmPublishAlarmCotroller.this, this.getResources().getString(R.string.yl_get_device_info_failed));
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //检查站点下面所有的摄像机的信息
    private void checkChannelInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            L.e("null == jsonObject");
            return;
        }

        if (!jsonObject.has("content")) {
            L.e("!result.has(content)");
            return;
        }
        JSONArray array = jsonObject.optJSONArray("content");

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject1 = array.optJSONObject(i);
            PT_DeviceDetails ptDeviceDetails = new PT_DeviceDetails();
            ptDeviceDetails.setCh(jsonObject1.optInt("ch"));
            ptDeviceDetails.setHost_Caption(jsonObject1.optString("hostCaption"));
            ptDeviceDetails.setHost_Id(jsonObject1.optString("hostId"));
            ptDeviceDetails.setComPort(jsonObject1.optInt("devMsPort"));
            ptDeviceDetails.setId(jsonObject1.optString("id"));
            ptDeviceDetails.setSub_Ip(jsonObject1.optString("devMsIp"));
            ptDeviceDetails.setSub_Id(jsonObject1.optString("devMsId"));
            ptDeviceDetails.setHost_ParentId(jsonObject1.optString("devMsId"));
            ptDeviceDetails.setSub_Port(jsonObject1.optInt("devMsPort"));
            ptDeviceDetails.setCaption(jsonObject1.optString("cameraCaption"));
            // A camera that belongs to several sites comes back in several replies and is added
            // only the first time.
            if (!isSame(ptDeviceDetails)) {
                deviceDetails.add(ptDeviceDetails);
            }
        }

    }

    /**
     * Linear scan comparing camera ids against the cameras collected so far.
     */
    private boolean isSame(PT_DeviceDetails deviceDetails1) {
        for (PT_DeviceDetails deviceDetails2 : deviceDetails) {
            if (deviceDetails1.getId().equals(deviceDetails2.getId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 分析发布预警返回的结果.
     */
    private void analyzePublishAlarmResult(String result) {
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_success));
                } else {
                    T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_failed));
                }
            } else {
                T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_failed));
        }


    }

    /**
     * 分析发布广播返回的结果.
     */
    private void analyzePublishBroadcastResult(String result) {
        if (result == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_broadcast_success));
                } else if (ret == -50005) {
                    JSONArray array = jsonObject.optJSONArray("content");
                    // An empty id array shows nothing at all.
                    if (array.length() <= 0) {
                        return;
                    }
                    String siteName = "";
                    for (int i = 0; i < array.length(); i++) {
                        for (WaterSite item : list) {
                            if (item.getStrId().equals(array.get(i))) {
                                siteName = siteName + item.getStrCaption();
                            }
                        }

                        if (i < array.length() - 1) {
                            siteName = siteName + "、";
                        }
                    }

                    CommomDialog dialog = new CommomDialog(MfrmPublishAlarmCotroller.this, R.style.dialog);
                    dialog.show();
                    dialog.setTitle(siteName + ", " + getResources().getString(R.string.publish_alarm_broadcast_failed));
                    dialog.setNegativeButtonShow(false);

                } else {
                    T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_broadcast_failed));
                }
            } else {
                T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_broadcast_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_broadcast_failed));
        }

    }


    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case PUBLISH_ALARM_TYPE:
                T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_query_alarm_failed));
                break;
            case PUBLISH_SITE_NAME:
                T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_failed));
                break;
            case PUBLISH_BROADCAST:
                T.showShort(MfrmPublishAlarmCotroller.this, getResources().getString(R.string.publish_alarm_broadcast_failed));
                break;
            case GET_CHANNEL_INFO:
                T.showShort(MfrmPublishAlarmCotroller.this, R.string.yl_get_device_info_failed);
                break;
            default:
                break;

        }

    }

    @Override
    public void onFinish(int what) {
        mfrmPublishAlarmView.publishAlarmCircle.hideProgressBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (talkFdMaps.size() > 0) {
            onClickTalk(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusinessController.getInstance().setMainNotifyListener(null);
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        queue.cancelBySign(cancelObject);
        queue.stop();
        if (talkFdMaps.size() > 0) {
            onClickTalk(false);
        }
        fdMaps.clear();
        talkFdMaps.clear();
        if (ptChannels == null || ptChannels.size() == 0) {
            return;
        }
        for (int i = 0; i < ptChannels.size(); i++) {
            PT_LogonController.getInstance().logoffDeviceForVideo(getApplication(), ptChannels.get(i));
        }
    }

    @Override
    public void MessageNotify(int nMsgCmd, String notifyPara, int nPara1, int nPara2) {

    }
}
