/*
 * Holds one user's profile, login, attendance, patrol, work-order and device settings as a plain
 * mutable bean with no logic of its own. Each private field is paired with a public getter that
 * returns it and a setter that overwrites it, with no validation, conversion or side effects, so
 * values come back exactly as stored. Fields start from their declared initializers, or from the
 * Java defaults (0, false, null) where none is given. The only state is the instance's own fields.
 * Setters may be called in any order and any number of times, and no field is derived from
 * another.
 */
package com.brabevio.bean;

import java.util.Date;

/**
 * No constructor is declared, so the implicit default constructor applies and every field gets its
 * initializer value. equals and hashCode are not overridden, so two instances holding identical
 * values are still unequal under equals and hash as distinct keys.
 */
public class UserBean {
    /**
     * Has no initializer, so it reads null until setHttp_protocol is called, as does every String
     * field here declared without one.
     */
    private String http_protocol;   //http协议
    /**
     * The explicit null is the same value a String field gets anyway, so the getter returns null
     * until a value is set.
     */
    private String last_get_task = null;
    /**
     * As an int it reads 0 before setUser_id is called; the type has no separate unset marker, and
     * the same holds for every int field without an initializer.
     */
    private int user_id;
    /**
     * post_id and post_ids are stored independently; setting one does not update the other, so a
     * caller that fills both must keep them consistent itself.
     */
    private int post_id;
    private String post_ids = null;
    private String user_name;
    private String user_password;
    private int user_remember;
    private int user_auto;
    private String user_ip;
    private int is_used;
    /**
     * is_work and shift_id are given 0 explicitly, the same value an int field would start with.
     */
    private int is_work = 0;
    private int shift_id = 0;
    private int id;
    private String shift_name;
    private String working_date_time;
    private String off_date_time;
    private int login_state;
    private String replace_user_name = null;
    /**
     * A new bean starts with record_save_month at 2 and nfc_showing at 1, so these two already
     * hold non-zero values before any setter runs.
     */
    private int record_save_month = 2;
    private int nfc_showing = 1;
    private int is_login;
    private String user_company;
    private String login_id;
    private String timezone;
    private String feedback_url;
    private int auto_location;
    private int auto_send;
    private int location_interval_time;
    private String session_id;
    private int offline_login;
    private int track_record;
    private String phone_number;
    private String archives_address;
    private String upload_address;
    private String pull_msg_address;
    private String mqtt_address;
    private int map_type;
    private int other_qrcode;
    private int scan_qr_rate;
    private int checkin_rate;
    private int user_state;
    /**
     * Being an int, the largest count it can hold is 2147483647, about 2 GiB; the setter stores
     * whatever int is passed, negatives included.
     */
    private int wifi_upload_flow;            //wifi下限制上传流量字节数
    private int is_preview = 0;              //是否显示预览按钮 0表示不显示 1表示显示
    /**
     * Primitive boolean fields, so unlike the Boolean fields below they can never be null; each
     * starts false.
     */
    private boolean force_photo_work = false;             //是否强制拍照app端使用
    private boolean force_photo_inspection = false;       //是否强制拍照app端使用
    /**
     * Starts at 5 for forward and 2 for backward; the setters accept any int, so zero or negative
     * intervals are stored unchanged.
     */
    private int forward_interval = 5;        //前进GPS记录间隔  单位分钟
    private int backward_interval = 2;        //后退GPS记录间隔  单位分钟
    private String person_seed = null;         //桌面程序使用
    private int software_category = 0;        //0为手机 1为桌面程序
    /**
     * Starts at 0, and setVersion overwrites it without comparing against the old value.
     */
    private int version = 0;                //版本信息
    private String params;                    //接口使用
    /**
     * Has no initializer, so this Boolean is null until set, and unboxing it, as in if
     * (bean.getAttendance_attribute()), throws NullPointerException while it is null. The same
     * applies to wo_attribute, outsourcing and patrol_attribute.
     */
    private Boolean attendance_attribute;    //手机考勤
    private Boolean wo_attribute;          //工单
    private String type_work_ids;            //type_work ids
    private Boolean outsourcing;           //外包
    private String pending_approval_wo_record_ids; //待审批工单ids
    private String pending_receive_wo_record_ids;  //待接收工单ids
    private String pending_complete_wo_record_ids; //待完成工单ids
    private String pending_check_wo_record_ids;   //待检查工单ids
    private Boolean patrol_attribute; //电子巡检
    /**
     * The whole list is kept as one String exactly as passed, for example "3,7,12"; splitting and
     * parsing it is left to the caller.
     */
    private String qiangdan_ids;         //抢单组ids  一个以逗号分隔
    private int sector_id;               //区域ID
    private String wo_center_ids;        //工单中心ids
    private String wo_team_ids;          //工单组ids
    private String call;                 //电话号码
    private String role_permissions = null;       //权限信息
    private int app_check_item_operational_tips = 1;
    private String file_server_url = null;    //文件上传服务器
    private String file_server_url_http;//html协议用文件服务器
    /**
     * java.util.Date is mutable, and the getter and setter pass the same object through, so
     * changing a Date a caller holds also changes what this bean reports.
     */
    private Date id_photo_produce_time = null; //证件产时间
    private String id_photo_path = null; //证件本地路径
    /**
     * Initialized to false, so getId_photo_uploaded returns false rather than null on a new bean;
     * only an explicit setId_photo_uploaded(null) makes it null. ask_id_photo follows the same
     * pattern.
     */
    private Boolean id_photo_uploaded = false;
    private Boolean ask_id_photo = false; //是否要求上传证件照片
    private int company_id = 0;
    private String web_base_url;        //web系统访问地址
    private int downloaded = 0;            //版本是否下载
    private int auto_match = 0;            //自动匹配
    /**
     * Starts true, one of the few Boolean flags here that default to true.
     */
    private Boolean view_today_deal_with = true;       //查看今日待办事项

