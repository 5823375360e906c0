/*
 * Opens MainActivity after login, switches to the settings tab and checks its rows: disk reserved
 * space chosen through its chooser and saved to the SDK system configuration, the alarm push
 * switch saved to the same configuration and reflected in JPush, the file manager row, and logout.
 * Setup clears the intents started while MainActivity opened, so next() in each test sees only the
 * activities that test caused. Teardown takes MainActivity through pause, stop and destroy.
 */
package com.mobile.tiandy.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.controller.PT_JPushController;
import com.mobile.tiandy.file.MfrmFileManageController;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.main.MfrmLoginController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** 设置页签：登录界面打开 MainActivity 后点 "设置" */
@RunWith(RobolectricTestRunner.class)
public class MfrmSettingFragmentControllerTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void openTab() throws Exception {
		AppTest.login();
		// The static instace field is cleared before MainActivity is built, so a value set by an
		// earlier test does not carry into this one.
		PT_JPushController.instace = null;
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		main = controller.get();
		main.findViewById(R.id.ll_tab_setting).performClick();
		// The settings fragment is attached asynchronously, so the test waits until it is in the
		// view hierarchy.
		AppTest.idleUntil(() -> main.findViewById(R.id.fragment_setting) != null);
		shadowOf(main).clearNextStartedActivities();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	private String text(int id) {
		// The lookup is scoped to the settings fragment, so an id also used by another part of
		// MainActivity is not matched.
		return ((TextView) main.findViewById(R.id.fragment_setting).findViewById(id)).getText().toString();
	}

	private Intent next(Class<?> expected) {
		Intent next = shadowOf(main).getNextStartedActivity();
		// Consumes one started intent and fails if its component differs; if nothing was started,
		// next is null and the call throws.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void diskReservedSpaceChosenInItsDialogIsSavedToTheSdkConfiguration() {
		assertEquals("设置", text(R.id.txt_title));
		assertEquals("200", text(R.id.txt_disk_reserved_space_number));
		main.findViewById(R.id.imgbtn_setting_disk_reserved_space).performClick(); // 箭头与整行相同
		// The arrow button and the whole row both open the chooser.
		next(MfrmSettingDiskReservedSpaceController.class);
		main.findViewById(R.id.ll_setting_disk_reserved_space).performClick();
		Intent asked = next(MfrmSettingDiskReservedSpaceController.class);

		MfrmSettingDiskReservedSpaceController dialog = Robolectric
				.buildActivity(MfrmSettingDiskReservedSpaceController.class, asked).setup().get();
		dialog.findViewById(R.id.ll_setting_disk_reserved_pace_four).performClick();
		// The chooser runs as its own activity here, so its result code and intent are handed back
		// to MainActivity by hand, which runs MainActivity's result handling.
		shadowOf(main).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		assertEquals("500", text(R.id.txt_disk_reserved_space_number));
		// The fourth choice shows 500 on the row and stores 500 in the system configuration.
		assertEquals(500, BusinessController.getInstance().getSystemConfig().getDisk_reserved_space());
	}

	@Test
	public void alarmPushSwitchIsSavedAndStopsOrResumesPush() {
		int switchId = R.id.imgbtn_localsetting_message_alarm_enableswitch;
		// getCreatedFromResId tells which drawable resource backs the switch; it starts on.
		assertEquals(R.drawable.turn_on, shadowOf(main.findViewById(switchId).getBackground()).getCreatedFromResId());
		main.findViewById(switchId).performClick();
		assertEquals(R.drawable.turn_off, shadowOf(main.findViewById(switchId).getBackground()).getCreatedFromResId());
		// Switching off stores 0 and stops JPush; switching on again stores 1 and resumes it.
		assertEquals(0, BusinessController.getInstance().getSystemConfig().getAlarm_push());
		assertTrue(JPushInterface.isPushStopped(main));

		main.findViewById(switchId).performClick();
		assertEquals(1, BusinessController.getInstance().getSystemConfig().getAlarm_push());
		assertFalse(JPushInterface.isPushStopped(main));
	}

	@Test
	public void fileManagerRowOpensTheLocalFiles() {
		main.findViewById(R.id.ll_setting_file_manage).performClick();
		next(MfrmFileManageController.class);
	}

	@Test
	public void logOutAfterTheConfirmDialogGoesBackToLoginAsLoggedOut() {
		// Waiting for MainActivity's alias first means the later empty alias proves that logout
		// removed it.
		AppTest.idleUntil(() -> !JPushInterface.getAlias().isEmpty()); // MainActivity 注册的别名
		main.findViewById(R.id.txt_setting_loginoff).performClick();
		// Clicks the submit button of the confirmation dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_commom_dialog_submit).performClick();
		AppTest.idleUntil(() -> JPushInterface.getAlias().isEmpty());

		Intent login = next(MfrmLoginController.class);
		// The login screen is started with the logged-out user in the PTUser extra.
		assertEquals("admin", ((PTUser) login.getSerializableExtra("PTUser")).getUserName());
		assertTrue(main.isFinishing());
		// 下次启动读到已退出的用户，不再自动登录
		assertTrue(PT_LoginUtils.getUserInfo(main).isLogOut());
	}
}
