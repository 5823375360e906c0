package com.mobile.tiandy.sitelist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.watersite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 站点列表的行与勾选，经站点列表页面（与 MainActivity 一起编入）使用本 adapter 的方式
 */
@RunWith(RobolectricTestRunner.class)
public class SiteListAdapterTest {

    private static WaterSite site(String caption, double level, double exceed, double rain) {
        WaterSite site = new WaterSite();
        site.setStrCaption(caption);
        site.setAreaCaption("东湖街道");
        site.setRiverCaption("清水河");
        site.setTypeCaption("水位站");
        site.setWaterLevel(level);
        site.setExceedWarningWaterLevel(exceed);
        site.setRainNum(rain);
        return site;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheSiteReadingsAndTickingEveryRowSelectsAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        List<WaterSite> sites = new ArrayList<>(Arrays.asList(site("东湖水位站", 2350, -0.65, 12.5),
                site("西山雨量站", -10000, Double.NaN, 30)));
        SiteListAdapter adapter = new SiteListAdapter(activity, sites);
        listView.setAdapter(adapter);
        final List<Boolean> allSelected = new ArrayList<>();
        final List<WaterSite> opened = new ArrayList<>();
        adapter.setDelegate(new SiteListAdapter.SiteInfoListAdapterDelegate() {
            public void isSelectAll(boolean bl) { allSelected.add(bl); }
            public void onClickItem(WaterSite site) { opened.add(site); }
        });

        View row = adapter.getView(0, null, listView);
        assertEquals("东湖水位站", text(row, R.id.txt_site_caption));
        assertEquals("区域：东湖街道", text(row, R.id.txt_site_area));
        assertEquals("水系：清水河", text(row, R.id.txt_site_river));
        assertEquals("类型：水位站", text(row, R.id.txt_site_type));
        assertEquals("水位：2.350m", text(row, R.id.txt_site_water_level));
        assertEquals("超警戒水位：-0.650m", text(row, R.id.txt_site_exceed_level));
        assertEquals("雨量：12.5mm", text(row, R.id.txt_site_rain));
        View other = adapter.getView(1, null, listView);
        assertEquals("水位：暂无数据", text(other, R.id.txt_site_water_level));
        assertEquals("超警戒水位：暂无数据", text(other, R.id.txt_site_exceed_level));

        row.findViewById(R.id.img_site_select).performClick();
        other.findViewById(R.id.img_site_select).performClick();
        assertEquals("[false, true]", allSelected.toString());
        other.findViewById(R.id.img_site_select).performClick();
        assertEquals(false, sites.get(1).isSelected());
        assertEquals(false, allSelected.get(2));

        row.performClick();
        assertEquals(sites.get(0), opened.get(0));
    }
}
