/*
 * Adapter that shows a list of strings as grid cells, one alarm-area text per cell. updateList
 * swaps the backing list, and getView fills recycled cells through a ViewHolder kept in each
 * view's tag.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class DialogPublishAlarmGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> list = new ArrayList<>();

    public DialogPublishAlarmGridViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, which updateList can set, counts as empty, so no cells are requested.
        return null == this.list ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference without notifying observers; callers must call
     * notifyDataSetChanged for the grid to refresh.
     */
    public void updateList(List<String> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches the TextView only when no recycled view is offered. Otherwise the
        // holder stored in the tag is reused, which avoids repeated findViewById calls.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_publish_alarm_view, null, false);
            viewHolder.alarmArea = (TextView) convertView.findViewById(R.id.alarm_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.alarmArea.setText(this.list.get(position));

        return convertView;
    }

    /**
     * Only alarmArea is looked up by this adapter; siteName is not assigned here.
     */
    public class ViewHolder {
        public TextView siteName;
        public TextView alarmArea;
    }
}
