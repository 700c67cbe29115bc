/*
 * Samples per-interface byte counters on a handler thread and logs receive and transmit rates in
 * KB/s. addInterface and removeInterface edit a static map of last samples. start posts a runnable
 * that, every sDelayMs, reads each interface's counters, compares them with the stored sample and
 * stores the new one. sStarted, sDelayMs, sGeneration and the map are read and written under the
 * sInterfaces lock, and stop ends the loop when it next runs.
 */
package mw.android.libmonitor;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;

import mw.android.utils.LogUtil;
import mw.android.utils.TrafficStatsUtil;

public class TracfficMonitor {
    private static final String TAG = TracfficMonitor.class.getSimpleName();
    /**
     * Maps each interface name to its last sample; the map also serves as the lock for sStarted,
     * sDelayMs and sGeneration.
     */
    private static HashMap<String, TrafficTxRx> sInterfaces = new HashMap<>();
    private static Handler sHandler;
    private static boolean sStarted;
    private static long sDelayMs;
    /**
     * Bumped on each start; a posted runnable whose captured generation no longer matches exits,
     * so a stop followed quickly by a start cannot leave two loops running.
     */
    private static int sGeneration;

    public static boolean addInterface(String interfaceName) {
        synchronized (sInterfaces) {
            if (sInterfaces.containsKey(interfaceName)) {
                return false;
            }
            // Timestamp 0 marks the entry as never sampled, so the first tick logs N/A and only
            // records a baseline.
            TrafficTxRx txRx = new TrafficTxRx.Builder(-1L, -1L, 0L).build();
            sInterfaces.put(interfaceName, txRx);
        }
        return true;
    }

    public static boolean removeInterface(String interfaceName) {
        synchronized (sInterfaces) {
            if (sInterfaces.containsKey(interfaceName)) {
                sInterfaces.remove(interfaceName);
                return true;
            }
        }
        return false;
    }

    public static void start(Handler handler, long delayMs) {
        synchronized (sInterfaces) {
            if (sStarted) {
                return;
            }
            sStarted = true;
            sDelayMs = delayMs;
        }
        final int generation;
        synchronized (sInterfaces) {
            generation = ++sGeneration;
        }

        // The first handler passed is kept; later starts reuse it and ignore their argument.
        if (sHandler == null) {
            sHandler = handler;
        }

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (sInterfaces) {
                    if (sStarted == false || generation != sGeneration) {
                        return;
                    }
                }

                StringBuilder log = new StringBuilder();

                synchronized (sInterfaces) {
                for (String key : sInterfaces.keySet()) {
                    long now = SystemClock.elapsedRealtime();
                    long tx = TrafficStatsUtil.getTxBytes(key);
                    long rx = TrafficStatsUtil.getRxBytes(key);
                    TrafficTxRx last = sInterfaces.get(key);
                    if (log.length() > 0) {
                        log.append(" ");
                    }

                    if (last == null || last.mTimeStampMs == 0 || rx < 0 || tx < 0) {
                        log.append(key + ":N/A");
                    } else {
                        long timeDiff = now - last.mTimeStampMs;
                        long rxDiff = rx - last.mRxBytes;
                        long txDiff = tx - last.mTxBytes;

                        // Bytes per millisecond times 1000 gives bytes per second, then division
                        // by 1024 gives KB/s, truncated; 2,048,000 bytes over 1000 ms gives 2000.
                        long rxRate = rxDiff * 1000 / timeDiff / 1024;
                        long txRate = txDiff * 1000 / timeDiff / 1024;
                        log.append(key + ": " + rxRate + "/" + txRate);
                    }

                    // The sample is stored even on an N/A tick, so the next tick has a baseline to
                    // compare against.
                    if (last != null) {
                        last.mTimeStampMs = now;
                        last.mTxBytes = tx;
                        last.mRxBytes = rx;
                    }
                }
                }

                if (log.length() > 0) {
                    log.append(" (Rx/Tx KBs)");
                }

                LogUtil.i(TAG, log.toString());
                // Reposts itself with the current delay; the loop goes on until stop or a newer
                // start makes the check at the top return.
                sHandler.postDelayed(this, sDelayMs);
            }
        });
    }

    public static void stop() {
        synchronized (sInterfaces) {
            sStarted = false;
        }
    }
}
