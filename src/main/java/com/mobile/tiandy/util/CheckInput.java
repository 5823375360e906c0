/*
 * Static input checks built on precompiled patterns and a code-point scan. CheckIP accepts dotted
 * IPv4 with each part from 0 to 255 and no leading zeros. isEmoji, also used by
 * LimitInputemojiFilter, flags any code point in fixed symbol ranges. Each check returns false for
 * null.
 */
package com.mobile.tiandy.util;

import java.util.regex.Pattern;

/**
 * 输入检查
 */
public class CheckInput {

	private static final Pattern IP = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	// 中文、字母、数字、空白及常用标点
	private static final Pattern NAME = Pattern.compile(
			"^[\\u4e00-\\u9fa5a-zA-Z0-9\\s_\\-.,，。、；;:：!！?？()（）《》“”\"'@#%&*+=/\\\\]*$");

	/**
	 * 是否为 IPv4 地址（否则当作域名解析）
	 */
	public static boolean CheckIP(String ip) {
		return ip != null && IP.matcher(ip).matches();
	}

	/**
	 * 是否只含允许的字符
	 */
	public static boolean CheckName(String name) {
		return name != null && NAME.matcher(name).matches();
	}

	/**
	 * 是否含有表情字符
	 */
	public static boolean isEmoji(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			if (isEmojiCodePoint(cp)) {
				return true;
			}
			// Advancing by charCount steps over both halves of a surrogate pair, so a symbol above
			// U+FFFF is tested as one code point.
			i += Character.charCount(cp);
		}
		return false;
	}

	/**
	 * 输入过滤：含表情时返回 true（丢弃本次输入）
	 */
	public static boolean LimitInputemojiFilter(String str) {
		return isEmoji(str);
	}

	private static boolean isEmojiCodePoint(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
				|| (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D || (cp >= 0x2300 && cp <= 0x23FF)
				|| (cp >= 0x2B00 && cp <= 0x2BFF);
	}
}
