/*
 * FragmentActivity base that keeps two guide-image resource ids, both 0 until setGuideResId stores
 * them; onStart only defers to the superclass.
 */
package com.mobile.tiandy.base;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class BasicFragmentActivity extends FragmentActivity{
	
	private int guideResourceId = 0;
	private int guideResourceId1 = 0;
	private FrameLayout frameLayout;
	
	public BasicFragmentActivity(){
		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	/**
	 * 
	 * @param guideResourceId 新手引导图片的资源id
	 * @param guideResourceId1 该组指导中另外的图片的资源id
	 */
	protected void setGuideResId(int guideResourceId,int guideResourceId1){
		this.guideResourceId = guideResourceId;
		this.guideResourceId1 = guideResourceId1;
	}
}
