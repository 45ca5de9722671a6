/*
 * Maps rows of the globalsystemparams table through OrmLite, holding a locale string, a mac
 * string, a mobile_post_id and a current_user_id next to the generated id. All the column-name
 * constants are public, so other code can name these columns in queries, and OrmLite reaches each
 * column through the get/set pair named after its field.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "globalsystemparams")
public class ORMGlobalSystemParams {
    public final static String ID = "id";
    public final static String LOCALE = "locale";
    public final static String MAC = "mac";
    public final static String MOBILE_POST_ID = "mobile_post_id";
    public final static String CURRENT_USER_ID = "current_user_id";

    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * mobile_post_id and current_user_id both start at 0 until set.
     */
    @DatabaseField(columnName = MOBILE_POST_ID, useGetSet = true)
    private int mobile_post_id = 0;

    @DatabaseField(columnName = MAC, useGetSet = true)
    private String mac;

    public int getMobile_post_id() {
        return mobile_post_id;
    }

    public void setMobile_post_id(int mobile_post_id) {
        this.mobile_post_id = mobile_post_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The annotated fields declared after the accessor methods are mapped just like the fields
     * above.
     */
    @DatabaseField(columnName = CURRENT_USER_ID, useGetSet = true)
    private int current_user_id  = 0;


    public int getCurrent_user_id() {
        return current_user_id;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }


    @DatabaseField(columnName = LOCALE, useGetSet = true)
    private String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

}
