/*
 * Static bitmap helpers: one grabs a video frame as a thumbnail of a set size, one reads EXIF
 * rotation, one rotates a bitmap by that angle, and one writes a bitmap as JPEG into a folder.
 */
package com.mobile.tiandy.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 取视频(本地文件或网络地址)的一帧作缩略图
	 */
	public static Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// Addresses starting with "http" use the overload that takes a header map, as network
			// sources need; anything else is treated as a local path.
			if (url.startsWith("http")) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				// Release runs on success and on failure, so the retriever's native resources are
				// freed either way.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null) {
			return null;
		}
		// Crops and scales to width x height; OPTIONS_RECYCLE_INPUT recycles the full frame, so
		// only the returned bitmap is usable.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 本地视频缩略图
	 */
	public static Bitmap getVideoThumb(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/**
	 * 读取照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Any orientation other than the three rotations, mirrored ones included, gives 0, as
			// does a file that cannot be read.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Returns the same object for null input or angle 0, so a caller must not recycle the
		// input expecting a copy.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 以 JPEG 保存图片，isCompress 为 true 时压缩质量
	 */
	public static boolean saveBitmap(String dir, String name, boolean isCompress, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			// Quality is 80 when compressing and 100 otherwise; try-with-resources closes the
			// stream, and the result is compress's own success flag.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, isCompress ? 80 : 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
