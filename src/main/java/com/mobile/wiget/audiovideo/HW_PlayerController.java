/*
 * A lazily created singleton that links native decoding to Java playback objects for the
 * hardware-decoding path. registerPlayerController passes the singleton to HW_DecodePlayerJNIAPI.
 * Each create method builds an HW_VideoPlayer or AudioPlayer, then hands that player's shared byte
 * buffer to native code under the given handle, so native writes land where the player reads. They
 * return the player, or null if either step fails.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.jni.HW_DecodePlayerJNIAPI;

public class HW_PlayerController {

    private static final String TAG = "PlayerController";

    private static HW_PlayerController single = null;

    public static HW_PlayerController getInstance() {
        if (single == null) {
            single = new HW_PlayerController();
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
        int iRet = HW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(handle, ip, single);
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
    public Object createHWVideoPlayer(int handle, int viewHandle, int wMaxWidth, int wMaxHeight,
            int vcc_decode_cap_index, int wprob)
    {
        HW_VideoPlayer videoPlayer = new HW_VideoPlayer();

        int iRet = videoPlayer.createVideo(viewHandle, wMaxWidth, wMaxHeight, vcc_decode_cap_index, wprob);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        // The buffer is registered only after createVideo succeeds, because that is where
        // h264Buffer is allocated.
        iRet = HW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(handle, videoPlayer.getH264Buffer());
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        return videoPlayer;
    }

    /**
     * 创建AudioPlayer对象
     */
    public Object createAudioPlayer(int handle, int sampleRate, int channelType, int bitWidth) {
        AudioPlayer audioPlayer = new AudioPlayer();

        int iRet = audioPlayer.createAudio(sampleRate, channelType, bitWidth);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        // The AudioPlayer's 204800-byte buffer exists only after createAudio returned 0, so the
        // order of these two steps matters.
        iRet = HW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(handle, audioPlayer.getAudioBuffer());
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }

        return audioPlayer;
    }
}
