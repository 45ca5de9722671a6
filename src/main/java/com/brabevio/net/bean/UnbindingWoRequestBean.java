/*
 * Carries three int ids and two strings as a plain request bean with getters and setters and no
 * logic.
 */
package com.brabevio.net.bean;

public class UnbindingWoRequestBean {
    /**
     * The explicit 0 and null initialisers match Java's defaults. Because of this, an unset id
     * reads 0 and cannot be told apart from one set to 0.
     */
    private int company_id = 0 ;

    private int user_id = 0 ;
    private String wo_state = null ;
    private int wo_record_id = 0 ;
    private String user_name=null ;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWo_record_id() {
        return wo_record_id;
    }

    public void setWo_record_id(int wo_record_id) {
        this.wo_record_id = wo_record_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getWo_state() {
        return wo_state;
    }

    public void setWo_state(String wo_state) {
        this.wo_state = wo_state;
    }
}
