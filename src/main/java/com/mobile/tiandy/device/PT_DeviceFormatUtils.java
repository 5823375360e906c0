/*
 * Maps JSON device-tree nodes onto PT_Device objects. formatListFromJsonArray runs every array
 * element through formatEntityFromJson and keeps the non-null results in array order, which drops
 * nodes whose typeId is neither a channel type nor an organization type. formatRootEntityFromJson
 * reads the same keys except items, and it has no type filter and no objId fallback. Both entity
 * parsers catch any exception and return the partly filled device, so a parse error alone does not
 * remove an entry from the list.
 */
package com.mobile.tiandy.device;

import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.util.PT_DeviceTypeFilterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PT_DeviceFormatUtils {
	
	public static List<PT_Device> formatListFromJsonArray(JSONArray jsonArray) {
		
		List<PT_Device> mList = new ArrayList<PT_Device>();
		
		// jsonArray must be non-null; an element that is not a JSON object is logged and skipped,
		// and a null from formatEntityFromJson is dropped, so the list can be shorter than the
		// array.
		for (int i = 0; i < jsonArray.length(); i++) {
			
			PT_Device device = null;
			
			try {
				
				device = formatEntityFromJson(jsonArray.getJSONObject(i));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
			if (device != null) {
				
				mList.add(device);
				
			}

		}
		
		return mList;
		
	}
	
	public static PT_Device formatEntityFromJson(JSONObject jsonObject) {
		
		PT_Device device = null;
		
		try {
			
			// Created before any read, so a failure part-way returns this partly filled device
			// rather than null; only the typeId filter below returns null.
			device = new PT_Device();
						
			// ref
			if (jsonObject.has("ref")) {
				
				String ref = jsonObject.getString("ref");
				
				// An empty string is handled like a missing key: the setter is not called.
				if (!isEmpty(ref)) {
					
					device.setRef(ref);
					
				}
			}
						
			// 名称
			if (jsonObject.has("caption")) {
				
				String caption = jsonObject.getString("caption");
				
				if (!isEmpty(caption)) {
					
					device.setCaption(caption);
					
				}
				
			}
						
			// code
			if (jsonObject.has("code")) {
				
				String code = jsonObject.getString("code");
				
				if (!isEmpty(code)) {
					
					device.setCode(code);
					
				}
				
			}
			
			// 离线数
			if (jsonObject.has("devOffLineCount")) {
				
				device.setDevOffLineCount(jsonObject.getInt("devOffLineCount"));
				
			}
					
			// 在线数
			if (jsonObject.has("devOnLineCount")) {
					
				device.setDevOnLineCount(jsonObject.getInt("devOnLineCount"));
						
			}
						
			// 在线率
			if (jsonObject.has("devOnLineRate")) {
					
				// getInt keeps only the whole part of a fractional number, so a rate of 87.5 is
				// stored as 87.
				device.setDevOnLineRate(jsonObject.getInt("devOnLineRate"));
						
			}
						
			// 总数
			if (jsonObject.has("devSumCount")) {
					
				device.setDevSumCount(jsonObject.getInt("devSumCount"));
						
			}			
			
			// 域ID
			if (jsonObject.has("domainId")) {
				
				String domainId = jsonObject.getString("domainId");
				
				if (!isEmpty(domainId)) {
					
					device.setDomainId(domainId);
					
				}
				
			}
			
			// ID
			if (jsonObject.has("id")) {
				
				String id = jsonObject.getString("id");
				
				if (!isEmpty(id)) {
					
					device.setId(id);
					
				}
				
			}
						
			// IP
			if (jsonObject.has("ip")) {
				
				String ip = jsonObject.getString("ip");
				
				if (!isEmpty(ip)) {
					
					device.setIp(ip);
					
				}
				
			}
			
			// 子数据
			if (jsonObject.has("items")) {  // "items"可为Boolean或JSONArray，转换为是否包含子项
					
				// A Boolean is copied as is. An array maps to true only when it holds at least one
				// element, so [] gives false. Any other value, such as JSON null or a string,
				// gives false.
				if (jsonObject.get("items") instanceof Boolean) {     // ”items“:true/false
					
					device.setItems(jsonObject.getBoolean("items"));

				} else if (jsonObject.get("items") instanceof JSONArray) {    // ””items“:[]
					
					JSONArray jsonArray = jsonObject.getJSONArray("items");
					
					if (jsonArray != null && jsonArray.length() >= 1) {
						
						device.setItems(true);
						
					} else {
						
						device.setItems(false);
						
					}					
						
				} else {
					
					device.setItems(false);
					
				}
				
			}
						
			// objectId
			if (jsonObject.has("objId")) {
				
				String objId = jsonObject.getString("objId");
				
				if (!isEmpty(objId)) {
					
					device.setObjId(objId);							
					
				}
								
			} else {
								
				// With no objId key, whatever getId holds is copied, so id must be parsed before
				// this step; an objId that is present but empty instead leaves objId unset, with
				// no fallback.
				device.setObjId(device.getId());
				
			}
			
			// 父ID
			if (jsonObject.has("parentId")) {
				
				String parentId = jsonObject.getString("parentId");
				
				if (!isEmpty(parentId)) {
					
					device.setParentId(parentId);
					
				}
				
			}
						
			// 端口
			if (jsonObject.has("port")) {
				
				device.setPort(jsonObject.getInt("port"));
				
			}
						
			// 状态
			if (jsonObject.has("status")) {
				
				device.setStatus(jsonObject.getInt("status"));
				
			}
			
			// typeID
			if (jsonObject.has("typeId")) {
				
				int typeId = jsonObject.getInt("typeId");
				
				device.setTypeId(typeId);
				
				// A node whose typeId passes neither the channel check nor the organization check
				// returns null here, leaving cameraType, inspectionStatus and treeType unread; a
				// node with no typeId key is not filtered.
				if (!PT_DeviceTypeFilterUtils.isChannelNodes(typeId) && !PT_DeviceTypeFilterUtils.isOrgnazationNodes(typeId)) {
					
					return null;
					
				}
				
			}
			
			// cameraType
			if (jsonObject.has("cameraType")) {
				
				device.setCameraType(jsonObject.getInt("cameraType"));
				
			}
			
			// inspectionStatus
			if (jsonObject.has("inspectionStatus")) {
				
				String inspectionStatus = jsonObject.getString("inspectionStatus");
				
				if (!isEmpty(inspectionStatus)) {
					
					device.setInspectionStatus (inspectionStatus);
					
				}
				
			}
			
			// treeType
			if (jsonObject.has("treeType")) {
				
				device.setTreeType (jsonObject.getInt("treeType"));
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} 
		
		return device;
		
	}
	
	/**
	 * Reads the same keys as formatEntityFromJson except items; it has no typeId filter, so it
	 * never returns null, and no fallback from objId to id.
	 */
	public static PT_Device formatRootEntityFromJson(JSONObject jsonObject) {
		
		PT_Device device = null;
		
		try {
			
			device = new PT_Device();
						
			// ref
			if (jsonObject.has("ref")) {
				
				String ref = jsonObject.getString("ref");
				
				if (!isEmpty(ref)) {
					
					device.setRef(ref);
					
				}
			}
						
			// 名称
			if (jsonObject.has("caption")) {
				
				String caption = jsonObject.getString("caption");
				
				if (!isEmpty(caption)) {
					
					device.setCaption(caption);
					
				}
				
			}
						
			// code
			if (jsonObject.has("code")) {
				
				String code = jsonObject.getString("code");
				
				if (!isEmpty(code)) {
					
					device.setCode(code);
					
				}
				
			}
			
			// 离线数
			if (jsonObject.has("devOffLineCount")) {
				
				device.setDevOffLineCount(jsonObject.getInt("devOffLineCount"));
				
			}
					
			// 在线数
			if (jsonObject.has("devOnLineCount")) {
					
				device.setDevOnLineCount(jsonObject.getInt("devOnLineCount"));
						
			}
						
			// 在线率
			if (jsonObject.has("devOnLineRate")) {
					
				device.setDevOnLineRate(jsonObject.getInt("devOnLineRate"));
						
			}
						
			// 总数
			if (jsonObject.has("devSumCount")) {
					
				device.setDevSumCount(jsonObject.getInt("devSumCount"));
						
			}			
			
			// 域ID
			if (jsonObject.has("domainId")) {
				
				String domainId = jsonObject.getString("domainId");
				
				if (!isEmpty(domainId)) {
					
					device.setDomainId(domainId);
					
				}
				
			}
			
			// ID
			if (jsonObject.has("id")) {
				
				String id = jsonObject.getString("id");
				
				if (!isEmpty(id)) {
					
					device.setId(id);
					
				}
				
			}
						
			// IP
			if (jsonObject.has("ip")) {
				
				String ip = jsonObject.getString("ip");
				
				if (!isEmpty(ip)) {
					
					device.setIp(ip);
					
				}
				
			}
			
			// objectId
			if (jsonObject.has("objId")) {
				
				String objId = jsonObject.getString("objId");
				
				if (!isEmpty(objId)) {
					
					device.setObjId(objId);							
					
				}								
			
			}
			
			// 父ID
			if (jsonObject.has("parentId")) {
				
				String parentId = jsonObject.getString("parentId");
				
				if (!isEmpty(parentId)) {
					
					device.setParentId(parentId);
					
				}
				
			}
						
			// 端口
			if (jsonObject.has("port")) {
				
				device.setPort(jsonObject.getInt("port"));
				
			}
						
			// 状态
			if (jsonObject.has("status")) {
				
				device.setStatus(jsonObject.getInt("status"));
				
			}
			
			// typeID
			if (jsonObject.has("typeId")) {
				
				// Any typeId is stored, including types that the list parser would drop.
				device.setTypeId(jsonObject.getInt("typeId"));
				
			}
			
			// cameraType
			if (jsonObject.has("cameraType")) {
				
				device.setCameraType(jsonObject.getInt("cameraType"));
				
			}
			
			// inspectionStatus
			if (jsonObject.has("inspectionStatus")) {
				
				String inspectionStatus = jsonObject.getString("inspectionStatus");
				
				if (!isEmpty(inspectionStatus)) {
					
					device.setInspectionStatus (inspectionStatus);
					
				}
				
			}
			
			// treeType
			if (jsonObject.has("treeType")) {
				
				device.setTreeType (jsonObject.getInt("treeType"));
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} 
		
		return device;
		
	}
	
	/**
	 * 按<code>PT_Device</code>的自然顺序排序<code>List<PT_Device></code>
	 * @param devices 需要排序的<code>List<PT_Device></code>
	 * @return 排序好的<code>List<PT_Device></code>
	 */
	public static List<PT_Device> sortListByName(List<PT_Device> devices) {
		
		// Sorts the argument in place and returns that same list, so callers already holding it
		// see the new order; a null list throws.
		Collections.sort(devices);
		
		return devices;
		
	}
	
	/**
	 * Same rule as the details parser: only null and "" count as empty.
	 */
	public static boolean isEmpty(String s) {
		return (s == null || "".equals(s)) ? true : false;
	}
}
