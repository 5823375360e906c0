/*
 * Serializable pair of an alarm type name with numeric type and enable values; fields start at
 * null and 0 until set.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * @classname (告警开启)
 */
public class AlarmEnable  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String alarmType;
	private long type;
	private long enable;	
	public String getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public long getType() {
		return type;
	}
	/**
	 * Takes an int although the field and getType use long, so the value is widened on store and
	 * callers can't set a value beyond the int range.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public long getEnable() {
		return enable;
	}
	public void setEnable(long enable) {
		this.enable = enable;
	}
}
