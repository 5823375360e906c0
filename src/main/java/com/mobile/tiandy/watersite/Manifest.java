/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.mobile.tiandy.watersite;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.mobile.tiandy.watersite.permission.JPUSH_MESSAGE";
	}
}
