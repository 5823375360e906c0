/*
 * Supplies the three views that HorRemotePlayCtrlFrame.setAdapter adds to its title, time-shaft
 * and bottom panels.
 */
package com.mobile.tiandy.remoteplay;

import android.view.View;

public abstract class HorRemotePlayCtrlFrameAdapter {
	
	//****视图****//
	public abstract View getTitleView();
	public abstract View getTimeShaftView();
	public abstract View getBottomView();
	
}
