/*
 * Test helper that seeds the BusinessController media library with real files on disk, named the
 * way the preview screen's captures and recordings are named, and reads the visible text of a view
 * tree. picture and video write the files under AppMacro paths and then register them; texts and
 * row let list tests find rows by what the user would see.
 */
package com.mobile.tiandy.file;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 测试用：如预览界面抓图、录像那样把文件加入本地媒体库；读出界面上看得见的文字 */
final class Records {

	/** 预览抓图：h-1-c-1-时间-v.jpg，标题 "名称(HH:mm:ss)"，类型 1 */
	static String picture(String caption, String time) throws IOException {
		// The name takes the time's digits and then "00" and "-v.jpg"; replaceAll("\\D", "") keeps
		// only the digits of "yyyy-MM-dd HH:mm:ss", which is 14 of them.
		String path = AppMacro.PICTURE_PATH + "h-1-c-1-" + time.replaceAll("\\D", "") + "00-v.jpg";
		int size = writePicture(path);
		// One time is used as both start and end, since a picture has no length.
		Client_DVR_TIME t = new Client_DVR_TIME(time);
		// substring(11) skips the 10-character date and the space, leaving HH:mm:ss for the title.
		// Type is 1, the camera id is c-1, and the picture itself is its own image.
		BusinessController.getInstance().addRecordFile(caption + "(" + time.substring(11) + ")", path, t, t, size, "c-1", 1, path);
		return path;
	}

	/** 预览录像：h-1-c-1-开始时间.sdv 与其首帧图片，类型 0 */
	static String video(String caption, String start, String end) throws IOException {
		String path = AppMacro.RECORDFILE_PATH + "h-1-c-1-" + start.replaceAll("\\D", "") + ".sdv";
		File file = new File(path);
		// Creates the folder first, since FileOutputStream does not create missing folders.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// 4096 zero bytes, the same size that is registered below.
			out.write(new byte[4096]);
		}
		// A first-frame picture with the same digits and a "-r.jpg" ending, used as the
		// recording's image.
		String image = AppMacro.PICTURE_PATH + "h-1-c-1-" + start.replaceAll("\\D", "") + "-r.jpg";
		writePicture(image);
		BusinessController.getInstance().addRecordFile(caption + "(" + start.substring(11) + ")", path,
				new Client_DVR_TIME(start), new Client_DVR_TIME(end), 4096, "c-1", 0, image);
		return path;
	}

	private static int writePicture(String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// 64x48 is not square, so the picture viewer tests can tell landscape from rotated.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returns the JPEG's size on disk, which picture registers as the file size.
		return (int) file.length();
	}

	/** 看得见的文字，按界面顺序 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped with all its children, so collapsed or gone parts of a list add
		// nothing.
		if (!view.isShown()) {
			return;
		}
		// TextViews with empty text are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** 显示该文字的列表行 */
	static View row(ViewGroup list, String text) {
		// Only looks at the list's laid-out children, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// Fails with the visible texts so a missing row is easy to diagnose.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	private Records() {
	}
}
