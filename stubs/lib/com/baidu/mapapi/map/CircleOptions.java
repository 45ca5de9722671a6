// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.CircleOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    /**
     * These values are kept only in package fields, whereas Baidu's CircleOptions also offers
     * getters such as getCenter and getRadius.
     */
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }
}
