package com.mobile.tiandy.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 自定义VideoView
 * 设置宽高后按设定的尺寸测量
 *
 */
public class CustomerVideoView extends VideoView {

	int videoWidth;
	int videoHeight;

	public CustomerVideoView(Context context) {
		super(context);
	}

	public CustomerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sizes are in pixels. They apply at the next measure pass; this method does not request a
	 * layout itself. Passing 0 for either size restores the default behaviour.
	 */
	public void setWidthHeight(int width,int height){
		videoWidth = width;
		videoHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(videoWidth != 0 && videoHeight != 0){
			setMeasuredDimension(videoWidth, videoHeight);
		}else{
			int width = getDefaultSize(0, widthMeasureSpec); 
			int height = getDefaultSize(0, heightMeasureSpec); 
			setMeasuredDimension(width, height); 
		}
	}
}
