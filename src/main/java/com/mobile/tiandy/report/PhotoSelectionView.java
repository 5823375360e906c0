/*
 * Provides the picker's layout: a cancel row, a "select from gallery" label and a take-photo label
 * whose text depends on the mode. Each tap is forwarded by view id to the delegate, but only when
 * the delegate implements MfrmPhotoSelectionViewDalegate, so other delegates cause no calls. A
 * circular progress bar can be shown or hidden from outside.
 */
package com.mobile.tiandy.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.watersite.R;

public class PhotoSelectionView extends BaseView {
    private TextView txtSelectPicture;
    private TextView txtTakePicture;
    private LinearLayout llCancel;
    private CircleProgressBarView circleProgressBarView;

    public PhotoSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as root, so the layout's children become direct children of this
        // view.
        view = LayoutInflater.from(context).inflate(R.layout.gov_activity_photo_selection_view, this);
    }

    @Override
    protected void initViews() {
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        txtSelectPicture = (TextView) findViewById(R.id.txt_select_picture);
        txtTakePicture = (TextView) findViewById(R.id.txt_take_picture);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

    }

    @Override
    public void initData(Object... objs) {
        // The first argument must be an Integer mode flag; a missing argument or a value of
        // another type throws. 0 labels the button for photos, and any other value labels it for
        // recording.
        int type = (int) objs[0];
        if (type == 0) {
            txtTakePicture.setText(context.getResources().getString(R.string.photo_selection_take_photo));
        } else {
            txtTakePicture.setText(context.getResources().getString(R.string.photo_selection_record));//相机拍照录像
        }
    }

    @Override
    protected void addListener() {
        // All three controls report to this view's onClickListener, which routes by id.
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.ll_cancel) {//关闭
            // The instanceof check makes a tap a silent no-op when no matching delegate has been
            // set.
            if (delegate instanceof MfrmPhotoSelectionViewDalegate) {
                ((MfrmPhotoSelectionViewDalegate) delegate).onClickCancel();
            }
        } else if (id == R.id.txt_take_picture) {
            if (delegate instanceof MfrmPhotoSelectionViewDalegate) {
                ((MfrmPhotoSelectionViewDalegate) delegate).onClickTakePicture();
            }
        } else if (id == R.id.txt_select_picture) {
            if (delegate instanceof MfrmPhotoSelectionViewDalegate) {
                ((MfrmPhotoSelectionViewDalegate) delegate).onClickSelectPicture();
            }
        }

    }

    /**
     * Implemented by the hosting screen; each method corresponds to one of the three tappable
     * controls.
     */
    public interface MfrmPhotoSelectionViewDalegate {
        //关闭
        void onClickCancel();

        //拍照
        void onClickTakePicture();

        //从系统相册选择图片
        void onClickSelectPicture();

    }


    public void showProgress() {
        // findViewById returns null when the inflated layout lacks the id, so both progress calls
        // are guarded.
        if (null != circleProgressBarView) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideProgress() {
        if (null != circleProgressBarView) {
            circleProgressBarView.hideProgressBar();
        }
    }

}
