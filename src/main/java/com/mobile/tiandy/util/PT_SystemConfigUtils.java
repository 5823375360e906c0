/*
 * Reads and writes the device-list incognito flag, stored as device_list_incognito in the private
 * systemConfig preferences and false until set.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PT_SystemConfigUtils {
	
	public static PT_SystemConfigUtils uniqueInstance;
	
	
	public static boolean getIncognito(Context context){
		SharedPreferences sp = context.getSharedPreferences("systemConfig",
				Context.MODE_PRIVATE);
		
		return sp.getBoolean("device_list_incognito", false);
		
	}
	
	
	public static void setIncognito(Context context,boolean has){
		SharedPreferences sp = context.getSharedPreferences("systemConfig",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so a getIncognito call made right after sees the new value.
		sp.edit().putBoolean("device_list_incognito", has).commit();
		
	}

}
