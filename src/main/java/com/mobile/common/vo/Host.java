/*
 * Holds one device's catalogue and connection data as a serializable value object, together with
 * class-wide default credentials and a default port that new instances copy. The per-instance
 * login fields take the static defaults when an object is built, and the full constructor
 * overwrites them with its arguments. setChannels and setExtDevInfos keep the matching count
 * fields equal to the list size, and setStrAblity turns a capability string into the vcEnable and
 * talkEnable flags. Several fields have two getter/setter pairs that read and write the same
 * storage.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主机对象
 */
public class Host implements Serializable {
	private static final long serialVersionUID = 1L;
	private String strId;
	// 显示名称
	private String strCaption;
	// 二维码
	private String strQrcode;
	// 设备类型 ID
	private int iDevTypeId;
	// 设备类型说明
	private String strDevTypeCaption;
	// 设备所有人 ID
	private String strOwnerId;
	// 产品 ID
	private String strProductId;
	// 通道数量
	private int iChannelCount;
	// 报警输入数量
	private int iAlarmInCount;
	// 报警输出数量
	private int iAlarmOutCount;
	// 前端扩展设备数量
	private int iExtDevCount;
	// 功能说明列表
	private String strFuncList;
	// 点击次数
	private int iClickNum;
	/**
	 * Kept as an int, not a boolean. getIsPublic and isPublic both return it, and setIsPublic and
	 * setPublicStatus both write it.
	 */
	private int isPublic;
	private int iAppTypeId;
	/**
	 * An int flag with no range check, stored exactly as setIsOnline or the full constructor gives
	 * it.
	 */
	private int isOnline;
	private String strAppType;
	// 连接类型
	private int iConnType;
	private int iSubConnType;
	private String strAddress;
	/**
	 * These five take the static defaults below through field initialisers when an object is
	 * built. A later change to a static, for example through setPort, only affects hosts created
	 * afterwards; existing ones keep their copy. Reading the statics here works even though they
	 * are declared further down, because static fields are set when the class initialises, before
	 * any instance exists.
	 */
	private String strServerUsername = Host.ServerUsername;
	private String strServerPassword = Host.ServerPassword;
	private String strUsername = Host.Username;
	private String strPassword = Host.Password;
	private int iPort = Host.Port;
	// 默认服务用户名
	public static String ServerUsername = "QQ";
	// 默认服务密码
	public static String ServerPassword = "QQQQ";
	// 默认用户名
	public static String Username = "Admin";
	// 默认密码
	public static String Password = "1111";
	// 默认端口号
	public static int Port = 3000;
	// 通道列表
	private List<Channel> channels = new ArrayList<Channel>();
	/**
	 * Starts as an empty list, like channels. setExtDevInfos replaces it and resets iExtDevCount,
	 * while the full constructor stores its argument as is, which may be null.
	 */
	private List<ExternalDeviceInfo> extDevInfos = new ArrayList<ExternalDeviceInfo>();
	private boolean isNeedUpdate;
	private String wgVersion;
	// 是否被选中
	private boolean isChoose = true;
	private String strKernelVersion;
	// 是否备选
	private boolean isFavouriteChoose = false;
	/**
	 * Defaults to true. setStrAblity recomputes it on every call, so a value set through
	 * setVcEnable is overwritten by the next capability string.
	 */
	private boolean vcEnable = true;
	// 对讲启用
	private boolean talkEnable = true;
	private int ieType;
	private int uiType;
	private int wgType;
	private int lightEnable;
	// 当前是否最新版本，默认是
	private boolean isLatestVersion = true;
	private int devPMValue;
	private String strIeVersion;
	private String strUIVersion;
	private String strWGVersion;
	// 能力集
	private String strAblity;
	/**
	 * Stays null until setAuthority is called, unlike the two lists above, which start empty.
	 */
	private List<Integer> authority;

