/*
 * Exercises the site tab of the main activity under Robolectric against AppTest's fake platform.
 * Each test logs in during setUp. openTab then builds MainActivity, clicks the site tab and waits
 * for the fragment and a given number of rows. The tests cover filtering and paging, multi-select
 * with alarm publishing gated by a user authority, and the screens launched from the tab. State is
 * read from rendered adapter rows, from the last request to the water level list path, and from
 * the shadow's queue of started activities. openTab empties that queue so next sees only launches
 * the test caused, and close tears the activity down after each test that built one.
 */
package com.mobile.tiandy.sitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.alarm.MfrmPublishAlarmCotroller;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.site.MfrmSiteInfoViewController;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.watersite.R;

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

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import platform.Req;

/** 站点页签：登录界面打开 MainActivity 后点 "站点" */
@RunWith(RobolectricTestRunner.class)
public class MfrmSiteListFragmentControllerTest {

    /**
     * Stays null until openTab runs, which is what close checks.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Root view of the site fragment; the helper lookups search under it instead of the whole
     * activity.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        AppTest.login();
    }

    @After
    public void close() {
        // Skipped for a test that never reached openTab.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * sites is the row count expected on the first load: 3 for the fixture alone, or 10 when extra
     * sites fill a page.
     */
    private void openTab(int sites) {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = controller.get();
        main.findViewById(R.id.ll_tab_site).performClick();
        // The fragment's view only exists once the tab click has been processed, so the lookup
        // waits before storing it.
        AppTest.idleUntil(() -> main.findViewById(R.id.fragment_site) != null);
        tab = main.findViewById(R.id.fragment_site);
        AppTest.idleUntil(() -> rows() == sites);
        // Drops activities launched during setup so that next sees only what the test itself
        // triggers.
        shadowOf(main).clearNextStartedActivities();
    }

    private ListView list() {
        return (ListView) tab.findViewById(R.id.listview);
    }

    private int rows() {
        // Returns -1 while no adapter is attached, so waits for a count do not throw before the
        // first load.
        return list().getAdapter() == null ? -1 : list().getAdapter().getCount();
    }

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Req asked() {
        return AppTest.platform.data.last("/Easy7/rest/waterSite/listWaterLevel");
    }

    private ListView popupList(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(id);
    }

    private void pick(int listId, int count, int position) {
        AppTest.idleUntil(() -> popupList(listId).getAdapter() != null && popupList(listId).getAdapter().getCount() == count);
        popupList(listId).performItemClick(null, position, position);
    }

    /**
     * Consumes the next launch from the shadow's queue and fails unless its target class is the
     * expected one.
     */
    private Intent next(Class<?> expected) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void listFiltersByAreaRiverTypeAndTextAndPagesTenAtATime() throws Exception {
        // Ten more sites in a-west, r-1, type 1 push the total past one page of ten.
        for (int i = 1; i <= 10; i++) { // 共 13 个站点
            AppTest.platform.data.table("sites").put(new JSONObject().put("siteId", "t-" + i).put("siteCaption", "测试站" + i)
                    .put("areaId", "a-west").put("riverId", "r-1").put("typeID", 1));
        }
        openTab(10);
        BGARefreshLayout refresh = (BGARefreshLayout) tab.findViewById(R.id.rl_site_list_refresh);
        MfrmSiteListFragmentView view = (MfrmSiteListFragmentView) tab;
        // The first row's labels join a prefix with the site's values: water level with three
        // decimals in metres, rainfall in mm.
        assertEquals("1001", asked().get("currentUserId"));
        assertEquals("东湖水位站", text(row(0), R.id.txt_site_caption));
        assertEquals("区域：东湖街道", text(row(0), R.id.txt_site_area));
        assertEquals("水系：清水河", text(row(0), R.id.txt_site_river));
        assertEquals("类型：水位站", text(row(0), R.id.txt_site_type));
        assertEquals("水位：2.350m", text(row(0), R.id.txt_site_water_level));
        assertEquals("超警戒水位：-0.650m", text(row(0), R.id.txt_site_exceed_level));
        assertEquals("雨量：12.5mm", text(row(0), R.id.txt_site_rain));
        // Row 3 has no water level, so it shows the no-data text instead of a number.
        assertEquals("水位：暂无数据", text(row(3), R.id.txt_site_water_level));

        // Load-more is called directly: 10 + 3 = 13 rows, fetched as page "2".
        view.onBGARefreshLayoutBeginLoadingMore(refresh);
        AppTest.idleUntil(() -> rows() == 13);
        assertEquals("2", asked().get("currentPage"));
        // With all 13 rows loaded, another load-more only produces the no-more-data toast; the
        // following refresh goes back to page "1" with ten rows.
        view.onBGARefreshLayoutBeginLoadingMore(refresh);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        view.onBGARefreshLayoutBeginRefreshing(refresh);
        AppTest.idleUntil(() -> rows() == 10);
        assertEquals("1", asked().get("currentPage"));

        ((EditText) tab.findViewById(R.id.edit_search)).setText("西山");
        // Searches by text, then clears the field so the later filters are not narrowed by it.
        tab.findViewById(R.id.img_search_site).performClick();
        AppTest.idleUntil(() -> rows() == 1);
        assertEquals("西山雨量站", text(row(0), R.id.txt_site_caption));
        ((EditText) tab.findViewById(R.id.edit_search)).setText("");

        tab.findViewById(R.id.rl_type).performClick();
        // Position 3 of the four types is sent as typeID "3".
        pick(R.id.type_listview, 4, 3); // 全部、水位站、雨量站、水质站
        AppTest.idleUntil(() -> rows() == 1 && "白龙江水质站".equals(text(row(0), R.id.txt_site_caption)));
        assertEquals("水质站", text(tab, R.id.txt_type));
        assertEquals("3", asked().get("typeID"));

        tab.findViewById(R.id.rl_rivers).performClick();
        pick(R.id.list_site_river_list, 2, 1); // 白龙江
        pick(R.id.list_site_river_list, 1, 0); // 白龙江支流，无下级
        // Also waits on riverId, because the type filter already left one row and rows() == 1
        // alone would pass before the river response arrives.
        AppTest.idleUntil(() -> "r-2-1".equals(asked().get("riverId")) && rows() == 1);
        assertEquals("白龙江支流", text(tab, R.id.txt_rivers));
        assertEquals("白龙江水质站", text(row(0), R.id.txt_site_caption));

        tab.findViewById(R.id.rl_area).performClick();
        pick(R.id.list_site_area_list, 2, 0); // 全市 > 东城区
        pick(R.id.list_site_area_list, 1, 0); // 东城区 > 东湖街道，无下级
        // The leaf area combined with the earlier type and river filters matches nothing, so the
        // empty-list text is shown.
        AppTest.idleUntil(() -> "a-east-1".equals(asked().get("objId")) && rows() == 0);
        assertEquals("东湖街道", text(tab, R.id.txt_area));
        assertEquals("暂无数据", text(tab, R.id.txt_no_data));
    }

