/*
 * Reads the response body and maps it with Gson onto GetPPMInfoResponseBean, which subclasses then
 * receive as the parsed result.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetPPMInfoResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetPPMCallback extends Callback<GetPPMInfoResponseBean> {

    @Override
    public GetPPMInfoResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetPPMInfoResponseBean.class);
    }
}
