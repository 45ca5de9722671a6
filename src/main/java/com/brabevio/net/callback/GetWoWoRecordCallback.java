/*
 * Reads the response body into a string and maps it with Gson onto GetWoRecordResponseBean,
 * leaving the other Callback methods to subclasses.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetWoRecordResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetWoWoRecordCallback extends Callback<GetWoRecordResponseBean> {

    @Override
    public GetWoRecordResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetWoRecordResponseBean.class);
    }
}
