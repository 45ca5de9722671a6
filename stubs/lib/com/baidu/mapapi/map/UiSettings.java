// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.UiSettings: the gesture switches MapView obeys.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scroll = true;
    boolean zoom = true;
    boolean overlooking = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
        zoom = enabled;
        overlooking = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }
}
