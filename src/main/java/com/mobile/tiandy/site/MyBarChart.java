/*
 * Lets a bar chart inside a scrolling page keep a drag: on each touch event it asks the parent
 * chain not to intercept until the finger lifts or the gesture is cancelled, then hands the event
 * to BarChart.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;

/**
 * 雨量柱状图：在可滚动的页面中，手指拖动图表时不让父控件拦截
 */
public class MyBarChart extends BarChart {

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                    && ev.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
