/*
 * Holds a float min and max for an int type, with hasMin and hasMax flags beside them.
 */
package com.mobile.tiandy.po;

public class WaterQualityThreshold {

	private int type;
	private float min;
	private float max;
	/**
	 * Both bounds default to 0f, so without these flags a bound of zero and a bound never set look
	 * the same.
	 */
	private boolean hasMin;
	private boolean hasMax;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public boolean isHasMin() {
		return hasMin;
	}

	public void setHasMin(boolean hasMin) {
		this.hasMin = hasMin;
	}

	public boolean isHasMax() {
		return hasMax;
	}

	public void setHasMax(boolean hasMax) {
		this.hasMax = hasMax;
	}
}
