/*
 * Reports a request's progress and typed result back to its caller.
 */
package com.brabevio.net.callback;

public interface NetworkCallback<T> {
    void callback(T data);

    void noNetwork();

    void requestError(String errorMessage);

    void onStart();

    void onFinish();
}
