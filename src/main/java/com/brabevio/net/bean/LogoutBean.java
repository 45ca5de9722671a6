package com.brabevio.net.bean;

/**
 * Answer of PATROL_LOGOUT; the app reads nothing from it.
 */
public class LogoutBean {
}
