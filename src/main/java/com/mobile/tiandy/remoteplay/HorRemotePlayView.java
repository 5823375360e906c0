/*
 * Builds the landscape remote-playback controls: a title bar, a time-shaft view and a bottom
 * toolbar. Each view is inflated from its layout and its buttons are wired to this object's one
 * click handler. That handler forwards each click to the HorRemotePlayViewDelegate. The state
 * setters swap button icons and enabled flags. getTitleView must run before setTitleTextView, and
 * getBottomView must run before any of the button-state setters, because those calls read fields
 * that the get methods fill. The isUpdate flag is raised by callers and spent on the next layout
 * pass of the title view.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiandy.watersite.R;

public class HorRemotePlayView extends HorRemotePlayCtrlFrameAdapter implements View.OnClickListener {
	/**
	 * Receives every button action. Each click case checks it for null, so clicks made before
	 * setHorRemotePlayViewDelegate do nothing.
	 */
	protected HorRemotePlayViewDelegate horRemotePlayViewDelegate;
	/** 回退 */
	private ImageView horBackImg;
	protected ImageView horSoundImgBtn;
	protected ImageView horStepImgBtn;
	protected ImageView horFastQuickImgBtn;
	protected ImageView horFastForwardImgBtn;
	protected ImageView hotPlayImgBtn;
	protected ImageButton horOnePartScreenImgBtn;
	protected ImageButton horFourPartScreenImgBtn;
	protected ImageView horDefintionImgBtn;
	protected ImageView horFullSceen;
	private Context context;
	private LayoutInflater inflater;
	private TextView titleTextView;
	protected ImageView horHostChannelListImgBtn;
	/**
	 * One-shot request flag. When it is true, the next global layout of the title view calls
	 * updateChannelLayout and then resets the flag to false.
	 */
	protected boolean isUpdate = false;
	/**
	 * Only keeps the context and an inflater that all the get...View methods share; no view is
	 * inflated yet.
	 */
	public HorRemotePlayView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获取标题view
	 */
	public View getTitleView() {
		// Inflated with no parent, so the caller decides where the returned view is attached.
		View view = inflater.inflate(R.layout.dlg_remoteplay_hor_titleview, null);
		// 获取第一次加载时的高度
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Runs on every layout pass of the title view, but the flag limits the delegate call
			// to once per setUpdate(true).
			public void onGlobalLayout() {
				// 更新视频播放区域的高度
				if (isUpdate) {
					horRemotePlayViewDelegate.updateChannelLayout();
					isUpdate = false;
				}
			}
		});
		// Filling these fields here is what lets setTitleTextView and onClick work later, so
		// getTitleView must be called first.
		horBackImg = (ImageView) view.findViewById(R.id.img_hor_remoteplay_title_menu);
		horOnePartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_onepartscreen);
		horFourPartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_fourpartscreen);
		titleTextView = (TextView) view.findViewById(R.id.txt_hor_remoteplay_title_menu);
		horBackImg.setOnClickListener(this);
		horOnePartScreenImgBtn.setOnClickListener(this);
		horFourPartScreenImgBtn.setOnClickListener(this);
		return view;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * 获取时间轴view
	 */
	public View getTimeShaftView() {
		return inflater.inflate(R.layout.dlg_remoteplay_hor_timeshaft_view, null);
	}

	/**
	 * 获取底部的工具view
	 */
	public View getBottomView() {
		// Each call inflates a fresh toolbar and rebinds the button fields to it, so the state
		// setters act on the most recently returned view.
		View view = inflater.inflate(R.layout.dlg_remoteplay_hor_bottom_view, null);
		// The fields must be found before addListener runs, because addListener registers the
		// listener on exactly these fields.
		initBottomViews(view);
		addListener();
		return view;
	}

	private void initBottomViews(View view) {
		horSoundImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_remoteplay_sound);
		horStepImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_singleframeremoteplay);
		horFastQuickImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_rew);
		horFastForwardImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_speed);
		hotPlayImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_videoplay);
		horDefintionImgBtn = (ImageView) view.findViewById(R.id.img_remoteplay_setstream);
		horFullSceen = (ImageView) view.findViewById(R.id.img_hor_remoteplay_fullscreen);
	}

	protected void addListener() {
		horSoundImgBtn.setOnClickListener(this);
		horStepImgBtn.setOnClickListener(this);
		horFastQuickImgBtn.setOnClickListener(this);
		horFastForwardImgBtn.setOnClickListener(this);
		hotPlayImgBtn.setOnClickListener(this);
		horDefintionImgBtn.setOnClickListener(this);
		horFullSceen.setOnClickListener(this);
	}

	/**
	 * Title and toolbar buttons share this handler and are told apart by view id. For example, the
	 * one-part button passes 1 and the four-part button passes 4 to remotePlayHorSetpartScreen.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_hor_remoteplay_title_menu:
				// 点击后退按钮
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.remotePlayHorBack();
				}
				break;
			case R.id.img_hor_remoteplay_title_onepartscreen:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.remotePlayHorSetpartScreen(1);
				}
				break;
			case R.id.img_hor_remoteplay_title_fourpartscreen:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.remotePlayHorSetpartScreen(4);
				}
				break;
			case R.id.img_hor_bottom_remoteplay_sound:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.showRemotePlayHorSound();
				}
				break;
			case R.id.img_hor_remoteplay_singleframeremoteplay:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.showRemotePlayHorStep();
				}
                break;
            case R.id.img_hor_remoteplay_rew:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.showRemotePlayHorFastQuick();
				}
                break;
            case R.id.img_hor_remoteplay_speed:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.showRemotePlayHorFastForward();
				}
                break;
            case R.id.img_hor_remoteplay_videoplay:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.showRemotePlayVideoPlay();
				}
                break;
            case R.id.img_remoteplay_setstream:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.OnClickSetStream();
				}
                break;
			// The full-screen button calls the same remotePlayHorBack as the title's back button.
			case R.id.img_hor_remoteplay_fullscreen:
				if(horRemotePlayViewDelegate != null) {
					horRemotePlayViewDelegate.remotePlayHorBack();
				}
				break;
		}
	}

	/**
	 * Enables step, rewind and fast-forward with their normal icons and shows the play icon; the
	 * play button's enabled state is left as it was.
	 */
	public void setButtonBackgroundStatusOpen() {
		horStepImgBtn.setImageResource(R.mipmap.remoteplay_singleframe);
		horStepImgBtn.setEnabled(true);
		horFastQuickImgBtn.setImageResource(R.mipmap.remoteplay_fastback);
		horFastQuickImgBtn.setEnabled(true);
		horFastForwardImgBtn.setImageResource(R.mipmap.remoteplay_btn_fastforword);
		horFastForwardImgBtn.setEnabled(true);
		// 视频播放按钮
		hotPlayImgBtn.setImageResource(R.mipmap.remoteplay_play);
	}

	/**
	 * Disables step, rewind and fast-forward and gives them their unavailable icons. The play
	 * button only changes its image and stays clickable.
	 */
	public void setButtonBackgroundStatusClose() {
		horStepImgBtn.setImageResource(R.mipmap.remoteplay_singleframe_ubable);
		horStepImgBtn.setEnabled(false);
		horFastQuickImgBtn.setImageResource(R.mipmap.remoteplay_fastback_unable);
		horFastQuickImgBtn.setEnabled(false);
		horFastForwardImgBtn.setImageResource(R.mipmap.remoteplay_fastforward_unable);
		horFastForwardImgBtn.setEnabled(false);
		// 视频播放按钮
		hotPlayImgBtn.setImageResource(R.mipmap.remoteplay_pause_unable);
	}

	/**
	 * When isPlay is true this matches setButtonBackgroundStatusOpen. When it is false, rewind and
	 * fast-forward are disabled, but single-frame step stays enabled with its normal icon, and the
	 * play button shows pause.
	 */
	public void setVideoPlayState(boolean isPlay) {
		if (isPlay) {
			hotPlayImgBtn.setImageResource(R.mipmap.remoteplay_play);
			horStepImgBtn.setImageResource(R.mipmap.remoteplay_singleframe);
			horFastQuickImgBtn.setImageResource(R.mipmap.remoteplay_fastback);
			horFastQuickImgBtn.setEnabled(true);
			horFastForwardImgBtn.setImageResource(R.mipmap.remoteplay_btn_fastforword);
			horFastForwardImgBtn.setEnabled(true);
			horStepImgBtn.setEnabled(true);
		} else {
			hotPlayImgBtn.setImageResource(R.mipmap.remoteplay_pause);
			horFastQuickImgBtn.setImageResource(R.mipmap.remoteplay_fastback_unable);
			horFastQuickImgBtn.setEnabled(false);
			horFastForwardImgBtn.setImageResource(R.mipmap.remoteplay_fastforward_unable);
			horFastForwardImgBtn.setEnabled(false);
			horStepImgBtn.setImageResource(R.mipmap.remoteplay_singleframe);
			horStepImgBtn.setEnabled(true);
		}
	}

	/**
	 * 只有横屏时才有声音按钮
	 */
	public void setSoundState(boolean isSound) {

		// Only the icon changes; the button's enabled state is untouched.
		if (isSound) {
			horSoundImgBtn.setImageResource(R.mipmap.video_play_bottom_sound);
		} else {
			horSoundImgBtn.setImageResource(R.mipmap.video_play_bottom_sound_close);
		}

	}

	/**
	 * 设置是否开始录像
	 */
	public void setRecordState(boolean isRecord) {

	}

	public void setHorRemotePlayViewDelegate(HorRemotePlayViewDelegate horRemotePlayViewDelegate) {
		this.horRemotePlayViewDelegate = horRemotePlayViewDelegate;
	}

	public interface HorRemotePlayViewDelegate {
		// 返回竖屏状态
		void remotePlayHorBack();
		// 打开右边的频道选择栏
		void showRomotePlayHorRightMenu();
		// 声音
		void showRemotePlayHorSound();
		// 单帧
		void showRemotePlayHorStep();
		// 快退
		void showRemotePlayHorFastQuick();
		// 快放
		void showRemotePlayHorFastForward();
		// 屏数显示
		void remotePlayHorSetpartScreen(int screen);
		// 视频停止/播放
		void showRemotePlayVideoPlay();
		/**
		 * OnClickSetStream comes from the definition button, and updateChannelLayout comes from
		 * the title view's layout listener.
		 */
		void OnClickSetStream();
		void updateChannelLayout();

	}

	/**
	 * resId must be a string resource id. The text view exists only after getTitleView has run.
	 */
	public void setTitleTextView(int resId) {
		titleTextView.setText(resId);
	}

}
