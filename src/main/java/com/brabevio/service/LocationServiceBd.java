package com.brabevio.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client of the location SDK, shared by the location services: they set its
 * option, register their listener, start it and ask it for a fix.
 */
public class LocationServiceBd {
    private static LocationClient client;

    public LocationServiceBd(Context context) {
        synchronized (LocationServiceBd.class) {
            if (client == null) {
                client = new LocationClient(context.getApplicationContext());
            }
        }
    }

    /**
     * High-accuracy single fixes (one per requestLocation) with GPS and address, in the given
     * coordinate type ("bd09ll" for Baidu maps, "gcj02" to be converted for Google maps).
     */
    public LocationClientOption getDefaultLocationClientOption(String coorType) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(coorType);
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    public static void setLocationOption(LocationClientOption option) {
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean isStart() {
        return client.isStarted();
    }

    public void start() {
        synchronized (LocationServiceBd.class) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void requestLocation() {
        client.requestLocation();
    }

    public void stop() {
        synchronized (LocationServiceBd.class) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
