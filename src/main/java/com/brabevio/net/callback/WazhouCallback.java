/*
 * Reads the response body as a string and deserialises it with Gson into a WazhouResponseBean,
 * which is returned as the callback's typed result.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.WazhouResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class WazhouCallback extends Callback<WazhouResponseBean> {

    @Override
    public  WazhouResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        Gson gson = new Gson();
        String jsonStr = response.body().string();
        WazhouResponseBean wazhouResponseBean = gson.fromJson(jsonStr, WazhouResponseBean.class);
        return wazhouResponseBean;
    }
}
