/*
 * Extends the landscape playback controls with a storage-type button in the bottom toolbar and
 * hides the stream-setting group there. One delegate object serves both delegate interfaces: the
 * setter stores it as the PT delegate and also casts it into the base delegate field, so base
 * buttons and the storage button reach the same object.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.tiandy.watersite.R;

public class PT_HorRemotePlayView extends HorRemotePlayView implements View.OnClickListener {
    protected PT_HorRemotePlayViewDelegate ptHorRemotePlayViewDelegate;
    private LinearLayout horStorageTypeBtnLL;
    private ImageView horStorageTypeImgBtn;
    private LinearLayout remoteplaySetstreamLl;

    public PT_HorRemotePlayView(Context context) {
        super(context);
    }

    public View getTitleView() {
        return super.getTitleView();
    }

    public void setPtHorRemotePlayViewDelegate(PT_HorRemotePlayViewDelegate ptHorRemotePlayViewDelegate) {
        this.ptHorRemotePlayViewDelegate = ptHorRemotePlayViewDelegate;
        // The object passed in must also implement HorRemotePlayViewDelegate, or this cast throws
        // ClassCastException.
        horRemotePlayViewDelegate = (HorRemotePlayViewDelegate) ptHorRemotePlayViewDelegate;
    }

    public View getBottomView() {
        // The parent inflates the toolbar and wires the base buttons; the extra views are then
        // looked up in that same layout.
        View view = super.getBottomView();
        horStorageTypeBtnLL = (LinearLayout) view.findViewById(R.id.ll_hor_bottom_storagetype);
        horStorageTypeImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_storagetype);
        remoteplaySetstreamLl = (LinearLayout) view.findViewById(R.id.ll_remoteplay_setstream);
        remoteplaySetstreamLl.setVisibility(View.GONE);
        horStorageTypeBtnLL.setVisibility(View.VISIBLE);
        horStorageTypeImgBtn.setOnClickListener(this);
        return view;
    }

    public void onClick(View view) {
        // Base handling runs first. The storage-type id has no case there, so only the switch
        // below acts on it.
        super.onClick(view);
        switch (view.getId()) {
            // 底部工具栏的按钮
            case R.id.img_hor_bottom_storagetype:
                if (ptHorRemotePlayViewDelegate != null) {
                    ptHorRemotePlayViewDelegate.showRomotePlayHorRightStorageType();
                }
                break;
        }
    }

    public interface PT_HorRemotePlayViewDelegate {
        void showRomotePlayHorRightStorageType();
        void onClickSelectTreeChannel();
    }

}
