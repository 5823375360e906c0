/*
 * Drives the real-time panel for one water monitoring site: it sends HTTP requests to the platform
 * server named in the logged-in user's record and parses the replies into the shared WaterSite
 * object and the view. Each request goes onto one NoHttp queue with a numeric code, and onSucceed
 * and onFailed route replies by that code, while onStart and onFinish toggle the progress
 * indicator. initData must supply the site before the view is created, because onCreateViewFunc
 * starts the attribute, water level and water quality queries, and each request method returns
 * quietly when the site or user is null. View callbacks trigger alarm clearing, alarm publishing,
 * camera lookup for video playback, picture download and a full refresh, and onDestroy cancels
 * tagged requests and stops the queue.
 */
package com.mobile.tiandy.site;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.tiandy.alarm.MfrmPublishAlarmCotroller;
import com.mobile.tiandy.base.BaseFragmentController;
import com.mobile.tiandy.init.InitApplication;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.video.MfrmVideoPlayController;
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
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmRealSiteInfoController extends BaseFragmentController implements MfrmRealSiteInfoFragmentView.MfrmRealSiteInfoDelegate, OnResponseListener<String> {
    /**
     * Request codes passed as the what argument to the queue; onSucceed and onFailed compare
     * against them to pick a parser or message, so each value must stay distinct from the others.
     */
    private final int GET_CHANNEL_INFO = 13;
    private final int GET_ALARM_FLASH = 12;
    private static final int GET_REAL_WATER_LEVEL = 1;
    private static final int CANCEL_ALARM = 2;
    private static final int GET_SITE_SHOW_STATUS = 14;
    private static final int GET_REAL_WATER_QUALITY = 15;

    /**
     * Created in onCreateViewFunc; every request method and onDestroy use it, so none of them may
     * run before the view exists.
     */
    private RequestQueue queue;
    private MfrmRealSiteInfoFragmentView mfrmRealSiteInfoFragmentView;
    private WaterSite currWaterSite;
    /**
     * Read once at view creation; when null, every request method returns without sending
     * anything.
     */
    private PTUser user;
    /**
     * Shared cancel sign attached to the query and camera requests so onDestroy can cancel them
     * together.
     */
    private Object cancelObject = new Object();

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The site view inside this layout registers this controller as its delegate, so its
        // button presses come back to the onClick methods here.
        View view = inflater.inflate(R.layout.fragment_real_siteinfo_controller, null);
        mfrmRealSiteInfoFragmentView = (MfrmRealSiteInfoFragmentView) view.findViewById(R.id.fragment_real_site);
        mfrmRealSiteInfoFragmentView.setDelegate(this);
        user = PT_LoginUtils.getUserInfo(getActivity());
        queue = NoHttp.newRequestQueue();
        // Requests start right away, so currWaterSite must already be set by initData; the alarm
        // query is left to onResume, which runs after this method.
        getSiteScenceAttribute();
        getRealWaterLevel();
        getRealWaterQuality(); // 获取实时的水质信息数据

        return view;
    }

    /**
     * Only stores the reference and sends nothing, so a site given after view creation is used
     * only by the next resume, refresh or click.
     */
    public void initData(WaterSite waterSite) {
        this.currWaterSite = waterSite;
    }

    @Override
    public void onClickEliminateAlarm() {
        // Clearing needs both a user for the server address and a site id; if either is missing,
        // the click ends silently.
        if (user == null) {
            return;
        }

        if (currWaterSite == null) {
            return;
        }

        // Clearing requires the alarm permission flag; unlike publishing, the admin user id gets
        // no bypass here.
        if (!user.isSendAlarmAuth()) {
            T.showShort(getActivity(), "您无此操作权限");
            return;
        }

        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterAlarm/clearAlarm";
        Request<String> request = NoHttp.createStringRequest(url);
        // siteIds is sent as JSON array text holding the one site id, e.g. id S01 gives [ "S01"].
        request.add("siteIds", "[ \"" + currWaterSite.getStrId() + "\"]");
        request.add("currentUserId", user.getUserId());
        // The reply is handled in onSucceed under CANCEL_ALARM, which clears the site's alarm type
        // and the view's alarm marker.
        queue.add(CANCEL_ALARM, request, this);
    }

    @Override
    public void onClickVideoPlay() {
        if (currWaterSite == null || currWaterSite.getStrId() == null) {
            return;
        }
        // Video playback first fetches the site's camera list; the player opens from onSucceed
        // only when at least one camera comes back.
        getChannelItem(currWaterSite.getStrId());
    }

    @Override
    public void onClickPublishAlarm() {
        // Publishing is allowed for the user id admin or for any user with the alarm permission;
        // the target activity receives a one-item list holding the current site under the key
        // list.
        if (user != null && (user.getUserId().equals("admin") || user.isSendAlarmAuth())) {
            List<WaterSite> list = new ArrayList<WaterSite>();
            list.add(currWaterSite);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), MfrmPublishAlarmCotroller.class);
            startActivity(intent);
        } else {
            T.showShort(getActivity(), "您无此操作权限");
        }
    }

    @Override
    public void onClickRefresh() {
        // Re-sends all four site queries; the onFinish of each request calls endRefresh on the
        // view.
        getSiteScenceAttribute();
        getRealWaterLevel();
        getAllAlarmToFlash();
        getRealWaterQuality();
    }

    @Override
    public void onDownLoadPic(String url) {
        // simpleTarget clears this indicator on either outcome.
        mfrmRealSiteInfoFragmentView.setProgress(true);
        // A fresh random signature, a skipped memory cache and no disk cache make Glide fetch the
        // picture again on every call instead of reusing an earlier copy from the same URL.
        Glide.with(this)
                .load(url)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(simpleTarget);
    }

    /**
     * Receives the picture from onDownLoadPic; on success it passes the drawable to the host
     * activity, which must be a MfrmSiteInfoViewController or the cast throws ClassCastException.
     */
    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation glideAnimation) {
            mfrmRealSiteInfoFragmentView.setProgress(false);
            ((MfrmSiteInfoViewController)getActivity()).showBigPic(glideDrawable, true);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // The progress indicator is cleared after the failure message so it does not stay on.
            super.onLoadFailed(e, errorDrawable);
            T.showShort(context, R.string.down_failed);
            mfrmRealSiteInfoFragmentView.setProgress(false);
        }
    };


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Alarm state is read again on every resume, so the alarm marker is refreshed each time
        // the fragment comes back to the foreground.
        getAllAlarmToFlash();
    }

    private void getAllAlarmToFlash() {
        if (user == null) {
            return;
        }
        // Asks for the alarm events of all sites for this user; onSucceed picks out the current
        // site by its stcd field. Unlike the other queries, this one needs only the user, not the
        // site.
        String url = "http://" + user.getPtIp() + ":"
                + user.getPtPort() + "/Easy7/rest/waterSite/getAllSiteAndFlow";
        Request<String> request = NoHttp.createStringRequest(url);
        // 添加请求参数
        request.add("currentUserId", user.getUserId());
        request.setCancelSign(cancelObject);
        // add请求到请求队列
        queue.add(GET_ALARM_FLASH, request, this);
    }

    private void getRealWaterLevel() {
        if (user == null) {
            return;
        }

        if (currWaterSite == null) {
            return;
        }

        // 实时水位 : SiteDetail
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterSite/getSiteDetailInfo";
        // Uses the same endpoint as getRealWaterQuality; only the request code differs, and under
        // GET_REAL_WATER_LEVEL onSucceed reads the level, rain, flow, depth, picture and climate
        // fields.
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("siteId", currWaterSite.getStrId());
        request.setCancelSign(cancelObject);
        queue.add(GET_REAL_WATER_LEVEL, request, this);

    }

    private void getRealWaterQuality() {
        if (user == null) {
            return;
        }

        if (currWaterSite == null) {
            return;
        }

        // Sends the same site detail request as getRealWaterLevel; the GET_REAL_WATER_QUALITY code
        // makes onSucceed read the water quality fields from that reply instead.
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterSite/getSiteDetailInfo";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("siteId", currWaterSite.getStrId());
        request.setCancelSign(cancelObject);
        queue.add(GET_REAL_WATER_QUALITY, request, this);

    }

    private void getSiteScenceAttribute() {
        // 将默认数据部分全部隐藏，等接口获取成功后再显示
        mfrmRealSiteInfoFragmentView.setLevelStatus(false);
        mfrmRealSiteInfoFragmentView.setRainfalStatus(false);
        mfrmRealSiteInfoFragmentView.setWaterDepthStatus(false);
        mfrmRealSiteInfoFragmentView.setFlowStatus(false);
        mfrmRealSiteInfoFragmentView.setTemperatureStatus(false);

        // The five sections are hidden before the null checks, so with no user or site they stay
        // hidden until a later successful reply.
        if (user == null) {
            return;
        }

        if (currWaterSite == null) {
            return;
        }

        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterSite/getSiteScenceAttribute";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("id", currWaterSite.getStrId());
        request.setCancelSign(cancelObject);
        // Under GET_SITE_SHOW_STATUS, onSucceed shows only the sections whose attribute ids the
        // server lists, or all five when it lists none.
        queue.add(GET_SITE_SHOW_STATUS, request, this);
    }

    /**
     * 获取设备信息
     */
    private void getChannelItem(String siteId) {
        if (user == null) {
            L.e("null == ptUser");
            return;
        }
        // An empty id is rejected as well as null, because the request would then name no site.
        if (null == siteId || "".equals(siteId)) {
            L.e("null == siteId || \"\".equals(siteId)");
            return;
        }
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort()
                + "/Easy7/rest/waterSite/listWaterCamera";
        Request<String> request = NoHttp.createStringRequest(url);
        // 添加请求参数
        request.add("siteIds", "[ \"" + siteId + "\"]\n");
        request.setCancelSign(cancelObject);
        queue.add(GET_CHANNEL_INFO, request, this);
    }

    @Override
    public void onStart(int what) {
        // Every queued request turns the indicator on here and off again in onFinish, whatever its
        // outcome.
        mfrmRealSiteInfoFragmentView.setProgress(true);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // When the queue marks a reply unsuccessful, a per-request failure message is shown and
        // all parsing is skipped.
        if (!response.isSucceed()) {
            if (what == GET_REAL_WATER_LEVEL) {
                T.showShort(InitApplication.getInstance(), R.string.get_real_water_level_failed);

            } else if (what == GET_ALARM_FLASH) {
                T.showShort(InitApplication.getInstance(), R.string.get_alarm_site_failed);
            } else if(what == GET_REAL_WATER_QUALITY){
                T.showShort(InitApplication.getInstance(), R.string.get_water_quality_real_failed);
            } else {
                T.showShort(InitApplication.getInstance(), R.string.cancel_alarm_failed);
            }
            return;
        }
        if (what == GET_REAL_WATER_LEVEL) {
            try {
                JSONObject object = new JSONObject(response.get());
                // A reply counts as valid only when ret is present and equals 0; a missing ret
                // leads to the failure message.
                if (object.has("ret") && object.optInt("ret") == 0) {
                    JSONObject json = object.optJSONObject("content");
                    if (json == null) {
                        T.showShort(InitApplication.getInstance(), R.string.get_real_water_level_failed);
                        return;
                    }
                    // Missing keys do not fail here: org.json optString gives an empty string and
                    // optDouble gives NaN, and those values are stored on the site as they are.
                    currWaterSite.setAreaCaption(json.optString("areaCaption"));
                    currWaterSite.setRiverCaption(json.optString("riverCaption"));
                    currWaterSite.setWarningWaterLevel(json.optDouble("warningWaterLevel"));
                    currWaterSite.setWaterLevel(json.optDouble("waterLevel"));
                    currWaterSite.setRainNum(json.optDouble("rainNum"));
                    currWaterSite.setRainTime(json.optDouble("rainTime"));
                    currWaterSite.setWaterSpeed(json.optString("waterSpeedStr"));
                    currWaterSite.setWaterFlow(json.optString("waterFlowStr"));
                    currWaterSite.setSeeperDepth(json.optString("seeperDepth"));
                    currWaterSite.setDepthPicUrl(json.optString("depthPicUrl"));
                    currWaterSite.setCurLevelPicUrl(json.optString("waterPicUrl"));
                    currWaterSite.setTemperature(json.optDouble("temperature"));
                    currWaterSite.setHumidity(json.optDouble("humidity"));

                    // The view redraws from the shared site object, which also keeps any alarm
                    // type set by the alarm query.
                    mfrmRealSiteInfoFragmentView.initData(currWaterSite);

                } else {
                    T.showShort(InitApplication.getInstance(), R.string.get_real_water_level_failed);
                }
            } catch (JSONException e) {
                T.showShort(InitApplication.getInstance(), R.string.get_real_water_level_failed);
                e.printStackTrace();
            }
        } else if (what == CANCEL_ALARM) {
            try {
                JSONObject object = new JSONObject(response.get());
                if (object.has("ret") && object.optInt("ret") == 0) {
                    // Clearing the stored alarm type stops the next initData call from redrawing
                    // the alarm that was just removed.
                    currWaterSite.setAlarmType(null);

                    // 消除了报警则需要直接抹除报警提示
                    mfrmRealSiteInfoFragmentView.setCleanAlarmStatus();

                    T.showShort(InitApplication.getInstance(), R.string.cancel_alarm_success);
                } else {
                    T.showShort(InitApplication.getInstance(), R.string.cancel_alarm_failed);
                }
            } catch (JSONException e) {
                T.showShort(InitApplication.getInstance(), R.string.cancel_alarm_failed);
                e.printStackTrace();
            }
        } else if (what == GET_CHANNEL_INFO) {
            try {
                JSONObject object = new JSONObject(response.get());
                // getInt throws on a missing or non-numeric ret, and that exception only prints a
                // stack trace, so no message is shown.
                if (object.has("ret") && object.getInt("ret") == 0) {
                    List<PT_DeviceDetails> deviceDetailsList = checkChannelInfo(object);
                    if (deviceDetailsList.size() > 0) {
                        // The player receives the site under mapPoints and the camera list under
                        // deviceDetails; an empty list shows the device info failure message
                        // instead.
                        Intent intent = new Intent(MainActivity.getInstanceActivity(), MfrmVideoPlayController.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mapPoints", currWaterSite);
                        bundle.putSerializable("deviceDetails", (Serializable) deviceDetailsList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        T.showShort(InitApplication.getInstance(), getResources().getString(R.string.yl_get_device_info_failed));
                    }
                } else {
                    T.showShort(InitApplication.getInstance(), getResources().getString(R.string.yl_get_device_info_failed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == GET_ALARM_FLASH) {
            try {
                JSONObject object = new JSONObject(response.get());
                if (object.has("ret") && object.optInt("ret") == 0) {
                    // Without content the method returns before initData, so the view keeps what
                    // it already shows.
                    if (!object.has("content")) {
                        return;
                    }
                    JSONArray jsonArray = object.getJSONArray("content");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.optJSONObject(i);
                        // The site check sits inside the loop, so with no current site the method
                        // returns before initData and nothing is redrawn.
                        if (currWaterSite == null) {
                            return;
                        }
                        if (temp.optString("stcd").equals(currWaterSite.getStrId())) {
                            // Event types are joined with single spaces, e.g. ["A","B","C"]
                            // becomes A B C, and an empty array sets the alarm type to null. If no
                            // entry matches the site, its alarm type keeps its earlier value.
                            if (temp.optJSONArray("siteEventTypes").length() > 0) {
                                String alarmType = "";
                                for (int j = 0; j < temp.optJSONArray("siteEventTypes").length(); j++) {
                                    if (j == temp.optJSONArray("siteEventTypes").length() - 1) {
                                        alarmType += temp.optJSONArray("siteEventTypes").optString(j);
                                    } else {
                                        alarmType += temp.optJSONArray("siteEventTypes").optString(j) + " ";
                                    }
                                }
                                currWaterSite.setAlarmType(alarmType);
                            } else {
                                currWaterSite.setAlarmType(null);
                            }
                        }
                    }
                    // Redraws once, after the whole array has been scanned.
                    mfrmRealSiteInfoFragmentView.initData(currWaterSite);
                } else {
                    T.showShort(InitApplication.getInstance(), getResources().getString(R.string.get_alarm_site_failed));
                }
            } catch (JSONException e) {
                T.showShort(InitApplication.getInstance(), getResources().getString(R.string.get_alarm_site_failed));
                e.printStackTrace();
            }
        } else if (what == GET_SITE_SHOW_STATUS) {
            try {
                JSONObject object = new JSONObject(response.get());
                if (object.has("ret") && object.optInt("ret") == 0) {
                    JSONArray jsonArray = object.optJSONArray("content");
                    // With no attribute list, every section is shown; the same fallback is used
                    // when parsing fails.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        mfrmRealSiteInfoFragmentView.setLevelStatus(true);
                        mfrmRealSiteInfoFragmentView.setRainfalStatus(true);
                        mfrmRealSiteInfoFragmentView.setWaterDepthStatus(true);
                        mfrmRealSiteInfoFragmentView.setFlowStatus(true);
                        mfrmRealSiteInfoFragmentView.setTemperatureStatus(true);
                        mfrmRealSiteInfoFragmentView.setRealDataStatus();
                        return;
                    }
                    // Only the first content entry is read; its info array lists the attribute ids
                    // to show.
                    JSONObject jobj = jsonArray.optJSONObject(0);

                    JSONArray jarr = jobj.optJSONArray("info");

                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject tempJobj = jarr.optJSONObject(i);

                        // Ids other than the five handled here are ignored, and sections that are
                        // not listed keep the hidden state set by getSiteScenceAttribute.
                        switch (tempJobj.optInt("attributeId")) {
                            case 2: // 2 - 实时水位
                                mfrmRealSiteInfoFragmentView.setLevelStatus(true);
                                break;
                            case 3:// 3 - 实时雨量
                                mfrmRealSiteInfoFragmentView.setRainfalStatus(true);
                                break;
                            case 4: // 4 - 实时水深
                                mfrmRealSiteInfoFragmentView.setWaterDepthStatus(true);
                                break;
                            case 6: // 6 - 实时流量
                                mfrmRealSiteInfoFragmentView.setFlowStatus(true);
                                break;
                            case 7: // 7 - 实时温度
                                mfrmRealSiteInfoFragmentView.setTemperatureStatus(true);
                                break;
                        }
                    }

                    // 实时信息界面需要根据数据更新
                    mfrmRealSiteInfoFragmentView.setRealDataStatus();
                }

            } catch (JSONException e) {
                // A parse failure falls back to showing all five sections. A non-zero ret, by
                // contrast, leaves every section hidden.
                e.printStackTrace();
                mfrmRealSiteInfoFragmentView.setLevelStatus(true);
                mfrmRealSiteInfoFragmentView.setRainfalStatus(true);
                mfrmRealSiteInfoFragmentView.setWaterDepthStatus(true);
                mfrmRealSiteInfoFragmentView.setFlowStatus(true);
                mfrmRealSiteInfoFragmentView.setTemperatureStatus(true);
                mfrmRealSiteInfoFragmentView.setRealDataStatus();
            }

        } else if (what == GET_REAL_WATER_QUALITY) {
            try {
                JSONObject object = new JSONObject(response.get());
                if (object.has("ret") && object.optInt("ret") == 0) {
                    JSONObject json = object.optJSONObject("content");
                    if (json == null) {
                        T.showShort(InitApplication.getInstance(), R.string.get_water_quality_real_failed);
                        return;
                    }
                    // The quality fields are kept as strings, so a missing key stores an empty
                    // string; showQualityData then draws them apart from the level data.
                    currWaterSite.setPh(json.optString("ph"));
                    currWaterSite.setCond(json.optString("cond"));
                    currWaterSite.setWt(json.optString("wt"));
                    currWaterSite.setDox(json.optString("dox"));
                    currWaterSite.setTurb(json.optString("turb"));
                    currWaterSite.setNh4n(json.optString("nh4n"));
                    currWaterSite.setTn(json.optString("tn"));
                    currWaterSite.setTp(json.optString("tp"));
                    currWaterSite.setCodcr(json.optString("codcr"));
                    mfrmRealSiteInfoFragmentView.showQualityData(currWaterSite);

                } else {
                    T.showShort(InitApplication.getInstance(), R.string.get_water_quality_real_failed);
                }
            } catch (JSONException e) {
                T.showShort(InitApplication.getInstance(), R.string.get_water_quality_real_failed);
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取设备信息
     */
    private List<PT_DeviceDetails> checkChannelInfo(JSONObject object) {
        // Always returns a list, empty when the object or its content is missing, so the caller
        // only needs to test its size.
        List<PT_DeviceDetails> pt_deviceDetailsList = new ArrayList<>();
        PT_DeviceDetails pt_deviceDetails;
        if (null == object) {
            L.e("null == jsonObject");
            return pt_deviceDetailsList;
        }
        if (!object.has("content")) {
            L.e("!result.has(content)");
            return pt_deviceDetailsList;
        }
        JSONArray jsonArray = object.optJSONArray("content");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject temp = jsonArray.optJSONObject(i);
            pt_deviceDetails = new PT_DeviceDetails();
            pt_deviceDetails.setCh(temp.optInt("ch"));
            pt_deviceDetails.setHost_Caption(temp.optString("hostCaption"));
            pt_deviceDetails.setHost_Id(temp.optString("hostId"));
            // devMsPort fills both the com port and the sub port, and devMsId fills both the sub
            // id and the host parent id.
            pt_deviceDetails.setComPort(temp.optInt("devMsPort"));
            pt_deviceDetails.setId(temp.optString("id"));
            pt_deviceDetails.setSub_Ip(temp.optString("devMsIp"));
            pt_deviceDetails.setSub_Id(temp.optString("devMsId"));
            pt_deviceDetails.setHost_ParentId(temp.optString("devMsId"));
            pt_deviceDetails.setSub_Port(temp.optInt("devMsPort"));
            pt_deviceDetails.setCaption(temp.optString("cameraCaption"));
            pt_deviceDetails.setSiteType(temp.optInt("type"));
            pt_deviceDetailsList.add(pt_deviceDetails);
        }
        return pt_deviceDetailsList;
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Exception exception = response.getException();
        // Transport errors are reported by kind, with messages shared across all requests; only
        // other exceptions get the per-request failure message. NetworkError and ConnectException
        // both show network_error.
        if (exception instanceof NetworkError) {
            T.showShort(context, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException || exception instanceof TimeoutError) {
            T.showShort(context, R.string.network_socket_timeout_error);

        } else if (exception instanceof UnKnownHostError) {
            T.showShort(context, R.string.network_unknown_host_error);

        } else if (exception instanceof ConnectException) {
            T.showShort(context, R.string.network_error);

        } else {
            if (what == GET_REAL_WATER_LEVEL) {
                T.showShort(InitApplication.getInstance(), R.string.get_real_water_level_failed);

            } else if (what == GET_ALARM_FLASH) {
                T.showShort(InitApplication.getInstance(), R.string.get_alarm_site_failed);
            } else if(what == GET_REAL_WATER_QUALITY){
                T.showShort(InitApplication.getInstance(), R.string.get_water_quality_real_failed);
            } else {
                T.showShort(InitApplication.getInstance(), R.string.cancel_alarm_failed);
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the progress and refresh states always end here.
        mfrmRealSiteInfoFragmentView.setProgress(false);
        mfrmRealSiteInfoFragmentView.endRefresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests tagged with cancelObject are cancelled first, then the queue is stopped so it
        // takes no further work.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }

}
