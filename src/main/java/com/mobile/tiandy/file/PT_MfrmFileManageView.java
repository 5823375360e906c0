/*
 * File manager view that can hide its advanced search: it removes the show-all image and collapses
 * the search button.
 */
package com.mobile.tiandy.file;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.tiandy.util.DensityUtil;

public class PT_MfrmFileManageView extends MfrmFileManageView {

	public PT_MfrmFileManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public void hideAdvancedSearch() {
		showAllFileImg.setVisibility(View.GONE);

		// The button is given zero width, keeping a 5 dp right margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seniotSearchBtn.getLayoutParams();
		params.width = 0;
		params.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
		seniotSearchBtn.setLayoutParams(params);

	}
}
