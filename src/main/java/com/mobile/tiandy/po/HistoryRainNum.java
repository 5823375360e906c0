/*
 * Carries one site's rainfall readings in nine string fields: an id, a site name and seven time
 * windows from ten minutes to twenty-four hours. Each field is read and written through its own
 * getter and setter. Values are stored as given, with no parsing, so any numeric handling falls to
 * the caller.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;

/**
 * @类功能说明: 历史降雨量
 **/
public class HistoryRainNum  implements Serializable{
	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
	 * changing the fields changes that id.
	 */
	private String strId;
	private String siteName;
	private String tenMinute;
	private String thirtyMinute;
	private String oneHour;
	private String twoHour;
	private String sixHour;
	private String twelveHour;
	private String twentyFourHour;
	
	public String getStrId() {
		return strId;
	}
	public void setStrId(String strId) {
		this.strId = strId;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public String getTenMinute() {
		return tenMinute;
	}
	public void setTenMinute(String tenMinute) {
		this.tenMinute = tenMinute;
	}
	public String getThirtyMinute() {
		return thirtyMinute;
	}
	public void setThirtyMinute(String thirtyMinute) {
		this.thirtyMinute = thirtyMinute;
	}
	public String getOneHour() {
		return oneHour;
	}
	public void setOneHour(String oneHour) {
		this.oneHour = oneHour;
	}
	public String getTwoHour() {
		return twoHour;
	}
	public void setTwoHour(String twoHour) {
		this.twoHour = twoHour;
	}
	public String getSixHour() {
		return sixHour;
	}
	public void setSixHour(String sixHour) {
		this.sixHour = sixHour;
	}
	public String getTwelveHour() {
		return twelveHour;
	}
	public void setTwelveHour(String twelveHour) {
		this.twelveHour = twelveHour;
	}
	public String getTwentyFourHour() {
		return twentyFourHour;
	}
	public void setTwentyFourHour(String twentyFourHour) {
		this.twentyFourHour = twentyFourHour;
	}
	
	
}
