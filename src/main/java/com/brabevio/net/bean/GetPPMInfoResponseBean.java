/*
 * Holds one work-order record, a list of summary rows, a record type and an error code and string,
 * each exposed through a plain getter and setter with no checks or conversions. The nested
 * WoRecordSummaryBean is a flat row of ints and strings, also with only accessors. A caller reads
 * wo_record for the single full record and wo_summary for the list of summary rows.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class GetPPMInfoResponseBean {
    /**
     * Starts null and stays null unless setWo_record is called, so readers must check it before
     * use.
     */
    private WoRecordBean wo_record= null;
    /**
     * Starts at 0, and error_string starts at null, until their setters run.
     */
    private int error_code= 0;
    private String error_string= null;
    /**
     * Starts as an empty ArrayList, so getWo_summary returns a non-null list unless setWo_summary
     * was given null.
     */
    private  List<WoRecordSummaryBean> wo_summary= new ArrayList<>();
    /**
     * This outer field is separate from the wo_record_type on each WoRecordSummaryBean, and
     * nothing here keeps the two in step.
     */
    private int wo_record_type=0;

    public int getWo_record_type() {
        return wo_record_type;
    }

    public void setWo_record_type(int wo_record_type) {
        this.wo_record_type = wo_record_type;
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

    public WoRecordBean getWo_record() {
        return wo_record;
    }

    public void setWo_record(WoRecordBean wo_record) {
        this.wo_record = wo_record;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this bean.
     */
    public List<WoRecordSummaryBean> getWo_summary() {
        return wo_summary;
    }

    /**
     * Stores the given reference as it is, so the caller and this bean share one list afterwards,
     * and a null argument replaces the initial empty list.
     */
    public void setWo_summary(List<WoRecordSummaryBean> wo_summary) {
        this.wo_summary = wo_summary;
    }

    /**
     * Static, so it can be created without an enclosing GetPPMInfoResponseBean. The int fields
     * start at 0 and the strings at null.
     */
    public static class WoRecordSummaryBean {

        private int current_state;
        /**
         * Kept as a raw string, like receive_datetime, and never parsed or checked for format
         * here.
         */
        private String submit_datetime;
        private int task_department_id;
        private String task_department_name;
        private int ppm_task_id;
        private String device_mark;
        private String device_name;
        private int wo_ppm;
        private String receive_datetime;

        /**
         * An int id that defaults to 0 when never set, so a 0 here cannot be told apart from an
         * unset value.
         */
        private int wo_record_id;
        private String task_name;

        private int wo_record_type;

        public int getWo_record_type() {
            return wo_record_type;
        }

        public void setWo_record_type(int wo_record_type) {
            this.wo_record_type = wo_record_type;
        }

        public int getWo_record_id() {
            return wo_record_id;
        }

        public void setWo_record_id(int wo_record_id) {
            this.wo_record_id = wo_record_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public int getCurrent_state() {
            return current_state;
        }

        public void setCurrent_state(int current_state) {
            this.current_state = current_state;
        }

        public String getSubmit_datetime() {
            return submit_datetime;
        }

        public void setSubmit_datetime(String submit_datetime) {
            this.submit_datetime = submit_datetime;
        }

        public int getTask_department_id() {
            return task_department_id;
        }

        public void setTask_department_id(int task_department_id) {
            this.task_department_id = task_department_id;
        }

        public String getTask_department_name() {
            return task_department_name;
        }

        public void setTask_department_name(String task_department_name) {
            this.task_department_name = task_department_name;
        }

        public int getPpm_task_id() {
            return ppm_task_id;
        }

        public void setPpm_task_id(int ppm_task_id) {
            this.ppm_task_id = ppm_task_id;
        }

        public String getDevice_mark() {
            return device_mark;
        }

        public void setDevice_mark(String device_mark) {
            this.device_mark = device_mark;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public int getWo_ppm() {
            return wo_ppm;
        }

        public void setWo_ppm(int wo_ppm) {
            this.wo_ppm = wo_ppm;
        }

        public String getReceive_datetime() {
            return receive_datetime;
        }

        public void setReceive_datetime(String receive_datetime) {
            this.receive_datetime = receive_datetime;
        }
    }

}
