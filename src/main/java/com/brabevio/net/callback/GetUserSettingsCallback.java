/*
 * Maps the response body onto GetUserSettingsResponseBean with Gson. The body can be read only
 * once, and parse errors propagate through the throws clause.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetUserSettingsResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetUserSettingsCallback extends Callback<GetUserSettingsResponseBean> {

    @Override
    public GetUserSettingsResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetUserSettingsResponseBean.class);
    }
}
