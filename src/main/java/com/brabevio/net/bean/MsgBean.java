/*
 * Pairs an int serial id with one MsgBeanEntity; msg stays null until setMsg is called, and both
 * accessors pass values straight through.
 */
package com.brabevio.net.bean;

public class MsgBean {

    private int msg_serial_id;
    private MsgBeanEntity msg;

    public int getMsg_serial_id() {
        return msg_serial_id;
    }

    public void setMsg_serial_id(int msg_serial_id) {
        this.msg_serial_id = msg_serial_id;
    }

    public MsgBeanEntity getMsg() {
        return msg;
    }

    public void setMsg(MsgBeanEntity msg) {
        this.msg = msg;
    }

}
