/*
 * Hosts title, time-shaft and bottom views supplied by a HorRemotePlayCtrlFrameAdapter, plus side
 * panels and a date-pick box, and hides them after a delay. setVisibilityInSide shows or hides all
 * of the inner panels together and reports the change to an OnVisibilityStatusChangeListener.
 * getVisibilityInSide reads the bottom panel as the state of the whole group. A java.util.Timer
 * runs LocalTimerTask after DELAY_TIME, and that task only posts WHAT_HIDE_VIEW to LocalHandler,
 * so the hide runs on the thread that built the frame. Touch down on the time shaft stops the
 * countdown, touch up or cancel restarts it, and isLocked stops the toggle and the date-pick box
 * from showing the panels.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.tiandy.watersite.R;

import java.util.Timer;
import java.util.TimerTask;

public class HorRemotePlayCtrlFrame extends RelativeLayout implements View.OnTouchListener, TimeShaftView.onTouchDownDelegate {
    private Context context;
    private LayoutInflater layoutInflater;
    private View view;
    private RelativeLayout horRemotePlayTitleRl;
    private RelativeLayout horRemotePlayLeftRl;
    private RelativeLayout horRemotePlayRightRl;
    private LinearLayout horRemotePlayTimeShaftRl;
    private RelativeLayout horRemotePlayDatePickBoxRl;
    private RelativeLayout horRemotePlayBottomRl;
    private ImageView horRemotePlayLeftImg;
    private ImageView horRemotePlayRightImg;
    private RelativeLayout horRemotePlayTimeShaftLeftRl;
    private RelativeLayout horRemotePlayTimeShaftRightRl;
    
    private HorRemotePlayCtrlFrameAdapter adapter;
    private OnVisibilityStatusChangeListener onVisibilityStatusChangeListener;

    private Timer timer;
    private LocalTimerTask task;
    private LocalHandler localHandler;
    
    /**
     * Set only by resetTimeShaftRightView, which also registers this frame as its down/up
     * delegate.
     */
    TimeShaftView timeShaftView;
    
    private boolean isLocked = false;
    private final int WHAT_HIDE_VIEW = 1;
    /**
     * The value is in milliseconds for Timer.schedule, so the panels hide 10 s after the countdown
     * starts.
     */
    private final int DELAY_TIME = 10000;

    public interface OnVisibilityStatusChangeListener {
        public void onContentShow();
        public void onContentHide();
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves all view
     * changes to LocalHandler.
     */
    private class LocalTimerTask extends TimerTask {

        @Override
        public void run() {
            localHandler.sendEmptyMessage(WHAT_HIDE_VIEW);
        }
    }

    /**
     * The Handler is created in the constructor without a Looper argument, so it is bound to the
     * constructing thread's Looper.
     */
    private class LocalHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == WHAT_HIDE_VIEW) {
                // After hiding, the Timer is cancelled and dropped. Each Timer here schedules a
                // single task, so this only stops its thread, and the next show creates a fresh
                // Timer.
                setVisibilityInSide(View.GONE);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    task = null;
                }
            }
        }
    }

    public void setOnVisibilityStatusChangeListener(OnVisibilityStatusChangeListener onVisibilityStatusChangeListener) {
        this.onVisibilityStatusChangeListener = onVisibilityStatusChangeListener;
    }

    public void setAdapter(HorRemotePlayCtrlFrameAdapter adapter) {
        this.adapter = adapter;
        // addView appends, so each call to setAdapter adds a further copy of each adapter view.
        horRemotePlayTitleRl.addView(this.adapter.getTitleView());
        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // passing through to views behind it.
        horRemotePlayTitleRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        horRemotePlayTimeShaftRl.addView(this.adapter.getTimeShaftView());
        
        horRemotePlayBottomRl.addView(this.adapter.getBottomView());
        horRemotePlayBottomRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public HorRemotePlayCtrlFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        addListener();
        
        // Created after the views are set up. No timer is started in the constructor, so no
        // LocalTimerTask can run before this field is assigned.
        localHandler = new LocalHandler();
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this.context);
        // Inflating with this as the root and attaching returns this frame itself. The later
        // view.setOnTouchListener therefore sets the listener on the frame.
        view = layoutInflater.inflate(R.layout.widget_hor_remoteplay_frame, this);

        horRemotePlayTitleRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_title);

        horRemotePlayLeftRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_left);
        horRemotePlayLeftImg = (ImageView) view.findViewById(R.id.img_widget_hor_play_frame_left);

        horRemotePlayRightRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_right);
        horRemotePlayRightImg = (ImageView) view.findViewById(R.id.img_widget_hor_play_frame_right);

        horRemotePlayTimeShaftRl = (LinearLayout) view.findViewById(R.id.layout_widget_hor_play_frame_bottom1);
        
        horRemotePlayTimeShaftLeftRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_left);
        horRemotePlayTimeShaftRightRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_right);
        
        horRemotePlayDatePickBoxRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_left_center_box);
        
        horRemotePlayBottomRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_bottom2);

        // Only the outer frame is hidden here. The methods below change the inner panels only, so
        // making the frame itself visible is up to its owner.
        setVisibility(View.GONE);
    }

    private void addListener() {
        view.setOnTouchListener(this);
        
        horRemotePlayDatePickBoxRl.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false on every path, so child views in the box still receive the touch.
				if(isLocked){
					return false;
				}
				
				if(getVisibilityInSide() == View.VISIBLE){
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						setVisibilityInSide(View.VISIBLE);
						// The countdown is restarted only when a timer already exists. If
						// onTouchDown has cleared it, a press here starts nothing.
						if (timer != null) {
							timer.cancel();
							timer = null;

							timer = new Timer();
							task = new LocalTimerTask();
							timer.schedule(task, DELAY_TIME);
						}
					}
				}
				
				return false;
			}
		});
    }

    /**
     * Starts a new Timer without touching any Timer already in the field, so it expects no
     * countdown to be running when called.
     */
    public void onUse() {
        timer = new Timer();
        task = new LocalTimerTask();
        timer.schedule(task, DELAY_TIME);
        setVisibilityInSide(View.VISIBLE);
    }

    public void setVisibilityInSide(int visibility) {
        horRemotePlayTitleRl.setVisibility(visibility);
        horRemotePlayLeftRl.setVisibility(visibility);
        horRemotePlayRightRl.setVisibility(visibility);
        horRemotePlayTimeShaftRl.setVisibility(visibility);
        horRemotePlayBottomRl.setVisibility(visibility);
        horRemotePlayDatePickBoxRl.setVisibility(visibility);

        // The listener is notified on every call, even when visibility does not change. Any value
        // other than GONE, including INVISIBLE, is reported as onContentShow.
        if (onVisibilityStatusChangeListener != null) {
            if (visibility == View.GONE) {
                onVisibilityStatusChangeListener.onContentHide();
            } else {
                onVisibilityStatusChangeListener.onContentShow();
            }
        }
    }

    public int getVisibilityInSide() {
        return horRemotePlayBottomRl.getVisibility();
    }

    /**
     * Returns false so the frame never consumes touches itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public ImageView getLeftSuspendView() {
        return horRemotePlayLeftImg;
    }

    public ImageView getRightSuspendView() {
        return horRemotePlayRightImg;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * The panels are hidden, but a running Timer is not cancelled. If it fires later, it hides
     * them again and calls onContentHide a second time.
     */
    public void setFrameLockOnHide() {
        isLocked = true;

        setVisibilityInSide(View.GONE);
    }

    /**
     * Unlocking does not show the panels again. They stay hidden until the next toggle or
     * time-shaft touch.
     */
    public void setFrameUnlock() {
        isLocked = false;
    }

	public void resetTimeShaftLeftView(View view) {
		horRemotePlayTimeShaftLeftRl.addView(view);
	}
	public void clearTimeShaftLeftView() {
		horRemotePlayTimeShaftLeftRl.removeAllViews();
	}
	
	/**
	 * The view must be a TimeShaftView. The cast happens after addView, so a wrong type throws
	 * ClassCastException with the view already added. Earlier views are not removed, so
	 * clearTimeShaftRightView should be called first.
	 */
	public void resetTimeShaftRightView(View view) {
		horRemotePlayTimeShaftRightRl.addView(view);
		timeShaftView = (TimeShaftView) view;
		timeShaftView.setOnDownDelegate(this);
	}
	public void clearTimeShaftRightView() {
		horRemotePlayTimeShaftRightRl.removeAllViews();
	}
	public void resetDatePickLeftView(View view) {
		horRemotePlayDatePickBoxRl.addView(view);
	}
	public void clearDatePickLeftView() {
		horRemotePlayDatePickBoxRl.removeAllViews();
	}
	
	@Override
	public void onTouchDown() {
		// The countdown stops while the time shaft is being touched, so the panels cannot hide
		// mid-gesture. They stay visible until onTouchUp or onTouchCancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	@Override
	public void onTouchUp() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}

		// isLocked is not checked here, so releasing the time shaft shows the panels even while
		// the frame is locked, and it restarts the full 10 s countdown.
		setVisibilityInSide(View.VISIBLE);

		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);		
	}

	@Override
	public void onTouchCancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}

		setVisibilityInSide(View.VISIBLE);

		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);		
	}

	public void onClickChangeLevitationView() {
		if (isLocked) {
			return;
		}
		// INVISIBLE counts as hidden, so the toggle shows the panels and starts the countdown.
		// When they are VISIBLE, it hides them and stops the timer.
		if (this.getVisibilityInSide() == View.GONE
				|| this.getVisibilityInSide() == View.INVISIBLE) {
			this.setVisibilityInSide(View.VISIBLE);

			timer = new Timer();
			task = new LocalTimerTask();
			timer.schedule(task, DELAY_TIME);
		} else {
			this.setVisibilityInSide(View.GONE);
			if (timer != null) {
				timer.cancel();
				timer = null;
				task = null;
			}
		}
	}
}
