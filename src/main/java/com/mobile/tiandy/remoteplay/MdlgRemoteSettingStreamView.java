/*
 * Shows a popup with two stream-definition choices. Picking one reports a stream type to the
 * delegate (1 for the middle option, 0 for the super option), highlights the chosen text and
 * closes the popup. The popup and its layout are built once in the constructor and reused by each
 * showStream call. setDelegate must be called before the user can tap an option.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiandy.watersite.R;

public class MdlgRemoteSettingStreamView implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;

    private LinearLayout linearLayoutSetStream;
    private MfrmRemoteSettingStreamViewDelegate delegate;
    private TextView txtMiddleDefinition;
    private TextView txtSuperDefinition;


    public MdlgRemoteSettingStreamView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        linearLayoutSetStream = (LinearLayout) inflater.inflate(R.layout.dlg_remoteplay_settingstream_view, null);
        txtMiddleDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_middle_definition);
        txtSuperDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_super_definition);

        txtMiddleDefinition.setOnClickListener(this);
        txtSuperDefinition.setOnClickListener(this);

        // The popup is created without a size; showStream sets height and width on every call.
        popupWindow = new PopupWindow(linearLayoutSetStream);
    }

    /**
     * Height and width are reapplied on each call. x and y are offsets from the anchor view, as
     * taken by showAsDropDown.
     */
    public void showStream(View view, int height, int width, int x, int y) {
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        //设置弹短框可以获得焦点
        popupWindow.setFocusable(true);
        //设置弹窗背景图片（如需透明，可用颜色进行填充透明）
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(view, x, y);
    }

    @Override
    public void onClick(View v) {
        // The delegate is called with no null check, so it must already be set. Highlighting and
        // dismissal only happen after the delegate returns.
        switch (v.getId()) {
            case R.id.txt_middle_definition:
                delegate.onClickSettingStream(1);
                setTextHighlighting(1);
                dissMissStream();
                break;
            case R.id.txt_super_definition:
                delegate.onClickSettingStream(0);
                setTextHighlighting(0);
                dissMissStream();
                break;
        }
    }

    public void dissMissStream() {
        popupWindow.dismiss();
    }

    /**
     * Type 0 colors the super option and type 1 the middle option, turning the other black. Any
     * other value leaves both colors unchanged.
     */
    public void setTextHighlighting(int type) {
        switch (type) {
            case 0:
                txtSuperDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                txtMiddleDefinition.setTextColor(Color.BLACK);
                break;
            case 1:
                txtSuperDefinition.setTextColor(Color.BLACK);
                txtMiddleDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                break;
        }
    }

    public void  setDelegate(MfrmRemoteSettingStreamViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MfrmRemoteSettingStreamViewDelegate {
        void onClickSettingStream(int  streamType);
    }
    
}
