/*
 * Exposes a lazily created shared instance whose other methods are native instance methods bound
 * through JNI. They take int handles, byte arrays and, for setVideoPlayerHandle, typed rule and
 * target objects, and each returns an int.
 */
package com.mobile.jni;

import com.mobile.wiget.userData.IllegalArea;
import com.mobile.wiget.userData.InnerTargetAttr;
import com.mobile.wiget.userData.InnerTargetVca;
import com.mobile.wiget.userData.UDRuleData;

public class SW_DecodePlayerJNIAPI {
	public static SW_DecodePlayerJNIAPI instance;

	public static SW_DecodePlayerJNIAPI GetInstance() {
		if (instance == null) {
			instance = new SW_DecodePlayerJNIAPI();
		}
		return instance;
	}

	public SW_DecodePlayerJNIAPI() {
	}

	/**
	 * The rule queue, target and area arguments use concrete classes instead of Object, so
	 * mismatched types are rejected at compile time.
	 */
	public native int setVideoPlayerHandle(int playHandle, byte[] configValue,
			UDRuleData[] ruleQueue, InnerTargetVca targetVca,
			InnerTargetAttr targetAttr, IllegalArea illeArea);

	public native int setVideoPlayerRect(int videoRect, int playWindAttr);

	public native int setAudioPlayerHandle(int audioPlayer, byte[] audioAtt);

	public native int sendAudioRecordData(int audioPlayer, byte[] audioData,
			int len);
	
	public native int openSound(int handler);
	
	public native int closeSound(int handler);
	
	public native int openSmartLine(int handler);
	
	public native int closeSmartLine(int handler);
	
	public native int registerPlayerController(int handler, String filterName, Object listener);
}
