/*
 * Small file helpers: an existence check, size in KB, recursive delete, plus a 100 ms vibration.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.os.Vibrator;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 文件大小(KB，不足 1KB 按 1KB 计)，不存在时为 0
	 */
	public static int getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		// Rounds up: 1 byte gives 1 and 1025 bytes give 2; a missing file has length 0 and gives
		// 0.
		return (int) ((new File(path).length() + 1023) / 1024);
	}

	/**
	 * 删除文件或文件夹
	 */
	public static void deleteFiles(String path) {
		if (path == null) {
			return;
		}
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// Children are deleted first because a directory must be empty to be deleted; listFiles
		// returns null for plain files and missing paths.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 抓图后振动一下
	 */
	public static void setVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(100);
		}
	}
}
