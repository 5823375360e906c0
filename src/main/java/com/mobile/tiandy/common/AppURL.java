/*
 * Relative server paths: each starts with '/' and carries no host, so a full address needs HTTP, a
 * host and any port in front. Most REST paths are built on WEB_SERVICE_EASY7. LOGIN_URL and
 * GET_CMS_INFO_URL are JSP paths outside it. A few paths spell /Easy7 inline.
 */
package com.mobile.tiandy.common;

public class AppURL {

	public final static String HTTP = "http://";
	/**
	 * Holds the same value as WEB_SERVICE_EASY7, but they are separate constants, so changing one
	 * leaves the other as it is.
	 */
	public final static String WEB_SERVICE_NAME = "/Easy7";

	public final static String WEB_SERVICE_EASY7 = "/Easy7";
	/**
	 * Prefix for the NetVideo platform; the same text appears as UIMacro.PT_TYPE_NETVIDEO.
	 */
	public final static String WEB_SERVICE_NETVIDEO = "/NetVideo";
	public final static String LOGIN_URL = "/apps/WebService/LogIn.jsp";
	/**
	 * The concatenation is resolved at compile time: /Easy7 plus this suffix gives
	 * /Easy7/rest/systemInfo/getSystemInfo.
	 */
	public final static String GET_SYSTEM_INFO = WEB_SERVICE_EASY7 + "/rest/systemInfo/getSystemInfo";
	//获取多媒体服务器
	public final static String GET_STORAGE_SERVER_LIST = WEB_SERVICE_EASY7+"/rest/recordPlanSet/getAllMs";

	//获取摄像机通道
	public final static String GET_CHANNEL_INFO = WEB_SERVICE_EASY7+"/rest/waterSite/listWaterCamera";
	public final static String GET_AREA_LIST = WEB_SERVICE_EASY7+"/rest/obj/getAreaObj";
	
	//获取站点列表
	public final static String GET_SITE_LIST = WEB_SERVICE_EASY7+"/rest/waterSite/listWaterLevel";
    public final static String GET_WATER_QUALITY_THRESHOLD = WEB_SERVICE_EASY7+"/rest/waterSite/queryWaterQualityThreshold";
    public final static String GET_SITE_TYPE = WEB_SERVICE_EASY7+"/rest/waterSite/queryScenceInfo";
    public final static String GET_WATER_INFO = WEB_SERVICE_EASY7+"/rest/waterStatistics/waterInfoStatistic";
    public final static String GET_RAIN_LIST = WEB_SERVICE_EASY7+"/rest/waterStatistics/getRainfallStatistics";
    public final static String GET_WATER_INFO_NEW = WEB_SERVICE_EASY7+"/rest/waterSite/queryWaterLevelForChart";
    public final static String GET_WATER_INFO_SPEED = WEB_SERVICE_EASY7+"/rest/waterSite/queryWaterSpeedForChart";
    /**
     * This path sits under bigScreen, while its chart neighbors sit under waterSite.
     */
    public final static String GET_WATER_QUALITY = WEB_SERVICE_EASY7+"/rest/bigScreen/queryWaterQualityForChart";
    /**
     * Resolves to the same path as GET_SITE_DETAIL_REAL_INFO:
     * /Easy7/rest/waterSite/getSiteDetailInfo.
     */
    public final static String GET_WATER_QUALITY_REAL = WEB_SERVICE_EASY7+"/rest/waterSite/getSiteDetailInfo";
    public final static String GET_SITE_DETAIL_STATUS = WEB_SERVICE_EASY7+"/rest/waterSite/getSiteScenceAttribute";
    public final static String GET_SITE_DETAIL_REAL_INFO = WEB_SERVICE_EASY7+"/rest/waterSite/getSiteDetailInfo";
    public final static String GET_ALARM_SITE = WEB_SERVICE_EASY7+"/rest/waterSite/getAllSiteAndFlow";
    public final static String GET_ALARM_LIST = WEB_SERVICE_EASY7+"/rest/waterAlarm/getSiteAlarmData";
    public final static String CLEAR_ALARM = WEB_SERVICE_EASY7+"/rest/waterAlarm/clearAlarm";
    /**
     * The literal /Easy7 prefix does not follow WEB_SERVICE_EASY7 if that constant changes. The
     * same holds for PUBLISH_ALARM and GET_PUBLISH_ALARM_TYPE.
     */
    public final static String GET_USER_AUTHORITY_MAIN_PLATFORM = "/Easy7/rest/user/hasAuthorityByUserId";
    public final static String QUERY_ALARM_SITE= WEB_SERVICE_EASY7+"/rest/gisCore/queryObjByExent";
    public final static String PUBLISH_BROADCAST= WEB_SERVICE_EASY7+"/rest/waterSite/appLinkVoicePlay";

    public  final static String PUBLISH_ALARM = "/Easy7/rest/waterAlarm/publishAlarm";
    public final static String GET_PUBLISH_ALARM_TYPE = "/Easy7/rest/linkAlarmType/getAlarmTypeInfo";
    public final static String GET_REPORT_LIST = WEB_SERVICE_EASY7+"/rest/slEventReport/query";
    public final static String GET_REPORT_TYPE = WEB_SERVICE_EASY7+"/rest/slEventReport/queryReporterType";
    public final static String GET_REPORT_ADD= WEB_SERVICE_EASY7+"/rest/slEventReport/add";

    //获取水域树
    public final static String GET_RIVER_LIST = WEB_SERVICE_EASY7+"/rest/river/buildTree";
    //获取CMS信息
    public final static String GET_CMS_INFO_URL = "/apps/WebService/GetCurrentCmsInfo.jsp";
}
