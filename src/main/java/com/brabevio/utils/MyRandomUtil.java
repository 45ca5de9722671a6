package com.brabevio.utils;

import android.util.Log;

import java.util.Calendar;
import java.util.Random;

/**
 * Percent checks: random(int) takes the current time in milliseconds modulo 100 and returns
 * whether it is below value, while random() draws 0 to 99 from a new Random.
 */
public class MyRandomUtil {
    public static boolean random(int value) {
        Calendar c = Calendar.getInstance();
        int rt = (int) (c.getTimeInMillis() % 100);
        Log.i("MyRandomUtil", "Calendar-> " + rt + " 设置值:" + value);
        return rt < value;
    }

    public static int random() {
        Random random = new Random();
        int rt = random.nextInt(100);
        Log.i("MyRandomUtil", "Calendar-> " + rt);
        return rt;
    }
}
