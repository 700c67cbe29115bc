/*
 * Measures how fast the device's video encoder produces output by driving a MediaCodec encoder
 * with synthetic input and timing when encoded buffers arrive. Two HandlerThreads split the work:
 * the drain thread configures the codec and keeps pulling output, while the feed thread either
 * renders a moving bar into the codec's input surface through EGL or copies preloaded raw YUV
 * frames into input buffers. Each task re-posts itself until a volatile stop flag is set.
 * stopEvaluate tears down the drain side first and then the feed side, each on its own thread.
 * Encoded output can optionally be muxed into an MP4 file, capped at a fixed frame count.
 */
package mw.android.libevaluator;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.WindowSurface;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import mw.android.BelrenorPlatform;
import mw.android.Statistics;
import mw.android.SystemInformation;
import mw.android.utils.LogUtil;
import mw.android.utils.MediaCodecUtils;

/**
 * Each instance owns one codec, both worker threads and an optional muxer, but the YUV frame cache
 * and the global statistics are static and shared by every instance.
 */
public class EncoderEvaluator implements Evaluator {

    static private final String TAG = "EncoderEvaluator";

    private int mWidth;
    private int mHeigh;
    private String mMime;
    private int mTargetbitrate;
    private int mFps;
    private int mKeyFrameInterval;

    private HandlerThread mFeedThread;
    private HandlerThread mDrainThread;
    private Handler mFeedHandler;
    private Handler mDrainHandler;

    private Surface mInputSurface;
    private MediaCodec mCodec;
    private MediaFormat mExpectedFormat;
    private MediaFormat mActualFormat;

    private Statistics mStatistics;
    /**
     * Arrival time of the previous encoded frame; 0 means there is none yet, so the next frame
     * starts a new interval instead of reporting one.
     */
    private long mLastOutputImageTsNs;

    private EglCore mEglCore;
    private WindowSurface mEGLSurface;
    /**
     * Advances by 16666 microseconds (1000000 / 60 in integer arithmetic) per frame, whatever mFps
     * is.
     */
    private long mPresentationTimeStamp;
    private long mFeededFrames;
    /**
     * Starts at 1 and drives the horizontal position of the bar drawn in surface mode.
     */
    private long mRenderedFrames = 1;

    private MediaMuxer mMuxer;
    /**
     * Once this many samples are written, the muxer is released and recording ends; at the fixed
     * 16666 microsecond timestamp step, 2400 frames span about 40 seconds of media time.
     */
    private int mMaxRecordFrames = 2400; //录制帧数上限
    private int mRecordedFrames;
    private int mVideoTrackIndex;
    private String mRecordFilePath;
    /**
     * Set when the frame cap is reached, so a later format change does not open a new muxer in the
     * same run.
     */
    private volatile boolean mStopRecord = false;
    private boolean mRecordToFile = false;

    /**
     * Both flags are volatile because they are set on one thread and read on the other, and by the
     * self-reposting tasks to end their loops.
     */
    private volatile boolean mStopDrain = false;
    private volatile boolean mStopFeed = false;
    /**
     * Bytes in one 4:2:0 frame, width * height * 3 / 2; for 1920x1080 that is 3110400. The long
     * cast keeps the product from overflowing int.
     */
    private long YUV420FrameSize;
    private AssetFileDescriptor mYuvFileAfd;
    private boolean mYuvMode = false;

    private String mColorFormat;
    private String mCodecProfile;
    private String mCustomizedId;

    /**
     * Static and shared by all instances; each load replaces the frames held. Reading stops once
     * 10 frames are held.
     */
    private static ArrayList<ByteBuffer> sYuvData = new ArrayList<>();
    /**
     * Upper bound on frames cached in sYuvData.
     */
    private static long MAX_YUV420_FRAMES = 10;

    private ArrayList<Float> mActualFps = new ArrayList<>();
    /**
     * Shared by all instances and recreated on each start; counts encoded frames across encoders.
     */
    private static Statistics sGlobalStatistics;
    private static Statistics.Listener sGlobalStatisticsListener;

    public EncoderEvaluator(int width, int height, String mime, int fps, boolean recordToFile) {
        mMime = mime;
        mWidth = width;
        mHeigh = height;
        mFps = fps;
        mTargetbitrate = 16 * 1024 * 1024; //默认16M
        mKeyFrameInterval = 10; //关键帧间隔，单位秒
        mRecordToFile = recordToFile;
        // Computed once here, so a width or height change would need a new instance.
        YUV420FrameSize = ((long) mWidth * mHeigh * 3L) / 2;
    }

