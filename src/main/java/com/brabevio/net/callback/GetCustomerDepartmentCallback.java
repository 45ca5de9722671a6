/*
 * Maps the response body onto GetCustomerDepartmentResponseBean through Gson. An empty body gives
 * null, and subclasses supply the callbacks that receive the parsed object.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetCustomerDepartmentCallback extends Callback<GetCustomerDepartmentResponseBean> {

    @Override
    public GetCustomerDepartmentResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetCustomerDepartmentResponseBean.class);
    }
}
