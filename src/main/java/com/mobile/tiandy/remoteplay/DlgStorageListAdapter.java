/*
 * Backs a list view of storage servers, showing each entry's caption in one TextView per row. The
 * list given to the constructor or to updataList is the only data source. getView reads it by
 * position and fills a recycled row.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.po.StorageServerInfo;
import com.mobile.tiandy.watersite.R;

import java.util.List;

/**
 * 存储服务器列表适配器
 */
public class DlgStorageListAdapter extends BaseAdapter {
	private List<StorageServerInfo> list;
	private Context context;

	public DlgStorageListAdapter(Context context, List<StorageServerInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so a list already on screen
	 * redraws only when the caller asks for it.
	 */
	public void updataList(List<StorageServerInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is offered for reuse; the ViewHolder stored as its tag
		// keeps the caption TextView, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_storage_list, null);
			holder = new ViewHolder();
			holder.storageCaption = (TextView) convertView.findViewById(R.id.txt_storage_caption);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.storageCaption.setText(list.get(position).getCaption());
		return convertView;
	}

	static class ViewHolder {
		TextView storageCaption;
	}
}
