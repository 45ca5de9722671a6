// Stand-in for the Baidu Map SDK class com.baidu.mapapi.SDKInitializer: keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    // the app sets BD09LL only, the coordinate type the map and search stand-ins use
    public static void setCoordType(CoordType type) {
    }
}
