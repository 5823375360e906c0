/*
 * Holds the mutable state of one playback slot: the Host and Channel being shown, the SurfaceView
 * it draws on, integer handle fields for playback, file-list fetching and platform logon, and the
 * lists and Calendar values used when searching and playing recordings. Every member is a plain
 * field with a getter and setter and no checks or derived values, so callers must keep related
 * fields consistent themselves.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayStatus {
	/**
	 * Starts at -1, as ptLogonFd and ptGetRecTemplateFd do. getHardPlayFileListfd and stopPlay
	 * start at 0, so a check for an unset value must use each field's own starting value.
	 */
	private int playFd = -1;
	private Channel channel;
	private Host host;
	private boolean isPlay = false;
	private boolean isRecordStatus = false;
	private int index;
	/**
	 * Held by reference only; nothing here creates or releases the view.
	 */
	private SurfaceView surface;
	/**
	 * The three lists start empty rather than null. Their setters accept any list, including null,
	 * and their getters return the stored list itself, not a copy.
	 */
	private List<com.mobile.common.vo.HardPlayFile> allHardPlayFiles = new ArrayList<com.mobile.common.vo.HardPlayFile>();
	/**
	 * The Calendar fields are null until set and are stored by reference, so changing the object
	 * elsewhere changes what this status reports.
	 */
	private Calendar fileStartTimeTem;
	private Calendar fileEndTimeTem;
	private boolean isTalk;
	private int streamType;
	/**
	 * Starts at 4, and decoderType starts at 1. Neither setter checks the range.
	 */
	private int playRate = 4;
	private int stopPlay;
	private int getHardPlayFileListfd;
	private int decoderType = 1;
	private Calendar currentPlayTime;
	private List<com.mobile.common.vo.SearchFileTime>  searchFileTimeList  = new ArrayList<com.mobile.common.vo.SearchFileTime>();

	private int ptLogonFd = -1;
	private int ptGetRecTemplateFd = -1;
	private int ptStorageType = 0;//平台存储模式
	private boolean isOpenSound=false;	//该通道是否开启声音
	private List<com.mobile.common.vo.SearchFileTime>  fileResultTimeList = new ArrayList<com.mobile.common.vo.SearchFileTime> ();

	public boolean isOpenSound() {
		return isOpenSound;
	}

	public void setOpenSound(boolean isOpenSound) {
		this.isOpenSound = isOpenSound;
	}

	public int getPtStorageType() {
		return ptStorageType;
	}

	public void setPtStorageType(int ptStorageType) {
		this.ptStorageType = ptStorageType;
	}

	public int getPtGetRecTemplateFd() {
		return ptGetRecTemplateFd;
	}

	public void setPtGetRecTemplateFd(int ptGetRecTemplateFd) {
		this.ptGetRecTemplateFd = ptGetRecTemplateFd;
	}

	public int getPtLogonFd() {
		return ptLogonFd;
	}

	public void setPtLogonFd(int ptLogonFd) {
		this.ptLogonFd = ptLogonFd;
	}

	/**
	 * Prints host through Host.toString, so the output also carries all of the host's fields. The
	 * two search lists, the platform fields and isOpenSound are not printed.
	 */
	@Override
	public String toString() {
		return "PlayStatus [playFd=" + playFd + ", isPlay=" + isPlay
				+ ", host=" + host + ", channel=" + channel
				+ ", isRecordStatus=" + isRecordStatus + ", index=" + index
				+ ", surface=" + surface + ", allHardPlayFiles="
				+ allHardPlayFiles + ", fileStartTimeTem=" + fileStartTimeTem
				+ ", fileEndTimeTem=" + fileEndTimeTem
				+ ", fileStartTimeTem=" + fileStartTimeTem
				+ ", fileEndTimeTem=" + fileEndTimeTem + ", isTalk=" + isTalk
				+ ", streamType=" + streamType + ", playRate=" + playRate
				+ ", stopPlay=" + stopPlay + ", getHardPlayFileListfd="
				+ getHardPlayFileListfd + ", decoderType=" + decoderType
				+ ", currentPlayTime=" + currentPlayTime + "]";
	}

	public int getDecoderType() {
		return decoderType;
	}

	public void setDecoderType(int decoderType) {
		this.decoderType = decoderType;
	}

	public int getGetHardPlayFileListfd() {
		return getHardPlayFileListfd;
	}

	public void setGetHardPlayFileListfd(int getHardPlayFileListfd) {
		this.getHardPlayFileListfd = getHardPlayFileListfd;
	}

	public int getStopPlay() {
		return stopPlay;
	}

	public void setStopPlay(int stopPlay) {
		this.stopPlay = stopPlay;
	}

	public int getPlayRate() {
		return playRate;
	}

	public void setPlayRate(int playRate) {
		this.playRate = playRate;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public boolean isTalk() {
		return isTalk;
	}

	public void setTalk(boolean isTalk) {
		this.isTalk = isTalk;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public int getPlayFd() {
		return playFd;
	}

	public void setPlayFd(int playFd) {
		this.playFd = playFd;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isRecordStatus() {
		return isRecordStatus;
	}

	public void setRecordStatus(boolean isRecordStatus) {
		this.isRecordStatus = isRecordStatus;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SurfaceView getSurface() {
		return surface;
	}

	public void setSurface(SurfaceView surface) {
		this.surface = surface;
	}

	public List<HardPlayFile> getAllHardPlayFiles() {
		return allHardPlayFiles;
	}

	public void setAllHardPlayFiles(List<HardPlayFile> allHardPlayFiles) {
		this.allHardPlayFiles = allHardPlayFiles;
	}

	public List<SearchFileTime> getSearchFileTimeList() {
		return searchFileTimeList;
	}

	public void setSearchFileTimeList(List<SearchFileTime> searchFileTimeList) {
		this.searchFileTimeList = searchFileTimeList;
	}

	public Calendar getFileStartTimeTem() {
		return fileStartTimeTem;
	}

	public void setFileStartTimeTem(Calendar fileStartTimeTem) {
		this.fileStartTimeTem = fileStartTimeTem;
	}

	public Calendar getFileEndTimeTem() {
		return fileEndTimeTem;
	}

	public void setFileEndTimeTem(Calendar fileEndTimeTem) {
		this.fileEndTimeTem = fileEndTimeTem;
	}

	public Calendar getCurrentPlayTime() {
		return currentPlayTime;
	}

	public void setCurrentPlayTime(Calendar currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	public List<SearchFileTime> getFileResultTimeList() {
		return fileResultTimeList;
	}

	public void setFileResultTimeList(List<SearchFileTime> fileResultTimeList) {
		this.fileResultTimeList = fileResultTimeList;
	}

}
