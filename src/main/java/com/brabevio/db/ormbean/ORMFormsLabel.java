package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table forms_label; the code opens its Dao and uses no column of it.
 */
@DatabaseTable(tableName = "forms_label")
public class ORMFormsLabel {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
}
