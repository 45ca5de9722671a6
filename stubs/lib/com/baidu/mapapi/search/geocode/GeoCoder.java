// Stand-in for the Baidu Search SDK's GeoCoder: reverse geocoding through android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.GeocoderWork;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The device's android.location.Geocoder answers instead of Baidu's search servers; with no
     * match the result keeps RESULT_NOT_FOUND.
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        new GeocoderWork(null, option.location) {
            @Override
            protected void done(List<Address> found) {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                if (!found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.address = GeocoderWork.line(found.get(0));
                    result.poiList.addAll(GeocoderWork.pois(found));
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        }.start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
