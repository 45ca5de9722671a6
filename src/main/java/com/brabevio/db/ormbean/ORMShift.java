/*
 * Maps one row of the "shift" table through ORMLite, holding a named slot with its mark, working
 * and off hours, allowed check-in time, check-in and check-out error durations, and the company,
 * department, post and user scope it belongs to. Annotated fields are read and written through
 * their getter and setter because each annotation sets useGetSet, so a field and its accessors
 * must be renamed together. Unannotated fields, such as the check-in and check-out times, weekday,
 * uuid and time difference, live only in memory and hold their initial values on every loaded row.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "shift")
public class ORMShift {
	/**
	 * Public column names let query code name columns, so each must stay equal to the columnName
	 * used in the annotations below.
	 */
	public static final String SHIFT_NAME = "shift_name";
	public static final String USER_ID = "user_id";
	public static final String SHIFT_ID = "shift_id";
	public static final String WORKING_HOURS = "working_hours";
	public static final String OFF_HOURS = "off_hours";
	public static final String ID = "id";

	
	/**
	 * The private column names are referenced only by the annotations in this class.
	 */
	private static final String FOR_POST = "for_post"; //是否为岗位排班
	private static final String FOR_USER = "for_user"; //是否为人员排班
	
	private static final String COMPANY_ID = "company_id"; //企业id
	private static final String DEPARTMENT_ID = "department_id";//岗位所属的部门id
	private static final String POST_ID = "post_id";//岗位id
	private static final String ALLOWABLE_CHECKIN_TIME = "allowable_checkin_time";
	private static final String SHIFT_MARK = "shift_mark";

	
	
	
	
	/**
	 * generatedId lets the database assign the key on insert; a new object holds 0 until it has
	 * been created.
	 */
	@DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
	private  int id;
	
	
	
	/**
	 * 时间段的标识，例如a1，a2
	 */
	@DatabaseField(columnName = SHIFT_MARK,  useGetSet = true,index = true)
	private String shift_mark; 
	
	
	
	/**
	 * 时间段id
	 */
	@DatabaseField(columnName = SHIFT_ID,useGetSet = true)
	private int shift_id; 
	
	/**
	 * 排班名称
	 */
	@DatabaseField(columnName = SHIFT_NAME, useGetSet = true)
	private String shift_name; 
	/**
	 * 值班开始时间  09:00
	 */
	private String checkin_time; 
	/**
	 * 值班结束时间 18:00
	 */
	private String checkout_time;
	
	/**
	 * Working and off hours are stored as plain strings; nothing here parses or checks their
	 * format.
	 */
	@DatabaseField(columnName = WORKING_HOURS, useGetSet = true)
	private String working_hours;
	
	@DatabaseField(columnName = OFF_HOURS, useGetSet = true)
	private String off_hours;
	
	
	
	
	
	/**
	 * 是否为重复排班中生成的重复排班
	 */
	private boolean  optimization = false;//默认不是
	
	/**
	 * 当前时间和签到时间时间差
	 */
	private long   time_difference = 0l;
	
	
	
   
	

   
	
	private String shift_uuid;
	
	

	/**
	 *  签到时间
	 */
	@DatabaseField(columnName = ALLOWABLE_CHECKIN_TIME, index = true, useGetSet = true)
	private String allowable_checkin_time;
	
	/**
	 *  星期
	 */
	private String   day_name;  

   
   /**
    * The numeric weekday is kept only in memory beside day_name and reads 0 until a caller sets
    * it.
    */
   private int day_name_int = 0;
   
   

	/**
	 * Both error durations start at 0, so a shift saved without setting them stores 0 in these
	 * columns.
	 */
	@DatabaseField(columnName = CHECKIN_ERROR_DURATION, index = true, useGetSet = true)
	private int checkin_error_duration = 0;
	@DatabaseField(columnName = CHECKOUT_ERROR_DURATION, index = true, useGetSet = true)
	private int checkout_error_duration = 0;
	private static final String CHECKIN_ERROR_DURATION="checkin_error_duration";
	private static final String CHECKOUT_ERROR_DURATION="checkout_error_duration";
	
	
    /**
     * Unlike for_user and for_post, this Boolean starts as false, so a fresh shift holds a value
     * here rather than null.
     */
    @DatabaseField(columnName = FOR_LOCATION, index = true, useGetSet = true)
    private Boolean for_location = false;//是否对岗位打卡,默认false
    private static final String FOR_LOCATION = "for_location";
   
    
    
	
	/**
	 * The check-in and check-out times have no column, so saving a shift drops them and callers
	 * must set them again after each load.
	 */
	public String getCheckin_time() {
		return checkin_time;
	}
	public void setCheckin_time(String checkin_time) {
		this.checkin_time = checkin_time;
	}
	public String getCheckout_time() {
		return checkout_time;
	}
	public void setCheckout_time(String checkout_time) {
		this.checkout_time = checkout_time;
	}


	/**
	 * Unlike checkin_time, the allowed check-in time is a persisted and indexed column.
	 */
	public String getAllowable_checkin_time() {
		return allowable_checkin_time;
	}
	public void setAllowable_checkin_time(String allowable_checkin_time) {
		this.allowable_checkin_time = allowable_checkin_time;
	}
	
	
	
	public String getShift_mark() {
		return shift_mark;
	}
	public void setShift_mark(String shift_mark) {
		this.shift_mark = shift_mark;
	}
	public int getCheckin_error_duration() {
		return checkin_error_duration;
	}
	public void setCheckin_error_duration(int checkin_error_duration) {
		this.checkin_error_duration = checkin_error_duration;
	}
	public int getCheckout_error_duration() {
		return checkout_error_duration;
	}
	public void setCheckout_error_duration(int checkout_error_duration) {
		this.checkout_error_duration = checkout_error_duration;
	}

	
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
	/**
	 * for_user and for_post are Boolean wrappers with no initial value, so a new shift holds null
	 * in both until set, and unboxing them without a check throws NullPointerException.
	 */
	@DatabaseField(columnName = FOR_USER, index = true, useGetSet = true)
	private Boolean for_user;//是否对用户排班
	
	@DatabaseField(columnName = FOR_POST, index = true, useGetSet = true)
	private Boolean for_post ;//是否对岗位排班
	
	/**
	 * Company, post and department ids are indexed for lookups by scope; as primitives they read 0
	 * when never set.
	 */
	@DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
	private  int   company_id;  //企业ID 或者租户id
	
	@DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
	private  int   post_id;  //岗位ID 或者设备id
	
	@DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
	private  int   department_id;  //部门ID
	
	@DatabaseField(columnName = USER_ID, useGetSet = true)
	private  int   user_id;  //人员id
	
	
	public int getDay_name_int() {
		return day_name_int;
	}
	public void setDay_name_int(int day_name_int) {
		this.day_name_int = day_name_int;
	}


	/**
	 * shift_uuid has no column, so it is null on every loaded shift until a caller sets it.
	 */
	public String getShift_uuid() {
		return shift_uuid;
	}
	public void setShift_uuid(String shift_uuid) {
		this.shift_uuid = shift_uuid;
	}


	/**
	 * optimization has no column, so the flag is lost whenever the shift is saved and read back.
	 */
	public boolean isOptimization() {
		return optimization;
	}
	public void setOptimization(boolean optimization) {
		this.optimization = optimization;
	}
	/**
	 * time_difference is also memory-only and starts at 0 on every new or loaded shift.
	 */
	public long getTime_difference() {
		return time_difference;
	}
	public void setTime_difference(long time_difference) {
		this.time_difference = time_difference;
	}
	public String getDay_name() {
		return day_name;
	}
	public void setDay_name(String day_name) {
		this.day_name = day_name;
	}
	public Boolean getFor_location() {
		return for_location;
	}
	public void setFor_location(Boolean for_location) {
		this.for_location = for_location;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getShift_id() {
		return shift_id;
	}
	public void setShift_id(int shift_id) {
		this.shift_id = shift_id;
	}
	public String getShift_name() {
		return shift_name;
	}
	public void setShift_name(String shift_name) {
		this.shift_name = shift_name;
	}
	public String getWorking_hours() {
		return working_hours;
	}
	public void setWorking_hours(String working_hours) {
		this.working_hours = working_hours;
	}
	public String getOff_hours() {
		return off_hours;
	}
	public void setOff_hours(String off_hours) {
		this.off_hours = off_hours;
	}
	
	
	
	

}
