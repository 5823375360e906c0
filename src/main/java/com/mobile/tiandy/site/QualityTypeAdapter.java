/*
 * List adapter that shows the name of each WaterQualityType and colors selected entries with
 * quality_type_select and the others with empty. A null list counts as empty. upDataList only
 * swaps the reference, so the caller must call notifyDataSetChanged for the list to redraw.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.tiandy.po.WaterQualityType;
import com.mobile.tiandy.watersite.R;

import java.util.List;

/**
 * 水质类型列表的adapter
 */

public class QualityTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<WaterQualityType> list;
    private Context mContext;

    public QualityTypeAdapter(Context context, List<WaterQualityType> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ItemViewTag viewTag;

        // A new row is inflated once and its TextView cached in the tag; recycled rows reuse that
        // holder instead of calling findViewById again.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.array_adapter, null);
            viewTag = new ItemViewTag();
            viewTag.type = (TextView) convertview.findViewById(R.id.text_quality);
            convertview.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertview.getTag();
        }
        // An out-of-range position or a null entry returns the row without rebinding its text or
        // color.
        if (list != null && position < list.size()) {
            WaterQualityType type = list.get(position);
            if (type == null) {
                return convertview;
            }
            // Color follows isSelect at bind time, so toggling selection shows only after the rows
            // are redrawn.
            viewTag.type.setTextColor(mContext.getResources().getColor(type.isSelect() ? R.color
                    .quality_type_select : R.color.empty));
            viewTag.type.setText(type.getTypeName());
            return convertview;
        }
        return convertview;
    }

    public void upDataList(List<WaterQualityType> list) {
        this.list = list;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made to it change the rows shown.
     */
    public List<WaterQualityType> getAdapterList() {
        return this.list;
    }

    /**
     * Row holder stored in the view tag and reused with recycled rows.
     */
    class ItemViewTag {
       protected TextView type;
    }
}
