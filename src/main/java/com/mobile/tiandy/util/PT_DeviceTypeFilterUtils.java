/*
 * Classifies a node type code against the PT_Values constants: root, organization and gateway
 * count as organization nodes, device type 5 counts as a channel node, and 101 counts as a cross
 * node; other codes match none.
 */
package com.mobile.tiandy.util;

public class PT_DeviceTypeFilterUtils {

	/**
	 * 判断是否为组织节点
	 */
	public static boolean isOrgnazationNodes(int id) {

		switch (id) {

		case PT_Values.PT_NODE_TYPE_ROOT:
			return true;
		case PT_Values.PT_NODE_TYPE_ORGANIZATION:
			return true;
		case PT_Values.PT_NODE_TYPE_GATEWAY:
			return true;

		}

		return false;

	}

	/**
	 * 判断是否是通道节点
	 */
	public static boolean isChannelNodes(int id) {

		switch (id) {

		case PT_Values.PT_NODE_TYPE_DEVICE:
			return true;

		}
		return false;
	}

	/**
	 * 判断是不是失效节点
	 */
	public static boolean isCrossNodes(int id) {
		switch (id) {
		case PT_Values.PT_NODE_TYPE_CROSS:
			return true;

		}
		return false;

	}

}
