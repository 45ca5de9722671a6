/*
 * Holds the reply to a base-address lookup: an error code, a message, a uri and a web_base_url,
 * each read and written through plain accessors with no checks.
 */
package com.brabevio.net.bean;

/**
 * 获取 数据传输的 根目录
 */
public class GetWebBaseUrlResponseBean {
    /**
     * The code starts at -1 rather than 0, so a bean whose code is never set does not read as 0.
     */
    private int error_code = -1;
    private String error_string = null;
    private String uri = null;

    public String getWeb_base_url() {
        return web_base_url;
    }

    public void setWeb_base_url(String web_base_url) {
        this.web_base_url = web_base_url;
    }

    private String web_base_url = null;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
