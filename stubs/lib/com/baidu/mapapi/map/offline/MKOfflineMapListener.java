// Stand-in for the Baidu Map SDK interface com.baidu.mapapi.map.offline.MKOfflineMapListener.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** type 0: download state of city id {@code state} changed. */
    void onGetOfflineMapState(int type, int state);
}
