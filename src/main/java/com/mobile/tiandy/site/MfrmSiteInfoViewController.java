/*
 * Shows one water site in two swipeable tabs, real-time and history, and hands the WaterSite from
 * the intent extra "mapPoints" to both fragments. The tab headers and the ViewPager stay in step
 * both ways: tapping a header moves the pager, and swiping recolors the headers and swaps the
 * underline views. When the extra "fromType" is 1 and a stored user exists, it asks the platform
 * server whether the user holds authority type 19 and saves the boolean answer back into the
 * stored user. The request callbacks show and hide a progress indicator. A full-screen zoomable
 * image overlay opens through showBigPic and closes on tap or back.
 */
package com.mobile.tiandy.site;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own NoHttp response listener, click listener and TouchImageView delegate, so every
 * request callback and tap lands in this class.
 */
public class MfrmSiteInfoViewController extends FragmentActivity
        implements OnResponseListener<String>, View.OnClickListener, TouchImageView.TouchImageViewDelegate {
    /**
     * Must be read from the extras before initView runs, because initView passes it to both
     * fragments.
     */
    private WaterSite currWaterSite;
    private RelativeLayout showBigPicRl;
    private TouchImageView touchImageView;
    private LinearLayout realInfoLl, historyInfoLl;
    private View realInfoView, histInfoView;
    private FixedViewPager viewPager;
    private List<String> tabs = new ArrayList<String>();
    private MfrmRealSiteInfoController tabRealSiteInfoFragment;
    private MfrmHistorySiteInfoController tabHistSiteInfoFragment;
    //返回
    private ImageView imgBack;
    private TextView txtHistInfo, txtRealInfo;
    private RequestQueue queue;
    /**
     * The "what" id given to queue.add; each callback checks it so that only this request's events
     * are handled.
     */
    private static final int GET_USER_ALARM_AUTH = 10;
    /**
     * Null when no user is stored, in which case no authority request is sent; onSucceed updates
     * and persists it.
     */
    private PTUser ptUser;
    private CircleProgressBarView circleProgressBarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_info_view);

        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setStatusBarColor(this, 0);
            StatusBarUtil.StatusBarLightMode(this);
        }
        // Created before getUserAuthority can enqueue on it, and stopped in onDestroy.
        queue = NoHttp.newRequestQueue();

        // The intent must carry extras; a missing "fromType" reads as 0, so the authority request
        // is skipped.
        Bundle bundle = getIntent().getExtras();
        currWaterSite = (WaterSite) bundle.getSerializable("mapPoints");
        int fromType = bundle.getInt("fromType");
        // initView has to come first, since initListener attaches listeners to the views it finds.
        initView();
        initListener();

        ptUser = PT_LoginUtils.getUserInfo(this);
        if (fromType == 1) {
            getUserAuthority();
        }
    }

    private void initListener() {
        touchImageView.setOnClickListener(this);
        touchImageView.setDelegate(this);
        imgBack.setOnClickListener(this);
        realInfoLl.setOnClickListener(this);
        historyInfoLl.setOnClickListener(this);

        // Handles swipes; header taps in onClick apply the same styling, and only positions 0 and
        // 1 exist.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {

                    realInfoView.setVisibility(View.VISIBLE);
                    txtHistInfo.setTextColor(getResources().getColor(R.color.site_tab_nomal));
                    txtRealInfo.setTextColor(getResources().getColor(R.color.white));
                    histInfoView.setVisibility(View.INVISIBLE);
                } else if (position == 1) {

                    txtHistInfo.setTextColor(getResources().getColor(R.color.white));
                    txtRealInfo.setTextColor(getResources().getColor(R.color.site_tab_nomal));
                    realInfoView.setVisibility(View.INVISIBLE);
                    histInfoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_go_back);
        realInfoLl = (LinearLayout) findViewById(R.id.ll_real_info);
        historyInfoLl = (LinearLayout) findViewById(R.id.ll_history_info);
        txtRealInfo = (TextView) findViewById(R.id.txt_real_info);
        txtHistInfo = (TextView) findViewById(R.id.txt_hist_info);
        viewPager = (FixedViewPager) findViewById(R.id.view_pager);
        realInfoView = findViewById(R.id.view_real_info);
        histInfoView = findViewById(R.id.view_history_info);
        showBigPicRl = (RelativeLayout) findViewById(R.id.show_big_pic_bg);
        touchImageView = (TouchImageView) findViewById(R.id.show_pic_img);

        tabs.add(getResources().getString(R.string.site_real_info));
        tabs.add(getResources().getString(R.string.site_hist_info));
        List<Fragment> frags = new ArrayList<Fragment>();
        // Each fragment receives the site through initData before it is handed to the pager.
        if (tabRealSiteInfoFragment == null) {
            tabRealSiteInfoFragment = new MfrmRealSiteInfoController();
            tabRealSiteInfoFragment.initData(currWaterSite);
        }
        if (tabHistSiteInfoFragment == null) {
            tabHistSiteInfoFragment = new MfrmHistorySiteInfoController();
            tabHistSiteInfoFragment.initData(currWaterSite);
        }
        // List order fixes the pager positions: 0 is real-time and 1 is history, matching
        // onPageSelected and onClick.
        frags.add(tabRealSiteInfoFragment);
        frags.add(tabHistSiteInfoFragment);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.loading_yl_progress);
        viewPager.setAdapter(new PagerMainAdapter(getSupportFragmentManager(), frags));
    }

    /**
     * Builds the URL from the stored server ip and port and sends userId plus authTypes "[19]";
     * returns without a request when no user is stored.
     */
    private void getUserAuthority() {
        if (ptUser == null) {
            return;
        }
        //http://ip:port/Easy7/rest/user/hasAuthorityByUserId
        String url = ("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort()
                + "/Easy7/rest/user/hasAuthorityByUserId");
        Request<String> mRequest = NoHttp.createStringRequest(url);
        mRequest.add("userId", ptUser.getUserId());
        mRequest.add("authTypes", "[19]");
        // Results come back to this activity's onStart, onSucceed or onFailed, and onFinish, all
        // tagged with GET_USER_ALARM_AUTH.
        queue.add(GET_USER_ALARM_AUTH, mRequest, this);
    }


    @Override
    public void onFailed(int what, Response response) {
        if (what == GET_USER_ALARM_AUTH) {
            T.showShort(this, R.string.get_auth_fail);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any outstanding request and stops the queue before the activity is torn down.
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onClickSingle() {
    }

    /**
     * With isShow true, the zoom is reset before the new drawable is set so each picture opens
     * unzoomed; with false, the drawable argument is ignored and the overlay is hidden and
     * disabled.
     */
    public void showBigPic(GlideDrawable glideDrawable, boolean isShow) {
        if (isShow) {
            touchImageView.setEnabled(true);
            showBigPicRl.setVisibility(View.VISIBLE);
            touchImageView.resetZoom();
            touchImageView.setImageDrawable(glideDrawable);
        } else {
            showBigPicRl.setVisibility(View.GONE);
            touchImageView.setEnabled(false);
        }
    }

    @Override
    public void onStart(int what) {
        if (what == GET_USER_ALARM_AUTH) {
            circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == GET_USER_ALARM_AUTH) {
            if (!response.isSucceed()) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(response.get());
                if (obj.has("ret")) {
                    int ret = obj.optInt("ret");
                    if (ret == 0) {
                        boolean sendAlarmAuth = obj.getBoolean("content");
                        // ptUser is non-null here, because the request is only sent when a user
                        // was loaded.
                        ptUser.setSendAlarmAuth(sendAlarmAuth);
                        PT_LoginUtils.saveUserInfo(this, ptUser);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinish(int what) {
        if (what == GET_USER_ALARM_AUTH) {
            circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_go_back:
                finish();
                break;
            // Besides moving the pager, applies the same header styling as onPageSelected for
            // position 0.
            case R.id.ll_real_info:
                viewPager.setCurrentItem(0);
                realInfoView.setVisibility(View.VISIBLE);
                histInfoView.setVisibility(View.INVISIBLE);
                txtHistInfo.setTextColor(getResources().getColor(R.color.site_tab_nomal));
                txtRealInfo.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.ll_history_info:
                viewPager.setCurrentItem(1);
                realInfoView.setVisibility(View.INVISIBLE);
                histInfoView.setVisibility(View.VISIBLE);
                txtHistInfo.setTextColor(getResources().getColor(R.color.white));
                txtRealInfo.setTextColor(getResources().getColor(R.color.site_tab_nomal));
                break;
            // Tapping the enlarged image closes the overlay.
            case R.id.show_pic_img:
                showBigPic(null, false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showBigPicRl.getVisibility() == View.VISIBLE) {
                showBigPic(null, false);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置tab视图的适配器
     */
    public class PagerMainAdapter extends FragmentPagerAdapter {
        private final List<Fragment> frags;

        public PagerMainAdapter(FragmentManager fm, List<Fragment> frags) {
            super(fm);
            this.frags = frags;
        }

        @Override
        public Fragment getItem(int pos) {
            return frags.get(pos);
        }

        @Override
        public int getCount() {
            return frags.size();
        }
    }
}
