/*
 * Parses the whole response body as JSON into a GetCustomerInfoResponseBean with a fresh Gson
 * instance, consuming the body; subclasses handle the result.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetCustomerInfoResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetCustomerInfoCallback extends Callback<GetCustomerInfoResponseBean> {

    @Override
    public GetCustomerInfoResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetCustomerInfoResponseBean.class);
    }
}
