/*
 * Four public strings giving a recording's start and stop date and time separately.
 */
package com.mobile.common.vo;

/**
 * 录像文件时间段
 */
public class HardPlayFile {
	public String m_strStartDate;
	public String m_strStartTime;
	public String m_strStopDate;
	public String m_strStopTime;
}
