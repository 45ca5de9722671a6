/*
 * Holds the decoded reply to a work-order template summary request: an error code and message plus
 * three lists, for departments (Sector), work-order categories (WoCategory) and templates
 * (Worksheet). Every class here is a mutable holder whose getters return exactly what was last
 * set, with no checks or conversion. The lists start null and are stored by reference, so a list
 * never set reads as null rather than empty. Nothing here links a Worksheet's category ids to the
 * WoCategory entries; any matching is left to callers. The nested types are static, so each can be
 * created without an outer instance.
 */
package com.brabevio.net.bean;

import java.util.Date;
import java.util.List;

public class GetUserWoModelSummaryResponseBean {
    /**
     * success 校验 error_code
     */
    private int error_code = 0;
    /**
     * The message starts null and the code above starts at 0, so a bean whose fields are never set
     * reads as code 0 with no message.
     */
    private String error_string = null;

    /**
     * Returns the stored code with no mapping, so a code never set and one set to 0 both return 0
     * and cannot be told apart here.
     */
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

    /**
     * 部门
     */
    private List<Sector> sector;
    /**
     * 工单类型,分类的
     */
    private List<WoCategory> wo_category;
    /**
     * 工单模板
     */
    private List<Worksheet> worksheet;

    /**
     * Returns the list object itself, or null until setSector is called with a list.
     */
    public List<Sector> getSector() {
        return sector;
    }

    /**
     * Keeps the given list without copying it, so later changes the caller makes to that list show
     * through getSector; passing null clears it.
     */
    public void setSector(List<Sector> sector) {
        this.sector = sector;
    }

    public List<WoCategory> getWo_category() {
        return wo_category;
    }

    public void setWo_category(List<WoCategory> wo_category) {
        this.wo_category = wo_category;
    }

    public List<Worksheet> getWorksheet() {
        return worksheet;
    }

    public void setWorksheet(List<Worksheet> worksheet) {
        this.worksheet = worksheet;
    }

    /**
     * One work-order category entry; a fresh entry starts with of_company false, customer,
     * department and category ids 0, effective_invalid true and no date.
     */
    public static class WoCategory {
        /**
         * 分类,1=大;2=小,二级分类
         */
        private int category_flag;
        /**
         * 分类名称
         */
        private String name;


        public int getCategory_flag() {
            return category_flag;
        }

