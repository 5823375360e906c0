/*
 * Sets and clears the JPush alias for the current user. registerJPush resumes push if it was
 * stopped, builds the alias with JPushAliasUtils, and posts it to the handler, which calls
 * setAlias with the shared callback. The callback logs success, reposts the same alias after a
 * minute on code 6002, ignores 6012 and logs any other code. unregisterJPush sets an empty alias
 * directly.
 */
package com.mobile.tiandy.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mobile.wiget.util.L;

import java.util.Set;

/**
 * 极光注册/注销的管理类
 */
public class PT_JPushController {

	/**
	 * Created once, so it keeps the Context passed on the first getInstance call.
	 */
	public static PT_JPushController instace;
	private static final int MSG_SET_ALIAS = 1001;
	private Context context;
	private Callback callback;

	public static PT_JPushController getInstance(Context context) {
		if (instace == null) {
			instace = new PT_JPushController(context);
		}
		return instace;
	}

	private PT_JPushController(Context context) {
		this.context = context;
		callback = new Callback();
	}

	public void registerJPush(String userCode, String alarmUserId) {
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
			JPushInterface.clearAllNotifications(context);
		}

		String alias = JPushAliasUtils.zipAlias(userCode, alarmUserId);
		L.d("registerJPush>>>alias=" + alias);
		
		// Sending through the handler means the first attempt and the delayed retries run setAlias
		// on the same path and thread.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	public void unregisterJPush() {
		JPushInterface.setAlias(context, "", callback);
	}
	/**
	 * API接口操作JPush回调
	 */
	private class Callback implements TagAliasCallback {

		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			String logs = null;
			switch (responseCode) {
			case 0:
				logs = "JPushController>>>TagAliasCallback>>>gotResult>>>responseCode==0,register success!";
				L.d(logs);
				break;
			case 6002:
				// retry setting the alias after a minute
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
				break;
			case 6012:
				break;
			default:
				logs = "JPushController>>>TagAliasCallback>>>gotResult>>>responseCode=" + responseCode;
				L.d(logs);
				break;
			}
		}
		
	}

	/**
	 * A Handler built without a Looper uses the Looper of the thread that creates this controller,
	 * so that thread needs one.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAlias(context, (String) msg.obj, callback);
				break;
			}
		}
	};

}
