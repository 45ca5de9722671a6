/*
 * Logs the parsing thread and the raw JSON text, then builds a ReadFeedbackBean from that text
 * with Gson as the callback's result. An empty body gives null, which the subclass must handle.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.ReadFeedbackBean;
import com.brabevio.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ReadfeedbackCallback extends Callback<ReadFeedbackBean> {
    @Override
    public ReadFeedbackBean parseNetworkResponse(Response response, int id) throws Exception {
        LogUtil.d(Thread.currentThread().getId() + "线程");
        Gson gson = new Gson();
        String jsonStr = response.body().string();
        LogUtil.e("---------------/--------------****------ : "+jsonStr);
        ReadFeedbackBean readFeedbackBean = gson.fromJson(jsonStr, ReadFeedbackBean.class);
        return readFeedbackBean;
    }
}
