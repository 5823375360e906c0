/*
 * Adapts the base video play screen to this layout. After the base views are set up, it shows the
 * right-hand button, the PT middle menu and its list container, and hides the host-list button and
 * the channel list. Clicks on either of two device-list image views go to onClickListener, which
 * forwards them to the delegate's onClickPTDeviceList when the delegate is an
 * MfrmVideoPlayDelegate.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.tiandy.watersite.R;

/** 
 * @Title: PT_MfrmVideoPlay.java 
 * @Description: 视频切换屏界面
 */
public class PT_MfrmVideoPlay extends MfrmVideoPlay implements PT_MiddleMenuView.PTMiddleMenuDelegate {
	public PT_MfrmVideoPlay(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	private LinearLayout videoMiddleChannelListLl;

	private ImageView disconnectionAllImgBTn;
	private ImageView favoriteImgBtn;
	private ImageView talkImgBtn;
	private ImageView ptDeviceListImgBtn;
	private ImageView ptDeviceList;
	private PT_MiddleMenuView pt_layoutVideoMiddleMenuLl;
	private RelativeLayout videoMiddlelistRl;
	ImageButton hostListImgBtn;

	@Override
	protected void setInflate() {
		super.setInflate();
	}

	@Override
	protected void initViews() {
		// The base setup runs first, so the visibility settings below are applied after it within
		// this call.
		super.initViews();
		ptDeviceListImgBtn = (ImageView) findViewById(R.id.img_right);
		ptDeviceListImgBtn.setVisibility(View.VISIBLE);
		ptDeviceList =(ImageView)findViewById(R.id.pt_img_video_hor_devicelist);
		hostListImgBtn = (ImageButton) findViewById(R.id.img_video_hor_hostlist);
		disconnectionAllImgBTn = (ImageView) findViewById(R.id.img_disconnectionall);
		talkImgBtn = (ImageView) findViewById(R.id.pt_img_talk);
		pt_layoutVideoMiddleMenuLl = (PT_MiddleMenuView) findViewById(R.id.pt_layout_video_middle_menu);
		videoMiddlelistRl = (RelativeLayout) findViewById(R.id.rl_video_middlelist);
		videoMiddleChannelListLl = (LinearLayout) findViewById(R.id.ll_video_moddle_channellist);
		hostListImgBtn.setVisibility(View.GONE);
		pt_layoutVideoMiddleMenuLl.setVisibility(View.VISIBLE);
		videoMiddlelistRl.setVisibility(View.VISIBLE);
		videoMiddleChannelListLl.setVisibility(View.GONE);
	}

	@Override
	protected void addListener() {
		super.addListener();
		// Both image views use this view as their listener, so their ids reach onClickListener.
		ptDeviceListImgBtn.setOnClickListener(this);
		ptDeviceList.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// The base class handles every click first; the two PT ids below are handled in addition.
		super.onClickListener(view);
		switch (view.getId()) {
		case R.id.pt_img_video_hor_devicelist:
		case R.id.img_right:
			// instanceof is false for a null delegate, so the click is then ignored.
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickPTDeviceList();
			}
			break;

		default:
			break;
		}
	}

}
