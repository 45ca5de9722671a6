/*
 * Converts the response body into a GetRoleResponseBean through Gson. An empty body yields null,
 * and the body cannot be read again.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetRoleResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetRoleCallback extends Callback<GetRoleResponseBean> {

    @Override
    public GetRoleResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetRoleResponseBean.class);
    }
}
