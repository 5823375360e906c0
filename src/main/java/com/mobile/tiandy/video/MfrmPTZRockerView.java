/*
 * Builds a pan-tilt-zoom (PTZ) control panel. It picks a landscape or portrait layout once, when
 * constructed, from the screen's width and height. It then forwards joystick directions and button
 * presses to a delegate as numeric command codes with speeds. The constructor inflates the layout,
 * binds the child views and then attaches the listeners. The joystick and button callbacks call
 * the delegate without a null check, so setDelegate must run before the user touches the panel.
 * Joystick commands are throttled per direction, and code 0 is sent on release and on each
 * direction change.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;

public class MfrmPTZRockerView extends LinearLayout implements
		PTZControlView.PTZControlViewDelegate, View.OnClickListener {

	private AttributeSet attr;
	private RockerView rockerVertical;
	private ImageView closeImg;
	private ImageView horCloseImg;
	private ImageView zoomUpImg;
	private ImageView zoomDownImg;
	private ImageView focusUpImg;
	private ImageView focusDownImg;
	private LinearLayout pointional3DLl;
	private ImageView positional3DImg;
	private TextView zoomUpTxt;
	private TextView zoomDownTxt;
	private TextView focusUpTxt;
	private TextView focusDownTxt;
	private TextView zoomTxt;
	private TextView focusTxt;
	private LinearLayout rockerViewRl;
	private MfrmPTZRockerViewDelegate delegate;
	/**
	 * Speed sent with every joystick command.
	 */
	private int normalSpeed = 3;
	/**
	 * Speed sent with all four zoom and focus button commands, not only focus.
	 */
	private int normalFocusSpeed = 2;
	private CircleProgressBarView circleProgressBarView;
	private Long currentTime = 0L;
	/**
	 * Time in milliseconds of the last joystick command sent; resetting it to 0 lets the next
	 * command pass the throttle at once.
	 */
	private Long lastTime = 0L;
	/**
	 * Starts as null, so the first direction reported always counts as a change.
	 */
	private RockerView.Direction oldDirection;

	private Context context;
	/**
	 * Defaults to false, so tapping 3D positioning shows the not-supported toast until
	 * set3DPointState(true) is called.
	 */
	private boolean is3DPoint;

	public MfrmPTZRockerView(Context context, AttributeSet attrs, boolean isTv) {
		super(context, attrs);

		this.context = context;
		this.attr = attrs;

		removeAllViews();

		if (rockerViewRl != null) {
			rockerViewRl.removeAllViews();
			rockerViewRl = null;
		}
		clearImageView();
		if (rockerVertical != null)
			rockerVertical.clearBitmap();
		// The layout is chosen only here, so an instance keeps the orientation it was built with.
		if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils
				.getScreenHeight(getContext())) {
			// 横屏
			rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.include_videoplay_hor_ptz_view, this, true);
			initHorView();
		} else {
			// 竖屏
			rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.include_videoplay_ptz_view, this, true);
			initViews();
		}
		// Must run after initHorView or initViews, because it reads the fields those methods bind.
		addListener();
	}
	
	/**
	 * Detaches all children and drops the layout reference. The image fields still point to the
	 * detached views, so clearImageView can still clear their images.
	 */
	public void destroyView() {
		removeAllViews();
		if (rockerViewRl != null) {
			rockerViewRl.removeAllViews();
			rockerViewRl = null;
		}
		clearImageView();
		if (rockerVertical != null)
			rockerVertical.clearBitmap();
	}

	public void setPtzViewAdjust(int width) {
		int margin = 0;
		// Example: a screen width of 1080 and a width of 1200 give a margin of 1080 * 2 / 3 = 720;
		// any width up to the screen width leaves it at 0.
		if (width > ScreenUtils.getScreenWidth(context)) {
			margin = (ScreenUtils.getScreenWidth(context) * 2) / 3;
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		this.rockerVertical = (RockerView) rockerViewRl
				.findViewById(R.id.rockerView_vertical);

		initrockerView(rockerVertical);

		this.closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_img);
		this.horCloseImg = (ImageView) rockerViewRl
				.findViewById(R.id.hor_close_img);
		this.zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_img);
		this.zoomDownImg = (ImageView) rockerViewRl
				.findViewById(R.id.zoomDown_img);
		this.focusUpImg = (ImageView) rockerViewRl
				.findViewById(R.id.focusUp_img);
		this.focusDownImg = (ImageView) rockerViewRl
				.findViewById(R.id.focusDown_img);
		// Found on this view rather than rockerViewRl, which is the same tree here.
		this.positional3DImg = (ImageView) findViewById(R.id.img_3d_positional);
		this.pointional3DLl = (LinearLayout) findViewById(R.id.ll_3d_positional);

		this.zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_txt);
		this.zoomDownTxt = (TextView) rockerViewRl
				.findViewById(R.id.zoomDown_txt);
		this.focusUpTxt = (TextView) rockerViewRl
				.findViewById(R.id.focusUp_txt);
		this.focusDownTxt = (TextView) rockerViewRl
				.findViewById(R.id.focusDown_txt);

		// Both layouts use the same progress bar id, and the show and hide methods below need it
		// present.
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
	}

	@SuppressWarnings("deprecation")
	private void initHorView() {
		this.rockerVertical = (RockerView) rockerViewRl
				.findViewById(R.id.rockerView_hor_vertical);

		initrockerView(rockerVertical);

		closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_hor_img);
		horCloseImg = (ImageView) rockerViewRl
				.findViewById(R.id.hor_hor_close_img);
		zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_hor_img);
		zoomDownImg = (ImageView) rockerViewRl
				.findViewById(R.id.zoomDown_hor_img);
		focusUpImg = (ImageView) rockerViewRl
				.findViewById(R.id.focusUp_hor_img);
		focusDownImg = (ImageView) rockerViewRl
				.findViewById(R.id.focusDown_hor_img);

		this.pointional3DLl = (LinearLayout) rockerViewRl
				.findViewById(R.id.ll_hor_3d_positional);
		// Looked up on this view, while the layout beside it is looked up on rockerViewRl; both
		// search the same tree.
		this.positional3DImg = (ImageView) findViewById(R.id.img_hor_3d_positional);

		zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_hor_txt);
		zoomDownTxt = (TextView) rockerViewRl
				.findViewById(R.id.zoomDown_hor_txt);
		focusUpTxt = (TextView) rockerViewRl
				.findViewById(R.id.focusUp_hor_txt);
		focusDownTxt = (TextView) rockerViewRl
				.findViewById(R.id.focusDown_hor_txt);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
	}

	/**
	 * Shows the portrait close button and hides the landscape one, or the reverse, from the
	 * current screen shape. Only closeImg is null-checked before horCloseImg is used.
	 */
	public void setView() {
		int width = ScreenUtils.getScreenWidth(getContext());

		if (width > ScreenUtils.getScreenHeight(getContext())) {
			if (closeImg != null) {
				closeImg.setVisibility(View.GONE);
				horCloseImg.setVisibility(View.VISIBLE);
			}
		} else {
			if (closeImg != null) {
				closeImg.setVisibility(View.VISIBLE);
				horCloseImg.setVisibility(View.GONE);
			}
		}
	}

	public void showPTZCircleProgressBarView() {
		circleProgressBarView.showProgressBar();
	}

	public void hidePTZCircleProgressBarView() {
		circleProgressBarView.hideProgressBar();
	}

	/**
	 * Registers an eight-direction listener that turns joystick state into delegate move calls; a
	 * null joystick is skipped.
	 */
	private void initrockerView(RockerView rockerView) {
		if (rockerView != null) {
			// 设置摇杆回调模式
			rockerView
					.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
			rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8,
					new RockerView.OnShakeListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
							// 及时接受摇杆事件
							delegate.onMoveRockerEventPTZ(0, normalSpeed);
						}

						@Override
						public void direction(RockerView.Direction direction) {
							// A new direction first sends code 0, so the previous movement is
							// replaced at once. It then resets lastTime so the new direction's
							// command passes the throttle.
							if (oldDirection != direction) {
								// 及时响应新操作
								delegate.onMoveRockerEventPTZ(0, normalSpeed);
								oldDirection = direction;
								lastTime = 0L;
							}
							currentTime = System.currentTimeMillis();
							// Throttle example: with the same direction held, a command sent at
							// 1000 ms means an event at 1150 ms is dropped (150 < 200), while one
							// at 1210 ms is sent and becomes the new lastTime.
							if (Math.abs(currentTime - lastTime) < 200) {
								return;
							}
							lastTime = currentTime;
							// Mapping: left 1, up 2, right 3, down 4, up-left 5, up-right 6,
							// down-right 7, down-left 8; any other value sends nothing.
							switch (direction) {
							case DIRECTION_DOWN:
								delegate.onMoveRockerEventPTZ(4, normalSpeed);
								break;
							case DIRECTION_LEFT:
								delegate.onMoveRockerEventPTZ(1, normalSpeed);
								break;
							case DIRECTION_RIGHT:
								delegate.onMoveRockerEventPTZ(3, normalSpeed);
								break;
							case DIRECTION_UP:
								delegate.onMoveRockerEventPTZ(2, normalSpeed);
								break;
							case DIRECTION_DOWN_LEFT:
								delegate.onMoveRockerEventPTZ(8, normalSpeed);
								break;
							case DIRECTION_DOWN_RIGHT:
								delegate.onMoveRockerEventPTZ(7, normalSpeed);
								break;
							case DIRECTION_UP_LEFT:
								delegate.onMoveRockerEventPTZ(5, normalSpeed);
								break;
							case DIRECTION_UP_RIGHT:
								delegate.onMoveRockerEventPTZ(6, normalSpeed);
								break;

							default:
								break;
							}
						}
					});

		}

	}

	public void setDelegate(MfrmPTZRockerViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Receives every command from this panel; the caller registers it with setDelegate.
	 */
	public interface MfrmPTZRockerViewDelegate {
		void onClickClose();

		void onClickClosePtzChangeView();

		void onClickZoomUp(int command, int speed);

		void onClickZoomDown(int command, int speed);

		void onClickFocusUp(int command, int speed);

		void onClickFocusDown(int command, int speed);

		void setCruise(boolean isCruise);

		void setPresetting(boolean isPresetting);

		void onMoveRockerEventPTZ(int direction, int speed);

		void onClick3DPositional();
	}

	/**
	 * Left empty; this panel reports through its own delegate instead.
	 */
	@Override
	public void onMoveEventPTZ(int direction, int speed) {

	}

	@Override
	public void onTouchPTZShowLevitationBtn() {

	}

	/**
	 * 实现监听器
	 */
	private class onClick implements View.OnTouchListener {

		/**
		 * The same listener class serves the buttons of both layouts, so each case lists the
		 * portrait id and the landscape id.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Both DOWN and MOVE fire the command, so the delegate gets repeated calls while the
			// finger moves on a button, close buttons included.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				switch (v.getId()) {
				case R.id.close_img:
				case R.id.hor_close_img:
					delegate.onClickClose();
					break;
				case R.id.close_hor_img:
				case R.id.hor_hor_close_img:
					delegate.onClickClosePtzChangeView();
					break;
				case R.id.zoomUp_img:
				case R.id.zoomUp_hor_img:
					// Each button sends its own fixed command code at normalFocusSpeed (2) and
					// swaps in its pressed image.
					delegate.onClickZoomUp(107, normalFocusSpeed);
					zoomUpImg.setImageResource(R.drawable.zoom_up_press);
					break;
				case R.id.zoomDown_img:
				case R.id.zoomDown_hor_img:
					delegate.onClickZoomDown(108, normalFocusSpeed);
					zoomDownImg.setImageResource(R.drawable.zoom_down_press);
					break;
				case R.id.focusUp_img:
				case R.id.focusUp_hor_img:
					delegate.onClickFocusUp(106, normalFocusSpeed);
					focusUpImg.setImageResource(R.drawable.focus_down_press);
					break;
				case R.id.focusDown_img:
				case R.id.focusDown_hor_img:
					delegate.onClickFocusDown(105, normalFocusSpeed);
					focusDownImg.setImageResource(R.drawable.focus_up_press);
					break;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// On UP or CANCEL all four button images are reset, whichever was touched. Then
				// code 0 is sent at speed 2.
				zoomUpImg.setImageResource(R.drawable.zoom_up);
				zoomDownImg.setImageResource(R.drawable.zoom_down);
				focusUpImg.setImageResource(R.drawable.focus_down);
				focusDownImg.setImageResource(R.drawable.focus_up);

				delegate.onMoveRockerEventPTZ(0, 2);
			}
			// Returning true consumes the event, so the later MOVE and UP events reach this
			// listener.
			return true;
		}
	}

	/**
	 * Each present button gets its own listener instance. The 3D area is not null-checked, so both
	 * layouts must contain it.
	 */
	private void addListener() {
		if (zoomUpImg != null)
			zoomUpImg.setOnTouchListener(new onClick());
		if (zoomDownImg != null)
			zoomDownImg.setOnTouchListener(new onClick());
		if (focusUpImg != null)
			focusUpImg.setOnTouchListener(new onClick());
		if (focusDownImg != null)
			focusDownImg.setOnTouchListener(new onClick());
		if (closeImg != null)
			closeImg.setOnTouchListener(new onClick());
		if (horCloseImg != null)
			horCloseImg.setOnTouchListener(new onClick());
		this.pointional3DLl.setOnClickListener(this);
	}

	/**
	 * Handles taps on the 3D area from either layout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_3d_positional:
		case R.id.ll_hor_3d_positional:
			if (!is3DPoint) {
				T.showShort(context, getResources().getString(R.string.device_not_support));
				return;
			}
			delegate.onClick3DPositional();
			break;

		default:
			break;
		}
	}

	/**
	 * Switches the 3D icon between pressed and normal images; positional3DImg must have been found
	 * in the layout.
	 */
	public void isOpen3DView(boolean isOpen) {
		if (isOpen) {
			positional3DImg
					.setImageResource(R.drawable.img_press_3d_positional);
		} else {
			positional3DImg
					.setImageResource(R.drawable.img_normal_3d_positional);
		}
	}

	public void set3DPointState(boolean is3DPoint) {
		this.is3DPoint = is3DPoint;
	}

	/**
	 * A true argument shows the control labels, and false hides them.
	 */
	public void hideControlText(boolean isShow) {
		if (isShow) {

			if (zoomUpTxt != null) {
				zoomUpTxt.setVisibility(View.VISIBLE);
			}
			if (zoomDownTxt != null) {
				zoomDownTxt.setVisibility(View.VISIBLE);
			}
			if (focusUpTxt != null) {
				focusUpTxt.setVisibility(View.VISIBLE);
			}
			if (zoomUpTxt != null) {
				zoomUpTxt.setVisibility(View.VISIBLE);
			}
			if (focusDownTxt != null) {
				focusDownTxt.setVisibility(View.VISIBLE);
			}
			if (zoomTxt != null) {
				zoomTxt.setVisibility(View.VISIBLE);
			}
			if (focusTxt != null) {
				focusTxt.setVisibility(View.VISIBLE);
			}

		} else {
			if (zoomUpTxt != null) {
				zoomUpTxt.setVisibility(View.GONE);
			}
			if (zoomDownTxt != null) {
				zoomDownTxt.setVisibility(View.GONE);
			}
			if (focusUpTxt != null) {
				focusUpTxt.setVisibility(View.GONE);
			}
			if (focusDownTxt != null) {
				focusDownTxt.setVisibility(View.GONE);
			}
			if (zoomTxt != null) {
				zoomTxt.setVisibility(View.GONE);
			}
			if (focusTxt != null) {
				focusTxt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Drops each button's image by setting a null bitmap; the joystick's bitmap is cleared
	 * separately by its own clearBitmap.
	 */
	public void clearImageView() {
		if (zoomUpImg != null)
			zoomUpImg.setImageBitmap(null);
		if (zoomDownImg != null)
			zoomDownImg.setImageBitmap(null);
		if (focusUpImg != null)
			focusUpImg.setImageBitmap(null);
		if (focusDownImg != null)
			focusDownImg.setImageBitmap(null);
		if (closeImg != null)
			closeImg.setImageBitmap(null);
		if (horCloseImg != null)
			horCloseImg.setImageBitmap(null);
	}
}
