/*
 * Maps rows of "test_service_one" through ORMLite, each holding a service name and the time it was
 * saved as text, both indexed for lookup. ORMLite reads and writes the fields through the getters
 * and setters because useGetSet is set.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 服务测试类
 */
@DatabaseTable(tableName = "test_service_one")
public class ORMTestOne implements Serializable{
    public static final String ID = "id";
   //监听服务名称
   public static final String SERVICE_NAME = "service_name";
   //存储时间
   public static final String SAVE_TIME = "save_time";
    
    /**
     * Database-generated key; a new object holds 0 until inserted.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    
    /**
     * save_time is a plain string column, so ordering or range queries on it compare text, not
     * time.
     */
    @DatabaseField(columnName = SAVE_TIME, index = true, useGetSet = true)
    private String save_time;
    
    @DatabaseField(columnName = SERVICE_NAME, index = true, useGetSet = true)
    private String service_name;
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getSave_time() {
        return save_time;
    }
    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
    public String getService_name() {
        return service_name;
    }
    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

}
