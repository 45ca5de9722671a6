/*
 * Holds one form entry placed under a department: the department's id, name and group position,
 * the form's id, name, child position and version, plus optional ORMForm and ORMNodeForm records.
 * All members are plain accessors, so nothing keeps the loose fields in step with the held
 * records; setting ormForm leaves form_id and form_name as they were.
 */
package com.brabevio.bean;

import com.brabevio.db.ormbean.ORMForm;
import com.brabevio.db.ormbean.ORMNodeForm;

public class FormDepartmentChildBean {
    private int id; //数据库唯一键，一个department和一个form一一关联，关联键是id，这样同时存department_id, department_name,group_position,child_position就冗余了

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Protected rather than private, so subclasses and other classes in com.brabevio.bean can
     * assign it without going through the setter.
     */
    protected ORMNodeForm ormNodeForm;
    public ORMNodeForm getOrmNodeForm() {
        return ormNodeForm;
    }

    public void setOrmNodeForm(ORMNodeForm ormNodeForm) {
        this.ormNodeForm = ormNodeForm;
    }

    private ORMForm ormForm;

    public ORMForm getOrmForm() {
        return ormForm;
    }

    public void setOrmForm(ORMForm ormForm) {
        this.ormForm = ormForm;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String version;

    private int department_id;

    private String department_name;

    /**
     * group_position and child_position start at 0, which also names a first position, so an unset
     * position reads as the first one.
     */
    private int group_position;

    private int form_id;

    private String form_name;

    private int child_position;

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public int getGroup_position() {
        return group_position;
    }

    public void setGroup_position(int group_position) {
        this.group_position = group_position;
    }





    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public int getChild_position() {
        return child_position;
    }

    public void setChild_position(int child_position) {
        this.child_position = child_position;
    }

    /**
     * Every assignment equals the Java default for its field, so this body only makes the start
     * state explicit: numbers 0, strings and records null.
     */
    public FormDepartmentChildBean() { //一定要有空初始化函数
        department_id = 0;
        department_name = null;
        group_position = 0;
        form_id = 0;
        form_name  = null;
        child_position = 0;
        version = null;
        this.ormForm = null;
        this.ormNodeForm = null;
    }

}
