/*
 * Started service that, on each start request, resumes JPush if alarm push is switched on but push
 * is stopped, and asks the system to restart it after being killed.
 */
package com.mobile.tiandy.init;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.tiandy.util.PT_PushUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 保持推送连接：告警推送开启而推送被停止时恢复推送；被系统回收后会重启
 */
public class KeepAliveService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (PT_PushUtils.getPushOpenStatus() && JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works through start requests.
		return null;
	}
}
