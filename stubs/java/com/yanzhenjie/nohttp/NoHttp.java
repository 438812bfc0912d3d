/* Replacement for the NoHttp library (not served on Maven Central): entry point, written from this app's calls. */
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.os.Handler;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    private static final int DEFAULT_THREADS = 3;

    private static Context sContext;

    /**
     * Keeps the application context; queues answer on its main looper. Call once before any queue is made.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A request whose answer is the response body read as a UTF-8 string.
     */
    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parseResponse(String body) {
                return body;
            }
        };
    }

    /**
     * A queue running requests on a small pool of background threads.
     */
    public static RequestQueue newRequestQueue() {
        if (sContext == null) {
            throw new IllegalStateException("Call NoHttp.initialize(Context) first.");
        }
        return new RequestQueue(new Handler(sContext.getMainLooper()), DEFAULT_THREADS);
    }
}
