/*
 * Shows a full-width popup with four split-screen buttons (1, 4, 9 and 16 panes) below an anchor
 * view in landscape. Each tap calls the matching delegate method and then closes the popup. The
 * constructor inflates the layout and creates the window once, and showPartScreen sets its height
 * and shows it. setDelegate must be called first, since onClick uses the delegate without a null
 * check.
 */
package com.mobile.tiandy.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.watersite.R;

/**
 * 横屏时改变分屏的Dialog
 */
public class MdlgSplitScreenView implements View.OnClickListener {
    private Context context;
    private PopupWindow partScreenPopupWindow;
    private LinearLayout partScreenLl, partScreenParentLl;
    /**
     * Each of these four buttons has its own delegate method and is matched by id in onClick.
     */
    private ImageView oneSplitScreenImg, fourSplitScreenImg, nineSplitScreenImg, sixteenSplitScreenImg;

    private MdlgSplitScreenViewDelegate delegate;

    public interface MdlgSplitScreenViewDelegate {
        /**
         * 1分屏
         */
        void onClick1SplitScreen();

        /**
         * 4分屏
         */
        void onClick4SplitScreen();

        /**
         * 9分屏
         */
        void onClick9SplitScreen();

        /**
         * 16分屏
         */
        void onClick16SplitScreen();
    }

    public MdlgSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_splittscreen_view, null);
        partScreenParentLl = (LinearLayout) partScreenLl.findViewById(R.id.ltv_bottom_partscreenitem);
        oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_onesplitscreen);
        fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_foursplitscreen);
        nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_sixteensplitscreen);
        addListener();
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    private void addListener() {
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);
    }

    public void showPartScreen(View view, int height) {
        // The layout was inflated with no parent, so the first show finds no params and builds new
        // ones. Later shows reuse and adjust the params stored here.
        ViewGroup.LayoutParams params = partScreenLl.getLayoutParams();
        if (null == params) {
            // ActionBar.LayoutParams is a ViewGroup.LayoutParams subclass, and both of its sizes
            // are overwritten just below.
            params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        partScreenLl.setLayoutParams(params);
        partScreenPopupWindow.setHeight(height);
        // MATCH_PARENT (-1) as the window width makes the popup span the width of the anchor's
        // window.
        partScreenPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable window takes key input, so the back key closes it.
        partScreenPopupWindow.setFocusable(true);
        partScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // A y offset of 0 puts the popup's top edge right at the anchor's bottom edge.
        partScreenPopupWindow.showAsDropDown(view, DensityUtil.dip2px(context, 0),0);
    }

    public void hidePartScreen() {
        // Dismisses without checking isShowing, unlike the hide methods in the other popups.
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_onesplitscreen:
                // 1分屏
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_foursplitscreen:
                // 4分屏
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_ninesplitscreen:
                // 9分屏
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_sixteensplitscreen:
                // 16分屏
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void setDelegate(MdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }
}
