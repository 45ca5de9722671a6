// Part of the Baidu Search SDK stand-in: android.location.Geocoder off the main thread, results in bd09ll on the main thread.
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordTrans;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class GeocoderWork implements Runnable {
    private static final int MAX = 10;
    private final String name;
    private final LatLng position;

    protected GeocoderWork(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    /** Called on the main thread with the addresses found (possibly none). */
    protected abstract void done(List<Address> found);

    public void start() {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        List<Address> found = null;
        try {
            if (Geocoder.isPresent()) {
                Geocoder g = new Geocoder(BMapManager.getContext(), Locale.getDefault());
                if (name != null) {
                    found = g.getFromLocationName(name, MAX);
                } else {
                    double[] w = CoordTrans.bdToWgs84(position.latitude, position.longitude);
                    found = g.getFromLocation(w[0], w[1], MAX);
                }
            }
        } catch (Exception e) {
            // no geocoder service or no network: nothing found
        }
        // Any failure, missing network included, ends as an empty list, so callers see not-found
        // where the SDK reports an error such as NETWORK_ERROR.
        final List<Address> result = found == null ? Collections.<Address>emptyList() : found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                done(result);
            }
        });
    }

    public static String line(Address a) {
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
    }

    public static LatLng position(Address a) {
        if (!a.hasLatitude() || !a.hasLongitude()) {
            return null;
        }
        double[] c = CoordTrans.fromWgs84(a.getLatitude(), a.getLongitude(), "bd09ll");
        return new LatLng(c[0], c[1]);
    }

    public static List<PoiInfo> pois(List<Address> found) {
        List<PoiInfo> pois = new ArrayList<>();
        for (Address a : found) {
            PoiInfo p = new PoiInfo();
            p.address = line(a);
            p.name = a.getFeatureName() != null ? a.getFeatureName() : p.address;
            p.location = position(a);
            pois.add(p);
        }
        return pois;
    }
}
