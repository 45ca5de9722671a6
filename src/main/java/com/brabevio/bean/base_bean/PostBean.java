/*
 * Describes one post as a mutable bean, with four static nested types: Shifts, DynamicFormIds,
 * ContactInformation and AllowTolerance. Lists and AllowTolerance objects are held by reference:
 * each starts null in the outer bean, and the getters hand back the very objects that were set, so
 * editing a returned list changes the bean. Only the nested classes give initial values; the outer
 * fields take Java defaults, so its Boolean flags read null until set. The nested types are static
 * and hold no link to a PostBean, so they can be built on their own, as in new PostBean.Shifts().
 */
package com.brabevio.bean.base_bean;

import com.brabevio.net.bean.ShiftGpsRangeBean;

import java.util.Date;
import java.util.List;

public class PostBean {

    private int post_id;
    private int department_id;
    /**
     * fence_ids and site_ids are int[] whose setters store the passed array, not a copy.
     */
    private int[] fence_ids;
    private String post_name;
    private String post_qr;
    private String post_nfc;
    private String post_ble;
    private String post_code;
    private List<Shifts> shifts;//班次定义
    private Boolean supervisor_post; //是否管理岗位

    private int[] site_ids;
    private Boolean random_shift;//随机班次， true：是 false：否
    private Boolean effective_invalid;
    private Date effective_invalid_date;

    /**
     * The element type comes from the com.brabevio.net.bean package; this bean only stores and
     * returns the list.
     */
    private List<ShiftGpsRangeBean> shift_gps_range_record;
    private List<DynamicFormIds> dynamic_form_ids;
    private List<ContactInformation> contact_information;
    private Boolean employee_create_enabled;
    /**
     * on_call_window, off_call_window and chk_call_window are three separate AllowTolerance
     * references, each null until set; the 0 defaults inside AllowTolerance apply only once an
     * instance exists, so getOn_call_window().getAfter() on a fresh PostBean throws
     * NullPointerException.
     */
    private AllowTolerance on_call_window;
    private AllowTolerance off_call_window;
    private AllowTolerance chk_call_window;

    /**
     * A plain int starting at 0; DynamicFormIds keeps its own form_last_timestamp per entry, and
     * nothing here copies one value into the other.
     */
    private int last_timestamp;

    public AllowTolerance getOn_call_window() {
        return on_call_window;
    }

    public void setOn_call_window(AllowTolerance on_call_window) {
        this.on_call_window = on_call_window;
    }

    public AllowTolerance getOff_call_window() {
        return off_call_window;
    }

    public void setOff_call_window(AllowTolerance off_call_window) {
        this.off_call_window = off_call_window;
    }

    public AllowTolerance getChk_call_window() {
        return chk_call_window;
    }

    public void setChk_call_window(AllowTolerance chk_call_window) {
        this.chk_call_window = chk_call_window;
    }

    public Boolean getEmployee_create_enabled() {
        return employee_create_enabled;
    }

    public void setEmployee_create_enabled(Boolean employee_create_enabled) {
        this.employee_create_enabled = employee_create_enabled;
    }

    public List<ContactInformation> getContact_information() {
        return contact_information;
    }

    public void setContact_information(List<ContactInformation> contact_information) {
        this.contact_information = contact_information;
    }

    public List<DynamicFormIds> getDynamic_form_ids() {
        return dynamic_form_ids;
    }

    public void setDynamic_form_ids(List<DynamicFormIds> dynamic_form_ids) {
        this.dynamic_form_ids = dynamic_form_ids;
    }

    public List<ShiftGpsRangeBean> getShift_gps_range_record() {
        return shift_gps_range_record;
    }

    public void setShift_gps_range_record(List<ShiftGpsRangeBean> shift_gps_range_record) {
        this.shift_gps_range_record = shift_gps_range_record;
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

    public int[] getSite_ids() {
        return site_ids;
    }

    public void setSite_ids(int[] site_ids) {
        this.site_ids = site_ids;
    }

    public List<Shifts> getShifts() {
        return shifts;
    }

    public void setShifts(List<Shifts> shifts) {
        this.shifts = shifts;
    }

    public int[] getFence_ids() {
        return fence_ids;
    }

    public void setFence_ids(int[] fence_ids) {
        this.fence_ids = fence_ids;
    }

    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
    }

    /**
     * One shift entry with s_time and e_time kept as Strings, a shift_name, and a shift_id that
     * starts at 0. Nothing parses or compares s_time and e_time, so any pair of strings is stored
     * exactly as given.
     */
    public static class Shifts {
        private String s_time = null;
        private String e_time = null;
        private String shift_name = null;
        private int shift_id = 0;

        public String getE_time() {
            return e_time;
        }

        public void setE_time(String e_time) {
            this.e_time = e_time;
        }

        public String getS_time() {
            return s_time;
        }

        public void setS_time(String s_time) {
            this.s_time = s_time;
        }

        public String getShift_name() {
            return shift_name;
        }

        public void setShift_name(String shift_name) {
            this.shift_name = shift_name;
        }

        public int getShift_id() {
            return shift_id;
        }

        public void setShift_id(int shift_id) {
            this.shift_id = shift_id;
        }
    }

    /**
     * Pairs form_id with form_last_timestamp, both int and both 0 until set; FormsInfo holds the
     * same two kinds of value as form_id and last_timestamp, with no link between the objects.
     */
    public static class DynamicFormIds {
        private int form_id = 0;
        private int form_last_timestamp = 0;

        public int getForm_id() {
            return form_id;
        }

        public void setForm_id(int form_id) {
            this.form_id = form_id;
        }

        public int getForm_last_timestamp() {
            return form_last_timestamp;
        }

        public void setForm_last_timestamp(int form_last_timestamp) {
            this.form_last_timestamp = form_last_timestamp;
        }
    }

    /**
     * Its two fields have no access modifier, so other classes in com.brabevio.bean.base_bean can
     * read or write them directly, bypassing the accessors. Both start null.
     */
    public static class ContactInformation {
        String user_name = null;
        String contact_number = null;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getContact_number() {
            return contact_number;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }
    }

    /**
     * Holds two int values, after and before, each 0 until set; no check ties them to each other
     * or keeps them non-negative.
     */
    public static class AllowTolerance {
        private int after = 0;

        public int getAfter() {
            return after;
        }

        public void setAfter(int after) {
            this.after = after;
        }

        public int getBefore() {
            return before;
        }

        public void setBefore(int before) {
            this.before = before;
        }

        /**
         * Declared after the accessors that use it; Java resolves fields regardless of where they
         * sit in the class body, so this order has no effect.
         */
        private int before = 0;
    }
}
