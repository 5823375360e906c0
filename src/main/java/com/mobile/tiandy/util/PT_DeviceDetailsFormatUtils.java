/*
 * Converts one node of a device-tree JSON reply into a PT_DeviceDetails. formatDetailsFromJson
 * branches on typeId. A channel node (5) gets its own fields, then walks the nested parentItem
 * chain: Host_ fields come from a typeId 4 parent and Sub_ fields from that parent's typeId 3
 * parent. A device node (4) gets only its authority list. isEmpty keeps null or "" strings from
 * being stored, and any exception during parsing is caught, so the caller receives whatever had
 * been filled before the failure.
 */
package com.mobile.tiandy.util;

import com.mobile.tiandy.po.PT_DeviceDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PT_DeviceDetailsFormatUtils {

	/**
	 * True for null or the empty string; whitespace such as " " counts as non-empty.
	 */
	public static boolean isEmpty(String value) {

		return (value == null) || ("".equals(value));
	}

	public static PT_DeviceDetails formatDetailsFromJson(JSONObject json) {

		// Starts null, so only a failure while constructing the object yields null; once the
		// object is built it is returned even if a later field throws.
		PT_DeviceDetails device = null;
		try {
			device = new PT_DeviceDetails();
			// 类型ID
			if (json.has("typeId")) {
				// A missing typeId leaves every field unset and returns a blank object, and any
				// value other than 5 or 4 does the same.
				int typeId = json.getInt("typeId");
				// 通道信息
				if (typeId == 5) {
					device.setTypeId(5);
					// 权限
					if (json.has("authority")) {
						JSONArray authority = json.getJSONArray("authority");
						// An empty array leaves authority unset rather than storing an empty list;
						// each element must be an int, e.g. [4,5] becomes [4, 5], and a non-int
						// entry throws and ends parsing.
						if (authority != null && authority.length() > 0) {
							List<Integer> tempAuthority = new ArrayList<Integer>();
							for (int i = 0, len = authority.length(); i < len; i++) {
								tempAuthority.add(authority.getInt(i));
							}
							device.setAuthority(tempAuthority);
						}
					}
					// 摄像头类型
					if (json.has("cameraType")) {
						device.setCameraType(json.getInt("cameraType"));
					}
					// ！！！通道名称
					if (json.has("caption")) {
						String caption = json.getString("caption");
						if (!isEmpty(caption)) {
							device.setCaption(caption);
						}
					}
					// ！！！设备上的通道号
					if (json.has("ch")) {
						device.setCh(json.getInt("ch"));
					}
					// 云台控制串口
					if (json.has("comPort")) {
						device.setComPort(json.getInt("comPort"));
					}
					// ！！！通道ID
					if (json.has("id")) {
						String id = json.getString("id");
						if (!isEmpty(id)) {
							device.setId(id);
						}
					}
					if (json.has("parentId")) {
						String parentId = json.getString("parentId");
						if (!isEmpty(parentId)) {
							device.setParentId(parentId);
						}
					}
					// The three-part test skips a parentItem that is absent or holds JSON null
					// (read back as the text "null"), so a channel with no parent still parses.
					if (json.has("parentItem")
							&& json.get("parentItem") != null
							&& !json.getString("parentItem").equals("null")) {
						JSONObject parentItemFor5 = json
								.getJSONObject("parentItem");
						// typeId is read without a has check, so a parent lacking it throws and
						// all remaining Host_ and Sub_ fields stay unset.
						int typeFor5 = parentItemFor5.getInt("typeId");
						// Only a typeId 4 parent fills the Host_ fields; any other parent type is
						// ignored, and the Sub_ fields can then never be set.
						if (typeFor5 == 4) {
							device.setHost_TypeId(4);
							if (parentItemFor5.has("caption")) {
								String parentItemCaption = parentItemFor5
										.getString("caption");
								if (!isEmpty(parentItemCaption)) {
									device.setHost_Caption(parentItemCaption);
								}
							}
							if (parentItemFor5.has("id")) {
								String parentItemID = parentItemFor5
										.getString("id");
								if (!isEmpty(parentItemID)) {
									device.setHost_Id(parentItemID);
								}
							}
							if (parentItemFor5.has("ip")) {
								String ip = parentItemFor5.getString("ip");
								if (!isEmpty(ip)) {
									device.setHost_Ip(ip);
								}
							}

							if (parentItemFor5.has("parentId")) {
								String parentId2 = parentItemFor5
										.getString("parentId");
								if (!isEmpty(parentId2)) {
									device.setHost_ParentId(parentId2);
								}
							}
							if (parentItemFor5.has("username")) {
								String username = parentItemFor5
										.getString("username");
								if (!isEmpty(username)) {
									device.setHost_Username(username);
								}
							}
							if (parentItemFor5.has("password")) {
								String password = parentItemFor5
										.getString("password");
								if (!isEmpty(password)) {
									device.setHost_Password(password);
								}
							}
							if (parentItemFor5.has("port")) {
								device.setHost_Port(parentItemFor5.getInt("port"));
							}
							// Second level of the chain: the host's own parent, tested the same
							// way for absence or JSON null.
							if (parentItemFor5.has("parentItem")
									&& parentItemFor5.get("parentItem") != null
									&& !parentItemFor5.getString("parentItem")
											.equals("null")) {
								JSONObject parentItemFor4 = parentItemFor5
										.getJSONObject("parentItem");
								int typeFor4 = parentItemFor4.getInt("typeId");
								// Only a typeId 3 grandparent supplies the Sub_ fields, and no
								// username or password is read at this level, unlike the host
								// level.
								if (typeFor4 == 3) {
									device.setSub_TypeId(3);
									if (parentItemFor4.has("caption")) {
										String parentItemCaption = parentItemFor4
												.getString("caption");
										if (!isEmpty(parentItemCaption)) {
											device.setSub_Caption(parentItemCaption);
										}

									}
									if (parentItemFor4.has("id")) {
										String parentItemID = parentItemFor4
												.getString("id");
										if (!isEmpty(parentItemID)) {
											device.setSub_Id(parentItemID);
										}
									}
									if (parentItemFor4.has("ip")) {
										String ip = parentItemFor4
												.getString("ip");
										if (!isEmpty(ip)) {
											device.setSub_Ip(ip);
										}
									}
									if (parentItemFor4.has("parentId")) {
										String parentId2 = parentItemFor4
												.getString("parentId");
										if (!isEmpty(parentId2)) {
											device.setSub_ParentId(parentId2);
										}
									}
									if (parentItemFor4.has("port")) {

										device.setSub_Port(parentItemFor4
												.getInt("port"));
									}

								}
							}

						}
					}
				} else if (json.getInt("typeId") == 4) {
					// 设备节点只解析权限
					device.setTypeId(4);
					// Device nodes get the same authority parsing as channels, but no caption, id
					// or parent chain.
					if (json.has("authority")) {
						JSONArray authority = json.getJSONArray("authority");
						if (authority != null && authority.length() > 0) {
							List<Integer> tempAuthority = new ArrayList<Integer>();
							for (int i = 0, len = authority.length(); i < len; i++) {
								tempAuthority.add(authority.getInt(i));
							}
							device.setAuthority(tempAuthority);
						}
					}

				}

			}

		} catch (Exception e) {
		}

		return device;

	}

}
