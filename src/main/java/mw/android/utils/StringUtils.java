package mw.android.utils;

import java.util.Locale;

/**
 * The string helpers of belrenor.libj.StringUtils under the name this package uses, and the few
 * more its callers need.
 */
public class StringUtils extends belrenor.libj.StringUtils {

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** null for null or "", else the string itself. */
    public static String nullIfEmpty(String s) {
        return isEmpty(s) ? null : s;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
