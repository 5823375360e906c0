/*
 * Integer codes for a device SDK layer, grouped by use: get/set configuration commands, playback
 * and decoder selectors, PTZ and player control commands, client event codes, attribute type
 * indices, connection and stream types, and size limits. The class has no methods or instance
 * state, so callers pass these values into calls and compare results against them. Most are final
 * compile-time constants. The PTZ_CMD_* and PLAYER_* groups and a few others are plain mutable
 * statics, so their values are read at run time and cannot serve as switch case labels.
 */
package com.mobile.common.macro;

public class SDKMacro {

    /**
     * Playback source selector, where cloud is 1 and remote is 0.
     */
    public static final int CLOUD_PLAY_BACK = 1;
    public static final int REMOTE_PLAY_BACK = 0;
    /**
     * Get/set command codes are not derivable from each other. Pairs like SET_DEV_TIME 6 and
     * GET_DEV_TIME 7 put the getter one above, but GET_ALARAM_RULE 31 sits below SET_ALARAM_RULE
     * 32, so look up each code instead of adding or subtracting one.
     */
    public static final int GET_ALARM_ENABLE = 2;
    public static final int GET_COMMON_PARA = 18;
    /**
     * 0x10 is 16, filling the gap between GET_CHANNEL_NUM 15 and SET_COMMON_PARA 17.
     */
    public static final int GET_DDNS_DEVICE_DETAILS = 0x10;
    public static final int GET_DEV_TIME = 7;
    public static final int GET_DEVICE_UPDATE_STATUS = 14;
    public static final int GET_DEVICE_VERSION = 12;
    public static final int GET_VIDEO_FLIP = 5;
    /**
     * The value 0 is shared with REMOTE_PLAY_BACK, HARD_DECODER, MAIN_STREAM and several event
     * codes, so a bare 0 only has meaning next to the call that produced it.
     */
    public static final int LOCAL_SETTING_SUCCESS = 0;
    public static final int RES_TYPE = 1;
    public static final int SET_ALARAM_RULE = 32;
    public static final int SET_ALARM_ENABLE = 1;
    public static final int SET_ALARM_LINK = 20;
    public static final int GET_ALARM_LINK = 21;
    public static final int SET_ALARM_RECORD_ENABLE = 45;
    public static final int GET_ALARM_RECORD_ENABLE = 46;
    public static final int SET_ALARMIN_ALARM_ENABLE = 3;
    public static final int SET_COMMON_PARA = 17;
    public static final int SET_DEV_TIME = 6;
    public static final int SET_MANUAL_RECORD_ENABLE = 43;
    public static final int SET_VIDEO_FLIP = 4;
    public static final int LIGHT_ENABLE = 1;
    //上下翻转
    public static final int FLIP_TURN = 3;
    //垂直翻转
    public static final int FLIP_VERTICAL = 2;
    //水平翻转
    public static final int FLIP_HORIZONTAL = 1;
    //默认
    public static final int FLIP_UPRIGHT = 0;
    /**
     * Decoder selector, where soft is 1 and hard is 0, the reverse of the playback selector's low
     * value.
     */
    public static final int SOFT_DECODER = 1;
    public static final int HARD_DECODER = 0;
    //云台操作命令
    public static int PTZ_CMD_STOP = 100;
    //上
    public static int PTZ_CMD_MOVE_UP = 101;
    //下
    public static int PTZ_CMD_MOVE_DOWN = 102;
    //左
    public static int PTZ_CMD_MOVE_LEFT = 103;
    //右
    public static int PTZ_CMD_MOVE_RIGHT = 104;
    //左上
    public static int PTZ_CMD_MOVE_UPLEFT = 105;
    //左下
    public static int PTZ_CMD_MOVE_DOWNLEFT = 106;
    //右上
    public static int PTZ_CMD_MOVE_UPRIGHT = 107;
    //右下
    public static int PTZ_CMD_MOVE_DOWNRIGHT = 108;
    //光圈+
    public static int PTZ_CMD_IRIS_IN = 109;
    //光圈-
    public static int PTZ_CMD_IRIS_OUT = 110;
    //焦点+
    public static int PTZ_CMD_FOCUS_ON = 111;
    //焦点-
    public static int PTZ_CMD_FOCUS_OUT = 112;
    //放大
    public static int PTZ_CMD_ZOOM_IN = 113;
    //缩小
    public static int PTZ_CMD_ZOOM_OUT = 114;
    //设置预置
    public static int PTZ_CMD_SET_PSP = 115;
    //调用预置
    public static int PTZ_CMD_CALL_PSP = 116;
    //清除预置
    public static int PTZ_CMD_DELETE_PSP = 117;
    //开始自动巡航设置
    public static int PTZ_CMD_BEGIN_CRUISE_SET = 118;
    //设置巡航
    public static int PTZ_CMD_SET_CRUISE = 119;
    //结束自动巡航设置
    public static int PTZ_CMD_END_CRUISE_SET = 120;
    //调用巡航
    public static int PTZ_CMD_CALL_CRUISE = 121;
    //删除巡航
    public static int PTZ_CMD_DELETE_CRUISE = 122;
    //停止巡航
    public static int PTZ_CMD_STOP_CRUISE = 123;
    /////////////////////////////////////////////扩展命令//////////////////////////////
    // 自动扫描
    public static int PTZ_CMD_AUTO_SCAN = 124;
    // 开启雨刷
    public static int PTZ_CMD_RAINBRUSH_START = 125;
    // 停止雨刷
    public static int PTZ_CMD_RAINBRUSH_STOP = 126;
    //开启灯光
    public static int PTZ_CMD_LIGHT_ON = 127;
    //关闭灯光
    public static int PTZ_CMD_LIGHT_OFF = 128;
    /**
     * PTZ_CMD_MAX is one past the last sequential command, 128. A check of cmd >= PTZ_CMD_STOP &&
     * cmd < PTZ_CMD_MAX accepts 100 through 128 but rejects PTZ_CMD_3D at 1010.
     */
    public static int PTZ_CMD_MAX = 129;
    public static final int VCA_TYPE_ALERT_WATER = 15;
    public static final int VCA_TYPE_SEDIMENT = 35;

