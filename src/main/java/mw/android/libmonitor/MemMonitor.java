/*
 * Periodic singleton monitor that, once a second, reads total and available system memory from
 * ActivityManager, along with the app's Java heap and native heap figures. It optionally logs them
 * in KiB and reports them in bytes to every registered listener. initialize with a non-null
 * context must come before any other static call, because the constructor run by the first
 * getInstance reads sContext.
 */
package mw.android.libmonitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;

import mw.android.utils.LogUtil;

public class MemMonitor extends MonitorBase<MemMonitor.MemListener> {
    private static final String TAG = MemMonitor.class.getSimpleName();
    private static MemMonitor sInstance;
    private static Context sContext;
    private final Runtime mRuntime;
    private final ActivityManager mActivityManager;

    public interface MemListener {
        void onMemInfo(long sysTotal, long sysAvail, long vmUsed, long vmTotal, long vmNative);
    }

    private MemMonitor() {
        setName("MemoryMonitor");
        setCheckIntervalImpl(1000);
        mRuntime = Runtime.getRuntime();
        // Depends on sContext having been set by initialize before the singleton is first created.
        mActivityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static MemMonitor getInstance() {
        if (null == sInstance) {
            sInstance = new MemMonitor();
        }
        return sInstance;
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, Handler handler) {
        // A null context keeps any context stored earlier.
        if (context != null) {
            sContext = context;
        }
        if (handler != null) {
            MemMonitor instance = getInstance();
            instance.mHandler = handler;
        }
    }

    public static void registerListener(MemListener listener) {
        getInstance().registerListenerImpl(listener);
    }

    public static void unregisterListener(MemListener listener) {
        getInstance().unregisterListenerImpl(listener);
    }

    public static void enableCheckLog(boolean flag) {
        getInstance().mPrintCheckLog = flag;
    }

    @Override
    public void checkImpl() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memInfo);
        if (mPrintCheckLog) {
            // Logged values are divided down to KiB, while listeners get raw bytes.
            LogUtil.i(TAG, "sysTotal " + memInfo.totalMem/1024
                    + " sysAvail " + memInfo.availMem/1024
                    + " appJvmCur " + mRuntime.totalMemory()/1024
                    + " appJvmMax " + mRuntime.maxMemory()/1024
                    + " appNative " + Debug.getNativeHeapAllocatedSize()/1024);
        }
        synchronized (mListeners) {
            for (int i = 0; i < mListeners.size(); i++) {
                // vmUsed is allocated minus free Java heap, e.g. a 64 MiB heap with 16 MiB free
                // reports 48 MiB. vmTotal is the heap limit.
                mListeners.get(i).onMemInfo(memInfo.totalMem, memInfo.availMem, mRuntime.totalMemory() - mRuntime.freeMemory(), mRuntime.maxMemory(), Debug.getNativeHeapAllocatedSize());
            }
        }
    }
}
