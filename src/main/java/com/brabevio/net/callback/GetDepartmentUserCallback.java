/*
 * Maps the response body onto GetDepartmentUserResponseBean through Gson. Subclasses receive the
 * parsed object, which is null when the body is empty.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetDepartmentUserResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetDepartmentUserCallback extends Callback<GetDepartmentUserResponseBean> {

    @Override
    public GetDepartmentUserResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetDepartmentUserResponseBean.class);
    }
}
