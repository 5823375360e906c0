/*
 * Shows a popup with two talk targets, NVR and IPC, below an anchor view and reports the choice to
 * an optional delegate as 1 or 2. The constructor inflates the layout and creates the window once.
 * showTalkTypeView sizes it from the caller's height and width and offsets it by x and y, and
 * either tap closes it.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.tiandy.watersite.R;

/**
 * 选择对讲类型的dialog
 *
 */
public class MdlgTalkTypeView implements View.OnClickListener {
    private Context context;
    private PopupWindow talkTypePopupWindow;
    private LinearLayout talkTypeLL, talkNVRLL, talkIPCLL;

    private MdlgTalkTypeViewDelegate delegate;

    public interface MdlgTalkTypeViewDelegate {
        /**
         * 对讲的类型
         * @param type 1 nvr 2 ipc
         */
        void onClickTalkType(int type);
    }

    public MdlgTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        talkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_talk_type_view, null);
        talkNVRLL = (LinearLayout) talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = (LinearLayout) talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        talkTypePopupWindow = new PopupWindow(talkTypeLL);
    }

    public void showTalkTypeView(View view, int height, int width, int x, int y) {
        // The root was inflated with no parent, so params are created on the first show and reused
        // after that.
        ViewGroup.LayoutParams params = talkTypeLL.getLayoutParams();
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = height;
        // The inner layout matches the parent width, so it fills whatever width argument the
        // window gets below.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        talkTypeLL.setLayoutParams(params);
        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        // Focusable, so the back key closes the popup.
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        talkTypePopupWindow.showAsDropDown(view, x, y);
    }

    public void hidePopupWindow() {
        // Checks isShowing first, so calling this on a closed popup does nothing.
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoplay_talk_type_nvr:
                // nvr
                if (null != delegate) {
                    delegate.onClickTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc:
                // ipc
                if (null != delegate) {
                    delegate.onClickTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
