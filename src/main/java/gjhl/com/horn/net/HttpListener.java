/*
 * Success and failure callbacks for a request, each given the int what and the NoHttp response.
 */
package gjhl.com.horn.net;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * <p>Http request callback.<p>
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

}
