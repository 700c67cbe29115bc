/*
 * Drives one V4L2 video device through a native capture object and paces frame grabs on a
 * dedicated HandlerThread. Public calls only store parameters and post commands, so init, start,
 * stop and release all run in order on that thread, which owns the native handle. Capture runs
 * either as a timed message loop that reschedules itself at the requested rate, or in vsync mode
 * from Choreographer frame callbacks. Callers should call initialize before starting, because
 * start-up uses the Choreographer and statistics created there. dispose ends the thread and waits
 * for it.
 */
package mw.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;

import java.util.concurrent.TimeUnit;

import mw.android.utils.FourCcUtil;
import mw.android.utils.LogUtil;

public class V4L2Capturer {

	static final String TAG = "V4L2Capturer";
	/**
	 * Sentinel passed as fps to select vsync pacing; startCapture then treats the rate as 60.
	 */
	public static final int VSYNC_FPS = 8888;

	private static long FIRST_CAPTURE_DELAY_MS = 200;

	/**
	 * In vsync mode a capture is scheduled this long after each frame time, and it is skipped if
	 * it runs later than the max offset.
	 */
	private static long CAPTURE_OFFSET_NS = 4 * 1000 * 1000; // 4ms
	private static long MAX_CAPTURE_OFFSET_NS = 8 * 1000 * 1000; // 8ms
	private long mLatestAppSyncTimestampNs;

	/**
	 * Static, so a listener registered on any instance is also attached by every capturer
	 * initialized later.
	 */
	private static Statistics.Listener mFrameStatisticsListener = null;

	private int mWidth;
	private int mHeight;
	private int mFps;
	private long mFrameIntervalMillis = 0;
	private int mCapturedFrames = 0;

	private static final int CMD_INIT_CAPTURER = 0;
	private static final int CMD_START_CAPTURER = CMD_INIT_CAPTURER + 1;
	private static final int CMD_STOP_CAPTURER = CMD_START_CAPTURER + 1;
	private static final int CMD_CAPTURE_ONE_FRAME = CMD_STOP_CAPTURER + 1;
	private static final int CMD_SELF_DESTROY = CMD_CAPTURE_ONE_FRAME + 1;
	private static int CMD_BASE = CMD_SELF_DESTROY + 1;

	private int mVideoId;
	private Surface mSurface;
	private Choreographer mChoreographer;
	/**
	 * Written on the caller's thread or the handler thread and read on the other, hence volatile.
	 */
	private volatile boolean mCaptureContinue = true;
	private volatile boolean mCaptureQuited = false;
	private volatile boolean mEnableRender = true;
	private long mFourccFormat;
	private boolean mVsyncMode;

	/**
	 * Handle returned by nativeInitialize; 0 means no native object exists.
	 */
	long mNativeObject;

	private InternalHandler mHandler;
	private Statistics mFrameStatistics = null;

	static {
		System.loadLibrary("mw_native");
	}

	public V4L2Capturer(int videoID, Surface surface) {
		mVideoId = videoID;
		mSurface = surface;
		mFourccFormat = 0;

		// Each capturer gets its own looper thread named after the video id, and it runs until the
		// self-destroy command quits it.
		HandlerThread thread = new HandlerThread(TAG + mVideoId);
		thread.start();
		mHandler = new InternalHandler(thread.getLooper());
	}

	public void initialize() {
		mHandler.sendEmptyMessage(CMD_INIT_CAPTURER);
	}

	public void startCapture(int width, int height, int fps) {
		mWidth = width;
		mHeight = height;
		if (fps == VSYNC_FPS) {
			mFps = 60;
			mVsyncMode = true;
		} else {
			mFps = fps;
			mVsyncMode = false;
		}
		// For 30 fps this gives 1000 / 30 = 33 ms, and vsync mode gives 16 ms; fps must be nonzero
		// because it is the divisor.
		mFrameIntervalMillis = TimeUnit.SECONDS.toMillis(1) / mFps;
		mHandler.sendEmptyMessage(CMD_START_CAPTURER);
	}

	public void stopCapture() {
		Message message = new Message();
		message.what = CMD_STOP_CAPTURER;
		// Jumping ahead of queued capture messages makes the stop take effect before any further
		// frame is grabbed.
		mHandler.sendMessageAtFrontOfQueue(message);
	}

	public void enableRender(boolean enable) {
		mEnableRender = enable;
	}

	public String[] getSupportedFormats() {
		long[] values = nativeGetSupportedFormats(mVideoId);
		String[] formats = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			formats[i] = FourCcUtil.LongToString(values[i]);
		}

		// Moves NV12, RGB3 and RGB4, when present, to indices 0, 1 and 2, where the list has them.
		for (int i = 0; i < formats.length; i++) {
			if (formats[i].equals("NV12")) {
				String s = formats[0];
				formats[0] = formats[i];
				formats[i] = s;
			}

			if (formats.length > 1 && formats[i].equals("RGB3")) {
				String s = formats[1];
				formats[1] = formats[i];
				formats[i] = s;
			}

			if (formats.length > 2 && formats[i].equals("RGB4")) {
				String s = formats[2];
				formats[2] = formats[i];
				formats[i] = s;
			}
		}

