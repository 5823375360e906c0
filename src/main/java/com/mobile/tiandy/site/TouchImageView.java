/*
 * Shows an image through an image matrix. fitImage fits and centers it whenever the drawable or
 * the view size changes. Pinch gestures scale it around the fingers, between the fitted size and
 * four times that size, and a one-finger drag moves it only while zoomed in. scale tracks zoom
 * relative to the fitted size, and each fit resets it to 1. A confirmed single tap notifies the
 * delegate, then performs a normal click.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 查看大图：双指缩放、放大后拖动，单击通知代理并触发点击事件
 */
public class TouchImageView extends ImageView {

    public interface TouchImageViewDelegate {
        void onClickSingle();
    }

    private static final float MAX_SCALE = 4f;

    private TouchImageViewDelegate delegate;
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so scale stays in range: at scale 3 a factor of 2 is cut to
                // 4/3, giving 4; at scale 1.2 a factor of 0.5 is raised to 1/1.2, giving 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (delegate != null) {
                    delegate.onClickSingle();
                }
                return performClick();
            }
        });
    }

    public void setDelegate(TouchImageViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** 回到原始大小，图片居中显示在控件内 */
    public void resetZoom() {
        scale = 1f;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        matrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The smaller ratio is used so the whole image fits: a 2000x1000 image in a 1080x1920
            // view gets 0.54, becomes 1080x540, and is shifted down by 690 to center it.
            float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2,
                    (getHeight() - drawable.getIntrinsicHeight() * fit) / 2);
        }
        // scale returns to 1 even when nothing could be fitted, such as with no drawable or a zero
        // size.
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Both detectors see each event before the pan logic, so isInProgress below reflects the
        // current pinch.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs zoom above 1, no pinch in progress and one finger; the last point
                // is still updated on each move, so the image does not jump when a pinch ends.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consumes all events so the view keeps getting the move and up events the detectors need.
        return true;
    }
}
