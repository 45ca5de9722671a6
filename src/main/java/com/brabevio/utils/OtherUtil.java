package com.brabevio.utils;

import android.content.Context;

import java.util.regex.Pattern;

public class OtherUtil {
    private static final Pattern NUMERIC = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");

    public static boolean isConnectionNetwork(Context context) {
        return TimeUtil.netWork(context) == 1;
    }

    /**
     * A plain decimal number such as "5", "-3" or "2.50"; empty text is not numeric.
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str.trim()).matches();
    }
}
