/*
 * Renders composer pipes onto one output Surface, each sink owning a render thread and an EGL
 * context that shares the composer's context. Public calls only post messages to RenderHandler, so
 * EGL and GL work and all RenderHandler state stay on that thread, in queue order. A render cycle
 * opens with the first MSG_RENDER_PIPE after a post, draws each pipe's texture into its
 * destination rectangle, and ends on MSG_POST_SINK, which swaps buffers and reports the drawn
 * pipes to XComposer. Sinks are registered by id in a static map for lookup through getSink.
 */
package mw.android.libxcomposer;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.Texture2dProgram;
import com.android.grafika.gles.WindowSurface;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import mw.android.Statistics;

public class GLVideoSink {
    /**
     * Next sink id; each constructor takes the current value and increments it.
     */
    private static int ID = XID.SINK_ID_BASE;
    /**
     * Static registry from id to sink. Entries are removed in release(); finalize() cannot run while
     * the registry holds the sink.
     */
    private static HashMap<Integer, GLVideoSink> SINKS = new HashMap<>();
    // Handler for render thread.
    private Handler mRenderHandler;
    private String mName;
    protected String TAG;
    private EGLContext mEGLContext;
    private EglCore mEglCore;
    private WindowSurface mEGLSurface;
    private FullFrameRect mDrawer;
    private Surface mSurface;
    private int mSinkId = XID.ILLEGAL_ID;
    private int mRenderedFrames;
    private XComposer mXComposer;
    private Handler mXHandler;

    GLVideoSink(String name, Surface surface, int composerId) {
        mName = name;
        TAG = getClass().getSimpleName() + "-" + mName;

        mSurface = surface;
        mSinkId = ID++;
        // Each sink has its own EGL context, which has Composer's EGL context as parent(shareContext)
        mEGLContext = XComposer.getComposer(composerId).sharedEGLContext();
        // Registered before the render thread starts, so getSink resolves the id as soon as the
        // constructor returns.
        SINKS.put(mSinkId, this);

        mXComposer = XComposer.getComposer(composerId);
        // Each sink has its unique render thread bounding to a distinct EGL context.
        HandlerThread renderThread = new HandlerThread(mName + "Render");
        renderThread.start();
        // RenderHandler is bound to the render looper, so every handleMessage call and the state
        // it touches run on that thread.
        mRenderHandler = new RenderHandler(renderThread.getLooper());
        // With a null surface nothing is queued and the sink stays PAUSED, dropping renders, until
        // initSurface is called with a surface.
        initSurface(mSurface);
    }

    void initSurface(Surface surface) {
        if (surface == null) {
            return;
        }

        mSurface = surface;
        // EGL setup is deferred to the render thread because the context must be made current
        // there.
        Message msg = mRenderHandler.obtainMessage(XMessage.MSG_INIT_SINK, this);
        mRenderHandler.sendMessage(msg);
    }

    public static int createSink(String name, Surface surface, int composerId) {
        return new GLVideoSink(name, surface, composerId).id();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        SINKS.remove(mSinkId);
    }

    public static GLVideoSink getSink(int sinkId) {
        return SINKS.get(sinkId);
    }

