/*
 * Checks whether a channel's authority list holds a given code; a null channel or list means no
 * authority.
 */
package com.mobile.tiandy.util;

import com.mobile.common.vo.Channel;

import java.util.List;

/**
 * 通道权限判断（权限码见平台 authority 列表，5 为云台控制）
 */
public class PT_AuthUtils {

	public static boolean isHaveAuthority(Channel channel, int authority) {
		if (channel == null) {
			return false;
		}
		List<Integer> authorities = channel.getAuthority();
		// contains boxes the int, so it matches by value, not by index.
		return authorities != null && authorities.contains(authority);
	}
}
