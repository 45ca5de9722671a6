/*
 * Maps one row of the my_sch_device table as an ORMLite entity. Judging by its own comments, each
 * row is an inspection record for a single device in a user's plan, with plan, shift, scan, GPS,
 * photo, form and send-state values. Every annotated field sets useGetSet = true, so ORMLite reads
 * and writes each column through that field's get/set pair rather than the field itself, and every
 * such field here has that pair. A String constant beside each column repeats its column name for
 * query code. A handful of unannotated fields hold screen-side state that never reaches the table,
 * though Java serialization of the object still carries them.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite creates and queries the table under this name, so changing it points the class at a
 * different table and leaves existing rows in the old one unread.
 */
@DatabaseTable(tableName = "my_sch_device")
public class ORMMySchDevice implements Serializable {

    /**
     * A serialized copy written under a different value fails to deserialize with
     * InvalidClassException, so this number ties old serialized objects to the current class
     * shape.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Each column-name constant must hold exactly the text of the columnName literal in the
     * annotation below it, because the annotation repeats the literal instead of referencing the
     * constant; renaming a column means editing both, or queries built from the constant name a
     * column the table lacks.
     */
    public static final String ID = "id";
    /**
     * generatedId makes the database assign this key on insert, and ORMLite then writes it back
     * through setId; until that happens the int keeps its default of 0.
     */
    @DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
    private int id;

    public static final String MY_SCH_UUID = "my_sch_uuid";
    /**
     * String columns start as null on a new object and are written as NULL until a setter gives
     * them a value.
     */
    @DatabaseField(columnName = "my_sch_uuid", useGetSet = true)
    private String my_sch_uuid;

    public static final String USER_ID = "user_id";
    /**
     * Int columns cannot hold null in Java, so a new object writes 0 for every int column nobody
     * set, and a stored 0 looks the same as a value that was never assigned.
     */
    @DatabaseField(columnName = "user_id", useGetSet = true)
    private int user_id;

    public static final String USER_NAME = "user_name";
    @DatabaseField(columnName = "user_name", useGetSet = true)
    private String user_name;

    public static final String SITE_DEVICE_ID = "site_device_id";
    @DatabaseField(columnName = "site_device_id", useGetSet = true)
    private int site_device_id;

    public static final String DEVICE_NAME = "device_name";
    @DatabaseField(columnName = "device_name", useGetSet = true)
    private String device_name;

    //设备等级ID
    public static final String DEVICE_LEVEL_ID = "device_level_id";
    @DatabaseField(columnName = "device_level_id", useGetSet = true)
    private int device_level_id;

    //设备等级名称
    public static final String DEVICE_LEVEL_NAME = "device_level_name";
    @DatabaseField(columnName = "device_level_name", useGetSet = true)
    private String device_level_name;

    //设备等级颜色
    public static final String DEVICE_LEVEL_COLOR = "device_level_color";
    @DatabaseField(columnName = "device_level_color", useGetSet = true)
    private String device_level_color;

    public static final String RECORD_UUID = "record_uuid";
    @DatabaseField(columnName = "record_uuid", useGetSet = true)
    private String record_uuid;

    public static final String RECORD_SITE_ID = "record_site_id";
    @DatabaseField(columnName = "record_site_id", useGetSet = true)
    private int record_site_id;

    public static final String RECORD_SHIFT_ID = "record_shift_id";
    @DatabaseField(columnName = "record_shift_id", useGetSet = true)
    private int record_shift_id;

    public static final String RECORD_SHIFT_STARTTIME = "record_shift_starttime";
    /**
     * Times in this class are Strings, so the database compares and sorts them as text; ordering
     * by them follows time order only when every value uses one fixed-width format.
     */
    @DatabaseField(columnName = "record_shift_starttime", useGetSet = true)
    private String record_shift_starttime;

    public static final String RECORD_SCH_ID = "record_sch_id";
    @DatabaseField(columnName = "record_sch_id", useGetSet = true)
    private int record_sch_id;

    public static final String RECORD_SCH_START_TIME = "record_sch_start_time";
    @DatabaseField(columnName = "record_sch_start_time", useGetSet = true)
    private String record_sch_start_time; //计划开始时间

