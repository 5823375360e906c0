/*
 * Drives the live-video activity under Robolectric. ShadowBusinessJNIAPI records what the JNI API
 * is asked to do: real-play channels, sound, PTZ commands, talk and record files. setUp logs in
 * and opens site s-1 through open, which builds the intent from the fake devices table. Each
 * camera of the site is joined with its parent host and that host's parent server into a
 * PT_DeviceDetails. setUp then waits until the first camera's title shows and sound is open, so
 * each test starts from a playing stream, and tearDown destroys the activity. The tests press
 * toolbar views and check the shadow's counters, the reported record files, started intents,
 * popups and the texts collected from the window.
 */
package com.mobile.tiandy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.common.macro.SDKMacro;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.jni.ShadowBusinessJNIAPI;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.remoteplay.MfrmRemotePlayController;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformData;

/**
 * 实时视频：以站点页面构造的 Intent 打开 (站点 s-1 与其摄像机)
 */
@RunWith(RobolectricTestRunner.class)
public class MfrmVideoPlayControllerTest {

	/**
	 * clearTheSitesAlarm replaces this, so tearDown destroys whichever controller was opened last.
	 */
	private ActivityController<MfrmVideoPlayController> controller;
	private MfrmVideoPlayController activity;

	@Before
	public void setUp() throws Exception {
		AppTest.login();
		controller = open("s-1");
		activity = controller.get();
		// Playback and audio start asynchronously after setup, so this waits for both the camera
		// title and at least one open sound.
		AppTest.idleUntil(() -> texts(activity).contains("东湖NVR-东湖1号摄像机") && ShadowBusinessJNIAPI.soundCount() > 0);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void firstCameraPlaysWithItsRate() {
		// Only channel 1 is being played at this point.
		assertEquals(1, ShadowBusinessJNIAPI.lastRealplay().m_iChannel);
		assertEquals(1, ShadowBusinessJNIAPI.realplayCount());
		AppTest.idleUntil(() -> texts(activity).contains("64k/s"));
	}

	@Test
	public void switchCameraFromTheSiteList() {
		activity.findViewById(R.id.img_right).performClick();
		// img_right opens a popup listing the site's two cameras. Picking item 1 plays channel 2
		// while the play count stays at 1, so the stream is switched, not added.
		ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		AppTest.idleUntil(() -> texts(activity).contains("东湖NVR-东湖2号摄像机"));
		assertEquals(2, ShadowBusinessJNIAPI.lastRealplay().m_iChannel);
		assertEquals(1, ShadowBusinessJNIAPI.realplayCount());
	}

	@Test
	public void splitIntoFourKeepsPlaying() {
		// Four-way split keeps the single stream playing. The PTZ panel shows one screen while it
		// is open and restores the four when it is closed.
		activity.findViewById(R.id.img_partscreen).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_videoplay_foursplitscreen).performClick();
		VideoScreenView screen = activity.findViewById(R.id.device_video_videoscreenview);
		assertEquals(4, screen.getScreenCount());
		AppTest.idleUntil(() -> ShadowBusinessJNIAPI.realplayCount() == 1 && texts(activity).contains("东湖NVR-东湖1号摄像机"));
		// 云台控制时只一个画面, 关掉后回到四分屏
		activity.findViewById(R.id.ll_ptz_control).performClick();
		assertEquals(1, screen.getScreenCount());
		activity.findViewById(R.id.ll_ptz_control).performClick();
		assertEquals(4, screen.getScreenCount());
	}

	@Test
	public void captureIsSavedToTheLocalFiles() throws Exception {
		activity.findViewById(R.id.img_catchpicture).performClick();
		// Capture adds a record file of type 1 for channel c-1, saved under PICTURE_PATH with
		// non-empty content on disk.
		JSONObject file = lastRecordFile();
		assertEquals(1, file.getInt("type"));
		assertEquals("c-1", file.getString("channelId"));
		assertTrue(file.getString("save_path").startsWith(AppMacro.PICTURE_PATH));
		assertTrue(new File(file.getString("save_path")).length() > 0);
	}

