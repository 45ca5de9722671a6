/*
 * Carries a smaller set of work-record fields under the same names as WoRecordBean, as plain
 * getter and setter pairs with no logic. The only typed difference is operation_state, which is an
 * int array starting at zero length, whereas WoRecordBean keeps the same key as array text.
 * Category ids, form and checklist contents, process steps and executor fields are not carried
 * here, so filling a WoRecordBean from an instance leaves those at their defaults.
 */
package com.brabevio.net.bean;

public class WoRecordSummaryBean {
    private int wo_record_id;   //任务记录id 12

    private int task_department_id; //工作负责人部门id  5
    private String task_department_name;  //工作负责人部门
    private int ppm_task_id;  //PPM任务ID  比如 0
    private String device_mark ;   //设备点名 ,比如 测试负惑017BD
    private String device_name; //设备名称 比如 逻辑模块
    private int wo_ppm;  //巡检(1) 或非巡检(0)

    /**
     * This is a wrapper Boolean with no initializer, so it is null until set, and unboxing it then
     * throws NullPointerException.
     */
    private Boolean of_company; // 是否负惑这家公司(本公司)  比如false
    private int of_customer_id; // 属于客户ID         1
    private int of_department_id;  // 属于部门id          1
    private String wo_num;   // 属于工单号            比如 WO-2019-000001
    private String task_name;  //所属工单名           日常巡检任务


    private String subordinate;  //从属 单位个人
    private int  wo_id;          // 所属工单id   1
    private int urgency;          // 紧急度               比如 1
    private int importance;          // 重要度               比如 1

    private String entry_position;      // 录入地点       设备No.Ai35-No.0
    private String input_position;          // 异常现象事故描述   异常现象No.Al-2
    private int current_state;        // 当前状态   比如 30

    private int process_num;             // 當前处于第几步   比如 5
    /**
     * Starts as a zero-length array rather than null, so iterating it is safe until a caller sets
     * null.
     */
    private int[] operation_state = new int[0];     //[3,4,5]  操作状态的数组
    private int submit_user_id;             // 工作记录的委派人id
    private String submit_datetime ;    // 提交时间       2019-11-26 16:24:54
    /**
     * Starts as a non-null instance, and the getter hands out that same object.
     */
    private WoPerformBean perform_tasks=new WoPerformBean();
    /**
     * This is display text, sample 已超时17天4小时0分0秒, and is not a number.
     */
    private String alarm_duration;          // 报警用时        已超时17天4小时0分0秒
    private String receive_datetime ;   // 工作记录接收时间    2019-11-26 16:24:54

    public String getReceive_datetime() {
        return receive_datetime;
    }

    public void setReceive_datetime(String receive_datetime) {
        this.receive_datetime = receive_datetime;
    }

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

    public WoPerformBean getPerform_tasks() {
        return perform_tasks;
    }

    public void setPerform_tasks(WoPerformBean perform_tasks) {
        this.perform_tasks = perform_tasks;
    }

    /**
     * Returns the stored array itself, so writing into its elements changes this bean.
     */
    public int[] getOperation_state() {
        return operation_state;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show
     * through here; null is accepted.
     */
    public void setOperation_state(int[] operation_state) {
        this.operation_state = operation_state;
    }

    public String getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(String subordinate) {
        this.subordinate = subordinate;
    }

    public String getAlarm_duration() {
        return alarm_duration;
    }

    public void setAlarm_duration(String alarm_duration) {
        this.alarm_duration = alarm_duration;
    }


    public String getEntry_position() {
        return entry_position;
    }

    public void setEntry_position(String entry_position) {
        this.entry_position = entry_position;
    }

    public int getWo_record_id() {
        return wo_record_id;
    }

    public void setWo_record_id(int wo_record_id) {
        this.wo_record_id = wo_record_id;
    }

    /**
     * Returns null until set.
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

    /**
     * Shares its name and type with WoRecordBean's submit_user_id, so the value carries over
     * between the two classes directly.
     */
    public int getSubmit_user_id() {
        return submit_user_id;
    }

    public void setSubmit_user_id(int submit_user_id) {
        this.submit_user_id = submit_user_id;
    }

    public String getSubmit_datetime() {
        return submit_datetime;
    }

    /**
     * Stores the string as given; no date format is checked.
     */
    public void setSubmit_datetime(String submit_datetime) {
        this.submit_datetime = submit_datetime;
    }
}
