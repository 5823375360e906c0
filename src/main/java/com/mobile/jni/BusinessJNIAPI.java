/*
 * Declares a Java facade over a native library. Apart from the lazy singleton accessor, every
 * method is a native instance method whose body is supplied through JNI, so the class keeps no
 * Java logic or state beyond the shared instance field. Callers get the object through GetInstance
 * and call the methods on it. Results come back as int values or Strings, and many calls also take
 * an Object-typed listener. A native method must be bound to a loaded library before its first
 * call, or the JVM throws UnsatisfiedLinkError, and nothing in this class loads a library.
 */
package com.mobile.jni;

import com.mobile.common.po.ConfigSystem;

public class BusinessJNIAPI {

	/**
	 * Shared singleton slot. Because it is public and non-final, any code can read or overwrite it
	 * directly, bypassing GetInstance.
	 */
	public static BusinessJNIAPI instance;
	
	/**
	 * Creates the object on the first call that finds the field null and stores it. Later calls
	 * return that same stored reference until something reassigns the field.
	 */
	public static BusinessJNIAPI GetInstance(){
		if(instance == null){
			instance = new BusinessJNIAPI();
		}
		return instance;
	}

	/**
	 * These native methods are non-static, so each JNI function receives this object as its second
	 * argument, which is why an instance must exist even though the class keeps no per-object
	 * fields. With standard JNI name binding, the symbol is built from the package, class and
	 * method name, and each underscore in a name is encoded as _1. Renaming a native method or
	 * moving the class therefore breaks its link unless the library registers it explicitly.
	 */
	public native int SendAudioData(byte[] data, int size);
	
	
	public native String buss_get_server_url();

	/**
	 * The listener parameters here and throughout are typed Object, so the compiler accepts any
	 * reference. Which class the native side expects is not checked by the Java compiler.
	 */
	public native int buss_init(String app_id, String app_key, Object listener);
			
	public native int buss_init_ex(String app_id, String app_key, String server_url, int server_port, Object listener);
	
	/**
	 * buss_init_ex1 adds a boolean is_https after the port, which JNI delivers to native code as a
	 * jboolean.
	 */
	public native int buss_init_ex1(String app_id, String app_key, String server_url, int server_port, boolean is_https, Object listener);
	
	/**
	 * buss_init_exa puts backup_url before server_port, so its positional arguments shift relative
	 * to buss_init_ex1 even though the other types repeat.
	 */
	public native int buss_init_exa(String app_id, String app_key, String server_url, String backup_url, int server_port, boolean is_https, Object listener);
	
	public native int buss_init_sdk_demo(Object listener);
	
	public native int buss_net_change_notify(int net_type);
	
	public native int buss_refreash_hosts(Object listener);

	/**
	 * A second int named pageSize follows index, differing from pagesize only in letter case. JNI
	 * passes arguments by position, so the order at the call site alone decides which value lands
	 * in which parameter.
	 */
	public native int buss_refreash_hosts_public(int type ,int pagesize, int index, int pageSize, boolean is_local, Object listener);
	
	
	/**
	 * Unlike most methods, this one takes a concrete ConfigSystem rather than Object, so the
	 * argument type is checked at compile time. Through JNI, the native side receives the object
	 * reference and can set its fields.
	 */
	public native int buss_get_system_config(int type, ConfigSystem config);
	
	public native String buss_get_video_decrypt(int ch, String sn);
	
	public native int buss_set_video_decrypt(int ch, String sn, String passsword);
	
	public native int buss_login(String username, String password, int n_account_type, int n_effe_seconds, Object listener);
	
	/**
	 * Takes no arguments and no listener, so any answer is carried in the int return value itself.
	 */
	public native int buss_is_login();
	
	public native int buss_logout();
	
	public native String buss_get_user_info();
	
	public native int buss_visitor_login(Object listener);
	
	public native int buss_user_registe(String username, String password, Object listener);
	
	public native int buss_modify_username(String username, Object listener);

	public native int buss_modify_password(String password, String password_new, Object listener);
	
