package com.mobile.tiandy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.PTUser;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetWorkServerTest {

	/** Records what the queue reports, as a screen's listener sees it. */
	private static class Recorder implements OnResponseListener<String> {
		final List<String> calls = new CopyOnWriteArrayList<>();
		Response<String> response;

		@Override
		public void onStart(int what) {
			calls.add("start " + what);
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			this.response = response;
			calls.add("succeed " + what);
		}

		@Override
		public void onFailed(int what, Response<String> response) {
			this.response = response;
			calls.add("failed " + what);
		}

		@Override
		public void onFinish(int what) {
			calls.add("finish " + what);
		}
	}

	/** 登录界面取 CMS 信息的请求 */
	private Request<String> cmsInfo(PTUser user, Object sign) {
		String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/apps/WebService/GetCurrentCmsInfo.jsp";
		Request<String> request = new StringRequest(url);
		request.setCancelSign(sign);
		request.add("CurrentUserId", user.getUserId());
		return request;
	}

	@Test
	public void carriesARequestToThePlatformAndTheAnswerBackToItsListener() throws Exception {
		PTUser user = AppTest.login();
		Recorder recorder = new Recorder();
		NetWorkServer.getInstance().add(2, cmsInfo(user, new Object()), recorder);
		AppTest.idleUntil(() -> recorder.calls.size() == 3);

		assertEquals(List.of("start 2", "succeed 2", "finish 2"), recorder.calls);
		assertEquals(200, recorder.response.responseCode());
		JSONObject cms = new JSONObject(recorder.response.get());
		assertEquals("2001", cms.getString("id"));
		assertEquals(6001, cms.getInt("port"));
		assertEquals("1001", AppTest.platform.data.last("/Easy7/apps/WebService/GetCurrentCmsInfo.jsp")
				.get("CurrentUserId"));
	}

	@Test
	public void aCancelledRequestReportsNothing() throws Exception {
		PTUser user = AppTest.login();
		Object sign = new Object();
		Recorder cancelled = new Recorder();
		Recorder kept = new Recorder();
		NetWorkServer.getInstance().add(1, cmsInfo(user, sign), cancelled);
		NetWorkServer.getInstance().add(2, cmsInfo(user, new Object()), kept);
		NetWorkServer.getInstance().cancelBySign(sign);
		AppTest.idleUntil(() -> kept.calls.size() == 3);
		Thread.sleep(200);
		AppTest.idleUntil(() -> true);

		assertTrue(cancelled.calls.toString(), cancelled.calls.isEmpty());
	}
}
