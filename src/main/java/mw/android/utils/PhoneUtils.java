package mw.android.utils;

import android.os.Build;

/**
 * Phone facts.
 */
public final class PhoneUtils {
    private PhoneUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** The hardware serial, Build.SERIAL when the app may not read it. */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }
}
