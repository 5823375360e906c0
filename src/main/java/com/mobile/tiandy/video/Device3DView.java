/*
 * A drag-to-select overlay that draws a red outlined rectangle while the finger moves inside a
 * fixed bounding box and reports the final rectangle to a delegate. onTouchEvent keeps the shared
 * rect, the down point and the isStop flag in step: ACTION_DOWN anchors the rectangle, ACTION_MOVE
 * stretches it from the anchor to the finger, and ACTION_UP hands it to set3Dloc and then clears
 * it. onDraw only paints whatever rect holds at that moment, so an empty rect draws nothing.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.po.LocationPoint;

public class Device3DView extends View {

    /**
     * Callback for a finished drag: receives the drawn rectangle plus the press point (startPoint)
     * and release point (endPoint) in view pixels.
     */
    public interface Mfrm3DViewDelegate {
        void onClickSet3DPoint(Rect rect, LocationPoint startPoint, LocationPoint endPoint);
    }

    /**
     * Inclusive touch bounds, in view coordinates, that a down or move event must fall within to
     * be handled.
     */
    private int maxLeft;
    private int maxTop;
    private int maxRight;
    private int maxBottom;
    private Context context;
    private Paint mPaint = null;
    /**
     * The rectangle currently drawn; it is reset to empty after each release, so nothing stays on
     * screen between drags.
     */
    private Rect rect = new Rect(0, 0, 0, 0);

    private Mfrm3DViewDelegate delegate;
    /**
     * downX/downY hold the anchor corner of the current drag and are zeroed after each release;
     * upX/upY record the last release point.
     */
    private int downX = 0, downY = 0, upX = 0, upY = 0;

    public void setDelegate(Mfrm3DViewDelegate delegate) {
        this.delegate = delegate;
    }

    public Device3DView(Context context, int maxLeft, int maxTop, int maxRight, int maxBottom) {
        super(context);
        this.mPaint = new Paint();
        this.context = context;
        this.maxLeft = maxLeft;
        this.maxTop = maxTop;
        this.maxBottom = maxBottom;
        this.maxRight = maxRight;
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Style.STROKE);
        this.mPaint.setStrokeWidth(5.0f);
        // Alpha is set before the colour; Color.RED carries its own alpha, so the stroke ends up
        // fully opaque.
        this.mPaint.setAlpha(100);
        this.mPaint.setColor(Color.RED);
    }

    /**
     * True when no drag is active. Move and up events are ignored while it is set, so a press that
     * was rejected cannot produce a rectangle.
     */
    private boolean isStop = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, mPaint);
    }

    private long lastCall_draw_Time = 0;
    /**
     * Minimum gap in milliseconds between a release and the next accepted press.
     */
    private final long DOUBLE_CLICK_TIME_DELAY = 1000;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        // Touches outside the allowed area are swallowed, except for ACTION_UP
        if (!((eventX >= maxLeft) && (eventX <= maxRight) && (eventY <= maxBottom)
                && (eventY >= maxTop)) && event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press within one second of the last completed drag is ignored. For example, a
                // release at t=5000 and a press at t=5800 are rejected, leaving isStop true so
                // that gesture's moves and release are ignored too, while a press at t=6100 starts
                // a new drag.
                if ((System.currentTimeMillis() - lastCall_draw_Time) <= DOUBLE_CLICK_TIME_DELAY) {
                    return true;
                }
                isStop = false;
                this.rect.left = eventX;
                this.rect.top = eventY;
                // Starts as a zero-size rectangle at the touch point; moves grow it from here.
                this.rect.right = this.rect.left;
                this.rect.bottom = this.rect.top;
                this.downX = eventX;
                this.downY = eventY;
                invalidate(rect);
                break;
            case MotionEvent.ACTION_UP:
                if (isStop) {
                    return true;
                }
                lastCall_draw_Time = System.currentTimeMillis();
                isStop = true;
                upX = eventX;
                upY = eventY;
                set3Dloc(eventX, eventY);
                this.downX = 0;
                this.downY = 0;
                this.rect.setEmpty();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isStop) {
                    return true;
                }
                // Copy of the rectangle before this move. Combined with the new point below, it
                // covers the old outline, the anchor and the new corner, so one invalidate
                // repaints both old and new outlines.
                Rect rect1 = new Rect(this.rect.left, this.rect.top, this.rect.right,
                        this.rect.bottom);
                // Each branch puts the anchor and the finger in the right corners so that left <
                // right and top < bottom. If the finger lines up exactly with the anchor on either
                // axis, no branch matches and the rectangle keeps its last shape.
                if (eventX > downX && eventY > downY) {
                    this.rect.left = downX;
                    this.rect.top = downY;
                    this.rect.right = eventX;
                    this.rect.bottom = eventY;
                }
                if (eventX > downX && eventY < downY) {
                    this.rect.left = downX;
                    this.rect.bottom = downY;
                    this.rect.right = eventX;
                    this.rect.top = eventY;
                }
                if (eventX < downX && eventY > downY) {
                    this.rect.right = downX;
                    this.rect.top = downY;
                    this.rect.left = eventX;
                    this.rect.bottom = eventY;
                }
                if (eventX < downX && eventY < downY) {
                    this.rect.right = downX;
                    this.rect.bottom = downY;
                    this.rect.left = eventX;
                    this.rect.top = eventY;
                }
                rect1.union(eventX, eventY);
                invalidate(rect1);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Builds the press and release points and passes them to the delegate with the live rect. It
     * must run before downX/downY are zeroed and rect is emptied in ACTION_UP. The delegate gets
     * the same Rect object that is emptied right after the call returns, so it must copy any
     * values it needs to keep.
     */
    private void set3Dloc(int upX, int upY) {
        LocationPoint startPoint = new LocationPoint();
        LocationPoint endPoint = new LocationPoint();
        startPoint.setXP(downX);
        startPoint.setYP(downY);
        endPoint.setXP(upX);
        endPoint.setYP(upY);

        if (null != this.delegate) {
            this.delegate.onClickSet3DPoint(rect, startPoint, endPoint);
        }

    }
}
