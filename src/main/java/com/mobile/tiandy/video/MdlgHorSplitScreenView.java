/*
 * A popup of four layout buttons (1, 4, 9 and 16 panes) for landscape video playback. initViews
 * inflates the layout once, wires every button to this object and wraps the layout in one reusable
 * PopupWindow. showHorPartScreen sizes and positions that window next to an anchor view. A tap
 * forwards the chosen pane count to the delegate and then closes the popup. setDelegate must be
 * called before the popup is shown, since the tap handler calls the delegate without a null check.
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

public class MdlgHorSplitScreenView implements View.OnClickListener {
    /**
     * Receives which pane count the user picked; exactly one method fires per button tap.
     */
    public interface HorMdlgSplitScreenViewDelegate {
        public void onClick1SplitScreen();

        public void onClick4SplitScreen();

        public void onClick9SplitScreen();

        public void onClick16SplitScreen();
    }

    private LinearLayout partScreenParentLl;
    private LinearLayout partScreenLl;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;
    private Context context;
    private PopupWindow partScreenPopupWindow;
    private HorMdlgSplitScreenViewDelegate delegate;

    public MdlgHorSplitScreenView(Context con) {
        this.context = con;
        this.initViews();
    }

    /**
     * Runs once from the constructor, so the same inflated views and PopupWindow are reused by
     * every show and hide.
     */
    private void initViews() {
        this.partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_splittscreen_view, null);
        this.partScreenParentLl = (LinearLayout) partScreenLl.findViewById(R.id.ltv_hor_bottom_partscreenitem);
        this.oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
        this.fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
        this.nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
        this.sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);

        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);

        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    /**
     * The x offset is three times the popup width; for example, a width of 100 px places the popup
     * 300 px right of the anchor's left edge. The y offset is -45 dp converted to pixels, which
     * lifts the popup above the anchor's bottom edge. The content layout's width is set from
     * popupHeight, while the window itself is popupWidht wide and popupHeight tall.
     */
    public void showHorPartScreen(View parentView, int popupHeight, int popupWidht) {
        int x = popupWidht * 3;
        ViewGroup.LayoutParams params = this.partScreenLl.getLayoutParams();
        // The inflated root has no layout params before it is first attached, so a default is
        // created on the first show.
        if (null == params) {
            params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
        params.height = ActionBar.LayoutParams.WRAP_CONTENT;
        params.width = popupHeight;
        this.partScreenLl.setLayoutParams(params);

        partScreenPopupWindow.setHeight(popupHeight);
        partScreenPopupWindow.setWidth(popupWidht);

        // Making the popup focusable and giving it a background drawable lets taps outside it and
        // the back key dismiss it.
        partScreenPopupWindow.setFocusable(true);
        partScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        partScreenPopupWindow.showAsDropDown(parentView, x, DensityUtil.dip2px(this.context, -45));
    }

    public void hideHorPartScreen() {
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hor_videoplay_onesplitscreen:
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_foursplitscreen:
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_ninesplitscreen:
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_sixteensplitscreen:
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
        }

    }

    public void setDelegate(HorMdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }
}
