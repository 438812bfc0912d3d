/* Stand-in for the Weibo SDK (service not reachable here): an access token with its uid and expiry. */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    final String token;
    final String uid;
    final long expiresTime;

    /** Made by the stand-in SsoHandler; expiresTime in milliseconds since the epoch. */
    public Oauth2AccessToken(String token, String uid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
    }

    public String getToken() { return token; }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }
}
