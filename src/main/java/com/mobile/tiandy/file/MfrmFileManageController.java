/*
 * Screen for browsing recording files. It hands the host list and an initial file list to the
 * file-manage view, filters files by name as the search text changes, and opens
 * MfrmShowImageController on a tapped file. recodeFiles holds the current unfiltered list: search
 * results are built from it, and the list sent back by the image screen replaces it and refreshes
 * the view.
 */
package com.mobile.tiandy.file;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MfrmFileManageController extends BaseController implements
        MfrmFileManageView.MfrmFileManageViewDelegate {

    private MfrmFileManageView fileManageView;
    /**
     * Used as the request code and also sent in the "tag" extra, so onActivityResult only handles
     * results from the image screen.
     */
    private static final int INTENT_TO_SHOW_IMAGE = 1;
    // 当前RecordFile 的集合
    private ArrayList<RecodeFile> recodeFiles;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // On KitKat and later the status bar is translucent, and fitsSystemWindows keeps content
        // from sitting under it. requestFeature runs before setContentView, as Android requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.getDecorView().setFitsSystemWindows(true);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.fragment_pt_filemanage_controller);
        // The cast to PT_MfrmFileManageView gives access to setDelegate and hideAdvancedSearch;
        // the field keeps the base type.
        PT_MfrmFileManageView tmpView = (PT_MfrmFileManageView) findViewById(R.id.mainframe_filemanage_ptfilemanageview);
        tmpView.setDelegate(this);
        tmpView.hideAdvancedSearch();
        fileManageView = tmpView;
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        fileManageView.initHostData(hosts);

        // The starting list comes from the view, so a later non-empty search filters that list.
        recodeFiles = fileManageView.getInitRecodeFiles();
    }

    private void initData() {
        // Reloads every recording file and pushes the list to the view when the view exists.
        recodeFiles = BusinessController.getInstance().getAllRecordFiles();
        if (fileManageView != null) {
            fileManageView.updateListData(recodeFiles);
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickShowPic(ArrayList<RecodeFile> recodeFiles, int indexShowPic) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The flattened list goes under "list" and the start position under "index".
        bundle.putSerializable("list", recodeFiles);
        bundle.putInt("index", indexShowPic);
        bundle.putInt("tag", INTENT_TO_SHOW_IMAGE);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmShowImageController.class);
        startActivityForResult(intent, INTENT_TO_SHOW_IMAGE);
    }

    @Override
    public void MessageNotify(int what, String message, int param1, int param2) {

    }

    @Override
    public void MainNotifyFun(int iCmd, int para1, String strData, int para2,
                              Object objMess) {

    }

    @Override
    public void onChanageSearchFiles(String searchStr) {
        ArrayList<RecodeFile> souce = new ArrayList<RecodeFile>();
        // An empty query reloads the full list and makes it current. Any other query filters
        // recodeFiles by case-insensitive substring, so "Ab" matches "cab.jpg". Each search starts
        // again from the full list, not from the previous result.
        if ("".equals(searchStr)) {

            recodeFiles = BusinessController.getInstance()
                    .getAllRecordFiles();
            souce = recodeFiles;
        } else {
            if (recodeFiles == null) {
                L.e("recodeFiles == null");
                return;
            }

            for (RecodeFile recode : recodeFiles) {
                if (recode.getStrFileName().toLowerCase()
                        .contains(searchStr.toLowerCase())) {
                    souce.add(recode);
                }
            }
        }
        // souce can only be null here when getAllRecordFiles returned null.
        if (souce == null) {
            L.e("recodeFiles == null");
            return;
        }
        fileManageView.updateListData(souce);
    }

    @Override
    public void onClickBack() {
        fileManageView.closeSoftKeyBoard();
        finish();
    }

    /**
     * Returns true only when start is strictly later than end; if either string fails to parse, it
     * returns false.
     */
    private boolean getCurrentTime(String start, String end) {
        boolean flag = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            Date startTime = dateFormat.parse(start);
            Date endTime = dateFormat.parse(end);
            if (startTime.getTime() > endTime.getTime()) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read whatever resultCode is: a list under "RecodeFiles" replaces the
        // current one, and the search is cleared so the view shows that full list.
        if (requestCode == INTENT_TO_SHOW_IMAGE) {
            if (data == null) {
                return;
            }
            Serializable s = data.getSerializableExtra("RecodeFiles");
            if (s == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            ArrayList<RecodeFile> tmpRecodeFiles = (ArrayList<RecodeFile>) data.getSerializableExtra("RecodeFiles");
            recodeFiles = tmpRecodeFiles;
            if (fileManageView != null) {
                fileManageView.updateListData(recodeFiles);
                fileManageView.clearSearch();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard when the screen is destroyed, as onClickBack does before
        // finishing.
        fileManageView.closeSoftKeyBoard();
    }
}
