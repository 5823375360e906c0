/*
 * Builds Channel objects, and logon parameters for a Channel, from parsed device details and the
 * saved login user. Detail fields map onto Channel and its Host, and the host's connection type is
 * always PLATFORM. When a Context is passed, the client sup id and ip are taken from the user
 * saved by PT_LoginUtils. The static context set through setContext is held for other callers; the
 * formatting methods use their own context parameter instead.
 */
package com.mobile.tiandy.util;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.wiget.util.EnumUtil;

import java.util.ArrayList;
import java.util.List;

public class PT_LogonFormatUtils {

	private static Context context;

	public static void setContext(Context context2) {

		context = context2;

	}

	public static Context getContext() {
		return context;
	}

	public static LogonParaMsInfo formatParaMsFromDetailsList(PTUser user,
			Channel channel) {

		// Both null checks return null; the channel must also carry a Host, whose string id
		// becomes dev_id.
		if (user == null){
			return null;
		}
		LogonParaMsInfo ms = new LogonParaMsInfo();

		if (channel == null) {
			return null;
		} else {
			ms.dev_id = channel.getHost().getStrId();
			ms.dev_sup_id = channel.getDevSupId();
			ms.client_sup_id = user.getCmsId();
			ms.client_sup_ip = channel.getClientSupIp();
			// The port comes from the user while the ip comes from the channel, which the format
			// methods fill from the saved user's true ip when given a context.
			ms.client_sup_port = user.getCmsPort();
		}

		return ms;

	}

	/**
	 * 将登录的刷选数据进行封装
	 */
	public static List<Channel> formatDetailsToChannels(Context context,
			List<PT_DeviceDetails> list) {

		List<Channel> channels = new ArrayList<Channel>();

		// Null or empty input returns null, not an empty list, so callers must null-check.
		if (list == null || list.size() < 1) {
			return null;
		}

		int index = 0;
		for (PT_DeviceDetails temp : list) {

			Channel channel = new Channel();
			Host host = new Host();
			host.setStrId(temp.getHost_Id());
			host.setStrCaption(temp.getHost_Caption());
			host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
			channel.setHost(host);
			channel.setStrCaption(temp.getCaption());
			channel.setiNum(temp.getCh());
			channel.setStrId(temp.getId());
			// Sub_Id is only a fallback: a non-null context overwrites it with the user's cms id
			// just below.
			channel.setClientSupId(temp.getSub_Id());
			if (context != null) {
				PTUser user = PT_LoginUtils.getUserInfo(context);
				channel.setClientSupId(user.getCmsId());
				channel.setClientSupIp(user.getPtTrueIp());
			}
			channel.setClientSupPort(temp.getSub_Port());
			channel.setDevSupId(temp.getHost_ParentId());
			// index is the position in the input list, e.g. the third detail gets 2; formatDevices
			// numbers its channels the same way.
			channel.setIndex(index);
			channels.add(channel);
			// Set after add, which still reaches the listed Channel because the list holds the
			// same reference.
			channel.setAuthority(temp.getAuthority());
			index++;
		}

		return channels;
	}

	/**
	 * Single-item form of formatDetailsToChannels: same mapping, but no index and no Sub_Id
	 * fallback for the client sup id.
	 */
	public static Channel formatDetailToChannel(Context context,
			PT_DeviceDetails details) {

		Channel channel = new Channel();
		Host host = new Host();
		host.setStrId(details.getHost_Id());
		host.setStrCaption(details.getHost_Caption());
		host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
		channel.setHost(host);
		channel.setStrCaption(details.getCaption());
		channel.setiNum(details.getCh());
		channel.setStrId(details.getId());
		if (context != null) {
			PTUser user = PT_LoginUtils.getUserInfo(context);
			channel.setClientSupId(user.getCmsId());
			channel.setClientSupIp(user.getPtTrueIp());
		}
		channel.setClientSupPort(details.getSub_Port());
		channel.setDevSupId(details.getHost_ParentId());
		channel.setAuthority(details.getAuthority());

		return channel;
	}

	/**
	 * Fills only the caption, the id (from objId) and the index; Host and other fields keep the
	 * Channel defaults, and null or empty input returns null.
	 */
	public static List<Channel> formatDevices(
			List<PT_Device> list) {
		List<Channel> list2 = new ArrayList<Channel>();

		if (list == null || list.size() < 1) {
			return null;
		}

		int index = 0;
		for (PT_Device temp : list) {
			Channel channel = new Channel();
			channel.setStrCaption(temp.getCaption());
			channel.setStrId(temp.getObjId());
			channel.setIndex(index);
			list2.add(channel);
			index++;
		}

		return list2;
	}

}
