package com.brabevio.db.ormbean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Departments of the attendance locations of the login user: the columns of ORMDepartment, in table att_dept.
 */
@DatabaseTable(tableName = "att_dept")
public class ORMAttDept extends ORMDepartment {
    private static final long serialVersionUID = 1L;
}
