/*
 * Wraps a SurfaceTexture as a numbered video source that feeds the pipes attached to it.
 * onFrameAvailable counts arriving frames. The composer calls acquireNewFrame to latch one with
 * updateTexImage, and onFramePosted to consume it once enough vsyncs have passed. A state value
 * (POSTED, RENDERING, RETRIVE_LATER) keeps a frame from being latched twice while rendering. It
 * also lets onFrameAvailable send MSG_LAZY_FRAMES when a pipe asked before any frame was queued.
 * The frame callback is registered in setHandler, and onFrameAvailable waits on mSync until that
 * handler is stored.
 */
package mw.android.libxcomposer;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import mw.android.Statistics;

public class GLVideoSource implements SurfaceTexture.OnFrameAvailableListener{

    private static int ID = XID.SOURCE_ID_BASE;
    private static HashMap<Integer, GLVideoSource> SOURCES = new HashMap<>();
    private static int NO_TEXTURE = -1;
    private String TAG = GLVideoSource.class.getSimpleName();
    private String mName;
    private SurfaceTexture mTexture;
    private HashMap<Integer, Pipe> mPipes = new HashMap<>();
    private int mTexId = NO_TEXTURE;

    private int mSourceId = XID.ILLEGAL_ID;

    private long mLastRenderTime = 0;

    private int mFps = 0;
    private int mVsyncGap = 0;
    long mLastTs;

    private long mLastRenderVsyncId = -1;

    private boolean mNeedUpdateTexImage = true;
    /**
     * Frames signalled by onFrameAvailable minus frames consumed in onFramePosted; readyForRender
     * needs it above zero.
     */
    private long mQueuedFrames = 0;

    private float[] mCurrentSTMatrix = new float[16];

    private Statistics mStatistics;

    private Object mSync = new Object();

    private boolean mComposerNeedHelp = false;

    private Handler mComposerHandler;

    private FrameState mState = FrameState.POSTED;

    /**
     * When true, frames are latched as soon as they arrive or are released, instead of waiting for
     * acquireNewFrame.
     */
    private boolean mExpConsumeASAP = false;

    GLVideoSource(String name, SurfaceTexture source, int fps) {
        mName = name;
        mTexture = source;
        mSourceId = ID++;
        TAG = getClass().getSimpleName() + "-" + mName;
        SOURCES.put(mSourceId, this);

        mFps = fps;
        // Sets the least number of vsyncs between latch and release. Sources with unknown rate or
        // above 30 fps may be released in the same vsync, while slower ones wait at least one: fps
        // 60 gives gap 0, fps 25 gives gap 1.
        if (fps <= 0 || fps > 30) {
            mVsyncGap = 0;
        } else {
            mVsyncGap = 1;
        }
        mStatistics = new Statistics(TimeUnit.NANOSECONDS.convert(4, TimeUnit.SECONDS), TAG);
    }

    public static int createSource(String name, SurfaceTexture source, int fps) {
        return new GLVideoSource(name, source, fps).id();
    }

    static GLVideoSource getSource(int id) {
        return SOURCES.get(id);
    }

    void addPipe(Pipe pipe) {
        mPipes.put(pipe.id(), pipe);
        pipe.updateTexId(mTexId);
    }

    void removePipe(Pipe pipe) {
        mPipes.remove(pipe.id());
    }

