/*
 * Shows the map screen: a custom title bar, a TDMap with its own zoom and my-location buttons, and
 * a lazily built popup with two report entries. initViews finds the views and sets up the map,
 * addListener wires the clicks, and onClickListener turns each click into a map call or into a
 * call on the host delegate when that delegate implements MfrmMapViewDelegate. Marker taps come
 * back from the map through onClickMarket and take the same delegate route. The host must forward
 * onResume, onPause and onDestroy, and pushes site data in through showMapPoints and
 * showSiteAlarmFlash.
 */
package com.mobile.tiandy.map;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class MfrmMapFragmentView extends BaseView implements TDMap.MfrmTDMapDelegate {

    private ImageView imgGoback;
    private ImageView imgRight;
    private TextView txtTitle;
    private ImageView imgMyLocationMap;
    private ImageView imgZoomAdd, imgZoomReduce;
    /**
     * Public, unlike the other views, so code outside this class can reach the progress view
     * directly.
     */
    public CircleProgressBarView loadingYlProgress;
    private TDMap tdMap;
    private RelativeLayout titleRl;
    /**
     * Null until the problem-reporting text is first tapped; initPopuWindow then builds it once
     * and later taps reuse the same instance.
     */
    private PopupWindow popupWindow;
    private LinearLayout llTitleRight;
    private TextView problemReportingTxt;
    private LinearLayout rlMyLocation;

    public MfrmMapFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_map_view, this);
    }

    @Override
    protected void initViews() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        titleRl = (RelativeLayout) findViewById(R.id.rl_title);
        imgRight = (ImageView) findViewById(R.id.img_right);
        // Both the right image and the back image are hidden, so the title bar shows just the
        // title and the problem-reporting text.
        imgRight.setVisibility(GONE);
        tdMap = (TDMap) findViewById(R.id.mapview_camera_map);
        rlMyLocation = (LinearLayout) findViewById(R.id.rl_my_location);
        imgMyLocationMap = (ImageView) findViewById(R.id.img_my_location_map);
        imgZoomAdd = (ImageView) findViewById(R.id.img_zoom_add);
        imgZoomReduce = (ImageView) findViewById(R.id.img_zoom_reduce);
        imgGoback = (ImageView) findViewById(R.id.img_go_back);
        loadingYlProgress = (CircleProgressBarView) findViewById(R.id.loading_yl_progress);
        problemReportingTxt = (TextView) findViewById(R.id.txt_problem_reporting);

        imgGoback.setVisibility(GONE);

        // The map's own zoom controls are off; imgZoomAdd and imgZoomReduce call updateZoom
        // instead.
        tdMap.showDefaultZoomControls(false);
        tdMap.setMyLocationType(TDMap.LOCATION_MODE_NORMAL);
        tdMap.initMyLocation(true);
        tdMap.startMyLocationOrientation();
        // Registering this view as the map's delegate is what routes marker taps to onClickMarket.
        tdMap.setTDMapDelegate(this);
    }

    @Override
    protected void addListener() {

        imgZoomAdd.setOnClickListener(this);
        imgZoomReduce.setOnClickListener(this);
        rlMyLocation.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        problemReportingTxt.setOnClickListener(this);
    }

    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void onClickListener(View view) {
        // Besides the ids registered in addListener, the switch handles txt_report_list and
        // txt_to_report, whose listeners initPopuWindow sets on the popup content. A delegate that
        // is null or not a MfrmMapViewDelegate makes the delegate cases do nothing.
        switch (view.getId()) {
            case R.id.img_right:
                if (delegate instanceof MfrmMapViewDelegate) {
                    ((MfrmMapViewDelegate) delegate).onClickDeviceList();
                }
                break;

            case R.id.img_zoom_add:
                tdMap.updateZoom(TDMap.ZOOM_ADD);
                break;

            case R.id.img_zoom_reduce:
                tdMap.updateZoom(TDMap.ZOOM_REDUCE);
                break;

            case R.id.rl_my_location:
                tdMap.toMyLocation();
                break;

            case R.id.txt_problem_reporting:
                // The popup has to exist before showAsDropDown, so it is built on the first tap.
                if (popupWindow == null) {
                    initPopuWindow();
                }
                // Anchored under titleRl, shifted right by screen width minus 120dp and up by 50
                // px. Example with dip2px scaling by a density of 3: a 1080 px screen gives 1080 -
                // 360 = 720, so the 105dp (315 px) popup spans 720 to 1035 px and ends 15dp short
                // of the right edge.
                popupWindow.showAsDropDown(titleRl, ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(getContext(),120), -50);
                break;

            case R.id.txt_report_list:
                if (delegate instanceof MfrmMapViewDelegate) {
                    ((MfrmMapViewDelegate) delegate).gotoReportList();
                }
                break;

            case R.id.txt_to_report:
                if (delegate instanceof MfrmMapViewDelegate) {
                    ((MfrmMapViewDelegate) delegate).gotoAddReport();
                }
                break;


        }
    }

    /**
     * Does nothing while the popup has not been built yet.
     */
    public void closePopupWin(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

   public LatLng getMyLocationLatLng() {
        return tdMap.getMyLocationLatLng();
    }

    /**
     * The null check lets this run even if initViews never assigned tdMap; onResume and onPause
     * have no such check and need the map in place.
     */
    public void onDestroy() {
        if (tdMap != null) {
            tdMap.onDestory();
        }
    }

    public void onResume() {
        tdMap.onResume();
    }

    public void onPause() {
        tdMap.onPause();
    }

    public void showMapPoints(List<WaterSite> latLngs) {
        // A non-empty list replaces every marker through clearALL then addMarkers; a null or empty
        // list leaves the current markers on the map and only logs.
        if (null != tdMap && null != latLngs && latLngs.size() > 0) {
            tdMap.clearALL();
            tdMap.addMarkers(latLngs);
        } else {
            L.e("null == tdMap || null == latLngs || latLngs.size() <= 0");
        }
    }

    public void showSiteAlarmFlash(List<WaterSite> latLngs) {
        // Unlike showMapPoints, an empty list is passed on, and existing markers are not cleared
        // first.
        if (null != tdMap && null != latLngs ) {
            tdMap.updateMarkers(latLngs);
        } else {
            L.e("null == tdMap || null == latLngs || latLngs.size() <= 0");
        }
    }

    @Override
    public void onClickMarket(String id) {
        if (delegate instanceof MfrmMapViewDelegate) {
            ((MfrmMapViewDelegate) delegate).onMarkerClick(id);
        }
    }

    /**
     * Implemented by the host that owns this view; each call here happens only when the host set
     * as delegate implements this interface.
     */
    public interface MfrmMapViewDelegate {

        void onClickDeviceList();

        void getPointDataList(LatLng location);

        void onMarkerClick(String id);

        void gotoReportList();
        void gotoAddReport();

    }

    private void initPopuWindow() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_report, null);
        TextView txtToReport = (TextView) view.findViewById(R.id.txt_to_report);
        TextView txtReportList = (TextView) view.findViewById(R.id.txt_report_list);
        txtToReport.setOnClickListener(this);
        txtReportList.setOnClickListener(this);
        // 105 by 90 dp turned into pixels; the 105dp width fits inside the 120dp that the x offset
        // in onClickListener leaves at the right.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(getContext(),105), DensityUtil.dip2px(getContext(),90));
        // With a background set, outside touchable and focusable let a tap outside the popup or
        // the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }
}
