/*
 * Plain holder for one water-level reading: the level, its waringWaterLevel value and a date, all
 * kept as strings that are neither parsed nor checked.
 */
package com.mobile.tiandy.po;

public class WaterLevels {

	private String waterLevel;
	private String waringWaterLevel;
	private String date;

	public String getWaterLevel() {
		return waterLevel;
	}

	public void setWaterLevel(String waterLevel) {
		this.waterLevel = waterLevel;
	}

	public String getWaringWaterLevel() {
		return waringWaterLevel;
	}

	public void setWaringWaterLevel(String waringWaterLevel) {
		this.waringWaterLevel = waringWaterLevel;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
