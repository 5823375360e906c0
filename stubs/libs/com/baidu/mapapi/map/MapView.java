/*
 * Stand-in for the Baidu map SDK's MapView: a plain View holding a BaiduMap, without tiles. Its children
 * are the map surface and the Baidu logo (the app removes child 1). A tap on a marker reaches the map's
 * marker listener; a drag moves the map's centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {

	private final BaiduMap map;
	private boolean scaleControl = true;
	private boolean zoomControls = true;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (BitmapDescriptorFactory.context == null) {
			BitmapDescriptorFactory.context = context.getApplicationContext();
		}
		map = new BaiduMap(this);
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleControl = show;
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = lastY = event.getY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && map.getUiSettings().isScrollGesturesEnabled()
						&& Math.hypot(event.getX() - downX, event.getY() - downY)
						> ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					dragging = true;
					map.dragStart();
				}
				if (dragging) {
					map.dragBy(event.getX() - lastX, event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					map.dragEnd();
				} else {
					map.clickAt(event.getX(), event.getY());
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}
}
