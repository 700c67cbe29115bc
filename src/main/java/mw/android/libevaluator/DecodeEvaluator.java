/*
 * Measures video decode throughput by reading a file's first video track with MediaExtractor and
 * running it through a MediaCodec decoder, starting over at end of stream until stopped. A feeder
 * HandlerThread prepares the codec and queues compressed samples while a puller HandlerThread
 * dequeues decoded frames, renders or drops them, and reports frame intervals to a per-instance
 * Statistics and frame counts to a static one. The threads share the codec, the volatile stop
 * flags and a FIFO of queued frame numbers; the end-of-stream restart and the release in
 * stopEvaluate run on the feeder after the puller has stopped.
 */
package mw.android.libevaluator;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import mw.android.Statistics;
import mw.android.utils.LogUtil;
import mw.android.utils.MediaCodecUtils;

public class DecodeEvaluator implements Evaluator {
    private static final String TAG = "DecodeEvaluator";

    /**
     * Static and replaced at every start, so each instance's puller counts into whichever global
     * Statistics was created last.
     */
    private static Statistics sGlobalStatistics;
    private static Statistics.Listener sGlobalStatisticsListener;
    private volatile boolean mStopPull = false;
    private volatile boolean mStopFeed = false;
    private volatile boolean mRenderDecodedFrame = false;
    /**
     * Zero means no previous output frame, so the first frame after each start records only its
     * time.
     */
    private long mLastPullFrameTsNs;
    private AssetFileDescriptor mVideoAfd;
    private String mVideoPath;
    private MediaFormat mMediaFormat = new MediaFormat();
    private MediaExtractor mExtractor;
    private MediaCodec mCodec;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexure;
    private Surface mDecoderSurface;
    private boolean mSurfaceMode = true;// false: ByteBufferMode
    /**
     * Frame numbers queued by the feeder and not yet matched by an output frame; guarded by its
     * own lock because both threads touch it, and used only for trace labels.
     */
    private LinkedList<Long> mFIFO = new LinkedList<>();
    private Statistics mPullStatistics;
    private HandlerThread mFeedThread, mPullThread;
    private Handler mFeedHandler, mPullHandler;
    /**
     * Counts input buffers obtained since construction, including the end-of-stream one;
     * startEvaluate does not reset it.
     */
    private long mFrameNumber = 0;
    private long mTargetFrames = 0;


    public DecodeEvaluator(String videoPath, Surface surface) {
        mVideoPath = videoPath;
        mSurface = surface;
    }

    public DecodeEvaluator(AssetFileDescriptor afd, Surface surface) {
        mVideoAfd = afd;
        mSurface = surface;
    }

    public void enableFrameRendering(boolean enable){
        mRenderDecodedFrame = enable;
    }

    public boolean startEvaluate(int frames){
        // A non-positive count leaves any earlier limit in place.
        if(frames > 0){
            mTargetFrames = frames;
        }
        return startEvaluate();
    }

    @Override
    public boolean startEvaluate() {
        // Threads are created on first start or after stopEvaluate clears them, so the
        // end-of-stream restart reuses them.
        if (mFeedThread == null) {
            mFeedThread = new HandlerThread("Decode-Feeder");
            mFeedThread.start();
            mFeedHandler = new Handler(mFeedThread.getLooper());
        }

        if (mPullThread == null) {
            mPullThread = new HandlerThread("Decode-Puller");
            mPullThread.start();
            mPullHandler = new Handler(mPullThread.getLooper());
        }

        // Releasing the old extractor and codec lets a restart begin again from the first sample;
        // prepareMediaCodec builds a new pair on the feeder thread.
        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }

        if (mCodec != null) {
            mCodec.flush();
            mCodec.stop();
            mCodec.reset();
            mCodec.release();
            mCodec = null;
        }

