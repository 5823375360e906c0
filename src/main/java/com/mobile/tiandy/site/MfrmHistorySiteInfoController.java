/*
 * Loads a water site's history for one time window and feeds five server queries into the charts
 * of MfrmHistorySiteInfoFragmentView. Creating the view builds the hour and day x-axis labels,
 * then requests rain, flow speed, water level, water quality and quality thresholds for today; the
 * view's delegate callbacks repeat the same five requests for another period code. Every request
 * shares one NoHttp queue and uses this class as listener, so the what code routes each reply in
 * onSucceed or onFailed to its chart. The request methods write the shared type, startTime and
 * endTime fields that the handlers later read, and initData must supply the site before the view
 * is created or no request is sent.
 */
package com.mobile.tiandy.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiandy.base.BaseFragmentController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.WaterLevels;
import com.mobile.tiandy.po.WaterQuality;
import com.mobile.tiandy.po.WaterQualityThreshold;
import com.mobile.tiandy.po.WaterRates;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.po.WaterSpeeds;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.util.TextUtil;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as delegate for the view's period and threshold buttons and as the single response
 * listener for every NoHttp request it enqueues.
 */
public class MfrmHistorySiteInfoController extends BaseFragmentController implements MfrmHistorySiteInfoFragmentView.MfrmHistorySiteInfoDelegate,OnResponseListener<String> {
    private MfrmHistorySiteInfoFragmentView mfrmHistorySiteInfoFragmentView;
    private PTUser ptUser;
    private RequestQueue queue;
    private WaterSite currWaterSite;
    /**
     * Twenty-four hour labels, 0时 to 23时, used as the x-axis of today's rain bar chart.
     */
    private List<String> days = new ArrayList<>();
    /**
     * Replaced in onCreateViewFunc by the labels of the hist_site_info_threeday string array;
     * Arrays.asList gives a fixed-size list.
     */
    private List<String> threeDays = new ArrayList<>();
    /**
     * Seven day-of-month labels ending today, possibly crossing the month boundary; built together
     * with sevenDayStartTime and sevenDayEndTime so the labels and the query window cover the same
     * days.
     */
    private List<String> sevenDays = new ArrayList<>();
    private String sevenDayStartTime;
    private String sevenDayEndTime;
    /**
     * One label per day of the current month, from 1日 to the month's last day.
     */
    private List<String> monthDays = new ArrayList<>();
    /**
     * Request ids passed to queue.add; the listener callbacks switch on them to know which chart a
     * reply belongs to.
     */
    private static final int GET_WATER_SPEED = 1;
    private static final int GET_WATER_LEVEL = 2;
    private static final int GET_RAIN_NUM = 3;
    private static final int GET_WATER_QUALITY = 4;
    private static final int GET_WATER_QUALITY_THRESHOLD = 5;
    /**
     * Thresholds per quality type; the list is replaced only when a non-empty threshold reply
     * arrives, so earlier thresholds stay in use after a failed or empty reply.
     */
    private List<WaterQualityThreshold> waterQualityThresholdList = new ArrayList<>();
    /**
     * Parsed chart points; a list is refilled only from a successful reply, and waterQualityList
     * must be non-empty for setWaterQualityData to draw anything.
     */
    private List<WaterQuality> waterQualityList = new ArrayList<>();
    private List<WaterLevels> waterLevels = new ArrayList<>();
    private List<WaterSpeeds> waterSpeedsList = new ArrayList<>();
    private List<WaterRates> waterRatesList = new ArrayList<>();
    /**
     * Period code of the most recent request call (2 month, 3 today, 4 seven days, 5 three days);
     * read by calculateTime and by the rain reply to pick its labels.
     */
    private int type;
    /**
     * Query window written by calculateTime, sent with each request and later passed to the chart
     * setters by the response handlers, so it always reflects the last request issued.
     */
    String startTime = null;
    String endTime = null;
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_siteinfo_controller,null);

        mfrmHistorySiteInfoFragmentView = (MfrmHistorySiteInfoFragmentView)view.findViewById(R.id.fragment_history_site);
        mfrmHistorySiteInfoFragmentView.setDelegate(this);
        // The user supplies the platform IP and port used in every request URL; when it is null
        // each request method returns without sending.
        ptUser = PT_LoginUtils.getUserInfo(getActivity());
        // One queue serves all requests and is cancelled and stopped in onDestroy.
        queue = NoHttp.newRequestQueue();
        for(int i = 0;i<24;i++){
            days.add(i+"时");
        }
        threeDays = Arrays.asList(getResources().getStringArray(R.array.hist_site_info_threeday));
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives the length of the current month, e.g. 30, which yields labels 1日
        // to 30日.
        int currMonthCount = calendar.getActualMaximum(Calendar.DATE);
        for(int i = 0;i<currMonthCount;i++){
            monthDays.add((i+1)+"日");
        }
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Fewer than 7 days into the month, the week starts in the previous month. Example: on the
        // 3rd with a 30-day previous month, ago = 30 - (7 - 3) = 26, the first loop adds 27日 to
        // 30日 and the second adds 1日 to 3日, seven labels in all.
        if(currDay < 7){
            // The calendar is moved back only to read the previous month's length; the day is at
            // most 6, so it cannot spill into another month, and January wraps to December of the
            // previous year because Calendar is lenient by default.
            calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)-1);
            int agoMonthCount = calendar.getActualMaximum(Calendar.DATE);
            int ago = agoMonthCount - (7 - currDay);
            for(int i = ago;i<agoMonthCount;i++){
                sevenDays.add(i+1+"日");
            }
            // The window here comes from CommonUtil helpers rather than from the calendar, which
            // now points at the previous month.
            sevenDayStartTime = CommonUtil.getDateBeforeCurrentDate(6) + " 00:00:00";
            for(int i = 0;i < currDay;i++){
                sevenDays.add((i+1)+"日");
            }
            sevenDayEndTime = CommonUtil.getCurrentData() + " 23:59:59";
        }else{
            // Example: on the 10th the loop runs i = 3 to 9, adding 4日 to 10日, and the window runs
            // from day 10 - 6 = 04 to day 10.
            for(int i = currDay - 7;i<currDay;i++){
                sevenDays.add((i+1)+"日");
            }
            // The calendar still holds the current month in this branch, so yyyy-MM plus the
            // padded day gives start and end dates in this month.
            sevenDayStartTime = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM")+"-"+intFormat(currDay-6)+" 00:00:00";
            sevenDayEndTime = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM")+"-"+intFormat(currDay)+" 23:59:59";
        }

        // The data lists are still empty here, so each chart first gets its no-data text: 1 rain,
        // 2 flow speed, 3 water level, 4 water quality.
        if(waterRatesList.size() == 0){
            mfrmHistorySiteInfoFragmentView.setChartNodateTxt(1);
        }
        if(waterSpeedsList.size() == 0){
            mfrmHistorySiteInfoFragmentView.setChartNodateTxt(2);
        }
        if(waterLevels.size() == 0){
            mfrmHistorySiteInfoFragmentView.setChartNodateTxt(3);
        }
        if(waterQualityList.size() == 0){
            mfrmHistorySiteInfoFragmentView.setChartNodateTxt(4);
        }
        // The initial load asks for today's data (type 3); each call returns early when initData
        // has not set a site yet.
        getGetRainNum(3);
        getFlowSpeed(3);
        getWaterLevel(3);
        getWaterQuality(3);
        getWaterQualityThreshold(3);
        return view;
    }
    /**
     * Requests flow and flow-speed points for the site over the window derived from type; the
     * reply is handled under GET_WATER_SPEED.
     */
    private void getFlowSpeed(int type)
    {
        if(ptUser == null)
        {
            return;
        }
        if(currWaterSite == null)
        {
            return;
        }
        // type must be stored before calculateTime runs, because calculateTime reads the field,
        // not a parameter.
        this.type = type;
        calculateTime();
        Request<String> request = NoHttp.createStringRequest("http://"+ptUser.getPtIp()+":"+ptUser.getPtPort()+ "/Easy7/rest/waterSite/queryWaterSpeedForChart");
        request.add("id", currWaterSite.getStrId());
        // Paging flags are sent switched off, with page 1, alongside the id and the window.
        request.add("needCount", false);
        request.add("needPage", false);
        request.add("currentPage", 1);
        request.add("startTime", startTime);
        request.add("endTime", endTime);
        queue.add(GET_WATER_SPEED,request,this);
    }

    // type: 2 = current month, 3 = today, 4 = last seven days, 5 = last three days
    private void calculateTime()
    {
        Calendar calendar = Calendar.getInstance();
        // Any other type leaves startTime and endTime unchanged, so the previous window is reused.
        switch (type)
        {
            case 2:
                // The month window runs from day 01 to the last day, e.g. 30 in a 30-day month;
                // the last day is always two digits, so it needs no padding.
                startTime = CommonUtil.timeToString(calendar.getTimeInMillis(),"yyyy-MM")+"-01" + " 00:00:00";
                endTime = CommonUtil.timeToString(calendar.getTimeInMillis(),"yyyy-MM")+"-"+calendar.getActualMaximum(Calendar.DATE) + " 23:59:59";
                break;
            case 3:
                startTime = CommonUtil.getCurrentData()+" 00:00:00";
                endTime = CommonUtil.getCurrentData()+" 23:59:59";
                break;
            case 4:
                // Reuses the window computed in onCreateViewFunc together with the seven-day
                // labels.
                startTime = sevenDayStartTime;
                endTime = sevenDayEndTime;
                break;
            case 5:
                int currDay = calendar.get(Calendar.DAY_OF_MONTH);
                // On days 1 and 2 the start lies in the previous month. Example: on the 2nd with a
                // 31-day previous month, the start day is 31 - (3 - 2) + 1 = 31, so the window
                // runs from the 31st to the 2nd; on the 1st it starts on the 30th.
                if(currDay < 3){
                    // The current yyyy-MM is captured before the calendar is moved back, because
                    // endTime still belongs to this month.
                    String currMonth = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM");
                    calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)-1);
                    int agoMonthCount = calendar.getActualMaximum(Calendar.DATE);
                    // Calendar months are zero-based, hence the + 1; the year comes from the moved
                    // calendar, so a January date yields December of the previous year.
                    startTime = calendar.get(Calendar.YEAR) + "-"+intFormat(calendar.get(Calendar.MONTH) + 1) + "-"+ intFormat(agoMonthCount - (3 - currDay) + 1) + " 00:00:00";
                    endTime = currMonth + "-"+ intFormat(currDay) + " 23:59:59";
                }else{
                    // Example: on the 10th the window covers days 08 to 10 of the current month.
                    startTime = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM")+"-"+intFormat(currDay-2)+" 00:00:00";
                    endTime = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM")+"-"+intFormat(currDay)+" 23:59:59";
                }
                break;
        }

    }

    /**
     * Zero-pads to two digits: 4 gives 04, 12 gives 12; callers pass day or month numbers from 1
     * to 31.
     */
    private String intFormat(int value)
    {
       return value>9?""+value:"0"+value;
    }
    /**
     * Here the request object is created before calculateTime, which still runs before the time
     * parameters are added, so they get the new window.
     */
    private void getWaterLevel(int type)
    {
        if(ptUser == null)
        {
            return;
        }
        if(currWaterSite == null)
        {
            return;
        }
        this.type = type;
        Request<String> request = NoHttp.createStringRequest("http://"+ptUser.getPtIp()+":"+ptUser.getPtPort()+ "/Easy7/rest/waterSite/queryWaterLevelForChart");
        request.add("id", currWaterSite.getStrId());
        calculateTime();
        request.add("startTime", startTime);
        request.add("EndTime", endTime);
        queue.add(GET_WATER_LEVEL,request,MfrmHistorySiteInfoController.this);
    }

    /**
     * Unlike the other queries, this one sends the period code itself as type with a fixed
     * dataType of 3; onSucceed picks the bar labels from the same type.
     */
    private void getGetRainNum(int type)
    {
        if(ptUser == null)
        {
            return;
        }
        if(currWaterSite == null)
        {
            return;
        }
        this.type = type;
        calculateTime();
        Request<String> request = NoHttp.createStringRequest("http://"+ptUser.getPtIp()+":"+ptUser.getPtPort()+ "/Easy7/rest/waterStatistics/waterInfoStatistic");
        request.add("siteId", currWaterSite.getStrId());
        request.add("type", type);
        request.add("dataType", 3);
        request.add("startTime", startTime);
        request.add("EndTime", endTime);
        queue.add(GET_RAIN_NUM,request,MfrmHistorySiteInfoController.this);
    }

    /**
     * Asks for samples with asc set to true; onSucceed reverses what it receives before charting.
     */
    private void getWaterQuality(int type)
    {
        if(ptUser == null)
        {
            return;
        }
        if(currWaterSite == null)
        {
            return;
        }
        this.type = type;
        calculateTime();
        Request<String> request = NoHttp.createStringRequest("http://"+ptUser.getPtIp()+":"+ptUser.getPtPort()+ "/Easy7/rest/bigScreen/queryWaterQualityForChart");
        request.add("id", currWaterSite.getStrId());
        request.add("startTime", startTime);
        request.add("endTime", endTime);
        request.add("asc", "true");
        queue.add(GET_WATER_QUALITY,request,MfrmHistorySiteInfoController.this);
    }
    /**
     * Quality type whose bounds are drawn on the chart; 0 means none chosen yet and is turned into
     * 1 by setWaterQualityData.
     */
    private int qualityThresholdType = 0;
    @Override
    public void setWaterQualityThresholdType(int type)
    {
        // A selection made before any thresholds are loaded is dropped, not stored, so the chart
        // keeps its current type.
        if(waterQualityThresholdList.size() <= 0){
            return;
        }
        qualityThresholdType = type;
        setWaterQualityData();
    }

    /**
     * Bounds last copied from a matching threshold; they keep their old values when a later lookup
     * finds no match, and the hasMin and hasMax flags passed with them are then false.
     */
    private float min = 0,max = 0;

    /**
     * Only siteId is sent, but type and the window are still updated like in the other request
     * methods.
     */
    public void getWaterQualityThreshold(int type)
    {
        if(ptUser == null)
        {
            return;
        }
        if(currWaterSite == null)
        {
            return;
        }
        this.type = type;
        calculateTime();
        Request<String> request = NoHttp.createStringRequest("http://"+ptUser.getPtIp()+":"+ptUser.getPtPort()+ "/Easy7/rest/waterSite/queryWaterQualityThreshold");
        request.add("siteId", currWaterSite.getStrId());
        queue.add(GET_WATER_QUALITY_THRESHOLD,request,this);
    }
    @Override
    protected void getBundleData() {

    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * Only stores the site; it has to be called before the view is created, or before a refresh,
     * for any request to go out.
     */
    public void initData(WaterSite waterSite)
    {
        this.currWaterSite = waterSite;
    }

    @Override
    public void onStart(int what) {
        // Called as each queued request starts, so the spinner is shown again for each one.
        mfrmHistorySiteInfoFragmentView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // For level, rain and speed, a transport failure, a ret other than 0 or a parse error
        // shows a toast and hides the chart, an empty content array hides it silently, and
        // otherwise the list is rebuilt and handed to the view.
        switch (what)
        {
            case GET_WATER_LEVEL:
                if(!response.isSucceed()){
                    T.showShort(context,R.string.get_water_level_failed);
                    mfrmHistorySiteInfoFragmentView.setWaterLevel(false);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // A ret of 0 marks success; content then holds one object per chart point.
                    if(jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        // An empty array hides the chart but keeps the old waterLevels, which are
                        // cleared only when new points arrive.
                        if(jsonArray.length() == 0)
                        {
                            mfrmHistorySiteInfoFragmentView.setWaterLevel(false);
                            return;
                        }
                        waterLevels.clear();
                        mfrmHistorySiteInfoFragmentView.setWaterLevel(true);
                        // Three decimals, e.g. 2.5 becomes 2.500 and 1.23456 becomes 1.235.
                        DecimalFormat df=new DecimalFormat(".000");
                        for(int i = 0;i<jsonArray.length();i++){
                            WaterLevels vo = new WaterLevels();
                            // getDouble throws JSONException when a field is missing or not
                            // numeric, which reaches the catch below and fails the whole chart.
                            vo.setWaterLevel(df.format(jsonArray.optJSONObject(i).getDouble("waterLevel")));
                            vo.setWaringWaterLevel(df.format(jsonArray.optJSONObject(i).getDouble("warningWaterLevel")));
                            vo.setDate(jsonArray.optJSONObject(i).optString("time"));
                            waterLevels.add(vo);
                        }
                        // The view gets the points in the reverse of the server's order, together
                        // with the window of the latest request.
                        Collections.reverse(waterLevels);
                        mfrmHistorySiteInfoFragmentView.setWaterLeverlChartData(waterLevels, startTime, endTime);
                    }else{
                        T.showShort(context,R.string.get_water_level_failed);
                        mfrmHistorySiteInfoFragmentView.setWaterLevel(false);
                    }
                } catch (JSONException e) {
                    T.showShort(context,R.string.get_water_level_failed);
                    mfrmHistorySiteInfoFragmentView.setWaterLevel(false);
                    e.printStackTrace();
                }
                break;
            case GET_RAIN_NUM:
                if(!response.isSucceed()){
                    T.showShort(context,R.string.get_rainnum_failed);
                    mfrmHistorySiteInfoFragmentView.setRainShow(false);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    if(jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        if(jsonArray.length() == 0)
                        {
                            mfrmHistorySiteInfoFragmentView.setRainShow(false);
                            return;
                        }
                        waterRatesList.clear();
                        mfrmHistorySiteInfoFragmentView.setRainShow(true);
                        // Rain amounts keep one decimal, e.g. 12.34 becomes 12.3.
                        DecimalFormat df=new DecimalFormat(".0");
                        for(int i = 0;i<jsonArray.length();i++){
                            WaterRates vo = new WaterRates();
                            vo.setRainNum(df.format(jsonArray.optJSONObject(i).getDouble("number")));
                            waterRatesList.add(vo);
                        }
                        // Labels follow the shared type field, so they match the period of the
                        // latest request: 24 hours for today, otherwise three-day, seven-day or
                        // month-day labels.
                        if(type == 3){
                            mfrmHistorySiteInfoFragmentView.setBarChartData(waterRatesList, days);
                        }else if(type  == 5){
                            mfrmHistorySiteInfoFragmentView.setBarChartData(waterRatesList, threeDays);
                        }else if(type  == 4){
                            mfrmHistorySiteInfoFragmentView.setBarChartData(waterRatesList, sevenDays);
                        } if(type  == 2){
                            mfrmHistorySiteInfoFragmentView.setBarChartData(waterRatesList, monthDays);
                        }
                    }else{
                        T.showShort(context,R.string.get_rainnum_failed);
                        mfrmHistorySiteInfoFragmentView.setRainShow(false);
                    }
                } catch (JSONException e) {
                    T.showShort(context,R.string.get_rainnum_failed);
                    mfrmHistorySiteInfoFragmentView.setRainShow(false);
                    e.printStackTrace();
                }
                break;
            case GET_WATER_QUALITY:
                if(!response.isSucceed()){
                    T.showShort(context,R.string.get_water_quality_failed);
                    mfrmHistorySiteInfoFragmentView.setQualityShow(false);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    if(jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        if(jsonArray.length() == 0)
                        {
                            mfrmHistorySiteInfoFragmentView.setQualityShow(false);
                            return;
                        }
                        waterQualityList.clear();
                        mfrmHistorySiteInfoFragmentView.setQualityShow(true);
                        DecimalFormat df=new DecimalFormat(".000");
                        for(int i = 0;i<jsonArray.length();i++){
                            WaterQuality vo = new WaterQuality();
                            vo.setTime(jsonArray.optJSONObject(i).optString("time"));
                            vo.setPh(df.format(jsonArray.optJSONObject(i).getDouble("ph")));
                            vo.setCond(df.format(jsonArray.optJSONObject(i).getDouble("cond")));
                            vo.setWt(df.format(jsonArray.optJSONObject(i).getDouble("wt")));
                            vo.setDox(df.format(jsonArray.optJSONObject(i).getDouble("dox")));
                            vo.setTurb(df.format(jsonArray.optJSONObject(i).getDouble("turb")));
                            vo.setNh4n(df.format(jsonArray.optJSONObject(i).getDouble("nh4n")));
                            vo.setTn(df.format(jsonArray.optJSONObject(i).getDouble("tn")));
                            vo.setTp(df.format(jsonArray.optJSONObject(i).getDouble("tp")));
                            vo.setCodcr(df.format(jsonArray.optJSONObject(i).getDouble("codcr")));
                            waterQualityList.add(vo);
                        }
                        // Drawn through setWaterQualityData so the selected threshold bounds are
                        // applied.
                        Collections.reverse(waterQualityList);
                        setWaterQualityData();
                    }else{
                        T.showShort(context,R.string.get_water_quality_failed);
                        mfrmHistorySiteInfoFragmentView.setQualityShow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_WATER_QUALITY_THRESHOLD:
                if(!response.isSucceed()){
                    T.showShort(context,R.string.get_water_quality_threshold_failed);
                    // Even when thresholds cannot be loaded, the quality chart is redrawn using
                    // whatever thresholds were kept from earlier.
                    setWaterQualityData();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    if(jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        if(jsonArray.length() == 0)
                        {
                            setWaterQualityData();
                            return;
                        }
                        waterQualityThresholdList.clear();
                        mfrmHistorySiteInfoFragmentView.setQualityShow(true);
                        for(int i = 0;i<jsonArray.length();i++){
                            WaterQualityThreshold vo = new WaterQualityThreshold();
                            // These local strings shadow the float fields min and max; the fields
                            // are set only in setWaterQualityData.
                            String min = jsonArray.optJSONObject(i).optString("min");
                            String max = jsonArray.optJSONObject(i).optString("max");
                            // An empty value or -10000 leaves the bound unset, so its has flag
                            // stays false; any other value is parsed as a float.
                            if(TextUtil.isEmpty(min) || min.equals("-10000")){
                            }else{
                                vo.setHasMin(true);
                                vo.setMin(Float.valueOf(jsonArray.optJSONObject(i).optString("min")));
                            }
                            if(TextUtil.isEmpty(max) || max.equals("-10000")){
                            }else{
                                vo.setHasMax(true);
                                vo.setMax(Float.valueOf(jsonArray.optJSONObject(i).optString("max")));
                            }
                            // type ties the bounds to the quality parameter chosen through
                            // setWaterQualityThresholdType.
                            vo.setType(jsonArray.optJSONObject(i).optInt("type"));
                            waterQualityThresholdList.add(vo);
                        }
                        // Quality data and thresholds come in separate replies and each triggers a
                        // redraw, so the later reply draws the chart with both.
                        setWaterQualityData();
                    }else{
                        T.showShort(context,R.string.get_water_quality_threshold_failed);
                        setWaterQualityData();
                    }
                } catch (JSONException e) {
                    T.showShort(context,R.string.get_water_quality_threshold_failed);
                    setWaterQualityData();
                    e.printStackTrace();
                }
                break;

            case GET_WATER_SPEED:
                if(!response.isSucceed()){
                    T.showShort(context,R.string.get_flow_speed_failed);
                    mfrmHistorySiteInfoFragmentView.setSpeedShow(false);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if(jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        // Unlike the other charts, the speed list is cleared before the emptiness
                        // check, so an empty reply also drops the old points.
                        waterSpeedsList.clear();
                        if(jsonArray.length() == 0)
                        {
                            mfrmHistorySiteInfoFragmentView.setSpeedShow(false);
                            return;
                        }
                        DecimalFormat df=new DecimalFormat(".000");
                        mfrmHistorySiteInfoFragmentView.setSpeedShow(true);
                        for(int i = 0;i<jsonArray.length();i++){
                            WaterSpeeds vo = new WaterSpeeds();
                            vo.setFlow(df.format(jsonArray.optJSONObject(i).getDouble("waterFlow")));
                            vo.setSpeed(df.format(jsonArray.optJSONObject(i).getDouble("waterFlowSpeed")));
                            vo.setTime(jsonArray.optJSONObject(i).optString("time"));
                            waterSpeedsList.add(vo);
                        }
                        Collections.reverse(waterSpeedsList);
                        mfrmHistorySiteInfoFragmentView.setFlowAndSpeedChartData(waterSpeedsList, startTime, endTime);
                    }else{
                        T.showShort(context,R.string.get_flow_speed_failed);
                        mfrmHistorySiteInfoFragmentView.setSpeedShow(false);
                    }
                } catch (JSONException e) {
                    T.showShort(context,R.string.get_flow_speed_failed);
                    mfrmHistorySiteInfoFragmentView.setSpeedShow(false);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Takes the first threshold whose type equals the selected one and passes its bounds and
     * flags, all quality points and the current window to the view; nothing is drawn while no
     * quality points exist.
     */
    private void setWaterQualityData()
    {
        if(waterQualityList.size() <= 0){
            return;
        }
        // Without a user choice, the type 1 threshold is used.
        if(qualityThresholdType == 0){
            qualityThresholdType = 1;
        }
        boolean hasMin = false;
        boolean hasMax = false;
        for(WaterQualityThreshold vo : waterQualityThresholdList){
            if(vo.getType() == qualityThresholdType){
                min = vo.getMin();
                max = vo.getMax();
                hasMin = vo.isHasMin();
                hasMax = vo.isHasMax();
                break;
            }
        }
        mfrmHistorySiteInfoFragmentView.setWaterQualityChartData(waterQualityList,hasMin,hasMax,min,max, startTime,endTime);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Handles transport-level failures: every chart but the thresholds is hidden, while a
        // failed threshold request only shows a toast and leaves the quality chart as drawn.
        if(what == GET_RAIN_NUM){
            T.showShort(context,R.string.get_rainnum_failed);
            mfrmHistorySiteInfoFragmentView.setRainShow(false);
        }else if(what == GET_WATER_LEVEL){
            T.showShort(context,R.string.get_water_level_failed);
            mfrmHistorySiteInfoFragmentView.setWaterLevel(false);
        }else if(what == GET_WATER_QUALITY) {
            T.showShort(context,R.string.get_water_quality_failed);
            mfrmHistorySiteInfoFragmentView.setQualityShow(false);
        }else if(what == GET_WATER_QUALITY_THRESHOLD) {
            T.showShort(context,R.string.get_water_quality_threshold_failed);
        }
        else if(what == GET_WATER_SPEED) {
            T.showShort(context,R.string.get_flow_speed_failed);
            mfrmHistorySiteInfoFragmentView.setSpeedShow(false);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after each request ends, hiding the spinner and ending the view's pull-to-refresh.
        mfrmHistorySiteInfoFragmentView.circleProgressBarView.hideProgressBar();
        mfrmHistorySiteInfoFragmentView.endRefresh();
    }

    @Override
    public void onClickChangeHistInfo(int type) {
        // Reloads all five charts for the chosen period; each call overwrites type and the window,
        // and since all pass the same type the shared fields end up matching that period.
        getFlowSpeed(type);
        getWaterLevel(type);
        getGetRainNum(type);
        getWaterQuality(type);
        getWaterQualityThreshold(type);
    }

    @Override
    public void onClickRefresh(int type) {
        // Repeats the same five requests with the type the view supplies.
        getFlowSpeed(type);
        getWaterLevel(type);
        getGetRainNum(type);
        getWaterQuality(type);
        getWaterQualityThreshold(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue is stopped, so their replies are not
        // delivered to this controller once the fragment is gone.
        queue.cancelAll();
        queue.stop();
    }

}
