/*
 * Logs devices on and off through BusinessController, counting how many callers share each logon.
 * Both logon methods build a LogonParaMsInfo key from the saved user info and the channel, reuse
 * the handle stored under that key if it is valid, or log on and store a new holder.
 * logoffDeviceForVideo lowers the count and, at zero, logs off only after a ten-second delay in
 * which a new logon can keep the handle. logoffAllDevice logs off every valid handle at once and
 * empties the map.
 */
package com.mobile.tiandy.controller;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PT_LogonController {
	private static PT_LogonController instance;

	/**
	 * Lookups depend on LogonParaMsInfo's equals and hashCode, since each call builds a new key
	 * object.
	 */
	private Map<LogonParaMsInfo, LogonStatusHolder> logonStatusMap = new HashMap<>();

	public static PT_LogonController getInstance() {
		if (instance == null) {
			instance = new PT_LogonController();
		}
		return instance;
	}

	private PT_LogonController() {
	}

	public int logonDevice(Context context, Channel channel, int module_s) {
		LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo(context), channel);
		// For module 132, a non-empty NVR id replaces both dev_id and dev_sup_id; otherwise the
		// client sup id becomes dev_id.
		if (module_s == 132) {
			if (channel.getNvrId() != null && !"".equals(channel.getNvrId())) {
				logonParaMsInfo.dev_id = channel.getNvrId();
				logonParaMsInfo.dev_sup_id = channel.getNvrId();
			} else {
				logonParaMsInfo.dev_id = channel.getClientSupId();
			}
		} else {
			if (channel.getDevSupId() != null && !"".equals(channel.getDevSupId())) {
				logonParaMsInfo.dev_sup_id = channel.getDevSupId();
			}
		}
		logonParaMsInfo.module_s = module_s;
		logonParaMsInfo.res_type = 1;

		LogonStatusHolder holder = logonStatusMap.get(logonParaMsInfo);
		// Example: the first call gets handle 5 and stores count 1; a second call with an equal
		// key returns 5 and raises the count to 2.
		if (holder == null || holder.fd == -1) {
			final int fd = BusinessController.getInstance().sdkLogonHostByType(logonParaMsInfo.dev_id, TYPE_ANALYSE_HOST, logonParaMsInfo);
			// Nothing is stored on failure, so the next call tries to log on again.
			if (fd == -1) {
				return fd;
			} else {
				holder = new LogonStatusHolder();
				holder.fd = fd;
				holder.count++;
				logonStatusMap.put(logonParaMsInfo, holder);
			}
		} else {
			holder.count++;
		}
		
		return holder.fd;
	}

	public int logonDeviceForVideo(Context context, Channel channel) {
		LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo(context), channel);

		// Module 1 is fixed here so that logoffDeviceForVideo builds an equal key.
		logonParaMsInfo.module_s = 1;
		logonParaMsInfo.res_type = 1;

		LogonStatusHolder holder = logonStatusMap.get(logonParaMsInfo);
		if (holder == null || holder.fd == -1) {
			final int fd = BusinessController.getInstance().sdkLogonHostByType(logonParaMsInfo.dev_id, TYPE_ANALYSE_HOST, logonParaMsInfo);
			if (fd == -1) {
				return fd;
			} else {
				holder = new LogonStatusHolder();
				holder.fd = fd;
				holder.count++;
				logonStatusMap.put(logonParaMsInfo, holder);
			}
		} else {
			holder.count++;
		}
		
		return holder.fd;
	}
	
	public void logoffDeviceForVideo(Context context, Channel channel) {
		LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo(context), channel);

		logonParaMsInfo.module_s = 1;
		logonParaMsInfo.res_type = 1;
		
		LogonStatusHolder holder = logonStatusMap.get(logonParaMsInfo);
		if (holder != null) {
			holder.count--;
			// Clamped so that extra log-off calls cannot drive the count below zero.
			if (holder.count <= 0) {
				holder.count = 0;
				// Cancelling any earlier timer leaves at most one delayed log-off pending for each
				// holder.
				if (holder.timer != null) {
					holder.timer.cancel();
					holder.timer = null;
				}
				// log off after a delay unless the device is logged on again meanwhile
				holder.timer = new Timer();
				holder.timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// A logon made during the delay raises the count, so the handle is then
						// kept.
						if (holder.count == 0) {
							BusinessController.getInstance().sdkLogoffHost(holder.fd);
							holder.fd = -1;
							holder.timer.cancel();
							holder.timer = null;
							logonStatusMap.remove(logonParaMsInfo);
						}
					}
				}, 10 * 1000);
			}
			
		}
	}

	public void logoffAllDevice() {
		for (LogonStatusHolder holder : logonStatusMap.values()) {
			if (holder.fd != -1) {
				BusinessController.getInstance().sdkLogoffHost(holder.fd);
			}
		}
		logonStatusMap.clear();
	}

	/**
	 * fd is -1 while not logged on, count is the number of current users, and timer holds any
	 * pending delayed log-off.
	 */
	public class LogonStatusHolder {
		private int fd = -1;
		private int count;
		private Timer timer;
	}
	private static final int TYPE_ANALYSE_HOST = 2;

}
