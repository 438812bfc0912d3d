/* Stand-in for the Rong IM SDK (service not reachable here): the callback and error types that
 * RongIM.connect answers with. */
package io.rong.imlib;

public class RongIMClient {
    private RongIMClient() {}

    /** Error of a failed connect; the stand-in never fails, so no value is named by the app. */
    public enum ErrorCode { }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
