/*
 * Plain pair of id and caption for one storage server, without serialization support.
 */
package com.mobile.tiandy.po;

public class StorageServerInfo {

	private String id;
	private String caption;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
