/*
 * Adapter that lists WaterSite entries, showing each one's area caption and site caption in a row
 * inflated from the publish-alarm layout. updateList replaces the backing list, getCount sizes the
 * list from it, and getView binds one entry through a ViewHolder cached in the recycled row's tag.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class DialogPublishAlarmListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<WaterSite> mapPoints = new ArrayList<>();

    public DialogPublishAlarmListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, which updateList can set, counts as empty.
        return null == this.mapPoints ? 0 : this.mapPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mapPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the reference only; callers must call notifyDataSetChanged afterwards for the rows
     * to redraw.
     */
    public void updateList(List<WaterSite> mapPoints) {
        this.mapPoints = mapPoints;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Both TextViews are looked up once per inflated row and kept in the holder. Recycled rows
        // take them from the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_publish_alarm_view, null, false);
            viewHolder.alarmArea = (TextView) convertView.findViewById(R.id.alarm_area);
            viewHolder.siteName = (TextView) convertView.findViewById(R.id.alarm_site_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The area caption goes to alarm_area and the site caption to alarm_site_area.
        viewHolder.alarmArea.setText(this.mapPoints.get(position).getAreaCaption());
        viewHolder.siteName.setText(this.mapPoints.get(position).getStrCaption());

        return convertView;
    }

    public class ViewHolder {
        public TextView siteName;
        public TextView alarmArea;
    }
}
