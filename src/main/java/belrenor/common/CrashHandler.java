package belrenor.common;

import android.content.Context;

/**
 * Logs an uncaught exception, flushes the log and then hands the exception to the handler that
 * was in place before init().
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler sInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.wtf("uncaught exception in thread " + thread.getName(), ex);
        LogUtils.appenderFlush();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