	@Test
	public void recordOnAndOffIsSaved() throws Exception {
		activity.findViewById(R.id.img_record).performClick();
		assertEquals(activity.getString(R.string.videoplay_record_ing),
				((TextView) activity.findViewById(R.id.txt_record)).getText().toString());
		// The first click switched the label to recording; the second stops it and stores a type 0
		// file under RECORDFILE_PATH with the h-1-c-1- prefix and more than 40 bytes.
		activity.findViewById(R.id.img_record).performClick();
		JSONObject file = lastRecordFile();
		assertEquals(0, file.getInt("type"));
		assertTrue(file.getString("save_path").startsWith(AppMacro.RECORDFILE_PATH + "h-1-c-1-"));
		assertTrue(new File(file.getString("save_path")).length() > 40);
	}

	@Test
	public void rockerDirectionReachesTheCameraWithItsSpeed() throws Exception {
		activity.findViewById(R.id.ll_ptz_control).performClick();
		RockerView rocker = activity.findViewById(R.id.rockerView_vertical);
		// Gives the rocker a 200x200 size, so touches map to directions around its centre:
		// (10,100) lies left of centre at mid-height, and (190,10) lies up and to the right.
		rocker.layout(0, 0, 200, 200);
		Thread.sleep(300); // 云台指令间隔定时器
		touch(rocker, MotionEvent.ACTION_DOWN, 10, 100);
		assertEquals(SDKMacro.PTZ_CMD_MOVE_LEFT, ShadowBusinessJNIAPI.lastPtzCmd());
		assertEquals(3, ShadowBusinessJNIAPI.lastPtzSpeed());
		Thread.sleep(300);
		touch(rocker, MotionEvent.ACTION_MOVE, 190, 10);
		assertEquals(SDKMacro.PTZ_CMD_MOVE_UPRIGHT, ShadowBusinessJNIAPI.lastPtzCmd());
		// Lifting the finger sends a stop command.
		touch(rocker, MotionEvent.ACTION_UP, 190, 10);
		assertEquals(SDKMacro.PTZ_CMD_STOP, ShadowBusinessJNIAPI.lastPtzCmd());
	}

	@Test
	public void soundOffAndOn() throws Exception {
		ImageView sound = activity.findViewById(R.id.img_sound);
		// Sound count before the click; muting lowers it by one and shows the closed-sound icon,
		// and unmuting after the wait restores it.
		int open = ShadowBusinessJNIAPI.soundCount();
		sound.performClick();
		assertEquals(open - 1, ShadowBusinessJNIAPI.soundCount());
		assertEquals(R.mipmap.video_play_bottom_sound_close, shadowOf(sound.getDrawable()).getCreatedFromResId());
		Thread.sleep(600); // 声音按钮防连击
		sound.performClick();
		assertEquals(open, ShadowBusinessJNIAPI.soundCount());
	}

	@Test
	public void talkToThePlayingCamera() {
		activity.findViewById(R.id.pt_img_talk).performClick();
		// Talk starts asynchronously and the shadow records it as "control 1 1"; a second click
		// records "stop".
		AppTest.idleUntil(() -> "control 1 1".equals(ShadowBusinessJNIAPI.lastTalk()));
		activity.findViewById(R.id.pt_img_talk).performClick();
		assertEquals("stop", ShadowBusinessJNIAPI.lastTalk());
	}

