/*
 * Shows the recorded files kept by BusinessController in an expandable list and lets the user
 * search, select, delete and open them. initViews loads every record into ListViewAdapter and
 * wires the search box. Later clicks act on the adapter's selection or reload the list from
 * BusinessController. Search text, back presses and file opening are passed to the delegate only
 * when it implements MfrmFileManageViewDelegate. addListener uses the views looked up in
 * initViews, so initViews has to run first.
 */
package com.mobile.tiandy.file;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.device.PT_ListViewAdapter;
import com.mobile.tiandy.util.CommomDialog;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理主界面
 * 
 */

public class MfrmFileManageView extends BaseView implements PT_ListViewAdapter.ListViewAdapterDelegate, ListViewAdapter.ListViewAdapterDelegate {
	protected ImageView showAllFileImg;
	protected Button seniotSearchBtn;
	private ImageView deleteSelectedImg;
	private ImageView seletcInvertImg;
	private ImageView selectAllImg;
	private EditText searchEdt;
	private ImageView clearAllImg;
	private RelativeLayout filemanageRL;
	private ExpandableListView exPandListView;
	private ListViewAdapter expandListViewAdapter;

	/**
	 * Records currently shown; replaced after a show-all, a delete or updateListData, and returned
	 * by getInitRecodeFiles.
	 */
	private ArrayList<RecodeFile> recodeFiles;
	private ImageView fileManageTitleBlak;

