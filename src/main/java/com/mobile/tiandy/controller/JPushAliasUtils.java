/*
 * Builds a push alias from two ids: dashes removed, user code cut to its last eight characters.
 */
package com.mobile.tiandy.controller;

public class JPushAliasUtils {

	public static String zipAlias(String userCode, String alarmUserId) {
		userCode = userCode.replace("-", "");
		alarmUserId = alarmUserId.replace("-", "");
		if (userCode.length() >= 8) {
			// For example "ab-cd-1234-5678" becomes "abcd12345678" and then "12345678".
			userCode = userCode.substring(userCode.length() - 8);
		}
		
		String alias = userCode + alarmUserId;
		if (alias.length() > 40) {//原则上，不能超过40个值
			alias = alias.substring(0, 40);
		}
		return alias;

	}
	
}
