/*
 * Shows a photo or video picker screen and returns the chosen or captured media to the activity
 * that launched it. The launch extras decide the mode: photo mode (functionType 0) offers camera
 * capture or a gallery image, and video mode offers RecordingActivity or a gallery video. Button
 * taps arrive through the PhotoSelectionView delegate callbacks, which start the camera, recorder
 * or picker for a result. onActivityResult then checks the returned media. In photo mode the image
 * is written to AppMacro.PICTURE_PATH plus the picName extra. Each outcome sets a result whose
 * code reuses the matching request constant, then finishes the screen.
 */
package com.mobile.tiandy.report;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.init.InitApplication;
import com.mobile.tiandy.opengl.ui.RecordingActivity;
import com.mobile.tiandy.util.BitmapUtil;
import com.mobile.tiandy.util.FileUtils;
import com.mobile.tiandy.util.GovCameraUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.util.UriToPathUtil;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.FileNotFoundException;

public class PhotoSelectionController extends BaseController implements PhotoSelectionView.MfrmPhotoSelectionViewDalegate {

    /**
     * Request codes for startActivityForResult; setResult also reuses them as result codes, so the
     * caller tells outcomes apart by these same numbers.
     */
    private static final int RECORD_REQUEST_GALLERY = 5;//录像收取
    private static final int RECORD_REQUEST = 4;//录像拍摄
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int ACTIVITY_REQUEST_CODE_CROP = 3;// 结果
    private static final int CAMERA_PERMISSION_REQUEST = 11;

    /**
     * 0 selects photo mode and any other value selects video mode, both here and in
     * PhotoSelectionView.initData.
     */
    private int functionType;
    /**
     * Copied from the "tag" extra and echoed back as "type" in photo results, so the caller can
     * match a result to its request.
     */
    private int type;
    /**
     * File name under AppMacro.PICTURE_PATH where the processed photo is saved; it stays null in
     * video mode.
     */
    private String imgPath = null;

    private PhotoSelectionView photoSelectionView;
    /**
     * Set when a camera capture result (request 12) arrives; the crop result branch reads it and
     * onDestroy clears it.
     */
    private Uri photoUri = null;
    private String photoPath = "";
    private int sizePic = 500;

    private Camera mCamera;
    /**
     * Set only when the take-photo button is used, so a permission grant after the startup request
     * does not open the camera unasked.
     */
    private boolean takePhotoRequested = false;

    @Override
    protected void getBundleData() {
        // Photo-only extras are read only when functionType is 0; in video mode type keeps its
        // default of 0 and imgPath stays null.
        Intent intent = getIntent();
        int tag = intent.getIntExtra("tag", -1);
        functionType = intent.getIntExtra("functionType", 0);//0拍照，1录像
        if (functionType == 0) {
            int size = intent.getIntExtra("size", 500);
            imgPath = intent.getStringExtra("picName");
            type = tag;
            sizePic = size;
        }

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The delegate must be set before any click can be routed, and initData needs
        // functionType, so getBundleData must already have run.
        setContentView(R.layout.gov_activity_photo_selection_controller);
        photoSelectionView = (PhotoSelectionView) findViewById(R.id.person_manager_photo_select);
        photoSelectionView.setDelegate(this);
        photoSelectionView.initData(functionType);
        setViewStyle();
        // Asks for camera permission on open, so the later tap usually finds it already granted;
        // the boolean result is not needed here.
        requestCameraPermission();
    }

    private void setViewStyle() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the window to the full display width; the factor 1.0 keeps the width
        // unchanged.
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClickCancel() {
        this.finish();
    }

    @Override
    public void onClickTakePicture() {
        // 进行拍照
        releaseCamera();
        // Photo mode probes the camera and checks permission before capture; video mode hands off
        // to RecordingActivity, whose "path" extra is handled under RECORD_REQUEST.
        if (functionType == 0) {

            if (!cameraIsCanUse()) {

                T.showShort(this, R.string.can_not_take_photo);
                this.finish();
                return;
            }
            // Set before the permission check, so if a dialog is shown, onRequestPermissionsResult
            // can start the capture once the user grants it.
            takePhotoRequested = true;
            if (requestCameraPermission()) {
                GovCameraUtil.takePhoto(this);
            }

        }else{
            Intent intent = new Intent();
            intent.setClass(this, RecordingActivity.class);
            this.startActivityForResult(intent, RECORD_REQUEST);
        }
    }

