/*
 * Part of the Easy7 platform stand-in: the device tree the SDK asks for (the SDK stand-in's
 * buss_pt_query_dev_tree, _query_search_tree_by_type, _query_obj_by_parent_id, _get_objs_by_area_id and
 * _get_item_by_id), computed from areas.json and devices.json (media servers typeId 3, hosts 4 with their
 * areaId, cameras 5).
 */
package platform;

import static platform.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SdkApi implements PlatformServer.Api {

	@Override
	public void register(PlatformServer server) {
		PlatformData data = server.data;
		// 离线的通道 (status 不为 1 的摄像机)
		server.on("/sdk/queryDevTree", req -> {
			JSONArray content = new JSONArray();
			for (JSONObject camera : cameras(data, null)) {
				if (camera.optInt("status", 1) != 1) {
					content.put(node(camera));
				}
			}
			return ok(content);
		});
		// 按名称搜索区域和通道, 分页 (pageIndex 从 1 起)
		server.on("/sdk/querySearchTreeByType", req -> {
			List<String> types = Arrays.asList(req.get("types", "").split(","));
			String key = req.get("key", "");
			List<JSONObject> found = new ArrayList<>();
			for (String table : new String[] { "areas", "devices" }) {
				JSONArray rows = data.table(table);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					if (types.contains(row.optString("typeId")) && row.optString("caption").contains(key)) {
						found.add(node(row));
					}
				}
			}
			return ok(new JSONArray(PlatformData.page(found, req.getInt("pageIndex", 1), req.getInt("pageSize", 30))));
		});
		// 区域的下一级: 子区域和该区域主机下的通道; content[0] 为该区域, 其 items 为下一级
		server.on("/sdk/queryObjByParentId", req -> {
			String path = req.get("path", "");
			String id = path.substring(path.lastIndexOf('/') + 1);
			JSONObject area = data.find("areas", "id", id);
			if (area == null) {
				return new JSONObject().put("ret", -1);
			}
			List<String> types = Arrays.asList(req.get("types", "100,5").split(","));
			JSONArray items = new JSONArray();
			for (JSONObject child : children(data, id)) {
				if (types.contains(child.optString("typeId"))) {
					items.put(node(child).put("items", child.optInt("typeId") == 100 && !children(data,
							child.getString("id")).isEmpty()));
				}
			}
			return ok(new JSONArray().put(node(area).put("items", items)));
		});
		// 区域 (含下级区域) 内的全部通道
		server.on("/sdk/getObjsByAreaId", req -> {
			JSONArray content = new JSONArray();
			for (JSONObject camera : cameras(data, req.get("areaId", ""))) {
				content.put(node(camera));
			}
			return ok(content);
		});
		// 一个设备, parentItem 为其主机, 主机的 parentItem 为媒体服务器
		server.on("/sdk/getItemById", req -> {
			JSONObject row = data.find("devices", "id", req.get("id"));
			if (row == null) {
				return new JSONObject().put("ret", -1);
			}
			JSONObject item = node(row);
			for (JSONObject child = item; child.optString("parentId").length() > 0;) {
				JSONObject parent = data.find("devices", "id", child.getString("parentId"));
				if (parent == null) {
					break;
				}
				child.put("parentItem", node(parent));
				child = child.getJSONObject("parentItem");
			}
			return ok(item);
		});
	}

	/** A row as the SDK gives it: objId, domainId, authority and status filled in when the data has none. */
	private static JSONObject node(JSONObject row) throws JSONException {
		JSONObject node = new JSONObject(row.toString());
		node.put("objId", row.optString("objId", row.getString("id")));
		node.put("domainId", row.optString("domainId", ""));
		node.put("authority", row.has("authority") ? row.get("authority") : new JSONArray());
		node.put("status", row.optInt("status", 1));
		return node;
	}

	/** The sub-areas of an area, then the cameras of the hosts in it. */
	private static List<JSONObject> children(PlatformData data, String areaId) throws JSONException {
		List<JSONObject> children = new ArrayList<>();
		JSONArray areas = data.table("areas");
		for (int i = 0; i < areas.length(); i++) {
			if (areaId.equals(areas.getJSONObject(i).optString("parentId"))) {
				children.add(areas.getJSONObject(i));
			}
		}
		JSONArray devices = data.table("devices");
		for (int i = 0; i < devices.length(); i++) {
			JSONObject camera = devices.getJSONObject(i);
			JSONObject host = data.find("devices", "id", camera.optString("parentId"));
			if (camera.optInt("typeId") == 5 && host != null && areaId.equals(host.optString("areaId"))) {
				children.add(camera);
			}
		}
		return children;
	}

	/** The cameras in an area and its sub-areas (all cameras when areaId is null). */
	private static List<JSONObject> cameras(PlatformData data, String areaId) throws JSONException {
		List<JSONObject> cameras = new ArrayList<>();
		if (areaId == null) {
			JSONArray devices = data.table("devices");
			for (int i = 0; i < devices.length(); i++) {
				if (devices.getJSONObject(i).optInt("typeId") == 5) {
					cameras.add(devices.getJSONObject(i));
				}
			}
			return cameras;
		}
		for (JSONObject child : children(data, areaId)) {
			if (child.optInt("typeId") == 5) {
				cameras.add(child);
			} else {
				cameras.addAll(cameras(data, child.getString("id")));
			}
		}
		return cameras;
	}
}
