/*
 * Plain mutable holder for the custom part of a message: an action, a message uuid, a creation
 * time as text, a title, a summary, a message category, and a work-order id and category. It
 * exposes a getter and setter for each field and does no validation or conversion, so whatever is
 * set is returned unchanged.
 */
package com.brabevio.mqtt;

public class Custom {
    private String action;
    /**
     * Kept as given; callers that compare it with a stored uuid see null when it was never set.
     */
    private String msg_uuid;

    private String createtime_utc;
    /**
     * An int that reads 0 when never set, which cannot be told apart from an explicit category 0.
     */
    private int wo_category;

    private String title;
    private String summary;
    private String msg_category;
    /**
     * Also 0 when never set, since int fields have no null state.
     */
    private int wo_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg_uuid() {
        return msg_uuid;
    }

    public void setMsg_uuid(String msg_uuid) {
        this.msg_uuid = msg_uuid;
    }

    public String getCreatetime_utc() {
        return createtime_utc;
    }

    public void setCreatetime_utc(String createtime_utc) {
        this.createtime_utc = createtime_utc;
    }

    public int getWo_category() {
        return wo_category;
    }

    public void setWo_category(int wo_category) {
        this.wo_category = wo_category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMsg_category() {
        return msg_category;
    }

    public void setMsg_category(String msg_category) {
        this.msg_category = msg_category;
    }

    public int getWo_id() {
        return wo_id;
    }

    public void setWo_id(int wo_id) {
        this.wo_id = wo_id;
    }
}
