/* Replacement for the miaoyongjun autil library (not served by any registry): logging through android.util.Log, written from this app's calls. */
package miaoyongjun.autil.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
