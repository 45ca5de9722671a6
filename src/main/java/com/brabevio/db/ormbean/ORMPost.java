/*
 * Maps each row of the post table through ORMLite. A row holds a post id with its QR, NFC and BLE
 * strings, name and code, and user, company and department ids. It also holds Boolean flags such
 * as supervisor_post and random_shift, string columns for shifts, fences, sites, dynamic forms,
 * contact information and three call windows, and an effective flag with its date. Because every
 * field is marked useGetSet, ORMLite reads and writes each column only through the getter and
 * setter pairs, and it builds instances with the implicit no-argument constructor. The class
 * stores the values as given and parses none of them.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 *   表post
 */

@DatabaseTable(tableName = "post")
public class ORMPost implements Serializable {
    /**
     * Set to 18; a serialized post written with any other value fails to deserialize, so change it
     * only when older serialized forms should be rejected.
     */
    private static final long serialVersionUID = 18;
    /**
     * Private column names for the annotations below, so other classes cannot refer to them when
     * building queries.
     */
    private static final String ID = "id";
    private static final String POST_ID = "post_id";
    private static final String SUPERVISOR_POST = "supervisor_post";
    private static final String POST_QR = "post_qr";
    private static final String POST_NFC = "post_nfc";
    private static final String POST_BLE = "post_ble";
    private static final String POST_NAME = "post_name";
    private static final String FENCE_IDS = "fence_ids";
    private static final String POST_CODE = "post_code";
    private static final String USER_ID = "user_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String COMPANY_ID = "company_id";
    private static final String EFFECTIVE_INVALID = "effective_invalid";
    private static final String LAST_TIMESTAMP = "last_timestamp";
    private static final String RANDOM_SHIFT = "random_shift";
    private static final String SITE_IDS = "site_ids";
    private static final String SHIFTS = "shifts";
    private static final String SHIFT_GPS_RANGE_RECORD = "shift_gps_range_record";
    private static final String EMPLOYEE_CREATE_ENABLED = "employee_create_enabled";
    private static final String CONTACT_INFORMATION = "contact_information";
    private static final String DYNAMIC_FORM_IDS = "dynamic_form_ids";
    private static final String ON_CALL_WINDOW = "on_call_window";
    private static final String OFF_CALL_WINDOW = "off_call_window";
    private static final String CHK_CALL_WINDOW = "chk_call_window";
    private static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";


    /**
     * Local key assigned by the database on insert and written back through setId; post_id below
     * is a separate, ordinary indexed column that ORMLite neither generates nor declares unique.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * Integer ids default to 0 only for objects made with new; loading a row overwrites them
     * through the setters.
     */
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id = 0;
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id = 0;
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id = 0;
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id = 0;
    /**
     * All three identifier strings are indexed here, whereas ORMNodeForm indexes only its QR and
     * NFC columns.
     */
    @DatabaseField(columnName = POST_QR, index = true, useGetSet = true)
    private String post_qr;
    @DatabaseField(columnName = POST_NFC, index = true, useGetSet = true)
    private String post_nfc;
    @DatabaseField(columnName = POST_BLE, index = true, useGetSet = true)
    private String post_ble;
    /**
     * An int column that defaults to 0 and, unlike most columns here, is not indexed; nothing in
     * this class turns it into a Date.
     */
    @DatabaseField(columnName = LAST_TIMESTAMP, useGetSet = true)
    private int last_timestamp = 0;
    /**
     * random_shift, supervisor_post and employee_create_enabled are Boolean wrappers with no
     * initializer, so a new object stores SQL NULL for them and their getters can return null.
     */
    @DatabaseField(columnName = RANDOM_SHIFT, index = true, useGetSet = true)
    private Boolean random_shift;
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid = true;
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date = null;
    /**
     * From here to the end of the field list every field has index = true, each string column
     * included, so ORMLite builds one index per column when it creates the table.
     */
    @DatabaseField(columnName = SHIFTS, index = true, useGetSet = true)
    private String shifts = null;
    /**
     * fence_ids, site_ids and dynamic_form_ids are each a single string column; this class does
     * not split them into separate ids.
     */
    @DatabaseField(columnName = FENCE_IDS, index = true, useGetSet = true)
    private String fence_ids;
    @DatabaseField(columnName = SITE_IDS, index = true, useGetSet = true)
    private String site_ids;
    @DatabaseField(columnName = POST_NAME, index = true, useGetSet = true)
    private String post_name = null;
    @DatabaseField(columnName = SUPERVISOR_POST, index = true, useGetSet = true)
    private Boolean supervisor_post;
    @DatabaseField(columnName = POST_CODE, index = true, useGetSet = true)
    private String post_code;
    @DatabaseField(columnName = SHIFT_GPS_RANGE_RECORD, index = true, useGetSet = true)
    private String shift_gps_range_record;
    @DatabaseField(columnName = EMPLOYEE_CREATE_ENABLED, index = true, useGetSet = true)
    private Boolean employee_create_enabled;
    @DatabaseField(columnName = CONTACT_INFORMATION, index = true, useGetSet = true)
    private String contact_information;
    @DatabaseField(columnName = DYNAMIC_FORM_IDS, index = true, useGetSet = true)
    private String dynamic_form_ids;
    /**
     * The three call-window values are stored as plain strings; this class applies no format or
     * range to them.
     */
    @DatabaseField(columnName = ON_CALL_WINDOW, index = true, useGetSet = true)
    private String on_call_window;
    @DatabaseField(columnName = OFF_CALL_WINDOW, index = true, useGetSet = true)
    private String off_call_window;
    @DatabaseField(columnName = CHK_CALL_WINDOW, index = true, useGetSet = true)
    private String chk_call_window;

