/*
 * Drives the login screen under Robolectric against a local PlatformServer. Each test clears the
 * saved login, resets the server, builds the login Activity, then types into its four fields and
 * clicks the login image. Results are read from several places: the Activity it starts, its
 * toasts, the requests the server logged, and the user that PT_LoginUtils saved.
 */
package com.mobile.tiandy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.watersite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MfrmLoginControllerTest {

	private Application app;
	private PlatformServer platform;
	private MfrmLoginController login;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A user stored by an earlier test would otherwise still be in "user_login" and change
		// what the screen does after login.
		app.getSharedPreferences("user_login", 0).edit().clear().commit();
		platform = PlatformServer.get();
		// The reset empties the server's request log, which the third test counts.
		platform.reset();
		login = Robolectric.buildActivity(MfrmLoginController.class).setup().get();
	}

	/**
	 * Every field is set on each call, so an empty string in one case really replaces the text
	 * left by the previous case.
	 */
	private void enter(String ip, String port, String user, String password) {
		((EditText) login.findViewById(R.id.edit_ip)).setText(ip);
		((EditText) login.findViewById(R.id.edit_port)).setText(port);
		((EditText) login.findViewById(R.id.edit_user_name)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.img_login).performClick();
	}

	private String toastAfterLogin() {
		// Login answers asynchronously, so this polls until some toast exists. A caller that
		// expects a second toast must call ShadowToast.reset first, as the second test does, or
		// the old toast would end the wait at once.
		AppTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void loginSavesUserFetchesCmsAndOpensMain() {
		enter("localhost", String.valueOf(platform.port()), "admin", "123456");
		// Login goes through several server round trips, so the test waits for the started
		// Activity instead of idling once.
		AppTest.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The CMS info request must carry the user id that login returned, here "1001".
		assertEquals("1001", platform.data.last("/Easy7/apps/WebService/GetCurrentCmsInfo.jsp").get("CurrentUserId"));
		PTUser saved = PT_LoginUtils.getUserInfo(app);
		assertEquals("1001", saved.getUserId());
		assertEquals("2001", saved.getCmsId());
		assertEquals(6001, saved.getCmsPort());
		assertEquals("localhost", saved.getPtIp());
		assertEquals(false, saved.isLogOut());
	}

	@Test
	public void wrongUserAndWrongPasswordToldApart() {
		String port = String.valueOf(platform.port());
		enter("127.0.0.1", port, "nobody", "123456");
		assertEquals(app.getString(R.string.pt_user_login_username_error), toastAfterLogin());

		ShadowToast.reset();
		enter("127.0.0.1", port, "admin", "654321");
		assertEquals(app.getString(R.string.pt_user_login_password_error), toastAfterLogin());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAndBadPortRefusedBeforeLoggingIn() {
		// Snapshot of the request count; none of the refused cases below may add a request.
		int received = platform.data.received.size();
		String[][] cases = {
				{ "", "8080", "admin", "1", "pt_user_login_ip" },
				{ "127.0.0.1", "", "admin", "1", "pt_user_login_port" },
				{ "127.0.0.1", "8080", "", "1", "pt_user_login_username" },
				{ "127.0.0.1", "8080", "admin", "", "pt_user_login_password" },
				{ "127.0.0.1", "0", "admin", "1", "pt_user_login_Port_error" },
				{ "127.0.0.1", "65536", "admin", "1", "pt_user_login_Port_error" } };
		for (String[] c : cases) {
			enter(c[0], c[1], c[2], c[3]);
			// The fifth column holds a string resource name, looked up by name so a failing case
			// reports which message it expected.
			int message = app.getResources().getIdentifier(c[4], "string", app.getPackageName());
			// These checks need no idling because each refusal toast is shown during the click
			// itself.
			assertEquals(c[4], app.getString(message), ShadowToast.getTextOfLatestToast().toString());
		}
		// Runs any pending work before the count, so a request queued by a refused case would
		// still be seen.
		AppTest.idleUntil(() -> true);
		assertEquals(received, platform.data.received.size());

		// The clear button next to the ip field must empty it.
		login.findViewById(R.id.img_ip_clear).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.edit_ip)).getText().toString());
	}
}
