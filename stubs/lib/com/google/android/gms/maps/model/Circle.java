// Stand-in for the Google Maps class com.google.android.gms.maps.model.Circle: kept in its map's shape list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> shapes;
    private final CircleOptions options;

    public Circle(CircleOptions options, List<Object> shapes) {
        this.options = options;
        this.shapes = shapes;
    }

    public void remove() {
        shapes.remove(this);
    }
}
