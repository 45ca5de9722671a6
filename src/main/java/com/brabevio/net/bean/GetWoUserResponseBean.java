/*
 * Holds the reply carrying the organisation data used for work orders: an error code and message
 * plus three lists, for departments (Sector), people (WoUser) and posts (WoPost). A WoUser refers
 * to a post and a department by id and repeats their names as text; nothing here looks those ids
 * up, so matching them against the Sector and WoPost lists is left to callers. Every class is a
 * mutable holder: setters store what they get, lists and arrays by reference, and getters return
 * it unchanged.
 */
package com.brabevio.net.bean;

import java.util.Date;
import java.util.List;

/**
 * 获取工单相关的 机构表，人员表，岗位表
 */
public class GetWoUserResponseBean {
    /**
     * 校验
     */
    private int error_code = 0;
    /**
     * The message starts null and the code above starts at 0, so an unset bean reads as code 0
     * with no message.
     */
    private String error_string = null;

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
     * 机构数据
     */
    private List<Sector> wo_sectors;
    /**
     * 人员数据
     */
    private List<WoUser> wo_users;
    /**
     * 岗位
     */
    private List<WoPost> wo_posts;

    /**
     * Returns the list object itself, or null until set; the same holds for the user and post
     * lists below.
     */
    public List<Sector> getWo_sectors() {
        return wo_sectors;
    }

    public void setWo_sectors(List<Sector> wo_sectors) {
        this.wo_sectors = wo_sectors;
    }

    public List<WoUser> getWo_users() {
        return wo_users;
    }

    public void setWo_users(List<WoUser> wo_users) {
        this.wo_users = wo_users;
    }

    public List<WoPost> getWo_posts() {
        return wo_posts;
    }

    public void setWo_posts(List<WoPost> wo_posts) {
        this.wo_posts = wo_posts;
    }

    /**
     * A department entry with the same fields and defaults as the Sector types in the other
     * responses, but a distinct type, so objects don't pass between them without copying.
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
         * Returns the stored array itself, null until set; writes into it change this entry.
         */
        public int[] getVisible_node_wo_id() {
            return visible_node_wo_id;
        }

        public void setVisible_node_wo_id(int[] visible_node_wo_id) {
            this.visible_node_wo_id = visible_node_wo_id;
        }

        /**
         * Returns 0 until set, which cannot be told apart from a real value of 0 milliseconds.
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
         * The flag starts true and the date null, and each is set on its own.
         */
        private Boolean effective_invalid = true;
        private Date effective_invalid_date;

        public Date getEffective_invalid_date() {
            return effective_invalid_date;
        }

        public void setEffective_invalid_date(Date effective_invalid_date) {
            this.effective_invalid_date = effective_invalid_date;
        }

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

    /**
     * One person; the name fields start null, and the ints, which have no initializer except
     * wo_user_id, start at 0 anyway.
     */
    public static class WoUser {
        /**
         * 人员名字
         */
        private String user_name = null;
        /**
         * 岗位名字
         */
        private String post_name = null;
        /**
         * Starts null and is stored as plain text with no format check.
         */
        private String call = null;
        /**
         * 岗位ID(post_id)
         */
        private int attendance_post_id;
        /**
         * 部门ID
         */
        private int attendance_department_id;
        /**
         * 1=在职;2=离职准备;3=离职
         */
        private int attendance_status;
        /**
         * 该岗位的有权处理的工单类型(type_id字段)名字
         */
        private String[] type_work_names;
        /**
         * 该岗位的有权处理的工单类型,注意:type_id同tp_id一致
         * 为工单模板提供支持信息,即有权发布的工单模板
         * "type":["分购","确保"],
         * "type":[1,2],
         * 有权处理的表示可以发起工单,同时可以处理收到的工单
         */
        private int[] type_work_ids;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCall() {
            return call;
        }

        public void setCall(String call) {
            this.call = call;
        }

