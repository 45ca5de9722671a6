/*
 * Parses the response body as JSON into a GetPendingWoSummaryResponseBean, a type whose name
 * differs from this callback's, using a new Gson instance; the body is consumed.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetPendingWoSummaryResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetWoPendingWoSummaryCallback extends Callback<GetPendingWoSummaryResponseBean> {

    @Override
    public GetPendingWoSummaryResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetPendingWoSummaryResponseBean.class);
    }
}
