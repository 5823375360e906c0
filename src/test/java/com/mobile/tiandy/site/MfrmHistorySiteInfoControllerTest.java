/*
 * Opens a site from MainActivity's site tab, switches to its history page and checks the rainfall
 * bar chart and the level, flow and quality line charts for each period. Expected entry counts
 * follow the fixture: 24 hourly bars for today, one bar per day otherwise, and three readings per
 * day for the line charts. Request start and end times are compared with dates computed from the
 * device clock and local calendar, and the month period uses the current month's length, so the
 * checks do not depend on the date the tests run.
 */
package com.mobile.tiandy.site;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.highlight.Highlight;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.watersite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import platform.Req;

@RunWith(RobolectricTestRunner.class)
public class MfrmHistorySiteInfoControllerTest {

    private ActivityController<MainActivity> main;
    private MfrmSiteInfoViewController activity;

    @Before
    public void setUp() throws Exception {
        AppTest.login();
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    /** 站点页签第 ROW 行打开的站点页，切到历史页 */
    private void open(int row) {
        // openSite clicks the row in the site tab and builds the site page from the intent the
        // list started.
        activity = MfrmSiteInfoViewControllerTest.openSite(main, row);
        activity.findViewById(R.id.ll_history_info).performClick();
    }

    private static int entries(com.github.mikephil.charting.charts.Chart<?> chart, int set) {
        // Returns -1 while the chart has no data yet, so idleUntil keeps waiting instead of
        // failing on a null.
        return chart.getData() == null ? -1 : chart.getData().getDataSetByIndex(set).getEntryCount();
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls across month and year boundaries; day(2) is the day before yesterday as
        // yyyy-MM-dd.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static List<String> limits(LineChart chart) {
        List<String> labels = new ArrayList<>();
        // Labels keep the chart's order, so comparing the list's toString also checks the order of
        // the lines.
        for (LimitLine line : chart.getAxisLeft().getLimitLines()) {
            labels.add(line.getLabel());
        }
        return labels;
    }

    @Test
    public void periodsGiveTheChartsTheSiteReadingsOfThatPeriod() throws Exception {
        open(0); // 东湖水位站
        final BarChart rain = (BarChart) activity.findViewById(R.id.bar_chart1);
        final LineChart level = (LineChart) activity.findViewById(R.id.line_water_chart);
        final LineChart flow = (LineChart) activity.findViewById(R.id.line_flow_chart);
        // 今天：24 个小时柱，每天 02:00、10:00、18:00 三个读数
        AppTest.idleUntil(() -> entries(rain, 0) == 24 && entries(level, 0) == 3 && entries(flow, 1) == 3);
        // The bar at index 10 is hour 10, whose rainfall is 4.0.
        assertEquals(4.0f, rain.getData().getDataSetByIndex(0).getEntryForIndex(10).getY(), 0.001);
        assertEquals("10时", rain.getXAxis().getValueFormatter().getFormattedValue(10, rain.getXAxis()));
        assertEquals("[警戒水位(m)：3.0]", limits(level).toString());
        // The x axis counts seconds in the day: 24 × 3600 − 1 = 86399, the last second.
        assertEquals(86399f, level.getXAxis().getAxisMaximum(), 0.5);
        Req asked = AppTest.platform.data.last("/Easy7/rest/waterStatistics/waterInfoStatistic");
        assertEquals(day(0) + " 00:00:00", asked.get("startTime"));
        // Today's request spans midnight to 23:59:59 of the current local day.
        assertEquals(day(0) + " 23:59:59", asked.get("EndTime"));

        // 触摸流量曲线 10:00 的点，标记显示数值与时间
        flow.highlightValue(new Highlight(36000, 12.3f, 0));
        View marker = (View) flow.getMarker();
        assertEquals("流量:12.3", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(day(0) + " 10:00", ((TextView) marker.findViewById(R.id.tvContent_time)).getText().toString());

        // 三天：三根日柱（每天 12.5mm），水位 9 个点
        activity.findViewById(R.id.ll_three_days).performClick();
        AppTest.idleUntil(() -> entries(rain, 0) == 3 && entries(level, 0) == 9);
        assertEquals(12.5f, rain.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001);
        // Index 0 of the three-day chart is the earliest day, labelled as the day before
        // yesterday.
        assertEquals("前天", rain.getXAxis().getValueFormatter().getFormattedValue(0, rain.getXAxis()));
        // The three-day window starts at midnight two days ago, so today counts as one of the
        // three days.
        assertEquals(day(2) + " 00:00:00", AppTest.platform.data.last("/Easy7/rest/waterSite/queryWaterLevelForChart").get("startTime"));

        activity.findViewById(R.id.ll_seven_days).performClick();
        // Seven days give 7 bars and 7 × 3 = 21 flow points.
        AppTest.idleUntil(() -> entries(rain, 0) == 7 && entries(flow, 0) == 21);
        assertEquals(day(6) + " 00:00:00", AppTest.platform.data.last("/Easy7/rest/waterSite/queryWaterSpeedForChart").get("startTime"));

        // For example, in a 30-day month the chart has 30 bars and 90 level points, and the last
        // bar is labelled day 30.
        final int monthDays = Calendar.getInstance().getActualMaximum(Calendar.DATE);
        activity.findViewById(R.id.ll_month).performClick();
        AppTest.idleUntil(() -> entries(rain, 0) == monthDays && entries(level, 0) == 3 * monthDays);
        assertEquals(monthDays + "日", rain.getXAxis().getValueFormatter().getFormattedValue(monthDays - 1, rain.getXAxis()));
        // substring(0, 8) keeps yyyy-MM-, so appending 01 gives the first day of the month.
        assertEquals(day(0).substring(0, 8) + "01 00:00:00", AppTest.platform.data.last("/Easy7/rest/bigScreen/queryWaterQualityForChart").get("startTime"));
    }

    @Test
    public void waterQualityShowsTheChosenReadingWithItsThresholdLines() throws Exception {
        open(2); // 白龙江水质站
        final LineChart quality = (LineChart) activity.findViewById(R.id.quality_chart);
        // Waits for both the two quality points and the two threshold lines, which may arrive
        // separately.
        AppTest.idleUntil(() -> entries(quality, 0) == 2 && limits(quality).size() == 2);
        assertEquals("[最小阀值：6.0, 最大阀值：9.0]", limits(quality).toString());
        assertEquals(7.3f, quality.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001);

        // 选择氨氮：只有最大阈值
        activity.findViewById(R.id.ll_quality_type).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_quality_type);
        // The picker lists nine quality types; position 5 is the ammonia nitrogen entry.
        assertEquals(9, types.getAdapter().getCount());
        types.performItemClick(null, 5, 5);
        assertEquals("氨氮(mg/L)", ((TextView) activity.findViewById(R.id.tv_quality_type)).getText().toString());
        // After the type changes, the limit lines are replaced, not added to.
        assertEquals("[最大阀值：1.0]", limits(quality).toString());
        assertEquals(0.45f, quality.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001);

        // x = 43200 seconds is 12 × 3600, i.e. 12:00, the time of the second point.
        quality.highlightValue(new Highlight(43200, 0.45f, 0));
        View marker = (View) quality.getMarker();
        assertEquals("氨氮(mg/L):0.45", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
    }
}
