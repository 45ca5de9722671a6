/*
 * Holds the data returned for one tag: a single device record, a node form, a form info object, a
 * post record, a list of department records, a uri, a task form document and an error code and
 * string. Each field has a plain getter and setter with no logic. Every object field starts null,
 * so readers must check for null before use.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.bean.base_bean.DeviceRecordBean;
import com.brabevio.bean.base_bean.FormsInfo;
import com.brabevio.bean.base_bean.NodeForms;
import com.brabevio.bean.base_bean.PostBean;

import java.util.ArrayList;
import java.util.List;

public class GetTagInfoResponseBean {
    /**
     * This is a single object, not a list as in GetTaskDocResponseBean.
     */
    private  DeviceRecordBean device_record=null;

    private NodeForms node_form=null;
    private  FormsInfo form_info=null;
    /**
     * Has no initializer, but as an object field it still starts null like the others.
     */
    private PostBean post_record;
    /**
     * The only collection here, starting as an empty ArrayList, so getDepartment_record returns
     * null only after a null is set.
     */
    private  List<DepartmentRecord> department_record= new ArrayList<>();
    private int error_code=0;
    private String error_string=null;
    /**
     * Kept as a plain string and never parsed or validated here.
     */
    private String uri=null;
    private TaskFormDocBean task_form_doc=null;

    public DeviceRecordBean getDevice_record() {
        return device_record;
    }

    public void setDevice_record(DeviceRecordBean device_record) {
        this.device_record = device_record;
    }

    public FormsInfo getForm_info() {
        return form_info;
    }

    public void setForm_info(FormsInfo form_info) {
        this.form_info = form_info;
    }

    public NodeForms getNode_form() {
        return node_form;
    }

    public void setNode_form(NodeForms node_form) {
        this.node_form = node_form;
    }

    public TaskFormDocBean getTask_form_doc() {
        return task_form_doc;
    }

    public void setTask_form_doc(TaskFormDocBean task_form_doc) {
        this.task_form_doc = task_form_doc;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public PostBean getPost_record() {
        return post_record;
    }

    public void setPost_record(PostBean post_record) {
        this.post_record = post_record;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }


    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<DepartmentRecord> getDepartment_record() {
        return department_record;
    }

    public void setDepartment_record(List<DepartmentRecord> department_record) {
        this.department_record = department_record;
    }
}
