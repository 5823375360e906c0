/*
 * Shows the details of one alarm and hands its two taps back to the owner. It inflates the alarm
 * detail layout, binds the widgets in initViews, fills the text fields from an Alarm in initData,
 * and sends clicks on the back image and the playback row to a delegate. initData writes to fields
 * that only initViews assigns, so initViews must run first.
 */
package com.mobile.tiandy.alarm;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.watersite.R;

public class MfrmAlarmDetailView extends BaseView {
	private ImageView backImg;
 	private TextView titleTxt;

 	
 	private TextView txtAlarmType;
 	private TextView txtAlarmTime;
 	private TextView txtAlarmDescription;
 	private TextView txtArea,txtRiver,txtSiteName;
 	private RelativeLayout rlPlayBack;
 	
 	/**
 	 * Public so that code outside this view can reach the progress bar. It is assigned only in
 	 * initViews.
 	 */
 	public CircleProgressBarView circleProgressBarView;
	public MfrmAlarmDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view  = LayoutInflater.from(context).inflate(R.layout.activity_alarm_detail_view,this);
	}

	@Override
	public void initData(Object... objs) {
		// The first argument must be an Alarm: any other type throws ClassCastException, and an
		// empty array throws ArrayIndexOutOfBoundsException. A null alarm returns early and leaves
		// every field showing what it showed before.
		Alarm alarm = (Alarm) objs[0];
		if(alarm == null){
			return;
		}
		
		// Each of the six fields follows the same rule: a null or empty string shows the no_data
		// string resource, so no label is left blank. For example, an alarm with a null
		// description still shows no_data in txtAlarmDescription.
		if(alarm.getAlarmCaption() != null && !alarm.getAlarmCaption().equals("")){
			txtAlarmType.setText(alarm.getAlarmCaption());
		}else{
			txtAlarmType.setText(R.string.no_data);
		}
		
		if(alarm.getAlarmTime() != null && !alarm.getAlarmTime().equals("")){
			txtAlarmTime.setText(alarm.getAlarmTime());
		}else{
			txtAlarmTime.setText(R.string.no_data);
		}
		
		if(alarm.getObjCaption() != null && !alarm.getObjCaption().equals("")){
			txtSiteName.setText(alarm.getObjCaption());
		}else{
			txtSiteName.setText(R.string.no_data);
		}
		
		if(alarm.getAreaCaption() != null && !alarm.getAreaCaption().equals("")){
			txtArea.setText(alarm.getAreaCaption());
		}else{
			txtArea.setText(R.string.no_data);
		}
		
		if(alarm.getRiverCaption() != null && !alarm.getRiverCaption().equals("")){
			txtRiver.setText(alarm.getRiverCaption());
		}else{
			txtRiver.setText(R.string.no_data);
		}
		
		if(alarm.getDescription() != null && !alarm.getDescription().equals("")){
			txtAlarmDescription.setText(alarm.getDescription());
		}else{
			txtAlarmDescription.setText(R.string.no_data);
		}
	}

	@Override
	protected void initViews() {
	 	backImg = (ImageView) findViewById(R.id.img_go_back);
	 	titleTxt = (TextView) findViewById(R.id.txt_title);
		titleTxt.setText(R.string.alarm_detail);
		
		txtAlarmType = (TextView) findViewById(R.id.txt_alarm_type);
		txtAlarmTime = (TextView) findViewById(R.id.txt_alarm_time);
		txtAlarmDescription = (TextView) findViewById(R.id.txt_alarm_description);
		txtArea = (TextView) findViewById(R.id.txt_alarm_area);
		txtRiver = (TextView) findViewById(R.id.txt_alarm_river);
		txtSiteName = (TextView) findViewById(R.id.txt_alarm_sitename);
		rlPlayBack = (RelativeLayout) findViewById(R.id.rl_play_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.alarm_detail_progressbar); 
		// Lets a long description scroll inside its own TextView.
		txtAlarmDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void addListener() {
		// Both listeners are this view, and onClickListener routes each click by view id.
		backImg.setOnClickListener(this);
		rlPlayBack.setOnClickListener(this);
		
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_go_back:
			((MfrmAlarmDetailViewDelegate)delegate).onClickBack();
			break;
		case R.id.rl_play_back:
			((MfrmAlarmDetailViewDelegate)delegate).onClickAlarmPlay();
			break;
		default:
			break;
		}
	}
	

	/**
	 * Callbacks the owner implements to react to the back tap and the playback tap.
	 */
	public interface MfrmAlarmDetailViewDelegate {
		public void onClickBack();
		public void onClickAlarmPlay();
	}
	

}
