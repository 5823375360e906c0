/*
 * Holds recording rules for an alarm: the channel numbers it applies to, two on/off switches for
 * pre- and post-recording, and their durations in seconds. Unlike the other beans in this package
 * it is not Serializable, and nothing here checks that the switches are 0 or 1.
 */
package com.mobile.common.po;

public class AlarmRule {
	private int[] channel;
	private int pre_enable; //0/1                    预录开关
	private int delay_enable; //0/1                    延录开关
	private int pre_time; //预录时间，单位为秒
	private int delay_time; //延录时间，单位为秒
	
	public int[] getChannal() {
		return channel;
	}
	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show through
	 * getChannal.
	 */
	public void setChannal(int[] channal) {
		this.channel = channal;
	}
	public int getPre_enable() {
		return pre_enable;
	}
	public void setPre_enable(int pre_enable) {
		this.pre_enable = pre_enable;
	}
	public int getDelay_enable() {
		return delay_enable;
	}
	public void setDelay_enable(int delay_enable) {
		this.delay_enable = delay_enable;
	}
	public int getPre_time() {
		return pre_time;
	}
	public void setPre_time(int pre_time) {
		this.pre_time = pre_time;
	}
	public int getDelay_time() {
		return delay_time;
	}
	public void setDelay_time(int delay_time) {
		this.delay_time = delay_time;
	}
}
