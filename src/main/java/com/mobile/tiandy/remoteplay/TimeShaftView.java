/*
 * Draws a horizontal time ruler that is dragged to change a time and pinched to change its scale,
 * with that time fixed under an orange pointer at the centre. onTouchEvent turns drag distances
 * into time added to the shared calendar, and turns pinch spread into scaleUnit (pixels per hour).
 * Each onDraw rebuilds every tick and label from calendar and scaleUnit, shades the spans of the
 * HardPlayFile list given to refreshTimeShaft, and reports calendar to the delegate.
 * updatePlayTime moves the time from outside, except while a finger is down. setDelegate must be
 * called before the first draw.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.watersite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeShaftView extends View {
	private static final String TAG = "TimeShaft";
	/**
	 * Values of mode: DRAG while one finger pans, ZOOM while two fingers pinch, and 0 after a
	 * second finger lifts.
	 */
	public static final int ZOOM = 2; //双指放大
	public static final int DRAG = 1; //拖拽状态
	private static final int ITEM_MAX_HEIGHT = 10;
	private static final int ITEM_HALF_DIVIDER = 60;
	private static final int TEXT_SIZE = 12;
	private static final String TIME_LINE_COLOR= "#000000";
	private static final String MIDDLE_LINE_COLOR= "#ee9922";
	/**
	 * Largest scaleUnit in pixels per hour; drawing and pinching clamp to it, and to the literal
	 * 15 as the smallest value.
	 */
	private static final float MAX_SCALE_UNIT = 8640f;
	public static final int MOD_TYPE_HALF = 2;
	public static final int MOD_TYPE_ONE = 10;
	private int mValue = TEXT_SIZE;
	private int mLineDivider = ITEM_HALF_DIVIDER;
	private float lineTop;
	private float lineBottom;
	private Context context;
	private TextPaint dateAndTimePaint;
	private Paint middlePaint;
	private float mLastX;  // 上一次触摸的x坐标
	private int hour;
	private int minute;
	private int second;
	/**
	 * scaleUnit as it was when the current pinch began; a pinch multiplies it by the spread ratio.
	 * It is refreshed on pointer-up and by setScaleUnit.
	 */
	private float hourUtil = 120f;  //小时单位变量  
	private float density;//屏幕密度
	public int mode = 0; //模式
	private onTouchDownDelegate onDownDelegate;
	private Paint linePaint;
	private Paint bgColorPaint;
	private TextPaint textPaint;
	private float textWidth=0;
	/**
	 * Pixels per hour on the ruler; every conversion between time and x position goes through it.
	 */
	private float scaleUnit; //代表刻度单位
	private VelocityTracker velocityTracker;
	private float mWidth ;
    private float mHeight;
    private TimeShaftViewDelegate mListener;

    int gap = 12;
    int indexWidth = 4;
    int indexTitleWidth = 24;
    int indexTitleHight = 10;
    String dateStr;
    String timeStr;
    int shadow = 6;
    private Calendar calendar;
    /**
     * True from finger-down until finger-up, and updatePlayTime ignores outside times while it is
     * set.
     */
    private boolean isChangeFromInSide;
    private List<HardPlayFile> data;
    
    public interface onTouchDownDelegate {
    	public void onTouchDown();
    	public void onTouchUp();
    	public void onTouchCancel();
    }
    
	public TimeShaftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = getContext().getResources().getDisplayMetrics().density;
		 linePaint = new Paint();
	        linePaint .setStrokeWidth(2);
	        linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));
	        bgColorPaint = new Paint();
	        bgColorPaint .setStrokeWidth(2);
	        bgColorPaint.setColor(getResources().getColor(R.color.timeshaft));
	        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	        textPaint.setTextSize(TEXT_SIZE * density);
	        textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));
	        dateAndTimePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	        dateAndTimePaint.setTextSize(TEXT_SIZE * 1.5f * density);
	        dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
	        middlePaint = new Paint();
	        // Starts at 60 dp per hour; with density 2 that is 120 px per hour.
	        scaleUnit = mLineDivider * density;
	        calendar = Calendar.getInstance();
	        initDateAndTime(calendar); 
	        leftCalendar = Calendar.getInstance();
	        rightCalendar = Calendar.getInstance();
	}
    public void setOnDownDelegate(onTouchDownDelegate delegate) {
    	this.onDownDelegate = delegate;
    }
    
    public void setTextPaintColor(int color){
    	textPaint.setColor(color);
    }
    
    public void setLinePaintColor(int color){
    	linePaint.setColor(color);
    }
	/**
	 * Keeps the caller's Calendar object itself, not a copy, so later drags and draws change that
	 * same object. It also caches its hour, minute and second, and hour seeds mValue.
	 */
	private void initDateAndTime(Calendar calendar){
		this.calendar = calendar;
    	hour = calendar.get(Calendar.HOUR_OF_DAY);
    	minute = calendar.get(Calendar.MINUTE);
    	second = calendar.get(Calendar.SECOND);
    	mValue = hour;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		 // Every drawing method reads these; they stay 0 until the first layout.
		 mWidth = getWidth();
	     mHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}
	@Override  
	public void onDraw(Canvas canvas) {  
	    super.onDraw(canvas);
	    drawScaleLine(canvas);
	    drawMiddleLine(canvas);
	    drawBottomLine(canvas);
	}  
	   
	private Calendar leftCalendar ; 
	private Calendar rightCalendar ; 
	private void drawScaleLine(Canvas canvas) {
		boolean isNeedDrawableLeft = true;
		boolean isNeedDrawableRight = true;
		canvas.save(); 
		// Ticks rest on the baseline 15 px above the bottom, the same line drawBottomLine draws.
		lineBottom = mHeight - 15; 
		lineTop = lineBottom - 10*density;
		// The shaded spans are drawn first so the ticks and labels paint over them.
		if(data!=null && data.size()>0)
			calulateDrawPosition(canvas);
		// Writes the cached fields back before reporting. mListener is called without a null
		// check, so setDelegate must come before the first draw.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
    	calendar.set(Calendar.MINUTE, minute);
    	calendar.set(Calendar.SECOND, second);
		mListener.onMoveTimeShaftChange(calendar);
        // Each i steps one hour outward, to hour+i on the right and hour-i on the left. The loop
        // has no bound and ends only at the break below, once both sides have gone off screen.
        for (int i = 0; ; i++) {
		    int intervalTime =1;
		    int dividerCount = 1;
		    // Chooses the subdivision for the scale and clamps it. Below 80 px/h only every 12th
		    // hour is labelled, with ticks every 2 hours. From 80 to 200 it uses 10-minute ticks,
		    // up to 1024 it uses 5-minute ticks, and above that it uses minute ticks.
		    if(scaleUnit < 80  && scaleUnit > 15){
		    	dividerCount = 6;
		    	intervalTime =12;
		    }else if(scaleUnit >= MAX_SCALE_UNIT){
		    	scaleUnit = MAX_SCALE_UNIT;
		    	dividerCount = 60;
		    }else if(scaleUnit <= 15){
		    	scaleUnit = 15;
		    	dividerCount = 6;
		    	intervalTime =12;
		    }else if(scaleUnit > 200 && scaleUnit <= 1024){
		    	dividerCount = 12;
		    }else if(scaleUnit > 1024 && scaleUnit <= MAX_SCALE_UNIT ){
		    	dividerCount = 60;
		    }else{
		    	dividerCount = 6;
		    }
		    mValue = hour;
			// mMove is how far the centre time lies past its hour mark. At 12:30:00 and 120 px/h,
			// that is 1800 s × 120 / 3600 = 60, so the 12:00 tick sits 60 px left of centre.
			float secondsInHour = (float)(calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND));
			mMove = (secondsInHour *scaleUnit )/3600f;
            float rightPos = mWidth / 2 - mMove + (i * scaleUnit ) ;
            float leftPos = mWidth / 2 - mMove - (i * scaleUnit ) ;
            // With intervalTime 1 every hour passes. With 12, only iterations where hour+i is a
            // multiple of 12 pass, and this single test gates both sides.
            if((mValue + i) % intervalTime == 0 ){//0，0.5，1，1.5,2  i角标
                float  newRightPos = rightPos ;
                // The sub-ticks split the interval that starts at this hour tick and runs
                // rightward into dividerCount parts.
                for (int j = 1; j < dividerCount; j++) {
                	newRightPos = rightPos + ((float) j / dividerCount) * scaleUnit * intervalTime;
                	// With 60 parts each j is a minute, and every fifth gets a tall tick labelled
                	// with its hour and minute.
                	if(scaleUnit >1024 && scaleUnit <= MAX_SCALE_UNIT && j % 5 == 0){
                    	canvas.drawLine(newRightPos, lineTop - (float)25, newRightPos, lineBottom , linePaint);
	                    textWidth = Layout.getDesiredWidth(int2Str(mValue + i,j), textPaint) ;
	                    canvas.drawText(int2Str(mValue + i,j), newRightPos - textWidth / 2, lineTop - (float)30, textPaint);
	                }else if(scaleUnit > 200 && scaleUnit <= 1024  && j==6){
                		canvas.drawLine(newRightPos, lineTop - (float)25, newRightPos, lineBottom , linePaint);
	                    textWidth = Layout.getDesiredWidth(int2Str(mValue + i,30), textPaint) ;
	                    canvas.drawText(int2Str(mValue + i,30), newRightPos - textWidth / 2, lineTop - (float)30, textPaint);
	                }else{
                    	canvas.drawLine(newRightPos, lineTop -(float)10, newRightPos, lineBottom , linePaint);
                		// At 4096 px/h or more, about 68 px per minute, each short minute tick
                		// also shows its bare two-digit minute.
                		if(scaleUnit >= 4096){
		                    textWidth = Layout.getDesiredWidth(int2Str(null,j), textPaint) ;
		                    canvas.drawText(int2Str(null,j), newRightPos - textWidth / 2, lineTop - (float)20, textPaint);
                		}
                	}
                }  
                // Once an hour tick lies past the right edge the flag stays false, so no later
                // right-hand hour labels are drawn. The test runs only on iterations that pass the
                // gate above.
                if(isNeedDrawableRight && rightPos + getPaddingRight() < mWidth){//超过一屏以内的不画
                	canvas.drawLine(rightPos, lineTop - (float)25, rightPos, lineBottom, linePaint);
                    textWidth = Layout.getDesiredWidth(int2Str(mValue + i,0), textPaint) ;
                    canvas.drawText(int2Str(mValue + i,0), rightPos - textWidth / 2, lineTop - (float)30, textPaint);
                }else{
                	isNeedDrawableRight = false;
                }
                
                if(i>0){//i为0的刻度已在右侧绘制
	                float newLeftPosition =leftPos;
	                int hourOffset =0 ;
	                // The gate tests hour+i, so hour-i is not itself a multiple of 12. Shifting by
	                // (2i mod 12) hours lands on one. For example, at hour 5 with i = 7,
	                // hourOffset is 2 and the label is 5-7+2 = 0, drawn two hour widths right of
	                // leftPos, where 00:00 lies.
	                if((scaleUnit < 80)){//刻度太小，加快i的速度
		                    hourOffset = (i*2) % 12;
		                    newLeftPosition = newLeftPosition + hourOffset * scaleUnit;
	                }
	                for (int j = 1; j < dividerCount; j++) {
	
	                	float newLeftPos = newLeftPosition + ((float) j / dividerCount) * scaleUnit * intervalTime;
	                	if(scaleUnit >1024&& scaleUnit <= MAX_SCALE_UNIT  && j % 5 == 0){
		                	canvas.drawLine(newLeftPos, lineTop - (float)25, newLeftPos, lineBottom , linePaint);
		                    textWidth = Layout.getDesiredWidth(int2Str(mValue - i,j), textPaint) ;
		                    canvas.drawText(int2Str(mValue - i,j), newLeftPos - textWidth / 2, lineTop - (float)30, textPaint);
		                }else if(scaleUnit > 200 && scaleUnit <= 1024  && j==6){
	                		canvas.drawLine(newLeftPos, lineTop - (float)25, newLeftPos, lineBottom , linePaint);
		                    textWidth = Layout.getDesiredWidth(int2Str(mValue - i,30), textPaint) ;
		                    canvas.drawText(int2Str(mValue - i,30), newLeftPos - textWidth / 2, lineTop - (float)30, textPaint);
		                }else{
	                    	canvas.drawLine(newLeftPos, lineTop -(float)10, newLeftPos, lineBottom , linePaint);
	                    	if(scaleUnit >= 4096){
			                    textWidth = Layout.getDesiredWidth(int2Str(null,j), textPaint) ;
			                    canvas.drawText(int2Str(null,j), newLeftPos - textWidth / 2, lineTop - (float)20, textPaint);
	                    	}
	                	}
	                }
	                
					// The left side stops once its hour tick is more than four hour widths beyond
					// the left padding.
					if(isNeedDrawableLeft && newLeftPosition > getPaddingLeft() - 4* scaleUnit){//超过一屏以外的则不画
						canvas.drawLine(newLeftPosition , lineTop - (float)25, newLeftPosition, lineBottom , linePaint);
	                    textWidth = Layout.getDesiredWidth(int2Str(mValue - i + hourOffset ,0), textPaint) ;
	                    canvas.drawText(int2Str(mValue - i + hourOffset ,0), newLeftPosition - textWidth / 2,  lineTop - (float)30, textPaint);
	                }else{
	                	isNeedDrawableLeft = false;
	                }
				}
                
				// This is the only exit from the unbounded loop.
				if(!isNeedDrawableLeft && !isNeedDrawableRight){//左右的刻度都画完，则退出
			        break;
				}
            }
        }
        canvas.restore();
	}
	private void changeMoveAndValue() {
		// Converts the pixel delta into milliseconds. At 120 px/h a 30 px drag gives 0.25 h, so 15
		// minutes are added.
		long changeTime = (long) (fMove / scaleUnit * 3600 * 1000);
		long ct = calendar.getTimeInMillis();
		ct = ct + changeTime;
		calendar.setTimeInMillis(ct);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
    	minute = calendar.get(Calendar.MINUTE);
    	second = calendar.get(Calendar.SECOND);
		postInvalidate();
	}
	private void calulateDrawPosition(Canvas canvas){
		// Half the view width in milliseconds gives the time shown at each edge. At 1080 px and
		// 120 px/h that is 4.5 h either side of the centre.
		long millis = (long) ((mWidth/2 / scaleUnit) * 3600 * 1000);//计算时间轴宽度时间差，左右各占有屏幕宽度一半
		long ct = calendar.getTimeInMillis();
		leftCalendar.setTimeInMillis(ct-millis);//屏幕最左边游标的时间
		rightCalendar.setTimeInMillis(ct+millis);//屏幕最右边游标的时间
		if(data ==null || data.size() ==0){
			Log.e(TAG, "data == nul");
		}else{
			Calendar st = null,et = null;
			for (int i = 0; i < data.size() ; i++) {
				HardPlayFile obj = data.get(i);
				st = calendarFromString(obj.m_strStartDate +" "+ obj.m_strStartTime);
				et = calendarFromString(obj.m_strStopDate +" "+ obj.m_strStopTime);
				// A span that starts inside the window is drawn from its start. A span that
				// started before the left edge and ends after it is drawn from the left edge.
				// Right ends past the screen are left to canvas clipping.
				if(leftCalendar.before(st) && rightCalendar.after(st)){//录像开始时间在左边时间之后，右边时间之前
					drawBgColor(canvas, st, et, i);
				}else if( leftCalendar.after(st)  && leftCalendar.before(et)){//录像开始时间在左边时间之前，结束时间在左边时间之后
					drawBgColor(canvas, leftCalendar, et, i);
				}
			}
		}
	}
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss". On a parse failure it prints the stack trace and returns the
	 * current time.
	 */
	public Calendar calendarFromString(String strDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar result = Calendar.getInstance();
		if (date != null)
			result.setTime(date);
		return result;
	}

	/**
	 * Formats with the same pattern that calendarFromString parses.
	 */
	public String stringFromCalendar(Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = cal.getTime();
		return sdf.format(date);
	}
	private void drawBgColor(Canvas canvas, Calendar st, Calendar et, int i) {				
		drawBgColorRect(getPositionByTime(st), 0, getPositionByTime(et), mHeight, canvas);
	
	}
	private void drawBgColorRect(float left, float top, float right, float bottom, Canvas canvas) {	
		canvas.drawRect(left, top, right, bottom, bgColorPaint);
	}
	
	/**
	 * Both branches compute centre minus the hours before the centre time times scaleUnit, so
	 * later times go right. At 1080 px and 120 px/h, a time 30 minutes earlier maps to 540 - 60 =
	 * 480.
	 */
	private float getPositionByTime(Calendar et) {
		long millis = calendar.getTimeInMillis() - et.getTimeInMillis();
		if(millis >=0){
			return (float) (mWidth/2 - ((millis*1.0) / 3600 / 1000) * scaleUnit);//录像结束位置往左边移动
		}else{
			return (float) (mWidth/2 - ((millis*1.0) / 3600 / 1000) * scaleUnit);	//录像开始位置往右边移动
		}
	}
	
    /**
     * Draws a 20 px filled triangle on the bottom centre and a line from mid-height down to it.
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        middlePaint.setStrokeWidth(indexWidth );
        Path indexPath = new Path();
        indexPath.moveTo(mWidth / 2 , mHeight - 20);
        indexPath.lineTo(mWidth / 2 - 10, mHeight);
        indexPath.lineTo(mWidth / 2 + 10, mHeight);
        indexPath.close();
        middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        canvas.drawPath(indexPath, middlePaint);
        canvas.drawLine(mWidth / 2 , mHeight/2, mWidth / 2 , mHeight, middlePaint);
        canvas.restore();
    }
 
    private void drawBottomLine(Canvas canvas) {
        canvas.save();
        canvas.drawLine(0, mHeight-15, mWidth, mHeight-15, linePaint);
        canvas.restore();
    }
    private float mMove; //倍移量  
     private float fMove;
    private float indexFloat = 1;
	private float fEndScale = 0;
	private float fScale = 0;
	private boolean isMove = false;
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
    	// Stops a scrolling parent from taking the drag or pinch.
    	this.getParent().requestDisallowInterceptTouchEvent(true);
    	// While setIsOpen(true) is in effect, every touch is consumed and ignored.
    	if(isMove){
    		return true;
    	}
        int action = event.getAction();  
        int xPos = (int) event.getX();  
        if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
        	
        // Masking off the pointer index lets the second finger's down and up be recognised.
        switch (action & MotionEvent.ACTION_MASK) {  
        case MotionEvent.ACTION_DOWN:
        	if(onDownDelegate != null) {
        		onDownDelegate.onTouchDown();
        	}
            mLastX = xPos;  
            isChangeFromInSide = true;
    		this.mode = DRAG;  
            break;
        case MotionEvent.ACTION_POINTER_DOWN:  // 多指按下
            // The starting spread of the pinch, taken as an absolute x distance between the first
            // two pointers.
            fScale = event.getX(0) - event.getX(1);  
            if (fScale < 0) {//取两指间距的绝对值
                fScale = -fScale;  
            }  
        	this.mode = ZOOM;  
            break;  
        case MotionEvent.ACTION_MOVE:  // 手指移动
        	if(this.mode ==  DRAG){
        		// A finger moving left gives a positive delta, which advances the time.
        		fMove = mLastX - xPos;  
            	mMove = mMove + (mLastX - xPos);  
                changeMoveAndValue();
                invalidate();
        	}else if(mode == ZOOM){//缩放
        		fEndScale = event.getX(0) - event.getX(1);  
        		if (fEndScale < 0) {  
        			fEndScale = -fEndScale;  
        		}  
        		// Spread ratio times the scale at the start of the pinch. For example, a spread
        		// going from 200 to 400 px with hourUtil 120 gives 240 px/h.
        		indexFloat = fEndScale / fScale;  
        		// At a limit a pinch further past it is held. The ratio is set to 1 and the base
        		// to the limit, so the result stays at the limit.
        		if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {
        			indexFloat = 1;
        			scaleUnit =  MAX_SCALE_UNIT;
        			hourUtil = MAX_SCALE_UNIT;
        		} else if (scaleUnit <= 15 && indexFloat <= 1) {
        			indexFloat = 1;
        			scaleUnit = 15;
        			hourUtil = 15;
        		}  
        		scaleUnit = indexFloat * hourUtil;
        		invalidate();
        	}else{
        		// A move in neither mode fixes the current scale as the base for the next pinch.
        		this.mode = 0;
        		hourUtil = scaleUnit;
        	}
            break;
       
        case MotionEvent.ACTION_UP:  // 松开
        	if(onDownDelegate != null)
        		onDownDelegate.onTouchUp();
        	isChangeFromInSide = false;
        	L.i("ACTION_UP mode="+mode+" mListener="+mListener);
        	// Only a drag end is reported. After a pinch, pointer-up has already set mode to 0, so
        	// nothing is reported.
        	if(mode == DRAG)
        		mListener.onMoveTimeShaftChangeUp(calendar);
            break;  
        case MotionEvent.ACTION_POINTER_UP:  
        	this.mode = 0;
        	// Saves the scale the pinch reached so the next pinch continues from it.
        	hourUtil = scaleUnit; // 缩放后的每个大刻度距离
            break;  
        case MotionEvent.ACTION_CANCEL:   
        	if(onDownDelegate != null)
        		onDownDelegate.onTouchCancel();
        	countMoveEnd();
        	// Returns before the update below, so mLastX keeps the 0 set by countMoveEnd.
        	return false;
        }  
        // Each move delta is measured from the previous event, not from the finger-down point.
        mLastX = xPos;  
        return true;  
    }  
    private void countMoveEnd() {

        mLastX = 0;

        notifyTimeChange();
        postInvalidate();
    }
    
    private void notifyTimeChange() {
        if (mListener != null) {
            Long.toString(calendar.getTimeInMillis());
        }
    }
    
    /**
     * Wraps hour into 0–23 and minute into 0–59, then zero-pads to "HH:mm". A null hour returns
     * only the minute. For example (-1, 0) gives "23:00", (25, 30) gives "01:30", and (null, 65)
     * gives "05".
     */
    private String int2Str(Integer hour, int minute) {
    	if(hour == null){
    		if(minute>=0){
    			minute %= 60;
        	}else{
        		minute =(minute % 60) + 60;
        	}
    		if(minute == 60){
    			minute =0;
    		}
    		String minStr = String.valueOf(minute);
    		if(minStr.length() == 1){
    			minStr = "0" + minStr;
    			return minStr;
    		}else{
    			return String.valueOf(minute);
    		}
    	}
    	if(hour>=0){
    		hour = hour % 24;
    	}else{
    		hour =(hour % 24) + 24;
    	}
    	if(hour == 24){
    		hour = 0;
    	}

    	if(minute>=0){
			minute %= 60;
    	}else{
    		minute =(minute % 60) + 60;
    	}
		if(minute == 60){
			minute =0;
		}
		
		String minStr = String.valueOf(minute);
		String hourStr = String.valueOf(hour);
		if(hourStr.length() == 1 && minStr.length() == 1){
			return "0" + hourStr + ":" + "0" +  minute;
		}else if(hourStr.length() == 2 && minStr.length() == 1){
			return  hourStr + ":" + "0" +  minute;
		}else if(hourStr.length() == 1 && minStr.length() == 2){
			return "0" + hourStr + ":" + minute;
		}else if(hourStr.length() == 2 && minStr.length() == 2){
			return hourStr + ":" + minute;
		}
        return "";
    }
    public interface TimeShaftViewDelegate {
        public void onMoveTimeShaftChange(Calendar c);
        public void onMoveTimeShaftChangeUp(Calendar c);
    }

    public void setDelegate(TimeShaftViewDelegate listener) {
        mListener = listener;
    }

    /**
     * A non-null c replaces the shown time and becomes the Calendar object the view changes. The
     * list is kept by reference and read on every draw.
     */
    public void refreshTimeShaft(List<HardPlayFile> hardPlayFiles,Calendar c){
    	if(c!=null)
    		initDateAndTime(c);
        data = hardPlayFiles;
        invalidate();
    }
    
    /**
     * With no data, drawScaleLine skips all shading.
     */
    public void resetTimeShaft(){
    	data = null;
    	invalidate();
    }
    
    public void updatePlayTime(Calendar c){
    	// An outside time is ignored while a finger is down, so playback updates do not fight an
    	// ongoing drag.
    	if(!isChangeFromInSide){
    		initDateAndTime(c);
    		invalidate();
    	}
    }
    
    public void setScaleUnit(int scale){
        // Sets both values so the next pinch starts from this scale. Any clamping happens only on
        // the next draw.
        hourUtil = scaleUnit = scale;               
        invalidate(); 
    }
    
    public void setIsOpen(boolean isMove){
    	this.isMove = isMove;
    }
    
    /**
     * Returns the live Calendar object, which later drags keep changing.
     */
    public Calendar getCurTimeShaftTime(){
    	return calendar;
    }
	
}
