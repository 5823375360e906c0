/*
 * Mutable record of playback parameters: integer settings, a file name, a device id, and start and
 * stop times as Client_DVR_TIME.
 */
package com.mobile.common.po;

public class HardPlayInfo {
	public int factory_index;
	public int m_iChannel;
	public int m_iDecodeType;
	public int m_iType;
	public int m_iAlarmType;
	public int m_iVideoQuality;
	public int m_iRetransmit;
	public int m_iStreamType;
	public int m_lHwnd;
	public String filename;
	public String deviceId;
	public Client_DVR_TIME m_iStarttime;
	public Client_DVR_TIME m_iStoptime;
}
