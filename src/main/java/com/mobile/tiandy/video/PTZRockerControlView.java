/*
 * Draws animated direction arrows for pan-tilt control on a transparent surface kept above the
 * window, and turns touches on it into arrow states. showPTZControlView starts a background thread
 * that redraws about every 300 ms and picks arrows from the public oritation value, which
 * setOritation, onTouch and the reset task in timer write from the UI side. Each frame loads one
 * of four asset images chosen by a frame counter, so the arrows cycle through four images. A
 * release whose stored move offsets are small sets an arrow state that timer clears after two
 * seconds. Once the nested scale listener has begun a pinch, the next release only resets pinch
 * state.
 */
package com.mobile.tiandy.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Title: PTZRockerControlView
 * @Package com.mobile.tiandy.video
 * @Description: 视频预览云台摇杆控制
 */
public class PTZRockerControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
    /**
     * Receives a confirmed single tap from OnGestureListener.
     */
    public interface PTZRockerControlViewDelegate {
        void onTouchPTZShowLevitationBtn();
    }
    /**
     * Arrow state read by drawView on each frame. Values 1 to 8 draw one arrow: left, top, right,
     * bottom, then the top-left, top-right, bottom-right and bottom-left corners. Value 10 draws
     * all eight, and any other value, such as 0 or the 9 set on a tap, leaves the surface cleared.
     */
    public int oritation = 0;
    private SurfaceHolder holder;
    private Canvas canvas;
    private Paint paint;
    private Thread thread;
    private boolean flag;

    /**
     * Frame period in milliseconds for the drawing loop, and also the quiet time onScale waits
     * after a large span change before clearing stopScaleFactor.
     */
    private static final int delayDuring = 300;
    /**
     * Subtracted from the surface size in surfaceChanged; with both at 0 the drawing area equals
     * the full view.
     */
    private static int speedWidth = 0;
    private static int speedHeight = 0;
    private int xPositionDown;
    private int yPositionDown;
    private int xPositionUp;
    private int yPositionUp;
    private int xPositionMove;
    private int yPositionMove;
    private boolean flagThread = false;
    /**
     * drawView keeps this in 0 to 3 and appends it to the asset name, so frames use
     * video_move_ptz_normal0.png through video_move_ptz_normal3.png.
     */
    private int gifCount = 0;//跳动步数
    /**
     * Delay in milliseconds before a tap's arrow state is set back to 0.
     */
    private static final int PEROID_UP = 2000;
    private static final int PEROID_ORITATION = 5000;
    /**
     * Drawing width and height, set in surfaceChanged; until then they stay 0 and every arrow
     * anchors near the top-left.
     */
    private int initWidth = 0;
    private int initHeight = 0;
    /**
     * Set by onScaleBegin; tells the next ACTION_UP that it ends a pinch, not a tap.
     */
    private boolean m_blScaleFactor = false;
    /**
     * isFirstScaleFactor and firstSpan hold the baseline span that onScale compares against.
     * isFirstScaleFactor goes back to true when a pinch ends or more than two fingers touch.
     */
    private boolean isFirstScaleFactor = true;
    private float firstSpan = 0;
    private long firstScaleFactorTime = 0;
    private boolean stopScaleFactor = false;
    private GestureDetector doubleTouchGD;
    private ScaleGestureDetector mScaleGestureDetector;
    private PTZRockerControlViewDelegate delegate;
    /**
     * Obtained on the first event after each release and recycled on ACTION_UP.
     */
    private VelocityTracker vt = null;
    private Context context;
    private boolean isTwofingers = false;
    private int normalSpeed = 2;
    /**
     * At most one pending reset timer exists; timer() and onTouch cancel it before doing anything
     * else.
     */
    private Timer timer = null;

    public PTZRockerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Surface callbacks come to this view, so surfaceChanged sets the drawing size.
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        setFocusable(true);
        setZOrderOnTop(true);// 显示在当前窗口的最上面
        holder.setFormat(PixelFormat.TRANSPARENT);// 设置已透明的方式画出来
        setOnTouchListener(this);

    }

    /**
     * @Title: showPTZControlView
     * @Description: 显示控制条
     */
    public void showPTZControlView() {
        // Each call starts a new drawing thread. flagThread must be true before start, or the loop
        // would exit at once.
        flagThread = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * @Title: hidePTZControlView
     * @Description: 隐藏控制条
     */
    public void hidePTZControlView() {
        // The loop sees the cleared flag only after its current frame and sleep, so one more frame
        // can still be drawn.
        flagThread = false;
        thread = null;
    }


    /**
     * @Title: timer
     * @Description: 计时器
     */
    public void timer(long period) {
        // The view's context must be an Activity, because the reset is posted to its UI thread.
        final Activity activity = (Activity) this.getContext();
        // Replacing any pending timer means only the latest delay counts. For example, a call with
        // 2000 at t=0 and another at t=1500 clears oritation at t=3500.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        oritation = 0;
                    }
                });
                // The one-shot task cancels the timer after it runs, so the timer's thread does
                // not stay alive.
                timer.cancel(); //表示到指定时间 *后，任务就会被执行一次
            }
        };
        timer.schedule(timerTask, period);
    }


    @Override
    public void run() {
        while (flagThread) {
            long start_time = System.currentTimeMillis();
            drawView();
            // The loop sleeps only for what is left of the 300 ms period. A frame taking 120 ms
            // sleeps 180 ms, and one taking 300 ms or more is followed at once by the next.
            long during = System.currentTimeMillis() - start_time;
            if (during < delayDuring) {
                try {
                    Thread.sleep(delayDuring - during);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 从Assets中读取图片
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset cannot be opened. A fresh bitmap is decoded on every call,
        // up to eight times per frame in case 10.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Pixel offsets reused for arrow positions; rotateR and rotater also serve as 180 and 90
     * degree angles.
     */
    private static int rotateLeft = 15;
    private static int rotateRight = 60;
    private static int rotateR = 180;
    private static int rotater = 90;

    private void drawView() {
        try {
            // lockCanvas returns null while no surface is available; then nothing is drawn,
            // gifCount does not advance, and the finally block skips unlocking.
            canvas = holder.lockCanvas(); // 锁定画布
            if (canvas != null) {
                // Clearing with CLEAR mode empties the transparent surface each frame, so states
                // without a case show nothing.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setColor(Color.WHITE);
                // Each case rotates the canvas about a point near one edge or corner and draws the
                // image there. For case 3 on a 400 by 300 surface, the image is drawn unrotated at
                // (340, 135), which is 400-60 and 150-15.
                switch (oritation) {
                    case 1:
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 2:
                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight, paint);
                        canvas.restore();
                        break;
                    case 3:
                        canvas.save();
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 4:
                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 5:
                        canvas.save();
                        canvas.rotate(-135, 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
                        canvas.restore();
                        break;
                    case 6:
                        canvas.save();
                        canvas.rotate(-45, initWidth - 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
                        canvas.restore();
                        break;
                    case 7:
                        canvas.save();
                        canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
                        canvas.restore();
                        break;
                    case 8:
                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
                        canvas.restore();
                        break;
                    // Case 10 repeats the drawing of cases 1 to 8 in one frame; each draw has its
                    // own save and restore so the rotations do not stack.
                    case 10:
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(-135, 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(-45, initWidth - 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
                        canvas.restore();

                        break;
                }
                // Advances the animation frame through 0, 1, 2, 3, then back to 0.
                gifCount++;
                if (gifCount == 4) {
                    gifCount = 0;
                }
            }
        } catch (Exception e) {

        } finally {
            // Only a canvas that was actually locked is posted; the catch above keeps a drawing
            // error from ending the thread.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Uses the view's current size rather than the width and height passed to the callback.
        initWidth = getWidth() - speedWidth;
        initHeight = getHeight() - speedHeight;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent e) {
        // Any touch cancels a pending reset, so the arrow state from an earlier tap is kept.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 超过两指时忽略
        if (e.getPointerCount() > 2) {
            // Clearing the pinch flags makes the next pinch record a new baseline span and the
            // next release be handled as a tap.
            flag = false;
            m_blScaleFactor = false;
            isFirstScaleFactor = true;
            return true;
        }
        // The tracker is cleared on every event, so it only ever holds the current event.
        if (vt == null) {
            vt = VelocityTracker.obtain();
        } else {
            vt.clear();
        }
        vt.addMovement(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xPositionDown = (int) e.getX();
                yPositionDown = (int) e.getY();
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // Releasing frees the tracker, and the next event obtains a new one.
                if (vt != null) {
                    vt.recycle();
                    vt = null;
                }
                // A release that ends a pinch only resets the pinch state and leaves oritation as
                // it was.
                if (m_blScaleFactor) {
                    m_blScaleFactor = false;
                    isFirstScaleFactor = true;
                    isTwofingers = false;
                    return true;
                } else {

                    // True when either stored move offset is under 5 pixels; for example, offsets
                    // (20, 3) still count.
                    boolean isMove = (Math.abs(xPositionMove) < 5) | (Math.abs(yPositionMove) < 5);

                    // Reset first, so a release that fails the check clears any arrows.
                    oritation = 0;
                    if (isMove) {
                        xPositionUp = (int) e.getX();
                        yPositionUp = (int) e.getY();
                        // State 9 matches no case in drawView, so the surface stays cleared; timer
                        // sets the state back to 0 after 2000 ms unless another touch cancels it.
                        oritation = 9;
                        timer(PEROID_UP);
                    }
                }
                break;
        }
        return true;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    public void setDelegate(PTZRockerControlViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Calls the delegate on a confirmed single tap. setDelegate must have been called first,
     * because delegate is not checked for null.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            delegate.onTouchPTZShowLevitationBtn();
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Tracks pinch span changes. onScaleBegin marks a pinch for onTouch, and onScale moves its
     * baseline each time the span changes by more than 30 pixels.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The first callback of a pinch stores the starting span.
            if (isFirstScaleFactor) {
                firstSpan = detector.getCurrentSpan();
                isFirstScaleFactor = false;
            }
            float nextSpan = detector.getCurrentSpan();
            // Example: a baseline of 200 and a current span of 165 differ by 35, so the baseline
            // becomes 165 and the time is stamped; a current span of 180 would leave it at 200.
            if (firstSpan - nextSpan > 0
                    && (firstSpan - nextSpan) > 30) {
                firstSpan = nextSpan;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            }
            if (firstSpan - nextSpan < 0
                    && (nextSpan - firstSpan) > 30) {
                firstSpan = nextSpan;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            }
            // stopScaleFactor is cleared on the next onScale call once 300 ms have passed since
            // the last baseline move.
            if (System.currentTimeMillis() - firstScaleFactorTime > delayDuring
                    && stopScaleFactor) {
                stopScaleFactor = false;
            }
            // Returning false tells the detector the event was not consumed, so its scale factor
            // keeps accumulating from the last accepted event.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // onTouch reads this on ACTION_UP to skip tap handling.
            m_blScaleFactor = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
