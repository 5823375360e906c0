/*
 * Holds a device date and time as public ints with a 1-based month. Fields are set by hand or by
 * parsing a "yyyy-MM-dd HH:mm:ss" string in the default locale.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 设备时间 (月从 1 开始)
 */
public class Client_DVR_TIME implements Serializable {
	private static final long serialVersionUID = 1L;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	/**
	 * The string constructor never sets this field, so it stays 0 there.
	 */
	public int millisecond;

	public Client_DVR_TIME() {
	}

	/**
	 * @param time 平台时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public Client_DVR_TIME(String time) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time));
			year = c.get(Calendar.YEAR);
			// Calendar months count from 0, so a parsed March (2) is stored as 3.
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			second = c.get(Calendar.SECOND);
		} catch (ParseException | NullPointerException e) {
			// If parsing fails or time is null, the error is printed and every field stays 0.
			e.printStackTrace();
		}
	}
}
