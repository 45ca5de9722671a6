/*
 * Decodes the response body with Gson into a GetUserWoModelSummaryResponseBean, a type whose name
 * differs from this callback's. Subclasses supply the remaining Callback methods.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetUserWoModelSummaryResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetUserWoModelCallback extends Callback<GetUserWoModelSummaryResponseBean> {

    @Override
    public GetUserWoModelSummaryResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetUserWoModelSummaryResponseBean.class);
    }
}
