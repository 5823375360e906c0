/*
 * Serializable record of one area entry: its id, parent, domain, department and camera type, with
 * caption, object id and numeric type readable back.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;

public class CrossArea implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized copies readable after fields are added or
	 * removed; added fields come back with default values.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String parentId;
	private String domainId;
	private String gaysId;
	private String deptId;
	private String cameraType;
	private String caption;
	private String objId;
	private int typeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public void setGaysId(String gaysId) {
		this.gaysId = gaysId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setCameraType(String cameraType) {
		this.cameraType = cameraType;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
