/*
 * Shows one event report passed in through the intent extras. getBundleData reads the serialized
 * EventReport, and onCreateFunc uses it later to fill the view and sort its attachment URLs. Paths
 * containing ".mp4" go to a background thumbnail task that reports back through the UI thread and
 * a shared handler. All other paths become picture entries for the view's grid. The view reports
 * taps back through EventReportDetailDelegate, which closes the screen or opens the picture
 * preview or the video player.
 */
package com.mobile.tiandy.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.po.EventReport;
import com.mobile.tiandy.po.SuperviseFileInfo;
import com.mobile.tiandy.util.BitmapUtil;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class EventReportDetailController extends BaseController implements EventReportDetailView.EventReportDetailDelegate {
    private EventReportDetailView eventReportDetailView;
    private EventReport eventReport;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleData() {
        // Without extras the report stays null, so onCreateFunc stops right after wiring the
        // delegate and the screen shows no data.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        eventReport = (EventReport) bundle.getSerializable("eventReport");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        //使状态栏透明
        if (Build.VERSION.SDK_INT >= 19) {
            // requestFeature has to run before the setContentView call below, otherwise Android
            // rejects it with an exception.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }

        setContentView(R.layout.activity_event_report_detail_controller);

        eventReportDetailView = (EventReportDetailView) findViewById(R.id.eventReportDetailView);

        eventReportDetailView.setDelegate(this);

        if (eventReport == null) {
            return;
        }
        eventReportDetailView.initData(eventReport);

        List<String> fileList = eventReport.getUrl();
        // The handler is created here on the UI thread, so the timeout runnable posted from the
        // worker thread in setVideoPic runs on the main looper.
        handler = new MyHandler();

        List<SuperviseFileInfo> fileInfoList = new ArrayList<SuperviseFileInfo>();
        // An empty list is still passed so the view gets its adapter; updateFileList does not make
        // the grid visible for zero entries.
        if (fileList ==null||fileList.size()==0){
            eventReportDetailView.updateFileList(fileInfoList);
            return;
        }
        for (String file : fileList) {
            // Any path containing ".mp4", such as "a.mp4?t=1", goes to the video thumbnail instead
            // of the grid. Every other path becomes a type 1 entry, which the view treats as a
            // previewable picture.
            if (file.contains(".mp4")){
                setVideoDefaultPic(file);
            }else {
                SuperviseFileInfo info = new SuperviseFileInfo();
                info.setFileLocalPath(file);
                info.setFileType(1);
                fileInfoList.add(info);
            }
        }
        eventReportDetailView.updateFileList(fileInfoList);
    }

    /**
     * Loads a video thumbnail on a worker thread and shows a spinner meanwhile. An empty or null
     * path hides the video area at once.
     */
    private void setVideoDefaultPic(final String path){
        if (path==null||"".equals(path)){
            eventReportDetailView.setVideoPic(null);
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventReportDetailView.showProgress();
                    }
                });
                // This is a five-second timeout: if the thumbnail is not ready by then, the
                // spinner is hidden and the video area collapses through setVideoPic(null).
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eventReportDetailView.hideProgress();
                                eventReportDetailView.setVideoPic(null);
                            }
                        });
                    }
                },5000);
                // This runs on the worker thread, so the UI is not held while the 150 by 150
                // thumbnail is produced.
                final Bitmap bitmap = BitmapUtil.createVideoThumbnail(path, 150, 150);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the pending timeout, and anything else queued on this handler, so
                        // it cannot hide a thumbnail that arrived in time. With a null bitmap no
                        // path is stored, so taps on the play icon stay ignored.
                        handler.removeCallbacksAndMessages(null);
                        eventReportDetailView.hideProgress();
                        if (bitmap==null)return;
                        eventReportDetailView.setVideoPic(bitmap);
                        eventReportDetailView.setVideoPath(path);
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Serves only as a target for postDelayed and removeCallbacksAndMessages; it adds no message
     * handling of its own.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    public void MessageNotify(int nMsgType, String message, int wParam, int lParam) {

    }

    @Override
    public void MainNotifyFun(int tabNum, int nMsgType, String message, int wParam, Object lParam) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * position is the tapped grid index. This controller puts only pictures into the grid, so that
     * index matches the same entry's index in list.
     */
    @Override
    public void onClickPic(int position, ArrayList<String> list) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list",list);
        intent.putExtra("position",position);
        intent.setClass(this,GovPicturePreviewActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClickVideoRecord(String path) {
        // An empty or null path opens nothing.
        if (path == null || "".equals(path))
            return;
        Intent intent = new Intent();
        intent.putExtra("videoPath", path);
        intent.setClass(this, VideoPlayActivity.class);
        startActivity(intent);
    }
}
