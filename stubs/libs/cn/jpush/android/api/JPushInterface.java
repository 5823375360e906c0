/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), written from the app's calls. The push cloud cannot be had:
 * the alias and the stopped state are kept here, and setAlias is answered on the main thread (0 when push is
 * running, 6002, the cloud's time-out, while it is stopped).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	private static final int ALIAS_TIMEOUT = 6002;

	private static volatile boolean stopped;
	private static volatile String alias = "";

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void clearAllNotifications(Context context) {
	}

	/** 云端当前保存的别名（供宿主一侧查看） */
	public static String getAlias() {
		return alias;
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		final int code;
		if (stopped) {
			code = ALIAS_TIMEOUT;
		} else {
			alias = newAlias == null ? "" : newAlias;
			code = 0;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (callback != null) {
				callback.gotResult(code, newAlias, null);
			}
		});
	}
}
