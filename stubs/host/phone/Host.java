/*
 * Stand-in for what the phone's system and hardware do for the app, beside what Robolectric does: its back
 * and front cameras, the touch screen, the window system's surfaces and drawing, and the answers of the camera
 * app and the gallery, whose videos the phone's media store (Media) describes. The Phone uses it as the host;
 * the tests use the same, rather than doing the host's part themselves.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class Host {

	/** The SurfaceViews and TextureViews that have their surface. */
	private static final Set<View> surfaces = Collections.newSetFromMap(new WeakHashMap<>());
	/** The gallery's videos, by their id in the media store. */
	private static final List<File> videos = new ArrayList<>();

	/** The phone's cameras: 0 at the back, 1 at the front, mounted as a phone's are. */
	public static void addCameras() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
	}

	public static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	/**
	 * The window system gives each shown SurfaceView under VIEW its surface once (surfaceCreated, then surfaceChanged),
	 * and each shown TextureView its SurfaceTexture of the view's size.
	 */
	public static void showSurfaces(View view) {
		// Surfaces are only ever given: hiding or removing a view sends no surfaceDestroyed or
		// onSurfaceTextureDestroyed, unlike the phone's window system.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null && surfaces.add(view)) {
			((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
		}
		if (view instanceof SurfaceView && surfaces.add(view)) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				showSurfaces(group.getChildAt(i));
			}
		}
	}

	/** Draws the window of ROOT once, as the phone does after a change. */
	public static void draw(View root) {
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	/** The touch screen: a press and a release at X,Y pixels inside VIEW. */
	public static void touch(View view, float x, float y) {
		drag(view, x, y, x, y, 0);
	}

	/** The touch screen: a press at X1,Y1 pixels inside VIEW, moves to X2,Y2 in STEPS steps a frame apart, and a release there. */
	public static void drag(View view, float x1, float y1, float x2, float y2, int steps) {
		// 触摸屏给出屏幕上的位置: 事件交给视图所在的窗口, 减去窗口在屏幕上的位置
		View root = view.getRootView();
		int[] at = new int[2];
		int[] window = new int[2];
		view.getLocationOnScreen(at);
		root.getLocationOnScreen(window);
		long down = SystemClock.uptimeMillis();
		send(root, down, MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1, window);
		for (int i = 1; i <= steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			send(root, down, MotionEvent.ACTION_MOVE, at[0] + x1 + (x2 - x1) * i / steps, at[1] + y1 + (y2 - y1) * i / steps, window);
		}
		send(root, down, MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2, window);
	}

	/** The touch screen's event at X,Y on the screen, which ROOT's window gets at its place, as the phone's input system gives it. */
	private static void send(View root, long down, int action, float x, float y, int[] window) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		event.offsetLocation(-window[0], -window[1]);
		root.getViewRootImpl().dispatchInputEvent(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the phone has an app for the request: the camera, or the gallery's pictures and videos. */
	public static boolean answers(Intent request) {
		return MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) || Intent.ACTION_PICK.equals(request.getAction())
				&& ("image/*".equals(request.getType()) || "video/*".equals(request.getType()));
	}

	/**
	 * The camera app takes FILE and writes it to the EXTRA_OUTPUT it was given, or the gallery picks FILE: a picture
	 * as its file, a video as its item in the media store. Either answers OK.
	 */
	public static void answer(Activity activity, Intent request, File file) throws IOException {
		Intent result = null;
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
			Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
				Files.copy(file.toPath(), out);
			}
		} else if ("video/*".equals(request.getType())) {
			Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
			videos.add(file);
			result = new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos.size() - 1));
		} else {
			// A picked picture comes back as a file uri, where the phone's gallery answers with a
			// content uri.
			result = new Intent().setData(Uri.fromFile(file));
		}
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
	}

	/** The phone's media store: an item's DATA column is its file's path. Only queries are answered. */
	public static class Media extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The selection, its arguments and the sort order are ignored, unlike the phone's
			// media store.
			MatrixCursor cursor = new MatrixCursor(projection);
			int id = (int) ContentUris.parseId(uri);
			if (id >= 0 && id < videos.size()) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? videos.get(id).getAbsolutePath() : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes fail here, where the phone's media store takes inserts, updates and deletes.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException();
		}
	}

	private Host() {
	}
}
