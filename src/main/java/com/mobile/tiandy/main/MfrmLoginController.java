/*
 * Drives the platform login screen: it loads the saved user into the view and, when the view
 * reports a login click, starts an asynchronous platform login task through BusinessController.
 * The task's reply reaches MessageNotify, which matches it to the stored handle ptLoginfd. On
 * success, saveUserInfo stores the user, sets up push and sends an HTTP request for the user's CMS
 * details. The HTTP result comes back through the OnResponseListener methods, where checkCMSInfo
 * and saveCMSInfo store the CMS id, port and IP, log onto the CMS to read its version, log off
 * again, and then open MainActivity. All of these steps read and write the shared user field.
 */
package com.mobile.tiandy.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.po.ConfigSystem;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.base.NetWorkServer;
import com.mobile.tiandy.controller.PT_JPushController;
import com.mobile.tiandy.init.InitApplication;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.AppUtils;
import com.mobile.tiandy.util.CheckInput;
import com.mobile.tiandy.util.NetUtils;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_PushUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the view's login delegate and as the listener for the CMS-info HTTP request, which
 * reports back with GET_CMS_INFO as its what value.
 */
public class MfrmLoginController extends BaseController implements MfrmLoginView.MfrmLoginViewDelegate, OnResponseListener {

    private MfrmLoginView mfrmLoginView;

    private PTUser user;

    /**
     * Any value other than -1 is the live login task's handle, and MessageNotify acts only on
     * replies carrying it; onClickLogin and onDestroy stop the task before resetting the field to
     * -1.
     */
    private int ptLoginfd = -1;// 平台登录句柄

    private TimerTask timerTask;

    /**
     * One-shot timer whose task resolves the typed host name into user.ptTrueIp; a new timer is
     * made on each login click whose address is not a literal IP.
     */
    private Timer inetAddressTimer;

    /**
     * Values of the reply's ret field that pick the username or password error toast; 0 means
     * success and any other value shows the generic failure.
     */
    private static final int LOGIN_RET_USERNAME_ERROR = -11;
    private static final int LOGIN_RET_PASSWORD_ERROR = -12;

    /**
     * Request id handed to NetWorkServer and given back as what in onSucceed and onFailed.
     */
    private final int GET_CMS_INFO = 2;

