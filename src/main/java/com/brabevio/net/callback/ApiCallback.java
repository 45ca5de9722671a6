/*
 * Turns an HTTP response body into an ApiResponseBean with Gson; subclasses still supply the
 * remaining Callback methods. The body can be read only once.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.ApiResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ApiCallback extends Callback<ApiResponseBean> {

    @Override
    public ApiResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, ApiResponseBean.class);
    }
}
