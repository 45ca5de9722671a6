// Stand-in for the Baidu Map SDK class com.baidu.mapapi.BMapManager: the context given to SDKInitializer.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public static Context getContext() {
        return SDKInitializer.context;
    }
}
