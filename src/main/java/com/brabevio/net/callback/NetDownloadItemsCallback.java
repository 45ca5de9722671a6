/*
 * Turns an OkHttp response into a DownloadItemBean for the zhy OkHttp callback: it logs the
 * parsing thread's ID, reads the whole body as text, logs that text and parses it with Gson. The
 * class stays abstract, so subclasses supply the remaining handlers.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.DownloadItemBean;
import com.brabevio.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class NetDownloadItemsCallback extends Callback<DownloadItemBean> {

    @Override
    public DownloadItemBean parseNetworkResponse(Response response, int id) throws Exception {
        LogUtil.d(Thread.currentThread().getId() + "线程");
        Gson gson = new Gson();
        String jsonStr = response.body().string();
        LogUtil.e("---------------/--------------****------ : "+jsonStr);
        DownloadItemBean itemBean = gson.fromJson(jsonStr, DownloadItemBean.class);
        return itemBean;

    }

}
