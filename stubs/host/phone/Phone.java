/*
 * Stand-in for the phone around the app: the start. Robolectric stands in for Android; this class does the
 * rest of the host's part: it starts the Easy7 platform stand-in, grants the permissions the manifest asks
 * for (as a user tapping Allow), sets the device's location from -Dphone.location=LAT,LON, launches the
 * manifest's launcher Activity and follows the app: each Activity the app starts is started in turn, and a
 * finished one hands its result back to the one below. As the phone's system and hardware (Host), it has a back
 * and a front camera and a touch screen, gives each shown SurfaceView and TextureView its surface, draws each
 * shown window after each action, and answers the app's permission requests as a user tapping Allow. Then it
 * reads the script (-Dphone.script=FILE), one action a line: type ID TEXT, tap ID, tap "TEXT", item ID N,
 * touch ID X Y (a press and a release at X,Y pixels inside the view), drag ID X1 Y1 X2 Y2 (a press, moves and a
 * release), back, wait MS, screen, pick FILE (the camera app or the gallery the app opened answers with FILE),
 * revoke PERMISSION (as in the phone's settings), # comment. An ID names the first shown view with that id (in
 * a ViewPager, on the current page).
 * Run: mvn -q test -Dtest=Phone [-Dphone.script=FILE]
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class Phone {

	/** An Activity on the stack, with the request code its caller gave (-1: none). */
	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Screen> stack = new ArrayList<>();
	/** The windows of the Activities that are gone. */
	private final List<View> closed = new ArrayList<>();
	/** What the app asked of the camera app or the gallery, and who asked. */
	private Intent request;
	private Activity requester;
	/** The last permission request answered. */
	private ShadowActivity.PermissionsRequest answered;
	private Application app;

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PlatformServer.get(); // 启动时打印它的端口
		grantPermissions();
		Host.addCameras();
		setLocation(System.getProperty("phone.location"));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launch, -1);
		waitFor(3000);
		String script = System.getProperty("phone.script");
		if (script == null || script.isEmpty()) {
			screen();
			return;
		}
		for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			act(line);
		}
	}

	private void act(String line) throws Exception {
		String[] words = line.split("\\s+", 3);
		switch (words[0]) {
		case "type": {
			// The text replaces the field's content at once, with no focus change or key events,
			// unlike typing on the phone's keyboard.
			View view = find(words[1]);
			((EditText) view).setText(words.length > 2 ? words[2] : "");
			break;
		}
		case "tap": {
			String what = line.substring(4).trim();
			View view = what.startsWith("\"") ? findText(what.substring(1, what.length() - 1)) : find(what);
			click(view);
			break;
		}
		case "item": {
			AdapterView<?> list = (AdapterView<?>) find(words[1]);
			int position = Integer.parseInt(words[2].trim());
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			// A row that is not on screen is built from the adapter and clicked anyway, which no
			// touch on the phone could do.
			if (row == null) {
				row = list.getAdapter().getView(position, null, list);
			}
			if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
				row.performClick();
			}
			break;
		}
		case "back":
			View root = windows().get(0);
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "touch":
		case "drag": {
			String[] at = line.split("\\s+");
			float[] xy = new float[4];
			for (int i = 2; i < at.length; i++) {
				xy[i - 2] = Float.parseFloat(at[i]);
			}
			if (at.length == 4) {
				Host.touch(find(at[1]), xy[0], xy[1]);
			} else {
				Host.drag(find(at[1]), xy[0], xy[1], xy[2], xy[3], 10);
			}
			break;
		}
		case "pick":
			if (request == null) {
				throw new IllegalStateException("no camera app or gallery is open");
			}
			Intent asked = request;
			request = null;
			Host.answer(requester, asked, new File(line.substring(4).trim()));
			break;
		case "revoke":
			// The app keeps running, whereas revoking a granted permission in the phone's settings
			// kills the app's process.
			shadowOf(app).denyPermissions(words[1]);
			break;
		case "wait":
			waitFor(Long.parseLong(words[1]));
			draw();
			return;
		case "screen":
			screen();
			return;
		default:
			throw new IllegalArgumentException("unknown action: " + line);
		}
		waitFor(200);
		draw();
	}

	private void draw() {
		for (View window : windows()) {
			Host.draw(window);
		}
	}

	// ---- the host's part: starting, following and finishing Activities ----

	private void start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty()) {
				top().controller.pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(new Screen(controller, requestCode));
			controller.setup();
			if (stack.size() > 1) {
				stack.get(stack.size() - 2).controller.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts what the app asked to start, and closes what finished, until nothing changes. */
	private void follow() {
		for (boolean changed = true; changed;) {
			changed = false;
			if (stack.isEmpty()) {
				return;
			}
			ShadowActivity.PermissionsRequest asked = shadowOf(top().activity()).getLastRequestedPermission();
			if (asked != null && asked != answered) {
				answered = asked;
				System.out.println("(allowed " + String.join(", ", asked.requestedPermissions) + ")");
				shadowOf(app).grantPermissions(asked.requestedPermissions);
				// PERMISSION_GRANTED 为 0
				top().activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
						new int[asked.requestedPermissions.length]);
				changed = true;
				continue;
			}
			ShadowActivity.IntentForResult next = shadowOf(top().activity()).getNextStartedActivityForResult();
			if (next != null) {
				// Only an intent naming its component starts an Activity. An implicit one is not
				// resolved against the manifest, though the phone would resolve it to a matching
				// Activity.
				if (next.intent.getComponent() != null) {
					start(next.intent, next.requestCode);
				} else if (Host.answers(next.intent)) {
					request = next.intent;
					requester = top().activity();
					System.out.println("(" + next.intent.getAction() + " is open: pick FILE answers it)");
				} else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) { // 权限对话框已回答
					System.out.println("(no app on this phone for " + next.intent + ")");
				}
				changed = true;
				continue;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Screen screen = stack.get(i);
				if (screen.activity().isFinishing()) {
					finish(i);
					changed = true;
					break;
				}
			}
		}
	}

	private void finish(int index) {
		Screen screen = stack.remove(index);
		boolean wasTop = index == stack.size();
		ShadowActivity shadow = shadowOf(screen.activity());
		if (wasTop) {
			screen.controller.pause().stop();
		}
		screen.controller.destroy();
		closed.add(screen.activity().getWindow().getDecorView());
		if (stack.isEmpty()) {
			System.out.println("(the app closed)");
			return;
		}
		if (wasTop) {
			Activity below = top().activity();
			// The result arrives while the Activity below is still stopped, before its restart. On
			// the phone it comes after onStart and just before onResume.
			if (screen.requestCode != -1) {
				try {
					Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					result.setAccessible(true);
					result.invoke(below, screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
			top().controller.restart().resume();
		}
	}

	private Screen top() {
		return stack.get(stack.size() - 1);
	}

	/** The looper and the clock run on for MS, while answers from other threads arrive. */
	private void waitFor(long ms) throws InterruptedException {
		long step = 50;
		for (long done = 0; done < ms; done += step) {
			Thread.sleep(step);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			follow();
		}
		shadowOf(Looper.getMainLooper()).idle();
		follow();
		for (View window : windows()) {
			Host.showSurfaces(window);
		}
	}

	private void grantPermissions() throws PackageManager.NameNotFoundException {
		// Every permission the manifest asks for starts granted, where a phone with runtime
		// permissions starts the dangerous ones denied.
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
	}

	private void setLocation(String latLon) {
		if (latLon == null || latLon.isEmpty()) {
			return;
		}
		String[] parts = latLon.split(",");
		LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(Double.parseDouble(parts[0].trim()));
			location.setLongitude(Double.parseDouble(parts[1].trim()));
			location.setTime(System.currentTimeMillis());
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).simulateLocation(location);
		}
	}

	// ---- finding views: the top-most window first ----

	/** The windows' root views, the top-most first. */
	@SuppressWarnings("unchecked")
	private List<View> windows() {
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			List<View> roots = new ArrayList<>();
			for (View view : (List<View>) views.get(instance)) {
				if (view.isShown() && !closed.contains(view)) {
					roots.add(view);
				}
			}
			Collections.reverse(roots);
			// 栈顶 Activity 之下的窗口被它盖住
			int top = stack.isEmpty() ? -1 : roots.indexOf(top().activity().getWindow().getDecorView());
			return top < 0 ? roots : roots.subList(0, top + 1);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		return find(view -> view.getId() == id, "no view with id " + idName);
	}

	private View findText(String text) {
		return find(view -> text.equals(words(view)),
				"no view showing \"" + text + "\"");
	}

	/** The first shown view that matches, in the top-most window first. */
	private View find(Predicate<View> match, String none) {
		for (View root : windows()) {
			View view = find(root, match);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalStateException(none);
	}

	private View find(View view, Predicate<View> match) {
		if (!view.isShown()) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = onPage(view, group.getChildAt(i)) ? find(group.getChildAt(i), match) : null;
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view, or the nearest clickable one around it, or its row in a list. */
	private void click(View view) {
		// Taps call performClick or performItemClick directly, so no touch events or
		// OnTouchListeners take part, unlike a tap on the phone's screen.
		for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				return;
			}
			if (at.hasOnClickListeners()) {
				at.performClick();
				return;
			}
		}
		view.performClick();
	}

	// ---- screen ----

	private void screen() {
		System.out.println("== " + (stack.isEmpty() ? "(no activity)" : top().activity().getClass().getName()));
		for (View root : windows()) {
			print(root, "");
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("toast: " + toast);
		}
	}

	private void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(indent + "list " + name(view) + " (" + list.getCount() + " rows)");
			for (int i = 0; i < Math.min(list.getCount(), 20); i++) {
				List<String> texts = new ArrayList<>();
				collect(list.getAdapter().getView(i, null, list), texts);
				System.out.println(indent + "  [" + i + "] " + String.join(" | ", texts));
			}
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0) {
				System.out.println(indent + name(view) + ": " + text);
			} else if (view instanceof EditText) {
				System.out.println(indent + name(view) + ": (" + (hint == null ? "" : hint) + ")");
			}
		} else if (!words(view).isEmpty()) {
			System.out.println(indent + name(view) + ": [" + words(view) + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (onPage(view, group.getChildAt(i))) {
					print(group.getChildAt(i), indent);
				}
			}
		}
	}

	/** Whether the child is shown: a ViewPager shows only its current page. */
	private static boolean onPage(View parent, View child) {
		if (!(parent instanceof ViewPager)) {
			return true;
		}
		try {
			Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
			position.setAccessible(true);
			return position.getInt(child.getLayoutParams()) == ((ViewPager) parent).getCurrentItem();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (!words(view).isEmpty()) {
			texts.add("[" + words(view) + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The words a view shows: its text, or an image button's description. */
	private static String words(View view) {
		CharSequence words = view instanceof TextView ? ((TextView) view).getText()
				: view instanceof ImageView ? view.getContentDescription() : null;
		return words == null ? "" : words.toString().trim();
	}

	private String name(View view) {
		if (view.getId() == View.NO_ID) {
			return "-";
		}
		try {
			return app.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "#" + view.getId();
		}
	}
}
