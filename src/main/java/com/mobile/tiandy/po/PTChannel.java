/*
 * Extends Channel with its own host, tag, device, address, port and level fields. It overrides
 * each matching accessor, so reads and writes go to these fields rather than any in Channel.
 * equals treats two instances as equal when host id, channel id, client tag, client address and
 * client port all match, and a null matches only a null.
 */
package com.mobile.tiandy.po;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

public class PTChannel extends Channel {

	private static final long serialVersionUID = 1L;

	private Host host;

	// 摄像头用户标记
	private String clientSupId;

	private String devSupId;

	private String clientSupIp;

	private int clientSupPort;

	private int level;

	@Override
	public Host getHost() {
		return host;
	}

	@Override
	public void setHost(Host host) {
		this.host = host;
	}

	@Override
	public String getClientSupId() {
		return clientSupId;
	}

	@Override
	public void setClientSupId(String clientSupId) {
		this.clientSupId = clientSupId;
	}

	@Override
	public String getDevSupId() {
		return devSupId;
	}

	@Override
	public void setDevSupId(String devSupId) {
		this.devSupId = devSupId;
	}

	@Override
	public String getClientSupIp() {
		return clientSupIp;
	}

	@Override
	public void setClientSupIp(String clientSupIp) {
		this.clientSupIp = clientSupIp;
	}

	@Override
	public int getClientSupPort() {
		return clientSupPort;
	}

	@Override
	public void setClientSupPort(int clientSupPort) {
		this.clientSupPort = clientSupPort;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Level and devSupId are not compared, so channels that differ only in those fields are equal;
	 * any object that is not a PTChannel, including a plain Channel, is never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof PTChannel) {
			PTChannel channel = (PTChannel) other;
			// If either host is null, both must be null to pass; otherwise only the host ids are
			// compared, so two distinct Host objects with the same id count as the same host.
			if (channel.getHost() == null || host == null ? channel.getHost() != host
					: !same(channel.getHost().getStrId(), host.getStrId()))
				return false;
			if (!same(channel.getStrId(), this.getStrId()))
				return false;
			if (!same(channel.getClientSupId(), this.clientSupId))
				return false;
			if (!same(channel.getClientSupIp(), this.clientSupIp))
				return false;
			if (channel.getClientSupPort() != this.clientSupPort)
				return false;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Null-tolerant comparison: same(null, null) is true, same(null, "a") is false, and otherwise
	 * a.equals(b) decides.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

}
