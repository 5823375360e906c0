/*
 * Robolectric tests for the map tab of MainActivity, run against a fake platform whose alarm table
 * is edited before and during the tests. Setup logs in, leaves only site s-2's alarms uncleared,
 * opens the tab, and waits for three markers and one alarm query. The tests check marker titles
 * and clustering on zoom, flashing of alarmed markers (detected by an icon change within 500 ms of
 * main-looper time), taps opening site info, centring on the device location, and the
 * problem-report popup.
 */
package com.mobile.tiandy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.report.EventReportController;
import com.mobile.tiandy.report.EventReportListController;
import com.mobile.tiandy.site.MfrmSiteInfoViewController;
import com.mobile.tiandy.watersite.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/** 地图页签：登录界面打开 MainActivity 后点 "地图" */
@RunWith(RobolectricTestRunner.class)
public class MfrmMapFragmentControllerTest {

	/**
	 * Request path of the site-and-alarm query; compared with the paths the fake platform records.
	 */
	private static final String ALARMS = "/Easy7/rest/waterSite/getAllSiteAndFlow";

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private BaiduMap map;

	@Before
	public void openTab() throws Exception {
		AppTest.login();
		// 只有西山雨量站 (s-2) 有未消除的报警
		JSONArray alarms = AppTest.platform.data.table("alarms");
		for (int i = 0; i < alarms.length(); i++) {
			JSONObject alarm = alarms.getJSONObject(i);
			// cleared is set true for every alarm except those of site s-2.
			alarm.put("cleared", !"s-2".equals(alarm.getString("siteId")));
		}
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		main = controller.get();
		main.findViewById(R.id.ll_tab_map).performClick();
		AppTest.idleUntil(() -> main.findViewById(R.id.map_view) != null);
		map = ((MapView) main.findViewById(R.id.map_view)).getMap();
		// Waits until all three markers are drawn and at least one alarm query has reached the
		// fake platform.
		AppTest.idleUntil(() -> map.getMarkers().size() == 3 && AppTest.platform.data.last(ALARMS) != null);
		// Drops activities started during setup, so getNextStartedActivity in a test only sees
		// starts the test causes.
		shadowOf(main).clearNextStartedActivities();
	}

	@After
	public void close() {
		if (controller != null) {
			// Skipped when a test has already destroyed the activity and set the controller to
			// null.
			controller.pause().stop().destroy();
		}
	}

