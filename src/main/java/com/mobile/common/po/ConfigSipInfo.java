/*
 * Carries SIP settings: server address, port and IDs, the account, registration and heartbeat
 * timing, the registration switch, and the local alarm and video channel mappings with their
 * levels. Port, validity, heartbeat interval and times and the enable flag are all Strings, so any
 * numeric conversion happens in the callers; channel numbers, levels and the PTZ time are ints. No
 * field has an initializer, so Strings are null and ints are 0 until set, and the fields are
 * package-private, so same-package code can read them without the getters.
 */
package com.mobile.common.po;

public class ConfigSipInfo{

/*
 *   strSipServerIP		string	SIP服务IP		[Y]
 *   strSipServerPort	string	SIP服务端口		[Y]
 *   strSipServerID		string	SIP服务ID		[Y]
 *   strSipDeviceID		string	SIP设备ID		[Y]
 *   strSipUserName		string	SIP通讯账号		[Y]
 *   strSipPassword		string	SIP通讯密码		[Y]
 *   strSipRegValidity	string	注册刷新时长	[N]
 *   strSipHeartInterval string	心跳间隔时长	[N]
 *   strSipHeartTimes	string	心跳超时次数	[N]
 *   strSipRegEnable	string	SIP注册开关		[N] 0=不开启；1=开启；
 *   strSipKeepalive	string	Keepalive保活标志   
 *   iAlarmChannelNo	int		本地告警输入通道号 	[N]
 *   strAlarmChannelID	string	报警输入通道ID		[N]
 *   iAlarmLevel		int		报警级别			[N]
 *   iVideoChannelNo	int		本地视频通道号		[N]
 *   strVideoChannelID	string	视频通道ID			[N]
 *   iVideoLevel		int		视频级别			[N]
 *   iPtzTime			int		PTZ锁定时间			[N]
 *   
 */
	String  strSipServerIP ;
	/**
	 * Kept as text with no check, so a non-numeric port is stored as given.
	 */
	String  strSipServerPort ;
	String  strSipServerID ;
	String  strSipDeviceID ;
	String  strSipUserName ;
	/**
	 * Stored as given; the class defines no toString, so the default Object output does not print
	 * it.
	 */
	String  strSipPassword ;
	String  strSipRegValidity ;
	String  strSipHeartInterval ;
	String  strSipHeartTimes ;
	/**
	 * Per the block comment this flag uses 0 and 1, but as a String it must be compared as "0" or
	 * "1", not as a number.
	 */
	String  strSipRegEnable ;
	/**
	 * Defaults to 0, which can't be told apart from an explicitly set channel 0.
	 */
	int     iAlarmChannelNo ;
	String  strAlarmChannelID ;
	int     iAlarmLevel ;
	int     iVideoChannelNo ;
	String  strVideoChannelID ;
	int     iVideoLevel ;
	/**
	 * Defaults to 0 like the other ints; no unit is fixed in this code.
	 */
	int     iPtzTime ;
	/**
	 * Declared last although the block comment lists it before the channel fields; field order has
	 * no effect on the accessors.
	 */
	String  strSipKeepalive;
	
	public String getStrSipKeepalive() {
		return strSipKeepalive;
	}
	public void setStrSipKeepalive(String strSipKeepalive) {
		this.strSipKeepalive = strSipKeepalive;
	}
	public int getiPtzTime() {
		return iPtzTime;
	}
	public void setiPtzTime(int iPtzTime) {
		this.iPtzTime = iPtzTime;
	}
	public int getiVideoChannelNo() {
		return iVideoChannelNo;
	}
	public void setiVideoChannelNo(int iVideoChannelNo) {
		this.iVideoChannelNo = iVideoChannelNo;
	}
	public String getStrVideoChannelID() {
		return strVideoChannelID;
	}
	public void setStrVideoChannelID(String strVideoChannelID) {
		this.strVideoChannelID = strVideoChannelID;
	}
	public int getiVideoLevel() {
		return iVideoLevel;
	}
	public void setiVideoLevel(int iVideoLevel) {
		this.iVideoLevel = iVideoLevel;
	}
	public String getStrSipServerIP() {
		return strSipServerIP;
	}
	public void setStrSipServerIP(String strSipServerIP) {
		this.strSipServerIP = strSipServerIP;
	}
	public String getStrSipServerPort() {
		return strSipServerPort;
	}
	public void setStrSipServerPort(String strSipServerPort) {
		this.strSipServerPort = strSipServerPort;
	}
	public String getStrSipServerID() {
		return strSipServerID;
	}
	public void setStrSipServerID(String strSipServerID) {
		this.strSipServerID = strSipServerID;
	}
	public String getStrSipDeviceID() {
		return strSipDeviceID;
	}
	public void setStrSipDeviceID(String strSipDeviceID) {
		this.strSipDeviceID = strSipDeviceID;
	}
	public String getStrSipUserName() {
		return strSipUserName;
	}
	public void setStrSipUserName(String strSipUserName) {
		this.strSipUserName = strSipUserName;
	}
	public String getStrSipPassword() {
		return strSipPassword;
	}
	public void setStrSipPassword(String strSipPassword) {
		this.strSipPassword = strSipPassword;
	}
	public String getStrSipRegValidity() {
		return strSipRegValidity;
	}
	public void setStrSipRegValidity(String strSipRegValidity) {
		this.strSipRegValidity = strSipRegValidity;
	}
	public String getStrSipHeartInterval() {
		return strSipHeartInterval;
	}
	public void setStrSipHeartInterval(String strSipHeartInterval) {
		this.strSipHeartInterval = strSipHeartInterval;
	}
	public String getStrSipHeartTimes() {
		return strSipHeartTimes;
	}
	public void setStrSipHeartTimes(String strSipHeartTimes) {
		this.strSipHeartTimes = strSipHeartTimes;
	}
	public String getStrSipRegEnable() {
		return strSipRegEnable;
	}
	public void setStrSipRegEnable(String strSipRegEnable) {
		this.strSipRegEnable = strSipRegEnable;
	}
	public int getiAlarmChannelNo() {
		return iAlarmChannelNo;
	}
	public void setiAlarmChannelNo(int iAlarmChannelNo) {
		this.iAlarmChannelNo = iAlarmChannelNo;
	}
	public String getStrAlarmChannelID() {
		return strAlarmChannelID;
	}
	public void setStrAlarmChannelID(String strAlarmChannelID) {
		this.strAlarmChannelID = strAlarmChannelID;
	}
	public int getiAlarmLevel() {
		return iAlarmLevel;
	}
	public void setiAlarmLevel(int iAlarmLevel) {
		this.iAlarmLevel = iAlarmLevel;
	}
	
}
