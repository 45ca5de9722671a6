/*
 * Decodes each response body with Gson into a GetMyAllWoSummaryResponseBean; malformed JSON throws
 * out of parseNetworkResponse, and subclasses handle the result.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetMyAllWoSummaryResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetMyAllWoSummaryCallback extends Callback<GetMyAllWoSummaryResponseBean> {

    @Override
    public GetMyAllWoSummaryResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetMyAllWoSummaryResponseBean.class);
    }
}
