/*
 * Feeds a list widget with alarm rows. getCount reports the size of the backing list, or 0 when
 * that list is null. getView inflates one row layout for each new view and keeps its three text
 * views in a ViewHolder stored as the view's tag. It then fills in the alarm caption, time and
 * object caption of the Alarm at that position. updateList swaps in the list that later calls
 * read.
 */
package com.mobile.tiandy.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警管理界面，报警信息列表 adapter
 */
public class AlarmManagerFragmentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing data. The constructor or updateList may set it to null, in which case no rows are
     * shown.
     */
    private List<Alarm> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;

    public AlarmManagerFragmentAdapter(Context context, List<Alarm> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /** 设置最新集合 */
    public void updateList(List<Alarm> list) {
        // Swaps the reference only; nothing here asks the list view to redraw.
        this.list = list;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_alarm_type_info_view, null, false);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.alarm_type);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.alarm_time);
            viewHolder.txtSiteName = (TextView) convertView.findViewById(R.id.alarm_site_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the current list leaves the row's old text in place instead
        // of failing.
        if (list != null && i < list.size()) {
            viewHolder.txtType.setText(list.get(i).getAlarmCaption());
            viewHolder.txtTime.setText(list.get(i).getAlarmTime());
            viewHolder.txtSiteName.setText(list.get(i).getObjCaption());
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    private class ViewHolder {
        TextView txtType;
        TextView txtTime;
        TextView txtSiteName;
    }
}