    /**
     * Ends the sink: its id no longer resolves, and after the messages already queued the render
     * thread releases its EGL surface and context and quits.
     */
    public void release() {
        SINKS.remove(mSinkId);
        // Posted rather than run directly so messages already queued are handled first, on the
        // thread that owns the EGL objects.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                // mEglCore is null if MSG_INIT_SINK never ran, in which case only the looper
                // quits.
                if (mEglCore != null) {
                    mEGLSurface.release();
                    mEglCore.release();
                }
                // After quit, messages sent to this handler are not delivered.
                mRenderHandler.getLooper().quit();
            }
        });
    }

    void addPipe(Pipe pipe) {
        Message msg = mRenderHandler.obtainMessage(XMessage.MSG_ADD_PIPE, pipe);
        mRenderHandler.sendMessage(msg);
    }

    void removePipe(Pipe pipe) {
        Message msg = mRenderHandler.obtainMessage(XMessage.MSG_RM_PIPE, pipe);
        mRenderHandler.sendMessage(msg);
    }

    /**
     * Queues one pipe's draw; a cycle is any number of these followed by postFrame.
     */
    void render(Pipe pipe) {
        Message msg = mRenderHandler.obtainMessage(XMessage.MSG_RENDER_PIPE, pipe);
        mRenderHandler.sendMessage(msg);
    }

    public void pause() {
        Message msg = mRenderHandler.obtainMessage(XMessage.MSG_PAUSE_SINK);
        mRenderHandler.sendMessage(msg);
    }

    public void resume() {
        Message msg = mRenderHandler.obtainMessage(XMessage.MSG_RESUME_SINK);
        mRenderHandler.sendMessage(msg);
    }

    void postFrame() {
        Message msg = mRenderHandler.obtainMessage(XMessage.MSG_POST_SINK);
        mRenderHandler.sendMessage(msg);
    }

    FullFrameRect drawer() {
        return mDrawer;
    }

    int genTexId() {
        // mDrawer is null until MSG_INIT_SINK has run on the render thread.
        return mDrawer.createTextureObject();
    }

    String name() {
        return mName;
    }

    int id() {
        return mSinkId;
    }

    Handler getHandler() {
        return mRenderHandler;
    }

    void onPreDraw() {}
    void onPostDraw() {}

    private class RenderHandler extends Handler {
        private HashMap<Integer, Pipe> mPipes = new HashMap<>();
        /**
         * Pipes rendered to current sink within current render cycle.
         * Accessed in sink's render thread then passed to XComposer, thus it should be thread-confined.
         */
        private HashMap<Integer, Pipe> mCurrentRenderingPipes = new HashMap<>();
        /**
         * Starts PAUSED so renders arriving before initialization are dropped.
         */
        private SinkState mState = SinkState.PAUSED;
        private Statistics mStatistics;

        RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgType = msg.what;

            Trace.beginSection(XMessage.getName(msgType));
            switch (msgType) {
                case XMessage.MSG_INIT_SINK:
                    handleSinkInit((GLVideoSink) msg.obj);
                    break;

                case XMessage.MSG_RENDER_PIPE:
                    handleRenderPipe((Pipe) msg.obj);
                    break;

                case XMessage.MSG_POST_SINK:
                    handlePostFrame();
                    break;

                case XMessage.MSG_PAUSE_SINK:
                    handlePause();
                    break;

                case XMessage.MSG_RESUME_SINK:
                    handleResume();
                    break;

                case XMessage.MSG_ADD_PIPE:
                    handlerAddPipe(((Pipe) msg.obj));
                    break;

                case XMessage.MSG_RM_PIPE:
                    handleRemovePipe((Pipe) msg.obj);
                    break;

                default:
            }
            Trace.endSection();
        }

        /**
         * Called after every state change and every pipe add or remove, so each pipe, including a
         * new one, learns the current state.
         */
        void updatePipeState() {
            for (Pipe pipe : mPipes.values()) {
                pipe.onSinkStateUpdate(mState);
            }
        }

        void handleSinkInit(GLVideoSink sink) {
            // Reporting window of 4 seconds in nanoseconds, 4,000,000,000.
            mStatistics = new Statistics(TimeUnit.NANOSECONDS.convert(4, TimeUnit.SECONDS), TAG);
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
            // The new context takes the composer's context as its share context, so textures made
            // there can be drawn here; the recordable flag lets the window surface feed an
            // encoder.
            mEglCore = new EglCore(mEGLContext, EglCore.FLAG_RECORDABLE);
            mEGLSurface = new WindowSurface(mEglCore, mSurface, false);
            // Makes the context current on the render thread; every later GL call in this handler
            // relies on it.
            mEGLSurface.makeCurrent();
            // The external-texture program draws textures of the OES external type.
            mDrawer = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            mState = SinkState.RUNNING;
            updatePipeState();
            Log.i(TAG, "Sink " + sink.name() + " initialized");
        }

        void handlePause() {
            mState = SinkState.PAUSED;
            updatePipeState();
        }

        void handleResume() {
            mState = SinkState.RUNNING;
            updatePipeState();
        }

        void handlerAddPipe(Pipe pipe) {
            mPipes.put(pipe.id(), pipe);
            updatePipeState();
        }

        void handleRemovePipe(Pipe pipe) {
            mPipes.remove(pipe.id());
            updatePipeState();
        }

        void handleRenderPipe(Pipe pipe) {
            // A paused sink ignores renders, so no cycle opens.
            if (mState == SinkState.PAUSED)
                return;

            // The first render after a post or resume opens a new cycle: the pipe set is cleared
            // and onPreDraw runs once.
            if (mState != SinkState.FRAME_RENDERING) {
                mState = SinkState.FRAME_RENDERING;
                mCurrentRenderingPipes.clear();
                onPreDraw();
            }

            Trace.beginSection("Draw " + pipe.id() + " " + pipe.source().name());
            mCurrentRenderingPipes.put(pipe.id(), pipe);
            // Draws the pipe's texture with its transform matrix into its destination rectangle on
            // the back buffer; pipes are drawn in arrival order.
            mDrawer.drawFrameAt(pipe.texId(), pipe.mSTMatrix, pipe.dstRect());
            Trace.endSection();
        }

        void handlePostFrame() {
            // Only a cycle drawn since the last post is swapped. With no pipe drawn yet there is
            // no composer callback.
            if (mState == SinkState.FRAME_RENDERING && mCurrentRenderingPipes.size() > 0) {
                // drawSnake() makes the smoothness of rendering visible.
                drawSnake(mRenderedFrames++);
                mState = SinkState.FRAME_POSTING;
                onPostDraw();
                long ts = SystemClock.elapsedRealtimeNanos();
                // Stamps the frame with the current elapsed-realtime nanos, which an encoder
                // surface takes as the frame's presentation time.
                mEGLSurface.setPresentationTime(ts);
                mEGLSurface.swapBuffers();
                // Reports how long setPresentationTime and swapBuffers took together.
                mStatistics.reportTimeIntervalNs(SystemClock.elapsedRealtimeNanos() - ts);
                mState = SinkState.FRAME_POSTED;
                // The composer gets the same map instance, which is cleared when the next cycle
                // opens.
                mXComposer.onPipesRendered(mCurrentRenderingPipes);
            } else if (mCurrentRenderingPipes.size() > 0) {
                // Nothing drawn since the last post, as when a paused sink drops renders: no swap
                // and the state stays, but the composer's cycle still waits for these pipes.
                mXComposer.onPipesRendered(mCurrentRenderingPipes);
            }
        }

        /**
         * Moves a 100-pixel magenta bar 5 pixels per frame over the width plus 100, so it slides
         * in from the left edge; with width 1080 the period is 1180 (236 frames), and frame 10
         * gives pos 50, a scissor from -50 to 50 that shows 50 pixels.
         */
        private void drawSnake(int frame) {
            int height = mEGLSurface.getHeight();
            int width = mEGLSurface.getWidth() + 100;
            int pos = (frame * 5) % width;
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(pos - 100, 0, 100, height);
            GLES20.glClearColor(1.0f, 0.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }

        /**
         * Clears the left half of the surface to cyan and the right half to green with two scissor
         * rectangles; with an odd width the last column keeps its contents.
         */
        private void drawBackgroupd() {
            Trace.beginSection("drawBackgroupd");
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(0, 0, mEGLSurface.getWidth()/2, mEGLSurface.getHeight());
            GLES20.glClearColor(0, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            GLES20.glScissor(mEGLSurface.getWidth()/2, 0, mEGLSurface.getWidth()/2, mEGLSurface.getHeight());
            GLES20.glClearColor(0, 1.0f, 0, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            Trace.endSection();
        }
    }
}
