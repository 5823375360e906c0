/*
 * Mutable description of a cloud recording strategy. It holds an id, a caption, two int enable
 * flags, an int strategy time and seven CloudRecordTemplate references, one per week slot. Getters
 * and setters only store and return values. Nothing checks that a slot's template carries a
 * matching week value, or that any slot is filled.
 */
package com.mobile.common.vo;

/**
 * 云录像策略
 */
public class CloudRecordStrategy {
	private String id;
	private String caption;
	/**
	 * The enable flags are ints rather than booleans, and this class places no limit on their
	 * values.
	 */
	private int timerRecordEnable;
	private int alarmRecordEnable;
	/**
	 * Stored unchanged; this class does not fix its unit.
	 */
	private int strategyTime;
	/**
	 * week1template to week7template are independent fields, and each may be null. A caller
	 * reading all seven must handle a missing slot.
	 */
	private CloudRecordTemplate week1template;
	private CloudRecordTemplate week2template;
	private CloudRecordTemplate week3template;
	private CloudRecordTemplate week4template;
	private CloudRecordTemplate week5template;
	private CloudRecordTemplate week6template;
	private CloudRecordTemplate week7template;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getTimerRecordEnable() {
		return timerRecordEnable;
	}

	public void setTimerRecordEnable(int timerRecordEnable) {
		this.timerRecordEnable = timerRecordEnable;
	}

	public int getAlarmRecordEnable() {
		return alarmRecordEnable;
	}

	public void setAlarmRecordEnable(int alarmRecordEnable) {
		this.alarmRecordEnable = alarmRecordEnable;
	}

	public int getStrategyTime() {
		return strategyTime;
	}

	public void setStrategyTime(int strategyTime) {
		this.strategyTime = strategyTime;
	}

	/**
	 * The getter and setter pairs below are plain field access, and templates are shared by
	 * reference.
	 */
	public CloudRecordTemplate getWeek1template() {
		return week1template;
	}

	public void setWeek1template(CloudRecordTemplate week1template) {
		this.week1template = week1template;
	}

	public CloudRecordTemplate getWeek2template() {
		return week2template;
	}

	public void setWeek2template(CloudRecordTemplate week2template) {
		this.week2template = week2template;
	}

	public CloudRecordTemplate getWeek3template() {
		return week3template;
	}

	public void setWeek3template(CloudRecordTemplate week3template) {
		this.week3template = week3template;
	}

	public CloudRecordTemplate getWeek4template() {
		return week4template;
	}

	public void setWeek4template(CloudRecordTemplate week4template) {
		this.week4template = week4template;
	}

	public CloudRecordTemplate getWeek5template() {
		return week5template;
	}

	public void setWeek5template(CloudRecordTemplate week5template) {
		this.week5template = week5template;
	}

	public CloudRecordTemplate getWeek6template() {
		return week6template;
	}

	public void setWeek6template(CloudRecordTemplate week6template) {
		this.week6template = week6template;
	}

	public CloudRecordTemplate getWeek7template() {
		return week7template;
	}

	public void setWeek7template(CloudRecordTemplate week7template) {
		this.week7template = week7template;
	}
}
