/*
 * A ListView adapter that shows each water site as a row with its area caption and its own
 * caption. Row views are reused through a holder object stored in the view's tag, which avoids
 * looking the text views up again.
 */
package com.mobile.tiandy.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class PublishAlarmAdapter extends BaseAdapter {
	
	private Context context;
	private List<WaterSite> list;
	
	public PublishAlarmAdapter(Context context, List<WaterSite> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are requested.
		return list == null ? 0 : list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}
	
	public void updataList(List<WaterSite> list) {
		// Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
		// reloadData does.
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_alarm_item, null, false);
			holder.alarmArea = (TextView) convertView.findViewById(R.id.alarm_area);
			holder.siteName = (TextView) convertView.findViewById(R.id.alarm_site_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reached only for positions below getCount, so the list is non-null here.
		holder.alarmArea.setText(list.get(position).getAreaCaption());
		holder.siteName.setText(list.get(position).getStrCaption());
		return convertView;
	}
	
	private class ViewHolder {
		private TextView alarmArea;
		private TextView siteName;
	}
	
	
	
}
