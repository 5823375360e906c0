/*
 * Fills a ListView of alarm types. Each row shows the type's caption and a check image only when
 * the item is marked chosen. Rows are reused through a ViewHolder stored in the view's tag.
 * updateList swaps the backing list without redrawing, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.mobile.tiandy.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class AlarmSelectTypeAdapter extends BaseAdapter {
    private Context context;
    private List<PublishAlarmType> list;

    public AlarmSelectTypeAdapter(Context context, List<PublishAlarmType> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because getCount dereferences it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView alarmType;
        ImageView publishAlarmChoose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Inflated with no parent, so this reused row carries no layout params from the
            // ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_alarm_type_view, null, false);

            holder = new ViewHolder();

            holder.alarmType = (TextView) convertView.findViewById(R.id.alarm_type);
            holder.publishAlarmChoose = (ImageView) convertView.findViewById(R.id.publish_alarm_choose);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder in the tag, which saves repeating the
            // findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.alarmType.setText(list.get(position).getSiteAlarmCaption());
        if(list.get(position).isChoose()){
            holder.publishAlarmChoose.setImageResource(R.drawable.publish_alarm_choose);
        }else{
            // Resource 0 clears the image, so a recycled row does not keep the check mark from an
            // item that was chosen.
            holder.publishAlarmChoose.setImageResource(0);

        }


        return convertView;
    }

    /**
     * Only replaces the reference; the rows redraw once notifyDataSetChanged is called.
     */
    public void updateList(List<PublishAlarmType> list) {
        this.list = list;
    }
}
