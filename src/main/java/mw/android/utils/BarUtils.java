/*
 * Shows or hides the status bar by clearing or adding the window's FLAG_FULLSCREEN, and the
 * navigation bar by changing the decor view's system UI visibility flags.
 */
package mw.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows or hides the system bars of an activity.
 */
public final class BarUtils {
    private BarUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setStatusBarVisibility(Activity activity, boolean isVisible) {
        if (isVisible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setNavBarVisibility(Activity activity, boolean isVisible) {
        View decorView = activity.getWindow().getDecorView();
        // Adding the sticky immersive flag keeps the navigation bar hidden after a swipe reveals
        // it for a moment.
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int flags = decorView.getSystemUiVisibility();
        // Only the two hide bits are set or cleared; all other system UI flags already on the
        // decor view are kept.
        decorView.setSystemUiVisibility(isVisible ? flags & ~hide : flags | hide);
    }
}
