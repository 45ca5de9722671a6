/*
 * Maps one row of the messages table to a Java object through ORMLite, and most fields are stored
 * in a column named by a string constant at the end of the class. Every stored field is marked
 * useGetSet, so ORMLite reads and writes it through the matching accessor rather than the field
 * itself, and each accessor name must keep the form the library looks up. Three boxed Boolean
 * fields have no column and live only in memory. The constructor gives them their starting values,
 * and ORMLite uses that same no-argument constructor when it builds objects from query results.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "messages")
public class ORMMsg {

    /**
     * Runs both for messages built in code and for each object ORMLite creates while reading rows.
     * So on a loaded object the in-memory flags also start as singleLine true, show_check false
     * and checked false. The stored fields set here are then replaced by the values from the row.
     */
    public ORMMsg() {
        this.setSingleLine(true);
        post_data = null;
        target_url = null;
        secured = false;
        this.setShow_check(false);
        this.setChecked(false);
    }

    /**
     * The database assigns this key when the row is created, and ORMLite writes it back through
     * setId; an object that has not been created yet keeps the int default of 0.
     */
    @DatabaseField(generatedId = true, columnName = ID, useGetSet = true)
    private int id;
    @DatabaseField(columnName = MSG_SERIAL_ID, useGetSet = true)
    private int msg_serial_id;
    @DatabaseField(columnName = MSG_CATEGORY_NAME, useGetSet = true)
    private String msg_category_name;
    @DatabaseField(columnName = SEND_USER, useGetSet = true)
    private String send_user;
    @DatabaseField(columnName = POST_DATA, useGetSet = true)
    private String post_data;
    @DatabaseField(columnName = RECEIVE_TIME, useGetSet = true)
    private String receive_time;
    @DatabaseField(columnName = JSON_CONTENT, useGetSet = true)
    private String json_content;
    @DatabaseField(columnName = MSG_LIFE_CYCLE, useGetSet = true)
    private int msg_life_cycle;
    /**
     * Has no DatabaseField annotation, so it is never saved or read back; a loaded object always
     * gets true from the constructor.
     */
    private Boolean singleLine;
    /**
     * Starts at -1, so a message whose status was never set is stored with -1 rather than 0; for a
     * loaded row the column value replaces this initial value.
     */
    @DatabaseField(columnName = MSG_STATUS, useGetSet = true)
    private int msg_status = -1;
    @DatabaseField(columnName = USER_ID, useGetSet = true)
    private int user_id;
    @DatabaseField(columnName = COMPANY_ID, useGetSet = true)
    private int company_id;
    @DatabaseField(columnName = MESSAGE_ID, useGetSet = true)
    private int message_id;
    @DatabaseField(columnName = SOURCE, useGetSet = true)
    private String source;
    @DatabaseField(columnName = READ_FEEDBACK, useGetSet = true)
    private boolean read_feedback;
    @DatabaseField(columnName = READ_FEEDBACK_URL, useGetSet = true)
    private String read_feedback_url;
    @DatabaseField(columnName = DATA_CATEGORY, useGetSet = true)
    private String data_category;
    @DatabaseField(columnName = ICON_URL, useGetSet = true)
    private String icon_url;
    @DatabaseField(columnName = MESSAGE_TITLE, useGetSet = true)
    private String message_title;
    @DatabaseField(columnName = MESSAGE_CATEGORY, useGetSet = true)
    private String message_category;
    @DatabaseField(columnName = CONTENT_TYPE, useGetSet = true)
    private String content_type;
    @DatabaseField(columnName = CONTENT, useGetSet = true)
    private String content;
    @DatabaseField(columnName = CREATETIME_UTC, useGetSet = true)
    private String createtime_utc;
    @DatabaseField(columnName = TARGET_URL, useGetSet = true)
    private String target_url;
    @DatabaseField(columnName = SECURED, useGetSet = true)
    private boolean secured;
    /**
     * Like singleLine, these two flags are held only in memory and are reset to false each time an
     * object is constructed, including when a row is loaded.
     */
    private Boolean show_check;
    private Boolean checked;
    /**
     * With index = true, ORMLite adds an index on this column when it creates the table, which
     * serves queries that filter by post_id; department_id below is indexed the same way.
     */
    @DatabaseField(index = true, columnName = POST_ID, useGetSet = true)
    private int post_id;
    @DatabaseField(index = true, columnName = DEPARTMENT_ID, useGetSet = true)
    private int department_id;

    /**
     * The type is boxed, so a caller may store null here, and code that unboxes the result to a
     * primitive boolean then gets a NullPointerException; getChecked and getSingleLine behave the
     * same way.
     */
    public Boolean getShow_check() {
        return show_check;
    }

    public void setShow_check(Boolean show_check) {
        this.show_check = show_check;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public Boolean getSingleLine() {
        return singleLine;
    }

    public void setSingleLine(Boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * ORMLite calls this to fill in the generated key after an insert, and again whenever it reads
     * a row.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsg_serial_id() {
        return msg_serial_id;
    }

    public void setMsg_serial_id(int msg_serial_id) {
        this.msg_serial_id = msg_serial_id;
    }

    public String getMsg_category_name() {
        return msg_category_name;
    }

    public void setMsg_category_name(String msg_category_name) {
        this.msg_category_name = msg_category_name;
    }

    public String getSend_user() {
        return send_user;
    }

    public void setSend_user(String send_user) {
        this.send_user = send_user;
    }

    public String getPost_data() {
        return post_data;
    }

    public void setPost_data(String post_data) {
        this.post_data = post_data;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public int getMsg_life_cycle() {
        return msg_life_cycle;
    }

    public void setMsg_life_cycle(int msg_life_cycle) {
        this.msg_life_cycle = msg_life_cycle;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Primitive boolean columns use the is prefix for their getter, a form ORMLite accepts under
     * useGetSet; isSecured follows the same pattern.
     */
    public boolean isRead_feedback() {
        return read_feedback;
    }

    public void setRead_feedback(boolean read_feedback) {
        this.read_feedback = read_feedback;
    }

    public String getRead_feedback_url() {
        return read_feedback_url;
    }

    public void setRead_feedback_url(String read_feedback_url) {
        this.read_feedback_url = read_feedback_url;
    }

    public String getData_category() {
        return data_category;
    }

    public void setData_category(String data_category) {
        this.data_category = data_category;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_category() {
        return message_category;
    }

    public void setMessage_category(String message_category) {
        this.message_category = message_category;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime_utc() {
        return createtime_utc;
    }

    public void setCreatetime_utc(String createtime_utc) {
        this.createtime_utc = createtime_utc;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public boolean isSecured() {
        return secured;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    /**
     * Column names used by the annotations above. Other code can use the public ones to name
     * columns in queries, while the private ones are referenced only inside this class. Changing a
     * string renames the column that ORMLite expects, so a table already created under the old
     * name would no longer match the mapping.
     */
    public static final String ID = "id";
    public static final String MSG_SERIAL_ID = "msg_serial_id";
    private static final String MSG_CATEGORY_NAME = "msg_category_name";
    private static final String SEND_USER = "send_user";
    private static final String POST_DATA = "post_data";
    public static final String RECEIVE_TIME = "receive_time";
    public static final String JSON_CONTENT = "json_content";
    public static final String MSG_LIFE_CYCLE = "msg_life_cycle";
    public static final String MSG_STATUS = "msg_status";
    public static final String USER_ID = "user_id";
    public static final String COMPANY_ID = "company_id";
    public static final String MESSAGE_ID = "message_id";
    public static final String SOURCE = "source";
    public static final String READ_FEEDBACK = "read_feedback";
    public static final String READ_FEEDBACK_URL = "read_feedback_url";
    public static final String DATA_CATEGORY = "data_category";
    public static final String ICON_URL = "icon_url";
    public static final String MESSAGE_TITLE = "message_title";
    public static final String MESSAGE_CATEGORY = "message_category";
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT = "content";
    public static final String CREATETIME_UTC = "createtime_utc";
    private static final String TARGET_URL = "target_url";
    private static final String SECURED = "secured";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";

}
