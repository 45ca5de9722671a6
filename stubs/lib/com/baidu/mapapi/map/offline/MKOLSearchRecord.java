// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.offline.MKOLSearchRecord: one city of the offline list.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** 0 country, 1 province (with childCities), 2 city. */
    public int cityType;
    public long dataSize;
    public ArrayList<MKOLSearchRecord> childCities;
}
