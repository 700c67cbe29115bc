package mw.android;

import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

import mw.android.utils.LogUtil;

/**
 * Counts events and measures their frequency. Each event comes with the time since the one
 * before: given by reportTimeIntervalNs, or taken from the clock by reportCount. When the events
 * of a window add up to the window length, the window's frequency is logged and given to the
 * listeners; getGlobalFrequency is the frequency since the start or the last clean().
 */
public class Statistics {
    /** Told the frequency (events per second) of each finished window. */
    public interface Listener {
        void onStatistics(String name, float frequency);
    }

    private final long mWindowNs;
    private final String mName;
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private long mLastCountNs;
    private long mWindowCount;
    private long mWindowSumNs;
    private long mGlobalCount;
    private long mGlobalSumNs;

    public Statistics(long windowNs, String name) {
        mWindowNs = windowNs;
        mName = name;
    }

    public void registerListener(Listener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** One event now; the first after a clean only starts the clock. */
    public synchronized void reportCount() {
        long now = SystemClock.elapsedRealtimeNanos();
        if (mLastCountNs != 0) {
            reportTimeIntervalNs(now - mLastCountNs);
        }
        mLastCountNs = now;
    }

    /** One event, intervalNs after the one before. */
    public synchronized void reportTimeIntervalNs(long intervalNs) {
        mWindowCount++;
        mWindowSumNs += intervalNs;
        mGlobalCount++;
        mGlobalSumNs += intervalNs;
        if (mWindowSumNs >= mWindowNs) {
            float frequency = frequency(mWindowCount, mWindowSumNs);
            mWindowCount = 0;
            mWindowSumNs = 0;
            LogUtil.i(mName, "frequency " + frequency);
            for (Listener listener : mListeners) {
                listener.onStatistics(mName, frequency);
            }
        }
    }

    public synchronized float getGlobalFrequency() {
        return frequency(mGlobalCount, mGlobalSumNs);
    }

    public synchronized void clean() {
        mLastCountNs = 0;
        mWindowCount = 0;
        mWindowSumNs = 0;
        mGlobalCount = 0;
        mGlobalSumNs = 0;
    }

    private static float frequency(long count, long sumNs) {
        return sumNs <= 0 ? 0f : count * 1e9f / sumNs;
    }
}
