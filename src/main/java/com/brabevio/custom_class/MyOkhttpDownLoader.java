/*
 * Feeds Picasso's image loads through one OkHttp client whose disk cache sits in a picasso-cache
 * folder. Each load turns Picasso's network policy into an HTTP cache-control header and runs the
 * call synchronously. Error codes become Picasso ResponseExceptions; success returns the body
 * stream marked as cached or not. shutdown closes the cache.
 */
package com.brabevio.custom_class;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso downloader over OkHttp 3, with a disk cache in the app's cache folder.
 */
public class MyOkhttpDownLoader implements Downloader {
    /**
     * 50 MiB, i.e. 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private static final long CACHE_SIZE = 50L * 1024 * 1024;
    private final OkHttpClient client;
    private final Cache cache;

    public MyOkhttpDownLoader(Context context) {
        cache = new Cache(new File(context.getApplicationContext().getCacheDir(), "picasso-cache"), CACHE_SIZE);
        client = new OkHttpClient.Builder().cache(cache).build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // A policy of 0 adds no header, so OkHttp caches by the server's response headers.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // With FORCE_CACHE and nothing cached, OkHttp answers 504, which the code check
                // below turns into a ResponseException.
                builder.cacheControl(CacheControl.FORCE_CACHE);
            } else {
                CacheControl.Builder cacheControl = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    cacheControl.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    cacheControl.noStore();
                }
                builder.cacheControl(cacheControl.build());
            }
        }
        okhttp3.Response response = client.newCall(builder.build()).execute();
        int code = response.code();
        // The body is closed before throwing so the connection is released; any code from 300 up
        // counts as failure.
        if (code >= 300) {
            response.body().close();
            throw new ResponseException(code + " " + response.message(), networkPolicy, code);
        }
        ResponseBody body = response.body();
        // cacheResponse is non-null when the answer came at least partly from the disk cache;
        // contentLength is -1 when the length is unknown.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        try {
            cache.close();
        } catch (IOException ignored) {
        }
    }
}