    private String country_code = null;  //国家代码
    private Boolean use_ble = false; //是否启动BLE扫描
    /**
     * Starts at 70; the setter stores any int as given, with no range or sign check.
     */
    private int ble_rssi = 70;   //BLE信号过滤强度
    private int department_id = 0;   //部门ID
    /**
     * Starts true while effective_invalid_date starts null; the two are independent fields, and no
     * code here keeps them consistent.
     */
    private Boolean effective_invalid = true; //有效期是否永久有效
    private String effective_invalid_date = null; //有效期具体时间
    private String expiry_date = null; //过期时间
    /**
     * static_alarm_time and unhandled_alarm_time start at 60, the same as their _default
     * counterparts declared further down. They are separate fields, so setting one never changes
     * the other.
     */
    private int static_alarm_time = 60;     //静止不动提醒时间
    private int unhandled_alarm_time = 60;  //未处理警报时间
    private int user_modify_alarm_params_flag = 0; //允许用户修改警报参数 是否开启
    private Boolean self_modify_danger_settings = false; //允许用户修改风险车间

    private String pin_code = null;
    /**
     * Starts at -1 rather than the int default 0; the setter accepts any int.
     */
    private  int certification_user_method = -1;          //一种类型的打卡方式（考勤打卡和巡检打卡）
    private  String certification_location_method = null;   //打卡位置控制方式 忽略 100  1(位置)  2（范围）    （位置）和（范围）少用
    private Boolean replace_check = false;   //是否互相验证
    private int location_id = 0;   //考勤地点id
    /**
     * Starts at 1, the first of the three modes listed beside it.
     */
    private int checkin_location_mode = 1;   //位置方式打卡   1:使用考勤地点   2：使用固定地点   3:使用考勤地点和固定地点
    /**
     * Starts at -1, which is none of the four codes listed beside it, so a new bean matches no
     * check-in mode until setCheckin_user_mode is called.
     */
    private int checkin_user_mode = -1;   //1使用工号2使用二维码3使用密码4使用面部识别
    /**
     * Both counters start at 0 and change only through their setters; nothing here increments
     * them, so counting is up to the caller.
     */
    private int attendance_use_count = 0;
    private int patrol_use_count = 0;
    private String face_uuid = null;  //用户ID+工号 => uuid生成
    private String check_dt = null;  //人脸生成工号 -> uuid 的数据
    private int attendance_department_id = 0;
    /**
     * Starts as the two-character string "[]" rather than null, so a new bean returns a non-null
     * value here; setModules_functions(null) can still make it null.
     */
    private String modules_functions = "[]"; //模块功能列表
    /**
     * A long starting at 0; the bean records no clock or unit for it and only stores what the
     * setter is given.
     */
    private long last_update_user_settings = 0L; //最近一次更新用户设置的时间

