// Stand-in for the Baidu Search SDK's SuggestionSearch: suggestions from android.location.Geocoder's name lookup.
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.search.core.GeocoderWork;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        new GeocoderWork((option.city + " " + option.keyword).trim(), null) {
            @Override
            protected void done(List<Address> found) {
                SuggestionResult result = new SuggestionResult();
                if (!found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
                for (Address a : found) {
                    SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
                    s.address = GeocoderWork.line(a);
                    s.key = a.getFeatureName() != null ? a.getFeatureName() : s.address;
                    s.city = a.getLocality();
                    s.district = a.getSubLocality();
                    s.pt = GeocoderWork.position(a);
                    result.suggestions.add(s);
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        }.start();
        // Always true here, even before the lookup runs; the SDK returns false when the request
        // cannot be sent.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
