// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served by any registry): the static
// facade that mw.android.utils.LogUtils calls. It hands each call to the installed LogImp.
package com.tencent.mars.xlog;

import android.content.Context;

public class Log {

    /** Where a fatal log may show a toast; set by the app, null by default. */
    public static Context toastSupportContext = null;

    // Shared level: setLevel changes it and Xlog filters on it, so both stay in step.
    static int level = 0;

    /**
     * Null until setLogImp is called, so every forwarding method here does nothing before then;
     * the library's own Log instead starts with a built-in implementation that writes to
     * android.util.Log.
     */
    private static LogImp logImp = null;

    public interface LogImp {

        void logV(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logD(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logF(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        int getLogLevel(long logInstancePtr);

        void setAppenderMode(long logInstancePtr, int mode);

        long openLogInstance(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays);

        long getXlogInstance(String nameprefix);

        void releaseXlogInstance(String nameprefix);

        void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays);

        void appenderClose();

        void appenderFlush(long logInstancePtr, boolean isSync);

        void setConsoleLogOpen(long logInstancePtr, boolean isOpen);

        void setMaxFileSize(long logInstancePtr, long maxFileSize);

        void setMaxAliveTime(long logInstancePtr, long aliveSeconds);
    }

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void setLevel(final int newLevel, final boolean jni) {
        level = newLevel;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        if (logImp != null) {
            logImp.setConsoleLogOpen(0, isOpen);
        }
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays) {
        if (logImp != null) {
            logImp.appenderOpen(level, mode, cacheDir, logDir, nameprefix, cacheDays);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void appenderFlush() {
        if (logImp != null) {
            logImp.appenderFlush(0, false);
        }
    }
}
