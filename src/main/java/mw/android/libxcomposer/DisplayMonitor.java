/*
 * Generates vsync ticks that drive composition: each tick bumps a shared counter and timestamp and
 * queues MSG_COMPOSE on the handler. scheduleVsync requests a single tick, from a Choreographer
 * frame callback or, when mCustomeVsyncInterval is positive, from a delayed post, so it must be
 * called again for each next tick.
 */
package mw.android.libxcomposer;

import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

class DisplayMonitor implements Choreographer.FrameCallback {
    private Handler mHandler;
    private Choreographer mChoreographer;
    /**
     * Static, so the counter and timestamp read through CurrentVsyncId and CurrentVsyncTS are
     * shared by all instances.
     */
    private static long mVsyncTimestamp;
    private static long mVsyncCounts;
    private static long mCustomeVsyncInterval;

    DisplayMonitor(Handler SinkThreadHandler) {
        mHandler = SinkThreadHandler;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Choreographer.getInstance returns the instance for the calling looper thread, so
                // it is fetched on the handler thread; scheduling through Choreographer needs this
                // post to have run first.
                mChoreographer = Choreographer.getInstance();
            }
        });
    }

    public void onVsync(long timestampNanos, int builtInDisplayId, int frame) {
        Trace.beginSection("onVsync");
        ++mVsyncCounts;
        mVsyncTimestamp = timestampNanos;
        mHandler.sendEmptyMessageDelayed(XMessage.MSG_COMPOSE, 0);
        Trace.endSection();
    }

    public void scheduleVsync() {
        Trace.beginSection("scheduleVsync");
        if (mCustomeVsyncInterval > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onVsync(SystemClock.elapsedRealtimeNanos(), 0, (int) mVsyncCounts);
                }
            }, mCustomeVsyncInterval);
        } else {
            mChoreographer.postFrameCallback(this);
        }
        Trace.endSection();
    }

    public static long CurrentVsyncId() {
        return mVsyncCounts;
    }

    public static long CurrentVsyncTS() {
        return mVsyncTimestamp;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        onVsync(frameTimeNanos, 0, 0);
    }
}