    /**
     * Each request built in getCMSInfo is tagged with this object as its cancel sign.
     */
    private Object cancelObject = new Object();

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_controller);

        // From API 19 up, the translucent flags are cleared and the layout extends under a
        // transparent status bar; below 19 the theme's window style is left as it is.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }

        mfrmLoginView = (MfrmLoginView) findViewById(R.id.activity_login_view);
        mfrmLoginView.setDelegate(this);

        //读取本地保存的用户信息并填入界面
        user = PT_LoginUtils.getUserInfo(MfrmLoginController.this);
        // With no saved user the form stays empty; otherwise initData fills in the name, address
        // and port.
        if (user == null) {
            return;
        }
        mfrmLoginView.initData(user);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onClickLogin(PTUser user) {

        // A null user from the view becomes an empty PTUser, so the getters below have an object
        // to call.
        if (user == null) {
            user = new PTUser();
        }
        // The network check runs before this.user is replaced, so a click refused here keeps the
        // previously loaded user.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, getResources().getString(R.string.pt_uesr_login_network_error));
            return;
        }

        this.user = user;

        // A literal IP is copied straight into ptTrueIp; anything else is treated as a host name
        // and resolved in the background, while the login below starts at once with the unresolved
        // ptIp.
        if (!CheckInput.CheckIP(user.getPtIp())) {
            inetAddressTimer();  //初始化定时器,动态加载IP
        } else {
            this.user.setPtTrueIp(user.getPtIp());
        }

        // Stops a login task still running from an earlier click, so only one handle is live and
        // replies for the old one no longer match.
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTask(ptLoginfd);
            ptLoginfd = -1;
        }

        //显示弹出框 ,别让用户乱点
        mfrmLoginView.circleProgressBarView.showProgressBar();

        //开始用户登录
        String userName = user.getUserName();
        // Percent-encodes the name twice: "a b" becomes "a+b" after the first pass and "a%2Bb"
        // after the second; on an encoding exception the name keeps the form it had reached.
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            userName = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Creates the login task; MessageNotify acts only on replies carrying the handle returned
        // here, and -1 means the task could not be created.
        ptLoginfd = BusinessController.getInstance().ptLogin(
                userName,
                user.getPassword(),
                "admin",
                0,
                0,
                1,
                "sysType",
                "userMac",
                "computerName",
                user.getPtIp(),
                user.getPtPort(),
                "Easy7",
                messageCallBack
        );
        // Each failure branch hides the spinner shown above and shows the generic failure toast;
        // ptLoginfd is -1 only in this first case.
        if (ptLoginfd == -1) {
            if (mfrmLoginView.circleProgressBarView != null) {
                mfrmLoginView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.pt_uesr_login_failed));
            return;
        }
        int ret = -1;
        // A non-zero return means the task did not start; the handle is kept and is stopped by the
        // next click or by onDestroy.
        ret = BusinessController.getInstance().startTask(ptLoginfd);
        if (ret != 0) {
            if (mfrmLoginView.circleProgressBarView != null) {
                mfrmLoginView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.pt_uesr_login_failed));
            return;
        }
    }

    /**
     * Cancels any earlier timer first, so a new click replaces a resolution that has not yet run;
     * the new task is scheduled once with no delay.
     */
    private void inetAddressTimer() {
        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
            timerTask = null;
        }
        if (user == null) {
            L.e("ptUser == null");
            return;
        }
        inetAddressTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the timer's thread, which keeps the blocking DNS lookup off the UI
                    // thread; if the lookup fails, ptTrueIp keeps its previous value.
                    String trueIp = InetAddress.getByName(user.getPtIp()).getHostAddress();
                    user.setPtTrueIp(trueIp);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        };
        inetAddressTimer.schedule(timerTask, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On destroy the task is stopped with stopTaskEx rather than stopTask; the timer task and
        // timer are then cancelled so a resolution that has not yet run is dropped.
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTaskEx(ptLoginfd);
            ptLoginfd = -1;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
        }
    }

    @Override
    public void MainNotifyFun(int pid, int event, String m_s_data, int len, Object arg) {

    }

    /**
     * Handles the login reply: the ret field of the pMsg JSON picks success or one of three
     * failure toasts. Replies for any other handle are ignored. An empty message and each ret
     * branch hide the spinner, and any exception, such as a missing ret key, is caught and
     * printed.
     */
    @Override
    public void MessageNotify(int iPlayhandle, String pMsg, int len, int result) {

        JSONObject jsonObject = null;
        try {
            if (ptLoginfd == iPlayhandle) {

                if (pMsg == null || "".equals(pMsg)) {
                    if (mfrmLoginView.circleProgressBarView != null) {
                        mfrmLoginView.circleProgressBarView.hideProgressBar();
                    }
                    L.e("MessageNotify buf == null");
                    return;
                }

                jsonObject = new JSONObject(pMsg);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    if (mfrmLoginView.circleProgressBarView != null) {
                        mfrmLoginView.circleProgressBarView.hideProgressBar();
                    }
                    // The success path continues in saveUserInfo, which ends by requesting the CMS
                    // info.
                    saveUserInfo(jsonObject);
                } else if (ret == LOGIN_RET_USERNAME_ERROR) {
                    if (mfrmLoginView.circleProgressBarView != null) {
                        mfrmLoginView.circleProgressBarView.hideProgressBar();
                    }
                    T.showShort(this, getResources().getString(R.string.pt_user_login_username_error));
                } else if (ret == LOGIN_RET_PASSWORD_ERROR) {
                    if (mfrmLoginView.circleProgressBarView != null) {
                        mfrmLoginView.circleProgressBarView.hideProgressBar();
                    }
                    T.showShort(this, getResources().getString(R.string.pt_user_login_password_error));
                } else {
                    if (mfrmLoginView.circleProgressBarView != null) {
                        mfrmLoginView.circleProgressBarView.hideProgressBar();
                    }
                    T.showShort(this, getResources().getString(R.string.pt_uesr_login_failed));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存用户信息
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void saveUserInfo(JSONObject jsonObject) throws JSONException {

        //获取userId
        user.setUserId(jsonObject.getString("content"));

        //格式化当前时间,当前时间就是登录时间 存储本地用户登陆时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Overwrites the time the view recorded when the form was submitted with the time this
        // success reply was handled.
        String loginTime = formatter.format(new Date());
        user.setLastLoginTime(loginTime);
        // 用户登陆 (true 已经登出   false 正常登陆)
        user.setLogOut(false);

        //用户权限等级
        int userLevel = jsonObject.optInt("userLevel");
        // optInt gives 0 when userLevel is absent or not numeric, whereas getString("content")
        // above throws if content is missing.
        user.setLevel(userLevel);

        // JPush is registered and then started or stopped only when the reply carries platformId;
        // registration needs the userId set from content above, so that step must come first.
        if (jsonObject.has("platformId")) {
            String platformId = jsonObject.getString("platformId");
            user.setPlatformId(platformId);
            PT_JPushController.getInstance(this).registerJPush(
                    user.getPlatformId(),
                    user.getUserId()
            );
            startJPushBySysConfig();
        }

        // The cms_id and cms_port set here are provisional; saveCMSInfo overwrites them with the
        // id and port from the CMS-info reply.
        if (jsonObject.has("cms_id")) {
            String cmsId = jsonObject.getString("cms_id");
            user.setCmsId(cmsId);
        }

        if (jsonObject.has("cms_port")) {
            int port = jsonObject.getInt("cms_port");
            user.setCmsPort(port);
        }

        if (jsonObject.has("new_platform")) {
            int platformVersion = jsonObject.getInt("new_platform");
            user.setPlatformVersion(platformVersion);
        }

        // Persists the user before the HTTP request, so the login is stored even if the CMS lookup
        // fails; saveCMSInfo saves again once the CMS data is added.
        PT_LoginUtils.saveUserInfo(this, user);

        //开启报警推送时
        if (PT_PushUtils.getPushOpenStatus()) {
            // The keep-alive service is started with the application instance only while alarm
            // push is switched on.
            InitApplication initApplication = InitApplication.getInstance();
            //开启保活服务
            AppUtils.startKeepAliveServer(initApplication);
        }

        //调用平台api,获取当前用户登录的CMS Info
        getCMSInfo(user.getUserId());
    }

    /**
     * 进入主界面
     */
    private void gotoMainView() {
        // finish() removes the login screen, so going back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 通过用户的ID 获取CMS 信息
     *
     * @param userId
     */
    private void getCMSInfo(String userId) {
        // Without a userId no request is sent and the screen stays open; the spinner was already
        // hidden in MessageNotify.
        if (userId == null || "".equals(userId)) {
            L.e("userId == null");
            return;
        }
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/apps/WebService/GetCurrentCmsInfo.jsp";
        NetWorkServer requestQueue = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("CurrentUserId", userId);
        requestQueue.add(GET_CMS_INFO, request, this);
    }

    /**
     * start JPush 开启极光推送
     */
    private void startJPushBySysConfig() {
        // A missing system config is treated like push turned off; alarm_push 0 stops JPush and
        // any other value resumes it.
        SystemConfig sysconfig = BusinessController.getInstance().getSystemConfig();
        if (sysconfig == null) {
            L.e("sysConfig == null");
            JPushInterface.stopPush(this);
            return;
        }
        if (sysconfig.getAlarm_push() == 0) {
            JPushInterface.stopPush(this);
        } else {
            JPushInterface.resumePush(this);
        }
    }

    //登录配置此模块 获取平台配置模块
    private int loginConfigModule(PTUser data) {
        // Returns -1 for a null user, otherwise the handle from sdkLogonHostByType; the CMS id, IP
        // and port are filled in only when cmsId is set.
        if (data == null) {
            return -1;
        }
        LogonParaMsInfo logonParaMsInfo = new LogonParaMsInfo();
        logonParaMsInfo.module_s = 0x0087;
        logonParaMsInfo.res_type = 0x8009;
        if (data.getCmsId() != null) {
            logonParaMsInfo.dev_id = data.getCmsId();
            logonParaMsInfo.client_sup_id = data.getCmsId();
            logonParaMsInfo.dev_sup_id = data.getCmsId();
            logonParaMsInfo.client_sup_ip = data.getCmsIp();//CMS  IP
            logonParaMsInfo.client_sup_port = data.getCmsPort();//CMS Port
        }
        // The returned handle is used by saveCMSInfo to read the system config and is then logged
        // off.
        return BusinessController.getInstance().sdkLogonHostByType(
                logonParaMsInfo.dev_id,
                2,
                logonParaMsInfo
        );
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        // Only a 200 reply for GET_CMS_INFO is parsed; any other status goes straight to the main
        // screen, as does onFailed, so an HTTP error does not keep the user on this screen.
        if (response.responseCode() == HttpURLConnection.HTTP_OK) {
            switch (what) {
                case GET_CMS_INFO:
                    String result = (String) response.get();
                    checkCMSInfo(result);
                    break;
            }
        } else {
            gotoMainView();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        gotoMainView();
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * 根据接口返回的CMS 信息  保存当前用户平台登录信息
     *
     * @param result
     */
    private void checkCMSInfo(String result) {

        // An empty body shows the failure toast and returns without navigating, so the user stays
        // on the login screen.
        if (result == null || "".equals(result)) {
            L.e("result == null");
            T.showShort(this, getString(R.string.login_failed));
            return;
        }

        try {
            final JSONObject jsonObject = new JSONObject(result);
            // A non-zero result or bad JSON only shows a toast; the main screen is still opened
            // afterwards.
            int ret = saveCMSInfo(jsonObject);
            if (ret != 0) {
                T.showShort(this, getString(R.string.login_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, getString(R.string.login_failed));
        }

        gotoMainView();
    }

    /**
     * 保存CMS 信息
     *
     * @param jsonObject
     * @return
     */
    private int saveCMSInfo(JSONObject jsonObject) {

        if (jsonObject == null || "".equals(jsonObject)) {
            L.e("result == null");
            return -1;
        }

        try {
            // Keys are read in the order id, port, ip, and the first missing one returns -1;
            // values read before it are already set on user but are not saved here.
            if (!jsonObject.has("id")) {
                return -1;
            }
            String cmsId = jsonObject.getString("id");
            user.setCmsId(cmsId);

            if (!jsonObject.has("port")) {
                return -1;
            }
            int port = jsonObject.getInt("port");
            user.setCmsPort(port);

            if (!jsonObject.has("ip")) {
                return -1;
            }
            String cmsIp = jsonObject.getString("ip");
            user.setCmsIp(cmsIp);

            //通过sdk 登录
            ConfigSystem configSystem = new ConfigSystem();
            // Logs onto the CMS with the new id, IP and port, reads the version from its system
            // config when the handle is not -1, then logs that handle off.
            int ret = loginConfigModule(user);
            if (ret != -1) {
                BusinessController.getInstance().getSystemConfig(ret, configSystem);
                user.setVersion(configSystem.getVersionInfo());
            }

            BusinessController.getInstance().sdkLogoffHost(ret);

        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

        // Saved only after all three keys were read, so the stored user carries the CMS data and
        // version.
        PT_LoginUtils.saveUserInfo(this, user);
        return 0;
    }
}
