/* Stand-in for the Weibo SDK (service not reachable here): install only keeps the app's AuthInfo. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {}

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