        public void setCategory_flag(int category_flag) {
            this.category_flag = category_flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * of_company is a boxed Boolean, so it can be set to null; unboxing that null into a plain
         * boolean throws NullPointerException.
         */
        private Boolean of_company = false;
        private int of_customer_id = 0;
        private int of_department_id = 0;
        /**
         * 工单类型编号,和服务端一致
         */
        private int wo_category_id = 0;
        /**
         * The flag starts true while the date starts null, so a new entry carries the flag with no
         * date until both are set; nothing here keeps the two consistent.
         */
        private Boolean effective_invalid = true;
        private Date effective_invalid_date;


        public Boolean getOf_company() {
            return of_company;
        }

        public void setOf_company(Boolean of_company) {
            this.of_company = of_company;
        }

        public int getOf_customer_id() {
            return of_customer_id;
        }

        public void setOf_customer_id(int of_customer_id) {
            this.of_customer_id = of_customer_id;
        }

        public int getOf_department_id() {
            return of_department_id;
        }

        public void setOf_department_id(int of_department_id) {
            this.of_department_id = of_department_id;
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

        /**
         * Returns 0 until set, which is the same value an int field gets by default.
         */
        public int getWo_category_id() {
            return wo_category_id;
        }

        public void setWo_category_id(int wo_category_id) {
            this.wo_category_id = wo_category_id;
        }
    }

    /**
     * A summary of one template; no field here has an initializer, so of_company starts null,
     * unlike in WoCategory and Sector where it starts false, and every int id starts at 0.
     */
    public static class Worksheet {
        /**
         * 工单模板名称
         */
        private String name;
        /**
         * 模板编号（pro_0001）
         */
        private String qr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * 大类
         */
        private int large_category_id;
        /**
         * 小类
         */
        private int sub_category_id;

        public String getQr() {
            return qr;
        }

        public void setQr(String qr) {
            this.qr = qr;
        }

        /**
         * Returns the top-level category id, 0 when never set; nothing in this class checks it
         * against the wo_category_id values in the wo_category list.
         */
        public int getLarge_category_id() {
            return large_category_id;
        }

        public void setLarge_category_id(int large_category_id) {
            this.large_category_id = large_category_id;
        }

        public int getSub_category_id() {
            return sub_category_id;
        }

        public void setSub_category_id(int sub_category_id) {
            this.sub_category_id = sub_category_id;
        }

        /**
         * true表示为公司级别的工单,false表示为部门级别的工单
         */
        private Boolean of_company;
        /**
         * 客户ID
         */
        private int of_customer_id;
        /**
         * of_company为false,才有意义,部门ID
         */
        private int of_department_id;
        /**
         * 模板ID
         */
        private int wo_id;

        public int getWo_id() {
            return wo_id;
        }

        public void setWo_id(int wo_id) {
            this.wo_id = wo_id;
        }

        /**
         * Can return null, since the field has no initializer; code that assigns the result to a
         * boolean must check for null first or face NullPointerException.
         */
        public Boolean getOf_company() {
            return of_company;
        }

        public void setOf_company(Boolean of_company) {
            this.of_company = of_company;
        }

        public int getOf_customer_id() {
            return of_customer_id;
        }

        public void setOf_customer_id(int of_customer_id) {
            this.of_customer_id = of_customer_id;
        }

        public int getOf_department_id() {
            return of_department_id;
        }

        public void setOf_department_id(int of_department_id) {
            this.of_department_id = of_department_id;
        }
    }

    /**
     * One department entry; it starts as not company-level with customer, department and sector
     * ids 0, effective_invalid true and no date or timestamp.
     */
    public static class Sector {
        /**
         * 如果为true,那么of_customer_id与getOf_department_id均无意义
         */
        private Boolean of_company = false;
        /**
         * 就是客户的ID
         */
        private int of_customer_id = 0;
        /**
         * 就是部门ID
         */
        private int of_department_id = 0;
        /**
         * 该部门的树形组织代码,举例:
         * 010001000200010003,01表示公司,0001000200010003表示部门,一级结构,8个字符一个部门
         */
        private String organizational_structure_number;
        /**
         * 部门名字
         */
        private String name;
        /**
         * 有权查看工单的部门ID,包括子部门的ID
         */
        private int[] visible_node_wo_id;
        /**
         * 最后有效时间,时间戳，毫秒
         */
        private long last_timestamp;

        /**
         * Returns the boxed flag; it starts false here, so it is null only if set to null.
         */
        public Boolean getOf_company() {
            return of_company;
        }

        public void setOf_company(Boolean of_company) {
            this.of_company = of_company;
        }

        public int getOf_customer_id() {
            return of_customer_id;
        }

        public void setOf_customer_id(int of_customer_id) {
            this.of_customer_id = of_customer_id;
        }

        public int getOf_department_id() {
            return of_department_id;
        }

        public void setOf_department_id(int of_department_id) {
            this.of_department_id = of_department_id;
        }

        public String getOrganizational_structure_number() {
            return organizational_structure_number;
        }

        public void setOrganizational_structure_number(String organizational_structure_number) {
            this.organizational_structure_number = organizational_structure_number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored array itself, not a copy, so writes into it change this entry; it is
         * null until set.
         */
        public int[] getVisible_node_wo_id() {
            return visible_node_wo_id;
        }

        public void setVisible_node_wo_id(int[] visible_node_wo_id) {
            this.visible_node_wo_id = visible_node_wo_id;
        }

        /**
         * Returns 0 until set; read as milliseconds, 0 is the start of the epoch, so callers can't
         * tell it from a real time without a separate check.
         */
        public long getLast_timestamp() {
            return last_timestamp;
        }

        public void setLast_timestamp(long last_timestamp) {
            this.last_timestamp = last_timestamp;
        }

        /**
         * 部门编号
         */
        private int sector_id = 0;
        /**
         * The flag starts true and the date null; each is set on its own, so a date can exist with
         * the flag at either value.
         */
        private Boolean effective_invalid = true;
        private Date effective_invalid_date;

        public Date getEffective_invalid_date() {
            return effective_invalid_date;
        }

        public void setEffective_invalid_date(Date effective_invalid_date) {
            this.effective_invalid_date = effective_invalid_date;
        }

        /**
         * sector_id and of_department_id are separate ints, both 0 until set; nothing here keeps
         * them equal.
         */
        public int getSector_id() {
            return sector_id;
        }

        public void setSector_id(int sector_id) {
            this.sector_id = sector_id;
        }

        public Boolean getEffective_invalid() {
            return effective_invalid;
        }

        public void setEffective_invalid(Boolean effective_invalid) {
            this.effective_invalid = effective_invalid;
        }
    }
}
