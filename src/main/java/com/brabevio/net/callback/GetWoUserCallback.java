/*
 * Decodes each response body with Gson into a GetWoUserResponseBean; parse errors propagate out of
 * parseNetworkResponse.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetWoUserResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetWoUserCallback extends Callback<GetWoUserResponseBean> {

    @Override
    public GetWoUserResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetWoUserResponseBean.class);
    }
}
