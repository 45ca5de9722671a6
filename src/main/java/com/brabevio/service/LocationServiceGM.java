package com.brabevio.service;

import android.content.Context;

/**
 * The location client as the Google-map mode uses it (gcj02 fixes converted to WGS84 by
 * LocationServiceBaidu2Google); only one of the two modes runs at a time.
 */
public class LocationServiceGM extends LocationServiceBd {

    public LocationServiceGM(Context context) {
        super(context);
    }
}
