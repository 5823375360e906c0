/*
 * Live video preview screen built as a custom view: it inflates one layout, wires its portrait and
 * landscape buttons, and turns each tap into a call on an MfrmVideoPlayDelegate, usually tagged
 * with the pane currently selected in VideoScreenView. It also acts as the delegate for its child
 * views and popups (split screen choosers, stream settings, talk type, capture preview, PTZ
 * rocker, more-devices list) and forwards most of their callbacks to that same outer delegate.
 * toLand/setHorView and toPort/setNomalView switch the layout by resizing VideoScreenView and
 * moving MiddleMenuView between the portrait middle strip and a landscape right panel one third of
 * the screen wide. Sound, record and talk flags live here and are passed to the delegate on each
 * tap, while setSoundViewState, setRecordState and setTalkViewState update the icons and overwrite
 * those flags. In landscape the floating controls hide themselves after ten seconds through a
 * Timer whose task hops back to the UI thread.
 */
package com.mobile.tiandy.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.LocationPoint;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.site.DlgMoreDevicesView;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the callback interfaces of every child view and popup it creates, so all their events
 * come back through this one object before being forwarded to the outer delegate.
 */
public class MfrmVideoPlay extends BaseView implements VideoScreenView.VideoScreenViewDelegate,
		MiddleMenuView.MiddleMenuDelegate, MdlgSplitScreenView.MdlgSplitScreenViewDelegate,
		MdlgSettingStreamView.MdlgSettingStreamViewDelegate, MdlgHorSplitScreenView.HorMdlgSplitScreenViewDelegate,
		MdlgTalkTypeView.MdlgTalkTypeViewDelegate, MdlgHorTalkTypeView.MdlgHorTalkTypeViewDelegate,
		MdlgShowCaptureView.MdlgShowPictureViewDelegate, MfrmPTZRockerView.MfrmPTZRockerViewDelegate,
		DlgMoreDevicesView.DlgMoreDevicesViewDelegate {
	/**
	 * Grid of video panes; most calls below read its current selection through
	 * getCurSelectScreenNum and pass that number to the delegate.
	 */
	protected VideoScreenView videoScreenView;
	/** 头部菜单 */
	private RelativeLayout titleMenuRL;
	private TextView textTV;
	/**
	 * One menu instance that is moved between layoutMiddleMenuLl (portrait) and horRightLL
	 * (landscape right panel) rather than being recreated.
	 */
	private MiddleMenuView middleMenuView;
	private TextView hostNameTextView;
	/** 左上角返回键 */
	private ImageView backImg;
	private RelativeLayout bottomMenuRL;
	/** 分屏、截图、录像、声音、远程配置布局 */
	private LinearLayout partscreenLl, catchpictureLl, recordLl, soundLl, remoteplayLl, ptzControlLl;
	/** 分屏、截图、录像、声音、远程配置图标 */
	private ImageView partScreenImg, catchpictureImg, recordImg, soundImg, remoteplayImg, ptzControlImg;

	/** 帧率、码流、回放图标 */
	private ImageButton clarityImgBtn;
    /**
     * Starts as an empty list in initViews and is not otherwise touched in this class.
     */
    protected List<FavouriteGroup> list;

	/** 大图全屏列表图标 */
	private ImageButton ptzImgBtn, smartLineImgBtn, hostListImgBtn, partScreenImgBtn, recordImgBtn, soundImgBtn,
			talkImgBtn, playBackImgBtn;
	private ImageView goBackMainImg;
	/** 分屏小窗口 */
	private MdlgSplitScreenView dlgSplitScreenView;
	private MdlgHorSplitScreenView horDlgSplitScreenView;
	private DlgMoreDevicesView dlgMoreDevicesView;
	private MdlgShowCaptureView dlgShowCaptureView;

	/** 刪除通道图标 */
	private RelativeLayout deleteChennalRL;
	private ImageView deleteChennalIV;

	/**
	 * Holds the sound state the user last asked for; a tap flips it and passes the new value to
	 * the delegate, and setSoundViewState overwrites it.
	 */
	private boolean isSoundState = false;
	/** true为关闭对讲，false 为打开对讲 */
	private boolean isTalkState = true;
	/**
	 * Flipped on each record tap and sent to the delegate as the wanted state; setRecordState
	 * overwrites it with the value it is given.
	 */
	private boolean isRecordState;

	private MdlgSettingStreamView dlgSettingStreamView;

	/** 大图全屏(横屏) */
	private ImageButton horCatchpictureImg;
	private RelativeLayout horheadRL;
	private RelativeLayout horbottomRL;
	private RelativeLayout horPtzView;
	private RelativeLayout linearlayout;
	private ImageView redPointImg;
	private TextView recordTxt;
	private boolean isUpdate = false;
	private LinearLayout layoutMiddleMenuLl;
	private LinearLayout layoutMiddlePtzLl;
	/**
	 * Only ever set to true in this class (by toLand, toPort and the landscape PTZ path) and read
	 * back through getPtzViewState.
	 */
	private boolean changePtzViewFlag;
	private boolean isOpen;
	private TextView alarmTipTxt;
	private RelativeLayout alarmTipRl;
	private RelativeLayout closeAlarmRl;
	private TextView cancelAlarmTxt;
	private ImageView closeAlarmTipImg;
	/** 控制横屏按钮消失时间定时器 */
	private Timer levitationBtnTimer;
	private LinearLayout horRightLL;
	private MdlgHorTalkTypeView dlgHorTalkTypeView;
	/**
	 * Minimum gap in milliseconds between two accepted sound or landscape PTZ taps, enforced by
	 * checkTimeOfTheSoundClick.
	 */
	private static final long THE_SOUND_STATUS_TIMES = 500;
	/**
	 * Starts at -1 so the first tap always passes the gap check, because any current time minus -1
	 * exceeds 500.
	 */
	private long lastTimeOfTheSound = -1;

	private MdlgTalkTypeView dlgTalkTypeView;

	protected RelativeLayout videoplayHrBottomMenu;
	private LinearLayout horMiddleLL;
	public CircleProgressBarView circleProgressBarView;
	private MfrmPTZRockerView mfrmPTZRockerView;
	/** 10秒 **/
	private static final int TIME_HOR_LEVITATION = 10 * 1000;
	private boolean isShowCapture = false;
	/**
	 * Kept so that MiddleMenuView and each MfrmPTZRockerView built later receive the same
	 * attribute set this view was created with.
	 */
	protected AttributeSet attrs;

	public MfrmVideoPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
	}

	@Override
	protected void setInflate() {
		// Passing this as the root attaches the inflated layout to this view, so the later
		// findViewById calls search it; if inflation throws, the trace is printed and view is left
		// unset.
		LayoutInflater mInflate = LayoutInflater.from(context);
		try {
			view = mInflate.inflate(R.layout.fragment_videoplay, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData(Object... os) {
		// Only the first argument is read, and it must be a WaterSite; a null site leaves the
		// alarm tip exactly as it was.
		if (os == null) {
			return;
		}
		WaterSite site = (WaterSite) os[0];
		if (site != null) {
			if (site.getAlarmType() != null) {
				// 显示当前站点的报警提示
				alarmTipRl.setVisibility(View.VISIBLE);
				// The tip is drawn partly transparent so the video behind it stays visible.
				alarmTipRl.setAlpha(0.6f);
				// The message is the localized prefix, one space, then the site's alarm type text.
				alarmTipTxt.setText(context.getResources().getString(R.string.current_site_is_happening) + " "
						+ site.getAlarmType());
			} else {
				alarmTipRl.setVisibility(View.GONE);
			}
			return;
		}
	}

	@Override
	protected void initViews() {
        list = new ArrayList<>();
		textTV = (TextView) findViewById(R.id.txt_title);
		textTV.setText(R.string.mainframe_main_livePreview);
		deleteChennalRL = (RelativeLayout) findViewById(R.id.title);
		deleteChennalIV = (ImageView) findViewById(R.id.img_videoplay_delete);
		deleteChennalRL.setVisibility(View.GONE);
		linearlayout = (RelativeLayout) findViewById(R.id.linear_videoplay);
		// 报警提示框布局
		alarmTipRl = (RelativeLayout) findViewById(R.id.rl_alarm_tip);
		// 报警提示框写在最顶层
		alarmTipRl.bringToFront();
		alarmTipTxt = (TextView) findViewById(R.id.txt_alarm_tip);
		cancelAlarmTxt = (TextView) findViewById(R.id.txt_elimination_alarm);
		closeAlarmRl = (RelativeLayout) findViewById(R.id.rl_close_alarmtip);
		// 横屏下底部菜单布局
		videoplayHrBottomMenu = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);
		horMiddleLL = (LinearLayout) findViewById(R.id.linear_hor_middle);
		// 关闭报警提示框
		closeAlarmTipImg = (ImageView) findViewById(R.id.img_close_alarmtip);
		// 横向截图
		horCatchpictureImg = (ImageButton) findViewById(R.id.img_hor_catchpicture);
		videoScreenView = (VideoScreenView) findViewById(R.id.device_video_videoscreenview);
		// Portrait pane area keeps a 4:3 ratio of the screen width; for example a 1080 wide screen
		// gives a 1080 by 810 area.
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenWidth(context) * 3 / 4);
		recordTxt = (TextView) findViewById(R.id.txt_record);
		videoScreenView.setDelegate(this);

		// Both split screen choosers are built up front so the click handlers and hideSubMenuViews
		// can show or hide them without null checks.
		dlgSplitScreenView = new MdlgSplitScreenView(context);
		dlgSplitScreenView.setDelegate(this);
		horDlgSplitScreenView = new MdlgHorSplitScreenView(context);
		horDlgSplitScreenView.setDelegate(this);
		// 分屏
		partScreenImg = (ImageView) findViewById(R.id.img_partscreen);
		layoutMiddleMenuLl = (LinearLayout) findViewById(R.id.layout_video_middle_menu);
		layoutMiddlePtzLl = (LinearLayout) findViewById(R.id.layout_video_middle_ptzmenu);
		// 截图
		catchpictureImg = (ImageView) findViewById(R.id.img_catchpicture);
		// 录像
		recordImg = (ImageView) findViewById(R.id.img_record);
		// 声音
		soundImg = (ImageView) findViewById(R.id.img_sound);
		// 远程回放图片
		remoteplayImg = (ImageView) findViewById(R.id.img_remoteplay);
		// 竖屏下云台控制图片
		ptzControlImg = (ImageView) findViewById(R.id.img_ptz_control);
		// 竖屏下云台控制布局
		ptzControlLl = (LinearLayout) findViewById(R.id.ll_ptz_control);
		// 横屏回到主界面
		goBackMainImg = (ImageView) findViewById(R.id.img_go_back);
		// 头部分屏布局
		partscreenLl = (LinearLayout) findViewById(R.id.partscreen);
		// 截图布局
		catchpictureLl = (LinearLayout) findViewById(R.id.catchpicture);
		// 录像布局
		recordLl = (LinearLayout) findViewById(R.id.record);
		// 声音布局
		soundLl = (LinearLayout) findViewById(R.id.sound);
		// 远程回放
		remoteplayLl = (LinearLayout) findViewById(R.id.ll_remoteplay);

		// Must exist before showMiddleMenuViews below, which adds it to the portrait middle strip.
		middleMenuView = new MiddleMenuView(context,attrs);
		middleMenuView.setDelegate(this);
		hostNameTextView = (TextView) findViewById(R.id.host_name_textview);
		hostNameTextView.setVisibility(View.GONE);

		dlgTalkTypeView = new MdlgTalkTypeView(context);
		dlgTalkTypeView.setDelegate(this);

		dlgHorTalkTypeView = new MdlgHorTalkTypeView(context);
		dlgHorTalkTypeView.setDelegate(this);

		dlgShowCaptureView = new MdlgShowCaptureView(context);
		dlgShowCaptureView.setDelegate(this);

		// Runs before initHorMenuViews has looked up horRightLL, which is why showMiddleMenuViews
		// checks horRightLL for null.
		showMiddleMenuViews();
		// Runs after showMiddleMenuViews, whose call to hideSubMenuViews therefore finds
		// dlgSettingStreamView still null and skips it.
		initSetStreamView();

		// Looks up the landscape buttons; addListener relies on this having run first, since it
		// registers clicks on them.
		initHorMenuViews();

		titleMenuRL = (RelativeLayout) findViewById(R.id.relativelay_title_menu);
		bottomMenuRL = (RelativeLayout) findViewById(R.id.layout_bottom);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		partScreenImg.setOnClickListener(this);
		catchpictureImg.setOnClickListener(this);
		recordImg.setOnClickListener(this);
		soundImg.setOnClickListener(this);
		remoteplayImg.setOnClickListener(this);
		hostListImgBtn.setOnClickListener(this);
		partScreenImgBtn.setOnClickListener(this);
		recordImgBtn.setOnClickListener(this);
		soundImgBtn.setOnClickListener(this);
		talkImgBtn.setOnClickListener(this);
		partscreenLl.setOnClickListener(this);
		soundLl.setOnClickListener(this);
		recordLl.setOnClickListener(this);
		ptzControlLl.setOnClickListener(this);
		catchpictureLl.setOnClickListener(this);
		remoteplayLl.setOnClickListener(this);
		clarityImgBtn.setOnClickListener(this);
		ptzImgBtn.setOnClickListener(this);
		smartLineImgBtn.setOnClickListener(this);
		closeAlarmTipImg.setOnClickListener(this);
		playBackImgBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		horCatchpictureImg.setOnClickListener(this);
		goBackMainImg.setOnClickListener(this);
		cancelAlarmTxt.setOnClickListener(this);
		closeAlarmRl.setOnClickListener(this);
		// ptzControlLl is registered a second time here; setOnClickListener replaces the earlier
		// listener, so a tap still reaches onClickListener once.
		ptzControlLl.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.ll_ptz_control:
			// 云台控制
			if (!((MfrmVideoPlayDelegate) delegate).checkPtzEnable(videoScreenView.getCurSelectScreenNum())) {
				return;
			}
			showPortPTZView(true);
			break;
		case R.id.txt_elimination_alarm:
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickCancelAlarm();
			}
			break;
		case R.id.rl_close_alarmtip:
		case R.id.img_close_alarmtip:
			// 关闭报警提示框
			alarmTipRl.setVisibility(View.GONE);
			break;
		case R.id.img_hor_catchpicture:
			// 横屏截图
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate)
						.onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_go_back:
			// 横屏回到主界面
			closedPtz();
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickGoBackMain();
			}
			break;
		case R.id.partscreen:
		case R.id.img_partscreen:
			// 分屏
			int viewHeight = layoutMiddleMenuLl.getHeight();
			dlgSplitScreenView.showPartScreen(videoScreenView, viewHeight);
			break;
		case R.id.img_record:
		case R.id.record:
			// The flag is flipped before the delegate is told, so the value passed is the wanted
			// new state: false becomes true and asks recording to start.
			isRecordState = !isRecordState;
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState,
						videoScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_catchpicture:
		case R.id.catchpicture:
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate)
						.onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_sound:
		case R.id.sound:
			// The flag is flipped first; if the tap comes within 500 ms of the previous one the
			// method returns before the delegate is told.
			isSoundState = !isSoundState;
			if (!checkTimeOfTheSoundClick()) {
				return;
			}
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState,
						videoScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_remoteplay:
		case R.id.ll_remoteplay:
			((MfrmVideoPlayDelegate) delegate).onClickRemotePlay();
			break;
		case R.id.img_video_hor_record:
			isRecordState = !isRecordState;
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState,
						videoScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_video_hor_sound:
			isSoundState = !isSoundState;
			if (!checkTimeOfTheSoundClick()) {
				return;
			}
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState,
						videoScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_video_hor_talk:
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(),
						isTalkState);
			}
			break;
		case R.id.img_video_hor_partscreen:
			// Entering landscape split mode first applies the full landscape layout, then toggles
			// the floating controls, then opens the chooser sized to the screen height and one
			// third of its width.
			setHorView();
			changeLevitationView();
			horDlgSplitScreenView.showHorPartScreen(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context)/3);
			break;
		case R.id.img_video_hor_hostlist:
			// Moves MiddleMenuView into the right panel before that panel is shown and the video
			// shrinks to two thirds of the width.
			showHorRightMenuViews();
			showHorRightView();
			middleMenuView.setUpdate(true);
			break;
		case R.id.img_video_hor_clarity:
			((MfrmVideoPlayDelegate) delegate).onClickSetDefinition(videoScreenView.getCurSelectScreenNum());
			break;
		case R.id.img_video_hor_ptz_controller:
			// Landscape PTZ taps share the 500 ms gap check, and its timestamp, with the sound
			// buttons.
			if (!checkTimeOfTheSoundClick()) {
				return;
			}
			if (!((MfrmVideoPlayDelegate) delegate).checkPtzEnable(videoScreenView.getCurSelectScreenNum())) {
				return;
			}
			// false selects the landscape path, which puts the rocker in the right panel instead
			// of the portrait strip.
			showPortPTZView(false);
			break;
		case R.id.img_video_hor_playback:
			((MfrmVideoPlayDelegate) delegate).onHorClickRemotePlay();
			break;
		case R.id.img_video_hor_smart_Line_controller:
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onClickSetSmartLine();
			}
			break;
		case R.id.img_video_hor_back:
			((MfrmVideoPlayDelegate) delegate).onClickExitFullScreen();
			break;

		default:
			break;
		}
	}

	/**
	 * Requires mfrmPTZRockerView to be set, as showPortPTZView and horPtzView do; showing 3D mode
	 * also hides the pane's floating controls, while leaving it shows them again.
	 */
	public void isShow3DPointView(boolean isShow) {
		if (isShow) {
			videoScreenView.showDevice3DView();
			videoScreenView.hideLevitation();
		} else {
			videoScreenView.showLevitation();
		}
		mfrmPTZRockerView.set3DPointState(isShow);
		mfrmPTZRockerView.isOpen3DView(isShow);
	}

	/**
	 * Keeps the landscape smart line button and the pane's own button in the same on or off state.
	 */
	public void setSmartImgBtn(boolean isOpen) {
		if (isOpen) {
			smartLineImgBtn.setBackgroundResource(R.drawable.img_smart_line_press);
		} else {
			smartLineImgBtn.setBackgroundResource(R.drawable.img_smart_line_nomal);
		}
		videoScreenView.setSmartImgBtn(isOpen);
	}

	/**
	 * Builds a new rocker on each call and ends by switching 3D point mode on; portrait only
	 * creates it and starts PTZ on the pane, while landscape also installs it in the right panel,
	 * shrinks the video and hides the floating controls.
	 */
	public void showPortPTZView(final boolean isPort) {
		if (isPort) {
			if(mfrmPTZRockerView!=null){
				// The old rocker reference is dropped; a fresh instance with this as its delegate
				// replaces it below.
				mfrmPTZRockerView = null;
			}
			mfrmPTZRockerView = new MfrmPTZRockerView(context,attrs,false);
			mfrmPTZRockerView.setDelegate(this);
			videoScreenView.closeZoomBig();
			if(dlgSettingStreamView!=null){
				dlgSettingStreamView.hidenStreamParamView();
			}
			videoScreenView.PTZControl();
		}else{
			changePtzViewFlag = true;
			videoScreenView.closeZoomBig();
			horPtzView();
			showHorPtzControlView();
			videoScreenView.PTZControl();
			changeLevitationView();
			setPTZIsOpen(true);
			hideLevitationView();
		}
		isShow3DPointView(true);
	}

	/**
	 * Replaces the right panel content with a new rocker, sized one third of the screen wide and
	 * full height and starting at two thirds of the width; on a 1920 wide screen it is 640 wide
	 * and starts at 1280.
	 */
	public void horPtzView() {
		if(mfrmPTZRockerView!=null){
			mfrmPTZRockerView = null;
		}
		mfrmPTZRockerView = new MfrmPTZRockerView(context,attrs,false);
		mfrmPTZRockerView.setDelegate(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horRightLL.getLayoutParams();
		params.width=ScreenUtils.getScreenWidth(context)/3;
		params.height=ScreenUtils.getScreenHeight(context);
		params.setMarginEnd(0);
		params.setMarginStart(ScreenUtils.getScreenWidth(context) * 2 / 3);
		horRightLL.setLayoutParams(params);
		horRightLL.removeAllViews();
		horRightLL.addView(mfrmPTZRockerView);
	}

	/**
	 * Toggles the floating controls, shows the right panel and shrinks the video to two thirds of
	 * the screen width at full height.
	 */
	private void showHorPtzControlView(){
		changeLevitationView();
		horRightLL.setVisibility(View.VISIBLE);
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
		videoScreenView.changeFullScreenLevitation(true);
	}

	/**
	 * Accepts a tap only if more than 500 ms have passed since the last one; a rejected tap still
	 * resets the time, so steady rapid tapping keeps being rejected. Example: taps at 1000, 1300,
	 * 1700 and 1900 give true, false, false and true.
	 */
	private boolean checkTimeOfTheSoundClick() {
		long curTime = System.currentTimeMillis();
		if (curTime - lastTimeOfTheSound > THE_SOUND_STATUS_TIMES) {
			lastTimeOfTheSound = curTime;
			return true;
		}
		lastTimeOfTheSound = curTime;
		return false;
	}

	/**
	 * Returns 0 until the middle strip has been laid out.
	 */
	public int GetVideoPlayMiddleScrenViewHeight() {
		return layoutMiddleMenuLl.getHeight();
	}

	public boolean isSoundOpen() {
		return isSoundState;
	}

	public void setUpdate() {
		middleMenuView.setUpdate(true);
	}

	/** 设置为横屏视频播放 */
	public void setHorView() {
		titleMenuRL.setVisibility(View.GONE);
		bottomMenuRL.setVisibility(View.GONE);
		horRightLL.setVisibility(View.GONE);
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.hideLevitation();
		} else {
			changeLevitationView();
		}
		layoutMiddleMenuLl.setVisibility(View.GONE);
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenHeight(context));
		videoScreenView.changeFullScreenLevitation(false);
		dlgSplitScreenView.hidePartScreen();
		dlgShowCaptureView.hidePopupWindow();
		showHorMiddleMenuViews();
	}

	public void showAnimation(int index) {
		// Only indexes 0 to 15 are passed on, matching the largest grid of 16 panes; anything else
		// is ignored.
		if (index >= 0 && index < 16) {
			videoScreenView.showAnimation(index);
		}
	}

	public void showCaptureThumbnaiView(String picPath) {
		// Width smaller than height is taken as portrait; the preview's vertical offset there is
		// three sixteenths of the width plus 50 dp plus twice the status bar height, for example
		// 202 pixels plus those terms on a 1080 wide screen.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			dlgShowCaptureView.showCaptureView(picPath,
					videoScreenView,
					0,
					ScreenUtils.getScreenWidth(context) * 3 / 16 + DensityUtil.dip2px(context, 50) + ScreenUtils.getStatusHeight(context) * 2);
		} else {
			// In landscape the preview is shifted 70 dp sideways and down by a quarter of the
			// screen height plus twice the status bar height.
			dlgShowCaptureView.showCaptureView(picPath,
					videoScreenView,
					DensityUtil.dip2px(context, 70),
					ScreenUtils.getScreenHeight(context) * 1 / 4 + ScreenUtils.getStatusHeight(context) * 2);
		}
		// Marks the preview as shown so setCaptureView repositions it after a rotation;
		// hidePopupWindow clears the mark.
		isShowCapture = true;
	}

	public void setCaptureView() {
		// Repeats the offsets of showCaptureThumbnaiView for the current orientation, and does
		// nothing if no preview is shown.
		if (isShowCapture) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				dlgShowCaptureView
						.setCaptureSize(videoScreenView, 0, ScreenUtils.getScreenWidth(context) * 3 / 16
								+ DensityUtil.dip2px(context, 50) + ScreenUtils.getStatusHeight(context) * 2);
			} else {
				dlgShowCaptureView.setCaptureSize(videoScreenView, DensityUtil.dip2px(context, 70),
						ScreenUtils.getScreenHeight(context) * 1 / 4 + ScreenUtils.getStatusHeight(context) * 2);
			}
		}
	}

	public void hidePopupWindow() {
		dlgShowCaptureView.hidePopupWindow();
		isShowCapture = false;
	}

	/**
	 * Restores the portrait layout: title, bottom bar and middle strip back, landscape bars
	 * hidden, pane area back to 4:3 of the width, and MiddleMenuView returned to the middle strip.
	 */
	public void setNomalView() {
		titleMenuRL.setVisibility(View.VISIBLE);
		bottomMenuRL.setVisibility(View.VISIBLE);
		layoutMiddleMenuLl.setVisibility(View.VISIBLE);
		horheadRL.setVisibility(View.GONE);
		horbottomRL.setVisibility(View.GONE);
		horCatchpictureImg.setVisibility(View.GONE);
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenWidth(context) * 3 / 4);
		showMiddleMenuViews();
	}

	/** 横屏显示右侧View */
	private void showHorRightView() {
		changeLevitationView();
		horRightLL.setVisibility(View.VISIBLE);
		horRightLL.bringToFront();
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3,
				ScreenUtils.getScreenHeight(context));
		videoScreenView.changeFullScreenLevitation(true);
	}

	public void hideHorRightView() {
		((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(false);
		changeLevitationView();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horRightLL.getLayoutParams();
		params.width=ScreenUtils.getScreenWidth(context);
		params.height=ScreenUtils.getScreenHeight(context);
		horRightLL.setLayoutParams(params);
		horRightLL.setVisibility(View.GONE);
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenHeight(context));
		videoScreenView.changeFullScreenLevitation(false);
	}

	@Override
	public void onClickChangeLevitationView() {
		// With PTZ open a tap shows the floating controls without a close action and never toggles
		// them; with the right panel open the tap is ignored.
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.showLivitationNoClose();
			return;
		}
		if (horRightLL.getVisibility() != View.VISIBLE) {
			changeLevitationView();
		}
	}

	/**
	 * Toggles the landscape floating controls using horbottomRL as the current state; showing them
	 * also starts a 10 second timer that hides them, and each show cancels any earlier timer so
	 * the countdown restarts.
	 */
	private void changeLevitationView() {
		if (horbottomRL.getVisibility() == View.VISIBLE) {
			hideLevitationView();
			// This hide path expects a timer to be running from the show path.
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
			return;
		} else {
			showLevitationView();
			if (levitationBtnTimer != null) {
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
			levitationBtnTimer = new Timer();
			// The TimerTask runs on the timer's own thread, so the hide step is posted to the UI
			// thread; this needs context to be an Activity.
			levitationBtnTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Visibility is checked again because the user may already have hidden
							// the controls before the ten seconds ran out.
							if (horbottomRL.getVisibility() == View.VISIBLE) {
								hideLevitationView();
								levitationBtnTimer.cancel();
								levitationBtnTimer = null;
							}
						}
					});
				}
			}, TIME_HOR_LEVITATION);
		}
	}

	private void showLevitationView() {
		horCatchpictureImg.setVisibility(View.VISIBLE);
		horbottomRL.setVisibility(View.VISIBLE);
		horheadRL.setVisibility(View.VISIBLE);
		horMiddleLL.setVisibility(View.VISIBLE);
	}

	private void hideLevitationView() {
		horCatchpictureImg.setVisibility(View.GONE);
		horbottomRL.setVisibility(View.GONE);
		horheadRL.setVisibility(View.GONE);
		horMiddleLL.setVisibility(View.GONE);
		// Hiding the floating controls also closes the landscape split chooser, which is anchored
		// to them.
		horDlgSplitScreenView.hideHorPartScreen();
	}

	@Override
	public void onClickShowCustomStreamView() {
		((MfrmVideoPlayDelegate) delegate).onClickShowCustomStreamView(videoScreenView
				.getCurSelectScreenNum());
	}

	public int getCurSelectScreenNum() {
		return videoScreenView.getCurSelectScreenNum();
	}

	/**
	 * 设置正在播放的状态
	 * 
	 * @param status
	 */
	public void setPlayStatus(int curScreenNum, int status, String statusTxt) {
		// The null check lets the controller call these before initViews has created the pane
		// grid.
		if (videoScreenView != null) {
			videoScreenView.setPlayStatus(curScreenNum, status, statusTxt);
		}
	}

	public void setPlayChannelText(int curScreenNum, String text) {
		if (videoScreenView != null) {
			videoScreenView.setChannelText(curScreenNum, text);
		}
	}

	public void showFlow(int curScreenNum, String text) {
		if (videoScreenView != null) {
			videoScreenView.showFlow(curScreenNum, text);
		}
	}

	/** 设置录像状态 */
	public void setRecordState(boolean isrecord, int screenNum) {
		// Updates the portrait icon, the landscape button, the pane's own indicator and the label
		// together, then overwrites isRecordState so the next tap toggles from this state.
		if (isrecord) {
			recordImg.setImageResource(R.mipmap.img_video_play_recording);
			recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.video_img_record_press));
			videoScreenView.setRecordStatus(isrecord, screenNum);
			recordTxt.setText(R.string.videoplay_record_ing);
			recordTxt.setTextColor(getResources().getColor(R.color.read));
		} else {
			recordImgBtn.setBackgroundResource(R.drawable.video_img_hor_record_normal);
			recordImg.setImageResource(R.mipmap.video_play_bottom_record);
			videoScreenView.setRecordStatus(isrecord, screenNum);
			recordTxt.setText(R.string.device_remoteplay_record);
			recordTxt.setTextColor(getResources().getColor(R.color.asset_child));
		}
		isRecordState = isrecord;
	}

	@Override
	public void onMoveUpDestroy(int type, int ChennalNum) {
		// Type 0 and 1 show the delete bar on top with the title colour or the delete colour, type
		// 2 hides it, and type 3 hides it and asks the delegate to stop that channel with isStop
		// true.
		switch (type) {
		case 0:
			deleteChennalRL.setVisibility(View.VISIBLE);
			deleteChennalRL.bringToFront();
			deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
			break;
		case 1:
			deleteChennalRL.setVisibility(View.VISIBLE);
			deleteChennalRL.bringToFront();
			deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_delete_bg));
			break;
		case 2:
			deleteChennalRL.setVisibility(View.GONE);
			break;
		case 3:
			deleteChennalRL.setVisibility(View.GONE);
			if (delegate instanceof MfrmVideoPlayDelegate) {
				((MfrmVideoPlayDelegate) delegate).onMoveUpDestroy(ChennalNum, true);
			}
			break;
		default:
			break;
		}
	}

	/** 展示竖屏菜单 */
	private void showMiddleMenuViews() {
		if (horRightLL != null) {
			horRightLL.removeAllViews();
		}
		layoutMiddleMenuLl.removeAllViews();
		layoutMiddleMenuLl.addView(middleMenuView);
		hideSubMenuViews();
	}

	/** 展示横屏屏菜单 */
	private void showHorMiddleMenuViews() {
		// Only closes popups that belong to the portrait layout; the landscape buttons themselves
		// are shown by the floating control logic.
		if (dlgSettingStreamView != null) {
			dlgSettingStreamView.hidenStreamParamView();
		}
		if (dlgSplitScreenView != null) {
			dlgSplitScreenView.hidePartScreen();
		}
	}

	private void showHorRightMenuViews() {
		// Removes MiddleMenuView from the portrait strip before adding it to the right panel,
		// since a view can have only one parent.
		layoutMiddleMenuLl.removeAllViews();
		horRightLL.removeAllViews();
		horRightLL.addView(middleMenuView);
	}

	/** 隐藏码流对话框和横屏分屏窗口 */
	private void hideSubMenuViews() {
		if (dlgSettingStreamView != null) {
			dlgSettingStreamView.hidenStreamParamView();
		}
		if (horDlgSplitScreenView != null) {
			horDlgSplitScreenView.hideHorPartScreen();
		}
	}

	public void onClickNumScreen(int num) {
		videoScreenView.onClickNumSreccn(num);
	}

	@Override
	public void onMoveChangeScreenView(int virtualChennalNum, int screenNum) {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onMoveChangeScreenView(virtualChennalNum, screenNum);
		}
	}

	private void initSetStreamView() {
		dlgSettingStreamView = new MdlgSettingStreamView(context);
		dlgSettingStreamView.setDelegate(this);
		dlgSettingStreamView.hideCustomItem();
	}

	private void initHorMenuViews() {
		// 客户端列表
		hostListImgBtn = (ImageButton) findViewById(R.id.img_video_hor_hostlist);
		// 分屏
		partScreenImgBtn = (ImageButton) findViewById(R.id.img_video_hor_partscreen);
		// 录像
		recordImgBtn = (ImageButton) findViewById(R.id.img_video_hor_record);
		// 声音
		soundImgBtn = (ImageButton) findViewById(R.id.img_video_hor_sound);
		talkImgBtn = (ImageButton) findViewById(R.id.img_video_hor_talk);
		// 云台
		ptzImgBtn = (ImageButton) findViewById(R.id.img_video_hor_ptz_controller);
        smartLineImgBtn = (ImageButton) findViewById(R.id.img_video_hor_smart_Line_controller);
		// 清晰度
		clarityImgBtn = (ImageButton) findViewById(R.id.img_video_hor_clarity);
		// 回放
		playBackImgBtn = (ImageButton) findViewById(R.id.img_video_hor_playback);
		// 横屏返回按钮
		backImg = (ImageView) findViewById(R.id.img_video_hor_back);

		horheadRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_head);
		// The listener does nothing, but it makes the bar clickable, so taps on the bar are
		// consumed there instead of reaching the views behind it.
		horheadRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		horbottomRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);
		horbottomRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		horRightLL = (LinearLayout) findViewById(R.id.linear_hor_right);
		// Looked up on the inflated view; toPort and hidePtzView clear it.
		horPtzView = (RelativeLayout) view.findViewById(R.id.linear_hor_right_ptzview);
	}

	public void setSoundViewState(boolean openSound) {
		if (openSound) {
			soundImg.setImageResource(R.drawable.video_play_bottom_sound);
			soundImgBtn.setBackgroundResource(R.drawable.video_img_sound_press);
			isSoundState = openSound;
		} else {
			soundImg.setImageResource(R.mipmap.video_play_bottom_sound_close);
			soundImgBtn.setBackgroundResource(R.drawable.video_img_hor_sound_normal);
			isSoundState = openSound;
		}
	}

	/**
	 * isTalkState is stored inverted, so after opening talk it is false and the next onClickTalk
	 * passes false to the delegate.
	 */
	public void setTalkViewState(boolean isTalk) {
		if (isTalk) {
			talkImgBtn.setBackgroundResource(R.drawable.video_img_speak_press);
			middleMenuView.setPtTalkStateOPen();
			isTalkState = !isTalk;
		} else {
			talkImgBtn.setBackgroundResource(R.drawable.video_img_hor_speak_normal);
			middleMenuView.setPtTalkStateClose();
			isTalkState = !isTalk;
		}
	}

	@Override
	public void onClickFullScreen() {
		((MfrmVideoPlayDelegate) delegate).onClickFullScreen();
	}

	@Override
	public void onClickSetDefinition() {
		((MfrmVideoPlayDelegate) delegate)
				.onClickSetDefinition(videoScreenView.getCurSelectScreenNum());
	}

	public void showStreamParam(int streamType) {
		// Portrait anchors the stream popup to the pane grid above the middle strip; landscape
		// anchors it to the bottom bar, one third of the screen wide, starting at two thirds of
		// the width and lifted by the bar's height.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			int viewHeight = layoutMiddleMenuLl.getHeight();
			dlgSettingStreamView.showStreamParamView(videoScreenView, viewHeight, -1, 0, 0, streamType);
		} else {
			dlgSettingStreamView.showStreamParamView(horbottomRL, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) * 2 / 3, -horbottomRL.getHeight(), streamType);
		}
	}

	@Override
	public void onClickVideoParamSetting() {
		layoutMiddleMenuLl.getHeight();
		((MfrmVideoPlayDelegate) delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
	}

	@Override
	public void onClickHardwareDecode(boolean isHard) {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickHardwareDecode(videoScreenView
					.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(), isHard);
		}
	}

	@Override
	public void onMoveEventPTZ(int channelId, int orientation, int selectCode) {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(channelId, orientation, selectCode);
		}
	}

	@Override
	public void onClick1SplitScreen() {
		// Each split handler returns early when the grid already has that many panes, so repeated
		// taps do not reach the delegate.
		if (videoScreenView.getScreenCount() == 1) {
			return;
		}
		videoScreenView.setScreenNum(1);
		// Switching to one pane goes through onDoubleClickScreenView with the selected pane rather
		// than onClickSplitScreen, and unlike the larger grids it does not close zoom first.
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(1,
					videoScreenView.getCurSelectScreenNum());
		}
	}

	@Override
	public void onClick4SplitScreen() {
		if (videoScreenView.getScreenCount() == 4) {
			return;
		}
		videoScreenView.setScreenNum(4);
		videoScreenView.closeZoomBig();
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(4);
		}
	}

	@Override
	public void onClick9SplitScreen() {
		if (videoScreenView.getScreenCount() == 9) {
			return;
		}
		videoScreenView.setScreenNum(9);
		videoScreenView.closeZoomBig();
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(9);
		}
	}

	@Override
	public void onClick16SplitScreen() {
		if (videoScreenView.getScreenCount() == 16) {
			return;
		}
		videoScreenView.setScreenNum(16);
		videoScreenView.closeZoomBig();
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(16);
		}
	}

	@Override
	public void onClickSettingStream(int streamType) {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickSettingStream(videoScreenView
					.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(), streamType);
		}
	}

	@Override
	public void onClickScreenView(int ChennalNum) {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickScreenView(ChennalNum);
		}
	}

	public SurfaceView getShowScreenSurfaceView(int ChennalNum) {
		return videoScreenView.getScreenSurfaceView(ChennalNum);
	}

	public SurfaceView getCurSurfaceView() {
		return videoScreenView.getCurSurfaceView();
	}

	public void setScreenNum(int num) {
		videoScreenView.setScreenNum(num);
	}

	@Override
	public void onClickHostItem(Host host, boolean isChecked) {
		if (host == null) {
			L.e("host == null");
			return;
		}
	}

	@Override
	public void onClickLeftRightScreen(Host host, int mWheelState) {
		// Only a single-pane grid passes the selected pane as the start index; any larger grid
		// passes 0.
		int index = 0;
		if (videoScreenView.getScreenCount() == 1) {
			index = videoScreenView.getCurSelectScreenNum();
		} else {
			index = 0;
		}
		((MfrmVideoPlayDelegate) delegate).onClickLeftRightScreen(index, videoScreenView.getScreenCount(),
				mWheelState, host, videoScreenView.getShowScreenSurfaceView());
	}

	@Override
	public void onDoubleClickScreenView(int screenCount, int screenNum) {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(screenCount, screenNum);
		}
	}

	public int getScreenCount() {
		return videoScreenView.getScreenCount();
	}

	public int getCurScreenIndex() {
		return videoScreenView.getCurSelectScreenNum();
	}

	public void toLand() {
		// Switching to landscape closes portrait popups, sets the pane's full screen icon, closes
		// zoom, repositions any capture preview and closes the more-devices popup.
		isUpdate = true;
		changePtzViewFlag = true;
		showHorMiddleMenuViews();
		videoScreenView.changeFullScreenImg(false);
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.showLivitationNoClose();
		}
		videoScreenView.closeZoomBig();
		setCaptureView();

		if (dlgMoreDevicesView != null) {
			dlgMoreDevicesView.dissPopupWindow();
		}
	}

	public void toPort() {
		// Switching to portrait also closes PTZ and zoom, puts MiddleMenuView back in the middle
		// strip, resets the right panel to full screen size, clears the landscape PTZ area and
		// turns off colour adjustment.
		videoScreenView.closedPtz();
		videoScreenView.closeZoomBig();
		isUpdate = true;
		changePtzViewFlag = true;
		showMiddleMenuViews();
		videoScreenView.changeFullScreenImg(true);
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.showLivitationNoClose();
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horRightLL.getLayoutParams();
		params.width=ScreenUtils.getScreenWidth(context);
		params.height=ScreenUtils.getScreenHeight(context);
		horRightLL.setLayoutParams(params);
		if (horPtzView.getVisibility() != View.GONE) {
			horPtzView.setVisibility(View.GONE);
			horPtzView.removeAllViews();
		}
		setCaptureView();
		videoScreenView.setColorAdjustStatus(false);
		if (dlgMoreDevicesView != null) {
			dlgMoreDevicesView.dissPopupWindow();
		}
	}

	public boolean getPtzViewState() {
		return changePtzViewFlag;
	}

	@Override
	public void setPTZIsOpen(boolean isPTZOpen) {
		((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(isPTZOpen);
	}

	@Override
	public void onMoveHostName(Float x, Float y) {
		hostNameTextView.setVisibility(VISIBLE);
		hostNameTextView.setX(x);
		// The y coordinate is moved up by the status bar height before the label is placed.
		hostNameTextView.setY(y - ScreenUtils.getStatusHeight(context));
	}

	@Override
	public void onMoveLongPressHostName(String hostName) {
		hostNameTextView.setText(hostName);
		hostNameTextView.bringToFront();
	}

	@Override
	public void OnClickDisconnection() {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).OnClickDisconnection();
		}
	}

	public void closedPtz() {
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.closedPtz();
		}
	}

	@Override
	public void onClickTalk() {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(),
					isTalkState);
		}
	}

	@Override
	public void onClickReleaseAlarm() {
		((MfrmVideoPlayDelegate) delegate).onClickPublishAlarm();
	}

	@Override
	public boolean getPTZAuth(int chennalID) {
		return ((MfrmVideoPlayDelegate) delegate).getPTZAuth(chennalID);
	}

	@Override
	public void showPtzView() {
		// Clears the strip before adding the current rocker, so only one rocker is ever shown
		// there.
		layoutMiddlePtzLl.removeAllViews();
		layoutMiddlePtzLl.removeView(mfrmPTZRockerView);
		layoutMiddlePtzLl.addView(mfrmPTZRockerView);
		layoutMiddlePtzLl.setVisibility(View.VISIBLE);
		layoutMiddlePtzLl.bringToFront();
		layoutMiddlePtzLl.setClickable(true);
	}

	@Override
	public void hidePtzView() {
		if (layoutMiddlePtzLl.getVisibility() != View.GONE) {
			layoutMiddlePtzLl.setVisibility(View.GONE);
			layoutMiddlePtzLl.removeAllViews();
		}
		// Besides hiding the portrait strip, this resets the right panel to full screen size and
		// clears the landscape PTZ area.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horRightLL.getLayoutParams();
		params.width=ScreenUtils.getScreenWidth(context);
		params.height=ScreenUtils.getScreenHeight(context);
		horRightLL.setLayoutParams(params);
		if (horPtzView.getVisibility() != View.GONE) {
			horPtzView.setVisibility(View.GONE);
			horPtzView.removeAllViews();
		}
	}

	@Override
	public void setCruise(boolean isCruise) {
	}

	@Override
	public void setPresetting(boolean isPresetting) {
	}

	@Override
	public int getStreamType() {
		// Returns -1 when the delegate is not a MfrmVideoPlayDelegate, so callers must accept -1
		// as a value.
		if (!(delegate instanceof MfrmVideoPlayDelegate)) {
            return -1;
        }
        return ((MfrmVideoPlayDelegate) delegate).getStreamType();
	}

	@Override
	public void setSmartLine() {
		if (delegate instanceof MfrmVideoPlayDelegate) {
			((MfrmVideoPlayDelegate) delegate).onClickSetSmartLine();
		}
	}
	@Override
	public void isOpen3DView(boolean isOpen) {
		if (mfrmPTZRockerView != null) {
			mfrmPTZRockerView.isOpen3DView(isOpen);
		}
	}

	@Override
	public void onClickSet3DPoint(int width, int height, LocationPoint points, LocationPoint videoPoints) {
		((MfrmVideoPlayDelegate) delegate).onClickSet3DPoint(getCurScreenIndex(), width, height, points, videoPoints);
	}

	public void closeDeleteChennalRL() {
		if (deleteChennalRL.getVisibility() != View.GONE) {
			deleteChennalRL.setVisibility(View.GONE);
		}
	}

	public void closeViedoScreen() {
		videoScreenView.closeViedoScreen();
	}

	@Override
	public void onClickTalkType(int type) {
		((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(),
				type);
	}

	@Override
	public void onClickHorTalkType(int type) {
		((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(),
				type);
	}

	public void hideTalkTypeView() {
		dlgTalkTypeView.hidePopupWindow();
		dlgHorTalkTypeView.hidePopupWindow();
	}

	@Override
	public void onClickToShowImageView() {
		((MfrmVideoPlayDelegate) delegate).onClickToShowImageView();
	}

	public void setDisConnectAndReconnectTxt(boolean isDisConnect) {
		if (isDisConnect) {
			middleMenuView.setDissConnectionTxt(R.string.videoplay_disconnection);
			middleMenuView.setDissConnectionImg(R.drawable.videoplay_disconnection_selector);
		} else {
			middleMenuView.setDissConnectionTxt(R.string.videoplay_reconnection);
			middleMenuView.setDissConnectionImg(R.drawable.videoplay_reconnection_selector);
		}
	}

	public void reconnectAllDevice(List<Channel> channels, int reconnectType) {
		// A null or empty list is rejected before anything changes on screen.
		if (channels == null || channels.size() == 0) {
			L.e("channels == null || channels.size() == 0");
			return;
		}

		// reconnectType is also the pane count passed to setScreenNum; for 1, the last selected
		// channel in the list decides which pane is shown, since the loop does not stop at the
		// first match.
		if (reconnectType == 1) {
			Channel channel = null;
			for (Channel chann : channels) {
				if (chann != null && chann.isSelect()) {
					channel = chann;
				}
			}
			videoScreenView.setIndextNum(channel.getIndex());
		}

		videoScreenView.setScreenNum(reconnectType);
		// As in onClickLeftRightScreen, only a single-pane grid passes the selected pane as the
		// start index.
		int index = 0;
		if (videoScreenView.getScreenCount() == 1) {
			index = videoScreenView.getCurSelectScreenNum();
		} else {
			index = 0;
		}
		((MfrmVideoPlayDelegate) delegate).onClickReconnectAllDevice(channels, index, videoScreenView.getCurSelectScreenNum(),
				videoScreenView.getShowScreenSurfaceView(), reconnectType);
	}

	public void closeAlarmTip() {
		alarmTipRl.setVisibility(View.GONE);
	}

	@Override
	public void onClickZoomUp(int command, int speed) {
		// The zoom and focus callbacks all reuse onMoveEventPTZ, with the selected pane index as
		// the channel id and the command and speed passed through unchanged.
		onMoveEventPTZ(getCurScreenIndex(), command, speed);
	}

	@Override
	public void onClickZoomDown(int command, int speed) {
		onMoveEventPTZ(getCurScreenIndex(), command, speed);
	}

	@Override
	public void onClickFocusUp(int command, int speed) {
		onMoveEventPTZ(getCurScreenIndex(), command, speed);
	}

	@Override
	public void onClickFocusDown(int command, int speed) {
		onMoveEventPTZ(getCurScreenIndex(), command, speed);
	}

	@Override
	public void onClickClose() {
		videoScreenView.closedPtz();
	}

	@Override
	public void onMoveRockerEventPTZ(int direction, int speed) {
		onMoveEventPTZ(getCurScreenIndex(), direction, speed);
		// The direction also goes to the pane so it can show the current movement direction.
		videoScreenView.setOritation(direction);
	}

	@Override
	public void onClickClosePtzChangeView() {
		videoScreenView.setFullScreenState();
	}

	@Override
	public void onClick3DPositional() {
		videoScreenView.showDevice3DView();
	}

	/**
	 * Callbacks this view sends to its controller; most branches check instanceof before calling,
	 * but several cast the delegate directly, so the delegate is expected to implement this
	 * interface.
	 */
	public interface MfrmVideoPlayDelegate {
		/** 点击远程回放 */
		void onClickRemotePlay();

		/** 横屏下回放 */
		void onHorClickRemotePlay();

		/** 点击开始播放 **/
		void onClickStartPlay(int curScreenIndex, Host host, Channel channel, SurfaceView curSurfaceView, int mStreamType);

		/** 全屏 **/
		void onClickFullScreen();

		/** 退出全屏 */
		void onClickExitFullScreen();

		/** 设置分屏数量 **/
		void onClickSplitScreen(int num);

		/** 设置码流类型 **/
		void onClickSettingStream(int curSelectScreenNum, SurfaceView curSurfaceView, int curStreamType);

		/** 设置录像状态 **/
		void onClickRecord(boolean isRecord, int ScreenNum);

		/** 设置声音状态 **/
		void onClickSound(boolean isOpen, int ScreenNum);

		/** 设置对讲状态 **/
		void onClickTalk(int curSelectScreenNum, boolean isTalkState);

		/** 显示自定义码流是回调 **/
		void onClickShowCustomStreamView(int ScreenNum);

		/** 双击播放视频 */
		void onDoubleClickScreenView(int screenCount, int screenIndex);

		/** 断开连接按钮 */
		void OnClickDisconnection();

		/** 云台 **/
		void onMoveEventPTZ(int channelId, int orientation, int selectCode);

		/** 停止播放 **/
		void onMoveUpDestroy(int chennalNum, boolean isStop);

		/** 交换屏幕 */
		void onMoveChangeScreenView(int virtualChennalNum, int curChennalNum);

		/** 设置PTZ状态 **/
		void setPTZIsOpen(boolean isOpen);

		void onClickSetSmartLine();

		/** 退回到主界面 **/
		void onClickGoBackMain();

		/** 获取视频参数 **/
		void getVideoParam(int curSelectScreenNum);

		/** 设置视频参数是否打开 **/
		void setIsOpenVideoParam(boolean isOpenVideoParam);

		void onClickHardwareDecode(int curSelectScreenNum, SurfaceView curSurfaceView, boolean isHard);

		void onClickSetDefinition(int curSelectScreenNum);

		/**
		 * screennum is the selected pane in single-pane mode and 0 otherwise; the array holds the
		 * surfaces of the panes now shown.
		 */
		void onClickLeftRightScreen(int screennum, int screenCount, int mWheelState, Host host,
				SurfaceView[] showScreenSurfaceView);

		/**
		 * reconnectType is also the pane count the grid was switched to before this call.
		 */
		void onClickReconnectAllDevice(List<Channel> mChannels, int index, int curSelectScreenNum,
				SurfaceView[] showScreenSurfaceView, int reconnectType);

		void onClickScreenView(int chennalNum);

		/**
		 * Asked by child views whether PTZ is allowed for a channel.
		 */
		boolean getPTZAuth(int chennalID);

		void onClickPublishAlarm();

		void onClickCancelAlarm();

		void onClickToShowImageView();

		void onClickCatchPicture(int ScreenNum);

		/**
		 * Its result is returned to the stream settings popup through getStreamType.
		 */
		int getStreamType();

		void onClickTalkType(int curSelectScreenNum, int talkType);

		/**
		 * A false result makes the PTZ buttons do nothing.
		 */
		boolean checkPtzEnable(int chennalID);

		/**
		 * Receives the selected pane index as the channel id together with the sizes and points
		 * reported by the rocker.
		 */
		void onClickSet3DPoint(int chennalID, int hor_virtualWidth, int ver_virtualHeight, LocationPoint realResolution, LocationPoint intercept);

		void onClickDeviceToPreview(Channel channel, int screenNum);

		void onClickTimeDissmiss();

		void onClickPTDeviceList();

		boolean keepOnLine(int channelId);

	}

    public void showMoreDeviceListView(View view, List<Channel> ptChannels, Map<Integer, PlayStatus> playingSeverStatus) {
        // A null or empty channel list is rejected before any popup is created or shown.
        if(ptChannels == null || ptChannels.size()<=0){
            L.e("ptChannels == null");
            return;
        }

        // The popup is built once and reused; each later call shows it again at the given anchor
        // and loads the new list.
        if(dlgMoreDevicesView == null){
            dlgMoreDevicesView = new DlgMoreDevicesView(context);
            dlgMoreDevicesView.setDelegate(this);
            dlgMoreDevicesView.showPopuwindow(view);
            dlgMoreDevicesView.updatelist(ptChannels,playingSeverStatus);
        }
        else{
            dlgMoreDevicesView.showPopuwindow(view);
            dlgMoreDevicesView.updatelist(ptChannels,playingSeverStatus);
        }
    }

    public void refreshData(List<Channel> ptChannels,Map<Integer,PlayStatus> playingSeverStatus){
        // Only refreshes a popup that showMoreDeviceListView has already created; before that, the
        // data is dropped.
        if(ptChannels != null){
            if(dlgMoreDevicesView != null){
                dlgMoreDevicesView.updatelist(ptChannels,playingSeverStatus);
            }
        }
    }

    @Override
    public void onClickItem(Channel channel, int screenNum) {
        ((MfrmVideoPlayDelegate) delegate).onClickDeviceToPreview(channel,screenNum);
    }

    @Override
	public void onClickTimeDissmiss() {
		((MfrmVideoPlayDelegate) delegate).onClickTimeDissmiss();
	}

    public boolean isPtzOpen(){
		return videoScreenView.getIsPTZOpen();
	}

	@Override
	public void onMoveToLeftOrRightScreen(int screenNum) {
	}
}
