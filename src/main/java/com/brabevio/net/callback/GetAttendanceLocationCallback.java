/*
 * Reads the body of the attendance-location response and maps it with Gson onto
 * GetAttendanceLocationResponseBean; JSON errors propagate out of parseNetworkResponse to the
 * caller.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetAttendanceLocationResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetAttendanceLocationCallback extends Callback<GetAttendanceLocationResponseBean> {

    @Override
    public GetAttendanceLocationResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetAttendanceLocationResponseBean.class);
    }
}