    /**
     * Both scan permissions start true, unlike use_ble, which starts false.
     */
    private Boolean allow_scan_ble = true;   //可以扫描BLE
    private Boolean allow_scan_gps = true;   //可以扫描GPS

    private int scope = 0; //用户所处的范围
    private Boolean second_password_flag = false; //二号密码标记

    private String ppm_wo_record_ids; //PPM工单主键

    private String last_msg_uuid; //最近一次获取的消息uuid
    private String last_wo_notice_uuid; //最近一次获取的工单提醒uuid
    /**
     * last_checkpoint is a long and checkpoint_interval an int, both starting at 0; nothing here
     * relates the two or computes one from the other.
     */
    private long last_checkpoint;
    private int checkpoint_interval;

    /**
     * A Boolean starting false, read through getChecked rather than an is- method because it is
     * the wrapper type.
     */
    private Boolean checked = false;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getSecond_password_flag() {
        return second_password_flag;
    }

    public void setSecond_password_flag(Boolean second_password_flag) {
        this.second_password_flag = second_password_flag;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public Boolean getAllow_scan_ble() {
        return allow_scan_ble;
    }

    public void setAllow_scan_ble(Boolean allow_scan_ble) {
        this.allow_scan_ble = allow_scan_ble;
    }

    public Boolean getAllow_scan_gps() {
        return allow_scan_gps;
    }

    public void setAllow_scan_gps(Boolean allow_scan_gps) {
        this.allow_scan_gps = allow_scan_gps;
    }

    public String getPpm_wo_record_ids() {
        return ppm_wo_record_ids;
    }

    public void setPpm_wo_record_ids(String ppm_wo_record_ids) {
        this.ppm_wo_record_ids = ppm_wo_record_ids;
    }

    /**
     * Reads the host field declared a few lines below; Java lets a method use a field declared
     * anywhere in its class, and the value is null until setHost runs.
     */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    private String host;                //主机名称

    public long getLast_update_user_settings() {
        return last_update_user_settings;
    }

    public void setLast_update_user_settings(long last_update_user_settings) {
        this.last_update_user_settings = last_update_user_settings;
    }

    public String getFile_server_url_http() {
        return file_server_url_http;
    }

    public void setFile_server_url_http(String file_server_url_http) {
        this.file_server_url_http = file_server_url_http;
    }

    /**
     * Returns "[]" on a new bean; the format of the string is not checked here.
     */
    public String getModules_functions() {
        return modules_functions;
    }

    public void setModules_functions(String modules_functions) {
        this.modules_functions = modules_functions;
    }


    /**
     * These three Boolean flags have no initializer and so start null, unlike form_attribute,
     * which starts false.
     */
    private Boolean phone_patrol;    //是否允许生成巡检
    private Boolean phone_form;      //是否允许生成检查表
    private Boolean phone_wo;        //是否允许生成工单 - 检查

    public Boolean getPhone_patrol() {
        return phone_patrol;
    }

    public void setPhone_patrol(Boolean phone_patrol) {
        this.phone_patrol = phone_patrol;
    }

    public Boolean getPhone_form() {
        return phone_form;
    }

    public void setPhone_form(Boolean phone_form) {
        this.phone_form = phone_form;
    }

    public Boolean getPhone_wo() {
        return phone_wo;
    }

    public void setPhone_wo(Boolean phone_wo) {
        this.phone_wo = phone_wo;
    }

    public int getAttendance_department_id() {
        return attendance_department_id;
    }

    public void setAttendance_department_id(int attendance_department_id) {
        this.attendance_department_id = attendance_department_id;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCheck_dt() {
        return check_dt;
    }

    public void setCheck_dt(String check_dt) {
        this.check_dt = check_dt;
    }

    /**
     * face_uuid and face_id are separate fields with their own accessors; setting one leaves the
     * other as it was.
     */
    public String getFace_uuid() {
        return face_uuid;
    }

    public void setFace_uuid(String face_uuid) {
        this.face_uuid = face_uuid;
    }

    public int getAttendance_use_count() {
        return attendance_use_count;
    }

    public void setAttendance_use_count(int attendance_use_count) {
        this.attendance_use_count = attendance_use_count;
    }

    public int getPatrol_use_count() {
        return patrol_use_count;
    }

    public void setPatrol_use_count(int patrol_use_count) {
        this.patrol_use_count = patrol_use_count;
    }

    /**
     * Returns 1 until changed, from the field initializer.
     */
    public int getCheckin_location_mode() {
        return checkin_location_mode;
    }

    public void setCheckin_location_mode(int checkin_location_mode) {
        this.checkin_location_mode = checkin_location_mode;
    }

    /**
     * Returns -1 on a new bean.
     */
    public int getCheckin_user_mode() {
        return checkin_user_mode;
    }

    public void setCheckin_user_mode(int checkin_user_mode) {
        this.checkin_user_mode = checkin_user_mode;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }



    /**
     * Stored as a String, so leading zeros such as "0042" survive, which an int field would drop.
     */
    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }


    public int getCertification_user_method() {
        return certification_user_method;
    }

    public void setCertification_user_method(int certification_user_method) {
        this.certification_user_method = certification_user_method;
    }

    public String getCertification_location_method() {
        return certification_location_method;
    }

    public void setCertification_location_method(String certification_location_method) {
        this.certification_location_method = certification_location_method;
    }

    /**
     * Declared next to its accessors rather than with the other fields; it starts null.
     */
    private String user_qr = null;
    public String getUser_qr() {
        return user_qr;
    }

    public void setUser_qr(String user_qr) {
        this.user_qr = user_qr;
    }

    public Boolean getReplace_check() {
        return replace_check;
    }

    public void setReplace_check(Boolean replace_check) {
        this.replace_check = replace_check;
    }

    public Boolean getSelf_modify_danger_settings() {
        return self_modify_danger_settings;
    }

    public void setSelf_modify_danger_settings(Boolean self_modify_danger_settings) {
        this.self_modify_danger_settings = self_modify_danger_settings;
    }

    /**
     * Reads a field declared below its accessors, which starts at 60.
     */
    public int getStatic_alarm_time_default() {
        return static_alarm_time_default;
    }

    public void setStatic_alarm_time_default(int static_alarm_time_default) {
        this.static_alarm_time_default = static_alarm_time_default;
    }

    public int getUnhandled_alarm_time_default() {
        return unhandled_alarm_time_default;
    }

    public void setUnhandled_alarm_time_default(int unhandled_alarm_time_default) {
        this.unhandled_alarm_time_default = unhandled_alarm_time_default;
    }

    /**
     * These defaults start equal to static_alarm_time and unhandled_alarm_time but are not linked
     * to them. Changing the current values leaves the defaults alone, and the reverse.
     */
    private int static_alarm_time_default = 60;     //静止不动提醒时间 - 默认
    private int unhandled_alarm_time_default = 60;  //未处理警报时间 - 默认
    public int getStatic_alarm_time() {
        return static_alarm_time;
    }

    public void setStatic_alarm_time(int static_alarm_time) {
        this.static_alarm_time = static_alarm_time;
    }

    public int getUnhandled_alarm_time() {
        return unhandled_alarm_time;
    }

    public void setUnhandled_alarm_time(int unhandled_alarm_time) {
        this.unhandled_alarm_time = unhandled_alarm_time;
    }

    /**
     * An int flag starting at 0; the setter stores any int, not only 0 or 1.
     */
    public int getUser_modify_alarm_params_flag() {
        return user_modify_alarm_params_flag;
    }

    public void setUser_modify_alarm_params_flag(int user_modify_alarm_params_flag) {
        this.user_modify_alarm_params_flag = user_modify_alarm_params_flag;
    }

    /**
     * anti_cheat starts at 0 and the two over-limit fields start null. The date is kept as a
     * String, so its format is whatever the caller writes.
     */
    private int anti_cheat = 0;            //防作弊功能
    private String over_limit_date = null;    //超过警戒线的最新时间
    private String over_limit_reason = null;  //超过警戒线的原因

    public int getAnti_cheat() {
        return anti_cheat;
    }

    public void setAnti_cheat(int anti_cheat) {
        this.anti_cheat = anti_cheat;
    }

    public String getOver_limit_date() {
        return over_limit_date;
    }

    public void setOver_limit_date(String over_limit_date) {
        this.over_limit_date = over_limit_date;
    }

    public String getOver_limit_reason() {
        return over_limit_reason;
    }

    public void setOver_limit_reason(String over_limit_reason) {
        this.over_limit_reason = over_limit_reason;
    }

    /**
     * Reads danger_state, declared further down with a starting value of 0.
     */
    public int getDanger_state() {
        return danger_state;
    }

    public void setDanger_state(int danger_state) {
        this.danger_state = danger_state;
    }

    /**
     * Returns the form_attribute field declared below. It starts false, not null, unlike the
     * attendance, work-order and patrol attribute flags.
     */
    public Boolean getForm_attribute() {
        return form_attribute;
    }

    public void setForm_attribute(Boolean form_attribute) {
        this.form_attribute = form_attribute;
    }

    public String getDanger_record() {
        return danger_record;
    }

    public void setDanger_record(String danger_record) {
        this.danger_record = danger_record;
    }

    /**
     * danger_send starts false and danger_record starts null.
     */
    public Boolean getDanger_send() {
        return danger_send;
    }

    public void setDanger_send(Boolean danger_send) {
        this.danger_send = danger_send;
    }

    private Boolean form_attribute = false; //检查表

    /**
     * Returns 5 on a new bean; patrol_tips, read by the next getter, starts at 0.
     */
    public int getPatrol_tips_seconds() {
        return patrol_tips_seconds;
    }

    public void setPatrol_tips_seconds(int patrol_tips_seconds) {
        this.patrol_tips_seconds = patrol_tips_seconds;
    }

    public int getPatrol_tips() {
        return patrol_tips;
    }

    public void setPatrol_tips(int patrol_tips) {
        this.patrol_tips = patrol_tips;
    }

    private int danger_state = 0;
    private String danger_record = null;
    private Boolean danger_send = false;
    private int patrol_tips_seconds = 5;
    private int patrol_tips = 0;
    /**
     * Starts at 0 and changes only through setApproval_state.
     */
    private int approval_state = 0;

    public int getApproval_state() {
        return approval_state;
    }

    public void setApproval_state(int approval_state) {
        this.approval_state = approval_state;
    }

    /**
     * Reads face_id, declared just below and starting null.
     */
    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    private String face_id = null;

    public String getLast_msg_uuid() {
        return last_msg_uuid;
    }

    public void setLast_msg_uuid(String last_msg_uuid) {
        this.last_msg_uuid = last_msg_uuid;
    }

    public String getLast_wo_notice_uuid() {
        return last_wo_notice_uuid;
    }

    public void setLast_wo_notice_uuid(String last_wo_notice_uuid) {
        this.last_wo_notice_uuid = last_wo_notice_uuid;
    }

    /**
     * Returns 0 on a new bean, since the long field has no initializer.
     */
    public long getLast_checkpoint() {
        return last_checkpoint;
    }

    public void setLast_checkpoint(long last_checkpoint) {
        this.last_checkpoint = last_checkpoint;
    }

    public int getCheckpoint_interval() {
        return checkpoint_interval;
    }

    public void setCheckpoint_interval(int checkpoint_interval) {
        this.checkpoint_interval = checkpoint_interval;
    }


    /**
     * Returns the list string unchanged, or null if it was never set.
     */
    public String getQiangdan_ids() {
        return qiangdan_ids;
    }

    public void setQiangdan_ids(String qiangdan_ids) {
        this.qiangdan_ids = qiangdan_ids;
    }

    public int getUser_state() {
        return user_state;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    /**
     * Returns null on a new bean; Boolean.TRUE.equals(getPatrol_attribute()) gives false for null,
     * while unboxing a null throws.
     */
    public Boolean getPatrol_attribute() {
        return patrol_attribute;
    }

    public void setPatrol_attribute(Boolean patrol_attribute) {
        this.patrol_attribute = patrol_attribute;
    }

    /**
     * Returns null until setWo_attribute runs.
     */
    public Boolean getWo_attribute() {
        return wo_attribute;
    }

    public void setWo_attribute(Boolean wo_attribute) {
        this.wo_attribute = wo_attribute;
    }

    /**
     * Returns null until setAttendance_attribute runs.
     */
    public Boolean getAttendance_attribute() {
        return attendance_attribute;
    }

    public void setAttendance_attribute(Boolean attendance_attribute) {
        this.attendance_attribute = attendance_attribute;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getWo_center_ids() {
        return wo_center_ids;
    }

    public void setWo_center_ids(String wo_center_ids) {
        this.wo_center_ids = wo_center_ids;
    }

    public int getSector_id() {
        return sector_id;
    }

    public void setSector_id(int sector_id) {
        this.sector_id = sector_id;
    }

    public String getWo_team_ids() {
        return wo_team_ids;
    }

    public void setWo_team_ids(String wo_team_ids) {
        this.wo_team_ids = wo_team_ids;
    }

    public String getType_work_ids() {
        return type_work_ids;
    }

    public void setType_work_ids(String type_work_ids) {
        this.type_work_ids = type_work_ids;
    }

    /**
     * Each pending id list is its own String. Moving an id from one list to another takes two
     * setter calls, and the bean does not check that an id appears in only one list.
     */
    public String getPending_approval_wo_record_ids() {
        return pending_approval_wo_record_ids;
    }

    public void setPending_approval_wo_record_ids(String pending_approval_wo_record_ids) {
        this.pending_approval_wo_record_ids = pending_approval_wo_record_ids;
    }

    public String getPending_receive_wo_record_ids() {
        return pending_receive_wo_record_ids;
    }

    public void setPending_receive_wo_record_ids(String pending_receive_wo_record_ids) {
        this.pending_receive_wo_record_ids = pending_receive_wo_record_ids;
    }

    public String getPending_complete_wo_record_ids() {
        return pending_complete_wo_record_ids;
    }

    public void setPending_complete_wo_record_ids(String pending_complete_wo_record_ids) {
        this.pending_complete_wo_record_ids = pending_complete_wo_record_ids;
    }

    public String getPending_check_wo_record_ids() {
        return pending_check_wo_record_ids;
    }

    public void setPending_check_wo_record_ids(String pending_check_wo_record_ids) {
        this.pending_check_wo_record_ids = pending_check_wo_record_ids;
    }

    /**
     * Returns null on a new bean, since outsourcing has no initializer.
     */
    public Boolean getOutsourcing() {
        return outsourcing;
    }

    public void setOutsourcing(Boolean outsourcing) {
        this.outsourcing = outsourcing;
    }

    /**
     * Returns null until setHttp_protocol runs; no default scheme is filled in.
     */
    public String getHttp_protocol() {
        return http_protocol;
    }

    public void setHttp_protocol(String http_protocol) {
        this.http_protocol = http_protocol;
    }

    public String getLast_get_task() {
        return last_get_task;
    }

    public void setLast_get_task(String last_get_task) {
        this.last_get_task = last_get_task;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    /**
     * Returns null on a new bean because of the explicit null initializer, independently of
     * getPost_id.
     */
    public String getPost_ids() {
        return post_ids;
    }

    public void setPost_ids(String post_ids) {
        this.post_ids = post_ids;
    }

    private String post_name;    //职位名称

    /**
     * Reads basic_functions, declared below and starting null, unlike modules_functions, which
     * starts as "[]".
     */
    public String getBasic_functions() {
        return basic_functions;
    }

    public void setBasic_functions(String basic_functions) {
        this.basic_functions = basic_functions;
    }

    public String getAdditional_functions() {
        return additional_functions;
    }

    public void setAdditional_functions(String additional_functions) {
        this.additional_functions = additional_functions;
    }

    private  String basic_functions = null; //基础功能列表
    private  String additional_functions = null; //增值功能列表
    private String user_code = null;            //用户号码
    /**
     * Starts as "user" rather than null, so getUser_category returns null only after null is set
     * explicitly.
     */
    private String user_category = "user";        //用户种类
    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_category() {
        return user_category;
    }

    public void setUser_category(String user_category) {
        this.user_category = user_category;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    /**
     * Kept as a String; nothing here parses it or compares it to the current time.
     */
    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    /**
     * Returns true on a new bean.
     */
    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    public String getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(String effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * downloaded and auto_match both start at 0.
     */
    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getAuto_match() {
        return auto_match;
    }

    public void setAuto_match(int auto_match) {
        this.auto_match = auto_match;
    }

    public Boolean getView_today_deal_with() {
        return view_today_deal_with;
    }

    public void setView_today_deal_with(Boolean view_today_deal_with) {
        this.view_today_deal_with = view_today_deal_with;
    }

    public int getApp_check_item_operational_tips() {
        return app_check_item_operational_tips;
    }

    public void setApp_check_item_operational_tips(int app_check_item_operational_tips) {
        this.app_check_item_operational_tips = app_check_item_operational_tips;
    }

    /**
     * Returns 0 on a new bean, as company_id is explicitly initialized to 0.
     */
    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    /**
     * file_server_url and file_server_url_http are independent; setting one leaves the other
     * unchanged.
     */
    public String getFile_server_url() {
        return file_server_url;
    }

    public void setFile_server_url(String file_server_url) {
        this.file_server_url = file_server_url;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it, for example with
     * setTime, changes this bean's value too.
     */
    public Date getId_photo_produce_time() {
        return id_photo_produce_time;
    }

    /**
     * Keeps a reference to the given Date rather than a copy, so later changes to that object show
     * through getId_photo_produce_time.
     */
    public void setId_photo_produce_time(Date id_photo_produce_time) {
        this.id_photo_produce_time = id_photo_produce_time;
    }

    public String getId_photo_path() {
        return id_photo_path;
    }

    public void setId_photo_path(String id_photo_path) {
        this.id_photo_path = id_photo_path;
    }

    public Boolean getId_photo_uploaded() {
        return id_photo_uploaded;
    }

    public void setId_photo_uploaded(Boolean id_photo_uploaded) {
        this.id_photo_uploaded = id_photo_uploaded;
    }

    public Boolean getAsk_id_photo() {
        return ask_id_photo;
    }

    public void setAsk_id_photo(Boolean ask_id_photo) {
        this.ask_id_photo = ask_id_photo;
    }

    public Boolean getUse_ble() {
        return use_ble;
    }

    public void setUse_ble(Boolean use_ble) {
        this.use_ble = use_ble;
    }

    /**
     * Returns 70 until setBle_rssi is called.
     */
    public int getBle_rssi() {
        return ble_rssi;
    }

    public void setBle_rssi(int ble_rssi) {
        this.ble_rssi = ble_rssi;
    }

    public String getWeb_base_url() {
        return web_base_url;
    }

    public void setWeb_base_url(String web_base_url) {
        this.web_base_url = web_base_url;
    }

    /**
     * Returns null until set, since person_seed has an explicit null initializer.
     */
    public String getPerson_seed() {
        return person_seed;
    }

    public void setPerson_seed(String person_seed) {
        this.person_seed = person_seed;
    }

    /**
     * Starts at 0; any int is accepted, not only the two codes listed by the field.
     */
    public int getSoftware_category() {
        return software_category;
    }

    public void setSoftware_category(int software_category) {
        this.software_category = software_category;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRole_permissions() {
        return role_permissions;
    }

    public void setRole_permissions(String role_permissions) {
        this.role_permissions = role_permissions;
    }

    /**
     * Returns 2 on a new bean, while getForward_interval below returns 5.
     */
    public int getBackward_interval() {
        return backward_interval;
    }

    public void setBackward_interval(int backward_interval) {
        this.backward_interval = backward_interval;
    }

    public int getForward_interval() {
        return forward_interval;
    }

    public void setForward_interval(int forward_interval) {
        this.forward_interval = forward_interval;
    }

    /**
     * id and user_id are separate int fields that both start at 0; setId does not touch user_id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getWorking_date_time() {
        return working_date_time;
    }

    public void setWorking_date_time(String working_date_time) {
        this.working_date_time = working_date_time;
    }

    public String getOff_date_time() {
        return off_date_time;
    }

    public void setOff_date_time(String off_date_time) {
        this.off_date_time = off_date_time;
    }

    public int getLogin_state() {
        return login_state;
    }

    public void setLogin_state(int login_state) {
        this.login_state = login_state;
    }

    public String getReplace_user_name() {
        return replace_user_name;
    }

    public void setReplace_user_name(String replace_user_name) {
        this.replace_user_name = replace_user_name;
    }

    /**
     * Returns 2 on a new bean.
     */
    public int getRecord_save_month() {
        return record_save_month;
    }

    public void setRecord_save_month(int record_save_month) {
        this.record_save_month = record_save_month;
    }

    public int getNfc_showing() {
        return nfc_showing;
    }

    public void setNfc_showing(int nfc_showing) {
        this.nfc_showing = nfc_showing;
    }

    /**
     * Returns the stored String unchanged; the bean applies no hashing or masking of its own.
     */
    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public int getUser_remember() {
        return user_remember;
    }

    public void setUser_remember(int user_remember) {
        this.user_remember = user_remember;
    }

    public int getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(int user_auto) {
        this.user_auto = user_auto;
    }

    public String getUser_ip() {
        return user_ip;
    }

    public void setUser_ip(String user_ip) {
        this.user_ip = user_ip;
    }

    public int getIs_used() {
        return is_used;
    }

    public void setIs_used(int is_used) {
        this.is_used = is_used;
    }

    /**
     * Returns 0 on a new bean.
     */
    public int getIs_work() {
        return is_work;
    }

    public void setIs_work(int is_work) {
        this.is_work = is_work;
    }

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public String getUser_company() {
        return user_company;
    }

    public void setUser_company(String user_company) {
        this.user_company = user_company;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getFeedback_url() {
        return feedback_url;
    }

    public void setFeedback_url(String feedback_url) {
        this.feedback_url = feedback_url;
    }

    public int getAuto_location() {
        return auto_location;
    }

    public void setAuto_location(int auto_location) {
        this.auto_location = auto_location;
    }

    public int getAuto_send() {
        return auto_send;
    }

    public void setAuto_send(int auto_send) {
        this.auto_send = auto_send;
    }

    public int getLocation_interval_time() {
        return location_interval_time;
    }

    public void setLocation_interval_time(int location_interval_time) {
        this.location_interval_time = location_interval_time;
    }

    /**
     * Returns null until setSession_id runs.
     */
    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getOffline_login() {
        return offline_login;
    }

    public void setOffline_login(int offline_login) {
        this.offline_login = offline_login;
    }

    public int getTrack_record() {
        return track_record;
    }

    public void setTrack_record(int track_record) {
        this.track_record = track_record;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getArchives_address() {
        return archives_address;
    }

    public void setArchives_address(String archives_address) {
        this.archives_address = archives_address;
    }

    public String getUpload_address() {
        return upload_address;
    }

    public void setUpload_address(String upload_address) {
        this.upload_address = upload_address;
    }

    public String getPull_msg_address() {
        return pull_msg_address;
    }

    public void setPull_msg_address(String pull_msg_address) {
        this.pull_msg_address = pull_msg_address;
    }

    public String getMqtt_address() {
        return mqtt_address;
    }

    public void setMqtt_address(String mqtt_address) {
        this.mqtt_address = mqtt_address;
    }

    public int getMap_type() {
        return map_type;
    }

    public void setMap_type(int map_type) {
        this.map_type = map_type;
    }

    public int getOther_qrcode() {
        return other_qrcode;
    }

    public void setOther_qrcode(int other_qrcode) {
        this.other_qrcode = other_qrcode;
    }

    public int getScan_qr_rate() {
        return scan_qr_rate;
    }

    public void setScan_qr_rate(int scan_qr_rate) {
        this.scan_qr_rate = scan_qr_rate;
    }

    public int getCheckin_rate() {
        return checkin_rate;
    }

    public void setCheckin_rate(int checkin_rate) {
        this.checkin_rate = checkin_rate;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns 0 on a new bean, since wifi_upload_flow has no initializer.
     */
    public int getWifi_upload_flow() {
        return wifi_upload_flow;
    }

    public void setWifi_upload_flow(int wifi_upload_flow) {
        this.wifi_upload_flow = wifi_upload_flow;
    }

    public int getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(int is_preview) {
        this.is_preview = is_preview;
    }

    /**
     * Uses the is- prefix, which standard JavaBeans introspection accepts for a primitive boolean
     * but not for a Boolean wrapper; the Boolean fields here use get- instead.
     */
    public boolean isForce_photo_work() {
        return force_photo_work;
    }

    public void setForce_photo_work(boolean force_photo_work) {
        this.force_photo_work = force_photo_work;
    }

    /**
     * Returns false on a new bean and can never return null.
     */
    public boolean isForce_photo_inspection() {
        return force_photo_inspection;
    }

    public void setForce_photo_inspection(boolean force_photo_inspection) {
        this.force_photo_inspection = force_photo_inspection;
    }
}
