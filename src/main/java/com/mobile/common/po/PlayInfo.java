/*
 * Holder of a single public int, Hwnd, with no behaviour.
 */
package com.mobile.common.po;

public class PlayInfo {
	public int Hwnd;
}
