package com.mobile.tiandy.site;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.watersite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 实时页面：控制器（与 MainActivity 一起编入）按站点类型属性、详情、水质调用本页面的方式
 */
@RunWith(RobolectricTestRunner.class)
public class MfrmRealSiteInfoFragmentViewTest {

    private FragmentActivity activity;
    private MfrmRealSiteInfoFragmentView view;
    private String picAsked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.fragment_real_siteinfo_controller);
        view = (MfrmRealSiteInfoFragmentView) activity.findViewById(R.id.fragment_real_site);
        view.setDelegate(new MfrmRealSiteInfoFragmentView.MfrmRealSiteInfoDelegate() {
            public void onClickVideoPlay() {}
            public void onClickPublishAlarm() {}
            public void onClickEliminateAlarm() {}
            public void onDownLoadPic(String picUrl) { picAsked = picUrl; }
            public void onClickRefresh() {}
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rainStationShowsItsRowsItsAlarmAndItsPicture() {
        // 雨量站：属性 3 雨量、4 渗漏深度、7 温湿度
        view.setRainfalStatus(true);
        view.setWaterDepthStatus(true);
        view.setTemperatureStatus(true);
        view.setRealDataStatus();
        WaterSite site = new WaterSite();
        site.setStrCaption("西山雨量站");
        site.setAreaCaption("西城区");
        site.setRiverCaption("白龙江");
        site.setWarningWaterLevel(2.5);
        site.setWaterLevel(1800);
        site.setRainNum(30.0);
        site.setRainTime(7200);
        site.setWaterSpeed("-10000");
        site.setWaterFlow("-10000");
        site.setSeeperDepth("35");
        site.setDepthPicUrl("http://127.0.0.1/Easy7/sitePic/s-2-depth.png");
        site.setCurLevelPicUrl("");
        site.setTemperature(21.5);
        site.setHumidity(65.0);
        site.setAlarmType("超警戒水位 暴雨");
        view.initData(site);
        site.setPh("");
        view.showQualityData(site);

        assertEquals("西山雨量站", text(R.id.txt_site_name));
        assertEquals("30.0mm", text(R.id.txt_site_rainfall));
        assertEquals("35mm", text(R.id.txt_site_water_deep));
        assertEquals("21.5℃", text(R.id.txt_temperature));
        assertEquals("65.0%RH", text(R.id.txt_site_humidity));
        assertEquals(true, shown(R.id.ll_site_rainfall) && shown(R.id.rl_water_depth) && shown(R.id.ll_site_humidity));
        assertEquals(false, shown(R.id.rl_current_level) || shown(R.id.ll_alarm_water_level) || shown(R.id.ll_current_flow));
        assertEquals("当前报警：超警戒水位 暴雨", text(R.id.txt_current_alarm_status));
        assertEquals(true, shown(R.id.txt_elimination_alarm) && shown(R.id.no_quality_real_info));

        assertEquals(false, shown(R.id.rl_show_curent_level_pic));
        activity.findViewById(R.id.rl_show_depth_pic).performClick();
        assertEquals("http://127.0.0.1/Easy7/sitePic/s-2-depth.png", picAsked);

        view.setCleanAlarmStatus();
        assertEquals("无报警", text(R.id.txt_current_alarm_status));
    }

    @Test
    public void qualityStationShowsItsReadingsAndNoRowsWithoutAttributes() {
        view.setRealDataStatus();
        assertEquals(true, shown(R.id.no_site_real_info));
        WaterSite site = new WaterSite();
        site.setPh("7.21");
        site.setCond("420");
        site.setTn("1.10");
        site.setTp("0.08");
        view.showQualityData(site);
        assertEquals(true, shown(R.id.ll_quality_real_datas));
        assertEquals(false, shown(R.id.no_quality_real_info));
        assertEquals("7.21", text(R.id.txt_ph));
        assertEquals("420 μS/cm", text(R.id.txt_cond));
        assertEquals("1.10 mg/L", text(R.id.txt_tn));
    }
}
