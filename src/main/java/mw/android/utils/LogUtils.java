/*
 * Routes the app's log calls through the mars xlog `Log` facade, either to `android.util.Log`
 * through an in-class `LogImp` (after `init`) or to the native `Xlog` file appender (after
 * `initFileLogAppender`). Every public `v/d/i/w/e/wtf` call funnels into `log()`, which filters by
 * level, appends stack traces, looks up the caller location and tag, and splits long text into
 * 4000-character chunks. Each chunk goes to `logWrapper`, which dispatches to the current
 * `LogImp`. The level, paths, file prefix and tag are static and shared by all calls.
 * `setLogPath`, `setCachePath` and `setLogNamePrefix` take effect only if called before
 * `initFileLogAppender`.
 */
package mw.android.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log工具，类似android.util.Log。
 * tag未指定时自动产生，为调用者的类名。
 */
@SuppressWarnings("unused")
public class LogUtils {
    // default log file max size in megabytes
    public static final long DEFAULT_LOG_MAX_FILE_SIZE = 10;
    // default log file max stored days
    public static final long DEFAULT_LOG_MAX_ALIVE_TIME = 10;
    // default log level
    private static int mDefaultLogLevel = LogUtils.LEVEL_DEBUG;
    // log levels
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    // log file store path
    private static String mLogPath;
    // log cache files save in this temp path
    private static String mCachePath;
    // log file name prefix
    private static String mLogNamePrefix;
    // tag used when a call gives none (set by setTag); null means the caller's class name
    private static String mTag;
    // true while debug messages are logged; lets callers skip building costly messages
    public static boolean allowD = true;

    /**
     * Console-backed `LogImp` installed by `init`, and used by `logWrapper` whenever the facade
     * has no impl. The appender, size, age and instance hooks do nothing, and the instance getters
     * return 0. `getLogLevel` reports `mDefaultLogLevel`, so both level checks in this class agree
     * while this impl is active.
     */
    private static final Log.LogImp originalAndroidLogImpl = new Log.LogImp() {

        // Bound to the main looper, so the fatal toast is shown on the UI thread whichever thread
        // logged.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void logV(long logInstancePtr, String tag, String filename,
                         String funcname, int line, int pid, long tid,
                         long maintid, String log) {
            // The verbose to error callbacks only map to a level constant; `logWrite` does the
            // level filtering.
            logWrite(LEVEL_VERBOSE, tag, log, filename, funcname, line);
        }

        @Override
        public void logI(long logInstancePtr, String tag, String filename,
                         String funcname, int line, int pid, long tid,
                         long maintid, String log) {
            logWrite(LEVEL_INFO, tag, log, filename, funcname, line);
        }

        @Override
        public void logD(long logInstancePtr, String tag, String filename,
                         String funcname, int line, int pid, long tid,
                         long maintid, String log) {
            logWrite(LEVEL_DEBUG, tag, log, filename, funcname, line);
        }

        @Override
        public void logW(long logInstancePtr, String tag, String filename,
                         String funcname, int line, int pid, long tid,
                         long maintid, String log) {
            logWrite(LEVEL_WARNING, tag, log, filename, funcname, line);
        }

        @Override
        public void logE(long logInstancePtr, String tag, String filename,
                         String funcname, int line, int pid, long tid,
                         long maintid, String log) {
            logWrite(LEVEL_ERROR, tag, log, filename, funcname, line);
        }

