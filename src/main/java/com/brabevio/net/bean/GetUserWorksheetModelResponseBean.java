/*
 * Holds the decoded reply for one work-order template, used when a template is opened: an error
 * code and message plus a single Worksheet with the template's full definition. Worksheet keeps
 * its form, receipt, executor, process, category and alarm data as strings, so any structure
 * inside them is read by callers, not here. WoCategory and Sector are declared with the same
 * fields as in the summary response, yet they are separate nested types, so an object of one
 * cannot be passed where the other is expected. All classes are mutable holders whose getters
 * return exactly what was last set, with no checks.
 */
package com.brabevio.net.bean;

import java.util.Date;

/**
 * 给点击工单模板使用
 */
public class GetUserWorksheetModelResponseBean {
    /**
     * success 校验 error_code
     */
    private int error_code = 0;
    /**
     * The message starts null and the code above starts at 0, so an unset bean reads as code 0
     * with no message.
     */
    private String error_string = null;

    /**
     * Returns the stored code unchanged; an unset code and a code set to 0 both give 0.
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
     * 工单模板
     */
    private Worksheet worksheet;

    /**
     * Returns null until setWorksheet is called, so callers must check for null before reading any
     * template field.
     */
    public Worksheet getWorksheet() {
        return worksheet;
    }

    public void setWorksheet(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    /**
     * The full definition of one template; no field has an initializer, so every Boolean starts
     * null, every String null, every int 0 and every array null.
     */
    public static class Worksheet {
        /**
         * 模板
         */
        private String name;
        /**
         * 模板编号（pro_0001）
         */
        private String qr;
        /**
         * 前缀
         */
        private String prefix;
        /**
         * 大类
         */
        private int large_category_id;
        /**
         * 小类
         */
        private int sub_category_id;
        /**
         * 该工单文档
         */
        private String form_contents;
        /**
         * 相关工单
         */
        private int refer_wo_id;
        /**
         * 类别数组
         */
        private String category_ids;
        /**
         * 可见部门（包括跨级）
         */
        private int[] visible_sector_ids;
        /**
         * 销单存档
         */
        private Boolean receipt_required;
        /**
         * 回执单内容
         */
        private String receipt_contents;
        /**
         * 完成后通知
         */
        private Boolean notification_after_completion;
        /**
         * 执行人
         */
        private String executor_and_reviewer;
        /**
         * 流程
         */
        private String process;
        /**
         * 业务提醒时长，单位分，-1表示不提醒
         */
        private String alarm_duration;

        /**
         * Returns the top-level category id, 0 when never set; nothing here checks it against
         * category_ids or any category list.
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
         * Returns the related template id, 0 when never set.
         */
        public int getRefer_wo_id() {
            return refer_wo_id;
        }

        public void setRefer_wo_id(int refer_wo_id) {
            this.refer_wo_id = refer_wo_id;
        }

        /**
         * Returns the category data as a single string, held exactly as set; splitting or decoding
         * it into ids is left to callers.
         */
        public String getCategory_ids() {
            return category_ids;
        }

        public void setCategory_ids(String category_ids) {
            this.category_ids = category_ids;
        }

        /**
         * Pairs one top-level category id with an array of sub-category ids; both start at their
         * defaults, 0 and null.
         */
        public static class WoCategoryIds {
            private int large_cat_id;
            private int[] sub_cat_id;

            public int getLarge_cat_id() {
                return large_cat_id;
            }

            public void setLarge_cat_id(int large_cat_id) {
                this.large_cat_id = large_cat_id;
            }
        }

        /**
         * 模板ID
         */
        private int wo_id;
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
         * Returns the template id, 0 until set.
         */
        public int getWo_id() {
            return wo_id;
        }

        public void setWo_id(int wo_id) {
            this.wo_id = wo_id;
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

        /**
         * Returns the stored array itself, not a copy, or null until set; writes into it change
         * this template's data.
         */
        public int[] getVisible_sector_ids() {
            return visible_sector_ids;
        }

        public void setVisible_sector_ids(int[] visible_sector_ids) {
            this.visible_sector_ids = visible_sector_ids;
        }

        public String getQr() {
            return qr;
        }

        public void setQr(String qr) {
            this.qr = qr;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the form document as raw text; this class does not parse or check it.
         */
        public String getForm_contents() {
            return form_contents;
        }

        public void setForm_contents(String form_contents) {
            this.form_contents = form_contents;
        }

        public String getReceipt_contents() {
            return receipt_contents;
        }

        public void setReceipt_contents(String receipt_contents) {
            this.receipt_contents = receipt_contents;
        }

        /**
         * Can return null because the field has no initializer; assigning the result to a boolean
         * without a null check throws NullPointerException.
         */
        public Boolean getOf_company() {
            return of_company;
        }

        public void setOf_company(Boolean of_company) {
            this.of_company = of_company;
        }

        /**
         * Returns null until set, for the same reason as getOf_company, so it needs the same null
         * check before use as a boolean.
         */
        public Boolean getNotification_after_completion() {
            return notification_after_completion;
        }

        public void setNotification_after_completion(Boolean notification_after_completion) {
            this.notification_after_completion = notification_after_completion;
        }

        /**
         * Returns the process as raw text; no structure inside it is read here.
         */
        public String getProcess() {
            return process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        /**
         * Returns null until set; it is stored apart from receipt_contents, so nothing here
         * requires contents when the flag is true, or the reverse.
         */
        public Boolean getReceipt_required() {
            return receipt_required;
        }

        public void setReceipt_required(Boolean receipt_required) {
            this.receipt_required = receipt_required;
        }

        /**
         * Returns the executor and reviewer data as one raw string, unparsed.
         */
        public String getExecutor_and_reviewer() {
            return executor_and_reviewer;
        }

        public void setExecutor_and_reviewer(String executor_and_reviewer) {
            this.executor_and_reviewer = executor_and_reviewer;
        }

        /**
         * The duration is kept as text, so a caller needing minutes must parse it:
         * Integer.parseInt("-1") gives -1 and Integer.parseInt("30") gives 30, while null or
         * non-numeric text makes parseInt throw NumberFormatException.
         */
        public String getAlarm_duration() {
            return alarm_duration;
        }

        public void setAlarm_duration(String alarm_duration) {
            this.alarm_duration = alarm_duration;
        }
    }

    /**
     * A category entry with the same fields and defaults as the summary response's WoCategory but
     * a distinct type.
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
         * The company flag starts false and the ids 0; the flag is boxed, so it can also be set to
         * null.
         */
        private Boolean of_company = false;
        private int of_customer_id = 0;
        private int of_department_id = 0;
        /**
         * 工单类型编号,和服务端一致
         */
        private int wo_category_id = 0;
        /**
         * The flag starts true and the date null; nothing here keeps them consistent with each
         * other.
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

        /**
         * Returns the boxed flag, true unless changed; it is null only if set to null.
         */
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
         * Returns the category id, 0 until set.
         */
        public int getWo_category_id() {
            return wo_category_id;
        }

        public void setWo_category_id(int wo_category_id) {
            this.wo_category_id = wo_category_id;
        }
    }

    /**
     * A department entry with the same fields and defaults as the summary response's Sector but a
     * distinct type.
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
         * Returns the stored array itself, null until set.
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
         * sector_id starts at 0, the flag true and the date null.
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
         * sector_id is kept apart from of_department_id; both start at 0 and nothing keeps them
         * equal.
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
