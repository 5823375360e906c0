/*
 * Shows the details of one alarm. It takes an Alarm and a type flag from the intent extras,
 * renders the Alarm at once, and when type is 1 also fetches fresh details over HTTP through a
 * NoHttp queue. A successful response is parsed into a new Alarm holding at most the first video
 * record; this replaces the field and the view is re-rendered. The play button opens
 * AlarmPlayBackController with the first VideoInfo. If that record has no camera id, it refetches
 * with reGetInfo set, so the response either opens playback or shows a no-record message. Pending
 * requests are cancelled by their shared sign in onDestroy.
 */
package com.mobile.tiandy.alarm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.VideoInfo;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.util.TextUtil;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 告警详情activity
 */
public class MfrmAlarmDetailCotroller extends BaseController implements OnResponseListener, MfrmAlarmDetailView.MfrmAlarmDetailViewDelegate {
    /**
     * Assigned in onCreateFunc; getAlarmDetail reads its own fresh copy of the login user instead
     * of this field.
     */
    private PTUser user;
    private static final int GET_ALARM_DETAIL = 1;
    private MfrmAlarmDetailView mfrmAlarmDetailView;
    private Alarm alarm;
    private RequestQueue queue;
    /**
     * Static, so every instance of this activity tags its requests with the same sign.
     */
    private static Object cancelObject = new Object(); // 取消对象
    /**
     * 1 makes onCreateFunc fetch details from the server; any other value only shows the Alarm
     * passed in.
     */
    private int type = 0;

    /**
     * -1 means idle. onClickAlarmPlay sets it to 1, which makes the next parsed response open
     * playback or report no recording instead of only re-rendering.
     */
    private int reGetInfo = -1;

    @Override
    protected void getBundleData() {
        // Requires extras to be present; a missing "type" key yields 0.
        Bundle bundle = this.getIntent().getExtras();
        alarm = (Alarm) bundle.getSerializable("alarm");
        type = bundle.getInt("type");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // API 19 and above: clears the translucent bars, lays content out under the status bar,
        // then gives the bar colour 0 with light-mode icons.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setStatusBarColor(this, 0);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_alarm_detail_controller);

        mfrmAlarmDetailView = (MfrmAlarmDetailView) findViewById(R.id.alarm_detail_view);
        mfrmAlarmDetailView.setDelegate(this);

        // The queue must exist before getAlarmDetail can add requests to it.
        queue = NoHttp.newRequestQueue();

        user = PT_LoginUtils.getUserInfo(this);

        // initData runs right after with the Alarm passed in, even when a fetch is started; the
        // response re-renders the view later.
        if (type == 1) {
            getAlarmDetail();
        }
        mfrmAlarmDetailView.initData(alarm);
    }

