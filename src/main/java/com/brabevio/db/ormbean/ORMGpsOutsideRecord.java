package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table gps_outside_record; the code opens its Dao (the settings screen clears it) and uses no column of it.
 */
@DatabaseTable(tableName = "gps_outside_record")
public class ORMGpsOutsideRecord {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
}
