/* Stand-in for the Weibo SDK (service not reachable here): keeps the access token in SharedPreferences. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    private static final String PREFS = "weibo_standin_token";

    private AccessTokenKeeper() {}

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.uid)
                .putString("access_token", token.token)
                .putLong("expires_in", token.expiresTime)
                .apply();
    }
}