	public native int buss_set_password(String username, String password, Object listener);

	public native int buss_retrieve_user_password(String account, int type, int digit, Object listener);

	public native int buss_get_lastest_version(int app_type, Object listener);
	
	public native int buss_get_download_url(int app_type, int version, Object listener);
	
	/**
	 * Each version string except szSystemVersion is paired with a separate int length argument.
	 * The lengths are passed independently of String.length(), so nothing in Java keeps each pair
	 * consistent.
	 */
	public native int buss_is_have_new_version(int service, String szAppVersion, int nAppVersionLen, String szPluginVersion, int nPluginVersionLen, 
			String szSoftVersion, int nSoftVersionLen, 
			String szSystemVersion, Object listener);
	
	
	/**
	 * Unlike buss_is_have_new_version, this one starts with szNo, gives szSystemVersion a length,
	 * and moves szAppVersion to the end without one. buss_modify_device_version_ex has an
	 * identical parameter list, so only the method name selects between the two.
	 */
	public native int buss_modify_device_version(String szNo, int nAppVersionLen, String szPluginVersion, int nPluginVersionLen, 
			String szSoftVersion, int nSoftVersionLen, 
			String szSystemVersion, int nSystemVersionLen, 
			String szAppVersion, Object listener);	
	
	
	public native int buss_modify_device_version_ex(String szNo, int nAppVersionLen, String szPluginVersion, int nPluginVersionLen, 
			String szSoftVersion, int nSoftVersionLen, 
			String szSystemVersion, int nSystemVersionLen, 
			String szAppVersion, Object listener);
	
	
	
	public native int buss_get_device_version_info(String szNo, Object listener);
	
	public native int buss_get_device_version_info_ex(String szNo, Object listener);



	public native int buss_bind_email(String username, String email, Object listener);
	
	public native int buss_bind_phone_num(String username, String phone, Object listener);
	
	public native int buss_get_identifycode_by_phone(String username, String service, int check_type, int rule_len, Object listener);
	
	public native int buss_get_identifycode_by_email(String email, String username, int check_type, int rule_len, Object listener);

	public native int buss_check_identity_code(String phone, String identifycode, Object listener);

	public native int buss_add_local_p2p_host(Object listener);

	public native int buss_add_host_by_qrcode(String qrcode, String caption, Object listener);

	public native int buss_add_host_by_id(String id, String caption, Object listener);
	
	/**
	 * channels is an Object array, so its element types are unchecked in Java. Unlike the
	 * neighbouring add calls, this method takes no listener.
	 */
	public native int buss_add_channels(String hostId, Object[] channels);

	public native int buss_modify_local_p2p_host(Object listener);

	public native int buss_modify_local_p2p_host_ex(Object listener);

	
	
	public native int buss_modify_host_is_online(String host_id,int remind_type);
	
	
	public native int buss_synchronize_host(Object listener);

	public native int buss_synchronize_local_hosts_to_platform(String username, int platformId, int typId);
	
	public native int buss_modify_host_caption(String hostId, String caption, Object listener);
	
	public native int buss_modify_channel_caption(String channel_id, String caption);
	
	public native int buss_modify_host_caption_ex(String currentId, String newId, Object listener);

	public native int buss_delete_host(String hostId, Object listener);
	
	public native int buss_get_host_channel_count(String hostId, Object listener);
	
	public native int buss_test_online(Object listener);

	

	public native int buss_get_alarm_infos(int type, int count, Object listener);

	public native int buss_get_alarm_info_by_host_list(String condition, int type, int deviceId, Object listener);

	public native int buss_get_alarm_info_by_alarm_id(String alarm_id, Object listener);

	public native int buss_sign_alarms_as_readed(String alarmid, Object listener);

	public native int buss_sign_all_alarms_as_readed(String alarmid, Object listener);

	public native int buss_get_unread_alarm_num(Object listener);

	public native int buss_read_alarm_info(String alarm_id, Object listener);

	public native int buss_read_all_alarm_info(Object listener);

	public native int buss_delete_alarms(String alarm_id, Object listener);

