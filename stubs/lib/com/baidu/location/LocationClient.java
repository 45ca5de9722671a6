// Stand-in for Baidu Location's LocationClient: Android's GPS and network fixes in the option's coordinate type, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CoordTrans;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    /** A fix is owed to the listeners (after start or requestLocation). */
    private boolean pending;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (pending) {
                deliver(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable lastKnown = new Runnable() {
        @Override
        public void run() {
            if (!started || !pending) {
                return;
            }
            Location best = null;
            for (String provider : providers()) {
                try {
                    Location l = manager().getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    // no permission: no fix
                }
            }
            // When permission is missing or no provider has a cached fix, listeners hear nothing
            // until a provider reports, whereas the SDK calls onReceiveLocation with a failure
            // location type.
            if (best != null) {
                deliver(best);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        pending = true;
        for (String provider : providers()) {
            try {
                manager().requestLocationUpdates(provider, 1000, 0f, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no permission: no updates
            }
        }
        main.post(lastKnown);
    }

    public void stop() {
        started = false;
        pending = false;
        main.removeCallbacks(lastKnown);
        manager().removeUpdates(updates);
    }

    /** Asks for one fix: the newest known one, or else the next one the providers report. */
    public void requestLocation() {
        if (started) {
            pending = true;
            main.post(lastKnown);
        }
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> all = manager().getAllProviders();
        List<String> used = new ArrayList<>();
        if (all.contains(LocationManager.GPS_PROVIDER)) {
            used.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            used.add(LocationManager.NETWORK_PROVIDER);
        }
        return used;
    }

    private void deliver(final Location l) {
        pending = false;
        final BDLocation b = new BDLocation();
        boolean gps = LocationManager.GPS_PROVIDER.equals(l.getProvider());
        // Only the GPS or network type is ever set here, and the offline type that the SDK can
        // also report never is.
        b.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        double[] c = CoordTrans.fromWgs84(l.getLatitude(), l.getLongitude(), option.coorType);
        b.latitude = c[0];
        b.longitude = c[1];
        b.altitude = l.getAltitude();
        b.radius = l.getAccuracy();
        b.direction = l.getBearing();
        b.speed = l.getSpeed() * 3.6f;
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(l.getTime()));
        if (gps && l.hasAccuracy()) {
            b.gpsAccuracyStatus = l.getAccuracy() <= 15 ? 1 : l.getAccuracy() <= 50 ? 2 : 3;
        }
        if (!Geocoder.isPresent()) {
            report(b);
            return;
        }
        // Listeners get the fix only after a reverse-geocoding lookup on a new thread has
        // finished. The address comes from Android's Geocoder rather than from Baidu's service, so
        // it may be missing or worded differently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<android.location.Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        android.location.Address a = found.get(0);
                        b.address = new Address(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null,
                                a.getLocality());
                    }
                } catch (Exception e) {
                    // geocoder unavailable: the fix goes without an address
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        report(b);
                    }
                });
            }
        }).start();
    }

    private void report(BDLocation b) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(b);
        }
    }
}
