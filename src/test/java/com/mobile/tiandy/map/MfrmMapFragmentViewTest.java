package com.mobile.tiandy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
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
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MfrmMapFragmentViewTest {

	private PTUser user;
	private Activity activity;
	private MfrmMapFragmentView view;
	private BaiduMap map;
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		user = AppTest.login();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.fragment_map_controller);
		view = (MfrmMapFragmentView) activity.findViewById(R.id.fragment_map);
		view.setDelegate(new MfrmMapFragmentView.MfrmMapViewDelegate() {
			public void onClickDeviceList() {
			}

			public void getPointDataList(LatLng location) {
			}

			public void onMarkerClick(String id) {
				calls.add("site " + id);
			}

			public void gotoReportList() {
				calls.add("report list");
			}

			public void gotoAddReport() {
				calls.add("add report");
			}
		});
		map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 平台接口的应答, 经 NoHttp 取得 (与地图页控制器相同) */
	private JSONObject get(String path, String... params) throws Exception {
		Request<String> request = NoHttp.createStringRequest("http://" + user.getPtIp() + ":" + user.getPtPort() + path);
		for (int i = 0; i < params.length; i += 2) {
			request.add(params[i], params[i + 1]);
		}
		String[] body = new String[1];
		NoHttp.newRequestQueue().add(0, request, new OnResponseListener<String>() {
			public void onStart(int what) {
			}

			public void onSucceed(int what, Response<String> response) {
				body[0] = response.get();
			}

			public void onFailed(int what, Response<String> response) {
				body[0] = "{\"ret\":-99}";
			}

			public void onFinish(int what) {
			}
		});
		AppTest.idleUntil(() -> body[0] != null);
		return new JSONObject(body[0]);
	}

	/** 地图区域的站点 (E17, E18), 如控制器那样由 GPS 转为百度坐标后交给地图 */
	private List<WaterSite> showSites() throws Exception {
		String sParam = get("/Easy7/rest/systemInfo/getSystemInfo", "systemId", "sl_map_info")
				.getJSONObject("content").getString("sParam");
		JSONArray content = get("/Easy7/rest/gisCore/queryObjByExent", "gisId",
				new JSONObject(sParam).getString("area_map"), "currentUserId", user.getUserId(), "type", "50000")
				.getJSONArray("content");
		List<WaterSite> sites = new ArrayList<>();
		for (int i = 0; i < content.length(); i++) {
			JSONObject row = content.getJSONObject(i);
			LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
					.coord(new LatLng(row.getDouble("y"), row.getDouble("x"))).convert();
			WaterSite site = new WaterSite();
			site.setStrId(row.getString("id"));
			site.setStrCaption(row.getString("caption"));
			site.setX(bd.longitude);
			site.setY(bd.latitude);
			sites.add(site);
		}
		view.showMapPoints(sites);
		AppTest.idleUntil(() -> map.getMarkers().size() == sites.size());
		return sites;
	}

	/** 有报警的站点 (E9), 交给地图闪烁 */
	private void showAlarms() throws Exception {
		JSONArray content = get("/Easy7/rest/waterSite/getAllSiteAndFlow", "currentUserId", user.getUserId())
				.getJSONArray("content");
		List<WaterSite> alarmed = new ArrayList<>();
		for (int i = 0; i < content.length(); i++) {
			JSONObject row = content.getJSONObject(i);
			if (row.getJSONArray("siteEventTypes").length() > 0) {
				WaterSite site = new WaterSite();
				site.setStrId(row.getString("stcd"));
				alarmed.add(site);
			}
		}
		view.showSiteAlarmFlash(alarmed);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TreeSet<String> titles() {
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

	private void tap(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheSitesConvertedToBaiduAndClustersThemUntilZoomedIn() throws Exception {
		List<WaterSite> sites = showSites();
		assertEquals("[东湖水位站, 白龙江水质站, 西山雨量站]", titles().toString());
		// GPS 39.1302,117.2001 在百度坐标中偏东北
		LatLng east = marker("东湖水位站").getPosition();
		assertEquals(sites.get(0).getY(), east.latitude, 1e-9);
		assertTrue(east.latitude - 39.1302 > 0.003 && east.longitude - 117.2001 > 0.008);

		tap(R.id.img_zoom_reduce);
		tap(R.id.img_zoom_reduce);
		assertEquals(10, (int) map.getMapStatus().zoom);
		assertEquals("[3]", titles().toString());

		tap(R.id.img_zoom_add);
		assertEquals("[东湖水位站, 白龙江水质站, 西山雨量站]", titles().toString());
	}

	@Test
	public void aSiteFlashesWhileItsPublishedAlarmIsNotCleared() throws Exception {
		showSites();
		get("/Easy7/rest/waterAlarm/clearAlarm", "siteIds", "[\"s-1\",\"s-2\",\"s-3\"]", "currentUserId", user.getUserId());
		showAlarms();
		Marker west = marker("西山雨量站");
		Object westIcon = west.getIcon();

		assertEquals(0, get("/Easy7/rest/waterAlarm/publishAlarm", "siteIds", "[\"s-2\"]", "eventType", "5",
				"currentUserId", user.getUserId()).getInt("ret"));
		showAlarms();
		west = marker("西山雨量站");
		Marker east = marker("东湖水位站");
		Object eastIcon = east.getIcon();
		westIcon = west.getIcon();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotSame(westIcon, west.getIcon());
		assertSame(eastIcon, east.getIcon());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertSame(westIcon, west.getIcon());

		get("/Easy7/rest/waterAlarm/clearAlarm", "siteIds", "[\"s-2\"]", "currentUserId", user.getUserId());
		showAlarms();
		west = marker("西山雨量站");
		westIcon = west.getIcon();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertSame(westIcon, west.getIcon());
	}

	@Test
	public void aTappedMarkerHandsOnItsSiteId() throws Exception {
		List<WaterSite> sites = showSites();
		WaterSite west = sites.get(1);
		// 地图移到该站点上, 点其标注 (图标在点位上方)
		((TDMap) activity.findViewById(R.id.mapview_camera_map)).updateMiddleLocation(west.getX(), west.getY(), 15);
		shadowOf(Looper.getMainLooper()).idle();
		MapView mapView = (MapView) activity.findViewById(R.id.map_view);
		Point p = map.getProjection().toScreenLocation(marker("西山雨量站").getPosition());
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		assertEquals("[site s-2]", calls.toString());
	}

	@Test
	public void myLocationCentresTheMapOnTheDevice() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.1302);
		fix.setLongitude(117.2001);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(39.1302, 117.2001)).convert();
		assertEquals(18, (int) map.getMapStatus().zoom);
		assertEquals(bd.latitude, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(bd.longitude, AppMacro.longitude, 1e-9);

		// 移开地图后回到我的位置
		((TDMap) activity.findViewById(R.id.mapview_camera_map)).updateMiddleLocation(117.15, 39.14, 17);
		tap(R.id.rl_my_location);
		assertEquals(18, (int) map.getMapStatus().zoom);
		assertEquals(bd.longitude, map.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void theProblemReportPopupOffersNewReportAndReportList() {
		tap(R.id.txt_problem_reporting);
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.txt_to_report).performClick();
		popup.findViewById(R.id.txt_report_list).performClick();
		assertEquals("[add report, report list]", calls.toString());
	}
}
