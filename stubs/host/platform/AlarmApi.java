/*
 * Part of the Easy7 platform stand-in: the alarm tab's paths (alarm types, the sites' alarms, the sites'
 * cameras, publishing and clearing an alarm, a text broadcast to the sites' speakers), computed from
 * alarmTypes.json, alarms.json, sites.json, areas.json, rivers.json, devices.json and speakers.json.
 */
package platform;

import static platform.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class AlarmApi implements PlatformServer.Api {

	/** 站点无广播设备 */
	static final int NO_SPEAKER = -50005;

	@Override
	public void register(PlatformServer server) {
		PlatformData data = server.data;
		server.on("/Easy7/rest/linkAlarmType/getAlarmTypeInfo", req -> ok(data.table("alarmTypes")));
		server.on("/Easy7/rest/waterAlarm/getSiteAlarmData", req -> {
			if (data.find("users", "id", req.get("currentUserId")) == null) {
				return new JSONObject().put("ret", LoginApi.USER_ERROR).put("content", new JSONArray());
			}
			Set<String> areas = data.subAreas(req.get("areaId", SiteApi.ROOT_AREA));
			Set<String> types = new HashSet<>();
			for (String t : req.get("alarmTypes", "").split(",")) {
				if (!t.trim().isEmpty()) {
					types.add(t.trim());
				}
			}
			String start = req.get("startTime", "");
			String end = req.get("endTime", "9999");
			String siteId = req.get("siteId", null);
			List<JSONObject> found = new ArrayList<>();
			JSONArray alarms = data.table("alarms");
			synchronized (data) {
				for (int i = 0; i < alarms.length(); i++) {
					JSONObject alarm = alarms.getJSONObject(i);
					JSONObject site = data.find("sites", "siteId", alarm.getString("siteId"));
					String time = alarm.getString("alarmTime");
					if (site == null || !areas.contains(site.getString("areaId"))
							|| (siteId != null && !siteId.equals(alarm.getString("siteId")))
							|| (!types.isEmpty() && !types.contains(String.valueOf(alarm.getInt("alarmType"))))
							|| time.compareTo(start) < 0 || time.compareTo(end) > 0) {
						continue;
					}
					found.add(row(data, alarm, site));
				}
			}
			found.sort((a, b) -> b.optString("alarmTime").compareTo(a.optString("alarmTime")));
			List<JSONObject> page = PlatformData.page(found, req.getInt("pageNum", 1), req.getInt("pageSize", found.size()));
			return ok(new JSONArray(page)).put("count", found.size());
		});
		server.on("/Easy7/rest/waterSite/listWaterCamera", req -> {
			JSONArray siteIds = new JSONArray(req.get("siteIds", "[]").trim());
			JSONArray cameras = new JSONArray();
			JSONArray devices = data.table("devices");
			for (int i = 0; i < devices.length(); i++) {
				JSONObject camera = devices.getJSONObject(i);
				if (camera.optInt("typeId") != 5 || !contains(siteIds, camera.optString("siteId"))) {
					continue;
				}
				JSONObject host = data.find("devices", "id", camera.getString("parentId"));
				JSONObject ms = data.find("devices", "id", host.getString("parentId"));
				cameras.put(new JSONObject().put("id", camera.getString("id")).put("ch", camera.getInt("ch"))
						.put("cameraCaption", camera.getString("caption")).put("type", camera.optInt("type", 1))
						.put("hostId", host.getString("id")).put("hostCaption", host.getString("caption"))
						.put("devMsId", ms.getString("id")).put("devMsIp", ms.getString("ip"))
						.put("devMsPort", ms.getInt("port")));
			}
			return ok(cameras);
		});
		server.on("/Easy7/rest/waterAlarm/publishAlarm", req -> {
			JSONArray siteIds = new JSONArray(req.get("siteIds", "[]"));
			int type = req.getInt("eventType", 0);
			if (data.find("users", "id", req.get("currentUserId")) == null
					|| data.find("alarmTypes", "siteAlarmId", String.valueOf(type)) == null || siteIds.length() == 0) {
				return new JSONObject().put("ret", -1);
			}
			for (int i = 0; i < siteIds.length(); i++) {
				if (data.find("sites", "siteId", siteIds.getString(i)) == null) {
					return new JSONObject().put("ret", -1);
				}
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			JSONArray alarms = data.table("alarms");
			synchronized (data) {
				for (int i = 0; i < siteIds.length(); i++) {
					alarms.put(new JSONObject().put("id", "al-" + (alarms.length() + 1)).put("siteId", siteIds.getString(i))
							.put("alarmType", type).put("alarmTime", now).put("alarmDesc", "")
							.put("eventSubs", req.get("eventSubs", "")).put("videoInfo", new JSONArray()));
				}
			}
			return new JSONObject().put("ret", 0);
		});
		server.on("/Easy7/rest/waterAlarm/clearAlarm", req -> {
			JSONArray siteIds = new JSONArray(req.get("siteIds", "[]").trim());
			JSONArray alarms = data.table("alarms");
			synchronized (data) {
				for (int i = 0; i < alarms.length(); i++) {
					if (contains(siteIds, alarms.getJSONObject(i).getString("siteId"))) {
						alarms.getJSONObject(i).put("cleared", true);
					}
				}
			}
			return new JSONObject().put("ret", 0);
		});
		server.on("/Easy7/rest/waterSite/appLinkVoicePlay", req -> {
			String ids = req.get("ids", "");
			if (ids.isEmpty() || req.get("text", "").isEmpty()) {
				return new JSONObject().put("ret", -1);
			}
			JSONArray silent = new JSONArray();
			for (String id : ids.split(",")) {
				if (data.find("speakers", "siteId", id) == null) {
					silent.put(id);
				}
			}
			if (silent.length() > 0) {
				return new JSONObject().put("ret", NO_SPEAKER).put("content", silent);
			}
			return new JSONObject().put("ret", 0);
		});
	}

	private static boolean contains(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}


	private static JSONObject row(PlatformData data, JSONObject alarm, JSONObject site) throws JSONException {
		JSONObject type = data.find("alarmTypes", "siteAlarmId", String.valueOf(alarm.getInt("alarmType")));
		JSONObject area = data.find("areas", "id", site.getString("areaId"));
		JSONObject river = data.find("rivers", "id", site.optString("riverId"));
		return new JSONObject().put("siteId", site.getString("siteId")).put("siteCaption", site.getString("siteCaption"))
				.put("areaCaption", area == null ? "" : area.getString("caption"))
				.put("riverCaption", river == null ? "" : river.getString("caption"))
				.put("alarmCaption", type == null ? "" : type.getString("siteAlarmCaption"))
				.put("alarmTime", alarm.getString("alarmTime")).put("alarmDesc", alarm.optString("alarmDesc"))
				.put("videoInfo", alarm.optJSONArray("videoInfo"));
	}
}
