/*
 * Stand-in for the phone's video codec, which Robolectric lacks, as Robolectric shadows. Its format is MP4:
 * the recorder (Recorder) writes ftyp and moov (mvhd: the duration; trak/tkhd: the size and rotation), and
 * this reads those boxes from a file, a file:// or content Uri, or an http URL fetched with its headers.
 * MediaMetadataRetriever (this shadow) answers the size, rotation and duration, and a frame of that size;
 * MediaPlayer (Player) plays for the duration; VideoView (Screen) runs as Android's own. A source that is
 * missing, empty or not an MP4 fails as Android's do: setDataSource throws.
 */
package phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class Codec {

	/** A video: its size in pixels, rotation in degrees and duration in ms. */
	public static final class Video {
		public final int width, height, rotation;
		public final long duration;

		public Video(int width, int height, int rotation, long duration) {
			this.width = width;
			this.height = height;
			this.rotation = rotation;
			this.duration = duration;
		}
	}

	private Video video;

	@Implementation
	protected void setDataSource(String path) {
		setDataSource(path, null);
	}

	@Implementation
	protected void setDataSource(String uri, Map<String, String> headers) {
		try {
			video = read(uri, headers);
		} catch (IOException e) {
			throw new IllegalArgumentException("setDataSource failed: " + e);
		}
	}

	@Implementation
	protected String extractMetadata(int key) {
		if (video == null) {
			return null;
		}
		switch (key) {
		case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
			return String.valueOf(video.width);
		case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
			return String.valueOf(video.height);
		case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
			return String.valueOf(video.rotation);
		case MediaMetadataRetriever.METADATA_KEY_DURATION:
			return String.valueOf(video.duration);
		default:
			return null;
		}
	}

	/** Every getFrameAtTime and getScaledFrameAtTime comes here: a frame of the video's size, or fit in WIDTH x HEIGHT. */
	@Implementation
	protected Bitmap _getFrameAtTime(long timeUs, int option, int width, int height, MediaMetadataRetriever.BitmapParams params) {
		if (video == null) {
			return null;
		}
		float scale = width > 0 && height > 0 ? Math.min((float) width / video.width, (float) height / video.height) : 1;
		Bitmap frame = Bitmap.createBitmap(Math.max(1, Math.round(video.width * scale)), Math.max(1, Math.round(video.height * scale)),
				Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.DKGRAY);
		return frame;
	}

	/** Reads the video of SOURCE: a file path, a file:// or content Uri, or an http URL asked with HEADERS. */
	public static Video read(String source, Map<String, String> headers) throws IOException {
		Uri uri = Uri.parse(source);
		String scheme = uri.getScheme();
		byte[] data;
		if (scheme == null || scheme.equals("file")) {
			data = Files.readAllBytes(new File(scheme == null ? source : uri.getPath()).toPath());
		} else if (scheme.startsWith("http")) {
			HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			try (InputStream in = connection.getInputStream()) {
				data = in.readAllBytes();
			}
		} else {
			try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
				if (in == null) {
					throw new IOException("cannot open " + source);
				}
				data = in.readAllBytes();
			}
		}
		List<ByteBuffer> moov = boxes(ByteBuffer.wrap(data), "moov");
		List<ByteBuffer> mvhd = moov.isEmpty() ? moov : boxes(moov.get(0), "mvhd");
		if (mvhd.isEmpty()) {
			throw new IOException("not an MP4 video: " + source);
		}
		boolean v1 = mvhd.get(0).get(0) == 1;
		long timescale = mvhd.get(0).getInt(v1 ? 20 : 12) & 0xffffffffL;
		long duration = v1 ? mvhd.get(0).getLong(24) : mvhd.get(0).getInt(16) & 0xffffffffL;
		for (ByteBuffer trak : boxes(moov.get(0), "trak")) {
			for (ByteBuffer tkhd : boxes(trak, "tkhd")) {
				int matrix = tkhd.get(0) == 1 ? 52 : 40;
				int width = tkhd.getInt(matrix + 36) >>> 16, height = tkhd.getInt(matrix + 40) >>> 16;
				int rotation = (int) Math.round(Math.toDegrees(Math.atan2(tkhd.getInt(matrix + 4), tkhd.getInt(matrix))) + 360) % 360;
				if (width > 0 && height > 0 && timescale > 0) {
					return new Video(width, height, rotation, duration * 1000 / timescale);
				}
			}
		}
		throw new IOException("no video track: " + source);
	}

	/** The contents of the boxes of TYPE in PARENT. */
	private static List<ByteBuffer> boxes(ByteBuffer parent, String type) {
		List<ByteBuffer> found = new ArrayList<>();
		ByteBuffer in = parent.duplicate();
		while (in.remaining() >= 8) {
			int start = in.position();
			long size = in.getInt() & 0xffffffffL;
			byte[] name = new byte[4];
			in.get(name);
			int header = size == 1 ? 16 : 8;
			size = size == 1 ? in.getLong() : size == 0 ? in.limit() - start : size;
			if (size < header || size > in.limit() - start) {
				break;
			}
			if (type.equals(new String(name, StandardCharsets.US_ASCII))) {
				found.add(in.duplicate().position(start + header).limit(start + (int) size).slice());
			}
			in.position(start + (int) size);
		}
		return found;
	}

	/** Writes VIDEO to FILE as an MP4 holding its description (ftyp, moov with mvhd and one video trak/tkhd). */
	public static void write(File file, Video video) throws IOException {
		int cos = (int) Math.round(Math.cos(Math.toRadians(video.rotation))) << 16;
		int sin = (int) Math.round(Math.sin(Math.toRadians(video.rotation))) << 16;
		ByteBuffer out = ByteBuffer.allocate(24 + 8 + 108 + 8 + 92);
		out.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
		out.putInt(8 + 108 + 8 + 92).put(ascii("moov"));
		out.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) video.duration)
				.putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
		matrix(out, 1 << 16, 0).put(new byte[24]).putInt(2);
		out.putInt(8 + 92).put(ascii("trak"));
		out.putInt(92).put(ascii("tkhd")).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt((int) video.duration)
				.put(new byte[16]);
		matrix(out, cos, sin).putInt(video.width << 16).putInt(video.height << 16);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), out.array());
	}

	private static ByteBuffer matrix(ByteBuffer out, int cos, int sin) {
		return out.putInt(cos).putInt(sin).putInt(0).putInt(-sin).putInt(cos).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
	}

	private static byte[] ascii(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	/** MediaPlayer: a source the codec reads is prepared and plays for its duration; one it cannot read throws. */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {

		@Override
		@Implementation
		protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
				throws IOException {
			addMediaInfo(DataSource.toDataSource(context, uri, headers, cookies), new MediaInfo((int) read(uri.toString(), headers).duration, 0));
			super.setDataSource(context, uri, headers, cookies);
		}
	}

	/** VideoView runs as Android's own (surface from Host.showSurfaces, MediaPlayer the Player), not Robolectric's ShadowVideoView, which never prepares. */
	@Implements(VideoView.class)
	public static class Screen extends ShadowSurfaceView {
	}
}
