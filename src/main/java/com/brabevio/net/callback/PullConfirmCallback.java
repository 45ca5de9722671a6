/*
 * Reads an OkHttp response body once as a string, logs it, and maps it with Gson onto a
 * PullConfirmBean, which becomes the callback's result. A parse error escapes as the declared
 * exception.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.PullConfirmBean;
import com.brabevio.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class PullConfirmCallback extends Callback<PullConfirmBean> {

    @Override
    public PullConfirmBean parseNetworkResponse(Response response, int id) throws Exception {
        LogUtil.d(Thread.currentThread().getId() + "线程");
        Gson gson = new Gson();
        String jsonStr = response.body().string();
        LogUtil.e("---------------/--------------****------ : "+jsonStr);
        PullConfirmBean bean = gson.fromJson(jsonStr, PullConfirmBean.class);
        return bean;

    }

}
