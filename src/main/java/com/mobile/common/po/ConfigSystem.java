/*
 * Holds the device ID and two version strings, all null until set. toString builds a one-line dump
 * for logging or debugging.
 */
package com.mobile.common.po;

public class ConfigSystem {
	
	String versionInfo;
	String devId;
	String videoVersionInfo;
	
	public String getVideoVersionInfo() {
		return videoVersionInfo;
	}

	public void setVideoVersionInfo(String videoVersionInfo) {
		this.videoVersionInfo = videoVersionInfo;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	@Override
	public String toString() {
		// Prints videoVersionInfo first, unlike the declaration order, and an unset field shows as
		// 'null' inside the quotes.
		return "ConfigSystem{" +
				"videoVersionInfo='" + videoVersionInfo + '\'' +
				", versionInfo='" + versionInfo + '\'' +
				", devId='" + devId + '\'' +
				'}';
	}
}
