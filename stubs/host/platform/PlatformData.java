/*
 * Part of the Easy7 platform stand-in: its data, one JSON file a kind (users.json, sites.json, ...), loaded
 * from the data folder and kept in memory, where requests may change it; and what it received.
 */
package platform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformData {

	private final File dir;
	private final Map<String, JSONArray> tables = new HashMap<>();
	/** Every request received, in order. */
	public final List<Req> received = new CopyOnWriteArrayList<>();

	PlatformData(String dir) {
		this.dir = new File(dir);
	}

	/** The rows of NAME.json, an array; empty when there is no such file. */
	public synchronized JSONArray table(String name) {
		JSONArray rows = tables.get(name);
		if (rows == null) {
			File file = new File(dir, name + ".json");
			try {
				rows = file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
						: new JSONArray();
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("bad platform data " + file, e);
			}
			tables.put(name, rows);
		}
		return rows;
	}

	/** The row of NAME.json whose KEY is VALUE, or null. */
	public synchronized JSONObject find(String name, String key, String value) {
		JSONArray rows = table(name);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && value != null && value.equals(row.optString(key, null))) {
				return row;
			}
		}
		return null;
	}

	/** The area and every area under it. */
	public synchronized Set<String> subAreas(String root) {
		Set<String> ids = new HashSet<>();
		ids.add(root);
		JSONArray areas = table("areas");
		for (boolean grew = true; grew;) {
			grew = false;
			for (int i = 0; i < areas.length(); i++) {
				JSONObject area = areas.optJSONObject(i);
				if (ids.contains(area.optString("parentId")) && ids.add(area.optString("id"))) {
					grew = true;
				}
			}
		}
		return ids;
	}

	/** Page NUMBER (from 1) of ROWS, SIZE rows a page. */
	static <T> List<T> page(List<T> rows, int number, int size) {
		size = Math.max(1, size);
		int from = (Math.max(1, number) - 1) * size;
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** The last request received on PATH, or null. */
	public Req last(String path) {
		for (int i = received.size() - 1; i >= 0; i--) {
			if (received.get(i).path.equals(path)) {
				return received.get(i);
			}
		}
		return null;
	}

	synchronized void reload() {
		tables.clear();
		received.clear();
	}
}
