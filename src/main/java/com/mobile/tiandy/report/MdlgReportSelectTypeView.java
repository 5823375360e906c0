/*
 * Shows a list of EventReportType entries in a focusable PopupWindow below an anchor view and
 * reports the tapped entry and its index to a delegate. The content view and window are built once
 * in the constructor. updatelist must supply a list before showPopupWindow, which sizes the window
 * from the list length. A tap does not dismiss the window itself, and every dismissal reaches the
 * delegate through onDissmiss.
 */
package com.mobile.tiandy.report;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.tiandy.po.EventReportType;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class MdlgReportSelectTypeView implements View.OnClickListener, AdapterView.OnItemClickListener {


    private LinearLayout alarmSelectTypeRl;
    private Context context;
    private ListView listView;
    private List<EventReportType> list;
    private PopupWindow alarmSelectTypePopupWindow;
    private MdlgReportSelectTypeViewDelegate delegate;
    private ReportTypeAdapter reportTypeAdapter;

    /**
     * onClickTypeDissmiss receives the tapped entry and its position; the popup stays open unless
     * the delegate hides it.
     */
    public interface MdlgReportSelectTypeViewDelegate {
        //      点击就消失
        void onClickTypeDissmiss(EventReportType eventReportType, int index);

        //消失
        void onDissmiss();
    }

    public MdlgReportSelectTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        //      初始化界面
        alarmSelectTypeRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_alarm_select_type_view, null);
        listView = (ListView) alarmSelectTypeRl.findViewById(R.id.water_alarm_type_list);
        //        设置popupwindows
        alarmSelectTypePopupWindow = new PopupWindow(alarmSelectTypeRl);
        alarmSelectTypePopupWindow.setFocusable(true);
        alarmSelectTypePopupWindow.setOutsideTouchable(false);
        alarmSelectTypePopupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        //        设置popupwindows大小
        alarmSelectTypePopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        // A starting height of 300dp, replaced by the list-based height on each showPopupWindow.
        alarmSelectTypePopupWindow.setHeight(DensityUtil.dip2px(context, 300));
        alarmSelectTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (delegate != null) {
                    delegate.onDissmiss();
                }
            }
        });
        //        设置控件的事件
        setOnClick();
    }

    /**
     * Overrides the full screen width set in initViews.
     */
    public void setPopupWidth(int width) {
        alarmSelectTypePopupWindow.setWidth(width);
    }

    //    跟新列表
    public void updatelist(List<EventReportType> list) {
        // A null list keeps the previous list and adapter unchanged.
        if (list == null) {
            L.e("hostlist == null");
            return;
        }
        this.list = list;
        // The adapter is created on the first call and reused later with the new list.
        if (reportTypeAdapter == null) {
            reportTypeAdapter = new ReportTypeAdapter(context, this.list);
            listView.setAdapter(reportTypeAdapter);
        } else {
            reportTypeAdapter.updateList(this.list);
        }
        reportTypeAdapter.notifyDataSetChanged();
    }

    //    设置空间函数的回调
    private void setOnClick() {
        listView.setOnItemClickListener(this);
    }

    //    设置回调函数
    public void setDelegate(MdlgReportSelectTypeViewDelegate delegate) {
        this.delegate = delegate;
    }


    //    显示popupwindow
    public void showPopupWindow(View v, int dropy) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
        }
        // The list must already be set by updatelist. Each row counts as 50dp, capped at a third
        // of the screen height only in portrait: 10 rows at density 3 give 1500px, capped to 780
        // on a 1080x2340 screen.
        int listHeight = list.size() * DensityUtil.dip2px(context, 50);
        int height = listHeight;
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            if (listHeight > ScreenUtils.getScreenHeight(context) / 3) {
                height = ScreenUtils.getScreenHeight(context) / 3;
            }
        }
        alarmSelectTypePopupWindow.setHeight(height);
        // Drops below the anchor with a 1-pixel horizontal offset and the caller's vertical
        // offset.
        alarmSelectTypePopupWindow.showAsDropDown(v, 1, dropy, -10);
    }

    //    销毁popupWindow
    public void hidePopupWindow() {
        if (alarmSelectTypePopupWindow.isShowing()) {
            alarmSelectTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Ignores taps on positions beyond the current list, for example after a shorter list was
        // set.
        if (list == null || position >= list.size()) {
            L.e("list == null || poistion >= this.list.size()");
            return;
        }
        if (delegate != null) {
            delegate.onClickTypeDissmiss(list.get(position), position);
        }
    }

}
