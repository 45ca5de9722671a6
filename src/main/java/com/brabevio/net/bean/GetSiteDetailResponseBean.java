/*
 * Holds a site's detail object, a device list, two employee lists and three separate int counts,
 * plus an error code and string. It is Serializable, so Java serialization also needs the
 * SiteBean, SiteDeviceBean and EmpBean instances it holds to be serializable. All fields have
 * plain getters and setters with no checks.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.EmpBean;
import com.brabevio.bean.SiteBean;
import com.brabevio.bean.SiteDeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSiteDetailResponseBean implements Serializable {

    /**
     * Fixed at 48L, which keeps the serialized form compatible across builds as long as the fields
     * stay the same.
     */
    private static final long serialVersionUID = 48L;
    private int error_code= 0;
    private String error_string= null;
    /**
     * The three counts are stored apart from the lists, so nothing here keeps device_count equal
     * to device_list.size(), or the user counts equal to their list sizes.
     */
    private int device_count= 0;
    private int patroluser_count= 0;
    private int manageruser_count= 0;
    /**
     * Starts null until set, while the three lists start empty.
     */
    private SiteBean site_detail= null;
    private List<SiteDeviceBean> device_list= new ArrayList<>();
    private List<EmpBean> patroluser_list= new ArrayList<>();
    private List<EmpBean> manageruser_list= new ArrayList<>();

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

    public int getDevice_count() {
        return device_count;
    }

    public void setDevice_count(int device_count) {
        this.device_count = device_count;
    }

    public int getPatroluser_count() {
        return patroluser_count;
    }

    public void setPatroluser_count(int patroluser_count) {
        this.patroluser_count = patroluser_count;
    }

    public int getManageruser_count() {
        return manageruser_count;
    }

    public void setManageruser_count(int manageruser_count) {
        this.manageruser_count = manageruser_count;
    }

    public SiteBean getSite_detail() {
        return site_detail;
    }

    public void setSite_detail(SiteBean site_detail) {
        this.site_detail = site_detail;
    }


    /**
     * Returns the live list, so changes made by a caller alter this bean.
     */
    public List<SiteDeviceBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<SiteDeviceBean> device_list) {
        this.device_list = device_list;
    }

    public List<EmpBean> getPatroluser_list() {
        return patroluser_list;
    }

    public void setPatroluser_list(List<EmpBean> patroluser_list) {
        this.patroluser_list = patroluser_list;
    }

    public List<EmpBean> getManageruser_list() {
        return manageruser_list;
    }

    /**
     * Replaces the reference and leaves manageruser_count as it was.
     */
    public void setManageruser_list(List<EmpBean> manageruser_list) {
        this.manageruser_list = manageruser_list;
    }

}
