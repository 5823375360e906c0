/*
 * Drives the water-site list screen: a pull-to-refresh list of sites with a select-all toggle, a
 * search box, and three filter bars (area, river system, site type). Each filter bar opens its own
 * drop-down popup. The view keeps no query logic; taps are forwarded to the host through
 * MfrmSiteListFragmentDelegate, and the host pushes results back through setSiteListInfo,
 * updateAreaList, updateRiversList, initListData and setTypeList. The field selectIndex records
 * which popup was opened last, and it decides whether initListData, onBackTo and the reset buttons
 * act on area state or river state. Area and river picks are held as pending values in crossArea
 * and siteRiver until a confirm button commits them to the bar titles through setAreaTitle, which
 * then asks the host to search again.
 */
package com.mobile.tiandy.sitelist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.KeybordS;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.video.PublishAlarmSelectTypeAdapter;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing these listener interfaces here sends list-row taps, refresh gestures, adapter
 * callbacks, keyboard search actions and breadcrumb back-navigation to this one object, so every
 * path can read and update the same filter fields.
 */
public class MfrmSiteListFragmentView extends BaseView implements  AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SiteListAdapter.SiteInfoListAdapterDelegate , TextView.OnEditorActionListener, CrumbsView.OnCrumbsViewChangeListener {
	
	private TextView txtTitle;
	private TextView txtNoData;
	private ImageView imgRight;
	private CircleProgressBarView circleProgressBarView;
	private ImageView imgSearchSite;
	private ImageView imgPublishAlarm;
	private ListView listview;
	private ImageView imgSiteSelectAll;
	private ImageView imgBack;
	private EditText editText;
	private BGARefreshLayout bgaRefreshLayout;

	
	/**
	 * Created on the first non-null setSiteListInfo call and reused afterwards; it is non-null
	 * whenever waterSiteList is non-null, which the select-all handler relies on.
	 */
	private SiteListAdapter siteListAdapter;
	/**
	 * The last list passed to setSiteListInfo; the select-all handler changes the selected flag of
	 * its items directly.
	 */
	private List<WaterSite> waterSiteList;
	/**
	 * Kept in step with the select-all icon by isSelectAll(boolean), so the next tap on the toggle
	 * knows which way to flip.
	 */
	private boolean isSelectAll;

	/**
	 * Rows currently shown in the area popup; onItemClick indexes this list by row position, so it
	 * must stay the same list the adapter displays.
	 */
	private List<CrossArea> devices = new ArrayList<>();
	/**
	 * Rows currently shown in the river popup, indexed by row position in onItemClick in the same
	 * way as devices.
	 */
	private List<CrossArea> rivers = new ArrayList<>();
	/**
	 * Set only when a popup is opened and never cleared on dismiss, so later callbacks act on
	 * whichever popup was opened last.
	 */
	private int selectIndex; //1-区域 2-水系 3-站点类型
	//区域
	private RelativeLayout rlArea;
	private TextView txtArea;
	private ImageView imgAreaArraw;
	private PopupWindow areaPopupWindow;
	private ListView areaListView;
	private MfrmAreaSelectAdapter areaSelectAdapter;
	private CircleProgressBarView areaCircleProgressBar;
	/**
	 * Pending area choice: set by initListData or onBackTo, committed by the area confirm button,
	 * returned by getCrossArea, and reset to null by cleanTitleTxt(1).
	 */
	private CrossArea crossArea;
	//水系
	private RelativeLayout rlRivers;
	private TextView txtRivers;
	private ImageView imgRivers;
	private PopupWindow riverPopupWindow;
	private ListView riverListView; //水系list
	private CrumbsView crumbsDeviceList;
	private CrumbsView crumbsRiversList;
	private CircleProgressBarView riverCircleProgressBar;
	private MfrmAreaSelectAdapter riverSelectAdapter;
	/**
	 * Pending river choice, handled the same way as crossArea but for the river popup and
	 * getSiteRiver.
	 */
	private CrossArea siteRiver;

	//类型
	private RelativeLayout rlType;
	private TextView txtType;
	private ImageView imgType;
	private PopupWindow siteTypePopupWindow;
	private ListView siteTypeListView; //站点类型list
	/**
	 * Site type chosen from the type popup; it stays null until a type row is tapped.
	 */
	private PublishAlarmType publishAlarmType;
	private List<PublishAlarmType> publishAlarmTypes; //所有站点类型
	private PublishAlarmSelectTypeAdapter alarmSelectTypeAdapter; //站点类型adapter
	/**
	 * Background layer shown while any popup is open; every dismiss listener hides it again.
	 */
	private View bottomBgRl;

