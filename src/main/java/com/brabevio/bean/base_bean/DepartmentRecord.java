/*
 * Holds one department's fields as a mutable bean: each getter returns its field unchanged and
 * each setter overwrites it, with no validation, conversion or cross-field checks. No method reads
 * any other field, so fields can be set in any order, and a partly filled record is accepted as it
 * is. Fields that are never set keep the initial values given at their declarations, or the Java
 * defaults where no initializer is written.
 */
package com.brabevio.bean.base_bean;

public class DepartmentRecord {
    /**
     * department_id, category_code, sequence and customer_id are primitive ints starting at 0, so
     * they can never be null, and a getter cannot tell an unset value from one deliberately set to
     * 0.
     */
    private int department_id = 0;
    private String department_name;
    private int category_code = 0;
    private String category_name;
    private String comments;
    private int sequence = 0;
    private int customer_id = 0;
    /**
     * contacts_and_number is stored apart from contacts1/contact_number1 and
     * contacts2/contact_number2; nothing here derives one from the others, so each has to be set
     * on its own and can disagree with the rest.
     */
    private String contacts_and_number;
    private String contacts1;
    private String contact_number1;
    private String contacts2;
    private String contact_number2;
    private String email;
    /**
     * Starts as Boolean.TRUE, but the setter accepts null; code that unboxes the getter, as in if
     * (r.getEffective_invalid()), throws NullPointerException after setEffective_invalid(null),
     * while Boolean.TRUE.equals(r.getEffective_invalid()) just returns false.
     */
    private Boolean effective_invalid = true;
    /**
     * Held as a String here, unlike the java.util.Date used for the same-named field in
     * DeviceRecordBean, FormsInfo, NodeForms, PostBean and ScheduleRecordBean; it starts null and
     * no format is checked when it is set.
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
