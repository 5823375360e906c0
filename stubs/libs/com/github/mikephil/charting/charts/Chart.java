/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which no registry here serves: the charts
 * are plain Views that keep the data, axes, limit lines, formatters, markers and listeners they are given,
 * and draw nothing. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Keeps data, legend, axis, marker and listener as plain fields and measures, lays out and draws
 * nothing. Unlike the library, notifyDataSetChanged recomputes nothing, and animateX and animateY
 * only record the duration without animating.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor;
    private boolean mTouchEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private int mAnimationX;
    private int mAnimationY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** 用户点中一点：记下高亮，标记显示该点（真库在绘制时做），并通知监听器。 */
    public void highlightValue(Highlight high) {
        // Unlike the library, whose highlightValue(Highlight) does not call the selection
        // listener, this always calls onValueSelected or onNothingSelected. The entry is taken
        // from the data set's getEntryForXValue, so it is the one nearest high.getX(), whatever
        // the y.
        Entry e = null;
        if (high != null && mData != null && high.getDataSetIndex() < mData.getDataSetCount()) {
            e = mData.getDataSetByIndex(high.getDataSetIndex()).getEntryForXValue(high.getX());
        }
        if (e == null) {
            mIndicesToHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        mIndicesToHighlight = new Highlight[] { high };
        if (mMarker != null) {
            mMarker.refreshContent(e, high);
        }
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(e, high);
        }
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public void animateX(int durationMillis) {
        mAnimationX = durationMillis;
    }

    public void animateY(int durationMillis) {
        mAnimationY = durationMillis;
    }
}
