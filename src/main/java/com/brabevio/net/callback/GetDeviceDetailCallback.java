/*
 * Parses the response body as JSON into a GetDeviceDetailResponseBean with a new Gson instance.
 * The body stream can be read only once, and subclasses do the rest.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetDeviceDetailResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetDeviceDetailCallback extends Callback<GetDeviceDetailResponseBean> {

    @Override
    public GetDeviceDetailResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetDeviceDetailResponseBean.class);
    }
}
