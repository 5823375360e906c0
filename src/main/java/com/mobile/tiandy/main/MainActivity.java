/*
 * Hosts a four-tab bottom bar (map, site list, alarm, setting) and swaps one fragment per tab
 * inside the frame_content container. Taps go from onClick to setSelect, which resets every tab's
 * icon and text colour, hides all existing tab fragments, then adds or shows the chosen one and
 * records its index in the static currentPage. Tab fragments are created only on first selection
 * and tagged, so onCreate can find the instances the fragment manager restored. onResume also
 * handles a pending log-off by marking the saved user as logged out, opening the login screen and
 * finishing. A back press within two seconds of the previous one ends the whole process.
 */
package com.mobile.tiandy.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiandy.alarm.MfrmAlarmFragmentController;
import com.mobile.tiandy.controller.PT_JPushController;
import com.mobile.tiandy.map.MfrmMapFragmentController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.setting.MfrmSettingFragmentController;
import com.mobile.tiandy.sitelist.MfrmSiteListFragmentController;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_PushUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("Registered")
public class MainActivity extends FragmentActivity implements View.OnClickListener, OnResponseListener<String> {

    //map与monitor与alarm与配置
    public MfrmMapFragmentController tabMapFragment;
    /**
     * Stays null until its tab is first selected or a tagged instance is restored in onCreate;
     * hideFragment skips null entries.
     */
    private Fragment tabSiteFragment;
    private Fragment tabAlarmFragment;
    /**
     * Static, so every instance shares it; it reads -1 until onCreate sets 0, and any index passed
     * to setSelect is stored here.
     */
    private static int currentPage = -1;
    private Fragment tabSettingFragment;
    /**
     * 表示是否退出登录
     */
    private boolean isLogoff = false;

    private LinearLayout mTabMap;   //第一个菜单布局
    private LinearLayout mTabSite;   //第二个菜单布局
    private LinearLayout mTabAlarm;   //第三个菜单布局
    private LinearLayout mTabSetting;//第四个菜单布局

    // 下面四个是底部菜单的图标

    private ImageView mImgMap;   //首页按钮图标
    private ImageView mImgSite;   //监控按钮
    private ImageView mImgAlarm;   //电子警察按钮
    private ImageView mImgSetting;   //配置按钮

    // 下面四个是底部字体

    private TextView mTxtMap;   //首页文字
    private TextView mTxtSite;  // 监控文字
    private TextView mTxtAlarm;   //电子警察文字
    private TextView mTxtSetting;   //配置文字

    // 设置成员变量，处理双击事件
    private long lastCall_ACTION_BACT_Time = 0;
    /**
     * Window in milliseconds: a second back press no later than this after the first one exits.
     */
    private final long DOUBLE_CLICK_TIME_DELAY = 2000;

    /**
     * Only toggled by setBottomTabAlpha, which shows it when the bottom bar is made transparent.
     */
    private View viewBg;
    private RelativeLayout bottomRl;
    /**
     * Set in onCreate to the newest instance, which getInstanceActivity hands out to code without
     * an Activity reference.
     */
    private static MainActivity instanceActivity;

    private double latitude;
    /**
     * 经度
     */
    private double longitude;

