/*
 * Converts between date-time text and epoch milliseconds held as strings, using the device's
 * default time zone and locale.
 */
package com.mobile.tiandy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与时间戳(毫秒)互转
 */
public class TimeOrStampUtil {

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为时间戳
	 */
	public static String dateToStamp(String time) throws ParseException {
		// A fresh formatter on each call keeps threads from sharing SimpleDateFormat state; text
		// that does not match the pattern throws ParseException.
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
		return String.valueOf(date.getTime());
	}

	/**
	 * 时间戳转为 yyyy-MM-dd HH:mm
	 */
	public static String stampToDate(String stamp) {
		// A non-numeric stamp throws NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(stamp)));
	}

	/**
	 * 时间戳转为 MM-dd
	 */
	public static String stampToDateJustDay(String stamp) {
		return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(stamp)));
	}
}
