/*
 * Maps one row of the "worksheet" table to a plain object through ORMLite annotations. Each column
 * name comes from a private constant, and each field carries a DatabaseField annotation. Because
 * every field sets useGetSet, ORMLite reads and writes the values through the getter and setter
 * pairs below rather than touching the fields directly. ORMLite finds those methods by name: "get"
 * or "set" plus the field name with its first letter capitalized, such as getRefer_wo_id. The
 * static getCompanyId exposes one column name so that queries can refer to it without repeating
 * the literal.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "worksheet")
public class ORMWorksheet implements Serializable {

    /**
     * Java serialization checks this number. Changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 19L;

    /**
     * The annotations below use these column names, so renaming a constant's value renames the
     * database column that the field binds to.
     */
    private static final String ID = "id";
    private static final String REFER_WO_ID = "refer_wo_id";
    private static final String QR = "qr";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String LARGE_CATEGORY_ID = "large_category_id";
    private static final String SUB_CATEGORY_ID = "sub_category_id";
    private static final String CATEGORY_IDS = "category_ids";
    private static final String PREFIX = "prefix";
    private static final String WO_ID = "wo_id";
    private static final String WO_NAME = "wo_name";
    private static final String VISIBLE_SECTOR_IDS = "visible_sector_ids";
    private static final String FORM_CONTENTS = "form_contents";
    private static final String PROCESS = "process";
    private static final String RECEIPT_CONTENTS = "receipt_contents";
    private static final String NOTIFICATION_AFTER_COMPLETION = "notification_after_completion";
    private static final String OF_DEPARTMENT_ID = "of_department_id";
    private static final String OF_CUSTOMER_ID = "of_customer_id";
    private static final String OF_COMPANY = "of_company";
    private static final String ALARM_DURATION = "alarm_duration";
    private static final String EXECUTOR_AND_REVIEWER = "executor_and_reviewer";
    private static final String RECEIPT_REQUIRED = "receipt_required";




    /**
     * With generatedId the database assigns the key on insert, and ORMLite then writes it back
     * through setId. A new, unsaved object keeps the int default of 0 until that happens.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    /**
     * Index is true here and on most columns below, so ORMLite's table creation builds an index
     * for each of them. A primitive int column can never hold null: an id that was never set is
     * stored as 0.
     */
    @DatabaseField(columnName = REFER_WO_ID, index = true, useGetSet = true)
    private int refer_wo_id;
    @DatabaseField(columnName = QR, index = true, useGetSet = true)
    private String qr;
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id;
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id;
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id;
    @DatabaseField(columnName = LARGE_CATEGORY_ID, index = true, useGetSet = true)
    private int large_category_id;
    @DatabaseField(columnName = SUB_CATEGORY_ID, index = true, useGetSet = true)
    private int sub_category_id;
    /**
     * Multi-valued ids are held as one text value, so the format of this string is up to callers.
     */
    @DatabaseField(columnName = CATEGORY_IDS, index = true, useGetSet = true)
    private String category_ids;
    @DatabaseField(columnName = PREFIX, index = true, useGetSet = true)
    private String prefix;
    @DatabaseField(columnName = WO_ID, index = true, useGetSet = true)
    private int wo_id;
    @DatabaseField(columnName = WO_NAME, index = true, useGetSet = true)
    private String wo_name;
    @DatabaseField(columnName = VISIBLE_SECTOR_IDS, index = true, useGetSet = true)
    private String visible_sector_ids;
    /**
     * LONG_STRING gives a long text column type instead of the default width-limited VARCHAR.
     * Form, process and receipt contents therefore do not hit the ordinary string length limit.
     */
    @DatabaseField(columnName = FORM_CONTENTS, index = true, dataType = DataType.LONG_STRING, useGetSet = true)
    private String form_contents;
    @DatabaseField(columnName = PROCESS, index = true, dataType = DataType.LONG_STRING, useGetSet = true)
    private String process;
    @DatabaseField(columnName = RECEIPT_CONTENTS, index = true, dataType = DataType.LONG_STRING, useGetSet = true)
    private String receipt_contents;
    /**
     * The field is a Boolean wrapper, so null stays distinct from false. A caller that unboxes the
     * getter's result into a boolean gets a NullPointerException when the column is null.
     */
    @DatabaseField(columnName = NOTIFICATION_AFTER_COMPLETION, index = true, useGetSet = true)
    private Boolean notification_after_completion;
    @DatabaseField(columnName = OF_DEPARTMENT_ID, index = true, useGetSet = true)
    private int of_department_id;
    @DatabaseField(columnName = OF_CUSTOMER_ID, index = true, useGetSet = true)
    private int of_customer_id;
    @DatabaseField(columnName = OF_COMPANY, index = true, useGetSet = true)
    private Boolean of_company;
    /**
     * Unlike the fields above, this column and the next two have no index. The two string columns
     * use LONG_STRING for the same length reason as the contents fields.
     */
    @DatabaseField(columnName = EXECUTOR_AND_REVIEWER, dataType = DataType.LONG_STRING, useGetSet = true)
    private String executor_and_reviewer;
    @DatabaseField(columnName = ALARM_DURATION, dataType = DataType.LONG_STRING, useGetSet = true)
    private String alarm_duration;
    /**
     * Same null rule as the other Boolean columns: an unset value stays null rather than
     * defaulting to false.
     */
    @DatabaseField(columnName = RECEIPT_REQUIRED, useGetSet = true)
    private Boolean receipt_required;


    /**
     * ORMLite calls this pair during every load and save because useGetSet is set. The method
     * names must keep matching the field name, or the mapping can no longer find its accessors.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRefer_wo_id() {
        return refer_wo_id;
    }

    public void setRefer_wo_id(int refer_wo_id) {
        this.refer_wo_id = refer_wo_id;
    }

    public int getWo_id() {
        return wo_id;
    }

    public void setWo_id(int wo_id) {
        this.wo_id = wo_id;
    }

    public String getVisible_sector_ids() {
        return visible_sector_ids;
    }

    public void setVisible_sector_ids(String visible_sector_ids) {
        this.visible_sector_ids = visible_sector_ids;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public int getLarge_category_id() {
        return large_category_id;
    }

    public void setLarge_category_id(int large_category_id) {
        this.large_category_id = large_category_id;
    }

    public int getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getWo_name() {
        return wo_name;
    }

    public void setWo_name(String wo_name) {
        this.wo_name = wo_name;
    }

    public String getForm_contents() {
        return form_contents;
    }

    public void setForm_contents(String form_contents) {
        this.form_contents = form_contents;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getReceipt_contents() {
        return receipt_contents;
    }

    public void setReceipt_contents(String receipt_contents) {
        this.receipt_contents = receipt_contents;
    }

    public Boolean getNotification_after_completion() {
        return notification_after_completion;
    }

    public void setNotification_after_completion(Boolean notification_after_completion) {
        this.notification_after_completion = notification_after_completion;
    }

    /**
     * The order of these accessors does not matter, since ORMLite looks them up by name. The
     * getter and setter for of_department_id stand apart here and still pair up.
     */
    public int getOf_department_id() {
        return of_department_id;
    }

    public int getOf_customer_id() {
        return of_customer_id;
    }

    public void setOf_customer_id(int of_customer_id) {
        this.of_customer_id = of_customer_id;
    }

    public void setOf_department_id(int of_department_id) {
        this.of_department_id = of_department_id;
    }

    public Boolean getOf_company() {
        return of_company;
    }

    public void setOf_company(Boolean of_company) {
        this.of_company = of_company;
    }

    public String getExecutor_and_reviewer() {
        return executor_and_reviewer;
    }

    public void setExecutor_and_reviewer(String executor_and_reviewer) {
        this.executor_and_reviewer = executor_and_reviewer;
    }

    public String getAlarm_duration() {
        return alarm_duration;
    }

    public void setAlarm_duration(String alarm_duration) {
        this.alarm_duration = alarm_duration;
    }

    /**
     * The getter returns the stored wrapper as is, so null passes straight through to the caller.
     */
    public Boolean getReceipt_required() {
        return receipt_required;
    }

    public void setReceipt_required(Boolean receipt_required) {
        this.receipt_required = receipt_required;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * This returns the instance's company id value. It should not be confused with the static
     * getCompanyId below, which returns the column name.
     */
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

    /**
     * This returns the column name "company_id", not any row's value. It lets code outside the
     * class build where clauses on that column without repeating the literal.
     */
    public static String getCompanyId() {
        return COMPANY_ID;
    }
}
