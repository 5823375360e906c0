/*
 * A lazily created singleton that links native software decoding to Java playback and capture
 * objects. registerPlayerController hands the singleton to SW_DecodePlayerJNIAPI.
 * createSWVideoPlayer checks that the target view is registered, creates an SW_VideoPlayer, passes
 * its RGB buffer and four further data arrays to native code under the handle, then calls
 * openSmartLine. createAudioPlayer does the same for an AudioPlayer's buffer, and
 * createAudioRecord builds an AudioCollect that sends captured audio back under callback_fd. Each
 * create method returns the new object, or null on failure.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

import java.util.HashMap;
import java.util.Map;

public class SW_PlayerController {

    private static final String TAG = "PlayerController";

    private static SW_PlayerController single = null;
    private Map<Integer, SW_VideoPlayer> map = new HashMap<Integer, SW_VideoPlayer>();

    public static SW_PlayerController getInstance()
    {
        if (single == null) {
            single = new SW_PlayerController();
        }
        return single;
    }

    /**
     * 注册PlayerController
     * @param handle :注册的幕后窗口handle
     * @return 0成功
     */
    public int registerPlayerController(int handle, String ip) {

        // single is passed rather than this; both are the same instance when the controller is
        // obtained through getInstance.
        int iRet = SW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(handle, ip, single);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return -1;
        }

        return 0;
    }

    /**
     * 创建VideoPlayer对象
     * @param handle :注册的幕后窗口handle
     */
    public Object createSWVideoPlayer(int handle, int viewHandle, int maxWidth, int maxHeight,
                                    int vcc_decode_cap_index, int prob)
    {
        // The view is checked before the player is created, so an unknown viewHandle returns null
        // without building an SW_VideoPlayer.
        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(viewHandle);
        if (surfaceViewEx == null)
        {
            Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
            return null;
        }

        SW_VideoPlayer videoPlayer = new SW_VideoPlayer();

        int iRet = videoPlayer.createVideo(viewHandle, maxWidth, maxHeight, handle, vcc_decode_cap_index, prob);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        // The arrays are fetched only after createVideo returned 0, and then registered with
        // native code under handle in one call.
        iRet = SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(handle,
                videoPlayer.getRgbBuffer(),
                videoPlayer.getUDRuleData(),
                videoPlayer.getInnerTargetVca(),
                videoPlayer.getInnerTargetAttr(),
                videoPlayer.getIllegalArea());
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        // openSmartLine runs only after both the player and its buffers are set up; its return
        // value is not checked.
        SW_DecodePlayerJNIAPI.GetInstance().openSmartLine(handle);

        return videoPlayer;
    }

    /**
     * 创建AudioPlayer对象
     */
    public Object createAudioPlayer(int handle, int sampleRate, int channelType, int bitWidth)
    {
        AudioPlayer audioPlayer = new AudioPlayer();

        int iRet = audioPlayer.createAudio(sampleRate, channelType, bitWidth);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        // The audio buffer exists only after createAudio succeeded, so it is registered second.
        iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(handle, audioPlayer.getAudioBuffer());
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        return audioPlayer;
    }

    /**
     * 创建AudioRecord对象
     */
    public Object createAudioRecord(int callback_fd, int sampleRate, int channelType, int audioFormat)
    {
        AudioCollect audioCollect = new AudioCollect();
        // This only builds the recorder; the caller must still call startRecord on the returned
        // AudioCollect before any audio is sent.
        int iRet = audioCollect.createAudioRecord(callback_fd, sampleRate, channelType, audioFormat);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        return audioCollect;
    }
}
