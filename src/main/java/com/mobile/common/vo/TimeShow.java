/*
 * Captures the current time once and exposes its fields.
 */
package com.mobile.common.vo;

import java.util.Calendar;

/**
 * 创建时的当前时间 (月从 0 开始)
 */
public class TimeShow {
	/**
	 * Calendar.getInstance runs once per TimeShow, so every getter reports the same instant, not
	 * the time of the call.
	 */
	private final Calendar calendar = Calendar.getInstance();

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		// A March instant returns 2 here, while Client_DVR_TIME would hold 3.
		return calendar.get(Calendar.MONTH);
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}

	public int getMilliSecond() {
		return calendar.get(Calendar.MILLISECOND);
	}
}
