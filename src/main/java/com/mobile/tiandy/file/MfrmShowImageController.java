/*
 * Full-screen pager for browsing recorded files passed in through the intent. "list" holds the
 * files, "index" the first page, and "tag" the origin that decides how deletion works. onCreate
 * reads the intent before init builds the adapter and before addListener wires the buttons,
 * because both depend on list and index. index follows the shown page through onPageSelected and
 * drives the title, control visibility, rotation, tap handling and deletion. Leaving by the back
 * button or the back key returns a fresh record list carrying the selection flags.
 */
package com.mobile.tiandy.file;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.util.CommomDialog;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class MfrmShowImageController extends FragmentActivity implements ImageViewPagerAdapter.ViewPagerAdapterDeleget, View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageButton fileManageShareImgBtn;
	private ImageButton fileManageDeleteImgBtn;
	private ImageView fileManageTurnLeftImgBtn;
	private ImageView fileManageTurnRigthImgBtn;
	private TextView fileManageShowImgTitleTxt;
	private ImageView img_showimgview_titlemenu_back;
	private RelativeLayout fileManageShowImgTitleRL;
	private RelativeLayout fileManageShowImgBottomRL;
	/**
	 * Position of the shown file in list; onPageSelected updates it, and deletion clamps it.
	 */
	private int index;
	/**
	 * Origin from the "tag" extra: 1 deletes by record id and reloads the list, 0 deletes by image
	 * path and closes.
	 */
	private int fromView;
	private ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();
	private PhotoViewPager viewPager;
	private ImageViewPagerAdapter pagerAdapter;
	/**
	 * Fragment of the current page, supplied by onItemChange; the rotate buttons do nothing while
	 * it is null.
	 */
	private ImageFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView. On KitKat and later the status bar is
		// made translucent, and fitsSystemWindows keeps the content below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().getDecorView().setFitsSystemWindows(true);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_filemanage_showimageview);
		getBundle();
		init();
		addListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressWarnings("unchecked")
	private void getBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			list = (ArrayList<RecodeFile>) intent.getSerializableExtra("list");
			index = intent.getIntExtra("index", 0);
			// Without a "tag" extra this defaults to 1, which selects deletion by record id.
			fromView = intent.getIntExtra("tag", 1);
		}
	}

	private void init() {

		viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
		pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());
		pagerAdapter.initData(list);
		viewPager.setAdapter(pagerAdapter);
		// The page listener is attached only later, in addListener, so the visibility block below
		// sets up the first page itself.
		viewPager.setCurrentItem(index);

		img_showimgview_titlemenu_back = (ImageView) findViewById(R.id.img_showimgview_titlemenu_back);
		fileManageShowImgTitleTxt = (TextView) findViewById(R.id.txt_showimgview_titlemenu);
		fileManageTurnRigthImgBtn = (ImageView) findViewById(R.id.img_showimgview_turn_right);
		fileManageTurnLeftImgBtn = (ImageView) findViewById(R.id.img_showimgview_turn_left);

		fileManageShareImgBtn = (ImageButton) findViewById(R.id.img_showimgview_bottom_share);
		fileManageDeleteImgBtn = (ImageButton) findViewById(R.id.img_showimgview_bottom_delete);
		fileManageShowImgTitleRL = (RelativeLayout) findViewById(R.id.linearlayout_showimgview_titlemenu);
		fileManageShowImgBottomRL = (RelativeLayout) findViewById(R.id.relativelayout_showimgview_bottommenu);

		// 控制显示
		if (list.get(index).getiFileType() == 0) {
			// Type 0 files show both bars and hide the rotate and share buttons. Other types show
			// those buttons and keep the bars as they are.
			fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
			fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
			fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
			fileManageTurnRigthImgBtn.setVisibility(View.GONE);
			fileManageTurnLeftImgBtn.setVisibility(View.GONE);
			fileManageShareImgBtn.setVisibility(View.GONE);
		} else {
			fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
			fileManageTurnRigthImgBtn.setVisibility(View.VISIBLE);
			fileManageTurnLeftImgBtn.setVisibility(View.VISIBLE);
			fileManageShareImgBtn.setVisibility(View.VISIBLE);
		}
	}

	private void addListener() {
		pagerAdapter.setOnZoom(this);
		img_showimgview_titlemenu_back.setOnClickListener(this);
		fileManageTurnRigthImgBtn.setOnClickListener(this);
		fileManageTurnLeftImgBtn.setOnClickListener(this);
		fileManageShareImgBtn.setOnClickListener(this);
		fileManageDeleteImgBtn.setOnClickListener(this);

		// Attached after the first page is selected, so only later page changes reach
		// onPageSelected.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void zoomOpen() {
		// Zooming locks the pager and zoomClose unlocks it.
		viewPager.setLocked(true);
	}

	@Override
	public void zoomClose() {
		viewPager.setLocked(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_showimgview_bottom_delete:
			// Deletion happens only in the dialog's confirm callback.
			final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
			dialog.show();
			dialog.setTitle(getResources().getString(R.string.filemanage_delete_file_issure));
			dialog.setListener(new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					// Keeps index inside the list, e.g. index 5 with 5 files becomes 4.
					if (list.size() <= index) {
						index = list.size() - 1;
					}
					RecodeFile file = list.get(index);
					if (fromView == 1) {
						// Deletes by the numeric record id; a nonzero code only logs and keeps the
						// page as it was.
						int code = BusinessController.getInstance().deleteRecordFile(Integer.parseInt(file.getStrId()));

						if (code != 0) {
							L.e("delete" + file.getStrId() + "fail");
						} else {
							// Reloads every record from the business layer and rebinds the adapter
							// so the pager rebuilds its pages from the new list.
							list = BusinessController.getInstance().getAllRecordFiles();
							pagerAdapter.updateData(list);
							viewPager.setAdapter(pagerAdapter);
							viewPager.setCurrentItem(index);
							pagerAdapter.notifyDataSetChanged();
							// Deleting the last page moves back one: with 5 files at index 4, the
							// list drops to 4, index equals the size, and page 3 is selected.
							if (index == list.size() && list.size() != 0) {
								onPageSelected(list.size() - 1);
							} else {
								onPageSelected(index);
							}
							// With nothing left, the result is set before closing so the caller
							// gets the updated list.
							if (list == null || list.size() == 0) {
								setResultInfo();
								finish();
							}
						}
					} else if (fromView == 0) {
						// Deletes by image path and closes on success without setting a result.
						int code = BusinessController.getInstance().deleteRecordFileByPath(file.getStrImage());
						if (code != 0) {
							L.e("delete" + file.getStrId() + "fail");
						} else {
							finish();
						}
					}

				}
			});
			break;
		case R.id.img_showimgview_titlemenu_back:
			setResultInfo();
			finish();
			break;
		case R.id.img_showimgview_turn_left:
			// A left turn adds 270 modulo 360, a quarter turn the other way: 0 gives 270, 90 gives
			// 0. Only files whose type is not 0 rotate.
			if (fragment != null) {
				if (list.get(index).getiFileType() != 0)
					fragment.rotate(this, (fragment.getRotation() + 270) % 360);
			}
			break;
		case R.id.img_showimgview_turn_right:
			// A right turn adds 90 modulo 360: 0 gives 90, 270 gives 0.
			if (fragment != null) {
				if (list.get(index).getiFileType() != 0)
					fragment.rotate(this, (fragment.getRotation() + 90) % 360);
			}

			break;
		default:
			break;
		}
	}

	private void setResultInfo() {
		// Copies each selection flag from the in-memory list onto the freshly loaded records by
		// matching id. The fresh list is returned as "RecodeFiles" with RESULT_OK.
		ArrayList<RecodeFile> list1 = BusinessController.getInstance().getAllRecordFiles();
		for (RecodeFile recordFile : list) {
			for (RecodeFile cacheRecord : list1) {
				if (cacheRecord.getStrId().equals(recordFile.getStrId()) && recordFile.getSelect()) {
					cacheRecord.setSelect(true);
				}
			}
		}

		Intent mIntent = new Intent();

		Bundle mBundle = new Bundle();
		mBundle.putSerializable("RecodeFiles", list1);
		mIntent.putExtras(mBundle);
		this.setResult(RESULT_OK, mIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled, and it sends the same result as the
		// title back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResultInfo();
			finish();
			return true;
		}

		// Other keys are reported as unhandled.
		return false;

	}

	@Override
	public void onClickPhotoView(RecodeFile item) {
		// The type is checked on the file at index, not on the tapped item: type 0 opens video
		// replay, and any other type toggles the bars.
		if (list.get(index).getiFileType() == 0) {
			doJumpToVideoReplay(item);
		} else {
			toggleControllBar();
		}
	}

	/**
	 * 切换控制栏
	 */
	private void toggleControllBar() {
		// The title bar's visibility decides the toggle, and the bottom bar always follows it.
		int visibility = fileManageShowImgTitleRL.getVisibility();
		if (visibility == View.VISIBLE) {
			fileManageShowImgTitleRL.setVisibility(View.GONE);
			fileManageShowImgBottomRL.setVisibility(View.GONE);
		} else {
			fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
			fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 跳到视频回放
	 * 
	 * @param item
	 */
	private void doJumpToVideoReplay(RecodeFile item) {
		// Opens the playback screen with the tapped record under "bundleRecord"; this activity
		// stays open underneath.
		Intent intent = new Intent(this, MfrmLocalPlayController.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("bundleRecord", item);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	@Override
	public void onPageSelected(int newId) {
		// Out-of-range pages are logged and ignored, leaving index unchanged.
		if (newId < 0 || newId >= list.size()) {
			L.e("newId < 0 || newId >= list.size()");
			return;
		}
		// Same visibility rule as init: type 0 forces both bars visible, while other types leave
		// them as the last toggle set them.
		index = newId;
		// 控制显示
		if (list.get(index).getiFileType() == 0) {
			fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
			fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
			fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
			fileManageTurnRigthImgBtn.setVisibility(View.GONE);
			fileManageTurnLeftImgBtn.setVisibility(View.GONE);
			fileManageShareImgBtn.setVisibility(View.GONE);
		} else {
			fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
			fileManageTurnRigthImgBtn.setVisibility(View.VISIBLE);
			fileManageTurnLeftImgBtn.setVisibility(View.VISIBLE);
			fileManageShareImgBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemChange(ImageFragment fragment) {
		// Remembered so the rotate buttons act on the page now shown.
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
