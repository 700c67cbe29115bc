package mw.android.utils;

/**
 * The tagged logger of the mw libraries: every member is inherited from LogUtils.
 */
public final class LogUtil extends LogUtils {
    private LogUtil() {
    }
}
