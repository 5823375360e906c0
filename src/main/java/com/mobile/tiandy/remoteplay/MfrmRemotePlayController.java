/*
 * Drives remote playback of recorded video in several screen windows, each keyed by its index. For
 * each channel, one day of recordings is searched through the SDK. The answer arrives in
 * MessageNotify, which fills that window's file list and time shaft and starts playback at the
 * first file. Start and stop events come back through MainNotifyFun, matched to a window by play
 * fd, and a one-second timer then reads the focused window's play time. The storage server choice,
 * the default stream type and the search date are shared by all windows and feed every new search.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.common.AppURL;
import com.mobile.tiandy.controller.PT_LogonController;
import com.mobile.tiandy.device.PT_MfrmDeviceSearchController;
import com.mobile.tiandy.file.MfrmShowImageController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.StorageServerInfo;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.FileUtils;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_LogonFormatUtils;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 远程回放界面 control 层：按天查询通道录像，显示在时间轴上，从时间轴某点开始回放
 */
public class MfrmRemotePlayController extends BaseController implements MfrmRemotePlayView.MfrmRemotePlayViewDelegate,
		PT_MfrmRemotePlayView.PT_MfrmRemotePlayViewDelegate, OnResponseListener<String> {

	/**
	 * Both codes are 1 but do not clash: this one goes to startActivityForResult, while the other
	 * is the NoHttp what id checked in onSucceed.
	 */
	private static final int REQUEST_SELECT_CHANNEL = 1;
	private static final int GET_STORAGE_SERVER_LIST = 1;
	/**
	 * Sent by the timer every second to the handler, which then refreshes the focused window's
	 * play time.
	 */
	private static final int WHAT_UPDATE_TIME = 12;

	private PT_MfrmRemotePlayView remotePlayView;
	private PTUser user;
	private Handler handler;
	/**
	 * Created on the first frame of any window and kept until onDestroy; later first frames reuse
	 * it.
	 */
	private Timer timer;
	private RequestQueue queue;
	private MediaPlayer mediaAudioPlayer;

	/**
	 * Window index to its playback state; an entry exists from the moment a search starts for that
	 * window, before any video plays.
	 */
	private Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
	// 每个窗口查询到的录像文件
	private Map<Integer, List<RecordFile>> recordFileMap = new HashMap<Integer, List<RecordFile>>();
	// 查询任务 fd -> 窗口
	private Map<Integer, Integer> searchFds = new HashMap<Integer, Integer>();
	private List<Channel> channels = new ArrayList<Channel>();
	/**
	 * Day to search; searchRecordFile replaces its hour, minute and second to span 00:00:00 to
	 * 23:59:59.
	 */
	private Calendar searchDate = Calendar.getInstance();
	/**
	 * 0 by default; setStorageType changes it, and only type 1 keeps a storage server whose id
	 * goes into each search.
	 */
	private int storageType = 0;
	/**
	 * Copied into each new PlayStatus; a window can then change its own type with
	 * onClickSettingStream.
	 */
	private int streamType = 0;
	private StorageServerInfo storageServerInfo;
	/**
	 * Path of the most recent successful snapshot, opened by onClickToShowImageView; null until
	 * the first capture succeeds.
	 */
	private String picPath;

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		// Only a channel passed under the "Channel" key is used, and it is bound to window index
		// 0.
		Channel channel = (Channel) bundle.getSerializable("Channel");
		if (channel != null) {
			channel.setIndex(0);
			channels.add(channel);
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		StatusBarUtil.setStatusBarColor(this, 0);
		StatusBarUtil.StatusBarLightMode(this);
		setContentView(R.layout.activity_remoteplay_controller);
		remotePlayView = (PT_MfrmRemotePlayView) findViewById(R.id.remoteplay_view);
		remotePlayView.setDelegate(this);
		remotePlayView.setIsPtVersion(true);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		user = PT_LoginUtils.getUserInfo(this);
		queue = NoHttp.newRequestQueue();
		// Created with no Looper argument, so it runs on the thread that calls onCreateFunc; timer
		// messages are therefore handled there and not on the Timer thread.
		handler = new InnerHandler();
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		// onResume registers again, so the listener is set anew each time the screen returns to
		// the front.
		BusinessController.getInstance().setMainNotifyListener(this);
		remotePlayView.setMiddleRemotePlayView(0);

		// 默认查询当天录像
		for (Channel channel : channels) {
			searchRecordFile(channel.getIndex(), channel);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BusinessController.getInstance().setMainNotifyListener(this);
	}

	/**
	 * 查询通道某天的录像
	 */
	private boolean searchRecordFile(int index, Channel channel) {
		// Returns false without touching the window when the user, channel or host is missing;
		// searchAllChannels uses the result to decide whether to show its toast.
		if (user == null || channel == null || channel.getHost() == null) {
			return false;
		}
		// Clears whatever the window held (playback, logon, file list) so the new search starts
		// from an empty slot.
		onMoveUpDestroy(index);
		PlayStatus playStatus = new PlayStatus();
		playStatus.setIndex(index);
		playStatus.setChannel(channel);
		playStatus.setHost(channel.getHost());
		playStatus.setSurface(remotePlayView.getCurSurfaceView(index));
		playStatus.setStreamType(streamType);
		playStatus.setPtStorageType(storageType);
		playStatusMap.put(index, playStatus);
		remotePlayView.setPlayChannelText(index, channel.getHost().getStrCaption() + "-" + channel.getStrCaption());

		FileInfo fileInfo = new FileInfo();
		fileInfo.cameraId = channel.getStrId();
		fileInfo.hostId = channel.getHost().getStrId();
		// Sent as getiNum() + 1, the same numbering startPlay uses for m_iChannel.
		fileInfo.channel = channel.getiNum() + 1;
		fileInfo.streamType = playStatus.getStreamType();
		// With no storage server chosen, the id sent is an empty string.
		fileInfo.msId = storageServerInfo == null ? "" : storageServerInfo.getId();
		// Cloned so the shared searchDate stays unchanged.
		Calendar begin = (Calendar) searchDate.clone();
		begin.set(Calendar.HOUR_OF_DAY, 0);
		begin.set(Calendar.MINUTE, 0);
		begin.set(Calendar.SECOND, 0);
		Calendar end = (Calendar) begin.clone();
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		fileInfo.startTime = calendarToDvrTime(begin);
		fileInfo.endTime = calendarToDvrTime(end);

		LogonParaMsInfo hostInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(user, channel);
		hostInfo.module_s = 132;
		hostInfo.res_type = 1;
		int fd = BusinessController.getInstance().ptSdkFindFileEx(storageType, fileInfo, hostInfo, messageCallBack);
		// A failed create (-1) and a failed start (non-zero) both give the window state 3 with the
		// failure text, and no fd is kept.
		if (fd == -1 || BusinessController.getInstance().startTask(fd) != 0) {
			remotePlayView.setPlayStatus(index, 3, getString(R.string.device_remoteplay_query_failed));
			return false;
		}
		// Lets MessageNotify map the answer back to this window.
		searchFds.put(fd, index);
		remotePlayView.circleProgressBarView.showProgressBar();
		return true;
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		// Removing the fd means each answer is used once; answers for fds not in the map,
		// including those cleared in onDestroy, are ignored.
		Integer index = searchFds.remove(fd);
		if (index == null) {
			return;
		}
		// Hidden before parsing, so the bar also goes away on every failure path below.
		remotePlayView.circleProgressBarView.hideProgressBar();
		List<RecordFile> files = new ArrayList<RecordFile>();
		try {
			JSONObject json = new JSONObject(buf);
			// A ret other than 0, or no ret at all, counts as failure; the window then has no file
			// list, since the search cleared it.
			if (json.optInt("ret", -1) != 0) {
				T.showShort(this, R.string.device_remoteplay_query_failed);
				return;
			}
			JSONArray array = json.getJSONArray("content");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				RecordFile file = new RecordFile();
				file.fileName = item.optString("fileName");
				// getString throws when startTime or endTime is absent, and calendarFromString
				// throws on any text not in yyyy-MM-dd HH:mm:ss form; both end in the catch below
				// and drop the whole answer.
				file.start = calendarFromString(item.getString("startTime"));
				file.end = calendarFromString(item.getString("endTime"));
				files.add(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, R.string.device_remoteplay_query_failed);
			return;
		}
		recordFileMap.put(index, files);
		PlayStatus playStatus = playStatusMap.get(index);
		// An empty day still stores the empty list and clears the PlayStatus files, so the time
		// shaft and later seeks see no recordings.
		if (files.size() == 0) {
			if (playStatus != null) {
				playStatus.getAllHardPlayFiles().clear();
			}
			remotePlayView.setPlayStatus(index, 3, getString(R.string.no_record_file));
			if (index == remotePlayView.getScreenFocusIndex()) {
				remotePlayView.refreshTimeShaft(null, searchDate);
			}
			T.showShort(this, R.string.no_record_file);
			return;
		}
		// Each file is split into date and time strings for the time shaft; a start at 08:15:00
		// gives m_strStartTime "08:15:00" and its day in yyyy-MM-dd.
		List<HardPlayFile> hardPlayFiles = new ArrayList<HardPlayFile>();
		for (RecordFile file : files) {
			HardPlayFile hardPlayFile = new HardPlayFile();
			hardPlayFile.m_strStartDate = CommonUtil.CalendarToStringTime(file.start, "yyyy-MM-dd");
			hardPlayFile.m_strStartTime = CommonUtil.CalendarToStringTime(file.start, "HH:mm:ss");
			hardPlayFile.m_strStopDate = CommonUtil.CalendarToStringTime(file.end, "yyyy-MM-dd");
			hardPlayFile.m_strStopTime = CommonUtil.CalendarToStringTime(file.end, "HH:mm:ss");
			hardPlayFiles.add(hardPlayFile);
		}
		if (playStatus != null) {
			playStatus.setAllHardPlayFiles(hardPlayFiles);
		}
		// Only the focused window drives the shared time shaft; the other windows keep their files
		// in PlayStatus until they get focus.
		if (index == remotePlayView.getScreenFocusIndex()) {
			remotePlayView.refreshTimeShaft(hardPlayFiles, files.get(0).start);
		}
		// 从第一段录像开始播放
		startPlay(index, files.get(0).start);
	}

	/**
	 * 从某时间点开始回放（该时间所在或其后的第一段录像）
	 */
	private boolean startPlay(int index, Calendar time) {
		PlayStatus playStatus = playStatusMap.get(index);
		List<RecordFile> files = recordFileMap.get(index);
		if (playStatus == null || playStatus.getChannel() == null) {
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return false;
		}
		if (files == null || files.size() == 0) {
			T.showShort(this, R.string.no_record_file);
			return false;
		}
		// Takes the first file, in list order, that ends after the requested time. With files
		// 08:00–09:00 and 10:00–11:00, a request for 09:30 skips the first and takes the second,
		// and 11:30 matches neither.
		RecordFile recordFile = null;
		for (RecordFile file : files) {
			if (time.before(file.end)) {
				recordFile = file;
				break;
			}
		}
		if (recordFile == null) {
			T.showShort(this, R.string.no_record_file);
			return false;
		}
		// A time that falls in a gap moves forward to that file's start: 09:30 in the example
		// becomes 10:00, while 10:15 stays 10:15.
		Calendar start = time.before(recordFile.start) ? recordFile.start : time;

		// The old stream is stopped before a new one starts on the same surface; the logon fd is
		// kept and reused below.
		stopPlay(playStatus);
		Channel channel = playStatus.getChannel();
		// Logs on only when the window has no logon yet; onMoveUpDestroy is where the logoff
		// happens.
		if (playStatus.getPtLogonFd() == -1) {
			int logonFd = PT_LogonController.getInstance().logonDevice(this, channel, 132);
			if (logonFd == -1) {
				remotePlayView.setPlayStatus(index, 4, getString(R.string.device_videoplay_player_unline));
				return false;
			}
			playStatus.setPtLogonFd(logonFd);
		}
		SurfaceView surface = remotePlayView.getCurSurfaceView(index);
		HardPlayInfo info = new HardPlayInfo();
		// Start and stop come from the chosen file, with the start moved later to the requested
		// time.
		info.m_iStarttime = calendarToDvrTime(start);
		info.m_iStoptime = calendarToDvrTime(recordFile.end);
		info.filename = recordFile.fileName;
		info.factory_index = 1;
		info.m_iChannel = channel.getiNum() + 1;
		info.m_iDecodeType = 1;
		info.m_iType = 0;
		info.m_iAlarmType = 0;
		info.m_iVideoQuality = 0;
		info.m_iRetransmit = SDKMacro.PLAYBACK_RETRANSMIT_OFF;
		info.m_iStreamType = playStatus.getStreamType();
		info.deviceId = channel.getHost().getStrId() == null ? "" : channel.getHost().getStrId();
		int playFd = BusinessController.getInstance().sdkHardplayStart(playStatus.getPtLogonFd(), info, surface);
		if (playFd == -1) {
			remotePlayView.setPlayStatus(index, 3, getString(R.string.face_alarmplay_get_start_playback_failed));
			return false;
		}
		// The fd ties later SDK events back to this window through getPlayStatusByFd.
		playStatus.setPlayFd(playFd);
		playStatus.setSurface(surface);
		playStatus.setCurrentPlayTime((Calendar) start.clone());
		// State 1 shows a connecting text; isPlay stays false until MainNotifyFun sees the first
		// frame, so until then getPlayingStatus turns the playback buttons down.
		remotePlayView.setPlayStatus(index, 1, getString(R.string.pt_device_list_link_hard_play));
		if (index == remotePlayView.getScreenFocusIndex()) {
			remotePlayView.updatePlayTime(start);
		}
		return true;
	}

	/**
	 * Does nothing for a window that is not playing. A running local recording is finished first,
	 * since sdkStopRecord needs the play fd that is reset below.
	 */
	private void stopPlay(PlayStatus playStatus) {
		if (playStatus == null || playStatus.getPlayFd() == -1) {
			return;
		}
		if (playStatus.isRecordStatus()) {
			onClickRecord(false, playStatus.getIndex());
		}
		BusinessController.getInstance().sdkHardplayStop(playStatus.getPlayFd());
		playStatus.setPlayFd(-1);
		playStatus.setPlay(false);
		playStatus.setOpenSound(false);
	}

	/**
	 * Linear search over the windows; an fd that no window holds gives null, and the event is
	 * dropped.
	 */
	private PlayStatus getPlayStatusByFd(int playFd) {
		for (PlayStatus playStatus : playStatusMap.values()) {
			if (playStatus.getPlayFd() == playFd) {
				return playStatus;
			}
		}
		return null;
	}

	/**
	 * Returns a window only after its first frame; otherwise it shows the not-playing toast and
	 * returns null, which each caller treats as a no-op.
	 */
	private PlayStatus getPlayingStatus(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || playStatus.getPlayFd() == -1 || !playStatus.isPlay()) {
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return null;
		}
		return playStatus;
	}

	@Override
	public void MainNotifyFun(int fd, int type, String info, int wparam, Object lparam) {
		PlayStatus playStatus = getPlayStatusByFd(fd);
		if (playStatus == null) {
			return;
		}
		switch (type) {
			case SDKMacro.CLIENT_EVENT_HARDPLAY_FIRST_FRAME: {// 回放出图
				playStatus.setPlay(true);
				remotePlayView.setPlayStatus(playStatus.getIndex(), 2, "");
				if (playStatus.getIndex() == remotePlayView.getScreenFocusIndex()) {
					remotePlayView.setMiddleRemotePlayView(1);
					remotePlayView.setVideoPlayState(true);
				}
				// initTimer creates the one shared timer on the first frame of any window and
				// ignores later calls.
				initTimer();
				break;
			}
			case SDKMacro.EVENT_HARDPLAY_STOP: {// 回放结束
				// The fd is dropped, but the logon and file list stay, so a seek on the time shaft
				// can start playback again.
				stopPlay(playStatus);
				remotePlayView.setPlayStatus(playStatus.getIndex(), 0, "");
				if (playStatus.getIndex() == remotePlayView.getScreenFocusIndex()) {
					remotePlayView.setVideoPlayState(false);
					remotePlayView.setSoundViewState(false);
				}
				break;
			}
		}
	}

	private void initTimer() {
		if (timer != null) {
			return;
		}
		timer = new Timer();
		// First fires after 500 ms and then every 1000 ms on the Timer thread; it only posts a
		// message, so the UI work runs on the handler's thread. The null check makes a late run do
		// nothing after onDestroy.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					handler.sendEmptyMessage(WHAT_UPDATE_TIME);
				}
			}
		}, 500, 1000);
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != WHAT_UPDATE_TIME) {
				return;
			}
			// Only the focused window is polled, because it alone owns the time shaft display.
			PlayStatus playStatus = playStatusMap.get(remotePlayView.getScreenFocusIndex());
			if (playStatus == null || playStatus.getPlayFd() == -1 || !playStatus.isPlay()) {
				return;
			}
			int[] playTime = new int[1];
			// The SDK writes the play position into playTime[0] in seconds; a failed call or a 0
			// leaves the shown time unchanged.
			if (BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(),
					SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, playTime) == -1 || playTime[0] == 0) {
				return;
			}
			Calendar time = Calendar.getInstance();
			// 1000L forces long math: 3,000,000 seconds times 1000 is 3,000,000,000, which is past
			// int's limit of 2,147,483,647.
			time.setTimeInMillis(playTime[0] * 1000L);
			playStatus.setCurrentPlayTime(time);
			remotePlayView.updatePlayTime(time);
		}
	}

	@Override
	public void onClickCatchPicture(int screenIndex) {
		PlayStatus playStatus = getPlayingStatus(screenIndex);
		if (playStatus == null) {
			return;
		}
		Channel channel = playStatus.getChannel();
		// Taken before the capture and stored as both the start and the end of the file entry.
		Client_DVR_TIME time = calendarToDvrTime(Calendar.getInstance());
		// The name joins host id, channel id and a millisecond timestamp, so two captures in the
		// same second still get different names.
		String path = AppMacro.PICTURE_PATH + channel.getHost().getStrId() + "-" + channel.getStrId() + "-"
				+ CommonUtil.CalendarToStringTime(Calendar.getInstance(), "yyyyMMddHHmmssSSS") + "-h.jpg";
		// A capture counts only when the call returns 0 and a non-empty file exists at the path.
		if (BusinessController.getInstance().sdkHardplayCapturePic(playStatus.getPlayFd(), 0, path) != 0
				|| !FileUtils.isFileExists(path) || FileUtils.getFileSize(path) <= 0) {
			T.showShort(this, R.string.device_videoplay_catchpicture_fail);
			return;
		}
		String title = channel.getHost().getStrCaption() + "-" + channel.getStrCaption() + "("
				+ CommonUtil.CalendarToStringTime(Calendar.getInstance(), "HH:mm:ss") + ")";
		// Registered with file type 1, the same type onClickToShowImageView passes for the
		// preview.
		BusinessController.getInstance().addRecordFile(title, path, time, time, FileUtils.getFileSize(path),
				channel.getStrId(), 1, path);
		picPath = path;
		// Tells the media scanner about the new file so gallery apps can list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		sendBroadcast(intent);

		remotePlayView.showAnimation(screenIndex);
		remotePlayView.showCaptureThumbnaiView(path);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The shutter sound plays only when the system stream volume is above 0; the vibration
		// below happens either way.
		if (mediaAudioPlayer != null && audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) > 0) {
			mediaAudioPlayer.start();
		}
		FileUtils.setVibrator(this);
	}

	@Override
	public void onClickSound(boolean isSoundState, int screenIndex) {
		PlayStatus playStatus = getPlayingStatus(screenIndex);
		if (playStatus == null) {
			remotePlayView.setSoundViewState(false);
			return;
		}
		int cmd = isSoundState ? SDKMacro.PLAYER_OPEN_AUDIO : SDKMacro.PLAYER_CLOSE_AUDIO;
		// The sound flag changes only when the SDK accepts the command, and the button then shows
		// that flag, so a failed toggle goes back to its old state.
		if (BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(), cmd, null, 0, null) == 0) {
			playStatus.setOpenSound(isSoundState);
		}
		remotePlayView.setSoundViewState(playStatus.isOpenSound());
	}

	@Override
	public void onClickRecord(boolean isRecordState, int screenIndex) {
		PlayStatus playStatus = playStatusMap.get(screenIndex);
		// Recording needs an active play fd; without one, both start and stop are ignored.
		if (playStatus == null || playStatus.getPlayFd() == -1) {
			return;
		}
		Channel channel = playStatus.getChannel();
		if (isRecordState) {
			// The .sdv name joins host id, channel id and a timestamp to the second; it is kept on
			// the Channel so the stop branch can find it.
			String fileName = AppMacro.RECORDFILE_PATH + channel.getHost().getStrId() + "-" + channel.getStrId() + "-"
					+ CommonUtil.CalendarToStringTime(Calendar.getInstance(), "yyyyMMddHHmmss") + ".sdv";
			if (BusinessController.getInstance().sdkStartRecord(playStatus.getPlayFd(), fileName) == -1) {
				T.showShort(this, R.string.device_videoplay_record_failed);
				return;
			}
			channel.setRecordFileName(fileName);
			channel.setRecordStartTime(calendarToDvrTime(Calendar.getInstance()));
			playStatus.setRecordStatus(true);
		} else {
			// Cleared before the stop call, so stopPlay and onPause will not try to stop again
			// even if this call fails.
			playStatus.setRecordStatus(false);
			if (BusinessController.getInstance().sdkStopRecord(playStatus.getPlayFd()) != 0) {
				T.showShort(this, R.string.device_videoplay_stop_record_failed);
				return;
			}
			String fileName = channel.getRecordFileName();
			int size = FileUtils.getFileSize(fileName);
			// A file of 40 bytes or less is treated as holding no video: it is deleted and never
			// added to the file list.
			if (size <= 40) {
				FileUtils.deleteFiles(fileName);
				return;
			}
			BusinessController.getInstance().addRecordFile(channel.getHost().getStrCaption() + "-" + channel.getStrCaption(),
					fileName, channel.getRecordStartTime(), calendarToDvrTime(Calendar.getInstance()), size,
					channel.getStrId(), 0, "");
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickDatePickWheelView(Calendar cal, int screenIndex) {
		// Cloned so later changes to the picker's Calendar do not move the search date.
		searchDate = (Calendar) cal.clone();
		searchAllChannels();
	}

	private void searchAllChannels() {
		// |= runs every search, unlike ||, and the toast shows only when none of them started.
		boolean searched = false;
		for (Channel channel : channels) {
			searched |= searchRecordFile(channel.getIndex(), channel);
		}
		if (!searched) {
			T.showShort(this, R.string.device_videoplay_nostartplay);
		}
	}

	@Override
	public void onMoveTimeShaftChange(Calendar time, int iIndex) {
		// Seeking is a full restart through startPlay at the new time.
		startPlay(iIndex, time);
	}

	@Override
	public void onMoveUpDestroy(int iIndex) {
		// The file list is removed even when the window has no PlayStatus.
		PlayStatus playStatus = playStatusMap.get(iIndex);
		recordFileMap.remove(iIndex);
		if (playStatus == null) {
			return;
		}
		stopPlay(playStatus);
		playStatusMap.remove(iIndex);
		// The window's logon ends here, so the next startPlay on this index must log on again.
		if (playStatus.getPtLogonFd() != -1) {
			BusinessController.getInstance().sdkLogoffHost(playStatus.getPtLogonFd());
			playStatus.setPtLogonFd(-1);
		}
		remotePlayView.setPlayStatus(iIndex, 0, "");
		remotePlayView.setPlayChannelText(iIndex, "");
	}

	@Override
	public void onMoveChangeScreenView(int moveStartIndex, int moveEndIndex) {
		// Both entries are removed first so that a move onto an empty window leaves the source
		// empty and not duplicated. Each moved PlayStatus gets its new index so later events
		// report the right window.
		PlayStatus src = playStatusMap.remove(moveStartIndex);
		PlayStatus dst = playStatusMap.remove(moveEndIndex);
		List<RecordFile> srcFiles = recordFileMap.remove(moveStartIndex);
		List<RecordFile> dstFiles = recordFileMap.remove(moveEndIndex);
		if (src != null) {
			src.setIndex(moveEndIndex);
			playStatusMap.put(moveEndIndex, src);
			recordFileMap.put(moveEndIndex, srcFiles);
		}
		if (dst != null) {
			dst.setIndex(moveStartIndex);
			playStatusMap.put(moveStartIndex, dst);
			recordFileMap.put(moveStartIndex, dstFiles);
		}
	}

	@Override
	public void onDoubleClickScreenView(int screenCount, int selectScreenIndex) {
		onClickScreenView(selectScreenIndex);
	}

	@Override
	public void onClickScreenView(int iIndex) {
		PlayStatus playStatus = playStatusMap.get(iIndex);
		if (playStatus == null) {
			remotePlayView.refreshTimeShaft(null, searchDate);
			remotePlayView.setMiddleRemotePlayView(0);
			remotePlayView.setSoundViewState(false);
			return;
		}
		// A window that has not played yet shows the search date instead of a play time.
		Calendar time = playStatus.getCurrentPlayTime() == null ? searchDate : playStatus.getCurrentPlayTime();
		remotePlayView.refreshTimeShaft(playStatus.getAllHardPlayFiles(), time);
		remotePlayView.setMiddleRemotePlayView(playStatus.isPlay() ? 1 : 0);
		remotePlayView.setSoundViewState(playStatus.isOpenSound());
	}

	@Override
	public boolean onClickFastForward(int iIndex) {
		return hardplayControl(iIndex, SDKMacro.PLAYER_FAST, R.string.device_remoteplay_player_pause_error);
	}

	@Override
	public boolean onClickFastBack(int iIndex) {
		return hardplayControl(iIndex, SDKMacro.PLAYER_BACKWARD, R.string.device_remoteplay_player_pause_error);
	}

	@Override
	public boolean onClickStepping(int iIndex) {
		if (!hardplayControl(iIndex, SDKMacro.PLAYER_STEP, R.string.device_remoteplay_player_step_error)) {
			return false;
		}
		remotePlayView.onClickStepSetVideoPlayState();
		return true;
	}

	/**
	 * Shared by the playback buttons: the window must be playing, and any non-zero SDK result
	 * shows the given error text.
	 */
	private boolean hardplayControl(int iIndex, int cmd, int errorRes) {
		PlayStatus playStatus = getPlayingStatus(iIndex);
		if (playStatus == null) {
			return false;
		}
		if (BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(), cmd, null, 0, null) != 0) {
			T.showShort(this, errorRes);
			return false;
		}
		return true;
	}

	@Override
	public boolean onClickPlayPause(boolean isPlaying, int iIndex) {
		// isPlaying 为 true 表示当前在播放，点击后暂停
		int cmd = isPlaying ? SDKMacro.PLAYER_PAUSE : SDKMacro.PLAYER_PLAY;
		int error = isPlaying ? R.string.device_remoteplay_player_pause_error : R.string.device_videoplay_play_video_failed;
		return hardplayControl(iIndex, cmd, error);
	}

	@Override
	public void onClickSplitScreen(int screenNum) {
		remotePlayView.remotePlayHorSetpartScreen(screenNum);
	}

	@Override
	public void onClickChangeToVideoPlay() {
		finish();
	}

	@Override
	public void onClickStartPlay(int hostIndex, Host host, Channel channel, SurfaceView surfaceView, int indexStreamType,
			Calendar date, int iIndex) {
		if (channel == null) {
			return;
		}
		if (date != null) {
			searchDate = (Calendar) date.clone();
		}
		// A null host keeps the host the channel already has.
		channel.setHost(host == null ? channel.getHost() : host);
		channel.setIndex(iIndex);
		setChannel(iIndex, channel);
		searchRecordFile(iIndex, channel);
	}

	/**
	 * Matches by window index, not by channel: the first match is replaced, and if none matches
	 * the channel is appended.
	 */
	private void setChannel(int index, Channel channel) {
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getIndex() == index) {
				channels.set(i, channel);
				return;
			}
		}
		channels.add(channel);
	}

	@Override
	public void onClickSettingStream(int screenindex, SurfaceView curSurfaceView, int newStreamType) {
		PlayStatus playStatus = playStatusMap.get(screenindex);
		// Does nothing when the type is unchanged. The new type is stored first because startPlay
		// reads it from PlayStatus.
		if (playStatus == null || playStatus.getStreamType() == newStreamType) {
			return;
		}
		Calendar time = playStatus.getCurrentPlayTime();
		playStatus.setStreamType(newStreamType);
		// Without a current play time, the new type only takes effect on the next start.
		if (time != null) {
			startPlay(screenindex, time);
		}
	}

	@Override
	public void onClickFullScreen() {
		// Width below height switches to landscape; any other shape, including square, switches to
		// portrait.
		if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onClickRemotePlayHorBack() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			remotePlayView.toLandView();
		} else {
			remotePlayView.toPortView();
		}
	}

	@Override
	public int getCurrentIndexStreamType(int iIndex) {
		PlayStatus playStatus = playStatusMap.get(iIndex);
		// A window with no PlayStatus reports stream type 0.
		return playStatus == null ? 0 : playStatus.getStreamType();
	}

	@Override
	public void onClickToShowImageView() {
		remotePlayView.hidePopupWindow();
		// Only the last successful capture is shown, as a one-item list opened at position 0.
		if (picPath == null) {
			return;
		}
		// 抓图缩略图点击后打开图片预览
		ArrayList<RecodeFile> picList = new ArrayList<RecodeFile>();
		RecodeFile pic = new RecodeFile();
		pic.setStrImage(picPath);
		pic.setiFileType(1);
		picList.add(pic);
		Intent intent = new Intent(this, MfrmShowImageController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", picList);
		bundle.putInt("index", 0);
		bundle.putInt("tag", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean isAlarmPlay() {
		return false;
	}

	@Override
	public void onClickTimeDissmiss() {
	}

	@Override
	public void onClickSelectTreeChannel() {
		Intent intent = new Intent(this, PT_MfrmDeviceSearchController.class);
		intent.putExtra(PT_MfrmDeviceSearchController.FROM, PT_MfrmDeviceSearchController.FROM_REMOTEPLAY);
		startActivityForResult(intent, REQUEST_SELECT_CHANNEL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick and a result with no extras.
		if (requestCode != REQUEST_SELECT_CHANNEL || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		List<PT_DeviceDetails> details = (List<PT_DeviceDetails>) data.getExtras().getSerializable("deviceDetails");
		List<Channel> selected = PT_LogonFormatUtils.formatDetailsToChannels(this, details);
		if (selected == null || selected.size() == 0) {
			return;
		}
		// Windows 0 to 3 are torn down before the new channel list replaces the old one.
		for (int i = 0; i < 4; i++) {
			onMoveUpDestroy(i);
		}
		channels = selected;
		// More than one channel picks the four-window split; a single channel gets one window.
		remotePlayView.remotePlayHorSetpartScreen(channels.size() > 1 ? 4 : 1);
		searchAllChannels();
	}

	@Override
	public void onClickStorageList() {
		if (user == null) {
			return;
		}
		// The URL is built from the platform address stored with the logged-in user; the answer
		// arrives in onSucceed under this what id.
		Request<String> request = NoHttp.createStringRequest("http://" + user.getPtIp() + ":" + user.getPtPort()
				+ AppURL.GET_STORAGE_SERVER_LIST);
		queue.add(GET_STORAGE_SERVER_LIST, request, this);
	}

	@Override
	public void setStorageType(int storageType, StorageServerInfo storageServerInfo) {
		this.storageType = storageType;
		// The current stream type is read from the view so the new searches use it.
		this.streamType = remotePlayView.getStreamType();
		// Only storage type 1 keeps the chosen server; any other type clears it, so searches send
		// an empty id.
		this.storageServerInfo = storageType == 1 ? storageServerInfo : null;
		searchAllChannels();
	}

	@Override
	public void onStart(int what) {
		// onStart and onFinish wrap the request with the progress bar that record searches also
		// use.
		remotePlayView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		if (what != GET_STORAGE_SERVER_LIST) {
			return;
		}
		try {
			// Expects ret 0 and a content array of objects with id and caption; optString turns a
			// missing key into an empty string.
			JSONObject json = new JSONObject(response.get());
			if (json.optInt("ret", -1) != 0) {
				T.showShort(this, R.string.device_remoteplay_query_failed);
				return;
			}
			JSONArray array = json.getJSONArray("content");
			List<StorageServerInfo> list = new ArrayList<StorageServerInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				StorageServerInfo info = new StorageServerInfo();
				info.setId(item.optString("id"));
				info.setCaption(item.optString("caption"));
				list.add(info);
			}
			remotePlayView.updaStorageList(getWindow().getDecorView(), list);
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, R.string.device_remoteplay_query_failed);
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		T.showShort(this, R.string.device_remoteplay_query_failed);
	}

	@Override
	public void onFinish(int what) {
		remotePlayView.circleProgressBarView.hideProgressBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen finishes every local recording so its file is closed and listed;
		// playback itself is not stopped here.
		for (PlayStatus playStatus : playStatusMap.values()) {
			if (playStatus.isRecordStatus()) {
				onClickRecord(false, playStatus.getIndex());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		// Pending record searches are stopped and forgotten before their windows are torn down.
		for (Integer fd : searchFds.keySet()) {
			BusinessController.getInstance().stopTaskEx(fd);
		}
		searchFds.clear();
		// Windows 0 to 3 are torn down, stopping playback and logging off each host.
		for (int i = 0; i < 4; i++) {
			onMoveUpDestroy(i);
		}
		queue.cancelAll();
		queue.stop();
		// Clearing the handler drops queued time updates and makes any late timer run a no-op.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}

	private Client_DVR_TIME calendarToDvrTime(Calendar cal) {
		Client_DVR_TIME time = new Client_DVR_TIME();
		time.year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so January (0) is stored as 1.
		time.month = cal.get(Calendar.MONTH) + 1;
		time.day = cal.get(Calendar.DAY_OF_MONTH);
		time.hour = cal.get(Calendar.HOUR_OF_DAY);
		time.minute = cal.get(Calendar.MINUTE);
		time.second = cal.get(Calendar.SECOND);
		time.millisecond = cal.get(Calendar.MILLISECOND);
		return time;
	}

	private Calendar calendarFromString(String time) throws java.text.ParseException {
		// Parses with the default time zone and locale; text in any other form throws
		// ParseException to the caller.
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * 查询到的一段录像
	 */
	private static class RecordFile {
		/**
		 * fileName is handed to the SDK when playback starts, while start and end bound the
		 * segment for seeking and the time shaft.
		 */
		String fileName;
		Calendar start;
		Calendar end;
	}
}
