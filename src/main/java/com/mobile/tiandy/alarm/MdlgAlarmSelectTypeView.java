/*
 * Wraps a PopupWindow that lists alarm types through AlarmSelectTypeAdapter. The caller sets a
 * delegate, supplies the data with updatelist, and anchors the popup below a view with
 * showPopupWindow. Tapping a row reports the chosen type and its index through
 * onClickTypeDissmiss. Any dismissal reports onDissmiss. A row tap does not close the popup here;
 * closing is left to hidePopupWindow.
 */
package com.mobile.tiandy.alarm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class MdlgAlarmSelectTypeView implements View.OnClickListener, AdapterView.OnItemClickListener {


    private Context context;
    private PopupWindow alarmSelectTypePopupWindow;
    private MdlgAlarmSelectTypeViewDelegate delegate;
    private LinearLayout alarmSelectTypeRl;
    private ListView alarmTypeList;

    private AlarmSelectTypeAdapter alarmSelectTypeAdapter;
    private List<PublishAlarmType> list;


    public MdlgAlarmSelectTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        alarmSelectTypeRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_alarm_select_type_view, null);
        alarmTypeList = (ListView) alarmSelectTypeRl.findViewById(R.id.water_alarm_type_list);
        // The popup's content is the inflated layout; focusable lets it take touch and key input.
        // Outside touches are set not to dismiss it, and a transparent background drawable is set.
        alarmSelectTypePopupWindow = new PopupWindow(alarmSelectTypeRl);
        alarmSelectTypePopupWindow.setFocusable(true);
        alarmSelectTypePopupWindow.setOutsideTouchable(false);
        alarmSelectTypePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Default size is full screen width and 300 dp tall; setPopupWidth and, on newer systems,
        // showPopupWindow can override it.
        alarmSelectTypePopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        alarmSelectTypePopupWindow.setHeight(DensityUtil.dip2px(context, 300F));
        // Runs for every dismissal, whether from hidePopupWindow or any other path, and notifies
        // the delegate if one is set.
        alarmSelectTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (delegate != null) {
                    delegate.onDissmiss();
                }
            }
        });
        setOnClick();
    }

    public void setPopupWidth(int width) {
        alarmSelectTypePopupWindow.setWidth(width);
    }


    /**
     * A null list is logged and ignored. The first call creates the adapter and attaches it; later
     * calls swap the adapter's list. Both paths then refresh the rows.
     */
    public void updatelist(List<PublishAlarmType> list) {
        if (list == null) {
            L.e("hostlist == null");
            return;
        }
        // Kept here as well so that onItemClick indexes the same list the adapter is showing.
        this.list = list;
        if (alarmSelectTypeAdapter == null) {
            alarmSelectTypeAdapter = new AlarmSelectTypeAdapter(context, list);
            alarmTypeList.setAdapter(alarmSelectTypeAdapter);
        } else {
            alarmSelectTypeAdapter.updateList(list);
        }
        alarmSelectTypeAdapter.notifyDataSetChanged();
    }


    private void setOnClick() {
        alarmTypeList.setOnItemClickListener(this);
    }

    public void setDelegate(MdlgAlarmSelectTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showPopupWindow(View v, int xoff, int height) {
        // On API 24 and above the passed height is applied before showing; below that the
        // previously set height is kept. The popup drops below v, shifted by xoff horizontally,
        // with no vertical offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            alarmSelectTypePopupWindow.setHeight(height);
            alarmSelectTypePopupWindow.showAsDropDown(v, xoff, 0);
        } else {
            alarmSelectTypePopupWindow.showAsDropDown(v, xoff, 0);
        }

    }

    public void hidePopupWindow() {
        // Dismisses only while showing, so the dismiss listener is not run for a popup that is
        // already closed.
        if (alarmSelectTypePopupWindow.isShowing()) {
            alarmSelectTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a tap before any list is supplied, or a position beyond the current list.
        if (list == null || position >= list.size()) {
            L.e("list == null || poistion >= this.list.size()");
            return;
        }
        if (delegate != null) {
            delegate.onClickTypeDissmiss(list.get(position), position);
        }
    }

    public interface MdlgAlarmSelectTypeViewDelegate {
        void onDissmiss();

        void onClickTypeDissmiss(PublishAlarmType type, int location);
    }

}
