/*
 * Turns device-tree JSON into PT_DeviceOnLine objects and lookup structures.
 * formatListFromJsonArray walks the array and hands each element to formatEntityFromJson. That
 * method copies only the keys that are present and skips empty strings, so those text fields keep
 * the object's defaults. formatChannelListToMap then indexes the parsed channel nodes by objId.
 */
package com.mobile.tiandy.device;

import com.mobile.tiandy.po.PT_DeviceOnLine;
import com.mobile.tiandy.util.PT_DeviceTypeFilterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	设备树数据格式化工具
 */
public class PT_DeviceOnLineFormatUtils {
	/**
	 * 格式化设备树获得的JSONArray转化成 DeviceOnLine
	 * 
	 * @param devicesArray
	 *            被格式化的json
	 * @return
	 */
	public static List<PT_DeviceOnLine> formatListFromJsonArray(JSONArray devicesArray) {
		List<PT_DeviceOnLine> tempDevices = new ArrayList<PT_DeviceOnLine>();
		for (int i = 0; i < devicesArray.length(); i++) {
			PT_DeviceOnLine temp = null;
			// An element that is not a JSON object is logged and skipped, so the result can be
			// shorter than the input.
			try {
				temp = formatEntityFromJson(devicesArray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (temp != null) {
				tempDevices.add(temp);
			}
		}
		return tempDevices;
	}
	/**
	 * 将JSONArray转化成字符串列表
	 */
	public static ArrayList formatListFromJsonArrayNew(JSONArray devicesArray) {
		ArrayList tempDevices = new ArrayList();
		for (int i = 0; i < devicesArray.length(); i++) {
			String temp = null;
			try {
				// Elements that cannot be read as a string are logged and skipped; the returned
				// list is raw and holds only String values.
				temp = devicesArray.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (temp != null) {
				tempDevices.add(temp);
			}
		}
		return tempDevices;
	}



	/**
	 * 将设备反馈来的json格式化为PT_DeviceOnline 对象
	 * 
	 * @param deviceJson
	 * @return
	 */
	public static PT_DeviceOnLine formatEntityFromJson(JSONObject deviceJson) {
		PT_DeviceOnLine tempDevice = null;
		// One catch covers every field, so the first unreadable value stops parsing but the partly
		// filled object is still returned; caption A, status x and typeId 2 give an object with
		// only caption A set, because typeId is read after status.
		try {
			tempDevice = new PT_DeviceOnLine();
			if (deviceJson.has("caption")) {
				String caption = deviceJson.getString("caption");
				if (!isEmpty(caption)) {
					tempDevice.setCaption(caption);
				}
			}
			if (deviceJson.has("code")) {
				String code = deviceJson.getString("code");
				if (!isEmpty(code)) {
					tempDevice.setCode(code);
				}
			}
			if (deviceJson.has("devOffLineCount")) {
				Integer devOffLineCount = deviceJson.getInt("devOffLineCount");
				tempDevice.setDevOffLineCount(devOffLineCount);
			}
			if (deviceJson.has("devOnLineCount")) {
				Integer devOnLineCount = deviceJson.getInt("devOnLineCount");
				tempDevice.setDevOnLineCount(devOnLineCount);
			}
			if (deviceJson.has("devOnLineRate")) {
				Integer devOnLineRate = deviceJson.getInt("devOnLineRate");
				tempDevice.setDevOnLineRate(devOnLineRate);
			}
			if (deviceJson.has("devSumCount")) {
				Integer devSumCount = deviceJson.getInt("devSumCount");
				tempDevice.setDevSumCount(devSumCount);
			}
			if(deviceJson.has("domainId")){
				String domainID = deviceJson.getString("domainId");
				if(!isEmpty(domainID)){
					tempDevice.setDomainId(domainID);
				}
			}
			if (deviceJson.has("id")) {
				String id = deviceJson.getString("id");
				if (!isEmpty(id)) {
					tempDevice.setId(id);
				}
			}
			if (deviceJson.has("ip")) {
				String ip = deviceJson.getString("ip");
				if (!isEmpty(ip)) {
					tempDevice.setIp(ip);
				}
			}

			if (deviceJson.has("objId")) {
				String objId = deviceJson.getString("objId");
				if (!isEmpty(objId)) {
					tempDevice.setObjId(objId);
				}
			}
			// 父级ID 不存在父级ID也不影响
			if (deviceJson.has("parentId")) {
				String parentId = deviceJson.getString("parentId");
				if (!isEmpty(parentId)) {
					tempDevice.setParentId(parentId);
				}
			}
			if (deviceJson.has("port")) {
				int port = deviceJson.getInt("port");
				tempDevice.setPort(port);
			}
			if (deviceJson.has("status")) {
				int status = deviceJson.getInt("status");
				tempDevice.setStatus(status);
			}
			if (deviceJson.has("typeId")) {
				int typeID = deviceJson.getInt("typeId");
				tempDevice.setTypeId(typeID);
			}
			// Every element of ids is read as a string; one unreadable element abandons the whole
			// list, and no ids are set.
			if (deviceJson.has("ids")) {
				JSONArray idsArray = deviceJson.getJSONArray("ids");
				List<String> ids = null;
				if (idsArray != null) {
					ids = new ArrayList<String>();
					for (int j = 0; j < idsArray.length(); j++) {
						ids.add(idsArray.getString(j));
					}
					tempDevice.setIds(ids);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempDevice;
	}

	/**
	 * True for null or the empty string; a string of only whitespace counts as not empty.
	 */
	public static boolean isEmpty(String s) {
		if (null == s) {
			return true;
		}
		if ("".equals(s) || "".equals(s)) {
			return true;
		}
		return false;
	}


	/**
	 * list格式化为Map
	 * <PT_Device.objID,PT_Device>
	 * 
	 * @param list
	 * @return
	 */
	public static Map<String, PT_DeviceOnLine> formatChannelListToMap(List<PT_DeviceOnLine> list) {
		Map<String, PT_DeviceOnLine> tempDeviceMap = new HashMap<String, PT_DeviceOnLine>();
		for (PT_DeviceOnLine device : list) {
			// Keeps only nodes the type filter reports as channels; for a repeated objId, the last
			// such node in list order wins.
			if (PT_DeviceTypeFilterUtils.isChannelNodes(device.getTypeId())) {
				tempDeviceMap.put(device.getObjId(), device);
			}
		}
		return tempDeviceMap;
	}
}
