/* Replacement for the NoHttp library (not served on Maven Central): runs requests on background threads and answers on the main thread; written from this app's calls. */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final Handler handler;
    private final ExecutorService executor;

    /** handler: where callbacks are delivered; threads: size of the worker pool. */
    public RequestQueue(Handler handler, int threads) {
        this.handler = handler;
        this.executor = Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp-worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(() -> {
            handler.post(() -> listener.onStart(what));
            final Response<T> response = request.execute();
            handler.post(() -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }
}
