/*
 * Builds the event report list screen and turns every tap, date pick, pull-to-refresh and
 * load-more into calls on the delegate inherited from BaseView, but only when that delegate
 * implements MfrmReportListFragmentDelegate. The chosen type, deal status, start time and end time
 * are kept in fields. After each filter change the view calls onClickSearch, so the delegate can
 * read the filters back through the getters and then return results through updateReportList,
 * setNoData and endRefersh. The deal status choices are built here, while the type choices exist
 * only once showReportTypeView has been given a non-empty list.
 */
package com.mobile.tiandy.report;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.EventReport;
import com.mobile.tiandy.po.EventReportType;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * 事件上报列表的视图：类型、处理状态、起止日期筛选，下拉刷新，上拉加载更多
 */
public class EventReportListView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate,
        EventReportAdapter.EventReportDelegate {

    /**
     * Callbacks the host must implement to receive any event from this view; the result of
     * onClickLoadMore is passed straight back to the refresh layout.
     */
    public interface MfrmReportListFragmentDelegate {
        void onClickRefersh();

        boolean onClickLoadMore();

        void onClickBack();

        void goToAddView();

        void gotoReportDetail(EventReport eventReport);

        void onClickSearch();
    }

    private ImageView imgBack, imgRight;
    private TextView txtTitle, txtReportType, txtDealStatus, txtStartTime, txtEndTime, txtNoData;
    private RelativeLayout rlReportType, rlDealStatus;
    private ListView listView;
    private BGARefreshLayout bgaRefreshLayout;
    private CircleProgressBarView circleProgressBarView;
    private EventReportAdapter eventReportAdapter;

    /**
     * typeSelectView stays null until showReportTypeView gets a non-empty list; statusSelectView
     * is created in initViews.
     */
    private MdlgReportSelectTypeView typeSelectView, statusSelectView;
    private List<EventReportType> eventTypes;
    private List<EventReportType> dealStatusList;
    /**
     * Current filters; eventType is null until a type list arrives with an item marked chosen,
     * while dealStatus starts as the first status entry.
     */
    private EventReportType eventType, dealStatus;
    /**
     * Empty strings mean no date bound has been picked yet; once set they hold full "yyyy-MM-dd
     * HH:mm:ss" values.
     */
    private String startTime = "";
    private String endTime = "";

    public EventReportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_report_list_view, this);
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_go_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgRight = (ImageView) findViewById(R.id.img_right);
        rlReportType = (RelativeLayout) findViewById(R.id.rl_report_list_type);
        txtReportType = (TextView) findViewById(R.id.txt_report_list_type);
        rlDealStatus = (RelativeLayout) findViewById(R.id.rl_report_list_deal_status);
        txtDealStatus = (TextView) findViewById(R.id.txt_report_list_deal_status);
        txtStartTime = (TextView) findViewById(R.id.txt_report_list_start_time);
        txtEndTime = (TextView) findViewById(R.id.txt_report_list_end_time);
        listView = (ListView) findViewById(R.id.report_listview);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.report_list_circle_progress);
        txtTitle.setText(R.string.report_list_title);

        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_report_list_refresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // With this view as delegate, pull-down and load-more gestures reach
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setDelegate(this);

        // The adapter starts empty; rows arrive later through updateReportList.
        eventReportAdapter = new EventReportAdapter(context, new ArrayList<EventReport>());
        eventReportAdapter.setDelegate(this);
        listView.setAdapter(eventReportAdapter);

        // 处理状态：全部、未处理、已处理
        dealStatusList = new ArrayList<>();
        dealStatusList.add(new EventReportType(-1, context.getString(R.string.all)));
        dealStatusList.add(new EventReportType(0, context.getString(R.string.unprocessed)));
        dealStatusList.add(new EventReportType(1, context.getString(R.string.processed)));
        // The entry with code -1 is marked as the starting choice, so the popup shows it ticked
        // and dealStatus is never null.
        dealStatusList.get(0).setChoose(true);
        dealStatus = dealStatusList.get(0);
        txtDealStatus.setText(dealStatus.getsCaption());
        statusSelectView = new MdlgReportSelectTypeView(context);
        statusSelectView.updatelist(dealStatusList);
        // false routes picks from this popup to dealStatus and dealStatusList.
        statusSelectView.setDelegate(new SelectDelegate(false));
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        rlReportType.setOnClickListener(this);
        rlDealStatus.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Without a matching delegate every click is ignored, including back.
        if (!(delegate instanceof MfrmReportListFragmentDelegate)) {
            return;
        }
        MfrmReportListFragmentDelegate listDelegate = (MfrmReportListFragmentDelegate) delegate;
        int id = v.getId();
        if (id == R.id.img_go_back) {
            listDelegate.onClickBack();
        } else if (id == R.id.img_right) {
            listDelegate.goToAddView();
        } else if (id == R.id.rl_report_list_type) {
            // The type popup cannot open before showReportTypeView has supplied a list.
            if (typeSelectView != null) {
                typeSelectView.showPopupWindow(rlReportType, 0);
            }
        } else if (id == R.id.rl_report_list_deal_status) {
            statusSelectView.showPopupWindow(rlDealStatus, 0);
        } else if (id == R.id.txt_report_list_start_time) {
            showDatePicker(true);
        } else if (id == R.id.txt_report_list_end_time) {
            showDatePicker(false);
        }
    }

    /**
     * The picker always opens on today, not on the date picked before, and a pick immediately
     * triggers a search.
     */
    private void showDatePicker(final boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based, so month index 2 is written as "03"; Locale.US
                // keeps ASCII digits whatever the device locale.
                String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                if (isStart) {
                    // The start snaps to the first second of the day and the end to its last
                    // second, so the range covers both picked days in full; the labels show only
                    // the date part.
                    startTime = date + " 00:00:00";
                    txtStartTime.setText(date);
                } else {
                    endTime = date + " 23:59:59";
                    txtEndTime.setText(date);
                }
                if (delegate instanceof MfrmReportListFragmentDelegate) {
                    ((MfrmReportListFragmentDelegate) delegate).onClickSearch();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void initData(Object... objects) {
    }

    public EventReportType getEventType() {
        return eventType;
    }

    public EventReportType getDealStatus() {
        return dealStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void endRefersh() {
        bgaRefreshLayout.endRefreshing();
        // Both animations are stopped because the caller does not say which gesture started the
        // request.
        bgaRefreshLayout.endLoadingMore();
    }

    /**
     * Replaces the type choices. Null or empty input is ignored, keeping the old list and
     * selection. If several items are flagged chosen the last one wins; if none is, eventType and
     * its label keep their previous values.
     */
    public void showReportTypeView(List<EventReportType> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        eventTypes = list;
        for (EventReportType type : list) {
            if (type.isChoose()) {
                eventType = type;
                txtReportType.setText(type.getsCaption());
            }
        }
        // The popup and its delegate are created once and reused; later calls only refresh its
        // list.
        if (typeSelectView == null) {
            typeSelectView = new MdlgReportSelectTypeView(context);
            typeSelectView.setDelegate(new SelectDelegate(true));
        }
        typeSelectView.updatelist(list);
    }

    public void setNoData(boolean noData) {
        txtNoData.setVisibility(noData ? View.VISIBLE : View.GONE);
        if (noData) {
            // Clears stale rows so the empty label is not shown over old results.
            eventReportAdapter.updateList(new ArrayList<EventReport>());
            eventReportAdapter.notifyDataSetChanged();
        }
    }

    public void updateReportList(List<EventReport> list) {
        eventReportAdapter.updateList(list);
        eventReportAdapter.notifyDataSetChanged();
    }

    public void showProgressBar() {
        circleProgressBarView.showProgressBar();
    }

    public void hideProgressBar() {
        circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmReportListFragmentDelegate) {
            ((MfrmReportListFragmentDelegate) delegate).onClickRefersh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmReportListFragmentDelegate) {
            // Hands the delegate's answer back to the refresh layout; with no matching delegate
            // false is returned.
            return ((MfrmReportListFragmentDelegate) delegate).onClickLoadMore();
        }
        return false;
    }

    @Override
    public void onClickItme(EventReport eventReport) {
        if (delegate instanceof MfrmReportListFragmentDelegate) {
            ((MfrmReportListFragmentDelegate) delegate).gotoReportDetail(eventReport);
        }
    }

    /**
     * 类型或处理状态选中后刷新列表
     */
    private class SelectDelegate implements MdlgReportSelectTypeView.MdlgReportSelectTypeViewDelegate {
        /**
         * true makes this delegate drive eventTypes, eventType and typeSelectView; false makes it
         * drive the deal status list, field and popup.
         */
        private final boolean isType;

        SelectDelegate(boolean isType) {
            this.isType = isType;
        }

        @Override
        public void onClickTypeDissmiss(EventReportType type, int index) {
            // eventTypes is set here because the type popup only exists after showReportTypeView
            // stored a non-empty list.
            List<EventReportType> list = isType ? eventTypes : dealStatusList;
            for (int i = 0; i < list.size(); i++) {
                // Only the item at index stays chosen; for example, picking index 2 of the status
                // list unmarks codes -1 and 0 and marks 1.
                list.get(i).setChoose(i == index);
            }
            if (isType) {
                eventType = type;
                txtReportType.setText(type.getsCaption());
                typeSelectView.updatelist(list);
                typeSelectView.hidePopupWindow();
            } else {
                dealStatus = type;
                txtDealStatus.setText(type.getsCaption());
                statusSelectView.updatelist(list);
                statusSelectView.hidePopupWindow();
            }
            // The search fires after the field and label are updated, so the getters already
            // return the new filter.
            if (delegate instanceof MfrmReportListFragmentDelegate) {
                ((MfrmReportListFragmentDelegate) delegate).onClickSearch();
            }
        }

        @Override
        public void onDissmiss() {
        }
    }
}
