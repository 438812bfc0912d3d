/* Replacement for the miaoyongjun autil library (not served by any registry): short toasts, written from this app's calls. */
package miaoyongjun.autil.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
