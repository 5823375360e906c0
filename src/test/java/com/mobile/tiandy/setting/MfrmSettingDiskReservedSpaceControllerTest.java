/*
 * Checks that the disk reserved space chooser, opened as settings opens it, finishes on a touch
 * outside its choices and leaves the result as cancelled.
 */
package com.mobile.tiandy.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mobile.tiandy.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MfrmSettingDiskReservedSpaceControllerTest {

	@Before
	public void setUp() throws Exception {
		AppTest.login();
	}

	/** 设置界面 onClickDiskReservedSpace 打开的选择框 */
	private static MfrmSettingDiskReservedSpaceController open() {
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), MfrmSettingDiskReservedSpaceController.class);
		return Robolectric.buildActivity(MfrmSettingDiskReservedSpaceController.class, intent).setup().get();
	}

	@Test
	public void touchOutsideTheChoicesClosesWithoutAResult() {
		MfrmSettingDiskReservedSpaceController activity = open();
		long now = SystemClock.uptimeMillis();
		// The point (10, 450) is assumed to lie outside the choice area of the chooser's layout;
		// the test depends on that layout.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 450, 0));
		assertTrue(activity.isFinishing());
		// RESULT_CANCELED is an activity's default result, so this shows no other result was set
		// before finishing.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
