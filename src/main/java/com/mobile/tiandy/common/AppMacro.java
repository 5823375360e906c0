/*
 * Global constants and a few mutable statics: the database name and path, a device id, date
 * defaults, folders under the app's external files directory, tree root ids, water-quality indexes
 * and statistic period codes.
 */
package com.mobile.tiandy.common;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.mobile.tiandy.init.InitApplication;

public class AppMacro {

	public static final String DATABASE_FILENAME = "easycloud.db";
	
	@SuppressLint("NewApi")
	public static final String APP_DEVICE_ID = Build.SERIAL;
	
	public static final String DEFAULT_DATE = "1980-01-01 00:00";
	public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm";
	/**
	 * With a data directory of /data this gives /data/data/com.mobile.tiandy.watersite/, ending in
	 * a slash so file names can be appended.
	 */
	public final static String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath()
			+ "/data/com.mobile.tiandy.watersite/";
	public final static String CLOUD_CA_PATH = DATABASE_PATH +"ca-bundle.crt";
	
	/**
	 * Evaluated on first use of AppMacro, so InitApplication.getInstance() must already return the
	 * application and getExternalFilesDir must return a directory by then. Every folder below ends
	 * in a slash.
	 */
	public final static String APP_PATH = InitApplication.getInstance().getExternalFilesDir(null).getAbsolutePath()+"/";
	public static final String RECORDFILE_PATH = APP_PATH + "RecordFile/";
	public static final String PICTURE_PATH = APP_PATH + "Picture/";
	public static final String IMAGE_PATH = APP_PATH + "Image/";
    public static final String QRCODE_IMAGE_PATH = APP_PATH + "QRcodeImage/";
    public static final String LOG_MESSAGE_PATH = APP_PATH + "LogMeaasge/";
	public static final String CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";
    public static final String SHARE_IMAGE_PATH = APP_PATH + "ShareImage/";
    public static final String CRASH_MESSAGE_BUSSINESS_PATH = APP_PATH + "BusinessJNI/";
    public static final String CRASH_MESSAGE_SWDECODE_PATH = APP_PATH + "SWDecodeJNI/";
    public static final String CRASH_MESSAGE_HWDECODE_PATH = APP_PATH + "HWDecodeJNI/";
    /**
     * Mutable statics shared app-wide, 0.0 until something assigns them.
     */
    public static double latitude;
    public static double longitude;
	public static final int CROSS = 0x65;
	public static final int AREA = 0x64;
	public static final int SITE_TYPE = 50000;
	
	public static final int TAKE_PICTURE_EVENT_REPORT = 1;
	public static final int TYPE_IMG = 1;
	public static final int TYPE_VIDEO = 2;
    public static final String AREA_ROOTID="25387a42-d3d1-478e-9df2-fe40cfa8aca5";//区域的rootID
    public static final String RIVERS_ROOTID="2cb6996a-4df5-11e8-9e5c-000c29bb2292";


    /**
     * Consecutive values 0 to 8, one for each of the nine water-quality parameters, usable as
     * array indexes.
     */
    public static final int QUALITY_PH=0;
    public static final int QUALITY_COND=1;
    public static final int QUALITY_WT=2;
    public static final int QUALITY_DOX=3;
    public static final int QUALITY_TURB=4;
    public static final int QUALITY_NH4N=5;
    public static final int QUALITY_TP=6;
    public static final int QUALITY_TN=7;
    public static final int QUALITY_CODCR=8;
    /**
     * Mutable, unlike its neighbors; starts at 0.
     */
    public static int COUNTRY_AREA_VERSION=0;
    /**
     * Period codes are not ordered by length: three days is 5, seven days 4, month 2, day 3.
     */
    public static final int THREE_DAYS=5;//三天
    public static final int SEVEN_DAYS=4;//七天
    public static final int MONTH=2;
	public static final int DAY=3;
}
