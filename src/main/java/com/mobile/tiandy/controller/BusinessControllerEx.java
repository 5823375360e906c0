/*
 * Keeps app-wide shared state in one lazily created instance: a device list, a river list, a map
 * of PlayStatus keyed by integer, and a view count that starts at 4. Callers store values with the
 * setters and read them back through the getters.
 */
package com.mobile.tiandy.controller;

import android.annotation.SuppressLint;

import com.mobile.common.vo.PlayStatus;
import com.mobile.tiandy.po.CrossArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class BusinessControllerEx {
	
	private List<CrossArea> devices;
	
	private List<CrossArea> rivers;

	private Map<Integer, PlayStatus> playStatusMap;
	
	private int viewCount = 4;

	public static BusinessControllerEx getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new BusinessControllerEx();
		}
		return uniqueInstance;
	}
	
	public List<CrossArea> getDeviceList() {
		return devices;
	}
	
	public List<CrossArea> getRiverList() {
		return rivers;
	}
	
	/**
	 * Keeps the caller's list reference itself, so a null argument leaves devices null.
	 */
	public void setDeviceList(List<CrossArea> list) {
		if (devices == null) {
			devices = new ArrayList<CrossArea>();
		}
		devices = list;
	}

	public void setRiverList(List<CrossArea> list) {
		if (rivers == null) {
			rivers = new ArrayList<CrossArea>();
		}
		rivers = list;
	}
	
	/**
	 * The status map and the view count are always replaced together.
	 */
	public void setPlayStatusMap(Map<Integer, PlayStatus> playStatusMap, int viewCount) {
		this.playStatusMap = playStatusMap;
		this.viewCount = viewCount;
	}

	/**
	 * Creates an empty map on first read when none has been set, so this getter never returns
	 * null.
	 */
	public Map<Integer, PlayStatus> getPlayStatusMap() {
		if (playStatusMap == null) {
			playStatusMap = new HashMap<Integer, PlayStatus>();
		}
		return playStatusMap;
	}

	public int getViewCount() {
		return viewCount;
	}

	private static BusinessControllerEx uniqueInstance;
}
