/* Stand-in for the Weibo SDK (service not reachable here): shareMessage reports the share as sent;
 * nothing leaves the machine. The app hands no callback to the handler, so the success goes, on the
 * main thread, to the activity given to the constructor if it is a WbShareCallback; else it is logged. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.i("WbShare-standin", "share " + message);
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWbShareSuccess();
                }
            });
        }
    }
}
