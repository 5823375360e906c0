/*
 * Treats null or whitespace-only strings as empty, and counts characters as code points.
 */
package com.mobile.tiandy.util;

/**
 * 字符串工具
 */
public class TextUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字符数（中文、英文都算一个）
	 */
	public static int getLength(String str) {
		if (str == null) {
			return 0;
		}
		// A surrogate-pair emoji counts once here, where length() gives 2.
		return str.codePointCount(0, str.length());
	}
}
