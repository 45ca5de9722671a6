/*
 * Maps one row of the form_record table through OrmLite and stores a filled-in form: which form it
 * came from, when it was started and submitted, the entered contents and any unqualified content,
 * plus integer status columns for upload, completion and server response. It also keeps its own
 * template, version, category, label_ids, wallpaper and form_name columns, named and typed like
 * those in ORMForm. Each new instance gets a form_record_uuid from UUIDUtil when it is
 * constructed, while the database assigns the numeric id on insert. OrmLite reaches every column
 * through the get/set pair named after its field, because of useGetSet.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brabevio.utils.UUIDUtil;

import java.io.Serializable;

@DatabaseTable(tableName = "form_record")
public class ORMFormRecord implements Serializable {

    /**
     * serialVersionUID is 10; changing it breaks the deserializing of records serialized under the
     * old value.
     */
    private static final long serialVersionUID = 10L;
    private static final String ID = "id";
    private static final String RECORD_UUID = "record_uuid";
    private static final String FORM_ID = "form_id";
    private static final String DEVICE_MARK = "device_mark";
    private static final String FORM_DEPARTMENT_ID = "form_department_id";
    private static final String START_DATETIME = "start_datetime";
    private static final String SUBMIT_DATETIME = "submit_datetime";
    private static final String FORM_CONTENTS = "form_contents";
    private static final String UNQUALIFIED_FLAG = "unqualified_flag";
    private static final String FORM_UNQUALIFIED_CONTENT = "form_unqualified_content";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String RECORD_UPLOAD = "record_upload";
    private static final String COMPLETED_STATE = "completed_state";
    private static final String SERVER_RESPONSE = "server_response";
    private static final String FORM_TEMPLATE = "form_template";
    private static final String FORM_NAME = "form_name";
    private static final String CHECKPOINT = "checkpoint";
    private static final String FORM_RECORD_UUID = "form_record_uuid";
    private static final String VERSION = "version";
    private static final String LABEL_IDS = "label_ids";
    private static final String CATEGORY = "category";

    private static final String WALLPAPER = "wallpaper";

    // 是否已经补填
    private static final String REFILL = "refill";

    @DatabaseField(columnName = FORM_NAME, useGetSet = true)
    private String form_name;

    /**
     * checkpoint starts false on a new record, and so does refill further down. Both are Boolean
     * wrappers, so a getter returns null if null was set or stored, and unboxing that result into
     * a boolean throws.
     */
    @DatabaseField(columnName = CHECKPOINT, useGetSet = true)
    private Boolean checkpoint = false;

    /**
     * The initializer calls UUIDUtil.getUUID() on every construction, including the objects
     * OrmLite builds while reading rows, where setForm_record_uuid then sets the value read from
     * the row. A record created in code therefore carries a value without any setter call.
     */
    @DatabaseField(columnName = FORM_RECORD_UUID, useGetSet = true)
    private String form_record_uuid = UUIDUtil.getUUID();

    /**
     * 此表格项对应的 ID
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * 记录对应UUID
     */
    @DatabaseField(columnName = RECORD_UUID, useGetSet = true)
    private String record_uuid = null;

    /**
     * 表格 的  ID
     */
    @DatabaseField(columnName = FORM_ID, useGetSet = true)
    private int form_id = 0;

    @DatabaseField(columnName = DEVICE_MARK, useGetSet = true)
    private String device_mark = null;

    /**
     * form_department_id is a column separate from department_id further down, is not indexed and
     * defaults to 0; setting one does not change the other.
     */
    @DatabaseField(columnName = FORM_DEPARTMENT_ID, useGetSet = true)
    private int form_department_id = 0;

    /**
     * 开始时间
     */
    @DatabaseField(columnName = START_DATETIME, index = true, useGetSet = true)
    private String start_datetime = null;

    /**
     * 提交时间
     */
    @DatabaseField(columnName = SUBMIT_DATETIME, index = true, useGetSet = true)
    private String submit_datetime = null;

    /**
     * form_contents is stored as long text so its length is not capped by the default string
     * width, and the column is also indexed.
     */
    @DatabaseField(columnName = FORM_CONTENTS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String form_contents = null;

    /**
     * unqualified_flag starts true on a new record, unlike checkpoint and refill, so code that
     * builds a record and never sets it stores true.
     */
    @DatabaseField(columnName = UNQUALIFIED_FLAG, useGetSet = true)
    private Boolean unqualified_flag = true;

    /**
     * form_unqualified_content is long text that stays null unless set, independent of
     * unqualified_flag; nothing in this class keeps the two consistent.
     */
    @DatabaseField(columnName = FORM_UNQUALIFIED_CONTENT, dataType = DataType.LONG_STRING, useGetSet = true)
    private String form_unqualified_content = null;

    // 记录的对应 user
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id = 0;

    // 记录的对应 post
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id = 0;

    // 记录的对应部门
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id = 0;

    // 记录的对应公司
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id = 0;


    // 记录上传
    @DatabaseField(columnName = RECORD_UPLOAD, useGetSet = true)
    private int record_upload = 0;

    // 记录完成
    @DatabaseField(columnName = COMPLETED_STATE, useGetSet = true)
    private int completed_state = 0;

    // 上传记录，服务器响应
    @DatabaseField(columnName = SERVER_RESPONSE, useGetSet = true)
    private int server_response = 0;

    // 模板
    @DatabaseField(columnName = FORM_TEMPLATE, dataType = DataType.LONG_STRING, useGetSet = true)
    private String form_template;

    // 模板版本
    @DatabaseField(columnName = VERSION, useGetSet = true)
    private String version;

    // 模板分类
    @DatabaseField(columnName = CATEGORY, useGetSet = true)
    private int category;

    // 模板标签
    @DatabaseField(columnName = LABEL_IDS, useGetSet = true)
    private String label_ids;


    /**
     * wallpaper matches the ORMForm column of the same name and starts null.
     */
    @DatabaseField(columnName = WALLPAPER, useGetSet = true)
    private String wallpaper = null;


    /**
     * refill starts false, so a new record counts as not refilled until setRefill(true) is called.
     */
    @DatabaseField(columnName = REFILL, useGetSet = true)
    private Boolean refill = false;


    public Boolean getRefill() {
        return refill;
    }

    public void setRefill(Boolean refill) {
        this.refill = refill;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    /**
     * Calling this replaces the value generated at construction; nothing here checks that the
     * value stays unique.
     */
    public String getForm_record_uuid() {
        return form_record_uuid;
    }

    public void setForm_record_uuid(String form_record_uuid) {
        this.form_record_uuid = form_record_uuid;
    }

    public Boolean getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(Boolean checkpoint) {
        this.checkpoint = checkpoint;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public String getLabel_ids() {
        return label_ids;
    }

    public void setLabel_ids(String label_ids) {
        this.label_ids = label_ids;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * record_upload, completed_state and server_response are plain ints that start at 0; callers
     * decide what the other values mean, and this class does not.
     */
    public int getServer_response() {
        return server_response;
    }

    public void setServer_response(int server_response) {
        this.server_response = server_response;
    }

    public int getRecord_upload() {
        return record_upload;
    }

    public void setRecord_upload(int record_upload) {
        this.record_upload = record_upload;
    }

    public int getCompleted_state() {
        return completed_state;
    }

    public void setCompleted_state(int completed_state) {
        this.completed_state = completed_state;
    }

    /**
     * id is 0 on a record that has not yet been created; once OrmLite creates the row, it writes
     * the database-generated key back through setId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecord_uuid() {
        return record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public String getDevice_mark() {
        return device_mark;
    }

    public void setDevice_mark(String device_mark) {
        this.device_mark = device_mark;
    }

    public int getForm_department_id() {
        return form_department_id;
    }

    public void setForm_department_id(int form_department_id) {
        this.form_department_id = form_department_id;
    }


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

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
     * start_datetime and submit_datetime are stored as indexed text, so sorting or range queries
     * on them compare strings and follow time order only if every value is written in the same
     * sortable format.
     */
    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }


    public String getSubmit_datetime() {
        return submit_datetime;
    }

    public void setSubmit_datetime(String submit_datetime) {
        this.submit_datetime = submit_datetime;
    }

    public String getForm_contents() {
        return form_contents;
    }

    public void setForm_contents(String form_contents) {
        this.form_contents = form_contents;
    }

    public Boolean getUnqualified_flag() {
        return unqualified_flag;
    }

    public void setUnqualified_flag(Boolean unqualified_flag) {
        this.unqualified_flag = unqualified_flag;
    }

    public String getForm_unqualified_content() {
        return form_unqualified_content;
    }

    public void setForm_unqualified_content(String form_unqualified_content) {
        this.form_unqualified_content = form_unqualified_content;
    }

    /**
     * form_template is stored as long text, so a large template is not cut to the default string
     * width.
     */
    public String getForm_template() {
        return form_template;
    }

    public void setForm_template(String form_template) {
        this.form_template = form_template;
    }

}
