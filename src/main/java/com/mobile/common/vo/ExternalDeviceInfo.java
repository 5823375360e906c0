/*
 * Serializable record of a front-end extension device: id and caption, plus four ints for number,
 * default flag, model and type. All are reached through plain getters and setters.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * 前端扩展设备
 */
public class ExternalDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String strId;
	private String strCaption;
	private int iNum;
	/**
	 * An int, not a boolean; any value is stored unchanged.
	 */
	private int isDefault;
	private int iModel;
	private int iType;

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

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getiModel() {
		return iModel;
	}

	public void setiModel(int iModel) {
		this.iModel = iModel;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}
}
