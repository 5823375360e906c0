/*
 * Shows short or long toasts from text or a string resource, and a toast that is cancelled after a
 * given number of milliseconds.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示指定时长(毫秒)的提示
	 */
	public static void showToast(Context context, CharSequence message, long duration) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
		// The cancel is posted to the main looper, so it runs on the main thread after duration
		// ms; e.g. 1500 hides the toast 1.5 s after show.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
