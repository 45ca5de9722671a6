/*
 * Holds a notification's title, content, time and source as four strings.
 */
package com.brabevio.bean;

public class NotifiBean {
    public String getNotifi_title() {
        return Notifi_title;
    }
    public void setNotifi_title(String notifi_title) {
        Notifi_title=notifi_title;
    }

    public String getNotifi_content() {
        return Notifi_content;
    }
    public void setNotifi_content(String notifi_content) {
        Notifi_content=notifi_content;
    }

    public String getNotifi_time() {
        return Notifi_time;
    }
    public void setNotifi_time(String notifi_time) {
        Notifi_time=notifi_time;
    }

    public String getNotifi_source() {
        return Notifi_source;
    }
    public void setNotifi_source(String notifi_source) {
        Notifi_source=notifi_source;
    }


    /**
     * The fields are public, so code may read or write them directly as well as through the
     * accessors; both reach the same field. Their capitalised names differ from the setter
     * parameters, so the setters need no this.
     */
    public String Notifi_title;
    public String Notifi_content;
    public String Notifi_time;
    public String Notifi_source;

}
