/*
 * Maps a device alarm id and caption to a site alarm id and caption under one string id, with a
 * selection flag that defaults to false. The class declares no constructor, so values arrive only
 * through the setters; ints start at 0 and strings at null.
 */
package com.mobile.tiandy.po;

public class PublishAlarmType {

	private String id;
	private int devAlarmId;
	private String devAlarmCaption;
	private int siteAlarmId;
	private String siteAlarmCaption;
	private boolean isChoose;
	
	
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getDevAlarmId() {
		return devAlarmId;
	}
	public void setDevAlarmId(int devAlarmId) {
		this.devAlarmId = devAlarmId;
	}
	public String getSiteAlarmCaption() {
		return siteAlarmCaption;
	}
	public void setSiteAlarmCaption(String siteAlarmCaption) {
		this.siteAlarmCaption = siteAlarmCaption;
	}
	public String getDevAlarmCaption() {
		return devAlarmCaption;
	}
	public void setDevAlarmCaption(String devAlarmCaption) {
		this.devAlarmCaption = devAlarmCaption;
	}
	public int getSiteAlarmId() {
		return siteAlarmId;
	}
	public void setSiteAlarmId(int siteAlarmId) {
		this.siteAlarmId = siteAlarmId;
	}
}
