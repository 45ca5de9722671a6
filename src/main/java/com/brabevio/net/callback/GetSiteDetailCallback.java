/*
 * Maps the whole response body onto GetSiteDetailResponseBean with Gson. The body stream is
 * consumed here, so nothing else can read it afterwards.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetSiteDetailResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetSiteDetailCallback extends Callback<GetSiteDetailResponseBean> {

    @Override
    public GetSiteDetailResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetSiteDetailResponseBean.class);
    }
}
