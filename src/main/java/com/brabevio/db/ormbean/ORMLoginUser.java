/*
 * Maps one row of the login_user table, through ORMLite, to a plain Java object holding a
 * signed-in user's account data, server addresses, feature switches and device settings. String
 * constants name the columns, and each persisted field carries a @DatabaseField annotation that
 * points at one of them. Because each annotation sets useGetSet = true, ORMLite reads and writes
 * those columns through the matching getter and setter rather than through the field itself. Field
 * initializers give a freshly constructed object its starting values, and those values reach the
 * row when such an object is stored with an ORMLite create call. The class holds no logic beyond
 * the accessors, so callers own the meaning and checking of every value.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The tableName string, not the class name, decides which table is used, so renaming the class
 * keeps the same table while editing this string points the class at a different one. ORMLite
 * builds objects from query rows through a no-argument constructor. Here that is the compiler's
 * implicit one, so adding a constructor with parameters also requires declaring a no-argument
 * constructor.
 */
@DatabaseTable(tableName = "login_user")
public class ORMLoginUser {
    /**
     * Each constant's string value is the column name written into the schema; the constant's own
     * name never reaches the database. Changing a value therefore moves the field to a different
     * column, and an existing table keeps the old column unless it is migrated.
     */
    public final static String USER_REMEMBER = "user_remember";
    /**
     * The constant is named AUTO_LOATION, but its value is auto_location. It is mapped to the
     * auto_location field, and accessors are looked up by the field name, not the constant name.
     */
    public final static String AUTO_LOATION = "auto_location";
    public final static String BLE_RSSI = "ble_rssi";
    public final static String REPLACE_USER_NAME = "replace_user_name";
    public final static String FEEDBACK_URL = "feedback_url";
    public final static String AUTO_SEND = "auto_send";
    /**
     * The column and field are both location_interval_time, so the accessors ORMLite needs are
     * getLocation_interval_time and setLocation_interval_time, whatever this constant is called.
     */
    public final static String LOCATION_INTERNAL_TIME = "location_interval_time";
    // 服务IP
    public final static String USER_IP = "user_ip";
    // 登录名
    public final static String USER_NAME = "user_name";
    // 登录密码
    public final static String USER_PASSWORD = "user_password";
    // 用户ID
    public final static String USER_ID = "user_id";
    /**
     * login_id is persisted as a String, while the user_id column next to it holds an int. Code
     * that compares the two must convert one of them first.
     */
    public final static String LOGIN_ID = "login_id";
    // 公司信息
    public final static String USER_COMPANY = "user_company";
    // 文件服务
    public final static String FILE_SERVER_URL = "file_server_url";
    // 数据库版本号
    public final static String VERSION = "version";
    /**
     * Public constants such as this one can be used by other classes as column names, for example
     * in query-builder where clauses, without repeating the literal string.
     */
    public final static String PERSON_SEED = "person_seed";
    public final static String SESSION_ID = "session_id";
    public final static String IS_PREVIEW = "is_preview";
    public static final String WIFI_UPLOAD_FLOW = "wifi_upload_flow";
    public static final String MAP_TYPE = "map_type";
    public static final String IS_USED = "is_used";
    /**
     * The primary key column name used by the generated-id field below. Queries by id and
     * ORMLite's id-based update and delete both work against this column.
     */
    public static final String ID = "id";
    public static final String RECORD_SAVE_MONTH = "record_save_month";
    // nfc显示
    public static final String NFC_SHOWING = "nfc_showing";
    public static final String IS_WORK = "is_work";
    public static final String SHIFT_ID = "shift_id";
    public static final String SHIFT_NAME = "shift_name";
    public static final String WORKING_DATE_TIME = "working_date_time";
    public static final String OFF_DATE_TIME = "off_date_time";
    public static final String TIMEZONE = "timezone";
    public static final String TRACK_RECORD = "track_record";
    public static final String OFFLINE_LOGIN = "offline_login";
    public static final String IS_LOGIN = "is_login";
    // 登录状态，是否显示过期信息
    public static final String LOGIN_STATE = "login_state";
    // 手机
    public static final String PHONE_NUMBER = "phone_number";
    // 管理系统地址
    public static final String ARCHIVES_ADDRESS = "archives_address";
    //远端上报系统地址
    public static final String UPLOAD_ADDRESS = "upload_address";
    //拉取服务地址
    public static final String PULL_MSG_ADDRESS = "pull_msg_address";
    //mqtt地址
    public static final String MQTT_ADDRESS = "mqtt_address";
    // 重新登录
    public static final String USER_AUTO = "user_auto";
    // 其它二维码
    public static final String OTHER_QRCODE = "other_qrcode";
    // 扫二维码间隔时间
    public static final String SCAN_QR_RATE = "scan_qr_rate";
    // 打卡提醒
    public static final String CHECKIN_RATE = "checkin_rate";
    public static final String ENABLE_XT = "enable_xt";
    // 拍照打卡
    public static final String FORCE_PHOTO_INSPECTION = "force_photo_inspection";
    // 拍照
    public static final String FORCE_PHOTO_WORK = "force_photo_work";
    // 前进
    public static final String FORWARD_INTERVAL = "forward_interval";
    // 后退
    public static final String BACKWARD_INTERVAL = "backward_interval";
    // 巡更打卡
    public static final String ENABLE_PATROL = "enable_patrol";
    public static final String ENABLE_GPS = "enable_gps";
    //今日处理隐藏空工单
    public static final String VIEW_TODAY_DEAL_WITH = "view_today_deal_with";

    /**
     * These two column names are private, so code outside this class cannot refer to them as
     * constants. It has to repeat the literal string, or go through the getType_work_ids and
     * getWo_center_ids accessors on a loaded object.
     */
    private static final String TYPE_WORK_IDS = "type_work_ids";
    private static final String WO_CENTER_IDS = "wo_center_ids";
    /**
     * The company_id column stores an int, and new objects start at 0 through the initializer on
     * the field below.
     */
    public static final String COMPANY_ID = "company_id";
    // 注册id
    public final static String ID_PHOTO_PATH = "id_photo_path";
    /**
     * Despite the naming pattern, id_photo_produce_time is a java.util.Date column while
     * id_photo_path is a String and id_photo_uploaded is a Boolean. Each of the three keeps
     * ORMLite's default persister for its Java type.
     */
    public final static String ID_PHOTO_PRODUCE_TIME = "id_photo_produce_time";
    public final static String ID_PHOTO_UPLOADED = "id_photo_uploaded";

    /**
     * The ask_id_photo, software_category, role_permissions, web_base_url, downloaded and use_ble
     * columns named here are all backed by fields declared further down with explicit starting
     * values. Web_base_url is the exception and starts null.
     */
    public final static String ASK_ID_PHOTO = "ask_id_photo";
    public final static String APP_CHECK_ITEM_OPERATIONAL_TIPS = "app_check_item_operational_tips";
    public final static String SOFTWARE_CATEGORY = "software_category";
    public final static String ROLE_PERMISSIONS = "role_permissions";
    public final static String WEB_BASE_URL = "web_base_url";
    public final static String DOWNLOADED = "downloaded";
    public final static String USE_BLE = "use_ble";