	/**
	 * Delegate of activity, which execute action here
	 * 
	 */
	public interface MfrmSiteListFragmentDelegate {
		/**
		 * 区域
		 * @param area
		 */
		void onClickArea(String area);

		/**
		 * 水系
		 * @param river
		 */
		void onClickRivers(String river);
		void onClickType(); //站点类型
		boolean onClickLoadMore();
		void onClickSelectAll();
		void onClickPublishAlarm();
		void onClickSearch();
		void onClickRefersh();
		void onClickToRainList();
		void onClickToSiteInfo(WaterSite waterSite);
		void onListAreaItemClick(CrossArea crossArea);
		void onListRiverItemClick(CrossArea crossArea);
		void onBackTo(CrossArea newHolder, int selectIndex);
	}

	public MfrmSiteListFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Because this view is passed as the parent, inflate attaches the layout and returns this
	 * view, so view.findViewById and findViewById search the same tree.
	 */
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_site_view, this);
	}

	protected void initViews() {
		txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText(R.string.main_tab_site);
		imgRight = (ImageView) findViewById(R.id.img_right);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setImageResource(R.mipmap.img_rain_num_count);

        imgBack = (ImageView) findViewById(R.id.img_go_back);
        imgBack.setVisibility(View.GONE);
		imgSearchSite = (ImageView) view.findViewById(R.id.img_search_site);
		rlArea = (RelativeLayout) view.findViewById(R.id.rl_area);
		txtArea = (TextView) view.findViewById(R.id.txt_area);
		imgAreaArraw = (ImageView) view.findViewById(R.id.img_area_arraw);
		rlRivers = (RelativeLayout) view.findViewById(R.id.rl_rivers);
		txtRivers = (TextView) view.findViewById(R.id.txt_rivers);
		imgRivers = (ImageView) view.findViewById(R.id.img_rivers);
		rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
		txtType = (TextView) view.findViewById(R.id.txt_type);
		imgType = (ImageView) view.findViewById(R.id.img_type);
		imgSiteSelectAll = (ImageView) view.findViewById(R.id.img_site_select_all);
		listview = (ListView) view.findViewById(R.id.listview);
		imgPublishAlarm = (ImageView) view.findViewById(R.id.img_publish_alarm);
		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.site_list_circle_progress);
		editText = (EditText) view.findViewById(R.id.edit_search);
		bottomBgRl = (View) findViewById(R.id.bg_view);
		txtNoData = (TextView) findViewById(R.id.txt_no_data);

		// All three popups are built once here, so the click handlers can call isShowing and
		// dismiss on them without null checks.
		initRefresh();
		initAreaPopupWindow();
		initRiverPopupWindow();
		initTypeWindow();
	}

	private void initRefresh() {
		bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_site_list_refresh);
		BGANormalRefreshViewHolder mNormalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		bgaRefreshLayout.setRefreshViewHolder(mNormalRefreshViewHolder);
		// With this view as the delegate, the refresh and load-more gestures reach the two
		// onBGARefreshLayout callbacks, which pass them on to the host.
		bgaRefreshLayout.setDelegate(this);
	}

	public void showProgressBar() {
		circleProgressBarView.showProgressBar();
	}

	public void hideProgressBar() {
		circleProgressBarView.hideProgressBar();
	}

	public void setNoData(boolean bl) {
		if (bl) {
			txtNoData.setVisibility(View.VISIBLE);
		} else {
			txtNoData.setVisibility(View.GONE);
		}
	}

	public void setTextOnScreen(String text) {
		// The text stays visible until setNoData(false) hides it again.
		txtNoData.setVisibility(View.VISIBLE);
		txtNoData.setText(text);
	}

	public String getSearchStr() {
		return editText.getText().toString();
	}

	public void endRefersh() {
		// Both states are ended whichever gesture started, so the host can make one call after any
		// reload finishes.
		bgaRefreshLayout.endRefreshing();
		bgaRefreshLayout.endLoadingMore();
	}

	@Override
	protected void addListener() {
		// Each view registered with this becomes a click source for onClickListener, which
		// switches on the view id.
		imgSiteSelectAll.setOnClickListener(this);
		imgPublishAlarm.setOnClickListener(this);
		rlArea.setOnClickListener(this);
		rlRivers.setOnClickListener(this);
		rlType.setOnClickListener(this);
		imgSearchSite.setOnClickListener(this);
		editText.setOnEditorActionListener(this);
		imgRight.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 * @param waterSiteList
	 */
	public void setSiteListInfo(List<WaterSite> waterSiteList){
		// A null list leaves the previous list and adapter in place and only shows the no-data
		// text.
		if (waterSiteList == null) {
			setNoData(true);
			return;
		}
		this.waterSiteList = waterSiteList;
		// Any new list turns select-all off; the icon set below is img_site_no_select, not the one
		// that isSelectAll(false) sets.
		isSelectAll = false;
		if (waterSiteList.size() == 0) {
			setNoData(true);
		} else {
			setNoData(false);
		}
		imgSiteSelectAll.setImageResource(R.mipmap.img_site_no_select);

		// The adapter is created once and later lists go through updateList; setting this view as
		// its delegate routes the adapter's isSelectAll and onClickItem callbacks back here.
		if (siteListAdapter == null) {
			siteListAdapter = new SiteListAdapter(context, waterSiteList);
			listview.setAdapter(siteListAdapter);
			siteListAdapter.setDelegate(MfrmSiteListFragmentView.this);
		} else {
			siteListAdapter.updateList(waterSiteList);
			siteListAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * 初始化区域筛选
	 */
	private void initAreaPopupWindow() {
		// A null parent is used because the PopupWindow, not this view, hosts the inflated layout.
		View areaView=LayoutInflater.from(context).inflate(R.layout.popup_area_list,null);

		//区域列表
		areaListView = (ListView) areaView.findViewById(R.id.list_site_area_list);
		crumbsDeviceList =  (CrumbsView) areaView.findViewById(R.id.crumbs_area_list);
		crumbsDeviceList.setOnCrumbsViewChangeListener(this);

		areaCircleProgressBar = (CircleProgressBarView) areaView.findViewById(R.id.area_circleProgressBarView);
		TextView txtSure = (TextView) areaView.findViewById(R.id.txt_area_sure);
		TextView txtReset = (TextView) areaView.findViewById(R.id.txt_area_reset);
		txtSure.setOnClickListener(this);
		txtReset.setOnClickListener(this);
		areaListView.setOnItemClickListener(this);

		areaPopupWindow=new PopupWindow(areaView);
		areaPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		areaPopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
		// Height is one third of the screen plus the pixel size of 25dp; for example, on a
		// 1920-pixel-tall screen that is 640 pixels plus the converted 25dp.
		areaPopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/3 + DensityUtil.dip2px(context, 25f));
		// A focusable popup takes touch and key input while it is showing; outside touches are not
		// set to dismiss it.
		areaPopupWindow.setFocusable(true);
		areaPopupWindow.setOutsideTouchable(false);
		areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// If the area bar still shows its default text, all three bar colours are
				// recomputed, which undoes the blue highlight that resetTextColor applied when the
				// popup opened.
				if (txtArea.getText().toString().equals(getResources().getString(R.string.publish_alarm_area))) {
					setSelectTextColor();
				}
				bottomBgRl.setVisibility(View.GONE);
				MainActivity.getInstanceActivity().setBottomTabAlpha(false);
				// The breadcrumb path is read into a list and handed to BusinessControllerEx
				// before crumbsDeviceList.clear() empties it; reversing these steps would hand
				// over an empty list.
				List<CrossArea> areas = getAllDevices();
				BusinessControllerEx.getInstance().setDeviceList(areas);

				crumbsDeviceList.clear();
				imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_down);

			}
		});
	}

	/**
	 * 关闭区域框
	 */
	public void closeAreaPopupWindow() {

		// The area popup is created in initViews, so this guard only matters if the method is
		// called before that.
		if (areaPopupWindow == null) {
			L.e("areaPopupWindow == null");
			return;
		}
		areaPopupWindow.dismiss();
	}

	/**
	 * 初始化水系筛选
	 */
	private void initRiverPopupWindow() {
		// Built the same way as the area popup, but it uses the river list, the river breadcrumbs
		// and their own confirm and reset buttons.
		View riverView= LayoutInflater.from(context).inflate(R.layout.popup_river_list,null);

		riverListView = (ListView) riverView.findViewById(R.id.list_site_river_list);
		riverListView.setOnItemClickListener(this);
		crumbsRiversList =  (CrumbsView)riverView.findViewById(R.id.crumbs_river_list);
		crumbsRiversList.setOnCrumbsViewChangeListener(this);
		riverCircleProgressBar = (CircleProgressBarView) riverView.findViewById(R.id.river_circleProgressBarView);

		//确定、重置
		TextView txtSure = (TextView) riverView.findViewById(R.id.txt_river_sure);
		TextView txtReset = (TextView) riverView.findViewById(R.id.txt_river_reset);
		txtSure.setOnClickListener(this);
		txtReset.setOnClickListener(this);

		riverPopupWindow=new PopupWindow(riverView);
		riverPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		riverPopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
		riverPopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/3 + DensityUtil.dip2px(context, 25f));
		riverPopupWindow.setFocusable(true);
		riverPopupWindow.setOutsideTouchable(false);
		riverPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Same colour recomputation as the area popup, keyed on the river bar's default
				// text.
				if (txtRivers.getText().toString().equals(getResources().getString(R.string.site_drainage))) {
					setSelectTextColor();
				}

				bottomBgRl.setVisibility(View.GONE);
				MainActivity.getInstanceActivity().setBottomTabAlpha(false);
				// As with areas, the river breadcrumb path is handed over before
				// crumbsRiversList.clear() runs.
				List<CrossArea> allRivers = getAllRivers();
				BusinessControllerEx.getInstance().setRiverList(allRivers);

				crumbsRiversList.clear();
				imgRivers.setImageResource(R.mipmap.img_site_arraw_down);

			}
		});
	}

	/**
	 * 关闭水系框
	 */
	public void closeRiverPopupWindow() {
		if (areaPopupWindow == null) {
			L.e("areaPopupWindow == null");
			return;
		}
		riverPopupWindow.dismiss();
	}

	/**
	 * 初始化站点类型
	 */
	private void initTypeWindow() {
		((Activity)context).getLayoutInflater();
		// Unlike the other two popups, this one has a fully transparent background, and it has no
		// breadcrumbs or confirm button; a row tap both picks the type and closes the popup.
		View popupView=LayoutInflater.from(context).inflate(R.layout.popup_type_list,null);

		siteTypeListView = (ListView) popupView.findViewById(R.id.type_listview);
		alarmSelectTypeAdapter = new PublishAlarmSelectTypeAdapter(context);
		siteTypeListView.setAdapter(alarmSelectTypeAdapter);
		siteTypeListView.setOnItemClickListener(this);

		siteTypePopupWindow=new PopupWindow(popupView);
		siteTypePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		siteTypePopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
		siteTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/3 + DensityUtil.dip2px(context, 25f));
		siteTypePopupWindow.setFocusable(true);
		siteTypePopupWindow.setOutsideTouchable(false);
		siteTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Recomputes the bar colours only while the type bar still shows its default text.
				if (txtType.getText().toString().equals(getResources().getString(R.string.site_type))) {
					setSelectTextColor();
				}

				bottomBgRl.setVisibility(View.GONE);
				MainActivity.getInstanceActivity().setBottomTabAlpha(false);
				imgType.setImageResource(R.mipmap.img_site_arraw_down);
			}
		});
	}

	/**
	 * 显示框
	 */
	public void showPopuwindow(View view, PopupWindow pwindow, int setType) {
		// The background layer and the bottom tab transparency are applied for every popup; each
		// dismiss listener reverses both.
		bottomBgRl.setVisibility(View.VISIBLE);
		MainActivity.getInstanceActivity().setBottomTabAlpha(true);

		// Only the site-type popup (setType 3) needs preparation before it shows. If setTypeList
		// has not supplied types yet, an empty list is created so the adapter never receives null.
		if (setType == 3) {
			if (publishAlarmTypes == null) {
				publishAlarmTypes = new ArrayList<PublishAlarmType>();
			}
			if (publishAlarmTypes.size() != 0 &&
					txtType.getText().toString().equals(getResources().getString(R.string.site_type))){
				//置为全部
				PublishAlarmType all = publishAlarmTypes.get(0);
				all.setChoose(true);
			}
			alarmSelectTypeAdapter.updateList(publishAlarmTypes);
			alarmSelectTypeAdapter.notifyDataSetChanged();

			// Caps the popup at three quarters of the screen; for a 1920-pixel screen the
			// multiplication runs first, so 1920*3/4 gives 1440. getHeight reports the last
			// laid-out size, which is 0 before the list has ever been drawn.
			if (siteTypeListView.getHeight() >= ScreenUtils.getScreenHeight(context) * 3/4) {
				pwindow.setHeight(ScreenUtils.getScreenHeight(context) * 3/4);
			}
		}
		// The popup opens just below the anchor bar, offset by 1 pixel horizontally.
		pwindow.showAsDropDown(view, 1, 0);
	}

	public void clearArea() {
		// Passes null to the controller and empties the breadcrumbs; crossArea and the area title
		// are left as they are.
		BusinessControllerEx.getInstance().setDeviceList(null);
		crumbsDeviceList.clear();
	}

	public void clearRiver() {
		BusinessControllerEx.getInstance().setRiverList(null);
		crumbsRiversList.clear();
	}

	/**
	 * 更新区域列表Adapter
	 */
	public void updateAreaList(List<CrossArea> devices) {
		// A null list is ignored and the old rows stay. The devices field is replaced before the
		// adapter is updated, so row positions in onItemClick keep matching what is shown.
		if (devices == null) return;
		this.devices = devices;
		if (areaSelectAdapter == null) {
			areaSelectAdapter = new MfrmAreaSelectAdapter(devices, context);
			areaListView.setAdapter(areaSelectAdapter);
		} else {
			areaSelectAdapter.update(devices);
		}
		areaSelectAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新水系列表Adapter
	 */
	public void updateRiversList(List<CrossArea> rivers) {
		// Same as updateAreaList, but for the rivers field and the river adapter.
		if (rivers == null) return;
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
	public void initData(Object... params) {}

	@Override
	public boolean isCheckOpen() {
		return false;
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.img_search_site:
                KeybordS.closeKeybord(editText, context);
                // Host callbacks check the delegate with instanceof, so a host that does not
                // implement the interface gets no call instead of a cast failure.
                if (delegate instanceof MfrmSiteListFragmentDelegate) {
                    ((MfrmSiteListFragmentDelegate) delegate).onClickSearch();
                }
				break;

			case R.id.img_right:
				if (delegate instanceof MfrmSiteListFragmentDelegate) {
					((MfrmSiteListFragmentDelegate) delegate).onClickToRainList();
				}
				break;

			case R.id.img_publish_alarm:
				if (delegate instanceof MfrmSiteListFragmentDelegate) {
					((MfrmSiteListFragmentDelegate) delegate).onClickPublishAlarm();
				}
				break;

			case R.id.img_site_select_all: { //全选
				// With no sites the tap does nothing and the icon stays unchanged.
				if (waterSiteList == null || waterSiteList.size() == 0) {
					return;
				}
				// Trace: with three sites and isSelectAll false, all three are marked selected,
				// the icon switches to checked and the flag becomes true. The next tap clears all
				// three and reverses both.
				if (isSelectAll) { //取消全选
					for (WaterSite site : waterSiteList) {
						site.setSelected(false);
					}
					isSelectAll(false);
				} else {
					for (WaterSite site : waterSiteList) {
						site.setSelected(true);
					}
					isSelectAll(true);
				}

				// Items were changed in place, so the adapter is only told to redraw; the host is
				// then notified to read the new selection.
				siteListAdapter.notifyDataSetChanged();

				if (delegate instanceof MfrmSiteListFragmentDelegate) {
					((MfrmSiteListFragmentDelegate) delegate).onClickSelectAll();
				}
				break;
			}


			case R.id.rl_area: //区域
				// The first tap sets selectIndex to 1, highlights the bar, flips the arrow and
				// opens the popup. A tap while it is open dismisses it, which runs the dismiss
				// listener. The host's onClickArea is called with the same fixed id string in both
				// cases.
				if (areaPopupWindow.isShowing() == false){
					selectIndex = 1;
					imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_up);
					resetTextColor(selectIndex);
					showPopuwindow(rlArea, areaPopupWindow, selectIndex);
				} else {
					areaPopupWindow.dismiss();
				}
				if (delegate instanceof MfrmSiteListFragmentDelegate) {
					((MfrmSiteListFragmentDelegate) delegate).onClickArea("25387a42-d3d1-478e-9df2-fe40cfa8aca5");
				}
				break;

			// Both reset buttons share one handler; which bar is cleared depends on selectIndex,
			// not on which button was pressed.
			case R.id.txt_area_reset: //重置区域
			case R.id.txt_river_reset: //重置水系
				cleanTitleTxt(selectIndex);
				break;

			case R.id.txt_area_sure: //区域确定
				// Commits the pending area; if nothing is pending, setAreaTitle only closes the
				// popup.
				setAreaTitle(crossArea, selectIndex);
				break;

			case R.id.txt_river_sure: //水系确定
				setAreaTitle(siteRiver, selectIndex);
				break;

			case R.id.rl_rivers: //水系
				// Same open-or-close toggle as the area bar, with selectIndex 2 and a fixed id
				// string passed to onClickRivers.
				if (riverPopupWindow.isShowing() == false){
					selectIndex = 2;
					resetTextColor(selectIndex);
					imgRivers.setImageResource(R.mipmap.img_site_arraw_up);
					showPopuwindow(rlRivers, riverPopupWindow, selectIndex);
				} else {
					riverPopupWindow.dismiss();
				}
				if (delegate instanceof MfrmSiteListFragmentDelegate) {
					((MfrmSiteListFragmentDelegate) delegate).onClickRivers("2cb6996a-4df5-11e8-9e5c-000c29bb2292");
				}
				break;

			case R.id.rl_type:
				// Same toggle for the site-type popup, with selectIndex 3; showPopuwindow then
				// prepares the type list before showing it.
				if (siteTypePopupWindow.isShowing() == false){
					selectIndex = 3;
					resetTextColor(selectIndex);
					imgType.setImageResource(R.mipmap.img_site_arraw_up);
					showPopuwindow(rlArea, siteTypePopupWindow, selectIndex);
				} else {
					siteTypePopupWindow.dismiss();
				}
				if (delegate instanceof MfrmSiteListFragmentDelegate) {
					((MfrmSiteListFragmentDelegate) delegate).onClickType();
				}
				break;
		}

	}

	/**
	 * Highlights only the bar named by selectIndex; any value other than 1, 2 or 3 changes
	 * nothing.
	 */
	private void resetTextColor(int selectIndex) {
		switch (selectIndex){
			case 1: //选中区域
				txtArea.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 2: //选中水系
				txtRivers.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 3: //选中站点类型
				txtType.setTextColor(getResources().getColor(R.color.blue));
				break;
		}
	}

	/**
	 * 设置字体颜色
	 */
	private void setSelectTextColor() {
		// For each of the three bars, empty text or the default label gives the plain option
		// colour and anything else gives blue; confirmed titles set elsewhere use
		// site_title_select_text_color instead.
		String saType = txtType.getText().toString().trim();
		if (TextUtils.isEmpty(saType) || saType.equals(getResources().getString(R.string.site_type))) {
			txtType.setTextColor(getResources().getColor(R.color.optiontext_color));
		} else {
			txtType.setTextColor(getResources().getColor(R.color.blue));
		}

		String saArea = txtArea.getText().toString().trim();
		if (TextUtils.isEmpty(saArea) || saArea.equals(getResources().getString(R.string.publish_alarm_area))) {
			txtArea.setTextColor(getResources().getColor(R.color.optiontext_color));
		} else {
			txtArea.setTextColor(getResources().getColor(R.color.blue));
		}

		String saRivers = txtRivers.getText().toString().trim();
		if (TextUtils.isEmpty(saRivers) || saRivers.equals(getResources().getString(R.string.site_drainage))) {
			txtRivers.setTextColor(getResources().getColor(R.color.optiontext_color));
		} else {
			txtRivers.setTextColor(getResources().getColor(R.color.blue));
		}
	}

	public void addItem(CrossArea area) {
		// A null area is ignored. Area crumbs are keyed by getObjId, while addRiverItem keys river
		// crumbs by getId.
		if (area == null) return;
		CrumbsView.Holder areaHolder = new CrumbsView.Holder();
		areaHolder.setId(area.getObjId());
		areaHolder.setName(area.getCaption());
		areaHolder.setObject(area);
		crumbsDeviceList.addItem(areaHolder);
	}

	public void addRiverItem(CrossArea area) {
		if (area == null) return;
		CrumbsView.Holder riverHolder = new CrumbsView.Holder();
		riverHolder.setId(area.getId());
		riverHolder.setName(area.getCaption());
		riverHolder.setObject(area);
		crumbsRiversList.addItem(riverHolder);
	}

	public void cleanTitleTxt(int setType) {
		// A setType of 1 clears the area bar; any other value, including 3, clears the river bar.
		// Either way the pending choice is dropped, the popup closes and the host searches again
		// without that filter.
		if (setType == 1){
			txtArea.setText(R.string.publish_alarm_area);
			txtArea.setTextColor(getResources().getColor(R.color.optiontext_color));
			imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_down);
			crossArea = null;
			areaPopupWindow.dismiss();
		} else {
			txtRivers.setText(R.string.site_drainage);
			txtRivers.setTextColor(getResources().getColor(R.color.optiontext_color));
			imgRivers.setImageResource(R.mipmap.img_site_arraw_down);
			siteRiver = null;
			riverPopupWindow.dismiss();
		}
		if (delegate instanceof MfrmSiteListFragmentDelegate) {
			((MfrmSiteListFragmentDelegate) delegate).onClickSearch();
		}
	}

	/**
	 * 控制区域进度条是否显示
	 */
	public void showAreaSelectProgress(boolean isShow) {
		// Controls only the spinner inside the area popup, not the one over the main list.
		if (isShow) {
			areaCircleProgressBar.showProgressBar();
		} else {
			areaCircleProgressBar.hideProgressBar();
		}
	}

	/**
	 * 控制水系进度条是否显示
	 */
	public void showRiverSelectProgress(boolean isShow) {
		if (isShow) {
			riverCircleProgressBar.showProgressBar();
		} else {
			riverCircleProgressBar.hideProgressBar();
		}
	}

	/**
	 * 初始化数据
	 */
	public void initListData(CrossArea area, List<CrossArea> list) {
		// Either null argument makes the call a no-op. Otherwise the area becomes a new breadcrumb
		// and the list replaces the rows of whichever popup selectIndex names: 1 for area,
		// anything else for river.
		if (area == null || list == null) return;

		CrumbsView.Holder holder = new CrumbsView.Holder();
		if (selectIndex == 1) { //区域
			holder.setId(area.getObjId());
			holder.setName(area.getCaption());
			holder.setObject(area);
			crumbsDeviceList.addItem(holder);

			//暂存
			if (crossArea == null || crossArea.getObjId().equals("25387a42-d3d1-478e-9df2-fe40cfa8aca5")) {
				// The loaded level becomes the pending area only when nothing is pending or the
				// pending one has the fixed id, so deeper navigation does not overwrite an
				// existing pick.
				crossArea = area;
			}
			updateAreaList(list);

		} else { //水系
			holder.setId(area.getId());
			holder.setName(area.getCaption());
			holder.setObject(area);
			crumbsRiversList.addItem(holder);

			if (siteRiver == null || siteRiver.getId().equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")) {
				// River counterpart of the rule above, comparing getId against the fixed river id.
				siteRiver = area;
			}
			updateRiversList(list);
		}

	}

	/**
	 * 区域列表
	 */
	public List<CrossArea> getAllDevices() {
		// Builds a new list in breadcrumb order, and returns an empty list rather than null when
		// there are no crumbs. The cast relies on every holder's object being a CrossArea, which
		// addItem and initListData ensure.
		List<CrossArea> devices = new ArrayList<CrossArea>();
		List<CrumbsView.Holder> holders = crumbsDeviceList.getAllHolder();

		if (holders == null || holders.size() < 1)
			return devices;

		for (CrumbsView.Holder holder : holders) {
			CrossArea dt = (CrossArea) holder.getObject();
			devices.add(dt);
		}

		return devices;
	}

	/**
	 * 水系列表
	 */
	public List<CrossArea> getAllRivers() {
		// River counterpart of getAllDevices, reading crumbsRiversList instead.
		List<CrossArea> devices = new ArrayList<CrossArea>();
		List<CrumbsView.Holder> holders = crumbsRiversList.getAllHolder();

		if (holders == null || holders.size() < 1)
			return devices;

		for (CrumbsView.Holder holder : holders) {
			CrossArea dt = (CrossArea) holder.getObject();
			devices.add(dt);
		}

		return devices;
	}

	public void hideTextOnScreen() {
		// Only makes the area list visible again; the no-data text is not touched.
		areaListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// All bar colours are recomputed first, and resetTextColor then re-highlights the bar
		// whose list was tapped.
		setSelectTextColor();

		switch (parent.getId()) {
			case R.id.list_site_area_list: //区域
				if (delegate instanceof MfrmSiteListFragmentDelegate) {
					((MfrmSiteListFragmentDelegate) delegate).onListAreaItemClick(devices.get(position));
				}
				resetTextColor(1);
				break;

			case R.id.list_site_river_list: //水系
				((MfrmSiteListFragmentDelegate) delegate).onListRiverItemClick(rivers.get(position));
				resetTextColor(2);
				break;

			case R.id.type_listview: //站点类型
				// A type tap closes the popup first; its dismiss listener then handles the dim
				// layer and the tab transparency.
				siteTypePopupWindow.dismiss();

				// Trace: with types [A, B, C], tapping position 1 marks B chosen and stores it,
				// shows B's caption in the bar, clears the chosen flag on A and C, then asks the
				// host to search.
				PublishAlarmType publishAlarmType = publishAlarmTypes.get(position);
				publishAlarmType.setChoose(true);
				this.publishAlarmType = publishAlarmType;

				// A caption equal to that literal puts the bar back to its default label and
				// colour instead of showing the caption.
				if (this.publishAlarmType.getSiteAlarmCaption().equals("全部")){
					txtType.setTextColor(getResources().getColor(R.color.optiontext_color));
					txtType.setText(R.string.site_type);

				} else {
					txtType.setTextColor(getResources().getColor(R.color.site_title_select_text_color));
					txtType.setText(publishAlarmTypes.get(position).getSiteAlarmCaption());

				}

				imgType.setImageResource(R.mipmap.img_site_arraw_down);

				// The tapped entry was marked chosen above, so the loop only clears the others,
				// leaving exactly one chosen.
				for (int i = 0; i < publishAlarmTypes.size(); i++){
					if (i != position){
						PublishAlarmType type = publishAlarmTypes.get(i);
						type.setChoose(false);
					}
				}


				((MfrmSiteListFragmentDelegate) delegate).onClickSearch();
				break;
		}
	}

	public CrossArea getCrossArea() {
		return this.crossArea;
	}

	public PublishAlarmType getSiteType() {
		return this.publishAlarmType;
	}

	public CrossArea getSiteRiver() {
		return this.siteRiver;
	}

	/**
	 * A setType of 1 commits an area and 2 commits a river; any other value skips both branches
	 * but still triggers a search. A null choice only closes the popup and returns early, so no
	 * search runs.
	 */
	public void setAreaTitle(CrossArea crossArea, int setType) {
		if (setType == 1) { //区域
			if (crossArea == null) {
				areaPopupWindow.dismiss();
				return;
			}
			this.crossArea = crossArea;
			// A choice with the fixed id shows the default label in plain colour rather than its
			// caption.
			if (this.crossArea.getObjId().equals("25387a42-d3d1-478e-9df2-fe40cfa8aca5")) {
				txtArea.setText(R.string.publish_alarm_area);
				txtArea.setTextColor(getResources().getColor(R.color.optiontext_color));

			} else {
				txtArea.setText(crossArea.getCaption());
				txtArea.setTextColor(getResources().getColor(R.color.site_title_select_text_color));

			}

			imgAreaArraw.setImageResource(R.mipmap.img_site_arraw_down);

			areaPopupWindow.dismiss();

		} else if (setType == 2) { //水系
			if (crossArea == null) {
				riverPopupWindow.dismiss();
				return;
			}
			this.siteRiver = crossArea;
			if (this.siteRiver.getId().equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")) {
				txtRivers.setText(R.string.site_drainage);
				txtRivers.setTextColor(getResources().getColor(R.color.optiontext_color));
			} else {
				txtRivers.setText(crossArea.getCaption());
				txtRivers.setTextColor(getResources().getColor(R.color.site_title_select_text_color));
			}
			imgRivers.setImageResource(R.mipmap.img_site_arraw_down);

			riverPopupWindow.dismiss();
		}

		if (delegate instanceof MfrmSiteListFragmentDelegate) {
			((MfrmSiteListFragmentDelegate) delegate).onClickSearch();
		}
	}

	/**
	 * 设置站点类型数据
	 */
	public void setTypeList(List<PublishAlarmType> types) {
		// A null list is ignored. Storing the list lets showPopuwindow and onItemClick index the
		// same list the adapter shows.
		if (types == null) return;
		this.publishAlarmTypes = types;
		alarmSelectTypeAdapter.updateList(types);
		alarmSelectTypeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		((MfrmSiteListFragmentDelegate)delegate).onClickRefersh();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// The host's return value is handed back to the refresh layout as this callback's result.
		return ((MfrmSiteListFragmentDelegate)delegate).onClickLoadMore();
	}

	/**
	 * 设置全选状态
	 */
	@Override
	public void isSelectAll(boolean bl) {
		// Called both by the select-all handler and by the adapter. The icon and the flag change
		// together, so the next tap on the toggle flips the right way.
		if (bl) {
			imgSiteSelectAll.setImageResource(R.mipmap.img_pt_devicelist_check_selected);

		} else {
			imgSiteSelectAll.setImageResource(R.mipmap.img_pt_devicelist_check);
		}
		isSelectAll = bl;
	}

	@Override
	public void onClickItem(WaterSite site) {
		((MfrmSiteListFragmentDelegate)delegate).onClickToSiteInfo(site);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		// Handles either the keyboard's search action or a search key event; keyEvent can be null
		// for editor actions, hence the null check. Returning true consumes the event.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
			((MfrmSiteListFragmentDelegate)delegate).onClickSearch();
			//隐藏输入法
			KeybordS.closeKeybord(editText, context);
			return true;
		}
		return false;
	}

	@Override
	public void onBackTo(CrumbsView.Holder oldHolder, CrumbsView.Holder newHolder) {
		// Going back in a breadcrumb makes that crumb's area the pending choice for whichever bar
		// selectIndex names, and the host is then told, so it can reload that level.
		if (selectIndex == 1) { //区域
			crossArea = (CrossArea)newHolder.getObject();
		} else {
			siteRiver = (CrossArea) newHolder.getObject();
		}

		if (delegate instanceof MfrmSiteListFragmentDelegate) {
			((MfrmSiteListFragmentDelegate) delegate).onBackTo((CrossArea)newHolder.getObject(), selectIndex);
		}

	}

	/**
	 * 点击item 退一步
	 */
	public void onClickItemBack() {
		crumbsDeviceList.clearItem();
	}

	/**
	 * 水系 点击item 退一步
	 */
	public void onClickRiverItemBack() {
		crumbsRiversList.clearItem();
	}

}
