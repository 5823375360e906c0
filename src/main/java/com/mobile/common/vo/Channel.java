/*
 * Serializable camera channel record. It carries identity and caption, image and record paths,
 * platform server ids and address, the owning Host, the record start time, a selection flag, an
 * authority list and a level. Status and the three remote authorities start at 1 and have only
 * getters, so nothing in this class changes them. Every other field is read and written through
 * plain getter and setter pairs.
 */
package com.mobile.common.vo;

import com.mobile.common.po.Client_DVR_TIME;

import java.io.Serializable;
import java.util.List;

/**
 * 通道 (摄像机); 按对象比较, 作为 Map 的键
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String strId;
	private String strCaption;
	private String strThumbnailPath;
	private String imagePath;
	private String recordFileName;
	private String nvrId;
	private String clientSupId;
	private String clientSupIp;
	private String devSupId;
	private int iNum;
	private int index;
	private int clientSupPort;
	/**
	 * setHost stores the given Host reference itself, so later changes to that Host show through
	 * this channel.
	 */
	private Host host;
	/**
	 * Uses Client_DVR_TIME, whose month runs from 1.
	 */
	private Client_DVR_TIME recordStartTime;
	/**
	 * Selection flag, false on construction.
	 */
	private boolean select;
	/**
	 * The same list reference is stored and returned; it is null until set.
	 */
	private List<Integer> authority;
	// 平台下发的通道视为在线、有预览和对讲权限 (平台不单独下发这些状态)
	private int status = 1;
	private int rmtRealplayAuth = 1;
	private int rmtTalkAuth = 1;
	private int rmtFrontTalkAuth = 1;

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	/**
	 * The thumbnail path has a setter but no getter in this class.
	 */
	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}

	public String getNvrId() {
		return nvrId;
	}

	public void setNvrId(String nvrId) {
		this.nvrId = nvrId;
	}

	public String getClientSupId() {
		return clientSupId;
	}

	public void setClientSupId(String clientSupId) {
		this.clientSupId = clientSupId;
	}

	public String getClientSupIp() {
		return clientSupIp;
	}

	public void setClientSupIp(String clientSupIp) {
		this.clientSupIp = clientSupIp;
	}

	public String getDevSupId() {
		return devSupId;
	}

	public void setDevSupId(String devSupId) {
		this.devSupId = devSupId;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getClientSupPort() {
		return clientSupPort;
	}

	public void setClientSupPort(int clientSupPort) {
		this.clientSupPort = clientSupPort;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public Client_DVR_TIME getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(Client_DVR_TIME recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<Integer> getAuthority() {
		return authority;
	}

	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}

	/**
	 * Returns 1 for every instance, since no method here assigns status; the same holds for the
	 * three authority getters below.
	 */
	public int getStatus() {
		return status;
	}

	public int getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}

	public int getRmtTalkAuth() {
		return rmtTalkAuth;
	}

	public int getRmtFrontTalkAuth() {
		return rmtFrontTalkAuth;
	}

	// 子类 tiandy.po.PTChannel 覆写
	private int level;

	/**
	 * Plain stored level, 0 until setLevel is called.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
