/*
 * ImageView that writes its contentDescription over its image through the static drawLabel, which
 * LabelImageButton also calls with its own Paint. Nothing is drawn when the description is null or
 * empty.
 */
package com.mobile.tiandy.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 只有图片的按钮：在图片上写出按钮的文字 (contentDescription)
 */
public class LabelImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLabel(this, canvas, paint);
	}

	/**
	 * 文字居中，白色描边的黑字，在哪种颜色上都看得清；按钮窄时分两行、缩小字号
	 */
	static void drawLabel(View view, Canvas canvas, Paint paint) {
		CharSequence label = view.getContentDescription();
		if (label == null || label.length() == 0) {
			return;
		}
		String text = label.toString();
		// The text size is capped at 12 sp in pixels. Two lines are used when the label has more
		// than one character and the view is narrower than 0.8 of the cap per character. Example:
		// 4 characters at scaledDensity 2 give a cap of 24 and a threshold of 76.8 px, so a view
		// 60 px wide gets 2 lines of 2 characters, and size = min(24, 60/2, height/2.4).
		float max = 12 * view.getResources().getDisplayMetrics().scaledDensity;
		int lines = text.length() > 1 && view.getWidth() < text.length() * max * 0.8f ? 2 : 1;
		int perLine = (text.length() + lines - 1) / lines;
		float size = Math.min(max, Math.min((float) view.getWidth() / perLine, view.getHeight() / (lines * 1.2f)));
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(size / 4);
		float x = view.getScrollX() + view.getWidth() / 2f;
		for (int i = 0; i < lines; i++) {
			String line = text.substring(i * perLine, Math.min(text.length(), (i + 1) * perLine));
			float y = view.getScrollY() + view.getHeight() / 2f + (i - (lines - 1) / 2f) * size * 1.2f
					- (paint.ascent() + paint.descent()) / 2;
			// The white stroke, a quarter of the text size wide, is drawn first so the black fill
			// sits on top of it.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawText(line, x, y, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			canvas.drawText(line, x, y, paint);
		}
	}
}
