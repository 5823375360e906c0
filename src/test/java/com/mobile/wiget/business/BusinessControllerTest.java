/*
 * Checks that system settings survive a store and a fresh read through the BusinessController
 * singleton. Ten fields are set on the current config, the whole object is written back, and a
 * second getSystemConfig call must return every value.
 */
package com.mobile.wiget.business;

import static org.junit.Assert.assertEquals;

import com.mobile.common.vo.SystemConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs the test on the JVM with an Android framework in place.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessControllerTest {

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
		// The test expects 0 from setSystemConfig; any other result fails here, before the
		// read-back.
		assertEquals(0, BusinessController.getInstance().setSystemConfig(config));

		// A second call is used instead of reading config, so the checks cover what
		// getSystemConfig returns after the store.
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
