// Stand-in for the Baidu Map SDK's Projection: Web Mercator between map coordinates and MapView pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final double scale;
    private final double cx;
    private final double cy;
    private final int halfW;
    private final int halfH;

    Projection(LatLng target, float zoom, int width, int height) {
        // Plain Web Mercator from centre and zoom only; unlike the SDK's projection, rotation and
        // overlook are not taken into account.
        scale = 256 * Math.pow(2, zoom);
        cx = x(target.longitude) * scale;
        cy = y(target.latitude) * scale;
        halfW = width / 2;
        halfH = height / 2;
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public LatLng fromScreenLocation(Point p) {
        double wx = (cx + p.x - halfW) / scale;
        double wy = (cy + p.y - halfH) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180);
    }

    public Point toScreenLocation(LatLng ll) {
        return new Point((int) Math.round(x(ll.longitude) * scale - cx) + halfW,
                (int) Math.round(y(ll.latitude) * scale - cy) + halfH);
    }
}
