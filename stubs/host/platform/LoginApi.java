/*
 * Part of the Easy7 platform stand-in: logging in (asked by the SDK stand-in for buss_pt_login) and the
 * CMS information the login screen fetches.
 */
package platform;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

class LoginApi implements PlatformServer.Api {

	static final int USER_ERROR = -11;
	static final int PASSWORD_ERROR = -12;

	@Override
	public void register(PlatformServer server) {
		PlatformData data = server.data;
		server.on("/sdk/ptLogin", req -> {
			// 应用把用户名 URL 编码了两次
			String name = URLDecoder.decode(URLDecoder.decode(req.get("userName", ""), StandardCharsets.UTF_8),
					StandardCharsets.UTF_8);
			JSONObject user = data.find("users", "userName", name);
			if (user == null) {
				return new JSONObject().put("ret", USER_ERROR);
			}
			if (!user.getString("password").equals(req.get("password"))) {
				return new JSONObject().put("ret", PASSWORD_ERROR);
			}
			return new JSONObject().put("ret", 0).put("content", user.getString("id"))
					.put("userLevel", user.optInt("userLevel", 1)).put("platformId", user.getString("platformId"))
					.put("cms_id", user.getString("cmsId")).put("cms_port", user.getInt("cmsPort"))
					.put("new_platform", 1);
		});
		server.on("/Easy7/apps/WebService/GetCurrentCmsInfo.jsp", req -> {
			JSONObject user = data.find("users", "id", req.get("CurrentUserId"));
			if (user == null) {
				return new JSONObject();
			}
			return new JSONObject().put("id", user.getString("cmsId")).put("ip", user.getString("cmsIp"))
					.put("port", user.getInt("cmsPort"));
		});
	}
}
