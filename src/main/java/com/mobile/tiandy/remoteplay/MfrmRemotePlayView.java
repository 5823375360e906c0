/*
 * Builds the remote playback screen and links its parts: the playback windows, the time shaft with
 * its calendar, the middle and bottom button rows, and the landscape control frame. User actions
 * from these parts, and from the dialogs it creates, are sent on to `delegate`, which is cast to
 * MfrmRemotePlayViewDelegate. The view keeps a local sound flag and a local play flag; click
 * handlers flip these before calling the delegate. Switching orientation moves the time shaft, its
 * header and the calendar scroll view between their portrait containers and the slots of
 * horCtrlFrame. initViews must run initTimeShaftViews before initHorRemotePlayCtrlFrame, because
 * the landscape setup uses dateViewPickWheelBoxRl and scrollView.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.StorageServerInfo;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.video.MdlgShowCaptureView;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MfrmRemotePlayView extends BaseView
		implements TimeShaftView.TimeShaftViewDelegate,
		PlaybackScreenView.PlaybackScreenViewDelegate,
		HorRemotePlayView.HorRemotePlayViewDelegate,
		MdlgRemoteSettingStreamView.MfrmRemoteSettingStreamViewDelegate,
		MdlgShowCaptureView.MdlgShowPictureViewDelegate,
		CustomCalendarByRemotePlay.onCustomCalendarClickListener,
		DlgStorageServiceListView.DlgStorageInfoViewDelegate {

	// 底部按钮集合
	protected ImageView stepImgBtn, fastBackwardImgBtn, fastForwardImgBtn,
			playPauseImgBtn;
	/**
	 * Capture button in the bottom row; its click and the click on its wrapping layout both ask
	 * the delegate for a capture of the selected window.
	 */
	protected ImageView catchPicureImgBtn;
	/**
	 * Sound toggle icon. setSoundViewState changes its image; a click flips isSoundState.
	 */
	protected ImageView soundImgBtn;

	// 回放选择设备LinearLayout
	protected LinearLayout replayDeviceListLL;
	// 横屏底部按钮布局
	protected RelativeLayout remotePlayHorButtoLayout;
	// 横屏状态下右侧栏LinearLayout
	protected LinearLayout remotePlayHorRightLL;
	// 时间轴外框
	protected RelativeLayout layoutTimeShaftBox;
	// 时间轴
	protected RelativeLayout layoutTimeShaft;
	/**
	 * Suspend view on the right side of the landscape frame. initHorRemotePlayCtrlFrame gives it
	 * remote_play_imgview_id, so onClickListener treats its click as a capture.
	 */
	protected ImageView imageView;
	// 折叠按钮
	protected ImageView foldImg;
	// 日期显示框
	private TextView dateText;
	// 时间显示框
	private TextView timeText;
	// 时间轴类
	protected TimeShaftView timeShaft;
	/**
	 * Calendar container. It is shown and hidden in place of the time shaft and moves between
	 * dateViewPickWheelBoxRl and horCtrlFrame when the orientation changes.
	 */
	protected ScrollView scrollView;
	// 存储类型选择
	protected StorageTypeSelectView storageTypeSelectView;
	protected PlaybackScreenView playbackScreenView;
	// 横屏父布局
	protected HorRemotePlayCtrlFrame horCtrlFrame;
	protected HorRemotePlayView horRemotePlayView;

	/**
	 * Flipped on each call to showDeviceListView, showRomotePlayHorRightMenu and the portrait
	 * branch of hideDeviceListView.
	 */
	protected boolean isDeviceLayoutState;
	/**
	 * Flipped only in showDeviceListView.
	 */
	protected boolean isStorageTypeLayoutState;

	// 云台圆形进度条
	public CircleProgressBarView circleProgressBarView;
	// 是否首次选择主机
	private boolean isFirstSelectHost;

	/**
	 * Capture thumbnail popup, created once in initViews. Its position is set by
	 * showCaptureThumbnaiView and recomputed by setCaptureView.
	 */
	private MdlgShowCaptureView mdlgShowCaptureView;

	/**
	 * Stream setting dialog, created once in initViews with this view as its delegate. Both
	 * orientation switches dismiss it.
	 */
	private MdlgRemoteSettingStreamView mdlgRemoteSettingStreamView;

	private RelativeLayout remotePlayTitleMenuRL;

	private LinearLayout remotePlayBottomMenuLL;

	private RelativeLayout remoteplayMiddleView;
	/**
	 * Local copy of the sound state. Click handlers flip it before calling onClickSound, and
	 * setSoundViewState overwrites it.
	 */
	private boolean isSoundState = false;
	private boolean isRecordState = false;

	/**
	 * Play toggle state. setVideoPlayState stores the inverse of its argument;
	 * showRemotePlayVideoPlay flips it before asking the delegate and flips it back if the
	 * delegate refuses.
	 */
	private boolean isPlayState = false;

	/**
	 * Reused by onMoveTimeShaftChange to format the time shaft position into the date and time
	 * labels.
	 */
	private Date date = new Date();
	/**
	 * Button status codes read by setMiddleRemotePlayView: 0 disables the controls, 1 enables
	 * them, 2 marks the channel as stopped.
	 */
	private final int playVideo = 1;
	private final int stopVideo = 2;
	private final int noVideo = 0;

	private RelativeLayout titleMenuRl;
	private ImageButton imgOnePartscreen;
	private ImageButton imgFourPartscreen;
	private TextView titleTxt;

	private RelativeLayout dateViewPickWheelBoxRl;

	private LinearLayout catchPicureLl;

	private LinearLayout soundLl;

	private CustomCalendarByRemotePlay customCalendar;
	private boolean isShowCalendar;
	/**
	 * Strip shown while a window is dragged. onMoveUpDestroy colors it or hides it according to
	 * the drag state.
	 */
	private RelativeLayout deleteChennalRL;

	/**
	 * True while the capture thumbnail is open, so setCaptureView only repositions a popup that is
	 * showing.
	 */
	private boolean isShowCapture = false;

	private LinearLayout storagetypeLl;

	private DlgStorageServiceListView dlgStorageServiceListView;
	protected StorageServerInfo storageServerInfo;

	private ImageView backComeImg;

	protected AttributeSet attrs;

	/**
	 * Marks the first host selection as still pending and keeps attrs for later use by this class
	 * or subclasses.
	 */
	public MfrmRemotePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isFirstSelectHost = true;
		this.attrs = attrs;
	}

	/**
	 * Inflates the layout with this view as its root, so the findViewById calls in initViews
	 * resolve inside it.
	 */
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_remoteplay, this);
	}

	/**
	 * Looks up the title bar views and then the sections in a fixed order. Time shaft setup comes
	 * before the landscape frame, which needs scrollView and dateViewPickWheelBoxRl. The two
	 * dialogs are created last, each with this view as its delegate.
	 */
	@Override
	protected void initViews() {

		titleMenuRl = findViewById(R.id.linearlayout_toptittle_menu);
		imgOnePartscreen = findViewById(R.id.img_relativelay_title_onepartscreen);
		imgFourPartscreen = findViewById(R.id.img_relativelay_title_fourpartscreen);
		titleTxt = findViewById(R.id.txt_relativelay_title_menu);
		deleteChennalRL = findViewById(R.id.title);
		backComeImg = findViewById(R.id.img_go_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		initMiddleRemotePlayView();
		initBottomRemotePlayView();
		initPlaybackScreenView();
		initTimeShaftViews();
		initHorRemotePlayCtrlFrame();
		remotePlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_title_menu);
		remotePlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_include_remoteplay_bottommenu);
		remoteplayMiddleView = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);

		mdlgRemoteSettingStreamView = new MdlgRemoteSettingStreamView(context);
		mdlgRemoteSettingStreamView.setDelegate(this);

		mdlgShowCaptureView = new MdlgShowCaptureView(context);
		mdlgShowCaptureView.setDelegate(this);
	}

	/**
	 * Puts a HorRemotePlayView in horCtrlFrame as its adapter and brings the frame to the front.
	 * It also sets up the right suspend view as a capture button.
	 */
	protected void initHorRemotePlayCtrlFrame() {
		horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);

		// 主机
		replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);

		horRemotePlayView = new HorRemotePlayView(context);
		horCtrlFrame.setAdapter(horRemotePlayView);
		horRemotePlayView.setHorRemotePlayViewDelegate(this);

		// 回放按钮
		horCtrlFrame.bringToFront();
		remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);

		imageView = horCtrlFrame.getRightSuspendView();
		imageView.setId(R.id.remote_play_imgview_id);
		imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);

		// scrollView was found inside this container by initTimeShaftViews. Detaching it here
		// frees it, so toLandView or toPortView can add it to a new parent.
		dateViewPickWheelBoxRl.removeView(scrollView);

		remotePlayHorButtoLayout = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);
	}

	@Override
	public void updateChannelLayout() {

	}

	/**
	 * Only window indexes 0 to 15 are passed on; any other value is ignored without an error.
	 */
	public void showAnimation(int position) {
		if (position >= 0 && position < 16) {
			playbackScreenView.showAnimation(position);
		}
	}

	/**
	 * Opens the thumbnail popup anchored to the playback screen. In portrait the x offset is 0 and
	 * y is width*3/16 plus dip2px(50) plus twice the status bar height; with a width of 1080, the
	 * first term is 3240/16 = 202 in integer division. In landscape x is dip2px(110) and y is a
	 * quarter of the screen height plus one status bar height.
	 */
	public void showCaptureThumbnaiView(String filePath) {
		// Orientation is decided by comparing screen width to height, not from the configuration.
		// This check is used throughout the class.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			mdlgShowCaptureView.showCaptureView(filePath, playbackScreenView, 0,
					ScreenUtils.getScreenWidth(context) * 3 / 16 + DensityUtil.dip2px(context, 50)
							+ (ScreenUtils.getStatusHeight(context)) * 2);
		} else {
			mdlgShowCaptureView.showCaptureView(filePath, playbackScreenView,
					DensityUtil.dip2px(context, 110), ScreenUtils.getScreenHeight(context) / 4 + (ScreenUtils.getStatusHeight(context)));
		}

		isShowCapture = true;
	}

	/**
	 * Reapplies the popup offsets after rotation, using the same portrait formula as
	 * showCaptureThumbnaiView. The landscape x offset here is dip2px(70), not 110.
	 */
	public void setCaptureView() {
		if (isShowCapture) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				mdlgShowCaptureView.setCaptureSize(playbackScreenView, 0,
						ScreenUtils.getScreenWidth(context) * 3 / 16 + DensityUtil.dip2px(context, 50)
								+ (ScreenUtils.getStatusHeight(context)) * 2);
			} else {
				mdlgShowCaptureView.setCaptureSize(playbackScreenView,
						DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + (ScreenUtils.getStatusHeight(context)));
			}
		}
	}

	public void hidePopupWindow() {
		mdlgShowCaptureView.hidePopupWindow();
		isShowCapture = false;
	}

	/**
	 * Registers this view as the click listener for every button. The fields must already be set
	 * by initViews, or these calls throw NullPointerException.
	 */
	@Override
	protected void addListener() {
		stepImgBtn.setOnClickListener(this);
		fastBackwardImgBtn.setOnClickListener(this);
		fastForwardImgBtn.setOnClickListener(this);
		playPauseImgBtn.setOnClickListener(this);
		catchPicureImgBtn.setOnClickListener(this);
		backComeImg.setOnClickListener(this);
		catchPicureLl.setOnClickListener(this);
		soundLl.setOnClickListener(this);
		storagetypeLl.setOnClickListener(this);
		soundImgBtn.setOnClickListener(this);
		imgOnePartscreen.setOnClickListener(this);
		imgFourPartscreen.setOnClickListener(this);
		layoutTimeShaft.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	/**
	 * Both branches store the state and pass it to the landscape view; they differ only in the
	 * icon they show.
	 */
	public void setSoundViewState(boolean soundState) {
		if (soundState) {
			soundImgBtn
					.setImageResource(R.mipmap.video_play_bottom_sound);
			horRemotePlayView.setSoundState(soundState);
			this.isSoundState = soundState;
		} else {
			soundImgBtn
					.setImageResource(R.mipmap.video_play_bottom_sound_close);
			horRemotePlayView.setSoundState(soundState);
			this.isSoundState = soundState;
		}
	}

	/**
	 * 设置时间轴是否处于操作状态
	 *
	 * @param isOpen
	 */
	public void setIsControlTimeShaft(boolean isOpen) {
		timeShaft.setIsOpen(isOpen);
	}

	/**
	 * 设置时间刻度尺值
	 *
	 * @param sacle
	 */
	public void setTimeShaftScaleUnit(int sacle) {
		timeShaft.setScaleUnit(sacle);
	}

	/**
	 * 初始化时间轴相关控件
	 */
	private void initTimeShaftViews() {
		scrollView = (ScrollView) findViewById(R.id.timeshaft_scrollview);
		timeShaft = (TimeShaftView) findViewById(R.id.timeshaft);
		layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_frame_box);
		layoutTimeShaft = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_root);
		foldImg = (ImageView) findViewById(R.id.img_remoteplay_timeshaft_fold);
		dateText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_date);
		timeText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_time);
		timeShaft.setDelegate(this);

		dateViewPickWheelBoxRl = (RelativeLayout) findViewById(R.id.layout_dateview_remoteplay_timeshaft_box);
		customCalendar = (CustomCalendarByRemotePlay) findViewById(R.id.calendar);
		customCalendar.setCustomCalendarClickListener(this);
		customCalendar.setMonth(customCalendar.getMonthStr(new Date()));
	}

	/**
	 * 中间按钮
	 */
	private void initMiddleRemotePlayView() {
		stepImgBtn = (ImageView) findViewById(R.id.img_remoteplay_singleframeremoteplay);
		fastBackwardImgBtn = (ImageView) findViewById(R.id.img_remoteplay_rew);
		fastForwardImgBtn = (ImageView) findViewById(R.id.img_remoteplay_speed);
		playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay);
	}

	/**
	 * 设置中间按钮状态
	 *
	 * @param buttonStatus
	 *            0	无视频 / 1 有视频 / 2 通道停止
	 */
	public void setMiddleRemotePlayView(int buttonStatus) {

		// Values other than the three status constants leave the buttons unchanged. Status 2 goes
		// through setVideoPlayState(false), which shows the pause image and disables fast forward
		// and fast backward.
		switch (buttonStatus) {
		case noVideo:
			setButtonBackgroundStatusClose();
			break;
		case playVideo:
			setButtonBackgroundStatusOpen();
			break;
		case stopVideo:
			setVideoPlayState(false);
			break;
		}
	}



	/**
	 * Finds the capture, sound and storage type buttons of the bottom row. Each one is registered
	 * in addListener.
	 */
	private void initBottomRemotePlayView() {
		catchPicureImgBtn = (ImageView) findViewById(R.id.img_bottom_remoteplay_partscreen);
		soundImgBtn = (ImageView) findViewById(R.id.img_bottom_remoteplay_sound);
		catchPicureLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_partscreen);
		soundLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_sound);
		storagetypeLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_storagetype);
	}

	public void initPlaybackScreenView() {
		playbackScreenView = (PlaybackScreenView) findViewById(R.id.devie_remote_playscreen);
		// Sizes the playback area to the full screen width at a 4:3 ratio. A width of 1080 gives a
		// height of 1080*3/4 = 810.
		playbackScreenView.setScreenViewLayout(
				ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenWidth(context) * 3 / 4);
		playbackScreenView.setDelegate(this);
	}

	/**
	 * Hides the portrait title, menus and device list, then moves the time shaft views into
	 * horCtrlFrame. They are restyled with white text on the landscape background, and the
	 * calendar icon changes.
	 */
	public void toLandView() {
		// 设置父布局的FrameLayout属性与回放按钮
		titleMenuRl.setVisibility(View.GONE);

		replayDeviceListLL.setVisibility(View.GONE);
		isDeviceLayoutState = false;

		horCtrlFrame.setVisibility(View.VISIBLE);

		horCtrlFrame.onUse();

		remotePlayTitleMenuRL.setVisibility(View.GONE);
		remotePlayBottomMenuLL.setVisibility(View.GONE);
		remoteplayMiddleView.setVisibility(View.GONE);
		dateText.setTextColor(getResources().getColor(R.color.white));
		timeText.setTextColor(getResources().getColor(R.color.white));
		timeShaft.setTextPaintColor(getResources().getColor(R.color.white));
		timeShaft.setBackgroundColor(getResources().getColor(R.color.remoteplay_hor_bottom_bg));
		timeShaft.setVisibility(View.VISIBLE);
		// A View can have only one parent, and addView throws IllegalStateException if the child
		// is still attached. So each view is removed from its portrait container before the
		// frame's reset calls take it.
		layoutTimeShaftBox.removeView(layoutTimeShaft);
		remoteplayMiddleView.removeView(timeShaft);
		dateViewPickWheelBoxRl.removeView(scrollView);
		horCtrlFrame.clearTimeShaftLeftView();
		horCtrlFrame.clearTimeShaftRightView();
		horCtrlFrame.clearDatePickLeftView();
		scrollView.setVisibility(View.GONE);
		foldImg.setImageResource(R.mipmap.img_remoteplay_hor_date);
		scrollView.setBackgroundColor(getResources().getColor(R.color.white));

		// Places the time shaft header in the left slot, the time shaft in the right slot and the
		// calendar in the date pick slot.
		horCtrlFrame.resetTimeShaftLeftView(layoutTimeShaft);
		horCtrlFrame.resetTimeShaftRightView(timeShaft);
		horCtrlFrame.resetDatePickLeftView(scrollView);

		// Playback now fills the whole screen. The floating layout flag is set to false, because
		// the right menu is not open yet.
		playbackScreenView.setScreenViewLayout(
				ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenHeight(context));
		playbackScreenView.changeFullScreenLevitation(false);

		mdlgRemoteSettingStreamView.dissMissStream();
		// Moves an open capture thumbnail to the landscape offsets.
		setCaptureView();
	}

	/**
	 * Undoes toLandView. It shows the portrait menus, unlocks and hides the frame, restores the
	 * 4:3 playback size and moves each time shaft view back to its portrait container with dark
	 * text.
	 */
	public void toPortView() {
		titleMenuRl.setVisibility(View.VISIBLE);
		remotePlayHorRightLL.setVisibility(View.GONE);
		horCtrlFrame.setVisibility(View.GONE);
		horCtrlFrame.setFrameUnlock();

		remotePlayTitleMenuRL.setVisibility(View.VISIBLE);
		remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
		remoteplayMiddleView.setVisibility(View.VISIBLE);

		// While the device list is still visible, the time shaft stays hidden so the two do not
		// overlap.
		if (replayDeviceListLL.getVisibility() != View.GONE) {
			timeShaft.setVisibility(View.GONE);
		}
		scrollView.setVisibility(View.GONE);

		playbackScreenView.setScreenViewLayout(
				ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenWidth(context) * 3 / 4);

		// The frame slots are cleared first, so the views it holds can be added back to their
		// portrait parents.
		horCtrlFrame.clearTimeShaftLeftView();
		horCtrlFrame.clearTimeShaftRightView();
		horCtrlFrame.clearDatePickLeftView();

		// Remove before add is used here and below. removeView does nothing for a view that is not
		// a child, and addView appends the view as the last child of its container.
		layoutTimeShaftBox.removeView(layoutTimeShaft);
		layoutTimeShaftBox.addView(layoutTimeShaft);
		layoutTimeShaftBox.setVisibility(View.VISIBLE);
		foldImg.setImageResource(R.mipmap.img_remoteplay_date);
		timeShaft.setBackgroundColor(getResources().getColor(R.color.white));
		timeShaft.setTextPaintColor(getResources().getColor(R.color.empty));

		dateText.setTextColor(getResources().getColor(R.color.black));
		timeText.setTextColor(getResources().getColor(R.color.black));
		remoteplayMiddleView.removeView(timeShaft);
		remoteplayMiddleView.addView(timeShaft);
		scrollView.setBackgroundColor(getResources().getColor(R.color.white));
		dateViewPickWheelBoxRl.removeView(scrollView);
		dateViewPickWheelBoxRl.addView(scrollView);

		mdlgRemoteSettingStreamView.dissMissStream();

		setCaptureView();
	}

	@Override
	protected void onClickListener(View v) {
		// Dispatches on view id. Capture and sound each have two ids, one for the icon and one for
		// its wrapping layout, so tapping either one does the same thing.
		switch (v.getId()) {
		// 抓拍
		case R.id.img_bottom_remoteplay_partscreen:
		case R.id.ll_bottom_remoteplay_partscreen:
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate)
						.onClickCatchPicture(playbackScreenView
								.getCurSelectScreenNum());
			}
			break;
		case R.id.ll_bottom_remoteplay_sound:
		case R.id.img_bottom_remoteplay_sound:
			// The sound flag is flipped before the delegate is told, so the delegate gets the
			// requested new state. Nothing here reverts the flag if the change fails.
			this.isSoundState = !isSoundState;
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate).onClickSound(
						isSoundState,
						playbackScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_go_back:
			((MfrmRemotePlayViewDelegate) delegate).onClickBack();
			break;
		case R.id.img_relativelay_title_fourpartscreen://四分屏
			// Switching to four windows is skipped when four are already shown or during alarm
			// playback. The delegate is cast without a type check at this point, so it must
			// implement MfrmRemotePlayViewDelegate.
			if (playbackScreenView.getScreenCount() == 4
					|| ((MfrmRemotePlayViewDelegate) delegate)
							.isAlarmPlay()) {
				return;
			} else {
				playbackScreenView.setScreenNum(4);
				onDoubleClickScreenView(4,
						playbackScreenView.getCurSelectScreenNum());
			}
			break;
		case R.id.img_relativelay_title_onepartscreen://单分屏
			// Switching to one window has no alarm playback check. After the count changes, the
			// delegate is notified through onDoubleClickScreenView with the new count and the
			// selected window.
			if (playbackScreenView.getScreenCount() == 1) {
				return;
			} else {
				playbackScreenView.setScreenNum(1);
				onDoubleClickScreenView(1,
						playbackScreenView.getCurSelectScreenNum());
			}

			break;
		case R.id.img_remoteplay_rew:// 快退
			onClickFastBack();
			break;
		case R.id.img_remoteplay_singleframeremoteplay:// 单帧播放
			onClickStep();
			break;
		case R.id.img_remoteplay_speed:// 快进
			onClickFastForward();
			break;
		case R.id.img_remoteplay_videoplay:// 播放暂停
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				showRemotePlayVideoPlay();
			}
			break;
		case R.id.linear_remoteplay_timeshaft_root://时间轴的时间点击事件
			// Tapping the time shaft header toggles the calendar. Closing it always shows the time
			// shaft again; opening it hides the time shaft only in portrait, because in landscape
			// they sit in separate frame slots.
			if (scrollView.getVisibility() == View.VISIBLE) {
				scrollView.setVisibility(View.GONE);
				timeShaft.setVisibility(View.VISIBLE);
				isShowCalendar = false;
			} else {
				isShowCalendar = true;
				scrollView.setVisibility(View.VISIBLE);
				if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
					timeShaft.setVisibility(View.GONE);
				}
			}
			break;
		// Capture from the landscape suspend view; it makes the same delegate call as the bottom
		// capture button.
		case R.id.remote_play_imgview_id:// 抓拍
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate)
						.onClickCatchPicture(playbackScreenView
								.getCurSelectScreenNum());
			}
			break;
		}

	}

	public boolean isShowCalendar() {
		return isShowCalendar;
	}

	@Override
	public void onDoubleClickScreenView(int screenNum, int curSelectScreenNum) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onDoubleClickScreenView(
					screenNum, curSelectScreenNum);
		}
	}


	private void onClickStep() {
		((MfrmRemotePlayViewDelegate) delegate).onClickStepping(
				playbackScreenView.getCurSelectScreenNum());
	}

	private void onClickFastBack() {
		((MfrmRemotePlayViewDelegate) delegate)
				.onClickFastBack(playbackScreenView.getCurSelectScreenNum());

	}

	public void onClickFastForward() {
		((MfrmRemotePlayViewDelegate) delegate).onClickFastForward(
				playbackScreenView.getCurSelectScreenNum());

	}

	/**
	 * Does nothing during alarm playback. Otherwise it empties both device containers, flips the
	 * layout flags and shows the portrait device list in place of the time shaft, the calendar and
	 * the time shaft box.
	 */
	public void showDeviceListView() {
		if (((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
			return;
		}
		replayDeviceListLL.removeAllViews();
		remotePlayHorRightLL.removeAllViews();
		// Clears the first selection flag; once it is false, it stays false.
		if (isFirstSelectHost) {
			isFirstSelectHost = false;
		}
		isDeviceLayoutState = !isDeviceLayoutState;

		isStorageTypeLayoutState = !isStorageTypeLayoutState;

		replayDeviceListLL.setVisibility(View.VISIBLE);
		timeShaft.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		layoutTimeShaftBox.setVisibility(View.GONE);
	}

	/**
	 * Null-guarded forwards to the playback screen, so calls made before initPlaybackScreenView do
	 * nothing.
	 */
	public void setPlayStatus(int index, int status, String sSection) {
		if (playbackScreenView != null) {
			playbackScreenView.setPlayStatus(index, status, sSection);
		}
	}

	public void setPlayChannelText(int index, String channelTitle) {
		if (playbackScreenView != null) {
			playbackScreenView.setPlayChannelText(index, channelTitle);
		}
	}

	/**
	 * Not null-guarded, unlike setPlayStatus.
	 */
	public int getPlayStatus(int index) {
		return playbackScreenView.getPlayStatus(index);
	}

	/**
	 * Only clears isFirstSelectHost; the host argument is not read.
	 */
	public void initChannelListView(Host host) {
		isFirstSelectHost = false;
	}

	/**
	 * 横屏显示右侧菜单
	 */
	@Override
	public void showRomotePlayHorRightMenu() {
		// Locks the landscape frame, empties the device containers and opens the right menu.
		// Playback shrinks to two thirds of the width with the floating layout flag on; a 1920
		// pixel width gives 1280.
		horCtrlFrame.setFrameLockOnHide();

		replayDeviceListLL.removeAllViews();
		remotePlayHorRightLL.removeAllViews();

		if (isFirstSelectHost) {
			isFirstSelectHost = false;
		}
		isDeviceLayoutState = !isDeviceLayoutState;

		remotePlayHorRightLL.setVisibility(View.VISIBLE);
		playbackScreenView.setScreenViewLayout(
				ScreenUtils.getScreenWidth(context) * 2 / 3,
				ScreenUtils.getScreenHeight(context));
		playbackScreenView.changeFullScreenLevitation(true);
		horRemotePlayView.setUpdate(true);
	}


	/**
	 * Hides the calendar first. If getVideoplayOnline() reports 0, no dialog opens.
	 */
	@Override
	public void OnClickSetStream() {
		scrollView.setVisibility(View.GONE);
		if (playbackScreenView.getVideoplayOnline() == 0) {
			return;
		} else {
			// Opens the stream dialog above the landscape bottom bar. It passes the screen height,
			// one third and two thirds of the screen width, and minus the bar height as the last
			// argument. The delegate's current stream type for the selected window is then
			// highlighted.
			mdlgRemoteSettingStreamView
					.showStream(
							remotePlayHorButtoLayout,
							ScreenUtils.getScreenHeight(context),
							ScreenUtils.getScreenWidth(context) / 3,
							ScreenUtils.getScreenWidth(context) * 2 / 3,
							-remotePlayHorButtoLayout.getHeight());
			int curStreamIndex = ((MfrmRemotePlayViewDelegate) delegate)
					.getCurrentIndexStreamType(playbackScreenView
							.getCurSelectScreenNum());
			mdlgRemoteSettingStreamView.setTextHighlighting(curStreamIndex);
		}
	}


	/**
	 * 更新时间轴
	 *
	 * @param time
	 */
	public void updatePlayTime(Calendar time) {
		// Logs and returns if the time shaft was never looked up; this is also done in
		// refreshTimeShaft.
		if (timeShaft == null) {
			L.e("timeShaft == null");
			return;
		}
		timeShaft.updatePlayTime(time);
	}

	/**
	 * 刷新时间轴
	 *
	 * @param playItmes
	 * @param time
	 */
	public void refreshTimeShaft(List<HardPlayFile> playItmes, Calendar time) {
		if (timeShaft == null) {
			L.e("timeshaft == nul");
			return;
		}
		timeShaft.refreshTimeShaft(playItmes, time);
	}



	/**
	 * Shows the enabled icons for step, fast backward and fast forward and enables those three
	 * buttons. It sets the play icon and mirrors the state on the landscape view.
	 */
	public void setButtonBackgroundStatusOpen() {

		stepImgBtn.setImageResource(R.mipmap.remoteplay_singleframe);
		stepImgBtn.setEnabled(true);

		fastBackwardImgBtn.setImageResource(R.mipmap.remoteplay_fastback);
		fastBackwardImgBtn.setEnabled(true);

		fastForwardImgBtn
				.setImageResource(R.mipmap.remoteplay_btn_fastforword);
		fastForwardImgBtn.setEnabled(true);

		playPauseImgBtn.setImageResource(R.mipmap.remoteplay_play);

		horRemotePlayView.setButtonBackgroundStatusOpen();
	}

	/**
	 * Shows the disabled icons on the middle buttons and the landscape view. The enabled flags on
	 * the buttons are left true.
	 */
	public void setButtonBackgroundStatusClose() {

		stepImgBtn
				.setImageResource(R.mipmap.remoteplay_singleframe_ubable);
		stepImgBtn.setEnabled(true);

		fastBackwardImgBtn
				.setImageResource(R.mipmap.remoteplay_fastback_unable);
		fastBackwardImgBtn.setEnabled(true);

		fastForwardImgBtn
				.setImageResource(
						R.mipmap.remoteplay_fastforward_unable);
		fastForwardImgBtn.setEnabled(true);

		playPauseImgBtn.setImageResource(
				R.mipmap.remoteplay_pause_unable);
		horRemotePlayView.setButtonBackgroundStatusClose();
	}

	/**
	 * Used while stepping. It forces isPlayState to true, shows the pause icon and disables fast
	 * backward and fast forward; the step button is not changed.
	 */
	public void onClickStepSetVideoPlayState() {
		if (!isPlayState) {
			isPlayState = !isPlayState;
		}
		fastBackwardImgBtn
				.setImageResource(
						R.mipmap.remoteplay_fastback_unable);
		fastBackwardImgBtn.setEnabled(false);
		fastForwardImgBtn
				.setImageResource(
						R.mipmap.remoteplay_fastforward_unable);
		fastForwardImgBtn.setEnabled(false);
		playPauseImgBtn.setImageResource(
				R.mipmap.remoteplay_pause);
	}

	/**
	 * Updates the icons on both the portrait buttons and the landscape view. true shows the play
	 * icon and enables all three buttons. false shows the pause icon, disables fast backward and
	 * fast forward and keeps step enabled.
	 */
	public void setVideoPlayState(boolean playState) {
		// Stored inverted: setVideoPlayState(false) leaves isPlayState true. The next toggle in
		// showRemotePlayVideoPlay then sends false.
		this.isPlayState = !playState;
		if (playState) {
			playPauseImgBtn
					.setImageResource(R.mipmap.remoteplay_play);
			horRemotePlayView.setVideoPlayState(playState);
			fastBackwardImgBtn
					.setImageResource(R.mipmap.remoteplay_fastback);
			fastBackwardImgBtn.setEnabled(true);
			fastForwardImgBtn
					.setImageResource(R.mipmap.remoteplay_btn_fastforword);
			fastForwardImgBtn.setEnabled(true);
			stepImgBtn.setImageResource(R.mipmap.remoteplay_singleframe);
			stepImgBtn.setEnabled(true);
		} else {
			playPauseImgBtn.setImageResource(
					R.mipmap.remoteplay_pause);
			horRemotePlayView.setVideoPlayState(playState);

			fastBackwardImgBtn.setImageResource(
					R.mipmap.remoteplay_fastback_unable);
			fastBackwardImgBtn.setEnabled(false);

			fastForwardImgBtn
					.setImageResource(
							R.mipmap.remoteplay_fastforward_unable);
			fastForwardImgBtn.setEnabled(false);

			stepImgBtn.setImageResource(R.mipmap.remoteplay_singleframe);
			stepImgBtn.setEnabled(true);
		}
	}

	/**
	 * 选中屏幕
	 *
	 */
	public SurfaceView getCurSurfaceView() {
		return playbackScreenView.getCurSurfaceView();
	}

	public SurfaceView getCurSurfaceView(int index) {
		return playbackScreenView.getCurSurfaceView(index);
	}

	// ///////代理事件///////////
	@Override
	public void onMoveTimeShaftChangeUp(Calendar time) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onMoveTimeShaftChange(time,
					playbackScreenView.getCurSelectScreenNum());
		}
	}

	@Override
	public void onMoveUpDestroy(int moveUpState, int iIndex) {
		// 0 and 1 show the strip on top, in the title head color and in red respectively; 2 hides
		// it. 3 hides it, tells the delegate to drop window iIndex and resets the time shaft. The
		// reset runs only when the delegate implements the interface; other values are ignored.
		switch (moveUpState) {

		case 0:
			deleteChennalRL.setVisibility(View.VISIBLE);
			deleteChennalRL.bringToFront();
			deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
			break;
		case 1:
			deleteChennalRL.setVisibility(View.VISIBLE);
			deleteChennalRL.bringToFront();
			deleteChennalRL.setBackgroundColor(Color.RED);
			break;
		case 2:
			deleteChennalRL.setVisibility(View.GONE);
			break;
		case 3:
			deleteChennalRL.setVisibility(View.GONE);
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate).onMoveUpDestroy(iIndex);
				timeShaft.resetTimeShaft();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onMoveTimeShaftChange(Calendar time) {
		// Runs on every drag step. It refreshes only the labels, using the shared date field and
		// new formatters in the default locale and time zone.
		date.setTime(time.getTimeInMillis());
		dateText.setText(date2DateStr(date));
		timeText.setText(date2timeStr(date));

	}

	private String date2DateStr(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * In landscape it closes the right menu, unlocks the frame and returns playback to full
	 * screen. In portrait it closes the device list, flips isDeviceLayoutState and shows the time
	 * shaft and its header again.
	 */
	public void hideDeviceListView() {
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils
				.getScreenHeight(context)) {
			remotePlayHorRightLL.removeAllViews();
			remotePlayHorRightLL.setVisibility(View.GONE);
			playbackScreenView.changeFullScreenLevitation(false);
			horCtrlFrame.setFrameUnlock();
			playbackScreenView.setScreenViewLayout(
					ScreenUtils.getScreenWidth(context),
					ScreenUtils.getScreenHeight(context));
		} else {
			replayDeviceListLL.removeAllViews();
			replayDeviceListLL.setVisibility(View.GONE);

			isDeviceLayoutState = !isDeviceLayoutState;

			timeShaft.setVisibility(View.VISIBLE);
			layoutTimeShaft.setVisibility(View.VISIBLE);
			layoutTimeShaftBox.setVisibility(View.VISIBLE);

			foldImg.setBackgroundDrawable(getResources().getDrawable(
					R.mipmap.img_remoteplay_date));
		}
	}

	private String date2timeStr(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}

	@Override
	public void onClickFullScreen() {
		((MfrmRemotePlayViewDelegate) delegate).onClickFullScreen();
	}

	@Override
	public void onClickSetDefinition() {
		// The dialog's vertical position comes from the current height of the middle button row,
		// so that row must already be laid out for the offset to be correct.
		int top = remoteplayMiddleView.getHeight();
		mdlgRemoteSettingStreamView
				.showStream(playbackScreenView, top, -1, 0, 0);
		int curStreamIndex = ((MfrmRemotePlayViewDelegate) delegate)
				.getCurrentIndexStreamType(playbackScreenView
						.getCurSelectScreenNum());
		mdlgRemoteSettingStreamView.setTextHighlighting(curStreamIndex);

	}

	/**
	 * Forwards a single tap with the window index.
	 */
	@Override
	public void onClickScreenView(int iIndex) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickScreenView(iIndex);
		}
	}

	/**
	 * Forwards the chosen stream type together with the selected window and its SurfaceView.
	 */
	@Override
	public void onClickSettingStream(int streamType) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(
					playbackScreenView.getCurSelectScreenNum(),
					playbackScreenView.getCurSurfaceView(), streamType);
		}
	}

	@Override
	public void onMoveChangeScreenView(int moveStartIndex, int moveEndIndex) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onMoveChangeScreenView(
					moveStartIndex, moveEndIndex);
		}
	}

	// 回放按钮集合代理(横屏)
	@Override
	public void remotePlayHorBack() {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickRemotePlayHorBack();
		}
	}

	@Override
	public void remotePlayHorSetpartScreen(int num) {
		// During alarm playback, landscape split changes are ignored. Otherwise only the playback
		// screen count changes; unlike the portrait buttons, the delegate is not notified.
		if (((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
			return;
		}
		playbackScreenView.setScreenNum(num);
	}

	@Override
	public void showRemotePlayHorSound() {
		// The flag is flipped before the call, the same as the portrait sound button, so both
		// orientations share one state.
		this.isSoundState = !this.isSoundState;
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState,
					playbackScreenView.getCurSelectScreenNum());
		}
	}

	@Override
	public void showRemotePlayHorStep() {
		onClickStep();
	}

	@Override
	public void showRemotePlayHorFastQuick() {
		onClickFastBack();
	}

	@Override
	public void showRemotePlayHorFastForward() {
		onClickFastForward();
	}

	@Override
	public void showRemotePlayVideoPlay() {
		// Flip, ask, then confirm or revert. For example, with isPlayState false, the flag becomes
		// true and onClickPlayPause(true, index) is called. If that returns true,
		// setVideoPlayState(false) shows the pause icon and keeps the flag true.
		this.isPlayState = !this.isPlayState;
		boolean onClickPlayPause = ((MfrmRemotePlayViewDelegate) delegate)
				.onClickPlayPause(isPlayState,
						playbackScreenView.getCurSelectScreenNum());
		if (onClickPlayPause) {//onClickPlayPause 调用播放或暂停
			setVideoPlayState(!isPlayState);
		} else {
			// The delegate refused, so the flag goes back to its earlier value and the icons stay
			// as they were.
			this.isPlayState = !this.isPlayState;
		}

	}

	/**
	 * Returns -1 before the playback screen is found; getScreenFocusIndex does the same.
	 */
	public int getScreenCount() {
		if(playbackScreenView==null){
			return -1;
		}
		return playbackScreenView.getiScreenNum();
	}

	public int getScreenFocusIndex(){
		if(playbackScreenView==null){
			return -1;
		}
		return playbackScreenView.getiIndexNum();
	}
	
	public void unLockFrm() {
		horCtrlFrame.setFrameUnlock();
	}

	/**
	 * 回放界面代理
	 *
	 */
	public interface MfrmRemotePlayViewDelegate {
		/**
		 * 截图点击
		 *
		 * @param screenIndex
		 */
		public void onClickCatchPicture(int screenIndex);

		/**
		 * isSoundState is the value after the view has flipped it.
		 */
		public void onClickSound(boolean isSoundState, int screenIndex);

		public void onClickRecord(boolean isRecordState, int screenIndex);

		/**
		 * 返回
		 */
		public void onClickBack();

		/**
		 * 日历选择日期
		 *
		 * @param cal
		 * @param screenIndex
		 */
		public void onClickDatePickWheelView(Calendar cal, int screenIndex);

		/**
		 * @param time
		 * @param iIndex
		 */
		public void onMoveTimeShaftChange(Calendar time, int iIndex);

		/**
		 * 移动到销毁的地方后松开
		 *
		 * @param iIndex
		 */
		public void onMoveUpDestroy(
				int iIndex);

		/**
		 * 移动屏幕更改
		 *
		 * @param moveStartIndex
		 * @param moveEndIndex
		 */
		public void onMoveChangeScreenView(int moveStartIndex, int moveEndIndex);

		/**
		 * Called after a split count change with the new window count and the selected window.
		 */
		public void onDoubleClickScreenView(int screenCount,
				int selectScreenIndex);

		public void onClickScreenView(int iIndex);

		/**
		 * 快进
		 *
		 * @param iIndex
		 */
		public boolean onClickFastForward(int iIndex);

		/**
		 * 快退，
		 *
		 * @param iIndex
		 */
		public boolean onClickFastBack(int iIndex);

		/**
		 * 步进
		 *
		 * @param iIndex
		 */
		public boolean onClickStepping(int iIndex);

		/**
		 *
		 * 点击播放、暂停
		 *
		 * @param isPlaying
		 * @param iIndex
		 *            窗口索引
		 */
		public boolean onClickPlayPause(boolean isPlaying, int iIndex);

		/**
		 * 分屏
		 *
		 * @param screenNum
		 */
		public void onClickSplitScreen(int screenNum);

		public void onClickChangeToVideoPlay();

		/**
		 *
		 * 点击主动播放
		 *
		 * @param hostIndex
		 *            主机索引
		 * @param host
		 * @param channel
		 *            通道
		 * @param surfaceView
		 * @param indexStreamType
		 * @param date
		 * @param iIndex
		 *            窗口索引
		 */
		public void onClickStartPlay(int hostIndex, Host host, Channel channel,
				SurfaceView surfaceView, int indexStreamType, Calendar date,
				int iIndex);

		/**
		 * 点击设置码率
		 *
		 * @param screenindex
		 * @param curSurfaceView
		 * @param newStreamType
		 */
		public void onClickSettingStream(int screenindex,
				SurfaceView curSurfaceView, int newStreamType);

		/**
		 * 点击设置全屏
		 */
		public void onClickFullScreen();

		/**
		 * 回放返回按钮的代理
		 */
		public void onClickRemotePlayHorBack();


		/**
		 * 获取码流类型
		 *
		 * @param iIndex
		 * @return
		 */
		public int getCurrentIndexStreamType(int iIndex);



		/**
		 * Reached through the playback screen's onClickToShowImageView callback.
		 */
		public void onClickToShowImageView();

		/**
		 * When true, the view blocks four-window split, the device list and landscape split
		 * changes; it is also used to answer isAlarmPlayForDoubleClick.
		 */
		public boolean isAlarmPlay();
		
		/**
		 * Reached through this view's own onClickTimeDissmiss callback.
		 */
		public void onClickTimeDissmiss();
		
	}

	public int getStreamType() {
		return storageTypeSelectView.getStreamType();
	}

	@Override
	public void onClickChangeLevitationView() {
		horCtrlFrame.onClickChangeLevitationView();
	}

	@Override
	public void onClickHardwareDecode() {

	}

	@Override
	public void onClickToShowImageView() {
		((MfrmRemotePlayViewDelegate) delegate).onClickToShowImageView();
	}

	@Override
	public boolean isAlarmPlayForDoubleClick() {
		return ((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay();
	}

	

	/**
	 * Each calendar callback first calls horCtrlFrame.onTouchUp(). The arrow callbacks then move
	 * the calendar back or forward by one month.
	 */
	@Override
	public void onLeftRowClick() {
		horCtrlFrame.onTouchUp();
		customCalendar.monthChange(-1);
	}

	@Override
	public void onRightRowClick() {
		horCtrlFrame.onTouchUp();
		customCalendar.monthChange(1);
	}

	@Override
	public void onTitleClick(String month, Date currentDate) {
		horCtrlFrame.onTouchUp();
	}

	@Override
	public void onWeekClick(int position, String week) {
		horCtrlFrame.onTouchUp();
	}

	@Override
	public void onDayClick(int day, String date) {
		horCtrlFrame.onTouchUp();
		// The calendar gives only the day, so the time shown in timeText is appended. The result
		// is parsed with this pattern, for example a date string plus "-" plus "HH:mm:ss".
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd-HH:mm:ss");
		Date parse = new Date();
		// If parsing fails, parse keeps its new Date() value, so the current time is used.
		try {
			parse = format.parse(date + "-"
					+ timeText.getText().toString().trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Updates the labels, sends the chosen moment and selected window to the delegate, then
		// closes the calendar and shows the time shaft. The bottom menu is shown again only in
		// portrait.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse);
		onMoveTimeShaftChange(calendar);
		((MfrmRemotePlayViewDelegate) delegate).onClickDatePickWheelView(
				calendar, playbackScreenView.getCurSelectScreenNum());
		scrollView.setVisibility(View.GONE);
		timeShaft.setVisibility(View.VISIBLE);
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击存储类型弹出存储服务器列表
	 */
	public void updaStorageList(View view, List<StorageServerInfo> storageServers) {
		// A null or empty list logs and shows nothing. The dialog is created on first use and
		// reused afterwards.
		if (storageServers != null && storageServers.size() > 0) {
			if (dlgStorageServiceListView == null) {
				dlgStorageServiceListView = new DlgStorageServiceListView(
						context);
				dlgStorageServiceListView.showPopuwindow(view);
				dlgStorageServiceListView.updatelist(storageServers);
			} else {
				dlgStorageServiceListView.showPopuwindow(view);
				dlgStorageServiceListView.updatelist(storageServers);
			}
			// Set after the popup is shown, on each call, so item clicks reach onClickItem.
			dlgStorageServiceListView.setDelegate(this);
		} else {
			L.e("ptChannels == null");
		}
	}

	@Override
	public void onClickItem(StorageServerInfo storageServerInfo,
			int position) {
		// Stores the selected server for getStorageServerInfo and shows it as the storage type
		// caption.
		this.storageServerInfo = storageServerInfo;
		storageTypeSelectView.setStorageServerCaption(storageServerInfo);
	}

	public StorageServerInfo getStorageServerInfo() {
		return storageServerInfo;
	}

	@Override
	public void initData(Object... objects) {

	}
	
	@Override
	public void onClickTimeDissmiss() {
		((MfrmRemotePlayViewDelegate)delegate).onClickTimeDissmiss();
	}

	/**
	 * Reads the current time shaft position directly. Unlike updatePlayTime, there is no null
	 * check.
	 */
	public Calendar getCurTimeShaftTime() {
		return timeShaft.getCurTimeShaftTime();
	}

}
