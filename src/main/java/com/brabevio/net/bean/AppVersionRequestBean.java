/*
 * Builds a version-check request whose fields start as copies of static values on MyApplication
 * that describe the running app, its platform and its language. Setters let a caller override any
 * field afterwards.
 */
package com.brabevio.net.bean;

import com.brabevio.MyApplication;

public class AppVersionRequestBean {
    /**
     * Field initialisers copy the static values when each instance is created, so a later change
     * to a MyApplication value, such as language, is not seen by beans that already exist; build a
     * fresh bean after such a change.
     */
    private int current_version_code = MyApplication.APP_VERSIONCODE;
    private String app_name = MyApplication.APP_NAME;
    private String locale = MyApplication.language;
    private String app_mark = MyApplication.APP_MARK;
    private String phone_ostype = MyApplication.VERSIONS;
    private String app_version = MyApplication.APP_VERSION_NAME;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getCurrent_version_code() {
        return current_version_code;
    }

    public void setCurrent_version_code(int current_version_code) {
        this.current_version_code = current_version_code;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getApp_mark() {
        return app_mark;
    }

    public void setApp_mark(String app_mark) {
        this.app_mark = app_mark;
    }

    public String getPhone_ostype() {
        return phone_ostype;
    }

    public void setPhone_ostype(String phone_ostype) {
        this.phone_ostype = phone_ostype;
    }


}
