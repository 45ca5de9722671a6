/*
 * Parses an OkHttp response body as JSON into a PatrolRecordResponseBean, using a new Gson each
 * call and logging only the thread ID. Malformed JSON throws out of parseNetworkResponse, and an
 * empty body yields null.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.PatrolRecordResponseBean;
import com.brabevio.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class PatrolRecordCallback extends Callback<PatrolRecordResponseBean> {

    @Override
    public PatrolRecordResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        LogUtil.d(Thread.currentThread().getId() + "线程");
        Gson gson = new Gson();
        String jsonStr = response.body().string();
        PatrolRecordResponseBean patrolRecordResponseBean = gson.fromJson(jsonStr, PatrolRecordResponseBean.class);

        return patrolRecordResponseBean;
    }
}