	private TreeSet<String> titles() {
		// A TreeSet sorts and de-duplicates, so the string form does not depend on marker order.
		TreeSet<String> titles = new TreeSet<>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	private Marker marker(String title) {
		for (Marker marker : map.getMarkers()) {
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		throw new AssertionError("no marker " + title + " in " + titles());
	}

	private void clearAllAlarms() throws Exception {
		JSONArray alarms = AppTest.platform.data.table("alarms");
		for (int i = 0; i < alarms.length(); i++) {
			alarms.getJSONObject(i).put("cleared", true);
		}
	}

	/** 半秒内同一标记的图标是否换过 (报警闪烁)；标记第一次绘制前还没有 */
	private boolean flashes(String title) {
		// Keeps the last marker with this title rather than the first.
		Marker marker = null;
		for (Marker m : map.getMarkers()) {
			if (title.equals(m.getTitle())) {
				marker = m;
			}
		}
		if (marker == null) {
			return false;
		}
		Object icon = marker.getIcon();
		// Advances main-looper time by one flash interval; icons are compared by reference.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return icon != marker.getIcon();
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		// Runs the tasks the click posted, such as a re-render, before the test reads the map.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheSitesInBaiduCoordinatesAndClustersThemUntilZoomedIn() {
		assertEquals("[东湖水位站, 白龙江水质站, 西山雨量站]", titles().toString());
		// GPS 39.1302,117.2001 在百度坐标中偏东北
		LatLng east = marker("东湖水位站").getPosition();
		// The converted position must differ from the raw fix by more than 0.003 in latitude and
		// 0.008 in longitude.
		assertTrue(east.latitude - 39.1302 > 0.003 && east.longitude - 117.2001 > 0.008);

		tap(R.id.img_zoom_reduce);
		tap(R.id.img_zoom_reduce);
		// Two zoom-out taps reach zoom 10, where the three sites merge into one cluster titled
		// with its count.
		assertEquals(10, (int) map.getMapStatus().zoom);
		assertEquals("[3]", titles().toString());
		tap(R.id.img_zoom_add);
		assertEquals("[东湖水位站, 白龙江水质站, 西山雨量站]", titles().toString());
	}

	@Test
	public void theSitesAlarmsArePolledAndOnlyAlarmedSitesFlash() throws Exception {
		assertEquals("1001", AppTest.platform.data.last(ALARMS).get("currentUserId"));
		AppTest.idleUntil(() -> flashes("西山雨量站"));
		assertFalse(flashes("东湖水位站"));

		// 报警消除后，再回到地图页签时重新查询，不再闪烁
		clearAllAlarms();
		// Requests received from here on are the ones the loop below inspects.
		final int asked = AppTest.platform.data.received.size();
		final List<Marker> before = new ArrayList<>(map.getMarkers());
		tap(R.id.ll_tab_site);
		tap(R.id.ll_tab_map);
		// 站点重新查到后标记重画 (TDMap.addMarkers 先清空再加)，与报警查询同时进行：等新标记
		AppTest.idleUntil(() -> {
			for (int i = asked; i < AppTest.platform.data.received.size(); i++) {
				if (ALARMS.equals(AppTest.platform.data.received.get(i).path)) {
					// Disjoint from the earlier list means the markers were redrawn, not merely
					// kept.
					return map.getMarkers().size() == 3 && Collections.disjoint(before, map.getMarkers())
							&& !flashes("西山雨量站");
				}
			}
			return false;
		});
		assertFalse(flashes("西山雨量站"));
	}

	@Test
	public void closingTheAppStopsTheFlashing() {
		AppTest.idleUntil(() -> flashes("西山雨量站"));
		Marker flashing = marker("西山雨量站");
		// After destroy the flash task must not run, so the icon stays the same over the next 500
		// ms.
		controller.pause().stop().destroy();
		controller = null;
		Object icon = flashing.getIcon();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(icon, flashing.getIcon());
	}

	private Intent tapWest() {
		LatLng west = marker("西山雨量站").getPosition();
		((TDMap) main.findViewById(R.id.mapview_camera_map)).updateMiddleLocation(west.longitude, west.latitude, 15);
		shadowOf(Looper.getMainLooper()).idle();
		Point p = map.getProjection().toScreenLocation(marker("西山雨量站").getPosition());
		long now = SystemClock.uptimeMillis();
		MapView mapView = (MapView) main.findViewById(R.id.map_view);
		// Down and up 50 ms apart, 5 pixels above the marker's projected point.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		// Null when the tap started no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aTappedMarkerOpensItsSite() throws Exception {
		// 页签显示和 onResume 各查一次站点，第二次查到的站点也有了报警
		AppTest.idleUntil(() -> AppTest.platform.data.received.stream().filter(r -> ALARMS.equals(r.path)).count() == 2
				&& flashes("西山雨量站"));
		Intent next = tapWest();
		assertEquals(MfrmSiteInfoViewController.class.getName(), next.getComponent().getClassName());
		WaterSite site = (WaterSite) next.getSerializableExtra("mapPoints");
		assertEquals("s-2", site.getStrId());
		assertEquals("西山雨量站", site.getStrCaption());
		assertEquals(1, next.getIntExtra("fromType", 0));
		assertTrue(site.getAlarmType() != null);

		// 停在地图上时报警消除：下一次查询 (20 s 一次) 后不再闪烁，站点也不带着报警打开
		clearAllAlarms();
		Thread.sleep(15_000);
		AppTest.idleUntil(() -> !flashes("西山雨量站"));
		assertEquals(null, ((WaterSite) tapWest().getSerializableExtra("mapPoints")).getAlarmType());
	}

	@Test
	public void myLocationCentresTheMapOnTheDevice() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.1302);
		fix.setLongitude(117.2001);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Expected position: the same GPS fix converted with the SDK converter.
		LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(39.1302, 117.2001)).convert();
		assertEquals(18, (int) map.getMapStatus().zoom);
		assertEquals(bd.latitude, map.getMapStatus().target.latitude, 1e-9);
		// The app stores the converted longitude in AppMacro.
		assertEquals(bd.longitude, AppMacro.longitude, 1e-9);

		// 移开地图后回到我的位置
		((TDMap) main.findViewById(R.id.mapview_camera_map)).updateMiddleLocation(117.15, 39.14, 17);
		tap(R.id.rl_my_location);
		assertEquals(18, (int) map.getMapStatus().zoom);
		assertEquals(bd.longitude, map.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void theProblemReportPopupOpensNewReportAndReportList() {
		tap(R.id.txt_problem_reporting);
		View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.txt_to_report).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EventReportController.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("fromType", 0));
		// Choosing an entry also dismisses the popup.
		assertFalse(shadowOf(main.getApplication()).getLatestPopupWindow().isShowing());

		tap(R.id.txt_problem_reporting);
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_report_list).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(EventReportListController.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("fromType", 0));
	}
}
