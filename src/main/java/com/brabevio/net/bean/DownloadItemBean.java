/*
 * Bundles six record lists delivered together (events, device check items, options, device
 * statuses, standalone check items and units), each as a list of its own nested bean. The nested
 * beans share id fields by name, such as options_group_id and unit_id, but nothing here joins
 * them, so a caller that wants an item's options or unit name must match those ids across the
 * lists itself. The sample key/value comments above several nested beans show the shapes their
 * fields hold.
 */
package com.brabevio.net.bean;

import java.util.List;

public class DownloadItemBean {
    /**
     * None of the six lists has an initializer, so each getter returns null, not an empty list,
     * until its setter runs; callers must null-check before iterating.
     */
    private List<EventRecordBean> event_record;
    private List<DeviceItemsRecordBean> device_items_record;
    private List<OptionsRecordBean> options_record;
    private List<DeviceStatusRecordBean> device_status_record;
    private List<ItemsRecordBean> items_record;
    private List<UnitRecordBean> unit_record;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing through it changes
     * this bean; the other list getters below behave the same way.
     */
    public List<EventRecordBean> getEvent_record() {
        return event_record;
    }

    /**
     * Stores the given reference as is; null is accepted and makes the getter return null again.
     */
    public void setEvent_record(List<EventRecordBean> event_record) {
        this.event_record = event_record;
    }

    public List<DeviceItemsRecordBean> getDevice_items_record() {
        return device_items_record;
    }

    public void setDevice_items_record(List<DeviceItemsRecordBean> device_items_record) {
        this.device_items_record = device_items_record;
    }

    public List<OptionsRecordBean> getOptions_record() {
        return options_record;
    }

    public void setOptions_record(List<OptionsRecordBean> options_record) {
        this.options_record = options_record;
    }

    public List<DeviceStatusRecordBean> getDevice_status_record() {
        return device_status_record;
    }

    public void setDevice_status_record(List<DeviceStatusRecordBean> device_status_record) {
        this.device_status_record = device_status_record;
    }

    public List<ItemsRecordBean> getItems_record() {
        return items_record;
    }

    public void setItems_record(List<ItemsRecordBean> items_record) {
        this.items_record = items_record;
    }

    public List<UnitRecordBean> getUnit_record() {
        return unit_record;
    }

    public void setUnit_record(List<UnitRecordBean> unit_record) {
        this.unit_record = unit_record;
    }

    /**
     * Pairs a readable event name with a mark; in the sample, the mark is the upper-case,
     * underscore-joined form of the name.
     */
    public static class EventRecordBean {

        /**
         * event_name : Routine Patrol
         * event_mark : ROUTINE_PATROL
         */

        private String event_name;
        private String event_mark;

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
     * One check item tied to a device through site_device_id, with a rule for the expected value:
     * standard names the kind of check (the samples show NUMBER and TEXT), and the standar_value_
     * fields hold its range, format or option.
     */
    public static class DeviceItemsRecordBean {

        /**
         * items_name : aaaxxxxx
         * comments : 12？
         * device_status_code : 1,2,3,4,5,6,7,8
         * options_group_id : 1
         * standard : NUMBER
         * standar_value_number_start : 12
         * standar_value_format : 1231232
         * standar_value_option :
         * standar_value_number_end : 34
         * site_device_id : 1
         * items_id : 1
         * unit_id : 1
         */

        private String items_name;
        /**
         * category has no entry in the sample comment above; as an int, it reads 0 when never set.
         */
        private int category;
        private String comments;
        /**
         * Kept as one string; in the sample it is a comma-separated list of digits, and this class
         * neither splits nor validates it.
         */
        private String device_status_code;
        private int options_group_id;
        private String standard;
        /**
         * The range bounds are strings even when standard is NUMBER (12 and 34 in the sample), so
         * a caller must parse them; Integer.parseInt and Double.parseDouble throw
         * NumberFormatException on the empty values shown in the ItemsRecordBean sample.
         */
        private String standar_value_number_start;
        private String standar_value_format;
        private String standar_value_option;
        private String standar_value_number_end;
        private int site_device_id;
        private int items_id;
        private int unit_id;
        /**
         * Starts at 1 while every other int here starts at 0, so an instance whose value is never
         * set reports 1.
         */
        private int app_check_item_operational_tips = 1;

        public int getApp_check_item_operational_tips() {
            return app_check_item_operational_tips;
        }

