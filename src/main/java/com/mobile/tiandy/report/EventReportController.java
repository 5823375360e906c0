/*
 * Drives the screen for filing an event report. On start it fetches the report types from the
 * server configured for the logged-in user and hands them to EventReportView, then gathers a
 * description, photos and one recorded video from child screens and posts them all as one
 * multipart form. Photos come back through onActivityResult and are added to the view's file list,
 * while videos are compressed into a fixed file whose path pathVideo keeps for the upload. Both
 * HTTP calls share one request queue and one set of response callbacks, which tell them apart by
 * their what code and toggle the view's progress indicator.
 */
package com.mobile.tiandy.report;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.opengl.ui.GovRecordingActivity;
import com.mobile.tiandy.po.EventReportType;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.SuperviseFileInfo;
import com.mobile.tiandy.util.BitmapUtil;
import com.mobile.tiandy.util.FileUtils;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.util.TextUtil;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;
import com.vincent.videocompressor.VideoCompress;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReportController extends BaseController implements EventReportView.MfrmEventReportDelegate, OnResponseListener<String> {

    private EventReportView eventReportView;
    private PTUser ptUser;
    private boolean isPause;
    /**
     * Most recently decoded photo, recycled before each new decode.
     */
    private Bitmap curBitMap = null;
    /**
     * Request code for the photo selection screen. The value 1 here and the value 2 of
     * PHOTO_REQUEST_GALLERY are also matched as result codes from that screen, and
     * PHOTO_REQUEST_GALLERY doubles as the permission request code for storage and camera.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Picture name handed to the photo selection screen and read back in onActivityResult to find
     * the saved file.
     */
    private String fileName;
    private String path;
    private RequestQueue queue;
    /**
     * Cancel sign attached to every request this screen queues, so all of them can be cancelled
     * together.
     */
    private Object cancelObject = new Object();
    /**
     * What codes for the request queue; onSucceed treats any code other than GET_REPORT_TYPE as an
     * upload.
     */
    private static final int UPLOAD_EVENT_REPORT = 1;
    private static final int GET_REPORT_TYPE = 2;
    private List<EventReportType> eventReportTypes = new ArrayList<>();
    private static String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * GET_RECODE_AUDIO is used only as a permission request code and GET_RECODE_CAMERA only as an
     * activity request code, so their values can match codes used in the other callback without
     * clashing.
     */
    private final static int GET_RECODE_AUDIO = 1;  //录音
    private final static int GET_RECODE_CAMERA = 2; //录像
    /**
     * Path returned by the recording step, used for the playback preview.
     */
    private String pathVideoSource;
    /**
     * Video sent with the report. It is set to the raw recording for result code 4 or RESULT_OK,
     * replaced by the compressed file on success, kept as the raw recording if compression fails,
     * and cleared by onClickClearBitmap and clearAllData.
     */
    private String pathVideo;
    private static String[] PERMISSION_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Decides what a successful upload does: 1 opens the report list, and any other value finishes
     * this screen.
     */
    private int fromType = 0;//0 跳转上报事件界面  1 跳转事件上报列表界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras fromType stays 0; with extras but no such key, getInt also yields 0.
        if (bundle == null) {
            return;
        }
        fromType = bundle.getInt("fromType");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        //当前系统大于等于4.4
        if (Build.VERSION.SDK_INT >= 19) {
            // The no-title feature must be requested before setContentView below, or Android
            // throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            // Makes the status bar fully transparent, then applies the light mode from
            // StatusBarUtil.
            StatusBarUtil.setStatusBarColor(this, 0x00000000);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_event_report_controller);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The view and its delegate, and the queue, must be ready before getEventReportType, which
        // adds to the queue and whose callbacks update this view.
        eventReportView = (EventReportView)findViewById(R.id.eventReportview);
        // May be null, in which case neither the type fetch nor an upload is sent.
        ptUser = PT_LoginUtils.getUserInfo(EventReportController.this);
        eventReportView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        getEventReportType();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the screen; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getEventReportType() {
        if (ptUser == null) {
            return;
        }
        // The URL is built from the user's server IP and port; the reply arrives in onSucceed or
        // onFailed under GET_REPORT_TYPE.
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/slEventReport/queryReporterType";
        Request<String> request = NoHttp.createStringRequest(url);
        request.setCancelSign(cancelObject);
        queue.add(GET_REPORT_TYPE, request, this);
    }

    @Override
    public void onclickReport(String reportContent, EventReportType eventReportType) {
        if (ptUser == null) {
            return;
        }
        // Posts to the add endpoint with the user id and name, the description, the location held
        // in AppMacro and the chosen type's id.
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/slEventReport/add";
        Request<String> request = new StringRequest(url, RequestMethod.POST);
        request.add("userId", ptUser.getUserId());
        request.add("username", ptUser.getUserName());
        request.add("description", reportContent);
        request.add("longitude", AppMacro.longitude);
        request.add("latitude", AppMacro.latitude);
        request.add("type", eventReportType.getId());
        List<SuperviseFileInfo> superviseFileInfoList = eventReportView.getSuperviseFileInfoList();
        //获取图片上传的路径
        if (superviseFileInfoList != null && superviseFileInfoList.size() > 0){
            for (SuperviseFileInfo superviseFileInfo : superviseFileInfoList){
                if (superviseFileInfo != null && superviseFileInfo.getFileType() == 1) {
                    request.add("pic", new File(superviseFileInfo.getFileLocalPath()));
                }
            }
        }
        // The video part is added only when a recording or its compressed copy is set.
        if (!TextUtil.isEmpty(pathVideo)) {
            request.add("video", new File(pathVideo));
        }

        // Multipart mode is needed for the File parameters to be sent as file parts.
        request.setMultipartFormEnable(true);
        request.setCancelSign(cancelObject);
        queue.add(UPLOAD_EVENT_REPORT, request, this);
    }

    @Override
    public void onClickChoosePic() {
        int permissionResult  = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionResult2  = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionResult3 = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // All three permissions must already be granted to open the photo selection screen;
        // otherwise they are requested and the grant callback opens it.
        if (permissionResult == PackageManager.PERMISSION_GRANTED
                && permissionResult2 ==  PackageManager.PERMISSION_GRANTED
                && permissionResult3 ==  PackageManager.PERMISSION_GRANTED) {
            Intent photo_i = new Intent();
            photo_i.putExtra("tag", 1);
            // Adding the current millisecond time gives each capture a new name, which
            // onActivityResult later uses to locate the file.
            fileName = "event_report" + System.currentTimeMillis() + ".jpg";
            photo_i.putExtra("picName", fileName);
            photo_i.putExtra("size", 500);
            photo_i.putExtra("functionType", 0);
            photo_i.setClass(EventReportController.this , PhotoSelectionController.class);
            startActivityForResult(photo_i, PHOTO_REQUEST_CAMERA);
        }else {
            ActivityCompat.requestPermissions(this, PERMISSION_CAMERA,PHOTO_REQUEST_GALLERY);
        }
    }

    @Override
    public void onClickClearBitmap(int type) {
        // Type 1 drops the current photo and hides its close button; any other type drops the
        // video and hides the video's close button.
        if (type == 1) {
            curBitMap.recycle();
            curBitMap = null;
            path = null;
            eventReportView.setCloseImgShow(false, 1);
        }else {
            pathVideo = null;
            eventReportView.setCloseImgShow(false, 2);
        }

    }

    @Override
    public void onClickRecord() {
        int permissionResult  = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int permissionResult2  = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // With both permissions granted, the photo selection screen opens in recording mode;
        // otherwise the grant callback opens the recording activity directly, and both results
        // come back under GET_RECODE_CAMERA.
        if (permissionResult == PackageManager.PERMISSION_GRANTED && permissionResult2 == PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent();
            intent.putExtra("tag", 1);
            //跳转视频录制
            intent.putExtra("functionType", 1);
            intent.setClass(EventReportController.this , PhotoSelectionController.class);
            startActivityForResult(intent, GET_RECODE_CAMERA);
        }else{
            ActivityCompat.requestPermissions(this, PERMISSION_AUDIO, GET_RECODE_AUDIO);
        }
    }

    @Override
    public void onClickPlay() {
        Intent intent = new Intent();
        // Previews the recording as returned, not the compressed copy.
        eventReportView.showVideoPreview(this , pathVideoSource);
    }

    @Override
    public void onClickImg(int position, ArrayList<String> list) {
        // Opens the picture preview at the tapped position, using a fade transition in and out.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("position", position);
        intent.setClass(EventReportController.this, GovPicturePreviewActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 相机拍照返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results arrive under PHOTO_REQUEST_CAMERA and are split by result code; recordings
        // arrive under GET_RECODE_CAMERA.
        switch (requestCode){
            case PHOTO_REQUEST_CAMERA:
                switch (resultCode) {
                    case PHOTO_REQUEST_CAMERA:// 相机
                        // The previous bitmap is recycled to free its pixel memory before the new
                        // one is decoded.
                        if (curBitMap != null) {
                            curBitMap.recycle();
                            curBitMap = null;
                        }
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Sample size 2 halves width and height, e.g. a 4000x3000 photo decodes as
                        // 2000x1500, a quarter of the pixels.
                        opts.inSampleSize = 2;
                        curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + fileName, opts);
                        // A failed decode leaves the file list as it was; on success the bitmap is
                        // saved through BitmapUtil under the same directory and name, and that
                        // path is added to the view.
                        if (curBitMap != null) {
                            path = AppMacro.PICTURE_PATH + fileName;
                            BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, fileName, true, curBitMap);
                            eventReportView.processFileList(path);
                        }
                        break;
                    case PHOTO_REQUEST_GALLERY:// 调用Gallery返回的
                        int pictureCode = data.getExtras().getInt("code");
                        // Codes 20 and 21 reject the picture with the size or format message and
                        // return before any decode.
                        if (pictureCode == 20) {
                            T.showShort(EventReportController.this, R.string.comparison_photo_size);
                            return;
                        } else if (pictureCode == 21) {
                            T.showShort(EventReportController.this, R.string.comparison_photo_format);
                            return;
                        }
                        if (curBitMap != null) {
                            curBitMap.recycle();
                            curBitMap = null;
                        }
                        BitmapFactory.Options opts2 = new BitmapFactory.Options();
                        opts2.inSampleSize = 2;
                        curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + fileName, opts2);
                        if(curBitMap != null){
                            path = AppMacro.PICTURE_PATH +fileName;
                            BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, fileName , true, curBitMap);
                            eventReportView.processFileList(path);
                        }
                        break;
                }
                break;
            case GET_RECODE_CAMERA:
                // A return without data ends here and leaves the stored paths unchanged.
                if (data == null){
                    L.e("data == null");
                    return;
                }
                String path = data.getStringExtra("path");
                if (path==null || path.equals("")){
                    return;
                }
                // Stored before the result code is checked, so any result code that carries a path
                // updates the preview source.
                pathVideoSource = path;
                // Codes 4 and RESULT_OK compress at level 2, code 5 picks the level from the file
                // size, and any other code starts no compression.
                if (resultCode == 4 || resultCode == RESULT_OK) {// GovRecordingActivity 返回 RESULT_OK
                    pathVideo = path;
                    compressVideo(path , 2);
                }else if (resultCode == 5){
                    // If the size divided by 1024 is at most 1, level 2 is used, otherwise level
                    // 3; e.g. 2048 gives 2 and so level 3. Unlike the branch above, pathVideo here
                    // is set only by the compression callbacks.
                    if (FileUtils.getFileSize(path) / 1024 <= 1) {
                        compressVideo(path , 2);
                    }else{
                        compressVideo(path , 3);
                    }

                }
                break;
        }
    }

    private void compressVideo(final String videoPath, int videoLevel) {
        // Writes to one fixed file, RECORDFILE_PATH plus report.mp4, so each run overwrites the
        // last. The progress indicator covers the run, and the thumbnail is always taken from the
        // source recording.
        VideoCompress.compressVideoLow(videoPath, AppMacro.RECORDFILE_PATH +"report"+".mp4", videoLevel, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                eventReportView.showProgress();
            }

            @Override
            public void onSuccess() {
                eventReportView.hideProgress();
                pathVideo = AppMacro.RECORDFILE_PATH+"report"+".mp4";
                Bitmap bitmap = BitmapUtil.getVideoThumb(videoPath);
                eventReportView.setImgBitmap(bitmap, 2);
            }

            @Override
            public void onFail() {
                eventReportView.hideProgress();
                // On failure the uncompressed recording is uploaded instead.
                pathVideo = videoPath;
                Bitmap bitmap = BitmapUtil.getVideoThumb(videoPath);
                eventReportView.setImgBitmap(bitmap, 2);
                T.showShort(EventReportController.this, getResources().getString(R.string.compression_failed));
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked before the capture that asked for permission is
        // resumed.
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // Repeats the photo launch from onClickChoosePic, with a fresh file name.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.putExtra("tag", 1);
                    fileName = "event_report" + System.currentTimeMillis() + ".jpg";
                    intent.putExtra("picName", fileName);
                    intent.putExtra("size", 500);
                    intent.putExtra("functionType", 0);
                    intent.setClass(EventReportController.this , PhotoSelectionController.class);
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case GET_RECODE_AUDIO:
                // Opens the recording activity itself; its result still arrives under
                // GET_RECODE_CAMERA.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent();
                    intent.setClass(EventReportController.this, GovRecordingActivity.class);
                    startActivityForResult(intent, GET_RECODE_CAMERA);
                }
                break;
        }
    }

    @Override
    public void onStart(int what) {
        // Each queued request shows the progress indicator on start, and onFinish hides it again.
        eventReportView.showProgress();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == GET_REPORT_TYPE) {
            if (response.isSucceed()) {
                try {
                    // Both replies are JSON objects with a ret field, where 0 means success; a
                    // missing ret, another value, a parse error or an unsuccessful response shows
                    // the matching failure message.
                    JSONObject object = new JSONObject(response.get().toString());
                    if (object.has("ret")) {
                        String ret = object.optInt("ret") + "";
                        if (ret.equals("0")) {
                            // Cleared first so a repeated fetch replaces the types rather than
                            // appending to them.
                            eventReportTypes.clear();
                            JSONArray content = object.optJSONArray("content");
                            for (int i = 0; i < content.length(); i++) {
                                JSONObject itemObject = content.optJSONObject(i);
                                EventReportType eventReportType = new EventReportType();
                                eventReportType.setId(itemObject.optInt("id"));
                                eventReportType.setsCaption(itemObject.optString("caption"));
                                eventReportTypes.add(eventReportType);
                            }
                            eventReportView.showReportTypeView(eventReportTypes);
                        }else {
                            T.showShort(EventReportController.this, R.string.get_type_list_failed);
                        }
                    }else {
                        T.showShort(EventReportController.this, R.string.get_type_list_failed);
                    }
                } catch (JSONException e) {
                    T.showShort(EventReportController.this, R.string.get_type_list_failed);
                    e.printStackTrace();
                }
            }else {
                T.showShort(EventReportController.this, R.string.get_type_list_failed);
            }
        }else {
            if (response.isSucceed()) {
                try {
                    JSONObject object = new JSONObject(response.get().toString());
                    if (object.has("ret")) {
                        String ret = object.optInt("ret") + "";
                        if (ret.equals("0")) {
                            // The attachments and the form are reset before the screen closes or
                            // moves on.
                            clearAllData();
                            // fromType 1 opens the report list, passing fromType 1, and leaves
                            // this screen open; otherwise the screen closes.
                            if (fromType == 1) {
                                Intent intent = new Intent(EventReportController.this, EventReportListController.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("fromType", 1);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else {
                                finish();
                            }

                        }else {
                            T.showShort(EventReportController.this, R.string.upload_failed);
                        }
                    }else {
                        T.showShort(EventReportController.this, R.string.upload_failed);
                    }
                } catch (JSONException e) {
                    T.showShort(EventReportController.this, R.string.upload_failed);
                    e.printStackTrace();
                }
            }else {
                T.showShort(EventReportController.this, getResources().getString(R.string.upload_failed));
            }
        }
    }

    private void clearAllData() {
        // Forgets the stored attachment paths and the bitmap reference, then clears the view's
        // form.
        pathVideo = null;
        path = null;
        curBitMap = null;
        eventReportView.clearAll();
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Failed requests show the message for their request; onFinish still hides the progress
        // indicator afterwards.
        if (what == GET_REPORT_TYPE) {
            T.showShort(EventReportController.this, getResources().getString(R.string.get_type_list_failed));
        }else if (what == UPLOAD_EVENT_REPORT) {
            T.showShort(EventReportController.this, getResources().getString(R.string.upload_failed));
        }
    }

    @Override
    public void onFinish(int what) {
        eventReportView.hideProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }
}
