/*
 * Generic base for periodic monitors. Subclasses override checkImpl, and a self-rescheduling task
 * calls it on mHandler every mIntervalMs while at least one listener is registered. Registering
 * the first listener starts the cycle, creating a HandlerThread named after the monitor if no
 * handler was provided. Once the last listener is removed, the next run does not repost itself, so
 * checking stops.
 */
package mw.android.libmonitor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

public class MonitorBase<T> {
    private static final String TAG = MonitorBase.class.getSimpleName();
    protected Handler mHandler;
    private int mIntervalMs = 1000;
    private String mMonitorName = "Monitor";
    protected final ArrayList<T> mListeners = new ArrayList<>();
    private final Object mLock = new Object();
    protected volatile boolean mPrintCheckLog = true;

    protected void setName(String name) {
        if (null == name || name.isEmpty()) {
            return;
        }
        mMonitorName = name;
    }
    protected void setCheckIntervalImpl(final int ms) {
        synchronized (mLock) {
            mIntervalMs = ms;
        }
    }

    protected void registerListenerImpl(T listener) {
        synchronized (mListeners) {
            // Null and duplicate listeners are ignored.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
                // Only the change from zero listeners to one starts the cycle; later listeners
                // join the one already running.
                if (mListeners.size() == 1) {
                    triggerCheck();
                }
            }
        }
    }

    protected void unregisterListenerImpl(T listener) {
        synchronized (mListeners) {
            if (listener != null) {
                mListeners.remove(listener);
            }
        }
    }

    private void triggerCheck() {
        if (mHandler == null) {
            final HandlerThread handlerThread = new HandlerThread(mMonitorName);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        // Removing first ensures that restarting never leaves two copies of the task queued.
        mHandler.removeCallbacks(mCheckTask);
        mHandler.post(mCheckTask);
    }

    // Runs one check and reschedules itself while listeners remain
    private final Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            checkImpl();
            synchronized (mListeners) {
                // Done under the listener lock so this repost cannot interleave with a
                // registration that is also posting the task.
                mHandler.removeCallbacks(this);
                if (mListeners.size() > 0) {
                    mHandler.postDelayed(this, mIntervalMs);
                }
            }
        }
    };

    /**
     * Default does nothing; subclasses supply the actual sampling.
     */
    protected void checkImpl() {

    }
}
