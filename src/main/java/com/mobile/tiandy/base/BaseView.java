/*
 * Abstract LinearLayout base for custom views: the constructor stores the context, then calls
 * setInflate, initViews and addListener in that order, so a subclass inflates its layout before
 * finding children and attaching listeners; clicks reach onClickListener.
 */
package com.mobile.tiandy.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout implements View.OnClickListener{
	
	protected Context context;
	protected View view;
	protected Object delegate;
	
	/**
	 * The abstract hooks run inside the superclass constructor, before any subclass field
	 * initializers run.
	 */
	public BaseView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context=context;
		setInflate();
		initViews();
		addListener();
	}
	
	@Override
	public void onClick(View v) {
		onClickListener(v);
	}
	public void setDelegate(Object delegate) {
		this.delegate=delegate;
	}
	
	protected abstract void initViews();
	
	protected abstract void setInflate();
	
	public abstract void initData(Object... objects);
	
	protected abstract void addListener();
	
	protected abstract void onClickListener(View v);

}
