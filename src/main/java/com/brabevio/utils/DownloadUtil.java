/*
 * get hands out one lazily created shared instance, and download does all the work on that
 * instance. It builds an OkHttp request, enqueues it on the client owned by OkHttpUtils, and on a
 * successful response streams the body into MyApplication.my_files_dir/saveDir under a name taken
 * from the URL's last path segment. Progress, success and failure all go to the single listener
 * passed in, so callers that touch views from it must switch threads themselves.
 */
package com.brabevio.utils;

import com.brabevio.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP, with the app's OkHttp client, into a folder of the app's files dir;
 * the listener is called on the download thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException on a malformed or unsupported
            // URL. That case is reported as a failure at once, before any network call is made.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            listener.onDownloadFailed();
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure. The response is closed
                // here because this early return never reaches the finally block further down.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File dir = new File(MyApplication.my_files_dir, saveDir);
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
                File file = new File(dir, getNameFromUrl(url));
                byte[] buf = new byte[8192];
                // contentLength is -1 when the server sends no length, so progress is reported
                // only when total is positive. The sum is multiplied in long arithmetic, so large
                // files do not overflow: 4096 of 16384 bytes gives 25.
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // The finally block closes the response on both the success path and the
                    // IOException path. On success this happens before onDownloadSuccess is
                    // called.
                    response.close();
                }
                listener.onDownloadSuccess(file);
            }
        });
    }

    /**
     * Drops everything from '?' on, then keeps the text after the last '/'. For example
     * "a/b/app.apk?v=2" gives "app.apk". A URL ending in '/' leaves an empty name and falls back
     * to "download.apk".
     */
    private static String getNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download.apk" : name;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
