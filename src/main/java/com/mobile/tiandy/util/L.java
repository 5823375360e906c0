/*
 * Writes error and info log lines, by default under one fixed tag; String.valueOf turns a null
 * message into the text null.
 */
package com.mobile.tiandy.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

	private static final String TAG = "watersite";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
