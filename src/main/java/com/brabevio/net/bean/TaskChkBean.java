/*
 * Holds one schedule's data as a mutable bean: identifiers, date-time text, counters and flags in
 * the outer class, plus a list of nested TaskChkpBean entries that each carry per-device and
 * per-record fields. Nothing here computes or checks values. Every method reads or replaces one
 * field, so the only behaviour comes from the field initialisers and Java's defaults for unset
 * fields. The outer object starts with its own empty entry list, but setTask_chkp swaps in
 * whatever list the caller passes.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance whose int fields
 * are 0 and whose String, Boolean and list-like fields are null, except where a field has an
 * initialiser below.
 */
public class TaskChkBean {

    /**
     * Boxed Boolean, not boolean, so it starts as null; code that unboxes it, as in if
     * (getFor_user()), throws NullPointerException until a setter has stored a value. The same
     * holds for for_post and random_patrol.
     */
    private Boolean for_user ;
    private Boolean for_post ;
    private int sch_id;
    /**
     * Writing 0 here matches Java's int default, so an unset sch_type reads 0 either way.
     */
    private int sch_type =0;
    private int site_id;
    private String site_name;
    /**
     * Dates and times are kept as plain strings; no setter parses or checks them, so their format
     * is whatever the caller stored, and any comparison between them needs parsing done outside
     * this bean.
     */
    private String start_date_time;
    private String end_date_time;
    private int shift_id;
    private String work_date_time;
    /**
     * work_date_time and off_date_time are also unparsed strings and are never checked against the
     * start and end values.
     */
    private String off_date_time;
    private int user_id;
    private String user_name;


    /**
     * Ids are primitive ints, so an id that was never set reads as 0 and cannot be told apart from
     * one explicitly set to 0.
     */
    private int post_id;
    private int company_id;
    private String my_sch_uuid;
    /**
     * sequence_type, tolerance, same_sch_seq and random_number are raw ints with no limits
     * applied, so a negative tolerance or a zero random_number is stored exactly as given.
     */
    private int sequence_type;
    private int tolerance;
    private int same_sch_seq;
    private int random_number;
    private Boolean random_patrol;

    /**
     * Counters with no bounds or overflow checks; the setters store any int, including negatives,
     * and nothing in this bean increments them.
     */
    private int record_miss_count;
    private int record_overtime_count;
    private int record_sch_device_count;

    /**
     * Starts as an empty ArrayList, so a new bean returns a non-null list that callers can add
     * entries to directly.
     */
    private List<TaskChkpBean> task_chkp = new ArrayList<>();

    /**
     * These two ints and the pair below are raw values; the bean attaches no meaning or range to
     * them.
     */
    private int repeat_interval ;
    private int sequence_check ;

    private int sch_isover ;
    private int sch_isstart ;

    /**
     * Initialised to false, so unlike the other Boolean fields it can be unboxed before any setter
     * runs.
     */
    private Boolean processed = false ;

    /**
     * A second set of date strings, stored as given and separate from start_date_time and
     * end_date_time; nothing ties the two sets together.
     */
    private String valid_date_start   ;
    private String valid_date_end ;
    private String other_start_date ;
    private String other_end_date ;

    /**
     * Stored as text with no parsing or validation.
     */
    private String working_day ;

    private int site_department_id ;

    public Boolean getProcessed() {
        return processed;
    }

    /**
     * Accepts null, after which getProcessed returns null and unboxing it throws
     * NullPointerException.
     */
    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries through the result changes
     * this bean's own list. After setTask_chkp(null) this returns null.
     */
    public List<TaskChkpBean> getTask_chkp() {
        return task_chkp;
    }

    /**
     * Replaces the list reference rather than copying entries, so later changes to the caller's
     * list show up here; passing null discards the empty default.
     */
    public void setTask_chkp(List<TaskChkpBean> task_chkp) {
        this.task_chkp = task_chkp;
    }

    public String getValid_date_start() {
        return valid_date_start;
    }

    public void setValid_date_start(String valid_date_start) {
        this.valid_date_start = valid_date_start;
    }

    public String getValid_date_end() {
        return valid_date_end;
    }

    public void setValid_date_end(String valid_date_end) {
        this.valid_date_end = valid_date_end;
    }

    public String getOther_start_date() {
        return other_start_date;
    }

    public void setOther_start_date(String other_start_date) {
        this.other_start_date = other_start_date;
    }