    public static final String RECORD_SCH_END_TIME = "record_sch_end_time";
    @DatabaseField(columnName = "record_sch_end_time", useGetSet = true)
    private String record_sch_end_time;

    public static final String RECORD_CATEGORY = "record_category";
    @DatabaseField(columnName = "record_category", useGetSet = true)
    private String record_category;

    public static final String RECORD_DEVICE_MARK = "record_device_mark";
    @DatabaseField(columnName = "record_device_mark", useGetSet = true)
    private String record_device_mark;

    public static final String RECORD_CONTENT = "record_content";
    @DatabaseField(columnName = "record_content", useGetSet = true)
    private String record_content;

    public static final String RECORD_SCANTIME = "record_scantime";
    @DatabaseField(columnName = "record_scantime", useGetSet = true)
    private String record_scantime;

    public static final String RECORD_GPS_TIME = "record_gps_time";
    @DatabaseField(columnName = "record_gps_time", useGetSet = true)
    private String record_gps_time;

    public static final String RECORD_LOCATION_CATEGORY = "record_location_category";
    @DatabaseField(columnName = "record_location_category", useGetSet = true)
    private String record_location_category;

    public static final String RECORD_LONGITUDE = "record_longitude";
    /**
     * Longitude and latitude are stored as text, so a database sort or range filter on these
     * columns compares characters, not numeric values.
     */
    @DatabaseField(columnName = "record_longitude", useGetSet = true)
    private String record_longitude;

    public static final String RECORD_LATITUDE = "record_latitude";
    @DatabaseField(columnName = "record_latitude", useGetSet = true)
    private String record_latitude;

    public static final String RECORD_OFFLINE = "record_offline";
    @DatabaseField(columnName = "record_offline", useGetSet = true)
    private int record_offline; //记录是否是离线，默认值是0，0代表否，1代表是

    public static final String RECORD_MUST_PHOTO = "record_must_photo";
    @DatabaseField(columnName = "record_must_photo", useGetSet = true)
    private int record_must_photo;  //设备是否强制拍照，0代表否，1代表是

    public static final String RECORD_PHOTO_FLAG = "record_photo_flag";
    @DatabaseField(columnName = "record_photo_flag", useGetSet = true)
    private int record_photo_flag;  //照片上传状态，0代表未上传，1代表已上传

    public static final String PHOTO_NAME = "photo_name";
    @DatabaseField(columnName = "photo_name", useGetSet = true)
    private String photo_name;   //照片名称，可能有多张照片，用";"隔开

    public static final String RECORD_OVERDUE = "record_overdue";
    @DatabaseField(columnName = "record_overdue", useGetSet = true)
    private int record_overdue; //设备是否超时，默认0，0代表否，1代表是

    public static final String RECORD_SCH_SEQ = "record_sch_seq";   //计划顺序编号
    @DatabaseField(columnName = "record_sch_seq", useGetSet = true)
    private int record_sch_seq;

    public static final String RECORD_STATE = "record_state"; //巡检记录状态，0代表未发送，1代表已发送
    @DatabaseField(columnName = "record_state", useGetSet = true)
    private int record_state;

    public static final String RECORD_SENDTIME = "record_sendtime";  //巡检记录发送成功时间
    @DatabaseField(columnName = "record_sendtime", useGetSet = true)
    private String record_sendtime;

    public static final String RECORD_STATUS = "record_status";  //巡检状态，0代表正常，1代表异常
    /**
     * Unlike the int flags around it, this status is a String, so callers must compare text such
     * as "0" rather than an int, and a null value matches neither code.
     */
    @DatabaseField(columnName = "record_status", useGetSet = true)
    private String record_status;

    public static final String RECORD_GPS_OUTSIDE = "record_gps_outside";  //巡检地点是否超出规定范围
    @DatabaseField(columnName = "record_gps_outside", useGetSet = true)
    private int record_gps_outside;

    public static final String RECORD_GENERATE_TYPE = "record_generate_type";  //记录产生方式，0为我的计划生成，1为随机巡检生成，2为二维码触发生成，3为NFC触发生成
    @DatabaseField(columnName = "record_generate_type", useGetSet = true)
    private int record_generate_type;

