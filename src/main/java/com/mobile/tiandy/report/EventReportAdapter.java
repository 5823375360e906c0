/*
 * Binds a list of EventReport items to list rows, each showing the report's type caption, its time
 * and a coloured status text. A tap on a row's detail area passes that row's report to the
 * delegate. The list is held by reference and may be null, in which case the adapter reports no
 * rows. Rows are reused through a ViewHolder kept in each row view's tag.
 */
package com.mobile.tiandy.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.po.EventReport;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class EventReportAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Replaced wholesale by the constructor and by updateList, and may be null.
     */
    private List<EventReport> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Receives row taps; it stays null until setDelegate is called, and taps are ignored until
     * then.
     */
    private EventReportDelegate delegate;


    public interface EventReportDelegate{
        void onClickItme(EventReport eventReport);
    }

    public EventReportAdapter(Context context, List<EventReport> data){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the backing reference; the caller must then call notifyDataSetChanged for the
     * rows on screen to redraw.
     */
    public void updateList(List<EventReport> eventReportList) {
        this.list = eventReportList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_report_info_view, null, false);
            holder.txtType = (TextView)convertView.findViewById(R.id.report_type);
            holder.txtTime = (TextView)convertView.findViewById(R.id.report_time);
            holder.txtDealStutus = (TextView)convertView.findViewById(R.id.txt_deal_status);
            holder.itemClickRl = (RelativeLayout)convertView.findViewById(R.id.rl_item_detail);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bounds check keeps a stale position from a list that has since shrunk from throwing.
        if (list != null && position < list.size()) {
            final EventReport eventReport = list.get(position);
            holder.txtType.setText(eventReport.getTypeCaption());
            holder.txtTime.setText(eventReport.getTime());

            // Deal type 0 shows the unprocessed text and colour, and 1 shows the processed ones;
            // any other value leaves whatever a recycled row last showed.
            if (eventReport.getDealType() == 0) {
                holder.txtDealStutus.setTextColor(context.getResources().getColor(R.color.report_unprocessed));
                holder.txtDealStutus.setText(context.getResources().getString(R.string.unprocessed));
            }else if (eventReport.getDealType() == 1){
                holder.txtDealStutus.setTextColor(context.getResources().getColor(R.color.report_processed));
                holder.txtDealStutus.setText(context.getResources().getString(R.string.processed));
            }

            // A fresh listener is set on every bind, so a reused row reports the report it shows
            // now, not the one it was first built for.
            holder.itemClickRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClickItme(eventReport);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    private class ViewHolder {
        TextView txtType;
        TextView txtTime;
        TextView txtDealStutus;
        RelativeLayout itemClickRl;
    }

    public void setDelegate(EventReportDelegate delegate) {
        this.delegate = delegate;
    }

}
