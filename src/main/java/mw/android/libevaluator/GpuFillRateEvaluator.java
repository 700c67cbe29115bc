/*
 * Measures GPU fill rate by drawing the added bitmaps as full-frame textured quads, over and over,
 * on a dedicated HandlerThread and timing each buffer swap. startEvaluate stops and joins any
 * earlier thread, clears the shared global statistics and posts the GL init task to a new thread.
 * The init task builds the EGL context and surface (an offscreen SurfaceTexture of mWidth x
 * mHeight, or the target SurfaceView) and uploads one texture per bitmap. It then posts the draw
 * loop, which runs until mStopEvaluate is set and then releases the GL objects. Bitmaps and the
 * target view are read by the init task, so they must be set before startEvaluate.
 */
package mw.android.libevaluator;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.Surface;
import android.view.SurfaceView;

import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.EglSurfaceBase;
import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.Texture2dProgram;
import com.android.grafika.gles.WindowSurface;

import mw.android.Statistics;
import mw.android.utils.LogUtil;

public class GpuFillRateEvaluator implements Evaluator {
	private static final String TAG = GpuFillRateEvaluator.class.getSimpleName();
	private static Statistics sGlobalStatistics;
	private static Statistics.Listener sGlobalStatisticsListener;
	private static int sId;
	/**
	 * Each instance takes the next counter value, which keeps its thread name and statistics name
	 * apart from those of other instances.
	 */
	private final int mId = sId++;
	private boolean mOfflineRender = true;
	private int mWidth = 3840;
	private int mHeight = 2160;
	/**
	 * Each value is -1 until the init task replaces it with the generated texture name.
	 */
	private final ArrayMap<Bitmap, Integer> mBitmapArray = new ArrayMap<>(); // bitmap to textureID
	private SurfaceTexture mSurfaceTexutre;
	private SurfaceView mSurfaceView;
	private Handler mHandler;
	private HandlerThread mEvaluateThread;
	private Statistics mStatistics;
	private EglCore mEglCore;
	private EglSurfaceBase mEGLSurfaceBase;
	private FullFrameRect mFullFrameDrawer;
	private Texture2dProgram mProgram;
	private long mRenderedFrames;
	private float[] mTextureTransformMatrix = new float[16];
	/**
	 * Volatile because the caller's thread writes it and the draw loop on the evaluator thread
	 * polls it.
	 */
	private volatile boolean mStopEvaluate = false;
	
	public void addBitmap(Bitmap bitmap) {
		// A bitmap added again only resets its entry to the placeholder. An entry added after init
		// keeps -1, and the draw loop drops it.
		mBitmapArray.put(bitmap, -1);
	}
	
