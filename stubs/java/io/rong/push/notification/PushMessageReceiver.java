/* Stand-in for the Rong IM SDK push receiver (service not reachable here): nothing delivers Rong
 * pushes in the stand-in, so a received broadcast is only logged. */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("RongPush-standin", "ignored broadcast " + (intent == null ? null : intent.getAction()));
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
