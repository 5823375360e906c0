/*
 * Turns one device-tree node in JSON into a PT_DeviceDetails. A node of type PT_NODE_TYPE_DEVICE
 * gets its own fields, and through nested parentItem objects it also gets the fields of a parent
 * of type 4 (Host_ setters) and of that parent's parent of type 3 (Sub_ setters). A node of type 4
 * gets only its type and authority list, and any other or missing typeId leaves the object
 * unfilled. Parsing is one pass in field order; the first exception ends it, and whatever was
 * already set is kept.
 */
package com.mobile.tiandy.device;

import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.util.PT_Values;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PT_DeviceDetailsFormatUtils {
	
	public static PT_DeviceDetails formatDetailsFromJson(JSONObject jsonObject) {
		
		PT_DeviceDetails deviceDetails = null;
		
		try {
			
			// Created before the first read, so even a null or malformed input yields a non-null,
			// empty object rather than null.
			deviceDetails = new PT_DeviceDetails();
			
			// 如果无"typeId"字段，则返回未填充的对象
			if (!jsonObject.has("typeId")) {
				return deviceDetails;
			}

			// 如果是5
			if (jsonObject.getInt("typeId") == PT_Values.PT_NODE_TYPE_DEVICE) {

				deviceDetails.setTypeId(5);
				
				// 权限列表
				if (jsonObject.has("authority")) {
					
					JSONArray jsonArray = jsonObject.getJSONArray("authority");
					
					// An empty authority array leaves authority unset, the same as a missing key;
					// a non-numeric element throws and ends parsing with authority still unset.
					if (jsonArray != null && jsonArray.length() > 0) {
						
						List<Integer> authority = new ArrayList<Integer>();
						
						for (int i=0; i<jsonArray.length(); i++) {
							
							authority.add(jsonArray.getInt(i));
							
						}
						
						deviceDetails.setAuthority(authority);
						
					}
					
				}
				
				// 摄像头类型
				if (jsonObject.has("cameraType")) {
					
					deviceDetails.setCameraType(jsonObject.getInt("cameraType"));
					
				}
				
				// 名称
				if (jsonObject.has("caption")) {
					
					String caption = jsonObject.getString("caption");
					
					// Empty strings are treated like a missing key, so the field keeps its
					// default.
					if (!isEmpty(caption)) {
						
						deviceDetails.setCaption(caption);
						
					}
					
				}
				
				// CH
				if (jsonObject.has("ch")) {
					
					deviceDetails.setCh(jsonObject.getInt("ch"));
					
				}
				
				// Com Port
				if (jsonObject.has("comPort")) {
					
					deviceDetails.setComPort(jsonObject.getInt("comPort"));
					
				}
				
				// ID
				if (jsonObject.has("id")) {
					
					String id = jsonObject.getString("id");
					
					if (!isEmpty(id)) {
						
						deviceDetails.setId(id);
						
					}
					
				}
				
				// 父ID
				if (jsonObject.has("parentId")) {
					
					String parentId = jsonObject.getString("parentId");
					
					if (!isEmpty(parentId)) {
						
						deviceDetails.setParentId(parentId);
						
					}
					
				}
				
				// 直接父级
				if (jsonObject.has("parentItem")) {
					
					// A JSON null value reads back through getString as the text "null", so this
					// check skips it instead of letting getJSONObject throw.
					if (jsonObject.get("parentItem") != null && !jsonObject.getString("parentItem").equals("null")) {
						
						JSONObject jsonDimension2 = jsonObject.getJSONObject("parentItem");
						
						// 如果直接父级为4
						if (jsonDimension2.getInt("typeId") == 4) {
							
							// The parent must carry typeId, or getInt throws and ends parsing with
							// the device's own fields kept; Host_ fields are filled only when that
							// typeId is 4.
							deviceDetails.setHost_TypeId(4);
							
							// 名称
							if (jsonDimension2.has("caption")) {
								
								String caption = jsonDimension2.getString("caption");
								
								if (!isEmpty(caption)) {
									
									deviceDetails.setHost_Caption(caption);
									
								}
								
							}
							
							// ID
							if (jsonDimension2.has("id")) {
								
								String id = jsonDimension2.getString("id");
								
								if (!isEmpty(id)) {
									
									deviceDetails.setHost_Id(id);
									
								}
								
							}

							// IP
							if (jsonDimension2.has("ip")) {
								
								String ip = jsonDimension2.getString("ip");
								
								if (!isEmpty(ip)) {
									
									deviceDetails.setHost_Ip(ip);
									
								}
								
							}
							
							// 父ID
							if (jsonDimension2.has("parentId")) {
								
								String parentId = jsonDimension2.getString("parentId");
								
								if (!isEmpty(parentId)) {
									
									deviceDetails.setHost_ParentId(parentId);
									
								}
								
							}
							
							// 用户名
							if (jsonDimension2.has("username")) {
								
								String username = jsonDimension2.getString("username");
								
								if (!isEmpty(username)) {
									
									deviceDetails.setHost_Username(username);
									
								}
								
							}
							
							// 密码
							if (jsonDimension2.has("password")) {
								
								String password = jsonDimension2.getString("password");
								
								if (!isEmpty(password)) {
									
									deviceDetails.setHost_Password(password);
									
								}
								
							}
							
							// 端口
							if (jsonDimension2.has("port")) {
								
								// A port that is neither an int nor numeric text throws here, so
								// the parent's own parentItem is then never read.
								deviceDetails.setHost_Port(jsonDimension2.getInt("port"));
								
							}
							
							// 上上级
							if (jsonDimension2.has("parentItem")) {
								
								// The same JSON-null guard, one level higher; Sub_ fields are set
								// only when the grandparent's typeId is 3, and nothing above that
								// level is read.
								if (jsonDimension2.get("parentItem") != null && !jsonDimension2.getString("parentItem").equals("null")) {
									
									JSONObject jsonDimension3 = jsonDimension2.getJSONObject("parentItem");
									
									// 如果上上级父级为3
									if (jsonDimension3.getInt("typeId") == 3) {
										
										deviceDetails.setSub_TypeId(3);
										
										// 名称
										if (jsonDimension3.has("caption")) {
											
											String caption = jsonDimension3.getString("caption");
											
											if (!isEmpty(caption)) {
												
												deviceDetails.setSub_Caption(caption);
												
											}
											
										}
										
										// ID
										if (jsonDimension3.has("id")) {
											
											String id = jsonDimension3.getString("id");
											
											if (!isEmpty(id)) {
												
												deviceDetails.setSub_Id(id);
												
											}
											
										}
										
										// IP
										if (jsonDimension3.has("ip")) {
											
											String ip = jsonDimension3.getString("ip");
											
											if (!isEmpty(ip)) {
												
												deviceDetails.setSub_Ip(ip);
												
											}
											
										}
										
										// 父ID
										if (jsonDimension3.has("parentId")) {
											
											String parentId = jsonDimension3.getString("parentId");
											
											if (!isEmpty(parentId)) {
												
												deviceDetails.setSub_ParentId(parentId);
												
											}
											
										}
										
										// 端口
										if (jsonDimension3.has("port")) {
											
											deviceDetails.setSub_Port(jsonDimension3.getInt("port"));
											
										}
										
									}							
									
								}
								
							}
							
						}						
						
					}
					
				}
				
				
				
			// 如果是4
			} else if (jsonObject.getInt("typeId") == 4) {
				
				// A type-4 node gets only typeId and authority; its other keys are ignored.
				deviceDetails.setTypeId(4);
				
				// 权限列表
				if (jsonObject.has("authority")) {
					
					JSONArray jsonArray = jsonObject.getJSONArray("authority");
					
					if (jsonArray != null && jsonArray.length() > 0) {
						
						List<Integer> authority = new ArrayList<Integer>();
						
						for (int i=0; i<jsonArray.length(); i++) {
							
							authority.add(jsonArray.getInt(i));
							
						}
						
						deviceDetails.setAuthority(authority);
						
					}
					
				}
				
				
			}
			
			
			
		} catch (Exception e) {
			
			// 解析出错时返回已解析的部分
			
		} 
		
		// Returns the partly filled object on failure: if "ch" held non-numeric text, authority,
		// cameraType and caption would be set, while ch and every later field stay unset.
		return deviceDetails;
		
	}
	
	/**
	 * Only null and "" count as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(String s) {
		return (s == null || "".equals(s)) ? true : false;
	}

}
