/*
 * Local video playback screen. It inflates the player layout and binds the title bar, transport
 * buttons, drawing surface and seek bar, then hands each button tap to a delegate that implements
 * MfrmLocalPlayViewDelegate. Playback is started from surfaceCreated, so the delegate begins only
 * once the surface exists. Seek bar moves are buffered in pos and reported only when the touch
 * ends. The delegate pushes state back through setVideoPlayState, setVideoPlayBtnState,
 * setSteppingState, setTitleInfo, refreshTimeShaft and updatePlayTime, which repaint the buttons
 * and time labels.
 */
package com.mobile.tiandy.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.util.BitmapZipUtils;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.watersite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MfrmLocalPlayView extends BaseView implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {
	/**
	 * Value sent with onClickPlayPause. It starts true, and setVideoPlayState stores the inverse
	 * of the state it is given, so showing playback as running leaves it false.
	 */
	private boolean isPlayState = true;
	private ImageButton stepImgBtn;
	private ImageButton fastBackwardImgBtn;
	private ImageButton fastForwardImgBtn;
	private ImageButton catchPicureImgBtn;
	private RelativeLayout localPlayTitleMenuRL;
	private LinearLayout localPlayBottomMenuLL;
	private RelativeLayout localplayMiddleView;
	private ImageView playPauseImgBtn;
	private ImageView titleBackImg;

	private RelativeLayout backRL;
	private Bitmap bmp;
	// 时间轴
	private RelativeLayout layoutTimeShaftBox;
	private LinearLayout layoutTimeShaft;
	private String[] dateTimeArray;
	private TextView dateText;
	private TextView nameText;
	private SurfaceView surfaceView;
	private SeekBar seekBar;
	private Drawable thumb;
	/**
	 * Latest seek bar progress, overwritten on every change, whether it comes from the user or
	 * from updatePlayTime; it is read when a drag ends.
	 */
	int pos;
	private TextView tv_left;
	private TextView tv_right;
	private AttributeSet attrs;
	public MfrmLocalPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root attaches the layout to it, and the returned view is
		// what the later findViewById lookups search.
		view = LayoutInflater.from(context).inflate(R.layout.activity_filemanage_localplay, this);

	}

	@Override
	protected void initViews() {
		// These lookups fill the button and label fields that addListener later uses, so they must
		// run first.
		initPortraitLocalPlayView();
		initTimeShaftViews();
		titleBackImg = (ImageView) view.findViewById(R.id.filemanage_localplay_img);
		backRL = (RelativeLayout) view.findViewById(R.id.rl_showimgview_titlemenu_back);
		surfaceView = (SurfaceView) view.findViewById(R.id.filemanage_localplay_surfaceview);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		tv_left = (TextView) view.findViewById(R.id.filemanage_tv_satrt_time);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		seekBar.setOnSeekBarChangeListener(this);

		// 处理图片 白掉
		thumb = BitmapZipUtils.getNewDrawable(context, R.drawable.play, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 30));

		// Replaces the default thumb with the play drawable built at 20 by 30 dp.
		seekBar.setThumb(thumb);
	}

	@Override
	protected void addListener() {
		stepImgBtn.setOnClickListener(this);
		fastBackwardImgBtn.setOnClickListener(this);
		fastForwardImgBtn.setOnClickListener(this);
		playPauseImgBtn.setOnClickListener(this);
		catchPicureImgBtn.setOnClickListener(this);
		titleBackImg.setOnClickListener(this);
		backRL.setOnClickListener(this);
		// Registering the holder callback is what makes surfaceCreated fire and start playback.
		if (null != surfaceView)
			surfaceView.getHolder().addCallback(this);// this表示当前参数实现Callcack接口的对象
	}
	public SurfaceView getSurfaceView() {
		if (null == surfaceView)
			return null;
		return surfaceView;
	}
	@Override
	protected void onClickListener(View v) {
		// Every branch first checks the delegate type, so with a delegate of any other type a tap
		// does nothing. The title image and the back area share the back action.
		switch (v.getId()) {
		case R.id.img_remoteplay_singleframeremoteplay:
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickStepping();
			}
			break;
		// Sends the stored isPlayState, which holds the opposite of the last state passed to
		// setVideoPlayState.
		case R.id.img_remoteplay_videoplay:
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickPlayPause(isPlayState);
			}
			break;
		case R.id.img_bottom_localplay_partscreen:
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickCatchPicture();
			}
			break;
		case R.id.img_remoteplay_rew:
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickFastBackward();
			}
			break;
		case R.id.img_remoteplay_speed:
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickFastForward();
			}
			break;
		case R.id.filemanage_localplay_img:
		case R.id.rl_showimgview_titlemenu_back:
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}

	public boolean isPlayState() {
		return isPlayState;
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// The surface now exists, so the delegate can begin rendering video into it.
		if (delegate instanceof MfrmLocalPlayViewDelegate) {
			((MfrmLocalPlayViewDelegate) delegate).startPlayVideo();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only records the value, so a drag does not send one seek per step.
		pos = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// One seek per drag: the last progress seen is sent as the offset when the finger lifts.
		if (delegate instanceof MfrmLocalPlayViewDelegate) {
			((MfrmLocalPlayViewDelegate) delegate).onMoveTimeShaftChange(pos);
		}
	}

	/**
	 * 初始化竖屏远程回放界面
	 */
	private void initPortraitLocalPlayView() {
		localPlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_filemanage_localplay_title_menu);
		localplayMiddleView = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);
		stepImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay);
		fastBackwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_rew);
		fastForwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_speed);
		playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay);
		localPlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_filemanage_localplay_bottommenu);
		catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_localplay_partscreen);
	}

	/**
	 * 设置视频播放状态
	 * 
	 * @param playState
	 */
	public void setVideoPlayState(boolean playState) {
		// Playing shows the pause image and enables fast backward and forward. Paused shows the
		// start image and greys both buttons out, making them unclickable. Both branches give the
		// step button its normal image and call setEnabled on it, while setSteppingState changes
		// its clickability instead. isPlayState becomes the inverse of the argument: true gives
		// false.
		if (playState == true) {
			playPauseImgBtn.setImageResource(R.drawable.localstartpause);
			fastBackwardImgBtn.setBackgroundResource(R.drawable.img_localplay_back);
			fastBackwardImgBtn.setClickable(true);
			fastForwardImgBtn.setBackgroundResource(R.drawable.img_localplay_fast);
			fastForwardImgBtn.setClickable(true);

			isPlayState = !playState;
			stepImgBtn.setBackgroundResource(R.drawable.singlestep);
			stepImgBtn.setEnabled(true);
		} else {
			playPauseImgBtn.setImageResource(R.drawable.img_local_startplay);
			fastBackwardImgBtn.setBackgroundResource(R.drawable.localplayback_unable);
			fastBackwardImgBtn.setClickable(false);
			fastForwardImgBtn.setBackgroundResource(R.drawable.localplayfast_unable);
			fastForwardImgBtn.setClickable(false);

			isPlayState = !playState;
			stepImgBtn.setBackgroundResource(R.drawable.singlestep);
			stepImgBtn.setEnabled(true);
		}

	}

	/**
	 * 设置播放按钮 ， 暂停，播放
	 * 
	 * @param playState
	 */
	public void setVideoPlayBtnState(boolean playState) {
		// Gives the same button images and clickability as setVideoPlayState, but leaves
		// isPlayState and the step button unchanged.
		if (playState == true) {
			playPauseImgBtn.setImageResource(R.drawable.localstartpause);
			fastBackwardImgBtn.setBackgroundResource(R.drawable.img_localplay_back);
			fastBackwardImgBtn.setClickable(true);
			fastForwardImgBtn.setBackgroundResource(R.drawable.img_localplay_fast);
			fastForwardImgBtn.setClickable(true);
		} else {
			playPauseImgBtn.setImageResource(R.drawable.img_local_startplay);
			fastBackwardImgBtn.setBackgroundResource(R.drawable.localplayback_unable);
			fastBackwardImgBtn.setClickable(false);
			fastForwardImgBtn.setBackgroundResource(R.drawable.localplayfast_unable);
			fastForwardImgBtn.setClickable(false);
		}

	}

	/**
	 * 设置单帧的可操作性
	 * 
	 * @param steppingState
	 */
	public void setSteppingState(boolean steppingState) {
		// True means stepping is unavailable: the greyed image is shown and clicks are blocked.
		// False restores the normal image and clickability.
		if (steppingState == true) {
			stepImgBtn.setBackgroundResource(R.drawable.singlestep_unable);
			stepImgBtn.setClickable(false);
		} else {
			stepImgBtn.setBackgroundResource(R.drawable.singlestep);
			stepImgBtn.setClickable(true);
		}
	}

	/**
	 * 初始化时间轴相关视图
	 */
	private void initTimeShaftViews() {
		layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_localplay_timeshaft_frame_box);
		layoutTimeShaft = (LinearLayout) findViewById(R.id.linear_localplay_timeshaft_root);
		dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
		nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
	}

	/**
	 * 设置视频名称和时间
	 * 
	 * @param recodeFile
	 * @throws ParseException
	 */
	public void setTitleInfo(RecodeFile recodeFile) throws ParseException {
		if (null != recodeFile) {
			// The date label joins the start date and start time with a single space.
			dateText.setText(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
			String strFileName = recodeFile.getStrFileName();
			// Names containing "(" are cut at the first one, e.g. "cam1(2)" splits into "cam1" and
			// "2)" and shows "cam1". Names without it are shown whole.
			if (strFileName != null && strFileName.indexOf("(") != -1) {
				String[] array = strFileName.split("\\(");

				// A name made only of "(" characters splits into an empty array, because trailing
				// empty strings are dropped, so the full name is shown instead.
				if (array == null || array.length < 1) {
					nameText.setText(strFileName);
				} else {
					nameText.setText(array[0]);
				}
			} else {
				nameText.setText(strFileName);
			}
		}
	}

	/**
	 * 将日期(Date)转换成日期字符串, 格式如:yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	private String date2DateStr(Date date) {
		// A new formatter is built on each call and uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	private Date date = new Date();
	/**
	 * 将日期(Date)转换成时间字符串, 格式如:HH:mm:ss
	 * 
	 * @param date
	 * @return
	 */
	private String date2timeStr(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(date);
	}
	int percentage;
	int time;
	/**
	 * 更新当前播放时长中
	 * 
	 * @param currentTime
	 * @param timeLinePercentage
	 * @throws ParseException
	 */
	public void updatePlayTime(long currentTime, float timeLinePercentage, int allTime) throws ParseException {
		// The float is truncated toward zero, e.g. 42.9 becomes 42, and is then used directly as
		// seek bar progress.
		percentage = (int) timeLinePercentage;

		time = (int) currentTime;
		// The left label normally shows allTime. Only when the percentage reaches 100 or more is
		// it replaced with currentTime; both are formatted by CommonUtil.timeToData.
		tv_left.setText("" + CommonUtil.timeToData(allTime));

		if(percentage>=100){

			tv_left.setText(""+CommonUtil.timeToData(currentTime));
		}

		seekBar.setProgress(percentage);
	}

	/**
	 * 更新时长进度
	 * @param recordList
	 * @param clockTime
	 */
	public void refreshTimeShaft(List<HardPlayFile> recordList,long clockTime) {
		// Resets the elapsed label to zero and shows clockTime in the right label.
		tv_left.setText("00:00:00");
		tv_right.setText(""+CommonUtil.timeToData(clockTime));
	}

	/**
	 * Callbacks the hosting controller implements. onMoveTimeShaftChange receives the raw seek bar
	 * progress, not a time.
	 */
	public interface MfrmLocalPlayViewDelegate {
		public void startPlayVideo();

		public void onClickPlayPause(boolean isplay);

		public void onClickCatchPicture();

		public void onClickFastForward();

		public void onClickFastBackward();

		public void onClickStepping();

		public void onClickBack();

		public void onMoveTimeShaftChange(int offset);

	}

	@Override
	public void initData(Object... obj) {
		// The arguments are not used; a null array just returns early.
		if (obj == null) {
			return;
		}
	}

}
