// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.OverlayOptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    Overlay newOverlay() {
        return new Overlay(this);
    }
}
