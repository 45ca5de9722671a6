package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table unit; the code opens its Dao and uses no column of it.
 */
@DatabaseTable(tableName = "unit")
public class ORMUnit {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
}
