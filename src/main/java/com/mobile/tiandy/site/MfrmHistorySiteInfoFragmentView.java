/*
 * Shows a monitoring site's history as four charts (rainfall bars, speed and flow lines,
 * water-level line and one water-quality line), each paired with a no-data image that the set…Show
 * methods swap in. Callers pass raw record lists and a start/end time string to the public
 * set…ChartData methods; each one first configures the chart's axes, limit lines and marker, then
 * builds or replaces the chart's data set. Line-chart x values are the stamp difference from
 * startTime divided by 1000, and the x-axis formatters reverse that to print a day label. Tab
 * clicks, the quality-type dialog and pull-to-refresh update the shared type and
 * currentQualityType fields and report them through the delegate, which is expected to fetch new
 * data and call back.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.mobile.tiandy.po.WaterLevels;
import com.mobile.tiandy.po.WaterQuality;
import com.mobile.tiandy.po.WaterQualityChild;
import com.mobile.tiandy.po.WaterQualityType;
import com.mobile.tiandy.po.WaterRates;
import com.mobile.tiandy.po.WaterSpeeds;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.TimeOrStampUtil;
import com.mobile.tiandy.watersite.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A BaseView subclass that also acts as its own BGARefreshLayout delegate; view, context and
 * delegate come from BaseView and are used throughout, and setInflate, initViews and addListener
 * are the BaseView hooks it fills in.
 */
