/*
 * Converts the response body into a GetWebBaseUrlResponseBean through Gson. Subclasses receive the
 * parsed object, and the body stream is consumed here.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetWebBaseUrlResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetWebBaseUrlCallback extends Callback<GetWebBaseUrlResponseBean> {

    @Override
    public GetWebBaseUrlResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetWebBaseUrlResponseBean.class);
    }
}