        /**
         * Returns the post id, 0 until set; nothing here checks it against the wo_post_id of any
         * WoPost in the list.
         */
        public int getAttendance_post_id() {
            return attendance_post_id;
        }

        public void setAttendance_post_id(int attendance_post_id) {
            this.attendance_post_id = attendance_post_id;
        }

        public String getPost_name() {
            return post_name;
        }

        public void setPost_name(String post_name) {
            this.post_name = post_name;
        }

        public int getAttendance_department_id() {
            return attendance_department_id;
        }

        public void setAttendance_department_id(int attendance_department_id) {
            this.attendance_department_id = attendance_department_id;
        }

        /**
         * Returns 0 until set, which is none of the documented status values, so callers can spot
         * a status that was never filled in.
         */
        public int getAttendance_status() {
            return attendance_status;
        }

        public void setAttendance_status(int attendance_status) {
            this.attendance_status = attendance_status;
        }

        /**
         * The id and name arrays are set apart, so nothing enforces equal length or order: ids {1,
         * 2} with a one-element name array are accepted as is.
         */
        public int[] getType_work_ids() {
            return type_work_ids;
        }

        public void setType_work_ids(int[] type_work_ids) {
            this.type_work_ids = type_work_ids;
        }

        public String[] getType_work_names() {
            return type_work_names;
        }

        public void setType_work_names(String[] type_work_names) {
            this.type_work_names = type_work_names;
        }

        /**
         * 人员ID,是在客户id下的ID
         */
        private int wo_user_id = 0;
        /**
         * 基础信息表里机构表中，机构名称
         */
        private String sector_name;
        /**
         * 基础信息表里机构表中，机构id
         */
        private int sector_id;

        /**
         * Returns the person id, 0 until set.
         */
        public int getWo_user_id() {
            return wo_user_id;
        }

        public void setWo_user_id(int wo_user_id) {
            this.wo_user_id = wo_user_id;
        }

        /**
         * sector_id and attendance_department_id are separate ints, both 0 until set, and nothing
         * here keeps them equal.
         */
        public int getSector_id() {
            return sector_id;
        }

        public void setSector_id(int sector_id) {
            this.sector_id = sector_id;
        }

        public String getSector_name() {
            return sector_name;
        }

        public void setSector_name(String sector_name) {
            this.sector_name = sector_name;
        }
    }

    /**
     * One post; the name, arrays and call start null and wo_post_id starts at 0.
     */
    public static class WoPost {
        /**
         * 岗位名字
         */
        private String post_name;
        /**
         * 岗位编号
         */
        private int wo_post_id;
        /**
         * 该岗位的有权处理的工单类型(type_id字段)名字
         */
        private String[] type_work_names;
        /**
         * 该岗位的有权处理的工单类型,注意:type_id同tp_id一致
         * 为工单模板提供支持信息,即有权发布的工单模板
         * "type":["分购","确保",....],
         * "type":[1,2,...],
         * 有权处理的表示可以发起工单,同时可以处理收到的工单
         */
        private int[] type_work_ids;

        /**
         * Starts null and is stored as plain text with no format check.
         */
        private String call;

        /**
         * Returns the post id, 0 until set.
         */
        public int getWo_post_id() {
            return wo_post_id;
        }

        public void setWo_post_id(int wo_post_id) {
            this.wo_post_id = wo_post_id;
        }

        public String getPost_name() {
            return post_name;
        }

        public void setPost_name(String post_name) {
            this.post_name = post_name;
        }

        /**
         * Returns the stored array itself, not a copy; as in WoUser, nothing ties its length or
         * order to type_work_names.
         */
        public int[] getType_work_ids() {
            return type_work_ids;
        }

        public void setType_work_ids(int[] type_work_ids) {
            this.type_work_ids = type_work_ids;
        }

        public String[] getType_work_names() {
            return type_work_names;
        }

        public void setType_work_names(String[] type_work_names) {
            this.type_work_names = type_work_names;
        }

        public String getCall() {
            return call;
        }

        public void setCall(String call) {
            this.call = call;
        }
    }
}