    public static final String EVENT_DEVICE_CODE = "event_device_code";
    @DatabaseField(columnName = "event_device_code", useGetSet = true)
    private String event_device_code;

    public static final String IS_DEVICE_OVER = "is_device_over";
    /**
     * A new object starts at 4 rather than 0. When ORMLite loads a row it first constructs the
     * object and then replaces this value with the stored one through setIs_device_over, so only
     * unsaved objects keep the 4.
     */
    @DatabaseField(columnName = "is_device_over", useGetSet = true)
    private int is_device_over = 4;

    //设备预览时间
    public static final String PREVIEW_TIME = "preview_time";
    @DatabaseField(columnName = "preview_time", useGetSet = true)
    private String preview_time;

    //二维码
    public static final String QR_NFC_CODE = "qr_nfc_code";
    @DatabaseField(columnName = "qr_nfc_code", useGetSet = true)
    private String qr_nfc_code;

    //设备顺序
    public static final String RECORD_DEVICE_SEQUENCE = "record_device_sequence";
    @DatabaseField(columnName = "record_device_sequence", useGetSet = true)
    private int record_device_sequence;

    //计划标题
    public static final String RECORD_EVENT_TITLE = "record_event_title";
    @DatabaseField(columnName = "record_event_title", useGetSet = true)
    private String record_event_title;

    //计划类型，1：签到；2：穿梭巡更；3： 顺序巡更；4逆序巡更
    public static final String RECORD_EVENT_TYPE = "record_event_type";
    @DatabaseField(columnName = "record_event_type", useGetSet = true)
    private int record_event_type;

    //计划类型
    public static final String RECORD_SCH_TYPE = "record_sch_type";
    @DatabaseField(columnName = "record_sch_type", useGetSet = true)
    private int record_sch_type;

    public static final String CREATE_TIME = "create_time";   //服务器创建时间
    @DatabaseField(columnName = "create_time", useGetSet = true)
    private String create_time;

    public static final String SCAN_QR_RATE = "scan_qr_rate";//二维码识别率
    /**
     * Starts at -1, so an object that was never assigned a rate differs from one whose rate was
     * set to 0.
     */
    @DatabaseField(columnName = "scan_qr_rate", useGetSet = true)
    private int scan_qr_rate = -1;

    public static final String GPS_AUTO_MATCH = "gps_auto_match";   //设备关联地点，0为无关联，1为有关联时表示到达后GPS状态自动变更
    @DatabaseField(columnName = "gps_auto_match", useGetSet = true)
    private int gps_auto_match = 0;

    //地点部门编号
    private static final String DEPARTMENT_ID = "department_id";
    @DatabaseField(columnName = "department_id", useGetSet = true)
    private int department_id;

    //计划表单填写情况
    public static final String FORM_CHECKED = "form_checked";
    /**
     * Starts as the text "[]" instead of null, so getForm_checked on a new object returns a
     * non-null value before any form state is written.
     */
    @DatabaseField(columnName = "form_checked", useGetSet = true)
    private String form_checked = "[]";

    //计划表单数量
    public static final String FORM_COUNT = "form_count";
    @DatabaseField(columnName = "form_count", useGetSet = true)
    private int form_count;

    //漏检数量
    public static final String RECORD_MISS_COUNT = "record_miss_count";
    @DatabaseField(columnName = "record_miss_count", useGetSet = true)
    private int record_miss_count;

    //计划设备数量
    public static final String RECORD_SCH_DEVICE_COUNT = "record_sch_device_count";
    @DatabaseField(columnName = "record_sch_device_count", useGetSet = true)
    private int record_sch_device_count;

    //设备所超过时长的数量
    public static final String RECORD_OVERTIME_COUNT = "record_overtime_count";
    @DatabaseField(columnName = "record_overtime_count", useGetSet = true)
    private int record_overtime_count;

    //地点中设备离开地点的时间
    public static final String OFF_DATE_TIME = "off_date_time";
    @DatabaseField(columnName = "off_date_time", useGetSet = true)
    private String off_date_time;

    //是否是随机巡更
    private static final String RANDOM_PATROL = "random_patrol";
    /**
     * This is a Boolean wrapper that starts false, but setRandom_patrol(null) is accepted, and
     * after that, unboxing getRandom_patrol() in a condition throws NullPointerException.
     */
    @DatabaseField(columnName = "random_patrol", useGetSet = true)
    private Boolean random_patrol = false;

