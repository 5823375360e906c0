/*
 * Shared UI and player constants: platform type strings, split-screen counts, alarm push types,
 * player states, codes for the screen a view was opened from, PTZ directions and command codes,
 * definition levels, default permission flags, and a few mutable static flags.
 */
package com.mobile.tiandy.common;

public class UIMacro {
    public static final String PT_TYPE_EASY7 = "Easy7";
    public static final String PT_TYPE_NETVIDEO = "NetVideo";
    /**
     * Equals VIDEO_SCREEN_SIXTEEN, the largest layout below.
     */
    public static final int MAX_VIDEO_SCREEN_NUM = 16; // 最大分屏数目
    public static final String HW_DECODE_STR="HW";

    /**
     * Each value is its pane count: 1, 4, 9 and 16, square grids from 1x1 to 4x4.
     */
    public static final int VIDEO_SCREEN_ONE = 1;
    public static final int VIDEO_SCREEN_FOUR = 4;
    public static final int VIDEO_SCREEN_NINE = 9;
    public static final int VIDEO_SCREEN_SIXTEEN = 16;
    public static final int SET_ALARM_ENABLE = 1;
    public static final int GET_ALARM_ENABLE = 2;
    public static final int TYPE_ALARM_PUSH_ENABLE = 0;

    //告警消息推送
    public static final int TYPE_MOTION_ALARM = 1;//视频移动侦测
    /**
     * Push alarm types run from 1 to 11 with no gaps.
     */
    public static final int TYPE_LOST_ALARM = 2;//视频丢失告警
    public static final int TYPE_COVER_ALARM = 3;//视频遮挡告警
    public static final int TYPE_INTEL_ALARM = 4;//智能告警
    public static final int TYPE_ALARMPORT_ALARM = 5;//报警箱告警
    public static final int TYPE_HUMAN_BODY_INDUCTION_ALARM = 6;//人体感应告警
    public static final int TYPE_TEMPERATURE_ANOMALY_ALARM = 7;//温度异常报警
    public static final int TYPE_DOOR_ALARM = 8;//开门告警
    public static final int TYPE_SMOKE_ALARM = 9;//烟感告警
    public static final int TYPE_HUMAN_INFRARED_SENSOR_ALARM= 10;//人体红外感应告警
    public static final int TYPE_WATER_OUT_ALARM = 11;//水位告警

    public static final int MFRAMVIDEOPLAY=0;
    public static final int MFRAMFIEL_MANAGER=1;

    //录像还是图片
    public static final int RECORD_FILE = 0;
    public static final int PICTURE_FILE = 1;
    /**
     * SPLIT_SNAP shares the value 1 with PICTURE_FILE, so compare these codes only within their
     * own group.
     */
    public static final int SPLIT_SNAP = 1;
    public static final int NOT_SPLIT_SNAP = 0;

    // 播放界面的状态
    public static final int PLAYER_NO_VIDEO=0;// 当前界面没有视频播放
    public static final int PLAYER_START_PLAY=1;// 当前界面开始播放
    public static final int PLAYER_PLAY_SUCESS=2;// 当前界面播放成功
    public static final int PLAYER_PLAY_FAILED=3;// 当前界面播放失败
    public static final int PLAYER_UNLINE=4;//通道不在线
    public static final int PLAYER_MESSAGE=5;
    public static final int PLAYER_PT_SEARCH=6;
    public static final int PLAYER_LAST_FRAME=7;

	/**
	 * Source codes overlap: SWITCH_FROM_ALARM_PLAN and SWITCH_FROM_ALARM_TO_VIDEOPLAY are both 0.
	 * SWITCH_FROM_SOUND_UPDATE and SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY are both 1. A switch on the
	 * value reaches the same branch for each pair.
	 */
	public final static int SWITCH_FROM_ALARM_PLAN	= 0; //告警预案界面
	public final static int SWITCH_FROM_SOUND_UPDATE	= 1; //语音播报界面
	public final static int SWITCH_FROM_PT_LOGIN_TO_VIDEOPLAY	= 2;//平台登录
	public static final int SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY = 4;//视频监控
    public static final int SWITCH_FROM_MAP=5;//地图
	public static final int SWITCH_FROM_SMART_GUIDE_FAIL_TO_VIDEOPLAY = 10;
	public static final int SWITCH_FROM_ALARM_TO_VIDEOPLAY = 0;//报警中心
	public static final int SWITCH_FROM_ALARM_TO_PLAYBACK = 21;
	public static final int SWITCH_FROM_ONKEYDOWN = 22;
    public static final int SWITCH_FROM_PT_DEVICE_TO_PLAYBACK = 20;

