/*
 * Holds a task document result as lists of node forms, form info, department, emergency contact,
 * site, device, schedule and task check records, plus a uri, a user parameter object and an error
 * code and string. Each field has a plain getter and setter and no other logic. Only task_chk is
 * given an initial empty list, and every other list and object starts null, so readers must
 * null-check them. The nested EmergencyContactRecordBean holds one contact name and phone number.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.bean.base_bean.DeviceRecordBean;
import com.brabevio.bean.base_bean.FormsInfo;
import com.brabevio.bean.base_bean.NodeForms;
import com.brabevio.bean.base_bean.ScheduleRecordBean;
import com.brabevio.bean.base_bean.SiteRecordBean;

import java.util.ArrayList;
import java.util.List;

public class GetTaskDocResponseBean {
    /**
     * Without initializers, error_code starts at 0 and error_string at null.
     */
    private int error_code;
    private String error_string;
    /**
     * This and forms_info are lists here, while GetTagInfoResponseBean holds a single NodeForms
     * and a single FormsInfo.
     */
    private List<NodeForms> node_forms;
    private List<FormsInfo> forms_info;
    private String uri;
    private List<DepartmentRecord> department_record;
    private List<EmergencyContactRecordBean> emergency_contact_record;
    private List<SiteRecordBean> site_record;
    private List<DeviceRecordBean> device_record;
    private List<ScheduleRecordBean> schedule_record;
    /**
     * The only field set to an empty list at construction, so getTask_chk returns null only after
     * setTask_chk(null).
     */
    private List<TaskChkBean> task_chk=new ArrayList<>();

    /**
     * Starts null until setUser_param is called.
     */
    private UserParamBean user_param;

    /**
     * Sits apart from its setter further down, and the order of members has no effect on
     * behaviour.
     */
    public List<DepartmentRecord> getDepartment_record() {
        return department_record;
    }
    public List<TaskChkBean> getTask_chk() {
        return task_chk;
    }

    /**
     * Stores the given reference, so the caller and this bean share one list afterwards.
     */
    public void setTask_chk(List<TaskChkBean> task_chk) {
        this.task_chk = task_chk;
    }

    public UserParamBean getUser_param() {
        return user_param;
    }

    public void setUser_param(UserParamBean user_param) {
        this.user_param = user_param;
    }

    public void setDepartment_record(List<DepartmentRecord> department_record) {
        this.department_record = department_record;
    }


    public List<FormsInfo> getForms_info() {
        return forms_info;
    }

    public void setForms_info(List<FormsInfo> forms_info) {
        this.forms_info = forms_info;
    }

    public List<NodeForms> getNode_forms() {
        return node_forms;
    }

    public void setNode_forms(List<NodeForms> node_forms) {
        this.node_forms = node_forms;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }



    /**
     * Returns null until the setter is called, since this list has no initializer.
     */
    public List<EmergencyContactRecordBean> getEmergency_contact_record() {
        return emergency_contact_record;
    }

    public void setEmergency_contact_record(List<EmergencyContactRecordBean> emergency_contact_record) {
        this.emergency_contact_record = emergency_contact_record;
    }

    public List<SiteRecordBean> getSite_record() {
        return site_record;
    }

    public void setSite_record(List<SiteRecordBean> site_record) {
        this.site_record = site_record;
    }

    public List<DeviceRecordBean> getDevice_record() {
        return device_record;
    }

    public void setDevice_record(List<DeviceRecordBean> device_record) {
        this.device_record = device_record;
    }

    public List<ScheduleRecordBean> getSchedule_record() {
        return schedule_record;
    }

    /**
     * Replaces the reference and does not copy or merge the entries.
     */
    public void setSchedule_record(List<ScheduleRecordBean> schedule_record) {
        this.schedule_record = schedule_record;
    }

    /**
     * Static, so it can be created without an enclosing GetTaskDocResponseBean. Both fields start
     * null.
     */
    public static class EmergencyContactRecordBean {

        private String emergency_contact;
        /**
         * Stored as a free-form string and never checked for format here.
         */
        private String emergency_contact_phone;

        public String getEmergency_contact() {
            return emergency_contact;
        }

        public void setEmergency_contact(String emergency_contact) {
            this.emergency_contact = emergency_contact;
        }

        public String getEmergency_contact_phone() {
            return emergency_contact_phone;
        }

        public void setEmergency_contact_phone(String emergency_contact_phone) {
            this.emergency_contact_phone = emergency_contact_phone;
        }
    }

}
