package com.brabevio.service;

public class Utils {
    /**
     * Five weights in ascending order.
     */
    public static float[] EARTH_WEIGHT = {(float) 0.1, (float) 0.2,
            (float) 0.4, (float) 0.6, (float) 0.8};

    /**
     * These strings must match the SDK's coordinate-type names exactly, lower case included.
     */
    public static final String CoorType_GCJ02 = "gcj02";

    public static final String CoorType_BD09LL = "bd09ll";

    public static final String CoorType_BD09MC = "bd09";

    /**
     * The two tags must stay distinct so message kinds can be told apart.
     */
    public static final int RECEIVE_TAG = 1;

    public static final int DIAGNOSTIC_TAG = 2;

}
