/*
 * Holds the fields of one MQTT message: data category, user, message title and id, company, source
 * app, summary, a date-time string and a Custom object. It has only accessors, so it neither
 * checks nor converts any value.
 */
package com.brabevio.bean;

import com.brabevio.mqtt.Custom;

public class MqttBean {
    public String getData_category() {
        return data_category;
    }

    public void setData_category(String data_category) {
        this.data_category = data_category;
    }

    /**
     * No constructor is declared, so Java supplies a no-argument one and every field starts at 0
     * or null; user_id, msg_id and company_id read 0 until set.
     */
    private String data_category;
    private int user_id;
    private String msg_title;
    private int msg_id;
    private int company_id;
    private String msg_source_app;
    private String msg_summary;
    /**
     * Kept as a String exactly as set; nothing here parses it into a date.
     */
    private String datetime;
    private Custom custom;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getMsg_source_app() {
        return msg_source_app;
    }

    public void setMsg_source_app(String msg_source_app) {
        this.msg_source_app = msg_source_app;
    }

    public String getMsg_summary() {
        return msg_summary;
    }

    public void setMsg_summary(String msg_summary) {
        this.msg_summary = msg_summary;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Custom getCustom() {
        return custom;
    }

    public void setCustom(Custom custom) {
        this.custom = custom;
    }
}
