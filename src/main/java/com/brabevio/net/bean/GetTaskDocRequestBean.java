/*
 * Request with a post ID and a last_timestamp. Both are ints and can only be set.
 */
package com.brabevio.net.bean;

public class GetTaskDocRequestBean {
    private int post_id;
    private int last_timestamp;

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
    }
}