	/**
	 * Builds a one-line dump that includes the connection credentials and prints the channel and
	 * external-device lists through their own toString. Fields such as the version strings, type
	 * codes, devPMValue and authority are left out.
	 */
	@Override
	public String toString() {
		return "Host [iConnType=" + iConnType + ", strId=" + strId
				+ ", strCaption=" + strCaption + ", strQrcode=" + strQrcode
				+ ", iDevTypeId=" + iDevTypeId + ", strDevTypeCaption="
				+ strDevTypeCaption + ", strOwnerId=" + strOwnerId
				+ ", strProductId=" + strProductId + ", iChannelCount="
				+ iChannelCount + ", iAlarmInCount=" + iAlarmInCount
				+ ", iExtDevCount=" + iExtDevCount + ", strFuncList="
				+ strFuncList + ", iClickNum=" + iClickNum + ", isPublic="
				+ isPublic + ", iAppTypeId=" + iAppTypeId + ", isOnline="
				+ isOnline + ", strAppType=" + strAppType + ", vcEnable="
				+ vcEnable + ", talkEnable=" + talkEnable + ", channels="
				+ channels + ", extDevInfos=" + extDevInfos
				+ ", isNeedUpdate=" + isNeedUpdate + ", wgVersion=" + wgVersion
				+ ", isChoose=" + isChoose + ",isFavouriteChoose="
				+ isFavouriteChoose + ", strAblity=" + strAblity
				+ ", iSubConnType=" + iSubConnType + ", strAddress="
				+ strAddress + ", strServerUsername=" + strServerUsername
				+ ", strServerPassword=" + strServerPassword
				+ ", strUsername=" + strUsername + ", strPassword="
				+ strPassword + ", iPort=" + iPort + ", iAlarmOutCount="
				+ iAlarmOutCount + ", strKernelVersion=" + strKernelVersion + ", lightEnable=" + lightEnable + "]";
	}

	/**
	 * These static accessors act on the class-wide default port, not the per-instance iPort. Only
	 * Host objects created after setPort copy the new value.
	 */
	public static int getPort() {
		return Port;
	}

	public static void setPort(int port) {
		Port = port;
	}

	/**
	 * Reads the same field as isPublic() below.
	 */
	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * getStrAddress/getAddress and setStrAddress/setAddress share strAddress. The same holds for
	 * the StrServerUsername/ServerUsername, StrServerPassword/ServerPassword, StrUsername/Username
	 * and StrPassword/Password pairs.
	 */
	public String getStrAddress() {
		return strAddress;
	}

	public void setStrAddress(String strAddress) {
		this.strAddress = strAddress;
	}

	public String getStrServerUsername() {
		return strServerUsername;
	}

	public void setStrServerUsername(String strServerUsername) {
		this.strServerUsername = strServerUsername;
	}

	public String getStrServerPassword() {
		return strServerPassword;
	}

	public void setStrServerPassword(String strServerPassword) {
		this.strServerPassword = strServerPassword;
	}

	public String getStrUsername() {
		return strUsername;
	}

	public void setStrUsername(String strUsername) {
		this.strUsername = strUsername;
	}