    /**
     * From here on the constants are private and are used only by the annotations in this class.
     * Renaming a value changes the column name and requires a matching schema change on devices
     * that already have the table.
     */
    private final static String ADDITIONAL_FUNCTIONS = "additional_functions";
    private final static String ALLOW_SCAN_BLE = "allow_scan_ble";
    private final static String ALLOW_SCAN_GPS = "allow_scan_gps";
    private final static String ANTI_CHEAT = "anti_cheat";
    private final static String APPROVAL_STATE = "approval_state";
    private final static String ATTENDANCE_ATTRIBUTE = "attendance_attribute";
    private final static String ATTENDANCE_DEPARTMENT_ID = "attendance_department_id";
    private final static String ATTENDANCE_USE_COUNT = "attendance_use_count";
    private final static String AUTO_MATCH = "auto_match";
    private final static String BASIC_FUNCTIONS = "basic_functions";
    private final static String CALL = "call";
    private final static String CERTIFICATION_LOCATION_METHOD = "certification_location_method";
    private final static String CERTIFICATION_USER_METHOD = "certification_user_method";
    private final static String CHECKIN_LOCATION_MODE = "checkin_location_mode";
    private final static String CHECKIN_USER_MODE = "checkin_user_mode";
    private final static String CHECKPOINT_INTERVAL = "checkpoint_interval";
    private final static String CHECK_DT = "check_dt";
    private final static String COUNTRY_CODE = "country_code";
    private final static String DANGER_RECORD = "danger_record";
    private final static String DANGER_SEND = "danger_send";
    private final static String DANGER_STATE = "danger_state";
    private final static String DEFAULT_CUSTOMER_ID = "default_customer_id";
    private final static String DEFAULT_DEPARTMENT_ID = "default_department_id";
    private final static String DEFAULT_SCAN_PAGE = "default_scan_page";
    private final static String DEPARTMENT_ID = "department_id";
    private final static String EFFECTIVE_INVALID = "effective_invalid";
    private final static String EFFECTIVE_INVALID_DATE = "effective_invalid_date";
    private final static String EXPIRY_DATE = "expiry_date";
    private final static String FACE_ID = "face_id";
    private final static String FACE_UUID = "face_uuid";
    private final static String FILE_SERVER_URL_HTTP = "file_server_url_http";
    private final static String FORM_ATTRIBUTE = "form_attribute";
    private final static String HOST = "host";
    private final static String HTTP_PROTOCOL = "http_protocol";
    private final static String LAST_CHECKPOINT = "last_checkpoint";
    private final static String LAST_GET_TASK = "last_get_task";
    private final static String LAST_MSG_UUID = "last_msg_uuid";
    private final static String LAST_UPDATE_USER_SETTINGS = "last_update_user_settings";
    private final static String LAST_WO_NOTICE_UUID = "last_wo_notice_uuid";
    private final static String LOCATION_ID = "location_id";
    private final static String MODULES_FUNCTIONS = "modules_functions";
    private final static String OUTSOURCING = "outsourcing";
    private final static String OVER_LIMIT_DATE = "over_limit_date";
    private final static String OVER_LIMIT_REASON = "over_limit_reason";
    private final static String PARAMS = "params";
    private final static String PATROL_ATTRIBUTE = "patrol_attribute";
    private final static String PATROL_TIPS = "patrol_tips";
    private final static String PATROL_TIPS_SECONDS = "patrol_tips_seconds";
    private final static String PATROL_USE_COUNT = "patrol_use_count";
    private final static String PENDING_APPROVAL_WO_RECORD_IDS = "pending_approval_wo_record_ids";
    private final static String PENDING_CHECK_WO_RECORD_IDS = "pending_check_wo_record_ids";
    private final static String PENDING_COMPLETE_WO_RECORD_IDS = "pending_complete_wo_record_ids";
    private final static String PENDING_RECEIVE_WO_RECORD_IDS = "pending_receive_wo_record_ids";
    private final static String PHONE_FORM = "phone_form";
    private final static String PHONE_PATROL = "phone_patrol";
    private final static String PHONE_WO = "phone_wo";
    private final static String PIN_CODE = "pin_code";
    private final static String POST_ID = "post_id";
    private final static String POST_IDS = "post_ids";
    private final static String POST_NAME = "post_name";
    private final static String PPM_WO_RECORD_IDS = "ppm_wo_record_ids";
    private final static String QIANGDAN_IDS = "qiangdan_ids";
    private final static String REPLACE_CHECK = "replace_check";
    private final static String SCOPE = "scope";
    private final static String SECOND_PASSWORD_FLAG = "second_password_flag";
    private final static String SECTOR_ID = "sector_id";
    private final static String SELF_MODIFY_DANGER_SETTINGS = "self_modify_danger_settings";
    private final static String STATIC_ALARM_TIME = "static_alarm_time";
    private final static String STATIC_ALARM_TIME_DEFAULT = "static_alarm_time_default";
    private final static String UNHANDLED_ALARM_TIME = "unhandled_alarm_time";
    private final static String UNHANDLED_ALARM_TIME_DEFAULT = "unhandled_alarm_time_default";
    private final static String USER_CATEGORY = "user_category";
    private final static String USER_CODE = "user_code";
    private final static String USER_MODIFY_ALARM_PARAMS_FLAG = "user_modify_alarm_params_flag";
    private final static String USER_QR = "user_qr";
    private final static String USER_STATE = "user_state";
    private final static String WO_ATTRIBUTE = "wo_attribute";
    private final static String WO_TEAM_IDS = "wo_team_ids";

    /**
     * With generatedId = true the database assigns this key on insert, and ORMLite writes the new
     * value back into the object after create. An object that was never stored keeps the int
     * default of 0, which ORMLite treats as an unset id.
     */
    @DatabaseField(generatedId = true, columnName = ID, useGetSet = true)
    private int id;

    /**
     * A plain String with no dataType gets ORMLite's default string persister. It stays null on a
     * new object until setUser_name is called.
     */
    @DatabaseField(columnName = USER_NAME, useGetSet = true)
    private String user_name;
    /**
     * The company shown for the user is stored as free text. The separate company_id column
     * further down holds the numeric form, and this class does not keep the two in step.
     */
    @DatabaseField(columnName = USER_COMPANY, useGetSet = true)
    private String user_company;
    /**
     * shift_name is text, and the working and off times below are also Strings, not Date values.
     * Any formatting or parsing of these times happens in callers, never in this class.
     */
    @DatabaseField(columnName = SHIFT_NAME, useGetSet = true)
    private String shift_name;
    @DatabaseField(columnName = WORKING_DATE_TIME, useGetSet = true)
    private String working_date_time;
    @DatabaseField(columnName = OFF_DATE_TIME, useGetSet = true)
    private String off_date_time;
    // 保留数据月数
    @DatabaseField(columnName = RECORD_SAVE_MONTH, useGetSet = true)
    private int record_save_month = 2;

    //显示nfc
    @DatabaseField(columnName = NFC_SHOWING, useGetSet = true)
    private int nfc_showing = 1;

