package mw.android.utils;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Holds the application for the static helpers of this package.
 */
public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    /**
     * The application given to init, else the one the running process has.
     */
    public static Application getApp() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("Utils: no application", e);
            }
            if (sApp == null) {
                throw new IllegalStateException("Utils: no application");
            }
        }
        return sApp;
    }
}
