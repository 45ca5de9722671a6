/*
 * Maps one row of the my_sch table through ORMLite, and also carries per-instance working state
 * that is never stored. Each @DatabaseField binds a field to a column named by the constants
 * declared first. Every mapping sets useGetSet, so ORMLite moves values through the get/set pair
 * named after the field. The unannotated fields (the ORMMySchDevice list, scan type and code, time
 * difference, optimization flag, device position, selected and overtime) exist only in memory and
 * in Java serialization, so they return to their initialisers whenever ORMLite builds an instance
 * from a row. Every method reads or writes exactly one field.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brabevio.constant.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stored under the table name my_sch, which raw SQL and schema changes must use.
 */
@DatabaseTable(tableName = "my_sch")
public class ORMMySch implements Serializable {
    /**
     * Java serialization compares this value when reading, so streams written with another value
     * are rejected. It also covers the unannotated fields, which are serialized too because none
     * is transient.
     */
    private static final long serialVersionUID = 3L;
    /**
     * 用户排班UUID
     */
    public static final String MY_SCH_UUID = "my_sch_uuid";
    /**
     * The private constants (FOR_USER, FOR_POST, COMPANY_ID, DEPARTMENT_ID, POST_ID,
     * RANDOM_NUMBER, RANDOM_PATROL) can only be named inside this class, so queries elsewhere on
     * those columns need the literal column string.
     */
    public static final String ID = "id";
    /**
     * 是否为用户数据
     */
    private static final String FOR_USER = "for_user";
    /**
     * 是否为岗位数据
     */
    private static final String FOR_POST = "for_post";
    /**
     * 企业ID
     */
    private static final String COMPANY_ID = "company_id";
    /**
     * 部门ID
     */
    private static final String DEPARTMENT_ID = "department_id";
    /**
     * 岗位ID
     */
    private static final String POST_ID = "post_id";

    /**
     * 班次ID
     */
    public static final String SHIFT_ID = "shift_id";

    /**
     * 排班开始时间
     */
    public static final String WORK_DATE_TIME = "work_date_time";

    /**
     * 排班结束时间
     */
    public static final String OFF_DATE_TIME = "off_date_time";

    /**
     * 排班用户id
     */
    public static final String USER_ID = "user_id";

    /**
     * 排班条目id
     */
    public static final String SCH_ID = "sch_id";

    /**
     * 区域id
     */
    public static final String SITE_ID = "site_id";

    /**
     * 巡检类型
     */
    public static final String SCH_TYPE = "sch_type";

    /**
     * 时间段有效期开始日期
     */
    public static final String VALID_DATE_START = "valid_date_start";

    /**
     * 时间段有效期结束日期
     */
    public static final String VALID_DATE_END = "valid_date_end";

    /**
     * 当天具体时间段开始时间
     */
    public static final String START_TIME = "start_time";

    /**
     * 当天具体时间段结束时间
     */
    public static final String END_TIME = "end_time";


    /**
     * 临时开始时间
     */
    public static final String OTHER_START_DATE = "other_start_date";

    /**
     * 临时结束时间
     */
    public static final String OTHER_END_DATE = "other_end_date";

    /**
     * 时间容差
     */
    public static final String TOLERANCE = "tolerance";
    /**
     * 工作日
     */
    public static final String WORKING_DAY = "working_day";

    /**
     * 用户名称
     */
    public static final String USER_NAME = "user_name";
    /**
     * 区域名称
     */
    public static final String SITE_NAME = "site_name";

    /**
     * 巡检点顺序开关
     */
    public static final String SEQUENCE_CHECK = "sequence_check";

    /**
     * 巡检点线性顺次
     */
    public static final String SEQUENCE_TYPE = "sequence_type";

    /**
     * 重复巡检时间
     */
    public static final String REPEAT_INTERVAL = "repeat_interval";

    /**
     * 记录完成数量
     */
    public static final String RECORD_SCH_DEVICE_COUNT = "record_sch_device_count";

    /**
     * 巡更随机数量
     */
    private static final String RANDOM_NUMBER = "random_number";
    /**
     * 同级排班顺序
     */
    public static final String SAME_SCH_SEQ = "same_sch_seq";

    public static final String RECORD_MISS_COUNT = "record_miss_count";

    /**
     * 超过巡更打卡时长的打卡次数
     */
    public static final String RECORD_OVERTIME_COUNT = "record_overtime_count";
    /**
     * 是否属于随机巡更
     */
    private static final String RANDOM_PATROL = "random_patrol";
    /**
     * 优化后排班后标注是否完成
     */
    public static final String SCH_ISOVER = "sch_isover";
    /**
     * 优化后排班是否开始
     */
    public static final String SCH_ISSTART = "sch_isstart";


    /**
     * Not a column. An instance built from a row starts with this empty list, and nothing in the
     * class fills it from ORMMySchDevice rows.
     */
    private List<ORMMySchDevice> ormMySchDeviceList = new ArrayList<>();

