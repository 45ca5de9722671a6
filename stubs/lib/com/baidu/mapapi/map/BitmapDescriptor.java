// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BitmapDescriptor: names the image, draws nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
