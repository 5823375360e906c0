/*
 * Runs the rain-count history screen: a pull-to-refresh list with a search box and three filter
 * tabs (area, river, site type), each of which opens a popup. User actions are forwarded to the
 * inherited delegate as MfrmRainListFragmentDelegate calls, and the host answers by pushing data
 * back through setSiteListInfo, initListData, setTypeList and endRefersh. The area and river
 * popups each keep a breadcrumb trail; on every dismiss the trail is saved to BusinessControllerEx
 * and then cleared. The shared field selectIndex records which popup was opened last, and the
 * reset, confirm, breadcrumb-back and initListData paths use it to decide which tree they act on.
 * initViews binds every widget and builds all three popups, so it must run before any other
 * method.
 */
package com.mobile.tiandy.sitelist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.mobile.tiandy.controller.BusinessControllerEx;
import com.mobile.tiandy.device.CrumbsView;
import com.mobile.tiandy.main.MainActivity;
import com.mobile.tiandy.po.CrossArea;
import com.mobile.tiandy.po.HistoryRainNum;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.KeybordS;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.video.PublishAlarmSelectTypeAdapter;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the listener for item clicks in all three popup lists, refresh and load-more
 * gestures, the keyboard search action and breadcrumb back navigation; each forwards to the
 * delegate inherited from BaseView.
 */
public class MfrmRainNumListView extends BaseView implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, TextView.OnEditorActionListener, CrumbsView.OnCrumbsViewChangeListener{
    private TextView txtTitle,txtNoData;
    private ImageView imgRight,imgBack,imgSearchSite;
    private RelativeLayout rlArea,rlRivers,rlType;
    private TextView txtArea,txtType,txtRivers;
    private ImageView imgAreaArraw,imgType,imgRivers;
    private ListView listview,areaListView,siteTypeListView,riverListView;
    private CircleProgressBarView circleProgressBarView,areaCircleProgressBar,riverCircleProgressBar;
    private EditText editText;
    private BGARefreshLayout bgaRefreshLayout;

    private PopupWindow areaPopupWindow,riverPopupWindow,siteTypePopupWindow;
    private CrumbsView crumbsDeviceList,crumbsRiversList;
    private TextView areaSureTxt, areaRestTxt,riverSureTxt, riverRestTxt;
    /**
     * Holds the rows currently shown in the area popup; onItemClick looks up rows by position
     * here, so it must be the same list the adapter displays.
     */
    private List<CrossArea> devices = new ArrayList<CrossArea>();
    /**
     * River counterpart of devices, indexed by position when a river row is tapped.
     */
    private List<CrossArea> rivers = new ArrayList<CrossArea>();
    /**
     * Stays null until setTypeList receives a list; while it is null, showPopuwindow refuses to
     * open the type popup.
     */
    private List<PublishAlarmType> publishAlarmTypes;
    private List<HistoryRainNum> rainNumList;
    /**
     * Set only when a popup is opened and never cleared afterwards, so later reset, confirm and
     * breadcrumb events act on whichever popup was opened most recently.
     */
    private int selectIndex;//选择区域id 或者江河 1:区域 2：江河 3：类型
    private View bottomBgRl; //选择区域后，底部菜单选项栏暗色背景
    private MfrmAreaSelectAdapter areaSelectAdapter,riverSelectAdapter;
    /**
     * The type last picked in the type popup; null until a row is tapped.
     */
    private PublishAlarmType publishAlarmType;
    private PublishAlarmSelectTypeAdapter alarmSelectTypeAdapter;
    private RainNumListAdapter rainNumListAdapter;
    /**
     * 选中的区域
     */
    private CrossArea crossArea;
    /**
     * River counterpart of crossArea: set by initListData, setAreaTitle and onBackTo, and cleared
     * by a river reset.
     */
    private  CrossArea siteRiver;


    /**
     * Callbacks to the host, which loads data and pushes it back through this view's public
     * setters.
     */
    public interface MfrmRainListFragmentDelegate {

        void onClickRefersh();

        /**
         * The returned boolean goes straight back to the refresh layout as its load-more answer.
         */
        boolean onClickLoadMore();

