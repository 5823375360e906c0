package com.mobile.wiget.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mobile.common.vo.SystemConfig;
import com.mobile.tiandy.AppTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessControllerTest {

	private PlatformServer platform;
	private int answerFd;
	private String answer;
	private boolean onMainThread;
	private final MessageCallBackController messageCallBack = new MessageCallBackController((id, msg, len, user) -> {
		answerFd = id;
		answer = msg;
		onMainThread = Looper.myLooper() == Looper.getMainLooper();
	});

	@Before
	public void setUp() {
		platform = PlatformServer.get();
		platform.reset();
	}

	/** 登录界面的调用: 用户名 URL 编码两次, 平台地址和端口 */
	private JSONObject login(String userName, String password) throws Exception {
		String name = URLEncoder.encode(URLEncoder.encode(userName, "UTF-8"), "UTF-8");
		BusinessController sdk = BusinessController.getInstance();
		int fd = sdk.ptLogin(name, password, "admin", 0, 0, 1, "sysType", "userMac", "computerName", "127.0.0.1",
				platform.port(), "Easy7", messageCallBack);
		assertTrue(fd > 0);
		assertEquals(0, sdk.startTask(fd));
		assertNull(answer);
		AppTest.idleUntil(() -> answer != null);
		assertEquals(fd, answerFd);
		assertTrue(onMainThread);
		return new JSONObject(answer);
	}

	@Test
	public void ptLoginBringsTheUserToTheListener() throws Exception {
		JSONObject json = login("admin", "123456");

		assertEquals(0, json.getInt("ret"));
		assertEquals("1001", json.getString("content"));
		assertEquals(6001, json.getInt("cms_port"));
		assertEquals("123456", platform.data.last("/sdk/ptLogin").get("password"));
	}

	@Test
	public void ptLoginRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
		assertEquals(-12, login("水务员", "123456").getInt("ret"));
		answer = null;
		assertEquals(-11, login("nobody", "123456").getInt("ret"));
	}

	@Test
	public void systemConfigKeepsEveryField() {
		SystemConfig config = BusinessController.getInstance().getSystemConfig();
		config.setMobile_net_notify(1);
		config.setMobile_net_flow(1);
		config.setAlarm_push(0);
		config.setAuto_check_update(0);
		config.setShow_model(1);
		config.setLinkMixChannel(1);
		config.setScreenshots_number(3);
		config.setDisk_reserved_space(1024);
		config.setSplit_snap(1);
		config.setDownload_picture(1);
		assertEquals(0, BusinessController.getInstance().setSystemConfig(config));

		SystemConfig read = BusinessController.getInstance().getSystemConfig();
		assertEquals(1, read.getMobile_net_notify());
		assertEquals(1, read.getMobile_net_flow());
		assertEquals(0, read.getAlarm_push());
		assertEquals(0, read.getAuto_check_update());
		assertEquals(1, read.getShow_model());
		assertEquals(1, read.getLinkMixChannel());
		assertEquals(3, read.getScreenshots_number());
		assertEquals(1024, read.getDisk_reserved_space());
		assertEquals(1, read.getSplit_snap());
		assertEquals(1, read.getDownload_picture());
	}
}