        @Override
        public void logF(long logInstancePtr, final String tag, String filename,
                         String funcname, int line, int pid, long tid,
                         long maintid, final String msg) {
            // `logF` checks the level itself so that the toast is also suppressed when the level
            // is set above FATAL, for example 6.
            if (mDefaultLogLevel <= LEVEL_FATAL) {
                logWrite(LEVEL_FATAL, tag, msg, filename, funcname, line);

                // A toast is shown only when `Log.toastSupportContext` has been set; `msg` is
                // final so the runnable can capture it.
                if (Log.toastSupportContext != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Log.toastSupportContext, msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }

        @Override
        public void appenderOpen(int level, int mode, String cacheDir,
                                 String logDir, String nameprefix, int cacheDays) {
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(long instancePtr, boolean isSync) {
        }

        @Override
        public int getLogLevel(long instancePtr) {
            return mDefaultLogLevel;
        }

        @Override
        public void setAppenderMode(long instancePtr, int mode) {
        }

        @Override
        public void setConsoleLogOpen(long instancePtr, boolean isOpen) {
        }

        @Override
        public void setMaxFileSize(long instancePtr, long fileSize) {
        }

        @Override
        public void setMaxAliveTime(long instancePtr, long aliveSeconds) {
        }

        @Override
        public long openLogInstance(int level, int mode, String cacheDir,
                                    String logDir, String nameprefix, int cacheDays) {
            return 0;
        }

        @Override
        public long getXlogInstance(String nameprefix) {
            return 0;
        }

        @Override
        public void releaseXlogInstance(String nameprefix) {
        }

        private void logWrite(int logLevel, String tag, String log,
                              String filename, String funcname, int line) {
            // Drops messages below the current level: with level INFO (2), a DEBUG (1) message
            // gives 2 > 1 and returns.
            if (mDefaultLogLevel > logLevel) {
                return;
            }

            String threadName = Thread.currentThread().getName();
            final String origin_msg = "J|" + threadName + '|' + filename
                    + ':' + line + '|' + funcname + "| " + log;

            switch (logLevel) {
                case LEVEL_VERBOSE:
                    android.util.Log.v(tag, origin_msg);
                    break;
                case LEVEL_DEBUG:
                    android.util.Log.d(tag, origin_msg);
                    break;
                case LEVEL_INFO:
                    android.util.Log.i(tag, origin_msg);
                    break;
                case LEVEL_WARNING:
                    android.util.Log.w(tag, origin_msg);
                    break;
                case LEVEL_ERROR:
                    android.util.Log.e(tag, origin_msg);
                    break;
                case LEVEL_FATAL:
                    android.util.Log.wtf(tag, origin_msg);
                    break;
                default:
                    // Reached only for levels outside 0 to 5.
                    throw new IllegalStateException("LogUtils illegal log level: " + logLevel);
            }
        }
    };
    /**
     * Number of characters per chunk that `log()` hands to `logWrapper`.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    /**
     * Always throws, so even a subclass constructor cannot complete.
     */
    protected LogUtils() {
        // disable construct
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * use android default log writer
     *
     * @param app Application
     */
    public static void init(Application app) {
        // The impl is set before the level and before the first message, so the startup line goes
        // through the console impl. That line is INFO, so it is dropped when the level is above
        // INFO.
        Log.setLogImp(originalAndroidLogImpl);
        Log.setLevel(mDefaultLogLevel, false);
        i("LogUtils initialize " + app.getPackageName());
    }

    /**
     * use mars_xlog lib to save log into file
     *
     * @param app Application
     */
    public static void initFileLogAppender(Application app) {
        // Both native libraries are loaded before the `Xlog` object is created and the appender is
        // opened.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");

        // Resolving the paths here fills in the lazy defaults when no path was set.
        final String cache_path = getCachePath();
        final String log_path = getLogPath();

        Log.LogImp logImp = new Xlog();
        Log.setLogImp(logImp);
        // Console echo is enabled only for debug builds.
        Log.setConsoleLogOpen(AppUtils.isAppDebug());
        // These calls come after `setLogImp` because they configure whatever `Log.getImpl()`
        // returns at that moment.
        setMaxAliveTime(DEFAULT_LOG_MAX_ALIVE_TIME);
        setMaxFileSize(DEFAULT_LOG_MAX_FILE_SIZE);
        String logNamePrefix;
        // With no custom prefix, package "com.example.app", version "1.2" and pid 1234 give
        // "mw_app_1.2_1234". A custom prefix "demo" gives "demo_1234". The pid keeps each process
        // on its own files.
        if (mLogNamePrefix == null || mLogNamePrefix.isEmpty()) {
            String packName = app.getPackageName();
            logNamePrefix = "mw_" + packName.substring(packName.lastIndexOf('.') + 1);
            String versionName = "";
            try {
                // If the package lookup fails, `versionName` stays empty and the prefix becomes
                // "mw_app_1234".
                versionName = "_" + app.getPackageManager().getPackageInfo(packName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // no version name in the prefix
            }
            logNamePrefix += versionName;
            logNamePrefix += "_" + android.os.Process.myPid();
        } else {
            logNamePrefix = mLogNamePrefix + "_" + android.os.Process.myPid();
        }

        // Opens the file appender at the current level, with the literal mode 0 and cache-days 0.
        Log.appenderOpen(mDefaultLogLevel, 0, cache_path, log_path, logNamePrefix, 0);

        i("LogUtils initialize " + app.getPackageName());
    }

    public static void setConsoleLogOpen(boolean isConsoleLogOpen) {
        Log.setConsoleLogOpen(isConsoleLogOpen);
    }

    /**
     * Negative sizes are clamped to 0, and megabytes are converted to bytes: 10 gives 10485760.
     * Nothing happens when the facade has no impl.
     */
    public static void setMaxFileSize(long nLimitFileSize) {
        if (nLimitFileSize < 0) {
            nLimitFileSize = 0;
        }

        if (null != Log.getImpl()) {
            Log.getImpl().setMaxFileSize(0, nLimitFileSize * 1024 * 1024);
        }
    }

    /**
     * set log saved days
     *
     * @param nMaxAliveTime max days
     */
    public static void setMaxAliveTime(long nMaxAliveTime) {
        // Negative values are clamped to 0, and days are converted to seconds: 10 gives 864000.
        if (nMaxAliveTime < 0) {
            nMaxAliveTime = 0;
        }

        if (null != Log.getImpl()) {
            Log.getImpl().setMaxAliveTime(0, nMaxAliveTime * 24 * 60 * 60);
        }
    }

    public static void unLoad() {
        Log.appenderClose();
    }

    /**
     * 设置log级别
     *
     * @param logLevel log level
     */
    public static void setLogLevel(int logLevel) {
        // The field is updated first because `isLogger` reads it to compute `allowD`. The facade
        // level is then kept in step.
        mDefaultLogLevel = logLevel;
        allowD = isLogger(LEVEL_DEBUG);
        Log.setLevel(logLevel, false);
    }

    public static void appenderFlush() {
        Log.appenderFlush();
    }

    /**
     * Lazily defaults to the internal app data path plus "/xlog". Once read, the value is kept
     * unless `setCachePath` replaces it.
     */
    public static String getCachePath() {
        if (mCachePath == null) {
            mCachePath = PathUtils.getInternalAppDataPath() + "/xlog";
        }

        return mCachePath;
    }

    /**
     * Same lazy default as the cache path, but under the external app data path.
     */
    public static String getLogPath() {
        if (mLogPath == null) {
            mLogPath = PathUtils.getExternalAppDataPath() + "/xlog";
        }

        return mLogPath;
    }

    public static void setLogPath(String logPath) {
        mLogPath = logPath;
    }

    public static void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    public static void setTag(String tag) {
        mTag = tag;
    }

    public static void setLogNamePrefix(String logNamePrefix) {
        mLogNamePrefix = logNamePrefix;
    }

    /**
     * With the level at WARNING (3), ERROR (4) passes and INFO (2) does not.
     */
    public static boolean isLogger(int logLevel) {
        return logLevel >= mDefaultLogLevel;
    }

    /**
     * "com.foo.Bar" gives "Bar" and "com.foo.Bar$1" gives "Bar$1". A name without a dot gives
     * lastIndexOf -1, plus 1 is 0, so the whole name is kept.
     */
    private static String generateTag(StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        return callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
    }

    public static void v(String msg) {
        log(LogUtils.LEVEL_VERBOSE, null, msg, null);
    }

    public static void v(String tag, String msg) {
        log(LogUtils.LEVEL_VERBOSE, tag, msg, null);
    }

    public static void d(String msg) {
        log(LogUtils.LEVEL_DEBUG, null, msg, null);
    }

    public static void d(String tag, String msg) {
        log(LogUtils.LEVEL_DEBUG, tag, msg, null);
    }

    public static void i(String msg) {
        log(LogUtils.LEVEL_INFO, null, msg, null);
    }

    public static void i(String tag, String msg) {
        log(LogUtils.LEVEL_INFO, tag, msg, null);
    }

    public static void w(String msg) {
        log(LogUtils.LEVEL_WARNING, null, msg, null);
    }

    public static void w(String tag, String msg) {
        log(LogUtils.LEVEL_WARNING, tag, msg, null);
    }

    public static void w(String msg, Throwable e) {
        log(LogUtils.LEVEL_WARNING, null, msg, e);
    }

    public static void w(String tag, String msg, Throwable e) {
        log(LogUtils.LEVEL_WARNING, tag, msg, e);
    }

    public static void e(String msg) {
        log(LogUtils.LEVEL_ERROR, null, msg, null);
    }

    public static void e(String tag, String msg) {
        log(LogUtils.LEVEL_ERROR, tag, msg, null);
    }

    public static void e(String msg, Throwable e) {
        log(LogUtils.LEVEL_ERROR, null, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        log(LogUtils.LEVEL_ERROR, tag, msg, e);
    }

    public static void wtf(String msg, Throwable e) {
        log(LogUtils.LEVEL_FATAL, null, msg, e);
    }

    public static void wtf(String tag, String msg, Throwable e) {
        log(LogUtils.LEVEL_FATAL, tag, msg, e);
    }

    /**
     * The performance variants pass depth -1, so no caller lookup is done. The file, method and
     * line stay empty, and the tag comes from `mTag` or falls back to "mw".
     */
    public static void dpf(String msg) {
        logPerformance(LogUtils.LEVEL_DEBUG, null, msg, null);
    }

    public static void ipf(String msg) {
        logPerformance(LogUtils.LEVEL_INFO, null, msg, null);
    }

    private static void logPerformance(int level, String tag, String msg, Throwable e) {
        log(level, tag, msg, e, -1);
    }


    /**
     * All public wrappers reach `DebugUtils` through the same call nesting, so one fixed depth of
     * 3 serves them all. Adding a wrapper layer changes which frame is returned.
     */
    private static void log(int level, String tag, String msg, Throwable e) {
        log(level, tag, msg, e, 3);
    }

    public static void log(int level, String tag, String msg, Throwable e, int callerDepth) {
        if (isLogger(level)) {
            // Empty text counts as null. With no throwable nothing is logged; with one, only its
            // stack trace is logged.
            if (msg != null && msg.isEmpty()) {
                msg = null;
            }
            if (msg == null) {
                if (null != e) {
                    msg = getStackTraceString(e);
                } else {
                    return;
                }
            } else if (null != e) {
                msg = msg + '\n' + getStackTraceString(e);
            }

            StackTraceElement caller;
            String fileName = null;
            String methodName = null;
            int lineNumber = 0;
            if (callerDepth < 0) {
                caller = null;
            } else {
                caller = DebugUtils.getCallerStackTrace(callerDepth);
                if (caller != null) {
                    fileName = caller.getFileName();
                    methodName = caller.getMethodName();
                    lineNumber = caller.getLineNumber();
                }
            }

            // Tag precedence: the explicit argument, then `mTag`, then the caller's simple class
            // name, then "mw".
            if (tag == null || tag.isEmpty()) {
                tag = mTag;
            }
            if (tag == null || tag.isEmpty()) {
                if (null != caller) {
                    tag = generateTag(caller);
                } else {
                    tag = "mw";
                }
            }

            // split by characters; the UTF-8 byte length of a segment may be > 4000
            int segment_size = msg.length() / MAX_LOG_LENGTH;
            // Length 9000 gives 2 full chunks, [0,4000) and [4000,8000), plus the rest
            // [8000,9000). Length 8000 gives exactly 2 chunks with no remainder, and 3999 gives a
            // single call.
            if (segment_size > 0) {
                int start = 0;
                for (int i = 0; i < segment_size; ++i) {
                    int end = start + MAX_LOG_LENGTH;
                    logWrapper(level, tag, msg.substring(start, end), fileName, methodName, lineNumber);
                    start = end;
                }
                if (start < msg.length()) {
                    logWrapper(level, tag, msg.substring(start), fileName, methodName, lineNumber);
                }
            } else {
                logWrapper(level, tag, msg, fileName, methodName, lineNumber);
            }
        }
    }

    private static void logWrapper(int level, String tag, String msg, String fileName, String methodName, int line) {
        // The impl is read on each call, so switching impls takes effect at once.
        Log.LogImp tempLogImp = Log.getImpl();
        if (tempLogImp == null) {
            tempLogImp = originalAndroidLogImpl;
        }

        // Second level check against the impl's own level: the native level for `Xlog`,
        // `mDefaultLogLevel` for the console impl.
        if (tempLogImp.getLogLevel(0) > level) {
            return;
        }

        //Convert null-safe fileName and methodName
        fileName = (fileName == null) ? "" : fileName;
        methodName = (methodName == null) ? "" : methodName;

        switch (level) {
            case LEVEL_VERBOSE:
                // Passes pid, current thread id and main thread id for the impl; the console impl
                // ignores them.
                tempLogImp.logV(0, tag, fileName, methodName, line, android.os.Process.myPid(),
                        Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
                break;
            case LEVEL_DEBUG:
                tempLogImp.logD(0, tag, fileName, methodName, line, android.os.Process.myPid(),
                        Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
                break;
            case LEVEL_INFO:
                tempLogImp.logI(0, tag, fileName, methodName, line, android.os.Process.myPid(),
                        Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
                break;
            case LEVEL_WARNING:
                tempLogImp.logW(0, tag, fileName, methodName, line, android.os.Process.myPid(),
                        Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
                break;
            case LEVEL_ERROR:
                tempLogImp.logE(0, tag, fileName, methodName, line, android.os.Process.myPid(),
                        Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
                break;
            case LEVEL_FATAL:
                tempLogImp.logF(0, tag, fileName, methodName, line, android.os.Process.myPid(),
                        Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
                break;
            default:
                throw new IllegalStateException("LogUtils illegal log level: " + level);
        }
    }

    /**
     * Renders the full trace, including causes, into a string; the 256-character buffer grows as
     * needed.
     */
    private static String getStackTraceString(Throwable e) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

}
