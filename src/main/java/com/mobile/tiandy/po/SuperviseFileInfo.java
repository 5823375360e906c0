/*
 * Record of one local file: its numeric type, local path and name, and two separate flags, success
 * and uploadSuccess, both false until set.
 */
package com.mobile.tiandy.po;

public class SuperviseFileInfo {

	private int fileType;
	private String fileLocalPath;
	private String fileName;
	private boolean success;
	private boolean uploadSuccess;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileLocalPath() {
		return fileLocalPath;
	}

	public void setFileLocalPath(String fileLocalPath) {
		this.fileLocalPath = fileLocalPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isUploadSuccess() {
		return uploadSuccess;
	}

}
