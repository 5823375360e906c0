/*
 * Persists the logged-in PTUser as Gson JSON under key user_info in the private user_login
 * preferences, so saveUserInfo must run before getUserInfo can return a user.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.tiandy.po.PTUser;

public class PT_LoginUtils {

	private static Gson gson = new Gson();


	/**
	 * 获取登录用户信息
	 */
	public static PTUser getUserInfo(Context context) {

		SharedPreferences sp = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
		String userinfoJson = sp.getString("user_info", "");
		// With nothing saved, the stored text is "", which Gson parses to null, so callers get
		// null before any login.
		PTUser user = gson.fromJson(userinfoJson, PTUser.class);
		return user;

	}

	/**
	 * 保存用户登录信息
	 */
	public static void saveUserInfo(Context context, PTUser userInfo) {

		SharedPreferences sp = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
		sp.edit().putString("user_info", gson.toJson(userInfo)).commit();

	}

}