        void onClickArea(String parentId);

        void onClickRivers(String parentId);

        void onClickType();

        void onClickSearch();

        void onListAreaItemClick(CrossArea crossArea);

        void onListRiverItemClick(CrossArea crossArea);

        /**
         * selectIndex is passed along so the host knows whether the area tree or the river tree
         * was rewound.
         */
        void onBackTo(CrossArea crossArea, int selectIndex);

        void onClickBack();

    }

    public MfrmRainNumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout to it, so the same widgets can be
        // found through either this or view.
        view  = LayoutInflater.from(context).inflate(R.layout.activity_rain_num_view, this);
    }


    @Override
    protected void initViews() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(R.string.rain_num_count);
        imgRight = (ImageView) findViewById(R.id.img_right);
        imgRight.setVisibility(GONE);
        imgBack = (ImageView) findViewById(R.id.img_go_back);
        imgBack.setVisibility(VISIBLE);
        imgSearchSite = (ImageView) view.findViewById(R.id.img_search_site);

        rlArea = (RelativeLayout) view.findViewById(R.id.rl_area);
        txtArea= (TextView) view.findViewById(R.id.txt_area);
        imgAreaArraw= (ImageView) view.findViewById(R.id.img_area_arraw);
        rlRivers = (RelativeLayout) view.findViewById(R.id.rl_rivers);
        txtRivers= (TextView) view.findViewById(R.id.txt_rivers);
        imgRivers= (ImageView) view.findViewById(R.id.img_rivers);
        rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
        txtType = (TextView) view.findViewById(R.id.txt_type);
        imgType = (ImageView) view.findViewById(R.id.img_type);
        listview = (ListView) view.findViewById(R.id.listview);
        circleProgressBarView= (CircleProgressBarView) view.findViewById(R.id.site_list_circle_progress);
        editText = (EditText) view.findViewById(R.id.edit_search);
        bottomBgRl = findViewById(R.id.bg_view);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        // Runs after the bindings above because the popup dismiss listeners and the refresh
        // delegate use fields bound here, such as bottomBgRl.
        initRefresh();
        initAreaPopupWindow();
        initRiverPopupWindow();
        initTypeWindow();

    }


    /**
     * 设置下拉刷新控件
     */
    private void initRefresh() {
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_site_list_refresh);
        // The second argument turns on load-more in the refresh view holder, so pulling up reaches
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(holder);
        // Routes pull-down and pull-up gestures to the two BGA callbacks near the end of this
        // class.
        bgaRefreshLayout.setDelegate(this);
    }


    /**
     * 显示ProgressBar
     */
    public void showProgressBar(){
        circleProgressBarView.showProgressBar();
    }
    /**
     * 隐藏ProgressBar
     */
    public void hideProgressBar(){
        circleProgressBarView.hideProgressBar();
    }

    /**
     * Shows the message unconditionally; use setNoData(false, ...) to hide it again.
     */
    public void setTextOnScreen(String str){
        txtNoData.setText(str);
        txtNoData.setVisibility(View.VISIBLE);
    }
    public String getSearchStr(){

        // Returns the raw text, which may be empty; the host reads it after onClickSearch.
        return  editText.getText().toString();
    }

    /**
     * Ends both the refresh and the load-more animation, because the view does not track which of
     * them is running.
     */
    public void endRefersh(){

        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();

    }


    @Override
    protected void addListener(){
        rlArea.setOnClickListener(this);
        rlRivers.setOnClickListener(this);
        rlType.setOnClickListener(this);
        imgSearchSite.setOnClickListener(this);
        editText.setOnEditorActionListener(this);
        imgBack.setOnClickListener(this);
    }


    /**
     * 设置列表适配
     * @param data
     */
    public void setSiteListInfo(List<HistoryRainNum> data) {

        // On null, only the no-data message is shown; the adapter keeps its previous rows.
        if(null==data){
            setNoData(true,getResources().getString(R.string.no_data));
            return;
        }
        // An empty list still reaches the adapter below, so old rows are removed while the message
        // is shown.
        if(data.size()==0){
            setNoData(true,getResources().getString(R.string.no_data));

        }else {
            setNoData(false,"");
        }
        rainNumList=data;
        // The adapter is created on the first non-null list and reused afterwards.
        if(null==rainNumListAdapter){
            rainNumListAdapter =new RainNumListAdapter(context,data);
            listview.setAdapter(rainNumListAdapter);
        }else {
            rainNumListAdapter.updateList(data);
            rainNumListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化区域选中弹窗
     */
    private void initAreaPopupWindow() {
        // Inflated without a parent because the PopupWindow below owns this view.
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_area_list, null);
        areaListView = (ListView) menuView.findViewById(R.id.list_site_area_list);
        crumbsDeviceList = (CrumbsView) menuView.findViewById(R.id.crumbs_area_list);
        crumbsDeviceList.setOnCrumbsViewChangeListener(this);
        areaCircleProgressBar = (CircleProgressBarView) menuView.findViewById(R.id.area_circleProgressBarView);
        areaSureTxt = (TextView) menuView.findViewById(R.id.txt_area_sure);
        areaRestTxt = (TextView) menuView.findViewById(R.id.txt_area_reset);
        areaSureTxt.setOnClickListener(this);
        areaRestTxt.setOnClickListener(this);
        areaListView.setOnItemClickListener(this);

        // 创建 PopupWindow
        areaPopupWindow = new PopupWindow(menuView);
        // ARGB colour: partly transparent black behind the popup content.
        areaPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置宽度
        areaPopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        // 设置高度
        areaPopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/3 + DensityUtil.dip2px(context, 25));

        //      设置点击弹窗外部属性
        areaPopupWindow.setFocusable(true);
        // Focusable lets the popup take key input; its size is the full screen width and one third
        // of the screen height plus 25 dp, so a 1920-pixel-tall screen gives 640 px plus 25 dp.
        areaPopupWindow.setOutsideTouchable(false);

        // Runs on every way the popup closes (tab toggle, confirm, reset or closeAreaPopupWindow),
        // so all cleanup is done here once.
        areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomBgRl.setVisibility(View.GONE);
                // Resets the main activity's bottom tab alpha; skipped when no MainActivity
                // instance is registered.
                if (MainActivity.getInstanceActivity()!=null){
                    MainActivity.getInstanceActivity().setBottomTabAlpha(false);
                }


                // The breadcrumb path is read before crumbsDeviceList.clear(); in the other order
                // the controller would receive an empty list.
                List<CrossArea> lists = getAllDevices();
                BusinessControllerEx.getInstance().setDeviceList(lists);
                crumbsDeviceList.clear();
                imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_down);

            }
        });


    }

    /**
     * Dismissing triggers the dismiss listener above, which saves the area path and clears the
     * crumbs.
     */
    public void closeAreaPopupWindow() {
        if (areaPopupWindow == null) {
            L.e("areaPopupWindow == null");
            return;
        }
        areaPopupWindow.dismiss();
    }

    /**
     * 初始化江河选中弹窗
     */
    private void initRiverPopupWindow() {
        // Built the same way as the area popup, but with its own list, breadcrumb bar, progress
        // bar and buttons.
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_river_list, null);
        riverListView = (ListView) menuView.findViewById(R.id.list_site_river_list);
        riverListView.setOnItemClickListener(this);

        crumbsRiversList = (CrumbsView) menuView.findViewById(R.id.crumbs_river_list);
        crumbsRiversList.setOnCrumbsViewChangeListener(this);
        riverCircleProgressBar = (CircleProgressBarView) menuView.findViewById(R.id.river_circleProgressBarView);
        riverSureTxt = (TextView) menuView.findViewById(R.id.txt_river_sure);
        riverRestTxt = (TextView) menuView.findViewById(R.id.txt_river_reset);
        riverSureTxt.setOnClickListener(this);
        riverRestTxt.setOnClickListener(this);

        // 创建 PopupWindow
        riverPopupWindow = new PopupWindow(menuView);
        riverPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置宽度
        riverPopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        // 设置高度
        riverPopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/3 + DensityUtil.dip2px(context, 25));

        //      设置点击弹窗外部属性
        riverPopupWindow.setFocusable(true);
        riverPopupWindow.setOutsideTouchable(false);

        riverPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomBgRl.setVisibility(View.GONE);
                if (MainActivity.getInstanceActivity()!=null){
                    MainActivity.getInstanceActivity().setBottomTabAlpha(false);
                }
                // Saves the river breadcrumb path before clearing it, in the same order as the
                // area popup.
                List<CrossArea> lists = getAllRivers();
                BusinessControllerEx.getInstance().setRiverList(lists);
                crumbsRiversList.clear();
                imgRivers.setImageResource(R.mipmap.img_site_arraw_down);
            }
        });


    }

    public void closeRiverPopupWindow() {
        if (areaPopupWindow == null) {
            L.e("areaPopupWindow == null");
            return;
        }
        // Fires the river dismiss listener, which saves the river path and clears its crumbs.
        riverPopupWindow.dismiss();
    }

    /**
     * 初始化类型选择对话框
     */
    private void initTypeWindow() {

        ((Activity) context).getLayoutInflater();
        // The type list has no breadcrumb; its adapter is created once here and later refilled by
        // setTypeList and showPopuwindow.
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_type_list, null);
        siteTypeListView = (ListView) menuView.findViewById(R.id.type_listview);
        alarmSelectTypeAdapter = new PublishAlarmSelectTypeAdapter(context);
        siteTypeListView.setAdapter(alarmSelectTypeAdapter);
        siteTypeListView.setOnItemClickListener(this);
        // 创建 PopupWindow
        siteTypePopupWindow = new PopupWindow(menuView);
        // Transparent, unlike the dark background of the area and river popups.
        siteTypePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽度
        siteTypePopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        // 设置高度
        siteTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/3 + DensityUtil.dip2px(context, 25));

