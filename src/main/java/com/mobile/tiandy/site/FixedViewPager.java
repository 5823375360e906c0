/*
 * ViewPager whose touch dispatch catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown by the superclass and reports the event as unhandled.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedViewPager extends ViewPager {

	public FixedViewPager(Context context) {
		super(context);
	}

	public FixedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag;
		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false tells the parent this event was not consumed.
			flag = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			flag = false;
		}
		return flag;
	}
}
