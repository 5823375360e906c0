/*
 * Stand-in for the vendor SDK's native library behind com.mobile.jni.BusinessJNIAPI (libBusinessJNIAPI.so and
 * the libraries it loads), as a Robolectric shadow. Requests return a handle (fd); buss_start_task(fd) later
 * brings the answer to the listener's MessageNotify on the main looper. Platform requests are asked over HTTP
 * of the platform at the address and port given to buss_pt_login (paths /sdk/... of the platform stand-in).
 * Device actions stand in for a camera and fire BusinessController.MainNotifyFun events. The local media
 * database and the SDK system configuration are kept in files under the app's files folder.
 */
package com.mobile.jni;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.ConfigSystem;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(BusinessJNIAPI.class)
public class ShadowBusinessJNIAPI {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DEFAULT_CONFIG = "{\"net_notify\":1,\"net_flow\":0,\"alarm_push\":1,"
			+ "\"auto_check_update\":1,\"show_model\":0,\"link_mix_channel\":0,\"screenshots_number\":1,"
			+ "\"disk_reserved_space\":200,\"split_snap\":0,\"download_picture\":0}";
	private static final AtomicInteger nextFd = new AtomicInteger(1);
	/** fd → its pending request (listener and how the answer is computed) */
	private static final Map<Integer, Object[]> tasks = new ConcurrentHashMap<>();
	private static final ExecutorService worker = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "sdk-stand-in");
		t.setDaemon(true);
		return t;
	});
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static volatile String ptIp;
	private static volatile int ptPort;
	private static final Set<Integer> logons = ConcurrentHashMap.newKeySet();
	private static final Set<Integer> realplays = ConcurrentHashMap.newKeySet();
	/** hardplay fd → {length ms, played ms, uptime since playing or -1, speed, recording start ms}: 时钟同本地文件播放 */
	private static final Map<Integer, long[]> hardplays = new ConcurrentHashMap<>();
	/** local play fd → {length ms, played ms, uptime since playing or -1, speed (1, 2, 4, 8; -1 backward)} */
	private static final Map<Integer, long[]> files = new ConcurrentHashMap<>();
	private static final Set<Integer> recording = ConcurrentHashMap.newKeySet();
	private static volatile RealPlayInfo lastRealplay;
	private static volatile String lastTalk;
	private static volatile int lastPtzCmd = -1;
	private static volatile int lastPtzSpeed = -1;
	private static volatile HardPlayInfo lastHardplay;
	private static volatile int lastHardplayCtrl = -1;
	private static final java.util.List<String> hardplayFiles = new java.util.concurrent.CopyOnWriteArrayList<>();
	private static final Set<Integer> sounds = ConcurrentHashMap.newKeySet();

	// 测试查看: 最后一次预览、对讲、云台
	public static RealPlayInfo lastRealplay() {
		return lastRealplay;
	}

	public static int realplayCount() {
		return realplays.size();
	}

	/** "start", "control CH CTRL" or "stop" */
	public static String lastTalk() {
		return lastTalk;
	}

	public static int lastPtzCmd() {
		return lastPtzCmd;
	}

	public static int lastPtzSpeed() {
		return lastPtzSpeed;
	}

	/** 请求回放过的录像文件 */
	public static java.util.List<String> hardplayFiles() {
		return hardplayFiles;
	}

	/** 最后一个回放控制命令 (播放 1, 暂停 2, 单帧 25 ...) */
	public static int lastHardplayCtrl() {
		return lastHardplayCtrl;
	}

	/** 开着声音的预览 */
	public static int soundCount() {
		return sounds.size();
	}

	/** 最后一次远程回放请求 (时间段、文件、通道) */
	public static HardPlayInfo lastHardplay() {
		return lastHardplay;
	}

	// ---- 任务 ----

	private static int task(Object listener, Callable<?> answer) {
		int fd = nextFd.getAndIncrement();
		tasks.put(fd, new Object[] { listener, answer });
		return fd;
	}

	@Implementation
	protected int buss_start_task(int fd) {
		Object[] task = tasks.get(fd);
		if (task == null) {
			return -1;
		}
		worker.execute(() -> {
			String json;
			try {
				json = ((Callable<?>) task[1]).call().toString();
			} catch (Exception e) {
				json = error(e);
			}
			String answer = json;
			main.post(() -> {
				if (tasks.remove(fd) == task) {
					messageNotify(task[0], fd, answer);
				}
			});
		});
		return 0;
	}

	@Implementation
	protected int buss_stop_task(int fd) {
		tasks.remove(fd);
		return 0;
	}

	@Implementation
	protected int buss_stop_task_ex(int fd) {
		tasks.remove(fd);
		return 0;
	}

	/** 监听者的 MessageNotify (MessageCallBackController 的是包内可见的) */
	private static void messageNotify(Object listener, int fd, String json) {
		for (Class<?> c = listener == null ? null : listener.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("MessageNotify", int.class, String.class, int.class, int.class);
				m.setAccessible(true);
				m.invoke(listener, fd, json, json.length(), 0);
				return;
			} catch (NoSuchMethodException e) {
				// 父类
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void event(int fd, int type, long delayMs) {
		main.postDelayed(() -> BusinessController.getInstance().MainNotifyFun(fd, type, "", 0, null), delayMs);
	}

	private static String error(Object why) {
		return "{\"ret\":-1,\"msg\":" + JSONObject.quote(String.valueOf(why)) + "}";
	}

	// ---- 平台 (HTTP) ----

	@Implementation
	protected int buss_pt_init(String dbPath, String appPath, String dumpPath, Object listener) {
		return 0;
	}

	/** GET http://ptIp:ptPort/PATH?NAME=VALUE... ; the answer, or a JSON error when the platform can't be reached */
	private static String platform(String path, Object... params) {
		if (ptIp == null) {
			return error("not logged in");
		}
		try {
			StringBuilder url = new StringBuilder("http://" + ptIp + ":" + ptPort + path);
			for (int i = 0; i < params.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(params[i + 1]), StandardCharsets.UTF_8));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(10000);
			int code = c.getResponseCode();
			try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
				String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				return body.isEmpty() ? error("HTTP " + code) : body;
			}
		} catch (Exception e) {
			return error(e);
		}
	}

	@Implementation
	protected int buss_pt_login(String userName, String password, String a2, int a3, int a4, int a5, String a6,
			String a7, String a8, String ip, int port, String a11, Object listener) {
		ptIp = ip;
		ptPort = port;
		return task(listener, () -> platform("/sdk/ptLogin", "userName", userName, "password", password));
	}

	@Implementation
	protected int buss_pt_query_dev_tree(String userId, Object listener) {
		return task(listener, () -> platform("/sdk/queryDevTree", "userId", userId));
	}

	@Implementation
	protected int buss_pt_query_search_tree_by_type(String userId, String types, String a2, int pageIndex,
			int pageSize, String key, String a6, Object listener) {
		return task(listener, () -> platform("/sdk/querySearchTreeByType", "userId", userId, "types", types,
				"key", key, "pageIndex", pageIndex, "pageSize", pageSize));
	}

	@Implementation
	protected int buss_pt_query_obj_by_parent_id(String userId, String types, String a2, long a3, String path,
			Object listener) {
		return task(listener, () -> platform("/sdk/queryObjByParentId", "userId", userId, "types", types,
				"path", path));
	}

	@Implementation
	protected int buss_pt_get_objs_by_area_id(String userId, String areaId, Object listener) {
		return task(listener, () -> platform("/sdk/getObjsByAreaId", "userId", userId, "areaId", areaId));
	}

	@Implementation
	protected int buss_pt_get_item_by_id(String userId, String id, Object listener) {
		return task(listener, () -> platform("/sdk/getItemById", "userId", userId, "id", id));
	}

	@Implementation
	protected String buss_get_all_hosts() {
		return "[]";
	}

	@Implementation
	protected String buss_get_all_favorite_group_ex() {
		return "[]";
	}

	// ---- 设备 ----

	@Implementation
	protected int buss_sdk_logon_host_by_type(String id, int type, Object info) {
		if (id == null || id.isEmpty()) {
			return -1;
		}
		int fd = nextFd.getAndIncrement();
		logons.add(fd);
		return fd;
	}

	@Implementation
	protected int buss_sdk_logoff_host(int fd) {
		return logons.remove(fd) ? 0 : -1;
	}

	@Implementation
	protected int buss_get_system_config(int fd, ConfigSystem config) {
		if (!logons.contains(fd)) {
			return -1;
		}
		config.setVersionInfo("Easy7 SDK 1.0");
		return 0;
	}

	@Implementation
	protected int buss_sdk_get_config_ex(int fd, int channel, int cfgId, Object info, Object listener) {
		return task(listener, () -> new JSONObject().put("ret", 0).put("content", new JSONObject()
				.put("brightness", 128).put("chroma", 128).put("contrast", 128).put("saturability", 128)));
	}

	@Implementation
	protected int buss_sdk_realplay_start(int logonFd, Object param, Object surface, Object listener) {
		lastRealplay = (RealPlayInfo) param;
		int fd = nextFd.getAndIncrement();
		realplays.add(fd);
		event(fd, 40, 0);
		return fd;
	}

	@Implementation
	protected int buss_sdk_realplay_stop(int fd) {
		sounds.remove(fd);
		return realplays.remove(fd) ? 0 : -1;
	}

	@Implementation
	protected int buss_sdk_realplay_open_sound(int fd) {
		if (!realplays.contains(fd)) {
			return -1;
		}
		sounds.add(fd);
		return 0;
	}

	@Implementation
	protected int buss_sdk_realplay_close_sound(int fd) {
		sounds.remove(fd);
		return realplays.contains(fd) ? 0 : -1;
	}

	@Implementation
	protected int buss_sdk_realplay_get_rx_bytes_per_sec(int fd) {
		return realplays.contains(fd) ? 64 * 1024 : -1;
	}

	@Implementation
	protected int buss_sdk_ptz_control_ex2(int fd, Object command, int level) {
		lastPtzCmd = ((Client_PTZ_Command) command).cmd;
		lastPtzSpeed = ((Client_PTZ_Command) command).speed;
		return 0;
	}

	/** 已登录的设备对讲成功 (17), 否则失败 (18) */
	@Implementation
	protected int buss_sdk_start_talk(int logonFd, Object info, int type, Object listener) {
		if (logonFd <= 0) {
			return -1;
		}
		lastTalk = "start";
		int fd = nextFd.getAndIncrement();
		event(fd, logons.contains(logonFd) ? 17 : 18, 0);
		return fd;
	}

	@Implementation
	protected int buss_sdk_talk_control(int fd, int ch, int ctrl) {
		lastTalk = "control " + ch + " " + ctrl;
		return 0;
	}

	@Implementation
	protected int buss_sdk_stop_talk(int fd) {
		lastTalk = "stop";
		return 0;
	}

	@Implementation
	protected int buss_sdk_realplay_capture_pic(int fd, int ch, String path) {
		return picture(path);
	}

	@Implementation
	protected int buss_sdk_hardplay_capture_pic(int fd, int ch, String path) {
		return picture(path);
	}

	@Implementation
	protected int buss_sdk_play_capture_pic(int fd, int ch, String path) {
		return picture(path);
	}

	private static int picture(String path) {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	@Implementation
	protected int buss_sdk_start_record(int fd, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(new byte[64 * 1024]); // 应用删去 40KB 以下的录像
		} catch (Exception e) {
			return -1;
		}
		recording.add(fd);
		return 0;
	}

	@Implementation
	protected int buss_sdk_stop_record(int fd) {
		return recording.remove(fd) ? 0 : -1;
	}

	// ---- 远程回放: 首帧 41, 播放到所请求时间段的结尾时 16 ----

	@Implementation
	protected int buss_sdk_hardplay_start_ex(int logonFd, int mode, Object param, Object surface, Object listener) {
		HardPlayInfo info = (HardPlayInfo) param;
		lastHardplay = info;
		hardplayFiles.add(info.filename);
		long length = Math.max(1000, millis(info.m_iStoptime) - millis(info.m_iStarttime));
		int fd = nextFd.getAndIncrement();
		hardplays.put(fd, new long[] { length, 0, SystemClock.uptimeMillis(), 1, millis(info.m_iStarttime) });
		event(fd, 41, 0);
		end(fd);
		return fd;
	}

	/** 每帧 (40 ms) 看一次是否播到结尾, 到了发 16 */
	private static void end(int fd) {
		main.postDelayed(() -> {
			long[] f = hardplays.get(fd);
			if (f != null && played(f) < f[0]) {
				end(fd);
			} else if (f != null) {
				BusinessController.getInstance().MainNotifyFun(fd, 16, "", 0, null);
			}
		}, 40);
	}

	/** 平台录像查询: 该摄像机当天 (条件的时间段内) 的录像, 由平台的录像数据回答 */
	@Implementation
	protected int buss_pt_sdk_find_file_ex(int type, Object info, Object hostInfo, Object listener) {
		com.mobile.common.vo.FileInfo file = (com.mobile.common.vo.FileInfo) info;
		String begin = new SimpleDateFormat(TIME, Locale.US).format(millis(file.startTime));
		String end = new SimpleDateFormat(TIME, Locale.US).format(millis(file.endTime));
		return task(listener, () -> platform("/sdk/findFile", "cameraId", file.cameraId, "storageType", type,
				"msId", file.msId == null ? "" : file.msId, "startTime", begin, "endTime", end));
	}

	private static long millis(Client_DVR_TIME t) {
		return t == null ? 0 : new java.util.GregorianCalendar(t.year, t.month - 1, t.day, t.hour, t.minute, t.second)
				.getTimeInMillis();
	}

	@Implementation
	protected int buss_sdk_hardplay_control(int fd, int ctrl, Object param, int value, int[] result) {
		long[] play = hardplays.get(fd);
		if (play == null) {
			return -1;
		}
		if (ctrl != 1005) {
			lastHardplayCtrl = ctrl;
		}
		switch (ctrl) {
		case 1005: // 当前播放到的录像时间 (秒)
			if (result != null) {
				result[0] = (int) ((play[4] + played(play)) / 1000);
			}
			return 0;
		case 1: // 播放
		case 2: // 暂停
			return play(play, ctrl == 1);
		case 23: // 快进, 每次加倍, 到 8 倍
			return speed(play, Math.min(8, Math.abs(play[3]) * 2));
		case 24: // 倒放
			return speed(play, -1);
		case 25: // 单帧
			return step(play);
		default:
			return 0;
		}
	}

	@Implementation
	protected int buss_sdk_hardplay_stop(int fd) {
		return hardplays.remove(fd) == null ? -1 : 0;
	}

	// ---- 本地文件播放: 位置随时钟前进, 到 100 结束 ----

	@Implementation
	protected int buss_sdk_play_open_file(int decoder, Object info, String path) {
		if (path == null || !new File(path).exists()) {
			return -1;
		}
		long length = 10000; // 媒体库里没有时
		JSONArray all = records();
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.optJSONObject(i);
			if (path.equals(r.optString("save_path"))) {
				length = Math.max(1000, parse(r.optString("end_time")) - parse(r.optString("start_time")));
			}
		}
		int fd = nextFd.getAndIncrement();
		files.put(fd, new long[] { length, 0, -1, 1 });
		return fd;
	}

	private static long parse(String time) {
		try {
			return new SimpleDateFormat(TIME, Locale.getDefault()).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 已播放的毫秒数 (暂停时不走) */
	private static long played(long[] f) {
		long ms = f[1] + (f[2] < 0 ? 0 : (SystemClock.uptimeMillis() - f[2]) * f[3]);
		return Math.max(0, Math.min(ms, f[0]));
	}

	private static int play(long[] f, boolean playing) {
		if (f == null) {
			return -1;
		}
		f[1] = played(f);
		f[2] = playing ? SystemClock.uptimeMillis() : -1;
		f[3] = 1;
		return 0;
	}

	@Implementation
	protected int buss_sdk_play_play(int fd) {
		return play(files.get(fd), true);
	}

	@Implementation
	protected int buss_sdk_play_pause(int fd) {
		return play(files.get(fd), false);
	}

	@Implementation
	protected int buss_sdk_play_stop(int fd) {
		return play(files.get(fd), false);
	}

	@Implementation
	protected int buss_sdk_play_step(int fd) {
		return step(files.get(fd));
	}

	/** 暂停并前进一帧 (40 ms) */
	private static int step(long[] f) {
		int ret = play(f, false);
		if (ret == 0) {
			f[1] = Math.min(f[1] + 40, f[0]);
		}
		return ret;
	}

	@Implementation
	protected int buss_sdk_play_fast(int fd, int speed) {
		return speed(files.get(fd), 1 << speed);
	}

	@Implementation
	protected int buss_sdk_play_fastbackward(int fd) {
		return speed(files.get(fd), -1);
	}

	/** 快进 2^speed 倍或倒放，播放/暂停后恢复正常速度 */
	private static int speed(long[] f, long speed) {
		if (f == null) {
			return -1;
		}
		f[1] = played(f);
		f[2] = f[2] < 0 ? -1 : SystemClock.uptimeMillis();
		f[3] = speed;
		return 0;
	}

	@Implementation
	protected int buss_sdk_play_open_audio(int fd) {
		return files.containsKey(fd) ? 0 : -1;
	}

	@Implementation
	protected int buss_sdk_play_close_audio(int fd) {
		return files.containsKey(fd) ? 0 : -1;
	}

	@Implementation
	protected int buss_sdk_play_close_file(int fd) {
		return files.remove(fd) == null ? -1 : 0;
	}

	@Implementation
	protected int buss_sdk_play_get_pos(int fd) {
		long[] f = files.get(fd);
		return f == null ? -1 : (int) (played(f) * 100 / f[0]);
	}

	@Implementation
	protected int buss_sdk_play_get_play_time(int fd) {
		long[] f = files.get(fd);
		return f == null ? -1 : (int) played(f);
	}

	@Implementation
	protected int buss_sdk_play_set_pos(int fd, int pos) {
		long[] f = files.get(fd);
		if (f == null) {
			return -1;
		}
		f[1] = f[0] * Math.max(0, Math.min(100, pos)) / 100;
		f[2] = f[2] < 0 ? -1 : SystemClock.uptimeMillis();
		f[3] = 1;
		return 0;
	}

	// ---- 本地媒体库 (files/sdk_record_files.json) ----

	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	private static synchronized JSONArray records() {
		try {
			File f = file("sdk_record_files.json");
			return f.exists() ? new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
					: new JSONArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static synchronized int save(String name, Object json) {
		try {
			Files.write(file(name).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	private static String time(Object t) {
		Client_DVR_TIME c = (Client_DVR_TIME) t;
		return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", c.year, c.month, c.day, c.hour,
				c.minute, c.second);
	}

	/** 应用的调用顺序: 名称, 文件路径, 开始, 结束时间, 大小, 通道 ID, 类型 (0 录像, 1 图片), 缩略图 */
	@Implementation
	protected synchronized int buss_add_record_file(String name, String savePath, Object start, Object end, int size,
			String channelId, int type, String thumbnail) {
		JSONArray all = records();
		int id = 1;
		for (int i = 0; i < all.length(); i++) {
			id = Math.max(id, all.optJSONObject(i).optInt("id") + 1);
		}
		try {
			all.put(new JSONObject().put("id", id).put("name", name).put("save_path", savePath)
					.put("start_time", time(start)).put("end_time", time(end)).put("size", size)
					.put("channelId", channelId).put("type", type).put("thumbnail", thumbnail));
		} catch (JSONException | RuntimeException e) {
			return -1;
		}
		return save("sdk_record_files.json", all);
	}

	@Implementation
	protected String buss_get_all_record_files() {
		return records().toString();
	}

	@Implementation
	protected synchronized int buss_delete_record_file(int id) {
		return delete("id", id);
	}

	@Implementation
	protected synchronized int buss_delete_record_file_by_path(String path) {
		return delete("thumbnail", path);
	}

	private static int delete(String key, Object value) {
		JSONArray all = records();
		JSONArray kept = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (!String.valueOf(value).equals(all.optJSONObject(i).optString(key))) {
				kept.put(all.optJSONObject(i));
			}
		}
		return kept.length() == all.length() ? -1 : save("sdk_record_files.json", kept);
	}

	// ---- SDK 系统设置 (files/sdk_system_config.json) ----

	@Implementation
	protected String buss_sdk_get_system_config() {
		File f = file("sdk_system_config.json");
		try {
			if (f.exists()) {
				return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// 读不了时用默认值
		}
		return DEFAULT_CONFIG;
	}

	@Implementation
	protected int buss_sdk_set_system_config(String json) {
		try {
			JSONObject config = new JSONObject(buss_sdk_get_system_config());
			JSONObject given = new JSONObject(json);
			for (Iterator<String> keys = given.keys(); keys.hasNext();) {
				String key = keys.next();
				config.put(key, given.get(key));
			}
			return save("sdk_system_config.json", config);
		} catch (Exception e) {
			return -1;
		}
	}
}
