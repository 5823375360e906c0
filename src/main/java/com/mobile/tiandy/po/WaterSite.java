/*
 * Holds one monitoring site's data as plain mutable fields, each with its own getter and setter
 * and no other logic. The fields cover identity and grouping (ids, area and river captions), a
 * numeric type code and status, alarm display flags, and readings that the existing section
 * comments split by kind of station. Nothing is derived or checked: every value is exactly what
 * the last setter stored, or the Java default (null, 0, 0.0 or false) if it was never set.
 */
package com.mobile.tiandy.po;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime computes one from the
 * class's shape. Adding, removing or retyping a field changes that value, and instances serialized
 * before such a change then fail to deserialize with InvalidClassException. No field is transient,
 * so every field here takes part in serialization.
 */
public class WaterSite  implements Serializable{
	private String strId;   //站点id
	private String parentId;
	private String strCaption;   //站点名称
	/**
	 * type is an int, while typeCaption and typeId are separate Strings. Each setter writes only
	 * its own field, so nothing keeps these three consistent with one another.
	 */
	private int type;       //设备类型
	private double x;
	private double y;
	private String areaId;
	private String areaCaption; //分组
	/**
	 * Stays 0 until setStatus is called, so 0 cannot be told apart from "never set".
	 */
	private int status;        //状态
	private boolean flashed; //报警闪烁效果 
	private boolean isPushAlarm; //是否满足推送条件
	private String alarmType;
	private String typeCaption;
	private String riverCaption;  //所属河流
	private String riverName;  //所属河流
	//水位站
	private double waterLevel;   //水位
	private boolean isSelected;  //是否选中
	private String waterLevelNow; //当前水位
	private String windSpeedNow; //当前流速
	/**
	 * warningWaterLevel and exceedWarningWaterLevel are both plain stored values. Neither is
	 * computed from waterLevel or from the other.
	 */
	private double warningWaterLevel; //警戒水位
	//河道侧渗仪
	private String precipitation; //当前实时降雨量
	private double rainTime; //处理时段
	private double rainNum; //处理时段内雨量统计
	/**
	 * Unlike the other levels, this is an int, so a fractional level must be cast or rounded by
	 * the caller before setSaftyWaterLevel.
	 */
	private int saftyWaterLevel;  //安全水位
	private double exceedWarningWaterLevel; //超警戒水位
	private String waterSpeed;   //流速
	private String waterFlow;    //流量 
	//水质站参数
	private String ph ; //PH值 
	private String cond; //电导率
	private String wt;//水温
	private String dox;// 溶解氧
	private String turb; //浊度
	private String nh4n ; //氨氮
	private String tn; //总氮
	private String tp;// 总磷
	private String codcr; //COD
	
	private String seeperDepth;  //测渗仪深度
	private String typeId;    // 设备型号
	private String depthPicUrl; //测渗仪地图上显示的数据
	private String curLevelPicUrl; //当前水位
	private double temperature;   //气象站  温度
	private double humidity;     //气象站 湿度

