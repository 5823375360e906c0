/*
 * Singleton wrapper over native network-administration calls: startup and closeup, a notify
 * listener, server seeking, and changing IP, netmask and gateway with credentials.
 */
package com.mobile.jni;

public class NetAdminJNIAPI {
	public static NetAdminJNIAPI instance;

	/**
	 * Created on first call; later calls return that same object.
	 */
	public static NetAdminJNIAPI GetInstance() {
		if (instance == null) {
			instance = new NetAdminJNIAPI();
		}
		return instance;
	}

	public native int NetAdmin_Startup();

	public native int NetAdmin_Closeup();

	public native int NetAdmin_SetNotify(Object listener);

	public native int NetAdmin_SeekServers();

	public native int NetAdmin_ChangeIP(String userid, String password, String ipaddr, String netmask, String gateway);
}
