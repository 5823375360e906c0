/*
 * Tests for the publish-alarm screen, opened with three WaterSite entries by a user saved with the
 * send-alarm right. Picking a type and confirming must add one alarm of type 5 per site. A text
 * broadcast must be refused while empty, then send all ids in one request and name the failed
 * site. Talk is switched on and off through the JNI shadow. Publishing is refused without a type
 * or without the right.
 */
package com.mobile.tiandy.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.jni.ShadowBusinessJNIAPI;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.watersite.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MfrmPublishAlarmCotrollerTest {

	/**
	 * Path of the voice broadcast request; tests read its last parameters and count how often it
	 * was sent.
	 */
	private static final String BROADCAST = "/Easy7/rest/waterSite/appLinkVoicePlay";

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<MfrmPublishAlarmCotroller> controller;
	private Activity activity;

	/** 站点列表选中站点后点 "发布报警"：用户有发布权限 (站点页查到后保存) */
	@Before
	public void login() throws Exception {
		// PT_LoginUtils.getUserInfo reads the saved copy, so the flag must be saved, not only set
		// on the object.
		PTUser user = AppTest.login();
		user.setSendAlarmAuth(true);
		PT_LoginUtils.saveUserInfo(app, user);
	}

	private void open() {
		ArrayList<WaterSite> sites = new ArrayList<>();
		// Three sites whose ids the tests expect back in this order.
		String[][] rows = { { "s-1", "东湖水位站" }, { "s-2", "西山雨量站" }, { "s-3", "白龙江水质站" } };
		for (String[] row : rows) {
			WaterSite site = new WaterSite();
			site.setStrId(row[0]);
			site.setStrCaption(row[1]);
			sites.add(site);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", sites);
		Intent intent = new Intent(app, MfrmPublishAlarmCotroller.class).putExtras(bundle);
		// setup() runs create, start and resume, so the screen is live before any tap.
		controller = Robolectric.buildActivity(MfrmPublishAlarmCotroller.class, intent).setup();
		activity = controller.get();
	}

	/** 离开界面：注销对讲登录的设备 (PT_LogonController 为全局单例) */
	@After
	public void leave() {
		// Also called in the middle of refusesToPublishWithoutATypeOrTheRight; open then replaces
		// controller, so this runs again on the new screen.
		controller.pause().stop().destroy();
	}

	/** 数据到达前点击无效，像用户一样再点 */
	private static void tapUntil(Runnable tap, BooleanSupplier shown) {
		// The tap is repeated inside the condition, so each looper pass retries it until the
		// expected view shows.
		AppTest.idleUntil(() -> {
			tap.run();
			return shown.getAsBoolean();
		});
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txt_commom_dialog_title)).getText().toString();
	}

	@Test
	public void publishesAnAlarmToTheSitesAfterConfirm() throws Exception {
		open();
		// The type list opens only once the types have loaded, hence the retried tap.
		tapUntil(() -> tap(R.id.ll_alarm_type),
				() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.water_alarm_type_list);
		// Three types and no All entry; position 1 is the type the stored alarms below must carry,
		// 5.
		assertEquals(3, types.getAdapter().getCount());
		types.performItemClick(null, 1, 1);
		assertEquals("雨量超限", ((TextView) activity.findViewById(R.id.tv_alarm_type)).getText().toString());

		tap(R.id.ll_publish_alarm);
		// Publishing first asks for confirmation, and only the submit button sends the request.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.sure_publish_alarm_dialog), title(confirm));
		confirm.findViewById(R.id.txt_commom_dialog_submit).performClick();
		AppTest.idleUntil(() -> app.getString(R.string.publish_alarm_success).equals(ShadowToast.getTextOfLatestToast()));

		JSONArray alarms = AppTest.platform.data.table("alarms");
		String sites = "";
		// The rows from index 12 onward are the ones this publish added, one per site in list
		// order.
		for (int i = 12; i < alarms.length(); i++) {
			JSONObject alarm = alarms.getJSONObject(i);
			assertEquals(5, alarm.getInt("alarmType"));
			sites += alarm.getString("siteId") + " ";
		}
		assertEquals("s-1 s-2 s-3 ", sites);
	}

	@Test
	public void broadcastsTextAndNamesTheSitesWithoutSpeaker() {
		open();
		tap(R.id.ll_txt);
		// With text mode chosen and no text, the broadcast is refused by a toast; the later count
		// of 1 shows this attempt sent nothing.
		tap(R.id.ll_broadcast);
		assertEquals(app.getString(R.string.publish_alarm_broadcast_not_null), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.edit_description)).setText("请注意防汛");
		tap(R.id.ll_broadcast);
		AppTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		// The dialog title names only the site whose broadcast failed, followed by the failure
		// text.
		assertEquals("白龙江水质站, " + app.getString(R.string.publish_alarm_broadcast_failed),
				title(ShadowDialog.getLatestDialog()));
		// All three ids go comma-joined in one request, together with the text.
		assertEquals("s-1,s-2,s-3", AppTest.platform.data.last(BROADCAST).get("ids"));
		assertEquals("请注意防汛", AppTest.platform.data.last(BROADCAST).get("text"));
		assertEquals(1, AppTest.platform.data.received.stream().filter(r -> r.path.equals(BROADCAST)).count());
	}

	@Test
	public void talksToAllTheSitesCamerasOnAndOff() {
		open();
		ImageView talk = (ImageView) activity.findViewById(R.id.img_talk);
		// Talking has begun once the icon shows the talking image; the loop retries the tap until
		// then.
		tapUntil(() -> tap(R.id.img_talk),
				() -> talk.getDrawable() != null
						&& shadowOf(talk.getDrawable()).getCreatedFromResId() == R.mipmap.img_videoplay_talking);
		// The JNI shadow keeps the last talk command, which must reach this exact string.
		AppTest.idleUntil(() -> "control 1 0".equals(ShadowBusinessJNIAPI.lastTalk()));

		tap(R.id.img_talk);
		// Stopping takes effect at once: the stop command and the idle icon are checked right
		// after the tap.
		assertEquals("stop", ShadowBusinessJNIAPI.lastTalk());
		assertEquals(R.drawable.img_videoplay_talk, shadowOf(talk.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refusesToPublishWithoutATypeOrTheRight() throws Exception {
		open();
		// With no type chosen, publishing only shows a toast.
		tap(R.id.ll_publish_alarm);
		assertEquals(app.getString(R.string.publish_alarm_choose_alarm), ShadowToast.getTextOfLatestToast());

		// Reopening after saving starts the screen with the right already revoked.
		PTUser user = PT_LoginUtils.getUserInfo(app);
		user.setSendAlarmAuth(false);
		PT_LoginUtils.saveUserInfo(app, user);
		leave();
		open();
		tap(R.id.ll_alarm_type);
		// Without the right, even opening the type list is refused, and neither a publish request
		// nor a shown dialog follows.
		assertEquals("您无此操作权限", ShadowToast.getTextOfLatestToast());
		assertNull(AppTest.platform.data.last("/Easy7/rest/waterAlarm/publishAlarm"));
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}
}
