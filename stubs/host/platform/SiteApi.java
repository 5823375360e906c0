/*
 * Part of the Easy7 platform stand-in: the sites (shared/notes/sites.md E1 to E8, E12 to E16): the site list
 * filtered by area (with its descendants), river (with its branches), type and caption, paged; site types;
 * the area and river trees; the user's authorities; rainfall statistics; a site's detail and attributes; its
 * level, flow and speed, rain and water-quality series between two times; its quality thresholds. Readings
 * come from siteReadings.json: each site's points repeat every day at their time of day.
 */
package platform;

import static platform.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class SiteApi implements PlatformServer.Api {

	static final String ROOT_AREA = "25387a42-d3d1-478e-9df2-fe40cfa8aca5";
	static final String ROOT_RIVER = "2cb6996a-4df5-11e8-9e5c-000c29bb2292";
	static final String[] QUALITY = { "ph", "cond", "wt", "dox", "turb", "nh4n", "tn", "tp", "codcr" };

	private PlatformServer server;
	private PlatformData data;

	@Override
	public void register(PlatformServer server) {
		this.server = server;
		this.data = server.data;
		server.on("/Easy7/rest/waterSite/listWaterLevel", this::listWaterLevel);
		server.on("/Easy7/rest/waterSite/queryScenceInfo", req -> ok(data.table("siteTypes")));
		server.on("/Easy7/rest/obj/getAreaObj", req -> areaNode(req.get("parentId", ROOT_AREA)));
		server.on("/Easy7/rest/river/buildTree", req -> riverNode(req.get("parentId", ROOT_RIVER)));
		server.on("/Easy7/rest/user/hasAuthorityByUserId", this::hasAuthority);
		server.on("/Easy7/rest/waterStatistics/getRainfallStatistics", this::rainfallStatistics);
		server.on("/Easy7/rest/waterSite/getSiteDetailInfo", this::siteDetail);
		server.on("/Easy7/rest/waterSite/getSiteScenceAttribute", this::siteAttributes);
		server.on("/Easy7/rest/waterSite/queryWaterSpeedForChart", req -> series(req, "id", false, "waterFlow", "waterFlowSpeed"));
		server.on("/Easy7/rest/waterSite/queryWaterLevelForChart", req -> series(req, "id", false, "waterLevel"));
		server.on("/Easy7/rest/bigScreen/queryWaterQualityForChart",
				req -> series(req, "id", "true".equals(req.get("asc")), QUALITY));
		server.on("/Easy7/rest/waterStatistics/waterInfoStatistic", this::rainStatistic);
		server.on("/Easy7/rest/waterSite/queryWaterQualityThreshold", req -> {
			JSONObject readings = data.find("siteReadings", "siteId", req.get("siteId"));
			return ok(readings == null ? new JSONArray() : readings.optJSONArray("thresholds") == null ? new JSONArray()
					: readings.getJSONArray("thresholds"));
		});
		server.on("/Easy7/sitePic/s-1-level.png", req -> picture());
		server.on("/Easy7/sitePic/s-2-depth.png", req -> picture());
	}

	private static JSONObject error(String msg) throws Exception {
		return new JSONObject().put("ret", -1).put("msg", msg);
	}

	// ---- sites, filtered and paged (E1, E6)

	private List<JSONObject> filteredSites(Req req) throws Exception {
		String areaId = req.get("objId", ROOT_AREA);
		String riverId = req.get("riverId", ROOT_RIVER);
		int typeId = req.getInt("typeID", 0);
		String caption = req.get("queryCaption", "");
		List<JSONObject> result = new ArrayList<>();
		JSONArray sites = data.table("sites");
		for (int i = 0; i < sites.length(); i++) {
			JSONObject site = sites.getJSONObject(i);
			if (under("areas", "objId", site.optString("areaId"), areaId, ROOT_AREA)
					&& under("rivers", "id", site.optString("riverId"), riverId, ROOT_RIVER)
					&& (typeId == 0 || site.optInt("typeID") == typeId)
					&& site.optString("siteCaption").contains(caption)) {
				result.add(site);
			}
		}
		return result;
	}

	/** Whether node ID of TABLE is ANCESTOR or one of its descendants (ROOT holds everything). */
	private boolean under(String table, String key, String id, String ancestor, String root) throws Exception {
		if (ancestor.equals(root)) {
			return true;
		}
		for (int depth = 0; id != null && !id.isEmpty() && depth < 32; depth++) {
			if (id.equals(ancestor)) {
				return true;
			}
			JSONObject node = data.find(table, key, id);
			id = node == null ? null : node.optString("parentId");
		}
		return false;
	}

	private static List<JSONObject> page(Req req, List<JSONObject> rows) {
		if (!"true".equals(req.get("needPage"))) {
			return rows;
		}
		return PlatformData.page(rows, req.getInt("currentPage", 1), req.getInt("pageSize", 10));
	}

	private String caption(String table, String key, String id, String captionKey) throws Exception {
		JSONObject row = data.find(table, key, id);
		return row == null ? "" : row.optString(captionKey);
	}

	private JSONObject listWaterLevel(Req req) throws Exception {
		JSONArray content = new JSONArray();
		for (JSONObject site : page(req, filteredSites(req))) {
			double level = site.optDouble("waterLevel", -10000);
			double warning = site.optDouble("warningWaterLevel", -10000);
			double exceed = level == -10000 || warning == -10000 ? -10000 : Math.round(level - warning * 1000) / 1000.0;
			content.put(new JSONObject().put("siteId", site.getString("siteId"))
					.put("siteCaption", site.optString("siteCaption"))
					.put("areaId", site.optString("areaId"))
					.put("areaCaption", caption("areas", "objId", site.optString("areaId"), "caption"))
					.put("riverCaption", caption("rivers", "id", site.optString("riverId"), "caption"))
					.put("typeCaption", caption("siteTypes", "IId", String.valueOf(site.optInt("typeID")), "SCaption"))
					.put("typeID", site.optInt("typeID"))
					.put("rainNum", site.optDouble("rainNum", -10000))
					.put("exceedWarningWaterLevel", exceed)
					.put("waterLevel", level));
		}
		return ok(content);
	}

	private JSONObject rainfallStatistics(Req req) throws Exception {
		long now = parse(req.get("currentTime", format(System.currentTimeMillis())));
		String[] keys = { "rainFall10m", "rainFall30m", "rainFall1h", "rainFall2h", "rainFall6h", "rainFall12h", "rainFall24h" };
		long[] minutes = { 10, 30, 60, 120, 360, 720, 1440 };
		JSONArray content = new JSONArray();
		for (JSONObject site : page(req, filteredSites(req))) {
			JSONObject row = new JSONObject().put("siteId", site.getString("siteId")).put("siteCaption", site.optString("siteCaption"));
			for (int k = 0; k < keys.length; k++) {
				double sum = 0;
				for (JSONObject point : points(site.getString("siteId"), now - minutes[k] * 60000 + 1, now, "rain")) {
					sum += point.getDouble("rain");
				}
				row.put(keys[k], String.format("%.1f", sum));
			}
			content.put(row);
		}
		return ok(content);
	}

	// ---- trees (E3, E4)

	private Object areaNode(String objId) throws Exception {
		JSONObject area = data.find("areas", "objId", objId);
		if (area == null) {
			return error("no such area: " + objId);
		}
		JSONObject node = treeNode(area, 100);
		JSONArray items = new JSONArray();
		JSONArray areas = data.table("areas");
		for (int i = 0; i < areas.length(); i++) {
			if (objId.equals(areas.getJSONObject(i).optString("parentId"))) {
				items.put(treeNode(areas.getJSONObject(i), 100));
			}
		}
		return node.put("items", items);
	}

	private Object riverNode(String id) throws Exception {
		JSONObject river = ROOT_RIVER.equals(id) ? new JSONObject().put("id", ROOT_RIVER).put("parentId", "").put("caption", "全部水系")
				: data.find("rivers", "id", id);
		if (river == null) {
			return error("no such river: " + id);
		}
		JSONObject node = treeNode(river, 0);
		JSONArray items = new JSONArray();
		JSONArray rivers = data.table("rivers");
		for (int i = 0; i < rivers.length(); i++) {
			String parent = rivers.getJSONObject(i).optString("parentId");
			if (id.equals(parent) || (ROOT_RIVER.equals(id) && parent.isEmpty())) {
				items.put(treeNode(rivers.getJSONObject(i), 0));
			}
		}
		return node.put("items", items);
	}

	private static JSONObject treeNode(JSONObject row, int typeId) throws Exception {
		return new JSONObject().put("id", row.optString("id")).put("parentId", row.optString("parentId"))
				.put("domainId", "").put("gaysId", "").put("deptId", "").put("cameraType", "")
				.put("typeId", row.optInt("typeId", typeId)).put("caption", row.optString("caption"))
				.put("objId", row.optString("objId", row.optString("id")));
	}

	// ---- authority (E5)

	private JSONObject hasAuthority(Req req) throws Exception {
		JSONObject row = data.find("userAuthorities", "userId", req.get("userId"));
		JSONArray asked = new JSONArray(req.get("authTypes", "[]"));
		boolean all = row != null;
		for (int i = 0; all && i < asked.length(); i++) {
			String granted = "," + row.getJSONArray("authTypes").join(",") + ",";
			all = granted.contains("," + asked.getInt(i) + ",");
		}
		return ok(all);
	}

	// ---- one site (E7, E8)

	private Object siteDetail(Req req) throws Exception {
		JSONObject site = data.find("sites", "siteId", req.get("siteId"));
		if (site == null) {
			return error("no such site: " + req.get("siteId"));
		}
		JSONObject readings = data.find("siteReadings", "siteId", site.getString("siteId"));
		if (readings == null) {
			readings = new JSONObject();
		}
		JSONObject content = new JSONObject()
				.put("areaCaption", caption("areas", "objId", site.optString("areaId"), "caption"))
				.put("riverCaption", caption("rivers", "id", site.optString("riverId"), "caption"))
				.put("warningWaterLevel", site.optDouble("warningWaterLevel", -10000))
				.put("waterLevel", site.optDouble("waterLevel", -10000))
				.put("rainNum", site.optDouble("rainNum", -10000))
				.put("rainTime", site.optDouble("rainTime", -10000))
				.put("waterSpeedStr", readings.optString("waterSpeedStr", "-10000"))
				.put("waterFlowStr", readings.optString("waterFlowStr", "-10000"))
				.put("seeperDepth", readings.optString("seeperDepth", "-10000"))
				.put("depthPicUrl", url(readings.optString("depthPicUrl")))
				.put("waterPicUrl", url(readings.optString("waterPicUrl")))
				.put("temperature", readings.optDouble("temperature", -10000))
				.put("humidity", readings.optDouble("humidity", -10000));
		JSONObject quality = readings.optJSONObject("quality");
		for (String key : QUALITY) {
			content.put(key, quality == null ? "" : quality.optString(key));
		}
		return ok(content);
	}

	private String url(String path) {
		return path.isEmpty() ? "" : server.url(path);
	}

	private JSONObject siteAttributes(Req req) throws Exception {
		JSONObject readings = data.find("siteReadings", "siteId", req.get("id"));
		JSONArray content = new JSONArray();
		if (readings != null && readings.optJSONArray("attributes") != null) {
			JSONArray info = new JSONArray();
			JSONArray ids = readings.getJSONArray("attributes");
			for (int i = 0; i < ids.length(); i++) {
				info.put(new JSONObject().put("attributeId", ids.getInt(i)));
			}
			content.put(new JSONObject().put("info", info));
		}
		return ok(content);
	}

	// ---- series (E12 to E15)

	/** The site's points holding every KEY, at each day of [from, to], oldest first. */
	private List<JSONObject> points(String siteId, long from, long to, String... keys) throws Exception {
		List<JSONObject> result = new ArrayList<>();
		JSONObject readings = data.find("siteReadings", "siteId", siteId);
		if (readings == null || readings.optJSONArray("points") == null) {
			return result;
		}
		JSONArray points = readings.getJSONArray("points");
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(from);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		for (; day.getTimeInMillis() <= to; day.add(Calendar.DAY_OF_MONTH, 1)) {
			String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
			for (int i = 0; i < points.length(); i++) {
				JSONObject point = points.getJSONObject(i);
				boolean has = true;
				for (String key : keys) {
					has &= point.has(key);
				}
				long at = parse(date + " " + point.getString("time") + ":00");
				if (has && at >= from && at <= to) {
					JSONObject copy = new JSONObject(point.toString()).put("time", format(at));
					result.add(copy.put("at", at));
				}
			}
		}
		Collections.sort(result, (a, b) -> Long.compare(a.optLong("at"), b.optLong("at")));
		return result;
	}

	private Object series(Req req, String idKey, boolean ascending, String... keys) throws Exception {
		JSONObject site = data.find("sites", "siteId", req.get(idKey));
		if (site == null) {
			return error("no such site: " + req.get(idKey));
		}
		long from = parse(req.get("startTime"));
		long to = parse(req.get("endTime", req.get("EndTime")));
		List<JSONObject> points = points(site.getString("siteId"), from, to, keys);
		if (!ascending) {
			Collections.reverse(points);
		}
		JSONArray content = new JSONArray();
		for (JSONObject point : points) {
			JSONObject row = new JSONObject().put("time", point.getString("time"));
			for (String key : keys) {
				row.put(key, point.getDouble(key));
			}
			if (row.has("waterLevel")) {
				row.put("warningWaterLevel", site.optDouble("warningWaterLevel", -10000));
			}
			content.put(row);
		}
		return ok(content);
	}

	/** Rain bars: hourly for type 3 (one day), daily otherwise, oldest first. */
	private Object rainStatistic(Req req) throws Exception {
		if (data.find("sites", "siteId", req.get("siteId")) == null) {
			return error("no such site: " + req.get("siteId"));
		}
		long from = parse(req.get("startTime"));
		long to = parse(req.get("endTime", req.get("EndTime")));
		long bucket = req.getInt("type", 3) == 3 ? 3600000L : 86400000L;
		int count = (int) ((to - from) / bucket) + 1;
		double[] sums = new double[count];
		for (JSONObject point : points(req.get("siteId"), from, to, "rain")) {
			sums[(int) ((point.getLong("at") - from) / bucket)] += point.getDouble("rain");
		}
		JSONArray content = new JSONArray();
		for (double sum : sums) {
			content.put(new JSONObject().put("number", sum));
		}
		return ok(content);
	}

	private static long parse(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	private static byte[] picture() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
