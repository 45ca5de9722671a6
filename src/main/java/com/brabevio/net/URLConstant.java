/*
 * Holds the pieces the networking code combines into endpoint addresses: a plain and a TLS scheme
 * prefix, a port suffix, and request path fragments. Each path starts with a slash and the port
 * with a colon, so scheme, host, port and path join by plain concatenation with no extra
 * separators.
 */
package com.brabevio.net;

public class URLConstant {
	public static final String PROTOCOL = "http://";
	public static final String PROTOCOL_SSL = "https://";
	public static final String PORT = ":8800";
	/**
	 * Unlike the other members, this one is neither final nor initialised, so it stays null until
	 * some code assigns it, and readers must handle null.
	 */
	public static String MQTT = null; 
	public static final String LOGIN_URI = "/PATROL_LOGIN";
	public static final String LOGOUT_URI = "/PATROL_LOGOUT";
	/**
	 * The _URI and _URL suffixes mean nothing different: both kinds hold only a path, never a
	 * scheme or host.
	 */
	public static final String GET_USER_SETTINGS_URL = "/GET_USER_SETTINGS";//获取当前用户设置
	/**
	 * This is the only path with more than one segment and with lower-case letters.
	 */
	public static final String GET_APP_DOWN_INFO_URL = "/webapi/get_app_url";//获取app下载链接
	public static final String GET_WEB_BASE_URL = "/GET_WEB_BASE_URL";
	public static final String GET_CUSTOMER_INFO_URL = "/GET_CUSTOMER_INFO";
	public static final String GET_TAG_INFO_URI = "/GET_TAG_INFO";
	public static final String GET_PPM_WO_INFO_URL = "/GET_PPM_WO_INFO";
	public static final String GET_USER_WORKSHEET_URL = "/GET_USER_WORKSHEET";
	public static final String GET_USER_WO_SUMMARY_URL = "/GET_USER_WO_SUMMARY";
	public static final String GET_ALL_WO_SUMMARY_URL = "/GET_ALL_WO_SUMMARY";
	public static final String GET_PENDING_WO_SUMMARY_URL = "/GET_PENDING_WO_SUMMARY";
	public static final String QUERY_PENDING_WO_COUNT_URL = "/QUERY_PENDING_WO_COUNT";
	public static final String GET_WO_RECORD_URL = "/GET_WO_RECORD";
	public static final String UNBINDING_WO_RECORD_URL = "/UNBINDING_WO_RECORD";

	public static final String GET_DYNAMIC_FORM_INFO_URL = "/GET_DYNAMIC_FORM_INFO";
	public static final String GET_TYPE_WORK_URI = "/GET_TYPE_WORK";
	public static final String GET_TASK_DOC_URI = "/GET_TASK_DOC";

	public static final String UPLOAD_DATA_URI = "/UPLOAD_PATROL_RECORD";
	public static final String UPLOAD_PATROL_STREAM = "/UPLOAD_PATROL_STREAM";
	public static final String ID_PHOTO_URI = "/ID_PHOTO";
	public static final String PULL_CONFIRM = "/PULL_CONFIRM";
	public static final String ID_PHOTO_DATA_URI = "/ID_PHOTO_DATA";

	public static final String FACE_PHOTO_DATA_URI = "/FACE_PHOTO_DATA";
	public static final String FETCH_NEW_VERSION_URL = "/FETCH_NEW_VERSION";
	public static final String MESSAGES_PULL = "/MESSAGES_PULL";

	public static final String FEEDBACK_URI = "/PULL_FEEDBACK";

	public static final String GET_WO_TEAM_URI = "/GET_WO_TEAM";
	public static final String GET_WO_USERS_URI = "/GET_WO_USERS";
	public static final String SYNC_ASSISTANCE_REC_URI = "/SYNC_ASSISTANCE_REC";
	public static final String SYNC_EVENT_DEPARTMENT_URI = "/SYNC_EVENT_DEPARTMENT";
	public static final String QUERY_EMP_URI = "/QUERY_EMP";
	public static final String DANGER_URL = "/DANGER_RECORD";
	public static final String GET_ATTENDANCE_LOCATION_URL = "/GET_ATTENDANCE_LOCATION";

	/**
	 * These two are plain phrases with spaces and no leading slash, so they are not path fragments
	 * and do not belong in an address.
	 */
	public static final String QR_START_DANGER = "START DANGER DETECTION";
	public static final String QR_STOP_DANGER = "STOP DANGER DETECTION";
}
