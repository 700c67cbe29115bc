package mw.android;

import android.os.Build;

import java.util.Locale;

/**
 * Facts about the system the mw libraries run on.
 */
public final class SystemInformation {
    private SystemInformation() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** The platform whose name the board or hardware name holds, else Unknown. */
    public static BelrenorPlatform getBelrenorPlatform() {
        String board = (Build.BOARD + " " + Build.HARDWARE).toLowerCase(Locale.ROOT);
        for (BelrenorPlatform platform : BelrenorPlatform.values()) {
            if (platform != BelrenorPlatform.Unknown && board.contains(platform.name().toLowerCase(Locale.ROOT))) {
                return platform;
            }
        }
        return BelrenorPlatform.Unknown;
    }
}
