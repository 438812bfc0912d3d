/* Replacement for the miaoyongjun autil library (not served by any registry): input checks, written from this app's calls. */
package miaoyongjun.autil.utils;

import java.util.regex.Pattern;

public class VerificationUtils {

    // Chinese mainland mobile number: 11 digits, 1 then 3-9.
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean matcherPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
