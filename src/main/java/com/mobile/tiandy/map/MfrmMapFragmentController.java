/*
 * Drives the map tab: on resume or when shown again it fetches a system setting and uses its
 * area_map value to query site points. It draws those points on the map view and then polls every
 * site's alarm state on a timer, so that alarmed points flash. All server calls go through one
 * NoHttp queue, each tagged with a what code, and onSucceed and onFailed switch on that code to
 * either continue the chain or show an error toast. mapPoints holds the drawn sites and
 * tempWaterSites the current alarm list; checkSiteAlarmFlash matches the two by string id, and
 * updateAlarmSite lets pushed alarms join the polled ones. The poll timer stops whenever the
 * fragment is hidden, paused or destroyed.
 */
package com.mobile.tiandy.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.tiandy.base.BaseFragmentController;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.SiteFlow;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.report.EventReportController;
import com.mobile.tiandy.report.EventReportListController;
import com.mobile.tiandy.site.MfrmSiteInfoViewController;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the map view's delegate for taps and menu actions, and as the single response listener
 * for all four request codes.
 */
public class MfrmMapFragmentController extends BaseFragmentController
        implements MfrmMapFragmentView.MfrmMapViewDelegate, OnResponseListener<String> {
    /**
     * Found in onCreateViewFunc; used for the progress bar, popup closing, point drawing and alarm
     * flashing.
     */
    private MfrmMapFragmentView mfrmMfrmMapFragmentView;
    /**
     * Site chosen by the last marker tap; it goes to the site info screen both from onMarkerClick
     * and from the channel response.
     */
    private WaterSite currWaterSite;
    /**
     * Last alarm given to updateAlarmSite, stored even when it is null or has an empty object id.
     */
    private Alarm alarm;
    /**
     * Alarm entries for the flashing overlay. They are rebuilt from scratch on every successful
     * alarm poll and then appended to by updateAlarmSite. The list stays null until the first poll
     * succeeds with content.
     */
    List<WaterSite> tempWaterSites;

    /**
     * Sites drawn on the map; null until the point query succeeds, and checkSiteAlarmFlash does
     * nothing while it is null.
     */
    private List<WaterSite> mapPoints = null;
    private RequestQueue queue;
    /**
     * Logged-in user whose host, port and user id build every request URL; a null user makes
     * getSystemInfoBySystemId return before the chain starts.
     */
    private PTUser ptUser;

    /**
     * Camera channels from the last channel response, cleared and refilled by checkChannelInfo and
     * sent to the site info screen.
     */
    private List<PT_DeviceDetails> channelsDetailsWaitForPlay;
    /**
     * Poll timer; at most one is kept, because getAllAlarm cancels the old one before making a new
     * one.
     */
    private java.util.Timer getAllAlarmTimer;

    /**
     * Request codes passed to queue.add and handed back to onStart, onSucceed, onFailed and
     * onFinish to tell responses apart.
     */
    private final int GET_SYSTEM_INFO = 10;
    private final int QUERY_OBJ = 11;
    private final int GET_ALARM_FLASH =12;
    private final int GET_CHANNEL_INFO = 13;
    //轮询20s间隔
    private final int GET_ALL_ALARM_TIMES = 20000;
    /**
     * Inflates the layout and wires the delegate, channel list, queue and user; the queue must
     * exist before onResume starts the request chain.
     */
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_controller, null);

        mfrmMfrmMapFragmentView = (MfrmMapFragmentView) view.findViewById(R.id.fragment_map);
        mfrmMfrmMapFragmentView.setDelegate(this);
        channelsDetailsWaitForPlay = new ArrayList<PT_DeviceDetails>();
        queue = NoHttp.newRequestQueue();
        ptUser=PT_LoginUtils.getUserInfo(getActivity());
        return view;
    }

    /**
     * First step of the chain: asks for the system setting stored under systemId sl_map_info,
     * whose success branch in onSucceed starts the point query.
     */
    private void getSystemInfoBySystemId(){
        if(ptUser==null){
            return;
        }
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() +
                "/Easy7/rest/systemInfo/getSystemInfo";
        Request<String> mRequest = NoHttp.createStringRequest(url);
        mRequest.add("systemId","sl_map_info");
        queue.add(GET_SYSTEM_INFO, mRequest, MfrmMapFragmentController.this);
    }

    /**
     * Reruns the whole chain each time the fragment resumes, so points and alarms are reloaded
     * after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSystemInfoBySystemId();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Finds the tapped site by comparing the marker id with each point's string id, then opens the
     * site info screen with fromType 1. A blank marker id or no loaded points ends the call. So
     * does any point before the match whose id is empty, because the loop returns there instead of
     * skipping it.
     */
    @Override
    public void onMarkerClick(String markerId) {
        if(null == markerId || "".equals(markerId)){
            L.e("markerId == null");
            return;
        }

        if (null == mapPoints || mapPoints.size() <= 0) {
            L.e("null == mapPoints || mapPoints.size() <= 0");
            return;
        }

        for (WaterSite mapPoint : mapPoints) {
            if (null == mapPoint.getStrId()
                    || "".equals(mapPoint.getStrId())) {
                L.e("null == mapPoint.getDevId() || \"\".equals(mapPoint.getDevId())");
                return;
            }

            if (markerId.equals(mapPoint.getStrId())) {
                currWaterSite = mapPoint;
                break;
            }
        }
        Intent intent = new Intent(getActivity(), MfrmSiteInfoViewController.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("mapPoints", currWaterSite);
        mBundle.putInt("fromType",1);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Lists the cameras of one site. A null user or blank site id returns without a request;
     * otherwise the response goes to the GET_CHANNEL_INFO branch of onSucceed.
     */
    private void getChannelItem(String siteId)
    {
        if (ptUser == null) {
            L.e("null == ptUser");
            return;
        }

        if(null == siteId || "".equals(siteId)){
            L.e("null == channelId || \"\".equals(channelId)");
            return;
        }

        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() +
                "/Easy7/rest/waterSite/listWaterCamera";
        Request<String> mRequest = NoHttp.createStringRequest(url);
        // siteIds is sent as one-element JSON array text: for a site id S1 the value is [ "S1"]
        // followed by a newline.
        mRequest.add("siteIds","[ \""+siteId+"\"]\n");
        mRequest.add("type",1);
        queue.add(GET_CHANNEL_INFO, mRequest, MfrmMapFragmentController.this);
    }

    @Override
    public void getPointDataList(LatLng latLng) {

    }

    @Override
    public void onClickDeviceList() {

    }

    /**
     * 查看上报记录
     */
    @Override
    public void gotoReportList() {
        // Opens the report list with fromType 2, then closes the map popup.
        Intent intent = new Intent(getActivity(), EventReportListController.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("fromType",2);
        intent.putExtras(mBundle);
        startActivity(intent);
        mfrmMfrmMapFragmentView.closePopupWin();
    }

    /**
     * 添加上报记录
     */
    @Override
    public void gotoAddReport() {
        // Same pattern as gotoReportList, but opens the new report screen with fromType 1.
        Intent intent = new Intent(getActivity(), EventReportController.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("fromType",1);
        intent.putExtras(mBundle);
        startActivity(intent);
        mfrmMfrmMapFragmentView.closePopupWin();
    }


    /**
     * Shows the spinner for every request except the periodic alarm poll, so the 20 s timer ticks
     * run without a progress bar.
     */
    @Override
    public void onStart(int what) {
        if(GET_ALARM_FLASH != what) {
            mfrmMfrmMapFragmentView.loadingYlProgress.showProgressBar();
        }
    }

    /**
     * Handles a finished HTTP exchange. If NoHttp marks the response as not succeeded, the
     * matching failure toast is shown. Otherwise the body is parsed as JSON and the what code
     * picks the step: system info leads to the point query, points lead to the alarm poll, alarms
     * update the flashing, and channels open the site info screen. Each step requires ret to be
     * present and equal to 0.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {

        if (!response.isSucceed()) {
            switch (what) {
                case GET_SYSTEM_INFO:
                    // Toasts need an attached activity, so a response arriving after detach is
                    // dropped here.
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.get_system_info_failed);
                    break;
                case QUERY_OBJ:
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.yl_get_point_info_failed);
                    break;
                case GET_CHANNEL_INFO:
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.yl_get_device_info_failed);
                    break;
                case GET_ALARM_FLASH:
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.get_alarm_site_failed);
                default:
                    break;
            }
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.get().toString());

            switch (what) {
                case GET_SYSTEM_INFO:
                    if (jsonObject.has("ret") && 0 == jsonObject.optInt("ret")) {
                        // sParam is itself JSON text, and its area_map value becomes the gisId of
                        // the point query; a missing sParam gives an empty string and a failure
                        // toast.
                        String sParam = jsonObject.optJSONObject("content").optString("sParam");
                        if(!sParam.equals("") && !sParam.isEmpty()){
                            JSONObject jsonObject1 = new JSONObject(sParam);
                            queryObjByExent(jsonObject1.optString("area_map"));
                        }else {
                            T.showShort(getActivity(), getResources().getString(R.string.get_system_info_failed));
                            return;
                        }
                    } else {
                        mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                        T.showShort(getActivity(), getResources().getString(R.string.get_system_info_failed));
                    }
                break;
                //TODO 点位信息
                case QUERY_OBJ:
                    // Keeps the spinner up, because onFinish does not hide it for QUERY_OBJ. It is
                    // hidden on failure below or when the first alarm poll finishes.
                    mfrmMfrmMapFragmentView.loadingYlProgress.showProgressBar();
                    if (jsonObject.has("ret") && 0 == jsonObject.optInt("ret")) {
                        if (jsonObject.has("content")) {
                            // A ret of 0 without content keeps the previous mapPoints but still
                            // starts polling.
                            mapPoints = analysisMapPointInfo(
                                    jsonObject.getJSONArray("content"));
                            mfrmMfrmMapFragmentView.showMapPoints(mapPoints);
                        }
                        // Polling starts only after points are known, so that checkSiteAlarmFlash
                        // can match alarms against mapPoints.
                        getAllAlarm();
                    } else {
                        mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                        T.showShort(getActivity(), getResources().getString(R.string.yl_get_point_info_failed));
                    }
                    break;
                case GET_ALARM_FLASH:
                    if (jsonObject.has("ret") && 0 == jsonObject.optInt("ret")) {
                        if (jsonObject.has("content")) {
                            JSONArray contentArray = jsonObject.getJSONArray("content");
                            List<SiteFlow> siteFlows = new ArrayList<>();
                            // Replaced on each poll, so entries added by updateAlarmSite last only
                            // until the next poll result arrives.
                            tempWaterSites = new ArrayList<>();
                            for (int i = 0; i < contentArray.length(); i++) {
                                JSONObject siteJSONObject = contentArray.optJSONObject(i);
                                SiteFlow siteFlow = new SiteFlow();
                                siteFlow.setFlow(siteJSONObject.optInt("flow"));
                                siteFlow.setSiteid(siteJSONObject.optString("stcd"));
                                siteFlow.setSiteEventTypes(siteJSONObject.optJSONArray("siteEventTypes"));
                                siteFlows.add(siteFlow);
                                // Only sites with at least one event type become alarm entries.
                                // Their types are joined with commas and no trailing comma, so
                                // types a, b, c give the text a,b,c.
                                if (siteJSONObject.optJSONArray("siteEventTypes").length() > 0) {
                                    WaterSite tempSite = new WaterSite();
                                    tempSite.setStrId(siteJSONObject.optString("stcd"));
                                    tempSite.setPushAlarm(false);
                                    String alarmType = "";
                                    for (int j = 0; j < siteFlow.getSiteEventTypes().length(); j++) {
                                        if (j == siteFlow.getSiteEventTypes().length() - 1) {
                                            alarmType = alarmType + siteFlow.getSiteEventTypes().optString(j);
                                        } else {
                                            alarmType = alarmType + siteFlow.getSiteEventTypes().optString(j) + ",";
                                        }
                                    }
                                    tempSite.setAlarmType(alarmType);
                                    tempWaterSites.add(tempSite);


                                }
                            }
                            // Runs even when no site has alarms: an empty list clears every
                            // point's alarm type and hands the view an empty flashing set.
                            checkSiteAlarmFlash(tempWaterSites);
                        }

                    } else {
                        mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                        T.showShort(getActivity(), getResources().getString(R.string.get_alarm_site_failed));
                    }
                    break;
                case GET_CHANNEL_INFO:
                    // Re-parses the same body as jsonObject; checkChannelInfo returns 0 only when
                    // a content key is present.
                    JSONObject result = new JSONObject(response.get());
                    if (result.has("ret") && result.getInt("ret") == 0) {
                        if(checkChannelInfo(result) == 0){
                            Intent intent = new Intent(getActivity(), MfrmSiteInfoViewController.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("mapPoints", currWaterSite);
                            mBundle.putSerializable("deviceDetails", (Serializable) channelsDetailsWaitForPlay);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }
                    } else {
                        mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                        T.showShort(getActivity(), getResources().getString(R.string.yl_get_device_info_failed));
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A malformed body only hides the spinner and logs the stack trace; no toast is shown.
            mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * 获取所有告警
     */
    private void getAllAlarm() {
        // Cancelling and dropping the old timer first keeps a single poll loop when the chain
        // reruns on resume or unhide.
        if (getAllAlarmTimer != null) {
            getAllAlarmTimer.cancel();
            getAllAlarmTimer = null;
        }
        getAllAlarmTimer = new java.util.Timer();
        // The task runs on the Timer's background thread and only enqueues the request; the reply
        // comes back through the listener.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getAllAlarmToFlash();
            }
        };
        // With delay 0 and period GET_ALL_ALARM_TIMES, the first poll goes out at once and then
        // one every 20000 ms until the timer is cancelled.
        getAllAlarmTimer.schedule(timerTask, 0, GET_ALL_ALARM_TIMES);
    }

    /**
     * Merges one pushed alarm into the flashing set. If its object id already appears in
     * tempWaterSites, nothing changes. Otherwise an entry with pushAlarm true and the alarm's log
     * type caption is added, and the map is re-marked.
     */
    public void updateAlarmSite(Alarm alarm) {
        this.alarm = alarm;
        if(alarm == null || alarm.getObjId().isEmpty())
        {
            return;
        }
        boolean isExist = false;
        for(WaterSite waterSite:tempWaterSites){
            if(waterSite.getStrId().equals(alarm.getObjId()))
            {
                isExist = true;
                break;
            }
        }
        if(!isExist){
            WaterSite tempSite = new WaterSite();
            tempSite.setStrId(alarm.getObjId());
            tempSite.setAlarmType(alarm.getLogTypeCaption());
            tempSite.setPushAlarm(true);
            tempWaterSites.add(tempSite);
            checkSiteAlarmFlash(tempWaterSites);
        }
    }

    /**
     * Matches alarm entries to drawn points by string id. Each point first loses its alarm type,
     * then takes the type and push flag of an entry with its id. Matched points are collected and
     * passed to the view to flash.
     */
    private void checkSiteAlarmFlash(List<WaterSite> waterSites)
    {
        if(waterSites == null || mapPoints == null)
        {
            return;
        }

        List<WaterSite> alarmSites = new ArrayList<>();
        //循环查找告警点位置
        for(int i=0;i< mapPoints.size();i++)
        {
            // Resetting here means a point missing from the new list stops flashing.
            mapPoints.get(i).setAlarmType(null);
            for(WaterSite waterSite : waterSites)
            {
                if(waterSite.getStrId().equals(mapPoints.get(i).getStrId()))
                {
                    mapPoints.get(i).setAlarmType(waterSite.getAlarmType());
                    mapPoints.get(i).setPushAlarm(waterSite.isPushAlarm());
                    alarmSites.add(mapPoints.get(i));
                }else
                {
                    mapPoints.get(i).setPushAlarm(false);
                }
            }
        }
        mfrmMfrmMapFragmentView.showSiteAlarmFlash(alarmSites);
    }


    /**
     * Stops polling when the tab is hidden and restarts the whole chain from system info when it
     * is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getAllAlarmTimer != null) {
                getAllAlarmTimer.cancel();
                getAllAlarmTimer = null;
            }
        } else {
            getSystemInfoBySystemId();
        }
    }

    /**
     * Transport errors get a generic network, timeout or unknown host message whatever the
     * request; any other exception falls through to the per-request message. The spinner is hidden
     * in every case.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

        Exception exception = response.getException();
        mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
        if (exception instanceof NetworkError) {// 请检查网络。
            T.showShort(context, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException || exception instanceof TimeoutError) {// 请求超时，网络慢，或者Server
            // 挂了。
            T.showShort(context, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到主机，这里一般是URL写错了，或者域名解析错误。
            T.showShort(context, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {// 连接异常
            T.showShort(context, R.string.network_error);
        } else {
            switch (what) {
                case GET_SYSTEM_INFO:
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.get_system_info_failed);
                    break;
                case QUERY_OBJ:
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.yl_get_point_info_failed);
                    break;
                case GET_ALARM_FLASH:
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.get_alarm_site_failed);
                    break;
                case GET_CHANNEL_INFO:
                    if (null == getActivity()) {
                        return;
                    }
                    mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
                    T.showShort(getActivity(), R.string.yl_get_device_info_failed);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Only the alarm and channel requests hide the spinner on finish. System info and point
        // requests leave it up, so it spans the chain until the first alarm poll ends.
        if(what == GET_ALARM_FLASH || what == GET_CHANNEL_INFO) {
            mfrmMfrmMapFragmentView.loadingYlProgress.hideProgressBar();
        }
    }

    /**
     * Polling stops on pause; onResume restarts it through the chain.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getAllAlarmTimer != null) {
            getAllAlarmTimer.cancel();
            getAllAlarmTimer = null;
        }
    }

    /**
     * The timer is cancelled first so no tick enqueues onto a queue that is about to stop; then
     * the view is destroyed, pending requests are cancelled and the queue is stopped.
     */
    @Override
    public void onDestroy() {
        if (getAllAlarmTimer != null) {
            getAllAlarmTimer.cancel();
            getAllAlarmTimer = null;
        }
        super.onDestroy();
        mfrmMfrmMapFragmentView.onDestroy();
        queue.cancelAll();
        queue.stop();
    }


    /**
     * Turns the channel response's content array into PT_DeviceDetails entries in
     * channelsDetailsWaitForPlay and returns 0. It returns -1 without touching the list when the
     * object is null or has no content. The list is cleared first, so it holds only this response.
     */
    private int checkChannelInfo(JSONObject jsonObject) {
        if(null == jsonObject){
            L.e("null == jsonObject");
            return -1;
        }

        if(!jsonObject.has("content")){
            L.e("!result.has(content)");
            return -1;
        }

        channelsDetailsWaitForPlay.clear();

        JSONArray jsonArray=jsonObject.optJSONArray("content");

        for(int i=0;i<jsonArray.length();i++) {
            JSONObject eventObj = jsonArray.optJSONObject(i);
            PT_DeviceDetails deviceDetails = new PT_DeviceDetails();
            deviceDetails.setCh(eventObj.optInt("ch"));// 通道号
            deviceDetails.setHost_Caption(eventObj.optString("hostCaption"));// 主机名称
            deviceDetails.setHost_Id(eventObj.optString("hostId"));//主机ID
            // devMsPort feeds both comPort and the sub port, and devMsId both the sub id and the
            // host parent id.
            deviceDetails.setComPort(eventObj.optInt("devMsPort"));
            deviceDetails.setId(eventObj.optString("id"));//设备id
            deviceDetails.setSub_Ip(eventObj.optString("devMsIp"));// subserver ip
            deviceDetails.setSub_Id(eventObj.optString("devMsId"));// subserver id
            deviceDetails.setHost_ParentId(eventObj.optString("devMsId"));// 连接主机
            deviceDetails.setSub_Port(eventObj.optInt("devMsPort"));// subserver port

            deviceDetails.setCaption(eventObj.optString("cameraCaption"));//camera caption
            //添加进数组
            channelsDetailsWaitForPlay.add(deviceDetails);
        }

        return 0;
    }


    /**
     * Second step: asks for objects of type AppMacro.SITE_TYPE within the given gisId for the
     * current user. It is reached only after the system info step, which already required a
     * non-null user.
     */
    private void queryObjByExent(String queryGisId) {
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() +
                "/Easy7/rest/gisCore/queryObjByExent";
        Request<String> mRequest = NoHttp.createStringRequest(url);
        mRequest.add("gisId", queryGisId);
        mRequest.add("currentUserId", ptUser.getUserId());
        //查询所有现场点 该值为50000
        mRequest.add("type", AppMacro.SITE_TYPE);
        queue.add(QUERY_OBJ, mRequest, MfrmMapFragmentController.this);
    }


    /**
     * Body of each timer tick: requests all sites with their flow and event types for the current
     * user; the reply is handled under GET_ALARM_FLASH.
     */
    private void getAllAlarmToFlash() {
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() +
                "/Easy7/rest/waterSite/getAllSiteAndFlow";
        Request<String> mRequest = NoHttp.createStringRequest(url);
        mRequest.add("currentUserId", ptUser.getUserId());
        queue.add(GET_ALARM_FLASH, mRequest, MfrmMapFragmentController.this);
    }


    /**
     * Builds WaterSite objects from the point array, returning null for a null array and an empty
     * list for an empty one. getJSONObject throws on a non-object element, which aborts the whole
     * parse into the catch in onSucceed.
     */
    private List<WaterSite> analysisMapPointInfo(JSONArray jsonArray) throws JSONException {
        if (null == jsonArray) {
            L.e("jsonArray == null");
            return null;
        }
        List<WaterSite> mapPoints = new ArrayList<WaterSite>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            WaterSite mapPoint = new WaterSite();

            if (jsonObject.has("id")) {
                mapPoint.setStrId(jsonObject.getString("id"));
            }

            if (jsonObject.has("parentId")) {
                mapPoint.setParentId(jsonObject.getString("parentId"));
            }

            if (jsonObject.has("caption")) {
                mapPoint.setStrCaption(jsonObject.getString("caption"));
            }

            // Raw x and y are stored first and overwritten with converted values only when both
            // are present, so a point with just one keeps the raw value.
            if (jsonObject.has("y")) {
               mapPoint.setY(jsonObject.optDouble("y"));
            }

            if (jsonObject.has("x")) {
                mapPoint.setX(jsonObject.optDouble("x"));
            }

            // optInt yields 0 when status is absent; the later has check sets it again only when
            // status is present.
            mapPoint.setStatus(jsonObject.optInt("status"));
            if (jsonObject.has("areaId")) {
                mapPoint.setAreaId(jsonObject.getString("areaId"));
            }

            if (jsonObject.has("areaCaption")) {
                mapPoint.setAreaCaption(jsonObject.getString("areaCaption"));
            }

            //将地球坐标转百度坐标，再添加
            if (jsonObject.has("x") && jsonObject.has("y")) {
                // y is read as latitude and x as longitude to build the LatLng given to the
                // converter, and the result is stored back the same way.
                double latitude = jsonObject.getDouble("y");
                double longitude = jsonObject.getDouble("x");
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(new LatLng(latitude, longitude));
                LatLng desLatLng = converter.convert();
                mapPoint.setY(desLatLng.latitude);
                mapPoint.setX(desLatLng.longitude);
            }

            if (jsonObject.has("status")) {
                mapPoint.setStatus(jsonObject.getInt("status"));
            }


            if (jsonObject.has("type")) {
                mapPoint.setType(jsonObject.optInt("type"));
            }

            mapPoints.add(mapPoint);
        }

        return mapPoints;
    }

}
