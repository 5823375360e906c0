/*
 * Starts KeepAliveService through an explicit intent built from the given context.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.content.Intent;

import com.mobile.tiandy.init.KeepAliveService;

/**
 * 应用工具
 */
public class AppUtils {

	/**
	 * 启动保持推送连接的服务
	 */
	public static void startKeepAliveServer(Context context) {
		context.startService(new Intent(context, KeepAliveService.class));
	}
}
