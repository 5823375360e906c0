/*
 * Wraps a PopupWindow that lists channels for picking. The constructor inflates and configures the
 * window once; showPopuwindow sizes and styles it for the current orientation, and updatelist
 * fills or refreshes the adapter. Tapping an item reports it to the delegate and closes the popup.
 * Every way of closing it (back key, either close icon or an item tap) goes through dismiss, so
 * the dismiss listener calls onClickTimeDissmiss each time. setDelegate must be called before an
 * item can be tapped, because onItemClick calls the delegate without a null check.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.PlayStatus;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.List;
import java.util.Map;

public class DlgMoreDevicesView implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context;
    private List<Channel> list;
    private RelativeLayout relativeLayout, rootView;
    private DlgMoreDevicesAdapter adapter;
    private ListView listView;
    private DlgMoreDevicesViewDelegate delegate;
    private PopupWindow popupWindow;
    /**
     * Popup size in pixels, computed on each showPopuwindow call and read by the touch interceptor
     * to tell inside from outside; both are 0 before the first show.
     */
    private int mWidth;
    private int mHight;
    private ImageView closePortImg,closeHorImg;
    private LinearLayout mainViewLl;

    public DlgMoreDevicesView(Context context) {
        this.context = context;
        initViews();
        addListener();
    }

    private void initViews() {
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_more_devices_view, null);
        listView = (ListView) relativeLayout.findViewById(R.id.listview);
        rootView=(RelativeLayout)relativeLayout.findViewById(R.id.root_view);
        closePortImg=(ImageView)relativeLayout.findViewById(R.id.img_port_close);
        closeHorImg=(ImageView)relativeLayout.findViewById(R.id.img_hor_close);
        mainViewLl=(LinearLayout)relativeLayout.findViewById(R.id.ll_main_view);
        // Starts as WRAP_CONTENT; the real width and height are set in showPopuwindow.
        popupWindow = new PopupWindow(relativeLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // A focusable window with a focusable content view lets the key listener below receive the
        // back key.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed and closes the popup; other keys are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 拦截弹窗范围外的按下及外部触摸事件
                if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= mWidth || y < 0 || y >= mHight)) {
                    return true;
                }
                // Outside-touch events are also consumed.
                if ((event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs for every dismissal path, including the dismiss that follows an item tap.
                if (delegate != null) {
                    delegate.onClickTimeDissmiss();
                }

            }
        });
    }

    private void addListener() {
        listView.setOnItemClickListener(this);
        closePortImg.setOnClickListener(this);
        closeHorImg.setOnClickListener(this);
    }

    public void showPopuwindow(View view) {
        int gravity = 0;
        // Width smaller than height counts as portrait; a square screen takes the landscape
        // branch.
        if(ScreenUtils.getScreenWidth(context)< ScreenUtils.getScreenHeight(context)){
            // 竖屏
            mWidth = ScreenUtils.getScreenWidth(context)*2/3;
            mHight= DensityUtil.dip2px(context,355);
            popupWindow.setWidth(mWidth);
            popupWindow.setHeight(mHight);
            gravity = Gravity.CENTER;
            rootView.setBackgroundResource(R.drawable.dlg_pop_bg);
            //设置布局背景
            mainViewLl.setBackgroundResource(R.drawable.bg_common_dialog);
            closePortImg.setVisibility(View.VISIBLE);
            closeHorImg.setVisibility(View.GONE);
            //设置默认高度离底部40
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)(mainViewLl.getLayoutParams());
            params.bottomMargin= DensityUtil.dip2px(context,40);
            mainViewLl.setLayoutParams(params);
        }else{
            // Example: on a 1920x1080 landscape screen the popup is 640 wide and 1080 tall, docked
            // to the right with no bottom margin.
            mWidth = ScreenUtils.getScreenWidth(context)*1/3;
            mHight= ScreenUtils.getScreenHeight(context);
            popupWindow.setWidth(mWidth);
            popupWindow.setHeight(mHight);
            gravity = Gravity.RIGHT;
            rootView.setBackgroundResource(R.color.white);
            mainViewLl.setBackgroundResource(R.color.white);
            closePortImg.setVisibility(View.GONE);
            closeHorImg.setVisibility(View.VISIBLE);
            //设置默认高度离底部0
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)(mainViewLl.getLayoutParams());
            params.bottomMargin= DensityUtil.dip2px(context,0);
            mainViewLl.setLayoutParams(params);
        }
        // Zero offsets place it purely by gravity; the anchor view only supplies the window token.
        popupWindow.showAtLocation(view, gravity, 0, 0);
    }

    public void updatelist(List<Channel> list, Map<Integer, PlayStatus> playStatusMap) {
        // A null or empty list is ignored, so the popup keeps its previous rows.
        if (list == null || list.size() <= 0) {
            L.e("list == null");
            return;
        }
        this.list = list;
        // The first call creates and attaches the adapter; later calls reuse it and refresh it in
        // place.
        if (adapter == null) {
            adapter = new DlgMoreDevicesAdapter(context, list,playStatusMap);
            listView.setAdapter(adapter);
        } else {
            adapter.updataList(list,playStatusMap);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The bounds check keeps a stale position from reading past the stored list.
        if (list != null && position < list.size()) {
            delegate.onClickItem(list.get(position), position);
            // Dismissing after the callback means the delegate gets onClickItem first, then
            // onClickTimeDissmiss.
            dissPopupWindow();
        } else {
            L.e("list == null || poistion >= this.list.size()");
        }

    }

    // 扩展接口
    public interface DlgMoreDevicesViewDelegate {
        void onClickItem(Channel channel, int position);

        void onClickTimeDissmiss();
    }

    public void setDelegate(DlgMoreDevicesViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        // Only one close icon is visible per orientation, and both just dismiss.
        switch (view.getId()){
            case R.id.img_hor_close:
                dissPopupWindow();
                break;
            case R.id.img_port_close:
                dissPopupWindow();
                break;
        }
    }
}
