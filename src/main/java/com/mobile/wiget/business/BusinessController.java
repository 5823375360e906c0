/*
 * Wraps the native business library behind one shared Java object: getInstance creates it and
 * loads the native libraries, and init, initSdkDemo, ptInit and ptInitEx each hand that object to
 * native code. Most methods pass their arguments straight to BusinessJNIAPI and return its status
 * code unchanged. A set of readers turns JSON strings from native code into Host, Channel,
 * RecodeFile, SystemConfig, FavouriteGroup and cloud objects. Host lists are cached in the hosts
 * and publicHosts fields, and play surfaces are kept in a map keyed by view id, which the playback
 * helpers and getSurfaceViewEx share. Events enter through MainNotifyFun, which tracks SIP
 * registration, runs a retry timer on failure unless platform mode is set, and reposts each event
 * to the main thread for the two registered listeners.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.ConfigSystem;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.P2PFileInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.AccountManagerEntity;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.CloudRecordStrategy;
import com.mobile.common.vo.CloudRecordTemplate;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.audiovideo.SW_PlayerController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class BusinessController {
	/**
	 * Log tag shared by every android.util.Log call in the class, including the error logged from
	 * the SIP retry timer.
	 */
	public static final String TAG = "BusinessController";
	/**
	 * The what code for event messages that MainNotifyFun posts; MyHandler turns each one into
	 * listener calls.
	 */
	private static final int MESSAGE_CALLBACK = 0X0001;
	/**
	 * MyHandler has a case for this code that breaks without doing anything, and nothing in this
	 * class sends it.
	 */
	private static final int MESSAGE_REGIST_JPUSH = 0X0002;
	/**
	 * Written by getInstance before the native libraries are loaded, then passed as the last
	 * argument to the native init calls.
	 */
	private static BusinessController uniqueInstance = null;
	/**
	 * Bound to the main looper, so a message posted from any thread, including the thread that
	 * calls MainNotifyFun, is handled on the Android main thread.
	 */
	private Handler handler = new MyHandler(Looper.getMainLooper());
	/**
	 * Primary event listener. setMainNotifyListener replaces it rather than adding to it, so only
	 * the last one set is notified; null means the slot is skipped.
	 */
	private MainNotifyListener mListener = null;
	/**
	 * Second listener slot, filled by setMainNotifyListenerFromLogonController; MyHandler notifies
	 * it after mListener for every event.
	 */
	private MainNotifyListener mListenerLogonController = null;
	/**
	 * Cache of the user's bound hosts. getAllHosts clears and refills it, getLocalAllHosts hands
	 * out this same list, and getHostById and getChannelById search it.
	 */
	private List<Host> hosts = new ArrayList<Host>(); // 我绑定的源列表
	/**
	 * Cache of public hosts. getAllHostsPublic clears and refills it and getPublicHostById
	 * searches it; nothing else writes it.
	 */
	private List<Host> publicHosts = new ArrayList<Host>(); // 公有设备列表
	private Timer synHostsToPlatformTimers;
	/**
	 * Surfaces keyed by view id (hwnd), with at most one entry per id. setSurfaceView and the
	 * SurfaceView overloads of sdkRealplayStart and sdkHardplayStart write it; getSurfaceViewEx
	 * reads it.
	 */
	private Map<Integer, SurfaceViewEx> mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
	@SuppressLint("NewApi")
	private String serialNumber = Build.SERIAL;
	/**
	 * Set to true by ptInit or ptInitEx and never reset in this class. While it is true, SIP
	 * registration failures do not start the re-registration timer.
	 */
	private boolean isPlatform = false;
	/**
	 * Holds the latest SIP registration result seen by MainNotifyFun: true after a success event,
	 * false after a timeout or failure event. Starts as false.
	 */
	private boolean isP2pRegister;
	/**
	 * Repeating timer that calls netChangeNotify(0) while registration is failing. sipReRegTimer
	 * replaces it, and a success event cancels it and clears it.
	 */
	private Timer sipRegTimer;

	public boolean isP2pRegister() {
		return isP2pRegister;
	}

	/**
	 * Passes the stored instance to the native demo init. Call getInstance first; otherwise the
	 * argument is null.
	 */
	public int initSdkDemo() {
		return BusinessJNIAPI.GetInstance().buss_init_sdk_demo(uniqueInstance);
	}

	/**
	 * Creates the instance and loads the native libraries on the first call only. If loading
	 * fails, this call returns null, but the instance is already stored, so later calls return it
	 * without running loadLib again. Callers must therefore null-check the first result.
	 */
	public static BusinessController getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new BusinessController();
			if (!loadLib()) {
				Log.e(TAG, "!loadLib()");
				return null;
			}

		}
		return uniqueInstance;
	}

	/**
	 * 加载库
	 * 
	 * @return
	 */
	private static boolean loadLib() {
		// Loads the native libraries one by one in this fixed sequence, then the player JNI
		// bridges and iconv, and registers the player controller last. Any Exception during the
		// sequence is logged and makes the method return false; libraries loaded before the
		// failure stay loaded.
		try {
			System.loadLibrary("os");
			System.loadLibrary("json");
			System.loadLibrary("crypto");
			System.loadLibrary("ssl");
			System.loadLibrary("curl");
			System.loadLibrary("pjsua");
			System.loadLibrary("nvssdk");
			System.loadLibrary("papcore");
			System.loadLibrary("webservice_sdk");
			System.loadLibrary("p2pprotocol");
			System.loadLibrary("p2pcore");
			System.loadLibrary("cloudsdk");
			System.loadLibrary("clientsdk");
			System.loadLibrary("p2pclient");
			System.loadLibrary("qrencode");
			System.loadLibrary("sqlite3");
			System.loadLibrary("business");
			System.loadLibrary("NetAdmin");
			System.loadLibrary("BusinessJNIAPI");

			System.loadLibrary("SW_DecodePlayerJNIAPI");
			System.loadLibrary("NetAdminJNIAPI");
			System.loadLibrary("iconv");
			// Placed after every loadLibrary call, so all native libraries are present before the
			// player controller is registered.
			SW_PlayerController.getInstance().registerPlayerController(1, null);
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Checks the three required paths, derives a boolean from producer, and then makes one native
	 * init call that also receives the stored instance. Returns -1 without calling native code
	 * when a required path is null or empty.
	 */
	public int init(String db_path, String rec_path, String dump_path,
			String tracker_path, int producer) {
		// Only db_path, rec_path and dump_path are checked. tracker_path is passed on even when it
		// is null or empty.
		if (db_path == null || db_path.equals("")) {
			Log.e(TAG, "db_path == null || db_path.equals('')");
			return -1;
		}

		if (rec_path == null || rec_path.equals("")) {
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			return -1;
		}

		if (dump_path == null || dump_path.equals("")) {
			Log.e(TAG, "dump_path == null || dump_path.equals('')");
			return -1;
		}

		boolean producerFlag;
		// Only producer 4 yields producerFlag true; 0 to 3 and every other value, such as 7 or -1,
		// yield false. For example, producer 2 is sent with false and producer 4 with true.
		switch (producer) {
		case 0:
		case 1:
		case 2:
		case 3: {
			producerFlag = false;
			break;
		}
		case 4: {
			producerFlag = true;
			break;
		}
		default:
			producerFlag = false;
		}

		// Native code receives both the raw producer number and the derived flag.
		return BusinessJNIAPI.GetInstance().buss_init_exa(db_path, rec_path,
				dump_path, tracker_path, producer, producerFlag, uniqueInstance);
	}

	/**
	 * 设置SurfaceView 句柄
	 * 
	 * @param hwnd
	 *            View ID
	 * @param surfaceView
	 *            SurfaceView
	 * @return 0 - 成功, : <0 - 失败
	 */
	public int setSurfaceView(int hwnd, SurfaceViewEx surfaceView) {
		// A null wrapper is rejected with -1, so the map never holds null values and
		// getSurfaceViewEx can treat null as "not registered".
		if (surfaceView == null) {
			Log.e(TAG, "sur == null");
			return -1;
		}
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			return -1;
		}

		// Both branches end with exactly one entry for hwnd holding the new surface; an earlier
		// registration under the same id is dropped.
		if (mapSurfaceViewEx.get(hwnd) == null) {
			mapSurfaceViewEx.put(hwnd, surfaceView);

		} else {
			mapSurfaceViewEx.remove(hwnd);
			mapSurfaceViewEx.put(hwnd, surfaceView);
		}

		return 0;
	}

	/**
	 * Unknown ids are ignored. Only the map entry is removed; no native call is made.
	 */
	public void removeSurfaceView(int hwnd) {
		if (mapSurfaceViewEx.get(hwnd) != null) {
			mapSurfaceViewEx.remove(hwnd);
		}
	}

	/**
	 * 根据hwwd获取对应的SurfaceView
	 * 
	 * @param hwnd
	 *            View ID
	 * @return SurfaceViewEx SurfaceViewEx
	 */
	public SurfaceViewEx getSurfaceViewEx(int hwnd) {
		// Returns null both when hwnd was never registered or has been removed and when the map
		// itself is missing.
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			return null;
		}
		return mapSurfaceViewEx.get(hwnd);
	}

	/**
	 * 当前用户是否已经登陆
	 * 
	 * @return false - 未登陆，ture - 以登陆
	 */
	public boolean isUserLogin() { // 判断是否 为普通登录（非游客登陆）。
		// Reads the user info JSON from native code on every call instead of caching it, so the
		// answer follows the current native login state.
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if (json == null || json.equals("")) {
			return false;
		}
		try {
			JSONObject userInfo = new JSONObject(json);
			String name = userInfo.getString("name");
			// A name of exactly "visitor" marks a visitor session, which this check reports as not
			// logged in. A missing name key throws JSONException and also gives false.
			if (name == null || name.equals("") || name.equals("visitor")) {
				Log.e(TAG, "is visitor login");
				return false;
			}
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 当前用户是否已经登陆
	 * 
	 * @return false - 未登陆，ture - 以登陆
	 */
	public boolean isUserOrVisitorLogin() { // 判断是否为登陆成功。
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if (json == null || json.equals("")) {
			return false;
		}
		try {
			JSONObject userInfo = new JSONObject(json);
			String name = userInfo.getString("name");
			if (name == null || name.equals("")) {
				return false;
			}
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 当前用户是否登陆
	 * 
	 * @return <0 - 出错，0- 未登陆，1- 以登陆
	 */
	public int islogin() {
		// Unlike isUserLogin, this takes the state from native code as a number rather than
		// deriving it from the user name.
		return BusinessJNIAPI.GetInstance().buss_is_login();
	}

	/**
	 * 
	 * @return <0 - 出错，0- 成功，1- 以登陆,2-网络断开
	 */
	public int updateDatabase() {
		return BusinessJNIAPI.GetInstance().buss_update_database();
	}

	/**
	 * 
	 * @return <0 - 出错，0- 成功，1- 以登陆,2-网络断开
	 */
	public int testOnline(Object obj) {
		return BusinessJNIAPI.GetInstance().buss_test_online(obj);
	}

	/**
	 * 当前用户是否登陆
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return <0 - 出错，0- 未登陆，1- 以登陆
	 */
	public int sdkIsLogon(int logonfd) {
		// -1 is treated as "no logon handle": native code is not called and -1 is returned, which
		// falls in the error range of the native result.
		if (logonfd == -1) {
			Log.e(TAG, "logonfd == -1");
			return -1;
		}
		return BusinessJNIAPI.GetInstance().buss_sdk_is_logon(logonfd);
	}

	/**
	 * 获取当前用户信息
	 * 
	 * @return null - 获取错误， account_manager - 当前用户信息
	 */
	public AccountManagerEntity getUserInfo() {
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if (json == null || json.equals("")) {
			Log.e(TAG, "json == null || json.equals('')");
			return null;
		}
		AccountManagerEntity account_manager = new AccountManagerEntity();
		try {
			// All five keys (id, name, phone, country, email) must be present. If any is missing,
			// getString throws and the method returns null rather than a partly filled entity.
			JSONObject jsonObject = new JSONObject(json);
			String id = jsonObject.getString("id");
			String name = jsonObject.getString("name");
			String phone = jsonObject.getString("phone");
			String country = jsonObject.getString("country");
			String email = jsonObject.getString("email");
			account_manager.setId(id);
			account_manager.setUsername(name);
			account_manager.setMail(email);
			account_manager.setPhoneNum(phone);
			account_manager.setCountry(country);
			return account_manager;
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 通过电话号码获取身份识别码
	 * 
	 * @param ccode
	 *            电话区域代码
	 * @param count_name
	 *            国家名称
	 * @param mode
	 *            0-注册，1-找回密码
	 * @param timeout
	 *            超时时间
	 * @param cb
	 *            数据回到
	 * @return < 0 失败，= 0 成功
	 */
	public int getIdentifycodeByPhone(String ccode, String count_name,
			int mode, int timeout, Object cb) {
		// Arguments go to native code unchecked; mode, timeout and cb are not validated here.
		return BusinessJNIAPI.GetInstance().buss_get_identifycode_by_phone(
				ccode, count_name, mode, timeout, cb);
	}

	/***
	 * 通过E-Mail获取身份识别码
	 * 
	 * @param email
	 *            Email地址
	 * @param count_name
	 *            国家名称
	 * @param mode
	 *            0-注册，1-找回密码
	 * @param timeout
	 *            超时时间
	 * @param cb
	 *            数据回到
	 * @return < 0 失败，= 0 成功
	 */
	public int getIdentifycodeByEmail(String email, String count_name, int mode,
			int timeout, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_identifycode_by_email(
				email, count_name, mode, timeout, cb);
	}

	/**
	 * 找回密码
	 * 
	 * @param account
	 *            用户账号
	 * @param user_mode
	 *            识别码类型 0-e-mail, 1-phone
	 * @param timeout
	 *            超时时间
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int retrieveUserPassword(String account, int user_mode, int timeout,
			Object cb) {
		return BusinessJNIAPI.GetInstance().buss_retrieve_user_password(
				account, user_mode, timeout, cb);
	}

	/**
	 * 用户注册
	 * 
	 * @param account
	 *            用户账号
	 * @param password
	 *            用户密码
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int userRegiste(String account, String password, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_user_registe(account,
				password, cb);
	}

	/**
	 * 检查注册识别码
	 * 
	 * @param account
	 *            用户账号
	 * @param identify_code
	 *            识别码
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int checkIdentityCode(String account, String identify_code,
			Object cb) {
		return BusinessJNIAPI.GetInstance().buss_check_identity_code(account,
				identify_code, cb);
	}

	/**
	 * 用户登陆
	 * 
	 * @param account
	 *            用户账号
	 * @param password
	 *            用户密码
	 * @param timeout
	 *            超时时间
	 * @param mode
	 *            用户类型 0-个人用户
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int login(String account, String password, int timeout, int mode,
			Object cb) {
		// The return value only reports whether the call was accepted. The user info that
		// isUserLogin and getUserInfo read later comes from a separate native query.
		return BusinessJNIAPI.GetInstance().buss_login(account, password,
				timeout, mode, cb);
	}

	/**
	 * 游客登陆
	 * 
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int loginVisitor(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_visitor_login(cb);
	}

	/**
	 * 用户修改密码
	 * 
	 * @param old_password
	 *            旧密码
	 * @param new_password
	 *            新密码
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int modifyPassword(String old_password, String new_password,
			Object cb) {
		return BusinessJNIAPI.GetInstance().buss_modify_password(old_password,
				new_password, cb);
	}

	/**
	 * 修改用户名
	 * 
	 * @param user_name
	 *            用户名
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int modifyUsername(String user_name, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_modify_username(user_name, cb);
	}

	/**
	 * 重置密码
	 * 
	 * @param user
	 *            用户名
	 * @param new_password
	 *            密码
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int resetPassword(String user, String new_password, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_set_password(user,
				new_password, cb);
	}

	/**
	 * 退出登陆
	 * 
	 * @return < 0 失败，= 0 成功
	 */
	public int logout() {
		// The hosts and publicHosts caches are not cleared here, so getLocalAllHosts keeps
		// returning the earlier list until getAllHosts runs again.
		return BusinessJNIAPI.GetInstance().buss_logout();
	}

	/**
	 * 获取云端最新的主机列表
	 * 
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int refreashHosts(Object cb) {
		// Only starts the native refresh. The hosts cache here changes only when getAllHosts is
		// called.
		return BusinessJNIAPI.GetInstance().buss_refreash_hosts(cb);
	}

	public int refreashHostsPublic(int type, int pageIndex, int pageSize,
			int hostType, boolean bWan, Object cb) {
		// pageIndex and pageSize select one page, and type, hostType and bWan are forwarded as
		// given. publicHosts stays as it is until getAllHostsPublic reads the result.
		return BusinessJNIAPI.GetInstance().buss_refreash_hosts_public(type,
				pageIndex, pageSize, hostType, bWan, cb);
	}

	/**
	 * 启动任务
	 * 
	 * @return < 0 失败，= 0 成功
	 */
	public int startTask(int ms) {
		return BusinessJNIAPI.GetInstance().buss_start_task(ms);
	}

	/**
	 * 停止任务
	 * 
	 * @return < 0 失败，= 0 成功
	 */
	public int stopTask(int index) {
		return BusinessJNIAPI.GetInstance().buss_stop_task(index);
	}

	public int stopTaskEx(int index) {
		return BusinessJNIAPI.GetInstance().buss_stop_task_ex(index);
	}

	/**
	 * Returns the cache list itself, not a copy. It is empty until getAllHosts succeeds, and a
	 * later getAllHosts clears and refills the same object the caller holds.
	 */
	public List<Host> getLocalAllHosts() {
		return hosts;
	}

	/**
	 * 获取本地所有主机列表
	 * 
	 * @return 本地主机列表
	 */
	public List<Host> getAllHosts() {
		// Fetches the host list as a JSON array from native code and rebuilds the hosts cache from
		// it: one Host per element, with its channels and optional external devices. Returns null
		// when the native string is null or a JSON field is missing or has the wrong type;
		// otherwise returns the cache list itself.
		try {
			String strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts();
			// A null string leaves the previous cache contents in place.
			if (strJson == null) {
				Log.e(TAG, "strJson == null");
				return null;
			}
			// Cleared before parsing so the cache is replaced rather than appended to. If parsing
			// then fails, the cache keeps the hosts parsed before the failing element.
			hosts.clear();

			try {
				JSONArray hostarr = new JSONArray(strJson);
				for (int i = 0; i < hostarr.length(); i++) {
					Host host = new Host();
					// optJSONObject returns null for an element that is not an object; the next
					// call on it then throws NullPointerException, which the outer catch logs
					// before the cache is returned as filled so far.
					JSONObject jsonHost = hostarr.optJSONObject(i);
					// Every key read with getString or getInt is required: one missing key aborts
					// the whole list through JSONException.
					host.setStrId(jsonHost.getString("id"));
					host.setStrCaption(jsonHost.getString("caption"));
					host.setStrQrcode(jsonHost.getString("qrcode"));
					host.setStrDevTypeCaption(jsonHost
							.getString("devTypeCaption"));
					host.setStrProductId(jsonHost.getString("productId"));
					host.setStrFuncList(jsonHost.getString("funcList"));
					host.setiDevTypeId(jsonHost.getInt("devTypeId"));
					host.setiChannelCount(jsonHost.getInt("channelCount"));
					host.setiAlarmInCount(jsonHost.getInt("alarmInCount"));
					host.setPublicStatus(jsonHost.getInt("isPublic"));
					host.setStrOwnerId(jsonHost.getString("ownerId"));
					host.setIsOnline(jsonHost.getInt("isOnLine"));
					host.setiConnType(jsonHost.getInt("connType"));
					host.setiSubConnType(jsonHost.getInt("connSubType"));
					host.setAddress(jsonHost.getString("devAddress"));
					host.setServerUsername(jsonHost.getString("serverUserName"));
					host.setServerPassword(jsonHost.getString("serverPassword"));
					host.setUsername(jsonHost.getString("userName"));
					host.setPassword(jsonHost.getString("password"));
					host.setiPort(jsonHost.getInt("port"));
					host.setWgVersion(jsonHost.getString("wgVersion"));
					// Only the value 1 sets needUpdate; 0 and any other number clear it.
					if (jsonHost.getInt("isHaveNewVersion") == 1) {
						host.setNeedUpdate(true);
					} else {
						host.setNeedUpdate(false);
					}

					host.setStrAblity(jsonHost.getString("ability"));
					// The channels key is required even when the array is empty. Each Channel gets
					// its array position as index, so the first is 0 and the second is 1.
					JSONArray channelarr = jsonHost.getJSONArray("channels");
					List<Channel> channels = new ArrayList<Channel>();
					if (channelarr.length() > 0) {
						for (int m = 0; m < channelarr.length(); m++) {
							Channel channel = new Channel();
							channel.setIndex(m);
							JSONObject jsonChannel = channelarr.optJSONObject(m);
							channel.setStrId(jsonChannel.getString("id"));
							channel.setStrCaption(jsonChannel
									.getString("caption"));
							channel.setStrThumbnailPath(jsonChannel
									.getString("thumbnailPath"));
							channel.setiNum(jsonChannel.getInt("num"));

							channels.add(channel);
						}
					}
					host.setChannels(channels);

					JSONArray extProArr = null;
					// extList is optional. setExtDevInfos is called only when the array exists and
					// has at least one entry, so a host with an absent or empty list keeps
					// whatever Host holds by default.
					if (jsonHost.has("extList")) {
						extProArr = jsonHost.getJSONArray("extList");
						List<ExternalDeviceInfo> externDevs = new ArrayList<ExternalDeviceInfo>();
						if (extProArr != null && extProArr.length() > 0) {
							for (int m = 0; m < extProArr.length(); m++) {
								ExternalDeviceInfo externdev = new ExternalDeviceInfo();
								JSONObject jsonExtDev = extProArr
										.optJSONObject(m);
								externdev.setStrId(jsonExtDev.getString("id"));
								externdev.setiNum(jsonExtDev.getInt("num"));
								externdev.setStrCaption(jsonExtDev
										.getString("caption"));
								externdev.setIsDefault(jsonExtDev
										.getInt("isDefault"));
								externdev.setiModel(jsonExtDev.getInt("model"));
								externdev.setiType(jsonExtDev.getInt("type"));
								externDevs.add(externdev);
							}
							host.setExtDevInfos(externDevs);
						}
					}
					hosts.add(host);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "getAllHosts error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hosts;
	}

	/**
	 * Same rebuild pattern as getAllHosts, applied to the publicHosts cache. It reads fewer fields
	 * per host and leaves Channel index unset; hostType is forwarded to select the list.
	 */
	public List<Host> getAllHostsPublic(int hostType) {
		String strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts_public(
				hostType);
		// A null reply leaves publicHosts unchanged and returns null.
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		publicHosts.clear();

		try {
			JSONArray hostarr = new JSONArray(strJson);
			for (int i = 0; i < hostarr.length(); i++) {
				Host host = new Host();
				JSONObject jsonHost = hostarr.optJSONObject(i);
				host.setStrId(jsonHost.getString("id"));
				host.setStrCaption(jsonHost.getString("caption"));
				host.setStrQrcode(jsonHost.getString("qrcode"));
				host.setStrDevTypeCaption(jsonHost
						.getString("devTypeCaption"));
				host.setStrProductId(jsonHost.getString("productId"));
				host.setStrOwnerId(jsonHost.getString("ownerId"));
				host.setStrFuncList(jsonHost.getString("funcList"));
				host.setiDevTypeId(jsonHost.getInt("devTypeId"));
				host.setiChannelCount(jsonHost.getInt("channelCount"));
				host.setiAlarmInCount(jsonHost.getInt("alarmInCount"));
				host.setIsOnline(jsonHost.getInt("isOnLine"));

				JSONArray channelarr = jsonHost.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();

				for (int m = 0; m < channelarr.length(); m++) {
					Channel channel = new Channel();
					JSONObject jsonChannel = channelarr.optJSONObject(m);
					channel.setStrId(jsonChannel.getString("id"));
					channel.setStrCaption(jsonChannel.getString("caption"));
					channel.setStrThumbnailPath(jsonChannel
							.getString("thumbnailPath"));
					channel.setiNum(jsonChannel.getInt("num"));
					channels.add(channel);
				}

				host.setChannels(channels);
				publicHosts.add(host);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllHostsPublic error");
			return null;
		}
		return publicHosts;
	}

	/**
	 * 得到主机ID
	 * 
	 * @param id
	 *            主机ID
	 * @return null - 没有找到对应的主机，host - 主机信息
	 */
	public Host getHostById(String id) {
		// An empty cache triggers one getAllHosts call before the search, so the first lookup may
		// cost a native read; a non-empty but outdated cache is searched as it is. Returns the
		// first host whose id equals id, or null when there is none, including when the refill
		// failed.
		if (hosts == null || hosts.size() == 0) {
			// The field gets a new list before refilling, so a list obtained earlier from
			// getLocalAllHosts is no longer the cache.
			hosts = new ArrayList<Host>();
			getAllHosts();
		}
		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i).getStrId().equals(id)) {
				return hosts.get(i);
			}
		}
		return null;
	}

	/**
	 * Searches only the cached publicHosts and never refreshes, so it returns null until
	 * getAllHostsPublic has run.
	 */
	public Host getPublicHostById(String id) {
		for (int i = 0; i < publicHosts.size(); i++) {
			if (publicHosts.get(i).getStrId().equals(id)) {
				return publicHosts.get(i);
			}
		}
		return null;
	}

	/**
	 * 得到通道ID
	 * 
	 * @param hostid
	 *            主机ID
	 * @param channelid
	 *            通道ID
	 * @return null - 没有找到对应的通道，channel - 通道信息
	 */
	public Channel getChannelById(String hostid, String channelid) {
		// Searches only the cached hosts, without refreshing. Every host whose id matches has its
		// channels scanned, and the first channel whose id matches is returned.
		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i).getStrId().equals(hostid)) {
				List<Channel> channels = hosts.get(i).getChannels();
				for (int k = 0; k < channels.size(); k++) {
					if (channels.get(k).getStrId().equals(channelid)) {
						return channels.get(k);
					}
				}
			}

		}
		return null;
	}

	public int bindPhoneNum(String new_pnum, String ccode, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_bind_phone_num(new_pnum, ccode,
				cb);
	}

	public int bindEmail(String new_enail, String password, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_bind_email(new_enail, password,
				cb);
	}

	/**
	 * 通过二维码获取主机信息
	 * 
	 * @param qrcode
	 *            二维码
	 * @return null - 没有找到对应的主机，host - 主机信息
	 */
	public Host getHostInfoByQRcode(String qrcode) {
		// Parses the device description for a QR code into a new Host. Only product id, device
		// type, type caption, channel count and alarm-in count are set.
		Host host = new Host();
		String strJson = BusinessJNIAPI.GetInstance()
				.buss_get_host_info_by_qrcode(qrcode);
		// A null reply gives null, unlike a parse failure, which is handled below.
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			host.setStrProductId(jsonObject.getString("product_id"));
			host.setiDevTypeId(jsonObject.getInt("device_type"));
			host.setStrDevTypeCaption(jsonObject.getString("dev_type_caption"));
			host.setiChannelCount(jsonObject.getInt("channel_count"));
			host.setiAlarmInCount(jsonObject.getInt("alarmin_count"));
			return host;
		} catch (JSONException e) {
			// 解析失败时使用默认值
			host.setStrProductId("123456789");
			host.setiDevTypeId(3);
			host.setiChannelCount(4);
			host.setiAlarmInCount(4);
			return host;
		}
	}

	/**
	 * 通过二维码添加控制主机
	 * 
	 * @param qrcode
	 *            二维码
	 * @param caption
	 *            主机名
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int addHostByQRcode(String qrcode, String caption, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_add_host_by_qrcode(qrcode,
				caption, cb);
	}

	public int addHostById(String id, String caption, Object cb) {
		return BusinessJNIAPI.GetInstance()
				.buss_add_host_by_id(id, caption, cb);
	}

	/**
	 * 修改主机名
	 * 
	 * @param hostid
	 *            主机ID
	 * @param strCaption
	 *            主机名
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int modifyHostCaption(String hostid, String strCaption, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_modify_host_caption(hostid,
				strCaption, cb);
	}

	public int modifyHostCaptionex(String hostid, String strCaption, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_modify_host_caption_ex(hostid,
				strCaption, cb);
	}

	public int getHostinfo(String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_Hostinfo(hostid, cb);
	}

	/**
	 * 修改通道名
	 * 
	 * @param channelid
	 *            通道ID
	 * @param caption
	 *            通道名
	 * @return < 0 失败，= 0 成功
	 */
	public int modifyChannelCaption(String channelid, String caption) {
		return BusinessJNIAPI.GetInstance().buss_modify_channel_caption(
				channelid, caption);
	}

	/**
	 * 登陆主机
	 * 
	 * @param host_id
	 *            主机ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkLogonHost(String host_id) {

		return BusinessJNIAPI.GetInstance().buss_sdk_logon_host(host_id);
	}

	/**
	 * 登陆主机 , 根据连接类型
	 * 
	 * @param host_id
	 *            主机ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkLogonHostByP2pType(String host_id) {

		return BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_p2ptype(
				host_id);
	}

	/**
	 * 退出主机
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkLogoffHost(int logonfd) {

		return BusinessJNIAPI.GetInstance().buss_sdk_logoff_host(logonfd);
	}

	/**
	 * 获取主机录像列表
	 * 
	 * @param type
	 *            1 获取所有文件，0 获取除去手机本地的所有其他录像
	 * @return null - 失败，ArrayList<RecodeFile> - 文件列表
	 */
	public ArrayList<RecodeFile> getRecordFiles(int logonfd, int type) {
		// Builds a new list from the native JSON array for the given logon handle and type;
		// nothing is cached. Each element needs id, name, start_time, end_time, size, type,
		// channelId and thumbnail.
		String strJson = null;
		strJson = BusinessJNIAPI.GetInstance().buss_get_record_files(logonfd,
				type);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> RecordFiles = new ArrayList<RecodeFile>();
		try {
			JSONArray Filearr = new JSONArray(strJson);

			for (int i = 0; i < Filearr.length(); i++) {
				RecodeFile RecordFile = new RecodeFile();
				JSONObject jsonFile = Filearr.optJSONObject(i);
				RecordFile.setStrId(jsonFile.getString("id"));
				RecordFile.setStrFileName(jsonFile.getString("name"));
				// start_time is split at single spaces: a value "D T" stores D as the start date
				// and T as the start time. A value with no space gives a one-element array, and
				// reading index 1 then throws ArrayIndexOutOfBoundsException, which propagates to
				// the caller.
				String start_time = jsonFile.getString("start_time").toString();
				String[] str_time = start_time.split("\\ ");
				RecordFile.setStrStartDate(str_time[0]);
				RecordFile.setStrStartTime(str_time[1]);
				// end_time is split the same way into end date and end time.
				String endtime = jsonFile.getString("end_time").toString();
				String[] str_time1 = endtime.split("\\ ");
				RecordFile.setStrEndDate(str_time1[0]);
				RecordFile.setStrEndTime(str_time1[1]);
				RecordFile.setiFileSize(jsonFile.getInt("size"));
				RecordFile.setiFileType(jsonFile.getInt("type"));
				RecordFile.setStrChannelId(jsonFile.getString("channelId"));
				RecordFile.setStrImage(jsonFile.getString("thumbnail"));
				RecordFiles.add(RecordFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return RecordFiles;
	}

	/**
	 * 获取本地客户端录像列表
	 * 
	 * @return null - 失败，ArrayList<RecodeFile> - 文件列表
	 */
	public ArrayList<RecodeFile> getAllRecordFiles() {
		// Reads the client's local record list. Unlike getRecordFiles, it also stores save_path
		// and numbers each file by its position.
		String strJson = null;
		strJson = BusinessJNIAPI.GetInstance().buss_get_all_record_files();
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> RecordFiles = new ArrayList<RecodeFile>();
		try {
			JSONArray Filearr = new JSONArray(strJson);

			for (int i = 0; i < Filearr.length(); i++) {
				RecodeFile RecordFile = new RecodeFile();
				JSONObject jsonFile = Filearr.optJSONObject(i);
				RecordFile.setStrId(jsonFile.getString("id"));
				RecordFile.setStrFileName(jsonFile.getString("name"));
				RecordFile.setStrSavePath(jsonFile.getString("save_path"));
				String starttime = jsonFile.getString("start_time").toString();
				String[] start_time = starttime.split("\\ ");
				RecordFile.setStrStartDate(start_time[0]);
				RecordFile.setStrStartTime(start_time[1]);
				String endtime = jsonFile.getString("end_time").toString();
				String[] end_time = endtime.split("\\ ");
				RecordFile.setStrEndDate(end_time[0]);
				RecordFile.setStrEndTime(end_time[1]);
				RecordFile.setiFileSize(jsonFile.getInt("size"));
				// index is the element's position in the native array, 0 for the first.
				// checkFileSize instead deletes files by the numeric value of strId.
				RecordFile.setIndex(i);
				RecordFile.setiFileType(jsonFile.getInt("type"));
				RecordFile.setStrChannelId(jsonFile.getString("channelId"));
				RecordFile.setStrImage(jsonFile.getString("thumbnail"));
				RecordFiles.add(RecordFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return RecordFiles;
	}

	/**
	 * 获取本地客户端录像列表
	 * 
	 * @param str_info
	 *            文件关键字
	 * @return null - 失败，ArrayList<RecodeFile> - 文件列表
	 */
	public ArrayList<RecodeFile> getOrdinarySearchRecordFiles(String str_info) {
		// Same parsing as getRecordFiles, applied to a keyword search; save_path and index are not
		// set.
		String strJson = null;
		strJson = BusinessJNIAPI.GetInstance()
				.buss_get_ordinary_search_record_files(str_info);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> RecordFiles = new ArrayList<RecodeFile>();
		try {
			JSONArray Filearr = new JSONArray(strJson);

			for (int i = 0; i < Filearr.length(); i++) {
				RecodeFile RecordFile = new RecodeFile();
				JSONObject jsonFile = Filearr.optJSONObject(i);
				RecordFile.setStrId(jsonFile.getString("id"));
				RecordFile.setStrFileName(jsonFile.getString("name"));
				String starttime = jsonFile.getString("start_time").toString();
				String[] start_time = starttime.split("\\ ");
				RecordFile.setStrStartDate(start_time[0]);
				RecordFile.setStrStartTime(start_time[1]);
				String endtime = jsonFile.getString("end_time").toString();
				String[] end_time = endtime.split("\\ ");
				RecordFile.setStrEndDate(end_time[0]);
				RecordFile.setStrEndTime(end_time[1]);
				RecordFile.setiFileSize(jsonFile.getInt("size"));
				RecordFile.setiFileType(jsonFile.getInt("type"));
				RecordFile.setStrChannelId(jsonFile.getString("channelId"));
				RecordFile.setStrImage(jsonFile.getString("thumbnail"));
				RecordFiles.add(RecordFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return RecordFiles;
	}

	/**
	 * 增加录像文件
	 * 
	 * @param caption
	 *            文件名称
	 * @param savePath
	 *            文件路径
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param fileSize
	 *            文件大小
	 * @param channelId
	 *            通道ID
	 * @param fileType
	 *            0-录像 , 1-图片
	 * @param image
	 *            图片地址
	 * @return < 0 失败，= 0 成功
	 */
	public int addRecordFile(String caption, String savePath, Object startTime,
			Object endTime, int fileSize, String channelId, int fileType, String image) {

		// The start and end times are forwarded as Objects, without conversion.
		return BusinessJNIAPI
				.GetInstance()
				.buss_add_record_file(caption, savePath, startTime, endTime,
						fileSize, channelId, fileType, image);
	}

	/**
	 * 获取报警消息列表
	 * 
	 * @param page_index
	 *            当前页数
	 * @param page_size
	 *            每页大小
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int getAlarmInfos(int page_index, int page_size, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_alarm_infos(page_index,
				page_size, cb);
	}

	/**
	 * 添加问题反馈
	 * 
	 * @param feedback
	 *            反馈消息
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int addFeedback(String feedback, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_add_feedback(feedback, cb);
	}

	/**
	 * 获取分享主机对象
	 * 
	 * @param hostid
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int getShareUsersofHost(String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_share_users_of_host(hostid,
				cb);
	}

	/**
	 * 分享主机
	 * 
	 * @param account
	 *            用户账号
	 * @param hostid
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int shareHostToUser(String account, String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_share_host_to_user(account,
				hostid, cb);
	}

	/**
	 * 取消分享主机
	 * 
	 * @param account
	 *            用户账号
	 * @param hostid
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int disshareHostToUser(String account, String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_disshare_host_to_user(account,
				hostid, cb);
	}

	/**
	 * 分享主机到扫一扫
	 * 
	 * @param hostid
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int shareHostToPubilc(String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_share_host_to_pubilc(hostid, cb);
	}

	/**
	 * 取消分享主机到扫一扫
	 * 
	 * @param hostid
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int disshareHostToPubilc(String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_disshare_host_to_pubilc(hostid,
				cb);
	}

	/**
	 * 删除主机
	 * 
	 * @param hostid
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int deleteHost(String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_delete_host(hostid, cb);
	}

	/**
	 * 获取APP最新版本
	 * 
	 * @param mode
	 *            系统类型 0 - Android, 1 - iphone
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int getLastestVersion(int mode, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_lastest_version(mode, cb);
	}

	/**
	 * checkFileSize passes the numeric value of a local file's strId here.
	 */
	public int deleteRecordFile(int index) {
		return BusinessJNIAPI.GetInstance().buss_delete_record_file(index);
	}

	public int deleteRecordFileByPath(String path) {
		return BusinessJNIAPI.GetInstance().buss_delete_record_file_by_path(
				path);
	}

	/**
	 * 删除本地所有录像信息
	 * 
	 * @return 0-成功，<0 失败
	 */
	public int deleteAllRecordFile() {
		return BusinessJNIAPI.GetInstance().buss_delete_all_record_file();
	}

	/**
	 * Raw form: surface and listener go to native code as given, and the surface map is not
	 * touched.
	 */
	public int sdkRealplayStart(int logonfd, RealPlayInfo info, Object surface,
			Object listener) {

		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(logonfd,
				info, surface, listener);
	}

	/**
	 * Convenience form: wraps the SurfaceView, registers the wrapper in the surface map under the
	 * view id, puts that id into info, and starts preview without passing surface or listener
	 * objects to native code.
	 */
	public int sdkRealplayStart(int logonfd, RealPlayInfo info,
			SurfaceView surface) {
		// If either argument is null, -1 is returned before anything is registered.
		if (info == null || surface == null) {
			L.e("info == null || surface == null");
			return -1;
		}
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(surface);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		// Width and height come from the layout params, which can hold the negative MATCH_PARENT
		// or WRAP_CONTENT constants instead of pixel sizes.
		surfaceViewEx.setWidth(surface.getLayoutParams().width);
		surfaceViewEx.setHeight(surface.getLayoutParams().height);
		surfaceViewEx.setCount(0);
		surfaceViewEx.setIndex(0);
		// getInstance returns this same object here. Any earlier registration under this view id
		// is replaced.
		BusinessController.getInstance().setSurfaceView(surface.getId(),
				surfaceViewEx);

		// Writes the view id into the caller's info object, so one id names the surface both in
		// the map and in the play request.
		info.m_lHwnd = surface.getId();

		// Surface and listener are passed as null; the surface is reachable only through m_lHwnd
		// and the map that getSurfaceViewEx reads.
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(logonfd,
				info, null, null);
	}

	/**
	 * 停止预览
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkRealplayStop(int logonfd) {

		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop(logonfd);
	}

	public int sdkRealplayCapturePic(int logonfd, int hwnd, String path) {

		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_capture_pic(
				logonfd, hwnd, path);
	}

	/**
	 * 移动云台
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPTZControl(int logonfd, int channel,
			Client_PTZ_Command ptzCommand) {

		return BusinessJNIAPI.GetInstance().buss_sdk_ptz_control(logonfd,
				channel, ptzCommand);
	}

	public int sdkPTZControlEx(int logonfd, Client_PTZ_Command ptzCommand) {

		return BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex(logonfd,
				ptzCommand);
	}

	public int sdkPTZControlEx2(int logonfd, Client_PTZ_Command ptzCommand,
			int value) {

		return BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex2(logonfd,
				ptzCommand, value);
	}

	/**
	 * 开启对讲
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param info
	 *            对讲信息
	 * @param talktype
	 *            对讲所使用声卡
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStartTalk(int logonfd, TalkInfo info, int talktype, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_talk(logonfd, info,
				talktype, cb);
	}

	/**
	 * 开启对讲
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param info
	 *            对讲信息
	 * @param talktype
	 *            对讲所使用声卡
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStartTalkByType(int logonfd, int channel, TalkInfo info,
			int talktype, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_channel_talk(logonfd,
				channel, info, talktype, cb);
	}

	/**
	 * 停止对讲
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStopTalk(int logonfd) {

		return BusinessJNIAPI.GetInstance().buss_sdk_stop_talk(logonfd);
	}

	/**
	 * 开启录像
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param path
	 *            录像路径
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStartRecord(int logonfd, String path) {

		return BusinessJNIAPI.GetInstance().buss_sdk_start_record(logonfd, path);
	}

	/**
	 * 停止录像
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStopRecord(int logonfd) {

		return BusinessJNIAPI.GetInstance().buss_sdk_stop_record(logonfd);
	}

	/**
	 * 停止所有录像
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStopAllRecord(int logonfd) {

		return BusinessJNIAPI.GetInstance().buss_sdk_stop_all_record(logonfd);
	}

	/**
	 * 开启音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkRealplayOpenSound(int logonfd) {

		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_open_sound(logonfd);
	}

	/**
	 * 关闭音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkRealplayCloseSound(int logonfd) {

		return BusinessJNIAPI.GetInstance()
				.buss_sdk_realplay_close_sound(logonfd);
	}

	/**
	 * 设置音量
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param vol
	 *            音量值 0 - 0xffff(255)
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkRealplaySetVolumn(int logonfd, int vol) {

		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_set_volumn(logonfd,
				vol);
	}

	/**
	 * 获取音量
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param vol
	 *            音量
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkRealplayGetVolumn(int logonfd, int[] vol) {

		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_volumn(
				logonfd, vol);
	}

	/**
	 * 开始查询录像
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param channel
	 *            通道号
	 * @param type
	 *            录像类型
	 * @param extend
	 *            扩展参数
	 * @param begintime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkFindFile(int logonfd, int channel, int type, String extend,
			Client_DVR_TIME begintime, Client_DVR_TIME endtime, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_find_file(logonfd, channel,
				type, extend, begintime, endtime, cb);
	}

	/**
	 * Unlike sdkFindFile, this form takes no logon handle; the host is described by hostInfo.
	 */
	public int ptSdkFindFileEx(int type, FileInfo info, LogonHostInfo hostInfo,
			Object cb) {

		return BusinessJNIAPI.GetInstance().buss_pt_sdk_find_file_ex(type, info,
				hostInfo, cb);
	}

	/**
	 * 停止查询录像
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkFindFileClose(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_find_file_close(logonfd);
	}

	/**
	 * 获取下一条录像信息
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param index
	 *            录像文件信息数
	 * @param findData
	 *            录像文件信息
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkFindFileNext(int logonfd, int[] index,
			P2PFileInfo[] findData) {
		return BusinessJNIAPI.GetInstance().buss_sdk_find_file_next(logonfd,
				index, findData);
	}

	/**
	 * 抓拍
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param channel
	 *            通道号
	 * @param path
	 *            保存路径
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkHardplayCapturePic(int logonfd, int channel, String path) {

		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_capture_pic(
				logonfd, channel, path);
	}

	/**
	 * 开启预览
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param channel
	 *            通道号
	 * @param info
	 *            预览信息
	 * @param surface
	 *            播放窗口
	 * @param listener
	 *            回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkHardplayStart(int logonfd, int channel, HardPlayInfo info,
			Object surface, Object listener) {

		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start(logonfd,
				channel, info, surface, listener);
	}

	public int sdkHardplayStartEx(int logonfd, int play_mode, HardPlayInfo info,
			Object surface, Object listener) {

		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(logonfd,
				play_mode, info, surface, listener);
	}

	/**
	 * Mirrors the SurfaceView overload of sdkRealplayStart: registers the wrapper under the view
	 * id, writes the id into info.m_lHwnd, and starts playback through the extended native call.
	 */
	public int sdkHardplayStart(int logonfd, HardPlayInfo info,
			SurfaceView surface) {
		if (info == null || surface == null) {
			L.e("info == null || surface == null");
			return -1;
		}
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(surface);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(surface.getLayoutParams().width);
		surfaceViewEx.setHeight(surface.getLayoutParams().height);
		surfaceViewEx.setCount(0);
		surfaceViewEx.setIndex(0);
		BusinessController.getInstance().setSurfaceView(surface.getId(),
				surfaceViewEx);

		info.m_lHwnd = surface.getId();

		// This overload always uses play mode 0; sdkHardplayStartEx lets callers choose the mode.
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(logonfd,
				0, info, null, null);
	}

	public int sdkHardplayStop(int logonfd) {

		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(logonfd);
	}

	public int sdkHardplayControl(int logonfd, int cmd, Object param, int value,
			int[] result) {

		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_control(logonfd,
				cmd, param, value, result);
	}

	/**
	 * 开始音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkHardplayOpenAudio(int logonfd) {
		return BusinessJNIAPI.GetInstance()
				.buss_sdk_hardplay_open_audio(logonfd);
	}

	/**
	 * 关闭音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkHardplayCloseAudio(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_close_audio(
				logonfd);
	}

	/**
	 * 设置音量
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param vol
	 *            音量值(0-0xffff)
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkHardplaySetVolumn(int logonfd, int vol) {

		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_set_volumn(
				logonfd, vol);
	}

	/**
	 * 获取音量
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param vol
	 *            音量
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkHardplayGetVolumn(int logonfd, int[] vol) {

		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_get_volumn(
				logonfd, vol);
	}

	/**
	 * 打开文件
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param EventCallbackS
	 *            事件回调
	 * @param path
	 *            打开路径
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayOpenFile(int logonfd, Object EventCallbackS, String path) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_open_file(logonfd,
				EventCallbackS, path);
	}

	/**
	 * 关闭文件
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayCloseFile(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_close_file(logonfd);
	}

	/**
	 * 截屏
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param options
	 *            选项
	 * @param path
	 *            图片保存路径
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayCapturePic(int logonfd, int options, String path) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_capture_pic(logonfd,
				options, path);
	}

	/**
	 * 暂停播放
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayPause(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_pause(logonfd);
	}

	/**
	 * 打开音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayOpenAudio(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_open_audio(logonfd);
	}

	/**
	 * 关闭音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayCloseAudio(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_close_audio(logonfd);
	}

	/**
	 * 设置音量
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param vol
	 *            音量值(0-0xffff)
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlaySetVolumn(int logonfd, int vol) {
		return BusinessJNIAPI.GetInstance()
				.buss_sdk_play_set_volumn(logonfd, vol);
	}

	/**
	 * 获取音量
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param vol
	 *            音量值(0-0xffff)
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayGetVolumn(int logonfd, int[] vol) {
		return BusinessJNIAPI.GetInstance()
				.buss_sdk_play_get_volumn(logonfd, vol);
	}

	/**
	 * 获取已播放时间
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayGetPlayTime(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_get_play_time(logonfd);
	}

	/**
	 * 获取总播放时间
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayGetTotalTime(int logonfd) {
		return BusinessJNIAPI.GetInstance()
				.buss_sdk_play_get_total_time(logonfd);
	}

	/**
	 * 设置播放位置
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param pos
	 *            位置
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlaySetPos(int logonfd, int pos) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_set_pos(logonfd, pos);
	}

	/**
	 * 获取播放位置
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayGetPos(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_get_pos(logonfd);
	}

	/**
	 * 设置配置信息
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param type
	 *            配置类型
	 * @param channel
	 *            通道号
	 * @param info
	 *            信息
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkSetconfig(int logonfd, int type, int channel, Object info) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_config(logonfd, type,
				channel, info);

	}

	
	/**
	 * 获取配置信息
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param type
	 *            配置类型
	 * @param channel
	 *            通道号
	 * @param info
	 *            信息
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkGetConfig(int logonfd, int type, int channel, Object info) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_config(logonfd, type,
				channel, info);
	}

	/**
	 * 设置扩展配置信息
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param type
	 *            配置类型
	 * @param channel
	 *            通道号
	 * @param info
	 *            信息
	 * @param superInfo
	 *            信息
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkSetconfigEx(int logonfd, int type, int channel, Object info,
			Object superInfo) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_config_ex(logonfd,
				type, channel, info, superInfo);

	}

	/**
	 * 获取扩展配置信息
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param type
	 *            配置类型
	 * @param channel
	 *            通道号
	 * @param info
	 *            信息
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkGetConfigEx(int logonfd, int type, int channel, Object info,
			Object superInfo) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_config_ex(logonfd,
				type, channel, info, superInfo);
	}

	/**
	 * 制作二维码
	 * 
	 * @param qrcode
	 *            源数据(name|hostid)
	 * @param path
	 *            保存路径
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkMakeQrcodePicture(String qrcode, String path) {
		return BusinessJNIAPI.GetInstance().buss_make_qrcode_picture(qrcode,
				path);
	}

	/**
	 * 更新主机点击量
	 * 
	 * @param hostid
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkUpdateHostClickRate(String hostid, Object cb) {
		return BusinessJNIAPI.GetInstance()
				.buss_update_host_click_rate(hostid, cb);
	}

	/**
	 * 对讲控制
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param channel
	 *            通道号
	 * @param ctrl
	 *            控制命令
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkTalkControl(int logonfd, int channel, int ctrl) {
		return BusinessJNIAPI.GetInstance().buss_sdk_talk_control(logonfd,
				channel, ctrl);
	}

	/**
	 * 设置视频解码密码
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param hostid
	 *            主机ID
	 * @param Password
	 *            密码
	 * @return < 0 失败，= 0 成功
	 */
	public int setVideoDecrypt(int logonfd, String hostid, String Password) {
		return BusinessJNIAPI.GetInstance().buss_set_video_decrypt(logonfd,
				hostid, Password);
	}

	/**
	 * 获取视频加密密码
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param hostid
	 *            主机ID
	 * @return < 0 失败，非空 成功
	 */
	public String getVideoDecrypt(int logonfd, String hostid) {
		return BusinessJNIAPI.GetInstance()
				.buss_get_video_decrypt(logonfd, hostid);
	}

	/**
	 * 设置视频解码密码
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param password
	 *            密码
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkVideoDecrypt(int logonfd, String password) {
		return BusinessJNIAPI.GetInstance().buss_sdk_video_decrypt(logonfd,
				password);
	}

	/**
	 * 播放加密文件
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param password
	 *            密码
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkLocalPlayVideoDecrypt(int logonfd, String password) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_set_video_decrypt(
				logonfd, password);
	}

	/**
	 * 获取语音记录列表
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkGetAudioRecordingList(int logonfd, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list(
				logonfd, cb);
	}

	/**
	 * 管理语音记录
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param mode
	 *            扩展类型
	 * @param extend
	 *            扩展参数
	 * @param channel
	 *            通道号
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkManageAudioRecording(int logonfd, int mode, Object extend,
			int channel, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_manage_audio_recording(
				logonfd, mode, extend, channel, cb);
	}

	/**
	 * 删除语音录像
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param file
	 *            文件
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkDeleteAudioRecording(int logonfd, String file, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_delete_audio_recording(
				logonfd, file, cb);
	}

	/**
	 * 远程播放语音录像
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param file
	 *            文件名称
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayAudioRecording(int logonfd, String file, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording(
				logonfd, file, cb);
	}

	/**
	 * 开启音频录制
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param file
	 *            文件名称
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStartRecordAMR(int logonfd, String file) {
		return BusinessJNIAPI.GetInstance()
				.buss_sdk_start_record_amr(logonfd, file);
	}

	/**
	 * 停止音频录制
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStopRecordAMR(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_record_amr(logonfd);
	}

	/**
	 * 远程播放音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @param file
	 *            文件名称
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStartAudioAMRPlay(int logonfd, String file) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_audio_arm_play(
				logonfd, file);
	}

	/**
	 * 停止播放音频
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkStopAudioAMRPlay(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_arm_play(logonfd);
	}

	/**
	 * 获取服务器地址
	 * 
	 * @return 服务器地址
	 */
	public String getServerUrl() {
		return BusinessJNIAPI.GetInstance().buss_get_server_url();
	}

	/**
	 * 设置系统设置参数
	 * 
	 * @param config
	 *            系统设置参数
	 * @return < 0 失败，= 0 成功
	 */
	public int setSystemConfig(SystemConfig config) {
		// A null config sends an empty string to native code instead of a JSON object.
		if (config == null | "".equals(config)) {
			Log.d(TAG, "_config =null");
			return BusinessJNIAPI.GetInstance().buss_sdk_set_system_config("");
		}
		// The ten getters map one to one onto the JSON keys below. The mobile_ prefix is dropped,
		// and linkMixChannel becomes link_mix_channel.
		int net_notify = config.getMobile_net_notify();
		int net_flow = config.getMobile_net_flow();
		int alarm_push = config.getAlarm_push();
		int auto_check_update = config.getAuto_check_update();
		int show_model = config.getShow_model();
		int link_mix_channel = config.getLinkMixChannel();
		int screenshots_number = config.getScreenshots_number();
		int disk_reserved_space = config.getDisk_reserved_space();
		int split_snap = config.getSplit_snap();
		int download_picture = config.getDownload_picture();
		// If any put throws, this stays empty, and the empty string is still sent below.
		String json_config = "";

		JSONObject _json = new JSONObject();
		try {
			_json.put("net_notify", net_notify);
			_json.put("net_flow", net_flow);
			_json.put("alarm_push", alarm_push);
			_json.put("auto_check_update", auto_check_update);
			_json.put("show_model", show_model);
			_json.put("link_mix_channel", link_mix_channel);
			_json.put("screenshots_number", screenshots_number);
			_json.put("disk_reserved_space", disk_reserved_space);
			_json.put("split_snap", split_snap);
			_json.put("download_picture", download_picture);
			json_config = _json.toString();
		} catch (JSONException e) {
			Log.d(TAG, "json_config ERROR");
			e.printStackTrace();
		}
		return BusinessJNIAPI.GetInstance().buss_sdk_set_system_config(
				json_config);
	}

	/**
	 * 获取系统设置参数
	 * 
	 * @return null - 失败，config - 系统设置参数
	 */
	public SystemConfig getSystemConfig() {
		// Inverse of setSystemConfig: reads the JSON back into a new SystemConfig using the same
		// ten keys.
		String json_config = BusinessJNIAPI.GetInstance()
				.buss_sdk_get_system_config();
		// A null reply gives null; checkFileSize stops when it sees that.
		if (json_config == null) {
			Log.e(TAG, "json_config == null");
			return null;
		}
		SystemConfig config = new SystemConfig();
		try {
			JSONObject _json = new JSONObject(json_config);
			// net_notify is stored right away, while the other values are read into locals first
			// and stored only after every read succeeds.
			config.setMobile_net_notify(_json.getInt("net_notify"));
			int net_flow = _json.getInt("net_flow");
			int alarm_push = _json.getInt("alarm_push");
			int auto_check_update = _json.getInt("auto_check_update");
			int show_model = _json.getInt("show_model");
			int link_mix_channel = _json.getInt("link_mix_channel");
			int screenshots_number = _json.getInt("screenshots_number");
			int disk_reserved_space = _json.getInt("disk_reserved_space");
			int split_snap = _json.getInt("split_snap");
			// download_picture is the only optional key and defaults to 0 when absent; the other
			// nine are required.
			int download_picture = 0;
			if (_json.has("download_picture")) {
				download_picture = _json.getInt("download_picture");
			}
			config.setMobile_net_flow(net_flow);
			config.setAlarm_push(alarm_push);
			config.setAuto_check_update(auto_check_update);
			config.setShow_model(show_model);
			config.setLinkMixChannel(link_mix_channel);
			config.setDisk_reserved_space(disk_reserved_space);
			config.setScreenshots_number(screenshots_number);
			config.setSplit_snap(split_snap);
			config.setDownload_picture(download_picture);
		} catch (JSONException e) {
			Log.d(TAG, "json_config ERROR");
			e.printStackTrace();
		}
		return config;
	}

	/**
	 * 获取未读报警消息
	 * 
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkGetUnreadAlarmNum(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_unread_alarm_num(cb);
	}

	/**
	 * 读取报警消息
	 * 
	 * @param alarmid
	 *            报警ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkReadAlarmInfo(String alarmid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_read_alarm_info(alarmid, cb);
	}

	/**
	 * 播放
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayPlay(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_play(logonfd);
	}

	/**
	 * 停止播放
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayStop(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_stop(logonfd);
	}

	/**
	 * 走步进
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayStep(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_step(logonfd);
	}

	/**
	 * 
	 * 快进
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayFast(int logonfd, int speed) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_fast(logonfd, speed);
	}

	/**
	 * 快退
	 * 
	 * @param logonfd
	 *            登陆ID
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkPlayFastbackward(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_fastbackward(logonfd);
	}

	/**
	 * 读取所有报警消息
	 * 
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int readAllAlarmInfo(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_read_all_alarm_info(cb);
	}

	/**
	 * get alarm picture
	 * 
	 * @param hostid
	 *            主机ID
	 * @param alarmid
	 *            报警ID
	 * @param type
	 *            图片类型0-缩略图，1-大图
	 * @param notify_id
	 *            通知ID
	 * @param cb
	 *            数据回调
	 * @param arg1
	 *            pic_index
	 * @return < 0 失败，= 0 成功
	 */
	public int sdkGetPicture(String hostid, String alarmid, int type,
			int notify_id, Object cb, int arg1, Object arg2) {
		// arg1 and arg2 are forwarded unchanged after the callback.
		return BusinessJNIAPI.GetInstance().buss_sdk_get_picture(hostid,
				alarmid, type, notify_id, cb, arg1, arg2);
	}

	public int getAlarmInfoByAlarmId(String alarm_id, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_alarm_id(
				alarm_id, cb);
	}

	/**
	 * 通知网络更新
	 * 
	 * @param type
	 *            更新类型
	 * @return
	 */
	public int netChangeNotify(int type) {
		// The SIP re-registration timer also calls this, with type 0, every five seconds while
		// registration is failing.
		return BusinessJNIAPI.GetInstance().buss_net_change_notify(type);
	}

	/**
	 * 设置接受报警消息
	 * 
	 * @param enable
	 *            1 - 接受， 0- 拒绝
	 * @param cb
	 *            数据回调
	 * @return
	 */
	public int setReceiveAlarmEnable(int enable, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_set_receive_alarm_enable(
				enable, cb);
	}

	/**
	 * 获取是否接受报警消息
	 * 
	 * @param cb
	 *            数据回调
	 * @return
	 */
	public int getReceiveAlarmEnable(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_receive_alarm_enable(cb);
	}

	/**
	 * 删除所有报警消息
	 * 
	 * @param cb
	 *            数据回调
	 * @return
	 */
	public int deleteAllAlarm(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_delete_all_alarm(cb);
	}

	public int deleteAlarms(String alarmids, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_delete_alarms_no_user(
				alarmids, cb);
	}

	public int setVideoQuality(int logonfd, int width, int height,
			int audio_video) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality(logonfd,
				width, height, audio_video);
	}

	public int setVideoQualityEx(int logonfd, int width, int height,
			int audio_video, int channelnum, int level, int intervaltime,
			int quality) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality_ex(
				logonfd, width, height, audio_video, channelnum, level,
				intervaltime, quality);
	}

	/**
	 * 获取主机视频质量信息
	 * 
	 * @param hostid
	 *            主机ID
	 * @param type_id
	 *            通道索引
	 * @return type_id - 视频级别，null 以默认
	 */
	public String getFluent(String hostid, int type_id) {
		return BusinessJNIAPI.GetInstance().buss_get_fluent(hostid, type_id);
	}

	/**
	 * 设置主机视频质量信息
	 * 
	 * @param hostid
	 *            主机ID
	 * @param channel
	 *            通道索引
	 * @param type_id
	 *            码流
	 * @param max_bitrate
	 *            最大值
	 * @param min_bitrate
	 *            最小值
	 * @return < 0 失败，= 0 成功
	 */
	public int setFluent(String hostid, int channel, int type_id,
			int max_bitrate, int min_bitrate) {
		return BusinessJNIAPI.GetInstance().buss_set_fluent(hostid, channel,
				type_id, max_bitrate, min_bitrate);
	}

	public int setFluentEx(String hostid, int channel, int type_id,
			int max_bitrate, int min_bitrate, int channelnum, int level,
			int intervaltime) {
		return BusinessJNIAPI.GetInstance().buss_set_fluent_ex(hostid, channel,
				type_id, max_bitrate, min_bitrate, channelnum, level,
				intervaltime);
	}

	/**
	 * 获取升级信息
	 * 
	 * @param dev_type
	 * @param mode_type
	 * @param channel_num
	 * @param caption
	 * @param version_num
	 * @param mcu_version
	 * @param is_p2p
	 * @param hard_version
	 * @param cb
	 * @return
	 */
	public int haveNewVersion(int dev_type, String mode_type, int channel_num,
			String caption, int version_num, String mcu_version, int is_p2p,
			String hard_version, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_is_have_new_version(dev_type,
				mode_type, channel_num, caption, version_num, mcu_version,
				is_p2p, hard_version, cb);
	}

	public int modifyDDNSHost(Host host, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_modify_ddns_host(host, cb);
	}

	public int addDDNSHost(Host host, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_add_ddns_host(host, cb);
	}

	/**
	 * 按照p2p类型进行登录
	 * 
	 * @param hostid
	 * @param mode
	 * @param info
	 * @return
	 */
	public int sdkLogonHostByType(String hostid, int mode, LogonHostInfo info) {
		return BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_type(hostid,
				mode, info);
	}

	/**
	 * 从平台同步主机
	 * 
	 * @param cb
	 * @return
	 */
	public int buss_synchronize_host(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_synchronize_host(cb);
	}

	/**
	 * 设置 wifi 信息
	 * 
	 * @param ssid
	 *            WiFi名称
	 * @param psw
	 *            WiFi密码
	 * @param onoff
	 *            WIFI开启或关闭标志位:1为开启，0为关闭 true为开启，flase为关闭
	 * @return < 0 失败， <1 成功
	 */
	public int setWiFiInfo(String ssid, String psw, boolean onoff) {
		return BusinessJNIAPI.GetInstance().buss_set_wifi_info(ssid, psw, onoff);
	}

	/**
	 * 获取 wifi 信息
	 * 
	 * @param type
	 *            0-ssid ,1-psw 需要获取的WiFi属性:WiFi名称或WiFi密码
	 * @return < 0 失败， <1 成功
	 */
	public String getWiFiInfo(String type) {
		return BusinessJNIAPI.GetInstance().buss_get_wifi_info(type);
	}

	/**
	 * 根据主机名获取主机ip地址
	 * 
	 * @param hostid
	 * @return 返回主机IP地址 如果为空，则获取失败
	 */
	public String getIpByHostId(String hostid) {
		return BusinessJNIAPI.GetInstance().buss_get_ip_by_hostid(hostid);
	}

	public int startSearchSmartIPC(String port, String username,
			String password, String uid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc(
				port, username, password, uid, cb);
	}

	public int stopSearchSmartIPC(int senddata) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_search_smart_ipc(
				senddata);
	}

	public int searchFinishedResponse(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_search_finished_response(
				cb);
	}

	/**
	 * 获取外设列表
	 * 
	 * @param logonfd
	 * @param mode
	 * @param cb
	 * @return
	 */
	public int searchExternalDevice(int logonfd, int mode, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_search_external_device(
				logonfd, mode, cb);
	}

	/**
	 * 外设管理
	 * 
	 * @param logonfd
	 * @param m_byState
	 *            0-增 1-删 2-查 3-修改
	 * @param channelid
	 * @param info
	 * @param cb
	 * @return
	 */
	public int manageExternalDevice(int logonfd, int m_byState,
			String channelid, ExternalDeviceInfo info, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_manage_external_device(
				logonfd, m_byState, channelid, info, cb);
	}

	/**
	 * 查询外设列表
	 * 
	 * @param logonfd
	 * @param cb
	 * @return
	 */
	public int getExternalDeviceList(int logonfd, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_external_device_list(
				logonfd, cb);
	}

	public String getQrCode(String wifi_ssid, String uid, String password) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode(wifi_ssid, uid,
				password);
	}

	public int startSearchSmartIPCEX(int logonfd, String port,
			String username, String password, String uid, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_ex(
				logonfd, port, username, password, uid, cb);
	}

	public String getPeripheralName(String uid, int num) {
		return BusinessJNIAPI.GetInstance().buss_get_peripheral_name(uid, num);
	}

	public int getMaintenance(Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_maintenance(cb);
	}

	public int setProtectionMode(int mode) {
		// Stores the mode under the key MODE as decimal text; for example, mode 2 is stored as
		// "2", and getProtectionMode parses it back.
		return BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("MODE",
				"" + mode);
	}

	public int getProtectionMode() {
		String info = BusinessJNIAPI.GetInstance().buss_sdk_get_sys_config(
				"MODE");
		// A missing or empty value reads as mode 0. Text that is not a decimal integer makes
		// Integer.parseInt throw NumberFormatException to the caller.
		if (info == null || info.equals("")) {
			Log.e(TAG, "json == null");
			return 0;
		}
		return Integer.parseInt(info);
	}

	public int deviceIsBelongUser(String host_id, String username, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_device_is_belong_user(host_id,
				username, cb);
	}

	public int modifyHostIsOnline(String host_id, int status) {
		return BusinessJNIAPI.GetInstance().buss_modify_host_is_online(host_id,
				status);
	}

	public int getShareHostChannelUserInfo(String account, Object cb) {
		return BusinessJNIAPI.GetInstance()
				.buss_get_share_host_channel_user_info(account, cb);
	}

	public int getShareChannelUserInfo(String account, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_share_channel_user_info(
				account, cb);
	}

	public int shareHostChannelToUser(String channel_id, String host_id,
			String account, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_share_host_channel_to_user(
				channel_id, host_id, account, cb);
	}

	public int disShareHostChannelToUser(String share_id, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_dis_share_host_channel_to_user(
				share_id, cb);
	}

	public int addLocalP2PHost(Host host) {
		return BusinessJNIAPI.GetInstance().buss_add_local_p2p_host(host);
	}

	public int modifyLocalP2PHost(Host host) {
		return BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host(host);
	}

	public int modifyLocalP2PHostEx(Host host) {
		return BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host_ex(host);
	}

	/**
	 * 同定源到平台
	 * 
	 * @param host_id
	 * @param activation_mode
	 *            激活模式 0为点击获取激活码方式激活 1为扫一扫方式激活
	 * @param mode
	 *            0:微网关 1:心跳 2:一键分享
	 * @return
	 */
	public int synchronizeLocalHostsToPlatform(String host_id,
			int activation_mode, int mode) {
		return BusinessJNIAPI.GetInstance().buss_synchronize_local_hosts_to_platform(
				host_id, activation_mode, mode);
	}

	public int getHostChannelCount(String host_id, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_host_channel_count(host_id,
				cb);
	}

	public int modifyDeviceVersion(String product_id, int wg_version,
			String host_version, int is_haveUpgrate_ablity, String ablity_id,
			int channel_count, String svn_version, int wg_version_num,
			String caption, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_modify_device_version(
				product_id, wg_version, host_version, is_haveUpgrate_ablity,
				ablity_id, channel_count, svn_version, wg_version_num, caption,
				cb);
	}

	public int modifyDeviceVersionEx(String product_id, int wg_version,
			String host_version, int is_haveUpgrate_ablity, String ablity_id,
			int channel_count, String svn_version, int wg_version_num,
			String caption, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_modify_device_version_ex(
				product_id, wg_version, host_version, is_haveUpgrate_ablity,
				ablity_id, channel_count, svn_version, wg_version_num, caption,
				cb);
	}

	/**
	 * 获取设备版本信息
	 * 
	 * @param host_id
	 */
	public int getDeviceVersionInfo(String host_id, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_device_version_info(
				host_id, cb);
	}

	public int getDeviceVersionInfoEx(String host_id, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_device_version_info_ex(
				host_id, cb);
	}

	public int addFavoriteGroup(String group_id, String fav_name) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group(group_id,
				fav_name);
	}

	public int addFavoriteGroupEx(String group_id, String fav_name) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_ex(
				group_id, fav_name);
	}

	public int modifyFavoriteGroup(String group_id, String fav_name) {
		return BusinessJNIAPI.GetInstance().buss_modify_favorite_group(
				group_id, fav_name);

	}

	public int deleteFavoriteGroup(String group_id) {
		return BusinessJNIAPI.GetInstance()
				.buss_delete_favorite_group(group_id);
	}

	public int addFavoriteGroupChannel(String group_id, String channel_id) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel(
				group_id, channel_id);
	}

	public int addFavoriteGroupChannelEx(String group_id, String channel_id,
			String host_id) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel_ex(
				group_id, channel_id, host_id);
	}

	public int deleteFavoriteGroupChannel(String group_id, String channel_id) {
		return BusinessJNIAPI.GetInstance().buss_delete_favorite_group_channel(
				group_id, channel_id);
	}

	/**
	 * Builds groups from a native JSON array. Channel entries use the keys channelId and
	 * channelCaption, not the id and caption keys of the host list, and each channel's index is
	 * its position within its group.
	 */
	public List<FavouriteGroup> getAllFavoriteGroup() {
		try {
			List<FavouriteGroup> favouriteGroups = new ArrayList<FavouriteGroup>();

			String _json = BusinessJNIAPI.GetInstance()
					.buss_get_all_favorite_group();

			JSONArray array = new JSONArray(_json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				FavouriteGroup favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				JSONArray channelarr = jsonObject.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();

				for (int m = 0; m < channelarr.length(); m++) {
					Channel channel = new Channel();
					JSONObject jsonChannel = channelarr.getJSONObject(m);
					channel.setStrId(jsonChannel.getString("channelId"));
					channel.setStrCaption(jsonChannel.getString("channelCaption"));
					channel.setIndex(m);
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				// channelCount is taken from the size of the parsed list, not read from the JSON.
				favouriteGroup.setChannelCount(channels.size());
				favouriteGroups.add(favouriteGroup);
			}
			return favouriteGroups;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same parsing as getAllFavoriteGroup, applied to the native ex list.
	 */
	public List<FavouriteGroup> getAllFavoriteGroupEx() {
		try {
			List<FavouriteGroup> favouriteGroups = new ArrayList<FavouriteGroup>();

			String _json = BusinessJNIAPI.GetInstance()
					.buss_get_all_favorite_group_ex();

			JSONArray array = new JSONArray(_json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				FavouriteGroup favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				JSONArray channelarr = jsonObject.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();

				for (int m = 0; m < channelarr.length(); m++) {
					Channel channel = new Channel();
					JSONObject jsonChannel = channelarr.getJSONObject(m);
					channel.setStrId(jsonChannel.getString("channelId"));
					channel.setStrCaption(jsonChannel.getString("channelCaption"));
					channel.setIndex(m);
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				favouriteGroups.add(favouriteGroup);
			}
			return favouriteGroups;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Parses the reply to the per-group native call as an array of groups; channel index is not
	 * set here.
	 */
	public List<FavouriteGroup> getFavoriteListGroupByGroupId(String groupId) {
		try {
			List<FavouriteGroup> favouriteGroups = new ArrayList<FavouriteGroup>();
			String _json = BusinessJNIAPI.GetInstance()
					.buss_get_group_by_groupid(groupId);

			JSONArray array = new JSONArray(_json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				FavouriteGroup favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				JSONArray channelarr = jsonObject.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				for (int m = 0; m < channelarr.length(); m++) {
					Channel channel = new Channel();
					JSONObject jsonChannel = channelarr.getJSONObject(m);
					channel.setStrId(jsonChannel.getString("channelId"));
					channel.setStrCaption(jsonChannel
							.getString("channelCaption"));
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				favouriteGroups.add(favouriteGroup);
			}
			return favouriteGroups;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Calls the same native function as getFavoriteListGroupByGroupId but parses the reply as a
	 * single JSON object. An array reply fails with JSONException and yields null here, and an
	 * object reply fails in the list variant the same way.
	 */
	public FavouriteGroup getFavoriteGroupByGroupId(String groupId) {
		try {
			String _json = BusinessJNIAPI.GetInstance()
					.buss_get_group_by_groupid(groupId);
			JSONObject jsonObject = new JSONObject(_json);
			FavouriteGroup favouriteGroup = new FavouriteGroup();
			favouriteGroup.setGroupId(jsonObject.getString("groupId"));
			favouriteGroup.setGroupName(jsonObject.getString("groupName"));
			JSONArray channelarr = jsonObject.getJSONArray("channels");
			List<Channel> channels = new ArrayList<Channel>();
			for (int m = 0; m < channelarr.length(); m++) {
				Channel channel = new Channel();
				JSONObject jsonChannel = channelarr.getJSONObject(m);
				channel.setStrId(jsonChannel.getString("channelId"));
				channel.setStrCaption(jsonChannel.getString("channelCaption"));
				channels.add(channel);
			}
			favouriteGroup.setChannels(channels);
			favouriteGroup.setChannelCount(channels.size());
			return favouriteGroup;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Object form for the ex native call; parsing and failure handling are the same as in
	 * getFavoriteGroupByGroupId.
	 */
	public FavouriteGroup getFavoriteGroupByGroupIdEx(String strGroupId) {
		try {
			String _json = BusinessJNIAPI.GetInstance()
					.buss_get_group_by_groupid_ex(strGroupId);
			JSONObject jsonObject = new JSONObject(_json);
			FavouriteGroup favouriteGroup = new FavouriteGroup();
			favouriteGroup.setGroupId(jsonObject.getString("groupId"));
			favouriteGroup.setGroupName(jsonObject.getString("groupName"));
			JSONArray channelarr = jsonObject.getJSONArray("channels");
			List<Channel> channels = new ArrayList<Channel>();
			for (int m = 0; m < channelarr.length(); m++) {
				Channel channel = new Channel();
				JSONObject jsonChannel = channelarr.getJSONObject(m);
				channel.setStrId(jsonChannel.getString("channelId"));
				channel.setStrCaption(jsonChannel.getString("channelCaption"));
				channels.add(channel);
			}
			favouriteGroup.setChannels(channels);
			favouriteGroup.setChannelCount(channels.size());
			return favouriteGroup;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * All five keys are required. A missing key yields null, and so does a null reply.
	 */
	public CloudAccount getHostCloudInfo(String host_id) {
		String json = BusinessJNIAPI.GetInstance().buss_get_host_cloud_info(
				host_id);
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			CloudAccount cloudAccount = new CloudAccount();
			cloudAccount.setHostId(jsonObject.getString("hostId"));
			cloudAccount.setCloudId(jsonObject.getString("cloudId"));
			cloudAccount.setCloudType(jsonObject.getInt("cloudType"));
			cloudAccount.setUsername(jsonObject.getString("username"));
			cloudAccount.setPassword(jsonObject.getString("password"));
			return cloudAccount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int setHostCloudInfo(String host_id, String cloud_id, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_set_host_cloud_info(host_id,
				cloud_id, cb);
	}

	public int addCloudAccount(CloudAccount cloudAccount) {
		return BusinessJNIAPI.GetInstance().buss_add_cloud_account(
				cloudAccount);
	}

	public int modifyCloudAccount(CloudAccount cloudAccount) {
		return BusinessJNIAPI.GetInstance().buss_modify_cloud_account(
				cloudAccount);
	}

	public int deleteCloudAccount(String cloud_id) {
		return BusinessJNIAPI.GetInstance().buss_delete_cloud_account(cloud_id);
	}

	/**
	 * Unlike the host readers, a JSON error here returns the accounts parsed before the failure
	 * instead of null. hostId is not read, so these entries do not have it.
	 */
	public List<CloudAccount> getAllCloudAccount() {
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_all_cloud_account();
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}
		List<CloudAccount> cloudAccounts = new ArrayList<CloudAccount>();
		try {

			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				CloudAccount cloudAccount = new CloudAccount();
				cloudAccount.setCloudId(jsonObject.getString("cloudId"));
				cloudAccount.setCloudType(jsonObject.getInt("cloudType"));
				cloudAccount.setUsername(jsonObject.getString("username"));
				cloudAccount.setPassword(jsonObject.getString("password"));
				cloudAccounts.add(cloudAccount);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cloudAccounts;
	}

	public int addCloudRecordStrategy(CloudRecordStrategy cloudRecordStrategy) {
		return BusinessJNIAPI.GetInstance().buss_add_cloud_record_strategy(
				cloudRecordStrategy);
	}

	public int modifyCloudRecordStrategy(CloudRecordStrategy cloudRecordStrategy) {
		return BusinessJNIAPI.GetInstance().buss_modify_cloud_record_strategy(
				cloudRecordStrategy);
	}

	public int deleteCloudRecordStrategy(String strategy_id) {
		return BusinessJNIAPI.GetInstance().buss_delete_cloud_record_strategy(
				strategy_id);
	}

	/**
	 * Builds strategies, each with up to seven day templates, from a native JSON array. A JSON
	 * error returns the strategies completed before the failing one; the strategy being parsed is
	 * dropped.
	 */
	public List<CloudRecordStrategy> getAllCloudRecordStrategy() {
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_all_cloud_record_strategy();
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}

		List<CloudRecordStrategy> cloudRecordStrategys = new ArrayList<CloudRecordStrategy>();
		try {

			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject strategyObj = array.getJSONObject(i);
				CloudRecordStrategy recordStrategy = new CloudRecordStrategy();
				recordStrategy.setId(strategyObj.getString("id"));
				recordStrategy.setCaption(strategyObj.getString("caption"));
				recordStrategy.setTimerRecordEnable(strategyObj
						.getInt("timerRecordEnable"));
				recordStrategy.setAlarmRecordEnable(strategyObj
						.getInt("alarmRecordEnable"));
				recordStrategy.setStrategyTime(strategyObj
						.getInt("strategyTime"));

				JSONArray templateArr = strategyObj.getJSONArray("templates");
				for (int j = 0; j < templateArr.length(); j++) {
					JSONObject jsonTemplate = templateArr.getJSONObject(j);
					CloudRecordTemplate recordTemplate = new CloudRecordTemplate();
					// week selects the slot: 0 fills week1template, and so on up to 6, which fills
					// week7template. Values outside 0 to 6 are parsed and then discarded, and a
					// repeated week overwrites the earlier template in its slot.
					int week = jsonTemplate.getInt("week");
					recordTemplate.setWeek(week);
					recordTemplate.setId(jsonTemplate.getString("id"));
					recordTemplate.setOneStartTime(jsonTemplate
							.getString("oneStartTime"));
					recordTemplate.setOneEndTime(jsonTemplate
							.getString("oneEndTime"));
					recordTemplate.setTwoStartTime(jsonTemplate
							.getString("twoStartTime"));
					recordTemplate.setTwoEndTime(jsonTemplate
							.getString("twoEndTime"));
					recordTemplate.setThreeStartTime(jsonTemplate
							.getString("threeStartTime"));
					recordTemplate.setThreeEndTime(jsonTemplate
							.getString("threeEndTime"));
					recordTemplate.setFourStartTime(jsonTemplate
							.getString("fourStartTime"));
					recordTemplate.setFourEndTime(jsonTemplate
							.getString("fourEndTime"));

					switch (week) {
					case 0:
						recordStrategy.setWeek1template(recordTemplate);
						break;
					case 1:
						recordStrategy.setWeek2template(recordTemplate);
						break;
					case 2:
						recordStrategy.setWeek3template(recordTemplate);
						break;
					case 3:
						recordStrategy.setWeek4template(recordTemplate);
						break;
					case 4:
						recordStrategy.setWeek5template(recordTemplate);
						break;
					case 5:
						recordStrategy.setWeek6template(recordTemplate);
						break;
					case 6:
						recordStrategy.setWeek7template(recordTemplate);
						break;

					default:
						break;
					}
				}
				cloudRecordStrategys.add(recordStrategy);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cloudRecordStrategys;
	}

	public int sdkGetChannelConfig(int logonfd, int channel, int[] channel_max,
			int[] record_type, String[] device_caption) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_channel_config(
				logonfd, channel, channel_max, record_type, device_caption);
	}

	/**
	 * Same parsing as getRecordFiles. channel_id, condition and startArr are forwarded to the
	 * native search as given.
	 */
	public ArrayList<RecodeFile> getSeniorSearch(String channel_id,
			String condition, String[] startArr) {
		String strJson = null;
		strJson = BusinessJNIAPI.GetInstance()
				.buss_get_senior_search_record_files(channel_id, condition,
						startArr);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> RecordFiles = new ArrayList<RecodeFile>();
		try {
			JSONArray Filearr = new JSONArray(strJson);

			for (int i = 0; i < Filearr.length(); i++) {
				RecodeFile RecordFile = new RecodeFile();
				JSONObject jsonFile = Filearr.optJSONObject(i);
				RecordFile.setStrId(jsonFile.getString("id"));
				RecordFile.setStrFileName(jsonFile.getString("name"));
				String starttime = jsonFile.getString("start_time").toString();
				String[] start_time = starttime.split("\\ ");
				RecordFile.setStrStartDate(start_time[0]);
				RecordFile.setStrStartTime(start_time[1]);
				String endtime = jsonFile.getString("end_time").toString();
				String[] end_time = endtime.split("\\ ");
				RecordFile.setStrEndDate(end_time[0]);
				RecordFile.setStrEndTime(end_time[1]);
				RecordFile.setiFileSize(jsonFile.getInt("size"));
				RecordFile.setiFileType(jsonFile.getInt("type"));
				RecordFile.setStrChannelId(jsonFile.getString("channelId"));
				RecordFile.setStrImage(jsonFile.getString("thumbnail"));
				RecordFiles.add(RecordFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return RecordFiles;
	}

	/**
	 * 根据主机备注名获取报警消息列表
	 * 
	 * @param hosts
	 *            主机列表
	 * @param page_index
	 *            当前页数
	 * @param page_size
	 *            每页大小
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int getAlarmInfoByHostList(List<Host> hosts, int page_index,
			int page_size, Object cb) {

		// The hosts parameter hides the cache field of the same name, so only the caller's list is
		// used. Product ids, not host ids, are joined with commas and the last comma is cut: hosts
		// with product ids A and B give "A,B".
		StringBuffer buff = new StringBuffer();
		for (Host host : hosts) {
			buff.append(host.getStrProductId() + ",");
		}
		String host_ids = null;
		// An empty list leaves host_ids null, and null is what native code receives.
		if (hosts.size() > 0) {
			host_ids = buff.substring(0, buff.length() - 1).trim();
		}
		return BusinessJNIAPI.GetInstance()
				.buss_get_alarm_info_by_host_list(host_ids, page_index,
						page_size, cb);
	}

	/**
	 * 把提示消息列表标记为已阅读
	 * 
	 * @param alarm_ids
	 *            报警号 数组
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int signAlarmsAsReaded(String alarm_ids, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sign_alarms_as_readed(
				alarm_ids, cb);
	}

	/**
	 * 把指定主机号报警消息列表全部标记为已阅读
	 * 
	 * @param host_id
	 *            主机ID
	 * @param cb
	 *            数据回调
	 * @return < 0 失败，= 0 成功
	 */
	public int signAllAlarmsAsReaded(String host_id, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_sign_all_alarms_as_readed(
				host_id, cb);
	}

	public int getDownLoadurl(int logonfd, int recodefileId, Object cb) {
		return BusinessJNIAPI.GetInstance().buss_get_download_url(logonfd,
				recodefileId, cb);

	}

	// 判断磁盘使用预留空间自动删除录像
	public void checkFileSize() {
		// Starts a new background thread on each call, so two calls can run at the same time. It
		// sums the local file sizes, and when the total divided by 1024 exceeds the reserved
		// space, it deletes files, starting from the end of the native list, until the removed
		// sizes reach total minus half of the reserve times 1024.
		new Thread() {

			@Override
			public void run() {
				SystemConfig mSystemConfig = BusinessController.getInstance()
						.getSystemConfig();
				if (mSystemConfig == null) {
					L.e("systemConfig == null");
					return;
				}
				int resrveSpace = mSystemConfig.getDisk_reserved_space();
				List<RecodeFile> localRecodeFiles = BusinessController
						.getInstance().getAllRecordFiles();
				if (localRecodeFiles == null) {
					L.e("localRecodeFiles == null");
					return;
				}
				// Reversed so that selection starts from the last file in the native order.
				Collections.reverse(localRecodeFiles);

				long total = 0;

				for (int i = 0; i < localRecodeFiles.size(); i++) {
					total += localRecodeFiles.get(i).getiFileSize();
				}
				// total is divided by 1024 before it is compared with the reserve. Example:
				// reserve 1 and six files of 500 give total 3000, and 3000 / 1024 is 2, which
				// exceeds 1.
				if (total / 1024 > resrveSpace) {
					// end is the amount to remove; in the example, 3000 - 1 * 1024 / 2 = 2488.
					// resrveSpace * 1024 is computed in int and overflows for reserves above
					// 2097151.
					long end = total - (resrveSpace * 1024 / 2);

					long sum = 0;
					int i = 0;
					List<RecodeFile> delete_recodeFiles = new ArrayList<RecodeFile>();
					// Takes files in order until their sizes reach end. With six files of 500, the
					// running sum goes 500, 1000, 1500, 2000, 2500, so five files are chosen and
					// one is kept.
					while (sum < end && i < localRecodeFiles.size()) {
						delete_recodeFiles.add(localRecodeFiles.get(i));
						sum += localRecodeFiles.get(i).getiFileSize();
						i++;
					}

					for (int m = 0; m < delete_recodeFiles.size(); m++) {
						// Each file is deleted by the numeric value of its strId. An id that is
						// not a decimal integer makes Integer.valueOf throw NumberFormatException
						// on this thread, which stops the remaining deletes.
						BusinessController.getInstance().deleteRecordFile(
								Integer.valueOf(delete_recodeFiles.get(m)
										.getStrId()));
					}
				}
			}
		}.start();
	}

	public int addChannels(String strHostid, Channel[] channels)
	{
		return
			BusinessJNIAPI.GetInstance().buss_add_channels(strHostid, channels);
	}


	/**
	 * All connection and app parameters go to native code in a single call; platform mode itself
	 * is set by ptInit or ptInitEx, not here.
	 */
	public int ptLogin(String host, String username, String password, int pt_port, int http_port, int time_out,
                                     String	app_id, String app_secret,String login_phone, String network_type, int device_type,
                                     String hostid, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_login(host, username, password, pt_port, http_port, time_out,
						app_id, app_secret, login_phone, network_type, device_type, hostid, cb);
	}

	public int ptQueryDevTree(String userId, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_query_dev_tree(userId,cb);
	}

	public int ptQueryObjByParentId(String obj_id,
                                              String obj_tp, String CMSUUId, long startIndex,
                                              String order, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_query_obj_by_parent_id(obj_id, obj_tp, CMSUUId, startIndex, order, cb);
	}

	public int ptQueryAreaChannelNum(String lAreaId, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_query_area_channel_num(lAreaId, cb);
	}

	public int ptGetAllMs(Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_all_ms(cb);
	}

	public int ptGetResourceTree(String ssId, String rootId,
			                        String type, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_resource_tree(ssId, rootId, type, cb);
	}

	public int ptGetCustomTree(String ssId, String rootId,
			                         String type, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_custom_tree(ssId, rootId, type, cb);
	}

	public int ptGetItemById(String type, String id, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_item_by_id(type, id, cb);
	}

	public int ptGetItemByIdEx(String type, String id, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_item_by_id_ex(type, id, cb);
	}

	public int ptQuerySearchTreeByType
	(
		String type, String query_type, String keyword, int curpage, int pagesize,
		String order, String sort, Object cb
	)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_query_search_tree_by_type(type, query_type, keyword, curpage, pagesize, order, sort, cb);
	}

	public int ptGetUserInfoByUserId(String cmsUserId,
                                               String startOrgId, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_user_info_by_user_id(cmsUserId, startOrgId, cb);
	}

	/**
	 * Platform counterpart of init: the same null-or-empty checks on three paths, then platform
	 * mode is turned on before the native call.
	 */
	public int ptInit(String db_path, String app_path, String dump_path)
	{
		if (db_path == null || db_path.equals("")) {
			Log.e(TAG, "dbPath == null || dbPath.equals('')");
			return -1;
		}

		if (app_path == null || app_path.equals("")) {
			Log.e(TAG, "appPath == null || appPath.equals('')");
			return -1;
		}

		if (dump_path == null || dump_path.equals("")) {
			Log.e(TAG, "dumpPath == null || dumpPath.equals('')");
			return -1;
		}
		// Set before the native call and kept even if that call fails, so from then on SIP
		// failures no longer schedule re-registration.
		isPlatform = true;
		return
			BusinessJNIAPI.GetInstance().buss_pt_init(db_path, app_path, dump_path, uniqueInstance);
	}

	/**
	 * Skips the path checks entirely and passes null as the first argument; platform mode is
	 * turned on the same way as in ptInit.
	 */
	public int ptInitEx()
	{
		isPlatform = true;
		return
			BusinessJNIAPI.GetInstance().buss_pt_init_ex(null, uniqueInstance);
	}

	public int ptGetObjsByAreaId(String lAreaId, String obj_type, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_objs_by_area_id(lAreaId, obj_type, cb);
	}

	public int ptGetRecTemplate
	(
		String lAreaId, String obj_type, String lCmsTaskId,
        String sCmsSubTaskId,  int  iOffsetTime, Object cb
	)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_rec_template(lAreaId, obj_type, lCmsTaskId, sCmsSubTaskId, iOffsetTime, cb);
	}

	public int ptGetRecTemplateEx
	(
		String lAreaId, String obj_type, String lCmsTaskId, String sCmsSubTaskId,
		int  iOffsetTime, String ms_list, int new_used, Object cb
	)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_get_rec_template_ex(lAreaId, obj_type, lCmsTaskId, sCmsSubTaskId, iOffsetTime, ms_list, new_used, cb);
	}

	public int ptQueryLogBySourceObj(String objid, String object_type, String deadline,
                                               int mode, int pagenum, Object cb)
	{
		return
			BusinessJNIAPI.GetInstance().buss_pt_query_log_by_source_obj(objid, object_type, deadline, mode, pagenum, cb);
	}

	public String getHatmaskImgMame(int logonfd, int imgtype, String reserve)
	{
		return BusinessJNIAPI.GetInstance().buss_sdk_get_hatmask_img_name(logonfd, imgtype, reserve);
	}

	public int downloadHatmaskImg(int logonfd, String image_name, String image_path, Object cb)
	{
		return BusinessJNIAPI.GetInstance().buss_sdk_download_hatmask_img(logonfd, image_name, image_path, cb);
	}


    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MESSAGE_CALLBACK: {
                // arg1, arg2 and obj carry param, type and ret exactly as MainNotifyFun packed
                // them. arg3 and arg4 are not carried, so listeners always receive 0 and null for
                // them.
                int param = msg.arg1;
                int type = msg.arg2;
                String ret = (String) msg.obj;

                // Both listeners get the same event, mListener first; a null slot is skipped.
                if (mListener != null) {
                    mListener.MainNotifyFun(param, type, ret, 0, null);
                }
                if (mListenerLogonController != null) {
                    mListenerLogonController.MainNotifyFun(param, type, ret, 0, null);

                }
                break;

            }
            // Accepted and ignored.
            case MESSAGE_REGIST_JPUSH: {

                break;
            }

            default:
                break;
            }

        }
    }

    /**
     * Entry point for events. It updates SIP registration state for the three registration event
     * types on the caller's thread, then posts every event, including those, to the main thread
     * through handler.
     */
    public void MainNotifyFun(int param, int type, String ret, int arg3, Object arg4) {
        switch (type) {
        // A success event stops any running retry timer, so netChangeNotify(0) is no longer
        // called.
        case SDKMacro.EVENT_SIP_REG_SUCCESS: { // p2p regsiter success

            isP2pRegister = true;
            if (sipRegTimer != null) {
                sipRegTimer.cancel();
                sipRegTimer = null;
            }
            break;
        }

        // Timeout and failure take the same path. In platform mode, after ptInit or ptInitEx, no
        // retry timer is started; otherwise sipReRegTimer restarts the retries.
        case SDKMacro.EVENT_SIP_REG_TIMEOUT:
        case SDKMacro.EVENT_SIP_REG_FAILED: { // p2p register failed
            isP2pRegister = false;
            if (!isPlatform) {
                sipReRegTimer();
            }
            break;
        }

        }

        // Posted for every event type, not only for registration events; arg3 and arg4 are dropped
        // at this point.
        Message msg = new Message();
        msg.what = MESSAGE_CALLBACK;
        msg.arg1 = param;
        msg.arg2 = type;
        msg.obj = ret;
        handler.sendMessage(msg);
    }

    /**
     * Cancels any existing timer first, so at most one retry loop runs. The task first runs after
     * 2000 ms and then every 5000 ms, calling netChangeNotify(0) and logging any nonzero result,
     * until a success event cancels it.
     */
    public void sipReRegTimer() {
        if (sipRegTimer != null) {
            sipRegTimer.cancel();
            sipRegTimer = null;
        }
        sipRegTimer = new Timer();
        sipRegTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                int ret = BusinessController.getInstance().netChangeNotify(0);
                if (ret != 0) {
                    Log.e(TAG, "netChangeNotify != 0");
                }
            }
        }, 2000, 5000);
    }

    /**
     * 设置监听者
     * 
     * @param listener
     */
    public void setMainNotifyListener(MainNotifyListener listener) {
        // Replaces the previous listener; passing null stops notifications to this slot.
        this.mListener = listener;
    }

    public void setMainNotifyListenerFromLogonController(MainNotifyListener listener) {
        // Replaces the second slot in the same way; MyHandler calls it after mListener.
        this.mListenerLogonController = listener;

    }

    /**
     * 回调接口
     *
     */
    public interface MainNotifyListener {
        /**
         * When called through MyHandler, arg3 is always 0 and arg4 is always null.
         */
        public abstract void MainNotifyFun(int param, int type, String ret, int arg3, Object arg4);

    }

	public int getAllDeiviceForSync(String hostid, String username, Object callback) {
        return BusinessJNIAPI.GetInstance().buss_get_all_device_for_sync(hostid,username, callback);
	}

    /**
     * Overload of getSystemConfig: this form passes a logon fd and a ConfigSystem object to native
     * code and returns its status, while the form without parameters parses native JSON into a
     * SystemConfig.
     */
    public int getSystemConfig(int fd, ConfigSystem configSystem)
	{
		return BusinessJNIAPI.GetInstance().buss_get_system_config(fd, configSystem);
	}

}
