/*
 * Dialog-style screen that offers five disk reserved space choices and returns the picked one to
 * the caller. The embedded MfrmSettingDiskReservedSpaceView reports each tap through the delegate
 * methods. Each sets a distinct result code from 5 to 9, with the value as a string extra under
 * its own key, then finishes. A touch that reaches the activity itself finishes without a result.
 */
package com.mobile.tiandy.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.watersite.R;

public class MfrmSettingDiskReservedSpaceController extends BaseController implements MfrmSettingDiskReservedSpaceView.MfrmSettingDiskReservedPaceDalegate{
    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_disk_reserved_space_controller);
        MfrmSettingDiskReservedSpaceView mfrmSettingDiskReservedSpaceView = (MfrmSettingDiskReservedSpaceView) findViewById(R.id.mfrm_setting_disk_reserved_pace_view);
        mfrmSettingDiskReservedSpaceView.setDelegate(this);
        setViewStyle();
    }
    /**
     * Stretches the window to the full screen width (factor 1.0), leaving the height as the layout
     * and theme set it.
     */
    private void setViewStyle() {
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Code and key must match MfrmSettingFragmentController.onActivityResult: code 5 with key
     * diskReservedPaceOne carries "50"; the other options use codes 6 to 9 for "100", "200", "500"
     * and "1024".
     */
    @Override
    public void onClickDiskReservedPaceOne() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceOne","50");
        mIntent.putExtras(bundle);
        MfrmSettingDiskReservedSpaceController.this.setResult(5, mIntent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceTwo() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceTwo","100");
        mIntent.putExtras(bundle);
        MfrmSettingDiskReservedSpaceController.this.setResult(6, mIntent);
        finish();

    }

    @Override
    public void onClickDiskReservedPaceThree() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceThree","200");
        mIntent.putExtras(bundle);
        MfrmSettingDiskReservedSpaceController.this.setResult(7, mIntent);
        finish();

    }

    @Override
    public void onClickDiskReservedPaceFour() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFour","500");
        mIntent.putExtras(bundle);
        MfrmSettingDiskReservedSpaceController.this.setResult(8, mIntent);
        finish();

    }

    @Override
    public void onClickDiskReservedPaceFive() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFive","1024");
        mIntent.putExtras(bundle);
        MfrmSettingDiskReservedSpaceController.this.setResult(9, mIntent);
        finish();
    }

    @Override
    public void MessageNotify(int notifyType, String content, int first, int second) {

    }

    /**
     * Touches not consumed by the option rows close the screen without setResult, so the caller
     * gets null data and onActivityResult returns on its null check.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }



    @Override
    public void MainNotifyFun(int notifyType, int code, String content, int extra, Object data) {

    }

}
