/*
 * Reads the response body into a string and maps it with Gson onto GetTagInfoResponseBean.
 * Malformed JSON throws out of parseNetworkResponse.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetTagInfoResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetTagInfoCallback extends Callback<GetTagInfoResponseBean> {

    @Override
    public GetTagInfoResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetTagInfoResponseBean.class);
    }
}