	public native int buss_delete_alarms_no_user(String app_id, Object listener);

	public native int buss_delete_all_alarm(Object listener);
	
	public native int buss_sdk_search_external_device(int handle, int type, Object listener);	
	
	
	
	public native int buss_sdk_search_finished_response(Object listener);
	
	
	

	public native int buss_sdk_manage_external_device(int handle,int operator_flag,String ipinfo,Object caption,Object listener);

	
	
	public native int buss_add_record_file(String hostId,String channel,Object alarmtime,Object alarmContent,int alarmtype,String   imgName, int imgdata, String imglen);
	
	public native int   buss_delete_record_file(int alarmId);
	
	
	public native int  buss_delete_record_file_by_path(String imagePath);


	public native int buss_delete_all_record_file();
	
	
	
	/**
	 * Paging is given as an int count per page followed by an int page number. The result is
	 * returned directly as a String, so the Java call yields the data when the native function
	 * returns.
	 */
	public native String buss_get_record_files(int dwNumPerPage, int dwPage);
	
	public native String buss_get_all_record_files();
	
	public native String buss_get_ordinary_search_record_files(String condition);
	
	/**
	 * Both times are Strings, so their format is fixed only by the native side, and hostIds goes
	 * across as a whole String array.
	 */
	public native String buss_get_senior_search_record_files(String startTime, String endTime, String[] hostIds);
	
	
	
	/**
	 * The read returns one String, while the matching setter buss_set_fluent takes the individual
	 * values as separate ints.
	 */
	public native String buss_get_fluent(String hostId, int channel);
	
	public native int buss_set_fluent(String hosId, int channel, int is_fluent, int frameRate, int videoRate);
	
	public native int buss_set_fluent_ex(String hosId, int channel, int is_fluent, int frameRate, int videoRate, int videoSize, int videoType, int videoPic);
	
	public native String buss_get_peripheral_name(String hosId, int channel);
	
	
	public native int buss_device_is_belong_user(String sn_id,String user_name,Object listener);
	
	
	
	
	public native int buss_set_host_cloud_info(String hostId, String configValue,Object listener);
	
	
	public native String buss_get_host_cloud_info(String hostId);
	

	public native int buss_pt_init(String serverUrl,String account,String pwd,Object listener);

	public native int buss_pt_init_ex(String serverUrl,Object listener);
	

	/**
	 * Takes thirteen positional arguments: eight Strings, four ints and the final listener.
	 * Several adjacent parameters share a type, so swapped arguments still compile.
	 */
	public native int buss_pt_login(String account,String pwd,String serverUrl,int serverPort,int userType,int loginType,String oem,String terminalToken,String appId,String userGuid,int isTerminal,String token,Object listener);
	

	public native int buss_pt_get_all_ms(Object listener);
	
	

	public native int buss_pt_get_custom_tree(String mainSrvId,String Id,String userData,Object listener);
	

	public native int buss_pt_get_item_by_id(String ms_id,String guid,Object listener);
	
	
	

	public native int buss_pt_get_item_by_id_ex(String ms_id,String guid,Object listener);
	
	

	public native int buss_get_all_device_for_sync(String ms_id,String guid,Object listener);
	
	public native String buss_get_ip_by_hostid(String file_id);
	
	

	public native int  buss_pt_query_dev_tree(String file_id,Object listener);
	
	

	public native int buss_pt_query_area_channel_num(String ms_id,Object listener);
	
	
	public native int buss_pt_get_rec_template(String libId,String actType,String funcType,String resourceType,int   abilityBin,Object listener);
	
	
	public native int buss_pt_get_rec_template_ex(String libId,String actType,String funcType,String resourceType,int abilityBin,String alarmdata,int  alarmType,Object listener);

	public native int buss_pt_query_search_tree_by_type(String sensor_id,String type,String keyword,int pageIndex,int   pageSize,String lib_id,String ms_id,Object listener);
	

	public native int buss_pt_get_resource_tree(String ms_id,String sensor_id,String type,Object listener);
	

	public native int buss_pt_get_objs_by_area_id(String ms_id,String sensor_id,Object listener);
	

