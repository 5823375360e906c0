/*
 * Launches the camera app so it writes a photo into a timestamped file under
 * AppMacro.PICTURE_PATH. The file's path is kept in a static field for the result handler to read
 * through getPhotopath.
 */
package com.mobile.tiandy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.mobile.tiandy.common.AppMacro;

import java.io.File;

/**
 * 调用相机拍照，结果在 onActivityResult 的请求码 12 中处理
 */
public class GovCameraUtil {

	private static final int TAKE_PHOTO = 12;
	/**
	 * Each takePhoto call overwrites it, so it only refers to the latest request.
	 */
	private static String photoPath;

	public static void takePhoto(Activity activity) {
		File dir = new File(AppMacro.PICTURE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		photoPath = file.getAbsolutePath();
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N a content URI is needed; the authority must match a FileProvider
			// declared for the app.
			uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	public static String getPhotopath() {
		return photoPath;
	}
}
