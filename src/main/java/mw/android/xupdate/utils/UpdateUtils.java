package mw.android.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own name and version, read from the PackageManager, as an update request reports them.
 */
public final class UpdateUtils {
    private UpdateUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** The application label of the manifest. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The versionName of the manifest, "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