    public String getOther_end_date() {
        return other_end_date;
    }

    public void setOther_end_date(String other_end_date) {
        this.other_end_date = other_end_date;
    }

    public String getWorking_day() {
        return working_day;
    }

    public void setWorking_day(String working_day) {
        this.working_day = working_day;
    }

    public int getSequence_check() {
        return sequence_check;
    }

    public void setSequence_check(int sequence_check) {
        this.sequence_check = sequence_check;
    }

    public int getRepeat_interval() {
        return repeat_interval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeat_interval = repeat_interval;
    }

    public int getSch_isover() {
        return sch_isover;
    }

    public void setSch_isover(int sch_isover) {
        this.sch_isover = sch_isover;
    }

    public int getSch_isstart() {
        return sch_isstart;
    }

    public void setSch_isstart(int sch_isstart) {
        this.sch_isstart = sch_isstart;
    }

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    public String getWork_date_time() {
        return work_date_time;
    }

    public void setWork_date_time(String work_date_time) {
        this.work_date_time = work_date_time;
    }

    public String getOff_date_time() {
        return off_date_time;
    }

    public void setOff_date_time(String off_date_time) {
        this.off_date_time = off_date_time;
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

    public String getMy_sch_uuid() {
        return my_sch_uuid;
    }

    public void setMy_sch_uuid(String my_sch_uuid) {
        this.my_sch_uuid = my_sch_uuid;
    }

    public Boolean getRandom_patrol() {
        return random_patrol;
    }

    public void setRandom_patrol(Boolean random_patrol) {
        this.random_patrol = random_patrol;
    }

    public int getRandom_number() {
        return random_number;
    }

    public void setRandom_number(int random_number) {
        this.random_number = random_number;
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

    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public void setStart_date_time(String start_date_time) {
        this.start_date_time = start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public void setEnd_date_time(String end_date_time) {
        this.end_date_time = end_date_time;
    }

    public int getSame_sch_seq() {
        return same_sch_seq;
    }

    public void setSame_sch_seq(int same_sch_seq) {
        this.same_sch_seq = same_sch_seq;
    }

    public int getRecord_miss_count() {
        return record_miss_count;
    }

    public void setRecord_miss_count(int record_miss_count) {
        this.record_miss_count = record_miss_count;
    }

    public int getRecord_overtime_count() {
        return record_overtime_count;
    }

    public void setRecord_overtime_count(int record_overtime_count) {
        this.record_overtime_count = record_overtime_count;
    }

    public int getRecord_sch_device_count() {
        return record_sch_device_count;
    }

    public void setRecord_sch_device_count(int record_sch_device_count) {
        this.record_sch_device_count = record_sch_device_count;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public int getSequence_type() {
        return sequence_type;
    }

    public void setSequence_type(int sequence_type) {
        this.sequence_type = sequence_type;
    }

    public int getSch_type() {
        return sch_type;
    }

    public void setSch_type(int sch_type) {
        this.sch_type = sch_type;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public Boolean getFor_user() {
        return for_user;
    }

    public void setFor_user(Boolean for_user) {
        this.for_user = for_user;
    }

    public Boolean getFor_post() {
        return for_post;
    }

    public void setFor_post(Boolean for_post) {
        this.for_post = for_post;
    }

    public int getSite_department_id() {
        return site_department_id;
    }

    public void setSite_department_id(int site_department_id) {
        this.site_department_id = site_department_id;
    }

    /**
     * Static nested class, so an entry keeps no reference to an enclosing TaskChkBean and can be
     * created with new TaskChkBean.TaskChkpBean(). Many of its fields repeat outer ones, such as
     * sch_id, site_id, user_id and my_sch_uuid, as separate copies. Setting a value on the outer
     * bean does not change any entry, and no method here copies values across.
     */
    public static class TaskChkpBean {

        private int sch_id;
        private int site_id;
        private String start_date_time;
        private String end_date_time;
        private int shift_id;
        private String work_date_time;
        private String off_date_time;
        private int user_id;
        private String user_name;

        private int post_id;
        private int company_id;
        private String my_sch_uuid;
        private Boolean random_patrol;

        /**
         * Category, content and status are free text; no setter restricts them to a fixed set of
         * values.
         */
        private String record_category;
        private String record_content;
        private String record_status;

        /**
         * Device numbers for three kinds of reader are kept in separate strings. Any of them may
         * be null, and nothing here requires one to be set.
         */
        private String photo_name;
        private String device_number_nfc;
        private String device_number_qr;
        private String device_number_ble;

        private String device_mark;
        /**
         * Coordinates are held as strings, not numbers, so any distance or range arithmetic on
         * them first needs parsing, which this bean does not do.
         */
        private String def_lat;
        private String def_lng;

        /**
         * Ranges and sequence are plain ints that default to 0; no setter checks their sign or
         * order.
         */
        private int gps_range;
        private int gps_match_range;
        private int sequence;

        /**
         * A separate int from sequence above; neither value is derived from the other.
         */
        private int record_device_sequence ;

        private int site_device_id;
        private int patrol_flag;

        private String device_name;

        private int modify_flag;

        private int device_level_id;

        /**
         * The explicit 0 equals the int default, so this initialiser changes nothing at runtime.
         */
        private int gps_auto_match = 0;

        /**
         * Starts at -1 instead of 0, so an entry whose setter was never called can be told apart
         * from one explicitly set to 0.
         */
        private int scan_qr_rate = -1;

        /**
         * Recorded position and time are strings kept apart from the def_lat and def_lng pair; the
         * bean never compares the two.
         */
        private String record_latitude;
        private String record_longitude;
        private String record_location_category;
        private String record_gps_time;
        private String record_uuid;

        private int gps_outside_id ;
        private int record_gps_outside;

        private int record_overdue ;

        private int record_offline ;
        private int record_must_photo ;

        /**
         * Flags and types held as ints default to 0, and no named constants are given for them, so
         * their valid values depend entirely on what callers store.
         */
        private int record_photo_flag ;

        private String qr_nfc_code ;

        private int record_generate_type ;

        private String create_time ;

        private String event_device_code ;

       /**
        * Defaults to 4 rather than 0, so a new entry reports 4 until setIs_device_over stores
        * another value.
        */
       private int is_device_over = 4 ;

       private int record_sch_type ;

        /**
         * Form ids exist in three forms, string_form_ids, form_count and the form_ids array below,
         * and no method here keeps them in step; a caller that changes one must update the others
         * itself.
         */
        private String string_form_ids ;

        /**
         * Boxed Booleans again, null until set, so unboxing either before a setter call throws
         * NullPointerException.
         */
        private Boolean for_post ;

        private Boolean for_user ;

        private int record_sch_seq ;

        /**
         * The explicit 0 is the same as the int default.
         */
        private int face_rate  = 0;

        private String form_checked ;
        private int form_count ;

        /**
         * An array of boxed Integer, so individual elements may be null and unboxing one throws;
         * the array itself is null until setForm_ids runs.
         */
        private Integer[]  form_ids ;

        private int gps_check  ;
        private String scan_time ;

        public int getFace_rate() {
            return face_rate;
        }

        public void setFace_rate(int face_rate) {
            this.face_rate = face_rate;
        }

        public int getRecord_sch_seq() {
            return record_sch_seq;
        }

        public void setRecord_sch_seq(int record_sch_seq) {
            this.record_sch_seq = record_sch_seq;
        }

        public Boolean getFor_user() {
            return for_user;
        }

        public void setFor_user(Boolean for_user) {
            this.for_user = for_user;
        }

        public Boolean getFor_post() {
            return for_post;
        }

        public void setFor_post(Boolean for_post) {
            this.for_post = for_post;
        }

        public String getString_form_ids() {
            return string_form_ids;
        }

        public void setString_form_ids(String string_form_ids) {
            this.string_form_ids = string_form_ids;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getPost_id() {
            return post_id;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getForm_count() {
            return form_count;
        }

        public void setForm_count(int form_count) {
            this.form_count = form_count;
        }

        public String getForm_checked() {
            return form_checked;
        }

        public void setForm_checked(String form_checked) {
            this.form_checked = form_checked;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getRecord_sch_type() {
            return record_sch_type;
        }

        public void setRecord_sch_type(int record_sch_type) {
            this.record_sch_type = record_sch_type;
        }

        public String getQr_nfc_code() {
            return qr_nfc_code;
        }

        public void setQr_nfc_code(String qr_nfc_code) {
            this.qr_nfc_code = qr_nfc_code;
        }

        public int getRecord_device_sequence() {
            return record_device_sequence;
        }

        public void setRecord_device_sequence(int record_device_sequence) {
            this.record_device_sequence = record_device_sequence;
        }

        public int getRecord_generate_type() {
            return record_generate_type;
        }

        public void setRecord_generate_type(int record_generate_type) {
            this.record_generate_type = record_generate_type;
        }

        public String getEvent_device_code() {
            return event_device_code;
        }

        public void setEvent_device_code(String event_device_code) {
            this.event_device_code = event_device_code;
        }

        public int getIs_device_over() {
            return is_device_over;
        }

        /**
         * Any int is accepted, including 4, so once a value is stored the default and an explicit
         * 4 look the same.
         */
        public void setIs_device_over(int is_device_over) {
            this.is_device_over = is_device_over;
        }

        public int getRecord_gps_outside() {
            return record_gps_outside;
        }

        public void setRecord_gps_outside(int record_gps_outside) {
            this.record_gps_outside = record_gps_outside;
        }

        public int getGps_outside_id() {
            return gps_outside_id;
        }

        public void setGps_outside_id(int gps_outside_id) {
            this.gps_outside_id = gps_outside_id;
        }

        public int getRecord_overdue() {
            return record_overdue;
        }

        public void setRecord_overdue(int record_overdue) {
            this.record_overdue = record_overdue;
        }

        public String getRecord_status() {
            return record_status;
        }

        public void setRecord_status(String record_status) {
            this.record_status = record_status;
        }

        public int getRecord_offline() {
            return record_offline;
        }

        public void setRecord_offline(int record_offline) {
            this.record_offline = record_offline;
        }

        public int getRecord_must_photo() {
            return record_must_photo;
        }

        public void setRecord_must_photo(int record_must_photo) {
            this.record_must_photo = record_must_photo;
        }

        public int getRecord_photo_flag() {
            return record_photo_flag;
        }

        public void setRecord_photo_flag(int record_photo_flag) {
            this.record_photo_flag = record_photo_flag;
        }

        public String getPhoto_name() {
            return photo_name;
        }

        public void setPhoto_name(String photo_name) {
            this.photo_name = photo_name;
        }

        public String getRecord_gps_time() {
            return record_gps_time;
        }

        public void setRecord_gps_time(String record_gps_time) {
            this.record_gps_time = record_gps_time;
        }

        public String getRecord_location_category() {
            return record_location_category;
        }

        public void setRecord_location_category(String record_location_category) {
            this.record_location_category = record_location_category;
        }

        public String getRecord_longitude() {
            return record_longitude;
        }

        public void setRecord_longitude(String record_longitude) {
            this.record_longitude = record_longitude;
        }

        public String getRecord_latitude() {
            return record_latitude;
        }

        public void setRecord_latitude(String record_latitude) {
            this.record_latitude = record_latitude;
        }

        public String getRecord_content() {
            return record_content;
        }

        public void setRecord_content(String record_content) {
            this.record_content = record_content;
        }

        public String getRecord_category() {
            return record_category;
        }

        public void setRecord_category(String record_category) {
            this.record_category = record_category;
        }

        public String getStart_date_time() {
            return start_date_time;
        }

        public void setStart_date_time(String start_date_time) {
            this.start_date_time = start_date_time;
        }

        public String getEnd_date_time() {
            return end_date_time;
        }

        public void setEnd_date_time(String end_date_time) {
            this.end_date_time = end_date_time;
        }

        public int getSch_id() {
            return sch_id;
        }

        public void setSch_id(int sch_id) {
            this.sch_id = sch_id;
        }

        public int getShift_id() {
            return shift_id;
        }

        public void setShift_id(int shift_id) {
            this.shift_id = shift_id;
        }

        public String getWork_date_time() {
            return work_date_time;
        }

        public void setWork_date_time(String work_date_time) {
            this.work_date_time = work_date_time;
        }

        public String getOff_date_time() {
            return off_date_time;
        }

        public void setOff_date_time(String off_date_time) {
            this.off_date_time = off_date_time;
        }

        public String getRecord_uuid() {
            return record_uuid;
        }

        public void setRecord_uuid(String record_uuid) {
            this.record_uuid = record_uuid;
        }

        public Boolean getRandom_patrol() {
            return random_patrol;
        }

        public void setRandom_patrol(Boolean random_patrol) {
            this.random_patrol = random_patrol;
        }

        public String getMy_sch_uuid() {
            return my_sch_uuid;
        }

        public void setMy_sch_uuid(String my_sch_uuid) {
            this.my_sch_uuid = my_sch_uuid;
        }
        public int getSite_device_id() {
            return site_device_id;
        }

        public void setSite_device_id(int site_device_id) {
            this.site_device_id = site_device_id;
        }

        public int getPatrol_flag() {
            return patrol_flag;
        }

        public void setPatrol_flag(int patrol_flag) {
            this.patrol_flag = patrol_flag;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getDevice_number_nfc() {
            return device_number_nfc;
        }

        public void setDevice_number_nfc(String device_number_nfc) {
            this.device_number_nfc = device_number_nfc;
        }

        public String getDevice_number_qr() {
            return device_number_qr;
        }

        public void setDevice_number_qr(String device_number_qr) {
            this.device_number_qr = device_number_qr;
        }

        public String getDevice_mark() {
            return device_mark;
        }

        public void setDevice_mark(String device_mark) {
            this.device_mark = device_mark;
        }

        public String getDevice_number_ble() {
            return device_number_ble;
        }

        public void setDevice_number_ble(String device_number_ble) {
            this.device_number_ble = device_number_ble;
        }

        public String getDef_lat() {
            return def_lat;
        }

        public void setDef_lat(String def_lat) {
            this.def_lat = def_lat;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getSite_id() {
            return site_id;
        }

        public void setSite_id(int site_id) {
            this.site_id = site_id;
        }

        public int getGps_range() {
            return gps_range;
        }

        public void setGps_range(int gps_range) {
            this.gps_range = gps_range;
        }

        public int getGps_match_range() {
            return gps_match_range;
        }

        public void setGps_match_range(int gps_match_range) {
            this.gps_match_range = gps_match_range;
        }
        public String getDef_lng() {
            return def_lng;
        }

        public void setDef_lng(String def_lng) {
            this.def_lng = def_lng;
        }
        public int getModify_flag() {
            return modify_flag;
        }

        public void setModify_flag(int modify_flag) {
            this.modify_flag = modify_flag;
        }

        public int getDevice_level_id() {
            return device_level_id;
        }

        public void setDevice_level_id(int device_level_id) {
            this.device_level_id = device_level_id;
        }

        public int getGps_auto_match() {
            return gps_auto_match;
        }

        public void setGps_auto_match(int gps_auto_match) {
            this.gps_auto_match = gps_auto_match;
        }
        public int getScan_qr_rate() {
            return scan_qr_rate;
        }

        public void setScan_qr_rate(int scan_qr_rate) {
            this.scan_qr_rate = scan_qr_rate;
        }

        /**
         * Declared among the methods rather than with the other fields, which does not change
         * behaviour. Neither has an initialiser, so both start as null.
         */
        private Boolean effective_invalid ;
        /**
         * The only java.util.Date in either class; every other time is kept as a string.
         */
        private Date effective_invalid_date ;

        public Boolean getEffective_invalid() {
            return effective_invalid;
        }

        public void setEffective_invalid(Boolean effective_invalid) {
            this.effective_invalid = effective_invalid;
        }

        /**
         * Returns the mutable Date object itself, so calling setTime on the result alters this
         * entry.
         */
        public Date getEffective_invalid_date() {
            return effective_invalid_date;
        }

        /**
         * Stores the reference passed in without copying, so the caller's later changes to that
         * Date are seen here.
         */
        public void setEffective_invalid_date(Date effective_invalid_date) {
            this.effective_invalid_date = effective_invalid_date;
        }

        /**
         * Returns the stored array itself, so writing into it changes this entry's contents; a
         * caller that needs a separate copy must make one.
         */
        public Integer[] getForm_ids() {
            return form_ids;
        }

        /**
         * Keeps the caller's array reference, so later writes by the caller show through
         * getForm_ids.
         */
        public void setForm_ids(Integer[] form_ids) {
            this.form_ids = form_ids;
        }

        /**
         * Independent of the outer bean's site_department_id; the two are separate ints, both 0
         * until set.
         */
        private int site_department_id ;

        public int getSite_department_id() {
            return site_department_id;
        }

        public void setSite_department_id(int site_department_id) {
            this.site_department_id = site_department_id;
        }

        /**
         * Plain int with no range check, 0 until set.
         */
        public int getGps_check() {
            return gps_check;
        }

        public void setGps_check(int gps_check) {
            this.gps_check = gps_check;
        }

        /**
         * Like the other times, kept as unparsed text.
         */
        public String getScan_time() {
            return scan_time;
        }

        public void setScan_time(String scan_time) {
            this.scan_time = scan_time;
        }
    }
}