        mFeedHandler.post(new Runnable() {
            @Override
            public void run() {
                sGlobalStatistics = new Statistics(1000000000L, "GlobalDecoder");
                sGlobalStatistics.registerListener(sGlobalStatisticsListener);
                sGlobalStatistics.clean();

                if (!prepareMediaCodec()) {
                    stopEvaluate();
                    return;
                }
                // The flags are cleared only after the codec exists, so neither task runs against
                // a null codec from this start.
                mStopPull = false;
                mStopFeed = false;
                mLastPullFrameTsNs = 0;
                mPullHandler.postDelayed(mPullFrameTask, 0);
                mFeedHandler.postDelayed(mFeedFrameTask, 0);
            }
        });
        return true;
    }

    private Runnable mPullFrameTask = new Runnable() {
        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Set before the dequeue, so the pts trace shows this value whenever the call does not
            // fill info.
            info.presentationTimeUs = 314159; // pi :)
            if (mStopPull) {
                return;
            }
            Long head;
            synchronized (mFIFO){
                head = mFIFO.peek();
            }
            Trace.beginSection("pull frame num:" + head );
            // The one-second timeout bounds how long a queued stop task waits behind this step.
            int index = mCodec.dequeueOutputBuffer(info, 1000000);
            Trace.beginSection("pts:" + info.presentationTimeUs);
            Trace.endSection();
            Trace.endSection();


            if (index >= 0) {
                long ts = SystemClock.elapsedRealtimeNanos();
                // Pull statistics exist only after the output format change, and an interval needs
                // a previous frame, so those first frames are not counted.
                if (mPullStatistics != null && mLastPullFrameTsNs != 0) {
                    mPullStatistics.reportTimeIntervalNs(ts - mLastPullFrameTsNs);
                    sGlobalStatistics.reportCount();
                }
                mLastPullFrameTsNs = ts;
                mCodec.releaseOutputBuffer(index, mRenderDecodedFrame);
                synchronized (mFIFO){
                    // One entry is removed per decoded frame; the size check covers an output with
                    // no queued entry.
                    if(mFIFO.size() > 0) mFIFO.remove();
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat mf = mCodec.getOutputFormat();

                // Builds the statistics label: an AVC track in surface mode with an unnamed color
                // code X gives "avc->Surface(X)-DecodeEvaluator".
                int actualColorFormat = mf.getInteger(
                        MediaFormat.KEY_COLOR_FORMAT);

                String format = MediaCodecUtils.COLOR_FORMATS.get(actualColorFormat);
                if(format == null){
                    format = String.valueOf(actualColorFormat);
                }
                if(mSurfaceMode){
                    format = "Surface("+ format +")";
                }

                // Created once per instance and kept across restarts, so getAvgFps covers every
                // loop over the file.
                if(mPullStatistics == null) {
                    mPullStatistics = new Statistics(1000000000L,
                            mMediaFormat.getString(MediaFormat.KEY_MIME).replace("video/", "")+"->"+format+"-" + TAG);
                }

                LogUtil.i(TAG, "Decoder actual format " + mf);
            }

            // End of stream stops the puller and queues a full restart on the feeder, which
            // rebuilds extractor and codec so decoding loops over the file.
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                LogUtil.i(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                mStopPull = true;
                mFeedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startEvaluate();
                    }
                });
            }

            if (!mStopPull) {
                mPullHandler.post(this);
            }
        }
    };
    private Runnable mFeedFrameTask = new Runnable() {
        @Override
        public void run() {

            if (mStopFeed) {
                return;
            }

            // A stalled decoder can block the feeder for up to ten seconds here per attempt.
            int index = mCodec.dequeueInputBuffer(10000000);
            if (index >= 0) {
                ByteBuffer inBuf = mCodec.getInputBuffer(index);
                Trace.beginSection("extract image");
                int size = mExtractor.readSampleData(inBuf, 0);
                Trace.endSection();

                boolean key = (mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) > 0;
                // mFrameNumber is incremented inside this trace label, so every obtained input
                // buffer gets a number; moving the increment out changes the count.
                Trace.beginSection("queue image size:" + size + " num:" + ++mFrameNumber + " pts:" + mExtractor.getSampleTime() + " keyframe:" + (key ? "true" : "false"));
                synchronized (mFIFO){
                    mFIFO.add(mFrameNumber);
                }
                // readSampleData returns a negative size when no samples remain; the empty buffer
                // then carries the end-of-stream flag through to the puller.
                if (size < 0) {
                    mCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    mStopFeed = true;
                } else {

                    mCodec.queueInputBuffer(index, 0, size, mExtractor.getSampleTime(), 0 /*flags*/);
                    // Advancing only after queueing keeps getSampleTime pointing at the sample
                    // just read.
                    mExtractor.advance();

                }

                Trace.endSection();

            }else{
                LogUtil.e(TAG, "dequeueInputBuffer failed, try again");
            }

            // With a target of 300, feeding stops once the count reaches 300; no end-of-stream
            // flag is queued in that case.
            if(mTargetFrames > 0 && mFrameNumber >= mTargetFrames){
                mStopFeed = true;
            }

            if (!mStopFeed) {
                mFeedHandler.post(this);
            }
        }
    };

    @Override
    public void stopEvaluate() {
        // The codec is released only on the feeder after the puller has quit, so it is never
        // released while the puller sits in dequeueOutputBuffer; removeCallbacks and
        // front-of-queue posting keep pending steps from running before each stop task.
        if (mPullThread != null) {
            mPullHandler.removeCallbacks(mPullFrameTask);
            mPullHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    mStopPull = true;
                    mPullThread.quit();
                    LogUtil.i(TAG, mPullThread.getName()+" quited");
                    mPullThread = null;

                    // the feeder is shut down only after the puller has stopped
                    if (mFeedThread != null) {
                        mFeedHandler.removeCallbacks(mFeedFrameTask);
                        mFeedHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                mStopFeed = true;
                                // Null checks cover a failed prepare that left no codec or
                                // extractor.
                                if (mCodec != null) {
                                    mCodec.flush();
                                    mCodec.stop();
                                    mCodec.reset();
                                    mCodec.release();
                                    mCodec = null;
                                }
                                if (mExtractor != null) {
                                    mExtractor.release();
                                    mExtractor = null;
                                }
                                // The decoder surface is released after the codec that drew into
                                // it.
                                releaseDecoderSurface();
                                mFeedThread.quit();
                                LogUtil.i(TAG, mFeedThread.getName()+" quited");
                                mFeedThread = null;
                            }
                        });
                    }
                }
            });
        }
    }


    public float getAvgFps() {
        if (mPullStatistics != null) {
            // Returns 0 until an output format change has created the pull statistics.
            return mPullStatistics.getGlobalFrequency();
        }
        return 0;
    }

    public static void registerGlobalStatisticsListener(Statistics.Listener listener) {
        // Null listeners are ignored; the stored listener is registered on each new global
        // Statistics at later starts of any instance.
        if(listener == null) return;
        if (sGlobalStatistics != null) {
            sGlobalStatistics.registerListener(listener);
        }
        sGlobalStatisticsListener = listener;
    }

    /**
     * Releases only the SurfaceTexture and Surface made here, never a surface passed to the
     * constructor.
     */
    private void releaseDecoderSurface() {
        if (mDecoderSurface != null) {
            mDecoderSurface.release();
            mDecoderSurface = null;
        }
        if (mSurfaceTexure != null) {
            mSurfaceTexure.release();
            mSurfaceTexure = null;
        }
    }

    public void setSurfaceMode(boolean surfaceMode){
        mSurfaceMode = surfaceMode;
    }
    private boolean prepareMediaCodec() {
        if (mExtractor == null) mExtractor = new MediaExtractor();

        try {
            if (mVideoAfd != null) {
                mExtractor.setDataSource(mVideoAfd);
            } else {
                mExtractor.setDataSource(mVideoPath);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "extract file info failed " + mVideoPath);
            e.printStackTrace();
            return false;
        }

        // Only the first track whose MIME starts with video/ is used; the loop breaks after it
        // whether or not the codec was created.
        for (int i = 0; i < mExtractor.getTrackCount(); i++) {
            MediaFormat format = mExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                mExtractor.selectTrack(i);
                mMediaFormat = format;

                try {
                    mCodec = MediaCodec.createDecoderByType(mime);
                } catch (IOException e) {
                    LogUtil.e(TAG, "create codec failed for " + mVideoPath);
                    e.printStackTrace();
                    break;
                }
                // request low-latency decoding for AVC
                if(MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // KEY_LOW_LATENCY exists only from Android S, hence the version check.
                    format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
                }
                if(mSurface != null) {// draw decoded frame to the surface from outside
                    mSurfaceMode = true;
                    mCodec.configure(format, mSurface, null, 0 /* Decoder */);
                }else if(mSurfaceMode){// create a surface for decoded frame
                    releaseDecoderSurface();
                    // An offscreen SurfaceTexture gives the decoder a surface target when no
                    // outside surface was supplied.
                    mSurfaceTexure = new SurfaceTexture(0);
                    mDecoderSurface = new Surface(mSurfaceTexure);
                    mCodec.configure(format, mDecoderSurface, null, 0 /* Decoder */);
                }else {
                    // copy decoded frame from output byte buffer
                    mCodec.configure(format, null, null, 0 /* Decoder */);
                }
                break;
            }
        }
        // A null codec here means no video track or a failed createDecoderByType; the caller then
        // runs stopEvaluate.
        if (mCodec == null) {
            LogUtil.e(TAG, "no codec available");
            return false;
        }
        mCodec.start();
        LogUtil.i(TAG, "Decoder expect format " + mMediaFormat);
        return true;
    }

}
