/*
 * Carries one message's data as plain fields: sender and category names, several int ids, a
 * source, a read-feedback flag and URL, display strings such as title, icon URL and content, a
 * creation time string, a secured flag, a target URL, JSON content and post data. Every getter
 * returns its field as stored, and every setter overwrites it with no validation, so any format
 * rules for these strings live with the code that fills or reads them.
 */
package com.brabevio.net.bean;

public class MsgBeanEntity {

    private String send_user;
    private String msg_category_name;
    /**
     * Set explicitly to 0, the same as Java's int default, so an unset life cycle and one set to
     * zero can't be told apart.
     */
    private int msg_life_cycle =0;
    /**
     * msg_id and message_id are separate fields with nothing here tying them together; setting one
     * leaves the other unchanged.
     */
    private int msg_id;
    private int user_id;
    private int company_id;
    private int message_id;
    private String source;
    /**
     * Primitive boolean defaulting to false, read through isRead_feedback rather than a get
     * method.
     */
    private boolean read_feedback;
    private String read_feedback_url;
    private String data_category;
    private String icon_url;
    private String message_title;
    private String message_category;
    private String content_type;
    private String content;
    /**
     * Kept as a String; nothing here parses or checks it as a time, so an invalid value is stored
     * unchanged.
     */
    private String createtime_utc;
    /**
     * secured defaults to false, and target_url and json_content default to null; these match the
     * language defaults, so an unset field and an explicit false or null look the same to callers.
     */
    private boolean secured=false;
    private String target_url=null;
    private String json_content= null;

    /**
     * Stored and returned exactly as given; no encoding or decoding is applied here.
     */
    private String post_data;

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public String getPost_data() {
        return post_data;
    }

    public void setPost_data(String post_data) {
        this.post_data = post_data;
    }

    public String getSend_user() {
        return send_user;
    }

    public void setSend_user(String send_user) {
        this.send_user = send_user;
    }

    public String getMsg_category_name() {
        return msg_category_name;
    }

    public void setMsg_category_name(String msg_category_name) {
        this.msg_category_name = msg_category_name;
    }

    public int getMsg_life_cycle() {
        return msg_life_cycle;
    }

    public void setMsg_life_cycle(int msg_life_cycle) {
        this.msg_life_cycle = msg_life_cycle;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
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
}
