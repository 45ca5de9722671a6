/*
 * Converts the response body into a GetWoWorkTypeResponseBean through Gson. The body can be read
 * only once, and malformed JSON throws.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetWoWorkTypeResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetWoWorkTypeCallback extends Callback<GetWoWorkTypeResponseBean> {

    @Override
    public GetWoWorkTypeResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetWoWorkTypeResponseBean.class);
    }
}
