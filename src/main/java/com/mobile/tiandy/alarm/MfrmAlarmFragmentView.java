/*
 * Alarm list screen where the user picks an alarm type and a start and end date. Every query
 * action goes to a delegate that implements MfrmAlarmDelegate. The delegate returns results
 * through showAlarmTypeView, updateAlarmList, setTxtNoData and endRefersh. A search runs when the
 * search icon is tapped or a type is picked, and pull-down refresh and load-more are forwarded
 * too. The range starts as the last month and is edited with a date picker that fixes the time of
 * day. Taps are ignored when the delegate is missing or of another type.
 */
package com.mobile.tiandy.alarm;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.watersite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * 报警列表界面：报警类型、起止时间筛选，下拉刷新、上拉加载
 */
public class MfrmAlarmFragmentView extends BaseView implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, MdlgAlarmSelectTypeView.MdlgAlarmSelectTypeViewDelegate {
    private TextView txtTitle, txtNoData, txtAlarmType;
    private RelativeLayout rlAlarmType;
    private ImageView imgSearch;
    private ListView listView;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * Public so code outside this view can read the chosen range. Each text is yyyy-MM-dd followed
     * by a fixed time.
     */
    public TextView alarmStartTime, alarmEndTime;
    public CircleProgressBarView circleProgressBarView;

    private MdlgAlarmSelectTypeView mdlgAlarmSelectTypeView;
    private AlarmManagerFragmentAdapter alarmAdapter;
    /**
     * After updateAlarmList this is the same list the adapter shows, and onItemClick indexes into
     * it.
     */
    private List<Alarm> alarms = new ArrayList<>();
    /**
     * Null until showAlarmTypeView gets a list; the type popup does not open while it is null or
     * empty.
     */
    private List<PublishAlarmType> alarmTypes;
    /**
     * Cleared to null whenever a new type list arrives, and set when the user picks a type.
     */
    private PublishAlarmType publishAlarmType;

    public interface MfrmAlarmDelegate {

        void onClickRefersh();

        /**
         * Its boolean is returned to the refresh layout as the load-more result.
         */
        boolean onClickLoadMore();

        void onClickSearch();

        void onClickToDetail(Alarm alarm);
    }

