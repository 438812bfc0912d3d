/* Replacement for the miaoyongjun autil library (not served by any registry): soft keyboard helpers on InputMethodManager, written from this app's calls. */
package miaoyongjun.autil.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SystemUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard for the activity's focused view (or its window); does nothing for other contexts. */
    public static void closeSoftInput(Context context) {
        if (context instanceof Activity) {
            hideKeyBoard((Activity) context);
        }
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the field and shows the keyboard for it. */
    public static void showSoftInputMethod(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm(context).showSoftInput(editText, 0);
    }

    /** Hides the keyboard shown for the field. */
    public static void closeSoftInputMethod(Context context, EditText editText) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
