/*
 * Converts the response body straight into a QueryPendingWoCountResponseBean with Gson, without
 * logging. The body string is consumed here, so nothing can read it afterwards.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.QueryPendingWoCountResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class QueryWoCountCallback extends Callback<QueryPendingWoCountResponseBean> {

    @Override
    public  QueryPendingWoCountResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        Gson gson = new Gson();
        String jsonStr = response.body().string();
        QueryPendingWoCountResponseBean queryPendingWoCountResponseBean = gson.fromJson(jsonStr, QueryPendingWoCountResponseBean.class);
        return queryPendingWoCountResponseBean;
    }

}