	public String getStrPassword() {
		return strPassword;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public String getStrIeVersion() {
		return strIeVersion;
	}

	public void setStrIeVersion(String strIeVersion) {
		this.strIeVersion = strIeVersion;
	}

	public String getStrUIVersion() {
		return strUIVersion;
	}

	public void setStrUIVersion(String strUIVersion) {
		this.strUIVersion = strUIVersion;
	}

	public String getStrWGVersion() {
		return strWGVersion;
	}

	public void setStrWGVersion(String strWGVersion) {
		this.strWGVersion = strWGVersion;
	}

	public int getDevPMValue() {
		return devPMValue;
	}

	public void setDevPMValue(int devPMValue) {
		this.devPMValue = devPMValue;
	}

	public int getIeType() {
		return ieType;
	}

	public void setIeType(int ieType) {
		this.ieType = ieType;
	}

	public int getUiType() {
		return uiType;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public int getWgType() {
		return wgType;
	}

	public void setWgType(int wgType) {
		this.wgType = wgType;
	}

	public boolean isLatestVersion() {
		return isLatestVersion;
	}

	public void setLatestVersion(boolean isLatestVersion) {
		this.isLatestVersion = isLatestVersion;
	}

	/**
	 * Every field keeps its initialiser here. The login fields hold the static defaults, both
	 * lists are empty, and iChannelCount and iExtDevCount are 0.
	 */
	public Host() {
	}

	/**
	 * Writes the count directly without touching extDevInfos. Only setExtDevInfos sets the count
	 * from the list.
	 */
	public void setiExtDevCount(int iExtDevCount) {
		this.iExtDevCount = iExtDevCount;
	}

	public int getLightEnable() {
		return lightEnable;
	}

	public void setLightEnable(int lightEnable) {
		this.lightEnable = lightEnable;
	}

	public String getWgVersion() {
		return wgVersion;
	}

	public void setWgVersion(String wgVersion) {
		this.wgVersion = wgVersion;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public boolean isFavouriteChoose() {
		return isFavouriteChoose;
	}

	public void setFavouriteChoose(boolean isFavouriteChoose) {
		this.isFavouriteChoose = isFavouriteChoose;
	}

	public int getiClickNum() {
		return iClickNum;
	}

	public void setiClickNum(int iClickNum) {
		this.iClickNum = iClickNum;
	}

	public int getiAppTypeId() {
		return iAppTypeId;
	}

	public void setiAppTypeId(int iAppTypeId) {
		this.iAppTypeId = iAppTypeId;
	}

	public String getStrAppType() {
		return strAppType;
	}

	public void setStrAppType(String strAppType) {
		this.strAppType = strAppType;
	}

	/**
	 * Overwrites the default credentials and port with its arguments and stores both lists by
	 * reference. iChannelCount and iExtDevCount are taken as passed, not from the list sizes.
	 * Fields absent from the parameter list, such as iAlarmOutCount, strKernelVersion and the
	 * version and type fields, keep their initial values.
	 */
	public Host(String strId, String strCaption, String strQrcode,
			int iDevTypeId, String strDevTypeCaption, String strOwnerId,
			String strProductId, int iChannelCount, int iAlarmInCount,
			String strFuncList, int iClickNum, int iAppTypeId,
			String strAppType, int isPublic, int isOnline,
			List<Channel> channels, int iConnType, int iSubConnType,
			String strAddress, String strServerUsername,
			String strServerPassword, String strUsername, String strPassword,
			int iPort, List<ExternalDeviceInfo> extDevInfos, int iExtDevCount,
			String wgVersion) {
		this.strId = strId;
		this.strCaption = strCaption;
		this.strQrcode = strQrcode;
		this.iDevTypeId = iDevTypeId;
		this.strDevTypeCaption = strDevTypeCaption;
		this.strOwnerId = strOwnerId;
		this.strProductId = strProductId;
		this.iChannelCount = iChannelCount;
		this.iAlarmInCount = iAlarmInCount;
		this.strFuncList = strFuncList;
		this.iClickNum = iClickNum;
		this.iAppTypeId = iAppTypeId;
		this.strAppType = strAppType;
		// The caller's list objects become this host's own, so later changes through either
		// reference are seen by both.
		this.channels = channels;
		this.extDevInfos = extDevInfos;

		this.isPublic = isPublic;
		this.isOnline = isOnline;

		this.iConnType = iConnType;
		this.iSubConnType = iSubConnType;
		this.strAddress = strAddress;
		this.strServerUsername = strServerUsername;
		this.strServerPassword = strServerPassword;
		this.strUsername = strUsername;
		this.strPassword = strPassword;
		this.iPort = iPort;

		this.iExtDevCount = iExtDevCount;
		this.wgVersion = wgVersion;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public String getStrQrcode() {
		return strQrcode;
	}

	public void setStrQrcode(String strQrcode) {
		this.strQrcode = strQrcode;
	}

	public int getiDevTypeId() {
		return iDevTypeId;
	}

	public void setiDevTypeId(int iDevTypeId) {
		this.iDevTypeId = iDevTypeId;
	}

	/**
	 * Returns an int despite the is prefix; the value is the same as getIsPublic.
	 */
	public int isPublic() {
		return isPublic;
	}

	public void setPublicStatus(int isPublic) {
		this.isPublic = isPublic;
	}

	public String getStrDevTypeCaption() {
		return strDevTypeCaption;
	}

	public void setStrDevTypeCaption(String strDevTypeCaption) {
		this.strDevTypeCaption = strDevTypeCaption;
	}

	public String getStrOwnerId() {
		return strOwnerId;
	}

	public void setStrOwnerId(String strOwnerId) {
		this.strOwnerId = strOwnerId;
	}

	public String getStrProductId() {
		return strProductId;
	}

	public void setStrProductId(String strProductId) {
		this.strProductId = strProductId;
	}

	public int getiChannelCount() {
		return iChannelCount;
	}

	public void setiChannelCount(int iChannelCount) {
		this.iChannelCount = iChannelCount;
	}

	public int getiAlarmInCount() {
		return iAlarmInCount;
	}

	public void setiAlarmInCount(int iAlarmInCount) {
		this.iAlarmInCount = iAlarmInCount;
	}

	public String getStrFuncList() {
		return strFuncList;
	}

	public void setStrFuncList(String strFuncList) {
		this.strFuncList = strFuncList;
	}

	/**
	 * Returns the stored list itself. Adding to it does not update iChannelCount.
	 */
	public List<Channel> getChannels() {
		return channels;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
		// The count follows the new list's size; for example, a list of 4 channels sets
		// iChannelCount to 4. A null list throws NullPointerException here, after the field has
		// already been assigned.
		this.iChannelCount = channels.size();
	}

	public void setiConnType(int iConnType) {
		this.iConnType = iConnType;
	}

	public int getiConnType() {
		return this.iConnType;
	}

	public void setiSubConnType(int iSubConnType) {
		this.iSubConnType = iSubConnType;
	}

	public int getiSubConnType() {
		return this.iSubConnType;
	}

	public void setAddress(String strAddress) {
		this.strAddress = strAddress;
	}

	public String getAddress() {
		return this.strAddress;
	}

	public void setServerUsername(String strServerUsername) {
		this.strServerUsername = strServerUsername;
	}

	public String getServerUsername() {
		return this.strServerUsername;
	}

	public void setServerPassword(String strServerPassword) {
		this.strServerPassword = strServerPassword;
	}

	public String getServerPassword() {
		return this.strServerPassword;
	}

	public void setUsername(String strUsername) {
		this.strUsername = strUsername;
	}

	public String getUsername() {
		return this.strUsername;
	}

	public void setPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public String getPassword() {
		return this.strPassword;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public int getiPort() {
		return this.iPort;
	}

	public int getiAlarmOutCount() {
		return iAlarmOutCount;
	}

	public void setiAlarmOutCount(int iAlarmOutCount) {
		this.iAlarmOutCount = iAlarmOutCount;
	}

	public String getStrKernelVersion() {
		return strKernelVersion;
	}

	public void setStrKernelVersion(String strKernelVersion) {
		this.strKernelVersion = strKernelVersion;
	}

	public boolean isVcEnable() {
		return vcEnable;
	}

	public void setVcEnable(boolean vcEnable) {
		this.vcEnable = vcEnable;
	}

	public boolean isTalkEnable() {
		return talkEnable;
	}

	public void setTalkEnable(boolean talkEnable) {
		this.talkEnable = talkEnable;
	}

	public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos) {
		this.extDevInfos = extDevInfos;
		// Same rule as setChannels: the count becomes the list size, and a null list throws after
		// assignment.
		this.iExtDevCount = extDevInfos.size();
	}

	public List<ExternalDeviceInfo> getExtDevInfos() {
		return extDevInfos;
	}

	public int getiExtDevCount() {
		return iExtDevCount;
	}

	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}

	public void setNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getStrAblity() {
		return strAblity;
	}

	// 解析能力集 "vc[:talk]"，值为 1 表示支持；空串或 null 视为支持 vc
	public void setStrAblity(String strAblity) {
		// strAblity is stored first, whatever the parse below gives. A null or blank string leaves
		// talkEnable unchanged.
		this.strAblity = strAblity;
		if (strAblity == null) {
			this.vcEnable = true;
		} else {
			if ("".equals(strAblity.trim())) {
				this.vcEnable = true;
			} else {
				// String.split drops trailing empty parts. "1:0" gives [1, 0], so vcEnable becomes
				// true and talkEnable false. "1:" gives [1], so talkEnable keeps its old value.
				// ":" alone gives an empty array, so vcEnable becomes false.
				if (strAblity.contains(":")) {
					String[] split = strAblity.split(":");
					if (split == null || split.length == 0) {
						this.vcEnable = false;
					} else {
						String s1 = split[0];
						boolean enable1 = false;
						if (s1 != null) {
							try {
								// A first part that is not an integer, as in "a:1", prints the
								// stack trace and leaves enable1 false, and the talk part is still
								// parsed.
								enable1 = (Integer.parseInt(s1) == 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (split.length >= 2) {
							String s2 = split[1];
							if (s2 != null) {
								try {
									this.talkEnable = (Integer.parseInt(s2) == 1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// vcEnable is assigned only after the talk part is handled, so a parse
						// failure there does not change it.
						this.vcEnable = enable1;
					}
				} else {
					// Without a colon only vcEnable changes. "1" enables it, any other integer
					// such as "2" disables it, and text that does not parse also disables it after
					// printing the stack trace.
					boolean enable2 = false;
					try {
						enable2 = (Integer.parseInt(strAblity) == 1);
						this.vcEnable = enable2;
					} catch (Exception e) {
						e.printStackTrace();
						this.vcEnable = enable2;
					}
				}
			}
		}
	}

	public List<Integer> getAuthority() {
		return authority;
	}

	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
