/* Stand-in for the Rong IM SDK (service not reachable here): connect answers on the main thread
 * (success for a non-empty token, "token incorrect" for an empty one), user info is kept in a local
 * cache, and no chat screen of the real SDK is rebuilt. */
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final String TAG = "RongIM-standin";
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static volatile String connectedUserId;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    /** Supplies the name and portrait of a user id, as the app registers it. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private RongIM() {}

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Answers on the main thread: onSuccess(userId) for a non-empty token, onTokenIncorrect() otherwise.
     *  The user id is the part after the last ':' ("rong:" + uid from the API server stand-in). */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    connectedUserId = null;
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                String userId = token.substring(token.lastIndexOf(':') + 1);
                connectedUserId = userId;
                if (callback != null) callback.onSuccess(userId);
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) refreshUserInfoCache(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** Ends the session; nothing is left connected. */
    public void logout() {
        disconnect();
        currentUserInfo = null;
    }

    public void disconnect() {
        connectedUserId = null;
    }

    /** No chat screen of the real SDK exists here. Opens the same rong://<package>/conversation/private
     *  link the other callers of the app start, if some activity of the app handles it; else only logs. */
    public void startPrivateChat(Context context, String targetId, String title) {
        if (context == null) return;
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
        Log.i(TAG, "private chat with " + targetId + " (" + title + "): no chat screen in the stand-in");
    }
}
