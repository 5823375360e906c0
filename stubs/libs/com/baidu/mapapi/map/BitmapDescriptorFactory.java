/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: a marker picture from a resource, or drawn
 * from a View. Resources are read through the context of the first MapView made (the real SDK has it
 * from SDKInitializer).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {

	static Context context;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		if (context == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromView(View view) {
		if (view == null) {
			return null;
		}
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}
}
