package com.brabevio.net.bean;

/**
 * Answer of wazhou_web_request; no caller reads a field of it.
 */
public class WazhouResponseBean {
}
