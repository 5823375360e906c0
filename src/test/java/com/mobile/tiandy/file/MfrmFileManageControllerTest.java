/*
 * Robolectric test of the local file manager list. It seeds three pictures and one recording
 * across two days, then drives search, select, invert, select-all and delete through real clicks.
 * Each helper idles the main looper after acting so list updates have run before reading. The
 * visible list rows and the names held by the BusinessController media library are checked
 * separately.
 */
package com.mobile.tiandy.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MfrmFileManageControllerTest {

	private MfrmFileManageController activity;
	private ExpandableListView list;

	@Before
	public void setUp() throws Exception {
		// The library is seeded before the activity starts, so the first list already holds all
		// four files.
		AppTest.login();
		Records.picture("大桥-1号", "2026-12-09 10:00:00");
		Records.picture("大桥-2号", "2026-12-09 11:00:00");
		Records.picture("河口-1号", "2026-12-10 08:00:00");
		Records.video("河口-1号", "2026-12-10 09:00:00", "2026-12-10 09:00:05");
		// 设置界面 onClickFileManager
		activity = Robolectric.buildActivity(MfrmFileManageController.class,
				new Intent(RuntimeEnvironment.getApplication(), MfrmFileManageController.class)).setup().get();
		list = (ExpandableListView) activity.findViewById(R.id.listView);
		// Lets the posted list load finish before any test reads rows.
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> rows() {
		// Idles first so a search or delete has refreshed the list before it is read.
		idle();
		return Records.texts(list);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** 点最新对话框的确定 */
	private String confirm() {
		// Takes the most recently shown dialog, records its title, then presses its submit button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String title = ((TextView) dialog.findViewById(R.id.txt_commom_dialog_title)).getText().toString();
		dialog.findViewById(R.id.txt_commom_dialog_submit).performClick();
		idle();
		return title;
	}

	private static List<String> names() {
		List<String> names = new ArrayList<>();
		// Names come from the media library, showing what a delete removed whatever the list
		// shows.
		for (RecodeFile file : BusinessController.getInstance().getAllRecordFiles()) {
			names.add(file.getStrFileName());
		}
		return names;
	}

	@Test
	public void listsByDayFiltersSelectsInvertsAndDeletesAfterConfirm() {
		// 按日期分组，新的在前，每行两个
		assertEquals(Arrays.asList("2026-12-10", "河口-1号(08:00:00)", "河口-1号(09:00:00)",
				"2026-12-09", "大桥-1号(10:00:00)", "大桥-2号(11:00:00)"), rows());

		EditText search = (EditText) activity.findViewById(R.id.edt_filemanage_search_input);
		search.setText("大桥-2");
		assertEquals(Arrays.asList("2026-12-09", "大桥-2号(11:00:00)"), rows());
		search.setText("");
		// Clearing the search brings back all 6 rows: 2 day headers and 4 files.
		assertEquals(6, rows().size());

		// 未选文件时删除只提示
		click(R.id.img_filemanage_delete_file);
		// With nothing selected, the confirm dialog only asks for a selection, and submitting it
		// deletes nothing: all 4 files remain.
		assertEquals("请选择文件", confirm());
		assertEquals(4, names().size());

		// 选一个再反选：删掉其余三个
		Records.row(list, "河口-1号(08:00:00)").findViewById(R.id.img_item_listview_filemanager_select1).performClick();
		// Invert turns one selected file into the other three selected.
		click(R.id.img_filemanage_selected_invert);
		click(R.id.img_filemanage_delete_file);
		assertEquals("确定删除选中的文件吗？", confirm());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("河口-1号(08:00:00)"), names());
		// The emptied day's header goes away along with its files.
		assertEquals(Arrays.asList("2026-12-10", "河口-1号(08:00:00)"), rows());

		// 全选后删除
		click(R.id.img_filemanage_selected_all);
		click(R.id.img_filemanage_delete_file);
		confirm();
		assertEquals(0, names().size());
		// With every file gone, no day headers are left either.
		assertEquals(0, rows().size());
	}
}
