/*
 * Shows a small popup with a thumbnail of a captured image, pinned near the top-end corner of a
 * parent view. Tapping it notifies an optional delegate and closes it. The Context constructor
 * inflates the layout and builds the window once. showCaptureView loads the image with Glide and
 * then calls setCaptureSize, which sizes and shows the window.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

/**
 * 截屏缩略图popWindow
 *
 */
public class MdlgShowCaptureView implements View.OnClickListener {
    private PopupWindow capturePopupWindow;
    private LinearLayout captureLl;
    private RelativeLayout captureThumbnailLl;//截屏进入展示界面
    private ImageView captureThumbnailImg;//截屏缩略图
    private TextView captureThumbnailTxt;//截屏显示文字
    private Context context;
    private MdlgShowPictureViewDelegate delegate;

    /**
     * Sets no fields, so an object built this way has no context, no views and no window to show.
     */
    public MdlgShowCaptureView(Context context, AttributeSet attrs) {
    }

    /**
     * 点击缩略图查看图片的回调
     */
    public interface MdlgShowPictureViewDelegate{
        void onClickToShowImageView();
    }

    public MdlgShowCaptureView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = (RelativeLayout) captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView) captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView) captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.device_videoplay_show_capture);
        captureThumbnailLl.setOnClickListener(this);
        capturePopupWindow = new PopupWindow(captureLl);
    }

    public void showCaptureView(String url, View view, int x, int y) {
        // Glide loads asynchronously: a copy at one tenth of the size appears first, cropped to
        // fill the ImageView, and the window may already be showing before any image arrives.
        Glide.with(context)
                .load(url)
                .thumbnail(0.1f)
                .centerCrop()
                .into(captureThumbnailImg);

        setCaptureSize(view, x, y);


    }

    public void setCaptureSize(View view, int x, int y) {
        // Both branches size from the shorter screen side, at one third for width and one quarter
        // for height. A 1080x1920 portrait screen gives 360x270, and the same screen in landscape
        // gives 360x270 too.
        if( ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context) / 4);
        } else {
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 4);
        }
        capturePopupWindow.setFocusable(true);
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // TOP|END measures x from the end edge and y from the top edge of the window that holds
        // view.
        capturePopupWindow.showAtLocation(view, Gravity.TOP|Gravity.END, x, y);
    }

    public void hidePopupWindow() {
        // Checks isShowing first, so it can be called when the popup is already closed.
        if (capturePopupWindow.isShowing()) {
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_capturethumbnail:
                // 展示
                if (null != delegate) {
                    delegate.onClickToShowImageView();
                }
                capturePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
