/*
 * Serializable description of one recorded video file: the camera, the file name, start and end
 * times as strings, the recorder and host ids, and a numeric record time.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	/**
	 * Fixed serialVersionUID, so copies serialized before a field change still deserialize, with
	 * added fields at default values.
	 */
	private static final long serialVersionUID = 1L;

	private String cameraId;
	private String fileName;
	private String startTime;
	private String endTime;
	private String nvrId;
	private String hostId;
	/**
	 * A long, unlike the string start and end times, and it reads 0 when never set.
	 */
	private long recordTime;

	public String getCameraId() {
		return cameraId;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNvrId() {
		return nvrId;
	}

	public void setNvrId(String nvrId) {
		this.nvrId = nvrId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}
}
