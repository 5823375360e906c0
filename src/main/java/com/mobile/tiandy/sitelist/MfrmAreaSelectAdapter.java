/*
 * Shows a list of CrossArea entries, one text row per entry with its caption. Row views are
 * recycled through a ViewHolder tag. The adapter reads the list it was given by reference, and
 * update swaps that reference. checkIsCross lets the caller test whether a given row may be chosen
 * and tells the user when it may not. The remaining setters and getters only store or return
 * flags, a delegate and a check-change listener.
 */
package com.mobile.tiandy.sitelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.po.CrossArea;
import com.mobile.tiandy.util.PT_Values;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmAreaSelectAdapter extends BaseAdapter {
	private Context context;

	public interface YL_MfrmAreaSelectAdapterDelegate {

	}

	public interface onCheckItemChangeListener {

		public void onAllCheck();

		public void onNotAllCheck();

		public void isHasSelected(boolean ischeck);

		public void onCheckCountChange(int count);
	}

	private LayoutInflater layoutInflater;

	private YL_MfrmAreaSelectAdapterDelegate delegate;

	private onCheckItemChangeListener oncCheckItemChangeListener;

	private List<CrossArea> devicesAll = new ArrayList<CrossArea>();

	private boolean checkIsOpen = false;
	private boolean isAllSelect = false;

	public boolean isAllSelect() {
		return isAllSelect;
	}

	private class ViewHolder {
		private TextView text_item_listview_pt_devicelist_name;
	}

	/**
	 * The list is kept by reference rather than copied, so later changes to it show up after the
	 * next refresh. A null list makes getCount throw.
	 */
	public MfrmAreaSelectAdapter(List<CrossArea> devicesAll, Context context) {
		this.devicesAll = devicesAll;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return devicesAll.size();
	}

	@Override
	public Object getItem(int position) {
		return devicesAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same entry can get a new id after update.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view is inflated only when no recycled view is offered. A reused view already carries
		// its holder in the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_areaselect_list, null);
			viewHolder = new ViewHolder();
			viewHolder.text_item_listview_pt_devicelist_name = (TextView) convertView
					.findViewById(R.id.text_item_listview_pt_devicelist_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CrossArea crossArea = devicesAll.get(position);
		// The concatenation turns a null caption into the text "null" instead of throwing.
		viewHolder.text_item_listview_pt_devicelist_name.setText(crossArea.getCaption() + "");

		return convertView;

	}

	public void setDelegate(YL_MfrmAreaSelectAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Only the reference is replaced. The caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void update(List<CrossArea> list) {
		this.devicesAll = list;
	}

	public boolean isCheckIsOpen() {
		return checkIsOpen;
	}

	public void setCheckIsOpen(boolean checkIsOpen) {
		this.checkIsOpen = checkIsOpen;
	}


	// Only entries of type 100 may be selected; otherwise prompt the user
	public boolean checkIsCross(int position) {
		// Any other type id shows a short prompt from the string resources and returns false. The
		// position must be in range or get throws.
		if (devicesAll.get(position).getTypeId() == PT_Values.PT_NODE_TYPE_ORGANIZATION) {
			return true;
		} else {
			T.showShort(context, context.getResources().getString(R.string.yl_select_area_please));
			return false;
		}
	}

	public void setOncCheckItemChangeListener(onCheckItemChangeListener oncCheckItemChangeListener) {
		this.oncCheckItemChangeListener = oncCheckItemChangeListener;
	}
}
