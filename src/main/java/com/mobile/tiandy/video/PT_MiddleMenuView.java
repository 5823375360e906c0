/*
 * Bottom menu bar inflated into this LinearLayout, holding three image buttons. The constructor
 * inflates the layout and then attaches this view as the buttons' click listener. onClick forwards
 * each click to the matching PTMiddleMenuDelegate method. setDissconnection and
 * setDissconnectionImg let the owner change the disconnect label and icon.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.tiandy.watersite.R;

import java.util.List;

/** 
 * @Title: PT_MiddleMenuView.java 
 * @Description: view视图切换栏目
 */
public class PT_MiddleMenuView extends LinearLayout implements View.OnClickListener {

	public interface PTMiddleMenuDelegate {
		void OnClickDisconnection();
		void onClickReleaseAlarm();
		void onClickTalk();
		
	}

	private Context context;
	private List<FavouriteGroup> list;
	private TextView disConnectionTxt ;
	private ImageView disconnectionAllImgBTn;
	private ImageView talkImgBtn;
	private ImageView releaseAlarmImgBtn;
	protected PTMiddleMenuDelegate delegate;
	protected View view;
	private boolean isTalkState=true;
	private VideoScreenView videoScreenView;
	

	public PT_MiddleMenuView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;

		// initViews must run before addListener, because the listeners are attached to views that
		// it looks up.
		initViews();
		addListener();
	}

	private void initViews() { // 初始化界面
		// Inflating with this view as root and attaching it means findViewById below searches the
		// inflated children.
		view = LayoutInflater.from(this.context).inflate(R.layout.pt_include_video_middle_menu, this);
		 disconnectionAllImgBTn=(ImageView)  findViewById(R.id.img_disconnectionall);
		 talkImgBtn=(ImageView)  findViewById(R.id.pt_img_talk);
		 releaseAlarmImgBtn=(ImageView)  findViewById(R.id.img_release_alarm);
		 disConnectionTxt=(TextView)  findViewById(R.id.txt_disconnection);
	}

	private void addListener() { // 事件监听
		disconnectionAllImgBTn.setOnClickListener(this);
		talkImgBtn.setOnClickListener(this);
		releaseAlarmImgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) { // 单击事件
		// delegate is not checked for null, so setDelegate must be called before the first click;
		// ids other than these three are ignored.
		switch (view.getId()) {
		case R.id.img_disconnectionall:
			delegate.OnClickDisconnection();;
			break;
		case R.id.img_release_alarm:
			delegate.onClickReleaseAlarm();
			break;
		case R.id.pt_img_talk:
			delegate.onClickTalk();;
			break;
		}
	}
	public void setDelegate(PTMiddleMenuDelegate delegate) {
		this.delegate = delegate;
	}
	/**
	 * Takes a string resource id, not the text itself.
	 */
	public void setDissconnection(int strResId){
		disConnectionTxt.setText(strResId);
	}
	public void setDissconnectionImg(int imgResId){
		disconnectionAllImgBTn.setImageResource(imgResId);
	}
}