    /**
     * Switches the instance to YUV buffer input; the descriptor is read on the feed thread when
     * the run starts.
     */
    public void setYuvFile(AssetFileDescriptor afd) {
        mYuvFileAfd = afd;
        mYuvMode = true;
    }

    @Override
    public boolean startEvaluate() {
        // Tears down any previous run first. Its teardown is posted to the worker threads and runs
        // there; this method waits for those threads to finish.
        HandlerThread oldDrainThread = mDrainThread;
        HandlerThread oldFeedThread = mFeedThread;
        stopEvaluate();
        try {
            if (oldDrainThread != null) {
                oldDrainThread.join();
            }
            if (oldFeedThread != null) {
                oldFeedThread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        // Only negative values are rejected; zero width, height or fps passes this check.
        MediaCodecUtils.dumpVideoEncoderInfo();
        // Presentation timestamps are in microseconds, which is what MediaCodec takes. EGL
        // presentation times take nanoseconds, so they are scaled when set.
        mPresentationTimeStamp = SystemClock.elapsedRealtimeNanos() / 1000;

        if (mWidth < 0 || mHeigh < 0 || mFps < 0) {
            LogUtil.e(TAG, "invalid params");
            return false;
        }

        // The threads are null here after a previous run has been joined, so a fresh pair is
        // created each run.
        if (mFeedThread == null) {
            mFeedThread = new HandlerThread("Encode-Feeder");
            mFeedThread.start();
            mFeedHandler = new Handler(mFeedThread.getLooper());
        }
        if (mDrainThread == null) {
            mDrainThread = new HandlerThread("Encode-Drainer");
            mDrainThread.start();
            mDrainHandler = new Handler(mDrainThread.getLooper());
        }

        // Codec setup runs on the drain thread. The returned true only means setup was scheduled;
        // a failure in prepareMediaCodec is handled later by stopEvaluate, not reported to the
        // caller.
        mDrainHandler.post(new Runnable() {
            @Override
            public void run() {
                sGlobalStatistics = new Statistics(1000000000, "GlobalEncoder");
                sGlobalStatistics.registerListener(sGlobalStatisticsListener);
                sGlobalStatistics.clean();

                if (prepareMediaCodec()) {
                    mDrainHandler.postDelayed(mDrainTask, 0);
                    if (mYuvMode) {
                        // Init and feed tasks go to the same looper in this order, so the YUV
                        // cache is loaded before the first feed.
                        mFeedHandler.postDelayed(mYuvInitTask, 0);
                        mFeedHandler.postDelayed(mYuvFeedTask, 0);
                    } else {
                        mFeedHandler.post(mGLInitTask);
                        mFeedHandler.post(mGLDrawTask);
                    }
                } else {
                    stopEvaluate();
                }
            }
        });
        return true;
    }

    @Override
    public void stopEvaluate() {
        // Does nothing when no run is active.
        if (mDrainThread != null) {
            // Removes the queued drain step, and the teardown jumps to the front of the queue. A
            // drain step still running will re-post itself, but the teardown runs first and sets
            // mStopDrain, so that step returns at once.
            mDrainHandler.removeCallbacks(mDrainTask);
            mDrainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    mStopDrain = true;
                    // The muxer is stopped on the drain thread, the only thread that writes
                    // samples to it.
                    if (mMuxer != null) {
                        try {
                            mMuxer.stop();
                        } catch (IllegalStateException e) {
                            LogUtil.w(TAG, "muxer stop failed: " + e);
                        }
                        mMuxer.release();
                        mMuxer = null;
                    }
                    // quit() drops any pending messages, so no drain step follows and the codec
                    // released below on the feed thread is never dequeued from again.
                    mDrainThread.quit();
                    LogUtil.i(TAG, mDrainThread.getName() + " quited");
                    mDrainThread = null;

                    if (mFeedThread != null) {
                        // Pending feed steps are dropped before the front-of-queue teardown, which
                        // releases the codec and then the EGL objects and input surface.
                        mFeedHandler.removeCallbacks(mYuvFeedTask);
                        mFeedHandler.removeCallbacks(mGLDrawTask);

                        mFeedHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                mStopFeed = true;
                                if (mCodec != null) {
                                    mCodec.flush();
                                    mCodec.stop();
                                    mCodec.reset();
                                    mCodec.release();
                                    mCodec = null;
                                }
                                if (mEGLSurface != null) {
                                    mEGLSurface.release();
                                    mEGLSurface = null;
                                }
                                if (mEglCore != null) {
                                    mEglCore.release();
                                    mEglCore = null;
                                }
                                if (mInputSurface != null) {
                                    mInputSurface.release();
                                    mInputSurface = null;
                                }
                                mFeedThread.quit();
                                LogUtil.i(TAG, mFeedThread.getName() + " quited");
                                mFeedThread = null;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns 0 until the first encoded frame has created mStatistics; the value stays available
     * after a run stops.
     */
    public float getAvgFps() {
        if (mStatistics != null) {
            float fps = mStatistics.getGlobalFrequency();
            return fps;
        }
        return 0;
    }

    public void setCustomizedId(String id) {
        if (id != null) {
            mCustomizedId = id;
        }
    }

    public void setCodecProfile(String profileName) {
        if (profileName != null) {
            mCodecProfile = profileName;
        }
    }

    /**
     * Accepts 1 to 199 and stores bits per second in binary megabits, e.g. 8 gives 8388608; other
     * values keep the current rate.
     */
    public void setTargetBitrate(int mbps) {
        if (mbps > 0 && mbps < 200) {
            mTargetbitrate = mbps * 1024 * 1024;
        }
    }

    /**
     * The value is passed as KEY_I_FRAME_INTERVAL, which MediaFormat reads in seconds.
     */
    public void setKeyFrameInterval(int frames) {
        if (frames > 0) {
            mKeyFrameInterval = frames;
        }
    }

    /**
     * A null listener is ignored. The listener is kept for future runs, since each start creates a
     * new global Statistics and registers it again, and it is also attached now if a global
     * Statistics already exists.
     */
    public static void registerGlobalStatisticsListener(Statistics.Listener listener) {
        if (listener == null) {
            return;
        }
        if (sGlobalStatistics != null) {
            sGlobalStatistics.registerListener(listener);
        }
        sGlobalStatisticsListener = listener;
    }

    /**
     * Runs on the drain thread. It builds the requested format, derives the recording path, then
     * creates, configures and starts the encoder, returning false only if the encoder cannot be
     * created or the input surface is missing.
     */
    private boolean prepareMediaCodec() {
        mExpectedFormat = MediaFormat.createVideoFormat(mMime, mWidth, mHeigh);
        if (mYuvMode) {
            mExpectedFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            mColorFormat = "YUV420P";
        } else {
            mExpectedFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            mColorFormat = "Surface";
        }

        // The path is built even when recording is off, e.g. Surface input, video/avc and id "x"
        // give <external storage>/Movies/ev_record_Surface_avc_x.mp4.
        StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory().getPath());
        path.append("/Movies/ev_record_").append(mColorFormat);
        path.append("_").append(mMime.replaceAll("video/",""));
        if (mCustomizedId != null) {
            path.append("_").append(mCustomizedId);
        }
        path.append(".mp4");
        mRecordFilePath = path.toString();
        if (mRecordToFile) {
            LogUtil.i(TAG, "Recorded frames will be saved to " + mRecordFilePath);
        }

        mExpectedFormat.setInteger(MediaFormat.KEY_BIT_RATE, mTargetbitrate);
        mExpectedFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
        mExpectedFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mKeyFrameInterval);

        if (mMime.equals("video/avc")) {
            // On the Bell platform AVC always uses Baseline profile and any profile set through
            // setCodecProfile is ignored; elsewhere that name is mapped through CodecInfoDb,
            // defaulting to High.
            if (SystemInformation.getBelrenorPlatform() == BelrenorPlatform.Bell) {
                mExpectedFormat.setInteger(MediaFormat.KEY_PROFILE,
                        MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            } else {
                mExpectedFormat.setInteger(MediaFormat.KEY_PROFILE, mCodecProfile == null ?
                        MediaCodecInfo.CodecProfileLevel.AVCProfileHigh : CodecInfoDb.getCodecProfile(mCodecProfile));
            }
            mExpectedFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel4);
        } else if (mMime.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            mExpectedFormat.setInteger(MediaFormat.KEY_PROFILE, mCodecProfile == null ?
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain : CodecInfoDb.getCodecProfile(mCodecProfile));
            mExpectedFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41);
        }

        // A vendor-specific low-latency key set only when the manufacturer string matches exactly.
        if (Build.MANUFACTURER.equals("Amlogic")) {
            mExpectedFormat.setInteger("vendor.rtc-ext-enc-low-latency.enable", 1);
        }

        if("video/avc".equals(mMime) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Asks for no output reordering, so encoded frames come out in input order; set only
            // for AVC on Android P and later.
            mExpectedFormat.setInteger(MediaFormat.KEY_OUTPUT_REORDER_DEPTH, 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mExpectedFormat.setInteger(MediaFormat.KEY_LATENCY, 1);
        }

        // Priority 0 asks MediaCodec for realtime operation.
        mExpectedFormat.setInteger(MediaFormat.KEY_PRIORITY, 0);

        try {
            mCodec = MediaCodec.createEncoderByType(mMime);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "create codec for " + mMime + " failed");
            return false;
        }
        mCodec.configure(mExpectedFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        if (!mYuvMode) {
            // MediaCodec requires the input surface to be created after configure and before
            // start; the EGL setup on the feed thread renders into it.
            mInputSurface = mCodec.createInputSurface();
            if (mInputSurface == null) {
                LogUtil.e(TAG, "create input surface failed");
                return false;
            }
        }
        mCodec.start();

        Log.d(TAG,"Encoder expect format " + mActualFormat);
        // Stop flags are cleared only after the codec has started, so tasks posted after this
        // method see a fresh run.
        mStopDrain = false;
        mStopFeed = false;

        return true;
    }

    private Runnable mGLInitTask = new Runnable() {
        @Override
        public void run() {
            // Makes the EGL context current on the feed thread, which must be the thread running
            // every later draw step.
            mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE | EglCore.FLAG_TRY_GLES3);
            mEGLSurface = new WindowSurface(mEglCore, mInputSurface, false);
            mEGLSurface.makeCurrent();

            LogUtil.i(TAG, "GL Context init complete");
        }
    };

    private Runnable mGLDrawTask = new Runnable() {
        @Override
        public void run() {
            if (mStopFeed) {
                return;
            }
            int rectHeight = mEGLSurface.getHeight();
            int rectWidth = 100;
            int verticalSpeed = 5;
            // The cast applies to mRenderedFrames before the multiply. With width 1280 the bar
            // moves 5 px per frame modulo 1380; at frame 1 the scissor spans x = -95..5, so only 5
            // px show at the left edge, and at frame 276 the position wraps to 0.
            int drawRectX = (int) mRenderedFrames * verticalSpeed % (mEGLSurface.getWidth() + rectWidth);

            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

            // clear screen.
            GLES20.glScissor(0, 0, mEGLSurface.getWidth(), mEGLSurface.getHeight());
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Clearing inside a scissor box paints the bar without any shader or geometry.
            GLES20.glScissor(drawRectX - rectWidth, 0, rectWidth, rectHeight);
            GLES20.glClearColor(1.0f, 0.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

            Trace.beginSection("eglSwapBuffers");
            mPresentationTimeStamp += 1000000 / 60;

            // EGL takes presentation time in nanoseconds, hence the scaling by 1000 from
            // microseconds.
            mEGLSurface.setPresentationTime(mPresentationTimeStamp * 1000);
            mEGLSurface.swapBuffers();
            Trace.endSection();
            mRenderedFrames++;
            if (!mStopFeed) {
                // Re-posting instead of looping lets the front-of-queue teardown run between
                // frames.
                mFeedHandler.post(this);
            }
        }
    };

    private Runnable mYuvInitTask = new Runnable() {
        @Override
        public void run() {
            // Without a file the feed stops, and the feed task posted next returns at once.
            if (mYuvFileAfd == null) {
                mStopFeed = true;
                return;
            }
            try {
                FileInputStream fis= mYuvFileAfd.createInputStream();
                FileChannel channel = fis.getChannel();
                ByteBuffer buffer;
                LogUtil.i(TAG, "yuv file size " + channel.size());
                // Locked because the cache is static and shared with feed tasks of other
                // instances.
                synchronized (sYuvData) {
                    sYuvData.clear();
                    while (sYuvData.size() < MAX_YUV420_FRAMES) {
                        buffer = ByteBuffer.allocate((int) YUV420FrameSize);
                        int rd = channel.read(buffer);
                        // A short read ends loading, so a trailing partial frame is dropped; with
                        // fewer than 10 full frames in the file, only those are kept.
                        if (rd == YUV420FrameSize) {
                            sYuvData.add(buffer);
                        } else {
                            break;
                        }
                    }
                    LogUtil.i(TAG, "raw YUV frames " + sYuvData.size());
                }
                channel.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable mYuvFeedTask = new Runnable() {
        @Override
        public void run() {
            if (mStopFeed) {
                return;
            }
            Trace.beginSection("dequeueInputBuffer");
            // Waits up to one second (1000000 microseconds); a timeout returns a negative index
            // and stops the feed.
            int inputBufferIndex = mCodec.dequeueInputBuffer(1000000);
            Trace.endSection();
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = mCodec.getInputBuffer(inputBufferIndex);
                // The whole remaining buffer length is taken as the sample size before the copy.
                int pos = inputBuffer.remaining();
                ByteBuffer rawdata = null;

                synchronized (sYuvData) {
                    // An empty cache, for example after a failed or empty read, ends feeding.
                    if (sYuvData.isEmpty()) {
                        mStopFeed = true;
                        return;
                    }
                    // Frames are reused in a loop, e.g. with 10 cached frames the 24th feed
                    // (mFeededFrames 23) uses frame 3.
                    rawdata = sYuvData.get((int)(mFeededFrames % sYuvData.size()));
                }

                Trace.beginSection("YUV Copy");
                inputBuffer.put(rawdata.array());
                Trace.endSection();

                mPresentationTimeStamp += 1000000 / 60;

                Trace.beginSection("queueInputBuffer");
                mCodec.queueInputBuffer(inputBufferIndex, 0, pos, mPresentationTimeStamp, 0);
                Trace.endSection();

                mFeededFrames++;
            } else {
                mStopFeed = true;
            }

            if (!mStopFeed) {
                mFeedHandler.post(this);
            }
        }
    };

    private Runnable mDrainTask = new Runnable() {
        @Override
        public void run() {
            if (mStopDrain) {
                return;
            }
            // A new BufferInfo each step, which dequeueOutputBuffer fills with the size, flags and
            // timestamp of the returned buffer.
            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            Trace.beginSection("dequeueOutputBuffer");
            // Waits up to one second; a timeout only re-posts this task.
            int encoderOutputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 1000000);
            Trace.endSection();

            if (encoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
            } else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mActualFormat = mCodec.getOutputFormat();
                // The muxer is opened here because its track needs the codec's actual output
                // format, which includes the codec config data. A failed open ends draining.
                if (mMuxer == null && !mStopRecord && mRecordToFile) {
                    try {
                        mMuxer = new MediaMuxer(mRecordFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mStopDrain = true;
                    }
                    if (mMuxer != null) {
                        mVideoTrackIndex = mMuxer.addTrack(mActualFormat);
                        mMuxer.start();
                    }
                }
                // Resets interval timing so the time spent before the format change is not
                // reported as a frame interval.
                mLastOutputImageTsNs = 0;
                LogUtil.i(TAG, "Encoder actual format " + mActualFormat);
            } else if (encoderOutputBufferIndex < 0) {
                LogUtil.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderOutputBufferIndex);
                mStopDrain = true;
            } else { // encoderOutputBufferIndex >= 0
                ByteBuffer encodedData = mCodec.getOutputBuffer(encoderOutputBufferIndex);
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderOutputBufferIndex +
                            " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status. Ignore it.
                    LogUtil.i(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    // A zero size skips both the statistics and the muxer for this buffer, but it
                    // is still released below.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    long reportTsNs = SystemClock.elapsedRealtimeNanos();
                    // The first frame only creates the statistics object, named e.g.
                    // "Surface->avc-EncoderEvaluator", and reports no interval. Later frames
                    // report the wall-clock gap between output arrivals and add one to the global
                    // count.
                    if (mStatistics == null) {
                        String name = mColorFormat + "->" + mActualFormat.getString(MediaFormat.KEY_MIME)
                                .replace("video/","")
                                 + "-" + TAG;
                        mStatistics = new Statistics(1000000000, name);
                    } else {
                        if (mLastOutputImageTsNs != 0) {
                            mStatistics.reportTimeIntervalNs(reportTsNs - mLastOutputImageTsNs);
                            sGlobalStatistics.reportCount();
                        }
                    }
                    mLastOutputImageTsNs = reportTsNs;

                    if (mMuxer != null) {
                        mMuxer.writeSampleData(mVideoTrackIndex, encodedData, bufferInfo);
                        mRecordedFrames++;
                        // Reaching the cap closes recording for the rest of the run, and the reset
                        // timestamp makes the next frame start a new interval.
                        if (mRecordedFrames >= mMaxRecordFrames) {
                            mMuxer.release();
                            mMuxer = null;
                            mStopRecord = true;
                            mLastOutputImageTsNs = 0;
                            LogUtil.i(TAG, mRecordedFrames + " frames recorded");
                        }
                    }
                }

                // Every dequeued buffer is released back to the codec, including config buffers
                // and buffers not written to the muxer.
                mCodec.releaseOutputBuffer(encoderOutputBufferIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mStopDrain = true;
                }
            }

            if (!mStopDrain) {
                mDrainHandler.post(this);
            }
        }
    };
}
