// Stand-in for the Google Maps class com.google.android.gms.maps.model.Marker: kept in its map's shape list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> shapes;
    private final String title;
    private final BitmapDescriptor icon;
    private LatLng position;

    public Marker(MarkerOptions options, List<Object> shapes) {
        this.shapes = shapes;
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        shapes.remove(this);
    }
}