    /**
     * The only negative code in the class, so a sign test on a result code separates it from the
     * non-negative codes defined here.
     */
    public static final int ADD_DATA_IS_EXISTED = -30;

    /**
     * Width 176 and height 144 are used as a pair; swapping them changes the aspect from wider to
     * taller.
     */
    public static final int DRAW_FACE_RECT_WIDTH = 176;
    public static final int DRAW_FACE_RECT_HEIGH = 144;

    public static final int T_LINE_SIZE = 64;
    public static final int T_LINE_DEL_SIZE = 8;

    public static final int ATTR_PARAM_NUM = 16;
    public static final int ATTR_UD_NUM = 16;
    /**
     * Derived as ATTR_PARAM_NUM shifted left by 4, that is 16 × 16 = 256. It follows
     * ATTR_PARAM_NUM, so changing that to 32 would make this 512.
     */
    public static final int ATTR_PARAM_TYPE_NUM = (ATTR_PARAM_NUM << 4);

    /**
     * Attribute type indices run 0 to 10, then jump to 17 and 18, so a loop up to
     * ATTR_TYPE_VCA_TYPE never reaches the gauge types.
     */
    public static final int ATTR_TYPE_FACE_AGE = 0;
    public static final int ATTR_TYPE_FACE_GENDER = 1;
    public static final int ATTR_TYPE_FACE_NATION = 2;
    public static final int ATTR_TYPE_FACE_QUALITY = 3;

    public static final int ATTR_TYPE_OBJECT = 4;
    public static final int ATTR_TYPE_ALARM_STATUS = 5;
    public static final int ATTR_TYPE_SCENE_NO = 6;
    public static final int ATTR_TYPE_RULE_NO = 7;
    public static final int ATTR_TYPE_ALARM_COUNT = 8;
    public static final int ATTR_TYPE_HIDE_TARGET = 9;
    public static final int ATTR_TYPE_VCA_TYPE = 10;
    public static final int ATTR_TYPE_GAUGE_DATA = 17;
    public static final int ATTR_TYPE_GAUGE_POSITIVE = 18;