    /**
     * Returns true when capture may start now. On API levels above 22 without the permission it
     * shows the system dialog and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean requestCameraPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);

                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // Only the first grant result is checked, since CAMERA is the only permission
            // requested with this code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (takePhotoRequested) {
                    GovCameraUtil.takePhoto(this);
                }
            } else {
                T.showShort(this, R.string.inspection_permission_camera_request);
            }
        } else {
            T.showShort(this, R.string.get_permission_failed);
        }
       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Stops and releases the held camera, then nulls the field so a repeat call does nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

        }

    }
    /**
     * Probes the camera by opening it and writing back its own parameters; any exception,
     * including one from open(), marks it unusable. The probe instance is then released, so the
     * capture app can open the camera itself.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onClickSelectPicture() {
        // 从相册选取
        if (functionType == 0) {
            // Gallery picks return a content URI in data.getData(), which onActivityResult
            // resolves under the matching request code.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(intent, RECORD_REQUEST_GALLERY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch that reaches the activity without being consumed by a child view closes the
        // screen, with no result set.
        this.finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // Cancel or missing data ends the screen without setting a result.
                if (resultCode == RESULT_CANCELED || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    this.finish();
                    return;
                }

                ContentResolver resolver = getContentResolver();
                Uri originalUri = data.getData(); // 获得图片的uri

                String path = UriToPathUtil.getImageAbsolutePath(InitApplication.getInstance().getApplicationContext
                        (), originalUri);//originalUri为内容提供者返回的uri
                if (path == null) {
                    this.finish();
                    return;
                }
                // The size from FileUtils.getFileSize is divided by 1024; anything above 5 is
                // rejected with bundle code 20 and result code PHOTO_REQUEST_GALLERY.
                boolean tooLarge = FileUtils.getFileSize(path) / 1024 > 5 ? true : false;
                if (tooLarge) {
                    Intent intentTemp = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 20);
                    intentTemp.putExtras(bundle);
                    this.setResult(PHOTO_REQUEST_GALLERY, intentTemp);//失败code
                    this.finish();
                    return;
                }
                // The extension is compared in lower case, so "IMG_1.PNG" passes as ".png". Any
                // other extension, or none, returns code 21.
                if (path != null && path.toLowerCase().endsWith(".jpg")) {
                } else if (path != null && path.toLowerCase().endsWith(".jpeg")) {
                } else if (path != null && path.toLowerCase().endsWith(".png")) {

                } else {
                    Intent intentTemp = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 21);
                    intentTemp.putExtras(bundle);
                    this.setResult(PHOTO_REQUEST_GALLERY, intentTemp);//失败code
                    this.finish();
                    return;
                }
                try {
                    // The pixels are decoded from the content URI, but the EXIF rotation is read
                    // from the resolved file path; the bitmap is turned upright before it is saved
                    // as imgPath.
                    Bitmap originalBitmap = BitmapFactory
                            .decodeStream(resolver.openInputStream(originalUri));
                    int degree = BitmapUtil.readPictureDegree(path);
                    originalBitmap = BitmapUtil.rotaingImageView(degree, originalBitmap);
                    BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, imgPath, true,
                            originalBitmap);

                    Intent intentTemp = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 0);
                    bundle.putInt("type", type);
                    bundle.putString("name", AppMacro.PICTURE_PATH + imgPath);
                    intentTemp.putExtras(bundle);
                    this.setResult(PHOTO_REQUEST_GALLERY, intentTemp);//成功code
                    this.finish();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case PHOTO_REQUEST_CAMERA:

                break;
            case ACTIVITY_REQUEST_CODE_CROP:
                // Saves the photo at photoUri without applying rotation and reports it under
                // PHOTO_REQUEST_CAMERA; the screen finishes even when photoUri is null.
                if (photoUri != null) {
                    // From API 24 the path kept by GovCameraUtil is used directly, because the URI
                    // is then a FileProvider URI rather than a file URI.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        photoPath = GovCameraUtil.getPhotopath();
                    }else{
                        photoPath = UriToPathUtil.getImageAbsolutePath(getBaseContext(), photoUri);
                    }

                    Bitmap originalBitmap = BitmapFactory.decodeFile(photoPath);
                    BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, this.imgPath, true, originalBitmap);

                    Intent intentTemp = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putString("name", AppMacro.PICTURE_PATH + imgPath);
                    intentTemp.putExtras(bundle);
                    this.setResult(PHOTO_REQUEST_CAMERA, intentTemp);

                }
                this.finish();
                break;
            case RECORD_REQUEST:
                if(data == null){
                    L.e("data == null");
                    this.finish();
                    return;
                }
                String pathTemp = data.getStringExtra("path");
                // A null or empty path means nothing was recorded, so the screen closes without a
                // result.
                if(null==pathTemp||pathTemp.equals("")){
                    this.finish();
                    return;
                }
                // The launching intent itself is returned as the result data, so the caller's
                // original extras come back along with "path".
                Intent intent = this.getIntent();
                intent.putExtra("path",pathTemp);
                this.setResult(RECORD_REQUEST,intent);
                this.finish();
                break;
            case RECORD_REQUEST_GALLERY://录像收取返回值处理
                if(data == null){
                    L.e("data == null");
                    this.finish();
                    return;
                }
                Uri uri = data.getData();
                if(uri == null){
                    this.finish();
                    return;
                }
                String[] mediaPath = {MediaStore.Video.Media.DATA};
                // Resolves the picked video URI to a file path through the MediaStore DATA column.
                // Each exit after a successful query closes the cursor.
                Cursor cursor = getContentResolver().query(uri,mediaPath,null,null,null);
                if(cursor == null){
                    this.finish();
                    return;
                }
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(mediaPath[0]);
                if (!hasRow || columnIndex < 0) {
                    cursor.close();
                    this.finish();
                    return;
                }
                String pathGallery = cursor.getString(columnIndex);
                cursor.close();
                // Same size rule as for photos but with a limit of 20 after dividing by 1024; an
                // oversized video shows a toast and ends with no result.
                boolean videoTooLarge = FileUtils.getFileSize(pathGallery) / 1024 > 20 ? true : false;
                if (videoTooLarge) {
                    T.showShort(this,this.getResources().getString(R.string.comparison_record_size));
                    this.finish();
                    return;
                }
                Intent intentGallery = this.getIntent();
                intentGallery.putExtra("path",pathGallery);
                this.setResult(RECORD_REQUEST_GALLERY,intentGallery);
                this.finish();
                break;
            // Capture result for the photo written to GovCameraUtil.getPhotopath(). Without
            // RESULT_OK the screen stays open.
            case 12://相机拍照返回值处理
                if (resultCode == RESULT_OK) {
                    File photoFile = new File(GovCameraUtil.getPhotopath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 the file is wrapped in a FileProvider URI under the
                        // "<package>.fileprovider" authority; older versions use a plain file URI.
                        photoUri = FileProvider.getUriForFile(InitApplication.getInstance().getApplicationContext(),
                                getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                    if (photoUri != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoPath = GovCameraUtil.getPhotopath();
                        } else {
                            photoPath = UriToPathUtil.getImageAbsolutePath(getBaseContext(), photoUri);
                        }

                        Bitmap cameraBitmap = BitmapFactory.decodeFile(photoPath);
                        // Camera images are rotated by their EXIF degree before saving, so the
                        // stored file is upright whatever the orientation at capture.
                        cameraBitmap = BitmapUtil.rotaingImageView(BitmapUtil.readPictureDegree(photoPath), cameraBitmap);
                        BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, imgPath, true, cameraBitmap);

                        Intent intentCamera = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putString("name", AppMacro.PICTURE_PATH + imgPath);
                        intentCamera.putExtras(bundle);
                        this.setResult(PHOTO_REQUEST_CAMERA, intentCamera);
                        this.finish();
                    }
                }
                break;
        }

    }


    /**
     * @param uri        裁剪图片的URI
     * @param requestId  requestCode
     */
    private void doCropPhoto(Uri uri, int requestId) {
        // Sends the image to the system crop action, which writes its output back to the same URI.
        // "return-data" is false, so the result arrives through the file and not through intent
        // extras.
        Intent crop = new Intent("com.android.camera.action.CROP");
        //对目标应用临时授权该Uri所代表的文件
        if (Build.VERSION.SDK_INT >= 24) {
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        crop.setDataAndType(uri, "image/*");

        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        crop.putExtra("crop", "true");
        crop.putExtra("scale", true);
        crop.putExtra("scaleUpIfNeeded", true);

        // aspectX aspectY 是宽高的比例
        crop.putExtra("aspectX", 0.1);
        crop.putExtra("aspectY", 0.1);

        // outputX,outputY 是剪裁图片的宽高
        crop.putExtra("outputX", 800);
        crop.putExtra("outputY", 1000);
        crop.putExtra("scale", true);

        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        crop.putExtra("noFaceDetection", true);//去除面部检测
        crop.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        crop.putExtra("return-data", false);

        startActivityForResult(crop, requestId);

    }


    /**
     * Base-controller notification callback; it does nothing on this screen.
     */
    @Override
    public void MainNotifyFun(int code, int arg0, String Caption, int Percent, Object param) {
    }

    @Override
    protected void onDestroy() {
        // Drops the capture URI so a crop result arriving after destruction cannot reuse it.
        photoUri = null;
        super.onDestroy();
    }

    @Override
    public void MessageNotify(int MsgCode, String MsgText, int SerialNO, int Param) {

    }

}
