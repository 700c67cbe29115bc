package mw.android.utils;

import java.io.File;

/**
 * Paths of the app's own data folders.
 */
public final class PathUtils {
    private PathUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** /data/data/package */
    public static String getInternalAppDataPath() {
        return Utils.getApp().getApplicationInfo().dataDir;
    }

    /** /storage/emulated/0/Android/data/package, or the internal path when no external storage is mounted. */
    public static String getExternalAppDataPath() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        if (dir == null || dir.getParentFile() == null) {
            return getInternalAppDataPath();
        }
        return dir.getParentFile().getAbsolutePath();
    }
}
