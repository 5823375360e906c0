/*
 * A LinearLayout panel for choosing where recordings are looked up (default, service or device
 * storage) and, for device storage, which stream (main or sub) to use before a remote playback
 * file search. The constructor inflates a landscape or portrait layout, wires the click listeners
 * and seeds both option lists with their first entry selected. Tapping a selector row fills one
 * shared popup with the matching list and records which list it was in clickType. The popup
 * reports the pick back through onClickTypeDissmiss, which updates captions and shows or hides the
 * extra rows, while search, server choice and clearing are forwarded to the delegate.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.po.EventReportType;
import com.mobile.tiandy.po.StorageServerInfo;
import com.mobile.tiandy.report.MdlgReportSelectTypeView;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class StorageTypeSelectView extends LinearLayout implements MdlgReportSelectTypeView.MdlgReportSelectTypeViewDelegate {


    private ImageView imgStorageLocation;
    private TextView txtStorageLocation;
    private RelativeLayout rlSelectStorageLocation;
    private ImageView imgSelectStorageServer;
    private TextView txtStorageServer;
    private LinearLayout rlSelectStorageServer;
    private TextView txtSeatchFile;
    private ImageView imgCloseStorageServer;
    private RelativeLayout llSelectStreamType;
    private RelativeLayout llStorageSetver;
    private RelativeLayout rlSelectStreamType;

    /**
     * These ids are used in three places: as the EventReportType ids in storageCollectionList, as
     * the values passed to delegate.setStorageType, and as the cases onClickTypeDissmiss compares
     * to decide which extra row is shown.
     */
    private final static int DefaultStorageType = 0;
    private final static int ServiceStorageType = 1;
    private final static int DeviceStorageType = 2;


    private Context context;

    private StorageTypeSelectViewDelegate delegate;//代理对象

    private List<EventReportType> storageCollectionList;//存储类型集合

    private EventReportType stroageLocation;//录像模式 0代表默认录像，1代表联网录像，2代表设备录像

    private TextView txtStreamType;

    private List<EventReportType> streamTypeList;//码流类型集合

    private EventReportType streamType;

    private MdlgReportSelectTypeView mdlgReportSelectTypeView;

    /**
     * Stays -1 until a selector is tapped; 0 means the popup is listing storage locations and 1
     * means stream types. onClickTypeDissmiss treats every value other than 0 as a stream type
     * pick.
     */
    private int clickType = -1;

    public StorageTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int w_screen = ScreenUtils.getScreenWidth(context);
        int h_screen = ScreenUtils.getScreenHeight(context);
        // Landscape only when width is strictly greater than height, so a square screen gets the
        // portrait layout.
        if (w_screen > h_screen) {
            layoutInflater.inflate(R.layout.include_hor_remoteplay_storagetype_view, this);
        } else {
            layoutInflater.inflate(R.layout.include_remoteplay_storagetype_view, this);
        }
        initView();
        addListener();
        setStorageLocation(DefaultStorageType);

        storageCollectionList = new ArrayList<>();
        storageCollectionList.add(new EventReportType(DefaultStorageType, context.getResources().getString(R.string.pt_remoteplay_storagetype_default)));
        storageCollectionList.add(new EventReportType(ServiceStorageType, context.getResources().getString(R.string.pt_remoteplay_storagetype_service)));
        storageCollectionList.add(new EventReportType(DeviceStorageType, context.getResources().getString(R.string.pt_remoteplay_storagetype_device)));
        // Starts on the default entry, so tapping search before any pick reports type 0.
        stroageLocation = storageCollectionList.get(0);

        streamTypeList = new ArrayList<>();
        streamTypeList.add(new EventReportType(0, context.getResources().getString(R.string.main_stream)));
        streamTypeList.add(new EventReportType(1, context.getResources().getString(R.string.sub_stream)));
        // Defaults to the main stream, so getStreamType returns 0 until the user picks otherwise.
        streamType = streamTypeList.get(0);
        txtStreamType.setText(streamType.getsCaption());
    }


    /**
     * Creates the popup only on the first call and reuses it afterwards, so later calls just
     * change its width. The selector clicks and dismiss callbacks use the popup directly, so this
     * must run before the user can tap a selector. It also sizes the search button to 100dp in
     * landscape and 215dp in portrait.
     */
    public void setSelectPopWidth(int w) {
        if (mdlgReportSelectTypeView == null) {
            mdlgReportSelectTypeView = new MdlgReportSelectTypeView(context);
            mdlgReportSelectTypeView.setDelegate(this);
        }
        mdlgReportSelectTypeView.setPopupWidth(w);
        ViewGroup.LayoutParams layoutParams = txtSeatchFile.getLayoutParams();
        int w_screen = ScreenUtils.getScreenWidth(context);
        int h_screen = ScreenUtils.getScreenHeight(context);
        if (w_screen > h_screen) {
            layoutParams.width = DensityUtil.dip2px(context, 100);
        } else {
            layoutParams.width = DensityUtil.dip2px(context, 215);
        }

        txtSeatchFile.setLayoutParams(layoutParams);
    }


    private class OnClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_select_storage_location: {
                    if (storageCollectionList == null) {
                        return;
                    }
                    clickType = 0;
                    // An open popup is closed first so its list can be swapped and it can be
                    // reshown anchored under the tapped row with no extra offset.
                    mdlgReportSelectTypeView.hidePopupWindow();
                    mdlgReportSelectTypeView.updatelist(storageCollectionList);
                    mdlgReportSelectTypeView.showPopupWindow(rlSelectStorageLocation, DensityUtil.dip2px(context, 0));
                }
                break;
                case R.id.rl_select_stream_type: {
                    if (streamTypeList == null) {
                        return;
                    }
                    clickType = 1;
                    mdlgReportSelectTypeView.hidePopupWindow();
                    mdlgReportSelectTypeView.updatelist(streamTypeList);
                    mdlgReportSelectTypeView.showPopupWindow(rlSelectStreamType, DensityUtil.dip2px(context, 0));
                }
                break;
                case R.id.rl_select_storage_server: {
                    if (delegate != null) {
                        delegate.showStorageServerDialog();
                    }
                }
                break;
                case R.id.txt_seatch_file: {
                    // Reports the currently held location id. For example, after picking device
                    // storage this calls delegate.setStorageType(2) and then
                    // delegate.hideStorageTypeListView.
                    setStorageLocation(stroageLocation.getId());
                }
                break;
                case R.id.img_clear_storage_server: {
                    if (delegate != null) {
                        // Only notifies the delegate; the caption and clear icon here are reset
                        // when the caller invokes updateStorageServerView.
                        delegate.clearStorage();
                    }

                }
                break;
            }

        }
    }

    private void addListener() {
        rlSelectStorageLocation.setOnClickListener(new OnClickEvent());
        rlSelectStreamType.setOnClickListener(new OnClickEvent());
        rlSelectStorageServer.setOnClickListener(new OnClickEvent());
        txtSeatchFile.setOnClickListener(new OnClickEvent());
        imgCloseStorageServer.setOnClickListener(new OnClickEvent());
    }

    private void initView() {
        rlSelectStorageLocation = findViewById(R.id.rl_select_storage_location);
        txtStorageLocation = findViewById(R.id.txt_storage_location);
        imgStorageLocation = findViewById(R.id.img_storage_location);
        rlSelectStorageServer = findViewById(R.id.rl_select_storage_server);
        txtStorageServer = findViewById(R.id.txt_storage_server);
        imgSelectStorageServer = findViewById(R.id.img_select_storage_server);
        llSelectStreamType = findViewById(R.id.ll_stream_type);
        llStorageSetver = findViewById(R.id.ll_storage_server);
        rlSelectStreamType = findViewById(R.id.rl_select_stream_type);
        txtStreamType = findViewById(R.id.txt_stream_type);
        txtSeatchFile = findViewById(R.id.txt_seatch_file);
        imgCloseStorageServer = findViewById(R.id.img_clear_storage_server);
        // Both extra rows start hidden to match the default storage type set in the constructor.
        llSelectStreamType.setVisibility(GONE);
        llStorageSetver.setVisibility(GONE);
    }


    public void setDelegate(StorageTypeSelectViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClickTypeDissmiss(EventReportType type, int position) {
        if (clickType == 0) {
            stroageLocation = type;
            storageCollectionList.get(position).setChoose(true);
            for (int i = 0; i < storageCollectionList.size(); i++) {
                if (i != position) {
                    storageCollectionList.get(i).setChoose(false);
                }
            }
            txtStorageLocation.setText(type.getsCaption());
            if (stroageLocation.getId() == DefaultStorageType) {
                llSelectStreamType.setVisibility(GONE);
                llStorageSetver.setVisibility(GONE);
            } else if (stroageLocation.getId() == ServiceStorageType) {
                llSelectStreamType.setVisibility(GONE);
                llStorageSetver.setVisibility(VISIBLE);
            } else if (stroageLocation.getId() == DeviceStorageType) {
                llSelectStreamType.setVisibility(VISIBLE);
                llStorageSetver.setVisibility(GONE);
            }
        } else {
            streamType = type;
            streamTypeList.get(position).setChoose(true);
            for (int i = 0; i < streamTypeList.size(); i++) {
                if (i != position) {
                    streamTypeList.get(i).setChoose(false);
                }
            }
            txtStreamType.setText(type.getsCaption());
        }
        // The popup is closed after either branch, once the choice has been stored.
        mdlgReportSelectTypeView.hidePopupWindow();
    }


    /**
     * A null argument is ignored and leaves the previous caption in place. Otherwise the close
     * icon is shown so the user can clear the chosen server.
     */
    public void setStorageServerCaption(StorageServerInfo storageServerInfo) {
        if (storageServerInfo == null) {
            return;
        }
        imgCloseStorageServer.setVisibility(VISIBLE);
        txtStorageServer.setText(storageServerInfo.getCaption());
    }

    @Override
    public void onDissmiss() {
        mdlgReportSelectTypeView.hidePopupWindow();
    }

    /**
     * setStorageType receives one of the 0, 1 or 2 storage ids. The other callbacks ask the host
     * to open the server picker, drop the chosen server and hide the storage list.
     */
    public interface StorageTypeSelectViewDelegate {
        void setStorageType(int type);

        void showStorageServerDialog();

        void clearStorage();

        void hideStorageTypeListView();
    }

    public int getStreamType() {
        // Returns 0 for the main stream or 1 for the sub stream, the ids the list was seeded with.
        return streamType.getId();
    }

    /**
     * Counterpart of setStorageServerCaption: it empties the server caption and hides its clear
     * icon.
     */
    public void updateStorageServerView() {
        txtStorageServer.setText("");
        imgCloseStorageServer.setVisibility(GONE);
    }

    /**
     * The argument is a storage type id, not a list position. With no delegate set, nothing
     * happens. Otherwise the type is reported first and the list view is hidden afterwards.
     */
    public void setStorageLocation(int index) {
        if (delegate != null) {
            delegate.setStorageType(index);
            delegate.hideStorageTypeListView();
        }
    }
}