    /**
     * ORMLite finds each accessor by capitalizing the first letter of the field name, e.g. field
     * post_qr maps to getPost_qr and setPost_qr, so a rename must change the field and both
     * methods together.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null when the flag was never set, since supervisor_post has no default;
     * Boolean.TRUE.equals(getSupervisor_post()) tests it without unboxing.
     */
    public Boolean getSupervisor_post() {
        return supervisor_post;
    }

    public void setSupervisor_post(Boolean supervisor_post) {
        this.supervisor_post = supervisor_post;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getPost_qr() {
        return post_qr;
    }

    public void setPost_qr(String post_qr) {
        this.post_qr = post_qr;
    }

    public String getPost_nfc() {
        return post_nfc;
    }

    public void setPost_nfc(String post_nfc) {
        this.post_nfc = post_nfc;
    }

    public String getPost_ble() {
        return post_ble;
    }

    public void setPost_ble(String post_ble) {
        this.post_ble = post_ble;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public Boolean getRandom_shift() {
        return random_shift;
    }

    public void setRandom_shift(Boolean random_shift) {
        this.random_shift = random_shift;
    }

    public String getSite_ids() {
        return site_ids;
    }

    public void setSite_ids(String site_ids) {
        this.site_ids = site_ids;
    }

    public String getShifts() {
        return shifts;
    }

    public void setShifts(String shifts) {
        this.shifts = shifts;
    }

    public String getFence_ids() {
        return fence_ids;
    }

    public void setFence_ids(String fence_ids) {
        this.fence_ids = fence_ids;
    }

    public String getOn_call_window() {
        return on_call_window;
    }

    public void setOn_call_window(String on_call_window) {
        this.on_call_window = on_call_window;
    }

    public String getOff_call_window() {
        return off_call_window;
    }

    public void setOff_call_window(String off_call_window) {
        this.off_call_window = off_call_window;
    }

    public String getChk_call_window() {
        return chk_call_window;
    }

    public void setChk_call_window(String chk_call_window) {
        this.chk_call_window = chk_call_window;
    }

    public Boolean getEmployee_create_enabled() {
        return employee_create_enabled;
    }

    public void setEmployee_create_enabled(Boolean employee_create_enabled) {
        this.employee_create_enabled = employee_create_enabled;
    }

    public String getContact_information() {
        return contact_information;
    }

    public void setContact_information(String contact_information) {
        this.contact_information = contact_information;
    }

    public String getDynamic_form_ids() {
        return dynamic_form_ids;
    }

    public void setDynamic_form_ids(String dynamic_form_ids) {
        this.dynamic_form_ids = dynamic_form_ids;
    }

    public String getShift_gps_range_record() {
        return shift_gps_range_record;
    }

    public void setShift_gps_range_record(String shift_gps_range_record) {
        this.shift_gps_range_record = shift_gps_range_record;
    }

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    /**
     * Returns the wrapper as stored, so a row whose column was NULL yields null rather than false.
     */
    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }
}
