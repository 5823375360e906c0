/*
 * Plays one local recording through the BusinessController playback SDK and drives the
 * MfrmLocalPlayView controls, time shaft and snapshot button. The recording comes from the intent
 * in getBundleData. Playback starts when playPause finds no open handle and calls startPlay, whose
 * one-shot 100 ms timer posts MESS_START_PLAY to MyHandler; the handler then opens the file,
 * starts video and audio, and launches a one-second timer. That timer reads the position and play
 * time and posts MESS_UPDATE_PLAY_TIME, which refreshes the view or pauses at the end. playFd,
 * pos, iCurTime and currentStartTime are written on timer threads and read on the UI thread, and
 * release stops the player and drops the handler on back or destroy.
 */
package com.mobile.tiandy.file;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.PlayInfo;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.FileUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地文件的播放管理类
 */

public class MfrmLocalPlayController extends BaseController implements MfrmLocalPlayView.MfrmLocalPlayViewDelegate
{
	/**展示播放时间集合的实体类对象**/
	private MfrmLocalPlayView mfrmLoaclPlayView;
	/**每秒的时间定时器**/
	private static final int TIMER_SECOND = 1 * 1000;
	/**handler*/
	private Handler handler;
	/**播放编号**/
	private int playFd = -1;
	/**播放源的对象**/
	private RecodeFile recodeFile;
	/**播放速率**/
	private int playSpeed = 0;
	/**是否是倒放**/
	private boolean isPlayBackward = false;
	/**是否是重新开始**/
	private boolean isRestart = false;
	/**解码方式**/
	private int decoderType = 1;
	/**抓拍声 对象**/
	MediaPlayer mediaAudioPlayer = null;
	/**当前的时刻**/
	private Calendar currentStartTime;
	/**定时器**/
	private Timer timer;
	/**定时器**/
	private Timer startPlayTimer;
	/**进度条位置**/
	private float pos;
	/**时间**/
	int iCurTime;
	/**时长**/
	private long timeLength = 0;


