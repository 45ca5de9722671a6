/*
 * Maps a row of the "site" table through ORMLite: a numbered, named site with a validity flag and
 * optional expiry date, the department the site belongs to, the company, department, post and user
 * scope it is assigned to, and dynamic patrol settings. All annotated fields go through their
 * getters and setters because useGetSet is set. Unlike the shift entity, the scope flags here
 * start with values, for_user true and for_post false, so a site saved without touching them is
 * stored with those values.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "site")
public class ORMSite implements Serializable{
   public static final String ID = "id";
 
   public static final String SITE_ID = "site_id";
   public static final String SITE_NAME = "site_name";
   public static final String EFFECTIVE_INVALID = "effective_invalid";
   public static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";
    
    /**
     * The row key comes from the database on insert, while site_id below is an ordinary column the
     * caller fills; the two are separate numbers.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    
    @DatabaseField(columnName = SITE_ID, useGetSet = true)
    private int site_id;
    
    @DatabaseField(columnName = SITE_NAME, useGetSet = true)
    private String site_name = null;
    
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date = null;//点位有效期，默认为null永久有效
    
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid = true;  //是否有效点位，默认有效
    
    /**
     * These four column names are private, so outside code has no constant for them and must spell
     * the names itself.
     */
    private static final String COMPANY_ID = "company_id"; //企业id
    private static final String DEPARTMENT_ID = "department_id";//岗位所属的部门id
    private static final String POST_ID = "post_id";//岗位id
    private static final String USER_ID = "user_id";//人员id
    
    /**
     * site_department_id is stored apart from department_id, so the two columns can hold different
     * values for the same site.
     */
    @DatabaseField(columnName = SITE_DEPARTMENT_ID, index = true, useGetSet = true)
    private  int   site_department_id;  //点位所属于部门
    
    
    private static final String FOR_POST = "for_post"; //是否为岗位排班
    private static final String FOR_USER = "for_user"; //是否为人员排班
    
    /**
     * post_id starts at 0 explicitly, the same value an unset int would have.
     */
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private  int  post_id  = 0 ;  //岗位ID
    
    /**
     * Starting values for_post false and for_user true differ from the shift entity, where both
     * flags start null.
     */
    @DatabaseField(columnName = FOR_POST, index = true, useGetSet = true)
    private Boolean for_post  = false ;//是否对岗位排班,默认false
    @DatabaseField(columnName = FOR_USER, index = true, useGetSet = true)
    private Boolean for_user  = true ;//是否对用户排班,默认true
   
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private  int   company_id;  //企业ID 或者租户id
    
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private  int   department_id;  //部门ID
    
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private  int   user_id;  //人员id
    
    private static final String  SITE_DEPARTMENT_ID = "site_department_id";
    private static final String  DYNAMIC_PATROL = "dynamic_patrol";  //是否为动态无序巡更
    private static final String  DYNAMIC_PATROL_PARAMS = "dynamic_patrol_params";  //动态无序巡更参数
    private static final String  DYNAMIC_UUID = "dynamic_uuid";  //动态无序巡更uuid
    private static final String  DYNAMIC_START = "dynamic_start";  //动态无序巡更是否开启
    
    /**
     * Dynamic patrol flags start false and its params and uuid start null, so a plain site carries
     * no dynamic patrol settings until they are set.
     */
    @DatabaseField(columnName = DYNAMIC_PATROL, index = true, useGetSet = true)
    private  Boolean  dynamic_patrol  = false;  //是否为动态无序巡更
    /**
     * The params are kept as one opaque string that this class does not parse, and like every
     * dynamic column it is indexed.
     */
    @DatabaseField(columnName = DYNAMIC_PATROL_PARAMS, index = true, useGetSet = true)
    private String  dynamic_patrol_params = null;  //动态无序巡更参数
    @DatabaseField(columnName = DYNAMIC_UUID, index = true, useGetSet = true)
    private String  dynamic_uuid = null;  //动态无序巡更uuid
    @DatabaseField(columnName = DYNAMIC_START, index = true, useGetSet = true)
    private Boolean  dynamic_start = false;  //动态无序巡更是否开启
    
    public Boolean getDynamic_patrol() {
        return dynamic_patrol;
    }
    public void setDynamic_patrol(Boolean dynamic_patrol) {
        this.dynamic_patrol = dynamic_patrol;
    }
    public String getDynamic_uuid() {
        return dynamic_uuid;
    }
    public void setDynamic_uuid(String dynamic_uuid) {
        this.dynamic_uuid = dynamic_uuid;
    }
    public Boolean getDynamic_start() {
        return dynamic_start;
    }
    public void setDynamic_start(Boolean dynamic_start) {
        this.dynamic_start = dynamic_start;
    }
    public String getDynamic_patrol_params() {
        return dynamic_patrol_params;
    }
    public void setDynamic_patrol_params(String dynamic_patrol_params) {
        this.dynamic_patrol_params = dynamic_patrol_params;
    }
    public int getSite_department_id() {
        return site_department_id;
    }
    public void setSite_department_id(int site_department_id) {
        this.site_department_id = site_department_id;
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
    public int getSite_id() {
        return site_id;
    }
    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }
    public String getSite_name() {
        return site_name;
    }
    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
	
	

}