	@Override
	public boolean startEvaluate() {
		HandlerThread previousThread = mEvaluateThread;
		// This sets the stop flag and queues the quit task, so the join below returns only after
		// the draw loop has ended and the thread has quit.
		stopEvaluate();
		if (previousThread != null) {
			try {
				previousThread.join(); // wait until the quit runnable has cleared the fields
			} catch (InterruptedException e) {
				// Restores the interrupt flag and reports failure without starting a new run.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		mStopEvaluate = false;
		// The global statistics are created once and shared by all instances, and any listener
		// stored earlier is attached at that point.
		if (sGlobalStatistics == null) {
			sGlobalStatistics = new Statistics(1000000000, "GlobalGpuFillRate");
			sGlobalStatistics.registerListener(sGlobalStatisticsListener);
		}
		// Locked because the draw loops of several instances report counts into the same object.
		synchronized (sGlobalStatistics) {
			sGlobalStatistics.clean();
		}
		if (mEvaluateThread == null) {
			mEvaluateThread = new HandlerThread("GPU-FillRate-Evaluator" + mId, Process.THREAD_PRIORITY_DISPLAY);
			mEvaluateThread.start(); // Create Thread and Start it
			mHandler = new Handler(mEvaluateThread.getLooper());
		}
		if (mHandler != null) {
			mHandler.post(mGLInitTask);
		}
		return true;
	}

	@Override
	public void stopEvaluate() {
		if (mEvaluateThread != null) {
			mStopEvaluate = true;
			// The quit task jumps ahead of pending tasks, but it still runs only after the running
			// draw loop returns, which the stop flag brings about.
			mHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					mEvaluateThread.quit(); // kill the thread
					LogUtil.i(TAG, mEvaluateThread.getName() + " quited");
					mEvaluateThread = null;
					mHandler = null;
				}
			});
		}
	}
	
	/**
	 * A null listener is ignored. Otherwise it is attached now if the global statistics exist and
	 * is stored so a later creation attaches it.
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
	
	private Runnable mGLInitTask = new Runnable() {
		
		@Override
		public void run() {
			// Created on the evaluator thread, so the context is made current there and all later
			// GL calls stay on this thread.
			mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE | EglCore.FLAG_TRY_GLES3);
			if (mOfflineRender) {
				// A SurfaceTexture sized to the default buffer size gives an offscreen target,
				// 3840x2160 unless changed.
				mSurfaceTexutre = new SurfaceTexture(0, false);
				mSurfaceTexutre.setDefaultBufferSize(mWidth, mHeight);
				mEGLSurfaceBase = new WindowSurface(mEglCore, new Surface(mSurfaceTexutre), true);
			} else {
				// The on-screen path takes its size from the view at the time init runs.
				mWidth = mSurfaceView.getWidth();
				mHeight = mSurfaceView.getHeight();
				mEGLSurfaceBase = new WindowSurface(mEglCore, mSurfaceView.getHolder().getSurface(), false);
			}
			mEGLSurfaceBase.makeCurrent(); // _AFTER_ created egl core and surface base
			if (mSurfaceTexutre != null) {
				mSurfaceTexutre.updateTexImage();
			}
			mProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D); // 2D Texture
			mFullFrameDrawer = new FullFrameRect(mProgram); // Create Blit vertices
			// Allocated Texture to be used for Bitmap
			int[] textures = new int[mBitmapArray.size()];
			// One texture name is generated per bitmap, in the map's index order.
			GLES20.glGenTextures(mBitmapArray.size(), textures, 0);
			GlUtil.checkGlError("glGenTextures");
			for (int i = 0; i < mBitmapArray.size(); ++i) {
				Bitmap bmp = mBitmapArray.keyAt(i);
				int tex = textures[i];
				mBitmapArray.remove(bmp);
				// Replaces the placeholder with the texture name, so the draw loop can tell
				// uploaded bitmaps apart.
				mBitmapArray.put(bmp, tex);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
				GlUtil.checkGlError("texImage2D");
			}
			Matrix.setIdentityM(mTextureTransformMatrix, 0);
			// Rotating the identity 180 degrees about the X axis flips the texture vertically.
			Matrix.rotateM(mTextureTransformMatrix, 0, 180, 1, 0, 0);
			mStatistics = new Statistics(1000000000, "GPU-Pixel-Fillrate" + mId + "-" + mWidth + "x" + mHeight);
			mHandler.post(mStuckDrawTask);
		}
	};
	
	private Runnable mStuckDrawTask = new Runnable() {
		@Override
		public void run() {
			// The loop holds the evaluator thread until the stop flag is set, so no other task
			// queued on it runs meanwhile.
			while (!mStopEvaluate) {
				if (mBitmapArray.isEmpty()) {
					LogUtil.e(TAG, "no bitmap to draw");
					break;
				}
				android.os.Trace.beginSection("Draw One Frame");
				// Bitmaps are drawn round-robin: with 3 bitmaps, frame 7 uses index 7 % 3 = 1.
				int index = (int) mRenderedFrames % mBitmapArray.size();
				int textureId = mBitmapArray.valueAt(index);
				if (textureId > 0) {
					// Draw to the SurfaceTexture
					mFullFrameDrawer.drawFrame(textureId, mTextureTransformMatrix);
					android.os.Trace.beginSection("eglSwapBuffers");
					// Only swapBuffers is timed, not the draw call.
					long now = SystemClock.elapsedRealtimeNanos();
					mEGLSurfaceBase.swapBuffers();
					mStatistics.reportTimeIntervalNs(SystemClock.elapsedRealtimeNanos() - now);
					synchronized (sGlobalStatistics) {
						sGlobalStatistics.reportCount();
					}
					android.os.Trace.endSection();
					++mRenderedFrames;
					android.os.Trace.endSection();
				} else {
					LogUtil.e(TAG, "illegal textureId " + textureId);
					// Removing the entry shrinks the map, so the next pass picks its index from
					// the new size.
					mBitmapArray.removeAt(index);
				}
			}
			// Cleanup runs on the GL thread after the loop exits, releasing the program and
			// surface before the EGL core.
			if (mProgram != null) {
				mProgram.release();
			}
			if (mEGLSurfaceBase != null) {
				((WindowSurface) mEGLSurfaceBase).release(); // also releases the offscreen Surface
			}
			if (mSurfaceTexutre != null) {
				mSurfaceTexutre.release();
				mSurfaceTexutre = null;
			}
			if (mEglCore != null) {
				mEglCore.release();
			}
		}
	};
	
	public void setTargetSurfaceView(SurfaceView view) {
		mSurfaceView = view;
		mOfflineRender = false;
	}
}
