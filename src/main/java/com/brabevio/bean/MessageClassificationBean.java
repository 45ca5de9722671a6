/*
 * Holds one message category row: its category code and name, icon url, latest title and content,
 * times, an unread count, and two selection flags. id, msg_content and createtime_utc can be
 * written but have no getters here.
 */
package com.brabevio.bean;

public class MessageClassificationBean {
    private int id;
    /**
     * Both flags are primitive and start false; setChecked and setShow_check change them
     * independently.
     */
    private boolean checked;
    private boolean show_check;
    private String message_category;
    private String msg_category_name;
    private String icon_url;
    private String message_title;
    private String msg_content;
    /**
     * Times are kept as strings.
     */
    private String createtime_utc;
    private String receive_time;
    /**
     * An int rather than a flag, so it can hold a count; it starts at 0.
     */
    private int unread;

    public void setId(int id) {
        this.id = id;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getShow_check() {
        return show_check;
    }

    public void setShow_check(boolean show_check) {
        this.show_check = show_check;
    }

    public String getMessage_category() {
        return message_category;
    }

    public void setMessage_category(String message_category) {
        this.message_category = message_category;
    }

    public String getMsg_category_name() {
        return msg_category_name;
    }

    public void setMsg_category_name(String msg_category_name) {
        this.msg_category_name = msg_category_name;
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

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setCreatetime_utc(String createtime_utc) {
        this.createtime_utc = createtime_utc;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
