/*
 * Wraps one indeterminate ProgressBar, centred in a RelativeLayout that starts hidden, so a layout
 * can hold it in place while callers switch it with showProgressBar and hideProgressBar.
 */
package com.mobile.tiandy.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 加载中的圆形进度条，默认隐藏
 */
public class CircleProgressBarView extends RelativeLayout {

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ProgressBar progressBar = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(progressBar, params);
		// GONE rather than INVISIBLE, so the hidden spinner takes no space in the parent layout.
		setVisibility(GONE);
	}

	public void showProgressBar() {
		setVisibility(VISIBLE);
	}

	public void hideProgressBar() {
		setVisibility(GONE);
	}
}
