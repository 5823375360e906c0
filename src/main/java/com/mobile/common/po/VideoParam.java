/*
 * Holds six int video settings: two control values named iOp and iCon, then brightness, chroma,
 * contrast and saturation, all 0 until set. Nothing here checks any range.
 */
package com.mobile.common.po;

public class VideoParam 
{
	private int iOp;
	private int iCon;
	private int iVideoBrightness;
	private int iVideoChroma;
	private int iVideoConrtast;
	private int iVideoSaturability;
	public int getiOp() {
		return iOp;
	}
	public void setiOp(int iOp) {
		this.iOp = iOp;
	}
	public int getiCon() {
		return iCon;
	}
	public void setiCon(int iCon) {
		this.iCon = iCon;
	}
	public int getiVideoBrightness() {
		return iVideoBrightness;
	}
	public void setiVideoBrightness(int iVideoBrightness) {
		this.iVideoBrightness = iVideoBrightness;
	}
	public int getiVideoChroma() {
		return iVideoChroma;
	}
	public void setiVideoChroma(int iVideoChroma) {
		this.iVideoChroma = iVideoChroma;
	}
	/**
	 * The getter and setter are named getiVideoConrtas and setiVideoConrtas, without the trailing
	 * t of the field iVideoConrtast, so callers and reflective mappers must use these names.
	 */
	public int getiVideoConrtas() {
		return iVideoConrtast;
	}
	public void setiVideoConrtas(int iVideoConrtas) {
		this.iVideoConrtast = iVideoConrtas;
	}
	public int getiVideoSaturability() {
		return iVideoSaturability;
	}
	public void setiVideoSaturability(int iVideoSaturability) {
		this.iVideoSaturability = iVideoSaturability;
	}
	
	
}
