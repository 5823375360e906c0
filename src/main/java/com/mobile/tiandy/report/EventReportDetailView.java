/*
 * Lays out one event report screen: type, time, description, deal status, handler details, a video
 * thumbnail area and a grid of picture attachments. The controller fills it through initData,
 * updateFileList, setVideoPic, setVideoPath and the progress methods. Taps on the back icon, the
 * play icon and grid items are forwarded to the delegate, but only when it is an
 * EventReportDetailDelegate. videoPath and the file list stay null until the controller supplies
 * them, and until then the matching taps do nothing.
 */
package com.mobile.tiandy.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.EventReport;
import com.mobile.tiandy.po.SuperviseFileInfo;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class EventReportDetailView extends BaseView implements FileAdapter.FileAdapterDelegate{

    private RelativeLayout llListTitle;
    private ImageView imgGoBack;
    private TextView txtTitle;
    private ImageView imgRight;
    private LinearLayout llReportInfo;
    private TextView txtReportType;
    private TextView txtReportTime;
    private TextView txtReportDescription;
    private RelativeLayout rlReportVideo;
    private TextView txtReportDealStatus;
    private LinearLayout llNoDealStatusHide;
    private TextView txtReportDealPreson;
    private TextView txtReportDealDescription;
    private ImageView recordImg;
    private MyGridView gridView;
    private ImageView imgReportVideo;
    /**
     * This is the same list object handed to the adapter. While it is null, grid taps are logged
     * and ignored.
     */
    private List<SuperviseFileInfo> superviseFileInfoList;
    private CircleProgressBarView circularProgressView;
    private FileAdapter fileAdapter;
    /**
     * Set only after a thumbnail loads; while it is null, taps on the play icon are logged and
     * dropped.
     */
    private String videoPath;

    public EventReportDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_event_detail_view, this);
    }

    @Override
    protected void initViews() {
        llListTitle = (RelativeLayout) findViewById(R.id.ll_list_title);
        imgGoBack = (ImageView) findViewById(R.id.img_go_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgRight = (ImageView) findViewById(R.id.img_right);
        txtTitle.setText(context.getResources().getString(R.string.event_report_detail));
        llReportInfo = (LinearLayout) findViewById(R.id.ll_report_info);
        txtReportType = (TextView) findViewById(R.id.txt_report_type);
        txtReportTime = (TextView) findViewById(R.id.txt_report_time);
        txtReportDescription = (TextView) findViewById(R.id.txt_report_description);
        rlReportVideo = (RelativeLayout) findViewById(R.id.rl_report_video);
        txtReportDealStatus = (TextView) findViewById(R.id.txt_report_deal_status);
        llNoDealStatusHide = (LinearLayout) findViewById(R.id.ll_no_deal_status_hide);
        txtReportDealPreson = (TextView) findViewById(R.id.txt_report_deal_preson);
        txtReportDealDescription = (TextView) findViewById(R.id.txt_report_deal_description);
        recordImg = (ImageView) findViewById(R.id.img_video_play);
        gridView = (MyGridView) findViewById(R.id.gridview_select_file);
        imgReportVideo = (ImageView) findViewById(R.id.img_video_add);
        circularProgressView = (CircleProgressBarView) findViewById(R.id.report_detail_circle_progress);
    }

    @Override
    public void initData(Object... data) {
        // Expects the report as the first argument, so callers must pass at least one element.
        EventReport eventReport = (EventReport) data[0];
        if (eventReport == null) {
            return;
        }
        txtReportType.setText(eventReport.getTypeCaption());
        txtReportTime.setText(eventReport.getTime());
        txtReportDescription.setText(eventReport.getDescription());
        // dealType 0 means unprocessed and hides the handler section; any other value counts as
        // processed and shows it. The handler name and description are filled in either way.
        if (eventReport.getDealType() == 0) {
            txtReportDealStatus.setTextColor(context.getResources().getColor(R.color.report_unprocessed));
            txtReportDealStatus.setText(context.getResources().getString(R.string.unprocessed));
            llNoDealStatusHide.setVisibility(GONE);
        } else {
            txtReportDealStatus.setTextColor(context.getResources().getColor(R.color.report_processed));
            txtReportDealStatus.setText(context.getResources().getString(R.string.processed));
            llNoDealStatusHide.setVisibility(VISIBLE);
        }
        txtReportDealPreson.setText(eventReport.getDealUserName());
        txtReportDealDescription.setText(eventReport.getDealDescription());

    }

    /**
     * A null bitmap hides the whole video container and leaves the error image behind it. A
     * non-null bitmap shows the container with the thumbnail.
     */
    public void setVideoPic(Bitmap bitmap) {
        if (bitmap == null) {
            rlReportVideo.setVisibility(GONE);
            imgReportVideo.setImageResource(R.mipmap.img_error);
        } else {
            rlReportVideo.setVisibility(VISIBLE);
            imgReportVideo.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void addListener() {
        recordImg.setOnClickListener(this);
        imgGoBack.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickFileItem(position);
            }
        });
    }

    /**
     * Grid taps end here. A null list, an index past the end, a null entry or an entry whose
     * isSuccess() is false does nothing. Only type -1 and type 1 are switched on; other types fall
     * through.
     */
    public void onClickFileItem(int i){
        if (superviseFileInfoList == null) {
            L.e("superviseFileInfoList == null");
            return;
        }

        if (i >= superviseFileInfoList.size()) {
            L.e("i >= superviseFileInfoList.size()");
            return;
        }
        SuperviseFileInfo fileInfo = superviseFileInfoList.get(i);
        if (fileInfo == null) {
            L.e("fileInfo == null");
            return;
        }
        if (!fileInfo.isSuccess()) {
            return;
        }


        int fileType = fileInfo.getFileType();
        switch (fileType) {
            case -1://点击添加图片
                // Counts entries not yet uploaded, skipping the type -1 tile itself; with 9 or
                // more such entries the tap returns early.
                int uploadNum = 0;
                for (SuperviseFileInfo superviseFileInfo : superviseFileInfoList) {
                    if (superviseFileInfo == null) {
                        continue;
                    }
                    if (!superviseFileInfo.isUploadSuccess() && superviseFileInfo.getFileType() != -1) {
                        uploadNum += 1;
                    }
                }
                if (uploadNum >= 9)
                    return;
                break;
            case 1://点击图片
                // The full picture list is sent together with the grid index i.
                ArrayList<String> imageList = getImageList(superviseFileInfoList);//获取所有图片路径
                if (delegate != null && delegate instanceof EventReportDetailDelegate) {
                    ((EventReportDetailDelegate) delegate).onClickPic(i, imageList);
                }
                break;
        }
    }

    /**
     * Collects local paths of type 1 entries in grid order, skipping nulls and other types. Null
     * input gives null, and a list with no pictures gives an empty list.
     */
    private ArrayList<String> getImageList(List<SuperviseFileInfo> infoList) {
        if (infoList == null) {
            return null;
        }
        ArrayList<String> imageList = new ArrayList<>();
        for (SuperviseFileInfo fileInfo : infoList) {
            if (fileInfo == null) {
                continue;
            }
            if (fileInfo.getFileType() != 1){
                continue;
            }
            imageList.add(fileInfo.getFileLocalPath());
        }
        return imageList;
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_go_back:
                if (delegate != null && delegate instanceof EventReportDetailDelegate) {
                    ((EventReportDetailDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_video_play:
                if (delegate != null && delegate instanceof EventReportDetailDelegate) {
                    // Both a delegate and a path set by setVideoPath are required before playback
                    // is requested.
                    if(videoPath==null){
                        L.e("videoPath == null");
                        return;
                    }
                    ((EventReportDetailDelegate) delegate).onClickVideoRecord(videoPath);
                }
                break;
        }
    }

    @Override
    public void onClickClose(int position) {

    }

    /**
     * Callbacks the hosting screen implements. Each call site checks the delegate's type first, so
     * a delegate of another type receives nothing.
     */
    public interface EventReportDetailDelegate {
        void onClickBack();

        void onClickPic(int position, ArrayList<String> list);

        void onClickVideoRecord(String path);
    }

    /**
     * A null list is ignored and the previous data stays. The grid is only made visible here,
     * never hidden, and only when the list has entries. The first call creates the adapter and
     * registers this view as its delegate; later calls reuse that adapter and refresh it.
     */
    public void updateFileList(List<SuperviseFileInfo> list) {
        if (list == null)
            return;
        this.superviseFileInfoList = list;
        if (superviseFileInfoList.size() > 0) {
            gridView.setVisibility(VISIBLE);
        }
        if (fileAdapter == null) {
            fileAdapter = new FileAdapter(list, context, true);
            gridView.setAdapter(fileAdapter);
            fileAdapter.setDelegate(this);
        } else {
            fileAdapter.updateData(list);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The controller calls this and hideProgress on the UI thread around thumbnail loading. Both
     * do nothing if findViewById returned no progress view.
     */
    public void showProgress(){
        if (circularProgressView!=null){
            circularProgressView.showProgressBar();
        }
    }

    public void hideProgress(){
        if (circularProgressView!=null){
            circularProgressView.hideProgressBar();
        }
    }

    public void setVideoPath(String path){
        this.videoPath = path;
    }
}
