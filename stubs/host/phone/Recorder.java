/*
 * Stand-in for the phone's video encoder behind MediaRecorder, as a Robolectric shadow: Robolectric's
 * ShadowMediaRecorder keeps the settings and writes nothing; this one, when recording stops, writes the output
 * file it was given: an MP4 in the codec's format (Codec) of the video size, the orientation hint and the time
 * recorded (by the device's clock).
 */
package phone;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class Recorder extends ShadowMediaRecorder {

	private int rotation;
	private long started;

	@Implementation
	protected void setOrientationHint(int degrees) {
		rotation = degrees;
	}

	@Override
	@Implementation
	protected void start() {
		super.start();
		started = SystemClock.uptimeMillis();
	}

	@Override
	@Implementation
	protected void stop() {
		super.stop();
		try {
			Codec.write(new File(getOutputPath()), new Codec.Video(getVideoWidth(), getVideoHeight(), rotation,
					SystemClock.uptimeMillis() - started));
		} catch (IOException e) {
			throw new IllegalStateException("stop failed: " + e);
		}
	}
}
