/* Replacement for the miaoyongjun autil library (not served by any registry): date formatting, written from this app's calls. */
package miaoyongjun.autil.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The current time formatted with the given SimpleDateFormat pattern. */
    public static String getNowDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
