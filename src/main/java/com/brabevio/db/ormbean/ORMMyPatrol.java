/*
 * Maps one row of the my_track table through ORMLite. Each @DatabaseField binds a field to a
 * column named by one of the string constants declared first. Every mapping sets useGetSet, so
 * ORMLite reads and writes each column through the matching get/set pair rather than through the
 * field itself. The class has no logic of its own: it holds location, schedule and upload values
 * for one record, the database generates the primary key, and Serializable lets an instance also
 * travel through Java serialization.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite creates and queries this class under the table name my_track rather than a name derived
 * from the class, so raw SQL and schema changes must use my_track.
 */
@DatabaseTable(tableName = "my_track")
public class ORMMyPatrol implements Serializable {

    /**
     * Java serialization compares this value when reading, and a stream written with a different
     * value is rejected with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * These constants are the single source of column names for the annotations below. The public
     * ones can also be passed to ORMLite query builders, for example where().eq(USER_ID, id),
     * while the private ones (COMPANY_ID, DEPARTMENT_ID, POST_ID) can only be named inside this
     * class.
     */
    public static final String ID = "id";
    //企业ID
    private static final String COMPANY_ID = "company_id";
    //用户ID
    public static final String USER_ID = "user_id";
    //部门ID
    private static final String DEPARTMENT_ID = "department_id";
    //岗位ID
    private static final String POST_ID = "post_id";
    //轨迹分类
    public static final String RECORD_CATEGORY = "record_category";
    //区域ID
    public static final String SITE_ID = "site_id";
    /**
     * No description is given for SAME and SAME_ID; their fields start as false and 0 in a new
     * instance.
     */
    public static final String SAME = "same";
    public static final String SAME_ID = "same_id";
    //巡更时间
    public static final String RECORD_SCANTIME = "record_scantime";
    //排班ID
    public static final String SCH_ID = "sch_id";
    //巡更起始时间
    public static final String SCH_START_TIME = "sch_start_time";
    //巡更结束时间
    public static final String SCH_END_TIME = "sch_end_time";
    //班次ID
    public static final String SHIFT_ID = "shift_id";
    //班次上班时间
    public static final String SHIFT_STARTTIME = "shift_starttime";
    //定位时间
    public static final String GPS_TIME = "gps_time";
    //定位精准度状态
    public static final String ACCURACY_STATUS = "accuracy_status";
    //位置类别
    public static final String LOCATION_CATEGORY = "location_category";
    //海拔高度
    public static final String ALTITUDE = "altitude";
    //上传状态
    public static final String RECORD_STATE = "record_state";
    //轨迹上传时间
    public static final String RECORD_SENDTIME = "record_sendtime";
    //水平精度
    public static final String H_ACCURACY = "h_accuracy";
    //垂直精度
    public static final String V_ACCURACY = "v_accuracy";
    //方位角
    public static final String DIRECTION = "direction";
    //轨迹半径
    public static final String RADIUS = "radius";
    //楼层标识
    public static final String FLOOR = "floor";
    //航向
    public static final String COURSE = "course";
    //经度
    public static final String LONGITUDE = "longitude";
    //纬度
    public static final String LATIUDE = "latitude";
    //速度
    public static final String SPEED = "speed";
    //打包标识
    public static final String PACKAGE_UUID = "package_uuid";
    //服务器响应
    public static final String SERVER_RESPONSE = "server_response";

