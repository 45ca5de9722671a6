/*
 * Holds one address result: an id, a name, an address text and the point as a map LatLng, as the
 * job-address list shows them.
 */
package com.brabevio.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class LocationGpsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uId;
    /**
     * JobAddressAdapter shows this as the address name.
     */
    private String blackName;
    private String address;
    /**
     * Unlike the other fields, the point is a LatLng object rather than strings.
     */
    private LatLng pt;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getBlackName() {
        return blackName;
    }

    public void setBlackName(String blackName) {
        this.blackName = blackName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getPt() {
        return pt;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }
}
