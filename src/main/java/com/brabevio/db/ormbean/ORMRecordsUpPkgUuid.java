/*
 * Has the same shape as the patrol upload UUID bean but maps to record_upload_package_uuid: each
 * ORMLite row holds a generated id, a user id and a package UUID string. Its column-name constants
 * are public for use in queries.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "record_upload_package_uuid")
public class ORMRecordsUpPkgUuid implements Serializable {

    public static final String ID = "id";
    public static final String USER_ID = "user_id";
    public static final String PACKAGE_UUID = "package_uuid";

    /**
     * Assigned by the database on insert and written back through setId; the annotations declare
     * no index or uniqueness for user_id or package_uuid.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(columnName = USER_ID, useGetSet = true)
    private int user_id;

    @DatabaseField(columnName = PACKAGE_UUID, useGetSet = true)
    private String package_uuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getPackage_uuid() {
        return package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }
}