    /**
     * Event codes are not contiguous: 6 to 9 and 11 to 12 have no name here, so a lookup table
     * indexed by code needs gaps or a default.
     */
    public static final int EVENT_SIP_REG_SUCCESS = 0;
    public static final int EVENT_SIP_REG_TIMEOUT = 1;
    public static final int EVENT_SIP_REG_FAILED = 2;
    public static final int EVENT_LOGIN_SUCCESS = 3;
    public static final int EVENT_LOGIN_FAILED = 4;
    public static final int EVENT_LOGIN_DISCONNECT = 5;
    public static final int CLIENT_EVENT_TALK_STOP = 10;
    public static final int EVENT_REALPLAY_START = 13;
    public static final int EVENT_REALPLAY_STOP = 14;
    public static final int EVENT_HARDPLAY_START = 15;
    public static final int EVENT_HARDPLAY_STOP = 16;
    public static final int CLIENT_EVENT_TALK_SUCCESS = 17;
    public static final int CLIENT_EVENT_TALK_FAILED = 18;
    /**
     * VIDEO_ENCRYPT and CLIENT_EVENT_TOTAL_TIME are both 19, so one switch cannot list both as
     * cases, and an incoming 19 matches either name. CLIENT_EVENT_VIDEO_ENCRYPT is a separate
     * code, 26.
     */
    public static final int VIDEO_ENCRYPT = 19;
    public static final int CLIENT_EVENT_TOTAL_TIME = 19;
    public static final int CLIENT_EVENT_HARDPLAY_OFF_LINE = 20;
    public static final int CLIENT_EVENT_FRONT_NO_VIDEO = 21;
    public static final int CLIENT_EVENT_MAX_CONNECT_COUNT = 22;
    public static final int CLIENT_REMOTEPLAY_INTERRUPT = 23;
    public static final int CLIENT_REMOTEPLAY_FAIL = 24;
    public static final int CLIENT_EVENT_SELECT_CHANGE = 25;
    public static final int CLIENT_EVENT_VIDEO_ENCRYPT = 26;
    public static final int CLIENT_EVENT_DECRYPT_FAILED = 27;
    public static final int CLIENT_EVENT_FILE_PLAY_END = 28;
    public static final int CLIENT_EVENT_REALPLAY_CODEC_NOT_SUPPORT = 29;
    public static final int CLIENT_EVENT_HARDPLAY_MAX_COUNT = 30;
    public static final int CLIENT_EVENT_DOWNLOAD_MAX_COUNT = 31;
    public static final int CLIENT_EVENT_REALPLAY_MAX_COUNT = 32;
    /**
     * The hex codes are 40 through 44 and 47. Codes 45 and 46 have no event name in this class.
     */
    public static final int CLIENT_EVENT_REALPLAY_FIRST_FRAME = 0x28;
    public static final int CLIENT_EVENT_HARDPLAY_FIRST_FRAME = 0x29;
    public static final int CLIENT_EVENT_PTZ_FAILED = 0x2A;
    public static final int CLIENT_EVENT_PTZ_LOCK = 0x2B;
    public static final int CLIENT_EVENT_PTZ_LOWER = 0x2C;
    public static final int CLIENT_EVENT_LOGIN_USERNAMEORPASSWORD_ERROR = 0x2F;
    /**
     * Connection types are 0, 2 and 3, and 1 has no name in this class.
     */
    public static final int CONNECT_TYPE_P2P = 0;
    public static final int CONNECT_TYPE_MS = 2;
    public static final int CONNECT_TYPE_P2P_CLOUD = 3;
    public static final int MODULE_VS = 1;
    public static final int GET_VIDEO_PARA = 48;
    public static final int TALK_TYPE_NVR = 1;
    public static final int TALK_TYPE_IPC = 2;
    public static final int GET_DISARM_ENABLE = 25;
    public static final int GET_AUTH_INFO = 50;
    public static final int GET_PORT_NUM = 49;
    public static final int SET_DISARM_ENABLE = 24;
    public static final int SET_PROTECTION_MODE = 28;
    
    public static final int SET_USER_MANGE = 35;
    public static final int GET_USER_LIST = 36;

    //通道
    public static final int GET_CHANNEL_STATUS = 30;
    //通道名
    public static final int GET_CHANNEL_CAPTION = 9;
    public static final int SET_CHANNEL_CAPTION = 8;
    // 获取动检报警开关
    public static final int GET_ALL_ALARM_ENABLE =  40;
    // 实时播放
    public static final int SET_MIX_CHANNEL = 10;
    /**
     * Stream selector, where main is 0 and sub is 1.
     */
    public static final int MAIN_STREAM = 0;
    public static final int SUB_STREAM = 1;
    public static final int GET_ALARAM_RULE = 31;

    public static final int SET_ALARM_SCHEDULE = 22;
    public static final int GET_ALARM_SCHEDULE = 23;

    public static final int GET_ALARM_CONFIG = 26;

    public static final int GET_CHANNEL_NUM = 15;

    /**
     * 0x0C is 12 areas and 0x10 is 16 points.
     */
    public static final int MAX_ILLEGAL_AREA_NUM = 0x0C;
    public static final int MAX_ILLEGAL_PARKING_POINTNUM =  0x10;

    /**
     * This is an int, so multiplying it by an int above 214748 exceeds Integer.MAX_VALUE and
     * wraps. For example, 10000 × 214749 = 2147490000.
     */
    public static final int EXTREMELY_RATIO = 10000;

    //全局属性配置(数字)
    public static final int SET_VIDEO_PARA = 29;