	public native int buss_pt_get_user_info_by_user_id(String ms_id,String sub_id,Object listener);
	
	
	public native int buss_pt_query_log_by_source_obj(String code,String code2,String search,int pageIndex,int pageSize,Object listener);
	
	
	/**
	 * lastIndex is the only long parameter in the class, so the matching native function must
	 * declare it as a 64-bit jlong.
	 */
	public native int buss_pt_query_obj_by_parent_id(String code,String code2,String search,long lastIndex,String arg ,Object listener);
	

	public native int buss_sdk_logon_host_by_p2ptype(String sn_id);
	
	public native String buss_get_all_hosts();

	
	public native String buss_get_all_hosts_public(int pageSize);

	
	
	public native int buss_pt_sdk_find_file_ex(int ch, Object start_time,Object stop_time, Object listener);
	
	
	public native int buss_add_cloud_account(Object dbobj);
	
	
	public native int buss_modify_cloud_account(Object dbobj);
	
	
	public native int buss_delete_cloud_account(String id);
	
	
	public native String buss_get_all_cloud_account();
	
	
	
	
	public native int buss_add_cloud_record_strategy(Object dbobj);
	
	public native int buss_modify_cloud_record_strategy(Object dbobj);
	
	public native int buss_delete_cloud_record_strategy(String  strategy_id);
	
	
	public native String buss_get_all_cloud_record_strategy();
	
	
	
	public native int buss_add_ddns_host(Object dbobj,Object listener);
	
	
	public native int buss_modify_ddns_host(Object dbobj,Object listener);
	
	
	
	public native int buss_share_host_to_user(String host_id,String user_id,Object listener);

    public native int buss_share_host_to_pubilc(String host_id,Object listener);

	public native int buss_share_host_channel_to_user(String channel_id, String user_id, String permission, Object listener);

	public native int buss_get_share_host_channel_user_info(String channel_id, Object listener);
	
	public native int buss_dis_share_host_channel_to_user(String local_channel_id, Object listener);

	public native int buss_get_share_users_of_host(String host_id, Object listener);
	
	public native int buss_get_share_channel_user_info(String channel_id, Object listener);
	
	public native int buss_disshare_host_to_user(String host_id, String user_id, Object listener);

	public native int buss_disshare_host_to_pubilc(String host_id, Object listener);
	
	
	public native int buss_get_Hostinfo(String host_id, Object listener);


	/**
	 * The trailing Object here is named error_code rather than listener. Its type is still Object,
	 * so the Java side places no constraint on it.
	 */
	public native int buss_get_maintenance(Object error_code);
	
	
	public native int buss_update_host_click_rate(String host_id, Object error_code);
	
	
	public native String buss_sdk_get_sys_config(String key);

	public native int buss_sdk_set_sys_config(String key, String value);

	public native int buss_update_database();
	
	public native int buss_add_feedback(String problem, Object listener);
	
	
	
	public native String buss_sdk_get_system_config();
	
	
	public native int buss_sdk_set_system_config(String value);
	
	
	public native int buss_sdk_set_video_quality(int handle, int ch, int width, int height);
	
	public native int buss_sdk_set_video_quality_ex(int handle, int ch, int width, int height, int videoBitRate, int frameRate, int dwVideoIFrameRate, int videoType);
	
	public native String buss_get_wifi_info(String sn);
	
	public native int buss_set_wifi_info(String sn, String wifiSSID, boolean flag);


	public native int buss_get_receive_alarm_enable(Object listener);

	public native int buss_set_receive_alarm_enable(int enable, Object listener);


	
	/**
	 * Three parallel arrays are passed alongside handle and channel. Java does not enforce
	 * matching lengths, and native code can write into the elements of any of them.
	 */
	public native int buss_sdk_get_channel_config(int handle, int channel, int[] cfg_ids,
			int[] cfg_values, String[] cfg_names);

	public native String buss_sdk_get_hatmask_img_name(int handle, int channel, String fileName);

	public native int buss_set_smart_line(int handle, int enable);
	
