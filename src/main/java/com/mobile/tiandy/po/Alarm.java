/*
 * Holds one alarm record as string fields plus a list of VideoInfo entries, each with a getter and
 * setter. It implements Serializable, so Java object serialization of an instance also needs the
 * stored list and its elements to be serializable when written. getData/setData and
 * getAlarmTime/setAlarmTime are two accessor pairs over the single alarmTime field, so both pairs
 * always see the same value.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;
import java.util.List;

/**
 * @类功能说明: 报警实体类
 **/
public class Alarm implements Serializable{

	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding
	 * or renaming fields changes it.
	 */
	private String id;
	private String alarmTime;
	private String title;
	private String description;
	private String logTypeCaption;
	private String logTypeId;
	private String objCaption;
	private String objId;
	private String objTypeId;
	private String riverCaption;
	private String siteId;
	private String alarmCaption;
	private String areaCaption;

	/**
	 * Returns alarmTime, the same field getAlarmTime returns; there is no separate data field.
	 */
	public String getData() {
		return alarmTime;
	}
	/**
	 * Writes alarmTime, so a call here overwrites what setAlarmTime stored, and the reverse.
	 */
	public void setData(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLogTypeCaption() {
		return logTypeCaption;
	}
	public void setLogTypeCaption(String logTypeCaption) {
		this.logTypeCaption = logTypeCaption;
	}
	public String getLogTypeId() {
		return logTypeId;
	}
	public void setLogTypeId(String logTypeId) {
		this.logTypeId = logTypeId;
	}
	public String getObjCaption() {
		return objCaption;
	}
	public void setObjCaption(String objCaption) {
		this.objCaption = objCaption;
	}
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getObjTypeId() {
		return objTypeId;
	}
	public void setObjTypeId(String objTypeId) {
		this.objTypeId = objTypeId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	public String getAreaCaption() {
		return areaCaption;
	}
	public void setAreaCaption(String areaCaption) {
		this.areaCaption = areaCaption;
	}
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getAlarmCaption() {
		return alarmCaption;
	}
	public void setAlarmCaption(String alarmCaption) {
		this.alarmCaption = alarmCaption;
	}
	public String getRiverCaption() {
		return riverCaption;
	}
	public void setRiverCaption(String riverCaption) {
		this.riverCaption = riverCaption;
	}
	public List<VideoInfo> getVideoInfoList() {
		return videoInfoList;
	}
	public void setVideoInfoList(List<VideoInfo> videoInfoList) {
		this.videoInfoList = videoInfoList;
	}
	/**
	 * Stays null until setVideoInfoList is called, and the getter returns the stored list
	 * reference itself, so edits to that list show through later calls.
	 */
	private List<VideoInfo> videoInfoList;
	
}