    /**
     * The column receives exactly what setUser_password is given. This class applies no
     * transformation on the way in or out.
     */
    @DatabaseField(columnName = USER_PASSWORD, useGetSet = true)
    private String user_password;
    /**
     * user_auto is an int column. Like the other flag-style ints here, any integer round-trips
     * unchanged, and nothing in this class limits it to 0 or 1.
     */
    @DatabaseField(columnName = USER_AUTO, useGetSet = true)
    private int user_auto;
    @DatabaseField(columnName = USER_IP, useGetSet = true)
    private String user_ip;
    /**
     * is_used has no initializer, so a new object holds the int default of 0. That value is
     * written to the row on create, because a primitive field can never hold null.
     */
    @DatabaseField(columnName = IS_USED, useGetSet = true)
    private int is_used;
    /**
     * The explicit = 0 matches Java's default for int. It documents the starting state but changes
     * no behaviour.
     */
    @DatabaseField(columnName = IS_WORK, useGetSet = true)
    private int is_work = 0;
    @DatabaseField(columnName = SHIFT_ID, useGetSet = true)
    private int shift_id = 0;
    /**
     * is_login is an int rather than a boolean. A caller testing it must compare against a number,
     * and values other than 0 and 1 are stored as given.
     */
    @DatabaseField(columnName = IS_LOGIN, useGetSet = true)
    private int is_login;
    /**
     * timezone is a free-form String. This class does not validate it against any zone identifier.
     */
    @DatabaseField(columnName = TIMEZONE, useGetSet = true)
    private String timezone;
    @DatabaseField(columnName = FEEDBACK_URL, useGetSet = true)
    private String feedback_url;
    @DatabaseField(columnName = AUTO_SEND, useGetSet = true)
    private int auto_send;
    /**
     * location_interval_time has no initializer and starts at 0. Any caller that uses it as a
     * divisor or timer period must handle the 0 of a never-set row itself.
     */
    @DatabaseField(columnName = LOCATION_INTERNAL_TIME, useGetSet = true)
    private int location_interval_time;
    /**
     * session_id is persisted with the rest of the row, so whatever value was last set survives an
     * application restart until it is overwritten or the row is deleted.
     */
    @DatabaseField(columnName = SESSION_ID, useGetSet = true)
    private String session_id;
    @DatabaseField(columnName = OFFLINE_LOGIN, useGetSet = true)
    private int offline_login;
    @DatabaseField(columnName = TRACK_RECORD, useGetSet = true)
    private int track_record;
    /**
     * phone_number is stored as text, so leading zeros and a plus sign are kept exactly as given.
     */
    @DatabaseField(columnName = PHONE_NUMBER, useGetSet = true)
    private String phone_number;
    /**
     * These four address columns are independent Strings, each null until its setter runs. No
     * default host or scheme is filled in by this class.
     */
    @DatabaseField(columnName = ARCHIVES_ADDRESS, useGetSet = true)
    private String archives_address;
    @DatabaseField(columnName = UPLOAD_ADDRESS, useGetSet = true)
    private String upload_address;
    @DatabaseField(columnName = PULL_MSG_ADDRESS, useGetSet = true)
    private String pull_msg_address;
    @DatabaseField(columnName = MQTT_ADDRESS, useGetSet = true)
    private String mqtt_address;
    /**
     * map_type starts at 0. The meaning of each number is decided by callers, not by this class.
     */
    @DatabaseField(columnName = MAP_TYPE, useGetSet = true)
    private int map_type;
    @DatabaseField(columnName = OTHER_QRCODE, useGetSet = true)
    private int other_qrcode;
    /**
     * scan_qr_rate and checkin_rate are plain ints with no initializer, so a new object carries 0
     * for both.
     */
    @DatabaseField(columnName = SCAN_QR_RATE, useGetSet = true)
    private int scan_qr_rate;
    @DatabaseField(columnName = CHECKIN_RATE, useGetSet = true)
    private int checkin_rate;
    @DatabaseField(columnName = LOGIN_ID, useGetSet = true)
    private String login_id;
    @DatabaseField(columnName = USER_ID, useGetSet = true)
    private int user_id;
    /**
     * wifi_upload_flow is an int column starting at 0.
     */
    @DatabaseField(columnName = WIFI_UPLOAD_FLOW, useGetSet = true)
    private int wifi_upload_flow;
    @DatabaseField(columnName = LOGIN_STATE, useGetSet = true)
    private int login_state;
    /**
     * is_preview is explicitly 0 on a new object, so a freshly created row records 0 rather than
     * leaving the column empty.
     */
    @DatabaseField(columnName = IS_PREVIEW, useGetSet = true)
    private int is_preview = 0;
    /**
     * This field is a primitive boolean, so the getter ORMLite needs is isForce_photo_inspection,
     * not getForce_photo_inspection. It can never be null, and it starts false.
     */
    @DatabaseField(columnName = FORCE_PHOTO_INSPECTION, useGetSet = true)
    private boolean force_photo_inspection = false;
    /**
     * user_remember starts at 1, so a row created from a fresh object records 1 unless
     * setUser_remember is called before the create.
     */
    @DatabaseField(columnName = USER_REMEMBER, useGetSet = true)
    private int user_remember = 1;
    /**
     * The constant here is AUTO_LOATION, but its value is auto_location, which matches this
     * field's name. With useGetSet, ORMLite pairs the column with getAuto_location and
     * setAuto_location.
     */
    @DatabaseField(columnName = AUTO_LOATION, useGetSet = true)
    private int auto_location;
    @DatabaseField(columnName = FORCE_PHOTO_WORK, useGetSet = true)
    private boolean force_photo_work = false;
    /**
     * forward_interval starts at 5 and backward_interval at 2 on a new object. Both are plain ints
     * with no range check in the setters.
     */
    @DatabaseField(columnName = FORWARD_INTERVAL, useGetSet = true)
    private int forward_interval = 5;
    @DatabaseField(columnName = BACKWARD_INTERVAL, useGetSet = true)
    private int backward_interval = 2;
    // WEB前缀
    @DatabaseField(columnName = WEB_BASE_URL, useGetSet = true)
    private String web_base_url;
    // 人员唯一标识
    @DatabaseField(columnName = PERSON_SEED, useGetSet = true)
    private String person_seed = null;
    /**
     * software_category and version both start at 0. The version column is an ordinary int field:
     * ORMLite's optimistic-locking version attribute is not set on it, so updates do not change it
     * by themselves.
     */
    @DatabaseField(columnName = SOFTWARE_CATEGORY, useGetSet = true)
    private int software_category = 0;
    @DatabaseField(columnName = VERSION, useGetSet = true)
    private int version = 0;
    /**
     * The explicit null matches the default for a reference field. role_permissions stays null
     * until setRole_permissions runs.
     */
    @DatabaseField(columnName = ROLE_PERMISSIONS, useGetSet = true)
    private String role_permissions = null;
    /**
     * app_check_item_operational_tips starts at 1. Unlike most int flags here, a new object
     * therefore records 1, not 0.
     */
    @DatabaseField(columnName = APP_CHECK_ITEM_OPERATIONAL_TIPS, useGetSet = true)
    private int app_check_item_operational_tips = 1;
    /**
     * file_server_url is separate from the file_server_url_http column declared later. The two are
     * stored and set independently.
     */
    @DatabaseField(columnName = FILE_SERVER_URL, useGetSet = true)
    private String file_server_url = null;
    // 注册ID photo produce time
    @DatabaseField(columnName = ID_PHOTO_PRODUCE_TIME, useGetSet = true)
    private Date id_photo_produce_time = null;
    // id photo path
    @DatabaseField(columnName = ID_PHOTO_PATH, useGetSet = true)
    private String id_photo_path = null;
    // id photo uploaded
    @DatabaseField(columnName = ID_PHOTO_UPLOADED, useGetSet = true)
    private Boolean id_photo_uploaded = false;
    /**
     * ask_id_photo is a Boolean wrapper initialised to false. A later setAsk_id_photo(null) can
     * still store null, and unboxing that null in a caller throws NullPointerException.
     */
    @DatabaseField(columnName = ASK_ID_PHOTO, useGetSet = true)
    private Boolean ask_id_photo = false;
    /**
     * company_id starts at 0 on a new object. That is the same value an unset int would hold, so 0
     * cannot distinguish "never set" from "set to 0".
     */
    @DatabaseField(columnName = COMPANY_ID, useGetSet = true)
    private int company_id = 0;
    /**
     * view_today_deal_with starts true. A caller that never touches it will read true back after
     * the object is stored and reloaded.
     */
    @DatabaseField(columnName = VIEW_TODAY_DEAL_WITH, useGetSet = true)
    private Boolean view_today_deal_with = true;
    /**
     * downloaded and auto_match are int columns starting at 0.
     */
    @DatabaseField(columnName = DOWNLOADED, useGetSet = true)
    private int downloaded = 0;
    @DatabaseField(columnName = AUTO_MATCH, useGetSet = true)
    private int auto_match = 0;
    /**
     * country_code is text and starts null.
     */
    @DatabaseField(columnName = COUNTRY_CODE, useGetSet = true)
    private String country_code = null;
    /**
     * use_ble starts false, and ble_rssi starts at 100. The two are stored independently, so
     * ble_rssi keeps its value whatever use_ble holds.
     */
    @DatabaseField(columnName = USE_BLE, useGetSet = true)
    private Boolean use_ble = false;
    @DatabaseField(columnName = BLE_RSSI, useGetSet = true)
    private int ble_rssi = 100;
    /**
     * department_id is an int starting at 0. It is stored separately from the
     * default_department_id and attendance_department_id columns later in the class.
     */
    @DatabaseField(columnName = DEPARTMENT_ID, useGetSet = true)
    private int department_id = 0;
    // 是否长期有效
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid = true;
    // 有效截至日期
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private String effective_invalid_date = null;
    // 有效截至日期
    @DatabaseField(columnName = EXPIRY_DATE, useGetSet = true)
    private String expiry_date = null;
    /**
     * index = true asks ORMLite's table-creation utilities to build an index on this column.
     * Adding or removing the flag later has no effect on a table that already exists unless the
     * index is created or dropped separately.
     */
    @DatabaseField(columnName = POST_IDS, index = true, useGetSet = true)
    private String post_ids = null;
    @DatabaseField(columnName = BASIC_FUNCTIONS, index = true, useGetSet = true)
    private String basic_functions = null;
    @DatabaseField(columnName = ADDITIONAL_FUNCTIONS, index = true, useGetSet = true)
    private String additional_functions = null;
    /**
     * user_category starts as the text user rather than null. A row created from a fresh object
     * therefore carries that value unless setUser_category runs first.
     */
    @DatabaseField(columnName = USER_CATEGORY, index = true, useGetSet = true)
    private String user_category = "user";
    @DatabaseField(columnName = USER_CODE, index = true, useGetSet = true)
    private String user_code = null;
    @DatabaseField(columnName = LAST_GET_TASK, index = true, useGetSet = true)
    private String last_get_task = null;
    @DatabaseField(columnName = REPLACE_USER_NAME, useGetSet = true)
    private String replace_user_name = null;
    /**
     * dataType = DataType.INTEGER names the persister explicitly; for an int field it is the same
     * choice ORMLite would make on its own.
     */
    @DatabaseField(columnName = APPROVAL_STATE, dataType = DataType.INTEGER, index = true, useGetSet = true)
    private int approval_state = 0;
    /**
     * DataType.LONG_STRING selects the database's long-text column type instead of the
     * width-limited string type used for plain String fields. This lets face_id hold values longer
     * than a normal string column.
     */
    @DatabaseField(columnName = FACE_ID, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String face_id = null;
    @DatabaseField(columnName = PATROL_TIPS, dataType = DataType.INTEGER, index = true, useGetSet = true)
    private int patrol_tips = 0;
    @DatabaseField(columnName = PATROL_TIPS_SECONDS, dataType = DataType.INTEGER, index = true, useGetSet = true)
    private int patrol_tips_seconds = 5;
    /**
     * danger_state is an int starting at 0, and danger_record is text starting null.
     */
    @DatabaseField(columnName = DANGER_STATE, index = true, useGetSet = true)
    private int danger_state = 0;
    @DatabaseField(columnName = DANGER_RECORD, index = true, useGetSet = true)
    private String danger_record = null;
    /**
     * BOOLEAN_INTEGER stores this Boolean as an integer, 1 or 0, rather than with the default
     * boolean persister the other Boolean fields use. Changing the dataType on an existing table
     * alters how stored values are read back.
     */
    @DatabaseField(columnName = DANGER_SEND, dataType = DataType.BOOLEAN_INTEGER, index = true, useGetSet = true)
    private Boolean danger_send = false;
    /**
     * Both over-limit columns are Strings, so the date is kept as text in whatever format the
     * caller sets.
     */
    @DatabaseField(columnName = OVER_LIMIT_DATE, index = true, useGetSet = true)
    private String over_limit_date = null;
    @DatabaseField(columnName = OVER_LIMIT_REASON, index = true, useGetSet = true)
    private String over_limit_reason = null;
    /**
     * form_attribute is a Boolean wrapper starting false, unlike patrol_attribute, wo_attribute
     * and attendance_attribute further down, which start null.
     */
    @DatabaseField(columnName = FORM_ATTRIBUTE, index = true, useGetSet = true)
    private Boolean form_attribute = false;
    /**
     * anti_cheat starts at 0.
     */
    @DatabaseField(columnName = ANTI_CHEAT, index = true, useGetSet = true)
    private int anti_cheat = 0;
    /**
     * The four alarm-time columns each start at 60 on a new object. The _default columns are
     * separate from the current values, so setting one never changes the other.
     */
    @DatabaseField(columnName = STATIC_ALARM_TIME, index = true, useGetSet = true)
    private int static_alarm_time = 60;
    @DatabaseField(columnName = UNHANDLED_ALARM_TIME, index = true, useGetSet = true)
    private int unhandled_alarm_time = 60;
    @DatabaseField(columnName = STATIC_ALARM_TIME_DEFAULT, index = true, useGetSet = true)
    private int static_alarm_time_default = 60;
    @DatabaseField(columnName = UNHANDLED_ALARM_TIME_DEFAULT, index = true, useGetSet = true)
    private int unhandled_alarm_time_default = 60;
    /**
     * user_modify_alarm_params_flag is an int starting at 0, while the similar
     * self_modify_danger_settings below is a Boolean. Callers must test each one with its own
     * type.
     */
    @DatabaseField(columnName = USER_MODIFY_ALARM_PARAMS_FLAG, index = true, useGetSet = true)
    private int user_modify_alarm_params_flag = 0;
    @DatabaseField(columnName = SELF_MODIFY_DANGER_SETTINGS, index = true, useGetSet = true)
    private Boolean self_modify_danger_settings = false;
    /**
     * pin_code and user_qr are text columns starting null and indexed.
     */
    @DatabaseField(columnName = PIN_CODE, index = true, useGetSet = true)
    private String pin_code = null;
    @DatabaseField(columnName = USER_QR, index = true, useGetSet = true)
    private String user_qr = null;
    /**
     * certification_user_method starts at -1, and certification_location_method, just below, is a
     * String rather than an int, so the two are read and compared differently.
     */
    @DatabaseField(columnName = CERTIFICATION_USER_METHOD, index = true, useGetSet = true)
    private int certification_user_method = -1;
    @DatabaseField(columnName = CERTIFICATION_LOCATION_METHOD, index = true, useGetSet = true)
    private String certification_location_method = null;
    @DatabaseField(columnName = REPLACE_CHECK, index = true, useGetSet = true)
    private Boolean replace_check = false;
    @DatabaseField(columnName = LOCATION_ID, index = true, useGetSet = true)
    private int location_id = 0;
    /**
     * checkin_location_mode starts at 1 and checkin_user_mode at -1. New rows therefore record
     * different starting values for the two modes.
     */
    @DatabaseField(columnName = CHECKIN_LOCATION_MODE, index = true, useGetSet = true)
    private int checkin_location_mode = 1;
    @DatabaseField(columnName = CHECKIN_USER_MODE, index = true, useGetSet = true)
    private int checkin_user_mode = -1;
    /**
     * Both use counts are ints starting at 0. Setters store the given value as is, so incrementing
     * is the caller's job: read, add, set, then update.
     */
    @DatabaseField(columnName = ATTENDANCE_USE_COUNT, index = true, useGetSet = true)
    private int attendance_use_count = 0;
    @DatabaseField(columnName = PATROL_USE_COUNT, index = true, useGetSet = true)
    private int patrol_use_count = 0;
    @DatabaseField(columnName = FACE_UUID, index = true, useGetSet = true)
    private String face_uuid = null;
    @DatabaseField(columnName = CHECK_DT, index = true, useGetSet = true)
    private String check_dt = null;
    @DatabaseField(columnName = ATTENDANCE_DEPARTMENT_ID, index = true, useGetSet = true)
    private int attendance_department_id = 0;
    /**
     * A new object holds the two-character text [] rather than null, so getModules_functions
     * returns a non-null string even before any set. This class never parses the value.
     */
    @DatabaseField(columnName = MODULES_FUNCTIONS, index = true, useGetSet = true)
    private String modules_functions = "[]";
    /**
     * A long starting at 0. Because it is a primitive, a row created before any set records 0
     * rather than an empty column.
     */
    @DatabaseField(columnName = LAST_UPDATE_USER_SETTINGS, index = true, useGetSet = true)
    private long last_update_user_settings = 0;
    /**
     * allow_scan_ble and allow_scan_gps both start true, so a fresh object permits both until a
     * setter turns them off.
     */
    @DatabaseField(columnName = ALLOW_SCAN_BLE, index = true, useGetSet = true)
    private Boolean allow_scan_ble = true;
    @DatabaseField(columnName = ALLOW_SCAN_GPS, index = true, useGetSet = true)
    private Boolean allow_scan_gps = true;
    /**
     * scope is an int starting at 0.
     */
    @DatabaseField(columnName = SCOPE, index = true, useGetSet = true)
    private int scope = 0;
    @DatabaseField(columnName = SECOND_PASSWORD_FLAG, index = true, useGetSet = true)
    private Boolean second_password_flag = false;

    /**
     * With useGetSet, ORMLite looks for accessors named get, or is for a primitive boolean, plus
     * the field name with its first letter capitalised. This pair is therefore how the
     * second_password_flag column is read and written, and renaming either method or changing its
     * type breaks the mapping when ORMLite builds the table configuration.
     */
    public Boolean getSecond_password_flag() {
        return second_password_flag;
    }

    public void setSecond_password_flag(Boolean second_password_flag) {
        this.second_password_flag = second_password_flag;
    }

    /**
     * These accessors appear before the fields they serve. Java allows that, and ORMLite matches
     * them to default_customer_id and default_department_id by name, not by position.
     */
    public int getDefault_customer_id() {
        return default_customer_id;
    }

    public void setDefault_customer_id(int default_customer_id) {
        this.default_customer_id = default_customer_id;
    }

    public int getDefault_department_id() {
        return default_department_id;
    }

    public void setDefault_department_id(int default_department_id) {
        this.default_department_id = default_department_id;
    }

    /**
     * default_customer_id and default_department_id are indexed ints starting at 0.
     */
    @DatabaseField(columnName = DEFAULT_CUSTOMER_ID, index = true, useGetSet = true)
    private int default_customer_id = 0;

    @DatabaseField(columnName = DEFAULT_DEPARTMENT_ID, index = true, useGetSet = true)
    private int default_department_id = 0;


    /**
     * default_scan_page starts at 0, the value returned for any object where setDefault_scan_page
     * was never called.
     */
    public int getDefault_scan_page() {
        return default_scan_page;
    }

    public void setDefault_scan_page(int default_scan_page) {
        this.default_scan_page = default_scan_page;
    }

    @DatabaseField(columnName = DEFAULT_SCAN_PAGE, index = true, useGetSet = true)
    private int default_scan_page = 0;

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public Boolean getAllow_scan_ble() {
        return allow_scan_ble;
    }

    public void setAllow_scan_ble(Boolean allow_scan_ble) {
        this.allow_scan_ble = allow_scan_ble;
    }

    public Boolean getAllow_scan_gps() {
        return allow_scan_gps;
    }

    public void setAllow_scan_gps(Boolean allow_scan_gps) {
        this.allow_scan_gps = allow_scan_gps;
    }

    public String getPpm_wo_record_ids() {
        return ppm_wo_record_ids;
    }

    public void setPpm_wo_record_ids(String ppm_wo_record_ids) {
        this.ppm_wo_record_ids = ppm_wo_record_ids;
    }

    /**
     * Like the other id-list columns, this one uses LONG_STRING so a long run of ids fits in one
     * text value. The list is never split or joined by this class.
     */
    @DatabaseField(columnName = PPM_WO_RECORD_IDS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String ppm_wo_record_ids = null;


    // 服务器ip
    public String getHost() {
        // host has no initializer, so it is null on a new object and stays null in the stored row
        // until setHost runs.
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @DatabaseField(columnName = HOST, index = true, useGetSet = true)
    private String host;

    /**
     * The long timestamp-style value is returned as stored. It is 0 on an object that never set
     * it.
     */
    public long getLast_update_user_settings() {
        return last_update_user_settings;
    }

    public void setLast_update_user_settings(long last_update_user_settings) {
        this.last_update_user_settings = last_update_user_settings;
    }

    /**
     * file_server_url_http is independent of file_server_url. Reading one never falls back to the
     * other.
     */
    public String getFile_server_url_http() {
        return file_server_url_http;
    }

    public void setFile_server_url_http(String file_server_url_http) {
        this.file_server_url_http = file_server_url_http;
    }

    @DatabaseField(columnName = FILE_SERVER_URL_HTTP, index = true, useGetSet = true)
    private String file_server_url_http;

    /**
     * Returns [] on a fresh object because of the field initializer. It can still return null
     * after setModules_functions(null).
     */
    public String getModules_functions() {
        return modules_functions;
    }

    public void setModules_functions(String modules_functions) {
        this.modules_functions = modules_functions;
    }

    // 巡更巡检
    public Boolean getPhone_patrol() {
        return phone_patrol;
    }

    public void setPhone_patrol(Boolean phone_patrol) {
        this.phone_patrol = phone_patrol;
    }

    /**
     * phone_patrol has no initializer, so the Boolean is null until set. A caller that writes if
     * (user.getPhone_patrol()) throws NullPointerException on unboxing in that state, and the same
     * holds for phone_form and phone_wo.
     */
    @DatabaseField(columnName = PHONE_PATROL, index = true, useGetSet = true)
    private Boolean phone_patrol;

    // 表单
    public Boolean getPhone_form() {
        return phone_form;
    }

    public void setPhone_form(Boolean phone_form) {
        this.phone_form = phone_form;
    }

    @DatabaseField(columnName = PHONE_FORM, index = true, useGetSet = true)
    private Boolean phone_form;

    // 工单
    public Boolean getPhone_wo() {
        return phone_wo;
    }

    public void setPhone_wo(Boolean phone_wo) {
        this.phone_wo = phone_wo;
    }

    @DatabaseField(columnName = PHONE_WO, index = true, useGetSet = true)
    private Boolean phone_wo;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * params is a single text column. Any structure inside it is up to the caller.
     */
    @DatabaseField(columnName = PARAMS, index = true, useGetSet = true)
    private String params;

    public String getCheck_dt() {
        return check_dt;
    }

    public void setCheck_dt(String check_dt) {
        this.check_dt = check_dt;
    }

    /**
     * face_uuid is stored separately from face_id, and the two are set independently.
     */
    public String getFace_uuid() {
        return face_uuid;
    }

    public void setFace_uuid(String face_uuid) {
        this.face_uuid = face_uuid;
    }

    public int getAttendance_use_count() {
        return attendance_use_count;
    }

    public void setAttendance_use_count(int attendance_use_count) {
        this.attendance_use_count = attendance_use_count;
    }

    public int getPatrol_use_count() {
        return patrol_use_count;
    }

    public void setPatrol_use_count(int patrol_use_count) {
        this.patrol_use_count = patrol_use_count;
    }

    /**
     * Returns 1 for a new object and whatever was last set otherwise.
     */
    public int getCheckin_location_mode() {
        return checkin_location_mode;
    }

    public void setCheckin_location_mode(int checkin_location_mode) {
        this.checkin_location_mode = checkin_location_mode;
    }

    public int getCheckin_user_mode() {
        return checkin_user_mode;
    }

    public void setCheckin_user_mode(int checkin_user_mode) {
        this.checkin_user_mode = checkin_user_mode;
    }

    /**
     * The limit date comes back as the same text it was stored with. No Date conversion or time
     * zone handling happens here.
     */
    public String getOver_limit_date() {
        return over_limit_date;
    }

    public void setOver_limit_date(String over_limit_date) {
        this.over_limit_date = over_limit_date;
    }

    public String getOver_limit_reason() {
        return over_limit_reason;
    }

    public void setOver_limit_reason(String over_limit_reason) {
        this.over_limit_reason = over_limit_reason;
    }

    public Boolean getForm_attribute() {
        return form_attribute;
    }

    public void setForm_attribute(Boolean form_attribute) {
        this.form_attribute = form_attribute;
    }

    public int getDanger_state() {
        return danger_state;
    }

    public void setDanger_state(int danger_state) {
        this.danger_state = danger_state;
    }

    public String getDanger_record() {
        return danger_record;
    }

    public void setDanger_record(String danger_record) {
        this.danger_record = danger_record;
    }

    /**
     * Although the column holds an integer, ORMLite converts it back to Boolean on load, so
     * callers always see true, false or null.
     */
    public Boolean getDanger_send() {
        return danger_send;
    }

    public void setDanger_send(Boolean danger_send) {
        this.danger_send = danger_send;
    }

    // 定位最后一次时间
    public long getLast_checkpoint() {
        return last_checkpoint;
    }

    public void setLast_checkpoint(long last_checkpoint) {
        this.last_checkpoint = last_checkpoint;
    }

    /**
     * DataType.LONG states the persister for the primitive long explicitly. The field starts at 0
     * because it has no initializer.
     */
    @DatabaseField(columnName = LAST_CHECKPOINT, dataType = DataType.LONG, index = true, useGetSet = true)
    private long last_checkpoint;
    // 定位间隔
    public int getCheckpoint_interval() {
        return checkpoint_interval;
    }

    public void setCheckpoint_interval(int checkpoint_interval) {
        this.checkpoint_interval = checkpoint_interval;
    }

    /**
     * checkpoint_interval has no initializer and reads 0 until set. Any caller using it as a
     * period needs its own handling for 0.
     */
    @DatabaseField(columnName = CHECKPOINT_INTERVAL, index = true, useGetSet = true)
    private int checkpoint_interval;


    // 抢单ID
    public String getQiangdan_ids() {
        return qiangdan_ids;
    }

    public void setQiangdan_ids(String qiangdan_ids) {
        this.qiangdan_ids = qiangdan_ids;
    }

    /**
     * qiangdan_ids is stored as long text starting null.
     */
    @DatabaseField(columnName = QIANGDAN_IDS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String qiangdan_ids = null;
    // last msg uuid
    public String getLast_msg_uuid() {
        return last_msg_uuid;
    }

    public void setLast_msg_uuid(String last_msg_uuid) {
        this.last_msg_uuid = last_msg_uuid;
    }

    /**
     * last_msg_uuid and last_wo_notice_uuid are separate text columns, each null until first set.
     */
    @DatabaseField(columnName = LAST_MSG_UUID, index = true, useGetSet = true)
    private String last_msg_uuid;
    // last wo notice uuid
    public String getLast_wo_notice_uuid() {
        return last_wo_notice_uuid;
    }

    public void setLast_wo_notice_uuid(String last_wo_notice_uuid) {
        this.last_wo_notice_uuid = last_wo_notice_uuid;
    }

    @DatabaseField(columnName = LAST_WO_NOTICE_UUID, index = true, useGetSet = true)
    private String last_wo_notice_uuid;

    // 工单
    public String getType_work_ids() {
        return type_work_ids;
    }

    public void setType_work_ids(String type_work_ids) {
        this.type_work_ids = type_work_ids;
    }

    /**
     * The column name comes from the private TYPE_WORK_IDS constant. Outside code reaches this
     * value only through these accessors or by repeating the literal column name.
     */
    @DatabaseField(columnName = TYPE_WORK_IDS, index = true, useGetSet = true)
    private String type_work_ids = null;

    // 人员状态
    public int getUser_state() {
        return user_state;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    /**
     * user_state is an int with no initializer, so it starts at 0.
     */
    @DatabaseField(columnName = USER_STATE, index = true, useGetSet = true)
    private int user_state;

    // 是否开启巡更巡检
    public Boolean getPatrol_attribute() {
        return patrol_attribute;
    }

    public void setPatrol_attribute(Boolean patrol_attribute) {
        this.patrol_attribute = patrol_attribute;
    }

    /**
     * patrol_attribute, wo_attribute and attendance_attribute are Boolean wrappers with no
     * initializer. All three can be null on a new or partly filled object, and callers must check
     * for null before unboxing.
     */
    @DatabaseField(columnName = PATROL_ATTRIBUTE, index = true, useGetSet = true)
    private Boolean patrol_attribute;

    // 是否开启工单
    public Boolean getWo_attribute() {
        return wo_attribute;
    }

    public void setWo_attribute(Boolean wo_attribute) {
        this.wo_attribute = wo_attribute;
    }

    @DatabaseField(columnName = WO_ATTRIBUTE, index = true, useGetSet = true)
    private Boolean wo_attribute;

    // 是否开启签到
    public Boolean getAttendance_attribute() {
        return attendance_attribute;
    }

    public void setAttendance_attribute(Boolean attendance_attribute) {
        this.attendance_attribute = attendance_attribute;
    }

    @DatabaseField(columnName = ATTENDANCE_ATTRIBUTE, index = true, useGetSet = true)
    private Boolean attendance_attribute;

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    /**
     * call is stored as text and indexed.
     */
    @DatabaseField(columnName = CALL, index = true, useGetSet = true)
    private String call;

    // wo_center_ids
    public String getWo_center_ids() {
        return wo_center_ids;
    }

    public void setWo_center_ids(String wo_center_ids) {
        this.wo_center_ids = wo_center_ids;
    }

    /**
     * wo_center_ids and wo_team_ids are plain String columns, not LONG_STRING. Unlike the pending
     * id lists, they use the default string persister.
     */
    @DatabaseField(columnName = WO_CENTER_IDS, index = true, useGetSet = true)
    private String wo_center_ids;

    public int getSector_id() {
        return sector_id;
    }

    public void setSector_id(int sector_id) {
        this.sector_id = sector_id;
    }

    /**
     * sector_id has no initializer, so it reads 0 until set.
     */
    @DatabaseField(columnName = SECTOR_ID, index = true, useGetSet = true)
    private int sector_id;

    public String getWo_team_ids() {
        return wo_team_ids;
    }

    public void setWo_team_ids(String wo_team_ids) {
        this.wo_team_ids = wo_team_ids;
    }

    @DatabaseField(columnName = WO_TEAM_IDS, index = true, useGetSet = true)
    private String wo_team_ids;

    // 待审批
    public String getPending_approval_wo_record_ids() {
        return pending_approval_wo_record_ids;
    }

    public void setPending_approval_wo_record_ids(String pending_approval_wo_record_ids) {
        this.pending_approval_wo_record_ids = pending_approval_wo_record_ids;
    }

    /**
     * The four pending id-list columns all use LONG_STRING and start null. Each list is kept as
     * one opaque text value, so adding or removing a single id means building the new string in
     * the caller and setting it whole.
     */
    @DatabaseField(columnName = PENDING_APPROVAL_WO_RECORD_IDS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String pending_approval_wo_record_ids;

    // 待接单
    public String getPending_receive_wo_record_ids() {
        return pending_receive_wo_record_ids;
    }

    public void setPending_receive_wo_record_ids(String pending_receive_wo_record_ids) {
        this.pending_receive_wo_record_ids = pending_receive_wo_record_ids;
    }

    @DatabaseField(columnName = PENDING_RECEIVE_WO_RECORD_IDS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String pending_receive_wo_record_ids;

    // 已接单
    public String getPending_complete_wo_record_ids() {
        return pending_complete_wo_record_ids;
    }

    public void setPending_complete_wo_record_ids(String pending_complete_wo_record_ids) {
        this.pending_complete_wo_record_ids = pending_complete_wo_record_ids;
    }

    @DatabaseField(columnName = PENDING_COMPLETE_WO_RECORD_IDS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String pending_complete_wo_record_ids;
    // 待检测
    public String getPending_check_wo_record_ids() {
        return pending_check_wo_record_ids;
    }

    public void setPending_check_wo_record_ids(String pending_check_wo_record_ids) {
        this.pending_check_wo_record_ids = pending_check_wo_record_ids;
    }

    @DatabaseField(columnName = PENDING_CHECK_WO_RECORD_IDS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String pending_check_wo_record_ids;

    // 是否为第三方
    public Boolean getOutsourcing() {
        return outsourcing;
    }

    public void setOutsourcing(Boolean outsourcing) {
        this.outsourcing = outsourcing;
    }

    /**
     * outsourcing is a Boolean that starts null, not false.
     */
    @DatabaseField(columnName = OUTSOURCING, index = true, useGetSet = true)
    private Boolean outsourcing;
    // http 协议
    public String getHttp_protocol() {
        return http_protocol;
    }

    public void setHttp_protocol(String http_protocol) {
        this.http_protocol = http_protocol;
    }

    /**
     * http_protocol is stored as given. This class does not combine it with host or any address
     * column.
     */
    @DatabaseField(columnName = HTTP_PROTOCOL, index = true, useGetSet = true)
    private String http_protocol;

    // 岗位
    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    /**
     * post_name is the one post column without index = true; post_id and post_ids are both
     * indexed.
     */
    @DatabaseField(columnName = POST_NAME, useGetSet = true)
    private String post_name;

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    /**
     * post_id holds a single int, while post_ids, declared earlier, holds text. The two are set
     * independently.
     */
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;

    public String getPost_ids() {
        return post_ids;
    }

    public void setPost_ids(String post_ids) {
        this.post_ids = post_ids;
    }

    public String getBasic_functions() {
        return basic_functions;
    }

    public void setBasic_functions(String basic_functions) {
        this.basic_functions = basic_functions;
    }

    public String getAdditional_functions() {
        return additional_functions;
    }

    public void setAdditional_functions(String additional_functions) {
        this.additional_functions = additional_functions;
    }

    /**
     * Returns user for an object whose category was never set, because of the field initializer.
     */
    public String getUser_category() {
        return user_category;
    }

    public void setUser_category(String user_category) {
        this.user_category = user_category;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    /**
     * effective_invalid starts true, while effective_invalid_date and expiry_date start null. A
     * fresh object therefore carries true with no date.
     */
    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    public String getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(String effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getAuto_match() {
        return auto_match;
    }

    public void setAuto_match(int auto_match) {
        this.auto_match = auto_match;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public int getPatrol_tips() {
        return patrol_tips;
    }

    public void setPatrol_tips(int patrol_tips) {
        this.patrol_tips = patrol_tips;
    }

    public String getLast_get_task() {
        return last_get_task;
    }

    public void setLast_get_task(String last_get_task) {
        this.last_get_task = last_get_task;
    }

    /**
     * Returns 100 unless setBle_rssi has been called.
     */
    public int getBle_rssi() {
        return ble_rssi;
    }

    public void setBle_rssi(int ble_rssi) {
        this.ble_rssi = ble_rssi;
    }

    public Boolean getUse_ble() {
        return use_ble;
    }

    public void setUse_ble(Boolean use_ble) {
        this.use_ble = use_ble;
    }

    public Boolean getView_today_deal_with() {
        return view_today_deal_with;
    }

    public void setView_today_deal_with(Boolean view_today_deal_with) {
        this.view_today_deal_with = view_today_deal_with;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getFile_server_url() {
        return file_server_url;
    }

    public void setFile_server_url(String file_server_url) {
        this.file_server_url = file_server_url;
    }

    /**
     * Returns the same Date instance the object holds, so mutating the returned value changes this
     * object's state as well.
     */
    public Date getId_photo_produce_time() {
        return id_photo_produce_time;
    }

    /**
     * Stores the caller's Date reference as is, so later changes the caller makes to that Date
     * show through this object.
     */
    public void setId_photo_produce_time(Date id_photo_produce_time) {
        this.id_photo_produce_time = id_photo_produce_time;
    }

    public String getId_photo_path() {
        return id_photo_path;
    }

    public void setId_photo_path(String id_photo_path) {
        this.id_photo_path = id_photo_path;
    }

    public Boolean getId_photo_uploaded() {
        return id_photo_uploaded;
    }

    public void setId_photo_uploaded(Boolean id_photo_uploaded) {
        this.id_photo_uploaded = id_photo_uploaded;
    }

    public Boolean getAsk_id_photo() {
        return ask_id_photo;
    }

    public void setAsk_id_photo(Boolean ask_id_photo) {
        this.ask_id_photo = ask_id_photo;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public int getApproval_state() {
        return approval_state;
    }

    public void setApproval_state(int approval_state) {
        this.approval_state = approval_state;
    }

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public int getAttendance_department_id() {
        return attendance_department_id;
    }

    public void setAttendance_department_id(int attendance_department_id) {
        this.attendance_department_id = attendance_department_id;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public String getUser_qr() {
        return user_qr;
    }

    public void setUser_qr(String user_qr) {
        this.user_qr = user_qr;
    }

    /**
     * Returns -1 for an object where this was never set.
     */
    public int getCertification_user_method() {
        return certification_user_method;
    }

    public void setCertification_user_method(int certification_user_method) {
        this.certification_user_method = certification_user_method;
    }

    public String getCertification_location_method() {
        return certification_location_method;
    }

    public void setCertification_location_method(String certification_location_method) {
        this.certification_location_method = certification_location_method;
    }

    public Boolean getReplace_check() {
        return replace_check;
    }

    public void setReplace_check(Boolean replace_check) {
        this.replace_check = replace_check;
    }

    /**
     * This value is independent of getStatic_alarm_time, and both start at 60.
     */
    public int getStatic_alarm_time_default() {
        return static_alarm_time_default;
    }

    public void setStatic_alarm_time_default(int static_alarm_time_default) {
        this.static_alarm_time_default = static_alarm_time_default;
    }

    public int getUnhandled_alarm_time_default() {
        return unhandled_alarm_time_default;
    }

    public void setUnhandled_alarm_time_default(int unhandled_alarm_time_default) {
        this.unhandled_alarm_time_default = unhandled_alarm_time_default;
    }

    public Boolean getSelf_modify_danger_settings() {
        return self_modify_danger_settings;
    }

    public void setSelf_modify_danger_settings(Boolean self_modify_danger_settings) {
        this.self_modify_danger_settings = self_modify_danger_settings;
    }

    public int getStatic_alarm_time() {
        return static_alarm_time;
    }

    public void setStatic_alarm_time(int static_alarm_time) {
        this.static_alarm_time = static_alarm_time;
    }

    public int getUnhandled_alarm_time() {
        return unhandled_alarm_time;
    }

    public void setUnhandled_alarm_time(int unhandled_alarm_time) {
        this.unhandled_alarm_time = unhandled_alarm_time;
    }

    public int getUser_modify_alarm_params_flag() {
        return user_modify_alarm_params_flag;
    }

    public void setUser_modify_alarm_params_flag(int user_modify_alarm_params_flag) {
        this.user_modify_alarm_params_flag = user_modify_alarm_params_flag;
    }

    public int getAnti_cheat() {
        return anti_cheat;
    }

    public void setAnti_cheat(int anti_cheat) {
        this.anti_cheat = anti_cheat;
    }

    public int getPatrol_tips_seconds() {
        return patrol_tips_seconds;
    }

    public void setPatrol_tips_seconds(int patrol_tips_seconds) {
        this.patrol_tips_seconds = patrol_tips_seconds;
    }

    public int getApp_check_item_operational_tips() {
        return app_check_item_operational_tips;
    }

    public void setApp_check_item_operational_tips(int app_check_item_operational_tips) {
        this.app_check_item_operational_tips = app_check_item_operational_tips;
    }

    public String getWeb_base_url() {
        return web_base_url;
    }

    public void setWeb_base_url(String web_base_url) {
        this.web_base_url = web_base_url;
    }

    public int getBackward_interval() {
        return backward_interval;
    }

    public void setBackward_interval(int backward_interval) {
        this.backward_interval = backward_interval;
    }

    public int getForward_interval() {
        return forward_interval;
    }

    public void setForward_interval(int forward_interval) {
        this.forward_interval = forward_interval;
    }

    public int getUser_remember() {
        return user_remember;
    }

    public void setUser_remember(int user_remember) {
        this.user_remember = user_remember;
    }

    public int getAuto_location() {
        return auto_location;
    }

    public void setAuto_location(int auto_location) {
        this.auto_location = auto_location;
    }

    /**
     * A primitive boolean uses the is prefix. ORMLite finds this accessor for the force_photo_work
     * column under that name.
     */
    public boolean isForce_photo_work() {
        return force_photo_work;
    }

    public void setForce_photo_work(boolean force_photo_work) {
        this.force_photo_work = force_photo_work;
    }

    public boolean isForce_photo_inspection() {
        return force_photo_inspection;
    }

    public void setForce_photo_inspection(boolean force_photo_inspection) {
        this.force_photo_inspection = force_photo_inspection;
    }

    /**
     * Returns 0 until the object has been created in the database, or loaded from a row, since the
     * database assigns the key.
     */
    public int getId() {
        return id;
    }

    /**
     * ORMLite's update and delete locate the row by this value, so changing it makes those calls
     * act on a different row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getWorking_date_time() {
        return working_date_time;
    }

    public void setWorking_date_time(String working_date_time) {
        this.working_date_time = working_date_time;
    }

    public String getOff_date_time() {
        return off_date_time;
    }

    public void setOff_date_time(String off_date_time) {
        this.off_date_time = off_date_time;
    }


    /**
     * replace_user_name is text starting null. It is independent of user_name, and nothing here
     * copies one into the other.
     */
    public String getReplace_user_name() {
        return replace_user_name;
    }

    public void setReplace_user_name(String replace_user_name) {
        this.replace_user_name = replace_user_name;
    }

    /**
     * Returns 2 for a new object because of the field initializer.
     */
    public int getRecord_save_month() {
        return record_save_month;
    }

    public void setRecord_save_month(int record_save_month) {
        this.record_save_month = record_save_month;
    }

    /**
     * Returns 1 for a new object because of the field initializer.
     */
    public int getNfc_showing() {
        return nfc_showing;
    }

    public void setNfc_showing(int nfc_showing) {
        this.nfc_showing = nfc_showing;
    }

    /**
     * Returns exactly the text stored by setUser_password, or null if it was never set.
     */
    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public int getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(int user_auto) {
        this.user_auto = user_auto;
    }

    public String getUser_ip() {
        return user_ip;
    }

    public void setUser_ip(String user_ip) {
        this.user_ip = user_ip;
    }

    /**
     * Returns the int as stored. Any non-zero value, not only 1, comes back unchanged.
     */
    public int getIs_used() {
        return is_used;
    }

    public void setIs_used(int is_used) {
        this.is_used = is_used;
    }

    public int getIs_work() {
        return is_work;
    }

    public void setIs_work(int is_work) {
        this.is_work = is_work;
    }

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    /**
     * Returns 0 on a fresh object because is_login has no initializer.
     */
    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public String getUser_company() {
        return user_company;
    }

    public void setUser_company(String user_company) {
        this.user_company = user_company;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getFeedback_url() {
        return feedback_url;
    }

    public void setFeedback_url(String feedback_url) {
        this.feedback_url = feedback_url;
    }

    public int getAuto_send() {
        return auto_send;
    }

    public void setAuto_send(int auto_send) {
        this.auto_send = auto_send;
    }

    /**
     * Returns 0 when the interval was never set.
     */
    public int getLocation_interval_time() {
        return location_interval_time;
    }

    public void setLocation_interval_time(int location_interval_time) {
        this.location_interval_time = location_interval_time;
    }

    /**
     * Returns the persisted session_id, which is null on a row whose setter was never called.
     */
    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getOffline_login() {
        return offline_login;
    }

    public void setOffline_login(int offline_login) {
        this.offline_login = offline_login;
    }

    public int getTrack_record() {
        return track_record;
    }

    public void setTrack_record(int track_record) {
        this.track_record = track_record;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getArchives_address() {
        return archives_address;
    }

    public void setArchives_address(String archives_address) {
        this.archives_address = archives_address;
    }

    public String getUpload_address() {
        return upload_address;
    }

    public void setUpload_address(String upload_address) {
        this.upload_address = upload_address;
    }

    public String getPull_msg_address() {
        return pull_msg_address;
    }

    public void setPull_msg_address(String pull_msg_address) {
        this.pull_msg_address = pull_msg_address;
    }

    /**
     * Returns null on a fresh object. No default address is supplied here.
     */
    public String getMqtt_address() {
        return mqtt_address;
    }

    public void setMqtt_address(String mqtt_address) {
        this.mqtt_address = mqtt_address;
    }

    public int getMap_type() {
        return map_type;
    }

    public void setMap_type(int map_type) {
        this.map_type = map_type;
    }

    public int getOther_qrcode() {
        return other_qrcode;
    }

    public void setOther_qrcode(int other_qrcode) {
        this.other_qrcode = other_qrcode;
    }

    public int getScan_qr_rate() {
        return scan_qr_rate;
    }

    public void setScan_qr_rate(int scan_qr_rate) {
        this.scan_qr_rate = scan_qr_rate;
    }

    public int getCheckin_rate() {
        return checkin_rate;
    }

    public void setCheckin_rate(int checkin_rate) {
        this.checkin_rate = checkin_rate;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    /**
     * user_id is a primitive int, so it returns 0 rather than null when unset.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWifi_upload_flow() {
        return wifi_upload_flow;
    }

    public void setWifi_upload_flow(int wifi_upload_flow) {
        this.wifi_upload_flow = wifi_upload_flow;
    }

    /**
     * Returns the explicit starting 0 unless set otherwise.
     */
    public int getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(int is_preview) {
        this.is_preview = is_preview;
    }

    public int getLogin_state() {
        return login_state;
    }

    public void setLogin_state(int login_state) {
        this.login_state = login_state;
    }

    public String getPerson_seed() {
        return person_seed;
    }

    public void setPerson_seed(String person_seed) {
        this.person_seed = person_seed;
    }

    public int getSoftware_category() {
        return software_category;
    }

    public void setSoftware_category(int software_category) {
        this.software_category = software_category;
    }

    /**
     * version is a plain int column. Nothing here or in its annotation increments it, so it
     * changes only through setVersion.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns the stored text or null. Any parsing of the permissions into structured form happens
     * in callers.
     */
    public String getRole_permissions() {
        return role_permissions;
    }

    public void setRole_permissions(String role_permissions) {
        this.role_permissions = role_permissions;
    }

}
