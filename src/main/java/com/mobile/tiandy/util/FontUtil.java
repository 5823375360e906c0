/*
 * Reads text metrics from a Paint; ascent is negative, so descent minus ascent is the full text
 * height and leading minus ascent the space above the baseline plus leading.
 */
package com.mobile.tiandy.util;

import android.graphics.Paint;

/**
 * 文字尺寸
 */
public class FontUtil {

	public static float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	/**
	 * 基线到文字顶部的距离
	 */
	public static float getFontLeading(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.leading - fm.ascent;
	}

	public static float getFontlength(Paint paint, String str) {
		return paint.measureText(str);
	}
}
