/*
 * Carries one user's account, server-address and feature settings as a flat set of private fields.
 * Each field has a getter and setter that only read or write that one field, so nothing is
 * validated or derived and no call order is needed. Fields with initializers (empty arrays, an
 * empty list, Boolean flags, alarm times of 15) keep those values unless a setter replaces them;
 * the others start as null or 0. Arrays and the list are handed out and stored by reference, so a
 * caller that changes one changes the bean's state too.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.AttendanceInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no constructor, so the implicit no-argument one builds it and every field starts at its
 * initializer or at the Java default.
 */
public class UserParamBean {

    /**
     * An unset int reads as 0, so a user id that was never assigned cannot be told apart from an
     * id of 0.
     */
    private int user_id;
    /**
     * String fields without an initializer, like this one and the addresses below, stay null until
     * their setter is called.
     */
    private String user_category;
    private String code;
    private String user_name;
    private String user_password;
    /**
     * Kept as an int rather than a boolean; the setter stores whatever number it gets, so any
     * meaning of particular values lies with the callers.
     */
    private int offline_login;
    private int track_record;
    private String archives_address;
    private String file_server_url_http;

    private String upload_address;
    private String pull_msg_address;
    private String mqtt_address;
    private int map_type;
    private int other_qrcode;
    private int scan_qr_rate;
    private int checkin_rate;
    private int wifi_upload_flow;
    private String timezone;
    private String feedback_url;
    private int auto_location;
    private int auto_send;
    /**
     * No unit is fixed by this class; the int is stored and returned as is.
     */
    private int location_interval_time;
    private String file_server_url;
    private int department_id;
    /**
     * Boxed Boolean starting at true; because it is an object, setEffective_invalid(null) is
     * accepted, and a later unboxing of the getter's result would then throw a
     * NullPointerException.
     */
    private Boolean effective_invalid = true;
    private String effective_invalid_date;
    private int anti_cheat = 0;
    /**
     * Starts at 15, as does unhandled_alarm_time, so these two read 15 rather than 0 when never
     * set.
     */
    private int static_alarm_time = 15;
    private int unhandled_alarm_time = 15;
    private int user_modify_alarm_params_flag = 0;
    /**
     * The explicit null matches the default a String field would get anyway.
     */
    private String pin_code = null;
    /**
     * Starts at -1 instead of 0, so a reader can tell a never-set value from an explicit 0.
     */
    private int certification_user_method = -1;
    /**
     * Starts as an empty array, so a caller looping over the getter's result runs zero times
     * instead of failing, unless a setter has stored null.
     */
    private String[] certification_location_method = new String[0];
    /**
     * Boxed flag starting false, as do phone_patrol, phone_form and phone_wo below.
     */
    private Boolean replace_check = false;
    private String modules_functions;
    private int user_state;
    private Boolean phone_patrol = false;
    private Boolean phone_form = false;
    private Boolean phone_wo = false;
    /**
     * Starts as an empty ArrayList; the getter returns this same list, so adding to it changes the
     * bean directly.
     */
    private List<EmergencyContactRecordBean> emergency_contact_record = new ArrayList<>();
    /**
     * Empty array by default; the matching getter and setter pass the array reference straight
     * through.
     */
    private int[] ppm_wo_record_ids = new int[0];
    private String params;
    private String login_id;
    /**
     * Defaults to 0, like anti_cheat and sector_id, with no range enforced by the setter.
     */
    private int scope = 0;


    public String getLogin_id() {
        return login_id;
    }

    /**
     * Stores the login id as given, with no trimming or null check.
     */
    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * Declared between methods; Java lets fields sit anywhere in the class body, and the false
     * initializer still runs when the object is built.
     */
    private Boolean second_password_flag = false;

    public Boolean getSecond_password_flag() {
        return second_password_flag;
    }

