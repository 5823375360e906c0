package com.mobile.tiandy.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.mobile.tiandy.watersite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 设置页的视图 (其控制器随 MainActivity 编入前，放在普通 Activity 中) */
@RunWith(RobolectricTestRunner.class)
public class MfrmSettingFragmentViewTest {

	@Test
	public void rowsReachTheirActionsAndTheAlarmSwitchFlips() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.fragment_setting_controller);
		MfrmSettingFragmentView view = (MfrmSettingFragmentView) activity.findViewById(R.id.fragment_setting);
		final List<String> calls = new ArrayList<>();
		view.setDelegate(new MfrmSettingFragmentView.MfrmLocalSettingViewDelegate() {
			public void onClickDiskReservedSpace() { calls.add("disk"); }
			public void onClickLoginOff() { calls.add("logoff"); }
			public void onClickAlarmMessageSwitch(Boolean enabled) { calls.add("push " + enabled); }
			public void onClickFileManager() { calls.add("files"); }
		});
		assertEquals("设置", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
		view.setDiskReservedSpace("200");
		assertEquals("200", ((TextView) activity.findViewById(R.id.txt_disk_reserved_space_number)).getText().toString());

		view.setAlarmMessageEnable(true);
		activity.findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch).performClick();
		assertEquals(R.drawable.turn_off, shadowOf(activity.findViewById(
				R.id.imgbtn_localsetting_message_alarm_enableswitch).getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch).performClick();
		activity.findViewById(R.id.ll_setting_disk_reserved_space).performClick();
		activity.findViewById(R.id.imgbtn_setting_disk_reserved_space).performClick();
		activity.findViewById(R.id.ll_setting_file_manage).performClick();
		activity.findViewById(R.id.txt_setting_loginoff).performClick();
		assertEquals("[push false, push true, disk, disk, files, logoff]", calls.toString());
	}
}
