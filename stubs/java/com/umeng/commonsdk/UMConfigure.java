/* Stand-in for the Umeng common SDK (service not reachable here): init only records that it ran. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {}

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure-standin", "init " + appKey + " / " + channel);
    }
}
