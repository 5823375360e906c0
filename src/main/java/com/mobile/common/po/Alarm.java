/*
 * A serializable bean that holds one alarm record: serial numbers, host and channel identity,
 * alarm type, description, time string and image path, plus display state such as the read flag,
 * the selection mark and a list position. Each int field starts at -1 except isSelect, which
 * starts at 0, and each String starts empty, so a new Alarm returns no null from its getters until
 * a setter is passed null. Getters and setters only copy values: nothing checks ranges or keeps
 * fields consistent with each other.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class Alarm implements Serializable{
	/**
	 * Kept fixed at 1L so stored or transmitted Alarm objects still deserialize after fields
	 * change; changing it makes older serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The default -1 is neither of the two values named in the comment, so it can mark a capture
	 * type that was never set.
	 */
	private int captureType = -1;//0单点 1，轮巡
	private int iAlarmStatus = -1;// 告警报警状态
	/**
	 * strId and Id are two separate fields with their own accessors, so setting one never updates
	 * the other.
	 */
	private String strId = "";// 告警流水号
	private String Id = "";// 告警流水号
	private String strHostId = "";// 告警主机号
	private int iChannelNum = -1;// 告警通道号
	private int iHaveRead = -1;// 是否已读
	private String strParam = "";// 告警参数
	private String strAlarmType = "";// 告警类型
	private int iAlarmTypeId = -1;// 告警类型号
	private String strDescription = "";// 告警描述
	/**
	 * The time is held as text; no parsing or format check happens here.
	 */
	private String dtTime = "";// 告警时间
	private String strImage = "";// 图片文件
	/**
	 * RetryTime breaks the naming pattern of the other fields, which is why setRetryTime assigns
	 * it without this.
	 */
	private int RetryTime = -1;

	private String channelCaption = "";// 告警通道名
	private String channelId = "";// 告警通道
	private String hostCaption = "";// 告警主机名
	/**
	 * imageIsLoad and imageLoadfd are independent: no method here sets one when the other changes.
	 */
	private boolean imageIsLoad = false;
	private int imageLoadfd = -1;
	/**
	 * The only int field that defaults to 0 instead of -1.
	 */
	private int isSelect = 0;
	private String montageAlarmDescription = "";// 告警描述
	private int objTypeId = -1;// 对象类型号
	private int position =-1; //下标
	
	public int getCaptureType() {
		return captureType;
	}
	public void setCaptureType(int captureType) {
		this.captureType = captureType;
	}
	public int getiAlarmStatus() {
		return iAlarmStatus;
	}
	public void setiAlarmStatus(int iAlarmStatus) {
		this.iAlarmStatus = iAlarmStatus;
	}
	public int getiChannelNum() {
		return iChannelNum;
	}
	public void setiChannelNum(int iChannelNum) {
		this.iChannelNum = iChannelNum;
	}
	public int getRetryTime() {
		return RetryTime;
	}
	public void setRetryTime(int retryTime) {
		RetryTime = retryTime;
	}
	public String getStrId() {
		return strId;
	}
	public void setStrId(String strId) {
		this.strId = strId;
	}
	public String getStrHostId() {
		return strHostId;
	}
	public void setStrHostId(String strHostId) {
		this.strHostId = strHostId;
	}
	public int getiHaveRead() {
		return iHaveRead;
	}
	public void setiHaveRead(int iHaveRead) {
		this.iHaveRead = iHaveRead;
	}
	public String getStrParam() {
		return strParam;
	}
	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}
	public String getStrAlarmType() {
		return strAlarmType;
	}
	public void setStrAlarmType(String strAlarmType) {
		this.strAlarmType = strAlarmType;
	}
	public int getiAlarmTypeId() {
		return iAlarmTypeId;
	}
	public void setiAlarmTypeId(int iAlarmTypeId) {
		this.iAlarmTypeId = iAlarmTypeId;
	}
	public String getStrDescription() {
		return strDescription;
	}
	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}
	public String getDtTime() {
		return dtTime;
	}
	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}
	public String getStrImage() {
		return strImage;
	}
	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}
	public String getChannelCaption() {
		return channelCaption;
	}
	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getHostCaption() {
		return hostCaption;
	}
	public void setHostCaption(String hostCaption) {
		this.hostCaption = hostCaption;
	}
	public boolean isImageIsLoad() {
		return imageIsLoad;
	}
	public void setImageIsLoad(boolean imageIsLoad) {
		this.imageIsLoad = imageIsLoad;
	}
	public int getImageLoadfd() {
		return imageLoadfd;
	}
	public void setImageLoadfd(int imageLoadfd) {
		this.imageLoadfd = imageLoadfd;
	}
	public int getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		// Works without this because the parameter id differs from the field Id in case.
		Id = id;
	}
	public String getMontageAlarmDescription() {
		return montageAlarmDescription;
	}
	public void setMontageAlarmDescription(String montageAlarmDescription) {
		this.montageAlarmDescription = montageAlarmDescription;
	}
	public int getObjTypeId() {
		return objTypeId;
	}
	public void setObjTypeId(int objTypeId) {
		this.objTypeId = objTypeId;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	
}
