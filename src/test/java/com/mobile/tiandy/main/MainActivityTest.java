/*
 * Robolectric tests of the main screen's tabs and its back key, each after AppTest.login. One test
 * clicks each tab and checks that only the matching fragment is shown, with its title. One
 * recreates the activity and checks that only one tab is shown and there are two fragments in all.
 * One checks that back pressed twice inside the two-second window kills the process.
 */
package com.mobile.tiandy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.alarm.MfrmAlarmFragmentController;
import com.mobile.tiandy.map.MfrmMapFragmentController;
import com.mobile.tiandy.setting.MfrmSettingFragmentController;
import com.mobile.tiandy.sitelist.MfrmSiteListFragmentController;
import com.mobile.tiandy.watersite.R;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String title(Fragment tab) {
		// Each tab fragment has its own title view, with the same id.
		return ((TextView) tab.getView().findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void eachTabShowsItsScreen() throws Exception {
		AppTest.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tabs, screens and titles line up by index.
		int[] tabs = { R.id.ll_tab_map, R.id.ll_tab_site, R.id.ll_tab_alarm, R.id.ll_tab_setting };
		Class<?>[] screens = { MfrmMapFragmentController.class, MfrmSiteListFragmentController.class,
				MfrmAlarmFragmentController.class, MfrmSettingFragmentController.class };
		String[] titles = { "地图", "站点", "报警", "设置" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			AppTest.idleUntil(() -> true);
			Fragment shown = null;
			for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
				// Skips nulls, which the fragment manager's list can hold.
				if (tab != null && !tab.isHidden()) {
					// Fails as soon as a second fragment is visible, so exactly one tab shows at a
					// time.
					assertEquals(null, shown);
					shown = tab;
				}
			}
			assertEquals(screens[i], shown.getClass());
			assertEquals(titles[i], title(shown));
		}
	}

	@Test
	public void turningThePhoneKeepsOneTabShown() throws Exception {
		AppTest.login();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.ll_tab_setting).performClick();
		AppTest.idleUntil(() -> true);
		// recreate runs the same path as turning the phone, with saved state.
		MainActivity main = controller.recreate().get();
		AppTest.idleUntil(() -> true);
		int shown = 0;
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			shown += tab.isHidden() ? 0 : 1;
		}
		assertEquals(1, shown);
		// A count of two catches tabs added again on top of the restored ones.
		assertEquals(2, main.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() throws Exception {
		AppTest.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clears kills left from earlier tests, so the last check only sees this test's kill.
		ShadowProcess.clearKilledProcesses();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first press is handled and shows the "press again to quit" message.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.mainframe_whethertoquit), ShadowToast.getTextOfLatestToast());
		// 2.1 s is past the two-second window, so the next press counts as a first press again.
		Thread.sleep(2100);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// A second press inside the window returns false and goes on to kill the process, which
		// the last line waits for.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AppTest.idleUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
	}
}
