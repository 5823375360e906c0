/*
 * Pairs one SurfaceView with its position, size, count and index, plus three boolean states for
 * zoom and line overlays. All values are plain stored fields. Setting them does not move, resize
 * or redraw the view.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;

/**
 * 播放窗口及其位置、缩放和智能线状态
 */
public class SurfaceViewEx {
	private SurfaceView surfaceView;
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Stored as given; this class does not check that index is below count.
	 */
	private int count;
	private int index;
	/**
	 * All three flags are false when constructed.
	 */
	private boolean openZoom;
	private boolean openSmartLine;
	private boolean illegalAreaLine;

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isOpenZoom() {
		return openZoom;
	}

	public void setOpenZoom(boolean openZoom) {
		this.openZoom = openZoom;
	}

	public boolean isOpenSmartLine() {
		return openSmartLine;
	}

	public void setOpenSmartLine(boolean openSmartLine) {
		this.openSmartLine = openSmartLine;
	}

	public boolean isIllegalAreaLine() {
		return illegalAreaLine;
	}

	public void setIllegalAreaLine(boolean illegalAreaLine) {
		this.illegalAreaLine = illegalAreaLine;
	}
}