	public MfrmFileManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_filemanage, this);
	}

	@Override
	protected void initViews() {
		exPandListView = (ExpandableListView) findViewById(R.id.listView);
		// The adapter reports item clicks back to this view, which forwards file opening to the
		// delegate.
		expandListViewAdapter = new ListViewAdapter(context);
		expandListViewAdapter.setDelegate(this);
		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		expandListViewAdapter.update(recodeFiles);
		exPandListView.setAdapter(expandListViewAdapter);
		// Called once the adapter is attached, as after every reload below, so the refreshed
		// groups are opened on this list.
		expandListViewAdapter.openGroup(exPandListView);
		filemanageRL = (RelativeLayout) findViewById(R.id.relative_filemanage_layout);
		searchEdt = (EditText) findViewById(R.id.edt_filemanage_search_input);
		selectAllImg = (ImageView) findViewById(R.id.img_filemanage_selected_all);
		seletcInvertImg = (ImageView) findViewById(R.id.img_filemanage_selected_invert);
		showAllFileImg = (ImageView) findViewById(R.id.img_filemanage_show_all);
		deleteSelectedImg = (ImageView) findViewById(R.id.img_filemanage_delete_file);
		seniotSearchBtn = (Button) findViewById(R.id.btn_filemanage_up_seach);
		RelativeLayout searchRL = (RelativeLayout) findViewById(R.id.rl_filemanage_search);
		clearAllImg = (ImageView) findViewById(R.id.img_filemanage_search_delete);
		fileManageTitleBlak = (ImageView) findViewById(R.id.img_title_menu);
		// Attaches the search watcher now that searchEdt has been found.
		checkInput();
	}

	/**
	 * Every edit, including setText("") from the clear, show-all and delete paths, runs the search
	 * callback with the trimmed text. Typing " ab " sends "ab"; clearing sends "".
	 */
	private void checkInput() {
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0.length() >= 0) {
					String str = searchEdt.getText().toString().trim();
					// The clear icon is shown only while the trimmed text is not empty.
					if (str.equals("")) {
						clearAllImg.setVisibility(View.GONE);
					} else {
						clearAllImg.setVisibility(View.VISIBLE);
					}
					OnChanageSearchFiles(str);
				}
			}
		});
	}

	@Override
	public void setTitleText(int rid) {
	}

	/**
	 * Only logs when hosts is null; a non-null list is not used.
	 */
	public void initHostData(List<Host> hosts) {
		if (hosts == null) {
			L.e("hosts == null");
			return;
		}
	}

	public ArrayList<RecodeFile> getInitRecodeFiles() {
		return recodeFiles;
	}

	/**
	 * Ignored when the delegate does not implement MfrmFileManageViewDelegate.
	 */
	private void OnChanageSearchFiles(String keyString) {
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).onChanageSearchFiles(keyString);
		}
	}

	/**
	 * Hides the input method opened for the search field's window; the other click handlers call
	 * it first.
	 */
	public void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0); // 强制隐藏键盘
	}

	@Override
	protected void addListener() {
		selectAllImg.setOnClickListener(this);
		seletcInvertImg.setOnClickListener(this);
		deleteSelectedImg.setOnClickListener(this);
		seniotSearchBtn.setOnClickListener(this);
		clearAllImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		showAllFileImg.setOnClickListener(this);
		fileManageTitleBlak.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_filemanage_selected_all:
			closeSoftKeyBoard();
			selectAllView();
			break;
		case R.id.img_filemanage_selected_invert:
			closeSoftKeyBoard();
			selectInvertView();
			break;
		// With a selection, a confirm dialog deletes it; with none, a one-button dialog just asks
		// the user to pick files.
		case R.id.img_filemanage_delete_file:
			closeSoftKeyBoard();
			if (expandListViewAdapter.getSelectList().size() > 0) {
				final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(getResources().getString(R.string.remote_setting_network_configuration_delete_title));
				commomDialog.setListener(new CommomDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog) {
						// Deletes whatever the adapter reports as selected at the moment of
						// confirming.
						deleteItems(expandListViewAdapter.getSelectList());
						T.showShort(context, R.string.filemanage_file_delete_sucess);
					}
				});
			} else {
				final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(getResources().getString(R.string.remote_setting_network_configuration_select_file));
				commomDialog.setNegativeButtonShow(false);
				commomDialog.setListener(new CommomDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog) {
						commomDialog.dismiss();
					}
				});
			}
			break;
		case R.id.img_filemanage_search_delete:
			searchEdt.setText("");
			break;
		case R.id.relative_filemanage_layout:
			closeSoftKeyBoard();
			break;
		// Empties the search box, which also sends "" to the delegate, then reloads every record
		// and reopens the groups.
		case R.id.img_filemanage_show_all:
			searchEdt.setText("");
			recodeFiles = BusinessController.getInstance().getAllRecordFiles();
			expandListViewAdapter.update(recodeFiles);
			expandListViewAdapter.notifyDataSetChanged();
			expandListViewAdapter.openGroup(exPandListView);
			break;
		case R.id.img_title_menu:
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each id is parsed as an int and passed to deleteRecordFile, where 0 counts as success. A
	 * non-numeric id throws NumberFormatException. The loop returns at the first failure. With
	 * three files where the second fails, the first is already deleted, the third is not tried,
	 * and the list is not reloaded.
	 */
	protected void deleteItems(List<RecodeFile> item) {
		boolean flag = true;
		for (int i = 0; i < item.size(); i++) {
			int currentId = Integer.parseInt(item.get(i).getStrId());
			flag = BusinessController.getInstance().deleteRecordFile(currentId) == 0;
			if (!flag) {
				L.e("delete" + item.get(i).getStrFileName() + "fail");
				return;
			}

		}

		// Reached only when all deletions succeeded: the list is reloaded from storage, groups
		// reopened and the search cleared.
		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		expandListViewAdapter.update(recodeFiles);
		expandListViewAdapter.notifyDataSetChanged();
		expandListViewAdapter.openGroup(exPandListView);
		searchEdt.setText("");
	}

	private void selectAllView() {
		// Marks every item selected; notifyDataSetChanged redraws the check marks.
		expandListViewAdapter.setSelectAll(true);
		expandListViewAdapter.notifyDataSetChanged();

	}

	private void selectInvertView() {
		// Flips each item's selection in the adapter, then redraws.
		expandListViewAdapter.selectInvert();
		expandListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the given list in place of the current one and reopens its groups.
	 */
	public void updateListData(ArrayList<RecodeFile> files) {
		recodeFiles = files;
		expandListViewAdapter.update(recodeFiles);
		expandListViewAdapter.notifyDataSetChanged();
		expandListViewAdapter.openGroup(exPandListView);
	}

	@Override
	public void onLongClcik(int position) {
	}

	@Override
	public void onClickItem(int position) {
	}

	@Override
	public void isCheckAll(boolean isCheckAll) {
	}

	@Override
	public void isHasSelected(boolean ishasSelected) {
	}

	/**
	 * Callbacks the owner implements; every call site checks for this type before casting the
	 * delegate.
	 */
	public interface MfrmFileManageViewDelegate {
		public void onClickBack();

		public void onChanageSearchFiles(String keyEdt);

		public void onClickShowPic(ArrayList<RecodeFile> recodeFiles, int postion);
	}

	@Override
	public void onClickRecodeFileDetails(ArrayList<RecodeFile> recodeFiles, int childPosition) {
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).onClickShowPic(recodeFiles, childPosition);
		}
	}

	/**
	 * Setting empty text also fires the watcher, so the delegate receives an empty search.
	 */
	public void clearSearch() {
		searchEdt.setText("");
	}

	@Override
	public void initData(Object... args) {
	}

}
