/*
 * Tests the site information screen opened from the site tab: the real-time page of a rain station
 * and of a water quality station, the enlarged picture and the back key, refreshing and clearing
 * an alarm, and opening the publish-alarm form, the video player and the history page. Setup marks
 * every fixture alarm cleared so sites start without an alarm, then builds MainActivity. The page
 * fills from several asynchronous responses, so each test first waits for a value that only a
 * specific response supplies. openSite is shared with the history test.
 */
package com.mobile.tiandy.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.alarm.MfrmPublishAlarmCotroller;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.video.MfrmVideoPlayController;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 站点信息页：站点页签中点一行 (西山雨量站) 打开 */
@RunWith(RobolectricTestRunner.class)
public class MfrmSiteInfoViewControllerTest {

    private ActivityController<MainActivity> mainController;
    private MfrmSiteInfoViewController site;
    private View real;

    /** 登录后打开 MainActivity、站点页签，点第 ROW 行，以列表构造的 Intent 打开站点页 */
    static MfrmSiteInfoViewController openSite(ActivityController<MainActivity> main, int row) {
        main.get().findViewById(R.id.ll_tab_site).performClick();
        AppTest.idleUntil(() -> main.get().findViewById(R.id.fragment_site) != null);
        final ListView list = (ListView) main.get().findViewById(R.id.fragment_site).findViewById(R.id.listview);
        // The row is clicked only after the tab has loaded all three rows and the send-alarm
        // permission the tab fetches.
        AppTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && PT_LoginUtils.getUserInfo(main.get()).isSendAlarmAuth()); // 站点页签取得的发布预警权限
        // A fresh row from getView is clicked, and the intent it starts is used to build the site
        // page.
        list.getAdapter().getView(row, null, list).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(MfrmSiteInfoViewController.class, intent).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        AppTest.login();
        JSONArray alarms = AppTest.platform.data.table("alarms");
        for (int i = 0; i < alarms.length(); i++) {
            // Alarms are marked cleared before MainActivity starts, so no screen sees them as
            // active.
            alarms.getJSONObject(i).put("cleared", true);
        }
        mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    /** 第 1 行西山雨量站，第 2 行白龙江水质站 */
    private void open(int row, int id, String shows) {
        site = openSite(mainController, row);
        real = site.findViewById(R.id.fragment_real_site);
        // Waits until the chosen view shows the expected text, which arrives with the real-time
        // response.
        AppTest.idleUntil(() -> shows.equals(text(id)));
    }

    /** 等实时数据的应答：站点页先以列表行的站点显示，渗漏深度只在应答中 */
    private void openRainStation() {
        // Row 1 is the rain station; the 35mm seepage depth appears only once the real-time
        // response has arrived.
        open(1, R.id.txt_site_water_deep, "35mm");
    }

