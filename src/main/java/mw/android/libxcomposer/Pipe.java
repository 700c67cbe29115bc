/*
 * Connects one source to one sink at a destination position, registered under an integer id. The
 * composer calls render each cycle: it skips sinks that are paused or uninitialised, asks the
 * source for a frame and, when one is acquired, has the sink draw this pipe. A null return means
 * the pipe produced nothing this cycle, and this means it rendered or should be retried. Sink
 * state is written by onSinkStateUpdate and read under the same lock.
 */
package mw.android.libxcomposer;

import android.util.Log;

import java.nio.FloatBuffer;
import java.util.HashMap;

public class Pipe {
    private String TAG = Pipe.class.getSimpleName();
    private static int ID = XID.PIPE_ID_BASE;
    private static HashMap<Integer, Pipe> PIPES = new HashMap<>();

    private int mPipeId = XID.ILLEGAL_ID;
    private GLVideoSource mSource;
    private GLVideoSink mSink;
    private XPosition mRenderPosition;
    private int mTexId = -1;
    private String LOG_PREFIX;
    private FrameState mFrameState;

    private long mRenderedFrame;

    /**
     * Holds the array the source passes in, not a copy, so its contents change whenever the source
     * latches a new frame.
     */
    float[] mSTMatrix = new float[16];

    private int mContinousLazyFrames = 0;

    private int THRESHOLD = 30;

    private Object mSinkStateSync = new Object();

    private SinkState mSinkState = SinkState.UNINITIALIZED;

    Pipe(GLVideoSource source, GLVideoSink sink, XPosition position){
        mSource = source;
        mSink = sink;
        mPipeId = ID++;
        mRenderPosition = position;
        PIPES.put(mPipeId, this);

        TAG = getClass().getSimpleName() + "-" + mPipeId;
        LOG_PREFIX = "(" + source.name() + " > " + sink.name() + ") ";

        logInfo("created");
    }

    public static int createPipe(int sourceId, int sinkId, XPosition position) {
        // If either id is unknown, the lookup yields null and the constructor throws when it calls
        // name() on it.
        final Pipe pipe = new Pipe(GLVideoSource.getSource(sourceId), GLVideoSink.getSink(sinkId), position);
        return pipe.id();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        PIPES.remove(mPipeId);
    }

    public static Pipe getPipe(int pipeId) {
        return PIPES.get(pipeId);
    }

    void oneFrameRendered() {
        mRenderedFrame++;
    }

    void updateSTMatrix(float[] s) {
        mSTMatrix = s;
    }

    FrameState frameState() {
        return mFrameState;
    }

    Pipe render() {
        synchronized (mSinkStateSync) {
            if (mSinkState == SinkState.PAUSED || mSinkState == SinkState.UNINITIALIZED) {
                return null;
            }
        }

        mFrameState = mSource.acquireNewFrame();
        switch (mFrameState) {
            case ACQUIRED: {
                mContinousLazyFrames = 0;
                mSink.render(this);
                return this;
            }

            case RETRIVE_LATER: {
                // The comparison uses the count before the increment. With THRESHOLD 30, the first
                // 31 consecutive lazy results return this and the 32nd returns null. An acquired
                // frame resets the count.
                if (mContinousLazyFrames++ > THRESHOLD) {
                    return null;
                }
                return this;
            }

            default: {
                return null;
            }

        }
    }

    void onSinkStateUpdate(SinkState sinkState) {
        synchronized (mSinkStateSync) {
            mSinkState = sinkState;
        }

    }

    GLVideoSource source() {
        return mSource;
    }

    GLVideoSink sink() {
        return mSink;
    }

    FloatBuffer dstRect() {
        return mRenderPosition.getMatrixBuffer();
    }

    public int id() {
        return mPipeId;
    }

    void updateTexId(int texId) {
        mTexId = texId;
    }

    int texId() {
        return mTexId;
    }

    void logInfo(String msg) {
        Log.i(TAG, LOG_PREFIX + msg);
    }

}
