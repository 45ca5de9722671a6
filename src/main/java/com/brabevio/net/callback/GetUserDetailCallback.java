/*
 * Parses the response body as JSON into a GetUserDetailResponseBean with a new Gson instance. An
 * empty body yields null for subclasses to handle.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetUserDetailResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetUserDetailCallback extends Callback<GetUserDetailResponseBean> {

    @Override
    public GetUserDetailResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetUserDetailResponseBean.class);
    }
}
