/*
 * Converts the response body text into a GetAppDownResponseBean with Gson. Subclasses handle the
 * parsed result and errors, and the body cannot be read again afterwards.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetAppDownResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetAppDownCallback extends Callback<GetAppDownResponseBean> {

    @Override
    public GetAppDownResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetAppDownResponseBean.class);
    }
}
