package com.brabevio.net.bean;

/**
 * Same record as GetTaskDocResponseBean.EmergencyContactRecordBean, under the name the login beans use.
 */
public class EmergencyContactRecordBean extends GetTaskDocResponseBean.EmergencyContactRecordBean {
}
