/*
 * The constructor registers for provider-change broadcasts, and on each broadcast the current
 * switch state is read again and passed to gpsSwitchState. onDestroy must be called once for each
 * presenter, or the receiver stays registered with the context.
 */
package com.brabevio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.brabevio.utils.GlobalUtils;

/**
 * Watches the location switch for a screen: reports each change to its GPS_Interface until onDestroy.
 */
public class GPSPresenter {
    private Context context;
    private final GPS_Interface gpsInterface;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction()) && gpsInterface != null) {
                // The broadcast does not say what changed, so repeated broadcasts can report the
                // same state.
                gpsInterface.gpsSwitchState(gpsIsOpen(context));
            }
        }
    };

    public GPSPresenter(Context context, GPS_Interface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
        context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public boolean gpsIsOpen(Context context) {
        return GlobalUtils.isOpenGps(context);
    }

    public void onDestroy() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            // After this, a second onDestroy does nothing instead of unregistering twice, which
            // Android rejects with IllegalArgumentException.
            context = null;
        }
    }
}
