/*
 * Tests for the alarm tab inside MainActivity. Before each test the fixture logs in, opens the tab
 * and waits for the first load to show rows or the no-data label; after each test it destroys the
 * activity. Searches write the start and end time fields and click search. Results are checked
 * through the adapter and the no-data label. The platform's recorded requests are read back to
 * check the alarm types, the page number, and that an invalid range sends nothing.
 */
package com.mobile.tiandy.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.watersite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MfrmAlarmFragmentControllerTest {

	/**
	 * Path of the alarm list request; tests read its last parameters from the platform's record.
	 */
	private static final String LIST = "/Easy7/rest/waterAlarm/getSiteAlarmData";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MfrmAlarmFragmentView view;
	private ListView list;

	/** 报警页签：登录界面打开 MainActivity 后点 "报警"，进入即取报警类型和报警列表 */
	@Before
	public void openTab() throws Exception {
		AppTest.login();
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		activity = controller.get();
		activity.findViewById(R.id.ll_tab_alarm).performClick();
		// The fragment view appears only after the tab click has been processed on the main
		// looper.
		AppTest.idleUntil(() -> activity.findViewById(R.id.fragment_alarm) != null);
		view = (MfrmAlarmFragmentView) activity.findViewById(R.id.fragment_alarm);
		list = (ListView) view.findViewById(R.id.alarm_listview);
		// 默认查最近一个月，有没有报警取决于今天的日期
		AppTest.idleUntil(() -> list.getAdapter().getCount() > 0 || noData() == View.VISIBLE);
	}

	@After
	public void close() {
		// Destroying the activity ends its lifecycle before the next test logs in again.
		controller.pause().stop().destroy();
	}

	private int noData() {
		return view.findViewById(R.id.txt_no_data).getVisibility();
	}

	/**
	 * The fields are written directly, without the date picker; the caller's condition is awaited
	 * because results arrive asynchronously.
	 */
	private void search(String start, String end, BooleanSupplier shown) {
		view.alarmStartTime.setText(start);
		view.alarmEndTime.setText(end);
		view.findViewById(R.id.img_alarm_search).performClick();
		AppTest.idleUntil(shown);
	}

	private String row(int i, int id) {
		// A fresh row is built from the adapter, so the check does not depend on which rows the
		// ListView has laid out.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listsAlarmsOfTheTypeAndDateRangeTenAtATime() {
		// The first request asks for all three types at once, sent as the list 3,5,7.
		assertEquals("3,5,7", AppTest.platform.data.last(LIST).get("alarmTypes"));
		// A full page holds 10 alarms; row 0 is alarm al-12, which the test further down relies
		// on.
		search("2026-11-01 00:00:00", "2026-11-30 23:59:59", () -> list.getAdapter().getCount() == 10);
		assertEquals("2026-11-12 19:50:00", row(0, R.id.alarm_time));
		assertEquals("东湖水位站", row(0, R.id.alarm_site_name));
		assertEquals(View.GONE, noData());

		// 上拉加载：第二页只有 2 条，再加载时提示没有更多
		assertTrue(view.onBGARefreshLayoutBeginLoadingMore(null));
		AppTest.idleUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("2", AppTest.platform.data.last(LIST).get("pageNum"));
		assertFalse(view.onBGARefreshLayoutBeginLoadingMore(null));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

		// 报警类型："全部" 在前，选 "水位超限" 后只查这一类
		view.findViewById(R.id.rl_alarm_type).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.water_alarm_type_list);
		// Four entries: the All entry first, then the three types that were in the first request.
		assertEquals(4, types.getAdapter().getCount());
		assertEquals("全部", ((com.mobile.tiandy.po.PublishAlarmType) types.getAdapter().getItem(0)).getSiteAlarmCaption());
		// Position 1 picks the first real type, 3, so the list reloads with only its 5 alarms.
		types.performItemClick(null, 1, 1);
		AppTest.idleUntil(() -> list.getAdapter().getCount() == 5);
		assertEquals("3", AppTest.platform.data.last(LIST).get("alarmTypes"));
		assertEquals("水位超限", ((TextView) view.findViewById(R.id.txt_alarm_type)).getText().toString());
		for (int i = 0; i < 5; i++) {
			assertEquals("水位超限", row(i, R.id.alarm_type));
		}
	}

	@Test
	public void showsNoDataWhenTheRangeHasNoAlarm() {
		search("2026-11-01 00:00:00", "2026-11-30 23:59:59", () -> list.getAdapter().getCount() == 10);
		// A range with no alarms must empty the adapter and show the no-data label, even right
		// after a full list.
		search("2020-01-01 00:00:00", "2020-01-31 23:59:59", () -> noData() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void rowOpensTheAlarmDetail() {
		search("2026-11-01 00:00:00", "2026-11-30 23:59:59", () -> list.getAdapter().getCount() == 10);
		// Clicking row 0 must start the detail screen with that alarm, its first video's camera
		// and type 2.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MfrmAlarmDetailCotroller.class.getName(), next.getComponent().getClassName());
		Alarm alarm = (Alarm) next.getSerializableExtra("alarm");
		assertEquals("2026-11-12 19:50:00", alarm.getAlarmTime());
		assertEquals("c-2", alarm.getVideoInfoList().get(0).getCameraId());
		assertEquals(2, next.getIntExtra("type", 0));
	}

	@Test
	public void anAlarmWithoutVideoIsListed() {
		// Removing videoInfo from one stored alarm checks that the list still parses that alarm
		// and shows it at row 0.
		AppTest.platform.data.find("alarms", "id", "al-12").remove("videoInfo");
		search("2026-11-01 00:00:00", "2026-11-30 23:59:59", () -> list.getAdapter().getCount() == 10);
		assertEquals("2026-11-12 19:50:00", row(0, R.id.alarm_time));
	}

	@Test
	public void refusesAStartAfterTheEnd() {
		// Counting received requests before and after shows that the invalid range never reaches
		// the platform.
		int before = AppTest.platform.data.received.size();
		view.alarmStartTime.setText("2026-11-30 00:00:00");
		view.alarmEndTime.setText("2026-11-01 23:59:59");
		view.findViewById(R.id.img_alarm_search).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.company_alarm_date_check),
				ShadowToast.getTextOfLatestToast());
		// One pass with an always-true condition flushes queued main-thread work before counting
		// again.
		AppTest.idleUntil(() -> true);
		assertEquals(before, AppTest.platform.data.received.size());
	}
}
