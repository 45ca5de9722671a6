// Stand-in for the Baidu Location SDK class com.baidu.location.LocationClientOption.
package com.baidu.location;

// The app always asks for high accuracy, GPS, the address and one fix per start or requestLocation (span 0):
// LocationClient does just that, so only the coordinate type is kept.
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType;

    public void setLocationMode(LocationMode mode) {
    }

    /** "bd09ll" or "gcj02". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