    /**
     * Not persisted; every new or loaded instance starts at Constant.ScanType.DEFAULT until a
     * caller changes it.
     */
    private int scan_type = Constant.ScanType.DEFAULT;

    /**
     * Not persisted; null until a caller sets it.
     */
    private String scan_code = null;

    /**
     * time_difference, optimization and device_position are in-memory only, and reset to 0, false
     * and 0 whenever ORMLite builds an instance from a row.
     */
    private int time_difference = 0;

    private boolean optimization = false;
    private int device_position = 0;

    /**
     * The database assigns this key on insert, and ORMLite writes it back through setId because of
     * useGetSet.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * for_user and for_post are boxed Booleans with no initialiser, so they hold null until set or
     * loaded. Together with company_id, department_id and post_id they are the only indexed
     * columns, and the indexes are created when ORMLite creates the table.
     */
    @DatabaseField(columnName = FOR_USER, useGetSet = true, index = true)
    private Boolean for_user;
    @DatabaseField(columnName = FOR_POST, useGetSet = true, index = true)
    private Boolean for_post;

    @DatabaseField(columnName = COMPANY_ID, useGetSet = true, index = true)
    private int company_id;

    @DatabaseField(columnName = DEPARTMENT_ID, useGetSet = true, index = true)
    private int department_id;

    @DatabaseField(columnName = POST_ID, useGetSet = true, index = true)
    private int post_id;

    /**
     * No unique or index option is declared, so this mapping lets several rows share one
     * my_sch_uuid, and lookups by it get no index from here.
     */
    @DatabaseField(columnName = MY_SCH_UUID, useGetSet = true)
    private String my_sch_uuid;

    @DatabaseField(columnName = SHIFT_ID, useGetSet = true)
    private int shift_id;

    /**
     * All dates and times in this table are strings: work and off date-times, validity dates,
     * daily start and end, and the other start and end dates. SQL ordering and range filters on
     * them therefore compare text rather than instants.
     */
    @DatabaseField(columnName = WORK_DATE_TIME, useGetSet = true)
    private String work_date_time;
    @DatabaseField(columnName = OFF_DATE_TIME, useGetSet = true)
    private String off_date_time;

    @DatabaseField(columnName = USER_ID, useGetSet = true)
    private int user_id;
    @DatabaseField(columnName = USER_NAME, useGetSet = true)
    private String user_name;

    @DatabaseField(columnName = SCH_ID, useGetSet = true)
    private int sch_id;
    @DatabaseField(columnName = SITE_ID, useGetSet = true)
    private int site_id;

    @DatabaseField(columnName = SITE_NAME, useGetSet = true)
    private String site_name;

    @DatabaseField(columnName = SCH_TYPE, useGetSet = true)
    private int sch_type;

    @DatabaseField(columnName = VALID_DATE_START, useGetSet = true)
    private String valid_date_start;
    @DatabaseField(columnName = VALID_DATE_END, useGetSet = true)
    private String valid_date_end;
    @DatabaseField(columnName = START_TIME, useGetSet = true)
    private String start_time;
    @DatabaseField(columnName = END_TIME, useGetSet = true)
    private String end_time;

    @DatabaseField(columnName = OTHER_START_DATE, useGetSet = true)
    private String other_start_date;
    @DatabaseField(columnName = OTHER_END_DATE, useGetSet = true)
    private String other_end_date;
    @DatabaseField(columnName = TOLERANCE, useGetSet = true)
    private int tolerance;
    @DatabaseField(columnName = WORKING_DAY, useGetSet = true)
    private String working_day;
    @DatabaseField(columnName = SEQUENCE_CHECK, useGetSet = true)
    private int sequence_check;
    @DatabaseField(columnName = SEQUENCE_TYPE, useGetSet = true)
    private int sequence_type;
    @DatabaseField(columnName = REPEAT_INTERVAL, useGetSet = true)
    private int repeat_interval;
    /**
     * This count and the overtime and miss counts below default to 0, so a new row counts nothing
     * until they are set.
     */
    @DatabaseField(columnName = RECORD_SCH_DEVICE_COUNT, useGetSet = true)
    private int record_sch_device_count;

    @DatabaseField(columnName = SAME_SCH_SEQ, useGetSet = true)
    private int same_sch_seq;

    @DatabaseField(columnName = RECORD_OVERTIME_COUNT, useGetSet = true)
    private int record_overtime_count;
    @DatabaseField(columnName = RECORD_MISS_COUNT, useGetSet = true)
    private int record_miss_count;

    /**优化后排班后标注是否完成*/
    @DatabaseField(columnName = SCH_ISOVER, useGetSet = true)
    private int sch_isover = 3;
    /**优化后排班是否开始*/
    @DatabaseField(columnName = SCH_ISSTART, useGetSet = true)
    private int sch_isstart = 3;
    /**
     * random_patrol and random_number have initialisers (false and 0), so a new row stores those
     * values instead of NULL, unlike for_user and for_post.
     */
    @DatabaseField(columnName = RANDOM_PATROL, useGetSet = true)
    private Boolean random_patrol = false;
    @DatabaseField(columnName = RANDOM_NUMBER, useGetSet = true)
    private int random_number = 0;

