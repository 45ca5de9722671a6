// Stand-in for okhttputils' PostFileBuilder (com.zhy:okhttputils): POST of a file as the raw body.
package com.zhy.http.okhttp.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected RequestBody body() {
        if (file == null) {
            throw new IllegalArgumentException("file can not be null");
        }
        return RequestBody.create(STREAM, file);
    }
}
