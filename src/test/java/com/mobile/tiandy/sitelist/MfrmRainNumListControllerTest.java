/*
 * Drives the rain-statistics list screen end to end under Robolectric, using the fake platform
 * data held by AppTest. It logs in, seeds extra sites and builds the activity, then steers it
 * through paging, refresh, text search and the type, river and area pickers. Results are read back
 * in two ways: rows and row render the list adapter, and asked returns the last request sent to
 * the rainfall statistics path, so each filter's parameter can be checked. AppTest.idleUntil waits
 * out the asynchronous loads before each check. Later steps rely on state left by earlier ones;
 * for example, the river choice is still present in the area request.
 */
package com.mobile.tiandy.sitelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.watersite.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import java.util.ArrayList;

import platform.Req;

@RunWith(RobolectricTestRunner.class)
public class MfrmRainNumListControllerTest {

    /**
     * Assigned only when the test builds the activity, and every helper reads through it, so no
     * helper can run before that point.
     */
    private MfrmRainNumListController activity;

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listview);
    }

    /**
     * Returns -1 while no adapter is attached, so a wait such as rows() == 10 keeps polling
     * instead of throwing before the first load arrives.
     */
    private int rows() {
        return list().getAdapter() == null ? -1 : list().getAdapter().getCount();
    }

    /**
     * Renders a fresh row from the adapter with a null convertView and reads one child's text by
     * id, so position must be below rows().
     */
    private String row(int position, int id) {
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Request parameters come back as strings, which is why page numbers and ids are compared as
     * "1", "3" and so on.
     */
    private Req asked() {
        return AppTest.platform.data.last("/Easy7/rest/waterStatistics/getRainfallStatistics");
    }

    /**
     * Reads the popup Robolectric saw shown most recently, so this only finds the list while the
     * picker opened by the preceding click is the latest popup.
     */
    private ListView popupList(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(id);
    }

    /**
     * The picker fills asynchronously and each drill-down replaces its entries, so this waits for
     * exactly count entries before clicking; position also serves as the item id.
     */
    private void pick(int listId, final int count, int position) {
        AppTest.idleUntil(() -> popupList(listId).getAdapter() != null && popupList(listId).getAdapter().getCount() == count);
        popupList(listId).performItemClick(null, position, position);
    }

    @Test
    public void rainListFiltersByAreaRiverTypeAndTextAndLoadsMoreTenAtATime() throws Exception {
        AppTest.login();
        // Adds ten sites in area a-west, river r-1, type 1 to the fixture's rows, so page 1 is
        // full at ten rows and page 2 returns the remaining three.
        for (int i = 1; i <= 10; i++) { // 共 13 个站点
            AppTest.platform.data.table("sites").put(new JSONObject().put("siteId", "t-" + i).put("siteCaption", "测试站" + i)
                    .put("areaId", "a-west").put("riverId", "r-1").put("typeID", 1));
        }
        activity = Robolectric.buildActivity(MfrmRainNumListController.class,
                new Intent(RuntimeEnvironment.getApplication(), MfrmRainNumListController.class)).setup().get();
        MfrmRainNumListView view = (MfrmRainNumListView) activity.findViewById(R.id.activity_rain_num_list);
        BGARefreshLayout refresh = (BGARefreshLayout) activity.findViewById(R.id.rl_site_list_refresh);

        AppTest.idleUntil(() -> rows() == 10);
        assertEquals("东湖水位站", row(0, R.id.txt_rain_site_name));
        assertEquals("12.5", row(0, R.id.txt_rain_twenty_four_hour));
        assertEquals("30.0", row(1, R.id.txt_rain_twenty_four_hour));
        assertEquals("1", asked().get("currentPage"));

        // Calls the refresh layout's load-more callback directly instead of simulating a swipe;
        // after page 2 arrives the list holds 10 + 3 = 13 rows.
        view.onBGARefreshLayoutBeginLoadingMore(refresh);
        AppTest.idleUntil(() -> rows() == 13);
        assertEquals("2", asked().get("currentPage"));
        // With all 13 rows loaded, another load-more shows the no-more-data toast.
        view.onBGARefreshLayoutBeginLoadingMore(refresh);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // A refresh drops back to the ten rows of page 1.
        view.onBGARefreshLayoutBeginRefreshing(refresh);
        AppTest.idleUntil(() -> rows() == 10);

        ((EditText) activity.findViewById(R.id.edit_search)).setText("西山");
        // The search runs when the icon is clicked, and the text is cleared afterwards so it does
        // not narrow the later checks.
        activity.findViewById(R.id.img_search_site).performClick();
        AppTest.idleUntil(() -> rows() == 1);
        assertEquals("西山雨量站", row(0, R.id.txt_rain_site_name));
        ((EditText) activity.findViewById(R.id.edit_search)).setText("");

        activity.findViewById(R.id.rl_type).performClick();
        // Position 3 of the four entries is sent as typeID "3", leaving the single type-3 site.
        pick(R.id.type_listview, 4, 3); // 全部、水位站、雨量站、水质站
        AppTest.idleUntil(() -> rows() == 1 && "白龙江水质站".equals(row(0, R.id.txt_rain_site_name)));
        assertEquals("水质站", ((TextView) activity.findViewById(R.id.txt_type)).getText().toString());
        assertEquals("3", asked().get("typeID"));
        activity.findViewById(R.id.rl_type).performClick();
        // Choosing position 0 again restores the unfiltered first page of ten.
        pick(R.id.type_listview, 4, 0);
        AppTest.idleUntil(() -> rows() == 10);

        activity.findViewById(R.id.rl_rivers).performClick();
        // The first pick drills into a river's children and the second picks a leaf; the counts 2
        // and then 1 make each pick wait for the new level's entries.
        pick(R.id.list_site_river_list, 2, 1); // 白龙江
        pick(R.id.list_site_river_list, 1, 0); // 白龙江支流，无下级
        AppTest.idleUntil(() -> rows() == 1);
        assertEquals("白龙江支流", ((TextView) activity.findViewById(R.id.txt_rivers)).getText().toString());
        assertEquals("白龙江水质站", row(0, R.id.txt_rain_site_name));
        assertEquals("r-2-1", asked().get("riverId"));

        // 区域逐级展开，面包屑回到上级；与水系条件同时生效
        activity.findViewById(R.id.rl_area).performClick();
        // Drills down two levels, so the breadcrumb bar holds the top level's entry above the
        // current list.
        pick(R.id.list_site_area_list, 2, 0); // 全市 > 东城区
        pick(R.id.list_site_area_list, 1, 0); // 东城区 > 东湖街道
        // Finds the breadcrumb by its text, then walks up the parents to the view with id
        // hor_scroll_item_layout, which is the view that gets clicked.
        ArrayList<View> crumbs = new ArrayList<>();
        popupList(R.id.list_site_area_list).getRootView().findViewsWithText(crumbs, "全市", View.FIND_VIEWS_WITH_TEXT);
        View crumb = crumbs.get(0);
        while (crumb.getId() != R.id.hor_scroll_item_layout) {
            crumb = (View) crumb.getParent();
        }
        crumb.performClick();
        // Right after the breadcrumb click, the list again shows the top level's two entries.
        assertEquals(2, popupList(R.id.list_site_area_list).getAdapter().getCount());
        popupList(R.id.list_site_area_list).performItemClick(null, 0, 0);
        pick(R.id.list_site_area_list, 1, 0); // 东湖街道，无下级
        // Waits for the request carrying the leaf area id together with an empty result; the river
        // id chosen earlier is still sent, so the two filters combine to match no site.
        AppTest.idleUntil(() -> "a-east-1".equals(asked().get("objId")) && rows() == 0);
        assertEquals("东湖街道", ((TextView) activity.findViewById(R.id.txt_area)).getText().toString());
        assertEquals("r-2-1", asked().get("riverId"));
        assertEquals("暂无数据", ((TextView) activity.findViewById(R.id.txt_no_data)).getText().toString());
    }
}
