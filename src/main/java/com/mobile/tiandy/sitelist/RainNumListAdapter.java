/*
 * Adapter that shows one row per HistoryRainNum: the site name followed by seven rainfall text
 * values, from ten minutes up to twenty-four hours. getView inflates the row layout only when no
 * recycled view is passed in, and caches the eight TextViews in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups. updateList only swaps the reference, so the list redraws
 * only after notifyDataSetChanged is called.
 */
package com.mobile.tiandy.sitelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.po.HistoryRainNum;
import com.mobile.tiandy.watersite.R;

import java.util.List;

/**
 * 雨量统计列表的adapter：站点名称及10分钟、30分钟、1、2、6、12、24小时雨量
 */
public class RainNumListAdapter extends BaseAdapter {

	private Context context;
	private List<HistoryRainNum> list;

	public RainNumListAdapter(Context context, List<HistoryRainNum> list) {
		this.context = context;
		this.list = list;
	}

	public void updateList(List<HistoryRainNum> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same row only while the list order
		// stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rain_num_list, null, false);
			holder.siteName = (TextView) convertView.findViewById(R.id.txt_rain_site_name);
			holder.tenMinute = (TextView) convertView.findViewById(R.id.txt_rain_ten_minute);
			holder.thirtyMinute = (TextView) convertView.findViewById(R.id.txt_rain_thirty_minute);
			holder.oneHour = (TextView) convertView.findViewById(R.id.txt_rain_one_hour);
			holder.twoHour = (TextView) convertView.findViewById(R.id.txt_rain_two_hour);
			holder.sixHour = (TextView) convertView.findViewById(R.id.txt_rain_six_hour);
			holder.twelveHour = (TextView) convertView.findViewById(R.id.txt_rain_twelve_hour);
			holder.twentyFourHour = (TextView) convertView.findViewById(R.id.txt_rain_twenty_four_hour);
			// The tag binds the holder to this view, so a later call that recycles it can fetch
			// the cached TextViews.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each call, because a recycled view still shows the values of
		// its previous row.
		HistoryRainNum rainNum = list.get(position);
		holder.siteName.setText(rainNum.getSiteName());
		holder.tenMinute.setText(rainNum.getTenMinute());
		holder.thirtyMinute.setText(rainNum.getThirtyMinute());
		holder.oneHour.setText(rainNum.getOneHour());
		holder.twoHour.setText(rainNum.getTwoHour());
		holder.sixHour.setText(rainNum.getSixHour());
		holder.twelveHour.setText(rainNum.getTwelveHour());
		holder.twentyFourHour.setText(rainNum.getTwentyFourHour());
		return convertView;
	}

	private class ViewHolder {
		private TextView siteName;
		private TextView tenMinute;
		private TextView thirtyMinute;
		private TextView oneHour;
		private TextView twoHour;
		private TextView sixHour;
		private TextView twelveHour;
		private TextView twentyFourHour;
	}
}
