/*
 * Cloud storage account for one host. It holds host id, cloud id, username, password and an int
 * cloud type. Each value is stored and returned unchanged through getter and setter pairs.
 */
package com.mobile.common.vo;

/**
 * 云存储账号
 */
public class CloudAccount {
	private String hostId;
	private String cloudId;
	private String username;
	/**
	 * Kept as a plain String and returned as is by getPassword.
	 */
	private String password;
	private int cloudType;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getCloudId() {
		return cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getCloudType() {
		return cloudType;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}
}
