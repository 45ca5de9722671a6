// Stand-in for the Baidu Map SDK's MapViewLayoutParams: a child view of MapView placed above a map position.
package com.baidu.mapapi.map;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends FrameLayout.LayoutParams {
    public enum ELayoutMode {
        mapMode
    }

    final LatLng position;
    final int yOffset;

    MapViewLayoutParams(Builder b) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        position = b.position;
        yOffset = b.yOffset;
    }

    public static final class Builder {
        private LatLng position;
        private int yOffset;

        /**
         * The mode is ignored: this stub always places children by map position, while the SDK
         * also offers absolute placement.
         */
        public Builder layoutMode(ELayoutMode mode) {
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
