/* Stand-in for the Umeng share SDK (service not reachable here): share() reports the share as sent
 * on the main thread; nothing leaves the machine. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {}

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** onStart(platform) then onResult(platform); onError if no platform was set. */
    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = listener;
        Log.i("UMShare-standin", "share to " + p + ": " + media);
        if (l == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                if (p == null) l.onError(null, new IllegalStateException("no platform set"));
                else l.onResult(p);
            }
        });
    }
}
