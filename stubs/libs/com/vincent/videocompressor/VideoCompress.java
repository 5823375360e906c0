/*
 * Stand-in for VideoCompress (com.vincent.videocompressor): transcoding cannot be had here, so the
 * "compressed" file is a copy of the source. Reports onStart, onProgress and onSuccess on the main thread,
 * or onFail when the source is missing or cannot be copied.
 */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

	public interface CompressListener {
		void onStart();

		void onSuccess();

		void onFail();

		void onProgress(float percent);
	}

	/** quality: the app's level (2 or 3); a copy keeps the source's quality. */
	public static void compressVideoLow(final String srcPath, final String destPath, int quality,
			final CompressListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = copy(new File(srcPath), new File(destPath), main, listener);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							listener.onSuccess();
						} else {
							listener.onFail();
						}
					}
				});
			}
		}, "VideoCompress").start();
	}

	private static boolean copy(File src, File dest, Handler main, final CompressListener listener) {
		if (!src.isFile()) {
			return false;
		}
		if (src.getAbsoluteFile().equals(dest.getAbsoluteFile())) {
			return true;
		}
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		long total = Math.max(1, src.length());
		long done = 0;
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
			byte[] buf = new byte[64 * 1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				done += n;
				final float percent = done * 100f / total;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onProgress(percent);
					}
				});
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
