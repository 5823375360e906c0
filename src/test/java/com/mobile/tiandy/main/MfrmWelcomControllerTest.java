/*
 * Starts the splash Activity with different saved-login and permission states and checks where it
 * goes next. It opens login when there is no saved user, when the platform refuses the saved
 * password, or when the saved user is marked logged out. It opens main, once, when the saved user
 * logs in again, and it kills the process when permissions are not granted. The next helper waits
 * because the splash starts its target only after a delay.
 */
package com.mobile.tiandy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.PT_LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MfrmWelcomControllerTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the saved user and the killed-process record keeps each test independent of the
		// others.
		app.getSharedPreferences("user_login", 0).edit().clear().commit();
		ShadowProcess.clearKilledProcesses();
	}

	private void grant() {
		// The permission-denial test leaves out this call, so granting here is what lets the
		// splash continue.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** Waits for the splash's 1.5 s, then the Activity it starts. */
	private Intent next(ActivityController<MfrmWelcomController> splash) {
		// Polls instead of idling a fixed time, so the 1.5 s delay can change without breaking the
		// tests.
		AppTest.idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	@Test
	public void withoutSavedUserOpensLogin() {
		grant();
		ActivityController<MfrmWelcomController> splash = Robolectric.buildActivity(MfrmWelcomController.class).setup();
		// Right after setup nothing has been started, which shows the navigation is delayed.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		assertEquals(MfrmLoginController.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void savedUserLogsInAgainAndOpensMainOnce() throws Exception {
		// AppTest.login leaves a saved user behind, and that user is what the splash logs in with.
		AppTest.login();
		grant();
		ActivityController<MfrmWelcomController> splash = Robolectric.buildActivity(MfrmWelcomController.class).setup();

		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		// Running all pending work after main has opened must not start a second Activity; this is
		// the "once" in the test name.
		AppTest.idleUntil(() -> true);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertTrue(AppTest.platform.data.last("/sdk/ptLogin") != null);
		assertEquals("1001", PT_LoginUtils.getUserInfo(app).getUserId());
	}

	@Test
	public void savedUserRefusedByPlatformOrLoggedOutOpensLogin() throws Exception {
		PTUser user = AppTest.login();
		// A saved user with a wrong password makes the platform refuse the automatic login.
		user.setPassword("wrong");
		PT_LoginUtils.saveUserInfo(app, user);
		grant();
		ActivityController<MfrmWelcomController> splash = Robolectric.buildActivity(MfrmWelcomController.class).setup();
		Intent login = next(splash);
		assertEquals(MfrmLoginController.class.getName(), login.getComponent().getClassName());
		// The refused user is handed to the login screen in the "PTUser" extra, keeping the user
		// name "admin".
		assertEquals("admin", ((PTUser) login.getSerializableExtra("PTUser")).getUserName());

		user.setLogOut(true);
		PT_LoginUtils.saveUserInfo(app, user);
		// With the logged-out flag set, the splash must open login without sending any request,
		// which the unchanged count proves.
		int logins = AppTest.platform.data.received.size();
		splash = Robolectric.buildActivity(MfrmWelcomController.class).setup();
		assertEquals(MfrmLoginController.class.getName(), next(splash).getComponent().getClassName());
		assertEquals(logins, AppTest.platform.data.received.size());
	}

	@Test
	public void deniedPermissionClosesTheApp() {
		ActivityController<MfrmWelcomController> splash = Robolectric.buildActivity(MfrmWelcomController.class).setup();
		// Nothing is granted in this test, so it waits until the shadow records a kill of this
		// process's own pid.
		AppTest.idleUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
