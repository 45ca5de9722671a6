/*
 * Maps one row of the worksheet_record table to a Java object through ORMLite annotations. Each
 * column name sits in a private constant, and an annotated field holds that column's value. Every
 * mapped field sets useGetSet, so ORMLite reads and writes columns through the matching get/set
 * pair rather than touching fields directly. A new instance starts with a fresh wo_record_uuid,
 * the current time as create_datetime, preset counters and states, and empty-array text in the
 * result and operation columns. Rows loaded from the database overwrite these defaults through the
 * setters; ppm_state has no column and exists only in memory and in Java serialization.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brabevio.utils.UUIDUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * ORMLite DAOs built for this class read and write the table named here. Renaming it points them
 * at a different table, and rows already stored under the old name are no longer seen.
 */
@DatabaseTable(tableName = "worksheet_record")
public class ORMWorksheetRecord implements Serializable {
    /**
     * Java serialization checks this value when reading an instance back. Changing it makes
     * previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 21L;
    /**
     * These private constants are referenced only by the annotations in this class. The database
     * sees the string, not the Java field name. Editing a value therefore renames the column, and
     * data kept under the old name no longer reaches its field.
     */
    private static final String ID = "id";        //记录id
    private static final String WO_ID = "wo_id";        //工单id
    private static final String OF_COMPANY = "of_company";  //是否内部
    private static final String OF_CUSTOMER_ID = "of_customer_id"; //内部id
    private static final String OF_DEPARTMENT_ID = "of_department_id"; //提报内部部门
    private static final String WO_NUM = "wo_num";        //工单编号
    private static final String TASK_NAME = "task_name";        //名称
    private static final String LARGE_CATEGORY_ID = "large_category_id";    //工单大类ID
    private static final String SUB_CATEGORY_ID = "sub_category_id";       //工单小类id
    private static final String URGENCY = "urgency";
    private static final String IMPORTANCE = "importance";
    private static final String ENTRY_POSITION = "entry_position";
    private static final String INPUT_POSITION = "input_position";
    private static final String CURRENT_STATE = "current_state";
    private static final String CURRENT_STATUS_RELATED_USER = "current_status_related_user";
    private static final String PROCESS_NUM = "process_num";
    private static final String FORM_CONTENTS = "form_contents";
    private static final String RECEIPT_CONTENTS = "receipt_contents";
    private static final String PROCESS = "process";
    private static final String PROCESS_TIMELINE = "process_timeline";
    private static final String FOLLOW_UP = "follow_up";
    private static final String EVALUATION_CONTENTS = "evaluation_contents";
    private static final String SUBMIT_USER_ID = "submit_user_id";
    private static final String SUBMIT_DATETIME = "submit_datetime";
    private static final String RECEIVE_DATETIME = "receive_datetime";
    private static final String SCH_EXECUTOR = "sch_executor";
    private static final String ACT_EXECUTOR = "act_executor";
    private static final String FINAL_COMPLETION_DATETIME = "final_completion_datetime";
    private static final String TOTAL_TIME = "total_time";
    private static final String SUPERIOR_RECORD_ID = "superior_record_id";
    private static final String SUBORDINATE_RECORD_IDS = "subordinate_record_ids";
    private static final String RECORD_UPLOAD = "record_upload";
    private static final String COMPLETED_STATE = "completed_state";
    private static final String RECORD_UUID = "record_uuid";
    private static final String WO_RECORD_UUID = "wo_record_uuid";
    private static final String CHECKPOINT = "checkpoint";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String CREATE_DATETIME = "create_datetime";
    private static final String WO_RECORD_ID = "wo_record_id";
    private static final String WO_RECORD_TYPE = "wo_record_type";
    private static final String EXECUTOR_AND_REVIEWER = "executor_and_reviewer"; //执行人和审核人
    private static final String ALARM_DURATION = "alarm_duration"; //报警时间
    private static final String QIANDAN_WO_DATE = "qiandan_wo_date"; //计划执行日期
    private static final String REFER_WO_ID = "refer_wo_id"; //关联工单id
    private static final String RELEVANT_USERS = "relevant_users"; //关联用户
    private static final String SERVER_RESPONSE = "server_response"; //服务器响应
    private static final String SUBMIT_USER_NAME = "submit_user_name";              //提报人名字
    private static final String NOTIFICATION_AFTER_COMPLETION = "notification_after_completion";              //是否需要发送通知
    private static final String SUBORDINATE = "subordinate";

