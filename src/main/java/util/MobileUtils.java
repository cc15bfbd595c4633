package util;

import android.text.TextUtils;

/**
 * Phone numbers as the account screens show them: the middle four digits of an 11-digit number
 * hidden (13812345678 as 138****5678), and a screen's own text when no number is stored.
 */
public class MobileUtils {

    public static String format(String mobile, String emptyText) {
        if (TextUtils.isEmpty(mobile)) {
            return emptyText;
        }
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String formatMobile(String mobile, String emptyText) {
        return format(mobile, emptyText);
    }

    public static String maskPhone(String mobile, String emptyText) {
        return format(mobile, emptyText);
    }
}
