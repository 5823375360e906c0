/*
 * Binds a list of EventReportType to rows that show each type's caption and a check mark when it
 * is chosen. Rows are recycled through a ViewHolder stored as the view tag, so lookups by id run
 * only when a row is first inflated.
 */
package com.mobile.tiandy.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiandy.po.EventReportType;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class ReportTypeAdapter extends BaseAdapter {

    private Context context;
    private List<EventReportType> list;

    public ReportTypeAdapter(Context context, List<EventReportType> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent skips the layout params of the parent ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_alarm_type_view, null, false);

            holder = new ViewHolder();
            holder.alarmType = (TextView) convertView.findViewById(R.id.alarm_type);
            holder.publishAlarmChoose = (ImageView) convertView.findViewById(R.id.publish_alarm_choose);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tagging on both paths keeps the holder attached to new and recycled rows alike.
        convertView.setTag(holder);

        holder.alarmType.setText(list.get(position).getsCaption());

        if (list.get(position).isChoose()) {
            holder.publishAlarmChoose.setImageResource(R.drawable.publish_alarm_choose);
        } else {
            // Resource id 0 clears the image, so a recycled row that was checked before shows no
            // mark.
            holder.publishAlarmChoose.setImageResource(0);
        }

        return convertView;
    }

    /**
     * 更新当前的list显示
     */
    public void updateList(List<EventReportType> newList) {
        // Only the reference is swapped; the caller must call notifyDataSetChanged to redraw the
        // rows.
        this.list = newList;
    }

    private class ViewHolder {
        TextView alarmType;
        ImageView publishAlarmChoose;
    }

}
