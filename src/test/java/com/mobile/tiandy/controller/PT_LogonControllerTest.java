/*
 * Robolectric test of the video logon controller's shared sessions, after AppTest.login. The
 * camera helper turns device details into a Channel the same way the preview screen does. loggedOn
 * asks the SDK whether a handle still has a session. Cameras on the same host share one logon
 * handle, and logging off only counts down users. When the last user leaves, the real session ends
 * about ten seconds later, and a logon within that window takes the same handle back.
 */
package com.mobile.tiandy.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.common.po.ConfigSystem;
import com.mobile.common.vo.Channel;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.util.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PT_LogonControllerTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		AppTest.login();
		context = RuntimeEnvironment.getApplication();
	}

	/** 设备树中的摄像机 (devices.json)，如预览界面由设备详情得到的通道 */
	private Channel camera(String id, String hostId, int ch) {
		// Only the camera id, host id, channel and host parent are filled in; the host id is what
		// decides which logon is shared.
		PT_DeviceDetails details = new PT_DeviceDetails();
		details.setId(id);
		details.setCh(ch);
		details.setHost_Id(hostId);
		details.setHost_ParentId("ms-1");
		return PT_LogonFormatUtils.formatDetailToChannel(context, details);
	}

	/** 登录会话仍在 SDK 中 */
	private static boolean loggedOn(int fd) {
		// A return of 0 from reading the system config means the handle still has a live session;
		// any other value means it is gone.
		return BusinessController.getInstance().getSystemConfig(fd, new ConfigSystem()) == 0;
	}

	@Test
	public void sharesOneLogonPerDeviceAndLogsOffTenSecondsAfterTheLastUser() throws Exception {
		PT_LogonController logon = PT_LogonController.getInstance();
		// 同一主机的两个画面共用一次登录 (每次调用都重新组装参数)
		int first = logon.logonDeviceForVideo(context, camera("c-1", "h-1", 0));
		int again = logon.logonDeviceForVideo(context, camera("c-1", "h-1", 0));
		// A positive handle means the logon worked.
		assertTrue(first > 0);
		assertEquals(first, again);

		// A camera on another host, h-2, gets its own session.
		int other = logon.logonDeviceForVideo(context, camera("c-3", "h-2", 0));
		assertNotEquals(first, other);

		// h-1: 两个使用者都退出; h-2: 退出后 10 秒内又登录
		logon.logoffDeviceForVideo(context, camera("c-1", "h-1", 0));
		// The second logoff for h-1 takes its user count to zero and starts the delayed logoff,
		// which is why first is still logged on just below.
		logon.logoffDeviceForVideo(context, camera("c-1", "h-1", 0));
		logon.logoffDeviceForVideo(context, camera("c-3", "h-2", 0));
		// Logging on to h-2 again inside the delay returns the same handle and keeps its session
		// alive.
		assertEquals(other, logon.logonDeviceForVideo(context, camera("c-3", "h-2", 0)));
		assertTrue("logged off at once", loggedOn(first));

		// Polls every 200 ms for up to 15 seconds, which leaves 5 seconds of slack over the
		// ten-second delay.
		long end = System.currentTimeMillis() + 15_000;
		while (loggedOn(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("never logged off", !loggedOn(first));
		assertTrue("logged off while in use", loggedOn(other));

		// 注销后再登录是新的会话
		int next = logon.logonDeviceForVideo(context, camera("c-1", "h-1", 0));
		assertTrue(next > 0);
		// After the real logoff, the next logon is a new session with a different handle.
		assertNotEquals(first, next);
	}
}