    public void getAlarmDetail() {
        // With no stored login user, no request is sent and nothing is shown to the user.
        PTUser user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            return;
        }
        // The endpoint is built from the logged-in user's platform host and port.
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterAlarm/getSiteAlarmData";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("siteId", alarm.getObjId());
        request.add("currentUserId", user.getUserId());
        request.add("alarmTypes", alarm.getLogTypeId());
        // Start and end time are both set to the alarm's own time.
        request.add("startTime", alarm.getAlarmTime());
        request.add("endTime", alarm.getAlarmTime());
        request.setCancelSign(cancelObject);
        // The request id GET_ALARM_DETAIL is passed to the callbacks, which do not branch on it.
        queue.add(GET_ALARM_DETAIL, request, this);
    }

    @Override
    public void onStart(int what) {
        // onStart and onFinish bracket each request, so the progress bar shows for exactly its
        // lifetime.
        mfrmAlarmDetailView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        if (!response.isSucceed()) {
            T.showShort(this, R.string.get_alarm_failed);
        } else {
            try {
                JSONObject responseJson = new JSONObject(response.get().toString());
                // Success needs a "ret" key equal to 0; anything else shows the failure toast.
                if (responseJson.has("ret") && responseJson.optInt("ret") == 0) {
                    JSONArray jsonArray = responseJson.optJSONArray("content");
                    // An empty content array returns with the current alarm and reGetInfo left
                    // untouched.
                    if (jsonArray.length() == 0) {
                        return;
                    }
                    Alarm mAlarm = new Alarm();
                    if (jsonArray.length() > 0) {
                        // Only the first content element is used; the new Alarm is built from
                        // scratch out of its fields.
                        JSONObject jsonObject = jsonArray.optJSONObject(0);
                        Alarm mAl = new Alarm();
                        mAl.setAreaCaption(jsonObject.optString("areaCaption"));
                        mAl.setAlarmTime(jsonObject.optString("alarmTime"));
                        mAl.setAlarmCaption(jsonObject.optString("alarmCaption"));
                        mAl.setDescription(jsonObject.optString("alarmDesc"));
                        mAl.setSiteId(jsonObject.optString("siteId"));
                        mAl.setObjCaption(jsonObject.optString("siteCaption"));
                        mAl.setRiverCaption(jsonObject.optString("riverCaption"));
                        // optJSONArray gives null when "videoInfo" is absent, and in that case no
                        // video list is set.
                        JSONArray videoInfoArray = jsonObject.optJSONArray("videoInfo");
                        // 存在视频信息就创建实体
                        if (videoInfoArray != null && videoInfoArray.length() > 0) {
                            List<VideoInfo> videoInfos = new ArrayList<>();
                            VideoInfo videoInfo = new VideoInfo();
                            // Only the first video entry is kept; optString yields an empty string
                            // for an absent key, so cameraId can still be empty here.
                            videoInfo.setCameraId(videoInfoArray.optJSONObject(0).optString("cameraId"));
                            videoInfo.setFileName(videoInfoArray.optJSONObject(0).optString("filename"));
                            // optLong yields 0 when recordTime is absent, and the playback view
                            // then hides its time row.
                            videoInfo.setRecordTime(videoInfoArray.optJSONObject(0).optLong("recordTime"));
                            videoInfo.setHostId(videoInfoArray.optJSONObject(0).optString("hostId"));
                            videoInfo.setStartTime(videoInfoArray.optJSONObject(0).optString("startTime"));
                            videoInfo.setEndTime(videoInfoArray.optJSONObject(0).optString("endTime"));
                            videoInfo.setNvrId(videoInfoArray.optJSONObject(0).optString("nvrId"));
                            videoInfos.add(videoInfo);
                            mAl.setVideoInfoList(videoInfos);
                        }
                        mAlarm = mAl;
                    }
                    alarm = mAlarm;
                    // A refetch started by the play button: the flag is reset, then playback
                    // launches or the no-record toast is shown. Launching returns early and skips
                    // the re-render.
                    if (reGetInfo != -1) {
                        reGetInfo = -1;
                        if (alarm.getVideoInfoList() == null || alarm.getVideoInfoList().size() == 0
                                || TextUtil.isEmpty(alarm.getVideoInfoList().get(0).getCameraId())) {
                            T.showShort(this, R.string.no_record_file);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("videoInfo", alarm.getVideoInfoList().get(0));
                            intent.setClass(this, AlarmPlayBackController.class);
                            startActivity(intent);
                            return;
                        }
                    }
                    // On the normal path the view is re-rendered with the freshly parsed alarm.
                    mfrmAlarmDetailView.initData(mAlarm);
                } else {
                    T.showShort(this, getResources().getString(R.string.get_alarm_failed));
                }
            } catch (JSONException e) {
                T.showShort(this, getResources().getString(R.string.get_alarm_failed));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        // Checked from specific to generic. NetworkError and ConnectException share one message,
        // and both timeout types share another.
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException || exception instanceof TimeoutError) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, getResources().getString(R.string.get_alarm_failed));
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after success or failure alike, so the progress bar is always hidden.
        mfrmAlarmDetailView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAlarmPlay() {
        // Three cases: no video record gives a toast; a record without a camera id triggers a
        // flagged refetch; otherwise playback opens with the first record.
        if (alarm.getVideoInfoList() == null || alarm.getVideoInfoList().size() == 0) {
            T.showShort(this, R.string.no_record_file);
        } else if (TextUtil.isEmpty(alarm.getVideoInfoList().get(0).getCameraId())) {
            reGetInfo = 1;
            getAlarmDetail();
        } else {
            Intent intent = new Intent();
            intent.putExtra("videoInfo", alarm.getVideoInfoList().get(0));
            intent.setClass(this, AlarmPlayBackController.class);
            startActivity(intent);
        }
    }

    @Override
    public void MainNotifyFun(int type, int nRst, String sDesc, int iLen, Object pInbuf) {

    }

    @Override
    public void MessageNotify(int nType, String sStr, int iDevHandle, int iParam) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests by sign stops callbacks from reaching this activity after it
        // is destroyed, and stop ends the queue.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }
}
