/*
 * Login parameters for reaching a host through a platform media service. The class adds device,
 * server and client fields to LogonHostInfo.
 */
package com.mobile.common.po;

import java.util.Objects;

/**
 * 经平台媒体服务登录主机的参数 (作为 Map 的键, 按值比较)
 */
public class LogonParaMsInfo extends LogonHostInfo {
	public String dev_id;
	public String dev_sup_id;
	public String client_sup_id;
	public String client_sup_ip;
	public int client_sup_port;
	public int module_s;
	public int res_type;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LogonParaMsInfo)) {
			return false;
		}
		LogonParaMsInfo other = (LogonParaMsInfo) o;
		// Only the seven fields declared here are compared. Inherited LogonHostInfo fields are
		// ignored, so two keys that differ only there are equal. A null string matches null.
		return client_sup_port == other.client_sup_port && module_s == other.module_s
				&& res_type == other.res_type && Objects.equals(dev_id, other.dev_id)
				&& Objects.equals(dev_sup_id, other.dev_sup_id)
				&& Objects.equals(client_sup_id, other.client_sup_id)
				&& Objects.equals(client_sup_ip, other.client_sup_ip);
	}

	@Override
	public int hashCode() {
		// Hashes the same seven fields that equals compares, so equal keys get equal hashes.
		return Objects.hash(dev_id, dev_sup_id, client_sup_id, client_sup_ip,
				client_sup_port, module_s, res_type);
	}
}
