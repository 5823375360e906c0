/*
 * Static helpers that format millisecond durations, parse and format "yyyy-MM-dd HH:mm:ss" and
 * "yyyy-MM-dd" strings in the default locale, and compute dates relative to today. Each call
 * builds its own SimpleDateFormat.
 */
package com.mobile.tiandy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class CommonUtil {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	/**
	 * 时长(毫秒)转为 HH:mm:ss
	 */
	public static String timeToData(long time) {
		long seconds = time / 1000;
		// Hours are not wrapped: 3725000 ms gives "01:02:05", and 90000000 ms gives "25:00:00".
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * 时长(毫秒)转为 mm:ss，超过一小时为 HH:mm:ss
	 */
	public static String timeToDataEx(long time) {
		long seconds = time / 1000;
		// Under one hour only minutes and seconds are shown: 125000 ms gives "02:05".
		if (seconds < 3600) {
			return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
		}
		return timeToData(time);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 Calendar，格式不对时为当前时间
	 */
	public static Calendar calendarFromString(String time) {
		// Starts as now, so a parse failure returns the current time.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为毫秒
	 */
	public static long dateToString(String time) throws ParseException {
		// Returns epoch milliseconds and lets ParseException propagate.
		return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time).getTime();
	}

	public static String CalendarToStringTime(Calendar calendar, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * 当前日期之前 days 天的日期 yyyy-MM-dd
	 */
	public static String getDateBeforeCurrentDate(int days) {
		Calendar calendar = Calendar.getInstance();
		// A negative days value moves forward; month and year roll over as needed.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return CalendarToStringTime(calendar, DATE);
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentData() {
		return CalendarToStringTime(Calendar.getInstance(), DATE);
	}

	public static String timeToString(long time, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * 时长(毫秒)转为 x天x小时x分钟x秒
	 */
	public static String formatDuring(long time) {
		long days = time / (1000 * 60 * 60 * 24);
		long hours = time / (1000 * 60 * 60) % 24;
		long minutes = time / (1000 * 60) % 60;
		long seconds = time / 1000 % 60;
		StringBuilder sb = new StringBuilder();
		// Units above the first non-zero one are left out, lower ones kept: 3605000 ms gives
		// "1小时0分钟5秒", and 5000 ms gives "5秒".
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		if (days > 0 || hours > 0 || minutes > 0) {
			sb.append(minutes).append("分钟");
		}
		sb.append(seconds).append("秒");
		return sb.toString();
	}
}