    private double bdLatitude;
    /**
     * 经度
     */
    private double bdLongitude;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        MainActivity.currentPage = currentPage;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar colour is set to 0 and light mode is applied before
        // the layout is inflated.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setStatusBarColor(MainActivity.this, 0);
            StatusBarUtil.StatusBarLightMode(MainActivity.this);
        }
        setContentView(R.layout.activity_main);
        // Push registration runs before the views are set up; it only depends on the stored user,
        // not on any view.
        registJPush();
        instanceActivity = this;
        initView();
        initEvents();
        // After recreation the fragment manager has already restored the tab fragments, so they
        // are looked up by the tags setSelect gave them; without this the fields stay null and
        // setSelect would add a second copy over the restored one.
        if (savedInstanceState != null) {
            FragmentManager restoredFm = getSupportFragmentManager();
            tabMapFragment = (MfrmMapFragmentController) restoredFm.findFragmentByTag("tabMap");
            tabSiteFragment = restoredFm.findFragmentByTag("tabSite");
            tabAlarmFragment = restoredFm.findFragmentByTag("tabAlarm");
            tabSettingFragment = restoredFm.findFragmentByTag("tabSetting");
        }
        // 设置默认第一个为显示
        currentPage = 0;
        // Always opens on tab 0, even when another tab was active before recreation.
        setSelect(currentPage);  //来设置底部显示哪个
    }

    /**
     * Returns null if no instance has run onCreate yet.
     */
    public static MainActivity getInstanceActivity() {
        return instanceActivity;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                int firstResult = grantResults[0];
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in onResume sees the latest one rather than
        // the launch intent.
        setIntent(intent);
    }



    /**
     * 监听
     */
    private void initEvents() {

        mTabMap.setOnClickListener(this);    //tab地图
        mTabSite.setOnClickListener(this); //tab监控
        mTabAlarm.setOnClickListener(this);    //tab电子警察
        mTabSetting.setOnClickListener(this);  //tab监控配置     
    }

    /**
     * 初始化视图，找到相关控件
     */
    private void initView() {

        mTabMap = (LinearLayout) findViewById(R.id.ll_tab_map);
        mTabAlarm = (LinearLayout) findViewById(R.id.ll_tab_alarm);
        mTabSite = (LinearLayout) findViewById(R.id.ll_tab_site);
        mTabSetting = (LinearLayout) findViewById(R.id.ll_tab_setting);

        mImgMap = (ImageView) findViewById(R.id.img_tab_map);
        mImgSite = (ImageView) findViewById(R.id.img_tab_monitor);
        mImgAlarm = (ImageView) findViewById(R.id.img_tab_alarm);
        mImgSetting = (ImageView) findViewById(R.id.img_tab_setting);


        mTxtMap = (TextView) findViewById(R.id.tab_map);
        mTxtSite = (TextView) findViewById(R.id.tab_site);
        mTxtAlarm = (TextView) findViewById(R.id.tab_alarm);
        mTxtSetting = (TextView) findViewById(R.id.tab_setting);

        viewBg = findViewById(R.id.view_bg);
        bottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);
    }


    /**
     * 监听返回键，两次返回退出
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled; held-key repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Example: lastCall_ACTION_BACT_Time starts at 0, so a first press at t=10000 gives
            // 10000 > 2000 and shows the toast; a second press at t=11500 gives 1500 <= 2000 and
            // exits.
            if ((System.currentTimeMillis() - lastCall_ACTION_BACT_Time) <= DOUBLE_CLICK_TIME_DELAY) {
                ExitApp();
                return false;
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.mainframe_whethertoquit), Toast.LENGTH_SHORT)
                        .show();
                // The time of this press becomes the start of the next two-second window.
                lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 彻底退出
     */
    private void ExitApp() {
        // The process is killed 500 ms later on the timer's background thread, not right away.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
    }

    /***
     * 注册 JPush
     */
    private void registJPush() {
        // Registration needs the stored user; with none it only logs and returns.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            L.e("ptUser == null");
            return;
        }
        // Registers only when push is switched on and both the platform id and the user id are
        // non-null.
        if (PT_PushUtils.getPushOpenStatus() && ptUser.getPlatformId() != null && ptUser.getUserId() != null)
            PT_JPushController.getInstance(this).registerJPush(ptUser.getPlatformId(), ptUser.getUserId());  // 注册别名，实时推送
    }

    @Override
    public void onClick(View v) {
        // Maps each tab layout to its page index 0 to 3; other views are ignored.
        switch (v.getId()){
            //点击地图，对应首页
            case R.id.ll_tab_map:
                setSelect(0);   //底部选中第一个
                break;

            //点击监控，监控列表
            case R.id.ll_tab_site:
                setSelect(1);
                break;

            //点击警告，对应电子警察
            case R.id.ll_tab_alarm:
                setSelect(2);
                break;

            //点击配置，对应设置
            case R.id.ll_tab_setting:
                setSelect(3);
                break;

            default:
                break;
        }
    }

    /**
     * 设置某个Fragment
     *
     * @param i
     */
    public void setSelect(int i) {
        // Every icon and label is reset to the unselected look first, so only the chosen tab ends
        // up highlighted.
        resetImg();
        resetTextColor();
        FragmentManager fm = getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // All existing tab fragments are hidden, including the chosen one; the later show or add
        // in the same transaction makes only that one visible.
        hideFragment(transaction);
        switch (i) {
            case 0:
                // First selection creates the fragment and adds it under its tag; later selections
                // just show the kept instance, so its state survives tab switches. Example: the
                // first setSelect(2) hides the map fragment and adds a new alarm fragment tagged
                // "tabAlarm".
                if (tabMapFragment == null) {
                    tabMapFragment = new MfrmMapFragmentController();
                    transaction.add(R.id.frame_content, tabMapFragment, "tabMap");
                } else {
                    transaction.show(tabMapFragment);
                }
                mTxtMap.setTextColor(getResources().getColor(R.color.tittle_background_green));
                mImgMap.setImageResource(R.mipmap.img_tab_map_select);
                break;

            case 1:
                if (tabSiteFragment == null) {
                    tabSiteFragment = new MfrmSiteListFragmentController();
                    transaction.add(R.id.frame_content, tabSiteFragment, "tabSite");
                } else {
                    transaction.show(tabSiteFragment);
                }
                mTxtSite.setTextColor(getResources().getColor(R.color.tittle_background_green));
                mImgSite.setImageResource(R.mipmap.img_tab_site_select);
                break;

            case 2:
                if (tabAlarmFragment == null) {
                    tabAlarmFragment = new MfrmAlarmFragmentController();
                    transaction.add(R.id.frame_content, tabAlarmFragment, "tabAlarm");
                } else {
                    transaction.show(tabAlarmFragment);
                }
                mTxtAlarm.setTextColor(getResources().getColor(R.color.tittle_background_green));
                mImgAlarm.setImageResource(R.mipmap.img_tab_alarm_select);
                break;

            case 3:
                if (tabSettingFragment == null) {
                    tabSettingFragment = new MfrmSettingFragmentController();
                    transaction.add(R.id.frame_content, tabSettingFragment, "tabSetting");
                } else {
                    transaction.show(tabSettingFragment);
                }
                mTxtSetting.setTextColor(getResources().getColor(R.color.tittle_background_green));
                mImgSetting.setImageResource(R.mipmap.img_tab_setting_select);
                break;

        }
        // Stored even when i is outside 0 to 3, in which case every tab is hidden and none is
        // highlighted.
        setCurrentPage(i);
        transaction.commitAllowingStateLoss();   //使用commitAllowingStateLoss()方法提交事务的！！可以避免java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
    }

    /**
     * Only hides; nothing is removed, so every created fragment stays attached to the manager.
     */
    private void hideFragment(FragmentTransaction transaction) {

        if (tabMapFragment != null) {   //首页Fragment

            transaction.hide(tabMapFragment);
        }
        if (tabSiteFragment != null) {  //监控列表未Fragment

            transaction.hide(tabSiteFragment);
        }
        if (tabAlarmFragment != null) {   //电子警察的碎片

            transaction.hide(tabAlarmFragment);
        }
        if (tabSettingFragment != null) {    //设置的碎片

            transaction.hide(tabSettingFragment);
        }
    }


    /**
     * Restores the unselected icon of each of the four tabs before setSelect sets one selected
     * icon.
     */
    private void resetImg() {                                //即使选中了其中一个，其他几个也要全部写成这句话
        mImgMap.setImageResource(R.mipmap.img_tab_map);   //tab地图图标
        mImgAlarm.setImageResource(R.mipmap.img_tab_alarm);
        mImgSite.setImageResource(R.mipmap.img_tab_site);
        mImgSetting.setImageResource(R.mipmap.img_tab_setting);

    }

    //设置文字颜色
    private void resetTextColor() {
        mTxtMap.setTextColor(getResources().getColor(R.color.black));    //tab地图颜色
        mTxtSite.setTextColor(getResources().getColor(R.color.black));
        mTxtAlarm.setTextColor(getResources().getColor(R.color.black));
        mTxtSetting.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Compares dot-separated numeric versions segment by segment and returns true only when newVer
     * is greater. Example: "1.2.3" against "1.3.0" matches at 1, then 3 > 2 gives true.
     */
    private boolean isNewVersion(String crtVer, String newVer) {
        String[] crtVerStr = null;
        String[] newVerStr = null;
        boolean result = false;

        // Null on either side means no update.
        if (crtVer == null || newVer == null)
            return false;

        crtVerStr = crtVer.split("\\.");
        newVerStr = newVer.split("\\.");
        // Versions with a different number of segments, such as "1.2" and "1.2.0", are never
        // treated as newer.
        if (crtVerStr.length != newVerStr.length)
            return false;

        // The first segment that differs decides; if all segments are equal, result stays false. A
        // non-numeric segment makes parseInt throw NumberFormatException.
        for (int i = 0; i < newVerStr.length; i++) {
            if (Integer.parseInt(newVerStr[i]) > Integer.parseInt(crtVerStr[i])) {
                result = true;
                break;
            } else if (Integer.parseInt(newVerStr[i]) < Integer.parseInt(crtVerStr[i])) {
                result = false;
                break;
            }
        }

        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Only raises the flag; the log-off itself happens in the next onResume.
     */
    public void setLogoff(boolean isLogoff) {
        this.isLogoff = isLogoff;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getBDLatitude() {
        return bdLatitude;
    }

    public double getBDLongitude() {
        return bdLongitude;
    }

    private String getSoftwareVersion() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the setting tab runs setSelect again, which re-highlights that tab and
        // re-shows its fragment.
        if (currentPage == 3) {
            setSelect(currentPage);
        }
        if (isLogoff) {
            // Cleared first so the log-off steps run once per request.
            isLogoff = false;
            Intent intent = new Intent();
            // When a stored user exists, it is saved with the logged-out mark and also passed to
            // the login screen as the "PTUser" extra; with no user the login screen opens without
            // extras.
            PTUser user = PT_LoginUtils.getUserInfo(MainActivity.this);
            if (user != null) {
                user.setLogOut(true);   //退出登录了
                PT_LoginUtils.saveUserInfo(MainActivity.this, user);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PTUser", user);
                intent.putExtras(bundle);
            }
            intent.setClass(MainActivity.this, MfrmLoginController.class);
            MainActivity.this.startActivity(intent);
            // Finishing removes this screen, so back from the login screen cannot return to the
            // tabs.
            finish();
        }
        if (getIntent().getExtras() != null) {

        }
    }

    /**
     * true hides the white bar background behind a transparent colour and shows viewBg; false does
     * the reverse.
     */
    public void setBottomTabAlpha(boolean isAlpha) {
        if (isAlpha) {
            viewBg.setVisibility(View.VISIBLE);
            bottomRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            viewBg.setVisibility(View.GONE);
            bottomRl.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
