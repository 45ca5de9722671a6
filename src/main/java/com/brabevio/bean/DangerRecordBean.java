/*
 * Holds one hazard record: ids for the user, user units, the hazard unit and department, a record
 * id and category, a platform mark, a timestamp and a user name, plus two location blocks of the
 * nested DangerInfo type. One block is for finding the hazard and one for removing it. Both blocks
 * are created with each record, so their getters return non-null objects unless a setter is given
 * null. Every field is read and written directly; no value is checked or parsed.
 */
package com.brabevio.bean;

public class DangerRecordBean {
    private String record_uuid;// 发现隐患记录编号
    private int record_category;// 记录类别
    private int user_customer_id;// 用户归属单位ID
    private int user_department_id;// 用户部门ID
    private int customer_id;// 隐患单位ID
    private int department_id;// 隐患部门ID
    private int user_id;// 用户ID
    private String phone_mark;// 客户端运行平台标记
    private String generation_time;// 业务数据最后更新时间
    private String user_name;// 执行人/检查人
    /**
     * Each record gets its own DangerInfo objects here, so filling one record's location blocks
     * never touches another record's.
     */
    private DangerInfo danger_infor = new DangerInfo();// 发现隐患信息
    private DangerInfo remove_danger_infor = new DangerInfo();// 消除隐患信息
    /**
     * Static nested type, so a DangerInfo can be created and filled without an outer record and
     * then attached with either setter.
     */
    public static class DangerInfo{
        /**
         * The int category defaults to 0, and every string field defaults to null until set.
         */
        private int lc_cat=0;// 位置类别
        /**
         * Coordinates are stored as strings and passed through unchanged; nothing converts or
         * range-checks them.
         */
        private String lat=null;// 纬度
        private String lng=null;// 经度
        private String add=null;// 地址
        private String gps_dt=null;// GPS时间
        private String pin=null;// 定位精度
        /**
         * A separate timestamp from gps_dt; both are plain strings set independently.
         */
        private String dt=null;

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getAdd() {
            return add;
        }

        public void setAdd(String add) {
            this.add = add;
        }

        public String getGps_dt() {
            return gps_dt;
        }

        public void setGps_dt(String gps_dt) {
            this.gps_dt = gps_dt;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        /**
         * Returned as the stored string, with no numeric parsing.
         */
        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public int getLc_cat() {
            return lc_cat;
        }

        public void setLc_cat(int lc_cat) {
            this.lc_cat = lc_cat;
        }
    }
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }


    /**
     * The record id is a string and is not generated here; it stays null until a caller sets it.
     */
    public String getRecord_uuid() {
        return record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }

    public int getRecord_category() {
        return record_category;
    }

    public void setRecord_category(int record_category) {
        this.record_category = record_category;
    }

    public int getUser_customer_id() {
        return user_customer_id;
    }

    public void setUser_customer_id(int user_customer_id) {
        this.user_customer_id = user_customer_id;
    }

    public int getUser_department_id() {
        return user_department_id;
    }

    public void setUser_department_id(int user_department_id) {
        this.user_department_id = user_department_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getPhone_mark() {
        return phone_mark;
    }

    public void setPhone_mark(String phone_mark) {
        this.phone_mark = phone_mark;
    }

    /**
     * Kept as the string the caller supplied; nothing here updates it when other fields change.
     */
    public String getGeneration_time() {
        return generation_time;
    }

    public void setGeneration_time(String generation_time) {
        this.generation_time = generation_time;
    }

    /**
     * Returns the live nested object, so setting fields on it changes this record directly.
     */
    public DangerInfo getDanger_infor() {
        return danger_infor;
    }

    /**
     * Keeps the caller's object, so two records given the same DangerInfo share it; null replaces
     * the default block.
     */
    public void setDanger_infor(DangerInfo danger_infor) {
        this.danger_infor = danger_infor;
    }

    public DangerInfo getRemove_danger_infor() {
        return remove_danger_infor;
    }

    /**
     * The same sharing applies here: the removal block is the caller's object, not a copy.
     */
    public void setRemove_danger_infor(DangerInfo remove_danger_infor) {
        this.remove_danger_infor = remove_danger_infor;
    }
}
