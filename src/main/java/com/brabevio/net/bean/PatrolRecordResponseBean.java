package com.brabevio.net.bean;

/**
 * Answer parsed by PatrolRecordCallback; no caller reads a field of it.
 */
public class PatrolRecordResponseBean {
}
