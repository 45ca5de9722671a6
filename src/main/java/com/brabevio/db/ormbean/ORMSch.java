/*
 * Maps one row of the sch table to a Java object through ORMLite annotations, and each column is
 * named by a String constant declared at the top of the class. Every @DatabaseField sets
 * useGetSet, so ORMLite moves values through the getX/setX pair named after each field rather than
 * through the field itself, which ties each accessor name to its field name. The database
 * generates id on insert; until then id and the other ints read 0, while the Strings and the Date
 * read null. Every Boolean starts false except effective_invalid, which starts true. Three static
 * methods return column names rather than row values, and the class is Serializable, so whole rows
 * can go through Java serialization.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "sch")
public class ORMSch implements Serializable {


    /**
     * USER_ID and USER_NAME are the only public column names here, so outside code can name only
     * those two columns by constant. Changing any of these constant values renames the column that
     * the matching field is stored in.
     */
    public static final String USER_ID = "user_id";
    /**
     * Column name for the database-generated key declared near the end of the class; the key
     * column is id, not sch_id.
     */
    private static final String ID = "id";    // 自添加的ID
    /**
     * The static getSchId also returns this value, so that method and the sch_id field always
     * share one column name.
     */
    private static final String SCH_ID = "sch_id";

    private static final String SITE_ID = "site_id";
    private static final String SITE_NAME = "site_name";
    /**
     * Column for sch_type, which is a plain int with no range check in this class.
     */
    private static final String SCH_TYPE = "sch_type";

    //有效日期
    private static final String VALID_DATE_START = "valid_date_start";
    /**
     * Both valid-date columns hold Strings, and nothing here parses them or checks that the start
     * comes before the end.
     */
    private static final String VALID_DATE_END = "valid_date_end";

    //每日执行时间
    private static final String START_TIME = "start_time";
    /**
     * Paired with START_TIME; both map to String fields, so the time format is whatever callers
     * store.
     */
    private static final String END_TIME = "end_time";

    //其他日期
    private static final String OTHER_START_DATE = "other_start_date";
    private static final String OTHER_END_DATE = "other_end_date";
    //容差时间(分钟)
    private static final String TOLERANCE = "tolerance";
    //工作日(天)
    private static final String WORKING_DAY = "working_day";
    //必须按照顺判断,0为否, 1为是;
    private static final String SEQUENCE_CHECK = "sequence_check";
    /**
     * Column for sequence_type, an int stored next to the sequence_check flag.
     */
    private static final String SEQUENCE_TYPE = "sequence_type";
    //重复间隔时间(分钟)
    private static final String REPEAT_INTERVAL = "repeat_interval";
    //关联schId
    private static final String SAME_SCH_SEQ = "same_sch_seq";
    /**
     * Column for first_plan_direct_date, which is held as a String with no format check here.
     */
    private static final String FIRST_PLAN_DIRECT_DATE = "first_plan_direct_date";
    private static final String EXECUTION_DAYS = "execution_days";           //需要循环几天
    /**
     * The static getCycleYear also returns this value.
     */
    private static final String CYCLE_YEAR = "cycle_year";                  //重复次数
    private static final String RECORD_MISS_COUNT = "record_miss_count";        //漏记次数
    /**
     * Column for record_sch_device_count; like the other record_* counters, it is a plain int that
     * starts at 0 and is changed only through its setter.
     */
    private static final String RECORD_SCH_DEVICE_COUNT = "record_sch_device_count";
    private static final String RECORD_OVERTIME_COUNT = "record_overtime_count";

    /**
     * Column for the only Date-typed field in this table. No dataType is set, so ORMLite's default
     * Date handling decides how it is stored.
     */
    private static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";//有效截止时间
    private static final String EFFECTIVE_INVALID = "effective_invalid";///是否状态有效 无效

    /**
     * Column names for random_patrol, a Boolean that starts false, and random_number, an int that
     * starts at 0.
     */
    private static final String RANDOM_PATROL = "random_patrol";
    private static final String RANDOM_NUMBER = "random_number";

    /**
     * Public like USER_ID. The user_name field it names starts null, so a row saved without
     * setting that field stores NULL.
     */
    public static final String USER_NAME = "user_name";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    /**
     * FOR_USER and FOR_POST name two indexed Boolean columns, and both fields start false.
     */
    private static final String FOR_USER = "for_user";
    private static final String FOR_POST = "for_post";


    /**
     * The three sch_* columns below hold one int state and two String times.
     */
    private static final String SCH_IS_START = "sch_is_start";
    private static final String SCH_START_TIME = "sch_start_time";
    private static final String SCH_END_TIME = "sch_end_time";


    /**
     * index = true makes ORMLite create a database index on this column when it builds the table.
     * The Boolean wrapper can also hold null if a caller sets it that way, and null is written as
     * NULL.
     */
    @DatabaseField(columnName = FOR_USER, useGetSet = true,index = true)
    private Boolean for_user = false;

    @DatabaseField(columnName = FOR_POST, useGetSet = true,index = true)
    private Boolean for_post = false;


    /**
     * company_id, post_id and department_id are indexed ints. An unset one is stored as 0, not
     * NULL, because a primitive int cannot be null.
     */
    @DatabaseField(columnName = COMPANY_ID, useGetSet = true,index = true)
    private int company_id;

    @DatabaseField(columnName = POST_ID, useGetSet = true,index = true)
    private int post_id;

    @DatabaseField(columnName = DEPARTMENT_ID, useGetSet = true,index = true)
    private int department_id;


    /**
     * id = false is ORMLite's default, so user_id is an ordinary column; the explicit 0 matches
     * the Java default.
     */
    @DatabaseField(columnName = USER_ID, id = false, useGetSet = true)
    private int user_id = 0;

    @DatabaseField(columnName = USER_NAME, id = false, useGetSet = true)
    private String user_name = null;

    /**
     * With useGetSet, ORMLite finds this getter and setFor_user through the field name, so
     * renaming either one breaks reading or writing the for_user column.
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
     * No range check is applied to random_number here, so any int, including a negative one, is
     * stored as given.
     */
    @DatabaseField(columnName = RANDOM_NUMBER, useGetSet = true)
    private int random_number = 0;
    @DatabaseField(columnName = RANDOM_PATROL, useGetSet = true)
    private Boolean random_patrol = false;

    @DatabaseField(columnName = FIRST_PLAN_DIRECT_DATE, id = false, useGetSet = true)
    private String first_plan_direct_date;

    /**
     * The explicit zero initializers here equal the Java default, so a row created without setting
     * execution_days or cycle_year stores 0.
     */
    @DatabaseField(columnName = EXECUTION_DAYS, id = false, useGetSet = true)
    private int execution_days = 0;      //需要重复天

    @DatabaseField(columnName = CYCLE_YEAR, id = false, useGetSet = true)
    private int cycle_year = 0;    //计划周期

    /**
     * There is no initializer, so the counter starts at 0. This class never increments it, so its
     * value comes only from callers through the setter.
     */
    @DatabaseField(columnName = RECORD_MISS_COUNT, id = false, useGetSet = true)
    private int record_miss_count;

    @DatabaseField(columnName = RECORD_SCH_DEVICE_COUNT, id = false, useGetSet = true)
    private int record_sch_device_count;
    @DatabaseField(columnName = RECORD_OVERTIME_COUNT, id = false, useGetSet = true)
    private int record_overtime_count;

    /**
     * site_name and site_id are separate columns, and nothing here keeps the name in step with the
     * id.
     */
    @DatabaseField(columnName = SITE_NAME, id = false, useGetSet = true)
    private String site_name;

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


    public String getFirst_plan_direct_date() {
        return first_plan_direct_date;
    }

    public void setFirst_plan_direct_date(String first_plan_direct_date) {
        this.first_plan_direct_date = first_plan_direct_date;
    }

    public int getExecution_days() {
        return execution_days;
    }

    public void setExecution_days(int execution_days) {
        this.execution_days = execution_days;
    }

    public int getCycle_year() {
        return cycle_year;
    }

    public void setCycle_year(int cycle_year) {
        this.cycle_year = cycle_year;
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

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    /**
     * No unique constraint is declared, so several rows may carry the same sch_id; only the
     * generated id differs per row.
     */
    @DatabaseField(columnName = SCH_ID, id = false, useGetSet = true)
    private int sch_id;
    //巡检点ID
    @DatabaseField(columnName = SITE_ID, id = false, useGetSet = true)
    private int site_id;
    @DatabaseField(columnName = SCH_TYPE, id = false, useGetSet = true)
    private int sch_type;


    /**
     * The dates are held as Strings, so ordering or comparing them depends on how callers format
     * them.
     */
    @DatabaseField(columnName = VALID_DATE_START, id = false, useGetSet = true)
    private String valid_date_start;
    @DatabaseField(columnName = VALID_DATE_END, id = false, useGetSet = true)
    private String valid_date_end;


    @DatabaseField(columnName = START_TIME, id = false, useGetSet = true)
    private String start_time;
    @DatabaseField(columnName = END_TIME, id = false, useGetSet = true)
    private String end_time;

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


    /**
     * other_end_date is declared further down, after its accessors; the order of fields in Java
     * source does not affect how the accessors reach it.
     */
    @DatabaseField(columnName = OTHER_START_DATE, id = false, useGetSet = true)
    private String other_start_date;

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

    /**
     * With useGetSet, the tolerance field below is read and written through getTolerance and
     * setTolerance.
     */
    @DatabaseField(columnName = OTHER_END_DATE, id = false, useGetSet = true)
    private String other_end_date;
    //容差时间(分钟)
    @DatabaseField(columnName = TOLERANCE, id = false, useGetSet = true)
    private int tolerance;


    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    //工作日(天)
    @DatabaseField(columnName = WORKING_DAY, id = false, useGetSet = true)
    private String working_day;

    /**
     * Returns the raw String stored in working_day; this class does not split or validate it.
     */
    public String getWorking_day() {
        return working_day;
    }

    public void setWorking_day(String working_day) {
        this.working_day = working_day;
    }

    /**
     * Reads the sequence_check field declared a few lines below. The setter accepts any int, not
     * only the two values named in the field's comment.
     */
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

    /**
     * same_sch_seq is a plain int column; ORMSchDevice declares a column with the same name.
     */
    public int getSame_sch_seq() {
        return same_sch_seq;
    }

    public void setSame_sch_seq(int same_sch_seq) {
        this.same_sch_seq = same_sch_seq;
    }
    //必须按照顺判断,0为否, 1为是;
    @DatabaseField(columnName = SEQUENCE_CHECK, id = false, useGetSet = true)
    private int sequence_check;
    /**
     * sequence_type defaults to 0, and this class ties it to sequence_check in no way.
     */
    @DatabaseField(columnName = SEQUENCE_TYPE, id = false, useGetSet = true)
    private int sequence_type;
    //重复间隔时间(分钟)
    @DatabaseField(columnName = REPEAT_INTERVAL, id = false, useGetSet = true)
    private int repeat_interval;
    //关联schId
    @DatabaseField(columnName = SAME_SCH_SEQ, id = false, useGetSet = true)
    private int same_sch_seq;


    //内部主键
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * id is 0 on a new object. After ORMLite creates the row with generatedId, it writes the
     * database-assigned key back through setId.
     */
    public int getId() {
        return id;
    }

    /**
     * Calling setId by hand changes which row an update or delete by id will affect.
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * sch_is_start is a plain int that starts at 0; the setter accepts any value.
     */
    @DatabaseField(columnName = SCH_IS_START, id = false, useGetSet = true)
    private int sch_is_start; //是否开始巡检   未开始   已开始

    public int getSch_is_start() {
        return sch_is_start;
    }

    public void setSch_is_start(int sch_is_start) {
        this.sch_is_start = sch_is_start;
    }


    /**
     * sch_start_time and sch_end_time are Strings declared below, and nothing here checks their
     * format or their order.
     */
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

    @DatabaseField(columnName = SCH_START_TIME, id = false, useGetSet = true)
    private String sch_start_time;

    @DatabaseField(columnName = SCH_END_TIME, id = false, useGetSet = true)
    private String sch_end_time;


    //有效截止时间
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, id = false, useGetSet = true)
    private Date effective_invalid_date = null;

    //是否状态有效 无效
    @DatabaseField(columnName = EFFECTIVE_INVALID, id = false, useGetSet = true)
    private Boolean effective_invalid = true;


    /**
     * Returns the same Date object the field holds, so changing it in place also changes this
     * row's value.
     */
    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    /**
     * Starts true and, because it is a Boolean wrapper, can be set to null.
     */
    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }


    //点巡检
    public static String getSchId() {
        // Returns the column name held in SCH_ID, not any row's sch_id value; because the method
        // is static, it needs no instance.
        return SCH_ID;
    }

    /**
     * Same pattern for the site_id column name.
     */
    public static String getSiteId() {
        return SITE_ID;
    }

    //计划  一年内第几次 巡检
    public static String getCycleYear() {
        // Returns the cycle_year column name, not a row value.
        return CYCLE_YEAR;
    }


}