    /**
     * selected and overtime are not columns. They start as false and 0 on every new or loaded
     * instance, and only persist through Java serialization.
     */
    private Boolean selected = false;
    private int overtime = 0;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns null until for_user is set or loaded from a non-NULL column; unboxing that null into
     * a boolean throws NullPointerException.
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

    /**
     * With useGetSet, ORMLite finds each accessor by name: get or set plus the field name with its
     * first letter upper-cased, so company_id needs getCompany_id and setCompany_id. Renaming a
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

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    /**
     * optimization is not a mapped field, so ORMLite never calls this accessor; its is-prefix does
     * not need to follow the get/set naming that the column fields rely on.
     */
    public boolean isOptimization() {
        return optimization;
    }

    public void setOptimization(boolean optimization) {
        this.optimization = optimization;
    }

    public int getTime_difference() {
        return time_difference;
    }

    public void setTime_difference(int time_difference) {
        this.time_difference = time_difference;
    }

    public int getScan_type() {
        return scan_type;
    }

    public void setScan_type(int scan_type) {
        this.scan_type = scan_type;
    }

    public String getScan_code() {
        return scan_code;
    }

    public void setScan_code(String scan_code) {
        this.scan_code = scan_code;
    }

    public int getDevice_position() {
        return device_position;
    }

    public void setDevice_position(int device_position) {
        this.device_position = device_position;
    }

    /**
     * Hands back the list object itself, so adding or removing entries changes this instance. The
     * setter replaces the reference and accepts null, after which this returns null.
     */
    public List<ORMMySchDevice> getOrmMySchDeviceList() {
        return ormMySchDeviceList;
    }

    public void setOrmMySchDeviceList(List<ORMMySchDevice> ormMySchDeviceList) {
        this.ormMySchDeviceList = ormMySchDeviceList;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public int getRandom_number() {
        return random_number;
    }

    public void setRandom_number(int random_number) {
        this.random_number = random_number;
    }

    public Boolean getRandom_patrol() {
        return random_patrol;
    }

    public void setRandom_patrol(Boolean random_patrol) {
        this.random_patrol = random_patrol;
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

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    public String getWork_date_time() {
        return work_date_time;
    }

    public void setWork_date_time(String work_date_time) {
        this.work_date_time = work_date_time;
    }

    public String getOff_date_time() {
        return off_date_time;
    }

    public void setOff_date_time(String off_date_time) {
        this.off_date_time = off_date_time;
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

    /**
     * sch_id is an ordinary column whose value comes from the caller, separate from the generated
     * primary key returned by getId.
     */
    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public int getSch_type() {
        return sch_type;
    }

    public void setSch_type(int sch_type) {
        this.sch_type = sch_type;
    }

    public String getValid_date_start() {
        return valid_date_start;
    }

    public void setValid_date_start(String valid_date_start) {
        this.valid_date_start = valid_date_start;
    }

    public String getValid_date_end() {
        return valid_date_end;
    }

    public void setValid_date_end(String valid_date_end) {
        this.valid_date_end = valid_date_end;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getOther_start_date() {
        return other_start_date;
    }

    public void setOther_start_date(String other_start_date) {
        this.other_start_date = other_start_date;
    }

    public String getOther_end_date() {
        return other_end_date;
    }

    public void setOther_end_date(String other_end_date) {
        this.other_end_date = other_end_date;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public String getWorking_day() {
        return working_day;
    }

    public void setWorking_day(String working_day) {
        this.working_day = working_day;
    }

    public int getSequence_check() {
        return sequence_check;
    }

    public void setSequence_check(int sequence_check) {
        this.sequence_check = sequence_check;
    }

    public int getSequence_type() {
        return sequence_type;
    }

    public void setSequence_type(int sequence_type) {
        this.sequence_type = sequence_type;
    }

    public int getRepeat_interval() {
        return repeat_interval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeat_interval = repeat_interval;
    }

    public int getSame_sch_seq() {
        return same_sch_seq;
    }

    public void setSame_sch_seq(int same_sch_seq) {
        this.same_sch_seq = same_sch_seq;
    }

    /**
     * Returns 3 for an instance whose sch_isover was never set or loaded, because that is its
     * initialiser; the other int columns default to 0 instead.
     */
    public int getSch_isover() {
        return sch_isover;
    }

    public void setSch_isover(int sch_isover) {
        this.sch_isover = sch_isover;
    }

    /**
     * Returns 0 before the row is inserted, and the database-generated key afterwards.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Like sch_isover, this defaults to 3 rather than 0 when never set or loaded.
     */
    public int getSch_isstart() {
        return sch_isstart;
    }

    public void setSch_isstart(int sch_isstart) {
        this.sch_isstart = sch_isstart;
    }
}
