/*
 * Wraps an inflated stream-selection layout in a PopupWindow that opens below an anchor view and
 * reports the user's choice through a delegate. The constructor inflates the layout, finds its
 * rows, routes their clicks to this object and creates the window once. showStreamParamView then
 * sizes, configures and shows that same window, colouring the row that matches the current stream.
 * onClick passes the choice to the delegate and closes the window, so setDelegate has to be called
 * before any row can be tapped.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

/**
 * 主界面SettingStream dlg
 *
 */
public class MdlgSettingStreamView implements View.OnClickListener{
    private Context context;
    private RelativeLayout rlCloseStream;
    private PopupWindow streamPopupWindow;
    private TextView middleDefinitionTV, spuerDefinitionTV, customTV;
    private LinearLayout superDefinitionLl, middleDefinitionLl, setStreamLl, llVideoplayCustom;
    /**
     * Receives the chosen stream; onClick calls it without a null check, so it must be set before
     * the popup is shown.
     */
    private MdlgSettingStreamViewDelegate delegate;
    private ImageView imgLine;

    public interface MdlgSettingStreamViewDelegate {
        void onClickSettingStream(int streamType);
        void onClickShowCustomStreamView();
    }

    public MdlgSettingStreamView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root has no layout params until showStreamParamView
        // assigns them.
        setStreamLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_settingstream_view, null);
        llVideoplayCustom = (LinearLayout) setStreamLl.findViewById(R.id.ll_videoplay_custom);
        rlCloseStream = (RelativeLayout) setStreamLl.findViewById(R.id.rl_close_img);
        middleDefinitionTV = (TextView) setStreamLl.findViewById(R.id.txt_middle_definition);
        spuerDefinitionTV = (TextView) setStreamLl.findViewById(R.id.txt_super_definition);
        customTV = (TextView) setStreamLl.findViewById(R.id.txt_custom);
        imgLine = (ImageView) setStreamLl.findViewById(R.id.img_line);
        middleDefinitionLl = (LinearLayout) setStreamLl.findViewById(R.id.Ll_middle_definition);
        superDefinitionLl = (LinearLayout) setStreamLl.findViewById(R.id.Ll_super_definition);
        addListener();
        // The window is built once around the inflated root and reused by every later show and
        // dismiss.
        streamPopupWindow = new PopupWindow(setStreamLl);
    }

    private void addListener() {

        customTV.setOnClickListener(this);
        middleDefinitionLl.setOnClickListener(this);
        superDefinitionLl.setOnClickListener(this);
        rlCloseStream.setOnClickListener(this);
    }

    /**
     *
     * @param streamNum 1 标清 0 高清
     */
    public void showStreamParamView(View view, final int height, final int width, int x, int y,int streamNum) {
        // Returns while the popup is already open, so a second call does not re-show it or reset
        // its size.
        if (null == streamPopupWindow || streamPopupWindow.isShowing()) {
            return;
        }
        // The root fills the window's width and takes the caller's height, matching the height
        // given to the window on the next line.
        setStreamLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
        streamPopupWindow.setHeight(height);
        streamPopupWindow.setWidth(width);

        // Width below height means portrait: the window is not focusable and outside touches do
        // not close it, but it stays touchable so its rows still get clicks. In landscape it takes
        // focus and an outside touch closes it.
        if( ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            streamPopupWindow.setFocusable(false);
            streamPopupWindow.setTouchable(true);//true   PopupWindow的弹窗才可以点击 该设置false时 streamPopupWindow里控件无效
            streamPopupWindow.setOutsideTouchable(false);
        }else{
            streamPopupWindow.setFocusable(true);
            streamPopupWindow.setOutsideTouchable(true);
        }
        // Gives the window a non-null background, which PopupWindow uses when handling outside
        // touches and the back key.
        streamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        streamPopupWindow.showAsDropDown(view, x, y);
        // A value of 1 colours the middle row green and 0 colours the super row green, with the
        // others black. Any other value leaves the colours as they were last set.
        if (streamNum == 1){
            middleDefinitionTV.setTextColor(context.getResources().getColor(R.color.tittle_background_green));
            spuerDefinitionTV.setTextColor(Color.BLACK);
            customTV.setTextColor(Color.BLACK);
        } else if (streamNum == 0) {
            middleDefinitionTV.setTextColor(Color.BLACK);
            spuerDefinitionTV.setTextColor(context.getResources().getColor(R.color.tittle_background_green));
            customTV.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The middle row sends 1 to the delegate and the super row sends 2, and the popup
            // closes after each.
            case R.id.Ll_middle_definition:
                // 切换标清
                delegate.onClickSettingStream(1);
                streamPopupWindow.dismiss();
                break;
            case R.id.Ll_super_definition:
                // 切换高清
                delegate.onClickSettingStream(2);
                streamPopupWindow.dismiss();
                break;
            case R.id.txt_custom:
                // 自定义
                streamPopupWindow.dismiss();
                delegate.onClickShowCustomStreamView();
                break;
            case R.id.rl_close_img:
                // 关闭
                hidenStreamParamView();
                break;
            default:
                break;
        }
    }

    public void setDelegate(MdlgSettingStreamViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void hidenStreamParamView() {
        streamPopupWindow.dismiss();
    }

    /**
     * 隐藏自定义的选项
     */
    public void hideCustomItem() {
        // GONE removes both the custom row and the divider above it from layout, so the list
        // closes up with no empty gap.
        llVideoplayCustom.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
    }

}