        public void setApp_check_item_operational_tips(int app_check_item_operational_tips) {
            this.app_check_item_operational_tips = app_check_item_operational_tips;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getItems_name() {
            return items_name;
        }

        public void setItems_name(String items_name) {
            this.items_name = items_name;
        }

        public int getOptions_group_id() {
            return options_group_id;
        }

        public void setOptions_group_id(int options_group_id) {
            this.options_group_id = options_group_id;
        }

        /**
         * Returns the upper bound exactly as stored, possibly null or empty; nothing in this class
         * compares it with the start value, so a start above the end is not rejected.
         */
        public String getStandar_value_number_end() {
            return standar_value_number_end;
        }

        public void setStandar_value_number_end(String standar_value_number_end) {
            this.standar_value_number_end = standar_value_number_end;
        }

        /**
         * Returns 0 when never set, since an int has no null, so an unset value cannot be told
         * apart from a real id of 0.
         */
        public int getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(int unit_id) {
            this.unit_id = unit_id;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getStandar_value_number_start() {
            return standar_value_number_start;
        }

        public void setStandar_value_number_start(String standar_value_number_start) {
            this.standar_value_number_start = standar_value_number_start;
        }

        public String getStandar_value_format() {
            return standar_value_format;
        }

        public void setStandar_value_format(String standar_value_format) {
            this.standar_value_format = standar_value_format;
        }

        public String getDevice_status_code() {
            return device_status_code;
        }

        public void setDevice_status_code(String device_status_code) {
            this.device_status_code = device_status_code;
        }

        public int getItems_id() {
            return items_id;
        }

        public void setItems_id(int items_id) {
            this.items_id = items_id;
        }

        /**
         * site_device_id is the only field this class has that ItemsRecordBean lacks; the two
         * classes share no code, so a field added to one does not appear in the other.
         */
        public int getSite_device_id() {
            return site_device_id;
        }

        public void setSite_device_id(int site_device_id) {
            this.site_device_id = site_device_id;
        }

        public String getStandar_value_option() {
            return standar_value_option;
        }

        public void setStandar_value_option(String standar_value_option) {
            this.standar_value_option = standar_value_option;
        }
    }

    /**
     * One option row, carrying its own id and its group's id as ints and its name as text, so a
     * name such as the sample's 011 keeps its leading zero.
     */
    public static class OptionsRecordBean {
        /**
         * option_name : 011
         * option_id : 11
         * options_group_id : 1
         */

        private String option_name;
        private int option_id;
        private int options_group_id;

        public String getOption_name() {
            return option_name;
        }

        public void setOption_name(String option_name) {
            this.option_name = option_name;
        }

        public int getOption_id() {
            return option_id;
        }

        public void setOption_id(int option_id) {
            this.option_id = option_id;
        }

        public int getOptions_group_id() {
            return options_group_id;
        }

        public void setOptions_group_id(int options_group_id) {
            this.options_group_id = options_group_id;
        }
    }

    /**
     * Unlike the ids in the other beans, status_id is a String, so it must be compared with equals
     * rather than ==, and "1" and "01" count as different ids.
     */
    public static class DeviceStatusRecordBean {
        /**
         * status_name : NORMAL
         * status_id : 1
         */

        private String status_name;
        private String status_id;

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getStatus_id() {
            return status_id;
        }

        public void setStatus_id(String status_id) {
            this.status_id = status_id;
        }
    }

    /**
     * Holds the same fields as DeviceItemsRecordBean except site_device_id, so this class ties
     * these items to no device; in the sample, unused text fields are empty rather than absent.
     */
    public static class ItemsRecordBean {
        /**
         * category : 1
         * items_name : 1
         * options_group_id : 0
         * standar_value_number_end :
         * comments :
         * standard : TEXT
         * standar_value_number_start :
         * standar_value_format :
         * device_status_code :
         * items_id : 20
         * unit_id : null
         * standar_value_option :
         */

        private int category;
        private String items_name;
        private int options_group_id;
        private String standar_value_number_end;
        private String comments;
        private String standard;
        private String standar_value_number_start;
        private String standar_value_format;
        private String device_status_code;
        private int items_id;
        /**
         * The sample gives unit_id as null, which this int cannot hold; an unset value reads 0.
         */
        private int unit_id;
        private String standar_value_option;
        /**
         * Has the same default of 1 as in DeviceItemsRecordBean, but the two are separate fields,
         * so changing one default leaves the other as it is.
         */
        private int app_check_item_operational_tips = 1;

        public int getApp_check_item_operational_tips() {
            return app_check_item_operational_tips;
        }

        public void setApp_check_item_operational_tips(int app_check_item_operational_tips) {
            this.app_check_item_operational_tips = app_check_item_operational_tips;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getItems_name() {
            return items_name;
        }

        public void setItems_name(String items_name) {
            this.items_name = items_name;
        }

        public int getOptions_group_id() {
            return options_group_id;
        }

        public void setOptions_group_id(int options_group_id) {
            this.options_group_id = options_group_id;
        }

        public String getStandar_value_number_end() {
            return standar_value_number_end;
        }

        public void setStandar_value_number_end(String standar_value_number_end) {
            this.standar_value_number_end = standar_value_number_end;
        }

        public int getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(int unit_id) {
            this.unit_id = unit_id;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        /**
         * Returns the raw text with no set of allowed values enforced, so comparisons against the
         * forms the samples show, NUMBER and TEXT, are exact and case-sensitive.
         */
        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getStandar_value_number_start() {
            return standar_value_number_start;
        }

        public void setStandar_value_number_start(String standar_value_number_start) {
            this.standar_value_number_start = standar_value_number_start;
        }

        public String getStandar_value_format() {
            return standar_value_format;
        }

        public void setStandar_value_format(String standar_value_format) {
            this.standar_value_format = standar_value_format;
        }

        /**
         * Empty in this bean's sample; as with the device-bound items, splitting the value is left
         * to the caller.
         */
        public String getDevice_status_code() {
            return device_status_code;
        }

        public void setDevice_status_code(String device_status_code) {
            this.device_status_code = device_status_code;
        }

        public int getItems_id() {
            return items_id;
        }

        public void setItems_id(int items_id) {
            this.items_id = items_id;
        }

        public String getStandar_value_option() {
            return standar_value_option;
        }

        public void setStandar_value_option(String standar_value_option) {
            this.standar_value_option = standar_value_option;
        }
    }

    /**
     * Maps a unit id to a display name held as free text.
     */
    public static class UnitRecordBean {

        /**
         * unit_name : 次
         * unit_id : 1
         */

        private String unit_name;
        /**
         * An int id, so an unset instance reports 0.
         */
        private int unit_id;

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public int getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(int unit_id) {
            this.unit_id = unit_id;
        }
    }
}
