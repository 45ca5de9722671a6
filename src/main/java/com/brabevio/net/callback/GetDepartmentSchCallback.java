/*
 * Reads the response body into a string and maps it with Gson onto GetDepartmentSchResponseBean,
 * leaving the other Callback methods to subclasses.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetDepartmentSchResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetDepartmentSchCallback extends Callback<GetDepartmentSchResponseBean> {

    @Override
    public GetDepartmentSchResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetDepartmentSchResponseBean.class);
    }
}
