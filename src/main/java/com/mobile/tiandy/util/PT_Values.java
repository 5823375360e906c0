/*
 * Integer codes shared by the tiandy utilities: network states, device-tree node types and
 * per-channel authority codes.
 */
package com.mobile.tiandy.util;

public class PT_Values {

	// ============================网络环境======================================//
	public final static int PT_NORMAL_NETWORK = 0;
	/**
	 * These two network values are what PT_PushUtils stores as the push local status; its default
	 * of 0 equals PT_NORMAL_NETWORK.
	 */
	public final static int PT_LOCAL_NETWORK = 1;

	// ==============================点位类型===================================//
	public final static int PT_NODE_TYPE_ROOT = 56;
	public final static int PT_NODE_TYPE_ORGANIZATION = 100;
	public final static int PT_NODE_TYPE_GATEWAY = 57;// 域
	/**
	 * Matches typeId 5, the channel nodes that PT_DeviceDetailsFormatUtils parses in full and that
	 * PT_DeviceTypeFilterUtils.isChannelNodes accepts.
	 */
	public final static int PT_NODE_TYPE_DEVICE = 5;
	public final static int PT_NODE_TYPE_CROSS = 101;//无效点

	// ===============================云台权限===================================///
	public final static int PT_AUTHORITY_LOOK = 1;
	public final static int PT_AUTHORITY_MODIFY = 2;
	public final static int PT_AUTHORITY_DELETE = 3;
	public final static int PT_AUTHORITY_WATCH = 4;
	public final static int PT_AUTHORITY_CONTROL =5;//云台控制
	public final static int PT_AUTHORITY_REMOTE = 6;//远程配置
	public final static int PT_AUTHORITY_DOWNLOAD = 7;//远程下载
	public final static int PT_AUTHORITY_TALK = 11;//语音对讲
	public final static int PT_AUTHORITY_ADD = 12;//添加
	public final static int PT_AUTHORITY_RECORD_LOCK = 13;//录像锁定
	public final static int PT_AUTHORITY_SET_PRE_POSITION = 14;//预置位
	public final static int  PT_AUTHORITY_LOCAL_RECORD = 15;//本地录像
	public final static int PT_AUTHORITY_LOCAL_CAPTIURE = 16;//本地截图
	public final static int PT_AUTHORITY_PUTTING_CONTROL = 17;//布控撤防
	public final static int PT_AUTHORITY_PLAN_CALL = 18;//布防布控
	public final static int PT_AUTHORITY_CHANGE = 10;//修改



	
}
