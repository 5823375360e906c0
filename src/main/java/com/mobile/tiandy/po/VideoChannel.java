/*
 * Flat, serializable record of one video channel: its id, number and caption, the host and device
 * ids it belongs to, and the client tags, address and port that PTChannel also carries. Unlike
 * PTChannel it does not override equals, so two instances count as equal only when they are the
 * same object.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;

public class VideoChannel implements Serializable {

	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape.
	 */
	private String channelId;
	private int channelNum;
	private String channelCaption;
	private String hostId;
	private String devId;
	private String devSupId;
	private String clientSupId;
	private String clientSupIp;
	private int clientSupPort;
	/**
	 * Integer status code, 0 until set; nothing here checks which values it takes.
	 */
	private int stata;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public String getChannelCaption() {
		return channelCaption;
	}

	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getDevSupId() {
		return devSupId;
	}

	public void setDevSupId(String devSupId) {
		this.devSupId = devSupId;
	}

	public String getClientSupId() {
		return clientSupId;
	}

	public void setClientSupId(String clientSupId) {
		this.clientSupId = clientSupId;
	}

	public String getClientSupIp() {
		return clientSupIp;
	}

	public void setClientSupIp(String clientSupIp) {
		this.clientSupIp = clientSupIp;
	}

	public int getClientSupPort() {
		return clientSupPort;
	}

	public void setClientSupPort(int clientSupPort) {
		this.clientSupPort = clientSupPort;
	}

	public int getStata() {
		return stata;
	}

	public void setStata(int stata) {
		this.stata = stata;
	}

}
