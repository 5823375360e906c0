/*
 * Serializable online-statistics record for one device or node: identity, address and parent
 * fields, the total, online and offline counts with an online rate, and a list of ids.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;
import java.util.List;

public class PT_DeviceOnLine implements Serializable {

	/**
	 * Fixed serialVersionUID, so copies serialized before a field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String caption;
	private String code;
	private String domainId;
	private String id;
	private String ip;
	private String objId;
	private String parentId;
	/**
	 * The counts are boxed Integers, so null can stand for a missing value, unlike the int counts
	 * in PT_Device.
	 */
	private Integer devOffLineCount;
	private Integer devOnLineCount;
	private Integer devOnLineRate;
	private Integer devSumCount;
	private int port;
	private int status;
	private int typeId;
	/**
	 * The list is stored as given, without a copy.
	 */
	private List<String> ids;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setDevOffLineCount(Integer devOffLineCount) {
		this.devOffLineCount = devOffLineCount;
	}

	public void setDevOnLineCount(Integer devOnLineCount) {
		this.devOnLineCount = devOnLineCount;
	}

	public void setDevOnLineRate(Integer devOnLineRate) {
		this.devOnLineRate = devOnLineRate;
	}

	public void setDevSumCount(Integer devSumCount) {
		this.devSumCount = devSumCount;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