    /**
     * Alarm types run 1 to 4 with no 0, so a zero-initialised field matches none of them.
     */
    public static final int TYPE_MOTION_ALARM = 1;
    public static final int TYPE_LOST_ALARM = 2;
    public static final int TYPE_COVER_ALARM = 3;
    public static final int TYPE_INTEL_ALARM = 4;

    //获取IP控制版本
    public static final int DEV_HAVE_NEW_VERSION = 1; // 有新版本
    /**
     * Together with DEV_HAVE_NEW_VERSION, this gives a 0/1 flag where only 1 means an update
     * exists.
     */
    public static final int DEV_HAVE_NO_NEW_VERSION = 0; // 没有新版本

    /** 获取设备版本返回类型 */
    public static final int MODULE_REC = 132;
    /** 查询镜头参数 */
    public static final int MODULE_CONFIG = 135;
    /**时间同步*/
    public static final int SET_TIME_SYNCHRONIZATION = 41;
    public static final int GET_TIME_SYNCHRONIZATION = 42;
    /**开关手动录像*/
    public static final int GET_MANUAL_RECORD_ENABLE = 44;

    /**开始/结束硬解进度*/
    public static int PLAYER_PLAY = 1;
    /**
     * Player commands are mutable statics in two ranges: 1 to 13 and 23 to 25 for basic control,
     * and 1000 to 1005 for the extended queries and the decrypt key.
     */
    public static int PLAYER_PAUSE = 2;
    public static int PLAYER_STOP = 3;
    public static int PLAYER_GET_PLAY_TIME = 4;
    public static int PLAYER_SET_DECRYPT_KEY = 1004;
    public static int PLAYER_GET_TOTAL_TIME = 5;
    public static int PLAYER_CLEAN = 6;
    public static int PLAYER_OPEN_AUDIO = 7;
    public static int PLAYER_CLOSE_AUDIO = 8;
    public static int PLAYER_GET_FRAME_RATE = 9;
    public static int PLAYER_GET_FRAME_COUNT = 10;
    public static int PLAYER_SET_POS = 11;
    /**
     * The 1000-range codes continue with PLAYER_SET_DECRYPT_KEY 1004 and
     * HARD_PLAYER_BY_TIME_PLAY_TIME_EX 1005, which are declared elsewhere in the class.
     */
    public static int PLAYER_BY_FILE_GET_POS = 1000;
    public static int PLAYER_BY_TIME_GET_POS = 1001;
    public static int PLAYER_GET_HARDPLAY_TOTAL_TIME = 1002;
    public static int PLAYER_BY_TIME_GET_PLAY_TIME = 1003;
    public static int PLAYER_SET_VOLUME = 12;
    public static int PLAYER_GET_VOLUME = 13;
    public static int PLAYER_FAST = 23;
    public static int PLAYER_BACKWARD = 24;
    public static int PLAYER_STEP = 25;

    /**
     * Playback retransmit flag, where off is 0 and on is 1.
     */
    public static final int PLAYBACK_RETRANSMIT_OFF = 0;
    public static final int PLAYBACK_RETRANSMIT_ON = 1;
    /**
     * Continues the player's extended range after PLAYER_SET_DECRYPT_KEY 1004, and like the other
     * PLAYER_* values it is mutable.
     */
    public static int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 1005;

    /**设备升级 **/
    public static final int  SET_DEVICE_UPDATE = 13;

    /**重启或关机 **/
    public  static final int SET_DEV_REBOOT_OR_SHUTDOWN = 37;

    /**
     * This PTZ command is numbered far outside the 100 to 128 block and is mutable like the rest
     * of the group.
     */
    public static int PTZ_CMD_3D = 1010;

 /**设置网络黑白名单IP */
 public static final int SET_NETWORK_BLACKWHITE = 38;
    /**获取网络黑白名单IP */
    public static final int GET_NETWORK_BLACKWHITE_LIST = 39;

    /**
     * This SIP configuration pair breaks the usual set-then-get order only in its high numbering;
     * SET is 72 and GET is 73.
     */
    public static final int SET_CHANNEL_SIP_CONFIG = 72;
    public static final int GET_CHANNEL_SIP_CONFIG = 73;

    public static final int SET_MANAGER_SERVERS_INFO = 74;
    public static final int GET_MANAGER_SERVERS_INFO = 75;
    /**
     * Here the getter 33 comes before the setter 34, the same order as the alarm rule pair 31 and
     * 32.
     */
    public static final int GET_STORAGE_SCHEDULE = 33;
    public static final int SET_STORAGE_SCHEDULE = 34;
}
