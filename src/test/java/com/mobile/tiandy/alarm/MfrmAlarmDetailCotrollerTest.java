/*
 * Tests for the alarm detail screen, started with a serialized Alarm and type 2 in its extras. The
 * first checks that each alarm field reaches its TextView, and that the playback row starts
 * AlarmPlayBackController carrying the alarm's VideoInfo. The second uses an alarm with no video
 * list and an empty description; it expects the no-data text, no started activity and the
 * no-record-file toast.
 */
package com.mobile.tiandy.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.po.VideoInfo;
import com.mobile.tiandy.watersite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MfrmAlarmDetailCotrollerTest {

	@Before
	public void login() throws Exception {
		AppTest.login();
	}

	/** 报警列表点一行时的 Intent：列表从平台解析出的报警，type 2 */
	private Activity open(Alarm alarm) {
		// The keys alarm and type must match the keys the screen reads from its extras.
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarm", alarm);
		bundle.putInt("type", 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmAlarmDetailCotroller.class).putExtras(bundle);
		return Robolectric.buildActivity(MfrmAlarmDetailCotroller.class, intent).setup().get();
	}

	private static Alarm alarm(List<VideoInfo> videos) {
		// Fills every field the screen shows; only the video list varies per test, and null stands
		// for an alarm without recordings.
		Alarm alarm = new Alarm();
		alarm.setAlarmCaption("水位超限");
		alarm.setAlarmTime("2026-11-01 08:00:00");
		alarm.setDescription("水位超过警戒线");
		alarm.setAreaCaption("东湖街道");
		alarm.setRiverCaption("清水河");
		alarm.setSiteId("s-1");
		alarm.setObjCaption("东湖水位站");
		alarm.setVideoInfoList(videos);
		return alarm;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAlarmAndPlaysItsClip() {
		// The clip needs only a camera and a time range here; the intent check below reads just
		// the camera id.
		VideoInfo video = new VideoInfo();
		video.setCameraId("c-1");
		video.setStartTime("2026-11-01 08:00:00");
		video.setEndTime("2026-11-01 08:00:10");
		List<VideoInfo> videos = new ArrayList<>();
		videos.add(video);
		Activity activity = open(alarm(videos));

		assertEquals("报警详情", text(activity, R.id.txt_title));
		assertEquals("水位超限", text(activity, R.id.txt_alarm_type));
		assertEquals("2026-11-01 08:00:00", text(activity, R.id.txt_alarm_time));
		assertEquals("水位超过警戒线", text(activity, R.id.txt_alarm_description));
		assertEquals("东湖街道", text(activity, R.id.txt_alarm_area));
		assertEquals("清水河", text(activity, R.id.txt_alarm_river));
		assertEquals("东湖水位站", text(activity, R.id.txt_alarm_sitename));

		activity.findViewById(R.id.rl_play_back).performClick();
		// getNextStartedActivity returns the intent the click tried to start, without launching
		// it.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlarmPlayBackController.class.getName(), next.getComponent().getClassName());
		assertEquals("c-1", ((VideoInfo) next.getSerializableExtra("videoInfo")).getCameraId());
	}

	@Test
	public void anAlarmWithoutRecordingHasNoClip() {
		// A null video list and an empty description cover both missing-data paths on one screen.
		Alarm alarm = alarm(null);
		alarm.setDescription("");
		Activity activity = open(alarm);
		// An empty description is shown as the no_data string rather than left blank.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data),
				text(activity, R.id.txt_alarm_description));

		activity.findViewById(R.id.rl_play_back).performClick();
		// No activity may start without a recording; the user gets a toast instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_record_file),
				ShadowToast.getTextOfLatestToast());
	}
}
