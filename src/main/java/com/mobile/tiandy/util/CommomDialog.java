/*
 * A confirmation dialog built from its own layout. Either button closes it, but only the submit
 * button first calls the OnCloseListener with the dialog. Touches outside do not close it.
 */
package com.mobile.tiandy.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.tiandy.watersite.R;

/**
 * 确认对话框：点确定时回调 OnCloseListener 并关闭
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

	private TextView txtTitle;
	private TextView txtSubmit;
	private TextView txtCancel;
	private OnCloseListener listener;

	public CommomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_commom);
		setCanceledOnTouchOutside(false);
		txtTitle = (TextView) findViewById(R.id.txt_commom_dialog_title);
		txtSubmit = (TextView) findViewById(R.id.txt_commom_dialog_submit);
		txtCancel = (TextView) findViewById(R.id.txt_commom_dialog_cancel);
		txtSubmit.setOnClickListener(this);
		txtCancel.setOnClickListener(this);
	}

	/**
	 * The title and cancel views are found in onCreate, which runs when the dialog is first shown,
	 * so these setters work only after show().
	 */
	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	public void setListener(OnCloseListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否显示取消按钮
	 */
	public void setNegativeButtonShow(boolean show) {
		txtCancel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_commom_dialog_submit && listener != null) {
			listener.onClick(this);
		}
		// Cancel, or submit with no listener set, just dismisses.
		dismiss();
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog);
	}
}