    private static final String OPERATION_STATE = "operation_state";              //状态流程记录
    private static final String FORM_RESULT_CONTENTS = "form_result_contents";              //表单检查结果
    private static final String FORM_UNQUALIFIED_CONTENT = "form_unqualified_content";              //表单不合格项
    private static final String RECEIPT_RESULT_CONTENTS = "receipt_result_contents";              //回执检查结果
    private static final String RECEIPT_UNQUALIFIED_CONTENTS = "receipt_unqualified_contents";              //回执不合格项
    private static final String WO_PPM = "wo_ppm";
    private static final String TASK_DEPARTMENT_NAME = "task_department_name";
    private static final String DEVICE_MARK = "device_mark";
    private static final String DEVICE_NAME = "device_name";
    private static final String PERFORM_TASKS = "perform_tasks";
    private static final String DEVICE_NUMBER_NFC = "device_number_nfc";
    private static final String DEVICE_NUMBER_QR = "device_number_qr";
    private static final String DEVICE_NUMBER_BLE = "device_number_ble";
    private static final String PPM_TASK_ID = "ppm_task_id";
    private static final String TASK_DEPARTMENT_ID = "task_department_id";
    private static final String RECEIPT_TEMPORARY = "receipt_temporary";


    /**
     * The database assigns this key on insert, and ORMLite writes it back through setId after a
     * create. An instance that has never been saved holds the int default 0. Update and delete
     * locate the row by this value.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * Like most columns here, wo_id is indexed. Each index speeds lookups by that column but adds
     * work to every insert and update of a row.
     */
    @DatabaseField(columnName = WO_ID, index = true, useGetSet = true)
    private int wo_id;
    /**
     * This is a Boolean wrapper with no initializer, so it is null until set or loaded. Assigning
     * the getter's result to a primitive boolean throws a NullPointerException in that case.
     */
    @DatabaseField(columnName = OF_COMPANY, index = true, useGetSet = true)
    private Boolean of_company;
    @DatabaseField(columnName = OF_CUSTOMER_ID, index = true, useGetSet = true)
    private int of_customer_id;
    @DatabaseField(columnName = OF_DEPARTMENT_ID, index = true, useGetSet = true)
    private int of_department_id;
    @DatabaseField(columnName = WO_NUM, index = true, useGetSet = true)
    private String wo_num;
    @DatabaseField(columnName = TASK_NAME, index = true, useGetSet = true)
    private String task_name;
    @DatabaseField(columnName = LARGE_CATEGORY_ID, index = true, useGetSet = true)
    private int large_category_id;
    @DatabaseField(columnName = SUB_CATEGORY_ID, index = true, useGetSet = true)
    private int sub_category_id;
    @DatabaseField(columnName = URGENCY, index = true, useGetSet = true)
    private int urgency;
    @DatabaseField(columnName = IMPORTANCE, index = true, useGetSet = true)
    private int importance;
    @DatabaseField(columnName = ENTRY_POSITION, index = true, useGetSet = true)
    private String entry_position;
    @DatabaseField(columnName = INPUT_POSITION, index = true, useGetSet = true)
    private String input_position;

