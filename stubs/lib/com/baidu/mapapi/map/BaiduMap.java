// Stand-in for the Baidu Map SDK's BaiduMap: keeps what the app sets and calls its listeners; nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The SDK animates the move over time, but here the new centre and zoom take effect at
        // once, just as with setMapStatus.
        apply(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.requestLayout();
        // like an animation, the listener hears of the change after the caller's code has run
        main.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    MapStatus status = getMapStatus();
                    statusListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
                    statusListener.onMapStatusChange(status);
                    statusListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    /** Touches on the MapView: dragging moves the centre, a tap near a marker clicks it. */
    void touch(MotionEvent e) {
        if (touchListener != null) {
            touchListener.onTouch(e);
        }
        float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // Only one-finger dragging is handled, and only the scroll setting is checked. Pinch zoom,
        // rotation and tilt, which the SDK's map supports, change nothing here.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && uiSettings.scroll && Math.hypot(e.getX() - downX, e.getY() - downY) > slop) {
                    dragging = true;
                    if (statusListener != null) {
                        statusListener.onMapStatusChangeStart(getMapStatus(), REASON_GESTURE);
                    }
                }
                if (dragging) {
                    Point c = getMapStatus().targetScreen;
                    target = getProjection().fromScreenLocation(
                            new Point(Math.round(c.x + lastX - e.getX()), Math.round(c.y + lastY - e.getY())));
                    view.requestLayout();
                    if (statusListener != null) {
                        statusListener.onMapStatusChange(getMapStatus());
                    }
                }
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (statusListener != null) {
                        statusListener.onMapStatusChangeFinish(getMapStatus());
                    }
                } else {
                    tap(e.getX(), e.getY());
                }
                break;
            default:
                break;
        }
    }

    private void tap(float x, float y) {
        if (markerClickListener == null) {
            return;
        }
        // Hits are judged against a circle of radius 24 dp, not against the marker's icon bounds
        // as in the SDK. For example, at density 2 a tap within 48 px of the point 48 px above the
        // marker's position clicks it.
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Point p = projection.toScreenLocation(marker.getPosition());
                // the marker's image stands above its position
                if (Math.hypot(p.x - x, p.y - reach - y) <= reach) {
                    markerClickListener.onMarkerClick(marker);
                    return;
                }
            }
        }
    }
}
