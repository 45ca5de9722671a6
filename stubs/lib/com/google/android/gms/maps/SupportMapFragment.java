// Stand-in for the Google Maps class SupportMapFragment: an empty view panning its GoogleMap; the map goes to OnMapReadyCallback.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext()) {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Only one-finger drags pan here; pinch zoom, rotation and fling, which the real
                // map view handles, are ignored.
                if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    map.pan(lastX - e.getX(), lastY - e.getY());
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    map.cameraMoved();
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            }
        };
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
                map.cameraMoved();
            }
        });
    }
}
