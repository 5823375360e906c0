/*
 * Robolectric tests for how the push controller sets the push alias: registering builds it from a
 * platform id and a user id, and unregistering blanks it. The alias requests run as posted work,
 * so each step idles the main looper before it asserts anything. The second test moves the looper
 * clock forward to show that a timed-out request is sent again one minute later.
 */
package com.mobile.tiandy.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PT_JPushControllerTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Clears the singleton so each test gets a new controller, then resumes push and blanks
		// the alias so nothing from an earlier test carries over.
		PT_JPushController.instace = null;
		JPushInterface.resumePush(context);
		JPushInterface.setAlias(context, "", null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registersTheZippedAliasAndResumesStoppedPush() {
		JPushInterface.stopPush(context);
		PT_JPushController.getInstance(context).registerJPush("EASY7-PLATFORM-0001", "1001");
		shadowOf(Looper.getMainLooper()).idle();

		// Push was stopped before registerJPush, so this shows that registering resumes it.
		assertFalse(JPushInterface.isPushStopped(context));
		// 平台 id 去掉 "-" 后的末 8 位 + 用户 id
		assertEquals("FORM00011001", JPushInterface.getAlias());

		// Worked case: the platform id "p" is shorter than 8 characters and is kept whole. The
		// user id's dashes are dropped, leaving 44 digits, and the expected alias is "p" plus the
		// first 39 of them, so the alias is cut to 40 characters.
		PT_JPushController.getInstance(context).registerJPush("p", "0123456789-0123456789-0123456789-0123456789-0123");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("p012345678901234567890123456789012345678", JPushInterface.getAlias());

		PT_JPushController.getInstance(context).unregisterJPush();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", JPushInterface.getAlias());
	}

	@Test
	public void retriesAMinuteAfterTimeout6002() {
		PT_JPushController.getInstance(context).registerJPush("EASY7-PLATFORM-0001", "1001");
		// 别名请求发出前推送被停止：云端应答 6002
		JPushInterface.stopPush(context);
		shadowOf(Looper.getMainLooper()).idle();
		// The answered request set no alias, so it is still blank.
		assertEquals("", JPushInterface.getAlias());

		JPushInterface.resumePush(context);
		// 59 seconds is just short of the retry delay, and 2 more (61 in all) pass it, so the
		// alias appears only after the second step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("", JPushInterface.getAlias());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("FORM00011001", JPushInterface.getAlias());
	}
}
