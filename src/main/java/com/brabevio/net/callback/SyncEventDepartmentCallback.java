/*
 * Parses the whole response body into a SyncEventDepartmentResponseBean with Gson and returns it
 * as the callback's typed result. JSON that cannot be parsed propagates as an exception.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.SyncEventDepartmentResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SyncEventDepartmentCallback extends Callback<SyncEventDepartmentResponseBean> {

    @Override
    public  SyncEventDepartmentResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        Gson gson = new Gson();
        String jsonStr = response.body().string();
        SyncEventDepartmentResponseBean syncEventDepartmentResponseBean = gson.fromJson(jsonStr, SyncEventDepartmentResponseBean.class);
        return syncEventDepartmentResponseBean;
    }
}