    @Override
    public void onFrameAvailable(SurfaceTexture source) {
        mQueuedFrames ++;
        Trace.beginSection("oFA " + TAG);

        long curTs = SystemClock.elapsedRealtimeNanos();
        mStatistics.reportTimeIntervalNs(curTs - mLastTs);
        mLastTs = curTs;

        if (mExpConsumeASAP) {
            loadTextureFrameIfNecessary();
        }

        // Blocks the callback thread until setHandler stores the handler and calls notifyAll.
        if (mComposerHandler == null) {
            synchronized (mSync) {
                try {
                    mSync.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // A pipe asked for a frame while none was queued, so now that one has arrived the state
        // returns to POSTED and the composer is told to retry.
        if (mState == FrameState.RETRIVE_LATER) {
            mState = FrameState.POSTED;
            mComposerHandler.sendEmptyMessage(XMessage.MSG_LAZY_FRAMES);
        }
        if (mComposerNeedHelp) {
            Log.d(TAG, "Kick XComposer");
            mComposerHandler.sendEmptyMessage(XMessage.MSG_RVSYNC);
        }
        Trace.endSection();
    }

    void composerNeedHelp(boolean need) {
        mComposerNeedHelp = need;
    }

    boolean readyForRender() {
        return mPipes.size() > 0 && mQueuedFrames > 0;
    }

    String name() {
        return mName;
    }

    void updateTexId(int id) {
        mTexId = id;
        mTexture.detachFromGLContext();
        mTexture.attachToGLContext(mTexId);
    }

    int texId() {
        return mTexId;
    }

    int id() {
        return mSourceId;
    }

    SurfaceTexture texture() {
        return mTexture;
    }

    void setHandler(Handler handler) {
        mComposerHandler = handler;
        mTexture.setOnFrameAvailableListener(this, handler);
        synchronized (mSync) {
            mSync.notifyAll();
        }
    }

    /**
     * Latches at most once per consumed frame. The transform matrix array is then handed to every
     * pipe by reference, so pipes see it change on later latches.
     */
    void loadTextureFrameIfNecessary() {
        if (mNeedUpdateTexImage) {
            Trace.beginSection("loadTextureFrame");
            mTexture.updateTexImage();
            mNeedUpdateTexImage = false;
            mTexture.getTransformMatrix(mCurrentSTMatrix);
            for(Pipe pipe : mPipes.values()) {
                pipe.updateSTMatrix(mCurrentSTMatrix);
            }
            Trace.endSection();
        }
    }

    /**
     * Returns NOT_AVAILABLE with no pipes. With pipes but no queued frame it returns RETRIVE_LATER
     * and records that, so onFrameAvailable can kick the composer. Otherwise only the first call
     * after a post latches and records the vsync; calls while RENDERING reuse that frame.
     */
    FrameState acquireNewFrame() {
        FrameState frameState;
        boolean readyForRender = readyForRender();
        if (!readyForRender && mPipes.size() > 0) {
            Trace.beginSection("Lazy");
            mState =  FrameState.RETRIVE_LATER;
            Trace.endSection();
            return FrameState.RETRIVE_LATER;
        } else if (!readyForRender && mPipes.size() == 0) {
            return FrameState.NOT_AVAILABLE;
        }

        switch (mState) {
            case POSTED: {
                long vsyncId = DisplayMonitor.CurrentVsyncId();
                loadTextureFrameIfNecessary();
                mState = FrameState.RENDERING;
                mLastRenderTime = System.currentTimeMillis();
                mLastRenderVsyncId = vsyncId;
                frameState = FrameState.ACQUIRED;
            } break;
            case RENDERING: {
                frameState = FrameState.ACQUIRED;
            } break;
            case RETRIVE_LATER: {
                frameState = FrameState.RETRIVE_LATER;
            } break;

            default: {
                Log.e(TAG, "Warning !!! Unknown State");
                frameState = FrameState.ACQUIRED;
            } break;
        }
        return frameState;
    }

    /**
     * Consumes the frame only if at least mVsyncGap vsyncs have passed since it was latched. For
     * example, with a frame latched at vsync 100 and gap 1, a post at vsync 100 leaves it
     * RENDERING, and a post at 101 dequeues it and returns to POSTED.
     */
    void onFramePosted() {
        if (DisplayMonitor.CurrentVsyncId() - mLastRenderVsyncId >= mVsyncGap) {
            mQueuedFrames -= 1;
            mNeedUpdateTexImage = true;
            mState = FrameState.POSTED;
            if (mExpConsumeASAP && readyForRender()) {
                loadTextureFrameIfNecessary();
            }
        }
    }

}