//      设置点击弹窗外部属性
        siteTypePopupWindow.setFocusable(true);
        siteTypePopupWindow.setOutsideTouchable(false);

        // Only hides the dim background and flips the arrow; no path is saved and MainActivity is
        // not touched.
        siteTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomBgRl.setVisibility(View.GONE);
                imgType.setImageResource(R.mipmap.img_site_arraw_down);
            }
        });
    }


    /**
     * Converts the breadcrumb holders to CrossArea objects in trail order; returns an empty list,
     * not null, when there are no crumbs. The cast holds because every holder is created by
     * addItem or initListData with a CrossArea object.
     */
    public List<CrossArea> getAllDevices() {
        List<CrossArea> result = new ArrayList<>();
        List<CrumbsView.Holder> all = crumbsDeviceList.getAllHolder();
        if (all == null || all.size() < 1) {
            return result;
        }

        for (CrumbsView.Holder holder : all) {
            result.add((CrossArea) holder.getObject());
        }
        return result;
    }

    /**
     * 是否显示没有数据文字
     *
     * @param flag
     */
    public void setNoData(boolean flag, String str) {
        // When flag is false, str is ignored and the message is hidden.
        if (flag) {
            txtNoData.setText(str);
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
    }
    /**
     * Changes only visibility and keeps whatever text txtNoData already shows.
     */
    public void setListNoData(boolean flag, String str) {
        if (flag) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
    }

    /**
     * The dim background is shown first; for the area and river popups nothing else is prepared
     * before the popup appears.
     */
    public void showPopuwindow(View view, PopupWindow popupWindow, int index){
        bottomBgRl.setVisibility(View.VISIBLE);
        if (index==3){//类型筛选
            if(null==publishAlarmTypes){
                // The background is hidden again because no type popup will be shown until
                // setTypeList has supplied types.
                bottomBgRl.setVisibility(View.GONE);
                return;
            }

            if(publishAlarmTypes.size()!=0){
                // While the tab still shows its default label (no type picked yet), the first type
                // is marked chosen so the list shows it as selected.
                if(txtType.getText().toString().equals(getResources().getString(R.string.site_type))){
                    publishAlarmTypes.get(0).setChoose(true);
                }
            }

            alarmSelectTypeAdapter.updateList(publishAlarmTypes);
            alarmSelectTypeAdapter.notifyDataSetChanged();

            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) siteTypeListView.getLayoutParams();
            // getHeight is 0 before the list's first layout, so the cap applies only once the list
            // has measured at least three quarters of the screen; on a 1920-pixel screen the popup
            // is then limited to 1440 px. The new height is never reset.
            if(siteTypeListView.getHeight()>=ScreenUtils.getScreenHeight(context)*3/4){

                popupWindow.setHeight(ScreenUtils.getScreenHeight(context)*3/4);
            }


        }
        // Shown just below the anchor tab, 1 px to the right.
        popupWindow.showAsDropDown(view, 1, 0);

    }

    /**
     * Area crumbs are keyed by getObjId, matching the id used for the area root check in
     * initListData and setAreaTitle.
     */
    public void addItem(CrossArea crossArea) {
        if (crossArea == null) {
            return;
        }
        CrumbsView.Holder holder = new CrumbsView.Holder();
        holder.setId(crossArea.getObjId());
        holder.setName(crossArea.getCaption());
        holder.setObject(crossArea);
        crumbsDeviceList.addItem(holder);
    }

    /**
     * River crumbs are keyed by getId instead, matching the river root checks.
     */
    public void addRiverItem(CrossArea crossArea) {
        if (crossArea == null) {
            return;
        }
        CrumbsView.Holder holder = new CrumbsView.Holder();
        holder.setId(crossArea.getId());
        holder.setName(crossArea.getCaption());
        holder.setObject(crossArea);
        crumbsRiversList.addItem(holder);
    }

    public void updateAreaList(List<CrossArea> devices) {
        // A null list is ignored, leaving the popup list unchanged.
        if (devices == null || devices.size() < 0) {
            return;
        }
        // Kept together with the adapter update so that positions in onItemClick match the rows on
        // screen.
        this.devices = devices;
        if (areaSelectAdapter == null) {
            areaSelectAdapter = new MfrmAreaSelectAdapter(devices, context);
            areaListView.setAdapter(areaSelectAdapter);
        } else {
            areaSelectAdapter.update(devices);
        }
        // Called on both the create and the update path.
        areaSelectAdapter.notifyDataSetChanged();

    }


    public void updateRiversList(List<CrossArea> rivers) {
        if (rivers == null || rivers.size() < 0) {
            return;
        }
        this.rivers = rivers;
        if (riverSelectAdapter == null) {
            riverSelectAdapter = new MfrmAreaSelectAdapter(rivers, context);
            riverListView.setAdapter(riverSelectAdapter);
        } else {
            riverSelectAdapter.update(rivers);
        }
        riverSelectAdapter.notifyDataSetChanged();

    }


    @Override
    public void initData(Object... params) {

    }

    /**
     * Handles clicks on the views registered in addListener and on the confirm and reset buttons
     * of the area and river popups.
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_go_back:
                // The keyboard is closed before the host is told to go back.
                KeybordS.closeKeybord(editText, context);
                if(delegate instanceof MfrmRainListFragmentDelegate){
                    ((MfrmRainListFragmentDelegate)delegate).onClickBack();
                }
                break;
            case R.id.img_search_site: //搜索点击
                KeybordS.closeKeybord(editText, context);
                if(delegate instanceof MfrmRainListFragmentDelegate){
                    ((MfrmRainListFragmentDelegate)delegate).onClickSearch();
                }
                break;
            case R.id.rl_area: // 选择区域
                // Tapping the tab toggles its popup: when closed, it records index 1, highlights
                // the tab and opens the popup; when open, it dismisses it.
                if(!areaPopupWindow.isShowing()){
                    selectIndex=1;
                    imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_up);
                    resetTextColor(selectIndex);
                    showPopuwindow(rlArea, areaPopupWindow, selectIndex);

                }
                else {
                    areaPopupWindow.dismiss();
                }
                // The delegate is asked for the children of the fixed root area on every tap,
                // whether the popup was just opened or just closed.
                if(delegate instanceof MfrmRainListFragmentDelegate){
                    ((MfrmRainListFragmentDelegate)delegate).onClickArea("25387a42-d3d1-478e-9df2-fe40cfa8aca5");
                }
                break;
            case R.id.rl_rivers: // 选择江河
                // Same toggle for rivers with index 2, passing the fixed river root id to the
                // delegate below.
                if(!riverPopupWindow.isShowing()){
                    selectIndex=2;
                    imgRivers.setImageResource(R.mipmap.img_site_arraw_up);
                    showPopuwindow(rlRivers, riverPopupWindow, selectIndex);
                }
                else {
                    riverPopupWindow.dismiss();
                }

                if(delegate instanceof MfrmRainListFragmentDelegate){
                    ((MfrmRainListFragmentDelegate)delegate).onClickRivers("2cb6996a-4df5-11e8-9e5c-000c29bb2292");
                }
                break;
            case R.id.rl_type://选择类型

                // Type toggle with index 3; if no types are loaded yet, showPopuwindow returns
                // without opening anything.
                if(!siteTypePopupWindow.isShowing()){
                    selectIndex=3;
                    imgType.setImageResource(R.mipmap.img_site_arraw_up);
                    showPopuwindow(rlArea, siteTypePopupWindow, selectIndex);
                }
                else {
                    siteTypePopupWindow.dismiss();
                }

                if(delegate instanceof MfrmRainListFragmentDelegate){
                    ((MfrmRainListFragmentDelegate)delegate).onClickType();
                }
                break;
            // Both reset buttons share one path; selectIndex decides which filter is cleared.
            case R.id.txt_area_reset:
            case R.id.txt_river_reset:
                cleanTitleTxt(selectIndex);
                break;
            // Commits the area that initListData or onBackTo last recorded.
            case R.id.txt_area_sure:
                setAreaTitle(crossArea,selectIndex);
                break;
            case R.id.txt_river_sure:
                setAreaTitle(siteRiver,selectIndex);
                break;
            default:
                break;
        }

    }

    /**
     * Marks the given tab blue; values outside 1 to 3 are ignored.
     */
    private void resetTextColor(int index){
        switch (index){
            case 1:
                txtArea.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 2:
                txtRivers.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 3:
                txtType.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }
    /**
     * 1 resets the area filter and every other value resets the river filter; afterwards the host
     * is asked to search again so the list reloads without that filter.
     */
    public void cleanTitleTxt(int selectIndex){
        //刷新主页面TAG状态
        if(selectIndex==1){
            txtArea.setText(R.string.publish_alarm_area);
            txtArea.setTextColor(getResources().getColor(R.color.optiontext_color));
            imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_down);
            // With crossArea null, the next initListData call adopts its parent node as the
            // selection again.
            crossArea=null;
            areaPopupWindow.dismiss();
        }
        else {
            txtRivers.setText(R.string.site_drainage);
            txtRivers.setTextColor(getResources().getColor(R.color.optiontext_color));
            imgRivers.setImageResource(R.mipmap.img_site_arraw_down);
            siteRiver=null;
            riverPopupWindow.dismiss();
        }


        if(delegate instanceof MfrmRainListFragmentDelegate){
            ((MfrmRainListFragmentDelegate)delegate).onClickSearch();
        }
    }

    /**
     * Toggles the spinner inside the area popup while the host loads child areas.
     */
    public void showAreaSelectProgress(boolean flag) {

        if (flag) {
            areaCircleProgressBar.showProgressBar();
        } else {

            areaCircleProgressBar.hideProgressBar();
        }
    }

    public void showRiverSelectProgress(boolean flag) {

        if (flag) {
            riverCircleProgressBar.showProgressBar();
        } else {

            riverCircleProgressBar.hideProgressBar();
        }
    }

    /**
     * Called by the host after it loads a node's children: it appends the node to the active
     * breadcrumb bar, may adopt it as the selection, and fills the popup list. If either argument
     * is null, nothing changes. selectIndex 1 targets the area tree and any other value targets
     * the river tree.
     */
    public void initListData(CrossArea parent, List<CrossArea> children) {

        if (parent == null || children == null) {
            return;
        }
        CrumbsView.Holder crumbsHolder = new CrumbsView.Holder();
        if(selectIndex==1){
            crumbsHolder.setId(parent.getObjId());
            crumbsHolder.setName(parent.getCaption());
            crumbsHolder.setObject(parent);
            crumbsDeviceList.addItem(crumbsHolder);

            //未选中区域或选中的是共同的根节点时，以当前父节点作为选中区域
            if(null==crossArea||crossArea.getObjId().equals("25387a42-d3d1-478e-9df2-fe40cfa8aca5")){
                crossArea=parent;
            }
            updateAreaList(children);
        }else {
            crumbsHolder.setId(parent.getId());
            crumbsHolder.setName(parent.getCaption());
            crumbsHolder.setObject(parent);
            crumbsRiversList.addItem(crumbsHolder);

            // Same rule as for areas: the parent replaces siteRiver only when none is set or the
            // root is set; otherwise the existing choice is kept.
            if(null==siteRiver||siteRiver.getId().equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")){
                siteRiver=parent;
            }
            updateRiversList(children);
        }

    }

    /**
     * All three popup lists share this listener, so the list's view id selects the branch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            // The tapped area is passed to the host, which can load its children and hand them
            // back through initListData.
            case R.id.list_site_area_list:
                if(delegate instanceof MfrmRainListFragmentDelegate){
                    ((MfrmRainListFragmentDelegate)delegate).onListAreaItemClick(devices.get(position));
                }
                break;
            case R.id.list_site_river_list:
                ((MfrmRainListFragmentDelegate)delegate).onListRiverItemClick(rivers.get(position));
                break;
            case R.id.type_listview: //站点类型菜单
                // Closing first runs the type dismiss listener, which hides the background and
                // resets the arrow.
                siteTypePopupWindow.dismiss();
                publishAlarmTypes.get(position).setChoose(true);
                publishAlarmType=publishAlarmTypes.get(position);
                imgType.setImageResource(R.mipmap.img_site_arraw_down);
                // Choosing the entry whose caption is the literal 全部 puts the tab back to its
                // default label and colour.
                if(publishAlarmType.getSiteAlarmCaption().equals("全部")){
                    txtType.setTextColor(getResources().getColor(R.color.optiontext_color));
                    txtType.setText(R.string.site_type);
                }else {
                    txtType.setTextColor(getResources().getColor(R.color.site_title_select_text_color));
                    txtType.setText(publishAlarmTypes.get(position).getSiteAlarmCaption());
                }

                // Clears every other flag so at most one type is marked chosen at a time.
                for(int i=0;i<publishAlarmTypes.size();i++){
                    if(i!=position){
                        publishAlarmTypes.get(i).setChoose(false);
                    }
                }
                // 刷新主页面listVIew,通知主页面刷新
                ((MfrmRainListFragmentDelegate)delegate).onClickSearch();
                break;
        }
    }

    /**
     * Stores null, not an empty list, in the controller, then empties the area breadcrumb bar.
     */
    public void clearArea(){
        BusinessControllerEx.getInstance().setDeviceList(null);
        crumbsDeviceList.clear();
    }

    public void clearRiver(){
        BusinessControllerEx.getInstance().setRiverList(null);
        crumbsRiversList.clear();
    }

    /**
     * River version of getAllDevices: returns the trail in order, or an empty list when there are
     * no crumbs.
     */
    public List<CrossArea> getAllRivers() {
        List<CrossArea> result = new ArrayList<>();
        List<CrumbsView.Holder> all = crumbsRiversList.getAllHolder();
        if (all == null || all.size() < 1) {
            return result;
        }

        for (CrumbsView.Holder holder : all) {
            result.add((CrossArea) holder.getObject());
        }
        return result;
    }

    /**
     * 返回选择的区域
     *
     * @return CrossArea
     */
    public CrossArea getCrossArea() {

        return crossArea;
    }

    /**
     * Null until a type row has been tapped.
     */
    public PublishAlarmType getSiteType(){return publishAlarmType;}

    /**
     * Null until a river is adopted or confirmed, and again after a river reset.
     */
    public CrossArea getSiteRiver(){return siteRiver;}
    /**
     * Commits a selection to the tab label. A null selection only closes the popup and returns
     * without a search. A selection equal to the root id restores the default label. With
     * selectIndex 3 neither branch runs, but the search callback below still fires.
     */
    public void setAreaTitle( CrossArea mCrossArea,int selectIndex) {
        if(selectIndex==1){
            if (mCrossArea == null) {

                areaPopupWindow.dismiss();
                return;
            }
            this.crossArea = mCrossArea;
            if (mCrossArea.getObjId().equals("25387a42-d3d1-478e-9df2-fe40cfa8aca5")) {//这个是默认显示的
                txtArea.setText(R.string.publish_alarm_area);
                txtArea.setTextColor(getResources().getColor(R.color.optiontext_color));
            } else {
                txtArea.setText(mCrossArea.getCaption());
                txtArea.setTextColor(getResources().getColor(R.color.site_title_select_text_color));
            }
            imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_down);
            areaPopupWindow.dismiss();
        }else if(selectIndex==2){
            if (mCrossArea == null) {

                riverPopupWindow.dismiss();
                return;
            }
            this.siteRiver = mCrossArea;
            if (mCrossArea.getId().equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")) {//这个是默认显示的
                txtRivers.setText(R.string.site_drainage);
                txtRivers.setTextColor(getResources().getColor(R.color.optiontext_color));
            } else {
                txtRivers.setText(mCrossArea.getCaption());
                txtRivers.setTextColor(getResources().getColor(R.color.site_title_select_text_color));
            }
            imgRivers.setImageResource(R.mipmap.img_site_arraw_down);
            riverPopupWindow.dismiss();
        }


        // 通知主页面刷新StationType&Area
        if(delegate instanceof MfrmRainListFragmentDelegate){
            ((MfrmRainListFragmentDelegate)delegate).onClickSearch();
        }
    }
    /**
     * A null list is ignored; the stored reference is the same list the adapter shows, so
     * setChoose calls in onItemClick and showPopuwindow show up in the popup.
     */
    public void setTypeList(List<PublishAlarmType> list){
        if(list==null){return;}
        publishAlarmTypes=list;
        alarmSelectTypeAdapter.updateList(list);
        alarmSelectTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The host must call endRefersh when its reload finishes, or the refresh indicator keeps
     * spinning.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        ((MfrmRainListFragmentDelegate)delegate).onClickRefersh();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Passes the host's answer to the refresh layout; true starts load-more, which endRefersh
        // later ends.
        if(!((MfrmRainListFragmentDelegate)delegate).onClickLoadMore()){
            return  false;
        }
        return true;
    }


    @Override
    public boolean isCheckOpen() {
        return false;
    }


    /**
     * 软键盘搜索监听
     *
     * @param v        EditText
     * @param actionId 软件盘回车键ID
     * @param event    实体监听键
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the keyboard's search action or a hardware search key; event is null for plain
        // IME actions, hence the null check.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

            ((MfrmRainListFragmentDelegate)delegate).onClickSearch();
            KeybordS.closeKeybord(editText, context);
            // Returning true consumes the action so the EditText does nothing further with it.
            return true;
        }
        return false;
    }

    /**
     * 面包屑回退监听，重新获取显示List值
     *
     * @param from Holder
     * @param to   Holder
     */
    @Override
    public void onBackTo(CrumbsView.Holder from, CrumbsView.Holder to) {
        // The breadcrumb the user returned to becomes the selection of the tree chosen by
        // selectIndex, before the host is asked to reload that level.
        if(selectIndex==1){
            crossArea= (CrossArea) to.getObject();

        }else {
            siteRiver= (CrossArea) to.getObject();
        }

        if(delegate instanceof MfrmRainListFragmentDelegate){

            ((MfrmRainListFragmentDelegate)delegate). onBackTo((CrossArea) to.getObject(),selectIndex);
        }

    }


    public void onClickItemBack() {
        crumbsDeviceList.clearItem();
    }
    public void onClickRiverItemBack() {
        crumbsRiversList.clearItem();
    }



}
