/* Replacement for the NoHttp library (not served on Maven Central): queue callbacks, written from this app's calls. */
package com.yanzhenjie.nohttp.rest;

/** Every callback runs on the main thread: onStart, then onSucceed or onFailed, then onFinish. */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
