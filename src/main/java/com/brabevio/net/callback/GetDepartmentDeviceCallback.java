/*
 * Decodes the response body with Gson into a GetDepartmentDeviceResponseBean. Malformed JSON
 * throws out of parseNetworkResponse, and an empty body yields null for subclasses to handle.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetDepartmentDeviceResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetDepartmentDeviceCallback extends Callback<GetDepartmentDeviceResponseBean> {

    @Override
    public GetDepartmentDeviceResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetDepartmentDeviceResponseBean.class);
    }
}
