/*
 * Pairs an integer data_type, defaulting to 4, with a list of nested FormRecord objects, each
 * holding one record's ids, timestamps, contents and unqualified flag. Callers fill FormRecord
 * instances and either add them to the list that getRecord returns or pass a whole list to
 * setRecord. Neither path copies or checks the entries.
 */
package com.brabevio.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadFormRecordBean {
    /**
     * Defaults to 4, while UploadWoRecordBean defaults its data_type to 5; the setter can
     * overwrite either.
     */
    private int data_type = 4;
    /**
     * Starts as an empty list, so getRecord returns non-null unless setRecord was given null.
     */
    private List<FormRecord> record = new ArrayList<>();

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    /**
     * Returns the live list, so additions through the result change this bean's contents.
     */
    public List<FormRecord> getRecord() {
        return record;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show up here.
     */
    public void setRecord(List<FormRecord> record) {
        this.record = record;
    }

    /**
     * Static nested, so instances are created without an outer UploadFormRecordBean.
     */
    public static class FormRecord {
        private String record_uuid;
        private int form_id;
        private int post_id;
        private String device_mark;
        private int form_department_id;
        private int user_id;
        /**
         * Both timestamps are kept as raw strings; no format is parsed or enforced.
         */
        private String start_datetime;
        private String submit_datetime;
        private String form_contents;
        /**
         * Primitive boolean, so it defaults to false and can never be null, unlike the Boolean
         * flags in the other beans.
         */
        private boolean unqualified_flag;
        private String form_unqualified_content;

        public String getRecord_uuid() {
            return record_uuid;
        }

        public void setRecord_uuid(String record_uuid) {
            this.record_uuid = record_uuid;
        }

        public int getForm_id() {
            return form_id;
        }

        public void setForm_id(int form_id) {
            this.form_id = form_id;
        }

        public int getPost_id() {
            return post_id;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public String getDevice_mark() {
            return device_mark;
        }

        public void setDevice_mark(String device_mark) {
            this.device_mark = device_mark;
        }

        public int getForm_department_id() {
            return form_department_id;
        }

        public void setForm_department_id(int form_department_id) {
            this.form_department_id = form_department_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getStart_datetime() {
            return start_datetime;
        }

        public void setStart_datetime(String start_datetime) {
            this.start_datetime = start_datetime;
        }

        public String getSubmit_datetime() {
            return submit_datetime;
        }

        public void setSubmit_datetime(String submit_datetime) {
            this.submit_datetime = submit_datetime;
        }

        public String getForm_contents() {
            return form_contents;
        }

        public void setForm_contents(String form_contents) {
            this.form_contents = form_contents;
        }

        /**
         * Uses the is prefix because the field is a primitive boolean, so bean-convention tools
         * still name the property unqualified_flag.
         */
        public boolean isUnqualified_flag() {
            return unqualified_flag;
        }

        public void setUnqualified_flag(boolean unqualified_flag) {
            this.unqualified_flag = unqualified_flag;
        }

        public String getForm_unqualified_content() {
            return form_unqualified_content;
        }

        /**
         * Stored independently of unqualified_flag; nothing here ties the content to the flag's
         * value.
         */
        public void setForm_unqualified_content(String form_unqualified_content) {
            this.form_unqualified_content = form_unqualified_content;
        }
    }
}