public class MfrmHistorySiteInfoFragmentView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Callbacks sent to the inherited delegate, but only when that delegate implements this
     * interface; every call site checks with instanceof, so a null or other delegate gets nothing.
     */
    protected interface  MfrmHistorySiteInfoDelegate {
        /**
         * Receives the new range code (3, 5, 4 or 2) after a range tab is tapped.
         */
        void onClickChangeHistInfo(int type);
        /**
         * Receives the current range code when the user pulls to refresh; endRefresh must be
         * called afterwards to stop the refresh indicator.
         */
        void onClickRefresh(int type);
        /**
         * Receives the chosen quality index plus one, so the first dialog entry is sent as 1.
         */
        void setWaterQualityThresholdType(int type);
    }


    private TextView txtOneDay;
    private TextView txtThreeDays;

    /**
     * Rainfall bar chart; its horizontal zoom depends on type at the moment setBarChartData runs.
     */
    private MyBarChart barChart;

    private ImageView imgRainNoData;
    private ImageView imgSpeedNoData;
    private ImageView imgWaterLevelNoData;

    private TextView txtTenDays;
    private TextView txtMonth;
    /**
     * Range code for the selected tab: 3 for one day, 5 for three days, 4 for the ll_seven_days
     * tab and 2 for month; the default 3 matches the one-day tab and is what a refresh sends
     * before any tab is tapped.
     */
    private int type= 3;
    private BGARefreshLayout bgaRefreshLayout;

    /**
     * Names loaded from R.array.water_quality_list_all; their positions are the indexes used by
     * currentQualityType.
     */
    private String[] quality_danwei_str;
    private TextView tvQualityType;
    private LinearLayout qualityTypeLl;

    private WaterQualityDialog waterQualityDialog;
    /**
     * Valid values are 0 to 8, each picking one getter of WaterQuality in
     * setWaterQualityChartData; any other value leaves the quality chart empty.
     */
    private int currentQualityType = 0;//当前选择的质量的类型
    private String startTime;
    /**
     * Holds the last list given to setWaterQualityChartData; it is replaced there, not copied.
     */
    private List<WaterQuality> waterQualities = new ArrayList<>();


    /**
     * Entries backing the quality dialog, filled lazily by initQuality; exactly one entry is
     * marked selected after initQuality or a dialog pick.
     */
    private List<WaterQualityType> waterQualityTypes = new ArrayList<>();

    private ImageView imgQualityNoData;
    /**
     * Public so the hosting code can show or hide the loading circle found in initViews.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * Loads the chart typeface from the app's assets; Typeface.createFromAsset throws if
     * OpenSans-Regular.ttf is not packaged.
     */
    public MfrmHistorySiteInfoFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as root, so all the findViewById calls in initViews
        // search it.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_history_site_info_view,this);
    }

    @Override
    protected void initViews() {
        // Looks up every child view once; the chart, tab and no-data fields used by the later
        // methods stay null until this has run.
        txtMonth = (TextView)view.findViewById(R.id.txt_month);
        txtTenDays = (TextView)view.findViewById(R.id.txt_ten_days);
        txtThreeDays = (TextView)view.findViewById(R.id.txt_three_days);
        txtOneDay = (TextView)view.findViewById(R.id.txt_one_day);
        barChart = (MyBarChart) view.findViewById(R.id.bar_chart1);
        tvQualityType = (TextView)view.findViewById(R.id.tv_quality_type);

        lineWaterChart = (LineChart)view.findViewById(R.id.line_water_chart);
        lineFlowChart = (LineChart)view.findViewById(R.id.line_flow_chart);
        lineQualityChart = (LineChart) view.findViewById(R.id.quality_chart);

        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.history_progress);
        llMonth = (LinearLayout)view.findViewById(R.id.ll_month);
        llTenDays = (LinearLayout)view.findViewById(R.id.ll_seven_days);
        llThreeDays = (LinearLayout)view.findViewById(R.id.ll_three_days);
        llOneDay = (LinearLayout)view.findViewById(R.id.ll_one_day);
        bgaRefreshLayout = (BGARefreshLayout)findViewById(R.id.refresh_history);
        qualityTypeLl = (LinearLayout)findViewById(R.id.ll_quality_type);
        // 为BGARefreshLayout 设置代理
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), false);
        // The refresh header is attached before setDelegate so that a pull immediately routes to
        // onBGARefreshLayoutBeginRefreshing on this object.
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        bgaRefreshLayout.setDelegate(this);

        // Each placeholder image sits beside one chart and is toggled by the matching set…Show
        // method.
        imgRainNoData = (ImageView)findViewById(R.id.img_rain_num_no_data);
        imgSpeedNoData = (ImageView)findViewById(R.id.img_speed_no_data);
        imgWaterLevelNoData = (ImageView)findViewById(R.id.img_water_level_no_data);
        imgQualityNoData = (ImageView)findViewById(R.id.img_water_quality_no_data);

    }

    /**
     * 初始化类型
     */

    public void initQuality(){

        // Builds one WaterQualityType per string array entry and marks only index 0 selected, so
        // the label and the default currentQualityType of 0 agree. Each call appends to
        // waterQualityTypes, which is why the dialog handler only calls it while that list is
        // empty.
        quality_danwei_str = context.getResources().getStringArray(R.array.water_quality_list_all);

        for(int i=0;i<quality_danwei_str.length;i++){
            WaterQualityType waterQualityType = new WaterQualityType();
            waterQualityType.setTypeName(quality_danwei_str[i]);
            if(i==0){
                waterQualityType.setSelect(true);
            }else {
                waterQualityType.setSelect(false);
            }
            waterQualityTypes.add(waterQualityType);
        }
        // Shows the first type name so the label matches the preselected entry before the dialog
        // is ever opened.
        tvQualityType.setText(quality_danwei_str[0]);

    }


    /**
     * Swaps between the rainfall chart and its placeholder: true shows the chart and hides the
     * image, false does the reverse; the three methods below do the same for their own chart.
     */
    public void  setRainShow(boolean show){
        if(show){
            imgRainNoData.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        }else{
            imgRainNoData.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }
    }
    public void  setSpeedShow(boolean show){
        if(show){
            imgSpeedNoData.setVisibility(View.GONE);
            lineFlowChart.setVisibility(View.VISIBLE);
        }else{
            imgSpeedNoData.setVisibility(View.VISIBLE);
            lineFlowChart.setVisibility(View.GONE);
        }
    }

    public void  setWaterLevel(boolean show){
        if(show){
            imgWaterLevelNoData.setVisibility(View.GONE);
            lineWaterChart.setVisibility(View.VISIBLE);
        }else{
            imgWaterLevelNoData.setVisibility(View.VISIBLE);
            lineWaterChart.setVisibility(View.GONE);
        }
    }

    public void  setQualityShow(boolean show){
        if(show){
            imgQualityNoData.setVisibility(View.GONE);
            lineQualityChart.setVisibility(View.VISIBLE);
        }else{
            imgQualityNoData.setVisibility(View.VISIBLE);
            lineQualityChart.setVisibility(View.GONE);
        }
    }


    /**
     * Per-label factor used by scaleNum to size the bar chart's zoom for the type 4 range.
     */
    private float scalePercent = 0.13333334f;

    /**
     * Typeface applied to every axis and limit-line label; assigned once in the constructor.
     */
    private final Typeface mTf;


    /**
     * 水位图
     */
    public void initWaterLevelChart(final LineChart chart, final String startTime, String endTime,
                                    float waringWaterLevel, float maxValue, float minValue){

        // Sets up the water-level chart with a single left Y axis, an optional dashed warning line
        // and date labels on X; setWaterLevelData fills it afterwards. Must run before
        // setWaterLevelData because the X range and fill position come from the axes configured
        // here.
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        // Only horizontal scaling is allowed, so the Y range computed below stays fixed while the
        // user zooms along time.
        chart.setScaleYEnabled(false);

        // The marker receives startTime so it can turn an entry's x offset back into a time when a
        // point is tapped.
        MyLvlMarkerView mv = new MyLvlMarkerView(context, R.layout.custom_marker_view,startTime);

        // set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        xAxis.setAxisMinimum(0f);

        // The X axis spans 0 to (end stamp − start stamp)/1000, the same scale the data methods
        // use for entries. If either time fails to parse, the maximum is left unset and the chart
        // falls back to its own range.
        try {

            long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));
            long end = Long.parseLong(TimeOrStampUtil.dateToStamp(endTime));
            int n = (int)((end - start)/1000);//整数0-n

            xAxis.setAxisMaximum(n);

        } catch (ParseException e) {

            L.e("xAxis.setAxisMaximum",e.getMessage());
            e.printStackTrace();
        }

        xAxis.setGranularity(1f);

        // Turns an axis value back into a date: for value 3600.0 the text "3600.0" splits on the
        // dot to 3600, so the timestamp is start + 3600 × 1000, formatted by stampToDateJustDay.
        // If startTime fails to parse here, the timestamp stays 0.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                String[] strings = (""+value).split("\\.");
                long n = Long.parseLong(strings[0]);

                long timestamp = 0;
                try {
                    long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));
                    timestamp = start + n*1000;

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                return TimeOrStampUtil.stampToDateJustDay(String.valueOf(timestamp));

            }
        });
        // Asks for about three labels without forcing the count, so the library may place fewer on
        // short ranges.
        xAxis.setLabelCount(3,false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5, false);

        leftAxis.setTextColor(getResources().getColor(R.color.site_water_level));
        leftAxis.setAxisMinimum(0f);
        // Labels always show three decimals, for example 2.5 becomes "2.500" and 1.23456 becomes
        // "1.235".
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                if(value==0){
                    return "0.000";
                }else {
                    return ""+new DecimalFormat("0.000").format(value);
                }
            }
        });

        // set minmax
         if(minValue<0){
             // A negative minimum is pushed 20% further down, for example −2 gives an axis minimum
             // of −2.4; otherwise the axis starts at 0.
             leftAxis.setAxisMinimum(minValue*1.2f);
         }else{
             leftAxis.setAxisMinimum(0);
         }

        // The maximum gets 20% headroom, for example 5 gives 6.0; a zero maximum leaves the
        // library's automatic maximum.
        if(maxValue != 0){
            leftAxis.setAxisMaximum(maxValue*1.2f);
        }

        // A warning level equal to −10000 draws no limit line; any other value, including 0, draws
        // a dashed line labelled with the value.
        if(waringWaterLevel !=-10000){

            LimitLine ll_warmWater = new LimitLine(waringWaterLevel, "警戒水位(m)："+waringWaterLevel);
            ll_warmWater.setLineWidth(1f);
            ll_warmWater.enableDashedLine(10f, 10f, 0f);
            ll_warmWater.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll_warmWater.setTextSize(7f);
            ll_warmWater.setTextColor(getResources().getColor(R.color.read));
            ll_warmWater.setTypeface(mTf);


            // Clears earlier limit lines before adding the new one, so repeated calls leave only
            // one warning line.
            leftAxis.removeAllLimitLines();
            leftAxis.addLimitLine(ll_warmWater);
        }

        // Only the left axis is used, since this chart has one data set on the left axis.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        // The 2000 ms X animation replays every time the chart is configured.
        chart.animateX(2000);

    }

    /**
     * 流量和流速初始化
     */
    public  void initSpeedChart(final LineChart flowChart, final String startTime, String endTime, float maxSpeed, float maxFlow){

        // Sets up the combined chart: speed is plotted on the left axis and flow on the right,
        // each with its own colour and maximum, while X uses the same offset scale and date
        // formatter as the water-level chart. setFlowData must follow, because it binds the flow
        // set to RIGHT and the speed set to LEFT.
        flowChart.getDescription().setEnabled(false);
        flowChart.setDrawGridBackground(false);
        flowChart.setScaleYEnabled(false);
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view,startTime);
        // set the marker to the chart
        mv.setChartView(flowChart);
        flowChart.setMarker(mv);

        XAxis xAxis = flowChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        xAxis.setAxisMinimum(0f);

        try {

            // Same X range rule as the water-level chart: 0 to (end − start)/1000; a parse failure
            // leaves the maximum unset.
            long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));
            long end = Long.parseLong(TimeOrStampUtil.dateToStamp(endTime));
            int n = (int)((end - start)/1000);//整数0-n

            xAxis.setAxisMaximum(n);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                String[] strings = (""+value).split("\\.");
                long n = Long.parseLong(strings[0]);

                long timestamp = 0;
                try {
                    long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));
                    timestamp = start + n*1000;


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return TimeOrStampUtil.stampToDateJustDay(String.valueOf(timestamp));

            }
        });

        xAxis.setLabelCount(3,false);

        YAxis leftAxis = flowChart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(getResources().getColor(R.color.site_speed));
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if(value==0){
                    return "0.000";
                }else {
                    return ""+new DecimalFormat("0.000").format(value);
                }
            }
        });

        // set minmax
        if(maxSpeed != 0){
            // Speed gets 50% headroom, for example 2.0 gives 3.0; with zero speed the left maximum
            // stays automatic.
            leftAxis.setAxisMaximum(maxSpeed*1.5f);
        }


        // The right axis shows flow, with no grid lines so only the left axis grid is drawn.
        YAxis rightAxis = flowChart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(getResources().getColor(R.color.site_flow));
        rightAxis.setAxisMinimum(0f);

        // Flow gets 20% headroom, for example 40 gives 48.
        if(maxFlow!=0){
            rightAxis.setAxisMaximum(maxFlow*1.2f);
        }


        Legend l = flowChart.getLegend();
        l.setEnabled(false);
        flowChart.animateX(2000);

    }

    /**
     * 为水位图设置数据
     */
    private void setWaterLevelData(List<WaterLevels> lists, String startTime) {
        // Converts each record to an Entry whose x is the stamp offset from startTime divided by
        // 1000 and whose y is the parsed water level. Float.valueOf throws NumberFormatException
        // for text that is not a number, and only ParseException is caught here.
        try {

            ArrayList<Entry> values = new ArrayList<>();

            long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));

            for(int i=0;i<lists.size();i++){
                long end = Long.parseLong(TimeOrStampUtil.dateToStamp(lists.get(i).getDate()));
                // For a record whose stamp is 7 200 000 above the start stamp, x is 7200; the int
                // cast drops any remainder.
                int n = (int)((end - start)/1000);//整数0-n
                values.add(new Entry(n, Float.valueOf(lists.get(i).getWaterLevel())));
            }

            // With no records, the no-data text is set 100 ms later on the Handler's looper, and
            // the chart's data is left as it was.
            if(values.size()==0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lineWaterChart.setNoDataText(getResources().getString(R.string.no_data));
                        lineWaterChart.setNoDataTextColor(Color.BLACK);
                        lineWaterChart.invalidate();
                    }
                },100);
                return;
            }
            LineDataSet set1;
            // When the chart already holds a data set, only its values are swapped and both notify
            // calls are needed so the data bounds and the chart view recompute; styling from the
            // first build is kept.
            if (lineWaterChart.getData() != null &&
                    lineWaterChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) lineWaterChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                lineWaterChart.getData().notifyDataChanged();
                lineWaterChart.notifyDataSetChanged();
            } else {
                //创建一个数据集,并给它一个类型
                set1 = new LineDataSet(values, "");

                // This per-set formatter is replaced by the LineData formatter below, because
                // ChartData.setValueFormatter applies to every data set it holds.
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return value+"";
                    }

                });
                set1.setDrawIcons(false);
                //设置虚线
                set1.enableDashedLine(10f, 5f, 0f);
                set1.enableDashedHighlightLine(10f, 5f, 0f);
                set1.setColor(getResources().getColor(R.color.site_flow));
                set1.setCircleColor(getResources().getColor(R.color.site_flow));
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(7f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);

                // The fill is drawn down to the left axis minimum, so with a negative minimum of
                // −2.4 the shading reaches −2.4 instead of stopping at 0.
                set1.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return  lineWaterChart.getAxisLeft().getAxisMinimum();
                    }
                });

                // Drawable fills need API 18 or higher in MPAndroidChart; older devices get a
                // plain black fill colour.
                if (Utils.getSDKInt() >= 18) {

                    //设置区域背景
                    set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_water_level));
                } else {
                    //设置区域颜色
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);
                data.setValueTextSize(7f);
                // Returns an empty string so no value text is drawn above the points; values are
                // shown through the marker instead.
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return "";
                    }
                });
                data.setValueTextColor(getResources().getColor(R.color.optiontext_color));

                // set data
                lineWaterChart.setData(data);
                lineWaterChart.invalidate();
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bar zoom width grows with the label count: 30 labels give 0.13333334 × 30 ≈ 4.0, and
     * initBarChat multiplies this by 1.2 to about 4.8.
     */
    private float scaleNum(int length){
        return scalePercent * length;
    }

    /**
     * 为流量和流速设置数据
     */
    private void setFlowData(List<WaterSpeeds> lists, String startTime) {

        // Builds two entry lists over the same records and the same x offsets, flow into values1
        // and speed into values2, so both lines share time positions.
        try {

            long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));

            ArrayList<Entry> values1 = new ArrayList<>();

            for(int i=0;i<lists.size();i++){
                long end = Long.parseLong(TimeOrStampUtil.dateToStamp(lists.get(i).getTime()));
                int n = (int)((end - start)/1000);//整数0-n
                values1.add(new Entry(n, Float.valueOf(lists.get(i).getFlow())));
            }
            ArrayList<Entry> values2 = new ArrayList<>();

            for(int i=0;i<lists.size();i++){
                long end = Long.parseLong(TimeOrStampUtil.dateToStamp(lists.get(i).getTime()));
                int n = (int)((end - start)/1000);//整数0-n
                values2.add(new Entry(n, Float.valueOf(lists.get(i).getSpeed())));
            }

            // Both lists come from the same records, so they are empty together; the no-data text
            // is then set after 100 ms and the chart's data is not touched.
            if(values1.size()==0 || values2.size()==0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lineFlowChart.setNoDataText(getResources().getString(R.string.no_data));
                        lineFlowChart.setNoDataTextColor(Color.BLACK);
                        lineFlowChart.invalidate();
                    }
                },100);
                return;
            }

            LineDataSet set1;
            LineDataSet set2;
            // Reuse assumes the existing data has the flow set at index 0 and the speed set at
            // index 1, the order in which the build branch below adds them.
            if (lineFlowChart.getData() != null &&
                    lineFlowChart.getData().getDataSetCount() > 0) {
                 set1 = (LineDataSet) lineFlowChart.getData().getDataSetByIndex(0);
                 set2 = (LineDataSet) lineFlowChart.getData().getDataSetByIndex(1);
                set1.setValues(values1);
                set2.setValues(values2);
                lineFlowChart.getData().notifyDataChanged();
                lineFlowChart.notifyDataSetChanged();
            } else {
                //创建一个数据集,并给它一个类型
                 set1 = new LineDataSet(values1, "流量");

                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return value+"";
                    }

                });
                // Flow is bound to the right axis, whose maximum initSpeedChart derived from
                // maxFlow.
                set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set1.enableDashedLine(10f, 5f, 0f);
                set1.enableDashedHighlightLine(10f, 5f, 0f);
                set1.setDrawIcons(false);
                set1.setColor(getResources().getColor(R.color.site_flow));
                set1.setCircleColor(getResources().getColor(R.color.site_flow));
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(7f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);
                set1.setFillColor(Color.rgb(88,219,211));

                set2 = new LineDataSet(values2, "流速");

                set2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return value+"";
                    }

                });
                // Speed is bound to the left axis, whose maximum initSpeedChart derived from
                // maxSpeed.
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                //设置虚线
                set2.enableDashedLine(10f, 5f, 0f);
                set2.enableDashedHighlightLine(10f, 5f, 0f);
                set2.setDrawIcons(false);
                set2.setColor(getResources().getColor(R.color.site_speed));
                set2.setCircleColor(getResources().getColor(R.color.site_speed));
                set2.setLineWidth(1f);
                set2.setCircleRadius(3f);
                set2.setDrawCircleHole(false);
                set2.setValueTextSize(7f);
                set2.setDrawFilled(true);
                set2.setFormLineWidth(1f);
                set2.setFormSize(15.f);

                set2.setFillColor(Color.rgb(255,173,67));

                // Index order matters: flow goes first and speed second, matching the indexes read
                // back when the data is reused.
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets
                dataSets.add(set2);
                // create a data object with the datasets
                LineData data = new LineData(dataSets);
                data.setValueTextSize(7f);
                data.setValueTextColor(getResources().getColor(R.color.optiontext_color));
                // The empty formatter is applied to both sets, hiding value text on every point.
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return "";
                    }
                });

                // set data
                lineFlowChart.setData(data);
                lineFlowChart.invalidate();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化降水图
     *
     */
    private void initBarChat(List<String> xVlaues) {
        // Configures the rainfall chart and zooms it horizontally by a factor chosen from type, so
        // only part of the bars is visible and the rest is reached by dragging. Type 3 or 2 zooms
        // 3.5×, type 5 zooms 2×, and type 4 zooms 1.2 × scaleNum(label count); any other type
        // leaves percent 0.
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setBackgroundColor(getResources().getColor(R.color.white));
        // Clears any value-selected listener, so tapping a bar only highlights it.
        barChart.setOnChartValueSelectedListener(null);
        barChart.invalidate();

        Matrix m = new Matrix();
        float percent = 0;

        if(type==3||type==2){
            percent = 3.5f;
        }else if(type == 5){
            percent = 2f;
        }else if(type == 4){
            percent = 1.2f * scaleNum(xVlaues.size());
        }


        // Scales X by percent and leaves Y at 1, so the bar height range is not zoomed.
        m.postScale(percent,1f);//para1：代表宽度，para2：代表高度



        // Applies the matrix directly to the viewport handler, which sets the zoom without user
        // input; the false flag skips an extra invalidate.
        barChart.getViewPortHandler().refresh(m, barChart, false);

        barChart.animateY(1500);
        barChart.animateX(1500);

        Legend l = barChart.getLegend();
        l.setEnabled(false);

        // Pinch and double-tap zoom are off while dragging stays on, so the preset zoom from the
        // matrix is what the user pans through.
        barChart.setScaleEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDragDecelerationEnabled(false);


    }

    /**
     * Bar x values are list indexes, so the formatter maps index i to xVlaues entry i; the labels
     * must line up with the rates list by position.
     */
    private void setXAxis(List<String> xVlaues) {
        ExamModelOneXValueFormatter xValueFormatter = new ExamModelOneXValueFormatter(xVlaues);
        XAxis xAxis = barChart.getXAxis();
        //设置x轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        //设置x轴上标签间的间隔
        xAxis.setGranularity(1f);
        // One label per bar, not forced, combined with granularity 1 so labels fall only on whole
        // indexes.
        xAxis.setLabelCount(xVlaues.size(), false);
        xAxis.setValueFormatter(xValueFormatter);
        xAxis.setLabelRotationAngle(0f);


    }

    /**
     * Left axis starts at 0 with light grid lines, since rainfall amounts are drawn as bars from
     * zero upward; the right axis is hidden.
     */
    private void setYAxis() {
        YAxis axisLeft1 = barChart.getAxisLeft();

        axisLeft1.setDrawGridLines(true);
        axisLeft1.setAxisMinimum(0f);
        //颜色
        axisLeft1.setGridColor(Color.parseColor("#e4e4e4"));
        //显示左Y轴
        axisLeft1.setEnabled(true);
        YAxis axisRight1 = barChart.getAxisRight();
        axisRight1.setEnabled(false);

    }

    /**
     * Each WaterRates becomes a bar at x = its list position with y parsed from getRainNum; an
     * empty list returns without touching the chart.
     */
    private void setBarChatData(List<WaterRates> rates) {
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        for (int i = 0; i < rates.size(); i++) {

            values.add(new BarEntry(i,Float.valueOf(rates.get(i).getRainNum())));
        }

        if(values.size()==0){
            return;
        }
        // On later calls only the values of the first data set are replaced, keeping the
        // formatter, bar width and colours from the first build.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet  set2 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set2.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set2 = new BarDataSet(values, "");
            set2.setDrawIcons(false);
            set2.setHighLightColor(R.color.transparent);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(8f);
            data.setValueTextColor(getResources().getColor(R.color.optiontext_color));

            // Bars show their raw float as text, for example "12.5", placed above each bar because
            // setDrawValueAboveBar is on.
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return value+"";
                }
            });
            // Bar width 0.5 in x units leaves half a unit of gap between bars at consecutive
            // indexes.
            data.setBarWidth(0.5f);

            barChart.setData(data);
            barChart.invalidate();
        }


    }

    /**
     * 没有数据时的显示文字
     */
    public void setChartNodateTxt(int code){
        // Shows the no-data text on one chart, chosen by code: 1 rainfall, 2 speed and flow, 3
        // water level, 4 quality; other codes do nothing. Each update runs 100 ms later through a
        // Handler built on the calling thread, so this must be called from a thread that has a
        // Looper.
        if(code ==1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    barChart.setNoDataText(getResources().getString(R.string.no_data));
                    barChart.setNoDataTextColor(Color.BLACK);
                    barChart.invalidate();
                }
            },100);

        }else if(code == 2){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lineFlowChart.setNoDataText(getResources().getString(R.string.no_data));
                    lineFlowChart.setNoDataTextColor(Color.BLACK);
                    lineFlowChart.invalidate();
                }
            },100);

        }else if(code == 3){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lineWaterChart.setNoDataText(getResources().getString(R.string.no_data));
                    lineWaterChart.setNoDataTextColor(Color.BLACK);
                    lineWaterChart.invalidate();
                }
            },100);

        }else if(code==4){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lineQualityChart.setNoDataText(getResources().getString(R.string.no_data));
                    lineQualityChart.setNoDataTextColor(Color.BLACK);
                    lineQualityChart.invalidate();
                }
            },100);

        }

    }

    /**
     * Left empty; data arrives through the public set…ChartData methods.
     */
    @Override
    public void initData(Object... datas) {

    }

    @Override
    protected void addListener() {
        // All five clickable rows are routed to onClickListener through this view.
        llMonth.setOnClickListener(this);
        llTenDays.setOnClickListener(this);
        llThreeDays.setOnClickListener(this);
        llOneDay.setOnClickListener(this);
        qualityTypeLl.setOnClickListener(this);
    }

    /**
     * Filled by initViews; they are declared here but used throughout the methods above.
     */
    private LinearLayout llMonth,llTenDays,llThreeDays,llOneDay;

    private LineChart lineWaterChart;
    private LineChart lineFlowChart;
    private LineChart lineQualityChart;
    @Override
    protected void onClickListener(View v) {
        // Range tabs set type, highlight their own text and background, clear the other three,
        // then pass type to the delegate. The quality row opens the type dialog instead and leaves
        // type unchanged.
        switch (v.getId()){

            case R.id.ll_month:
                // The month tab uses code 2, which initBarChat zooms by 3.5.
                type = 2;
                txtOneDay.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtThreeDays.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtTenDays.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtMonth.setTextColor(getResources().getColor(R.color.site_history_tab_select));

                txtOneDay.setBackground(null);
                txtThreeDays.setBackground(null);
                txtTenDays.setBackground(null);
                txtMonth.setBackground(getResources().getDrawable(R.drawable.text_select_bg));

                // Only a delegate implementing the interface hears about the change; the charts
                // themselves are redrawn when new data is passed in.
                if(delegate instanceof  MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate){
                    ((MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate)delegate).onClickChangeHistInfo(type);
                }
                break;

            case R.id.ll_seven_days:
                // The ll_seven_days tab uses code 4, the only code whose bar zoom depends on the
                // number of labels.
                type = 4;
                txtOneDay.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtThreeDays.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtTenDays.setTextColor(getResources().getColor(R.color.site_history_tab_select));
                txtMonth.setTextColor(getResources().getColor(R.color.optiontext_color));

                txtOneDay.setBackground(null);
                txtThreeDays.setBackground(null);
                txtTenDays.setBackground(getResources().getDrawable(R.drawable.text_select_bg));
                txtMonth.setBackground(null);
                if(delegate instanceof  MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate){
                    ((MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate)delegate).onClickChangeHistInfo(type);
                }

                break;

            case R.id.ll_three_days:
                // The three-day tab uses code 5, zoomed by 2.
                type = 5;
                txtOneDay.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtThreeDays.setTextColor(getResources().getColor(R.color.site_history_tab_select));
                txtTenDays.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtMonth.setTextColor(getResources().getColor(R.color.optiontext_color));

                txtOneDay.setBackground(null);
                txtThreeDays.setBackground(getResources().getDrawable(R.drawable.text_select_bg));
                txtTenDays.setBackground(null);
                txtMonth.setBackground(null);
                if(delegate instanceof  MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate){
                    ((MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate)delegate).onClickChangeHistInfo(type);
                }

                break;
            case R.id.ll_one_day:
                // The one-day tab uses code 3, the same as the default value of type.
                type = 3;
                txtOneDay.setTextColor(getResources().getColor(R.color.site_history_tab_select));
                txtThreeDays.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtTenDays.setTextColor(getResources().getColor(R.color.optiontext_color));
                txtMonth.setTextColor(getResources().getColor(R.color.optiontext_color));

                txtOneDay.setBackground(getResources().getDrawable(R.drawable.text_select_bg));
                txtThreeDays.setBackground(null);
                txtTenDays.setBackground(null);
                txtMonth.setBackground(null);
                if(delegate instanceof  MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate){
                    ((MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate)delegate).onClickChangeHistInfo(type);
                }
                break;

            case R.id.ll_quality_type:

                // Fills the type list on first use; without this guard each open would append a
                // second copy of every name.
                if(waterQualityTypes.size()<=0){
                    initQuality();
                }
                // A new dialog is built on every tap over the shared waterQualityTypes list, so
                // the selection made here is what it shows the next time.
                waterQualityDialog = new WaterQualityDialog(context,new WaterQualityDialog.OnItemClickListener(){
                    @Override
                    public void onClick(int position) {

                        // All flags are cleared before the chosen one is set, keeping exactly one
                        // entry selected.
                        setTypesNoSelect();
                        waterQualityTypes.get(position).setSelect(true);

                        tvQualityType.setText(waterQualityTypes.get(position).getTypeName());
                        // Stores the index and notifies the delegate; the quality chart is not
                        // redrawn here and picks up the new index the next time
                        // setWaterQualityChartData runs.
                        setCurrentQualityType(position);//指示当前类型

                    }
                },waterQualityTypes);

                waterQualityDialog.show();

                break;

        }
    }


    /**
     * Records the chosen index and sends index + 1 to the delegate, so position 0 is sent as 1 and
     * position 8 as 9.
     */
    private void setCurrentQualityType(int type){
        currentQualityType = type;

        if(delegate instanceof  MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate){
            ((MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate)delegate).setWaterQualityThresholdType(type+1);
        }

    }

    /**
     * Clears the selected flag on every type; does nothing while the list is still empty.
     */
    private void setTypesNoSelect(){

        if(waterQualityTypes.size()<=0){
            return;
        }

        for(WaterQualityType type:waterQualityTypes){
            type.setSelect(false);
        }

    }


    /**
     * Runs the four bar steps in order: zoom and touch setup, X labels, Y axis, then data. The
     * data step comes last so setData or notifyDataSetChanged works with axes already set.
     */
    public void setBarChartData(List<WaterRates> rates, List<String> xValues){

        initBarChat(xValues);

        setXAxis(xValues);

        setYAxis();

        setBarChatData(rates);

    }

    /**
     * Finds the largest speed and flow among the records, both starting from 0, so an empty list
     * or all-negative values leave them 0 and the axes keep automatic maxima. Example: speeds 0.8
     * and 1.6 with flows 30 and 45 give axis maxima 2.4 for speed and 54 for flow.
     */
    public void setFlowAndSpeedChartData(List<WaterSpeeds> speeds, String startTime, String endTime){


        float maxSpeed = 0;
        float maxFlow = 0;

        for (int m =0;m<speeds.size();m++){

            if(maxSpeed<Float.valueOf(speeds.get(m).getSpeed())){
                maxSpeed = Float.valueOf(speeds.get(m).getSpeed());
            }
            if(maxFlow<Float.valueOf(speeds.get(m).getFlow())){
                maxFlow = Float.valueOf(speeds.get(m).getFlow());
            }

        }

        // Axes are configured before the data is set, as setFlowData expects.
        initSpeedChart(lineFlowChart,startTime,endTime,maxSpeed,maxFlow);

        setFlowData(speeds, startTime);
    }
    /**
     * Finds the level range starting from 0, so maxLevel is never below 0 and minLevel never above
     * 0. Example: levels 1.2 to 3.4 give max 3.4 and min 0.
     */
    public void setWaterLeverlChartData(List<WaterLevels> levels, String startTime,String endTime){

        float maxLevel = 0;
        float minLevel = 0;
        for(int m = 0;m<levels.size();m++){

            if(maxLevel<Float.valueOf(levels.get(m).getWaterLevel())){
                maxLevel = Float.valueOf(levels.get(m).getWaterLevel());
            }

            if(minLevel>Float.valueOf(levels.get(m).getWaterLevel())){
                minLevel = Float.valueOf(levels.get(m).getWaterLevel());
            }

        }

        float warmWaterLevel = 0;

        // The warning level comes only from the first record; with an empty list it stays 0, which
        // is not −10000, so the limit-line branch still runs with 0.
        if(levels.size()>0){
            warmWaterLevel = Float.valueOf(levels.get(0).getWaringWaterLevel());
        }

        // Widens the range to include the warning level so its line stays inside the axis: levels
        // up to 3.4 with warning 4.0 give max 4.0, and initWaterLevelChart then sets the axis
        // maximum to 4.8.
        if(warmWaterLevel != -10000){
            if(warmWaterLevel > maxLevel){
                maxLevel = warmWaterLevel;
            }
            if(warmWaterLevel < minLevel){
                minLevel = warmWaterLevel;
            }
        }

        // Configure first, then set data, because setWaterLevelData's fill position reads the left
        // axis minimum set here.
        initWaterLevelChart(lineWaterChart,startTime,endTime,warmWaterLevel,maxLevel,minLevel);

        setWaterLevelData(levels,startTime);

    }

    /**
     * Picks one measurement per record according to currentQualityType, pairing it with the
     * record's time, and tracks its max and min starting from 0. The range is then widened to
     * include the thresholds, whether or not their lines are shown, before the chart is configured
     * and filled.
     */
    public void setWaterQualityChartData(List<WaterQuality> waterQualities,boolean isMinShow,boolean isMaxShow,
                                            float minThreshold,float maxThreshold,String startTime,String endTime){
        // Keeps the raw list and start time in fields; they are replaced by each call.
        this.waterQualities = waterQualities;
        this.startTime = startTime;

        List<WaterQualityChild> qualities = new ArrayList<>();


        float maxData = 0;
        float minData = 0;
        // Cases 0 to 8 read ph, cond, wt, dox, turb, nh4n, tp, tn and codcr in that order,
        // matching the dialog positions; any other index leaves qualities empty and the chart
        // shows the no-data text.
        switch (currentQualityType){

            case 0://ph

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getPh());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 1://电导

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getCond());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 2://wt 温度

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getWt());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 3://dox 溶解氧

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getDox());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 4://turb 浊度

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getTurb());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 5://nh4n 氨氮

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getNh4n());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 6://tp 总磷

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getTp());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 7://氮

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getTn());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;
            case 8://COD 化学需氧量

                for (int m =0;m<waterQualities.size();m++){

                    WaterQualityChild waterQuality1 = new WaterQualityChild();
                    float data1 = Float.valueOf(waterQualities.get(m).getCodcr());
                    waterQuality1.setPointData(data1);
                    waterQuality1.setTime(waterQualities.get(m).getTime());
                    qualities.add(waterQuality1);
                    if(maxData<data1){
                        maxData = data1;
                    }
                    if(minData>data1){
                        minData = data1;
                    }
                }

                break;

        }


        // Example: pH values 6.5 to 8.2 with thresholds 6 and 9 give maxData 9; minData stays 0
        // because 0 is not above 6, so the axis runs from 0 to 10.8.
        if(maxData<maxThreshold){
            maxData = maxThreshold;
        }
        if(minData>minThreshold){
            minData = minThreshold;
        }


        // The current label text becomes the marker's caption, so tapped points are described with
        // the selected type name.
        initWaterQualityChart(lineQualityChart,startTime,endTime,isMinShow,isMaxShow,minThreshold,maxThreshold,maxData,minData,tvQualityType.getText().toString());

        setWaterQualityData(qualities,startTime);


    }

    /**
     * Sets up the quality chart like the water-level chart, with the same X offset scale, date
     * labels, three-decimal Y labels and 20% headroom rules, but with up to two threshold lines
     * instead of a warning line.
     */
    public void initWaterQualityChart(final LineChart chart, final String startTime, String endTime, boolean isMinShow,boolean isMaxShow,
                                      float minThreshold,float maxThreshold,float maxValue, float minValue, String qualityTypeName){

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setScaleYEnabled(false);
        // Clears any highlighted point so a marker from the previous type or range is not left on
        // screen.
        chart.highlightValues(null);


        MyLvlMarkerView mv = new MyLvlMarkerView(context, R.layout.custom_marker_view,startTime);

        // set the marker to the chart
        mv.setChartView(chart);
        // The marker text must be set after setChartView and before setMarker.
        mv.setMakerTxt(qualityTypeName);
        chart.setMarker(mv);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        xAxis.setAxisMinimum(0f);


        try {

            long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));
            long end = Long.parseLong(TimeOrStampUtil.dateToStamp(endTime));
            int n = (int)((end - start)/1000);//整数0-n

            xAxis.setAxisMaximum(n);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                String[] strings = (""+value).split("\\.");
                long n = Long.parseLong(strings[0]);

                long timestamp = 0;
                try {
                    long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));
                    timestamp = start + n*1000;

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                return TimeOrStampUtil.stampToDateJustDay(String.valueOf(timestamp));

            }
        });
        xAxis.setLabelCount(3,false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5, false);

        leftAxis.setTextColor(getResources().getColor(R.color.site_water_level));
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                if(value==0){
                    return "0.000";
                }else {
                    return ""+new DecimalFormat("0.000").format(value);
                }
            }
        });

        // set minmax
        if(minValue<0){
            // Same rule as the water-level axis: a negative minimum such as −1 becomes −1.2;
            // otherwise the axis starts at 0.
            leftAxis.setAxisMinimum(minValue*1.2f);
        }else{
            leftAxis.setAxisMinimum(0);
        }

        if(maxValue != 0){
            leftAxis.setAxisMaximum(maxValue*1.2f);
        }


        // Removed unconditionally, so turning both thresholds off on a later call also removes the
        // lines drawn earlier.
        leftAxis.removeAllLimitLines();

        // isMaxShow and isMinShow pick which lines to draw: both draw two lines, either one draws
        // just its own, and neither draws none.
        if(isMaxShow || isMinShow){//如果有显示阀值

            if(isMaxShow && isMinShow){

                LimitLine ll_min_m = new LimitLine(minThreshold, "最小阀值："+minThreshold);
                ll_min_m.setLineWidth(1f);
                ll_min_m.enableDashedLine(10f, 10f, 0f);
                // The minimum label sits at the top left and the maximum at the top right, so the
                // two labels do not overlap when both lines are shown.
                ll_min_m.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                ll_min_m.setTextSize(7f);
                ll_min_m.setTextColor(getResources().getColor(R.color.read));
                ll_min_m.setTypeface(mTf);

                leftAxis.addLimitLine(ll_min_m);

                LimitLine ll_max_x = new LimitLine(maxThreshold, "最大阀值："+maxThreshold);
                ll_max_x.setLineWidth(1f);
                ll_max_x.enableDashedLine(10f, 10f, 0f);
                ll_max_x.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                ll_max_x.setTextSize(7f);
                ll_max_x.setTextColor(getResources().getColor(R.color.read));
                ll_max_x.setTypeface(mTf);

                leftAxis.addLimitLine(ll_max_x);

            }else if(isMinShow){

                LimitLine ll_min_m = new LimitLine(minThreshold, "最小阀值："+minThreshold);
                ll_min_m.setLineWidth(1f);
                ll_min_m.enableDashedLine(10f, 10f, 0f);
                ll_min_m.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                ll_min_m.setTextSize(7f);
                ll_min_m.setTextColor(getResources().getColor(R.color.read));
                ll_min_m.setTypeface(mTf);

                leftAxis.addLimitLine(ll_min_m);

            }else if(isMaxShow){

                LimitLine ll_max_x = new LimitLine(maxThreshold, "最大阀值："+maxThreshold);
                ll_max_x.setLineWidth(1f);
                ll_max_x.enableDashedLine(10f, 10f, 0f);
                ll_max_x.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                ll_max_x.setTextSize(7f);
                ll_max_x.setTextColor(getResources().getColor(R.color.read));
                ll_max_x.setTypeface(mTf);

                leftAxis.addLimitLine(ll_max_x);

            }

        }


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.animateX(2000);



    }


    /**
     * Turns the extracted points into entries on the same x offset scale and uses the same
     * reuse-or-build pattern, fill to the axis minimum and hidden value text as the water-level
     * chart.
     */
    private void setWaterQualityData(List<WaterQualityChild> waterQualities, String startTime) {

        try {

            ArrayList<Entry> values1 = new ArrayList<>();

            long start = Long.parseLong(TimeOrStampUtil.dateToStamp(startTime));

            for(int i=0;i<waterQualities.size();i++){
                long end = Long.parseLong(TimeOrStampUtil.dateToStamp(waterQualities.get(i).getTime()));
                int n = (int)((end - start)/1000);//整数0-n
                values1.add(new Entry(n, waterQualities.get(i).getPointData()));
            }
            // With no points, the no-data text is set 100 ms later and the chart's existing data
            // is left in place.
            if(values1.size()==0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lineQualityChart.setNoDataText(getResources().getString(R.string.no_data));
                        lineQualityChart.setNoDataTextColor(Color.BLACK);
                        lineQualityChart.invalidate();
                    }
                },100);
                return;
            }

            LineDataSet set1;
            // Sorted by x because MPAndroidChart line data sets expect ascending x for drawing and
            // lookups; the records may not arrive in time order.
            Collections.sort(values1, new EntryXComparator());
            if (lineQualityChart.getData() != null &&
                    lineQualityChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) lineQualityChart.getData().getDataSetByIndex(0);
                set1.setValues(values1);
                lineQualityChart.getData().notifyDataChanged();
                lineQualityChart.notifyDataSetChanged();
            } else {
                //创建一个数据集,并给它一个类型
                set1 = new LineDataSet(values1, "");

                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return value+"";
                    }

                });
                set1.setDrawIcons(false);
                //设置虚线
                set1.enableDashedLine(10f, 5f, 0f);
                set1.enableDashedHighlightLine(10f, 5f, 0f);
                set1.setColor(getResources().getColor(R.color.site_flow));
                set1.setCircleColor(getResources().getColor(R.color.site_flow));
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(7f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);

                // Fills down to the left axis minimum, which initWaterQualityChart may have set
                // below 0.
                set1.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return  lineQualityChart.getAxisLeft().getAxisMinimum();
                    }
                });

                if (Utils.getSDKInt() >= 18) {

                    //设置区域背景
                    set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_water_level));
                } else {
                    //设置区域颜色
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets
                // create a data object with the datasets
                LineData data = new LineData(dataSets);
                data.setValueTextSize(7f);
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return "";
                    }
                });
                data.setValueTextColor(getResources().getColor(R.color.optiontext_color));

                // set data
                lineQualityChart.setData(data);
                lineQualityChart.invalidate();
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pull-to-refresh asks the delegate to reload the current range; the spinner keeps running
     * until endRefresh is called.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if(delegate instanceof  MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate){
            ((MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate)delegate).onClickRefresh(type);
        }
    }

    /**
     * Stops the pull-to-refresh indicator; call it once the delegate's reload has finished.
     */
    public void endRefresh(){
        bgaRefreshLayout.endRefreshing();
    }

    /**
     * Returning false declines the load-more gesture, since every range is shown in full.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


}
