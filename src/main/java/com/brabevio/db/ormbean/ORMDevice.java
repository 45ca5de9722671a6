/*
 * Maps one row of the ORMLite table "device" to a plain Java object that can also be passed around
 * through Java serialization. Every persisted field has a DatabaseField annotation with useGetSet
 * set, so ORMLite fills and reads the object through the matching getX and setX pair rather than
 * touching the field directly, and each pair must keep its exact name for the mapping to work.
 * Beside most fields sits a String constant holding the same column name, so queries can name
 * columns without repeating literals. Field initialisers give a new, unsaved device its defaults,
 * and rows loaded from the database overwrite them through the setters.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * DAOs and table creation use this table name; changing it points the class at a different table
 * and leaves existing rows behind.
 */
@DatabaseTable(tableName = "device")
public class ORMDevice  implements Serializable {

    /**
     * Changing this value makes ORMDevice objects serialized with the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 6;

    /**
     * With generatedId the database assigns the key on insert; a new object keeps id 0 until it is
     * created, and ORMLite then writes the key back through setId.
     */
    @DatabaseField(columnName = "id", generatedId = true, useGetSet = true)
    private  int id;
    /**
     * Each public constant must match its columnName string exactly; editing only one side makes
     * query builders refer to a column that does not exist.
     */
    public static final String ID = "id";

    @DatabaseField(columnName = "device_level_id", useGetSet = true)
    private int device_level_id = 0;
    public static final String DEVICE_LEVEL_ID = "device_level_id";

    @DatabaseField(columnName = "device_level_color", useGetSet = true)
    private String device_level_color = "#ED1C24";
    public static final String DEVICE_LEVEL_COLOR = "device_level_color";

    @DatabaseField(columnName = "device_level_name", useGetSet = true)
    private String device_level_name = "default";
    public static final String DEVICE_LEVEL_NAME = "device_level_name";
    //二维码特征值
    @DatabaseField(columnName = "device_number_qr", useGetSet = true)
    private String device_number_qr;
    public static final String DEVICE_NUMBER_QR = "device_number_qr";

    //nfc
    @DatabaseField(columnName = "device_number_nfc", useGetSet = true)
    private String device_number_nfc;
    public static final String DEVICE_NUMBER_NFC = "device_number_nfc";



    /**
     * items_ids, status_id and form_ids are kept as single String columns; ORMLite stores them
     * exactly as given without splitting, so any list format inside them is up to the callers.
     */
    @DatabaseField(columnName = "items_ids", useGetSet = true)
    private String items_ids;
    public static final String ITEMS_IDS = "items_ids";

    @DatabaseField(columnName = "status_id", useGetSet = true)
    private String status_id;
    public static final String STATUS_ID = "status_id";

    @DatabaseField(columnName = "modify_flag", useGetSet = true)
    private int modify_flag;
    public static final String MODIFY_FLAG = "modify_flag";

    @DatabaseField(columnName = "sequence", useGetSet = true)
    private int sequence;
    public static final String SEQUENCE = "sequence";

    @DatabaseField(columnName = "gps_range", useGetSet = true)
    private int gps_range;
    public static final String GPS_RANGE = "gps_range";

    @DatabaseField(columnName = "def_lat", useGetSet = true)
    private String def_lat;
    public static final String DEF_LAT = "def_lat";

    @DatabaseField(columnName = "def_lng", useGetSet = true)
    private String def_lng;
    public static final String DEF_LNG = "def_lng";

    @DatabaseField(columnName = "site_id" , useGetSet = true)
    private int site_id;
    public static final String SITE_ID = "site_id";

    @DatabaseField(columnName = "device_name", useGetSet = true)
    private String device_name;
    public static final String DEVICE_NAME = "device_name";

    @DatabaseField(columnName = "device_type", useGetSet = true)
    private String device_type;
    public static final String DEVICE_TYPE = "device_type";

    @DatabaseField(columnName = "device_number", useGetSet = true)
    private String device_number;
    public static final String DEVICE_NUMBER = "device_number";

    @DatabaseField(columnName = "device_mark", useGetSet = true)
    private String device_mark;
    public static final String DEVICE_MARK = "device_mark";

    public static final String DEVICE_ISOVER = "device_isOver";

    @DatabaseField(columnName = "site_device_id", useGetSet = true)
    private int site_device_id;
    public static final String SITE_DEVICE_ID = "site_device_id";

    @DatabaseField(columnName = "gps_match_range", useGetSet = true)
    private int gps_match_range;
    public static final String GPS_MATCH_RANGE = "gps_match_range";

    @DatabaseField(columnName = "gps_check", useGetSet = true)
    private int gps_check;
    public static final String GPS_CHECK = "gps_check";

    @DatabaseField(columnName = "scan_qr_rate", useGetSet = true)
    private int scan_qr_rate  = -1;
    public static final String SCAN_QR_RATE  = "scan_qr_rate";

    @DatabaseField(columnName = "gps_auto_match", useGetSet = true)
    private int gps_auto_match   = 0;
    public static final String GPS_AUTO_MATCH   = "gps_auto_match";

    @DatabaseField(columnName = "effective_invalid_date", useGetSet = true)
    private Date effective_invalid_date = null;
    public static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";

    @DatabaseField(columnName = "effective_invalid", useGetSet = true)
    private Boolean effective_invalid =true;
    public static final String EFFECTIVE_INVALID = "effective_invalid";

