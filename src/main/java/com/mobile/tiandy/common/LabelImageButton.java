/*
 * ImageButton that draws its image and then writes its contentDescription over it through the
 * shared LabelImageView.drawLabel, using its own reused anti-aliased Paint.
 */
package com.mobile.tiandy.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只有图片的 ImageButton：同 LabelImageView，在图片上写出按钮的文字
 */
public class LabelImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LabelImageView.drawLabel(this, canvas, paint);
	}
}
