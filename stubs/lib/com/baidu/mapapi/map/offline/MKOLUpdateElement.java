// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.offline.MKOLUpdateElement: a city's download record.
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public LatLng geoPt;
    /** 1 downloading, 2 waiting, 3 paused, 4 finished. */
    public int status;
    public int ratio;
    public boolean update;
}
