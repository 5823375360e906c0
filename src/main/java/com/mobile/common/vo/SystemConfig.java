/*
 * System settings held as ten int fields, each read and written through a getter and setter pair.
 * Every field starts at 0, and setters store any value unchanged. A caller that needs a range or a
 * nonzero default must apply it itself.
 */
package com.mobile.common.vo;

/**
 * 系统设置参数
 */
public class SystemConfig {
	/**
	 * On and off style settings are ints rather than booleans; callers decide what each value
	 * means.
	 */
	private int mobile_net_notify;
	private int mobile_net_flow;
	private int alarm_push;
	private int auto_check_update;
	private int show_model;
	private int linkMixChannel;
	/**
	 * No unit or bound is fixed here, and negative values are accepted.
	 */
	private int screenshots_number;
	private int disk_reserved_space;
	private int split_snap;
	private int download_picture;

	public int getMobile_net_notify() {
		return mobile_net_notify;
	}

	public void setMobile_net_notify(int mobile_net_notify) {
		this.mobile_net_notify = mobile_net_notify;
	}

	public int getMobile_net_flow() {
		return mobile_net_flow;
	}

	public void setMobile_net_flow(int mobile_net_flow) {
		this.mobile_net_flow = mobile_net_flow;
	}

	public int getAlarm_push() {
		return alarm_push;
	}

	public void setAlarm_push(int alarm_push) {
		this.alarm_push = alarm_push;
	}

	public int getAuto_check_update() {
		return auto_check_update;
	}

	public void setAuto_check_update(int auto_check_update) {
		this.auto_check_update = auto_check_update;
	}

	public int getShow_model() {
		return show_model;
	}

	public void setShow_model(int show_model) {
		this.show_model = show_model;
	}

	public int getLinkMixChannel() {
		return linkMixChannel;
	}

	public void setLinkMixChannel(int linkMixChannel) {
		this.linkMixChannel = linkMixChannel;
	}

	public int getScreenshots_number() {
		return screenshots_number;
	}

	public void setScreenshots_number(int screenshots_number) {
		this.screenshots_number = screenshots_number;
	}

	public int getDisk_reserved_space() {
		return disk_reserved_space;
	}

	public void setDisk_reserved_space(int disk_reserved_space) {
		this.disk_reserved_space = disk_reserved_space;
	}

	public int getSplit_snap() {
		return split_snap;
	}

	public void setSplit_snap(int split_snap) {
		this.split_snap = split_snap;
	}

	public int getDownload_picture() {
		return download_picture;
	}

	public void setDownload_picture(int download_picture) {
		this.download_picture = download_picture;
	}
}