    //应用详情
    private static final String APPLICATION_DETAILS = "application_details";
    /**
     * LONG_STRING stores this value in ORMLite's long-text column type instead of the default
     * width-limited string column. index = true also has ORMLite build an index on the column when
     * it creates the table.
     */
    @DatabaseField(columnName = "application_details", index = true, useGetSet = true, dataType = DataType.LONG_STRING)
    private String application_details;

    //是否需要协助
    private static final String NEED_ASSISTANCE = "need_assistance";
    @DatabaseField(columnName = "need_assistance", useGetSet = true)
    private int need_assistance;

    private List<ORMMyContents> ormMyContentsCheatList = new ArrayList<>();

    private static final String COMPANY_ID = "company_id";
    /**
     * index = true makes ORMLite create an index on this column when it builds the table, which
     * helps lookups filtered by company; the same holds for the other indexed columns below.
     */
    @DatabaseField(columnName = "company_id", index = true, useGetSet = true)
    private int company_id;

    private static final String POST_ID = "post_id";
    @DatabaseField(columnName = "post_id", index = true, useGetSet = true)
    private int post_id;

    //这个设备有多少个表格，用英文逗号分割
    private static final String FORM_IDS = "form_ids";
    /**
     * Because the ids are kept in one comma-joined string, finding a single form id means
     * splitting this value in code rather than matching the column directly.
     */
    @DatabaseField(columnName = "form_ids", index = true, useGetSet = true)
    private String form_ids;

    private static final String SITE_DEPARTMENT_ID = "site_department_id";
    @DatabaseField(columnName = "site_department_id", index = true, useGetSet = true)
    private int site_department_id; //存储地点所在的部门

    /**************特殊业务****************/
    private List<ORMFormRecord> ormFormRecordList = new ArrayList<>();

    /**
     * This is in-memory only, like the lists beside it, so an object that ORMLite reloads always
     * starts editing at index 0.
     */
    private int edit_item_index = 0; // 所在编辑项索引

    private static final String FOR_USER = "for_user";
    /**
     * for_user and for_post are Boolean wrappers with no initializer, so both are null on a new
     * object until set; unboxing either getter directly into a boolean condition then throws
     * NullPointerException.
     */
    @DatabaseField(columnName = "for_user", index = true, useGetSet = true)
    private Boolean for_user; //是否有单独的用户计划信息
    private static final String FOR_POST = "for_post";
    @DatabaseField(columnName = "for_post", index = true, useGetSet = true)
    private Boolean for_post; //是否有单独的岗位计划信息

    public static final String RECORD_SPEED = "record_speed";
    /**
     * As a nullable Double, a new object stores NULL here rather than 0.0, and auto-unboxing
     * getRecord_speed() on such an object throws NullPointerException.
     */
    @DatabaseField(columnName = "record_speed", useGetSet = true)
    private Double record_speed; // 记录速度

    public static final String RECORD_COURSE = "record_course";
    @DatabaseField(columnName = "record_course", useGetSet = true)
    private String record_course;// 记录方向

    public static final String RECORD_FLOOR = "record_floor";
    @DatabaseField(columnName = "record_floor", useGetSet = true)
    private String record_floor;// 记录楼层

    public static final String RECORD_V_ACCURACY = "record_v_accuracy";
    @DatabaseField(columnName = "record_v_accuracy", useGetSet = true)
    private String record_v_accuracy; // 记录垂直精度

    public static final String RECORD_ALTITUDE = "record_altitude";
    @DatabaseField(columnName = "record_altitude", useGetSet = true)
    private String record_altitude; // 记录海拔高度

    public static final String GPS_OUTSIDE_ID = "gps_outside_id";
    @DatabaseField(columnName = "gps_outside_id", useGetSet = true)
    private int gps_outside_id; // 超出范围报警ID

    public static final String GPS_OUTSIDE_DESCRIPT = "gps_outside_descript";
    @DatabaseField(columnName = "gps_outside_descript", useGetSet = true)
    private String gps_outside_descript; // 超出范围报警描述

