/*
 * Serializable site entry with its id, name and a selection flag; checked starts as false, but
 * because it is a Boolean it can be set to null, so readers that unbox it must allow for that.
 */
package com.brabevio.bean;

import java.io.Serializable;

public class SiteBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private Boolean checked = false;
    private int site_id;
    private String site_name;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }
}
