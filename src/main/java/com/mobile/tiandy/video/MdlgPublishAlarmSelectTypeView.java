/*
 * A popup holding a list of publish-alarm types; picking a row reports its position to a delegate.
 * initViews inflates the list, creates one PopupWindow sized to the screen and attaches a
 * PublishAlarmSelectTypeAdapter. showPopupWindow optionally refreshes the list, resizes the window
 * and centres it on the anchor's window. Any dismissal, including hidePopupWindow, triggers the
 * delegate's onClickTypeDissmiss through the dismiss listener.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class MdlgPublishAlarmSelectTypeView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout alarmSelectTypeRl;
    private ListView alarmTypeList;
    private Context context;
    private PopupWindow alarmSelectTypePopupWindow;
    private PublishAlarmSelectTypeAdapter alarmSelectTypeAdapter;

    /**
     * onClickTypeDissmiss is called whenever the popup closes and also when an item is picked;
     * showPublishAlarmInfo receives the picked row's position.
     */
    public interface MdlgPublishAlarmSelectTypeViewDelegate {
        void onClickTypeDissmiss();

        void showPublishAlarmInfo(int position);
    }

    private MdlgPublishAlarmSelectTypeViewDelegate delegate;

    public MdlgPublishAlarmSelectTypeView(Context con) {
        this.context = con;
        initViews();
    }

    private void initViews() {
        alarmSelectTypeRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_publish_alarm_select_type_view, null);
        alarmTypeList = alarmSelectTypeRl.findViewById(R.id.water_alarm_type_list);
        alarmSelectTypePopupWindow = new PopupWindow(alarmSelectTypeRl);
        alarmSelectTypePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full-screen width and height are only initial values; showPopupWindow replaces them with
        // the caller's size on each show.
        alarmSelectTypePopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        // 去背景
        alarmSelectTypePopupWindow.setBackgroundDrawable(null);
        alarmSelectTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context));
        // Fires for every dismissal, whether from hidePopupWindow, an outside touch or anything
        // else that closes the window.
        alarmSelectTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != delegate) {
                    delegate.onClickTypeDissmiss();
                }
            }
        });
        setOnClick();
        alarmSelectTypeAdapter = new PublishAlarmSelectTypeAdapter(context);
        alarmTypeList.setAdapter(alarmSelectTypeAdapter);
    }

    /**
     * Passes the types to the adapter and forces the list to redraw.
     */
    public void initAlarmTypeList(List<PublishAlarmType> types) {
        alarmSelectTypeAdapter.updateList(types);
        alarmSelectTypeAdapter.notifyDataSetChanged();
    }

    private void setOnClick() {
        alarmTypeList.setOnItemClickListener(this);
    }

    public void setDelegate(MdlgPublishAlarmSelectTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * A null list keeps the types shown last time. The popup is centred in the window of
     * parentView and shifted up by 40 dp converted to pixels.
     */
    public void showPopupWindow(View parentView, List<PublishAlarmType> list, final int width, int height) {
        if (null != list) {
            initAlarmTypeList(list);
        }
        alarmSelectTypePopupWindow.setWidth(width);
        alarmSelectTypePopupWindow.setHeight(height);
        alarmSelectTypePopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, DensityUtil.dip2px(context, -40));
    }

    /**
     * The isShowing check makes this a no-op when the popup is hidden, so the dismiss listener
     * does not fire again.
     */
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != delegate) {
            delegate.onClickTypeDissmiss();
            delegate.showPublishAlarmInfo(position);
        }
    }
}
