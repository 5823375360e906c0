/*
 * Serializable record of one reported event: who reported it and when, a description and type, a
 * location, the handling result with its handler, and a list of URL strings.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;
import java.util.List;

public class EventReport implements Serializable {

	/**
	 * Fixed serialVersionUID, so copies serialized before a field change still deserialize, with
	 * added fields at default values.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Kept as a string, so any parsing of the time happens in callers.
	 */
	private String time;
	private String userId;
	private String userName;
	private String description;
	private int type;
	private String typeCaption;
	/**
	 * Primitive doubles, so a coordinate never set reads 0.0.
	 */
	private double longitude;
	private double latitude;
	private int dealType;
	private String dealDescription;
	private String dealUserName;
	private String dealUserId;
	/**
	 * May be null when never set; getUrl returns this same list, so changes made by callers show
	 * up here.
	 */
	private List<String> url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeCaption() {
		return typeCaption;
	}

	public void setTypeCaption(String typeCaption) {
		this.typeCaption = typeCaption;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getDealType() {
		return dealType;
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}

	public String getDealDescription() {
		return dealDescription;
	}

	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}

	public String getDealUserName() {
		return dealUserName;
	}

	public void setDealUserName(String dealUserName) {
		this.dealUserName = dealUserName;
	}

	public void setDealUserId(String dealUserId) {
		this.dealUserId = dealUserId;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}
}
