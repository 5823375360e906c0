/*
 * Part of the Easy7 platform stand-in: the map tab's paths. The system settings (systemInfo.json; the map
 * setting sl_map_info names the map's area as area_map), the sites of an area and the areas under it with
 * their GPS coordinates (sites.json x/y), and each site's current alarm types (the uncleared alarms of
 * alarms.json, which publishAlarm adds to and clearAlarm clears) and flow (siteReadings.json).
 */
package platform;

import static platform.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

class MapApi implements PlatformServer.Api {

	/** queryObjByExent 的 type: 现场点 */
	static final int SITE_OBJ_TYPE = 50000;

	@Override
	public void register(PlatformServer server) {
		PlatformData data = server.data;
		server.on("/Easy7/rest/systemInfo/getSystemInfo", req -> {
			JSONObject info = data.find("systemInfo", "systemId", req.get("systemId"));
			if (info == null) {
				return new JSONObject().put("ret", -1);
			}
			return ok(new JSONObject().put("systemId", info.getString("systemId")).put("sParam", info.getString("sParam")));
		});
		server.on("/Easy7/rest/gisCore/queryObjByExent", req -> {
			if (data.find("users", "id", req.get("currentUserId")) == null) {
				return new JSONObject().put("ret", LoginApi.USER_ERROR);
			}
			JSONArray content = new JSONArray();
			if (req.getInt("type", 0) != SITE_OBJ_TYPE) {
				return ok(content);
			}
			Set<String> areas = data.subAreas(req.get("gisId", ""));
			JSONArray sites = data.table("sites");
			for (int i = 0; i < sites.length(); i++) {
				JSONObject site = sites.getJSONObject(i);
				if (!areas.contains(site.getString("areaId"))) {
					continue;
				}
				JSONObject area = data.find("areas", "id", site.getString("areaId"));
				content.put(new JSONObject().put("id", site.getString("siteId")).put("parentId", site.getString("areaId"))
						.put("caption", site.getString("siteCaption")).put("x", site.getDouble("x"))
						.put("y", site.getDouble("y")).put("status", 1).put("areaId", site.getString("areaId"))
						.put("areaCaption", area == null ? "" : area.getString("caption")).put("type", SITE_OBJ_TYPE));
			}
			return ok(content);
		});
		server.on("/Easy7/rest/waterSite/getAllSiteAndFlow", req -> {
			if (data.find("users", "id", req.get("currentUserId")) == null) {
				return new JSONObject().put("ret", LoginApi.USER_ERROR);
			}
			JSONArray content = new JSONArray();
			JSONArray sites = data.table("sites");
			JSONArray alarms = data.table("alarms");
			synchronized (data) {
				for (int i = 0; i < sites.length(); i++) {
					String siteId = sites.getJSONObject(i).getString("siteId");
					Set<String> types = new LinkedHashSet<>();
					for (int j = 0; j < alarms.length(); j++) {
						JSONObject alarm = alarms.getJSONObject(j);
						if (siteId.equals(alarm.optString("siteId")) && !alarm.optBoolean("cleared")) {
							JSONObject type = data.find("alarmTypes", "siteAlarmId", String.valueOf(alarm.optInt("alarmType")));
							types.add(type == null ? String.valueOf(alarm.optInt("alarmType")) : type.getString("siteAlarmCaption"));
						}
					}
					content.put(new JSONObject().put("stcd", siteId).put("flow", flow(data, siteId))
							.put("siteEventTypes", new JSONArray(types)));
				}
			}
			return ok(content);
		});
	}

	/** 当前流量, 无数据为 -10000 */
	private static int flow(PlatformData data, String siteId) {
		JSONObject readings = data.find("siteReadings", "siteId", siteId);
		double flow = readings == null ? -10000 : Double.parseDouble(readings.optString("waterFlowStr", "-10000"));
		return (int) Math.round(flow);
	}

}
