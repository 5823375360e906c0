/*
 * Logs error and debug lines under one fixed tag; a null message is logged as the text null.
 */
package com.mobile.wiget.util;

import android.util.Log;

/**
 * 日志
 */
public class L {
	private static final String TAG = "wiget";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
