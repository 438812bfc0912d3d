/* Replacement for the miaoyongjun autil library (not served by any registry): press back twice to leave, written from this app's calls. */
package miaoyongjun.autil.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

public class DoubleClickExitHelper {

    private static final long INTERVAL = 2000;

    private final Activity activity;
    private boolean pressedOnce;
    private long lastPress;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    /** Back: the first press shows a hint, a second within 2 s finishes the activity. Other keys are not handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (pressedOnce && now - lastPress <= INTERVAL) {
            pressedOnce = false;
            activity.finish();
        } else {
            pressedOnce = true;
            lastPress = now;
            ToastUtils.show(activity, "再按一次退出程序");
        }
        return true;
    }
}
