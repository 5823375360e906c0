package com.mobile.tiandy.po;

public class StorageServerInfo {

	private String caption;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