	public native int buss_sdk_get_external_device_list(int handle, Object listener);

	public native int buss_sdk_logon_host(String sn);
	
	public native int buss_sdk_logon_host_by_type(String sn, int type, Object listener);
	
	public native int buss_sdk_logoff_host(int handle);

	public native int buss_sdk_ptz_control(int handle, int ch, Object listener);

	public native int buss_sdk_ptz_control_ex(int handle, Object listener);

	/**
	 * Here the listener comes before ch, the reverse of buss_sdk_ptz_control, so each call site
	 * must follow its own method's order.
	 */
	public native int buss_sdk_ptz_control_ex2(int handle, Object listener, int ch);

	

	/**
	 * param, surface and listener are all Object, so a surface of any class compiles. Which types
	 * are accepted is settled only on the native side.
	 */
	public native int buss_sdk_realplay_start(int handle, Object param, Object surface, Object listener);

	public native int buss_sdk_realplay_stop(int handle);

	public native int buss_sdk_realplay_capture_pic(int handle, int ch, String imgPath);

	public native int buss_sdk_realplay_open_sound(int handle);

	public native int buss_sdk_realplay_close_sound(int handle);

	/**
	 * volume is passed as an int array. Because a Java int is passed by value, an array element is
	 * the only way in this signature for native code to write a value into storage the caller can
	 * see.
	 */
	public native int buss_sdk_realplay_get_volumn(int handle, int[] volume);

	public native int buss_sdk_realplay_set_volumn(int handle, int volume);

	public native int buss_sdk_realplay_get_rx_bytes_per_sec(int handle);

	public native int buss_sdk_register_filter(int handle, String filterName, Object listener);

	

	public native int buss_sdk_find_file(int handle, int ch, int type, String sn, Object start_time, Object stop_time, Object listener);

	/**
	 * count and files are arrays that native code can fill. Their lengths are chosen by the caller
	 * and not checked in Java.
	 */
	public native int buss_sdk_find_file_next(int handle, int[] count, Object[] files);

	public native int buss_sdk_find_file_close(int handle);

	public native int buss_sdk_play_open_file(int handle, Object file, String sn);

	public native int buss_sdk_play_close_file(int handle);

	public native int buss_sdk_play_get_volumn(int handle, int[] volume);

	public native int buss_sdk_play_set_volumn(int handle, int volume);

	public native int buss_sdk_play_open_audio(int handle);

	public native int buss_sdk_play_close_audio(int handle);

	public native int buss_sdk_play_pause(int handle);

	public native int buss_sdk_play_get_total_time(int handle);

	public native int buss_sdk_play_get_play_time(int handle);

	public native int buss_sdk_play_play(int handle);

	public native int buss_sdk_play_stop(int handle);

	public native int buss_sdk_play_step(int handle);

	public native int buss_sdk_play_fast(int handle, int speed);

	public native int buss_sdk_play_fastbackward(int handle);

	public native int buss_sdk_play_get_pos(int handle);

	public native int buss_sdk_play_set_pos(int handle, int rate);

	public native int buss_sdk_play_capture_pic(int handle, int ch, String imgPath);

	public native int buss_sdk_play_set_video_decrypt(int handle, String password);

	

	public native int buss_sdk_hardplay_start(int handle, int ch, Object param, Object surface, Object listener);

	/**
	 * Has exactly the same parameter list as buss_sdk_hardplay_start, so the method name alone
	 * selects the variant.
	 */
	public native int buss_sdk_hardplay_start_ex(int handle, int ch, Object param, Object surface, Object listener);

	public native int buss_sdk_hardplay_stop(int handle);

	/**
	 * result is an int array that native code can write into, while param stays Object and value
	 * is passed as a plain int.
	 */
	public native int buss_sdk_hardplay_control(int handle, int ctrl, Object param, int value, int[] result);

	public native int buss_sdk_hardplay_capture_pic(int handle, int ch, String imgPath);

	public native int buss_sdk_hardplay_open_audio(int handle);

	public native int buss_sdk_hardplay_close_audio(int handle);

