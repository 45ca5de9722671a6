/*
 * Request recording an action on an order. It carries who acts, when, an action string, a comment,
 * an inform_reviewer int and a TransferUserBean in transfer_userids. Every field has a setter and
 * none has a getter.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.TransferUserBean;

public class WoApprovalRequestBean {
    private int company_id;
    private int user_id;
    private String user_name;
    private int order_id;
    /**
     * A String, so its format is whatever the caller writes; nothing here checks it.
     */
    private String time;
    private String action;
    private String comment;
    /**
     * An int rather than a boolean, and it is 0 unless set.
     */
    private int inform_reviewer;
    /**
     * Null unless setTransfer_userids runs. The setter stores the reference as given.
     */
    private TransferUserBean transfer_userids;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setInform_reviewer(int inform_reviewer) {
        this.inform_reviewer = inform_reviewer;
    }

    public void setTransfer_userids(TransferUserBean transfer_userids) {
        this.transfer_userids = transfer_userids;
    }
}
