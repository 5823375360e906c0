/*
 * Stand-in for the Baidu map SDK's UiSettings: which gestures the map answers.
 */
package com.baidu.mapapi.map;

/**
 * Has no zoom gestures, unlike Baidu's UiSettings, so setAllGesturesEnabled here changes only
 * rotate, scroll and overlooking.
 */
public final class UiSettings {

	private boolean rotate = true;
	private boolean compass = true;
	private boolean scroll = true;
	private boolean overlooking = true;

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotate = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scroll = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlooking = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		rotate = scroll = overlooking = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return scroll;
	}
}
