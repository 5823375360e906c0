/*
 * Shows a list of StorageServerInfo entries in a focusable PopupWindow and reports the user's
 * choice to a DlgStorageInfoViewDelegate. The popup and its views are built once in the
 * constructor. updatelist supplies rows, creating the adapter on the first non-empty list and
 * refreshing it after that. showPopuwindow re-sizes and re-styles the popup from the current
 * screen orientation on every call. A tapped row is passed to the delegate and then closes the
 * popup. Every dismissal, whether by row, close image or back key, ends in the delegate's
 * onClickTimeDissmiss if a delegate is set.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.tiandy.po.StorageServerInfo;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class DlgStorageServiceListView implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context;
	private DlgStorageInfoViewDelegate delegate;
	private RelativeLayout relativeLayout;
	private ListView listView;
	private ImageView closePortImg;
	private ImageView closeHorImg;
	private LinearLayout mainViewLl;
	private RelativeLayout rootView;
	private DlgStorageListAdapter adapter;
	private PopupWindow popupWindow;
	private List<StorageServerInfo> list;

	/**
	 * Set by showPopuwindow and read by the touch interceptor to reject presses outside the popup.
	 * Both stay 0 until the first show.
	 */
	private int mWidth;
	private int mHight;

	public DlgStorageServiceListView(Context context) {
		this.context = context;
		initViews();
		addListener();
	}

	private void initViews() {
		relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_storage_list_view, null);
		listView = (ListView) relativeLayout.findViewById(R.id.listview);
		rootView = (RelativeLayout) relativeLayout.findViewById(R.id.root_view);
		closePortImg = (ImageView) relativeLayout.findViewById(R.id.img_port_close);
		closeHorImg = (ImageView) relativeLayout.findViewById(R.id.img_hor_close);
		mainViewLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_main_view);
		// 创建PopupWindow对象
		popupWindow = new PopupWindow(relativeLayout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.update();
		popupWindow.setTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		// The content view is made focusable, including in touch mode, so that it can receive the
		// key events the listener below handles.
		popupWindow.getContentView().setFocusable(true);
		popupWindow.getContentView().setFocusableInTouchMode(true);
		popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The switch matches the key code only, not the action, so both the down and the
				// up event of one back press reach dismiss and are consumed.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:// 捕捉返回键
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		// Swallows an ACTION_DOWN that falls outside the popup's current size, and any
		// ACTION_OUTSIDE, so those touches never reach the popup's own handling. For example, on a
		// 1080-px-wide portrait screen mWidth is 720, and a press at x=800 is consumed.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= mWidth || y < 0 || y >= mHight)) {
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// This runs on every dismissal path, so the delegate hears about back-key and
				// close-image dismissals as well as row picks.
				if (delegate != null) {
					delegate.onClickTimeDissmiss();
				}
			}
		});

	}

	private void addListener() {
		listView.setOnItemClickListener(this);
		closePortImg.setOnClickListener(this);
		closeHorImg.setOnClickListener(this);
	}

	public void showPopuwindow(View view) {
		int gravity;
		// The popup is treated as portrait only when width < height. A square screen takes the
		// landscape branch.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			// Integer arithmetic is used here: a 1080-px width gives 1080*2/3 = 720.
			mWidth = ScreenUtils.getScreenWidth(context) * 2 / 3;
			mHight = DensityUtil.dip2px(context, 355);
			gravity = Gravity.CENTER;
			rootView.setBackgroundResource(R.drawable.dlg_pop_bg);
			mainViewLl.setBackgroundResource(R.drawable.bg_common_dialog);
			closePortImg.setVisibility(View.VISIBLE);
			closeHorImg.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainViewLl.getLayoutParams();
			layoutParams.bottomMargin = DensityUtil.dip2px(context, 40);
			mainViewLl.setLayoutParams(layoutParams);
		} else {
			mWidth = ScreenUtils.getScreenWidth(context) * 1 / 3;
			mHight = ScreenUtils.getScreenHeight(context);
			gravity = Gravity.RIGHT;
			rootView.setBackgroundResource(R.color.white);
			mainViewLl.setBackgroundResource(R.color.white);
			closePortImg.setVisibility(View.GONE);
			closeHorImg.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainViewLl.getLayoutParams();
			// The bottom margin must be reset to 0 here because both branches edit the same
			// LayoutParams object. Without this, a 40dp margin left by an earlier portrait show
			// would carry over.
			layoutParams.bottomMargin = DensityUtil.dip2px(context, 0);
			mainViewLl.setLayoutParams(layoutParams);
		}
		popupWindow.setWidth(mWidth);
		popupWindow.setHeight(mHight);
		// The offsets are 0 relative to the gravity. The anchor view only supplies the window to
		// attach to.
		popupWindow.showAtLocation(view, gravity, 0, 0);
	}

	public void updatelist(List<StorageServerInfo> list) {
		// A null or empty list is ignored, so the rows already shown and this.list both keep their
		// previous contents.
		if (list == null || list.size() <= 0) {
			L.e("list == null");
			return;
		}
		this.list = list;
		// The adapter is created on the first accepted list. Later lists go through updataList and
		// notifyDataSetChanged on that same adapter.
		if (adapter == null) {
			adapter = new DlgStorageListAdapter(context, list);
			listView.setAdapter(adapter);
		} else {
			adapter.updataList(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void dissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is checked against this.list because no list may have been accepted yet.
		if (list == null || position >= list.size()) {
			L.e("list == null || poistion >= this.list.size()");
			return;
		}
		// delegate is not null-checked here, so setDelegate must be called before any row can be
		// tapped. onClickItem runs before the dismissal, so it precedes onClickTimeDissmiss.
		delegate.onClickItem(list.get(position), position);
		dissPopupWindow();
	}

	public void setDelegate(DlgStorageInfoViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_port_close:
			dissPopupWindow();
			break;
		case R.id.img_hor_close:
			dissPopupWindow();
			break;
		}
	}

	/**
	 * onClickTimeDissmiss fires on every dismissal, including the one that follows onClickItem.
	 */
	public interface DlgStorageInfoViewDelegate {
		void onClickItem(StorageServerInfo storageServerInfo, int position);

		void onClickTimeDissmiss();
	}
}
