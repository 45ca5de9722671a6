/*
 * Bundles five lists of record and form beans with a list of TaskChkBean objects into one
 * container. Each getter returns the stored list and each setter replaces it, with no copying,
 * filtering or merging between lists.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.base_bean.DeviceRecordBean;
import com.brabevio.bean.base_bean.FormsInfo;
import com.brabevio.bean.base_bean.NodeForms;
import com.brabevio.bean.base_bean.ScheduleRecordBean;
import com.brabevio.bean.base_bean.SiteRecordBean;

import java.util.ArrayList;
import java.util.List;

public class TaskFormDocBean {
    /**
     * These five lists have no initialiser, so each getter returns null until its setter runs,
     * unlike task_chk below.
     */
    private List<SiteRecordBean> site_record ;
    private List<DeviceRecordBean> device_record ;
    private List<ScheduleRecordBean> schedule_record ;

    private List<FormsInfo> forms_info ;

    private List<NodeForms> node_forms ;

    /**
     * Starts as an empty ArrayList, so getTask_chk returns null only after setTask_chk(null); the
     * returned list is the live one, not a copy.
     */
    private List<TaskChkBean> task_chk = new ArrayList<>();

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

    public void setSchedule_record(List<ScheduleRecordBean> schedule_record) {
        this.schedule_record = schedule_record;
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

    public List<TaskChkBean> getTask_chk() {
        return task_chk;
    }

    public void setTask_chk(List<TaskChkBean> task_chk) {
        this.task_chk = task_chk;
    }
}
