/* Replacement for StatusBarUtil (not served on Maven Central): lets the activity's content draw behind a
 * transparent or tinted status bar (SDK 19+; older versions are left alone). Written from this app's calls. */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    private static final int DEFAULT_ALPHA = 112;

    /** Content behind a fully transparent status bar. */
    public static void setTransparent(Activity activity) {
        drawBehind(activity, Color.TRANSPARENT);
    }

    /** Content behind a half-dark status bar. */
    public static void setTranslucent(Activity activity) {
        drawBehind(activity, Color.argb(DEFAULT_ALPHA, 0, 0, 0));
    }

    /** Content (the fragments' header images) behind a status bar darkened by alpha (0-255); needOffsetView,
     *  if given, gets the status bar height added to its top margin so it stays below the bar. */
    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        drawBehind(activity, Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
        if (needOffsetView != null && Build.VERSION.SDK_INT >= 19
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += statusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    @SuppressWarnings("deprecation")
    private static void drawBehind(Activity activity, int color) {
        Window w = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(color);
            View decor = w.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
