// Stand-in for the Baidu Search SDK's PoiSearch: a city search through android.location.Geocoder's name lookup.
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.search.core.GeocoderWork;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        new GeocoderWork((option.city + " " + option.keyword).trim(), null) {
            @Override
            protected void done(List<Address> found) {
                PoiResult result = new PoiResult();
                if (!found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.pois = GeocoderWork.pois(found);
                }
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        }.start();
        // Always true here, even before the lookup runs; the Baidu SDK's searchInCity returns
        // false when the request cannot be sent.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
