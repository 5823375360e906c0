/*
 * Decodes H.264 frames with a MediaCodec decoder that renders straight to a surface taken from a
 * registered SurfaceViewEx. createVideo must run first: it looks up the view, allocates the 3 MB
 * h264Buffer that other code fills, and configures and starts the decoder. refreashVideoView then
 * queues the first sz bytes of that buffer as one frame and drains every ready output to the
 * surface. destroyVideo pushes an all-zero frame before stopping and releasing the decoder. The
 * zoom and capture methods do nothing and return 0.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.wiget.business.BusinessController;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HW_VideoPlayer {

	private final String TAG = "HW_Decode";

	public HW_VideoPlayer(){
	}

	private MediaCodec decoder = null;
	private Surface surface = null;
	private SurfaceViewEx surfaceView = null;
	private int count = 0;
	/**
	 * 3 * 1024 * 1024 = 3145728 bytes, the largest frame the shared buffer can hold.
	 */
	private int MAX_FRAME = 3 * 1024 * 1024;
	public byte[] h264Buffer;

	MediaCodec.BufferInfo bufferInfo = null;
	/**
	 * 1000 * 1000 / 8 = 125000, set as KEY_BIT_RATE in bits per second.
	 */
	private int bitRate = 1000 * 1000/8;
	private int frameRate = 30;


	@SuppressLint("NewApi")
	public int createVideo(int viewHandle, int wMaxWidth, int wMaxHeight,
						int vcc_decode_cap_index, int wprob)
	{
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(viewHandle);
		if (surfaceView == null){
			Log.e(TAG, "surfaceView == null");
			return -1;
		}

		surface = surfaceView.getSurfaceView().getHolder().getSurface();

		h264Buffer = new byte[MAX_FRAME];

		MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, wMaxWidth,wMaxHeight);

		if (mediaFormat == null) {
			Log.e(TAG, "format == null");
			return -1;
		}

		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

		// If creation throws, decoder stays null and the check below returns -1.
		try {
			decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (decoder == null){
			Log.e(TAG, "decoder == null");
			return -1;
		}

		decoder.configure(mediaFormat, surface, null, 0);
		decoder.start();

		return 0;
	}

	@SuppressLint("NewApi")
	public int destroyVideo(){

		// The zeroed frame is sent while the decoder is still running, before stop and release.
		RefBlackVideo();
		decoder.stop();
		decoder.release();
		h264Buffer = null;

		return 0;
	}

	@SuppressLint("NewApi")
	public int refreashVideoView(int sz){
		if (h264Buffer == null){
			Log.e(TAG, "h264Buffer == null");
			return -1;
		}
	/*
	不要直接跳过所有的输出直接显示，直接释放掉，否则画面显示的视频会有延迟
	*/

		try {
			ByteBuffer[] inputBuffers = decoder.getInputBuffers();
			// Waits at most 40 microseconds for a free input buffer; if none is free, this frame
			// is dropped and -1 is returned.
			int inputBufferIndex = decoder.dequeueInputBuffer(40);
			if (inputBufferIndex < 0) {
				Log.e(TAG, "inputBufferIndex < 0");
				return -1;
			}
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			inputBuffer.clear();
			inputBuffer.put(h264Buffer, 0, sz);
			// Timestamps advance at 25 frames per second: frame 50 gets 1000000*50/25 = 2000000
			// µs, which is 2 s.
			long time = 1000000L * count / 25;
			decoder.queueInputBuffer(inputBufferIndex, 0, sz, time, 0);
			count++;

			bufferInfo = new MediaCodec.BufferInfo();
			int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000);
			// Every output buffer ready within 1 ms is released with render set to true, so it is
			// shown at once rather than piling up and delaying the picture.
			while (outputBufferIndex >= 0) {
				decoder.releaseOutputBuffer(outputBufferIndex, true);
				outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000);
			}

			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}

		return -1;
	}

	private boolean RefBlackVideo(){

		if (h264Buffer == null){
			Log.e(TAG, "h264Buffer == null");
			return false;
		}

		// Every byte is cleared, and then the whole buffer length is queued as one frame.
		for (int i = 0; i < h264Buffer.length; i++){
            h264Buffer[i] = 0;
        }

		refreashVideoView(h264Buffer.length);
		return true;
	}

	public byte[] getH264Buffer(){
		return h264Buffer;
	}

	public void saveCapturePic(byte[] outData, int len, String savePath){
	}

	public int getYUVFrameDate(byte[] h264Data, int wCodeLen, int decodeCapIndex){
		return 0;
	}

	public int capturePic(int decodeCapIndex, String savePath){
		return 0;
	}

	public int setZoomWindowSize(int bZoomWnd, int nZoomCount){
		return 0;
	}

	public int setZoomBigScale(float factor){
		return 0;
	}

	public int setZoomBigMove(int pos, int dir){
		return 0;
	}
}
