/*
 * ViewPager whose paging can be switched off through setLocked, so a child view keeps every touch
 * gesture while the lock is set.
 */
package com.mobile.tiandy.file;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可锁定的ViewPager：图片放大时锁定，不再左右滑动
 */
public class PhotoViewPager extends ViewPager {

	private boolean isLocked;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, returning false here and in onTouchEvent leaves each gesture to the child
		// instead of turning it into a page swipe.
		if (isLocked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// PhotoView多点缩放时ViewPager会抛出pointerIndex out of range
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !isLocked && super.onTouchEvent(ev);
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
}
