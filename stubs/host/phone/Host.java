/*
 * Stand-in for what the phone's system and hardware do for the app, beside what Robolectric does: its back
 * and front cameras, the window system's surfaces and drawing, and the answers of the camera app and the
 * gallery. The Phone uses it as the host; the tests use the same, rather than doing the host's part themselves.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class Host {

	/** The SurfaceViews that have their surface. */
	private static final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

	/** The phone's cameras: 0 at the back, 1 at the front, mounted as a phone's are. */
	public static void addCameras() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
	}

	private static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	/** The window system gives each shown SurfaceView under VIEW its surface once: surfaceCreated, then surfaceChanged. */
	public static void showSurfaces(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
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

	/** Whether the phone has an app for the request: the camera, or the gallery's pictures. */
	public static boolean answers(Intent request) {
		return MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())
				|| Intent.ACTION_PICK.equals(request.getAction()) && "image/*".equals(request.getType());
	}

	/** The camera app takes FILE and writes it to the EXTRA_OUTPUT it was given, or the gallery picks FILE; either answers OK. */
	public static void answer(Activity activity, Intent request, File file) throws IOException {
		Intent result = null;
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
			Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
				Files.copy(file.toPath(), out);
			}
		} else {
			result = new Intent().setData(Uri.fromFile(file));
		}
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
	}

	private Host() {
	}
}
