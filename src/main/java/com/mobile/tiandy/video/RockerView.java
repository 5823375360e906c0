/*
 * Draws a circular pad with a knob that follows the finger inside it, and turns the knob's offset
 * from the center into one of eight directions or center. Each touch goes through onTouchEvent,
 * which clamps the knob to the pad, moves it and hands the direction to callBack. callBack reports
 * every move or only changes, depending on CallBackMode. No direction other than center is
 * reported until setOnShakeListener has given a DirectionMode. On release the knob returns to the
 * center and the listener gets onFinish.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 云台摇杆：按下拖动摇杆，按八个方向回调，松开回到中心
 */
public class RockerView extends View {

    /** 回调模式：移动时每次回调 / 方向改变时才回调 */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE,
        CALL_BACK_MODE_STATE_CHANGE
    }

    /** 方向模式：八个方向 */
    public enum DirectionMode {
        DIRECTION_8
    }

    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode;
    private OnShakeListener onShakeListener;
    /**
     * Last direction passed to the listener; it is compared in state-change mode and reset to
     * center on release.
     */
    private Direction tempDirection = Direction.DIRECTION_CENTER;

    private Paint areaPaint;
    private Paint rockerPaint;
    /**
     * Cached pad image, made in onDraw and dropped on resize so it is redrawn at the new size.
     */
    private Bitmap areaBitmap;
    private float rockerX;
    private float rockerY;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setColor(Color.LTGRAY);
        rockerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rockerPaint.setColor(Color.GRAY);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        directionMode = mode;
        onShakeListener = listener;
    }

    /** 释放底盘图片 */
    public void clearBitmap() {
        if (areaBitmap != null) {
            areaBitmap.recycle();
            areaBitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The knob starts at the center, and goes back there after every resize.
        rockerX = w / 2f;
        rockerY = h / 2f;
        clearBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The pad fits the shorter side; the knob is drawn at a third of this radius.
        float radius = Math.min(w, h) / 2f;
        if (areaBitmap == null) {
            areaBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(areaBitmap).drawCircle(w / 2f, h / 2f, radius, areaPaint);
        }
        canvas.drawBitmap(areaBitmap, 0, 0, null);
        canvas.drawCircle(rockerX, rockerY, radius / 3f, rockerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        switch (event.getAction()) {
            // No break: a press also places the knob and reports a direction, the same as a move.
            case MotionEvent.ACTION_DOWN:
                if (onShakeListener != null) {
                    onShakeListener.onStart();
                }
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                double distance = Math.sqrt(dx * dx + dy * dy);
                // For example, with radius 100, a touch at dx 300, dy 400 (distance 500) is scaled
                // to 60, 80 on the rim; distance keeps the unscaled value.
                if (distance > radius && distance > 0) {
                    dx = (float) (dx * radius / distance);
                    dy = (float) (dy * radius / distance);
                }
                rockerX = cx + dx;
                rockerY = cy + dy;
                callBack(getDirection(dx, dy, distance, radius));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rockerX = cx;
                rockerY = cy;
                // Resetting lets state-change mode report the first direction of the next press.
                tempDirection = Direction.DIRECTION_CENTER;
                if (onShakeListener != null) {
                    onShakeListener.onFinish();
                }
                invalidate();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void callBack(Direction direction) {
        if (onShakeListener == null) {
            return;
        }
        // In state-change mode a repeat of the last direction is dropped.
        if (callBackMode == CallBackMode.CALL_BACK_MODE_STATE_CHANGE && direction == tempDirection) {
            return;
        }
        tempDirection = direction;
        onShakeListener.direction(direction);
    }

    /** 按角度分为八个方向，每个45度，右为0度，顺时针（屏幕坐标y向下） */
    private Direction getDirection(float dx, float dy, double distance, float radius) {
        // Dead zone: with radius 100, any point closer than 20 px counts as center.
        if (directionMode == null || distance < radius / 5f) {
            return Direction.DIRECTION_CENTER;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        // atan2 gives -180..180 with y pointing down, so positive angles lie below the center;
        // this maps them to 0..360.
        if (angle < 0) {
            angle += 360;
        }
        // Shifting by 22.5 centers each 45-degree sector on its direction: 350° gives 12.5, sector
        // 0, right; 45° gives 67.5, sector 1, down-right; 185.7° gives 208.2, sector 4, left.
        int sector = (int) (((angle + 22.5) % 360) / 45);
        switch (sector) {
            case 0:
                return Direction.DIRECTION_RIGHT;
            case 1:
                return Direction.DIRECTION_DOWN_RIGHT;
            case 2:
                return Direction.DIRECTION_DOWN;
            case 3:
                return Direction.DIRECTION_DOWN_LEFT;
            case 4:
                return Direction.DIRECTION_LEFT;
            case 5:
                return Direction.DIRECTION_UP_LEFT;
            case 6:
                return Direction.DIRECTION_UP;
            // Sector 7, from 292.5° up to 337.5°, is up-right.
            default:
                return Direction.DIRECTION_UP_RIGHT;
        }
    }
}
