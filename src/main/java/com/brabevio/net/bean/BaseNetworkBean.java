package com.brabevio.net.bean;

/**
 * Common superclass of request beans (NetLoginBean); adds no field to the JSON.
 */
public class BaseNetworkBean {
}
