/*
 * Enums that pair a connection kind and a device kind with integer codes, read back through
 * getValue.
 */
package com.mobile.wiget.util;

import com.mobile.common.macro.SDKMacro;

public class EnumUtil {

	/**
	 * 主机连接方式 (平台设备经媒体服务连接)
	 */
	public enum ConnType {
		/**
		 * The code is the SDK macro's own constant, not a literal.
		 */
		PLATFORM(SDKMacro.CONNECT_TYPE_MS);

		private final int value;

		ConnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 设备类型
	 */
	public enum DevType {
		IpCamera(1);

		private final int value;

		DevType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
