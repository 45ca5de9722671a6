/*
 * Decodes the response body with Gson into a GeneralResponseBean; an empty body yields null, and
 * malformed JSON throws out of parseNetworkResponse.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GeneralResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GeneralCallback extends Callback<GeneralResponseBean> {

    @Override
    public GeneralResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GeneralResponseBean.class);
    }
}