		return formats;
	}

	public void setFourccFormat(String format) {
		mFourccFormat = FourCcUtil.StringToLong(format);
		LogUtil.i(TAG, "setFourccFormat " + format + "(" + "0x" + Long.toHexString(mFourccFormat) + ")");
	}

	/**
	 * Counts each delivered frame and reports it to the statistics, which exist only once
	 * initialize has run.
	 */
	void onCapturedFrame(int width, long timeStampNs) {
		mCapturedFrames++;
		mFrameStatistics.reportCount();
	}

	private class InternalHandler extends Handler implements Choreographer.FrameCallback {

		public InternalHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CMD_INIT_CAPTURER) {
				if (mFrameStatistics == null) {
					mFrameStatistics = new Statistics(1000 * 1000 * 1000L, TAG + mVideoId);
					if (mFrameStatisticsListener != null) {
						mFrameStatistics.registerListener(mFrameStatisticsListener);
					}
				}
				// Choreographer.getInstance binds to the calling thread's looper, so this must run
				// on the handler thread for frame callbacks to arrive there.
				mChoreographer = Choreographer.getInstance();
			} else if (msg.what == CMD_START_CAPTURER) {
				// A start after a stop replaces the object of the last start.
				if (mNativeObject != 0) {
					nativeRelease(mNativeObject);
				}
				mNativeObject = nativeInitialize(mVideoId, mWidth, mHeight, mFps, mFourccFormat, mSurface);
				if (mNativeObject == 0) {
					Log.i(TAG, "nativeInitialize failed for video id " + mVideoId + " " + mWidth + "x" + mHeight + "@"
							+ (mVsyncMode ? "VSYNC" : mFps));
					return;
				}
				// A capture still queued from before a stop would run a second loop.
				removeMessages(CMD_CAPTURE_ONE_FRAME);
				mCaptureContinue = true;
				if (mVsyncMode) {
					mChoreographer.postFrameCallbackDelayed(this, FIRST_CAPTURE_DELAY_MS);
					Log.i(TAG, "Start " + TAG + " Vsync Mode");
				} else {
					sendEmptyMessageDelayed(CMD_CAPTURE_ONE_FRAME, FIRST_CAPTURE_DELAY_MS);
					Log.i(TAG, "Start " + TAG + " frame interval " + mFrameIntervalMillis + " ms");
				}
			} else if (msg.what == CMD_CAPTURE_ONE_FRAME) {
				Trace.beginSection("CMD_CAPTURE_ONE_FRAME");
				// Once stop clears the flag, this branch returns without reposting, which ends the
				// loop.
				if (mCaptureContinue) {
					long start = SystemClock.elapsedRealtime();
					captureOneFrame(mEnableRender);
					// Keeps the start-to-start period at the interval: a 10 ms capture at a 33 ms
					// interval reposts after 23 ms, while a capture of 33 ms or more reposts at
					// once.
					if (SystemClock.elapsedRealtime() - start < mFrameIntervalMillis) {
						sendEmptyMessageDelayed(CMD_CAPTURE_ONE_FRAME,
								start + mFrameIntervalMillis - SystemClock.elapsedRealtime());
					} else {
						sendEmptyMessageDelayed(CMD_CAPTURE_ONE_FRAME, 0);
					}
				} else {
					Trace.endSection();
					return;
				}
				Trace.endSection();
			} else if (msg.what == CMD_STOP_CAPTURER) {
				Log.i(TAG, "Stop " + TAG);
				mCaptureContinue = false;
				if (mChoreographer != null) {
					mChoreographer.removeFrameCallback(this);
				}
			} else if (msg.what == CMD_SELF_DESTROY) {
				Log.i(TAG, "Release  " + TAG + mVideoId);
				mCaptureContinue = false;
				if (mNativeObject != 0) {
					nativeRelease(mNativeObject);
				}
				// quitSafely lets messages already due finish before the looper ends; the flag
				// below releases the wait in dispose.
				getLooper().quitSafely();
				mCaptureQuited = true;
			}
		}

		@Override
		public void doFrame(long frameTimeNanos) {
			if (!mCaptureContinue) {
				return;
			}
			// Stored in a field so the runnable can read the frame time of the latest vsync.
			mLatestAppSyncTimestampNs = frameTimeNanos;
			postAtTime(new Runnable() {
				@Override
				public void run() {
					// Frames reached more than 8 ms after the vsync time are dropped rather than
					// captured late.
					if (System.nanoTime() - mLatestAppSyncTimestampNs > MAX_CAPTURE_OFFSET_NS) {
						return;
					}
					captureOneFrame(mEnableRender);
				}
			}, TimeUnit.NANOSECONDS.toMillis(mLatestAppSyncTimestampNs + CAPTURE_OFFSET_NS));
			// Re-registers for the next vsync, since each Choreographer callback fires once.
			mChoreographer.postFrameCallback(this);
			return;
		}
	}

	private boolean captureOneFrame(boolean render) {
		return nativeCaptureOneFrame(mNativeObject, render);
	}

	public void registerStatisticsListener(Statistics.Listener listener) {
		// Null listeners are ignored, which keeps any listener registered earlier.
		if (listener == null)
			return;
		if (mFrameStatistics != null) {
			mFrameStatistics.registerListener(listener);
		}
		mFrameStatisticsListener = listener;
	}

	public void dispose() {
		mHandler.sendEmptyMessage(CMD_SELF_DESTROY);
		final long DESTROY_TIME_OUT_MS = 3000;
		long start = SystemClock.elapsedRealtime();
		// Polls every 100 ms for up to 3 s until the handler thread finishes releasing; an
		// interrupt is ignored and polling goes on.
		while (!mCaptureQuited && SystemClock.elapsedRealtime() - start < DESTROY_TIME_OUT_MS) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				continue;
			}
		}
	}

	private native long[] nativeGetSupportedFormats(int video_id);

	private native long nativeInitialize(int video_id, int width, int height, int fps, long fourccFormat, Surface surface);

	private native boolean nativeCaptureOneFrame(long nativeObject, boolean enableRender);

	private native boolean nativeRelease(long nativeObject);

}
