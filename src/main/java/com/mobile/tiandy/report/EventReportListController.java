/*
 * Shows a paged, filterable list of event reports fetched over HTTP through a NoHttp request
 * queue. onCreateFunc wires the view, reads the logged-in user and asks for the report types and
 * the first page. The view then calls back the delegate methods (refresh, load more, search, add,
 * open detail), which set pageNo, isRefresh and loadMore before calling getEventReportList.
 * Responses come back through the OnResponseListener callbacks, keyed by the request's what code.
 * onSucceed parses the JSON into eventReports and pushes it to the view. Every request carries
 * cancelObject, so onDestroy can cancel whatever is still pending.
 */
package com.mobile.tiandy.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.po.EventReport;
import com.mobile.tiandy.po.EventReportType;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.util.TextUtil;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReportListController extends BaseController implements EventReportListView.MfrmReportListFragmentDelegate,
        OnResponseListener<String> {
    /**
     * Request what codes; onSucceed and onFailed switch on them to decide whether a response holds
     * types, a fresh first page or an extra page to append.
     */
    private static final int GET_REPORT_TYPE = 2;
    private static final int GET_REPORT_LIST_INFO = 1;
    private static final int GET_REPORT_INFO_MORE = 4;
    private EventReportListView eventReportListView;
    private RequestQueue queue;
    /**
     * Shared cancel sign put on every request so queue.cancelBySign in onDestroy drops all
     * outstanding calls at once.
     */
    private Object cancelObject = new Object();
    private PTUser user;
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index sent as pageNum; it only advances after a full page of PAGE_SIZE
     * arrives, so a partial page is asked for again on the next load.
     */
    private int pageNo = 1;
    private boolean isRefresh;//是否刷新
    private boolean loadMore;//是否加载更多
    /**
     * Size of eventReports after the last successful list response.
     */
    private int lastCount = 0;
    private int fromType;//跳转活动标识
    private List<EventReport> eventReports = new ArrayList<>();//工作汇报列表信息数据
    private List<EventReportType> eventReportTypes = new ArrayList<>();//工作汇报类型列表
    /**
     * Set when the add screen is launched, so onResume knows to reload the list on return.
     */
    private boolean isAdd;//是否为添加

    @Override
    protected void getBundleData() {
        // Without extras fromType keeps its default of 0 before being handed to the view in
        // initData.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            return;
        }
        fromType = bundle.getInt("fromType");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Removes the title bar and makes the status bar transparent with dark text, only on
        // KitKat and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);//使状态栏透明
            StatusBarUtil.StatusBarLightMode(this);//黑色字体
        }
        setContentView(R.layout.activity_report_list_controller);
        eventReportListView = findViewById(R.id.activity_report_list);
        eventReportListView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        // A null user makes both request methods return at once, so the screen stays empty.
        user = PT_LoginUtils.getUserInfo(this);
        // Must run before the requests below, because getEventReportList reads the type, status
        // and date filters from the view.
        eventReportListView.initData(fromType);//初始化数据
        //获取工作汇报的类型列表
        getEventReportType();
        //获取工作汇报列表
        getEventReportList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the add screen reloads page 1 so the new report shows; clearing the
        // flag stops later resumes from refetching.
        if(isAdd) {
            onClickRefersh();
            isAdd = false;
        }
    }

    private void getEventReportType() {
        if(user == null) {
            return;
        }
        // The server address is built from the IP and port stored with the user.
        String reportTypeUrl = "http://" + user.getPtIp( ) + ":" + user.getPtPort( ) + "/Easy7/rest/slEventReport/queryReporterType";
        Request<String> reportRequest = NoHttp.createStringRequest(reportTypeUrl) ;
        reportRequest.setCancelSign(cancelObject);
        queue.add(GET_REPORT_TYPE, reportRequest, this);
    }

    private void getEventReportList() {
        if(user == null) {
            return;
        }
        String reportListUrl = "http://" + user.getPtIp( ) + ":" + user.getPtPort( ) + "/Easy7/rest/slEventReport/query";
        Request<String> reportRequest = NoHttp.createStringRequest(reportListUrl) ;
        reportRequest.add("userId", user.getUserId( ));//用户id
        EventReportType eventReportType = eventReportListView.getEventType();//事件类型
        EventReportType eventReportStatus = eventReportListView.getDealStatus();//事件的处理状态
        // Id -1 is the "all" entry added while parsing types, so in that case no type filter is
        // sent; the deal status filter below follows the same rule.
        if(null != eventReportType && eventReportType.getId() != -1) {
            reportRequest.add("type", eventReportType.getId());
        }

        if(null != eventReportStatus && eventReportStatus.getId() != -1) {
            reportRequest.add("dealType", eventReportStatus.getId());
        }

        String startTimeStr = eventReportListView.getStartTime();
        String endTimeStr = eventReportListView.getEndTime() ;

        // If the start time is later than the end time, a message is shown, the pull-to-refresh
        // spinner is stopped and no request is sent. If parsing throws, the stack trace is printed
        // and the request goes ahead.
        try {
            long startTime = CommonUtil.dateToString(startTimeStr) ;
            long endTime = CommonUtil.dateToString(endTimeStr) ;
            if(startTime > endTime) {
                T.showShort(this, R.string.company_alarm_date_check);
                eventReportListView.endRefersh();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Empty date strings are left out of the request instead of being sent blank.
        if(!TextUtil.isEmpty(startTimeStr)) {
            reportRequest.add("startTime", startTimeStr);
        }

        if(!TextUtil.isEmpty(endTimeStr)) {
            reportRequest.add("endTime", endTimeStr);
        }
        reportRequest.add("pageSize", PAGE_SIZE);
        reportRequest.add("pageNum", pageNo);
        reportRequest.setCancelSign(cancelObject);
        // The what code decides how onSucceed treats the rows: GET_REPORT_INFO_MORE appends them
        // to the list, GET_REPORT_LIST_INFO replaces the list.
        if(loadMore) {
            queue.add(GET_REPORT_INFO_MORE, reportRequest, this);
        } else {
            queue.add(GET_REPORT_LIST_INFO, reportRequest, this);
        }
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    @Override
    public void onClickRefersh() {
        // Restarts from page 1. isRefresh set to true keeps onStart from showing the progress bar
        // over the pull-to-refresh animation.
        pageNo = 1;
        isRefresh = true;
        loadMore = false;
        getEventReportList();
    }

    @Override
    public boolean onClickLoadMore() {
        // A size that is not a multiple of PAGE_SIZE means the last page came back short, so there
        // is nothing left to load. For example, 20 items gives 20 % 10 = 0 and the request goes
        // out, while 17 gives 7 and the toast is shown. The return value tells the view whether a
        // load started.
        if(eventReports.size() % PAGE_SIZE != 0) {
            T.showShort(this, R.string.no_more_data);
            return false;
        }
        isRefresh = false;
        loadMore = true;
        getEventReportList();
        return true;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back closes the screen. Repeat events and other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goToAddView() {
        Intent intent = new Intent(this, EventReportController.class);
        startActivity(intent);
        // Set after startActivity so that onResume, on return from the add screen, refreshes the
        // list.
        isAdd = true;
    }

    @Override
    public void gotoReportDetail(EventReport report) {
        Intent intent = new Intent(this, EventReportDetailController.class);
        Bundle bundle = new Bundle();
        // The detail screen receives the whole report as a Serializable extra under the key
        // "eventReport".
        bundle.putSerializable("eventReport", report);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickSearch() {
        // Both flags are false, so onStart shows the progress bar. Page 1 is fetched with the
        // filters currently set in the view.
        isRefresh = false;
        loadMore = false;
        pageNo = 1;
        getEventReportList();
    }

    @Override
    public void onStart(int what) {
        // 下拉刷新和加载更多时不显示进度条
        if(!isRefresh && !loadMore) {
            eventReportListView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            //获取类型数据
            case GET_REPORT_TYPE:
                if(!response.isSucceed()) {
                    T.showShort(this, R.string.get_type_list_failed);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // ret defaults to 1, so a body without "ret" is treated as a failure, the same
                    // as any non-zero value.
                    int ret = 1;
                    if(jsonObject.has("ret")) {
                        ret = jsonObject.optInt("ret");
                    }
                    if(ret == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        // A synthetic "all" entry with id -1 is put first and preselected;
                        // getEventReportList treats that id as "no filter".
                        EventReportType reportType = new EventReportType(-1, getString(R.string.all)) ;
                        reportType.setChoose(true);
                        eventReportTypes.add(reportType);
                        for(int index = 0;index < jsonArray.length();index ++) {
                            JSONObject object = jsonArray.optJSONObject(index);
                            EventReportType type = new EventReportType() ;
                            type.setId(object.optInt("id"));
                            type.setsCaption(object.optString("caption"));
                            eventReportTypes.add(type);
                        }
                        eventReportListView.showReportTypeView(eventReportTypes);
                    } else {
                        T.showShort(this, R.string.get_type_list_failed);
                    }
                } catch (JSONException e) {
                    T.showShort(this, R.string.get_type_list_failed);
                    e.printStackTrace();
                }
                break;
            //获取工作汇报信息列表
            case GET_REPORT_LIST_INFO:
                if(!response.isSucceed()) {
                    // On an HTTP failure the backing list is emptied, but the view is not told.
                    eventReports.clear();
                    T.showShort(this, R.string.get_report_list_failed);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    int ret = 1 ;
                    if(jsonObject.has("ret")) {
                        ret = jsonObject.optInt("ret");
                    }
                    if(ret == 0) {
                        // A fresh query replaces the list, so earlier pages and filter results are
                        // dropped before parsing.
                        eventReports.clear();
                        JSONArray content = jsonObject.optJSONArray("content");
                        // An empty page shows the no-data state and returns before
                        // updateReportList, so the view is not handed the now-empty list.
                        if(content.length() == 0) {
                            eventReportListView.setNoData(true);
                            return;
                        }
                        // A full page moves pageNo from 1 to 2, so the next load more asks for
                        // page 2. A page of 7 leaves pageNo at 1.
                        if(content.length() == PAGE_SIZE) {
                            pageNo += 1;
                        }
                        for(int index = 0;index < content.length();index ++) {
                            JSONObject object = content.optJSONObject(index);
                            EventReport report = new EventReport();
                            report.setId(object.optString("id"));
                            report.setTime(object.optString("time"));
                            report.setUserId(object.optString("userId"));
                            report.setUserName(object.optString("username"));
                            report.setDescription(object.optString("description"));
                            report.setType(object.optInt("type"));
                            report.setTypeCaption(object.optString("typeCaption"));
                            // optDouble yields NaN when a coordinate is missing or not numeric.
                            report.setLongitude(object.optDouble("longitude"));
                            report.setLatitude(object.optDouble("latitude"));
                            report.setDealType(object.optInt("dealType"));
                            report.setDealDescription(object.optString("dealDescription"));
                            report.setDealUserName(object.optString("dealUsername"));
                            report.setDealUserId(object.optString("dealUserId"));
                            // Each report's image URLs come from the "url" field of each dataList
                            // entry. A missing dataList gives an empty list, not null.
                            JSONArray jsonArray = object.optJSONArray("dataList");
                            List<String> strings = new ArrayList<>();
                            for(int index1 = 0; jsonArray != null && index1 < jsonArray.length();index1 ++) {
                                String imageUrl = jsonArray.optJSONObject(index1).optString("url");
                                strings.add(imageUrl);
                            }
                            report.setUrl(strings);
                            eventReports.add(report);
                        }
                        eventReportListView.setNoData(false);
                        // Remembers the list size after this load.
                        lastCount = eventReports.size();
                        eventReportListView.updateReportList(eventReports);
                    } else {
                        eventReports.clear();
                        T.showShort(this, R.string.get_report_list_failed);
                    }
                } catch (JSONException e) {
                    eventReports.clear();
                    eventReportListView.setNoData(true);
                    T.showShort(this, R.string.get_report_list_failed);
                    e.printStackTrace();
                }
                break;
            //获取更多的工作信息列表
            case GET_REPORT_INFO_MORE:
                // Load-more failures leave the rows already shown untouched and only show a toast.
                if(!response.isSucceed()) {
                    T.showShort(this, R.string.get_report_list_failed);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    int ret = 1 ;
                    if(jsonObject.has("ret")) {
                        ret = jsonObject.optInt("ret");
                    }
                    if(ret == 0) {
                        JSONArray content = jsonObject.optJSONArray("content");
                        // An empty extra page only shows the toast; the list and pageNo stay as
                        // they were.
                        if(content.length() == 0) {
                            T.showShort(this, R.string.no_more_data);
                            return;
                        }
                        if(content.length() == PAGE_SIZE) {
                            pageNo += 1;
                        } else if(lastCount < PAGE_SIZE && content.length() > 0) {
                            int startIndex = (pageNo - 1) * PAGE_SIZE;
                            for(int index = startIndex;index < content.length();index ++) {
                                if(index >= startIndex && index < startIndex + lastCount && startIndex < eventReports.size()) {
                                    eventReports.remove(startIndex);
                                }
                            }
                        }
                        // New rows are appended after the existing ones, and then the whole list
                        // is handed to the view again.
                        for(int index = 0;index < content.length();index ++) {
                            JSONObject object = content.optJSONObject(index);
                            EventReport report = new EventReport();
                            report.setId(object.optString("id"));
                            report.setTime(object.optString("time"));
                            report.setUserId(object.optString("userId"));
                            report.setUserName(object.optString("username"));
                            report.setDescription(object.optString("description"));
                            report.setType(object.optInt("type"));
                            report.setTypeCaption(object.optString("typeCaption"));
                            report.setLongitude(object.optDouble("longitude"));
                            report.setLatitude(object.optDouble("latitude"));
                            report.setDealType(object.optInt("dealType"));
                            report.setDealDescription(object.optString("dealDescription"));
                            report.setDealUserId(object.optString("dealUserId"));
                            report.setDealUserName(object.optString("dealUsername"));
                            JSONArray jsonArray = object.optJSONArray("dataList");
                            List<String> strings = new ArrayList<>();
                            for(int index1 = 0; jsonArray != null && index1 < jsonArray.length();index1 ++) {
                                String imageUrl = jsonArray.optJSONObject(index1).optString("url");
                                strings.add(imageUrl);
                            }
                            report.setUrl(strings);
                            eventReports.add(report);
                        }
                        lastCount = eventReports.size();
                        eventReportListView.setNoData(false);
                        eventReportListView.updateReportList(eventReports);
                    } else {
                        T.showShort(this, R.string.get_report_list_failed);
                    }
                } catch (JSONException e) {
                    T.showShort(this, R.string.get_report_list_failed);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // A type failure only shows a toast. A first-page failure also empties the list and shows
        // the no-data state. A load-more failure matches neither branch, so nothing changes here.
        if(what == GET_REPORT_TYPE) {
            T.showShort(this, R.string.get_type_list_failed);
        } else if(what == GET_REPORT_LIST_INFO) {
            eventReports.clear();
            eventReportListView.setNoData(true);
            T.showShort(this, R.string.get_report_list_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after every request, whether it succeeded or failed. It hides the progress bar and
        // stops any refresh or load-more animation.
        eventReportListView.hideProgressBar();
        eventReportListView.endRefersh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by their shared sign before the queue is stopped, so no
        // callback reaches the finished activity.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }

}
