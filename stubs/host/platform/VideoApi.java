/*
 * Part of the Easy7 platform stand-in: the media servers remote playback may search on
 * (recordPlanSet/getAllMs, devices.json typeId 3) and each camera's recordings (recordings.json, one row per
 * recording with its camera, day and where it is stored), asked by the SDK stand-in's recording search.
 */
package platform;

import static platform.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoApi implements PlatformServer.Api {

	@Override
	public void register(PlatformServer server) {
		PlatformData data = server.data;
		server.on("/Easy7/rest/recordPlanSet/getAllMs", req -> {
			JSONArray content = new JSONArray();
			JSONArray devices = data.table("devices");
			for (int i = 0; i < devices.length(); i++) {
				JSONObject device = devices.getJSONObject(i);
				if (device.optInt("typeId") == 3) {
					content.put(new JSONObject().put("id", device.getString("id"))
							.put("caption", device.getString("caption")).put("ip", device.optString("ip"))
							.put("port", device.optInt("port")));
				}
			}
			return ok(content);
		});
		// 某摄像机在 [startTime, endTime] 内的录像; storageType 0 全部, 1 存储服务器 msId 上的, 2 设备上的
		server.on("/sdk/findFile", req -> {
			String cameraId = req.get("cameraId", "");
			String start = req.get("startTime", "");
			String end = req.get("endTime", "");
			int storageType = req.getInt("storageType", 0);
			String msId = req.get("msId", "");
			if (data.find("devices", "id", cameraId) == null) {
				return new JSONObject().put("ret", -1);
			}
			JSONArray content = new JSONArray();
			JSONArray rows = data.table("recordings");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				String storage = row.optString("storage");
				if (!cameraId.equals(row.optString("cameraId"))
						|| storageType == 1 && (storage.equals("device") || !msId.isEmpty() && !storage.equals(msId))
						|| storageType == 2 && !storage.equals("device")) {
					continue;
				}
				String from = row.getString("day") + " " + row.getString("startTime");
				String to = row.getString("day") + " " + row.getString("endTime");
				// 时间格式相同, 按字符串比较
				if (to.compareTo(start) > 0 && from.compareTo(end) < 0) {
					content.put(new JSONObject().put("fileName", row.getString("fileName")).put("startTime", from)
							.put("endTime", to));
				}
			}
			return ok(content);
		});
	}
}
