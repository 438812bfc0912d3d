/* Stand-in for the Weibo SDK (service not reachable here): the message the app shares. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;

    @Override
    public String toString() {
        return "WeiboMultiMessage{" + textObject + ", " + mediaObject + "}";
    }
}
