/*
 * Serializable holder of a user's account, role, department, feature-flag and certification
 * fields. Each field has a getter that returns it and a setter that stores its argument without
 * checks. Defaults differ by field: most flags start false and one starts true, two values start
 * at -1 as an int or the string "-1", and the last three fields declared have no initializer, so
 * they start at 0 or null.
 */
package com.brabevio.bean;

import java.io.Serializable;

public class UserDetailBean implements Serializable {

    /**
     * Fixed serialization id 43; changing it makes streams written under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 43L;
    /**
     * All flags here are Boolean wrappers: setters accept null, and unboxing a null flag in a
     * condition throws NullPointerException.
     */
    private Boolean checked = false;
    private int user_id = 0;
    private String login_id = null;
    private String user_name = null;
    private String password = null;
    private String email = null;
    private int role_id = 0;
    private int scope = 0;
    /**
     * Held as a string, not a number or list; the default is the text "-1", and the setter accepts
     * any string without parsing.
     */
    private String depart_ids = "-1";
    /**
     * Defaults to the literal "user"; the setter checks no other value.
     */
    private String user_category = "user";
    /**
     * The only flag here that starts true; the other four attribute flags start false.
     */
    private Boolean patrol_attribute = true;
    private Boolean form_attribute = false;
    private Boolean wo_attribute = false;
    private Boolean attendance_attribute = false;
    private Boolean ppm_attribute = false;
    private String user_qr = null;
    /**
     * Defaults to -1, unlike the zero defaults of role_id, scope and state.
     */
    private int certification_user_method = -1;
    private String certification_location_method = null;
    private Boolean replace_check = false;
    private int state = 0;
    /**
     * An int defaulting to 0, separate from the depart_ids string; nothing here keeps the two in
     * step.
     */
    private int department_id;
    private String user_language;
    /**
     * No initializer, so getSuper_administrator returns null until set; callers must null-check
     * before unboxing.
     */
    private Boolean super_administrator;

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public String getUser_language() {
        return user_language;
    }

    public void setUser_language(String user_language) {
        this.user_language = user_language;
    }

    public Boolean getSuper_administrator() {
        return super_administrator;
    }

    public void setSuper_administrator(Boolean super_administrator) {
        this.super_administrator = super_administrator;
    }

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

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getDepart_ids() {
        return depart_ids;
    }

    public void setDepart_ids(String depart_ids) {
        this.depart_ids = depart_ids;
    }

    public String getUser_category() {
        return user_category;
    }

    public void setUser_category(String user_category) {
        this.user_category = user_category;
    }

    public Boolean getPatrol_attribute() {
        return patrol_attribute;
    }

    public void setPatrol_attribute(Boolean patrol_attribute) {
        this.patrol_attribute = patrol_attribute;
    }

    public Boolean getForm_attribute() {
        return form_attribute;
    }

    public void setForm_attribute(Boolean form_attribute) {
        this.form_attribute = form_attribute;
    }

    public Boolean getWo_attribute() {
        return wo_attribute;
    }

    public void setWo_attribute(Boolean wo_attribute) {
        this.wo_attribute = wo_attribute;
    }

    public Boolean getAttendance_attribute() {
        return attendance_attribute;
    }

    public void setAttendance_attribute(Boolean attendance_attribute) {
        this.attendance_attribute = attendance_attribute;
    }

    public Boolean getPpm_attribute() {
        return ppm_attribute;
    }

    public void setPpm_attribute(Boolean ppm_attribute) {
        this.ppm_attribute = ppm_attribute;
    }

    public String getUser_qr() {
        return user_qr;
    }

    public void setUser_qr(String user_qr) {
        this.user_qr = user_qr;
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

    public Boolean getReplace_check() {
        return replace_check;
    }

    public void setReplace_check(Boolean replace_check) {
        this.replace_check = replace_check;
    }

    public int getState() {
        return state;
    }

    /**
     * Accepts any int; no range is checked.
     */
    public void setState(int state) {
        this.state = state;
    }
}
