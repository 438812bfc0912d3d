/* Stand-in for the Umeng social sign-in SDK (service not reachable here): getPlatformInfo answers on
 * the main thread with one fixed stand-in account per platform (QQ, WEIXIN, SINA). */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UMShareAPI() {}

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Calls onStart(platform), then onComplete(platform, 2, account) with keys uid, name, gender, iconurl;
     *  a platform without a stand-in account (WEIXIN_CIRCLE) gets onError. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String name = platform == SHARE_MEDIA.QQ ? "QQ用户" : platform == SHARE_MEDIA.WEIXIN ? "微信用户"
                        : platform == SHARE_MEDIA.SINA ? "微博用户" : null;
                if (name == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new UnsupportedOperationException("no sign-in for " + platform));
                    return;
                }
                Map<String, String> account = new HashMap<>();
                account.put("uid", "standin-" + platform.name().toLowerCase() + "-0001");
                account.put("name", name);
                account.put("gender", "男");
                account.put("iconurl", "");
                listener.onComplete(platform, ACTION_GET_PROFILE, account);
            }
        });
    }

    /** Nothing comes back from another app in the stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
