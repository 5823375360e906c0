/*
 * Tests remote playback of camera c-1, opened from the live video page. setUp logs in and opens
 * live video for site s-1. It presses the playback button, builds MfrmRemotePlayController from
 * the Intent that button started, waits for today's empty search and draws the window. Tests
 * choose days through the view or by touching the calendar, then read the time shaft's private
 * data list by reflection. The checks go against the calls that ShadowBusinessJNIAPI recorded: the
 * last hardplay file and its time window, the play control code, and the record-file list.
 */
package com.mobile.tiandy.remoteplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.jni.ShadowBusinessJNIAPI;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.device.PT_MfrmDeviceSearchController;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.video.MfrmVideoPlayController;
import com.mobile.tiandy.video.MfrmVideoPlayControllerTest;
import com.mobile.tiandy.watersite.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import phone.Host;

/**
 * 远程回放：从实时视频页面的回放按钮打开 (当前窗口的摄像机 c-1)
 */
@RunWith(RobolectricTestRunner.class)
public class MfrmRemotePlayControllerTest {

	private ActivityController<MfrmVideoPlayController> video;
	private ActivityController<MfrmRemotePlayController> controller;
	private MfrmRemotePlayController activity;
	private PT_MfrmRemotePlayView view;

	@Before
	public void setUp() throws Exception {
		AppTest.login();
		video = MfrmVideoPlayControllerTest.open("s-1");
		// Waits until live play has started before pressing the playback button.
		AppTest.idleUntil(() -> ShadowBusinessJNIAPI.lastRealplay() != null);
		video.get().findViewById(R.id.img_remoteplay).performClick();
		// The remote-play Activity is built from the exact Intent the video page started, so its
		// extras (camera, channel) are the real ones.
		Intent intent = shadowOf(video.get()).getNextStartedActivity();
		controller = Robolectric.buildActivity(MfrmRemotePlayController.class, intent).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.remoteplay_view);
		// 打开时查询当天的录像: 没有
		AppTest.idleUntil(() -> activity.getString(R.string.no_record_file).equals(ShadowToast.getTextOfLatestToast()));
		// 时间轴画出时显示其日期和时间 (选日期时带上这个时间)
		Host.draw(activity.getWindow().getDecorView());
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		// Both Activities are destroyed, the playback one first, so no player or timer carries
		// over into the next test.
		video.pause().stop().destroy();
	}

	@Test
	public void searchADayPlaysTheFirstRecordingThenFromAPointOfTheShaftPausesAndCaptures() throws Exception {
		// Picking 2026-03-15 starts the record search for that day.
		view.onDayClick(0, "2026-03-15");
		// That day has two recordings: the first starts at 08:00 and the second stops at 11:00.
		AppTest.idleUntil(() -> shaft().size() == 2);
		assertEquals("08:00:00", shaft().get(0).m_strStartTime);
		assertEquals("11:00:00", shaft().get(1).m_strStopTime);
		// The search plays the first file over its own window, 08:00 to 08:30, on channel 1.
		HardPlayInfo play = ShadowBusinessJNIAPI.lastHardplay();
		assertEquals("c-1-20260315080000.mp4", play.filename);
		assertEquals("2026-03-15 08:00:00", time(play.m_iStarttime));
		assertEquals("2026-03-15 08:30:00", time(play.m_iStoptime));
		assertEquals(1, play.m_iChannel);

		Calendar point = Calendar.getInstance();
		point.set(2026, Calendar.MARCH, 15, 10, 15, 0);
		// Releasing the shaft at 10:15 plays the file that starts at 10:00, from 10:15 to that
		// file's end at 11:00.
		view.onMoveTimeShaftChangeUp(point);
		play = ShadowBusinessJNIAPI.lastHardplay();
		assertEquals("c-1-20260315100000.mp4", play.filename);
		assertEquals("2026-03-15 10:15:00", time(play.m_iStarttime));
		assertEquals("2026-03-15 11:00:00", time(play.m_iStoptime));

		ImageView playPause = activity.findViewById(R.id.img_remoteplay_videoplay);
		// The button shows the "play" resource while the video plays; one click sends PLAYER_PAUSE
		// and swaps it to the pause resource.
		AppTest.idleUntil(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.mipmap.remoteplay_play);
		playPause.performClick();
		assertEquals(SDKMacro.PLAYER_PAUSE, ShadowBusinessJNIAPI.lastHardplayCtrl());
		assertEquals(R.mipmap.remoteplay_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

		// A capture adds a record file; the newest entry has type 1 and a path under PICTURE_PATH
		// that begins with the host and camera ids.
		activity.findViewById(R.id.img_bottom_remoteplay_partscreen).performClick();
		JSONArray files = new JSONArray(BusinessJNIAPI.GetInstance().buss_get_all_record_files());
		JSONObject picture = files.getJSONObject(files.length() - 1);
		assertEquals(1, picture.getInt("type"));
		assertTrue(picture.getString("save_path").startsWith(AppMacro.PICTURE_PATH + "h-1-c-1-"));
	}

	@Test
	public void aDayTouchedInTheCalendarPlaysItsRecordingAndDraggingTheShaftPlaysFromThere() throws Exception {
		activity.findViewById(R.id.linear_remoteplay_timeshaft_root).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View calendar = activity.findViewById(R.id.calendar);
		// 向右划一次回到上个月, 直到 2026 年 3 月
		Calendar today = Calendar.getInstance();
		// Number of months from March 2026 to now, one right drag per month; Calendar.MONTH counts
		// from zero, so in May 2026 it is 0 * 12 + 4 - 2 = 2 drags.
		for (int i = (today.get(Calendar.YEAR) - 2026) * 12 + today.get(Calendar.MONTH) - Calendar.MARCH; i > 0; i--) {
			Host.drag(calendar, 20, 20, 200, 20, 10);
		}
		// Robolectric 不量文字: 标题和星期行高 0, 每行日期高 5 像素; 2026-03-01 是星期日, 15 日在第 3 行第 1 列
		Host.touch(calendar, 20, 13);
		AppTest.idleUntil(() -> shaft().size() == 2);
		assertEquals("c-1-20260315080000.mp4", ShadowBusinessJNIAPI.lastHardplay().filename);
		// Once a day is picked, the calendar's scroll container is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.timeshaft_scrollview).getVisibility());

		// 时间轴 60 像素一小时: 向左拖 135 像素, 从 08:00 往后到 10:15, 在 10:00 开始的录像里
		Host.drag(activity.findViewById(R.id.timeshaft), 160, 40, 25, 40, 10);
		HardPlayInfo play = ShadowBusinessJNIAPI.lastHardplay();
		assertEquals("c-1-20260315100000.mp4", play.filename);
		// Only the first digit of the seconds is fixed, because pixel rounding in the drag can add
		// a few seconds.
		assertTrue(time(play.m_iStarttime), time(play.m_iStarttime).startsWith("2026-03-15 10:15:0"));
	}

	@Test
	public void theTimeAboveTheShaftAdvancesWhilePlaying() throws Exception {
		view.onDayClick(0, "2026-03-15");
		AppTest.idleUntil(() -> shaft().size() == 2);
		TextView time = activity.findViewById(R.id.text_remoteplay_timeshaft_time);
		for (int i = 0; i < 3; i++) {
			// Each round lets one real second pass and runs one second of main-looper time, three
			// rounds in all.
			Thread.sleep(1000); // 每秒取一次播放时间
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		Host.draw(activity.getWindow().getDecorView());
		String played = time.getText().toString();
		// String order gives the bounds: "08:01" sorts before every 08:01:xx value, so any time
		// from 08:00:01 to 08:00:59 passes.
		assertTrue(played, played.compareTo("08:00:01") >= 0 && played.compareTo("08:01") < 0);
	}

	@Test
	public void aPointWithoutRecordingPlaysNothing() throws Exception {
		view.onDayClick(0, "2026-03-16");
		// 2026-03-16 has a single recording, which starts playing at once.
		AppTest.idleUntil(() -> shaft().size() == 1);
		HardPlayInfo first = ShadowBusinessJNIAPI.lastHardplay();
		Calendar point = Calendar.getInstance();
		point.set(2026, Calendar.MARCH, 16, 22, 0, 0);
		// Nothing is recorded at 22:00 that day, so the last hardplay stays the same object and
		// the "no record" toast appears.
		view.onMoveTimeShaftChangeUp(point);
		assertEquals(first, ShadowBusinessJNIAPI.lastHardplay());
		assertEquals(activity.getString(R.string.no_record_file), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void camerasChosenInDeviceSearchPlayInFourWindows() throws Exception {
		activity.findViewById(R.id.ll_bottom_pt_remoteplay_devicelist).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PT_MfrmDeviceSearchController.class.getName(), next.getComponent().getClassName());
		// The FROM extra tells the device search page that remote playback is its caller.
		assertEquals(PT_MfrmDeviceSearchController.FROM_REMOTEPLAY, next.getStringExtra(PT_MfrmDeviceSearchController.FROM));

		ArrayList<PT_DeviceDetails> chosen = new ArrayList<>();
		// Builds the picked cameras from the server's device table, each with its parent host's
		// id, caption and parent.
		for (String id : new String[] { "c-2", "c-3" }) {
			JSONObject camera = AppTest.platform.data.find("devices", "id", id);
			JSONObject host = AppTest.platform.data.find("devices", "id", camera.getString("parentId"));
			PT_DeviceDetails details = new PT_DeviceDetails();
			details.setId(id);
			details.setCaption(camera.getString("caption"));
			details.setCh(camera.getInt("ch"));
			details.setHost_Id(host.getString("id"));
			details.setHost_Caption(host.getString("caption"));
			details.setHost_ParentId(host.getString("parentId"));
			chosen.add(details);
		}
		// Receiving two cameras switches the view from one window to four.
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("deviceDetails", chosen));
		assertEquals(4, view.getScreenCount());
		view.onDayClick(0, "2026-03-15");
		// After a day search, each new window shows a caption joined from host and camera names
		// and plays that camera's own file for the day.
		AppTest.idleUntil(() -> MfrmVideoPlayControllerTest.texts(activity).containsAll(
				Arrays.asList("东湖NVR-东湖2号摄像机", "西山NVR-西山摄像机")) && ShadowBusinessJNIAPI.hardplayFiles()
				.containsAll(Arrays.asList("c-2-20260315120000.mp4", "c-3-20260315070000.mp4")));
	}

	@SuppressWarnings("unchecked")
	private List<HardPlayFile> shaft() {
		try {
			Field data = TimeShaftView.class.getDeclaredField("data");
			data.setAccessible(true);
			List<HardPlayFile> files = (List<HardPlayFile>) data.get(activity.findViewById(R.id.timeshaft));
			return files == null ? java.util.Collections.emptyList() : files;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Formats a Client_DVR_TIME with zero padding, keeping the month as stored; year 2026, month
	 * 3, day 15, 8:00:00 gives "2026-03-15 08:00:00".
	 */
	private static String time(Client_DVR_TIME t) {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", t.year, t.month, t.day, t.hour, t.minute, t.second);
	}
}
