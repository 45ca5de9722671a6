/*
 * Response with an error code and two flat lists: department records of the shared
 * DepartmentRecord type, and customers defined here.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.base_bean.DepartmentRecord;

import java.util.ArrayList;
import java.util.List;

public class GetCustomerInfoResponseBean {
    private int error_code;
    private List<DepartmentRecord> department_record = new ArrayList<>();
    /**
     * Both lists start empty rather than null.
     */
    private List<Customer> customer_record = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public List<DepartmentRecord> getDepartment_record() {
        return department_record;
    }

    public List<Customer> getCustomer_record() {
        return customer_record;
    }

    /**
     * Customer refers to departments only by integer ID in department_ids, unlike the nested form
     * used in GetCustomerDepartmentResponseBean.
     */
    public static class Customer {
        private int customer_id;
        /**
         * An int, so it reads 0 when unset.
         */
        private int sequence;
        private String customer_name;
        /**
         * Has no initializer, so getDepartment_ids can return null even though the two outer lists
         * start empty.
         */
        private List<Integer> department_ids;
        private String contacts_and_number;
        private String email;
        private String comments;

        public int getCustomer_id() {
            return customer_id;
        }

        public int getSequence() {
            return sequence;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public List<Integer> getDepartment_ids() {
            return department_ids;
        }

        public String getContacts_and_number() {
            return contacts_and_number;
        }

        public String getEmail() {
            return email;
        }

        public String getComments() {
            return comments;
        }
    }
}
