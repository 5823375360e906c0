/*
 * Keeps push-related settings in private SharedPreferences: the local-network state, and a
 * RabbitMQ queue name that is generated once and reused. Push on/off is read from the system
 * config held by BusinessController rather than from preferences.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.common.vo.SystemConfig;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.CommonUtil;

public class PT_PushUtils {

	/**
	 * 获取推送的网络环境状态
	 */
	public static int getPushLocalStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("localNetwork",
				Context.MODE_PRIVATE);
		// Defaults to 0, which equals PT_Values.PT_NORMAL_NETWORK, until setPushLocalStatus stores
		// another value.
		int state = sp.getInt("pt_local_network", 0);
		return state;

	}

	/**
	 * 保存推送的网络环境状态
	 */
	public static void setPushLocalStatus(Context context, int state) {
		SharedPreferences sp = context.getSharedPreferences("localNetwork",
				Context.MODE_PRIVATE);
		sp.edit().putInt("pt_local_network", state).commit();

	}

	/**
	 * 获取Rabbitmq队列名称
	 */
	public static String getRabbitMQQueueName(Context context) {

		SharedPreferences sp = context.getSharedPreferences("queueName",
				Context.MODE_PRIVATE);
		String queueName = sp.getString("rabbitmq_queuename", "");
		// The first call creates "Android-" plus a UUID and saves it, so later calls return the
		// same name; storing "" makes the next call generate a new one.
		if ("".equals(queueName)) {
			queueName = "Android-" + CommonUtil.getUUID();
			setRabbitMQQueueName(context, queueName);
		}

		return queueName;

	}

	/**
	 * 设置rabbit队列名称
	 */
	public static void setRabbitMQQueueName(Context context, String queueName) {

		SharedPreferences sp = context.getSharedPreferences("queueName",
				Context.MODE_PRIVATE);
		sp.edit().putString("rabbitmq_queuename", queueName).commit();

	}
	

	/**
	 * 判断推送是否处于打开状态
	 */
	public static boolean getPushOpenStatus() {

		SystemConfig config = BusinessController.getInstance().getSystemConfig();
		if (config == null) {
			return false;
		} else {
			// Any nonzero alarm_push means on; with no config loaded, push counts as off.
			return (config.getAlarm_push() == 0) ? false : true;
		}
	}
	
	
}
