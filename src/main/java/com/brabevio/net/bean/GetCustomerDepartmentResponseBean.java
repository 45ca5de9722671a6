/*
 * Response holding an error code, a message and a two-level tree: customers, each with its own
 * list of departments.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class GetCustomerDepartmentResponseBean {
    private int error_code;
    private String error_string;
    /**
     * Starts as an empty list rather than null, so a bean with no customers still yields a list
     * that iterates zero times.
     */
    private List<CustomerBean> customer = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public List<CustomerBean> getCustomer() {
        return customer;
    }

    public static class CustomerBean {
        private int customer_id;
        private String customer_name;
        /**
         * Departments are nested per customer. DepartmentBean is a separate static class, so it
         * can be created without a CustomerBean.
         */
        private List<DepartmentBean> department = new ArrayList<>();

        public int getCustomer_id() {
            return customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public List<DepartmentBean> getDepartment() {
            return department;
        }
    }

    public static class DepartmentBean {
        private int department_id;
        private String department_name;

        public int getDepartment_id() {
            return department_id;
        }

        public String getDepartment_name() {
            return department_name;
        }
    }
}
