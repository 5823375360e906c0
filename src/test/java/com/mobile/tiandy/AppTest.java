/*
 * Shared test setup. login resets the local platform server, signs admin in through
 * BusinessController, and saves the resulting PTUser, so screens under test start logged in.
 * idleUntil pumps the main looper until a condition holds, and login relies on it to receive the
 * SDK callback. The static platform field keeps the server, so tests can read the requests it
 * received and its tables.
 */
package com.mobile.tiandy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * 测试共用：平台替身 (数据复原)、以登录界面的方式保存已登录的 admin，并让主线程跑到条件成立
 */
public class AppTest {

	public static PlatformServer platform;

	/**
	 * Starts the platform stand-in with its data as loaded, logs admin in to the SDK stand-in as the login
	 * screen does, and saves the user through PT_LoginUtils (127.0.0.1 and the stand-in's port).
	 */
	public static PTUser login() throws Exception {
		platform = PlatformServer.get();
		// Resetting before every login gives each test the loaded data, whatever earlier tests
		// changed.
		platform.reset();
		Context context = RuntimeEnvironment.getApplication();
		// The admin row supplies the password and later the CMS fields, so the saved user matches
		// the server's table.
		JSONObject row = platform.data.find("users", "userName", "admin");

		PTUser user = new PTUser();
		user.setUserName("admin");
		user.setPassword(row.getString("password"));
		user.setPtIp("127.0.0.1");
		user.setPtPort(platform.port());
		user.setPtTrueIp("127.0.0.1");

		// A one-element array lets the callback lambda hand the answer back; idleUntil polls it.
		final String[] answer = new String[1];
		MessageCallBackController callBack = new MessageCallBackController(
				(id, message, length, param) -> answer[0] = message);
		String name = URLEncoder.encode(URLEncoder.encode("admin", "UTF-8"), "UTF-8");
		int fd = BusinessController.getInstance().ptLogin(name, user.getPassword(), "admin", 0, 0, 1, "sysType",
				"userMac", "computerName", user.getPtIp(), user.getPtPort(), "Easy7", callBack);
		BusinessController.getInstance().startTask(fd);
		idleUntil(() -> answer[0] != null);
		JSONObject json = new JSONObject(answer[0]);
		// A nonzero ret means the server refused the login; throwing here stops the test before
		// any screen runs without a user.
		if (json.getInt("ret") != 0) {
			throw new IllegalStateException("login refused: " + answer[0]);
		}

		user.setUserId(json.getString("content"));
		user.setLastLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		user.setLogOut(false);
		// optInt yields 0 when userLevel is absent; the other keys are required and throw if
		// missing.
		user.setLevel(json.optInt("userLevel"));
		user.setPlatformId(json.getString("platformId"));
		user.setPlatformVersion(json.getInt("new_platform"));
		user.setCmsId(row.getString("cmsId"));
		user.setCmsIp(row.getString("cmsIp"));
		user.setCmsPort(row.getInt("cmsPort"));
		PT_LoginUtils.saveUserInfo(context, user);
		return user;
	}

	/** Runs the main looper (and lets other threads answer) until the condition holds, 10 s at most. */
	public static void idleUntil(BooleanSupplier condition) {
		// The condition is tested before the deadline, so it can still succeed on the last pass.
		// The 20 ms sleep gives other threads time to post their results.
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private AppTest() {
	}
}