    /**
     * generatedId lets the database assign this primary key on insert. After the DAO creates the
     * row, ORMLite writes the generated key back into the object, here through setId because of
     * useGetSet.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    /**
     * index=true makes ORMLite add an index on this column when it creates the table. company_id,
     * post_id and department_id are the only indexed columns here, so lookups by user_id or
     * site_id get no index from this mapping.
     */
    @DatabaseField(columnName = COMPANY_ID, useGetSet = true, index = true)
    private int company_id;
    @DatabaseField(columnName = POST_ID, useGetSet = true, index = true)
    private int post_id;
    @DatabaseField(columnName = DEPARTMENT_ID, useGetSet = true, index = true)
    private int department_id;
    /**
     * Fields with an initialiser, such as same_id, same, record_category, site_id, sch_id and
     * record_state, store that value when a new record is inserted without setting them; loading a
     * row replaces them through the setters.
     */
    @DatabaseField(columnName = SAME_ID, useGetSet = true)
    private int same_id = 0;
    @DatabaseField(columnName = SAME, useGetSet = true)
    private Boolean same = false;
    @DatabaseField(columnName = RECORD_CATEGORY, useGetSet = true)
    private String record_category = null;
    @DatabaseField(columnName = ACCURACY_STATUS, useGetSet = true)
    private String accuracy_status;
    /**
     * course, v_accuracy, h_accuracy, package_uuid and server_response are public. A direct
     * assignment to them still reaches the database, since ORMLite reads them through getters that
     * just return the field.
     */
    @DatabaseField(columnName = COURSE, useGetSet = true)
    public String course;
    @DatabaseField(columnName = RECORD_SCANTIME, useGetSet = true)
    private String record_scantime;
    /**
     * Altitude is kept as text, unlike longitude, latitude and speed, so numeric use needs parsing
     * and SQL comparisons on it are textual.
     */
    @DatabaseField(columnName = ALTITUDE, useGetSet = true)
    private String altitude;
    /**
     * radius is a boxed Float and can be stored as NULL, whereas direction below is a primitive
     * float that is stored as 0.0 when never set.
     */
    @DatabaseField(columnName = RADIUS, useGetSet = true)
    private Float radius;
    @DatabaseField(columnName = DIRECTION, useGetSet = true)
    private float direction;
    @DatabaseField(columnName = FLOOR, useGetSet = true)
    private String floor;
    @DatabaseField(columnName = USER_ID, useGetSet = true)
    private int user_id;
    @DatabaseField(columnName = SITE_ID, useGetSet = true)
    private int site_id = 0;
    @DatabaseField(columnName = SHIFT_ID, useGetSet = true)
    private int shift_id;
    @DatabaseField(columnName = SHIFT_STARTTIME, useGetSet = true)
    private String shift_starttime;
    @DatabaseField(columnName = SCH_ID, useGetSet = true)
    private int sch_id = 0;
    @DatabaseField(columnName = SCH_START_TIME, useGetSet = true)
    private String sch_start_time = null;
    @DatabaseField(columnName = SCH_END_TIME, useGetSet = true)
    private String sch_end_time = null;
    /**
     * The times in this table (scan, shift start, schedule window, GPS fix, send time) are all
     * strings, so ordering or range queries on them compare text, not instants.
     */
    @DatabaseField(columnName = GPS_TIME, useGetSet = true)
    private String gps_time;
    @DatabaseField(columnName = LOCATION_CATEGORY, useGetSet = true)
    private String location_category;
    /**
     * Coordinates and speed are primitive doubles, so an instance never given a fix stores 0.0
     * rather than NULL.
     */
    @DatabaseField(columnName = LONGITUDE, useGetSet = true)
    private double longitude;
    /**
     * The constant is spelled LATIUDE but holds the column name latitude.
     */
    @DatabaseField(columnName = LATIUDE, useGetSet = true)
    private double latitude;
    @DatabaseField(columnName = SPEED, useGetSet = true)
    private double speed;
    @DatabaseField(columnName = RECORD_STATE, useGetSet = true)
    private int record_state = 0;
    @DatabaseField(columnName = RECORD_SENDTIME, useGetSet = true)
    private String record_sendtime;
    @DatabaseField(columnName = V_ACCURACY, useGetSet = true)
    public String v_accuracy;
    @DatabaseField(columnName = H_ACCURACY, useGetSet = true)
    public String h_accuracy;
    @DatabaseField(columnName = PACKAGE_UUID, useGetSet = true)
    public String package_uuid;
    /**
     * Primitive int, so a record with no response recorded stores 0.
     */
    @DatabaseField(columnName = SERVER_RESPONSE, useGetSet = true)
    public int server_response;


    /**
     * With useGetSet, ORMLite finds each accessor by name: get or set plus the field name with its
     * first letter upper-cased, so company_id maps to getCompany_id and setCompany_id. Renaming a
     * method or field without its partner breaks that column's mapping.
     */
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

    public String getRecord_category() {
        return record_category;
    }

    public void setRecord_category(String record_category) {
        this.record_category = record_category;
    }

    public int getSame_id() {
        return same_id;
    }

    public void setSame_id(int same_id) {
        this.same_id = same_id;
    }

    /**
     * Returns the boxed value, which is null only after setSame(null) or a NULL in the column;
     * unboxing it then throws NullPointerException.
     */
    public Boolean getSame() {
        return same;
    }

    public void setSame(Boolean same) {
        this.same = same;
    }

    public String getV_accuracy() {
        return v_accuracy;
    }

    public void setV_accuracy(String v_accuracy) {
        this.v_accuracy = v_accuracy;
    }

    public String getH_accuracy() {
        return h_accuracy;
    }

    public void setH_accuracy(String h_accuracy) {
        this.h_accuracy = h_accuracy;
    }

    public String getPackage_uuid() {
        return package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }

    public int getServer_response() {
        return server_response;
    }

    public void setServer_response(int server_response) {
        this.server_response = server_response;
    }

    public String getAccuracy_status() {
        return accuracy_status;
    }

    public void setAccuracy_status(String accuracy_status) {
        this.accuracy_status = accuracy_status;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getRecord_scantime() {
        return record_scantime;
    }

    public void setRecord_scantime(String record_scantime) {
        this.record_scantime = record_scantime;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    /**
     * May return null, because radius has no initialiser; unboxing that null into a float throws.
     */
    public Float getRadius() {
        return radius;
    }

    public void setRadius(Float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    public String getShift_starttime() {
        return shift_starttime;
    }

    public void setShift_starttime(String shift_starttime) {
        this.shift_starttime = shift_starttime;
    }

    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public String getSch_start_time() {
        return sch_start_time;
    }

    public void setSch_start_time(String sch_start_time) {
        this.sch_start_time = sch_start_time;
    }

    public String getSch_end_time() {
        return sch_end_time;
    }

    public void setSch_end_time(String sch_end_time) {
        this.sch_end_time = sch_end_time;
    }

    public String getGps_time() {
        return gps_time;
    }

    public void setGps_time(String gps_time) {
        this.gps_time = gps_time;
    }

    public String getLocation_category() {
        return location_category;
    }

    public void setLocation_category(String location_category) {
        this.location_category = location_category;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Returns 0 for an object not yet inserted, and the generated key once ORMLite has created its
     * row.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecord_sendtime() {
        return record_sendtime;
    }

    public void setRecord_sendtime(String record_sendtime) {
        this.record_sendtime = record_sendtime;
    }

    /**
     * Returns the stored upload state; this class places no bounds on the value.
     */
    public int getRecord_state() {
        return record_state;
    }

    public void setRecord_state(int record_state) {
        this.record_state = record_state;
    }
}
