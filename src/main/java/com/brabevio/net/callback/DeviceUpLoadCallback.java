/*
 * Reads the response body into a string and maps it with Gson onto DeviceUpLoad; parse errors
 * propagate through the throws clause.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.DeviceUpLoad;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class DeviceUpLoadCallback extends Callback<DeviceUpLoad> {

    @Override
    public DeviceUpLoad parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, DeviceUpLoad.class);
    }
}
