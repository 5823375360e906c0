/*
 * Draws animated direction arrows on a transparent overlay and turns touch gestures into pan, tilt
 * and pinch commands for a delegate. showPTZControlView starts a background thread that redraws
 * every 300 ms from the shared oritation field. The UI thread writes that field from onTouch, the
 * reset timer and setOritation. A one-finger drag is sorted into codes 1–8 and sent with a speed
 * taken from its velocity; a tap sends 9, and a two-finger pinch sends 107 or 108 and then 0.
 * setDelegate must be called before touches arrive or any timer fires, because every one of these
 * paths calls the delegate directly.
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

/** 云台模式自定义图形界面 */

public class PTZControlView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	/**云台模式，手势监听优化
	 * 如果连续快速滑动，更改绘制的方向及移图标
	 * 如果没有连续滑动，短时间内屏幕恢复至初始状态
	 */
	/** 云台箭头下标 */
	public int oritation = 0;

	/**
	 * Keeps the loop in run() going; once it is cleared, the loop exits after the frame it is
	 * drawing.
	 */
	private boolean flagThread = false;

	/**
	 * Frame index from 0 to 3, appended to the asset name, so each arrow cycles through four
	 * images at one image per 300 ms frame.
	 */
	private int gifCount = 0;

	/**
	 * Drawing size, set only in surfaceChanged; it stays 0 until the surface is first sized.
	 */
	private int initWidth = 0;
	private int initHeight = 0;

	/**
	 * Set on ACTION_DOWN and cleared when a move matches a direction, so later moves in the same
	 * touch are not sorted or sent again.
	 */
	private boolean flag;
	private int xPositionDown, yPositionDown;
	private int xPositionUp, yPositionUp;
	/**
	 * Drag offset from the down point; it is reset to 0 on ACTION_DOWN, so a touch with no move
	 * counts as a tap at release.
	 */
	private int xPositionMove, yPositionMove;

	/**
	 * At most one pending reset timer, because timer() and onTouch cancel the old one before
	 * anything else.
	 */
	private Timer timer;

	/** 开始放大手势时值 */
	private boolean m_blScaleFactor = false;
	/** 结束放大手势时值 */
	private boolean isFirstScaleFactor = true;

	/**
	 * Receives only events with exactly two pointers, which onTouch filters for.
	 */
	private ScaleGestureDetector mScaleGestureDetector;
	/** 第一次缩放时，两只手指间距 */
	private float firstSpan = 0;

	/** 在短时间内连续多次滑动，多次放大缩小命令并发情况处理 */
    private long firstScaleFactorTime = 0;
    /**
     * True after a 107 or 108 command until onScale sends the matching stop (0).
     */
    private boolean stopScaleFactor = false;
    /**
     * Sees every event with fewer than three pointers; only a confirmed single tap is acted on.
     */
    private GestureDetector doubleTouchGD;
    /**
     * Obtained on the first event, cleared on ACTION_DOWN and recycled on ACTION_UP, so each touch
     * measures its own velocity.
     */
    private VelocityTracker vt = null;

    /**
     * Once a touch has had two pointers, it stays set until the next ACTION_DOWN or a pinch
     * release, and ACTION_MOVE pans nothing in the meantime.
     */
    private boolean isTwofingers = false;

    /**
     * Speed sent with taps, slow drags, stops and pinch commands.
     */
    private int normalSpeed = 2;

	/**按钮,定时 */
	private static final int delayDuring = 300;
	/**
	 * Delay in ms after a tap before oritation returns to 0; the next constant is how long the
	 * guide arrows stay.
	 */
	private static final int PEROID_UP = 2000;
	private static final int PEROID_ORITATION = 5000;

	private Context context;

	private SurfaceHolder holder;
	private Canvas canvas;
	private Thread thread;

	private Paint paint;

	/**
	 * Subtracted from the view size in surfaceChanged; at 0 the drawing area is the whole view.
	 */
	private static int speedWidth = 0;
	private static int speedHeight = 0;
	/**
	 * rotateLeft and rotateRight are pixel offsets for arrow positions and pivots; rotateR and
	 * rotater are angles in degrees for canvas.rotate.
	 */
	private static int rotateLeft = 15;
	private static int rotateRight = 60;
	private static int rotateR = 180;
	private static int rotater = 90;

	private PTZControlViewDelegate delegate;




	/**
	 * Registers the surface callback and makes this view its own touch listener, so all gestures
	 * go through onTouch.
	 */
	public PTZControlView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		holder = this.getHolder();
		holder.addCallback(this);

		/** 设置画笔 */
		paint = new Paint();
		paint.setColor(Color.WHITE);

		/** 使获得焦点 */
		this.setFocusable(true);
		// Puts the surface on top with a translucent format, so the frames that drawView clears
		// stay see-through except for the arrows.
		this.setZOrderOnTop(true);
		this.holder.setFormat(PixelFormat.TRANSLUCENT);

		setOnTouchListener(this);

		//手势监听
        doubleTouchGD=new GestureDetector(context,new OnGestureListener());
        //手势监听－放大缩小监听
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());


	}

	/**
	 * Each call starts a new drawing thread; it stops only when hidePTZControlView clears
	 * flagThread.
	 */
	public void showPTZControlView() {
		flagThread = true;
		thread = new Thread(this);
		thread.start();
		/** 显示云台指导动画 */
		showAnimationGuide();

	}

	/** 显示云台指导动画 */

	public void showAnimationGuide() {

		/**云台使用指导 */
		oritation = 10;
		/** 5s 后恢复初始状态 */
		timer(PEROID_ORITATION);
	}

	/** 隐藏云台 */
	public void hidePTZControlView() {
		// Does not wait for the thread; the loop sees the flag at its next check and returns.
		flagThread = false;
		thread = null;
	}

	/**
	 * Runs the reset once after periodUp ms. Example: a tap calls timer(2000), and 2 s later
	 * oritation becomes 0 and the delegate gets (0, 0). getContext() must be an Activity, or the
	 * cast throws.
	 */
	public void timer(long periodUp) {
		// capture the activity so the callback runs on its UI thread
		final Activity activity = (Activity) getContext();
		// Drops any pending reset, so only the latest delay applies.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// notify the caller thread that the timer fired
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread; the drawing thread reads 0 on its next frame and
						// draws no arrow.
						oritation = 0;
						delegate.onMoveEventPTZ(oritation, 0);
					}
				});
				timer.cancel();
			}
		};
		timer.schedule(task, periodUp);
	}

	/** 间隔300ms绘制一次 */
	@Override
	public void run() {
		// Holds a steady 300 ms frame. Example: a frame that takes 120 ms sleeps 180 ms; a frame
		// of 300 ms or more does not sleep.
		while (flagThread){
			long start = System.currentTimeMillis();
			drawView();
			long end = System.currentTimeMillis();
			if (end - start < delayDuring) {
				try {
                    Thread.sleep(delayDuring - (end - start));
				} catch (Exception e) {
				}
			}
		}
	}

	/** 根据资产文件名，绘制图片
	 */

	private Bitmap getImageFromAssetsFile(String fileName) {
		// Returns null if the asset cannot be opened. A new bitmap is decoded for every arrow in
		// every frame.
		Bitmap image = null;
		AssetManager am = getResources().getAssets(); // 得到该应用的AssetManager
		try {
			InputStream is = am.open(fileName); // 通过管理器打开文件并读取
			image = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}

	/**
	 * Any exception thrown while drawing is swallowed, so a failed frame leaves the loop running.
	 */
	private void drawView() {
		try {
			canvas = this.holder.lockCanvas();
			if (canvas != null) {
				// CLEAR erases the previous frame, so codes 0 and 9 leave the surface empty.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setColor(Color.WHITE);

				// Each case rotates the canvas around a pivot near one edge or corner, draws the
				// current frame and restores, so no rotation carries into the next draw.
				switch (oritation) {
				case 1:
					canvas.save();
					// Example with initHeight 600: the pivot is (0, 300) and the bitmap is drawn
					// at (-60, 285) before the 180° turn.
					canvas.rotate(rotateR, 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0
							- rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					break;
				case 2:
					canvas.save();
					canvas.rotate(-rotater, (initWidth / 2) - rotateLeft, rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (initWidth / 2)
							- rotateLeft, rotateRight, paint);
					canvas.restore();
					break;
				case 3:
					canvas.save();
					canvas.rotate(0, initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth
							- rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					break;
				case 4:
					canvas.save();
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (initWidth / 2)
							- rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				case 5:
					canvas.save();
					canvas.rotate(-135, 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10,
                            paint);
					canvas.restore();
					break;
				case 6:
					canvas.save();
					canvas.rotate(-45, initWidth - 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth
							- rotateRight, 10, paint);
					canvas.restore();
					break;
				case 7:
					canvas.save();
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70,
							initHeight - rotateRight, paint);
					canvas.restore();

					break;
				case 8:
					canvas.save();
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70,
							initHeight - rotateLeft, paint);
					canvas.restore();
					break;

					// 指导动画，绘制全部方向
				case 10:
					// Code 10 draws the same eight placements as cases 1–8 in one frame.
					canvas.save();
					canvas.rotate(rotateR, 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0
							- rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(-rotater, (initWidth / 2) - rotateLeft, rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (initWidth / 2)
							- rotateLeft, rotateRight, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(0, initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth
							- rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (initWidth / 2)
							- rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(-135, 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10,
                            paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(-45, initWidth - 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth
							- rotateRight, 10, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70,
							initHeight - rotateRight, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70,
                            initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				default:
					break;

				}
				// Cycles 0, 1, 2, 3, 0 whatever the code, including frames that draw nothing.
				gifCount++;
				if (gifCount == 4) {
					gifCount = 0;
				}

			}
		} catch (Exception e) {
		} finally {
			// Posts whenever the lock succeeded, even after an exception, so the surface is not
			// left locked.
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Takes the size from the view rather than from the width and height arguments.
		initWidth = getWidth() - speedWidth;
		initHeight = getHeight() - speedHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Every path returns true, so this view consumes the whole touch stream.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		/** 触摸时取消恢复初始状态的定时器 */
		if (timer != null) {
			// Any touch drops a pending reset, so a new touch cancels the 2 s tap reset or the 5 s
			// guide reset.
			timer.cancel();
			timer = null;
		}

		/** 当手指的个数大于两个，则不处理，也不认为是放大缩小 */
		if (event.getPointerCount() > 2) {
			// With three or more fingers, the drag and pinch state is dropped and the event
			// returns before any detector or tracker sees it.
			flag = false;
			m_blScaleFactor = false;
			isFirstScaleFactor = true;
			return true;
		}

		/** 当手指的个数为两个，则进行放大缩小手势监听 */
		if (event.getPointerCount() == 2) {
			mScaleGestureDetector.onTouchEvent(event);
			isTwofingers = true;
		}

        // A confirmed single tap from this detector calls onTouchPTZShowLevitationBtn.
        doubleTouchGD.onTouchEvent(event);
        if (vt == null) {
            vt = VelocityTracker.obtain();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            vt.clear();
        }

        vt.addMovement(event);

		// getAction() is not masked, so second-finger down and up events carry pointer index bits
		// and fall to default.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			xPositionDown = (int) event.getX();
			yPositionDown = (int) event.getY();
			xPositionMove = 0;
			yPositionMove = 0;
			isTwofingers = false;
			flag = true;
			break;

		/** 如果手指在左右或上下任一方向的运动距离小于5像素，则认为是单击事件 */
		case MotionEvent.ACTION_UP:

            //回收velocityTracker
			if (vt != null) {
                // Recycled here so the next touch obtains a fresh tracker.
                vt.recycle();
                vt = null;
            }


			/** 放大缩小手势监听开始 */
			if (m_blScaleFactor) {
				// A pinch release sends nothing here, because onScaleEnd has already sent the
				// stop.
				m_blScaleFactor = false;
				isFirstScaleFactor = true;
				isTwofingers = false;
				return true;
			} else {
				/** 手指放开，停止旋转 */
				oritation = 0;
			}

			// The non-short-circuit | is true if either offset is under 5. Example: a release
			// after a (200, 2) drag sets 9 and starts the 2 s reset.
			if (Math.abs(xPositionMove) < 5 | Math.abs(yPositionMove) < 5) {
				xPositionUp = (int) event.getX();
				yPositionUp = (int) event.getY();
				oritation = 9;
				/** 2s 后恢复初始状态 */
				timer(PEROID_UP);
			}

			// Sends 0 when both offsets are 5 or more and 9 otherwise, both at normalSpeed.
			delegate.onMoveEventPTZ(oritation, normalSpeed);
			break;
		case MotionEvent.ACTION_MOVE:

			/** 放大缩小手势监听开始 */
			if (m_blScaleFactor || isTwofingers) {
				// Moves are ignored for the rest of a touch that has scaled or had two fingers.
				flag = false;
				return true;
			}

            /** 若手指在屏幕上移动，则转动云台 */
            if (flag) {
                xPositionMove = (int) (event.getX() - xPositionDown);
                yPositionMove = (int) (event.getY() - yPositionDown);

                // Velocity is measured in pixels per second.
                vt.computeCurrentVelocity(1000);
                // Nothing is sent until the offset passes 50 px on either axis. Example: (60, 10)
                // matches only test 3, so oritation is 3. (40, -50) matches no test, so flag stays
                // true and the current oritation is sent.
                if ((Math.abs(xPositionMove) > 50) | (Math.abs(yPositionMove) > 50)) {
                    /** 2 */
                    if ((yPositionMove < 0) & (xPositionMove > -30) & (xPositionMove < 30)) {
                        flag = false;
                        oritation = 2;
                    }
                    /** 6 */
                    if ((yPositionMove < -35) & ((xPositionMove > 50))) {
                        flag = false;
                        oritation = 6;
                    }
                    /** 5 */
                    if ((yPositionMove < -35) & (xPositionMove < -50)) {
                        flag = false;
                        oritation = 5;
                    }
                    /** 4 */
                    if ((yPositionMove > 0) & (xPositionMove < 30)
                            & (xPositionMove > -30)) {
                        flag = false;
                        oritation = 4;
                    }
                    /** 8 */
                    if ((yPositionMove > 35) & (xPositionMove < -35)) {
                        flag = false;
                        oritation = 8;
                    }
                    /** 7 */
                    if ((yPositionMove > 35) & (xPositionMove > 35)) {
                        flag = false;
                        oritation = 7;
                    }
                    /** 1 */
                    if ((xPositionMove < 0) & (-30 < yPositionMove)
                            & (yPositionMove < 30)) {
                        flag = false;
                        oritation = 1;
                    }
                    /** 3 */
                    if ((xPositionMove > 0) & (-30 < yPositionMove)
                            & (yPositionMove < 30)) {
                        flag = false;
                        oritation = 3;
                    }



                    // Example: vx 2000 and vy 500 give sqrt(2500) = 50, so speed 5. A total above
                    // 3600 gives speed 7; a total under 1600 gives normalSpeed.
                    double fV = Math.sqrt(Math.abs(vt.getXVelocity()) + Math.abs(vt.getYVelocity()));
                    if (fV > 60) {
                        delegate.onMoveEventPTZ(oritation,7);
                    } else if (fV >= 40 && fV <= 60) {
                        delegate.onMoveEventPTZ(oritation,5);
                    } else {
                        delegate.onMoveEventPTZ(oritation,normalSpeed);
                    }
                }

            }




			break;
		default:
			break;
		}
		return true;
	}

    public class OnGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Called only after the detector rules out a double tap.
            delegate.onTouchPTZShowLevitationBtn();
            return super.onSingleTapConfirmed(e);
        }

    }

	/** 对行为进行判断 */
	public class ScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The first onScale of a pinch records the baseline span; ACTION_UP re-arms this.
			if (isFirstScaleFactor) {
				isFirstScaleFactor = false;
				firstSpan = detector.getCurrentSpan();
			}

            float currentSpan = detector.getCurrentSpan();
            // Example: a baseline of 400 and a current span of 360 differ by 40, so 108 is sent
            // and 360 becomes the new baseline. Spreading from 400 to 440 sends 107.
            if (firstSpan -  currentSpan > 0 && firstSpan -  currentSpan > 30)
            {
                delegate.onMoveEventPTZ(108 , normalSpeed);
                firstSpan = currentSpan;

                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            }
            else if (firstSpan - currentSpan < 0 && currentSpan - firstSpan > 30)
            {
            	delegate.onMoveEventPTZ(107 , normalSpeed);
                firstSpan = currentSpan;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            } else {
            	 // While the span stays within 30 px, one stop (0) is sent once more than 300 ms
            	 // have passed since the last command.
            	 if (System.currentTimeMillis() - firstScaleFactorTime > 300 && stopScaleFactor)
	                 {
                	 			delegate.onMoveEventPTZ(0 , normalSpeed);
                	 			stopScaleFactor = false;
	                 }
            }
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Makes ACTION_MOVE ignore the touch and ACTION_UP only reset the pinch state.
			m_blScaleFactor = true;
			return true;
		}

		/**
		 * Sends the stop for any pinch, whether or not onScale sent a command.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			/** 缩放结束，发送停止命令，拉远/拉近 **/
			/** 旋转停止 */
			delegate.onMoveEventPTZ(0 , normalSpeed);
		}

	}

	/**
	 * The new code is drawn on the next frame; no reset timer is started and the delegate is not
	 * called.
	 */
	public void setOritation(int _oritation) {
		oritation = _oritation;
	}


	/**
	 * Codes sent here are 0, 1–8, 9, 107 and 108, with speeds 0, 2, 5 or 7.
	 */
	public interface PTZControlViewDelegate {
		/**触摸事件
		 * */

		public void onMoveEventPTZ(int oritation , int speed);
		public void onTouchPTZShowLevitationBtn();
	}

	public void setDelegate(PTZControlViewDelegate _delegate) {
		this.delegate = _delegate;
	}

}
