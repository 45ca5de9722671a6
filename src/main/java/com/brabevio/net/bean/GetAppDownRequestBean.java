package com.brabevio.net.bean;

/**
 * get_app_url takes no parameter, so the body is {}.
 */
public class GetAppDownRequestBean {
}
