/*
 * Reads the response body and maps it with Gson onto GetUserWorksheetModelResponseBean. Malformed
 * JSON throws out of parseNetworkResponse, and an empty body gives null.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetUserWorksheetModelResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetUserWorksheetModelCallback extends Callback<GetUserWorksheetModelResponseBean> {

    @Override
    public GetUserWorksheetModelResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetUserWorksheetModelResponseBean.class);
    }
}
