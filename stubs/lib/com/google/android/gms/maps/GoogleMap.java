// Stand-in for the Google Maps class GoogleMap: keeps the camera and shapes, tells the app when the camera rests; draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> shapes = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraIdleListener idleListener;
    private boolean idlePosted;

    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            idlePosted = false;
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        }
    };

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, shapes);
        shapes.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, shapes);
        shapes.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, shapes);
        shapes.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        shapes.add(polygon);
        return polygon;
    }

    public void clear() {
        shapes.clear();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        // The zoom is not clamped to the map's minimum and maximum, as GoogleMap's is.
        camera = new CameraPosition.Builder().target(update.target != null ? update.target : camera.target)
                .zoom(Float.isNaN(update.zoom) ? camera.zoom : update.zoom).build();
        cameraMoved();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once with no animation, unlike GoogleMap, which moves the camera over time; the
        // idle callback still comes later, posted to the main thread.
        moveCamera(update);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /** Drag by (dx, dy) pixels on the map view: Web Mercator at the camera's zoom. */
    void pan(float dx, float dy) {
        if (!uiSettings.scroll) {
            return;
        }
        double scale = 256 * Math.pow(2, camera.zoom);
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, camera.target.latitude))));
        double y = 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI) + dy / scale;
        LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))),
                camera.target.longitude + dx / scale * 360);
        camera = new CameraPosition.Builder().target(target).zoom(camera.zoom).build();
    }

    /** The app hears of a camera change once its own code has run, as after a real camera move. */
    void cameraMoved() {
        if (!idlePosted) {
            idlePosted = true;
            main.post(idle);
        }
    }
}
