/*
 * Shows one water monitoring site's live readings, the alarm state and the water-quality figures,
 * and forwards user actions to a delegate. initViews binds every widget field, so it has to run
 * before initData, showQualityData, setRealDataStatus or any other method that writes to those
 * widgets. initData fills the labels from a WaterSite and keeps that site, because the picture
 * clicks later read their URLs from it. The five status setters only store flags, and
 * setRealDataStatus then turns those flags into section visibility. Clicks and pull-to-refresh
 * reach the delegate only when it implements MfrmRealSiteInfoDelegate.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.TextUtil;
import com.mobile.tiandy.watersite.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements the BGA refresh delegate so that pull-to-refresh events from refreshLayoutReal come
 * back to this view and are then passed on to the site delegate.
 */
public class MfrmRealSiteInfoFragmentView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate{


    private LinearLayout llSiteInfo;

    private TextView txtSiteInfo;

    private ImageView imgSiteName;

    private TextView txtSiteName;

    private ImageView imgSiteArea;

    private TextView txtSiteArea;

    private TextView txtSiteDrainage;

    private LinearLayout llSiteRealData;

    private TextView txtSiteCurrentFlow;

    private TextView txtCurrentWaterLevel;

    private TextView txtAlarmWaterLevel;

    private TextView txtSiteRainfall;

    private TextView txtSiteRainfallTime;

    private TextView txtSiteCurrentSpeed;

    private TextView txtSiteWaterDeep;

    private LinearLayout llAlarmState;

    private TextView txtAlarmState;

    private TextView txtEliminationAlarm;

    private TextView txtCurrentAlarmStatus;

    private ImageView imgVideoPlay;

    private ImageView imgPublishAlarm;

    private RelativeLayout rlDepthPic;
    private RelativeLayout rlCurrentLevelPic;




    private TextView txtTemperature;
    private TextView txtHumidity;

    /**
     * The site last passed to initData. onClickListener reads the depth and current-level picture
     * URLs from it, so the picture clicks depend on initData having stored a site.
     */
    private WaterSite waterSite;

    private CircleProgressBarView circleProgressBarView;

    public MfrmRealSiteInfoFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the layout to this view, and inflate then returns the
        // root. view is therefore this view itself, so view.findViewById and the plain
        // findViewById calls in initViews search the same tree.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_realsite_info_view,this);
    }

    @Override
    public void initData(Object... objects) {

        // The first argument must be a WaterSite. An empty array throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
        waterSite = (WaterSite) objects[0];

        // A null site returns before any widget changes, so the labels keep whatever they showed
        // before.
        if (waterSite == null) {
            return;
        }

        // The name, area and river captions all follow one rule: a null or empty string shows the
        // no_data resource instead of a blank label.
        if (waterSite.getStrCaption()!= null && !waterSite.getStrCaption().equals("")) {
            txtSiteName.setText(waterSite.getStrCaption());
        } else {
            txtSiteName.setText(R.string.no_data);
        }

        if (waterSite.getAreaCaption()!= null && !waterSite.getAreaCaption().equals("")) {
            txtSiteArea.setText(waterSite.getAreaCaption());
        } else {
            txtSiteArea.setText(R.string.no_data);
        }

        if (waterSite.getRiverCaption()!= null && !waterSite.getRiverCaption().equals("")) {
            txtSiteDrainage.setText(waterSite.getRiverCaption());
        } else {
            txtSiteDrainage.setText(R.string.no_data);
        }

        // This format always prints three decimals, and FLOOR rounds toward negative infinity. For
        // example, 12.3456 prints as "12.345" and -1.2345 prints as "-1.235". The formatter is
        // shared by both water-level labels.
        DecimalFormat df = new DecimalFormat("0.000");
        df.setRoundingMode(RoundingMode.FLOOR);
        // Numeric fields equal to -10000 are treated as missing and show no_data. This check and
        // the ones below compare against that exact value.
        if (waterSite.getWarningWaterLevel() == -10000) {
            txtAlarmWaterLevel.setText(R.string.no_data);
        } else {
            txtAlarmWaterLevel.setText(df.format(waterSite.getWarningWaterLevel()) + "m");
        }

        if (waterSite.getWaterLevel() == -10000) {
            txtCurrentWaterLevel.setText(R.string.no_data);
        } else {
            // The current level is divided by 1000 before formatting, while the alarm level above
            // is formatted unscaled, yet both get the "m" suffix.
            txtCurrentWaterLevel.setText(df.format(waterSite.getWaterLevel() / 1000) + "m");
        }

        // Seepage depth, flow and speed are strings printed as received with a unit appended. Only
        // seepage depth also treats an empty value as missing; flow and speed only check for the
        // "-10000" text.
        if ("-10000".equals(waterSite.getSeeperDepth()) || TextUtil.isEmpty(waterSite.getSeeperDepth())) {
            txtSiteWaterDeep.setText(R.string.no_data);
        } else {
            txtSiteWaterDeep.setText(waterSite.getSeeperDepth() + "mm");
        }

        if ("-10000".equals(waterSite.getWaterFlow())) {
            txtSiteCurrentFlow.setText(R.string.no_data);
        } else {
            txtSiteCurrentFlow.setText(waterSite.getWaterFlow() + "m³/s");
        }

        if ("-10000".equals(waterSite.getWaterSpeed())) {
            txtSiteCurrentSpeed.setText(R.string.no_data);
        } else {
            txtSiteCurrentSpeed.setText(waterSite.getWaterSpeed() + "m/s");
        }

        if (waterSite.getRainTime() == -10000) {
            txtSiteRainfallTime.setText(R.string.no_data);
        } else {
            // The rain time is multiplied by 1000 and truncated to a long before
            // CommonUtil.formatDuring formats it. For example, 90 becomes 90000 and 1.5 becomes
            // 1500.
            String time = CommonUtil.formatDuring(new Double(waterSite.getRainTime() * 1000).longValue());
            txtSiteRainfallTime.setText(time);
        }

        // "0.0" uses DecimalFormat's default HALF_EVEN rounding to one decimal. For example, 2.25
        // prints as "2.2" and 2.35 is rounded from its binary value, so the rainfall is not
        // truncated the way the water levels are.
        DecimalFormat df1 = new DecimalFormat("0.0");
        if (waterSite.getRainNum() == -10000) {
            txtSiteRainfall.setText(R.string.no_data);
        } else {
            txtSiteRainfall.setText(df1.format(waterSite.getRainNum()) + "mm");
        }

        // Any non-null alarm type counts as an active alarm. The eliminate button is shown and the
        // type is appended after the state prefix. With no alarm type, the button is hidden and
        // no_alarm is shown, which matches what setCleanAlarmStatus does.
        if (waterSite.getAlarmType()!= null) {
            txtEliminationAlarm.setVisibility(View.VISIBLE);
            txtCurrentAlarmStatus.setText(context.getResources().getString(R.string.real_site_alarm_type_state)+waterSite.getAlarmType());
        } else {
            txtEliminationAlarm.setVisibility(View.GONE);
            txtCurrentAlarmStatus.setText(R.string.no_alarm);
        }

        // A picture container is shown only when its URL is non-null and non-empty. Clicking it
        // later sends that same URL to onDownLoadPic.
        if (waterSite.getDepthPicUrl() != null && !waterSite.getDepthPicUrl().equals("")) {
            rlDepthPic.setVisibility(View.VISIBLE);
        } else {
            rlDepthPic.setVisibility(View.GONE);
        }

        if (waterSite.getCurLevelPicUrl() != null && !waterSite.getCurLevelPicUrl().equals("")) {
            rlCurrentLevelPic.setVisibility(View.VISIBLE);
        } else {
            rlCurrentLevelPic.setVisibility(View.GONE);
        }

        // Temperature and humidity are concatenated without a DecimalFormat, so the number appears
        // in Java's default string form followed by the unit.
        if (waterSite.getTemperature() == -10000) {
            txtTemperature.setText(R.string.no_data);
        } else {
            txtTemperature.setText(waterSite.getTemperature() + "℃");
        }

        if (waterSite.getHumidity() == -10000) {
            txtHumidity.setText(R.string.no_data);
        } else {
            txtHumidity.setText(waterSite.getHumidity() + "%RH");
        }
    }

    private ImageView imgDepthPic;
    private ImageView imgCurrentLevelPic;
    private PhotoView photoView;

    private RelativeLayout rlCurrentLevel;
    private RelativeLayout rlWaterDepth;
    private LinearLayout ll_alarm_water_level;
    private LinearLayout ll_site_rainfall;
    private LinearLayout ll_rainfall_time;
    private LinearLayout ll_current_flow;
    private LinearLayout ll_current_speed;
    private LinearLayout ll_site_humidity;
    private  LinearLayout  ll_temperature;

    private TextView noSiteRealData;//无站点实时信息

    private LinearLayout qualityDataLl;
    private LinearLayout qualityDatasLl;

    private TextView tvPh;
    private TextView tvCond;
    private TextView tvWt;
    private TextView tvDox;
    private TextView tvTurb;
    private TextView tvNh4n;
    private TextView tvTn;
    private TextView tvTp;
    private TextView tvCodcr;

    private TextView noQualityRealData;//无水质数据

    private BGARefreshLayout refreshLayoutReal;

    @Override
    protected void initViews() {
        // Every widget the other methods write to is looked up here. A missing id in the layout
        // would leave a field null and make the first setText or setVisibility call on it fail.
        llSiteInfo = (LinearLayout) view.findViewById(R.id.ll_site_info);
        txtSiteInfo = (TextView) view.findViewById(R.id.txt_site_info);
        imgSiteName = (ImageView) view.findViewById(R.id.img_site_name);
        txtSiteName = (TextView) view.findViewById(R.id.txt_site_name);
        imgSiteArea = (ImageView) view.findViewById(R.id.img_site_area);
        txtSiteArea = (TextView) view.findViewById(R.id.txt_site_area);
        txtSiteDrainage = (TextView) view.findViewById(R.id.txt_site_drainage);
        llSiteRealData = (LinearLayout) view.findViewById(R.id.ll_site_real_data);


        txtSiteCurrentFlow = (TextView) view.findViewById(R.id.txt_site_current_flow);
        txtCurrentWaterLevel = (TextView) view.findViewById(R.id.txt_current_water_level);
        txtAlarmWaterLevel = (TextView) view.findViewById(R.id.txt_alarm_water_level);
        txtSiteRainfall = (TextView) view.findViewById(R.id.txt_site_rainfall);
        txtSiteRainfallTime = (TextView) view.findViewById(R.id.txt_site_rainfall_time);
        txtSiteCurrentSpeed = (TextView) view.findViewById(R.id.txt_site_current_speed);
        txtSiteWaterDeep = (TextView) view.findViewById(R.id.txt_site_water_deep);
        llAlarmState = (LinearLayout) view.findViewById(R.id.ll_alarm_state);
        txtAlarmState = (TextView) view.findViewById(R.id.txt_alarm_state);
        txtEliminationAlarm = (TextView) view.findViewById(R.id.txt_elimination_alarm);
        txtCurrentAlarmStatus = (TextView) view.findViewById(R.id.txt_current_alarm_status);
        imgPublishAlarm = (ImageView) view.findViewById(R.id.img_publish_alarm);
        imgVideoPlay = (ImageView) view.findViewById(R.id.img_video_play);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.real_water_info_circleprogress);

        imgDepthPic = (ImageView) findViewById(R.id.img_show_depth_pic);
        imgCurrentLevelPic = (ImageView) findViewById(R.id.img_show_curent_level_pic);

        rlDepthPic = (RelativeLayout) findViewById(R.id.rl_show_depth_pic);
        rlCurrentLevelPic = (RelativeLayout) findViewById(R.id.rl_show_curent_level_pic);

        photoView = (PhotoView) findViewById(R.id.img_fragment_item);

        txtTemperature = (TextView) findViewById(R.id.txt_temperature);
        txtHumidity = (TextView) findViewById(R.id.txt_site_humidity);
        rlCurrentLevel = (RelativeLayout) findViewById(R.id.rl_current_level);
        rlWaterDepth= (RelativeLayout) findViewById(R.id.rl_water_depth);
        ll_alarm_water_level = (LinearLayout) findViewById(R.id.ll_alarm_water_level);
        ll_site_rainfall = (LinearLayout) findViewById(R.id.ll_site_rainfall);
        ll_rainfall_time = (LinearLayout) findViewById(R.id.ll_rainfall_time);
        ll_current_flow = (LinearLayout) findViewById(R.id.ll_current_flow);
        ll_current_speed = (LinearLayout) findViewById(R.id.ll_current_speed);
        ll_temperature = (LinearLayout) findViewById(R.id.ll_temperature);
        ll_site_humidity = (LinearLayout) findViewById(R.id.ll_site_humidity);

        noSiteRealData = (TextView) findViewById(R.id.no_site_real_info);
        qualityDataLl= (LinearLayout) findViewById(R.id.ll_quality_real_data);
        qualityDatasLl = (LinearLayout) findViewById(R.id.ll_quality_real_datas);
        tvPh = (TextView) findViewById(R.id.txt_ph);
        tvCond = (TextView) findViewById(R.id.txt_cond);
        tvWt= (TextView) findViewById(R.id.txt_wt);
        tvDox= (TextView) findViewById(R.id.txt_dox);
        tvTurb= (TextView) findViewById(R.id.txt_turb);
        tvNh4n= (TextView) findViewById(R.id.txt_nh4n);
        tvTn= (TextView) findViewById(R.id.txt_tn);
        tvTp= (TextView) findViewById(R.id.txt_tp);
        tvCodcr= (TextView) findViewById(R.id.txt_codcr);
        noQualityRealData= (TextView) findViewById(R.id.no_quality_real_info);
        // The refresh layout is bound last, after all the other fields are set.
        initRefersh();
    }
    private void initRefersh() {
        refreshLayoutReal= (BGARefreshLayout) findViewById(R.id.refresh_real);
        // The false argument turns off the load-more footer, which matches
        // onBGARefreshLayoutBeginLoadingMore always returning false.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), false);
        refreshLayoutReal.setRefreshViewHolder(refreshViewHolder);
        // Registering this view makes a pull gesture call onBGARefreshLayoutBeginRefreshing, which
        // hands the request to the site delegate.
        refreshLayoutReal.setDelegate(this);
    }

    /**
     * Each quality value is written only when it is non-empty. An empty value leaves the label as
     * it was, so text from an earlier site can stay in place. Any single non-empty field is enough
     * to count as having data. For example, a site with only pH "7.2" shows "7.2" in tvPh and
     * hides the no-data hint.
     */
    public void showQualityData(WaterSite waterSite) {
        boolean noQualityData=true;//无水质数据默认情况
        if (!TextUtil.isEmpty(waterSite.getPh())) {
            noQualityData=false;
            tvPh.setText(waterSite.getPh());
        }
        if (!TextUtil.isEmpty(waterSite.getCond())) {
            noQualityData=false;
            tvCond.setText(waterSite.getCond() + " μS/cm");
        }
        if (!TextUtil.isEmpty(waterSite.getWt())) {
            noQualityData=false;
            tvWt.setText(waterSite.getWt() + " ℃");
        }
        if (!TextUtil.isEmpty(waterSite.getDox())) {
            noQualityData=false;
            tvDox.setText(waterSite.getDox() + " mg/L");
        }
        if (!TextUtil.isEmpty(waterSite.getTurb())) {
            noQualityData=false;
            tvTurb.setText(waterSite.getTurb() + " NTU");
        }
        if (!TextUtil.isEmpty(waterSite.getNh4n())) {
            noQualityData=false;
            tvNh4n.setText(waterSite.getNh4n() + " mg/L");
        }
        if (!TextUtil.isEmpty(waterSite.getTn())) {
            noQualityData=false;
            tvTn.setText(waterSite.getTn() + " mg/L");
        }
        if (!TextUtil.isEmpty(waterSite.getTp())) {
            noQualityData=false;
            tvTp.setText(waterSite.getTp() + " mg/L");
        }
        if (!TextUtil.isEmpty(waterSite.getCodcr())) {
            noQualityData=false;
            tvCodcr.setText(waterSite.getCodcr() + " mg/L");
        }

        // Only the inner qualityDatasLl is switched against the no-data hint, so exactly one of
        // those two is visible after each call.
        if (noQualityData) {//显示无数据
            noQualityRealData.setVisibility(View.VISIBLE);
            qualityDatasLl.setVisibility(View.GONE);
        } else {
            noQualityRealData.setVisibility(View.GONE);
            qualityDatasLl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * These flags start out false. If setRealDataStatus is called before any setter, every section
     * is hidden and the no-real-data hint is shown.
     */
    private boolean levelStatus;//水位
    private boolean rainfalStatus;//雨量
    private boolean waterDepthStatus;//渗漏深度
    private boolean flowStatus;//流量流速
    private boolean temperatureStatus;//温湿度

    /*** 设置水位显示状态*/
    public void setLevelStatus(boolean levelStatus) {
        // Like the other four setters, this only stores the flag. Nothing on screen changes until
        // setRealDataStatus runs.
        this.levelStatus = levelStatus;
    }

    /*** 设置雨量显示状态*/
    public void setRainfalStatus(boolean rainfalStatus) {
        this.rainfalStatus = rainfalStatus;
    }

    /*** 设置水雨位漏深度显示状态*/
    public void setWaterDepthStatus(boolean waterDepthStatus) {
        this.waterDepthStatus = waterDepthStatus;
    }

    /*** 设置流量流速显示状态*/
    public void setFlowStatus(boolean flowStatus) {
        this.flowStatus = flowStatus;
    }

    /*** 设置温湿度显示状态*/
    public void setTemperatureStatus(boolean temperatureStatus) {
        this.temperatureStatus = temperatureStatus;
    }


    /*** 根据不同的情况，设置页面是否显示某个模块*/
    public void setRealDataStatus() {
        // The water-level flag controls both the current-level block and the alarm-level row.
        // Rainfall, flow and temperature likewise each hide or show their two rows together.
        if (levelStatus) {//站点是否显示水位
            rlCurrentLevel.setVisibility(View.VISIBLE);
            ll_alarm_water_level.setVisibility(View.VISIBLE);
        } else {
            rlCurrentLevel.setVisibility(View.GONE);
            ll_alarm_water_level.setVisibility(View.GONE);
        }
        if (rainfalStatus) {//雨量
            ll_site_rainfall.setVisibility(View.VISIBLE);
            ll_rainfall_time.setVisibility(View.VISIBLE);
        } else {
            ll_site_rainfall.setVisibility(View.GONE);
            ll_rainfall_time.setVisibility(View.GONE);
        }
        if (waterDepthStatus) {//水雨位渗漏深度
            rlWaterDepth.setVisibility(View.VISIBLE);
        } else {
            rlWaterDepth.setVisibility(View.GONE);
        }
        if (flowStatus) {//流量流速
            ll_current_flow.setVisibility(View.VISIBLE);
            ll_current_speed.setVisibility(View.VISIBLE);
        } else {
            ll_current_flow.setVisibility(View.GONE);
            ll_current_speed.setVisibility(View.GONE);
        }
        if (temperatureStatus) {//温湿度
            ll_temperature.setVisibility(View.VISIBLE);
            ll_site_humidity.setVisibility(View.VISIBLE);
        } else {
            ll_temperature.setVisibility(View.GONE);
            ll_site_humidity.setVisibility(View.GONE);
        }

        // The hint appears only when all five flags are false. Enabling any one section hides it.
        if (!levelStatus && !rainfalStatus && !waterDepthStatus && !flowStatus && !temperatureStatus) {//没有任何实时数据模块时显示提示
            noSiteRealData.setVisibility(View.VISIBLE);
        } else {
            noSiteRealData.setVisibility(View.GONE);
        }
    }



    @Override
    protected void addListener() {
        // Each registered view id is one that the switch in onClickListener handles. The picture
        // icon and its container are both registered so that either one can be tapped.
        txtEliminationAlarm.setOnClickListener(this);
        imgPublishAlarm.setOnClickListener(this);
        imgVideoPlay.setOnClickListener(this);
        imgDepthPic.setOnClickListener(this);
        imgCurrentLevelPic.setOnClickListener(this);
        rlDepthPic.setOnClickListener(this);
        rlCurrentLevelPic.setOnClickListener(this);
    }

    /**
     * Resets only the alarm widgets to the no-alarm state and leaves waterSite unchanged. A later
     * initData call with a site that still carries an alarm type will show the alarm again.
     */
    public void setCleanAlarmStatus() {
        txtEliminationAlarm.setVisibility(View.GONE);
        txtCurrentAlarmStatus.setText(R.string.no_alarm);
    }

    @Override
    protected void onClickListener(View v) {

        // Each case forwards only when the delegate implements MfrmRealSiteInfoDelegate; otherwise
        // the click is ignored. The picture cases read the URL from the site stored by initData at
        // the moment of the click.
        switch (v.getId()) {
            case R.id.img_video_play:
                if (delegate instanceof MfrmRealSiteInfoDelegate) {
                    ((MfrmRealSiteInfoDelegate) delegate).onClickVideoPlay();
                }
                break;
            case R.id.img_publish_alarm:
                if (delegate instanceof MfrmRealSiteInfoDelegate) {
                    ((MfrmRealSiteInfoDelegate) delegate).onClickPublishAlarm();
                }
                break;
                case R.id.txt_elimination_alarm:
                    if (delegate instanceof MfrmRealSiteInfoDelegate) {
                        ((MfrmRealSiteInfoDelegate) delegate).onClickEliminateAlarm();
                    }
                    break;
                // The icon and its surrounding container share one case, so both send the same
                // depth picture URL.
                case R.id.img_show_depth_pic:
                case R.id.rl_show_depth_pic:
                    if (delegate instanceof MfrmRealSiteInfoDelegate) {
                        ((MfrmRealSiteInfoDelegate) delegate).onDownLoadPic(waterSite.getDepthPicUrl());
                    }
                    break;
            case R.id.img_show_curent_level_pic:
            case R.id.rl_show_curent_level_pic:
                if (delegate instanceof MfrmRealSiteInfoDelegate) {
                    ((MfrmRealSiteInfoDelegate) delegate).onDownLoadPic(waterSite.getCurLevelPicUrl());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the circular progress bar. The caller has to pair each show with a later
     * hide.
     */
    public void setProgress(boolean show){
        if (show) {
            circleProgressBarView.showProgressBar();
        } else {
            circleProgressBarView.hideProgressBar();
        }
    }


    /**
     * Ends both the refreshing and the loading-more states, so whichever one is active is stopped
     * after data arrives.
     */
    public void endRefresh() {
        refreshLayoutReal.endRefreshing();
        refreshLayoutReal.endLoadingMore();
    }

    /**
     * Callbacks the host supplies through BaseView's delegate field. Each method matches one click
     * case or the pull-to-refresh gesture above.
     */
    public interface MfrmRealSiteInfoDelegate {
        void onClickVideoPlay();
        void onClickPublishAlarm();
        void onClickEliminateAlarm();//解除站点警报
        void onDownLoadPic(String picUrl);
        void onClickRefresh();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The pull only notifies the delegate. The spinner keeps running until the host calls
        // endRefresh.
        if (delegate instanceof MfrmRealSiteInfoDelegate) {
            ((MfrmRealSiteInfoDelegate) delegate).onClickRefresh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more has started, so a scroll to the
        // bottom does nothing.
        return false;
    }
}
