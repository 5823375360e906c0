/*
 * Recording query conditions: camera, host, channel, stream type, msId, and Client_DVR_TIME start
 * and end.
 */
package com.mobile.common.vo;

import com.mobile.common.po.Client_DVR_TIME;

/**
 * 平台录像查询条件
 */
public class FileInfo {
	public String cameraId;
	public String hostId;
	public int channel;
	public int streamType;
	public String msId;
	public Client_DVR_TIME startTime;
	public Client_DVR_TIME endTime;
}
