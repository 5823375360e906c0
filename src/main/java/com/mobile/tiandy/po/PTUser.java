/*
 * Holds one user's login and server connection settings: credentials, platform and CMS addresses
 * and ports, version values, a level, and logout and alarm-sending flags. The thirteen-argument
 * constructor fills most fields at once. It leaves cmsIp, version and the alarm flag at their
 * defaults, so those must be filled through their setters. The no-argument constructor leaves
 * every field at its default, and every field has a plain getter and setter with no checks.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;

/**
 * @类功能说明: 用户信息实体类
 **/
public class PTUser implements Serializable {

	/**
	 * A fixed serial version id keeps serialized instances readable after compatible field
	 * changes, without the runtime computing a new id.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	private String password;

	private String ptIp;

	private int ptPort;

	/**
	 * Kept as an int, apart from the string version field below; the two are set independently and
	 * nothing here keeps them in step.
	 */
	private int platformVersion;

	private String lastLoginTime;

	private int level;

	/**
	 * Defaults to false; the accessors drop the is prefix from the setter name, so the pair is
	 * isLogOut and setLogOut.
	 */
	private boolean isLogOut;

	private String platformId;

	private String cmsId;

	private int cmsPort;

	private String ptTrueIp;

	/**
	 * Not taken by the long constructor, so after construction it is false until setSendAlarmAuth
	 * is called.
	 */
	private boolean isSendAlarmAuth;

	private String cmsIp;

	private String version;

	

	/**
	 * Leaves strings null and numbers and flags at 0 and false, for callers that fill the fields
	 * through setters.
	 */
	public PTUser() {
	}

	public PTUser(String userId, String userName, String password, String ptIp,
			int ptPort, int platformVersion, String lastLoginTime, int level,
			boolean isLogOut, String platformId, String cmsId, int cmsPort,
			String ptTrueIp) {
		this.userId = userId;
		this.userName = userName;
		this.password = password;
		this.ptIp = ptIp;
		this.ptPort = ptPort;
		this.platformVersion = platformVersion;
		this.lastLoginTime = lastLoginTime;
		this.level = level;
		this.isLogOut = isLogOut;
		this.platformId = platformId;
		this.cmsId = cmsId;
		this.cmsPort = cmsPort;
		this.ptTrueIp = ptTrueIp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCmsIp() {
		return cmsIp;
	}

	public void setCmsIp(String cmsIp) {
		this.cmsIp = cmsIp;
	}

	public boolean isSendAlarmAuth() {
		return isSendAlarmAuth;
	}

	public void setSendAlarmAuth(boolean isSendAlarmAuth) {
		this.isSendAlarmAuth = isSendAlarmAuth;
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public int getCmsPort() {
		return cmsPort;
	}

	public void setCmsPort(int cmsPort) {
		this.cmsPort = cmsPort;
	}

	public boolean isLogOut() {
		return isLogOut;
	}

	public void setLogOut(boolean isLogOut) {
		this.isLogOut = isLogOut;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPtIp() {
		return ptIp;
	}

	public void setPtIp(String ptIp) {
		this.ptIp = ptIp;
	}

	public int getPtPort() {
		return ptPort;
	}

	public void setPtPort(int ptPort) {
		this.ptPort = ptPort;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public int getPlatformVersion() {
		return platformVersion;
	}

	public void setPlatformVersion(int platformVersion) {
		this.platformVersion = platformVersion;
	}

	public String getPtTrueIp() {
		return ptTrueIp;
	}

	public void setPtTrueIp(String ptTrueIp) {
		this.ptTrueIp = ptTrueIp;
	}

}
