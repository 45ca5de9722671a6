/*
 * Maps a row of "shift_gps_range_record" through ORMLite: one attendance fence, given by id, name,
 * type and circle or polygon text, tied to the company, department, post and user scope it belongs
 * to. Every field is persisted, and ORMLite reaches each through its getter and setter because
 * useGetSet is set, so accessor names must follow the field names. The class is Serializable, so
 * whole records can be passed as serialized objects.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "shift_gps_range_record")
public class ORMShiftGpsRangeRecord implements Serializable{
   public static final String ID = "id";
   
   /**
    * Fence column names are public so queries can refer to them; the scope column names further
    * down are private and serve only the annotations.
    */
   public static final String ATTENDANCE_FENCE_CIRCLE = "attendance_fence_circle";
   public static final String ATTENDANCE_FENCE_POLYGON = "attendance_fence_polygon";
   public static final String ATTENDANCE_FENCE_ID = "attendance_fence_id";
   public static final String ATTENDANCE_FENCE_NAME = "attendance_fence_name";
   public static final String ATTENDANCE_FENCE_TYPE = "attendance_fence_type";
   /**
    * Circle and polygon shapes are kept as opaque strings; this class does not parse them, and
    * both may be set or null at the same time.
    */
   @DatabaseField(columnName = ATTENDANCE_FENCE_CIRCLE, useGetSet = true)
   private String  attendance_fence_circle  = null;
   @DatabaseField(columnName = ATTENDANCE_FENCE_POLYGON, useGetSet = true)
   private String  attendance_fence_polygon = null;
   /**
    * Starts at 0 until a fence id is set.
    */
   @DatabaseField(columnName = ATTENDANCE_FENCE_ID, useGetSet = true)
   private int     attendance_fence_id      = 0;
   @DatabaseField(columnName = ATTENDANCE_FENCE_NAME, useGetSet = true)
   private String  attendance_fence_name = null;
   @DatabaseField(columnName = ATTENDANCE_FENCE_TYPE, useGetSet = true)
   private String  attendance_fence_type   = null;
   
   
    
    /**
     * Key assigned by the database on insert; it stays 0 on an object that has not been created.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    
    private static final String FOR_POST = "for_post"; //是否为岗位排班
    private static final String FOR_USER = "for_user"; //是否为人员排班
    
    private static final String COMPANY_ID = "company_id"; //企业id
    private static final String DEPARTMENT_ID = "department_id";//岗位所属的部门id
    private static final String POST_ID = "post_id";//岗位id
    private static final String USER_ID = "user_id";//人员id
    
    /**
     * Boolean wrappers with no defaults, so both flags are null on a new record until a caller
     * sets them.
     */
    @DatabaseField(columnName = FOR_USER, index = true, useGetSet = true)
    private Boolean for_user;//是否对用户排班
    
    @DatabaseField(columnName = FOR_POST, index = true, useGetSet = true)
    private Boolean for_post ;//是否对岗位排班
    
    /**
     * All four scope ids are indexed, so filtering records by company, post, department or user
     * can use an index instead of scanning the table.
     */
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private  int   company_id;  //企业ID 或者租户id
    
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private  int   post_id;  //岗位ID 或者设备id
    
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private  int   department_id;  //部门ID
    
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private  int   user_id;  //人员id
    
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
	
	public String getAttendance_fence_type() {
		return attendance_fence_type;
	}
	public void setAttendance_fence_type(String attendance_fence_type) {
		this.attendance_fence_type = attendance_fence_type;
	}
	public int getAttendance_fence_id() {
		return attendance_fence_id;
	}
	public void setAttendance_fence_id(int attendance_fence_id) {
		this.attendance_fence_id = attendance_fence_id;
	}
	public String getAttendance_fence_name() {
		return attendance_fence_name;
	}
	public void setAttendance_fence_name(String attendance_fence_name) {
		this.attendance_fence_name = attendance_fence_name;
	}
	public String getAttendance_fence_circle() {
		return attendance_fence_circle;
	}
	public void setAttendance_fence_circle(String attendance_fence_circle) {
		this.attendance_fence_circle = attendance_fence_circle;
	}
	public String getAttendance_fence_polygon() {
		return attendance_fence_polygon;
	}
	public void setAttendance_fence_polygon(String attendance_fence_polygon) {
		this.attendance_fence_polygon = attendance_fence_polygon;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
   
	
	
	
	
   
   

}
