/*
 * Chart marker for a two-line chart: it turns an entry's x value, taken as seconds after
 * startTime, into a date. It labels the highlighted y value as flow for dataset 0 and as speed for
 * any other dataset. Its time conversion and placement match the water-level marker.
 */
package com.mobile.tiandy.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.mobile.tiandy.util.TimeOrStampUtil;
import com.mobile.tiandy.watersite.R;

import java.text.ParseException;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

    private final TextView tvContent_time;
    private final TextView tvContent;
    private final String startTime;

    public MyMarkerView(Context context, int layoutResource, String startTime) {
        super(context, layoutResource);
        this.startTime = startTime;
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent_time = (TextView) findViewById(R.id.tvContent_time);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String xStr = e.getX() + "";
        // Keeps the whole-second part of the float text, e.g. 120.0 becomes "120".
        xStr = xStr.split("\\.")[0];
        long startStamp;
        try {
            // If startTime cannot be parsed, the base is 0, so times are counted from the epoch.
            startStamp = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));
        } catch (ParseException e1) {
            e1.printStackTrace();
            startStamp = 0;
        }

        // For example, x 120 adds 120000 ms to the start timestamp.
        long currTimeStamp = startStamp + Long.parseLong(xStr) * 1000;
        // Dataset index 0 is labeled flow; index 1, or any other, is labeled speed.
        if (highlight.getDataSetIndex() == 0) {
            tvContent.setText(getResources().getString(R.string.site_flow) + ":" + highlight.getY());
        } else {
            tvContent.setText(getResources().getString(R.string.site_speed) + ":" + highlight.getY());
        }
        tvContent_time.setText(TimeOrStampUtil.stampToDate(currTimeStamp + ""));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Places the marker above the point, centered on it horizontally.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
