/*
 * Exercises the report list screen against the test platform: filtering by deal status, report
 * type and date range, loading the next page, and opening the detail and new-report screens. The
 * static helpers are shared with the detail test. Each filter change sends a new request to the
 * query endpoint, and the assertions read the most recent recorded request to check the parameters
 * the screen sent. A rejected date range must produce a toast and no request at all.
 */
package com.mobile.tiandy.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.EventReport;
import com.mobile.tiandy.watersite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import platform.PlatformServer;
import platform.Req;

@RunWith(RobolectricTestRunner.class)
public class EventReportListControllerTest {

    /**
     * Path of the list query as the platform records it; platform.data.last(QUERY) returns the
     * latest request to it.
     */
    private static final String QUERY = "/Easy7/rest/slEventReport/query";
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        AppTest.login();
        platform = AppTest.platform;
    }

    /** 地图页“上报列表”打开的方式 */
    static EventReportListController startList(int fromType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventReportListController.class);
        intent.putExtra("fromType", fromType);
        // setup() runs the activity through create, start and resume, so its first query is
        // already under way when the caller gets it.
        return Robolectric.buildActivity(EventReportListController.class, intent).setup().get();
    }

    static ListView rows(EventReportListController activity) {
        return (ListView) activity.findViewById(R.id.report_listview);
    }

    static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row on each call, so reading a row
        // does not depend on which rows the ListView has laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void pickInPopup(int position) {
        // The latest popup is the one opened by the filter click just before; clicking its list
        // passes the position as both position and id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.water_alarm_type_list);
        list.performItemClick(null, position, position);
    }

    private static void pickDate(EventReportListController activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so a caller's month 5 becomes 4 here.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtersByStatusTypeAndDatesAndRefusesStartAfterEnd() {
        EventReportListController activity = startList(2);
        final ListView list = rows(activity);
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 10);
        // Rows are newest first: row 0 is the latest report.
        assertEquals("2024-05-24 09:12:00", rowText(list, 0, R.id.report_time));
        assertEquals("设施损坏", rowText(list, 0, R.id.report_type));

        activity.findViewById(R.id.rl_report_list_deal_status).performClick();
        // Choosing the third status entry is expected to send dealType 1 and leave four rows, each
        // shown as handled.
        pickInPopup(2);
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("1", platform.data.last(QUERY).get("dealType"));
        for (int i = 0; i < 4; i++) {
            assertEquals("已处理", rowText(list, i, R.id.txt_deal_status));
        }

        activity.findViewById(R.id.rl_report_list_type).performClick();
        // The type filter combines with the status filter already set, leaving one row.
        pickInPopup(3);
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("堤防险情", ((TextView) activity.findViewById(R.id.txt_report_list_type)).getText().toString());
        assertEquals("2024-05-06 09:03:00", rowText(list, 0, R.id.report_time));

        pickDate(activity, R.id.txt_report_list_end_time, 2024, 5, 5);
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 0);
        Req query = platform.data.last(QUERY);
        // The chosen end day is sent as its last second, 23:59:59; with the end at 2024-05-05 the
        // remaining row from 2024-05-06 drops out, the list empties and the no-data text appears.
        assertEquals("2024-05-05 23:59:59", query.get("endTime"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());

        // Counting requests first lets the test prove that a start date after the end date, here
        // 2024-05-06 against 2024-05-05, only shows the toast and sends no query.
        int asked = platform.data.received.size();
        pickDate(activity, R.id.txt_report_list_start_time, 2024, 5, 6);
        assertEquals(activity.getString(R.string.company_alarm_date_check), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, platform.data.received.size());
    }

    @Test
    public void loadsMoreThenOpensDetailAndNewReport() {
        EventReportListController activity = startList(2);
        final ListView list = rows(activity);
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 10);

        EventReportListView view = (EventReportListView) activity.findViewById(R.id.activity_report_list);
        // The load-more handler returns true, and its request asks for pageNum 2, adding the last
        // 2 rows.
        assertTrue(view.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) activity.findViewById(R.id.rl_report_list_refresh)));
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", platform.data.last(QUERY).get("pageNum"));

        list.getAdapter().getView(11, null, list).findViewById(R.id.rl_item_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventReportDetailController.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the row's EventReport as the serializable extra eventReport.
        EventReport report = (EventReport) detail.getSerializableExtra("eventReport");
        assertEquals("河面漂浮大量垃圾", report.getDescription());

        activity.findViewById(R.id.img_right).performClick();
        assertEquals(EventReportController.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The null check shows that the add button started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
