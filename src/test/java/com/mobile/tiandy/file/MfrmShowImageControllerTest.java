/*
 * Robolectric tests of the picture viewer, opened from the file manager or from alarm playback.
 * Pages are fragments in a PhotoViewPager, and the shown helper finds the one the user can see.
 * Decoding happens off the main thread, so checks wait for the drawable's shape: the 64x48 test
 * picture is landscape and portrait once rotated. On leaving, the viewer returns the changed file
 * list, which the file manager shows once it receives the result.
 */
package com.mobile.tiandy.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MfrmShowImageControllerTest {

	private MfrmFileManageController fileManage;

	@Before
	public void setUp() throws Exception {
		// Three pictures on one day, so the file manager lists them in rows under one day header.
		AppTest.login();
		Records.picture("大桥-1号", "2026-12-09 10:00:00");
		Records.picture("大桥-2号", "2026-12-09 11:00:00");
		Records.picture("大桥-3号", "2026-12-09 12:00:00");
		fileManage = Robolectric.buildActivity(MfrmFileManageController.class,
				new Intent(RuntimeEnvironment.getApplication(), MfrmFileManageController.class)).setup().get();
		// Lets the file manager's list finish loading before the test clicks a row.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(Activity activity) {
		// Idles first so a page change or delete has updated the title.
		idle();
		return ((TextView) activity.findViewById(R.id.txt_showimgview_titlemenu)).getText().toString();
	}

	/** 当前页的图片 (Glide 在其他线程解码后显示) */
	private static Drawable shown(MfrmShowImageController activity) {
		// The pager keeps pages next to the current one, so only the fragment whose user-visible
		// hint is set is the current page; before any page exists it returns null.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ImageFragment && fragment.getUserVisibleHint()) {
				return ((ImageView) fragment.getView().findViewById(R.id.img_fragment_item)).getDrawable();
			}
		}
		return null;
	}

	/** 等到显示的图片是横的 (图片文件 64x48) 或竖的 (转了 90 度) */
	private static void waitForPicture(MfrmShowImageController activity, boolean landscape) {
		// Rejects drawables whose width equals its height, such as one with no intrinsic size (-1
		// by -1), so only a decoded picture counts; then width greater than height must match
		// landscape.
		AppTest.idleUntil(() -> {
			Drawable d = shown(activity);
			return d != null && d.getIntrinsicWidth() != d.getIntrinsicHeight()
					&& d.getIntrinsicWidth() > d.getIntrinsicHeight() == landscape;
		});
	}

	@Test
	public void swipesRotatesDeletesAndHandsTheChangedListBack() {
		// 文件管理中点第一行第二张图
		ExpandableListView list = (ExpandableListView) fileManage.findViewById(R.id.listView);
		// child2 is the second picture in the row that starts with the first one, so the viewer
		// opens at the second picture.
		Records.row(list, "大桥-1号(10:00:00)").findViewById(R.id.img_item_listview_filemanager_child2).performClick();
		// Taken as started-for-result, because the viewer's result goes back to the file manager
		// at the end.
		ShadowActivity.IntentForResult started = shadowOf(fileManage).getNextStartedActivityForResult();
		assertEquals(MfrmShowImageController.class.getName(), started.intent.getComponent().getClassName());

		MfrmShowImageController show = Robolectric.buildActivity(MfrmShowImageController.class, started.intent).setup().get();
		assertEquals("大桥-2号(11:00:00)", title(show));
		// 64 wide by 48 high is landscape.
		waitForPicture(show, true);

		// 右转 90 度变竖，左转回横
		show.findViewById(R.id.img_showimgview_turn_right).performClick();
		// Turned 90 degrees, the picture is 48 by 64, portrait.
		waitForPicture(show, false);
		show.findViewById(R.id.img_showimgview_turn_left).performClick();
		waitForPicture(show, true);

		// 滑到下一张
		((PhotoViewPager) show.findViewById(R.id.pager_activity_filedetails)).setCurrentItem(2);
		// Pager indices follow the list order: index 2 is the third picture and index 1 the
		// second.
		assertEquals("大桥-3号(12:00:00)", title(show));
		((PhotoViewPager) show.findViewById(R.id.pager_activity_filedetails)).setCurrentItem(1);
		assertEquals("大桥-2号(11:00:00)", title(show));

		// 删除当前这张，确认后显示下一张
		show.findViewById(R.id.img_showimgview_bottom_delete).performClick();
		// Idles so the confirm dialog is shown before it is looked up.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该文件吗？",
				((TextView) dialog.findViewById(R.id.txt_commom_dialog_title)).getText().toString());
		dialog.findViewById(R.id.txt_commom_dialog_submit).performClick();
		assertEquals("大桥-3号(12:00:00)", title(show));
		// The current page moves to the next picture, and the library drops from 3 files to 2.
		assertEquals(2, BusinessController.getInstance().getAllRecordFiles().size());

		// 返回：把变化后的列表交回文件管理
		show.findViewById(R.id.img_showimgview_titlemenu_back).performClick();
		// Back both finishes the viewer and sets RESULT_OK with the list as it is now.
		assertTrue(show.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
		Intent result = shadowOf(show).getResultIntent();
		List<String> names = new ArrayList<>();
		// The "RecodeFiles" extra holds the remaining files in list order.
		for (RecodeFile file : (ArrayList<RecodeFile>) result.getSerializableExtra("RecodeFiles")) {
			names.add(file.getStrFileName());
		}
		assertEquals(Arrays.asList("大桥-1号(10:00:00)", "大桥-3号(12:00:00)"), names);

		// Gives the result back to the file manager, which rebuilds its list from it.
		shadowOf(fileManage).receiveResult(started.intent, Activity.RESULT_OK, result);
		idle();
		assertEquals(Arrays.asList("2026-12-09", "大桥-1号(10:00:00)", "大桥-3号(12:00:00)"), Records.texts(list));
	}

	@Test
	public void fromAlarmPlaybackDeletesThePictureByPathAndCloses() throws Exception {
		// The library now holds 4 files: the 3 from setUp plus this one.
		String path = Records.picture("报警-1号", "2026-12-10 10:00:00");
		// AlarmPlayBackController.onClickToShowImageView
		ArrayList<RecodeFile> picList = new ArrayList<RecodeFile>();
		RecodeFile pic = new RecodeFile();
		// Alarm playback passes records with only the image path and type set, along with the
		// index and tag extras.
		pic.setStrImage(path);
		pic.setiFileType(1);
		picList.add(pic);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", picList);
		bundle.putInt("index", 0);
		bundle.putInt("tag", 0);
		intent.putExtras(bundle);
		intent.setClass(RuntimeEnvironment.getApplication(), MfrmShowImageController.class);
		MfrmShowImageController show = Robolectric.buildActivity(MfrmShowImageController.class, intent).setup().get();

		show.findViewById(R.id.img_showimgview_bottom_delete).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_commom_dialog_submit).performClick();
		// With the only picture deleted, the viewer closes itself.
		assertTrue(show.isFinishing());
		for (RecodeFile file : BusinessController.getInstance().getAllRecordFiles()) {
			assertNotEquals(path, file.getStrImage());
		}
		// 4 files minus the deleted one leaves 3, and none of them has that image path.
		assertEquals(3, BusinessController.getInstance().getAllRecordFiles().size());
	}

	@Test
	public void aRecordingOpensLocalPlaybackInsteadOfRotating() throws Exception {
		String path = Records.video("河口-1号", "2026-12-10 09:00:00", "2026-12-10 09:00:10");
		// The file manager from setUp was built before this recording existed, so a new one is
		// built to list it.
		fileManage = Robolectric.buildActivity(MfrmFileManageController.class,
				new Intent(RuntimeEnvironment.getApplication(), MfrmFileManageController.class)).setup().get();
		idle();
		ExpandableListView list = (ExpandableListView) fileManage.findViewById(R.id.listView);
		Records.row(list, "河口-1号(09:00:00)").findViewById(R.id.img_item_listview_filemanager_child1).performClick();
		// Opened with a plain start, not for a result, so getNextStartedActivity gets it.
		MfrmShowImageController show = Robolectric.buildActivity(MfrmShowImageController.class,
				shadowOf(fileManage).getNextStartedActivity()).setup().get();
		idle();
		// For a recording the rotate buttons are hidden.
		assertEquals(View.GONE, show.findViewById(R.id.img_showimgview_turn_right).getVisibility());

		for (Fragment fragment : show.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ImageFragment && fragment.getUserVisibleHint()) {
				// Clicks the video overlay on the visible page only.
				fragment.getView().findViewById(R.id.img_fragment_item_video).performClick();
			}
		}
		Intent started = shadowOf(show).getNextStartedActivity();
		assertEquals(MfrmLocalPlayController.class.getName(), started.getComponent().getClassName());
		// The player gets the recording whose save path is the one Records.video wrote.
		assertEquals(path, ((RecodeFile) started.getSerializableExtra("bundleRecord")).getStrSavePath());
	}
}
