/*
 * Part of the Easy7 platform stand-in: event reports. The report types (reportTypes.json), the reports
 * (reports.json) filtered by user, type, processing state and time range and paged, and adding a report
 * with its pictures and video, which are kept and served back at the URLs its dataList gives.
 */
package platform;

import static platform.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class ReportApi implements PlatformServer.Api {

	static final String FILE_PATH = "/Easy7/upload/report/";

	private final AtomicInteger counter = new AtomicInteger();

	@Override
	public void register(PlatformServer server) {
		PlatformData data = server.data;
		// 预置的上报附件在 platform-data/reportFiles 下
		File filesDir = new File(System.getProperty("platform.data", "stubs/platform-data"), "reportFiles");
		File[] seeded = filesDir.listFiles();
		if (seeded != null) {
			for (File file : seeded) {
				server.on(FILE_PATH + file.getName(), req -> Files.readAllBytes(file.toPath()));
			}
		}
		server.on("/Easy7/rest/slEventReport/queryReporterType", req -> {
			JSONArray content = new JSONArray();
			JSONArray types = data.table("reportTypes");
			for (int i = 0; i < types.length(); i++) {
				JSONObject type = types.getJSONObject(i);
				content.put(new JSONObject().put("id", type.getInt("id")).put("caption", type.getString("caption")));
			}
			return ok(content);
		});
		server.on("/Easy7/rest/slEventReport/query", req -> {
			String userId = req.get("userId", null);
			int type = req.getInt("type", -1);
			int dealType = req.getInt("dealType", -1);
			String start = req.get("startTime", null);
			String end = req.get("endTime", null);
			List<JSONObject> hits = new ArrayList<>();
			JSONArray reports = data.table("reports");
			for (int i = 0; i < reports.length(); i++) {
				JSONObject report = reports.getJSONObject(i);
				String time = report.getString("time");
				if ((userId == null || userId.equals(report.getString("userId")))
						&& (type == -1 || type == report.getInt("type"))
						&& (dealType == -1 || dealType == report.getInt("dealType"))
						&& (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)) {
					hits.add(report);
				}
			}
			hits.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
			JSONArray content = new JSONArray();
			for (JSONObject hit : PlatformData.page(hits, req.getInt("pageNum", 1), req.getInt("pageSize", 10))) {
				JSONObject report = new JSONObject(hit.toString());
				JSONObject kind = data.find("reportTypes", "id", String.valueOf(report.getInt("type")));
				report.put("typeCaption", kind == null ? "" : kind.getString("caption"));
				JSONArray dataList = report.getJSONArray("dataList");
				for (int j = 0; j < dataList.length(); j++) {
					JSONObject file = dataList.getJSONObject(j);
					file.put("url", server.url(file.getString("url")));
				}
				content.put(report);
			}
			return ok(content);
		});
		server.on("/Easy7/rest/slEventReport/add", req -> {
			int type = req.getInt("type", -1);
			if (req.get("userId", null) == null || data.find("reportTypes", "id", String.valueOf(type)) == null) {
				return new JSONObject().put("ret", -1).put("msg", "userId and a known type are required");
			}
			String id = "new-" + counter.incrementAndGet();
			JSONArray dataList = new JSONArray();
			int index = 0;
			for (Req.Part part : req.files) {
				if (!"pic".equals(part.name) && !"video".equals(part.name)) {
					continue;
				}
				String name = part.fileName;
				String url = FILE_PATH + id + "-" + (++index) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
				byte[] bytes = part.data;
				server.on(url, r -> bytes);
				dataList.put(new JSONObject().put("url", url));
			}
			JSONObject report = new JSONObject().put("id", id)
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("userId", req.get("userId")).put("username", req.get("username", ""))
					.put("description", req.get("description", "")).put("type", type)
					.put("longitude", Double.parseDouble(req.get("longitude", "0")))
					.put("latitude", Double.parseDouble(req.get("latitude", "0")))
					.put("dealType", 0).put("dealDescription", "").put("dealUsername", "").put("dealUserId", "")
					.put("dataList", dataList);
			synchronized (data) {
				data.table("reports").put(report);
			}
			return new JSONObject().put("ret", 0);
		});
	}
}
