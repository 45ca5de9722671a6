/*
 * Maps the response body onto GetWoTeamResponseBean with Gson. An empty body yields null, and
 * subclasses handle the result.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetWoTeamResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetWoTeamCallback extends Callback<GetWoTeamResponseBean> {

    @Override
    public GetWoTeamResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetWoTeamResponseBean.class);
    }
}
