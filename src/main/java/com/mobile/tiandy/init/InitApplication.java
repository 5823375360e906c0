/*
 * Application subclass that records itself as a static instance and then starts the platform SDK
 * with the database, app and crash-log paths from AppMacro.
 */
package com.mobile.tiandy.init;

import android.app.Application;

import com.mobile.tiandy.common.AppMacro;
import com.mobile.wiget.business.BusinessController;

/**
 * 应用入口：保存实例（AppMacro 的路径由它得出），初始化平台 SDK
 */
public class InitApplication extends Application {

	private static InitApplication instance;

	public static InitApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Assigned first so code reached from the SDK init can call getInstance; before onCreate
		// it returns null.
		instance = this;
		super.onCreate();
		BusinessController.getInstance().ptInit(AppMacro.DATABASE_PATH, AppMacro.APP_PATH,
				AppMacro.CRASH_MESSAGE_BUSSINESS_PATH);
	}
}
