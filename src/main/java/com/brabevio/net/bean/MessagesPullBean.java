/*
 * Response with an error code, a list of MsgBean messages that starts empty, and a finished flag.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class MessagesPullBean {
    private int error_code;
    private List<MsgBean> messages = new ArrayList<>();
    /**
     * Starts as true when the bean is built by its constructor, so the flag reads as finished
     * unless something sets it false.
     */
    private boolean finished = true;

    public int getError_code() {
        return error_code;
    }

    public List<MsgBean> getMessages() {
        return messages;
    }

    public boolean isFinished() {
        return finished;
    }
}