    public MfrmAlarmFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Attaches the layout to this view itself, so findViewById on this view finds its widgets.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_alarm_view, this);
    }

    @Override
    protected void initViews() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(R.string.alarm_title);
        rlAlarmType = (RelativeLayout) findViewById(R.id.rl_alarm_type);
        txtAlarmType = (TextView) findViewById(R.id.txt_alarm_type);
        alarmStartTime = (TextView) findViewById(R.id.txt_alarm_start_time);
        alarmEndTime = (TextView) findViewById(R.id.txt_alarm_end_time);
        imgSearch = (ImageView) findViewById(R.id.img_alarm_search);
        listView = (ListView) findViewById(R.id.alarm_listview);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.alarm_circle_progress);

        // 默认查询最近一个月
        Calendar calendar = Calendar.getInstance();
        // End is today at 23:59:59 and start is one month earlier at 00:00:00. Calendar.add clamps
        // the day, so day 31 moved back into a 30-day month becomes day 30.
        alarmEndTime.setText(formatDate(calendar) + " 23:59:59");
        calendar.add(Calendar.MONTH, -1);
        alarmStartTime.setText(formatDate(calendar) + " 00:00:00");

        // The adapter starts with the empty alarms list; updateAlarmList later gives it new data.
        alarmAdapter = new AlarmManagerFragmentAdapter(context, alarms);
        listView.setAdapter(alarmAdapter);
        mdlgAlarmSelectTypeView = new MdlgAlarmSelectTypeView(context);
        mdlgAlarmSelectTypeView.setDelegate(this);
        initRefresh();
    }

    /**
     * 设置下拉刷新控件
     */
    private void initRefresh() {
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_alarm_list_refresh);
        // The true argument turns on load-more, which drives onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(holder);
        bgaRefreshLayout.setDelegate(this);
    }

    @Override
    protected void addListener() {
        rlAlarmType.setOnClickListener(this);
        alarmStartTime.setOnClickListener(this);
        alarmEndTime.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.rl_alarm_type:
                showTypePopupWindow();
                break;
            // The date fields get fixed times, so a chosen range covers whole days. For example, a
            // day picked for the end reads that day plus 23:59:59.
            case R.id.txt_alarm_start_time:
                showDatePicker(alarmStartTime, " 00:00:00");
                break;
            case R.id.txt_alarm_end_time:
                showDatePicker(alarmEndTime, " 23:59:59");
                break;
            case R.id.img_alarm_search:
                // Search is forwarded only to a delegate that implements MfrmAlarmDelegate;
                // otherwise the tap does nothing.
                if (delegate instanceof MfrmAlarmDelegate) {
                    ((MfrmAlarmDelegate) delegate).onClickSearch();
                }
                break;
            default:
                break;
        }
    }

    private void showTypePopupWindow() {
        if (alarmTypes == null || alarmTypes.size() <= 0) {
            return;
        }
        Rect outRect = new Rect();
        rlAlarmType.getGlobalVisibleRect(outRect);
        // This is the space from the bottom of the type row to the bottom of the screen. With a
        // 1920-pixel screen and the row ending at 300, the popup gets 1620.
        int height = getResources().getDisplayMetrics().heightPixels - outRect.bottom;
        // Refreshing the list first makes the popup show the current choose flags.
        mdlgAlarmSelectTypeView.updatelist(alarmTypes);
        mdlgAlarmSelectTypeView.showPopupWindow(rlAlarmType, 0, height);
    }

    /**
     * 选择日期，时间部分固定为当天开始或结束
     */
    private void showDatePicker(final TextView textView, final String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // parse reads only the leading yyyy-MM-dd and ignores the trailing time. If the text
            // cannot be parsed, the picker opens on today.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(textView.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so month passes unchanged. The
                // time of day set here is dropped by formatDate.
                date.set(year, month, dayOfMonth);
                textView.setText(formatDate(date) + time);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private String formatDate(Calendar calendar) {
        // Locale.CHINA keeps the output format fixed whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public void endRefersh() {
        // Stops both the pull-down and the load-more indicators, whichever one is running.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    /**
     * 选中的报警类型，null 或 id 为 0 表示全部
     */
    public PublishAlarmType getPublishAlarmType() {
        return publishAlarmType;
    }

    public void showAlarmTypeView(List<PublishAlarmType> list) {
        if (list == null) {
            return;
        }
        // Stores the list and clears any earlier choice, so getPublishAlarmType returns null until
        // a type is picked. The label shows the first type's caption; an empty list leaves the
        // label as it was.
        alarmTypes = list;
        publishAlarmType = null;
        if (list.size() > 0) {
            txtAlarmType.setText(list.get(0).getSiteAlarmCaption());
        }
        mdlgAlarmSelectTypeView.updatelist(list);
    }

    public void setTxtNoData(boolean flag) {
        txtNoData.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void updateAlarmList(List<Alarm> list) {
        if (list == null) {
            return;
        }
        // Keeps the same reference the adapter gets, so click positions map to the shown rows. A
        // null list is ignored and the old rows stay.
        alarms = list;
        alarmAdapter.updateList(list);
        alarmAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= alarms.size()) {
            return;
        }
        if (delegate instanceof MfrmAlarmDelegate) {
            ((MfrmAlarmDelegate) delegate).onClickToDetail(alarms.get(position));
        }
    }

    @Override
    public void onDissmiss() {

    }

    @Override
    public void onClickTypeDissmiss(PublishAlarmType type, int location) {
        if (type == null) {
            return;
        }
        // Only the entry at location is marked chosen. A location out of range leaves every entry
        // unmarked.
        for (int i = 0; i < alarmTypes.size(); i++) {
            alarmTypes.get(i).setChoose(i == location);
        }
        publishAlarmType = type;
        txtAlarmType.setText(type.getSiteAlarmCaption());
        mdlgAlarmSelectTypeView.hidePopupWindow();
        // Picking a type starts a search at once with the new selection.
        if (delegate instanceof MfrmAlarmDelegate) {
            ((MfrmAlarmDelegate) delegate).onClickSearch();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh is forwarded to the delegate's onClickRefersh.
        if (delegate instanceof MfrmAlarmDelegate) {
            ((MfrmAlarmDelegate) delegate).onClickRefersh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmAlarmDelegate) {
            return ((MfrmAlarmDelegate) delegate).onClickLoadMore();
        }
        // Without a matching delegate, false tells the layout that no load-more starts.
        return false;
    }
}
