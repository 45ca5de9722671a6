/*
 * Holds a reply made of an error code, an error string and a list of nested TypeWorkRecord
 * entries, each with an id, a name, an array of user ids and an effective flag with a date. Every
 * accessor reads or writes its field directly, with no checks and no copies.
 */
package com.brabevio.net.bean;

import java.util.Date;
import java.util.List;

public class GetWoWorkTypeResponseBean {

    /**
     * Starts at 0, and error_string starts at null, so a bean whose setters are never called reads
     * as code 0 with no message.
     */
    private int error_code = 0;
    private String error_string = null;
    /**
     * Has no initializer, so getType_work_record returns null until setType_work_record is called;
     * callers must null-check before iterating.
     */
    private List<TypeWorkRecord> type_work_record;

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

    public List<TypeWorkRecord> getType_work_record() {
        return type_work_record;
    }

    public void setType_work_record(List<TypeWorkRecord> type_work_record) {
        this.type_work_record = type_work_record;
    }

    public static class TypeWorkRecord {

        private int type_work_id = 0;
        private String type_work_name;
        /**
         * The array is stored and returned by reference, so changing it after a set or get changes
         * this record's contents.
         */
        private int[] type_work_users;
        /**
         * Boxed Boolean starting at true; a setter call can make it null, and unboxing that null
         * to boolean throws.
         */
        private Boolean effective_invalid = true;
        private Date effective_invalid_date;

        public int getType_work_id() {
            return type_work_id;
        }

        public void setType_work_id(int type_work_id) {
            this.type_work_id = type_work_id;
        }

        public String getType_work_name() {
            return type_work_name;
        }

        public void setType_work_name(String type_work_name) {
            this.type_work_name = type_work_name;
        }

        public int[] getType_work_users() {
            return type_work_users;
        }

        public void setType_work_users(int[] type_work_users) {
            this.type_work_users = type_work_users;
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
    }
}
