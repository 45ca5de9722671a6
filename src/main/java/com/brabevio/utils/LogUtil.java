package com.brabevio.utils;

/**
 * 基础封装
 * <p>
 * 日志输出已关闭，以下方法均不输出任何内容。
 */

public class LogUtil {

    /**
     * DEBUG is a compile-time false constant, so println never prints; the other methods ignore
     * their message whatever its value.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = LogUtil.class.getSimpleName();
    /**
     * VERBOSE log message (disabled).
     *
     * @param msg The message you would like logged.
     */
    public static void v(String msg) {
    }
    /**
     * DEBUG log message (disabled).
     *
     * @param msg The message you would like logged.
     */
    public static void d(String msg) {
    }
    /**
     * INFO log message (disabled).
     *
     * @param msg The message you would like logged.
     */
    public static void i(String msg) {
    }
    /**
     * WARNING log message (disabled).
     *
     * @param msg The message you would like logged.
     */
    public static void w(String msg) {
    }
    /**
     * ERROR log message (disabled).
     *
     * @param msg The message you would like logged.
     */
    public static void e(String msg) {
    }

    /**
     * WTF log message (disabled).
     *
     * @param msg The message you would like logged.
     */
    public static void wtf(String msg) {
    }

    public static void println(String msg) {
        if (DEBUG) {
            System.out.println(msg);
        }
    }

    /** 在消息前加上调用者的类名和方法名 */
    private static String createMessage(String msg) {
        // Frame 0 is this method and frame 1 is the LogUtil method that called it, so index 2 is
        // the outside caller; any extra call level shifts the reported name.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String clazz = caller.getClassName();
        // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo".
        clazz = clazz.substring(clazz.lastIndexOf(".") + 1);
        return clazz + "." + caller.getMethodName() + "(): " + msg;
    }
}
