package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table status; the code opens its Dao and uses no column of it.
 */
@DatabaseTable(tableName = "status")
public class ORMStatus {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
}