    /**
     * The default -1 lies below any list index, so a fresh record points at no status. Indexing a
     * status list with it would fall outside the list until setCurrent_state stores a real value.
     */
    @DatabaseField(columnName = CURRENT_STATE, index = true, useGetSet = true)
    private int current_state = -1;//This value should be referred to the index of the status in the status code
    @DatabaseField(columnName = CURRENT_STATUS_RELATED_USER, index = true, useGetSet = true)
    private String current_status_related_user;
    /**
     * The process counter starts at 1 rather than the int default 0. A record built in code
     * therefore begins on its first step without an explicit set.
     */
    @DatabaseField(columnName = PROCESS_NUM, index = true, useGetSet = true)
    private int process_num = 1;
    /**
     * LONG_STRING stores this column as long text instead of ORMLite's default string column,
     * which is bounded at 255 characters. Large form content is kept whole instead of being cut to
     * that width.
     */
    @DatabaseField(columnName = FORM_CONTENTS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String form_contents;
    @DatabaseField(columnName = RECEIPT_CONTENTS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String receipt_contents;
    @DatabaseField(columnName = PROCESS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String process;
    @DatabaseField(columnName = PROCESS_TIMELINE, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String process_timeline;
    @DatabaseField(columnName = FOLLOW_UP, index = true, useGetSet = true)
    private String follow_up;

    @DatabaseField(columnName = EVALUATION_CONTENTS, index = true, useGetSet = true)
    private String evaluation_contents;

    /**
     * This id is a primitive int, so an unset submitter reads as 0; the field cannot represent a
     * missing value as null.
     */
    @DatabaseField(columnName = SUBMIT_USER_ID, index = true, useGetSet = true)
    private int submit_user_id; //提报人ID
    /**
     * The Date fields start as null except create_datetime. Their getters return the stored object
     * itself, so a caller that mutates the returned Date changes this record as well.
     */
    @DatabaseField(columnName = SUBMIT_DATETIME, index = true, useGetSet = true)
    private Date submit_datetime; //提报时间
    @DatabaseField(columnName = RECEIVE_DATETIME, index = true, useGetSet = true)
    private Date receive_datetime;
    @DatabaseField(columnName = SCH_EXECUTOR, index = true, useGetSet = true)
    private String sch_executor;  //预计执行人
    @DatabaseField(columnName = ACT_EXECUTOR, index = true, useGetSet = true)
    private String act_executor;  //实际执行人
    @DatabaseField(columnName = FINAL_COMPLETION_DATETIME, index = true, useGetSet = true)
    private Date final_completion_datetime; //关闭时间
    /**
     * Starts at 0, which equals the int default, so a zero here cannot be told apart from a value
     * that was never set.
     */
    @DatabaseField(columnName = TOTAL_TIME, index = true, useGetSet = true)
    private int total_time = 0;

    /**
     * The default 0 is the same as an unassigned int. Code that reads this field cannot use 0 to
     * distinguish "no superior" from "not filled in".
     */
    @DatabaseField(columnName = SUPERIOR_RECORD_ID, index = true, useGetSet = true)
    private int superior_record_id = 0;
    /**
     * The links to lower records are kept as one string rather than an ORMLite relation. ORMLite
     * performs no join or lookup for them, and any list inside the text is built and parsed by
     * callers.
     */
    @DatabaseField(columnName = SUBORDINATE_RECORD_IDS, index = true, useGetSet = true)
    private String subordinate_record_ids;

    /**
     * This column has no index, unlike most of its neighbours. Queries filtering on it scan the
     * table.
     */
    @DatabaseField(columnName = RECORD_UPLOAD, useGetSet = true)
    private int record_upload = 0;            //是否上传成功？


    /**
     * This column is also unindexed. It starts at 0, the value an unset int would hold.
     */
    @DatabaseField(columnName = COMPLETED_STATE, useGetSet = true)
    private int completed_state = 0;    // 已完成
    @DatabaseField(columnName = RECORD_UUID, index = true, useGetSet = true)
    private String record_uuid;    //本地纪录的ID号(存档时使用)
    /**
     * The initializer runs on every construction, including when ORMLite builds instances for
     * query results. For those, the stored column replaces the fresh value through
     * setWo_record_uuid. record_uuid has no default, so the equality noted beside this field holds
     * only if a caller copies one value into the other.
     */
    @DatabaseField(columnName = WO_RECORD_UUID, index = true, useGetSet = true)
    private String wo_record_uuid = UUIDUtil.getUUID();    //原起单ID号（与record_uuid相同：起单）
    /**
     * This is a Boolean with no default and no index, so it is null until set or loaded; unboxing
     * it directly would throw.
     */
    @DatabaseField(columnName = CHECKPOINT, useGetSet = true)
    private Boolean checkpoint;        //检查点

    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id;    //用户ID
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id;    //公司ID
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;    //职位ID
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id;    //部门ID

    /**
     * The time is taken when the object is constructed, not when the row is inserted. A record
     * built early and saved later carries its construction time, and loaded rows replace it with
     * the stored value.
     */
    @DatabaseField(columnName = CREATE_DATETIME, index = true, useGetSet = true)
    private Date create_datetime = new Date();    //创建时间

    /**
     * Starts at 0 and is read together with wo_id and wo_record_type. The type below says what
     * kind of record this id refers to.
     */
    @DatabaseField(columnName = WO_RECORD_ID, index = true, useGetSet = true)
    private int wo_record_id = 0;    //上级ID 配合wo_id

    /**
     * The default 0 matches none of the type codes listed beside this field, so a fresh record has
     * no type until setWo_record_type is called.
     */
    @DatabaseField(columnName = WO_RECORD_TYPE, index = true, useGetSet = true)
    private int wo_record_type = 0;    //wo_record_id纪录类型 1 检查模式 2 回执 3 异常上报 4返修 5 验证

    /**
     * Stored as long text, like the other multi-valued string columns. Its content is whatever
     * text callers place in it.
     */
    @DatabaseField(columnName = EXECUTOR_AND_REVIEWER, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String executor_and_reviewer;    //执行人和审核人 1 检查模式 2 回执

    @DatabaseField(columnName = ALARM_DURATION, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String alarm_duration;    //报警时间 1 检查模式 2 回执

    /**
     * This value is held as an int rather than a Date, so ORMLite applies no date conversion. It
     * starts at 0 until a caller sets it.
     */
    @DatabaseField(columnName = QIANDAN_WO_DATE, index = true, useGetSet = true)
    private int qiandan_wo_date = 0;    //预期起单时间

    @DatabaseField(columnName = REFER_WO_ID, index = true, useGetSet = true)
    private int refer_wo_id;    //关联工单

    @DatabaseField(columnName = RELEVANT_USERS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String relevant_users;    //关联用户

    /**
     * This int is not indexed and starts at the int default 0 for a new record.
     */
    @DatabaseField(columnName = SERVER_RESPONSE, useGetSet = true)
    private int server_response;    //服务器响应


    @DatabaseField(columnName = PERFORM_TASKS, index = true, useGetSet = true)
    private String perform_tasks;//是否选择执行任务 null 是  not 不选


    /**
     * The submitter's department name is stored next to its id in task_department_id. The two are
     * set separately, and nothing here keeps them in step.
     */
    @DatabaseField(columnName = TASK_DEPARTMENT_NAME, index = true, useGetSet = true)
    private String task_department_name;//提报人所在部门名字


    @DatabaseField(columnName = TASK_DEPARTMENT_ID, index = true, useGetSet = true)
    private int task_department_id;//提报人所在部门ID


    @DatabaseField(columnName = PPM_TASK_ID, index = true, useGetSet = true)
    private int ppm_task_id;//任务计划ID


    @DatabaseField(columnName = DEVICE_MARK, index = true, useGetSet = true)
    private String device_mark;//设备

    /**
     * The NFC, QR and Bluetooth identifiers are three independent indexed string columns. Each one
     * is null until set, so a device may carry any mix of them.
     */
    @DatabaseField(columnName = DEVICE_NUMBER_NFC, index = true, useGetSet = true)
    private String device_number_nfc;//卡片ID

    @DatabaseField(columnName = DEVICE_NUMBER_QR, index = true, useGetSet = true)
    private String device_number_qr;//二维码ID

    @DatabaseField(columnName = DEVICE_NUMBER_BLE, index = true, useGetSet = true)
    private String device_number_ble;//蓝牙ID

    @DatabaseField(columnName = DEVICE_NAME, index = true, useGetSet = true)
    private String device_name;//设备名

    /**
     * This column starts as the text of an empty array instead of null, so a fresh record already
     * holds a parseable empty list. The column has no index and is not declared as long text,
     * unlike the result columns below.
     */
    @DatabaseField(columnName = OPERATION_STATE, useGetSet = true)
    private String operation_state = "[]";//操作状态的记录，这里我们做一个数组，然后去解析

    /**
     * The explicit null is the same as the default for an object field. The name is stored beside
     * submit_user_id, and the two are set separately.
     */
    @DatabaseField(columnName = SUBMIT_USER_NAME, index = true, useGetSet = true)
    private String submit_user_name = null;//提报人名字

    @DatabaseField(columnName = SUBORDINATE, index = true, useGetSet = true)
    private String subordinate;//下属的条目

    /**
     * This field defaults to false, but as a Boolean the setter still accepts null. Loaded rows
     * therefore do not guarantee a non-null value.
     */
    @DatabaseField(columnName = NOTIFICATION_AFTER_COMPLETION, index = true, useGetSet = true)
    private Boolean notification_after_completion = false;//完成后通知 默认为false


    /**
     * This accessor pair sits among the field declarations, but ORMLite finds it by name, not by
     * position. Its place in the class has no effect on the mapping.
     */
    public Boolean getNotification_after_completion() {
        return notification_after_completion;
    }

    public void setNotification_after_completion(Boolean notification_after_completion) {
        this.notification_after_completion = notification_after_completion;
    }

    /**
     * The four result and unqualified-item columns start as empty-array text and are stored as
     * long text. A record that was never inspected reads as an empty list rather than null.
     */
    @DatabaseField(columnName = FORM_RESULT_CONTENTS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String form_result_contents = "[]";  //检查结果的记录

    @DatabaseField(columnName = FORM_UNQUALIFIED_CONTENT, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String form_unqualified_content = "[]";  //检查 不合格项

    @DatabaseField(columnName = RECEIPT_RESULT_CONTENTS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String receipt_result_contents = "[]";  //回执 处理结果的记录

    @DatabaseField(columnName = RECEIPT_UNQUALIFIED_CONTENTS, dataType = DataType.LONG_STRING, index = true, useGetSet = true)
    private String receipt_unqualified_contents = "[]";  //回执 不合格项



    /**
     * This field has no initializer, so a new record reads as 0, the first code in the list beside
     * it.
     */
    @DatabaseField(columnName = WO_PPM, index = true, useGetSet = true)
    private int wo_ppm;  //保存周期。wo_ppm  0 临时任务  1 周 2 月 3 季 4 年 5 自定义

    private int ppm_state=0;//0 休息中  1 开启 -1暂停
    public int getPpm_state() {
        return ppm_state;
    }
    public void setPpm_state(int ppm_state) {
        this.ppm_state = ppm_state;
    }

    /**
     * The index is turned off explicitly here, so this column stays unindexed. It starts at 0.
     */
    @DatabaseField(columnName = RECEIPT_TEMPORARY, index = false, useGetSet = true)
    private int receipt_temporary = 0;

    public int getReceipt_temporary() {
        return receipt_temporary;
    }

    public void setReceipt_temporary(int receipt_temporary) {
        this.receipt_temporary = receipt_temporary;
    }


    /**
     * With useGetSet, ORMLite calls these pairs to move each column. Each name must stay "get" or
     * "set" plus the field name with its first letter capitalized, for example task_department_id
     * becomes getTask_department_id. Otherwise ORMLite reports an error when it builds the field
     * configuration for this class.
     */
    public int getTask_department_id() {
        return task_department_id;
    }

    public void setTask_department_id(int task_department_id) {
        this.task_department_id = task_department_id;
    }

    public String getTask_department_name() {
        return task_department_name;
    }

    public void setTask_department_name(String task_department_name) {
        this.task_department_name = task_department_name;
    }

    public int getPpm_task_id() {
        return ppm_task_id;
    }

    public void setPpm_task_id(int ppm_task_id) {
        this.ppm_task_id = ppm_task_id;
    }

    public String getDevice_mark() {
        return device_mark;
    }

    public void setDevice_mark(String device_mark) {
        this.device_mark = device_mark;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getWo_ppm() {
        return wo_ppm;
    }

    public void setWo_ppm(int wo_ppm) {
        this.wo_ppm = wo_ppm;
    }

    public String getPerform_tasks() {
        return perform_tasks;
    }

    public void setPerform_tasks(String perform_tasks) {
        this.perform_tasks = perform_tasks;
    }

    public String getDevice_number_qr() {
        return device_number_qr;
    }

    public void setDevice_number_qr(String device_number_qr) {
        this.device_number_qr = device_number_qr;
    }

    public String getDevice_number_nfc() {
        return device_number_nfc;
    }

    public void setDevice_number_nfc(String device_number_nfc) {
        this.device_number_nfc = device_number_nfc;
    }

    public String getDevice_number_ble() {
        return device_number_ble;
    }

    public void setDevice_number_ble(String device_number_ble) {
        this.device_number_ble = device_number_ble;
    }

    /**
     * Passing null here replaces the empty-array default. A record saved afterwards stores null in
     * operation_state instead of "[]".
     */
    public String getOperation_state() {
        return operation_state;
    }

    public void setOperation_state(String operation_state) {
        this.operation_state = operation_state;
    }

    public String getSubmit_user_name() {
        return submit_user_name;
    }

    public void setSubmit_user_name(String submit_user_name) {
        this.submit_user_name = submit_user_name;
    }

    public String getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(String subordinate) {
        this.subordinate = subordinate;
    }

    public String getForm_result_contents() {
        return form_result_contents;
    }

    /**
     * The setters for the result and unqualified-item columns accept any string, including null.
     * The empty-array default lasts only until one of them is called.
     */
    public void setForm_result_contents(String form_result_contents) {
        this.form_result_contents = form_result_contents;
    }

    public String getForm_unqualified_content() {
        return form_unqualified_content;
    }

    public void setForm_unqualified_content(String form_unqualified_content) {
        this.form_unqualified_content = form_unqualified_content;
    }

    public String getReceipt_result_contents() {
        return receipt_result_contents;
    }

    public void setReceipt_result_contents(String receipt_result_contents) {
        this.receipt_result_contents = receipt_result_contents;
    }

    public String getReceipt_unqualified_contents() {
        return receipt_unqualified_contents;
    }

    public void setReceipt_unqualified_contents(String receipt_unqualified_contents) {
        this.receipt_unqualified_contents = receipt_unqualified_contents;
    }

    public int getRefer_wo_id() {
        return refer_wo_id;
    }

    public void setRefer_wo_id(int refer_wo_id) {
        this.refer_wo_id = refer_wo_id;
    }

    public int getQiandan_wo_date() {
        return qiandan_wo_date;
    }

    public void setQiandan_wo_date(int qiandan_wo_date) {
        this.qiandan_wo_date = qiandan_wo_date;
    }

    public String getRelevant_users() {
        return relevant_users;
    }

    public void setRelevant_users(String relevant_users) {
        this.relevant_users = relevant_users;
    }

    public int getWo_record_id() {
        return wo_record_id;
    }

    public void setWo_record_id(int wo_record_id) {
        this.wo_record_id = wo_record_id;
    }

    public int getWo_record_type() {
        return wo_record_type;
    }

    public void setWo_record_type(int wo_record_type) {
        this.wo_record_type = wo_record_type;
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
     * ORMLite reads the key through this getter when updating or deleting. It stays 0 on an
     * instance that has never been created in the database.
     */
    public int getId() {
        return id;
    }

    /**
     * After an insert, ORMLite stores the generated key through this setter. Setting an id by hand
     * makes update and delete target the row with that key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getWo_id() {
        return wo_id;
    }

    public void setWo_id(int wo_id) {
        this.wo_id = wo_id;
    }


    public int getServer_response() {
        return server_response;
    }

    public void setServer_response(int server_response) {
        this.server_response = server_response;
    }

    /**
     * This getter returns the wrapper as stored, so it may be null for records where the flag was
     * never set.
     */
    public Boolean getOf_company() {
        return of_company;
    }

    public void setOf_company(Boolean of_company) {
        this.of_company = of_company;
    }

    public int getOf_customer_id() {
        return of_customer_id;
    }

    public void setOf_customer_id(int of_customer_id) {
        this.of_customer_id = of_customer_id;
    }

    public int getOf_department_id() {
        return of_department_id;
    }

    public void setOf_department_id(int of_department_id) {
        this.of_department_id = of_department_id;
    }

    public String getWo_num() {
        return wo_num;
    }

    public void setWo_num(String wo_num) {
        this.wo_num = wo_num;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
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

    public int getUrgency() {
        return urgency;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public String getEntry_position() {
        return entry_position;
    }

    public void setEntry_position(String entry_position) {
        this.entry_position = entry_position;
    }

    public String getInput_position() {
        return input_position;
    }

    public void setInput_position(String input_position) {
        this.input_position = input_position;
    }

    /**
     * This getter returns -1 for a record whose state has not yet been set.
     */
    public int getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(int current_state) {
        this.current_state = current_state;
    }

    public String getCurrent_status_related_user() {
        return current_status_related_user;
    }

    public void setCurrent_status_related_user(String current_status_related_user) {
        this.current_status_related_user = current_status_related_user;
    }

    public int getProcess_num() {
        return process_num;
    }

    public void setProcess_num(int process_num) {
        this.process_num = process_num;
    }

    public String getForm_contents() {
        return form_contents;
    }

    public void setForm_contents(String form_contents) {
        this.form_contents = form_contents;
    }

    public String getReceipt_contents() {
        return receipt_contents;
    }

    public void setReceipt_contents(String receipt_contents) {
        this.receipt_contents = receipt_contents;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getProcess_timeline() {
        return process_timeline;
    }

    public void setProcess_timeline(String process_timeline) {
        this.process_timeline = process_timeline;
    }

    public String getFollow_up() {
        return follow_up;
    }

    public void setFollow_up(String follow_up) {
        this.follow_up = follow_up;
    }

    public String getEvaluation_contents() {
        return evaluation_contents;
    }

    public void setEvaluation_contents(String evaluation_contents) {
        this.evaluation_contents = evaluation_contents;
    }

    public int getSubmit_user_id() {
        return submit_user_id;
    }

    public void setSubmit_user_id(int submit_user_id) {
        this.submit_user_id = submit_user_id;
    }

    /**
     * This getter returns the stored Date object, not a copy. Changing it in place alters this
     * record without calling the setter.
     */
    public Date getSubmit_datetime() {
        return submit_datetime;
    }

    public void setSubmit_datetime(Date submit_datetime) {
        this.submit_datetime = submit_datetime;
    }

    public Date getReceive_datetime() {
        return receive_datetime;
    }

    public void setReceive_datetime(Date receive_datetime) {
        this.receive_datetime = receive_datetime;
    }

    public String getSch_executor() {
        return sch_executor;
    }

    public void setSch_executor(String sch_executor) {
        this.sch_executor = sch_executor;
    }

    public String getAct_executor() {
        return act_executor;
    }

    public void setAct_executor(String act_executor) {
        this.act_executor = act_executor;
    }

    public Date getFinal_completion_datetime() {
        return final_completion_datetime;
    }

    public void setFinal_completion_datetime(Date final_completion_datetime) {
        this.final_completion_datetime = final_completion_datetime;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getSuperior_record_id() {
        return superior_record_id;
    }

    public void setSuperior_record_id(int superior_record_id) {
        this.superior_record_id = superior_record_id;
    }

    public String getSubordinate_record_ids() {
        return subordinate_record_ids;
    }

    public void setSubordinate_record_ids(String subordinate_record_ids) {
        this.subordinate_record_ids = subordinate_record_ids;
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

    public String getRecord_uuid() {
        return record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }

    /**
     * This getter returns the value generated at construction unless a setter call or a database
     * load has replaced it.
     */
    public String getWo_record_uuid() {
        return wo_record_uuid;
    }

    /**
     * ORMLite calls this setter when loading a row, which discards the value generated at
     * construction. A caller may also use it to give a child record the originating record's
     * identifier.
     */
    public void setWo_record_uuid(String wo_record_uuid) {
        this.wo_record_uuid = wo_record_uuid;
    }

    /**
     * This getter may return null, because checkpoint has no default.
     */
    public Boolean getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(Boolean checkpoint) {
        this.checkpoint = checkpoint;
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
     * For an unsaved instance, this getter returns the construction time. For a loaded one, it
     * returns the stored value.
     */
    public Date getCreate_datetime() {
        return create_datetime;
    }

    /**
     * This setter replaces the construction-time default. Passing null leaves the column empty on
     * the next save.
     */
    public void setCreate_datetime(Date create_datetime) {
        this.create_datetime = create_datetime;
    }

}
