/*
 * Holds the addresses and ports of three servers: registration, heartbeat and alarm. Fields are
 * package-private and have no defaults, so the IPs are null and the ports 0 until set.
 */
package com.mobile.common.po;

public class ConfigManageServer {
	/**
	 * cRegSvrIP		array	注册服务IP地址
	 * 		wdRegPort	WORD	注册端口
	 * 	cHeartSvrIP		array	心跳服务IP地址
	 * 		wdHeartPort	WORD	心跳端口
	 * 	cAlarmSvrIP		array	告警服务IP地址
	 * 		wdAlarmPort	WORD	告警端口
	 */
	String cRegSvrIP;
	/**
	 * The int can hold the full WORD range of 0 to 65535 named in the comment, but the setters
	 * accept any int.
	 */
	int wdRegPort;
	String cHeartSvrIP;
	int wdHeartPort;
	String cAlarmSvrIP;
	int wdAlarmPort;
	public String getcRegSvrIP() {
		return cRegSvrIP;
	}
	public void setcRegSvrIP(String cRegSvrIP) {
		this.cRegSvrIP = cRegSvrIP;
	}
	public int getWdRegPort() {
		return wdRegPort;
	}
	public void setWdRegPort(int wdRegPort) {
		this.wdRegPort = wdRegPort;
	}
	public String getcHeartSvrIP() {
		return cHeartSvrIP;
	}
	public void setcHeartSvrIP(String cHeartSvrIP) {
		this.cHeartSvrIP = cHeartSvrIP;
	}
	public int getWdHeartPort() {
		return wdHeartPort;
	}
	public void setWdHeartPort(int wdHeartPort) {
		this.wdHeartPort = wdHeartPort;
	}
	public String getcAlarmSvrIP() {
		return cAlarmSvrIP;
	}
	public void setcAlarmSvrIP(String cAlarmSvrIP) {
		this.cAlarmSvrIP = cAlarmSvrIP;
	}
	public int getWdAlarmPort() {
		return wdAlarmPort;
	}
	public void setWdAlarmPort(int wdAlarmPort) {
		this.wdAlarmPort = wdAlarmPort;
	}


	
}
