/*
 * Describes one device entry as a flat record: its own id, caption, parent and type codes, then a
 * host_ group and a sub_ group for two related nodes. Both groups repeat id, caption, parent,
 * address, port and type, and the host group also carries a login name and password. A channel
 * number, a camera type, a port code and a list of integer authority codes complete the record.
 * Every field has a plain getter and setter with no checks.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;
import java.util.List;

/**
 * @类功能说明: 设备详情类
 **/
public class PT_DeviceDetails implements Serializable {
	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
	 * renaming fields changes it, and forms serialized under the old shape then fail to read.
	 */
	private String id;
	private String caption;
	private String parentId;
	private int  typeId;
	private int siteType;
	/**
	 * The host_ fields repeat the top-level id, caption and parent shape for a second node and add
	 * address, port, credentials and type.
	 */
	private String host_Id;
	private String host_Caption;
	private String host_ParentId;
	private String host_Ip;
	private int host_Port;
	private String host_Username;
	private String host_Password;
	private int host_TypeId;
	/**
	 * The sub_ group matches the host_ group without credentials; the two are set independently
	 * and nothing here links them to each other or to the top-level ids.
	 */
	private String sub_Id;
	private String sub_Caption;
	private String sub_ParentId;
	private String sub_Ip;
	private int sub_Port;
	private int sub_TypeId;
	/**
	 * Defaults to 0 like the other int fields, so an unset value cannot be told apart from a real
	 * 0.
	 */
	private int ch;
	private int cameraType;
	/**
	 * Null until setAuthority is called, and the setter keeps the caller's list reference, so
	 * later changes to that list show through getAuthority.
	 */
	private List<Integer> authority;
	private int comPort;//串口厂商

	public List<Integer> getAuthority() {
		return authority;
	}

	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}

	public int getCameraType() {
		return cameraType;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getCh() {
		return ch;
	}

	public void setCh(int ch) {
		this.ch = ch;
	}

	public int getComPort() {
		return comPort;
	}

	public void setComPort(int comPort) {
		this.comPort = comPort;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getHost_Caption() {
		return host_Caption;
	}

	public void setHost_Caption(String host_Caption) {
		this.host_Caption = host_Caption;
	}

	public String getHost_Id() {
		return host_Id;
	}

	public void setHost_Id(String host_Id) {
		this.host_Id = host_Id;
	}

	public String getHost_Ip() {
		return host_Ip;
	}

	public void setHost_Ip(String host_Ip) {
		this.host_Ip = host_Ip;
	}

	public String getHost_ParentId() {
		return host_ParentId;
	}

	public void setHost_ParentId(String host_ParentId) {
		this.host_ParentId = host_ParentId;
	}

	public String getHost_Username() {
		return host_Username;
	}

	public void setHost_Username(String host_Username) {
		this.host_Username = host_Username;
	}

	public String getHost_Password() {
		return host_Password;
	}

	public void setHost_Password(String host_Password) {
		this.host_Password = host_Password;
	}

	public int getHost_Port() {
		return host_Port;
	}

	public void setHost_Port(int host_Port) {
		this.host_Port = host_Port;
	}

	public int getHost_TypeId() {
		return host_TypeId;
	}

	public void setHost_TypeId(int host_TypeId) {
		this.host_TypeId = host_TypeId;
	}

	public String getSub_Caption() {
		return sub_Caption;
	}

	public void setSub_Caption(String sub_Caption) {
		this.sub_Caption = sub_Caption;
	}

	public String getSub_Id() {
		return sub_Id;
	}

	public void setSub_Id(String sub_Id) {
		this.sub_Id = sub_Id;
	}

	public String getSub_Ip() {
		return sub_Ip;
	}

	public void setSub_Ip(String sub_Ip) {
		this.sub_Ip = sub_Ip;
	}

	public String getSub_ParentId() {
		return sub_ParentId;
	}

	public void setSub_ParentId(String sub_ParentId) {
		this.sub_ParentId = sub_ParentId;
	}

	public int getSub_Port() {
		return sub_Port;
	}

	public void setSub_Port(int sub_Port) {
		this.sub_Port = sub_Port;
	}

	public int getSub_TypeId() {
		return sub_TypeId;
	}

	public void setSub_TypeId(int sub_TypeId) {
		this.sub_TypeId = sub_TypeId;
	}

	public int getSiteType() {
		return siteType;
	}

	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}
}
