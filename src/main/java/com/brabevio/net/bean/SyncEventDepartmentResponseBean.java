/*
 * Holds a reply with an error code and string plus three lists of reason, event and department
 * records, each defined as a nested static class. All three lists start as empty ArrayLists, so a
 * fresh bean can be iterated without null checks, while error_code and error_string keep Java's
 * defaults of 0 and null. Event and reason records each carry their own department_id, and nothing
 * in this class links them to a DepartmentRecord, so grouping by department means matching those
 * ids against DepartmentRecord.department_id.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class SyncEventDepartmentResponseBean {

    private int error_code;
    private String error_string;
    /**
     * The getters return these lists themselves, so adding to a returned list changes this bean.
     * The setters replace them outright, including with null, and after that the no-null starting
     * value no longer holds.
     */
    private List<ReasonRecordBean> reason_record=new ArrayList<>();
    private List<EventRecordBean> event_record=new ArrayList<>();
    private List<DepartmentRecord> department_record=new ArrayList<>();

    public List<ReasonRecordBean> getReason_record() {
        return reason_record;
    }

    public void setReason_record(List<ReasonRecordBean> reason_record) {
        this.reason_record = reason_record;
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

    public List<DepartmentRecord> getDepartment_record() {
        return department_record;
    }

    public void setDepartment_record(List<DepartmentRecord> department_record) {
        this.department_record = department_record;
    }

    public List<EventRecordBean> getEvent_record() {
        return event_record;
    }

    public void setEvent_record(List<EventRecordBean> event_record) {
        this.event_record = event_record;
    }

    /**
     * One department's details: id, name, a category code and name, comments, a sequence number, a
     * customer id, contact names and numbers in one combined field and in two separate pairs, an
     * email, and an effective flag with a date string. Accessors pass values straight through.
     */
    public static class DepartmentRecord {

        /**
         * The ints department_id, category_code, sequence and customer_id all start at 0, so an
         * unset id can't be told apart from an id of 0.
         */
        private int department_id=0;
        private String department_name;
        private int category_code=0;
        private String category_name;
        private String comments;
        private int sequence=0;
        private int customer_id=0;
        /**
         * contacts_and_number sits alongside the contacts1/contact_number1 and
         * contacts2/contact_number2 pairs, and no code keeps them consistent, so updating one
         * leaves the others unchanged.
         */
        private String contacts_and_number;
        private String contacts1;
        private String contact_number1;
        private String contacts2;
        private String contact_number2;
        private String email;
        /**
         * Boxed Boolean defaulting to true; after setEffective_invalid(null) it holds null, and
         * unboxing that to boolean throws NullPointerException.
         */
        private Boolean effective_invalid =true;
        /**
         * Kept as a String here, while GetWoWorkTypeResponseBean.TypeWorkRecord uses a Date for
         * its field of the same name, so code handling both must convert between them.
         */
        private String effective_invalid_date;

        public int getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(int department_id) {
            this.department_id = department_id;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public int getCategory_code() {
            return category_code;
        }

        public void setCategory_code(int category_code) {
            this.category_code = category_code;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public String getContacts_and_number() {
            return contacts_and_number;
        }

        public void setContacts_and_number(String contacts_and_number) {
            this.contacts_and_number = contacts_and_number;
        }

        public String getContacts1() {
            return contacts1;
        }

        public void setContacts1(String contacts1) {
            this.contacts1 = contacts1;
        }

        public String getContact_number1() {
            return contact_number1;
        }

        public void setContact_number1(String contact_number1) {
            this.contact_number1 = contact_number1;
        }

        public String getContacts2() {
            return contacts2;
        }

        public void setContacts2(String contacts2) {
            this.contacts2 = contacts2;
        }

        public String getContact_number2() {
            return contact_number2;
        }

        public void setContact_number2(String contact_number2) {
            this.contact_number2 = contact_number2;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Boolean getEffective_invalid() {
            return effective_invalid;
        }

        public void setEffective_invalid(Boolean effective_invalid) {
            this.effective_invalid = effective_invalid;
        }

        public String getEffective_invalid_date() {
            return effective_invalid_date;
        }

        public void setEffective_invalid_date(String effective_invalid_date) {
            this.effective_invalid_date = effective_invalid_date;
        }
    }



    /**
     * One event entry: a department id that defaults to 0, plus an event name and mark that stay
     * null until set.
     */
    public static class EventRecordBean {

        private int department_id=0;
        private String event_name;
        private String event_mark;

        public int getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(int department_id) {
            this.department_id = department_id;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public String getEvent_mark() {
            return event_mark;
        }

        public void setEvent_mark(String event_mark) {
            this.event_mark = event_mark;
        }
    }


    /**
     * One reason entry with a department id, a reason id and a reason name. The ids have no
     * explicit initializer but, being ints, still start at 0, and reason_name starts as null.
     */
    public static class ReasonRecordBean {

        private int department_id;
        private int reason_id;
        private String reason_name;

        public String getReason_name() {
            return reason_name;
        }

        public void setReason_name(String reason_name) {
            this.reason_name = reason_name;
        }

        public int getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(int department_id) {
            this.department_id = department_id;
        }

        public int getReason_id() {
            return reason_id;
        }

        public void setReason_id(int reason_id) {
            this.reason_id = reason_id;
        }

    }
}
