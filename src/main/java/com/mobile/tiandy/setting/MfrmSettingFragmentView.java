/*
 * Settings screen view that inflates the settings layout, hides both title-bar side icons and
 * forwards clicks on the disk-reserved-space row or button, the alarm-message switch, the logout
 * text and the file-manager row to a delegate of type MfrmLocalSettingViewDelegate. Clicks do
 * nothing when the delegate is missing or of another type. A local flag mirrors the alarm switch
 * image: setAlarmMessageEnable sets it from outside, and each handled click flips it.
 */
package com.mobile.tiandy.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.watersite.R;

public class MfrmSettingFragmentView extends BaseView {
	// 标头
	private TextView titleTxt;
	private ImageView imgTitleRight;
	private ImageView imgTitleLeft;

	// 按钮或文字
	private ImageButton settingDiskReservedSpace;  // 硬盘预留空间设置
	private LinearLayout llSettingDiskReservedSpace;
	private ImageButton alarmMessageEnableSwitch;  // 报警消息开关
	private TextView loginOffTxt;                  // 退出登录
	private LinearLayout llFileManager;            // 文件管理
	
	private TextView txtDiskReservedSpaceNumber; // 硬盘预留大小

	/**
	 * Mirrors the alarm switch image; stays false until setAlarmMessageEnable is called, so the
	 * first click turns the switch on.
	 */
	private boolean alarmEnableFlag = false;

	public MfrmSettingFragmentView(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	protected void setInflate() {
		// 绑定要展现的布局
		view = LayoutInflater.from(context).inflate(R.layout.fragment_setting_view, this);
	}

	@Override
	protected void initViews() {
		titleTxt = (TextView) findViewById(R.id.txt_title);
		titleTxt.setText(R.string.main_tab_setting);

		imgTitleRight = (ImageView) findViewById(R.id.img_right);
		imgTitleRight.setVisibility(View.GONE);
		imgTitleLeft = (ImageView) findViewById(R.id.img_go_back);
		imgTitleLeft.setVisibility(View.GONE);

		// Lookups through view need setInflate to have assigned it first; the lookups on this find
		// the same children, because the layout was inflated into this view.
		settingDiskReservedSpace = (ImageButton) view.findViewById(R.id.imgbtn_setting_disk_reserved_space);
		llSettingDiskReservedSpace = (LinearLayout) view.findViewById(R.id.ll_setting_disk_reserved_space);
		alarmMessageEnableSwitch = (ImageButton) findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch);
		loginOffTxt = (TextView) findViewById(R.id.txt_setting_loginoff);
		txtDiskReservedSpaceNumber = (TextView) view.findViewById(R.id.txt_disk_reserved_space_number);

		llFileManager = (LinearLayout) findViewById(R.id.ll_setting_file_manage);
	}

	@Override
	protected void addListener() {
		// The row and its image button both raise the same disk-space callback, since the click
		// switch groups their ids.
		llSettingDiskReservedSpace.setOnClickListener(this);
		settingDiskReservedSpace.setOnClickListener(this);
		alarmMessageEnableSwitch.setOnClickListener(this);
		loginOffTxt.setOnClickListener(this);
		llFileManager.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.txt_setting_loginoff:
			// The instanceof check drops the click when no matching delegate is set.
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate) delegate).onClickLoginOff();
			}
			break;
		case R.id.imgbtn_localsetting_message_alarm_enableswitch:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				// Example: the flag is false, so the image becomes turn_on and true is reported;
				// the flag then becomes true, and the next click reverses both.
				if (!alarmEnableFlag) {
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(true);
				} else {
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(false);
				}
				// The flip sits inside the delegate check, so without a matching delegate neither
				// the image nor the flag changes.
				alarmEnableFlag = !alarmEnableFlag;
			}
			break;
		case R.id.imgbtn_setting_disk_reserved_space:
		case R.id.ll_setting_disk_reserved_space:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate) delegate).onClickDiskReservedSpace();
			}
			break;
			
		case R.id.ll_setting_file_manage:{
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate) delegate).onClickFileManager();
			}
			break;
		}
		default:
			break ;
		}
	}

	// 扩展接口
	public interface MfrmLocalSettingViewDelegate {
		// 设置硬盘预留空间
		public void onClickDiskReservedSpace();
		
		// 点击退出登录
		public void onClickLoginOff();
		
		// 点击报警消息开关
		public void onClickAlarmMessageSwitch(Boolean enabled);
		
		// 点击文件管理
		public void onClickFileManager();
	}

	@Override
	public void initData(Object... args) {

	}

	/**
	 * The text is shown as given, with no formatting or units added.
	 */
	public void setDiskReservedSpace(String str) {
		txtDiskReservedSpaceNumber.setText(str);
	}
	
	/**
	 * Updates the flag and image without calling the delegate, so restoring a saved state is not
	 * reported back as a click; a null argument throws when unboxed.
	 */
	public void setAlarmMessageEnable(Boolean enable) {
		alarmEnableFlag = enable;
		if (alarmEnableFlag) {
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
		} else {
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
		}
	}
}
