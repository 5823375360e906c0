/*
 * Base Activity whose onCreate builds a MessageCallBackController bound to this activity. It then
 * calls the abstract hooks getBundleData and onCreateFunc in that order. Subclasses supply both
 * hooks and the callbacks of the two listener interfaces.
 */
package com.mobile.tiandy.base;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

/**
 * Activity 基类：先取 Intent 数据，再由子类创建界面；SDK 的异步应答经 messageCallBack 回到 MessageNotify
 */
public abstract class BaseController extends Activity implements
		MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {

	protected MessageCallBackController messageCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before either hook runs, so subclasses can already use it inside getBundleData
		// and onCreateFunc.
		messageCallBack = new MessageCallBackController(this);
		getBundleData();
		onCreateFunc(savedInstanceState);
	}

	protected abstract void getBundleData();

	protected abstract void onCreateFunc(Bundle savedInstanceState);
}
