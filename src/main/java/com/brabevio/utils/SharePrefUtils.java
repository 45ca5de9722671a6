/*
 * Reads and writes small settings in private SharedPreferences files, one file per group: a
 * double-password flag, keep-alive parameters, send frequency with longitude and latitude, the
 * last scan record, MQTT state, a Bluetooth switch and an Android ID. Writers use apply(), so
 * values are visible in memory at once and reach disk asynchronously; the boolean saves return
 * true without reporting that write. Some getters return the SharedPreferences object itself,
 * leaving key names and defaults to the caller.
 */
package com.brabevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

/**
 * SharedPreferences 读写工具
 *
 */

public class SharePrefUtils {

    public static Boolean getDoublePw(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("double_password", MODE_PRIVATE);
        // Returns false when nothing has been saved.
        return prefs.getBoolean("enable", false);
    }

    public static void setDoublePw(Context context, boolean isDoublePW) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("double_password", MODE_PRIVATE).edit();
        editor.putBoolean("enable", isDoublePW);
        editor.apply();
    }


    /**
     * Parameter names differ from the keys: mHeartInterval goes to detection_interval,
     * mHeartAccuracy to detection_range and mHeartBeatIntervalSecond to send_interval;
     * getAliveInfo reads the same keys.
     */
    public static boolean saveAliveInfo(Context context, int mHeartInterval, int mHeartAccuracy,
                                        int mShakeRange, int mHeartBeatIntervalSecond) {
        SharedPreferences.Editor editor = context.getSharedPreferences("alive_config_data",
                MODE_PRIVATE).edit();
        editor.putInt("detection_interval", mHeartInterval);
        editor.putInt("detection_range", mHeartAccuracy);
        editor.putInt("shake_range", mShakeRange);
        editor.putInt("send_interval", mHeartBeatIntervalSecond);
        editor.apply();
        return true;
    }

    public static Map<String, Integer> getAliveInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("alive_config_data", MODE_PRIVATE);
        // Each missing key falls back on its own default, 60, 5, 60 and 80; the map is built fresh
        // on each call, so changing it writes nothing back.
        int mHeartInterval = prefs.getInt("detection_interval", 60);
        int mHeartAccuracy = prefs.getInt("detection_range", 5);
        int mHeartBeatIntervalSecond = prefs.getInt("send_interval", 60);
        int mShakeRange = prefs.getInt("shake_range", 80);

        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("detection_interval", mHeartInterval);
        map.put("detection_range", mHeartAccuracy);
        map.put("shake_range", mShakeRange);
        map.put("send_interval", mHeartBeatIntervalSecond);
        return map;
    }

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体数据，然后把它们写在sharedPreferences中
     *
     * @param context 上下文环境
     * @param times   发送频率
     * @param jingdu  经度
     * @param weidu   纬度
     * @return 是否保存成功
     */
    public static boolean saveInfo(Context context, String times, String jingdu, String weidu) {
        // Values stay strings; getInfo returns "0" for any missing one.
        SharedPreferences.Editor editor = context.getSharedPreferences("configdata",
                MODE_PRIVATE).edit();
        editor.putString("times", times);
        editor.putString("jingdu", jingdu);
        editor.putString("weidu", weidu);
        editor.apply();
        return true;
    }

    /**
     * 保存最后一次扫码标签信息
     */
    public static boolean saveLastScanInfo(Context context, long last_time, int card_type,
                                           String scan_code) {
        SharedPreferences.Editor editor = context.getSharedPreferences("last_scan_info",
                MODE_PRIVATE).edit();
        editor.putLong("last_time", last_time);
        editor.putInt("card_type", card_type);
        editor.putString("scan_code", scan_code);
        editor.apply();
        return true;
    }

    /**
     * 获取最后扫码标签信息
     */
    public static SharedPreferences getLastScanInfo(Context context) {
        // Callers read last_time, card_type and scan_code as written by saveLastScanInfo.
        return context.getSharedPreferences("last_scan_info", MODE_PRIVATE);
    }


    public static Map<String, String> getInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("configdata", MODE_PRIVATE);
        String times = prefs.getString("times", "0");
        String jingdu = prefs.getString("jingdu", "0");
        String weidu = prefs.getString("weidu", "0");
        Map<String, String> map = new HashMap<String, String>();
        map.put("times", times);
        map.put("jingdu", jingdu);
        map.put("weidu", weidu);
        return map;
    }

    /**
     * This file holds keys from both saveMqttInfo and saveMqttInfoSubscribe.
     */
    public static SharedPreferences getMqttInfo(Context context) {
        return context.getSharedPreferences("mqtt_info", MODE_PRIVATE);
    }

    /**
     * Writes all three keys in one apply, replacing earlier values.
     */
    public static boolean saveMqttInfo(Context context, String times, long last_connect,
                                       boolean mqtt_stop) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mqtt_info",
                MODE_PRIVATE).edit();
        editor.putString("times", times);
        editor.putLong("last_connect", last_connect);
        editor.putBoolean("mqtt_stop", mqtt_stop);
        editor.apply();
        return true;
    }

    /**
     * Only the subscribe key is written, so times, last_connect and mqtt_stop keep their stored
     * values.
     */
    public static boolean saveMqttInfoSubscribe(Context context, boolean mqtt_subscribe) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mqtt_info",
                MODE_PRIVATE).edit();
        editor.putBoolean("subscribe", mqtt_subscribe);
        editor.apply();
        return true;
    }

    public static boolean saveBlueSwitch(Context context, boolean switch_ble) {
        SharedPreferences.Editor editor = context.getSharedPreferences("blue_switch",
                MODE_PRIVATE).edit();
        editor.putBoolean("switch", switch_ble);
        editor.apply();
        return true;
    }


    /**
     * Callers read the switch key and choose their own default.
     */
    public static SharedPreferences getBlueSwitch(Context context) {
        return context.getSharedPreferences("blue_switch", MODE_PRIVATE);
    }



    public static void saveAndroidId(Context context, String androidId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("android_id", MODE_PRIVATE)
                .edit();
        editor.putString("android_id", androidId);
        editor.apply();
    }

    /**
     * Returns null, not an empty string, until saveAndroidId has run.
     */
    public static String getAndroidId(Context context) {
        return context
                .getSharedPreferences("android_id", MODE_PRIVATE)
                .getString("android_id", null);
    }
}
