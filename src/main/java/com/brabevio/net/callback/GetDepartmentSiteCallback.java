/*
 * Converts the body of each response into a GetDepartmentSiteResponseBean using Gson. The body is
 * consumed, and parse errors propagate through the throws clause.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetDepartmentSiteResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetDepartmentSiteCallback extends Callback<GetDepartmentSiteResponseBean> {

    @Override
    public GetDepartmentSiteResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetDepartmentSiteResponseBean.class);
    }
}
