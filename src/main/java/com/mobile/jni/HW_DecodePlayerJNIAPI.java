/*
 * Singleton wrapper exposing three native decode-player calls. One registers a controller with a
 * filter name and listener; the other two pass video or audio byte buffers to a handle.
 */
package com.mobile.jni;

public class HW_DecodePlayerJNIAPI {
	public static HW_DecodePlayerJNIAPI instance;

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static HW_DecodePlayerJNIAPI GetInstance() {
		if (instance == null) {
			instance = new HW_DecodePlayerJNIAPI();
		}
		return instance;
	}

	public native int registerPlayerController(int handler, String filterName, Object listener);

	public native int setVideoPlayerHandle(int playHandle, byte[] h264Buffer);

	public native int setAudioPlayerHandle(int audioPlayer, byte[] audioBuffer);
}
