/*
 * Produces random UUID strings, optionally followed by a file extension that must begin with a
 * dot; any other extension yields an empty string.
 */
package com.brabevio.utils;

import java.util.UUID;

public class UUIDUtil {

    /**
     * UUID 生成唯一值标
     * java.util.UUID;
     */
    public static  String getUUID() {
         return UUID.randomUUID().toString();
        //回生成的字符串是带 -的
    }

    public static  String getFileNameForUUID(String endsWith) {

        if (endsWith.length() < 1 || !endsWith.startsWith("."))
            return "";

        return UUID.randomUUID().toString() + endsWith;
    }

}
