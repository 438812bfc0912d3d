/* Stand-in for the Weibo SDK (service not reachable here): a web page part of a share. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }

    @Override
    public String toString() {
        return "WebpageObject{" + identify + ", " + title + ", " + description + ", " + actionUrl + "}";
    }
}
