/*
 * Holds the full detail of one work record as plain fields with getter and setter pairs and no
 * other logic. It covers identity and ownership ids, device and exception data, and the current
 * state and step. Several list-valued items are kept as raw array text rather than parsed objects.
 * Field names match the snake_case keys in the sample block below. Each accessor only reads or
 * writes its own field, so nothing is checked, copied or converted on the way in or out. Defaults
 * matter to callers: the list-text fields start as "[]", perform_tasks starts as a fresh
 * WoPerformBean, and most other reference fields start as null.
 */
package com.brabevio.net.bean;

/**
 * Every int field defaults to 0 when never set, so an id of 0, such as ppm_task_id or refer_wo_id
 * in the sample, cannot be told apart from an unset one by this class alone.
 */
public class WoRecordBean {

    /**
     * ppm_task_id : 0
     * wo_num : WO-2019-000001
     * wo_id : 1
     * task_name : 日常巡检任务
     * large_category_id : 2
     * sub_category_id : 4
     * urgency : 1
     * importance : 1
     * device_mark : 未知设备
     * device_name : 逻辑模块
     * entry_position : 设备No.Ai35-No.0
     * input_position : 异常现象No.Al-2
     * current_state : 30
     * process_num : 5
     * operation_state : [2,8]
     * form_contents : [{"item_name":"是否正常","item_options":["正常","修理","更换"]}]
     * receipt_contents : [{"item_name":"是否正常","item_options":["正常","修理"]}]
     * process : [{"process":"主管审核","specific_process":"提交至主管部门","state":"未接收","date":""},{"process":"协调安排","specific_process":"与主管协调，确认需求内容","state":"已接收","date":"2019年11月25日 16:13:39"},{"process":"专业化安排","specific_process":"上传巡检内容，并分配人员","state":"未接收","date":""},{"process":"执行专员","specific_process":"安排执行","state":"未接收","date":""},{"process":"执行","specific_process":"按照计划进行巡检","state":"未完成","date":""},{"process":"复核","specific_process":"对巡检记录进行复核","state":"未完成","date":""},{"process":"使用单位签字","specific_process":"签字","state":"未完成","date":""},{"process":"主管签收","specific_process":"","state":"未完成","date":""},{"process":"结束","specific_process":"","state":"未完成","date":""}]
     * executor_and_reviewer : ["未设置","未设置","未设置"]
     * alarm_duration : 已超时1天1小时24分50秒
     * process_timeline : ["主管审核,主管安排","协调安排,主管协调","专业化安排,主管分配专业化人员","执行专员","执行","复核","使用单位签字","主管签收","结束"]
     * follow_up : 未跟进
     * evaluation_contents : 未评价
     * submit_user_id : 2
     * submit_datetime : 2019-11-25 16:24:54
     * receive_datetime : 2019-11-25 16:24:54
     * final_completion_datetime : 2019年11月25日 16:17:35
     * total_time : 60
     * superior_record_id : 1
     * subordinate_record_ids : []
     * task_department_id:5
     task_department_name:"项目五组"
     of_company:false
     of_customer_id:1
     of_department_id:1
     relevant_users:""
     refer_wo_id:0

     */

    private int wo_record_id;   //任务记录id 12

    /**
     * The department id and name are stored separately, and setting one never updates the other,
     * so callers must keep the pair in step.
     */
    private int task_department_id; //工作负责人部门id  5
    private String task_department_name;  //工作负责人部门
    private int ppm_task_id;  //PPM任务ID  比如 0
    private String device_mark ;   //设备点名 ,比如 测试负惑017BD
    private String device_name; //设备名称 比如 逻辑模块
    /**
     * This is a plain int rather than a boolean, so values other than 0 and 1 are accepted without
     * any check.
     */
    private int wo_ppm;  //巡检(1) 或非巡检(0)

    /**
     * This is a wrapper Boolean with no initializer, so it stays null until set, and unboxing it
     * into a boolean then throws NullPointerException.
     */
    private Boolean of_company; // 是否负惑这家公司(本公司)  比如false
     private int of_customer_id; // 属于客户ID         1
     private int of_department_id;  // 属于部门id          1
     /**
      * The text work order number and the numeric wo_id below are independent fields, and neither
      * setter cross-checks the other.
      */
     private String wo_num;   // 属于工单号            比如 WO-2019-000001
     private String task_name;  //所属工单名           日常巡检任务

