/*
 * Holds one data point: a float value with its time string, stored as given.
 */
package com.mobile.tiandy.po;

public class WaterQualityChild {

	private float pointData;
	private String time;

	public float getPointData() {
		return pointData;
	}

	public void setPointData(float pointData) {
		this.pointData = pointData;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
