/*
 * Decodes the response body with Gson into a GetSiteDeviceResponseBean; subclasses handle the
 * result, which is null for an empty body.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetSiteDeviceResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetSiteDeviceCallback extends Callback<GetSiteDeviceResponseBean> {

    @Override
    public GetSiteDeviceResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetSiteDeviceResponseBean.class);
    }
}
