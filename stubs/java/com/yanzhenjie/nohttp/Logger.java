/* Replacement for the NoHttp library (not served on Maven Central): its log helper, written from this app's calls. */
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    private static final String TAG = "NoHttp";

    public static void e(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
