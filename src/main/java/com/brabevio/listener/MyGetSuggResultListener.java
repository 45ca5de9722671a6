/*
 * Adapts the map SDK's suggestion callback to a plain list callback. onGetSuggestionResult
 * converts each usable suggestion into a LocationGpsBean and hands the list to the listener set
 * through setOnGetSuggestionResListener. A failed search or a null suggestion list shows a toast
 * and never reaches the listener. A result with no suggestions that have a position reaches it as
 * an empty list.
 */
package com.brabevio.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.brabevio.bean.LocationGpsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the place suggestions of a keyword search into address rows (those with a position) for
 * the address picker.
 */
public class MyGetSuggResultListener implements OnGetSuggestionResultListener {
    private final Context context;
    /**
     * Optional; when it is unset, the converted list is built and then dropped.
     */
    private OnGetSuggestionResListener listener;

    public MyGetSuggResultListener(Context context) {
        this.context = context;
    }

    public void setOnGetSuggestionResListener(OnGetSuggestionResListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllSuggestions() == null) {
            Toast.makeText(context, "没有搜索到结果", Toast.LENGTH_LONG).show();
            return;
        }
        List<LocationGpsBean> list = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            // Every row must carry a position for setPt, so suggestions without a point are
            // skipped.
            if (info.pt == null) {
                continue;
            }
            LocationGpsBean bean = new LocationGpsBean();
            bean.setBlackName(info.key);
            String address = info.address;
            if (TextUtils.isEmpty(address)) {
                address = (info.city == null ? "" : info.city) + (info.district == null ? "" : info.district);
            }
            bean.setAddress(TextUtils.isEmpty(address) ? info.key : address);
            bean.setPt(info.pt);
            list.add(bean);
        }
        if (listener != null) {
            listener.getSuggestionRes(list);
        }
    }

    public interface OnGetSuggestionResListener {
        void getSuggestionRes(List<LocationGpsBean> list);
    }
}
