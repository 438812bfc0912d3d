/* Stand-in for the Weibo SDK (service not reachable here): authorize answers on the main thread with
 * a stand-in token valid for one day; nothing comes back through onActivityResult. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;

    public SsoHandler(Activity activity) {}

    public void authorize(final WbAuthListener listener) {
        if (listener == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new Oauth2AccessToken("standin-weibo-token", "standin-weibo-0001",
                        System.currentTimeMillis() + ONE_DAY_MS));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}
}