	/**
	 * Message codes read by MyHandler: 0 refreshes the time display each second, 1 opens and
	 * starts the file.
	 */
	public static final int MESS_UPDATE_PLAY_TIME = 0;
	public static final int MESS_START_PLAY = 1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filemanage_localplay_controller);
		mfrmLoaclPlayView = (MfrmLocalPlayView) findViewById(R.id.filemanage_localplay_view);
		// The view reports its button presses and seeks back to this controller through the
		// delegate interface.
		mfrmLoaclPlayView.setDelegate(this);
		// Registers this activity for SDK notifications; release clears the listener again.
		BusinessController.getInstance().setMainNotifyListener(this);
		if (StatusBarUtil.StatusBarLightMode(this) != 0)
			StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
		// Snapshot sound, loaded once here and replayed by playCatchPictureSound.
		mediaAudioPlayer = MediaPlayer.create(
				getApplicationContext(), R.raw.zhuatu);
		// MyHandler is created on the UI thread, so messages posted from the Timer threads are
		// handled there.
		handler = new MyHandler(); 
		try
		{
			mfrmLoaclPlayView.setTitleInfo(recodeFile);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 继续播放 onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mfrmLoaclPlayView != null)
		{
			// With no open handle (playFd == -1) this starts playback from scratch; otherwise it
			// resumes the paused stream.
			playPause(true);
			mfrmLoaclPlayView.setVideoPlayState(true);
		}
	}

	/** 停止播放*/
	@Override
	protected void onPause() {
		super.onPause();
		// Once set, startPlayVideo no longer starts playback, so after any pause only onResume
		// restarts it.
		isRestart = true;
		if (mfrmLoaclPlayView != null)
		{
			playPause(false);
			mfrmLoaclPlayView.setVideoPlayState(false);
		}
	}
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		// A missing extra is only logged; later methods dereference recodeFile without checking
		// it.
		recodeFile = (RecodeFile) intent.getSerializableExtra("bundleRecord");
		if (recodeFile == null) {
			L.e("listRecodeFile == null");
			return;
		}
	}

	/***
	 * 逐帧播放
	 */
	public void onClickStepping()
	{
		// Pausing first makes the step act on a still picture; at pos >= 100 this also stops and
		// resets the player.
		onClickPlayPause(false);
		if (playFd != -1)
		{
			L.e("playFd != -1");
		}
		int iRet = BusinessController.getInstance().sdkPlayStep(playFd);
		if (iRet == -1)
		{
			L.e("iRet == -1");
		}
	}

	/******
	 * 倒播
	 */
	public void onClickFastBackward()
	{
		if (playFd != -1)
		{
			L.e("playFd != -1");
		}
		// A second press while already reversing only shows a toast.
		if (isPlayBackward)
		{
			T.showShort(this,
					this.getResources().getString(
							R.string.filemanage_localplay_backward_already));
			return;
		}
		isPlayBackward = true;
		int iRet = BusinessController.getInstance().sdkPlayFastbackward(playFd);
		if (iRet == -1)
		{
			L.e("iRet == -1");
		}
		// Speed returns to 0 so the next fast-forward press starts again at X2.
		playSpeed = 0;
	}

	/***********
	 * 快播
	 */
	public void onClickFastForward()
	{
		if (playFd != -1)
		{
			L.e("playFd != -1");
		}

		// Decoder type 0 allows playSpeed up to 1 (X2), other types up to 3 (X8); e.g. playSpeed 2
		// becomes 3 and the toast shows "X8.0", because Math.pow returns a double.
		if (decoderType == 0)
		{/** X1 X2 */	if (playSpeed + 1 > 1)
		{
			T.showToast(this, this.getResources().getString(R.string.filemanage_localplay_fast_error), 500L);
			return;
		}
		} 
		else 
		{/** X1 X2 X4 X8*/    if (playSpeed + 1 > 3)
		{
			T.showToast(this, this.getResources().getString(R.string.filemanage_localplay_fast_error), 500L);
			return;
		}
		}
		playSpeed++;
		T.showToast(this, "X" + Math.pow(2, playSpeed), 500L);
		int iRet = BusinessController.getInstance().sdkPlayFast(playFd, playSpeed);
		if (iRet == -1)
		{
			L.e("iRet == -1");
		}
		isPlayBackward = false;
	}


	/**
	 * 停止 开始播放
	 */
	public void onClickPlayPause(boolean play)
	{
		// At the end of the file the player is closed and the position reset, so the playPause
		// call below sees playFd == -1 and reopens from the start.
		if (pos >= 100)
		{
			pos = 0;
			iCurTime = 0;
			stopPlay();
		}
		playPause(play);
	}

	/**
	 * 播放或者停止播放
	 */
	private void playPause(boolean play)
	{
		int iRet;
		// 如果没有播放
		if (playFd == -1)
		{
			L.d("playFd == -1");
			// Without an open handle the play flag is ignored and an asynchronous open is
			// scheduled instead.
			startPlay(decoderType);
			return;
		}

		// 播放，停止播放
		if (play)
		{
			iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
			mfrmLoaclPlayView.setVideoPlayState(true);
			mfrmLoaclPlayView.setSteppingState(false);
		}
		else
		{
			iRet = BusinessController.getInstance().sdkPlayPause(playFd);
			mfrmLoaclPlayView.setVideoPlayState(false);
			mfrmLoaclPlayView.setSteppingState(false);
		}

		if (iRet != 0)
		{
			L.d("iRet != 0");
		}
		// Any play or pause drops fast-forward and reverse, so playback continues at normal speed.
		playSpeed = 0;
		isPlayBackward = false;
	}

	/**
	 * 开始播放
	 * @param surfaceView
	 * @param recordFile
	 * @param decoderType
	 * @return
	 */
	private int sdkStartPlay(SurfaceView surfaceView,RecodeFile recordFile,int decoderType){
		SurfaceViewEx surfaceViewInfo = new SurfaceViewEx();
		surfaceViewInfo.setSurfaceView(surfaceView);
		surfaceViewInfo.setX(0);
		surfaceViewInfo.setY(0);
		surfaceViewInfo.setWidth(surfaceView.getWidth());
		surfaceViewInfo.setHeight(surfaceView.getHeight());
		// The surface is registered under its view id; the same id is passed as Hwnd below and
		// looked up again by onClickCatchPicture.
		BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewInfo);
		PlayInfo playInfo = new PlayInfo();
		playInfo.Hwnd = surfaceView.getId();
		String strSavePath = recordFile.getStrSavePath(); // 播放文件路径
		// playFd is set here and is what every other SDK call uses; the returned value is the
		// sdkPlayPlay result, and an audio failure is only logged.
		playFd = BusinessController.getInstance().sdkPlayOpenFile( decoderType, playInfo, strSavePath); // 播放文件
		int iRet = BusinessController.getInstance().sdkPlayPlay(playFd); // 播放
		int voiceFd = BusinessController.getInstance().sdkPlayOpenAudio(playFd); // 播放声音
		if (voiceFd != 0) {
			L.e("voiceFd != 0");
		}
		return iRet;
	}
	/***
	 *   开始播放
	 * @param decoderType  解码方式
	 * @return
	 */
	private boolean startPlay(int decoderType) {

		// An already open handle is closed first so only one file is open at a time.
		if (playFd != -1) {
			L.e("playFd != -1");
			stopPlay();
		}
		// 开始播放
		if (mfrmLoaclPlayView.getSurfaceView() == null) {
			L.e("mfrmLoaclPlayView.getSurfaceView() == null");
			return false;
		}

		// Cancelling a pending start keeps at most one MESS_START_PLAY in flight; the method
		// returns true once the start is scheduled, not once playback runs.
		if (startPlayTimer != null) {
			startPlayTimer.cancel();
			startPlayTimer = null;
		}
		startPlayTimer = new Timer();
		startPlayTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					Message message = new Message();
					message.what = MESS_START_PLAY;
					handler.sendMessage(message); 
				}
				if (startPlayTimer != null)
				{
					startPlayTimer.cancel();
					startPlayTimer = null;
				}
			}
		}, 100); 
		return true;
	}
	/**
	 * 更新播放时 的时间值
	 */
	private void startUpdateProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread: the play time is added as milliseconds to the
				// recording's start, e.g. start 10:00:00 plus iCurTime 65000 gives
				// currentStartTime 10:01:05.
				pos = BusinessController.getInstance().sdkPlayGetPos(playFd);
				iCurTime = BusinessController.getInstance().sdkPlayGetPlayTime(playFd);
				Calendar timeStart = CommonUtil.calendarFromString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
				long startTimes = timeStart.getTimeInMillis(); 
				startTimes += iCurTime;
				Calendar timeEnd = Calendar.getInstance(); 
				Date dateLong = new Date();
				dateLong.setTime(startTimes);
				timeEnd.setTime(dateLong);
				currentStartTime = timeEnd;
				Message message = new Message();
				message.what = MESS_UPDATE_PLAY_TIME;
				if (handler != null) {
					handler.sendMessage(message);
				}else{
					L.e("handler = null");
				}
			}
		};
		// 每秒更新一次数据
		timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
	}

	private void stopPlay() {
		/* 停止播放 - Start */
		if (playFd != -1) {
			L.e("playFd != -1");
		}
		// Order is stop video, close audio, close the file, then reset playFd to -1 so the next
		// playPause reopens.
		int iRet = BusinessController.getInstance().sdkPlayStop(playFd);
		int ilRet = BusinessController.getInstance().sdkPlayCloseAudio(playFd);
		if (ilRet != 0) {
			L.e("voiceFd != 0");
		}
		if (iRet == -1) {
			L.e("iRet == -1");
		}
		/* 停止播放 - End */
		/* 关闭播放的录像文件 - start */
		iRet = BusinessController.getInstance().sdkPlayCloseFile(playFd);
		if (iRet != 0) {
			L.e("iRet != 0 ");
		}
		/* 关闭播放的录像文件 - end */
		playFd = -1;
		// 定时刷新进度条界面刷帧
		if (timer != null) {
			// Cancelling the progress timer stops further time updates for the closed handle.
			timer.cancel();
			timer = null;
		}
		mfrmLoaclPlayView.setVideoPlayState(false);
	}

	/**
	 * 
	 * 回放控制类退出事件
	 */
	protected void onDestroy() {
		// onClickBack has already released and nulled the handler, so release is not repeated
		// here.
		if (handler != null) {
			release();
		}
		super.onDestroy();
	};
	/**
	 * 回放控制类退出事件
	 */
	private void release() {
		BusinessController.getInstance().setMainNotifyListener(null);
		stopPlay();
		if (handler != null) {
			// Drops queued messages; timer ticks that arrive later skip sending because handler is
			// null.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * 抓拍
	 */
	@Override
	public void onClickCatchPicture() {
		if (playFd == -1) {
			L.e("playFd == -1");
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}
		int surfaceView_id = mfrmLoaclPlayView.getSurfaceView().getId();
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceView_id);
		if (surfaceViewEx == null) {
			L.e("surfaceViewEx == null");
			return;
		}
		//系统配置文件
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		if (sysConfig == null || "".equals(sysConfig)){
			L.e("sysConfig == null");
			return;
		}
		//抓拍的次数
		int catchPictureCount = sysConfig.getScreenshots_number();
		// Captures the configured number of snapshots; getPictureName gives each capture a
		// distinct file name.
		for (int i = 0; i < catchPictureCount; i++) {
			catchPicture();
		}
		//播放抓拍音乐/震动效果
		playCatchPictureSound();
		FileUtils.setVibrator(this);
	}

	/**
	 * 抓拍功能
	 */
	public void catchPicture() {
		String picFullName, dataString;
		Client_DVR_TIME startTime, endTime;

		Client_DVR_TIME dvrTime = getCurrentTime();

		picFullName = getPictureName();
		dataString = getFileName();
		// Display name is the recording's base name plus the capture time, e.g. base "cam1" at
		// 9:05:30 gives "cam1(09:05:30)".
		String rename = dataString + "(" + intFormat(dvrTime.hour) + ":"
				+ intFormat(dvrTime.minute) + ":"
				+ intFormat(dvrTime.second) + ")";
		int retCode = BusinessController.getInstance().sdkPlayCapturePic(playFd, 0, picFullName);
		if (retCode != 0) {
			L.e("catch picture failed");
			return;
		}

		// A zero return code alone is not trusted; the file must exist before it is registered.
		if (!FileUtils.isFileExists(picFullName)) {
			L.e("!isFileExists(pic_path)");
			return;
		}

		startTime = dvrTime;
		endTime = dvrTime;

		int fileSize = FileUtils.getFileSize(picFullName);
		// The snapshot is registered with identical start and end times and the source recording's
		// channel id; the broadcast then asks the media scanner to index the new file.
		BusinessController.getInstance().addRecordFile(rename, picFullName, startTime, endTime, fileSize, recodeFile.getStrChannelId(), 1, picFullName);
		Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent2.setData(Uri.fromFile(new File(picFullName)));
		this.sendBroadcast(intent2);
	}

	private String intFormat(int number) {
		String str;
		// Pads values 0 to 9 with a leading zero: 7 gives "07", 12 gives "12".
		if (number > 9)
			str = "" + number;
		else
			str = "0" + number;
		return str;
	}

	/***
	 * 获取图片名称
	 * @return
	 */
	private String getPictureName()
	{
		String dataString = getFileName();
		String timeString, picname;
		Date date = new Date();
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		timeString = formatter.format(date);

		// Base name, timestamp and "-l.jpg"; if that file exists, "_1", "_2" and so on are
		// inserted before "-l.jpg" until the name is unused.
		picname = AppMacro.PICTURE_PATH + dataString + "-" + timeString + "-l.jpg";
		int index = 1;
		while (new File(picname).exists()) {
			picname = AppMacro.PICTURE_PATH + dataString + "-" + timeString + "_" + index++ + "-l.jpg";
		}

		return picname;
	}
	/**
	 * 截图文件名
	 * 
	 */
	private String getFileName(){
		return splitFileName(0,recodeFile.getStrSavePath());
	}

	/**
	 * The path must start with the matching prefix; after it is stripped the rest is split on '-',
	 * and type 0 drops the last segment, type 1 the last two, e.g. type 0 with "cam1-ch2-0930.mp4"
	 * gives "cam1-ch2".
	 */
	private String splitFileName(int type, String filename) {// 0 --- 录像截屏文件, 1 --- 截图文件
		String oldfilename = "";
		String newfilename = "";
		if (filename == null || filename.equals("")) {
			L.e("filename == null || filename.equals");
			return "";
		}

		if (type == 1) {
			oldfilename = filename.substring(AppMacro.PICTURE_PATH.length(),
					filename.length());
			String[] fileStr = oldfilename.split("\\-");
			for (int i = 0; i < fileStr.length-2; i++) {
				newfilename += fileStr[i].toString() + "-";
			}
		} else if (type == 0) {
			oldfilename = filename.substring(
					AppMacro.RECORDFILE_PATH.length(), filename.length());
			String[] fileStr = oldfilename.split("\\-");
			for (int i = 0; i < fileStr.length-1; i++) {
				newfilename += fileStr[i].toString() + "-";
			}
		}

		return newfilename.substring(0, newfilename.length() - 1);
	}

	private void playCatchPictureSound() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int streamVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_SYSTEM);
		// The sound plays only when the system stream volume is above zero; if it is still playing
		// it is rewound instead of started again.
		if (mediaAudioPlayer != null   && streamVolume > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			} else {
				mediaAudioPlayer.start();
			}
		}

	}

	/**
	 * 获取当前时间
	 */
	private Client_DVR_TIME getCurrentTime() {
		TimeShow timeShow = new TimeShow();
		Client_DVR_TIME dvrTime = new Client_DVR_TIME();
		dvrTime.day = timeShow.getDay();
		// TimeShow's month is treated as zero-based, so 1 is added.
		dvrTime.month = timeShow.getMonth() + 1;
		dvrTime.year = timeShow.getYear();
		dvrTime.hour = timeShow.getHour();
		dvrTime.minute = timeShow.getMinute();
		dvrTime.second = timeShow.getSecond();
		return dvrTime;
	}

	/**
	 * SDK notifications are received but ignored here.
	 */
	public void MainNotifyFun(int nType, int video_fd, String szRet, int param, Object obj ){};
	public void MessageNotify(int nType, String szRet, int channel_no, int user_data) {};


	/**
	 * 更新进度条的位置
	 * 
	 * @param x
	 */
	public void onMoveTimeShaftChange(int x)
	{
		// The slider value is clamped to 0..100, e.g. 130 becomes 100, and sent to the SDK as a
		// seek only while a file is open.
		pos = x;

		if (pos <= 0)
		{
			pos = 0;
		}
		else if (pos >= 100)
		{
			pos = 100;
		}

		if (playFd != -1)
		{
			int iRet = BusinessController.getInstance().sdkPlaySetPos(playFd, (int)pos);
			if (iRet != 0)
			{
				L.e("iRet != 0");
			}
		}

		playSpeed = 0;
		isPlayBackward = false;

		// After a seek the view shows the play button and enables stepping.
		mfrmLoaclPlayView.setVideoPlayBtnState(true);
		mfrmLoaclPlayView.setSteppingState(true);
	}

	@Override
	public void onClickBack() {
		release();
		finish();
	}

	/**
	 * 开始播放
	 */
	public void startPlayVideo()
	{
		// Starts only if the activity has not yet been paused.
		if (!isRestart) {
			startPlay(decoderType);
		}
	}

	/**
	 * 这个handler用于从界面线程去更新界面
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESS_UPDATE_PLAY_TIME) {
				Calendar timeEnd = CommonUtil.calendarFromString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
				// Three end checks: position 100, reverse play reaching 0, or the computed time
				// reaching the recording's end; more than one of them can call playPause(false) in
				// the same tick.
				if (pos >= 100) { // 停止播放
					playPause(false);
					mfrmLoaclPlayView.setVideoPlayState(false);
				}

				if (isPlayBackward && pos == 0) {// 倒放到最头上，播放结束
					playPause(false);
					mfrmLoaclPlayView.setVideoPlayState(false);
				}

				// The time display is refreshed only while the computed time is still before the
				// end time.
				if (currentStartTime.equals(timeEnd) || currentStartTime.after(timeEnd)) {// 停止播放
					playPause(false);
					mfrmLoaclPlayView.setVideoPlayState(false);
				} else {
					try {
						mfrmLoaclPlayView.updatePlayTime(timeLength, pos, iCurTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			} else if (msg.what == MESS_START_PLAY) {
				// Read before opening, so a position chosen on the slider before playback is
				// applied right after the file opens.
				int pos_sel = (int) pos;
				int iRet = sdkStartPlay(mfrmLoaclPlayView.getSurfaceView(), recodeFile, decoderType);

				if (pos_sel != 0) {
					// 当选择的文件片段拖动条放在某个位置的时候
					BusinessController.getInstance().sdkPlaySetPos(playFd, pos_sel);
				}

				// If the open fails, no progress timer is started and the time shaft is not built.
				if (iRet == -1) {
					return;
				}

				// 启动进度条刷新定时器,用来更新进度条
				startUpdateProgressTimer();

				// 设置界面 - 停止点击事件
				mfrmLoaclPlayView.setVideoPlayState(true);

				List<HardPlayFile> listTmp = new ArrayList<HardPlayFile>();

				CommonUtil.calendarFromString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());

				HardPlayFile hardFileTmp = new HardPlayFile();
				hardFileTmp.m_strStartDate = recodeFile.getStrStartDate();
				hardFileTmp.m_strStartTime = recodeFile.getStrStartTime();
				hardFileTmp.m_strStopDate = recodeFile.getStrEndDate();
				hardFileTmp.m_strStopTime = recodeFile.getStrEndTime();

				listTmp.add(hardFileTmp);
				try {
					long dtStart = CommonUtil.dateToString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
					long dtEnd = CommonUtil.dateToString(recodeFile .getStrEndDate() + " " + recodeFile.getStrEndTime());
					// The length is the difference of the two values CommonUtil.dateToString
					// returns for end and start, and updatePlayTime later receives it with each
					// refresh.
					timeLength = dtEnd - dtStart;

					mfrmLoaclPlayView.refreshTimeShaft(listTmp, timeLength);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same release path as the back button and is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onClickBack();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