    public static final String ATTENDANCE_FENCE_ID = "attendance_fence_id";
    @DatabaseField(columnName = "attendance_fence_id", useGetSet = true)
    private int attendance_fence_id; // 电子围栏ID

    public static final String RECORD_H_ACCURACY = "record_h_accuracy";
    @DatabaseField(columnName = "record_h_accuracy", useGetSet = true)
    private String record_h_accuracy; // 记录水平精度

    public static final String DELETE_EVENT_UUID = "delete_event_uuid";
    @DatabaseField(columnName = "delete_event_uuid", useGetSet = true)
    private String delete_event_uuid = null; // 方便删除事件

    public static final String RECORD_ACCURACY_STATUS = "record_accuracy_status";// 记录水平精度以及垂直精度状态信息
    @DatabaseField(columnName = "record_accuracy_status", useGetSet = true)
    private String record_accuracy_status;

    private int onlyShow = 0;
    private boolean fromPreview = false;
    private ORMDevice ormDevice;

    //截图
    private static final String FACE_PHOTO = "face_photo";
    /**
     * index = false matches ORMLite's default, so the face-capture columns get no index, unlike
     * the company, post, form and order columns.
     */
    @DatabaseField(columnName = "face_photo", index = false, useGetSet = true)
    private String face_photo;

    /**
     * Because of useGetSet, ORMLite calls this getter when writing the row and the setter when
     * loading it, as it does for every column accessor in the class; adding logic to either one
     * changes what is stored or what a loaded object holds.
     */
    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    private static final String FACE_RATE = "face_rate";
    @DatabaseField(columnName = "face_rate", index = false, useGetSet = true)
    //抓拍频率，以秒为单位
    private int face_rate;

    public int getFace_rate() {
        return face_rate;
    }

    public void setFace_rate(int face_rate) {
        this.face_rate = face_rate;
    }

    private static final String FACE_PHOTO_TYPE = "face_photo_type";
    @DatabaseField(columnName = "face_photo_type", index = false, useGetSet = true)
    //是否随机抓拍
    private int face_photo_type;

    public int getFace_photo_type() {
        return face_photo_type;
    }

    public void setFace_photo_type(int face_photo_type) {
        this.face_photo_type = face_photo_type;
    }

    private static final String ANTI_PHOTO_TYPE = "anti_photo_type";
    @DatabaseField(columnName = "anti_photo_type", index = false, useGetSet = true)
    private int anti_photo_type;

    public int getAnti_photo_type() {
        return anti_photo_type;
    }

    public void setAnti_photo_type(int anti_photo_type) {
        this.anti_photo_type = anti_photo_type;
    }

    /**
     * ORMLite finds each accessor by a method name built from the field name, so renaming the
     * field or this method on its own leaves ORMLite unable to locate the pair when it configures
     * the table.
     */
    public Boolean getRandom_patrol() {
        return random_patrol;
    }

    public void setRandom_patrol(Boolean random_patrol) {
        this.random_patrol = random_patrol;
    }

    public String getApplication_details() {
        return application_details;
    }

    public void setApplication_details(String application_details) {
        this.application_details = application_details;
    }

    /**
     * The in_order field that these two methods use is declared after them; Java allows this, and
     * ORMLite still pairs the methods with the field by name.
     */
    public int getIn_order() {
        return in_order;
    }

    public void setIn_order(int in_order) {
        this.in_order = in_order;
    }

    private static final String IN_ORDER = "in_order";
    @DatabaseField(columnName = "in_order", index = true, useGetSet = true)
    //是否有顺序打卡
    private int in_order;

    public Boolean getFor_user() {
        return for_user;
    }

    public void setFor_user(Boolean for_user) {
        this.for_user = for_user;
    }

    public Boolean getFor_post() {
        return for_post;
    }

    public void setFor_post(Boolean for_post) {
        this.for_post = for_post;
    }

    public String getForm_checked() {
        return form_checked;
    }

    public void setForm_checked(String form_checked) {
        this.form_checked = form_checked;
    }

    public int getForm_count() {
        return form_count;
    }

    public void setForm_count(int form_count) {
        this.form_count = form_count;
    }

