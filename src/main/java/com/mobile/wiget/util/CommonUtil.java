/*
 * Returns a freshly generated random UUID string on each call.
 */
package com.mobile.wiget.util;

import java.util.UUID;

public class CommonUtil {

	/**
	 * 本机唯一标识 (随机 UUID)
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
