/*
 * Wraps the NetAdminJNIAPI singleton in a lazily created singleton of its own. Each public method
 * forwards to the matching native call and returns its int result unchanged. NetAdminSetNotify
 * passes the static instance to the JNI layer, so GetInstance must have run first, or null is
 * passed. FindServerNotifyFun hands its fourteen server fields unchanged to the delegate set
 * through setDelegate and does nothing while no delegate is set.
 */
package com.mobile.wiget.business;

import com.mobile.jni.NetAdminJNIAPI;

public class NetAdminController {
	private static NetAdminController instance = null;

	public static NetAdminController GetInstance() {
		// Created on the first call; every later call returns the same object.
		if (instance == null) {
			instance = new NetAdminController();
		}
		return instance;
	}

	public int NetAdminStartup() {
		return 	NetAdminJNIAPI.GetInstance().NetAdmin_Startup();
	}
	
	public int NetAdminCloseup() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_Closeup();
	}
	
	public int NetAdminSetNotify() {
		// This passes the static field rather than this, so a controller built with new still
		// registers the singleton.
		return NetAdminJNIAPI.GetInstance().NetAdmin_SetNotify(instance);
	}
	
	public int NetAdminSeekServers() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_SeekServers();
	}
	
	public int NetAdminChangeIP(String userid, String password, String szIPAddr,
			String szNetMask, String szGateway) {
		return NetAdminJNIAPI.GetInstance().NetAdmin_ChangeIP(userid,
				password, szIPAddr, szNetMask, szGateway);
	}

	void FindServerNotifyFun(String servername, String serialnumber,
			String macaddr, String ipaddr, String netmask, int unipro,
			int version, int port, int webport, int channelnum, int netmode,
			String dhcpserver, String dnsserver, String remark) {
			  if(delegate != null) {
				  delegate.FindServerNotifyFun(servername,serialnumber,macaddr,ipaddr,netmask,unipro,
						  version, port,webport,channelnum,netmode,dhcpserver,dnsserver,remark);	  
			  }	
	}
	
	
	
	/*********************************回调***************************/
	
    private NetAdminControllerDelegate  delegate;
    public void setDelegate(NetAdminControllerDelegate delegate) {
		this.delegate = delegate;
	}
	public interface NetAdminControllerDelegate {
		public void FindServerNotifyFun(String servername, String serialnumber,
				String macaddr, String ipaddr, String netmask, int unipro,
				int version, int port, int webport, int channelnum, int netmode,
				String dhcpserver, String dnsserver, String remark);
	}

}
