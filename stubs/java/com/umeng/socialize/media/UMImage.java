/* Stand-in for the Umeng share SDK (service not reachable here): an image from a resource. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "UMImage{res=" + resId + "}";
    }
}