    @DatabaseField(columnName = "last_match", useGetSet = true)
    private long last_match =0;

    /**
     * index = true makes ORMLite create an index on this column when it creates the table; an
     * already existing table does not gain the index from this flag alone.
     */
    @DatabaseField(columnName = "last_timestamp", index = true, useGetSet = true)
    private int last_timestamp;
    /**
     * Unlike the constants above, this one and the ones below are private, so code outside this
     * class must spell these column names itself; getCompanyId is the only outside route to one of
     * them.
     */
    private static final String LAST_TIMESTAMP = "last_timestamp";

    private static final String LAST_MATCH = "last_match";


    /**
     * The indexed columns from here through form_ids speed up lookups filtered by these ids, at
     * the cost of extra index upkeep on every insert and update.
     */
    @DatabaseField(columnName = "user_id", index = true, useGetSet = true)
    private int user_id;
    private static final String USER_ID = "user_id";

    @DatabaseField(columnName = "company_id", index = true, useGetSet = true)
    private int company_id;

    private static final String COMPANY_ID = "company_id";


    @DatabaseField(columnName = "post_id", index = true, useGetSet = true)
    private int post_id=0;
    private static final String POST_ID = "post_id";

    @DatabaseField(columnName = "department_id", index = true, useGetSet = true)
    private int department_id;
    private static final String DEPARTMENT_ID = "department_id";

    @DatabaseField(columnName = "site_department_id", index = true, useGetSet = true)
    private int site_department_id;
    private static final String SITE_DEPARTMENT_ID = "site_department_id";

    @DatabaseField(columnName = "for_post", index = true, useGetSet = true)
    private Boolean for_post=false;
    private static final String FOR_POST = "for_post";

    @DatabaseField(columnName = "for_user", index = true, useGetSet = true)
    private Boolean for_user=true;
    private static final String FOR_USER = "for_user";

    @DatabaseField(columnName = "device_number_ble", useGetSet = true)
    private String device_number_ble=null;
    public static final String DEVICE_NUMBER_BLE = "device_number_ble";

    @DatabaseField(columnName = "form_ids",index = true, useGetSet = true)
    private String form_ids ;
    private static final String FORM_IDS = "form_ids";

    @DatabaseField(columnName = "face_rate", index = false, useGetSet = true)
    private int face_rate=0;
    private static final String FACE_RATE = "face_rate";


    /**
     * Because of useGetSet, these accessors are the path ORMLite takes for every column on both
     * load and save; any logic added to them changes what is read from and written to the
     * database, and a getter that returns something other than what was set will be saved as that
     * value.
     */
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

    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public int getFace_rate() {
        return face_rate;
    }

    public void setFace_rate(int face_rate) {
        this.face_rate = face_rate;
    }

    public String getDevice_number_ble() {
        return device_number_ble;
    }

    public void setDevice_number_ble(String device_number_ble) {
        this.device_number_ble = device_number_ble;
    }

    public long getLast_match() {
        return last_match;
    }

    public void setLast_match(long last_match) {
        this.last_match = last_match;
    }

    public int getGps_check() {
        return gps_check;
    }

    public void setGps_check(int gps_check) {
        this.gps_check = gps_check;
    }

    public int getGps_match_range() {
        return gps_match_range;
    }

    public void setGps_match_range(int gps_match_range) {
        this.gps_match_range = gps_match_range;
    }

    public int getSite_device_id() {
        return site_device_id;
    }

    public void setSite_device_id(int site_device_id) {
        this.site_device_id = site_device_id;
    }

    public String getDevice_mark() {
        return device_mark;
    }

    public void setDevice_mark(String device_mark) {
        this.device_mark = device_mark;
    }

    public String getDevice_number() {
        return device_number;
    }

    public void setDevice_number(String device_number) {
        this.device_number = device_number;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getDef_lng() {
        return def_lng;
    }

    public void setDef_lng(String def_lng) {
        this.def_lng = def_lng;
    }

    public String getDef_lat() {
        return def_lat;
    }

    public void setDef_lat(String def_lat) {
        this.def_lat = def_lat;
    }

    public int getGps_range() {
        return gps_range;
    }

    public void setGps_range(int gps_range) {
        this.gps_range = gps_range;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getItems_ids() {
        return items_ids;
    }

    public void setItems_ids(String items_ids) {
        this.items_ids = items_ids;
    }

    public String getDevice_number_nfc() {
        return device_number_nfc;
    }

    public void setDevice_number_nfc(String device_number_nfc) {
        this.device_number_nfc = device_number_nfc;
    }

    public String getDevice_number_qr() {
        return device_number_qr;
    }

    public void setDevice_number_qr(String device_number_qr) {
        this.device_number_qr = device_number_qr;
    }

    /**
     * After an insert ORMLite calls setId to fill in the generated key, so this returns 0 only for
     * a device that has not been created yet.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    /**
     * Static accessor that lets other classes read the private COMPANY_ID column name when
     * building queries on company_id.
     */
    public static String getCompanyId() {
        return COMPANY_ID;
    }

    /**
     * Returns the same string as the public DEF_LAT constant, so either can be used in queries.
     */
    public static String getDefLat() {
        return DEF_LAT;
    }

    /**
     * Returns the serialization version constant, 6.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
