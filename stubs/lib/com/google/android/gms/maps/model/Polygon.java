// Stand-in for the Google Maps class com.google.android.gms.maps.model.Polygon: a polygon the app put on the map.
package com.google.android.gms.maps.model;

public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
