/*
 * Holds one integer x and y coordinate pair, both 0 until set, with plain getters and setters.
 */
package com.mobile.tiandy.po;

/**
 * @类功能说明:存储地图上的所点击的坐标点
 **/
public class LocationPoint {
	private int XP;
	private int YP; 
	
	public int getXP() {
		return XP;
	}
	public void setXP(int xP) {
		XP = xP;
	}
	public int getYP() {
		return YP;
	}
	public void setYP(int yP) {
		YP = yP;
	}
	
}
