/*
 * Tests for the alarm playback screen, opened with a VideoInfo extra for a 10-second recording.
 * One test drives play, pause, single frame, capture and reaching the end, checking the
 * remaining-time label and the play icon. The other opens a camera the platform does not know and
 * expects the screen to finish with the channel-info failure toast.
 */
package com.mobile.tiandy.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.file.MfrmShowImageController;
import com.mobile.tiandy.po.VideoInfo;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmPlayBackControllerTest {

	private AlarmPlayBackController activity;

	@Before
	public void login() throws Exception {
		AppTest.login();
	}

	/** 报警详情点 "回放" 时的 Intent：报警 al-1 的录像 (东湖1号摄像机, 10 秒) */
	private void open(String cameraId) {
		// Only the camera id varies between the tests; setup() drives the activity through create,
		// start and resume.
		VideoInfo video = new VideoInfo();
		video.setCameraId(cameraId);
		video.setHostId("h-1");
		video.setNvrId("h-1");
		video.setFileName("c-1-20261101080000.sdv");
		video.setStartTime("2026-11-01 08:00:00");
		video.setEndTime("2026-11-01 08:00:10");
		video.setRecordTime(10);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmPlayBackController.class)
				.putExtra("videoInfo", video);
		activity = Robolectric.buildActivity(AlarmPlayBackController.class, intent).setup().get();
	}

	private String left() {
		return ((TextView) activity.findViewById(R.id.tv_alarm_remoteplay_time_left)).getText().toString();
	}

	/**
	 * Returns the resource id the drawable was created from, so icons are compared by id rather
	 * than by image.
	 */
	private int playIcon() {
		return shadowOf(((ImageView) activity.findViewById(R.id.imgbtn_bottom_alarm_play_play_andpause)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void playsPausesCapturesAndReachesTheEnd() {
		open("c-1");
		// The status text turning GONE is the test's sign that playback has begun.
		AppTest.idleUntil(() -> activity.findViewById(R.id.text_face_alarm_playback_status).getVisibility() == View.GONE);
		// The screen must look the camera up by id on the platform before playing.
		assertEquals("c-1", AppTest.platform.data.last("/sdk/getItemById").get("id"));
		assertEquals("00:10", ((TextView) activity.findViewById(R.id.tv_alarm_remoteplay_time_right)).getText().toString());
		// The icon reads remoteplay_play while playing and remoteplay_pause while paused, as the
		// clicks below check.
		assertEquals(R.mipmap.remoteplay_play, playIcon());

		// 暂停、继续
		activity.findViewById(R.id.ll_bottom_alarm_play_play_andpause).performClick();
		assertEquals(R.mipmap.remoteplay_pause, playIcon());
		activity.findViewById(R.id.ll_bottom_alarm_play_play_andpause).performClick();
		assertEquals(R.mipmap.remoteplay_play, playIcon());

		// 时间随播放前进; 暂停时不走 (等回放计时器 (每 0.5 s) 读过), 单帧一次走 40 ms, 播放从那里接着走
		AppTest.idleUntil(() -> left().equals("00:09"));
		// Advancing the looper clock by 2 s lets the playback timer tick on to the next second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTest.idleUntil(() -> left().equals("00:08"));
		activity.findViewById(R.id.ll_bottom_alarm_play_play_andpause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A real 1.2 s wait lets the 0.5 s timer read the paused position at least twice, so an
		// unchanged 00:08 shows that the pause stopped the clock.
		long read = System.currentTimeMillis() + 1200;
		AppTest.idleUntil(() -> System.currentTimeMillis() > read);
		assertEquals("00:08", left());
		// 25 single-frame steps of 40 ms add up to exactly 1 s, moving the label from 00:08 to
		// 00:07.
		for (int i = 0; i < 25; i++) {
			activity.findViewById(R.id.ll_bottom_alarm_play_singleframe).performClick();
		}
		AppTest.idleUntil(() -> left().equals("00:07"));
		activity.findViewById(R.id.ll_bottom_alarm_play_play_andpause).performClick();
		assertEquals(R.mipmap.remoteplay_play, playIcon());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppTest.idleUntil(() -> left().equals("00:06"));

		// 抓图：存进本地文件，点缩略图打开全屏查看
		activity.findViewById(R.id.ll_bottom_alarm_play_capture).performClick();
		// The records are read right after the click; their last entry must be this capture, with
		// the viewer's picture path and file type 1.
		List<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
		PopupWindow thumbnail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(thumbnail.isShowing());
		// Tapping the thumbnail popup must open MfrmShowImageController with a list whose first
		// item is the saved image.
		thumbnail.getContentView().findViewById(R.id.rl_capturethumbnail).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(MfrmShowImageController.class.getName(), viewer.getComponent().getClassName());
		String picture = ((List<RecodeFile>) viewer.getSerializableExtra("list")).get(0).getStrImage();
		assertTrue(picture.endsWith("-h.jpg") && new File(picture).length() > 0);
		assertEquals(picture, files.get(files.size() - 1).getStrSavePath());
		assertEquals(1, files.get(files.size() - 1).getiFileType());

		// 放完：时间到 0，再点播放从头回放
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		AppTest.idleUntil(() -> left().equals("00:00"));
		assertEquals(R.mipmap.remoteplay_pause, playIcon());
		activity.findViewById(R.id.ll_bottom_alarm_play_play_andpause).performClick();
		// Playing again restarts from the beginning, so the label counts down from 00:10 to 00:09.
		AppTest.idleUntil(() -> playIcon() == R.mipmap.remoteplay_play && left().equals("00:09"));
	}

	@Test
	public void anUnknownCameraClosesThePlayback() {
		// An unknown camera id makes the channel lookup fail; the screen must finish and show the
		// failure toast.
		open("c-9");
		AppTest.idleUntil(activity::isFinishing);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.face_alarmplay_get_channelinfo_failed),
				ShadowToast.getTextOfLatestToast());
	}
}
