/*
 * Robolectric test of local playback of one 10-second recording opened through the "bundleRecord"
 * extra. It covers pause, single frame, speed steps, rewind, seek, capture and stopping at the
 * end. play moves the looper clock, then waits for the time label the progress refresh shows.
 * playing reads which drawable the play button shows. Because the refresh runs on a Timer, one
 * check also sleeps in real time.
 */
package com.mobile.tiandy.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.AppTest;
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
public class MfrmLocalPlayControllerTest {

	private MfrmLocalPlayController activity;

	@Before
	public void setUp() throws Exception {
		AppTest.login();
		// A recording whose start and end are 10 seconds apart, so the total time label reads
		// "00:00:10".
		Records.video("河口-1号", "2026-12-10 09:00:00", "2026-12-10 09:00:10");
		// 看图界面点录像 (doJumpToVideoReplay)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmLocalPlayController.class);
		Bundle bundle = new Bundle();
		// The only record in the library is handed over the way the picture viewer does it.
		bundle.putSerializable("bundleRecord", BusinessController.getInstance().getAllRecordFiles().get(0));
		intent.putExtras(bundle);
		activity = Robolectric.buildActivity(MfrmLocalPlayController.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 时钟走 ms 毫秒，等每秒一次的进度刷新 (java.util.Timer) 显示 SHOWS */
	private void play(long ms, String shows) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// Moving the looper clock alone is not enough: it then waits until the Timer-driven
		// refresh shows the expected time.
		AppTest.idleUntil(() -> shows.equals(text(R.id.filemanage_tv_satrt_time)));
	}

	/** 时钟走 ms 毫秒，等进度刷新发现已到结尾而停下 */
	private void playToTheEnd(long ms) {
		assertTrue(playing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		AppTest.idleUntil(() -> !playing());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean playing() {
		ImageView button = (ImageView) activity.findViewById(R.id.img_remoteplay_videoplay);
		// While it plays, the button shows the localstartpause drawable; any other drawable counts
		// as stopped.
		return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.localstartpause;
	}

	@Test
	public void playsPausesStepsFastsSeeksAndCapturesUntilTheEnd() throws Exception {
		// The total length is read while opening, so the test waits for it first.
		AppTest.idleUntil(() -> "00:00:10".equals(text(R.id.tv_right)));
		assertEquals("河口-1号", text(R.id.filemanage_localplay_name));
		assertEquals("2026-12-10 09:00:00", text(R.id.filemanage_localplay_time));
		assertTrue(playing());

		play(2000, "00:00:02");
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		// 2 of 10 seconds gives progress 20 on the seek bar.
		assertEquals(20, seekBar.getProgress());

		// 暂停时不走 (等过一次进度刷新)
		click(R.id.img_remoteplay_videoplay);
		assertTrue(!playing());
		// Moves the looper clock and also sleeps 1.2 s in real time, so the Timer gets to run at
		// least once before the time is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00:02", text(R.id.filemanage_tv_satrt_time));

		// 单帧后继续播放，快进到 8 倍为止
		click(R.id.img_remoteplay_singleframeremoteplay);
		click(R.id.img_remoteplay_videoplay);
		// Each press doubles the speed: X2, X4, X8; the fourth press goes past X8 and fails.
		click(R.id.img_remoteplay_speed);
		assertEquals("X2.0", ShadowToast.getTextOfLatestToast());
		click(R.id.img_remoteplay_speed);
		click(R.id.img_remoteplay_speed);
		assertEquals("X8.0", ShadowToast.getTextOfLatestToast());
		click(R.id.img_remoteplay_speed);
		assertEquals("快进失败", ShadowToast.getTextOfLatestToast());
		// Worked case: from 2 s at X8, 500 ms of clock moves 4 s of video, so the label reaches
		// 00:00:06.
		play(500, "00:00:06");

		// 拖到 30%：正常速度从 3 秒处接着播
		float y = seekBar.getHeight() / 2f;
		// The x position sits 30% along the track between the paddings, which is 3 s of the
		// 10-second file.
		float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.3f;
		long now = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Seeking to 3 s and playing 1 s at normal speed gives 00:00:04.
		play(1000, "00:00:04");

		// 抓图：媒体库多一张图片，文件已写出
		click(R.id.img_bottom_localplay_partscreen);
		List<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
		// The capture is added after the recording, at index 1, as type 1, a picture.
		assertEquals(2, files.size());
		assertEquals(1, files.get(1).getiFileType());
		// The capture's name starts with the host and camera ids of the recording.
		assertTrue(files.get(1).getStrFileName().startsWith("h-1-c-1("));
		assertTrue(new File(files.get(1).getStrSavePath()).length() > 0);

		// 播到结尾停下
		playToTheEnd(8000);

		// The back image finishes the activity.
		click(R.id.filemanage_localplay_img);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backwardStopsAtTheStartAndPlayAtTheEndStartsAgain() throws Exception {
		AppTest.idleUntil(() -> "00:00:10".equals(text(R.id.tv_right)));
		// At 3 s, one rewind press starts going backwards.
		play(3000, "00:00:03");
		click(R.id.img_remoteplay_rew);
		click(R.id.img_remoteplay_rew);
		// A second press while already rewinding only shows this message.
		assertEquals("已经在快退", ShadowToast.getTextOfLatestToast());
		play(1000, "00:00:02");
		// 2 s minus 3 s would be below zero, so rewind stops at 00:00:00, and playback stops too.
		play(3000, "00:00:00");
		assertTrue(!playing());

		// 播完后再点播放：从头重新打开文件
		click(R.id.img_remoteplay_videoplay);
		// From 0, the 10-second file needs 10 s of clock; 11 s leaves a second of slack.
		playToTheEnd(11000);
		// Pressing play after the end opens the file again from the start, so the time counts up
		// from zero once more.
		click(R.id.img_remoteplay_videoplay);
		AppTest.idleUntil(this::playing);
		play(2000, "00:00:02");
		click(R.id.filemanage_localplay_img);
	}
}
