/*
 * Holds one employee's id and name with a checked flag for selection; it is Serializable so it can
 * be passed whole.
 */
package com.brabevio.bean;

import java.io.Serializable;

public class EmpBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed and starting at false, so getChecked returns false rather than null until set.
     */
    private Boolean checked = false;
    private int user_id;
    private String user_name;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
