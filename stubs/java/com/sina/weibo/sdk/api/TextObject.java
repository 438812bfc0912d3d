/* Stand-in for the Weibo SDK (service not reachable here): the text part of a share. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;

    @Override
    public String toString() {
        return "TextObject{" + title + ", " + text + ", " + actionUrl + "}";
    }
}
