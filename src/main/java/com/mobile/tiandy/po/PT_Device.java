/*
 * Serializable record of one device or tree node: identity and parent links, network address and
 * port, type and status, device counts with an online rate, and select and offline flags.
 * compareTo orders devices by caption, so lists of them can be sorted with Collections.sort.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

public class PT_Device implements Serializable, Comparable<PT_Device> {

	/**
	 * Fixed serialVersionUID, so copies serialized before a field change still deserialize, with
	 * added fields at default values.
	 */
	private static final long serialVersionUID = 1L;

	private String caption;
	private String code;
	private String domainId;
	private String id;
	private String ip;
	private String objId;
	private String parentId;
	private String ref;
	private int typeId;
	private int status;
	private int port;
	private int cameraType;
	private int devSumCount;
	/**
	 * The counts are stored as given; nothing here checks that online plus offline equals the sum.
	 */
	private int devOnLineCount;
	private int devOffLineCount;
	private int devOnLineRate;
	private boolean items;
	private boolean select;
	private boolean offline;
	private String inspectionStatus;
	private int treeType;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getId() {
		return id;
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

	public void setRef(String ref) {
		this.ref = ref;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	public int getDevSumCount() {
		return devSumCount;
	}

	public void setDevSumCount(int devSumCount) {
		this.devSumCount = devSumCount;
	}

	public int getDevOnLineCount() {
		return devOnLineCount;
	}

	public void setDevOnLineCount(int devOnLineCount) {
		this.devOnLineCount = devOnLineCount;
	}

	public int getDevOffLineCount() {
		return devOffLineCount;
	}

	public void setDevOffLineCount(int devOffLineCount) {
		this.devOffLineCount = devOffLineCount;
	}

	public void setDevOnLineRate(int devOnLineRate) {
		this.devOnLineRate = devOnLineRate;
	}

	public void setItems(boolean items) {
		this.items = items;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public void setInspectionStatus(String inspectionStatus) {
		this.inspectionStatus = inspectionStatus;
	}

	public void setTreeType(int treeType) {
		this.treeType = treeType;
	}

	/**
	 * 按名称排序
	 */
	@Override
	public int compareTo(PT_Device another) {
		// A null caption compares as the empty string, so devices without a caption sort before
		// captioned ones and two null captions compare as equal.
		String a = caption == null ? "" : caption;
		String b = another.caption == null ? "" : another.caption;
		// The collator for the Chinese locale orders by locale-aware rules rather than raw char
		// values; getInstance returns a new collator on each call, so every comparison builds one.
		return Collator.getInstance(Locale.CHINA).compare(a, b);
	}
}
