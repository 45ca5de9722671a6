/*
 * Small helpers for the keyboard and location settings. hideKeyboard forwards the field's context
 * and window token to SystemUtils, and isOpenGps asks LocationManager about two providers.
 */
package com.brabevio.utils;

import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;

import com.brabevio.addimage.utils.SystemUtils;

public class GlobalUtils {

    public static void hideKeyboard(EditText editText) {
        SystemUtils.hideKeyboard(editText.getContext(), editText.getWindowToken());
    }

    /**
     * Whether location is on: the GPS or the network provider is enabled.
     */
    public static boolean isOpenGps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager service reads as location off. Either provider being enabled
        // is enough to read as on.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
