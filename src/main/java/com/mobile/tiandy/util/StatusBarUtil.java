/*
 * Sets the status bar's color and switches its icons to the dark style, doing nothing on API
 * levels that lack each call.
 */
package com.mobile.tiandy.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与字体颜色
 */
public class StatusBarUtil {

	public static void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// setStatusBarColor only shows when the window draws its own system bar backgrounds.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/**
	 * 状态栏黑色字体
	 * @return 1 设置成功，0 系统不支持
	 */
	public static int StatusBarLightMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = activity.getWindow().getDecorView();
			// The OR keeps every other system UI flag already set.
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			return 1;
		}
		return 0;
	}

	/**
	 * 状态栏设为指定颜色，内容不延伸到状态栏下
	 */
	public static void initWindows(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// A translucent status bar would take precedence over the color set below, so it is
			// cleared first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Fitting system windows pads the content so it stays below the status bar.
			window.getDecorView().setFitsSystemWindows(true);
			setStatusBarColor(activity, color);
		}
	}
}
