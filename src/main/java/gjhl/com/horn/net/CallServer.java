/*
 * Wraps one NoHttp request queue in a lazily built singleton and forwards each request's success
 * or failure to the caller's HttpListener; the start and finish callbacks are dropped. Callers get
 * the instance through getRequestInstance and tag each request with a what code, which comes back
 * unchanged in the callback.
 */
package gjhl.com.horn.net;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * The one request queue of the app; each answer reaches its HttpListener on the main thread.
 */
public class CallServer {

    private static CallServer callServer;

    private final RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * synchronized keeps two threads from each building a separate queue on the first call.
     */
    public synchronized static CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    public <T> void add(int what, Request<T> request, final HttpListener<T> callback) {
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                callback.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                callback.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