	public static final int SWITCH_FROM_ADD_DEVIDE = 31;
    public static final int SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY = 1;

    public static final int SWITCH_FROM_PUSH_ALARM = 32 ;

    //变化:
    public final static int UN_CHANGER = 0;
    public final static int HAVE_CHANGED = 1;

    //清除对讲有效期
    public static final int TO_CLEAR_VALICATE = 0;
    //恢复对讲有效期
    public static final int TO_BACKUP_VALICATE = 1;
    //重置对讲有效期
    public static final int TO_REDUCT_VALICATE = 2;
    public static final int CHANNEL_MOVE = 0;
    public static final int CHANNEL_MOVE_IN = 1;
    public static final int CHANNEL_MOVE_OUT = 2;
    public static final int CHANNEL_MOVE_DELETE = 3;

    /**
     * Mutable, starts at 1.
     */
    public static int TALK_MODEL = 1;
    public static final int LEFT_RIGHT_MOVE =0;
    public static final int LEFT_RIGHT_CLICK = 1;
    public static final int ORIENTATION_RIGHT = 0;
    public static final int ORIENTATION_LEFT = 1;
    /**
     * Direction codes: left 1, up 2, right 3, down 4, then the diagonals 5 to 8 clockwise from
     * left-up, click 9 and all 10.
     */
    public static final int TO_All = 10;
    public static final int TO_DOWN = 4;
    public static final int TO_RIGHTDOWN = 7;
    public static final int TO_LEFTDOWN = 8;
    public static final int TO_LEFTUP = 5;
    public static final int TO_RIGHTUP = 6;
    public static final int TO_LEFT = 1;
    public static final int TO_RIGHT = 3;
    public static final int TO_UP = 2;
    public static final int TO_CLICK = 9;
    /**
     * Mutable flag, true until something clears it.
     */
    public static boolean IS_FIRST_ENTER = true;
    public static final int CLEAN_ORITATION =0;
    public static final int MSG_REFRESH_CHANNEL_NAME = 3001;
  //0代表无新版本 1代表有新版本
    public static final int DEV_HAVE_NEW_VERSION = 1;
    public static final int DEV_HAVE_NO_NEW_VERSION = 0;

    //分享类型 1-百度  2-dropbox  3-onedriver
    public static final int BAIDU_TYPE = 1;
    public static final int DROPBOX_TYPE = 2;
    public static final int ONEDRIVER_TYPE=3;
    //清晰度
    public static final int LOW_DEFINITION = 0;
    public static final int MIDDLE_DEFINITION=1;
    public static final int SUPER_DEFINITION=2;
    public static final int CUSTOM=3;

	public final static int FROM_DEVICE_LIST = 3;

	/**
	 * Command codes are not consecutive: 105 to 108 for the lens, 115 and 116 for presets, 124 to
	 * start cruise.
	 */
	public final static int FOCUS_FAR = 108;
	public final static int FOCUS_NEAR= 107;
	public final static int SHORTEN= 106;
	public final static int LARGEN= 105;
	public final static int PRESETTING= 115;
	public final static int REQUEST_PRESETTING= 116;
	public final static int STARTCRUISE= 124;
    /**
     * These key strings are not final, unlike most strings here, so they can be reassigned at run
     * time.
     */
    public static String HAS_PASSWORD = "HasSetting";//用来存取密码的key
    public static String NO_PASSWORD = "NoSetting"; //用来存取无密码的key
    public static boolean IS_INTERCEPT_TOUCH = true;//用来标记是否需要屏蔽手势

    /**
     * Four colon-separated flags in the order the comment lists. The default turns on the first
     * two and leaves the last two off.
     */
    public final static String AUTH_ABILITY_DEFAULT = "1:1:0:0";/*实况,回放，网络语音对讲（扩展及之前设备默认支持），强插权限*/
    public final static boolean AUTH_DEFAULT_REALPLAY = true;
    public final static boolean AUTH_DEFAULT_HARDPLAY = true;//高清实况
    public final static boolean AUTH_DEFAULT_TALK = true; /*网络对讲*/
    public final static boolean AUTH_DEFAULT_VC = true; /*本地语音对讲*/
    public final static boolean AUTH_DEFAULT_PTZ = true; /*ptz控制权限（包括云台，变倍调焦，光圈及灯光调整权限）*/
    /**
     * The only default permission set to false.
     */
    public final static boolean AUTH_DEFAULT_FRONTTALK = false; /*强插权限*/

    /**
     * Mutable, starts at 0.
     */
    public static int PHONE_NET_STATE = 0;

}
