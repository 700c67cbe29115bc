/*
 * Records a composer's output by rendering the sink into a video encoder's input surface.
 * startRecord starts a drainer thread that loops by reposting itself: it waits up to 10 ms at a
 * time on mReadySync until the render thread has created VideoEncoderCore, then drains it until
 * mState becomes STOPPED, when it drains once more with the end flag and quits its looper. The
 * render thread creates the encoder under mReadySync, wakes the drainer, passes the input surface
 * to initSurface and registers the listener. stopRecord marks STOPPED and pauses the sink so no
 * further frames are drawn.
 */
package mw.android.libxcomposer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

public class GLRecorderSink extends GLVideoSink {
    private enum State {RECORDING, STOPPED};
    private State mState;
    private EncodedFrameListener mFrameListener;
    private VideoEncoderCore mEncoder;
    private int          mWidth;
    private int          mHeight;
    private int          mBitRate;
    private HandlerThread mDrainerThread;
    private Handler      mDrainer;
    private Object       mReadySync = new Object();

    GLRecorderSink(String name, int composerId) {
        // A null surface makes the base constructor's initSurface return early; the encoder's
        // surface is supplied later.
        super(name, null, composerId);
    }

    public static int createRecorderSink(String name, int composerId) {
        return new GLRecorderSink(name, composerId).id();
    }

    public static GLRecorderSink getRecorder(int sinkId) {
        return (GLRecorderSink) getSink(sinkId);
    }

    @Override
    void onPreDraw() {
        super.onPreDraw();
    }

    @Override
    void onPostDraw() {
        super.onPostDraw();
    }

    public void startRecord(int width, int height, int bitRate, EncodedFrameListener listener) {
        mFrameListener = listener;
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        // Set before the drainer starts so its first check does not treat the recorder as stopped.
        mState = State.RECORDING;

        mDrainerThread = new HandlerThread("Drainer");
        mDrainerThread.start();
        mDrainer = new Handler(mDrainerThread.getLooper());
        mDrainer.post(new Runnable() {
            @Override
            public void run() {
                if (mEncoder == null) {
                    synchronized (mReadySync) {
                        try {
                            // The timed wait bounds the delay if the notify came before this wait
                            // began.
                            mReadySync.wait(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Encoder still not created after waiting: try again, unless recording stopped.
                    if (mEncoder == null) {
                        if (mState == State.STOPPED) {
                            Looper.myLooper().quit();
                        } else {
                            mDrainer.post(this);
                        }
                        return;
                    }
                }

                // Read once so that the final drain, with the end flag, and the quit follow the
                // same state.
                boolean finished = (mState == State.STOPPED);
                mEncoder.drainEncoder(finished);
                if (!finished) {
                    mDrainer.post(this);
                } else {
                    Log.i(TAG, "record stopped");
                    Looper.myLooper().quit();
                }
            }
        });

        // Create the encoder and use its input surface on the sink render thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (mReadySync) {
                        mEncoder = new VideoEncoderCore(mWidth, mHeight, mBitRate);
                        mReadySync.notifyAll();
                    }
                    // Runs on the render thread, so the queued MSG_INIT_SINK builds the EGL
                    // surface on the encoder input after this runnable finishes.
                    initSurface(mEncoder.getInputSurface());
                    if (mFrameListener != null) {
                        mEncoder.registerEncodedFrameListener(mFrameListener);
                    }
                } catch (IOException e) {
                    // Marking STOPPED lets the drainer, still polling for a null encoder, quit its
                    // looper.
                    mState = State.STOPPED;
                    e.printStackTrace();
                }
            }
        });
        Log.i(TAG, "start record");
    }

    public void stopRecord() {
        mState = State.STOPPED;
        // Pausing makes the render thread drop further pipe renders, while the drainer does its
        // final drain and quits.
        pause();
    }
}
