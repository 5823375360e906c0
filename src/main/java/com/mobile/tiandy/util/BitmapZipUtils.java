/*
 * Decodes a resource and stretches it to an exact width and height; a resource that does not
 * decode to a bitmap comes back as an unscaled drawable.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片缩放
 */
public class BitmapZipUtils {

	/**
	 * 把资源图片缩放成指定宽高的 Drawable
	 */
	public static Drawable getNewDrawable(Context context, int resId, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			return context.getResources().getDrawable(resId);
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return new BitmapDrawable(context.getResources(), scaled);
	}
}
