/*
 * Maps one row of the my_records table through ORMLite, and also carries objects that are never
 * stored in it. Each stored field has a @DatabaseField whose column name comes from a string
 * constant declared lower in the class. Because useGetSet is true, ORMLite reads and writes every
 * column through that field's getter and setter rather than touching the field directly, so each
 * annotated field needs a matching accessor pair. The media lists, the form list and the single
 * ORMMyContents references have no annotation, so they exist only in memory and in Java
 * serialization. The nested CheckInInfo holder sits in a static field, so every instance reads and
 * replaces one shared value.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite creates and queries the table under this name, so changing it points the class at a
 * different table and leaves rows stored under the old name unread.
 */
@DatabaseTable(tableName = "my_records")
public class ORMMyRecords implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after compatible edits; changing the
     * number makes older serialized streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Static, so it belongs to the class rather than to any row: ORMLite does not map it, Java
     * serialization skips it, and setCheckInInfo on any instance replaces what every other
     * instance returns.
     */
    private static CheckInInfo checkInInfo;


    /**
     * Not annotated, so ORMLite neither stores nor loads it; starting as an empty list means the
     * getter returns a usable list until a caller passes null to the setter.
     */
    private List<ORMMyContents> ormMyContentsEventList = new ArrayList<>();         // 返回后台的多媒体相关字段
    /**
     * Also outside the table and null until a caller sets it; a record loaded from the database
     * comes back with this still null.
     */
    private ORMMyContents ormMyContentLocationPhoto;            // 返回后台的考勤定位照片或者查核点照片
    /**
     * Held in memory only, like the location photo, and null until set.
     */
    private ORMMyContents ormMyContentUserPhoto;
    /**
     * The explicit null matches the default for an object field, so a new record has no cheat
     * content until the setter is called.
     */
    private ORMMyContents ormMyContentCheat = null;
    /**
     * Not mapped to a column; it starts empty, and nothing in this class links its size to
     * form_count.
     */
    private List<ORMFormRecord> ormFormRecordList = new ArrayList<>();   //返回后台的表单相关字段

    /**
     * Kept separate from ormMyContentsEventList, and like it, it is not persisted and starts as an
     * empty list.
     */
    private List<ORMMyContents> ormMyContentsItemEventList = new ArrayList<>();         // 返回后台的功能事件多媒体

    /**
     * ORMLite looks these accessors up by "get" or "set" plus the field name with its first letter
     * upper-cased, so face_rate pairs with getFace_rate and setFace_rate; renaming either method
     * stops the column from loading or saving.
     */
    public int getFace_rate() {
        return face_rate;
    }

    public void setFace_rate(int face_rate) {
        this.face_rate = face_rate;
    }

    /**
     * Plain int accessors with no range check; an unset record reports 0 because the field
     * initializer sets 0.
     */
    public int getFace_photo_type() {
        return face_photo_type;
    }

    public void setFace_photo_type(int face_photo_type) {
        this.face_photo_type = face_photo_type;
    }

    public int getAnti_photo_type() {
        return anti_photo_type;
    }

    public void setAnti_photo_type(int anti_photo_type) {
        this.anti_photo_type = anti_photo_type;
    }

    /**
     * Holds the face_photo column value as given; these accessors do no path or format handling.
     */
    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    public int getReason_type() {
        return reason_type;
    }

    public void setReason_type(int reason_type) {
        this.reason_type = reason_type;
    }

    /**
     * Returns null until set, because the field is initialized to null and no default is applied
     * here.
     */
    public String getFace_uuid() {
        return face_uuid;
    }

    public void setFace_uuid(String face_uuid) {
        this.face_uuid = face_uuid;
    }

    /**
     * Returns the Boolean wrapper, which starts as false but becomes null if null is passed to the
     * setter; unboxing that null into a primitive boolean throws NullPointerException.
     */
    public Boolean getFirst_contrast() {
        return first_contrast;
    }

    public void setFirst_contrast(Boolean first_contrast) {
        this.first_contrast = first_contrast;
    }

    /**
     * Text accessors for al_photo; the value is stored and returned unchanged.
     */
    public String getAl_photo() {
        return al_photo;
    }

    public void setAl_photo(String al_photo) {
        this.al_photo = al_photo;
    }

    public String getUser_cheat_photo() {
        return user_cheat_photo;
    }

    public void setUser_cheat_photo(String user_cheat_photo) {
        this.user_cheat_photo = user_cheat_photo;
    }

    /**
     * Both certification location values are Strings, while the two certification user values
     * below are ints; the accessors pass values through with no conversion between them.
     */
    public String getCertification_location() {
        return certification_location;
    }

    public void setCertification_location(String certification_location) {
        this.certification_location = certification_location;
    }

    public String getCertification_location_method() {
        return certification_location_method;
    }

    public void setCertification_location_method(String certification_location_method) {
        this.certification_location_method = certification_location_method;
    }

    /**
     * Returns 0 for a record that never had it set, because the field initializer sets 0.
     */
    public int getCertification_user_method() {
        return certification_user_method;
    }

    public void setCertification_user_method(int certification_user_method) {
        this.certification_user_method = certification_user_method;
    }

    public int getCertification_user() {
        return certification_user;
    }

    public void setCertification_user(int certification_user) {
        this.certification_user = certification_user;
    }

    /**
     * Plain holder with no ORMLite annotations, so none of its values reach the my_records table;
     * its fields start at 0 or null, and the outer class holds at most one instance at a time.
     */
    public static class CheckInInfo {
        private int location_id;
        private int shift_id;
        private String start_work;
        private String off_work;
        private String cidt;

        /**
         * These accessors only copy values in and out, with no validation of ids or time strings.
         */
        public int getLocation_id() {
            return location_id;
        }

        public void setLocation_id(int location_id) {
            this.location_id = location_id;
        }

        public int getShift_id() {
            return shift_id;
        }

        public void setShift_id(int shift_id) {
            this.shift_id = shift_id;
        }

        /**
         * The work times are kept as raw Strings, so any parsing or comparison happens outside
         * this holder.
         */
        public String getStart_work() {
            return start_work;
        }

        public void setStart_work(String start_work) {
            this.start_work = start_work;
        }

        public String getOff_work() {
            return off_work;
        }

        public void setOff_work(String off_work) {
            this.off_work = off_work;
        }

        public String getCidt() {
            return cidt;
        }

        public void setCidt(String cidt) {
            this.cidt = cidt;
        }
    }

    /**
     * Reads the static field, so every ORMMyRecords returns the same object, and it returns null
     * until setCheckInInfo has been called on some instance.
     */
    public CheckInInfo getCheckInInfo() {
        return checkInInfo;
    }

    /**
     * Assigns through the class name rather than this, so calling it on one record replaces the
     * value for all records, and passing null clears it for all of them.
     */
    public void setCheckInInfo(CheckInInfo checkInInfo) {
        ORMMyRecords.checkInInfo = checkInInfo;
    }

    /**
     * Persisted location_id column, separate from the location_id inside CheckInInfo; setting one
     * does not change the other.
     */
    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    /**
     * The replace_qr and replace_code columns start as null and are indexed; these accessors pass
     * values through unchanged.
     */
    public String getReplace_qr() {
        return replace_qr;
    }

    public void setReplace_qr(String replace_qr) {
        this.replace_qr = replace_qr;
    }

    public String getReplace_code() {
        return replace_code;
    }

    public void setReplace_code(String replace_code) {
        this.replace_code = replace_code;
    }

    /**
     * The checkin_info text column is independent of the static CheckInInfo object, so filling one
     * leaves the other as it was.
     */
    public String getCheckin_info() {
        return checkin_info;
    }

    public void setCheckin_info(String checkin_info) {
        this.checkin_info = checkin_info;
    }

    public String getOb_number() {
        return ob_number;
    }

    public void setOb_number(String ob_number) {
        this.ob_number = ob_number;
    }

    /**
     * Carries the LONG_STRING column, so its text is not bound by the width ORMLite gives plain
     * String columns.
     */
    public String getApplication_details() {
        return application_details;
    }

    public void setApplication_details(String application_details) {
        this.application_details = application_details;
    }

    public int getIn_order() {
        return in_order;
    }

    public void setIn_order(int in_order) {
        this.in_order = in_order;
    }

    /**
     * Boolean wrapper with no initializer, so it returns null until set, and unboxing that null
     * throws NullPointerException.
     */
    public Boolean getFor_user() {
        return for_user;
    }

    public void setFor_user(Boolean for_user) {
        this.for_user = for_user;
    }

    /**
     * Same rule as for_user: null until set, and stored as NULL in the column while unset.
     */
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
     * Returns the live list, not a copy, so callers that add to it change this record's list
     * directly.
     */
    public List<ORMFormRecord> getOrmFormRecordList() {
        return ormFormRecordList;
    }

    /**
     * Replaces the list reference; a null argument makes the getter return null afterward.
     */
    public void setOrmFormRecordList(List<ORMFormRecord> ormFormRecordList) {
        this.ormFormRecordList = ormFormRecordList;
    }

    public String getForm_ids() {
        return form_ids;
    }

    public void setForm_ids(String form_ids) {
        this.form_ids = form_ids;
    }

    /**
     * The column is a 32-bit int, so it holds epoch seconds up to 2147483647, but a millisecond
     * value such as 1700000000000 is too large for it and cannot be passed in without narrowing.
     */
    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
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

    /**
     * Plain int with no enforced range; an unset record reads 0.
     */
    public int getNeed_assistance() {
        return need_assistance;
    }

    public void setNeed_assistance(int need_assistance) {
        this.need_assistance = need_assistance;
    }

    /**
     * Null until set, because the field initializer sets null.
     */
    public String getDelete_event_uuid() {
        return delete_event_uuid;
    }

    public void setDelete_event_uuid(String delete_event_uuid) {
        this.delete_event_uuid = delete_event_uuid;
    }

    public String getPackage_uuid() {
        return package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }

    /**
     * Returns the stored int as is; nothing here interprets the value.
     */
    public int getServer_response() {
        return server_response;
    }

    public void setServer_response(int server_response) {
        this.server_response = server_response;
    }

    public String getCheckin_uuid() {
        return checkin_uuid;
    }

    public void setCheckin_uuid(String checkin_uuid) {
        this.checkin_uuid = checkin_uuid;
    }

    /**
     * Both fence and outside ids start at 0 when unset, since they are primitive ints.
     */
    public int getAttendance_fence_id() {
        return attendance_fence_id;
    }

    public void setAttendance_fence_id(int attendance_fence_id) {
        this.attendance_fence_id = attendance_fence_id;
    }

    public int getGps_outside_id() {
        return gps_outside_id;
    }

    public void setGps_outside_id(int gps_outside_id) {
        this.gps_outside_id = gps_outside_id;
    }

    public String getGps_outside_descript() {
        return gps_outside_descript;
    }

    public void setGps_outside_descript(String gps_outside_descript) {
        this.gps_outside_descript = gps_outside_descript;
    }

    /**
     * Altitude, accuracy, course and floor are kept as Strings, so ORMLite stores them as text and
     * any numeric handling happens in callers.
     */
    public String getRecord_altitude() {
        return record_altitude;
    }

    public void setRecord_altitude(String record_altitude) {
        this.record_altitude = record_altitude;
    }

    public String getRecord_h_accuracy() {
        return record_h_accuracy;
    }

    public void setRecord_h_accuracy(String record_h_accuracy) {
        this.record_h_accuracy = record_h_accuracy;
    }

    public String getRecord_v_accuracy() {
        return record_v_accuracy;
    }

    public void setRecord_v_accuracy(String record_v_accuracy) {
        this.record_v_accuracy = record_v_accuracy;
    }

    public String getRecord_course() {
        return record_course;
    }

    public void setRecord_course(String record_course) {
        this.record_course = record_course;
    }

    public String getRecord_floor() {
        return record_floor;
    }

    public void setRecord_floor(String record_floor) {
        this.record_floor = record_floor;
    }

    /**
     * Boxed Double so a missing speed can be stored as NULL rather than 0.0; callers that unbox it
     * must handle null first.
     */
    public Double getRecord_speed() {
        return record_speed;
    }

    public void setRecord_speed(Double record_speed) {
        this.record_speed = record_speed;
    }

    public String getRecord_accuracy_status() {
        return record_accuracy_status;
    }

    public void setRecord_accuracy_status(String record_accuracy_status) {
        this.record_accuracy_status = record_accuracy_status;
    }

    /**
     * Returns the in-memory reference only; a record read back from the database has null here
     * until a caller sets it again.
     */
    public ORMMyContents getOrmMyContentLocationPhoto() {
        return ormMyContentLocationPhoto;
    }

    public void setOrmMyContentLocationPhoto(ORMMyContents ormMyContentLocationPhoto) {
        this.ormMyContentLocationPhoto = ormMyContentLocationPhoto;
    }

    public ORMMyContents getOrmMyContentUserPhoto() {
        return ormMyContentUserPhoto;
    }

    public void setOrmMyContentUserPhoto(ORMMyContents ormMyContentUserPhoto) {
        this.ormMyContentUserPhoto = ormMyContentUserPhoto;
    }

    public ORMMyContents getOrmMyContentCheat() {
        return ormMyContentCheat;
    }

    public void setOrmMyContentCheat(ORMMyContents ormMyContentCheat) {
        this.ormMyContentCheat = ormMyContentCheat;
    }

    /**
     * Coordinates are Strings, so comparing them in a query is textual: "10.5" sorts before "9.1"
     * because '1' comes before '9'.
     */
    public String getUser_longitude() {
        return user_longitude;
    }

    public void setUser_longitude(String user_longitude) {
        this.user_longitude = user_longitude;
    }

    public String getUser_latitude() {
        return user_latitude;
    }

    public void setUser_latitude(String user_latitude) {
        this.user_latitude = user_latitude;
    }

    /**
     * Defaults to "[]" for a new record, so an unset record holds that text rather than null.
     */
    public String getForm_checked() {
        return form_checked;
    }

    public void setForm_checked(String form_checked) {
        this.form_checked = form_checked;
    }

    /**
     * Stored on its own and starts at 0; nothing in this class recomputes it from
     * ormFormRecordList.
     */
    public int getForm_count() {
        return form_count;
    }

    public void setForm_count(int form_count) {
        this.form_count = form_count;
    }

    /**
     * Returns the live list; changes made through it are not written to the database, because the
     * field is not mapped.
     */
    public List<ORMMyContents> getOrmMyContentsItemEventList() {
        return ormMyContentsItemEventList;
    }

    public void setOrmMyContentsItemEventList(List<ORMMyContents> ormMyContentsItemEventList) {
        this.ormMyContentsItemEventList = ormMyContentsItemEventList;
    }

    /**
     * Same live list semantics as the item event list, and also kept only in memory.
     */
    public List<ORMMyContents> getOrmMyContentsEventList() {
        return ormMyContentsEventList;
    }

    public void setOrmMyContentsEventList(List<ORMMyContents> ormMyContentsEventList) {
        this.ormMyContentsEventList = ormMyContentsEventList;
    }

    /**
     * ORMLite needs this no-argument constructor to build each row object before filling it
     * through the setters; the field initializers run here, creating the empty lists and applying
     * the defaults.
     */
    public ORMMyRecords() {
    }

    /**
     * Returns 0 until ORMLite inserts the row and writes back the generated key through setId.
     */
    public int getId() {
        return id;
    }

    /**
     * Called by ORMLite after an insert to store the generated key, and again when a row is
     * loaded.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getOff_date_time() {
        return off_date_time;
    }

    public void setOff_date_time(String off_date_time) {
        this.off_date_time = off_date_time;
    }

    /**
     * Declared apart from getSite_device_id further down; ORMLite matches accessors by name, so
     * their position in the file does not matter.
     */
    public void setSite_device_id(int site_device_id) {
        this.site_device_id = site_device_id;
    }

    /**
     * The three count columns are plain ints that start at 0; nothing here keeps them consistent
     * with one another.
     */
    public int getRecord_miss_count() {
        return record_miss_count;
    }

    public void setRecord_miss_count(int record_miss_count) {
        this.record_miss_count = record_miss_count;
    }

    public int getRecord_sch_device_count() {
        return record_sch_device_count;
    }

    public void setRecord_sch_device_count(int record_sch_device_count) {
        this.record_sch_device_count = record_sch_device_count;
    }

    public int getRecord_overtime_count() {
        return record_overtime_count;
    }

    public void setRecord_overtime_count(int record_overtime_count) {
        this.record_overtime_count = record_overtime_count;
    }

    /**
     * Schedule and record uuids are plain text; this class neither generates them nor checks their
     * format.
     */
    public String getMy_sch_uuid() {
        return my_sch_uuid;
    }

    public void setMy_sch_uuid(String my_sch_uuid) {
        this.my_sch_uuid = my_sch_uuid;
    }

    public String getRecord_uuid() {
        return record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }

    public int getRecord_site_id() {
        return record_site_id;
    }

    public void setRecord_site_id(int record_site_id) {
        this.record_site_id = record_site_id;
    }

    public int getRecord_shift_id() {
        return record_shift_id;
    }

    public void setRecord_shift_id(int record_shift_id) {
        this.record_shift_id = record_shift_id;
    }

    /**
     * Shift and schedule times stay as raw Strings, so any ordering by them in queries is textual.
     */
    public String getRecord_shift_starttime() {
        return record_shift_starttime;
    }

    public void setRecord_shift_starttime(String record_shift_starttime) {
        this.record_shift_starttime = record_shift_starttime;
    }

    public int getRecord_sch_id() {
        return record_sch_id;
    }

    public void setRecord_sch_id(int record_sch_id) {
        this.record_sch_id = record_sch_id;
    }

    public String getRecord_sch_start_time() {
        return record_sch_start_time;
    }

    public void setRecord_sch_start_time(String record_sch_start_time) {
        this.record_sch_start_time = record_sch_start_time;
    }

    public String getRecord_sch_end_time() {
        return record_sch_end_time;
    }

    public void setRecord_sch_end_time(String record_sch_end_time) {
        this.record_sch_end_time = record_sch_end_time;
    }

    public String getRecord_category() {
        return record_category;
    }

    public void setRecord_category(String record_category) {
        this.record_category = record_category;
    }

    public String getRecord_device_mark() {
        return record_device_mark;
    }

    public void setRecord_device_mark(String record_device_mark) {
        this.record_device_mark = record_device_mark;
    }

    public String getRecord_content() {
        return record_content;
    }

    public void setRecord_content(String record_content) {
        this.record_content = record_content;
    }

    public String getRecord_scantime() {
        return record_scantime;
    }

    public void setRecord_scantime(String record_scantime) {
        this.record_scantime = record_scantime;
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

    /**
     * Flag-like ints with no range check; an unset record reads 0.
     */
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

    public int getRecord_overdue() {
        return record_overdue;
    }

    public void setRecord_overdue(int record_overdue) {
        this.record_overdue = record_overdue;
    }

    public int getRecord_sch_seq() {
        return record_sch_seq;
    }

    public void setRecord_sch_seq(int record_sch_seq) {
        this.record_sch_seq = record_sch_seq;
    }

    /**
     * record_status is a String, while record_state below is an int; the two are separate columns
     * and are never kept in step here.
     */
    public String getRecord_status() {
        return record_status;
    }

    public void setRecord_status(String record_status) {
        this.record_status = record_status;
    }

    public int getRecord_gps_outside() {
        return record_gps_outside;
    }

    public void setRecord_gps_outside(int record_gps_outside) {
        this.record_gps_outside = record_gps_outside;
    }

    public int getRecord_generate_type() {
        return record_generate_type;
    }

    public void setRecord_generate_type(int record_generate_type) {
        this.record_generate_type = record_generate_type;
    }

    /**
     * Event device code and is_device_over are stored as given; no lookup happens in these
     * accessors.
     */
    public String getEvent_device_code() {
        return event_device_code;
    }

    public void setEvent_device_code(String event_device_code) {
        this.event_device_code = event_device_code;
    }

    public int getIs_device_over() {
        return is_device_over;
    }

    public void setIs_device_over(int is_device_over) {
        this.is_device_over = is_device_over;
    }

    public String getPreview_time() {
        return preview_time;
    }

    public void setPreview_time(String preview_time) {
        this.preview_time = preview_time;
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

    public String getRecord_event_title() {
        return record_event_title;
    }

    public void setRecord_event_title(String record_event_title) {
        this.record_event_title = record_event_title;
    }

    public int getRecord_event_type() {
        return record_event_type;
    }

    public void setRecord_event_type(int record_event_type) {
        this.record_event_type = record_event_type;
    }

    public int getRecord_sch_type() {
        return record_sch_type;
    }

    public void setRecord_sch_type(int record_sch_type) {
        this.record_sch_type = record_sch_type;
    }

    /**
     * The creation time is a String supplied by callers; nothing here stamps it automatically on
     * insert.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Getter paired with setSite_device_id, which is declared earlier in the file.
     */
    public int getSite_device_id() {
        return site_device_id;
    }

    public String getItems_uuid() {
        return items_uuid;
    }

    public void setItems_uuid(String items_uuid) {
        this.items_uuid = items_uuid;
    }

    public int getRecord_state() {
        return record_state;
    }

    public void setRecord_state(int record_state) {
        this.record_state = record_state;
    }

    /**
     * The send time is plain text and starts as null until a caller records it.
     */
    public String getRecord_sendtime() {
        return record_sendtime;
    }

    public void setRecord_sendtime(String record_sendtime) {
        this.record_sendtime = record_sendtime;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }


    public static final String ID = "id";
    public final static String RECORD_UUID = "record_uuid";
    public final static String RECORD_CONTENT = "record_content";
    public final static String RECORD_LONGITUDE = "record_longitude";
    public final static String RECORD_LATITUDE = "record_latitude";
    public static final String SITE_DEVICE_ID = "site_device_id";
    public static final String RECORD_STATE = "record_state";
    /**
     * Private, unlike its neighbours, so only this class can name the form_ids column through the
     * constant; the column itself is mapped the same way.
     */
    private static final String FORM_IDS = "form_ids";
    public static final String DEVICE_NAME = "device_name";
    public static final String PACKAGE_UUID = "package_uuid";
    /**
     * This private group names the face and certification columns; code outside the class has to
     * use the literal column text to query them.
     */
    private static final String REASON_TYPE = "reason_type";
    private static final String FACE_UUID = "face_uuid";
    private static final String FIRST_CONTRAST = "first_contrast";
    private static final String FACE_PHOTO = "face_photo";
    private static final String FACE_RATE = "face_rate";
    private static final String FACE_PHOTO_TYPE = "face_photo_type";
    private static final String ANTI_PHOTO_TYPE = "anti_photo_type";


    private static final String AL_PHOTO = "al_photo";

    private static final String USER_CHEAT_PHOTO = "user_cheat_photo";

    private static final String CERTIFICATION_LOCATION = "certification_location";

    private static final String CERTIFICATION_LOCATION_METHOD = "certification_location_method";

    private static final String CERTIFICATION_USER_METHOD = "certification_user_method";

    private static final String CERTIFICATION_USER = "certification_user";
    /**
     * Public again, so query builders elsewhere can refer to these columns through ORMMyRecords.
     */
    public static final String RECORD_SITE_ID = "record_site_id";
    public static final String RECORD_SHIFT_ID = "record_shift_id";
    public static final String RECORD_SHIFT_STARTTIME = "record_shift_starttime";
    public static final String RECORD_SCH_ID = "record_sch_id";
    public static final String RECORD_SCH_START_TIME = "record_sch_start_time";
    public static final String RECORD_SCH_END_TIME = "record_sch_end_time";
    public static final String MY_SCH_UUID = "my_sch_uuid";
    public static final String RECORD_CATEGORY = "record_category";
    public static final String RECORD_DEVICE_MARK = "record_device_mark";
    public static final String PREVIEW_TIME = "preview_time";
    public static final String QR_NFC_CODE = "qr_nfc_code";
    public static final String RECORD_COURSE = "record_course";
    public static final String RECORD_FLOOR = "record_floor";
    public static final String RECORD_STATUS = "record_status";
    public static final String CREATE_TIME = "create_time";
    public static final String RECORD_SCANTIME = "record_scantime";

    public static final String RECORD_OVERDUE = "record_overdue";
    public static final String RECORD_SCH_DEVICE_COUNT = "record_sch_device_count";
    public static final String RECORD_MISS_COUNT = "record_miss_count";
    public static final String RECORD_OVERTIME_COUNT = "record_overtime_count";
    public static final String ITEMS_UUID = "items_uuid";
    public static final String FORM_COUNT = "form_count";
    public static final String FORM_CHECKED = "form_checked";

    /**
     * Private group for the department, order, replacement, check-in, company and assistance
     * columns, visible only inside this class.
     */
    private static final String DEPARTMENT_ID = "department_id";
    private static final String SITE_DEPARTMENT_ID = "site_department_id";
    private static final String IN_ORDER = "in_order";
    private static final String REPLACE_CODE = "replace_code";
    private static final String REPLACE_QR = "replace_qr";
    private static final String LOCATION_ID = "location_id";
    private static final String CHECKIN_INFO = "checkin_info";
    private static final String OB_NUMBER = "ob_number";
    private static final String APPLICATION_DETAILS = "application_details";
    private static final String LAST_TIMESTAMP = "last_timestamp";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String NEED_ASSISTANCE = "need_assistance";
    private static final String FOR_USER = "for_user";
    private static final String FOR_POST = "for_post";
    /**
     * Public, unlike the private block just above it.
     */
    public static final String DELETE_EVENT_UUID = "delete_event_uuid";


    /**
     * Public constants for the check-in, fence, GPS detail, user and event columns, each bound to
     * a field below.
     */
    public static final String CHECKIN_UUID = "checkin_uuid";
    public static final String ATTENDANCE_FENCE_ID = "attendance_fence_id";
    public static final String RECORD_GPS_OUTSIDE = "record_gps_outside";
    public static final String GPS_OUTSIDE_ID = "gps_outside_id";
    public static final String GPS_OUTSIDE_DESCRIPT = "gps_outside_descript";
    public static final String RECORD_ALTITUDE = "record_altitude";
    public static final String RECORD_H_ACCURACY = "record_h_accuracy";
    public static final String RECORD_V_ACCURACY = "record_v_accuracy";
    public static final String RECORD_SPEED = "record_speed";
    public static final String RECORD_ACCURACY_STATUS = "record_accuracy_status";
    public static final String OFF_DATE_TIME = "off_date_time";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_LONGITUDE = "user_longitude";
    public static final String USER_LATITUDE = "user_latitude";
    public static final String IS_DEVICE_OVER = "is_device_over";
    public static final String RECORD_DEVICE_SEQUENCE = "record_device_sequence";
    public static final String RECORD_EVENT_TITLE = "record_event_title";
    public static final String RECORD_EVENT_TYPE = "record_event_type";
    public static final String RECORD_SCH_TYPE = "record_sch_type";
    public static final String RECORD_LOCATION_CATEGORY = "record_location_category";
    public static final String RECORD_GPS_TIME = "record_gps_time";
    public static final String RECORD_OFFLINE = "record_offline";
    public static final String RECORD_MUST_PHOTO = "record_must_photo";
    public static final String RECORD_PHOTO_FLAG = "record_photo_flag";
    public static final String PHOTO_NAME = "photo_name";
    public static final String RECORD_SENDTIME = "record_sendtime";
    public static final String SERVER_RESPONSE = "server_response";
    public static final String RECORD_SCH_SEQ = "record_sch_seq";
    public static final String RECORD_GENERATE_TYPE = "record_generate_type";
    public final static String EVENT_DEVICE_CODE = "event_device_code";


    /**
     * Static accessor that returns the same text as the ID constant.
     */
    public static String getID() {
        return ID;
    }

    /**
     * Returns the OFF_DATE_TIME constant, for callers that prefer a method to the field.
     */
    public static String getOffDateTime() {
        return OFF_DATE_TIME;
    }

    /**
     * Returns the fixed serialVersionUID, which is 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * generatedId lets the database assign the key: a new record with id 0 is inserted without an
     * explicit key, and ORMLite writes the new value back through setId.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    @DatabaseField(columnName = OFF_DATE_TIME, useGetSet = true)
    private String off_date_time;
    @DatabaseField(columnName = SITE_DEVICE_ID, useGetSet = true)
    private int site_device_id;
    @DatabaseField(columnName = CREATE_TIME, useGetSet = true)
    private String create_time;
    /**
     * user_id and user_name are separate columns; setting one does not fill in the other.
     */
    @DatabaseField(columnName = USER_ID, useGetSet = true)
    private int user_id;
    @DatabaseField(columnName = USER_NAME, useGetSet = true)
    private String user_name;
    @DatabaseField(columnName = DEVICE_NAME, useGetSet = true)
    private String device_name;
    @DatabaseField(columnName = EVENT_DEVICE_CODE, useGetSet = true)
    private String event_device_code;
    @DatabaseField(columnName = IS_DEVICE_OVER, useGetSet = true)
    private int is_device_over;
    @DatabaseField(columnName = ITEMS_UUID, useGetSet = true)
    private String items_uuid;
    @DatabaseField(columnName = MY_SCH_UUID, useGetSet = true)
    private String my_sch_uuid;
    @DatabaseField(columnName = PACKAGE_UUID, useGetSet = true)
    private String package_uuid;
    @DatabaseField(columnName = PHOTO_NAME, useGetSet = true)
    private String photo_name;
    @DatabaseField(columnName = PREVIEW_TIME, useGetSet = true)
    private String preview_time;
    @DatabaseField(columnName = QR_NFC_CODE, useGetSet = true)
    private String qr_nfc_code;
    @DatabaseField(columnName = RECORD_CATEGORY, useGetSet = true)
    private String record_category;
    @DatabaseField(columnName = RECORD_CONTENT, useGetSet = true)
    private String record_content;
    @DatabaseField(columnName = RECORD_DEVICE_MARK, useGetSet = true)
    private String record_device_mark;
    @DatabaseField(columnName = RECORD_DEVICE_SEQUENCE, useGetSet = true)
    private int record_device_sequence;
    @DatabaseField(columnName = RECORD_EVENT_TITLE, useGetSet = true)
    private String record_event_title;
    @DatabaseField(columnName = RECORD_EVENT_TYPE, useGetSet = true)
    private int record_event_type;
    @DatabaseField(columnName = RECORD_GENERATE_TYPE, useGetSet = true)
    private int record_generate_type;
    @DatabaseField(columnName = RECORD_GPS_TIME, useGetSet = true)
    private String record_gps_time;
    /**
     * Latitude and longitude are stored as text columns, matching their String accessors.
     */
    @DatabaseField(columnName = RECORD_LATITUDE, useGetSet = true)
    private String record_latitude;
    @DatabaseField(columnName = RECORD_LOCATION_CATEGORY, useGetSet = true)
    private String record_location_category;
    @DatabaseField(columnName = RECORD_LONGITUDE, useGetSet = true)
    private String record_longitude;
    @DatabaseField(columnName = RECORD_MISS_COUNT, useGetSet = true)
    private int record_miss_count;
    @DatabaseField(columnName = RECORD_MUST_PHOTO, useGetSet = true)
    private int record_must_photo;
    @DatabaseField(columnName = RECORD_OFFLINE, useGetSet = true)
    private int record_offline;
    @DatabaseField(columnName = RECORD_OVERDUE, useGetSet = true)
    private int record_overdue;
    @DatabaseField(columnName = RECORD_OVERTIME_COUNT, useGetSet = true)
    private int record_overtime_count;
    @DatabaseField(columnName = RECORD_PHOTO_FLAG, useGetSet = true)
    private int record_photo_flag;
    @DatabaseField(columnName = RECORD_SCANTIME, useGetSet = true)
    private String record_scantime;
    @DatabaseField(columnName = RECORD_SCH_DEVICE_COUNT, useGetSet = true)
    private int record_sch_device_count;
    @DatabaseField(columnName = RECORD_SCH_END_TIME, useGetSet = true)
    private String record_sch_end_time;
    @DatabaseField(columnName = RECORD_SCH_ID, useGetSet = true)
    private int record_sch_id;
    @DatabaseField(columnName = RECORD_SCH_SEQ, useGetSet = true)
    private int record_sch_seq;
    @DatabaseField(columnName = RECORD_SCH_START_TIME, useGetSet = true)
    private String record_sch_start_time;
    @DatabaseField(columnName = RECORD_SCH_TYPE, useGetSet = true)
    private int record_sch_type;
    @DatabaseField(columnName = RECORD_SENDTIME, useGetSet = true)
    private String record_sendtime;
    @DatabaseField(columnName = RECORD_SHIFT_ID, useGetSet = true)
    private int record_shift_id;
    @DatabaseField(columnName = RECORD_SHIFT_STARTTIME, useGetSet = true)
    private String record_shift_starttime;
    @DatabaseField(columnName = RECORD_SITE_ID, useGetSet = true)
    private int record_site_id;
    /**
     * Plain int column with no index or constraint, so any value a caller sets is stored.
     */
    @DatabaseField(columnName = RECORD_STATE, useGetSet = true)
    private int record_state;
    @DatabaseField(columnName = RECORD_STATUS, useGetSet = true)
    private String record_status;
    @DatabaseField(columnName = SERVER_RESPONSE, useGetSet = true)
    private int server_response;
    /**
     * No index or unique flag is declared, so the table accepts duplicate record_uuid values and
     * lookups by it are not indexed.
     */
    @DatabaseField(columnName = RECORD_UUID, useGetSet = true)
    private String record_uuid;


    /**
     * Starts at 0 when no outside area is set, because it is a primitive int.
     */
    @DatabaseField(columnName = GPS_OUTSIDE_ID, useGetSet = true)
    private int gps_outside_id;

    @DatabaseField(columnName = GPS_OUTSIDE_DESCRIPT, useGetSet = true)
    private String gps_outside_descript;
    @DatabaseField(columnName = RECORD_ALTITUDE, useGetSet = true)
    private String record_altitude;
    @DatabaseField(columnName = RECORD_H_ACCURACY, useGetSet = true)
    private String record_h_accuracy;
    @DatabaseField(columnName = RECORD_V_ACCURACY, useGetSet = true)
    private String record_v_accuracy;
    @DatabaseField(columnName = RECORD_COURSE, useGetSet = true)
    private String record_course;
    @DatabaseField(columnName = RECORD_FLOOR, useGetSet = true)
    private String record_floor;
    /**
     * Initialized to null so an unset speed is stored as NULL.
     */
    @DatabaseField(columnName = RECORD_SPEED, useGetSet = true)
    private Double record_speed = null;
    @DatabaseField(columnName = RECORD_ACCURACY_STATUS, useGetSet = true)
    private String record_accuracy_status;
    /**
     * Null until set, so the column stays NULL for records without a check-in uuid.
     */
    @DatabaseField(columnName = CHECKIN_UUID, useGetSet = true)
    private String checkin_uuid = null;
    @DatabaseField(columnName = ATTENDANCE_FENCE_ID, useGetSet = true)
    private int attendance_fence_id;
    @DatabaseField(columnName = RECORD_GPS_OUTSIDE, useGetSet = true)
    private int record_gps_outside;
    @DatabaseField(columnName = DELETE_EVENT_UUID, useGetSet = true)
    private String delete_event_uuid = null;
    @DatabaseField(columnName = NEED_ASSISTANCE, useGetSet = true)
    private int need_assistance;
    /**
     * index = true makes ORMLite add an index for this column when it creates the table; the
     * default here is 0.
     */
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id = 0;
    @DatabaseField(columnName = USER_LONGITUDE, useGetSet = true)
    private String user_longitude = null;
    @DatabaseField(columnName = USER_LATITUDE, useGetSet = true)
    private String user_latitude = null;
    /**
     * A new record stores the text "[]" here unless a caller replaces it.
     */
    @DatabaseField(columnName = FORM_CHECKED, useGetSet = true)
    private String form_checked = "[]";
    @DatabaseField(columnName = FORM_COUNT, useGetSet = true)
    private int form_count = 0;

    /**
     * Post, company, timestamp, form ids and site department are all indexed the same way, when
     * ORMLite creates the table.
     */
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id;
    @DatabaseField(columnName = LAST_TIMESTAMP, index = true, useGetSet = true)
    private int last_timestamp;
    @DatabaseField(columnName = FORM_IDS, index = true, useGetSet = true)
    private String form_ids;
    /**
     * Defaults to 0, like department_id, and the two are stored in separate columns.
     */
    @DatabaseField(columnName = SITE_DEPARTMENT_ID, index = true, useGetSet = true)
    private int site_department_id = 0;

    @DatabaseField(columnName = IN_ORDER, index = true, useGetSet = true)
    private int in_order = 0;


    /**
     * Indexed text column that starts as null.
     */
    @DatabaseField(columnName = REPLACE_CODE, index = true, useGetSet = true)
    private String replace_code = null;


    @DatabaseField(columnName = REPLACE_QR, index = true, useGetSet = true)
    private String replace_qr = null;


    /**
     * Starts at 0 and is indexed; this is the persisted location id, not the one inside
     * CheckInInfo.
     */
    @DatabaseField(columnName = LOCATION_ID, index = true, useGetSet = true)
    private int location_id = 0;


    /**
     * Indexed text that is independent of the static CheckInInfo object.
     */
    @DatabaseField(columnName = CHECKIN_INFO, index = true, useGetSet = true)
    private String checkin_info = null;


    @DatabaseField(columnName = OB_NUMBER, index = true, useGetSet = true)
    private String ob_number = null;


    /**
     * DataType.LONG_STRING makes ORMLite use its long text column type here instead of the default
     * VARCHAR width it gives plain String fields.
     */
    @DatabaseField(columnName = APPLICATION_DETAILS, index = true, useGetSet = true, dataType = DataType.LONG_STRING)
    private String application_details = null;

    @DatabaseField(columnName = FACE_UUID, index = true, useGetSet = true)
    private String face_uuid = null;

    /**
     * Starts as false, so an unset record stores false rather than NULL.
     */
    @DatabaseField(columnName = FIRST_CONTRAST, index = true, useGetSet = true)
    private Boolean first_contrast = false;

    @DatabaseField(columnName = REASON_TYPE, index = true, useGetSet = true)
    private int reason_type = 0;

    /**
     * index = false matches ORMLite's default, so this column gets no index.
     */
    @DatabaseField(columnName = FACE_PHOTO, index = false, useGetSet = true)
    private String face_photo = null;

    @DatabaseField(columnName = FACE_RATE, index = false, useGetSet = true)
    private int face_rate = 0;

    @DatabaseField(columnName = FACE_PHOTO_TYPE, index = false, useGetSet = true)
    private int face_photo_type = 0;

    @DatabaseField(columnName = ANTI_PHOTO_TYPE, index = false, useGetSet = true)
    private int anti_photo_type = 0;

    /**
     * No initializer, so the column stores NULL until a caller sets a value.
     */
    @DatabaseField(columnName = FOR_USER, index = true, useGetSet = true)
    private Boolean for_user;

    @DatabaseField(columnName = FOR_POST, index = true, useGetSet = true)
    private Boolean for_post;

    /**
     * Indexed text that starts as null.
     */
    @DatabaseField(columnName = AL_PHOTO, index = true, useGetSet = true)
    private String al_photo = null;

    @DatabaseField(columnName = USER_CHEAT_PHOTO, index = true, useGetSet = true)
    private String user_cheat_photo = null;
    @DatabaseField(columnName = CERTIFICATION_LOCATION, index = true, useGetSet = true)
    private String certification_location = null;
    @DatabaseField(columnName = CERTIFICATION_LOCATION_METHOD, index = true, useGetSet = true)
    private String certification_location_method = null;
    /**
     * Both certification user columns are indexed ints that start at 0.
     */
    @DatabaseField(columnName = CERTIFICATION_USER_METHOD, index = true, useGetSet = true)
    private int certification_user_method = 0;

    @DatabaseField(columnName = CERTIFICATION_USER, index = true, useGetSet = true)
    private int certification_user = 0;

}
