/*
 * Runs the splash screen. After a 1.5-second delay it asks for runtime permissions, then either
 * opens the login screen or logs in to the platform automatically with the stored account. A Timer
 * fires on its own thread and posts WHAT to MyHandler, so the permission request runs on the
 * handler's thread. If permissions are granted, getUserInfo loads the saved account into user, and
 * gotoLogin starts a platform login task whose handle is kept in ptLoginfd. MessageNotify matches
 * replies against that handle and either saves the account and opens MainActivity or falls back to
 * MfrmLoginController.
 */
package com.mobile.tiandy.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.vo.SystemConfig;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.controller.PT_JPushController;
import com.mobile.tiandy.init.InitApplication;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.AppUtils;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_PushUtils;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class MfrmWelcomController extends BaseController implements
		OnResponseListener {

	/**
	 * Message code shared by MyTimerTask and MyHandler; the handler acts only on this value.
	 */
	private int WHAT = 1;
	private MyHandler myHandler;
	private Timer timer;
	private MyTimerTask task;
	/**
	 * Account loaded by getUserInfo; saveUserInfo writes server values into it, so it must be set
	 * before a login reply is handled.
	 */
	private PTUser user;
	/**
	 * Handle of the running platform login task, -1 when there is none; MessageNotify compares
	 * each reply's task id with it.
	 */
	private int ptLoginfd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// On API 19 and above the window has no title bar and uses sticky immersive fullscreen;
		// requestWindowFeature must run before setContentView.
		if (Build.VERSION.SDK_INT >= 19) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		// Reapplies the hide flags whenever the system bars change visibility, for example after a
		// swipe reveals them.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int arg0) {
						setHideVirtualKey(getWindow());
					}
				});

		setContentView(R.layout.activity_welcome_view);

		myHandler = new MyHandler();
		timer = new Timer();
		task = new MyTimerTask();
		// One-shot delay of 1500 ms; run executes on the Timer thread, which is why it only posts
		// to myHandler.
		timer.schedule(task, 1500);// 1.5秒后申请权限
	}

	/**
	 * Hides the status and navigation bars; below KitKat a fixed raw flag value is used instead of
	 * the named constants.
	 */
	public void setHideVirtualKey(Window window) {
		int flag = 0x0000;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			flag = View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			flag = 0x0707;
		}
		window.getDecorView().setSystemUiVisibility(flag);
	}

	/**
	 * Requests eight permissions in one batch, with dialog texts taken from resources; any denial
	 * ends the process, so the flow reaches getUserInfo only when all are granted.
	 */
	private void acp() {
		Acp.getInstance(this).request(
				new AcpOptions.Builder()
						.setPermissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.INTERNET,
								Manifest.permission.CAMERA,
								Manifest.permission.RECORD_AUDIO,
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION)
						.setDeniedMessage(
								getResources().getString(R.string.permission_reason))
						.setDeniedCloseBtn(
								getResources()
										.getString(R.string.permission_close))
						.setDeniedSettingBtn(
								getResources().getString(
										R.string.permission_setting))
						.setRationalMessage(
								getResources().getString(
										R.string.permission_refuse))
						.setRationalBtn(
								getResources().getString(
										R.string.permission_reason_i_know))
						.build(), new AcpListener() {
					@Override
					public void onGranted() {
						getUserInfo();
					}

					@Override
					public void onDenied(List<String> permissions) {
						ExitApp();
					}
				});
	}

	/**
	 * Kills the process 500 ms later on a new Timer thread, so the current callback can return
	 * first.
	 */
	public void ExitApp() {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 500);
	}

	@Override
	public void onStart(int what) {
	}

	@Override
	public void onSucceed(int what, Response response) {
	}

	/**
	 * Any failed network response through this listener opens the manual login screen; the other
	 * listener callbacks do nothing.
	 */
	@Override
	public void onFailed(int what, Response response) {
		gotoLoginView();
	}

	@Override
	public void onFinish(int what) {

	}

	/**
	 * Callback for platform task messages; parm2 identifies the task, and only the login task held
	 * in ptLoginfd is handled.
	 */
	@Override
	public void MessageNotify(int parm2, String buf, int parm3, int parm4) {
		// 移动平台登录返回
		try {
			if (ptLoginfd == parm2) {
				// An empty reply is logged and dropped, leaving the splash screen open.
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}

				// Reply is JSON: "ret" 0 means automatic login succeeded; any other value opens
				// the login screen with the stored user under the key "PTUser". A parse error or
				// missing key lands in the catch and also opens the login screen.
				JSONObject obj = new JSONObject(buf);
				// 自动登录成功
				if (obj.getInt("ret") == 0) {
					saveUserInfo(obj);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("PTUser", user);
					intent.putExtras(bundle);
					intent.setClass(MfrmWelcomController.this,
							MfrmLoginController.class);
					startActivity(intent);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			gotoLoginView();
		}
	}

	@Override
	public void MainNotifyFun(int parm1, int parm2, String buf, int parm4,
			Object parm5) {

	}

	@Override
	protected void getBundleData() {
	}

	/**
	 * No stored account, or one marked as logged out, goes to the manual login screen; otherwise
	 * an automatic platform login is started.
	 */
	private void getUserInfo() {
		user = PT_LoginUtils.getUserInfo(MfrmWelcomController.this);
		if (user == null) {// 未登录
			gotoLoginView();
		} else if (user.isLogOut()) {// 已注销账号
			gotoLoginView();
		} else {
			gotoLogin();
		}
	}

	/**
	 * 平台登录
	 */
	private void gotoLogin() {
		if (user == null) {
			gotoLoginView();
			return;
		}
		// Stops any earlier login task before starting a new one, so only one handle is tracked.
		if (ptLoginfd != -1) {
			BusinessController.getInstance().stopTask(ptLoginfd);
			ptLoginfd = -1;
		}
		String userName = user.getUserName();
		try {
			// The name is URL-encoded twice in UTF-8, e.g. "a b" becomes "a+b" and then "a%2Bb";
			// if encoding throws, the value from the last completed step is sent.
			userName = URLEncoder.encode(userName, "UTF-8");
			userName = URLEncoder.encode(userName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Creates the login task with fixed values: domain "admin", SSL off, client type 1.
		// Replies arrive through messageCallBack into MessageNotify, and a returned -1 means no
		// task was created.
		ptLoginfd = BusinessController.getInstance().ptLogin(// 用户名称
				userName,
				// 登录密码
				user.getPassword(),
				// 登录域名称,输入gb28181,onvif平台对应域名称
				"admin",
				// SSL开关:0-不加密；1-加密
				0,
				// SSL版本类型:0-TLS1.1;1-SSL2.0;2-SSL3.0;3-TLS1.0;4-TLS1.2
				0,
				// userType 客户端类型 1:手机(默认)
				1,
				// sysType 操作系统名称
				"sysType",
				// userMac 使用账户的mac地址
				"userMac",
				// computerName 计算机名称
				"computerName",
				// ipAddr 平台IP地址
				user.getPtIp(),
				// port 端口
				user.getPtPort(),
				// domainName 平台设备类型（“Easy7”(或“palte”),“gb28181”,“onvif”,目录导航设
				// 备“catalog”）
				"Easy7",
				// nv_MessageCallBack 消息回调函数
				messageCallBack);
		if (ptLoginfd == -1) {
			L.e("ptLoginfd == -1");
			return;
		}
		// The task runs only after startTask; a non-zero return is just logged, so the splash
		// screen stays until a reply arrives or the activity is destroyed.
		int ret = BusinessController.getInstance().startTask(ptLoginfd);
		if (ret != 0) {
			L.e("!startTask");
		}
	}

	/**
	 * finish removes the splash screen, so Back does not return to it.
	 */
	private void gotoLoginView() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmLoginController.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 跳转主视图界面
	 */
	public void gotoMainView() {
		Intent intent = new Intent();
		intent.setClass(MfrmWelcomController.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 登录结果处理
	 */
	@SuppressWarnings("unused")
	private void checkLoginResult(String result) {
		// An empty or unparsable result, or a non-zero "ret", opens the login screen; "ret" equal
		// to "0" saves the account; a missing or empty "ret" does nothing.
		if (result == null || "".equals(result)) {
			L.e("result == null");
			gotoLoginView();
			return;
		}

		try {
			JSONObject obj = new JSONObject(result);

			if (obj.has("ret")) {
				String ret = obj.getString("ret");
				if (ret != null && !"".equals(ret)) {
					if (Integer.parseInt(ret) == 0) {// 登录成功
						saveUserInfo(obj);
					} else {// 登录失败
						gotoLoginView();
					}
				}
			}
		} catch (JSONException e) {
			gotoLoginView();
			e.printStackTrace();
		}
	}

	/**
	 * "content" is required and becomes the user id; a missing key throws to the caller. The
	 * current local time is stamped as the last login, the logout flag is cleared, and userLevel
	 * defaults to 0. The other fields are copied only when present.
	 */
	private void saveUserInfo(JSONObject obj) throws JSONException {
		user.setUserId(obj.getString("content"));
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String lastLoginTime = dateFormat.format(new Date());
		user.setLastLoginTime(lastLoginTime);
		user.setLogOut(false);
		user.setLevel(obj.optInt("userLevel"));
		if (obj.has("platformId")) {
			// When a platform id is present, push is registered for that platform and user, then
			// switched on or off by the system config.
			user.setPlatformId(obj.getString("platformId"));
			PT_JPushController.getInstance(MfrmWelcomController.this)
					.registerJPush(user.getPlatformId(), user.getUserId());
			startJPushBySysConfig();
		}
		if (obj.has("cms_id")) {
			user.setCmsId(obj.getString("cms_id"));
		}
		if (obj.has("cms_port")) {
			user.setCmsPort(obj.getInt("cms_port"));
		}
		if (obj.has("new_platform")) {
			user.setPlatformVersion(obj.getInt("new_platform"));
		}
		PT_LoginUtils.saveUserInfo(MfrmWelcomController.this, user);

		// 启动服务检测
		if (PT_PushUtils.getPushOpenStatus()) {
			AppUtils.startKeepAliveServer(InitApplication.getInstance());
		}

		Intent main = new Intent(this, MainActivity.class);
		startActivity(main);
		finish();
	}

	/**
	 * Push is stopped when the config is missing or alarm_push is 0; any other value resumes it.
	 */
	private void startJPushBySysConfig() {
		SystemConfig sysConfig = BusinessController.getInstance()
				.getSystemConfig();
		if (sysConfig == null) {
			com.mobile.wiget.util.L.e("sysConfig == null");
			JPushInterface.stopPush(MfrmWelcomController.this);
			return;
		}
		if (sysConfig.getAlarm_push() == 0) {
			JPushInterface.stopPush(MfrmWelcomController.this);
		} else {
			JPushInterface.resumePush(MfrmWelcomController.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the login task, cancels the pending delay so acp cannot run after finish, and
		// drops queued handler messages.
		if (ptLoginfd != -1) {
			BusinessController.getInstance().stopTaskEx(ptLoginfd);
			ptLoginfd = -1;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
	}

	/**
	 * Created in onCreateFunc, so its messages are handled on the thread that ran onCreateFunc.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT) {
				acp();
			}
		}
	}

	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Only posts a message; the permission request itself runs in MyHandler.
			myHandler.sendEmptyMessage(WHAT);
		}
	}
}