    @After
    public void close() {
        mainController.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) real.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return real.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void realTimePageShowsTheRainStationsRowsAndItsPicture() {
        openRainStation();
        // 雨量站：属性 3 雨量、4 渗漏深度、7 温湿度 (属性另有应答，到后才隐藏其余几项)
        AppTest.idleUntil(() -> !shown(R.id.rl_current_level));
        assertEquals("西山雨量站", text(R.id.txt_site_name));
        assertEquals("30.0mm", text(R.id.txt_site_rainfall));
        assertEquals("西城区", text(R.id.txt_site_area));
        assertEquals("白龙江", text(R.id.txt_site_drainage));
        assertEquals("35mm", text(R.id.txt_site_water_deep));
        assertEquals("21.5℃", text(R.id.txt_temperature));
        assertEquals("65.0%RH", text(R.id.txt_site_humidity));
        assertTrue(shown(R.id.ll_site_rainfall) && shown(R.id.rl_water_depth) && shown(R.id.ll_site_humidity));
        assertTrue(!shown(R.id.rl_current_level) && !shown(R.id.ll_alarm_water_level) && !shown(R.id.ll_current_flow));
        // A rain station has no quality readings and no level picture.
        assertTrue(shown(R.id.no_quality_real_info) && !shown(R.id.rl_show_curent_level_pic));
        assertEquals("无报警", text(R.id.txt_current_alarm_status));

        real.findViewById(R.id.rl_show_depth_pic).performClick();
        AppTest.idleUntil(() -> site.findViewById(R.id.show_big_pic_bg).getVisibility() == View.VISIBLE);
        // The enlarged picture is fetched from the platform under the site's picture path.
        assertTrue(AppTest.platform.data.last("/Easy7/sitePic/s-2-depth.png") != null);
        // Back while the big picture shows only hides it; the activity stays open.
        site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, site.findViewById(R.id.show_big_pic_bg).getVisibility());
        assertTrue(!site.isFinishing());
    }

    @Test
    public void qualityStationShowsItsWaterQualityReadings() {
        open(2, R.id.txt_cond, "420 μS/cm");
        AppTest.idleUntil(() -> !shown(R.id.ll_site_rainfall)); // 站点属性的应答
        assertEquals("7.21", text(R.id.txt_ph));
        assertEquals("1.10 mg/L", text(R.id.txt_tn));
        assertTrue(shown(R.id.ll_quality_real_datas) && !shown(R.id.no_quality_real_info));
        assertTrue(shown(R.id.rl_current_level) && !shown(R.id.ll_site_rainfall));
    }

    @Test
    public void refreshShowsANewAlarmThatClearAlarmThenClears() throws Exception {
        openRainStation();
        // The alarm is added after the page opened, so only the refresh can show it.
        AppTest.platform.data.table("alarms").put(new JSONObject().put("id", "al-new").put("siteId", "s-2")
                .put("alarmType", 5).put("alarmTime", "2026-12-01 08:00:00"));
        ((MfrmRealSiteInfoFragmentView) real).onBGARefreshLayoutBeginRefreshing(null);
        AppTest.idleUntil(() -> "当前报警：雨量超限".equals(text(R.id.txt_current_alarm_status)));
        assertTrue(shown(R.id.txt_elimination_alarm));

        real.findViewById(R.id.txt_elimination_alarm).performClick();
        AppTest.idleUntil(() -> "无报警".equals(text(R.id.txt_current_alarm_status)));
        assertEquals("消除报警成功", ShadowToast.getTextOfLatestToast());
        // The clear request sends siteIds as a JSON array holding only this site.
        assertEquals("[ \"s-2\"]", AppTest.platform.data.last("/Easy7/rest/waterAlarm/clearAlarm").get("siteIds"));
        // The platform's own table confirms the new alarm was cleared, not just the label.
        assertTrue(AppTest.platform.data.find("alarms", "id", "al-new").getBoolean("cleared"));
    }

    @Test
    public void publishAlarmOpensTheFormForThisSite() {
        openRainStation();
        real.findViewById(R.id.img_publish_alarm).performClick();
        Intent next = shadowOf(site).getNextStartedActivity();
        assertEquals(MfrmPublishAlarmCotroller.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<WaterSite> sites = (List<WaterSite>) next.getSerializableExtra("list");
        assertEquals("s-2", sites.get(0).getStrId());
        // The form receives a list holding only this site.
        assertEquals(1, sites.size());
    }

    @Test
    public void videoPlayOpensTheSitesCameras() {
        openRainStation();
        real.findViewById(R.id.img_video_play).performClick();
        // The camera list needs a request first, so the test waits until the player intent exists.
        AppTest.idleUntil(() -> shadowOf(site).peekNextStartedActivity() != null);
        Intent next = shadowOf(site).getNextStartedActivity();
        assertEquals(MfrmVideoPlayController.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<PT_DeviceDetails> cameras = (List<PT_DeviceDetails>) next.getSerializableExtra("deviceDetails");
        assertEquals(1, cameras.size());
        assertEquals("西山摄像机", cameras.get(0).getCaption());
        // The player also receives the site itself under mapPoints.
        assertEquals("s-2", ((WaterSite) next.getSerializableExtra("mapPoints")).getStrId());
    }

    @Test
    public void theTwoPagesSwitchByTabAndBySwipe() {
        openRainStation();
        FixedViewPager pager = (FixedViewPager) site.findViewById(R.id.view_pager);
        site.findViewById(R.id.ll_history_info).performClick();
        // The tab click moves the pager to page 1 and swaps which indicator is visible.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, site.findViewById(R.id.view_history_info).getVisibility());
        assertEquals(View.INVISIBLE, site.findViewById(R.id.view_real_info).getVisibility());

        // Setting the page directly, as a swipe would, must update the indicators the same way a
        // tab click does.
        pager.setCurrentItem(0); // 滑回实时页
        assertEquals(View.VISIBLE, site.findViewById(R.id.view_real_info).getVisibility());
        assertEquals(View.INVISIBLE, site.findViewById(R.id.view_history_info).getVisibility());
        // The selected real-time tab's text turns white.
        assertEquals(site.getResources().getColor(R.color.white),
                ((TextView) site.findViewById(R.id.txt_real_info)).getCurrentTextColor());
    }
}
