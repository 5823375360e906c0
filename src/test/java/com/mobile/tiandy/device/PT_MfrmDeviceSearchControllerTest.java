/*
 * Robolectric test of the device search screen in its pick-channels-for-playback mode. Typing a
 * term lists matching regions and cameras. Tapping a region goes down a level and adds it to the
 * breadcrumb view, and the back key goes up one level. A long press starts multi-select, and
 * "play" finishes the activity with the chosen PT_DeviceDetails as a serializable extra. Three
 * helpers read captions from the adapter, tap a row by its caption, and gather every TextView
 * under a view.
 */
package com.mobile.tiandy.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.watersite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备搜索：远程回放的"选择通道"打开 (FROM_REMOTEPLAY)
 */
@RunWith(RobolectricTestRunner.class)
public class PT_MfrmDeviceSearchControllerTest {

	@Test
	public void searchByNameDrillDownSelectChannelsAndHandThemBack() throws Exception {
		// Logs in first so the device tree the search runs over is loaded.
		AppTest.login();
		Intent intent = new Intent();
		// The FROM extra picks the mode; FROM_REMOTEPLAY is the one where the screen hands chosen
		// channels back as its result.
		intent.putExtra(PT_MfrmDeviceSearchController.FROM, PT_MfrmDeviceSearchController.FROM_REMOTEPLAY);
		PT_MfrmDeviceSearchController activity = Robolectric
				.buildActivity(PT_MfrmDeviceSearchController.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.list_pt_search_device);

		((EditText) activity.findViewById(R.id.edt_pt_search_input)).setText("东");
		// Results arrive later, so the test idles until the adapter exists and has rows.
		AppTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Both regions and cameras whose captions hold the search term are listed.
		assertEquals(Arrays.asList("东城区", "东湖1号摄像机", "东湖2号摄像机", "东湖街道"), rows(list));

		// Tapping a region replaces the list with its children.
		tap(list, "东城区");
		AppTest.idleUntil(() -> rows(list).equals(Arrays.asList("东湖街道")));
		tap(list, "东湖街道");
		AppTest.idleUntil(() -> rows(list).equals(Arrays.asList("东湖1号摄像机", "东湖2号摄像机")));
		List<String> crumbs = new ArrayList<>();
		CrumbsView crumbsView = activity.findViewById(R.id.crumbs_device_list);
		collect(crumbsView, crumbs);
		// containsAll rather than equals, because the breadcrumb view may show other labels as
		// well as these two.
		assertTrue(crumbs.toString(), crumbs.containsAll(Arrays.asList("东城区", "东湖街道")));

		// 返回上一级再进入
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// No idling here: going back one level must refill the list at once.
		assertEquals(Arrays.asList("东湖街道"), rows(list));
		tap(list, "东湖街道");
		AppTest.idleUntil(() -> rows(list).size() == 2);

		// 长按进入多选, 再选第二个, 播放
		list.getAdapter().getView(0, null, list).performLongClick();
		// The long press on row 0 starts multi-select and selects it; the click on row 1 adds a
		// second, so the counter reads 2.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals(activity.getString(R.string.pt_device_selected) + 2 + activity.getString(R.string.pt_device_selected_devices),
				((TextView) activity.findViewById(R.id.txt_pt_search_select)).getText().toString());
		// Play returns the selection and finishes the activity, which the next line waits for.
		activity.findViewById(R.id.txt_pt_device_video_play).performClick();
		AppTest.idleUntil(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The extra is a raw Serializable, so this cast cannot be checked.
		@SuppressWarnings("unchecked")
		List<PT_DeviceDetails> details = (List<PT_DeviceDetails>) shadowOf(activity).getResultIntent()
				.getSerializableExtra("deviceDetails");
		List<String> ids = new ArrayList<>();
		for (PT_DeviceDetails d : details) {
			// Keys each channel as id@host/channel so one string checks all three fields.
			ids.add(d.getId() + "@" + d.getHost_Id() + "/" + d.getCh());
		}
		// Sorts in natural order so the check does not depend on the order the rows were selected.
		ids.sort(null);
		assertEquals(Arrays.asList("c-1@h-1/0", "c-2@h-1/1"), ids);
	}

	/**
	 * Reads captions from the adapter, not the views, so rows not laid out still count; with no
	 * adapter it returns an empty list.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(((PT_Device) adapter.getItem(i)).getCaption());
		}
		return rows;
	}

	private static void tap(ListView list, String caption) {
		int i = rows(list).indexOf(caption);
		// getView with a null convertView builds a new row view, and clicking it runs the
		// adapter's own click handling. The caption must be present, since indexOf gives -1
		// otherwise.
		list.getAdapter().getView(i, null, list).performClick();
	}

	/**
	 * Walks the tree depth first and, unlike Records.texts, keeps hidden and empty TextViews too.
	 */
	private static void collect(android.view.View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