	public String getPh() {
		return ph;
	}
	public void setPh(String ph) {
		this.ph = ph;
	}
	public String getCond() {
		return cond;
	}
	public void setCond(String cond) {
		this.cond = cond;
	}
	public String getWt() {
		return wt;
	}
	public void setWt(String wt) {
		this.wt = wt;
	}
	public String getDox() {
		return dox;
	}
	public void setDox(String dox) {
		this.dox = dox;
	}
	public String getTurb() {
		return turb;
	}
	public void setTurb(String turb) {
		this.turb = turb;
	}
	public String getNh4n() {
		return nh4n;
	}
	public void setNh4n(String nh4n) {
		this.nh4n = nh4n;
	}
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getCodcr() {
		return codcr;
	}
	public void setCodcr(String codcr) {
		this.codcr = codcr;
	}
	public String getStrId() {
		return strId;
	}
	public void setStrId(String strId) {
		this.strId = strId;
	}	
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getStrCaption() {
		return strCaption;
	}
	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getAreaCaption() {
		return areaCaption;
	}
	public void setAreaCaption(String areaCaption) {
		this.areaCaption = areaCaption;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isFlashed() {
		return flashed;
	}
	public void setFlashed(boolean flashed) {
		this.flashed = flashed;
	}
	/**
	 * The boolean field is named isPushAlarm, but the accessors are isPushAlarm() and
	 * setPushAlarm(). JavaBeans-style tools that work through accessors therefore see a property
	 * called pushAlarm.
	 */
	public boolean isPushAlarm() {
		return isPushAlarm;
	}
	public void setPushAlarm(boolean isPushAlarm) {
		this.isPushAlarm = isPushAlarm;
	}
	public String getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public String getPrecipitation() {
		return precipitation;
	}
	public void setPrecipitation(String precipitation) {
		this.precipitation = precipitation;
	}
	public double getWaterLevel() {
		return waterLevel;
	}
	public void setWaterLevel(double waterLevel) {
		this.waterLevel = waterLevel;
	}
	/**
	 * As with isPushAlarm, the isSelected field maps to the accessor pair
	 * isSelected()/setSelected(), which gives a bean property named selected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getWaterLevelNow() {
		return waterLevelNow;
	}
	public void setWaterLevelNow(String waterLevelNow) {
		this.waterLevelNow = waterLevelNow;
	}
	public String getWindSpeedNow() {
		return windSpeedNow;
	}
	public void setWindSpeedNow(String windSpeedNow) {
		this.windSpeedNow = windSpeedNow;
	}
	public String getRiverCaption() {
		return riverCaption;
	}
	public void setRiverCaption(String riverCaption) {
		this.riverCaption = riverCaption;
	}
	public String getTypeCaption() {
		return typeCaption;
	}
	public void setTypeCaption(String typeCaption) {
		this.typeCaption = typeCaption;
	}
	public double getWarningWaterLevel() {
		return warningWaterLevel;
	}
	public void setWarningWaterLevel(double warningWaterLevel) {
		this.warningWaterLevel = warningWaterLevel;
	}
	public double getRainTime() {
		return rainTime;
	}
	public void setRainTime(double rainTime) {
		this.rainTime = rainTime;
	}
	public double getRainNum() {
		return rainNum;
	}
	public void setRainNum(double rainNum) {
		this.rainNum = rainNum;
	}
	public int getSaftyWaterLevel() {
		return saftyWaterLevel;
	}
	public void setSaftyWaterLevel(int saftyWaterLevel) {
		this.saftyWaterLevel = saftyWaterLevel;
	}
	public double getExceedWarningWaterLevel() {
		return exceedWarningWaterLevel;
	}
	public void setExceedWarningWaterLevel(double exceedWarningWaterLevel) {
		this.exceedWarningWaterLevel = exceedWarningWaterLevel;
	}
	public String getRiverName() {
		return riverName;
	}
	public void setRiverName(String riverName) {
		this.riverName = riverName;
	}
	public String getWaterSpeed() {
		return waterSpeed;
	}
	public void setWaterSpeed(String waterSpeed) {
		this.waterSpeed = waterSpeed;
	}
	public String getWaterFlow() {
		return waterFlow;
	}
	public void setWaterFlow(String waterFlow) {
		this.waterFlow = waterFlow;
	}
	public String getSeeperDepth() {
		return seeperDepth;
	}
	public void setSeeperDepth(String seeperDepth) {
		this.seeperDepth = seeperDepth;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getDepthPicUrl() {
		return depthPicUrl;
	}
	public void setDepthPicUrl(String depthPicUrl) {
		this.depthPicUrl = depthPicUrl;
	}
	public String getCurLevelPicUrl() {
		return curLevelPicUrl;
	}
	public void setCurLevelPicUrl(String curLevelPicUrl) {
		this.curLevelPicUrl = curLevelPicUrl;
	}
	public double getTemperature() {
		return temperature;
	}
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
	public double getHumidity() {
		return humidity;
	}
	public void setHumidity(double humidity) {
		this.humidity = humidity;
	}

}