    /**
     * Accepts null, which overwrites the false default.
     */
    public void setSecond_password_flag(Boolean second_password_flag) {
        this.second_password_flag = second_password_flag;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the returned array changes this
     * bean's data.
     */
    public int[] getPpm_wo_record_ids() {
        return ppm_wo_record_ids;
    }

    /**
     * Stores the caller's array reference as given; null is accepted and would replace the
     * empty-array default.
     */
    public void setPpm_wo_record_ids(int[] ppm_wo_record_ids) {
        this.ppm_wo_record_ids = ppm_wo_record_ids;
    }

    public List<EmergencyContactRecordBean> getEmergency_contact_record() {
        return emergency_contact_record;
    }

    /**
     * Replaces the whole list with the caller's object, so the earlier list and this bean stop
     * sharing changes.
     */
    public void setEmergency_contact_record(List<EmergencyContactRecordBean> emergency_contact_record) {
        this.emergency_contact_record = emergency_contact_record;
    }

    public String getFile_server_url_http() {
        return file_server_url_http;
    }

    public void setFile_server_url_http(String file_server_url_http) {
        this.file_server_url_http = file_server_url_http;
    }

    /**
     * modules_functions is a single String, separate from the basic_functions and
     * additional_functions arrays; nothing here keeps them in step.
     */
    public String getModules_functions() {
        return modules_functions;
    }

    public void setModules_functions(String modules_functions) {
        this.modules_functions = modules_functions;
    }

    /**
     * Returns the boxed flag, false by default but null if a setter stored null; callers unboxing
     * it to boolean must allow for that.
     */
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



    public String getParams() {
        return params;
    }

    /**
     * Stores params as an opaque String; no parsing happens in this class.
     */
    public void setParams(String params) {
        this.params = params;
    }

    /**
     * No attendance details by default: the getter returns null until setAttendance_info is
     * called.
     */
    private AttendanceInfoBean attendance_info = null;

    public AttendanceInfoBean getAttendance_info() {
        return attendance_info;
    }

    public void setAttendance_info(AttendanceInfoBean attendance_info) {
        this.attendance_info = attendance_info;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    /**
     * Reads user_qr, whose field is declared just below; its null default applies until the setter
     * runs.
     */
    public String getUser_qr() {
        return user_qr;
    }

    public void setUser_qr(String user_qr) {
        this.user_qr = user_qr;
    }

    private String user_qr = null;
    public int getCertification_user_method() {
        return certification_user_method;
    }

    public void setCertification_user_method(int certification_user_method) {
        this.certification_user_method = certification_user_method;
    }

    public String[] getCertification_location_method() {
        return certification_location_method;
    }

    public void setCertification_location_method(String[] certification_location_method) {
        this.certification_location_method = certification_location_method;
    }

    public Boolean getReplace_check() {
        return replace_check;
    }

    public void setReplace_check(Boolean replace_check) {
        this.replace_check = replace_check;
    }

    /**
     * Both over_limit fields start null and are independent: setting the date does not fill the
     * reason.
     */
    private String over_limit_date = null;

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

    private String over_limit_reason = null;

    /**
     * Starts false, unlike patrol_attribute, wo_attribute and attendance_attribute, which start
     * true.
     */
    private Boolean form_attribute = false;

    public Boolean getForm_attribute() {
        return form_attribute;
    }

    public void setForm_attribute(Boolean form_attribute) {
        this.form_attribute = form_attribute;
    }

    private String web_base_url;

    public String getWeb_base_url() {
        return web_base_url;
    }

    public void setWeb_base_url(String web_base_url) {
        this.web_base_url = web_base_url;
    }

    /**
     * Empty by default like the other *_record_ids arrays, so a bean that never receives this
     * value reports no ids rather than null.
     */
    private int[] pending_check_wo_record_ids = new int[0];

    public int[] getPending_check_wo_record_ids() {
        return pending_check_wo_record_ids;
    }

    public void setPending_check_wo_record_ids(int[] pending_check_wo_record_ids) {
        this.pending_check_wo_record_ids = pending_check_wo_record_ids;
    }

    /**
     * Stays 0 until set; the setter takes any int, including negatives, without checking.
     */
    private int checkpoint_interval = 0;

    public int getCheckpoint_interval() {
        return checkpoint_interval;
    }

    public void setCheckpoint_interval(int checkpoint_interval) {
        this.checkpoint_interval = checkpoint_interval;
    }

    /**
     * Starts true, so a bean never given this flag reports true.
     */
    private Boolean patrol_attribute = true;

    public int getUser_state() {
        return user_state;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    public Boolean getPatrol_attribute() {
        return patrol_attribute;
    }

    public void setPatrol_attribute(Boolean patrol_attribute) {
        this.patrol_attribute = patrol_attribute;
    }

    private Boolean wo_attribute = true;

    public Boolean getWo_attribute() {
        return wo_attribute;
    }

    public void setWo_attribute(Boolean wo_attribute) {
        this.wo_attribute = wo_attribute;
    }

    /**
     * Like patrol_attribute and wo_attribute, starts true.
     */
    private Boolean attendance_attribute = true;

    public Boolean getAttendance_attribute() {
        return attendance_attribute;
    }

    public void setAttendance_attribute(Boolean attendance_attribute) {
        this.attendance_attribute = attendance_attribute;
    }

    /**
     * No initializer, so null until setCall runs.
     */
    private String call;

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    /**
     * These id arrays start empty and sector_id starts at 0, so a freshly built bean reports empty
     * id lists without null checks.
     */
    private int[] wo_center_ids = new int[0];
    private int sector_id = 0;
    private int[] wo_team_ids = new int[0];
    private int[] type_work_ids = new int[0];
    private int[] pending_approval_wo_record_ids = new int[0];
    private int[] pending_receive_wo_record_ids = new int[0];
    private int[] pending_complete_wo_record_ids = new int[0];

    /**
     * Returns the live array; as with the other array getters, changes to its elements are changes
     * to the bean.
     */
    public int[] getWo_center_ids() {
        return wo_center_ids;
    }

    public void setWo_center_ids(int[] wo_center_ids) {
        this.wo_center_ids = wo_center_ids;
    }

    public int getSector_id() {
        return sector_id;
    }

    public void setSector_id(int sector_id) {
        this.sector_id = sector_id;
    }

    public int[] getWo_team_ids() {
        return wo_team_ids;
    }

    public void setWo_team_ids(int[] wo_team_ids) {
        this.wo_team_ids = wo_team_ids;
    }

    public int[] getType_work_ids() {
        return type_work_ids;
    }

    public void setType_work_ids(int[] type_work_ids) {
        this.type_work_ids = type_work_ids;
    }

    public int[] getPending_approval_wo_record_ids() {
        return pending_approval_wo_record_ids;
    }

    public void setPending_approval_wo_record_ids(int[] pending_approval_wo_record_ids) {
        this.pending_approval_wo_record_ids = pending_approval_wo_record_ids;
    }

    public int[] getPending_receive_wo_record_ids() {
        return pending_receive_wo_record_ids;
    }

    public void setPending_receive_wo_record_ids(int[] pending_receive_wo_record_ids) {
        this.pending_receive_wo_record_ids = pending_receive_wo_record_ids;
    }

    public int[] getPending_complete_wo_record_ids() {
        return pending_complete_wo_record_ids;
    }

    public void setPending_complete_wo_record_ids(int[] pending_complete_wo_record_ids) {
        this.pending_complete_wo_record_ids = pending_complete_wo_record_ids;
    }

    /*外发*/
    private Boolean outsourcing;

    /**
     * The outsourcing field has no initializer, unlike the other Boolean flags, so this returns
     * null until setOutsourcing is called.
     */
    public Boolean getOutsourcing() {
        return outsourcing;
    }

    public void setOutsourcing(Boolean outsourcing) {
        this.outsourcing = outsourcing;
    }

    /**
     * Plain read of the int id; 0 if never set.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_category() {
        return user_category;
    }

    public void setUser_category(String user_category) {
        this.user_category = user_category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * These two arrays have no initializer, so unlike the other arrays here their getters return
     * null until set.
     */
    private String[] basic_functions;
    private String[] additional_functions;

    public String[] getBasic_functions() {
        return basic_functions;
    }

    /**
     * Stores the array reference as given, so later edits by the caller to that array show through
     * getBasic_functions.
     */
    public void setBasic_functions(String[] basic_functions) {
        this.basic_functions = basic_functions;
    }

    public String[] getAdditional_functions() {
        return additional_functions;
    }

    public void setAdditional_functions(String[] additional_functions) {
        this.additional_functions = additional_functions;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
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

    public int getWifi_upload_flow() {
        return wifi_upload_flow;
    }

    public void setWifi_upload_flow(int wifi_upload_flow) {
        this.wifi_upload_flow = wifi_upload_flow;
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
     * No default: null until setPerson_seed stores a value.
     */
    private String person_seed;

    public String getPerson_seed() {
        return person_seed;
    }

    public void setPerson_seed(String person_seed) {
        this.person_seed = person_seed;
    }

    private int software_category;

    public int getSoftware_category() {
        return software_category;
    }

    public void setSoftware_category(int software_category) {
        this.software_category = software_category;
    }

    /**
     * An int that reads 0 until the setter supplies a value.
     */
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    private String role_permissions;

    public String getRole_permissions() {
        return role_permissions;
    }

    public void setRole_permissions(String role_permissions) {
        this.role_permissions = role_permissions;
    }

    /**
     * Held as an int with default 0; the setter applies no range.
     */
    private int app_check_item_operational_tips;

    public int getApp_check_item_operational_tips() {
        return app_check_item_operational_tips;
    }

    public void setApp_check_item_operational_tips(int app_check_item_operational_tips) {
        this.app_check_item_operational_tips = app_check_item_operational_tips;
    }

    public String getFile_server_url() {
        return file_server_url;
    }

    public void setFile_server_url(String file_server_url) {
        this.file_server_url = file_server_url;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    /**
     * Null until set, like the other date strings; dates are held as plain text and never parsed
     * here.
     */
    private String expiry_date = null;

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    /**
     * Returns true on a fresh bean because of the field's initializer, not because any value was
     * supplied.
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

    /**
     * Stored independently of effective_invalid; changing one does not change the other.
     */
    public void setEffective_invalid_date(String effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public int getAnti_cheat() {
        return anti_cheat;
    }

    public void setAnti_cheat(int anti_cheat) {
        this.anti_cheat = anti_cheat;
    }

    /**
     * Returns 15 when the setter was never called.
     */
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

    public int getUser_modify_alarm_params_flag() {
        return user_modify_alarm_params_flag;
    }

    /**
     * Stores the int as given; the 0 default is kept only if this is never called.
     */
    public void setUser_modify_alarm_params_flag(int user_modify_alarm_params_flag) {
        this.user_modify_alarm_params_flag = user_modify_alarm_params_flag;
    }
}
