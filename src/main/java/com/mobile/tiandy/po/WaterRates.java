/*
 * Pairs a rainfall amount with a date, both stored as unparsed strings through plain setters.
 */
package com.mobile.tiandy.po;

public class WaterRates {
	private String rainNum;
	private String date;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getRainNum() {
		return rainNum;
	}
	public void setRainNum(String rainNum) {
		this.rainNum = rainNum;
	}
	
}
