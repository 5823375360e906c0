/*
 * Plays PCM that other code writes into a shared byte buffer, using a streaming AudioTrack.
 * createAudio rebuilds the track and allocates a 200 KB buffer. Callers fill getAudioBuffer() and
 * call refreashAudio with the byte count to push that data to the track. startAudio and stopAudio
 * control playback, and destroyAudio releases the track and drops the buffer. Methods return 0, or
 * the bytes written, on success and -1 on failure.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /**
     * Size of the shared buffer: 1024 * 200 = 204800 bytes. The sz given to refreashAudio must not
     * exceed it.
     */
    private final int AUDIO_BUF_SIZE = 1024 * 200;

    /**
     * Allocated by createAudio and set to null by destroyAudio, so it is null before creation and
     * after destruction.
     */
    public byte[] audioBuffer = null;

    private AudioTrack audioTrack = null;

    private int audioBufSize = 0;

    public AudioPlayer() {
    }

    /**
     * 创建并初始化AudioTrack
     */
    public int createAudio(int sampleRate, int channelType, int bitWidth) {

        // Releasing any existing track first lets createAudio be called again on the same object
        // without keeping the previous AudioTrack alive.
        destroyAudio();

        if (!init(sampleRate, channelType, bitWidth)) {
            Log.e(TAG, "init failed");
            return -1;
        }

        audioBuffer = new byte[AUDIO_BUF_SIZE];
        return 0;
    }

    private boolean init(int sampleRate, int channelType, int bitWidth) {
        // 首先，先设置一些参数
        int streamType = AudioManager.STREAM_MUSIC; // 音频流类型
        int sampleRateInHz = sampleRate; // 采样率

        // 单声道，双声道
        int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        // channelType 1 gives mono; 2 or any other value stays stereo.
        if (channelType == 1){
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }
        else if (channelType == 2){
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        }

        // 每个采样点的位数
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int mode = AudioTrack.MODE_STREAM; // 数据加载模式

        try {
            // The track's internal buffer is the platform minimum for these settings; it is
            // separate from the larger audioBuffer staging array.
            audioBufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, audioBufSize, mode);
        } catch (Exception e) {
            audioTrack = null;
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 停止，并释放AudioTrack对象
     */
    public int destroyAudio() {
        try {
            if (audioTrack != null){
                audioTrack.release();
                audioTrack = null;
            }

            audioBuffer = null;
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 开始播放
     */
    public int startAudio() {

        if (audioTrack == null) {
            Log.e(TAG, "audioTrack == null");
            return -1;
        }

        try {
            audioTrack.play();
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 停止播放
     */
    public int stopAudio() {

        if (audioTrack == null) {
            Log.e(TAG, "audioTrack == null");
            return -1;
        }

        try {
            audioTrack.stop();

            return 0;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 刷新AudioTrack对象
     */
    public int refreashAudio(int sz) {
        try {
            if (audioTrack != null) {
                // write returns the number of bytes written or a negative AudioTrack error code,
                // and that value is returned unchanged.
                return audioTrack.write(audioBuffer, 0, sz);
            }
        }catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return -1;
    }

    public byte[] getAudioBuffer() {
        return audioBuffer;
    }
}
