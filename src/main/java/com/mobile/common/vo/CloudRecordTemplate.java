/*
 * Recording schedule for one day: a week number, an id, and four start and end pairs held as
 * strings. No parsing or ordering is done. Each time string keeps whatever format the caller sets,
 * and an end may precede its start.
 */
package com.mobile.common.vo;

/**
 * 云录像时间模板 (一天四段)
 */
public class CloudRecordTemplate {
	/**
	 * Week slot number; CloudRecordStrategy keeps one template per slot in separate fields.
	 */
	private int week;
	private String id;
	/**
	 * Pairs one to four form the day's four windows. Any window the caller does not set stays
	 * null.
	 */
	private String oneStartTime;
	private String oneEndTime;
	private String twoStartTime;
	private String twoEndTime;
	private String threeStartTime;
	private String threeEndTime;
	private String fourStartTime;
	private String fourEndTime;

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOneStartTime() {
		return oneStartTime;
	}

	public void setOneStartTime(String oneStartTime) {
		this.oneStartTime = oneStartTime;
	}

	public String getOneEndTime() {
		return oneEndTime;
	}

	public void setOneEndTime(String oneEndTime) {
		this.oneEndTime = oneEndTime;
	}

	public String getTwoStartTime() {
		return twoStartTime;
	}

	public void setTwoStartTime(String twoStartTime) {
		this.twoStartTime = twoStartTime;
	}

	public String getTwoEndTime() {
		return twoEndTime;
	}

	public void setTwoEndTime(String twoEndTime) {
		this.twoEndTime = twoEndTime;
	}

	public String getThreeStartTime() {
		return threeStartTime;
	}

	public void setThreeStartTime(String threeStartTime) {
		this.threeStartTime = threeStartTime;
	}

	public String getThreeEndTime() {
		return threeEndTime;
	}

	public void setThreeEndTime(String threeEndTime) {
		this.threeEndTime = threeEndTime;
	}

	public String getFourStartTime() {
		return fourStartTime;
	}

	public void setFourStartTime(String fourStartTime) {
		this.fourStartTime = fourStartTime;
	}

	public String getFourEndTime() {
		return fourEndTime;
	}

	public void setFourEndTime(String fourEndTime) {
		this.fourEndTime = fourEndTime;
	}
}
