/*
 * Base fragment whose onCreateView stores the hosting activity as context, has the subclass read
 * its arguments through getBundleData, and then builds the view through onCreateViewFunc. lazyLoad
 * is called every time the fragment is marked visible, and that path does not depend on
 * onCreateView having run.
 */
package com.mobile.tiandy.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：先取参数，再由子类创建界面；可见时调用 lazyLoad
 */
public abstract class BaseFragmentController extends Fragment {

	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		// Arguments are read before the view is built, so onCreateViewFunc can already use them.
		getBundleData();
		return onCreateViewFunc(inflater, container, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void getBundleData();

	protected abstract void lazyLoad();

	protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