	@Test
	public void remotePlaybackOpensWithTheCurrentCamera() {
		activity.findViewById(R.id.img_remoteplay).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MfrmRemotePlayController.class.getName(), next.getComponent().getClassName());
		// Remote playback receives the channel currently playing, c-1, in the "Channel" extra.
		assertEquals("c-1", ((com.mobile.common.vo.Channel) next.getSerializableExtra("Channel")).getStrId());
	}

	@Test
	public void disconnectAndReconnectAll() {
		// The same button toggles: the first click drops the stream count to zero and removes the
		// title, and the second replays channel 1.
		activity.findViewById(R.id.img_disconnectionall).performClick();
		assertEquals(0, ShadowBusinessJNIAPI.realplayCount());
		assertTrue(!texts(activity).contains("东湖NVR-东湖1号摄像机"));
		activity.findViewById(R.id.img_disconnectionall).performClick();
		AppTest.idleUntil(() -> ShadowBusinessJNIAPI.realplayCount() == 1 && texts(activity).contains("东湖NVR-东湖1号摄像机"));
		assertEquals(1, ShadowBusinessJNIAPI.lastRealplay().m_iChannel);
	}

	@Test
	public void clearTheSitesAlarm() throws Exception {
		// Reopens s-1 with an alarm type so the alarm tip is shown. Clearing the alarm shows the
		// success toast, hides the tip and sends siteIds as JSON text containing "s-1" in quotes.
		controller.pause().stop().destroy();
		controller = open("s-1", "超警戒水位");
		activity = controller.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_alarm_tip).getVisibility());
		activity.findViewById(R.id.txt_elimination_alarm).performClick();
		AppTest.idleUntil(() -> activity.getString(R.string.cancel_alarm_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.findViewById(R.id.rl_alarm_tip).getVisibility());
		assertTrue(AppTest.platform.data.last("/Easy7/rest/waterAlarm/clearAlarm").get("siteIds").contains("\"s-1\""));
	}

	// ---- 打开页面、查找界面内容 ----

	/** 站点页面 (MfrmRealSiteInfoController) 打开实时视频的方式: 站点与其摄像机列表 */
	public static ActivityController<MfrmVideoPlayController> open(String siteId) throws Exception {
		// Opens the activity without an alarm type.
		return open(siteId, null);
	}

	static ActivityController<MfrmVideoPlayController> open(String siteId, String alarmType) throws Exception {
		PlatformData data = AppTest.platform.data;
		// The site's caption comes from its row in the sites table; only the id, caption and alarm
		// type are set on the WaterSite.
		JSONObject row = data.find("sites", "siteId", siteId);
		WaterSite site = new WaterSite();
		site.setStrId(siteId);
		site.setStrCaption(row.getString("siteCaption"));
		site.setAlarmType(alarmType);
		List<PT_DeviceDetails> details = new ArrayList<>();
		JSONArray devices = data.table("devices");
		for (int i = 0; i < devices.length(); i++) {
			JSONObject camera = devices.getJSONObject(i);
			// optString gives "" for rows without a siteId, so those rows are skipped as well as
			// cameras of other sites.
			if (!siteId.equals(camera.optString("siteId"))) {
				continue;
			}
			// A camera's parentId leads to its host, and the host's parentId leads to the server.
			// The server supplies both ports, the ip, the sub id and the host parent id.
			JSONObject host = data.find("devices", "id", camera.getString("parentId"));
			JSONObject ms = data.find("devices", "id", host.getString("parentId"));
			PT_DeviceDetails d = new PT_DeviceDetails();
			d.setCh(camera.getInt("ch"));
			d.setHost_Caption(host.getString("caption"));
			d.setHost_Id(host.getString("id"));
			d.setComPort(ms.getInt("port"));
			d.setId(camera.getString("id"));
			d.setSub_Ip(ms.getString("ip"));
			d.setSub_Id(ms.getString("id"));
			d.setHost_ParentId(ms.getString("id"));
			d.setSub_Port(ms.getInt("port"));
			d.setCaption(camera.getString("caption"));
			d.setSiteType(camera.getInt("type"));
			details.add(d);
		}
		Intent intent = new Intent();
		// The cast picks the Serializable overload of putExtra for the list.
		intent.putExtra("deviceDetails", (Serializable) details);
		intent.putExtra("mapPoints", site);
		// setup runs the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(MfrmVideoPlayController.class, intent).setup();
	}

	/**
	 * Walks the decor view tree depth-first and collects the text of every TextView, including
	 * subclasses such as buttons.
	 */
	public static List<String> texts(android.app.Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static JSONObject lastRecordFile() throws Exception {
		// The shadow reports record files as a JSON array string; the last entry is taken as the
		// file just written.
		JSONArray files = new JSONArray(BusinessJNIAPI.GetInstance().buss_get_all_record_files());
		return files.getJSONObject(files.length() - 1);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Builds a single-pointer event at (x, y) with equal down and event times, and recycles it
		// after dispatch because obtain takes events from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
