/*
 * Platform variant of the remote-playback screen that adds bottom buttons for channel-tree
 * selection and storage type. It shows a StorageTypeSelectView in one of two places. In portrait
 * it goes into the device-list area at full screen width. In landscape it goes into the right
 * panel at one third of the width, with the video shrunk to two thirds. Storage choices and
 * storage-server requests go to the delegate cast to PT_MfrmRemotePlayViewDelegate. The
 * isStorageTypeLayoutState and isDeviceLayoutState flags record whether the portrait list is open.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.tiandy.po.StorageServerInfo;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

public class PT_MfrmRemotePlayView extends MfrmRemotePlayView implements PT_HorRemotePlayView.PT_HorRemotePlayViewDelegate, StorageTypeSelectView.StorageTypeSelectViewDelegate {
    private PT_HorRemotePlayView ptHorRemotePlayView;
    private ImageView storageTypeImgBtn;
    private LinearLayout storageTypeBtnLL;
    private LinearLayout hostPtChannelListBtnLl;
    private ImageView hostPtChannelListImgBtn;

    public PT_MfrmRemotePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setInflate() {
        super.setInflate();
    }

    /**
     * The parent's views must be found first; the extra bottom-bar views are then looked up in the
     * same inflated layout.
     */
    protected void initViews() {
        super.initViews();
        storageTypeBtnLL = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_storagetype);
        hostPtChannelListBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_pt_remoteplay_devicelist);
        hostPtChannelListImgBtn = (ImageButton) findViewById(R.id.img_bottom_pt_remoteplay_devicelist);
        storageTypeImgBtn = (ImageView) findViewById(R.id.img_bottom_remoteplay_storagetype);
    }

    protected void addListener() {
        super.addListener();
        hostPtChannelListBtnLl.setOnClickListener(this);
        hostPtChannelListImgBtn.setOnClickListener(this);
        storageTypeImgBtn.setOnClickListener(this);
        storageTypeBtnLL.setOnClickListener(this);
    }

    /**
     * Uses a PT_HorRemotePlayView as the frame's adapter and registers this object as its
     * delegate. It is also stored in horRemotePlayView, so parent code that uses that field
     * reaches the PT variant.
     */
    protected void initHorRemotePlayCtrlFrame() {
        // 横屏的滑动框架
        this.horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);
        this.replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);
        // 横屏的adapter；
        ptHorRemotePlayView = new PT_HorRemotePlayView(context);
        horCtrlFrame.setAdapter(ptHorRemotePlayView);
        ptHorRemotePlayView.setPtHorRemotePlayViewDelegate(this);
        horCtrlFrame.bringToFront();
        // 横屏右侧频道列表
        remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);
        // 右侧悬浮按钮
        imageView = horCtrlFrame.getRightSuspendView();
        imageView.setId(R.id.remote_play_imgview_id);
        imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);
        remotePlayHorButtoLayout = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);
        horRemotePlayView = ptHorRemotePlayView;
    }

    //选择要播放的通道
    public void onClickSelectTreeChannel() {
        // Channel selection is forwarded only when the delegate implements the PT interface;
        // otherwise the tap does nothing.
        if (delegate instanceof PT_MfrmRemotePlayViewDelegate) {
            PT_MfrmRemotePlayViewDelegate ptMfrmRemotePlayViewDelegate = (PT_MfrmRemotePlayViewDelegate) delegate;
            ptMfrmRemotePlayViewDelegate.onClickSelectTreeChannel();
        }
    }

    @Override
    protected void onClickListener(View v) {
        super.onClickListener(v);
        switch (v.getId()) {
            case R.id.ll_bottom_pt_remoteplay_devicelist:
            case R.id.img_bottom_pt_remoteplay_devicelist:
                if (delegate instanceof PT_MfrmRemotePlayViewDelegate) {
                    PT_MfrmRemotePlayViewDelegate ptMfrmRemotePlayViewDelegate = (PT_MfrmRemotePlayViewDelegate) delegate;
                    ptMfrmRemotePlayViewDelegate.onClickSelectTreeChannel();
                }
                break;
            case R.id.ll_bottom_remoteplay_storagetype:
            case R.id.img_bottom_remoteplay_storagetype:
                // Acts as a toggle. With the flag false, a tap shows the list and flips it to
                // true; the next tap hides the list and flips it back.
                if (isStorageTypeLayoutState) {
                    hideStorageTypeListView();
                } else {
                    showStorageTypeListView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void toLandView() {
        super.toLandView();
        // Resets the toggle after switching to landscape, so the next portrait tap opens the list
        // instead of trying to close it.
        isStorageTypeLayoutState = false;
    }

    public void showStorageTypeListView() {
        if (storageTypeSelectView == null) {
            // Created lazily and shared with the landscape panel, so both share one instance and
            // one delegate.
            storageTypeSelectView = new StorageTypeSelectView(this.context, this.attrs);
            storageTypeSelectView.setDelegate(this);
        }
        storageTypeSelectView.setSelectPopWidth(ScreenUtils.getScreenWidth(context));
        // Both containers are cleared first because a view can have only one parent. Adding it
        // while it is still attached elsewhere would throw IllegalStateException.
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();
        replayDeviceListLL.addView(storageTypeSelectView);
        replayDeviceListLL.setVisibility(View.VISIBLE);
        timeShaft.setVisibility(View.GONE);
        layoutTimeShaftBox.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        // The flags are flipped rather than set, so they stay correct only if show and hide calls
        // alternate.
        isStorageTypeLayoutState = !isStorageTypeLayoutState;
        isDeviceLayoutState = !isDeviceLayoutState;
        horRemotePlayView.setUpdate(false);
    }

    public void hideStorageTypeListView() {
        // A width greater than height is treated as landscape. Here the right panel is closed, the
        // frame is unlocked and the video is given the full screen size again.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            remotePlayHorRightLL.removeAllViews();
            remotePlayHorRightLL.setVisibility(View.GONE);
            playbackScreenView.changeFullScreenLevitation(false);
            horCtrlFrame.setFrameUnlock();
            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        } else {
            replayDeviceListLL.removeAllViews();
            replayDeviceListLL.setVisibility(View.GONE);
            isDeviceLayoutState = !isDeviceLayoutState;
            isStorageTypeLayoutState = !isStorageTypeLayoutState;
            timeShaft.setVisibility(View.VISIBLE);
            layoutTimeShaft.setVisibility(View.VISIBLE);
            layoutTimeShaftBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRomotePlayHorRightStorageType() {
        if (storageTypeSelectView == null) {
            storageTypeSelectView = new StorageTypeSelectView(this.context, this.attrs);
            storageTypeSelectView.setDelegate(this);
        }
        // For a 1920-pixel-wide screen the panel gets 1920 * 1 / 3 = 640 pixels and the video 1920
        // * 2 / 3 = 1280, using integer division.
        storageTypeSelectView.setSelectPopWidth(ScreenUtils.getScreenWidth(context) * 1 / 3);
        horCtrlFrame.setFrameLockOnHide();
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();
        remotePlayHorRightLL.addView(storageTypeSelectView);
        remotePlayHorRightLL.setVisibility(View.VISIBLE);
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        playbackScreenView.changeFullScreenLevitation(true);
        horRemotePlayView.setUpdate(false);
    }

    public void hideDateSelectBox() {
        // Acts only when the date box is visible, then restores the date icon on the fold button.
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
            foldImg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_remoteplay_date));
        }
    }

    @Override
    public void OnClickSetStream() {
        super.OnClickSetStream();
    }

    public interface PT_MfrmRemotePlayViewDelegate {
        void onClickSelectTreeChannel();
        void onClickStorageList();
        void setStorageType(int storageType, StorageServerInfo storageServerInfo);
    }

    /**
     * The delegate is cast without an instanceof check, so it must implement
     * PT_MfrmRemotePlayViewDelegate. The current storage server info is sent along with the chosen
     * type.
     */
    @Override
    public void setStorageType(int storageType) {
        StorageServerInfo storageServerInfo = getStorageServerInfo();
        ((PT_MfrmRemotePlayViewDelegate)delegate).setStorageType(storageType, storageServerInfo);
    }

    @Override
    public void showStorageServerDialog() {
        ((PT_MfrmRemotePlayViewDelegate)delegate).onClickStorageList();
    }

    @Override
    public void clearStorage() {
        // The view refresh assumes storageTypeSelectView was already created by one of the show
        // methods.
        storageServerInfo = null;
        storageTypeSelectView.updateStorageServerView();
    }

    public void setIsPtVersion(boolean isPtVersion) {
        playbackScreenView.setIsPtVersion(isPtVersion);
    }

}
