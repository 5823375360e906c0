/*
 * Captures PCM audio through AudioRecord and forwards it chunk by chunk to native code via
 * SW_DecodePlayerJNIAPI. createAudioRecord must run first to build the recorder. startRecord then
 * starts capture and a worker thread that reads while the shared isRecord flag is true. stopRecord
 * clears the flag, joins the thread, then stops and releases the recorder. Each method returns 0
 * on success and -1 on failure.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mobile.jni.SW_DecodePlayerJNIAPI;

public class AudioCollect {

	public static final String TAG = "AudioRecord";
	/**
	 * Bytes read per loop; with the default 8000 Hz, 16-bit stereo settings, 640 bytes hold 160
	 * frames, which is 20 ms of audio.
	 */
	private final int RECORD_BUF_SIZE = 640;

	private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private int sampleRateInHz = 8000;
	private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	private int bufferSizeInBytes = 0;
    private AudioRecord audioRecord = null;

	private boolean isRecord = false;
	
	private Thread audioThread = null;
	
	private int callback_fd = 0;

	public AudioCollect()
	{
	}

    /**
     * 创建AudioRecord
     */
	public int createAudioRecord(int callback_fd, int sampleRate, int channelType, int audioFormat)
    {
        this.sampleRateInHz = sampleRate;

        // channelType 1 selects mono and 2 selects stereo; any other value keeps the current
        // channelConfig, which is stereo by default.
        if (channelType == 1){
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }
        else if (channelType == 2){
            channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        }

		this.callback_fd = callback_fd;

		try {
			bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, this.audioFormat);
			audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, this.audioFormat, bufferSizeInBytes);

			if (audioRecord == null) {
				Log.e(TAG, "audioRecord == null");
				return -1;
			}

			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 开始录音
	 * @return 错误码
	 */
	public int startRecord()
    {
		if (audioRecord == null) {
			Log.e(TAG, "audioRecord == null");
			return -1;
	    }
		
		try {
			audioRecord.startRecording();

			isRecord = true;
			audioThread = new Thread(new AudioRecordThread());
			audioThread.start();
			
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 停止录音
	 * @return 错误码
	 */
    public int stopRecord()
    {
        if (audioRecord == null) {
            Log.e(TAG, "audioRecord == null");
            return -1;
        }

        try {
			isRecord = false;
			// The flag is cleared and the thread joined before stop and release, so the reader
			// loop has finished before the recorder is released.
			audioThread.join();

			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
			return 0;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
        }
        
        return -1;
    }
	
	class AudioRecordThread implements Runnable
	{
		@Override
		public void run()
		{
			byte[] byteBuffer = new byte[RECORD_BUF_SIZE];
			int num = 0;
			
			while (isRecord) {
				num = audioRecord.read(byteBuffer, 0, RECORD_BUF_SIZE);
				// Only the num bytes actually read are passed on; the same buffer is reused on the
				// next pass.
				if (AudioRecord.ERROR_INVALID_OPERATION != num) {
					SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordData(callback_fd, byteBuffer, num);
				}
			}
		}
	}
}
