/*
 * Holds the reply listing work-order teams: an error code and message plus a list of WoTeam
 * entries. Each WoTeam names a team and lists its members by user id and by post id, with the
 * company, customer, department and validity fields seen in the other beans. Lists and arrays are
 * stored and returned as the same references, with no copying or checks.
 */
package com.brabevio.net.bean;

import java.util.Date;
import java.util.List;

/**
 * 获取工单小组
 */
public class GetWoTeamResponseBean {
    private int error_code = 0;
    /**
     * The code starts at 0 and the message null, so an unset bean reads as code 0 with no message.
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
     * 工单小组
     */
    private List<WoTeam> wo_team_record;

    /**
     * Returns the list object itself, or null until set, so a reply never filled in gives null,
     * not an empty list.
     */
    public List<WoTeam> getWo_team_record() {
        return wo_team_record;
    }

    public void setWo_team_record(List<WoTeam> wo_team_record) {
        this.wo_team_record = wo_team_record;
    }

    /**
     * One team; user_ids and post_ids are separate arrays, both null until set, and nothing here
     * relates one to the other or checks for duplicates.
     */
    public static class WoTeam {
        /**
         * 分组名字
         */
        private String wo_team_name;
        /**
         * 分组所包含的人员,人员的准确ID
         */
        private int[] user_ids;
        /**
         * 分组所包含的岗位
         */
        private int[] post_ids;

        public String getWo_team_name() {
            return wo_team_name;
        }

        public void setWo_team_name(String wo_team_name) {
            this.wo_team_name = wo_team_name;
        }

        public int[] getUser_ids() {
            return user_ids;
        }

        public void setUser_ids(int[] user_ids) {
            this.user_ids = user_ids;
        }

        public int[] getPost_ids() {
            return post_ids;
        }

        public void setPost_ids(int[] post_ids) {
            this.post_ids = post_ids;
        }

        /**
         * 工单组编号
         */
        private int wo_team_id = 0;

        /**
         * Returns the team id, 0 until set.
         */
        public int getWo_team_id() {
            return wo_team_id;
        }

        public void setWo_team_id(int wo_team_id) {
            this.wo_team_id = wo_team_id;
        }

        /**
         * The flag starts false; it is boxed, so it returns null only if set to null.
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

        private Boolean of_company = false;

        private int of_customer_id = 0;
        private int of_department_id = 0;
        /**
         * The flag starts true and the date null, and each is changed on its own.
         */
        private Boolean effective_invalid = true;
        private Date effective_invalid_date;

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