    @Test
    public void selectedSitesArePublishedAnAlarmWithTheUsersAuthority() {
        openTab(3);
        // Opening the tab asks the platform whether the user holds authority type 19; the
        // parameter is recorded as JSON array text.
        Req auth = AppTest.platform.data.last("/Easy7/rest/user/hasAuthorityByUserId");
        assertEquals("[19]", auth.get("authTypes"));
        // The answer arrives asynchronously and is stored in the saved user info, so this wait
        // keeps the publish checks from seeing a stale flag.
        AppTest.idleUntil(() -> PT_LoginUtils.getUserInfo(main).isSendAlarmAuth());

        // With no row checked, publishing stops at a toast.
        tab.findViewById(R.id.img_publish_alarm).performClick();
        assertEquals("请选择站点", ShadowToast.getTextOfLatestToast());

        // 逐行勾满即全选，取消一行即不再全选
        ImageView all = (ImageView) tab.findViewById(R.id.img_site_select_all);
        // Checking all 3 rows one at a time switches the select-all icon to its selected image,
        // and unchecking row 1 switches it back.
        for (int i = 0; i < 3; i++) {
            row(i).findViewById(R.id.img_site_select).performClick();
        }
        assertEquals(R.mipmap.img_pt_devicelist_check_selected, shadowOf(all.getDrawable()).getCreatedFromResId());
        row(1).findViewById(R.id.img_site_select).performClick();
        assertEquals(R.mipmap.img_pt_devicelist_check, shadowOf(all.getDrawable()).getCreatedFromResId());

        // The two still-checked sites, rows 0 and 2, reach the alarm screen in list order as the
        // serializable "list" extra.
        tab.findViewById(R.id.img_publish_alarm).performClick();
        @SuppressWarnings("unchecked")
        List<WaterSite> sites = (List<WaterSite>) next(MfrmPublishAlarmCotroller.class).getSerializableExtra("list");
        assertEquals(2, sites.size());
        assertEquals("东湖水位站", sites.get(0).getStrCaption());
        assertEquals("白龙江水质站", sites.get(1).getStrCaption());
    }

    @Test
    public void withoutTheAuthorityNoAlarmIsPublished() throws Exception {
        // Removes the fixture's first authority row before the tab opens, so the check made when
        // the tab opens finds no authority.
        AppTest.platform.data.table("userAuthorities").remove(0);
        openTab(3);
        // Waits until the authority request has been made, so the click is judged on its answer.
        AppTest.idleUntil(() -> AppTest.platform.data.last("/Easy7/rest/user/hasAuthorityByUserId") != null);
        // Selecting all rows first means the refusal comes from the missing authority and not from
        // an empty selection.
        tab.findViewById(R.id.img_site_select_all).performClick();
        tab.findViewById(R.id.img_publish_alarm).performClick();
        assertEquals("您无此操作权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rainfallButtonOpensTheRainList() {
        openTab(3);
        tab.findViewById(R.id.img_right).performClick();
        next(MfrmRainNumListController.class);
    }

    @Test
    public void aRowOpensItsSite() {
        openTab(3);
        // Row 1 opens site info with that site, id "s-2", as the "mapPoints" extra and no
        // "fromType" extra.
        row(1).performClick();
        Intent site = next(MfrmSiteInfoViewController.class);
        assertEquals("s-2", ((WaterSite) site.getSerializableExtra("mapPoints")).getStrId());
        assertFalse(site.hasExtra("fromType"));
    }
}
