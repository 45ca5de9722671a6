/*
 * Maps one row of the my_contents table to a Java object through ORMLite. Unlike the messages
 * bean, every field here has a column, and each is read and written through its get or set method
 * because each is marked useGetSet. The column names are string constants at the end of the class,
 * and one static method returns the content_path name. The class is Serializable, so whole objects
 * can also go through Java serialization, and every instance field counts as serialized state.
 * Location and accuracy readings are kept as text rather than numbers, so any parsing happens
 * outside this class.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "my_contents")
public class ORMMyContents implements Serializable {
    /**
     * The database assigns this key on create and ORMLite writes it back through setId; it stays 0
     * until then.
     */
    @DatabaseField(generatedId = true, columnName = ID, useGetSet = true)
    private int id;
    @DatabaseField(columnName = CONTENT_TYPE, useGetSet = true)
    private int content_type;
    @DatabaseField(columnName = CONTENT_PATH, useGetSet = true)
    private String content_path;
    @DatabaseField(columnName = IS_OVER, useGetSet = true)
    private int is_over;
    /**
     * A boxed Double that starts at 0.0, so a new object stores 0.0 instead of null when no
     * duration was set. Its column name comes from SECONDS, which holds record_seconds.
     */
    @DatabaseField(columnName = SECONDS, useGetSet = true)
    private Double record_seconds = 0.0;
    @DatabaseField(columnName = USER_ID, useGetSet = true)
    private int user_id;
    @DatabaseField(columnName = EVENT_CATEGORY, useGetSet = true)
    private String event_category;
    @DatabaseField(columnName = USER_NAME, useGetSet = true)
    private String user_name;
    @DatabaseField(columnName = RECORD_CONTENT, useGetSet = true)
    private String record_content;
    @DatabaseField(columnName = RECORD_SCANTIME, useGetSet = true)
    private String record_scantime;
    @DatabaseField(columnName = RECORD_GPS_TIME, useGetSet = true)
    private String record_gps_time;
    @DatabaseField(columnName = RECORD_LONGITUDE, useGetSet = true)
    private String record_longitude;
    @DatabaseField(columnName = RECORD_LATITUDE, useGetSet = true)
    private String record_latitude;
    @DatabaseField(columnName = RECORD_OFFLINE, useGetSet = true)
    private int record_offline;
    @DatabaseField(columnName = RECORD_CATEGORY, useGetSet = true)
    private String record_category;
    @DatabaseField(columnName = RECORD_LOCATION_CATEGORY, useGetSet = true)
    private String record_location_category;
    @DatabaseField(columnName = RECORD_OVERDUE, useGetSet = true)
    private int record_overdue;

    @DatabaseField(columnName = FILE_ACCURACY_STATUS, useGetSet = true)
    private String file_accuracy_status;
    /**
     * Has no initial value, so unlike record_seconds it stays null until it is set, and null is
     * what gets stored; callers that unbox getFile_speed must allow for that.
     */
    @DatabaseField(columnName = FILE_SPEED, useGetSet = true)
    private Double file_speed;
    @DatabaseField(columnName = FILE_FLOOR, useGetSet = true)
    private String file_floor;
    @DatabaseField(columnName = FILE_COURSE, useGetSet = true)
    private String file_course;
    @DatabaseField(columnName = FILE_V_ACCURACY, useGetSet = true)
    private String file_v_accuracy;
    @DatabaseField(columnName = FILE_H_ACCURACY, useGetSet = true)
    private String file_h_accuracy;
    @DatabaseField(columnName = FILE_ALTITUDE, useGetSet = true)
    private String file_altitude;

    /**
     * The column name comes from ITEM_UUID, whose value is items_uuid and so matches the field
     * name, even though the constant's own name drops the s.
     */
    @DatabaseField(columnName = ITEM_UUID, useGetSet = true)
    private String items_uuid;
    @DatabaseField(columnName = RECORD_UUID, useGetSet = true)
    private String record_uuid;
    /**
     * Starts at 0, the same as the int default, so a new object stores 0 until setContent_state is
     * called.
     */
    @DatabaseField(columnName = CONTENT_STATE, useGetSet = true)
    private int content_state = 0;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows. It sets
     * nothing itself, so a loaded object starts from the field initializers, record_seconds 0.0
     * and content_state 0, before the column values are applied.
     */
    public ORMMyContents() {
    }


    public String getFile_altitude() {
        return file_altitude;
    }

    public void setFile_altitude(String file_altitude) {
        this.file_altitude = file_altitude;
    }

    public String getFile_h_accuracy() {
        return file_h_accuracy;
    }

    public void setFile_h_accuracy(String file_h_accuracy) {
        this.file_h_accuracy = file_h_accuracy;
    }

    public String getFile_v_accuracy() {
        return file_v_accuracy;
    }

    public void setFile_v_accuracy(String file_v_accuracy) {
        this.file_v_accuracy = file_v_accuracy;
    }

    public String getFile_course() {
        return file_course;
    }

    public void setFile_course(String file_course) {
        this.file_course = file_course;
    }

    public String getFile_floor() {
        return file_floor;
    }

    public void setFile_floor(String file_floor) {
        this.file_floor = file_floor;
    }

    public Double getFile_speed() {
        return file_speed;
    }

    public void setFile_speed(Double file_speed) {
        this.file_speed = file_speed;
    }

    public String getFile_accuracy_status() {
        return file_accuracy_status;
    }

    public void setFile_accuracy_status(String file_accuracy_status) {
        this.file_accuracy_status = file_accuracy_status;
    }

    public int getContent_state() {
        return content_state;
    }

    public void setContent_state(int content_state) {
        this.content_state = content_state;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getContent_path() {
        return content_path;
    }

    public void setContent_path(String content_path) {
        this.content_path = content_path;
    }

    public String getRecord_uuid() {
        return record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }

    public String getRecord_category() {
        return record_category;
    }

    public void setRecord_category(String record_category) {
        this.record_category = record_category;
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

    public String getRecord_location_category() {
        return record_location_category;
    }

    public void setRecord_location_category(String record_location_category) {
        this.record_location_category = record_location_category;
    }

    public int getRecord_overdue() {
        return record_overdue;
    }

    public void setRecord_overdue(int record_overdue) {
        this.record_overdue = record_overdue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent_category() {
        return event_category;
    }

    public void setEvent_category(String event_category) {
        this.event_category = event_category;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getItems_uuid() {
        return items_uuid;
    }

    public void setItems_uuid(String items_uuid) {
        this.items_uuid = items_uuid;
    }

    public int getIs_over() {
        return is_over;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Can return null if null was passed to the setter, even though the field starts at 0.0.
     */
    public Double getRecord_seconds() {
        return record_seconds;
    }

    public void setRecord_seconds(Double record_seconds) {
        this.record_seconds = record_seconds;
    }

    /**
     * Returns the column name content_path, not a file path; this is the same value as the public
     * CONTENT_PATH constant, exposed as a static method.
     */
    public static String getContentPath() {
        return CONTENT_PATH;
    }

    /**
     * Column names referenced by the annotations above. All are public, so other code can use them
     * to name columns in queries, and changing one changes the column that ORMLite maps its field
     * to.
     */
    public static final String USER_ID = "user_id";
    public static final String EVENT_CATEGORY = "event_category";
    public static final String USER_NAME = "user_name";
    public static final String ID = "id";
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT_PATH = "content_path";

    public static final String RECORD_UUID = "record_uuid";
    public static final String RECORD_CATEGORY = "record_category";
    public static final String RECORD_CONTENT = "record_content";
    public static final String RECORD_SCANTIME = "record_scantime";
    public static final String RECORD_GPS_TIME = "record_gps_time";
    public static final String RECORD_LONGITUDE = "record_longitude";
    public static final String RECORD_LATITUDE = "record_latitude";
    public static final String RECORD_OFFLINE = "record_offline";
    public static final String RECORD_LOCATION_CATEGORY = "record_location_category";
    public static final String RECORD_OVERDUE = "record_overdue";
    public static final String IS_OVER = "is_over";
    /**
     * The constant is named SECONDS, but its value is record_seconds, which matches the field it
     * names.
     */
    public static final String SECONDS = "record_seconds";

    /**
     * Columns for the file_ fields. All hold text except file_speed, which maps to a Double field.
     */
    public static final String FILE_SPEED = "file_speed";
    public static final String FILE_FLOOR = "file_floor";
    public static final String FILE_COURSE = "file_course";
    public static final String FILE_V_ACCURACY = "file_v_accuracy";
    public static final String FILE_H_ACCURACY = "file_h_accuracy";
    public static final String FILE_ACCURACY_STATUS = "file_accuracy_status";
    public static final String FILE_ALTITUDE = "file_altitude";

    public static final String ITEM_UUID = "items_uuid";
    public static final String CONTENT_STATE = "content_state";

}
