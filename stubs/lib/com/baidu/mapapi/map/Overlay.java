// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Overlay: one thing the app put on the map.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
