/*
 * Shows a landscape popup offering two talk targets and reports the pick to a delegate as an
 * integer code. initViews builds the two clickable rows and one reusable PopupWindow.
 * showTalkTypeView sizes the popup and drops it down from an anchor. onClick maps the tapped row
 * to a code and closes the popup.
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
 * @Brief 语音对讲方式选择框（适用于横屏）
 */
public class MdlgHorTalkTypeView implements View.OnClickListener {

    /**
     * curTalkType is 1 for the NVR row and 2 for the IPC row.
     */
    public interface MdlgHorTalkTypeViewDelegate {
        public void onClickHorTalkType(int curTalkType);
    }

    private LinearLayout horTalkTypeLL;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private Context context;
    private PopupWindow talkTypePopupWindow;
    private MdlgHorTalkTypeViewDelegate delegate;

    public MdlgHorTalkTypeView(Context con) {
        this.context = con;
        initViews();
    }

    private void initViews() {

        horTalkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_talk_type_view, null);
        talkNVRLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        talkTypePopupWindow = new PopupWindow(horTalkTypeLL);

    }

    /**
     * The content is popupHeight tall and matches the window width. The window is popupWidht by
     * popupHeight and is placed vWidth px right of and vHeight px below the anchor's bottom-left
     * corner.
     */
    public void showTalkTypeView(View parentView, int popupHeight, int popupWidht, final int vWidth, final int vHeight) {

        ViewGroup.LayoutParams params = horTalkTypeLL.getLayoutParams();
        // The inflated root has no layout params until it has been attached once, so a fallback is
        // created.
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
        params.height = popupHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        horTalkTypeLL.setLayoutParams(params);

        talkTypePopupWindow.setHeight(popupHeight);
        talkTypePopupWindow.setWidth(popupWidht);
        // Focus plus a background drawable let outside taps and the back key close the popup.
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        talkTypePopupWindow.showAsDropDown(parentView, vWidth, vHeight);

    }

    public void setDelegate(MdlgHorTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Dismisses only when the popup is showing, so calling it while hidden does nothing.
     */
    public void hidePopupWindow() {
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes after a tap even when no delegate is set.
        switch (v.getId()) {
            case R.id.videoplay_talk_type_nvr:
                if (null != delegate) {
                    delegate.onClickHorTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc:
                if (null != delegate) {
                    delegate.onClickHorTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;

        }
    }
}