	public native int buss_sdk_hardplay_get_volumn(int handle, int[] volume);

	public native int buss_sdk_hardplay_set_volumn(int handle, int volume);

	

	public native int buss_sdk_start_talk(int handle, Object param, int type, Object listener);

	public native int buss_sdk_start_channel_talk(int handle, int ch, Object param, int type, Object listener);

	public native int buss_sdk_stop_talk(int handle);

	public native int buss_sdk_talk_control(int handle, int ch, int ctrl);

	public native int buss_sdk_start_record(int handle, String filePath);

	public native int buss_sdk_stop_record(int handle);

	public native int buss_sdk_stop_all_record(int handle);

	public native int buss_sdk_start_record_amr(int handle, String filePath);

	public native int buss_sdk_stop_record_amr(int handle);

	public native int buss_sdk_start_audio_arm_play(int handle, String filePath);

	public native int buss_sdk_stop_audio_arm_play(int handle);

	public native int buss_sdk_get_audio_recording_list(int handle, Object listener);

	public native int buss_sdk_manage_audio_recording(int handle, int operator_flag, Object recording, int type, Object listener);

	public native int buss_sdk_play_audio_recording(int handle, String fileName, Object listener);

	public native int buss_sdk_delete_audio_recording(int handle, String fileName, Object listener);

	

	public native int buss_sdk_start_search_smart_ipc(String sn, String ssid, String password, String token, Object listener);

	public native int buss_sdk_start_search_smart_ipc_ex(int type, String sn, String ssid, String password, String token, Object listener);

	public native int buss_sdk_stop_search_smart_ipc(int handle);

	public native int buss_sdk_get_picture(String sn, String imgPath, int ch, int type, Object param, int size, Object listener);
	

	/**
	 * buss_stop_task and buss_stop_task_ex share the signature int(int), while buss_start_task
	 * names its argument handle. Across JNI, parameter names carry no meaning; only position and
	 * type do.
	 */
	public native int buss_stop_task(int taskId);
	
	public native int buss_start_task(int handle);
	
	public native int buss_stop_task_ex(int taskId);
	
	public native int buss_sdk_video_decrypt(int handle, String sn);
	

	public native String buss_get_group_by_groupid(String sn_id);
	
	public native String buss_get_group_by_groupid_ex(String group_id);

	public native String buss_get_all_favorite_group();

	public native String buss_get_all_favorite_group_ex();

	public native int buss_add_favorite_group(String group_id, String group_name);

	public native int buss_add_favorite_group_ex(String group_id, String group_name);

	public native int buss_modify_favorite_group(String group_id, String group_name);

	public native int buss_delete_favorite_group(String group_id);

	public native int buss_add_favorite_group_channel(String group_id, String channel_id);

	public native int buss_add_favorite_group_channel_ex(String group_id, String host_id, String channel_id);

	public native int buss_delete_favorite_group_channel(String group_id, String channel_id);

	

	public native int buss_sdk_get_config(int handle, int channel, int cfg_id, Object listener);

	/**
	 * Takes two separate Object listeners, neither checked by the compiler, so passing them in the
	 * wrong order still compiles.
	 */
	public native int buss_sdk_get_config_ex(int handle, int channel, int cfg_id, Object listener, Object listener_ex);

	public native int buss_sdk_set_config(int handle, int channel, int cfg_id, Object cfg_json);

	public native int buss_sdk_set_config_ex(int handle, int channel, int cfg_id, Object cfg_json, Object listener);

	
	public native int buss_sdk_is_logon(int handle);
	
	
	public native int buss_sdk_download_hatmask_img(int handle, String fileName, String imgPath, Object listener);
	

	
	public native int buss_make_qrcode_picture(String sn, String imgPath);
	
	public native String buss_get_host_info_by_qrcode(String qrcodeStr);
	
	/**
	 * width and height are Strings here, not ints as in buss_sdk_set_video_quality, so numeric
	 * sizes must be converted to text before the call.
	 */
	public native String buss_sdk_get_qrcode(String sn,String width, String height);
	
}
