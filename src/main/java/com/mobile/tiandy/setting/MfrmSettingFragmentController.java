/*
 * Settings fragment that shows and edits two fields of the system configuration held by
 * BusinessController: disk reserved space and alarm push. On view creation it reads the current
 * config into MfrmSettingFragmentView. Edits arrive through the view delegate or as the result of
 * the disk reserved space picker; they modify the cached SystemConfig and write the whole object
 * back with setSystemConfig. It also opens the file manager and handles logout, which unregisters
 * push, marks the stored user as logged out and returns to the login screen.
 */
package com.mobile.tiandy.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.vo.SystemConfig;
import com.mobile.tiandy.base.BaseFragmentController;
import com.mobile.tiandy.controller.PT_JPushController;
import com.mobile.tiandy.file.MfrmFileManageController;
import com.mobile.tiandy.main.MfrmLoginController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.CommomDialog;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

/**
 * 系统设置
 */
public class MfrmSettingFragmentController extends BaseFragmentController implements MfrmSettingFragmentView.MfrmLocalSettingViewDelegate {
    private MfrmSettingFragmentView mfrmSettingFragmentView;
    /**
     * Values last read from the config in getSysData; alarm_push 0 means off.
     */
    private int diskReservedSpace;
    private int alarm_push;
    private Intent intent;
    PTUser ptUser;
    /**
     * Cached config shared by the read path and both write paths; fetched again lazily while it is
     * null.
     */
    private SystemConfig sysConfig=null;
    /**
     * Status of the last saves; -1 from setSystemConfig means the write failed.
     */
    private int setdiskReservedSpace=-1;
    private int setAlarmEnable=-1;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_controller, null);
        mfrmSettingFragmentView = (MfrmSettingFragmentView) view.findViewById(R.id.fragment_setting);
        mfrmSettingFragmentView.setDelegate(this);
        ptUser = PT_LoginUtils.getUserInfo(getActivity());
        getSysData();
        return view;
    }

    @Override
    public void onClickDiskReservedSpace() {
        // Request code 1 identifies the picker result in onActivityResult.
        intent = new Intent();
        intent.setClass(context, MfrmSettingDiskReservedSpaceController.class);
        MfrmSettingFragmentController.this.startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data covers a picker closed by an outside touch, which finishes without setResult.
        if (data == null) {
            L.e("data == null");
            return;
        }
        switch (requestCode) {
            case 1:
                // Codes 5 to 9 map to 50, 100, 200, 500 and 1024; the int is saved to the config
                // and the string extra is shown, so both must stay in step with the picker. The
                // label is updated whether or not the save reports failure.
                switch (resultCode) {
                    case 5:
                        String diskReservedPaceOne = data.getStringExtra("diskReservedPaceOne");
                        setDiskReservedSpaceData(50);
                        mfrmSettingFragmentView.setDiskReservedSpace(diskReservedPaceOne);
                        break;
                    case 6:
                        String diskReservedPaceTwo = data.getStringExtra("diskReservedPaceTwo");
                        setDiskReservedSpaceData(100);
                        mfrmSettingFragmentView.setDiskReservedSpace(diskReservedPaceTwo);
                        break;
                    case 7:
                        String diskReservedPaceThree = data.getStringExtra("diskReservedPaceThree");
                        setDiskReservedSpaceData(200);
                        mfrmSettingFragmentView.setDiskReservedSpace(diskReservedPaceThree);
                        break;
                    case 8:
                        String diskReservedPaceFour = data.getStringExtra("diskReservedPaceFour");
                        setDiskReservedSpaceData(500);
                        mfrmSettingFragmentView.setDiskReservedSpace(diskReservedPaceFour);

                        break;
                    case 9:
                        String diskReservedPaceFive = data.getStringExtra("diskReservedPaceFive");
                        setDiskReservedSpaceData(1024);
                        mfrmSettingFragmentView.setDiskReservedSpace(diskReservedPaceFive);
                        break;
                }
                break;
        }
    }

    private void getSysData() {
        sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig==null) {
            L.e("sysConfig == null");
            return;
        } else {
            diskReservedSpace = sysConfig.getDisk_reserved_space();
            alarm_push=sysConfig.getAlarm_push();
            // A stored 0 leaves the label as the layout set it; any other value is shown as its
            // decimal string, so 200 shows "200".
            if (diskReservedSpace != 0) {
                mfrmSettingFragmentView.setDiskReservedSpace(""+diskReservedSpace);
            }
            // Any non-zero alarm_push counts as enabled.
            if (alarm_push == 0) {
                mfrmSettingFragmentView.setAlarmMessageEnable(false);
            } else {
                mfrmSettingFragmentView.setAlarmMessageEnable(true);
            }
        }
    }

    public void setDiskReservedSpaceData(int data) {
        // Uses the cached config or fetches it once more; if that is also null, nothing is saved
        // and the failure toast is shown.
        if (sysConfig == null && (sysConfig = BusinessController.getInstance().getSystemConfig()) == null) {
            T.showShort(context, getResources().getString(R.string.cloud_account_management_save_failed));
            return;
        }
        // The whole config object is written back, so its other fields keep the values read from
        // BusinessController.
        sysConfig.setDisk_reserved_space(data);
        setdiskReservedSpace = BusinessController.getInstance().setSystemConfig(sysConfig);

        if (setdiskReservedSpace == -1) {
            T.showShort(context, getResources().getString(R.string.cloud_account_management_save_failed));
        }

    }

    @Override
    public void onClickAlarmMessageSwitch(Boolean isOn) {
        // Stored as 1 for on and 0 for off, the encoding getSysData reads back.
        int enable=isOn?1:0;
        if (sysConfig == null && (sysConfig = BusinessController.getInstance().getSystemConfig()) == null) {
            T.showShort(getActivity(), getResources().getString(R.string.cloud_account_management_save_failed));
            return;
        }
        sysConfig.setAlarm_push(enable);
        setAlarmEnable=BusinessController.getInstance().setSystemConfig(sysConfig);
        if (setAlarmEnable == -1) {
            T.showShort(getActivity(), getResources().getString(R.string.cloud_account_management_save_failed));
        }
        // Push is resumed or stopped from the switch state even when setSystemConfig returned -1;
        // only a missing config returns before this point.
        if(isOn) {
            //极光推送开启
            JPushInterface.resumePush(context);
        }else{
            //极光推送关闭
            JPushInterface.stopPush(context);
        }

    }

    @Override
    public void onClickLoginOff() {
        // Confirmation dialog; the logout steps run only from its close listener.
        final CommomDialog commomDialog = new CommomDialog(getActivity(), R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.sure_login_off));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Push is unregistered first; then the user is saved with the logged-out flag and
                // passed to the login screen under the "PTUser" key; then the hosting activity is
                // finished so back does not return to settings.
                PT_JPushController.getInstance(context).unregisterJPush();
                Intent intent = new Intent();
                if (ptUser != null) {
                    ptUser.setLogOut(true);
                    PT_LoginUtils.saveUserInfo(context, ptUser);
                    Bundle b = new Bundle();
                    b.putSerializable("PTUser", ptUser);
                    intent.putExtras(b);
                }
                intent.setClass(context, MfrmLoginController.class);
                MfrmSettingFragmentController.this.startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * 文件管理点击事件
     */

    @Override
    public void onClickFileManager() {
        startActivity(new Intent(getActivity(),MfrmFileManageController.class));
    }
}
