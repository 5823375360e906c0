package com.mobile.tiandy.util;

import android.util.Log;

/**
 * 日志工具，只在调试时输出
 */
public class L {

	private static final String TAG = "watersite";
	public static boolean isDebug = true;

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (isDebug) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
