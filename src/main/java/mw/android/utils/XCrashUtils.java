/*
 * Sets up the xCrash library to catch Java crashes, native crashes and ANRs, writing its logs to
 * an "xcrash" folder under the app's external data path. The library's own log output is sent to
 * LogUtils. The one-argument overload uses a default XCrashConfig. The two-argument overload
 * copies the config fields onto InitParameters, and some fields apply to several crash kinds at
 * once. getXCrashLogDir rebuilds the same folder path, so callers can find the logs.
 */
package mw.android.utils;

import android.app.Application;

import xcrash.ICrashCallback;
import xcrash.ILogger;
import xcrash.XCrash;

public class XCrashUtils {
    public static void initXCrash(Application application) {
        // The defaults rethrow all three crash kinds, keep 10 logs, dump up to 10 threads and keep
        // 3 placeholders of 512 KB each.
        initXCrash(application, new XCrashConfig());
    }

    // Initialize xCrash SDK with the given configuration.
    public static void initXCrash(Application application, XCrashConfig config) {
        // With a null application nothing is registered, so crashes go uncaught by xCrash and only
        // an error is logged.
        if (application == null) {
            LogUtils.e("[xcrash] Application is null, cannot initialize xCrash");
            return;
        }

        // One callback instance serves Java, native and ANR crashes alike; it only logs the two
        // paths it gets, printing "(null)" for a missing one.
        final ICrashCallback javaCallback = new ICrashCallback() {
            @Override
            public void onCrash(String log, String emergency) {
                LogUtils.d("[xcrash] log path: " + (log != null ? log : "(null)") + ", emergency: " + (emergency != null ? emergency : "(null)"));
            }
        };
        // Passed only to setAnrFastCallback; it logs that it fired and reads neither argument.
        final ICrashCallback anrFastCallback = new ICrashCallback() {
            @Override
            public void onCrash(String log, String emergency) throws Exception {
                LogUtils.d("[xcrash] anrFastCallback is called");
            }
        };

        LogUtils.d("[xcrash] xCrash SDK init: start");
        // getXCrashLogDir builds this path separately, so both must change together or callers
        // will look in the wrong folder.
        final String logDir = PathUtils.getExternalAppDataPath() + "/xcrash";

        // logCountMax sets the Java, native and ANR log limits alike, while dumpThreadCountMax is
        // given only to the Java and native settings.
        XCrash.init(application,
                new XCrash.InitParameters()
                        .setAppVersion(AppUtils.getAppVersionName())
                        .setJavaRethrow(config.javaRethrow)
                        .setLogDir(logDir)
                        .setLogger(createXCrashLogger())
                        .setJavaLogCountMax(config.logCountMax)
                        .setJavaDumpAllThreadsCountMax(config.dumpThreadCountMax)
                        .setJavaCallback(javaCallback)
                        .setNativeRethrow(config.nativeRethrow)
                        .setNativeLogCountMax(config.logCountMax)
                        .setNativeDumpAllThreadsCountMax(config.dumpThreadCountMax)
                        .setNativeCallback(javaCallback)
                        .setAnrRethrow(config.anrRethrow)
                        .setAnrLogCountMax(config.logCountMax)
                        .setAnrCallback(javaCallback)
                        .setAnrFastCallback(anrFastCallback)
                        .setPlaceholderCountMax(config.placeholderCountMax)
                        .setPlaceholderSizeKb(config.placeholderSizeKb)
                        .setLogFileMaintainDelayMs(config.logFileMaintainDelayMs)
        );
        LogUtils.d("[xcrash] xCrash SDK init: end");
    }

    /**
     * Create LogUtils logger for xCrash SDK.
     */
    private static ILogger createXCrashLogger() {
        // The v, d and i overloads that take a Throwable call LogUtils.w, so those messages appear
        // at warning level; e with a Throwable stays at error.
        return new ILogger() {
            @Override public void v(String tag, String message) { LogUtils.v(tag, message); }

            @Override public void v(String tag, String message, Throwable tr) { LogUtils.w(tag, message, tr); }

            @Override public void d(String tag, String message) { LogUtils.d(tag, message); }

            @Override public void d(String tag, String message, Throwable tr) { LogUtils.w(tag, message, tr); }

            @Override public void i(String tag, String message) { LogUtils.i(tag, message); }

            @Override public void i(String tag, String message, Throwable tr) { LogUtils.w(tag, message, tr); }

            @Override public void w(String tag, String message) { LogUtils.w(tag, message); }

            @Override public void w(String tag, String message, Throwable tr) { LogUtils.w(tag, message, tr); }

            @Override public void e(String tag, String message) { LogUtils.e(tag, message); }

            @Override public void e(String tag, String message, Throwable tr) { LogUtils.e(tag, message, tr); }
        };
    }

    /**
     * Get x-crash log directory
     */
    public static String getXCrashLogDir() {
        // Must match the logDir built in initXCrash.
        return PathUtils.getExternalAppDataPath() + "/xcrash";
    }

    // Configuration used to initialize xCrash.
    public static class XCrashConfig {
        public boolean javaRethrow = true;      // Whether the xCrash SDK will re-throw the caught Java exception to the Android system
        public boolean nativeRethrow = true;    // Whether the xCrash SDK will re-throw the caught native exception to the Android system
        public boolean anrRethrow = true;       // Whether the xCrash SDK will re-throw the caught ANR exception to the Android system

        public int logCountMax = 10;            // The maximum number of log files to keep
        public int dumpThreadCountMax = 10;     // The maximum number of threads dumped into the log
        public int placeholderCountMax = 3;     // The count of placeholder files
        public int placeholderSizeKb = 512;     // The size of each placeholder file

        /**
         * Handed to setLogFileMaintainDelayMs; the default is one second.
         */
        public int logFileMaintainDelayMs = 1000;

        /**
         * Each setter returns this so calls can be chained; the fields without setters are set by
         * writing the public field.
         */
        public XCrashConfig setJavaRethrow(boolean rethrow) { javaRethrow = rethrow; return this; }

        public XCrashConfig setNativeRethrow(boolean rethrow) { nativeRethrow = rethrow; return this; }

        public XCrashConfig setAnrRethrow(boolean rethrow) { anrRethrow = rethrow; return this; }

        /**
         * A zero or negative count falls back to 10, so setLogCountMax(0) gives 10, but writing
         * logCountMax directly skips this check.
         */
        public XCrashConfig setLogCountMax(int countMax) { logCountMax = countMax > 0 ? countMax : 10; return this; }
    }
}
