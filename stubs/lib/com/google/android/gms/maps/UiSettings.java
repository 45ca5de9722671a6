// Stand-in for the Google Maps class com.google.android.gms.maps.UiSettings: the gesture switches the map obeys.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean scroll = true;
    boolean zoom = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
        zoom = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
