/*
 * Holds login details on top of BaseNetworkBean: company and user names, login id, password,
 * substitute, phone OS type and info, app version, mark and category, phone id, a list of second
 * passwords and a person seed. Accessors pass values through unchanged, and toString builds a
 * one-line summary from part of the fields. Because the class is Serializable, each field it adds
 * must stay serializable; String and ArrayList both are.
 */
package com.brabevio.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NetLoginBean extends BaseNetworkBean implements Serializable {

    private String company_name;
    private String user_name;
    private String login_id;
    private String password;
    private String substitute;
    private String phone_ostype;
    private String phone_info;
    private String app_version;
    private String app_mark;
    private String phone_id;
    private String app_category;
    /**
     * Starts as an empty ArrayList, so getSecond_password returns a list that can be added to
     * right away. The same list object is returned, so changes by callers show up in this bean,
     * and the setter can replace it with null.
     */
    private ArrayList<String> second_password=new ArrayList<>();
    private String person_seed=null;


    public String getPerson_seed() {
        return person_seed;
    }

    public ArrayList<String> getSecond_password() {
        return second_password;
    }

    public void setSecond_password(ArrayList<String> second_password) {
        this.second_password = second_password;
    }

    public void setPerson_seed(String person_seed) {
        this.person_seed = person_seed;
    }


    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSubstitute() {
        return substitute;
    }

    public void setSubstitute(String substitute) {
        this.substitute = substitute;
    }

    public String getPhone_ostype() {
        return phone_ostype;
    }

    public void setPhone_ostype(String phone_ostype) {
        this.phone_ostype = phone_ostype;
    }

    public String getPhone_info() {
        return phone_info;
    }

    public void setPhone_info(String phone_info) {
        this.phone_info = phone_info;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_mark() {
        return app_mark;
    }

    public void setApp_mark(String app_mark) {
        this.app_mark = app_mark;
    }

    public String getPhone_id() {
        return phone_id;
    }

    public void setPhone_id(String phone_id) {
        this.phone_id = phone_id;
    }

    public String getApp_category() {
        return app_category;
    }

    public void setApp_category(String app_category) {
        this.app_category = app_category;
    }

    @Override
    public String toString() {
        // Prints ten of the thirteen fields declared here, leaving out app_category,
        // second_password and person_seed. Four labels differ from the field names: user_name
        // prints as login_name, phone_ostype as device_ostype, app_version as app_osversion and
        // phone_id as device_id, so search output by the printed label. Null fields show as the
        // text null inside quotes.
        return "NetLoginBean{" +
                "company_name='" + company_name + '\'' +
                ", login_name='" + user_name + '\'' +
                ", login_id='" + login_id + '\'' +
                ", password='" + password + '\'' +
                ", substitute='" + substitute + '\'' +
                ", device_ostype='" + phone_ostype + '\'' +
                ", phone_info='" + phone_info + '\'' +
                ", app_osversion='" + app_version + '\'' +
                ", app_mark='" + app_mark + '\'' +
                ", device_id='" + phone_id + '\'' +
                '}';
    }
}