     private int  wo_id;          // 所属工单id   1
     /**
      * The large and sub category ids are separate ints, and nothing here enforces that the sub
      * category belongs to the large one.
      */
     private int large_category_id;          // 异常大类ID   比如 2
     private int sub_category_id;          // 异常子类ID     比如 4
     /**
      * Urgency and importance are unbounded ints; the sample uses 1 for both, and no range is
      * enforced.
      */
     private int urgency;          // 紧急度               比如 1
    private int importance;          // 重要度               比如 1

    private String entry_position;      // 录入地点       设备No.Ai35-No.0
    private String input_position;          // 异常现象事故描述   异常现象No.Al-2
    /**
     * The sample pairs state 30 with step 5; this class does not derive either value from the
     * other, so both must be set.
     */
    private int current_state;        // 当前状态   比如 30

    private int process_num;             // 當前处于第几步   比如 5
    /**
     * Starts as a non-null instance, so getPerform_tasks returns null only after
     * setPerform_tasks(null).
     */
    private WoPerformBean perform_tasks=new WoPerformBean();
    /**
     * The three device identifier strings are null by default, unlike the list fields that start
     * as "[]".
     */
    private String  device_number_qr;/** 设备二维码code **/
    private String device_number_nfc; /** 设备nfc数据 **/
    private String device_number_ble;   /**设备蓝牙数据 **/

    /**
     * Kept here as array text (sample [2,8]), while WoRecordSummaryBean holds the same key as an
     * int array, so moving a value between the two classes needs parsing.
     */
    private String operation_state="[]";     // ["PPM记录填写中","巡检记录填写中"] 操作状态中的数组，这里与数字一一对应。
    /**
     * The sample value is an empty string rather than "[]", and the field itself defaults to null.
     */
    private String relevant_users;            // 关联人员  比如 ""
    /**
     * Defaults to Boolean false, but the setter accepts null, so unboxing can still throw.
     */
    private Boolean notification_after_completion=false;    // 完成后消息提醒  false
    private int refer_wo_id ;                  // 参考工单  比如 0


    /**** 表单结果  巡检表单填写结果      form_result_contents  [""没检查","有问题","还可以","好"]  *******/
    private String form_result_contents="[]";
    /**** 表单不合格项      form_unqualified_content  [""没检查","有问题","还可以","好"]  *******/
    private String form_unqualified_content="[]";
    /**** 检查表结果                      receipt_result_contents  [""没检查","有问题","还可以","好"]  *******/
    private String receipt_result_contents="[]";
    /**** 检查表不合格项                  receipt_unqualified_contents  [""没检查","有问题","还可以","好"]  *******/
    private String receipt_unqualified_contents="[]";

    /****  巡检表单填写项目      form_contents [{"item_name":"是否正常","item_options":["正常","修理","更换"]},...]  *******/
    private String form_contents="[]";
    /****  ppm检查表项目                      receipt_contents [{"item_name":"是否正常","item_options":["正常","修理"]},...]  *******/
    private String receipt_contents="[]";