    /**
     * Returns the live list, not a copy, so a caller's adds and removes change this object's list
     * directly; after setOrmFormRecordList(null), this returns null.
     */
    public List<ORMFormRecord> getOrmFormRecordList() {
        return ormFormRecordList;
    }

    /**
     * Stores the caller's list reference as it is, so later changes the caller makes to that list
     * also show up through getOrmFormRecordList.
     */
    public void setOrmFormRecordList(List<ORMFormRecord> ormFormRecordList) {
        this.ormFormRecordList = ormFormRecordList;
    }

    public String getForm_ids() {
        return form_ids;
    }

    public void setForm_ids(String form_ids) {
        this.form_ids = form_ids;
    }

    public int getSite_department_id() {
        return site_department_id;
    }

    public void setSite_department_id(int site_department_id) {
        this.site_department_id = site_department_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public int getNeed_assistance() {
        return need_assistance;
    }

    public void setNeed_assistance(int need_assistance) {
        this.need_assistance = need_assistance;
    }

    public int getGps_auto_match() {
        return gps_auto_match;
    }

    public void setGps_auto_match(int gps_auto_match) {
        this.gps_auto_match = gps_auto_match;
    }

    public int getScan_qr_rate() {
        return scan_qr_rate;
    }

    public void setScan_qr_rate(int scan_qr_rate) {
        this.scan_qr_rate = scan_qr_rate;
    }

    public int getOnlyShow() {
        return onlyShow;
    }

    public void setOnlyShow(int onlyShow) {
        this.onlyShow = onlyShow;
    }

    /**
     * Because this index is never persisted, it is 0 on any object ORMLite loads and keeps its
     * value only within this instance or its serialized copy.
     */
    public int getEdit_item_index() {
        return edit_item_index;
    }

    public void setEdit_item_index(int edit_item_index) {
        this.edit_item_index = edit_item_index;
    }

    public boolean isFromPreview() {
        return fromPreview;
    }

    public void setFromPreview(boolean fromPreview) {
        this.fromPreview = fromPreview;
    }

    /**
     * Returns null unless setOrmDevice was called on this same instance, since the linked device
     * is never read from the table.
     */
    public ORMDevice getOrmDevice() {
        return ormDevice;
    }

    public void setOrmDevice(ORMDevice ormDevice) {
        this.ormDevice = ormDevice;
    }

    public String getRecord_sendtime() {
        return record_sendtime;
    }

    public void setRecord_sendtime(String record_sendtime) {
        this.record_sendtime = record_sendtime;
    }

    public int getRecord_state() {
        return record_state;
    }

    public void setRecord_state(int record_state) {
        this.record_state = record_state;
    }

    /**
     * Like getOrmFormRecordList, this returns the live list, so callers that add contents change
     * this object's state without any setter call.
     */
    public List<ORMMyContents> getOrmMyContentsCheatList() {
        return ormMyContentsCheatList;
    }

    public void setOrmMyContentsCheatList(List<ORMMyContents> ormMyContentsCheatList) {
        this.ormMyContentsCheatList = ormMyContentsCheatList;
    }


    public String getDelete_event_uuid() {
        return delete_event_uuid;
    }

    public void setDelete_event_uuid(String delete_event_uuid) {
        this.delete_event_uuid = delete_event_uuid;
    }

    public String getRecord_h_accuracy() {
        return record_h_accuracy;
    }

    public void setRecord_h_accuracy(String record_h_accuracy) {
        this.record_h_accuracy = record_h_accuracy;
    }

    public int getAttendance_fence_id() {
        return attendance_fence_id;
    }

    public void setAttendance_fence_id(int attendance_fence_id) {
        this.attendance_fence_id = attendance_fence_id;
    }

    public int getGps_outside_id() {
        return gps_outside_id;
    }

    public void setGps_outside_id(int gps_outside_id) {
        this.gps_outside_id = gps_outside_id;
    }

    public String getGps_outside_descript() {
        return gps_outside_descript;
    }

    public void setGps_outside_descript(String gps_outside_descript) {
        this.gps_outside_descript = gps_outside_descript;
    }

    public String getRecord_altitude() {
        return record_altitude;
    }

    public void setRecord_altitude(String record_altitude) {
        this.record_altitude = record_altitude;
    }

    public String getRecord_v_accuracy() {
        return record_v_accuracy;
    }

    public void setRecord_v_accuracy(String record_v_accuracy) {
        this.record_v_accuracy = record_v_accuracy;
    }

    public String getRecord_course() {
        return record_course;
    }

    public void setRecord_course(String record_course) {
        this.record_course = record_course;
    }

    public String getRecord_floor() {
        return record_floor;
    }

    public void setRecord_floor(String record_floor) {
        this.record_floor = record_floor;
    }

    public Double getRecord_speed() {
        return record_speed;
    }

    public void setRecord_speed(Double record_speed) {
        this.record_speed = record_speed;
    }

    public String getRecord_accuracy_status() {
        return record_accuracy_status;
    }

    public void setRecord_accuracy_status(String record_accuracy_status) {
        this.record_accuracy_status = record_accuracy_status;
    }

    /**
     * Returns 0 until the row has been inserted and ORMLite has written the generated key back
     * through setId.
     */
    public int getId() {
        return id;
    }

    /**
     * ORMLite calls this after create to store the generated key; setting it by hand changes which
     * row a later update or delete by id affects.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getOff_date_time() {
        return off_date_time;
    }

    public void setOff_date_time(String off_date_time) {
        this.off_date_time = off_date_time;
    }

    public int getRecord_miss_count() {
        return record_miss_count;
    }

    public void setRecord_miss_count(int record_miss_count) {
        this.record_miss_count = record_miss_count;
    }

    public int getRecord_sch_device_count() {
        return record_sch_device_count;
    }

    public void setRecord_sch_device_count(int record_sch_device_count) {
        this.record_sch_device_count = record_sch_device_count;
    }

    public int getRecord_overtime_count() {
        return record_overtime_count;
    }

    public void setRecord_overtime_count(int record_overtime_count) {
        this.record_overtime_count = record_overtime_count;
    }

    public String getMy_sch_uuid() {
        return my_sch_uuid;
    }

    public void setMy_sch_uuid(String my_sch_uuid) {
        this.my_sch_uuid = my_sch_uuid;
    }

    public String getRecord_uuid() {
        return record_uuid;
    }


    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }


    public int getRecord_site_id() {
        return record_site_id;
    }

    public void setRecord_site_id(int record_site_id) {
        this.record_site_id = record_site_id;
    }

    public int getRecord_shift_id() {
        return record_shift_id;
    }

    public void setRecord_shift_id(int record_shift_id) {
        this.record_shift_id = record_shift_id;
    }

    public String getRecord_shift_starttime() {
        return record_shift_starttime;
    }

    public void setRecord_shift_starttime(String record_shift_starttime) {
        this.record_shift_starttime = record_shift_starttime;
    }

    public int getRecord_sch_id() {
        return record_sch_id;
    }

    public void setRecord_sch_id(int record_sch_id) {
        this.record_sch_id = record_sch_id;
    }

    public String getRecord_sch_start_time() {
        return record_sch_start_time;
    }

    public void setRecord_sch_start_time(String record_sch_start_time) {
        this.record_sch_start_time = record_sch_start_time;
    }

    public String getRecord_sch_end_time() {
        return record_sch_end_time;
    }

    public void setRecord_sch_end_time(String record_sch_end_time) {
        this.record_sch_end_time = record_sch_end_time;
    }

    public String getRecord_category() {
        return record_category;
    }

    public void setRecord_category(String record_category) {
        this.record_category = record_category;
    }

    public String getRecord_device_mark() {
        return record_device_mark;
    }

    public void setRecord_device_mark(String record_device_mark) {
        this.record_device_mark = record_device_mark;
    }

    public String getRecord_content() {
        return record_content;
    }

    public void setRecord_content(String record_content) {
        this.record_content = record_content;
    }

    public String getRecord_scantime() {
        return record_scantime;
    }

    public void setRecord_scantime(String record_scantime) {
        this.record_scantime = record_scantime;
    }

    public String getRecord_gps_time() {
        return record_gps_time;
    }

    public void setRecord_gps_time(String record_gps_time) {
        this.record_gps_time = record_gps_time;
    }

    public String getRecord_location_category() {
        return record_location_category;
    }

    public void setRecord_location_category(String record_location_category) {
        this.record_location_category = record_location_category;
    }

    public String getRecord_longitude() {
        return record_longitude;
    }

    public void setRecord_longitude(String record_longitude) {
        this.record_longitude = record_longitude;
    }

    public String getRecord_latitude() {
        return record_latitude;
    }

    public void setRecord_latitude(String record_latitude) {
        this.record_latitude = record_latitude;
    }

    public int getRecord_offline() {
        return record_offline;
    }

    public void setRecord_offline(int record_offline) {
        this.record_offline = record_offline;
    }

    public int getRecord_must_photo() {
        return record_must_photo;
    }

    public void setRecord_must_photo(int record_must_photo) {
        this.record_must_photo = record_must_photo;
    }

    public int getRecord_photo_flag() {
        return record_photo_flag;
    }

    public void setRecord_photo_flag(int record_photo_flag) {
        this.record_photo_flag = record_photo_flag;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public int getRecord_overdue() {
        return record_overdue;
    }

    public void setRecord_overdue(int record_overdue) {
        this.record_overdue = record_overdue;
    }

    public int getRecord_sch_seq() {
        return record_sch_seq;
    }

    public void setRecord_sch_seq(int record_sch_seq) {
        this.record_sch_seq = record_sch_seq;
    }

    public String getRecord_status() {
        return record_status;
    }

    public void setRecord_status(String record_status) {
        this.record_status = record_status;
    }

    public int getRecord_gps_outside() {
        return record_gps_outside;
    }

    public void setRecord_gps_outside(int record_gps_outside) {
        this.record_gps_outside = record_gps_outside;
    }

    public int getRecord_generate_type() {
        return record_generate_type;
    }

    public void setRecord_generate_type(int record_generate_type) {
        this.record_generate_type = record_generate_type;
    }

    public String getEvent_device_code() {
        return event_device_code;
    }

    public void setEvent_device_code(String event_device_code) {
        this.event_device_code = event_device_code;
    }

    /**
     * For an object never loaded or assigned, this returns the initial 4, not 0.
     */
    public int getIs_device_over() {
        return is_device_over;
    }

    public void setIs_device_over(int is_device_over) {
        this.is_device_over = is_device_over;
    }

    public String getPreview_time() {
        return preview_time;
    }

    public void setPreview_time(String preview_time) {
        this.preview_time = preview_time;
    }

    public String getQr_nfc_code() {
        return qr_nfc_code;
    }

    public void setQr_nfc_code(String qr_nfc_code) {
        this.qr_nfc_code = qr_nfc_code;
    }

    public int getRecord_device_sequence() {
        return record_device_sequence;
    }

    public void setRecord_device_sequence(int record_device_sequence) {
        this.record_device_sequence = record_device_sequence;
    }

    public String getRecord_event_title() {
        return record_event_title;
    }

    public void setRecord_event_title(String record_event_title) {
        this.record_event_title = record_event_title;
    }

    public int getRecord_event_type() {
        return record_event_type;
    }

    public void setRecord_event_type(int record_event_type) {
        this.record_event_type = record_event_type;
    }

    public int getRecord_sch_type() {
        return record_sch_type;
    }

    public void setRecord_sch_type(int record_sch_type) {
        this.record_sch_type = record_sch_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getSite_device_id() {
        return site_device_id;
    }

    public void setSite_device_id(int site_device_id) {
        this.site_device_id = site_device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getDevice_level_id() {
        return device_level_id;
    }

    public void setDevice_level_id(int device_level_id) {
        this.device_level_id = device_level_id;
    }

    public String getDevice_level_name() {
        return device_level_name;
    }

    public void setDevice_level_name(String device_level_name) {
        this.device_level_name = device_level_name;
    }

    public String getDevice_level_color() {
        return device_level_color;
    }

    public void setDevice_level_color(String device_level_color) {
        this.device_level_color = device_level_color;
    }

    /**
     * This is static and returns the column name "attendance_fence_id", not this record's fence
     * id; getAttendance_fence_id is the instance getter for the stored value.
     */
    public static String getAttendanceFenceId() {
        return ATTENDANCE_FENCE_ID;
    }

    /**
     * Static, so it reports the class-wide serialization version, 2, regardless of any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
