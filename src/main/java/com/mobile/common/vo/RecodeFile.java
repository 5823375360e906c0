/*
 * Describes one recording-file entry as a serializable value: id, image, file name, size and type,
 * start and end as separate date and time strings, the owning channel id, a save path and a
 * selection flag. Values are stored as given; nothing here parses or checks the date and time
 * strings.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class RecodeFile implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves out index, strChannelId and strSavePath.
	 */
	@Override
	public String toString() {
		return "RecodeFile [strId=" + strId + ", strImage=" + strImage
				+ ", strFileName=" + strFileName + ", iFileSize=" + iFileSize
				+ ", iFileType=" + iFileType + ", strStartDate=" + strStartDate
				+ ", strEndDate=" + strEndDate + ", strStartTime="
				+ strStartTime + ", strEndTime=" + strEndTime + ", isSelect="
				+ isSelect + "]";
	}

	/**
	 * Neither constructor sets it, so it stays 0 until setIndex is called.
	 */
	private int index;
	private String strId; // key
	private String strImage; // 图片
	private String strFileName; // 录像文件名称
	private int iFileSize; // 文件大小
	private int iFileType; // 文件类型
	/**
	 * The date and time values are plain strings, kept apart from each other.
	 */
	private String strStartDate;
	private String strEndDate;
	private String strStartTime; // 开始时间
	private String strEndTime; // 结束时间
	private boolean isSelect; // 选中状态

	private String strChannelId;
	private String strSavePath;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public int getiFileSize() {
		return iFileSize;
	}

	public void setiFileSize(int iFileSize) {
		this.iFileSize = iFileSize;
	}

	public int getiFileType() {
		return iFileType;
	}

	public void setiFileType(int iFileType) {
		this.iFileType = iFileType;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public String getStrEndTime() {
		return strEndTime;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public String getStrStartDate() {
		return strStartDate;
	}

	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}

	public String getStrEndDate() {
		return strEndDate;
	}

	public void setStrEndDate(String strEndDate) {
		this.strEndDate = strEndDate;
	}

	public boolean getSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getStrSavePath() {
		return strSavePath;
	}

	public void setStrSavePath(String strSavePath) {
		this.strSavePath = strSavePath;
	}

	/**
	 * Sets every field except index and strSavePath, which stay 0 and null. In the argument order,
	 * strChannelId comes after strEndTime and before isSelect.
	 */
	public RecodeFile(String strId, String strImage, String strFileName,
			int iFileSize, int iFileType, String strStartDate,
			String strEndDate, String strStartTime, String strEndTime,
			String strChannelId, boolean isSelect) {
		super();
		this.strId = strId;
		this.strImage = strImage;
		this.strFileName = strFileName;
		this.iFileSize = iFileSize;
		this.iFileType = iFileType;
		this.strStartDate = strStartDate;
		this.strEndDate = strEndDate;
		this.strStartTime = strStartTime;
		this.strEndTime = strEndTime;
		this.strChannelId = strChannelId;
		this.isSelect = isSelect;
	}

	public String getStrChannelId() {
		return strChannelId;
	}

	public void setStrChannelId(String strChannelId) {
		this.strChannelId = strChannelId;
	}

	/**
	 * Leaves every field at its default: null references, zero numbers and false.
	 */
	public RecodeFile() {
	}

}