    /**
     * Array text of step objects, each with process, specific_process, state and date keys; in the
     * sample, steps that are not yet received have an empty date.
     */
    private String process;    /**** 流程步骤 ***/
    private String executor_and_reviewer;   // 执行人员以及复核人员       比如 ["未设置","未设置","未设置"]
    /**
     * Stored as ready-made display text rather than a number, so it cannot be compared or summed
     * without parsing.
     */
    private String alarm_duration;          // 报警用时提示             已超时1天1小时24分50秒
    /**
     * In the sample, some elements hold two comma-separated parts inside one string, so split this
     * value by array element, not by commas; it has nine entries, matching the nine steps in
     * process.
     */
    private String process_timeline;            // 时间线
    private String follow_up ;              // 回访信息  未回访
    private String evaluation_contents;     // 评价信息   未评价
    /**
     * The id and submit_user_name are separate fields with no link kept between them.
     */
    private int submit_user_id;             // 上报人id   比如 2
    private String  submit_user_name;       // 上报人名字
    /**
     * The sample uses hyphenated dates for submit_datetime and receive_datetime but Chinese year,
     * month and day characters for final_completion_datetime, so code that parses these strings
     * cannot assume a single pattern.
     */
    private String submit_datetime ;    // 提交时间       2019-11-26 16:24:54
    private String receive_datetime ;   // 工作记录接收时间    2019-11-26 16:24:54
    /**
     * This is distinct from subordinate_record_ids; the two fields are never synchronized.
     */
    private String subordinate;  // 从属信息
    /**** 计划执行人: 选这个工作记录时选的总执行人(不是多个执行人里面其中之一)      *******/
    private String sch_executor;
    /**
     * May differ from sch_executor; each field is set on its own.
     */
    private String act_executor;          // 实际 执行人
    private String final_completion_datetime;           // 结束提交时间
    /**
     * The sample value is 60; no unit is recorded in this class.
     */
    private int total_time;                // 总时间
    /**
     * The parent link is a single int, while the children are held in subordinate_record_ids as
     * array text (sample []).
     */
    private int superior_record_id;             // 上级工作记录id   比如 1
    private String subordinate_record_ids;        // 下级工作记录id    比如 []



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


    /**
     * Returns the stored instance itself, so changes made through it change this record.
     */
    public WoPerformBean getPerform_tasks() {
        return perform_tasks;
    }

    /**
     * Replaces the default instance; passing null makes later getPerform_tasks calls return null.
     */
    public void setPerform_tasks(WoPerformBean perform_tasks) {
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

    public String getOperation_state() {
        return operation_state;
    }

    /**
     * Accepts any string, including null, which replaces the "[]" default.
     */
    public void setOperation_state(String operation_state) {
        this.operation_state = operation_state;
    }

    public String getForm_result_contents() {
        return form_result_contents;
    }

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

    /**
     * May return null after setNotification_after_completion(null), despite the false default.
     */
    public Boolean getNotification_after_completion() {
        return notification_after_completion;
    }

    public void setNotification_after_completion(Boolean notification_after_completion) {
        this.notification_after_completion = notification_after_completion;
    }

    public String getRelevant_users() {
        return relevant_users;
    }

    public void setRelevant_users(String relevant_users) {
        this.relevant_users = relevant_users;
    }



    public int getRefer_wo_id() {
        return refer_wo_id;
    }

    public void setRefer_wo_id(int refer_wo_id) {
        this.refer_wo_id = refer_wo_id;
    }

    public int getWo_record_id() {
        return wo_record_id;
    }

    public void setWo_record_id(int wo_record_id) {
        this.wo_record_id = wo_record_id;
    }

    /**
     * Returns null until set; check for null before unboxing.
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

    public void  setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getWo_id() {
        return wo_id;
    }

    public void setWo_id(int wo_id) {
        this.wo_id = wo_id;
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

    public int getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(int current_state) {
        this.current_state = current_state;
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

    /**
     * Stores the array text as given, with no parsing or validation of step entries.
     */
    public void setProcess(String process) {
        this.process = process;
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

    public String getProcess_timeline() {
        return process_timeline;
    }

    /**
     * Stored unparsed, so the comma-joined elements reach readers exactly as written.
     */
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

    public String getSubmit_datetime() {
        return submit_datetime;
    }

    public void setSubmit_datetime(String submit_datetime) {
        this.submit_datetime = submit_datetime;
    }

    public String getReceive_datetime() {
        return receive_datetime;
    }

    public void setReceive_datetime(String receive_datetime) {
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

    public String getFinal_completion_datetime() {
        return final_completion_datetime;
    }

    public void setFinal_completion_datetime(String final_completion_datetime) {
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

    /**
     * Takes the array text as is; an empty list in the sample is written as [].
     */
    public void setSubordinate_record_ids(String subordinate_record_ids) {
        this.subordinate_record_ids = subordinate_record_ids;
    }
}
