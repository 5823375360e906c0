/*
 * List adapter for alarm-type rows. Each row shows the type's caption and, when the type is marked
 * chosen, a highlight color and a check image. The list is held by reference, starts empty and can
 * be replaced with updateList; getCount treats a null list as empty.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Title: PublishAlarmSelectTypeAdapter 
 * @Package com.mobile.tiandy.video 
 * @Description: (发布报警)报警类型适配器
 */
public class PublishAlarmSelectTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<PublishAlarmType> publishAlarmTypeList = new ArrayList<PublishAlarmType>();

	public PublishAlarmSelectTypeAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
	}
	
	public PublishAlarmSelectTypeAdapter(Context context,List<PublishAlarmType> publishAlarmTypeList) {
		this.context = context;
		// Stores the caller's list itself, so later changes to it show on the next redraw.
		this.publishAlarmTypeList = publishAlarmTypeList;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.publishAlarmTypeList != null ? this.publishAlarmTypeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list and a position below getCount.
		return this.publishAlarmTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated once and then reused, with its ViewHolder kept in the tag, so
		// recycled views skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_publish_alarm_type_view, null, false);
			holder.alarmType = (TextView)convertView.findViewById(R.id.alarm_type);
			holder.publishAlarmChoose = (ImageView)convertView.findViewById(R.id.publish_alarm_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.alarmType.setText(this.publishAlarmTypeList.get(position).getSiteAlarmCaption());
		// Both branches set the color and the image because a recycled row still carries the
		// previous item's look; setImageResource(0) removes the check.
		if(publishAlarmTypeList.get(position).isChoose()){
			holder.alarmType.setTextColor(context.getResources().getColor(R.color.site_title_select_text_color));
			holder.publishAlarmChoose.setImageResource(R.drawable.publish_alarm_choose);
		}else{
			holder.publishAlarmChoose.setImageResource(0);
			holder.alarmType.setTextColor(context.getResources().getColor(R.color.optiontext_color));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView alarmType;// 报警类型
		ImageView publishAlarmChoose;//已选
	}
	public void updateList(List<PublishAlarmType> publishAlarmTypeList) {
		// Only swaps the reference; the rows change once the list view redraws, for example after
		// notifyDataSetChanged.
		this.publishAlarmTypeList = publishAlarmTypeList;
	}
}
