/*
 * Glide bitmap transformation that rotates each loaded image by one shared angle. getInstance
 * hands out a single app-wide object, update stores the angle, and transform reads it only when
 * Glide runs, so update must come before the load starts.
 */
package com.mobile.tiandy.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide图片旋转，角度为最后一次update的值
 */
public class RotateTransformation extends BitmapTransformation {

	private static RotateTransformation instance;
	private float rotateAngle = 0f;

	private RotateTransformation(Context context) {
		super(context);
	}

	public static synchronized RotateTransformation getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the long-lived singleton holds no Activity.
			instance = new RotateTransformation(context.getApplicationContext());
		}
		return instance;
	}

	public void update(float angle) {
		rotateAngle = angle;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateAngle);
		return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
	}

	@Override
	public String getId() {
		// The angle is part of the cache key, so 90 gives "RotateTransformation90.0" and results
		// for different angles are cached apart.
		return "RotateTransformation" + rotateAngle;
	}
}
