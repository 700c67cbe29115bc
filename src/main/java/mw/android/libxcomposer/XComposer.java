/*
 * Composes video frames from added sources onto added sinks on its own HandlerThread, which holds
 * all of the composer's maps and sets. The public methods only queue messages to ComposeHandler,
 * so additions, removals and compose requests run one at a time, in the order they were sent. They
 * always run after the MSG_INIT_COMPOSE queued by the constructor, which builds the EGL context
 * and drawer. A compose round collects pipes whose frames are acquired, waits up to LAZY_TIMEOUT
 * ms for pipes marked to retrieve later, and asks each sink involved to post once. The next vsync
 * is scheduled only after onPipesRendered has reported every pipe of the round.
 */
package mw.android.libxcomposer;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.util.Log;

import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.Texture2dProgram;
import com.android.grafika.gles.WindowSurface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A media frame's composer.
 *
 * The frames are provided by instances of
 * {@link mw.android.libxcomposer.GLVideoSource GLVideoSource}.
 *
 * Multiple instances of {@link GLVideoSource}s could be added to the composer,
 * and render them to the request
 * {@link mw.android.libxcomposer.GLVideoSink GLVideoSink}.
 *
 * Once the configuration was done, the GL context could be changed to
 * SHARED EGL Context {@link #sharedEGLContext sharedEGLContext},
 * then the the composer could be started.
 */
public class XComposer {
	private static final String TAG = "XComposer";

	/**
	 * Next composer id: the constructor takes the current value and then increments it, so the
	 * first composer gets 1000 (COMPOSER_ID_BASE) and the second gets 1001.
	 */
	private static int ID = XID.COMPOSER_ID_BASE;
	/**
	 * Every composer that has been constructed, keyed by id; getComposer reads it and returns null
	 * for an unknown id.
	 */
	private static HashMap<Integer, XComposer> XCOMPOSERS = new HashMap<Integer, XComposer>();

	/**
	 * Filler for the unused arg2 of the messages sent by the public add and remove methods.
	 */
	private static int UNUSED_PARAM = 0;

	private EGLContext mEGLContext;
	private EglCore mEglCore;

	/**
	 * Sources and sinks added to this composer, keyed by id; handleAddPipe accepts a pipe only
	 * when both of its ends are already in these maps.
	 */
	private HashMap<Integer, GLVideoSource> mSources = new HashMap<Integer, GLVideoSource>();
	private HashMap<Integer, GLVideoSink> mSinks = new HashMap<Integer, GLVideoSink>();

	private HashMap<Integer, Pipe> mRegisteredPipes = new HashMap<Integer, Pipe>();
	// true to print verbose debug info on console
	private boolean DEBUG_VERBOSE = false;

	// guards mEGLContext, which is created on the compose thread
	private Object mEglSync = new Object();

	private int mComposerId = XID.ILLEGAL_ID;

	/**
	 * Pipes of the current round whose frames are being posted; composeAllPipes refuses to start a
	 * round while this set is not empty, and handleSinkPosted drains it.
	 */
	private HashSet<Pipe> mCurrentRenderingPipes = new HashSet<Pipe>();
	/**
	 * Sinks already asked to post in this round, so that a sink fed by several pipes calls
	 * postFrame only once.
	 */
	private HashSet<GLVideoSink> mCurrentRenderingSinks = new HashSet<GLVideoSink>();
	/**
	 * Sources that took part in this round; each one gets onFramePosted after the last pipe of the
	 * round is reported.
	 */
	private HashSet<GLVideoSource> mCurrentRenderingSources = new HashSet<GLVideoSource>();
	/**
	 * Pipes that reported RETRIVE_LATER and are still awaited, for at most LAZY_TIMEOUT ms.
	 */
	private ArrayList<Pipe> mCurrentWaitingPipes = new ArrayList<Pipe>();
	private EngineState mState = EngineState.STOPPED;

	// 3ms
	private int LAZY_TIMEOUT = 3;

	private ComposeHandler mComposeHandler;

	public static XComposer getComposer(int id) {
		return XCOMPOSERS.get(id);
	}

	/**
	 * Constructing a composer also registers it and starts its thread, so the returned id can be
	 * passed straight to getComposer.
	 */
	public static int createComposer() {
		return new XComposer().id();
	}

	public int id() {
		return mComposerId;
	}

	protected class ComposeHandler extends Handler {
		final static String TAG = "ComposeHandler";

		private int mComposedFrames = 0;
		private DisplayMonitor mDisplayMonitor = new DisplayMonitor(this);
		private FullFrameRect mDrawer;
		/**
		 * Number of consecutive postAll calls that had nothing to post; any non-empty round resets
		 * it to 0.
		 */
		private int mContinousIdlePeriod = 0;
		private WindowSurface xSurface;
		/**
		 * Backs the window surface that prepareEgl uses only to make its context current; it is
		 * created when the handler is constructed, on the caller's thread.
		 */
		private SurfaceTexture mSurfaceTexture = new SurfaceTexture(0);

		ComposeHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// The section is labelled with the message name and state, for example "COMPOSE
			// (RUNNING)". The single endSection below closes it, so no branch may return early.
			Trace.beginSection(XMessage.getName(what) + " (" + mState.name() + ")");

			if (what == XMessage.MSG_ADD_SOURCE) {
				handleAddSource(msg.arg1);
			} else if (what == XMessage.MSG_RM_SOURCE) {
				handleRemoveSource(msg.arg1);
			} else if (what == XMessage.MSG_ADD_SINK) {
				handleAddSink(msg.arg1);
			} else if (what == XMessage.MSG_RM_SINK) {
				handleRemoveSink(msg.arg1);
			} else if (what == XMessage.MSG_ADD_PIPE) {
				handleAddPipe(msg.arg1);
			} else if (what == XMessage.MSG_RM_PIPE) {
				handleRemovePipe(msg.arg1);
			} else if (what == XMessage.MSG_COMPOSE) {
				composeAllPipes();
			} else if (what == XMessage.MSG_INIT_COMPOSE) {
				prepareEgl();
			} else if (what == XMessage.MSG_RVSYNC) {
				mDisplayMonitor.scheduleVsync();
			} else if (what == XMessage.MSG_SINK_POSTED) {
				handleSinkPosted((HashMap<Integer, Pipe>) msg.obj);
			} else if (what == XMessage.MSG_LAZY_FRAMES) {
				handleLazyFrames();
			} else if (what == XMessage.MSG_BYE_LAZY) {
				// The timeout only acts if the round is still waiting. If handleLazyFrames has
				// already posted, the state is no longer WAITING_PIPES and the message is ignored.
				// Otherwise the pipes still waiting are dropped from this round and only the
				// acquired ones are posted.
				if (mState == EngineState.WAITING_PIPES) {
					String pipeLists = new String();
					for (Pipe p : mCurrentWaitingPipes) {
						pipeLists += p.source().name() + ",";
					}
					logV("timeout " + LAZY_TIMEOUT + "ms, drop (" + pipeLists + ")");
					postAll();
				}
			}
			Trace.endSection();
		}

		void handleAddSource(int sourceId) {
			GLVideoSource src = mSources.get(sourceId);
			if (src != null) {
				Log.w(TAG, "Add source " + src.name() + " failed, already there");
				return;
			}

			// The texture comes from mDrawer, which exists only after prepareEgl. That holds
			// because the constructor queues MSG_INIT_COMPOSE before any add message can be sent.
			src = GLVideoSource.getSource(sourceId);
			src.setHandler(this);
			src.updateTexId(mDrawer.createTextureObject());

			mSources.put(sourceId, src);
			Log.i(TAG, "Add source " + src.name() + " successfully");
		}

		void handleRemoveSource(int sourceId) {
			GLVideoSource src = mSources.get(sourceId);
			if (src == null) {
				Log.w(TAG, "Remove source " + sourceId + " failed, not added to this XComposer");
				return;
			}
			mSources.remove(sourceId);
			Log.i(TAG, "Remove source " + src.name() + " successfully");
		}

		void handleAddSink(int sinkId) {
			GLVideoSink sink = mSinks.get(sinkId);
			if (sink != null) {
				Log.w(TAG, "Add sink " + sink.name() + " failed, already there");
				return;
			}

			sink = GLVideoSink.getSink(sinkId);
			if (sink == null) {
				Log.w(TAG, "invalid sink id " + sinkId);
				return;
			}

			mSinks.put(sink.id(), sink);
			Log.i(TAG, "Add sink " + sink.name() + " successfully");
		}

		void handleRemoveSink(int sinkId) {
			// Only the entry in the sink map is removed; pipes registered with this sink stay in
			// mRegisteredPipes.
			GLVideoSink.getSink(sinkId);
			mSinks.remove(sinkId);
		}

		void handleAddPipe(int pipeId) {
			Pipe pipe = Pipe.getPipe(pipeId);

			// The checks run in this order: duplicate pipe, sink added, source added. When any of
			// them fails, nothing is changed.
			if (mRegisteredPipes.containsValue(pipe)) {
				Log.i(TAG, "Add Pipe " + pipeId + " failed, already added");
				return;
			}

			if (!mSinks.containsValue(pipe.sink())) {
				Log.i(TAG, "Add Pipe " + pipeId + " failed, sink " + pipe.sink().id() + " not added");
				return;
			}
			if (!mSources.containsValue(pipe.source())) {
				Log.i(TAG, "Add Pipe " + pipeId + "failed, source " + pipe.source().id()
						+ " not added");
				return;
			}
			// The pipe is attached to its sink and its source before it enters mRegisteredPipes
			// and becomes visible to composeAllPipes.
			pipe.sink().addPipe(pipe);
			pipe.source().addPipe(pipe);

			mRegisteredPipes.put(pipeId, pipe);
			Log.i(TAG, "Add Pipe " + pipeId + " successfully");
		}

		void handleRemovePipe(int pipeId) {

			// Removal does not check whether the pipe was registered; it unlinks the pipe from
			// both ends and drops its map entry.
			Pipe pipe = Pipe.getPipe(pipeId);
			pipe.source().removePipe(pipe);
			pipe.sink().removePipe(pipe);
			mRegisteredPipes.remove(pipeId);
			Log.i(TAG, "Remove Pipe " + pipeId + " successfully");
		}

		void prepareEgl() {
			// Raises this compose thread above the default priority of 0 on Android's nice scale.
			android.os.Process.setThreadPriority(-10);

			synchronized (mEglSync) {
				// A new context with no shared parent that tries GLES3 and a recordable config;
				// other contexts can then share it through sharedEGLContext.
				mEglCore = new EglCore(null, EglCore.FLAG_TRY_GLES3 | EglCore.FLAG_RECORDABLE);
				// A surface over a placeholder SurfaceTexture lets the context become current
				// without any sink window.
				xSurface = new WindowSurface(mEglCore, mSurfaceTexture);
				xSurface.makeCurrent();
				mDrawer = new FullFrameRect(new Texture2dProgram(
						Texture2dProgram.ProgramType.TEXTURE_EXT));
				// Publishing the context under mEglSync and calling notifyAll releases callers
				// blocked in sharedEGLContext.
				mEGLContext = EGL14.eglGetCurrentContext();
				mEglSync.notifyAll();
			}
		}

		/**
		 * Drops the posted pipes from the rendering set; once all are posted,
		 * schedules the next vsync and notifies the sources.
		 */
		void handleSinkPosted(HashMap<Integer, Pipe> posted) {
			mCurrentRenderingPipes.removeAll(posted.values());
			Trace.beginSection("L" + mCurrentRenderingPipes.size());
			// Only the report that empties the set ends the round. Until then, no vsync is
			// scheduled and no source is told its frame was posted.
			if (mCurrentRenderingPipes.size() == 0) {
				mDisplayMonitor.scheduleVsync();
				for (GLVideoSource s : mCurrentRenderingSources) {
					s.onFramePosted();
				}
			}
			Trace.endSection();
		}

		/**
		 * Compose all pipes that delayed
		 */
		void handleLazyFrames() {
			if (mState == EngineState.WAITING_PIPES) {
				// A ListIterator is used so that pipes can be removed from the list while it is
				// walked.
				ListIterator<Pipe> it = mCurrentWaitingPipes.listIterator();
				while (it.hasNext()) {
					Pipe p = (Pipe) it.next();
					if (p.render() == null) {
						// remove from waiting list for pipe destroyed
						it.remove();
					} else if (p.frameState() == FrameState.ACQUIRED) {
						it.remove();
						mCurrentRenderingPipes.add(p);
						logV("lazy frame caught");
					}
				}
				// When every awaited pipe is resolved and something is left to post, the pending
				// timeout is cancelled so it cannot act on the next round, and the round is posted
				// at once. If all pipes were dropped and none acquired, nothing happens here; the
				// timeout later reaches postAll with an empty round.
				if (mCurrentWaitingPipes.size() == 0 && mCurrentRenderingPipes.size() > 0) {
					removeMessages(XMessage.MSG_BYE_LAZY);
					postAll();
				}
			}
		}

		/**
		 * Collects the pipes with ready frames and posts them, or waits
		 * briefly for pipes whose frames come later.
		 */
		void composeAllPipes() {
			// A non-empty set means the previous round has pipes that are not yet reported.
			// Starting a new round would mix the two rounds, so the method only reschedules vsync.
			if (mCurrentRenderingPipes.size() != 0) {
				Trace.beginSection("BUG");
				Log.e(TAG, "Something must be wrong if gets there");
				mDisplayMonitor.scheduleVsync();
				Trace.endSection();
				return;
			}
			mCurrentWaitingPipes.clear();

			// Pipes whose render() is null are skipped, and so are pipes in any other frame state.
			// Example: A is ACQUIRED, B is RETRIVE_LATER and C is in another state, giving
			// rendering {A}, waiting [B], state WAITING_PIPES and MSG_BYE_LAZY in 3 ms.
			for (Pipe p : mRegisteredPipes.values()) {
				if (p.render() == null) {
					continue;
				}

				if (p.frameState() == FrameState.ACQUIRED) {
					mCurrentRenderingPipes.add(p);
				} else if (p.frameState() == FrameState.RETRIVE_LATER) {
					mCurrentWaitingPipes.add(p);
				}
			}

			if (mCurrentWaitingPipes.size() > 0) {
				mState = EngineState.WAITING_PIPES;
				sendEmptyMessageDelayed(XMessage.MSG_BYE_LAZY, LAZY_TIMEOUT);
				logV("Waiting lazy frames");
				return;
			}

			Trace.beginSection("A" + mCurrentRenderingPipes.size());
			postAll();
			Trace.endSection();
		}

		void postAll() {
			// An empty round counts as idle. The 3001st consecutive idle round switches to SLEEP
			// and calls onSleep without scheduling a vsync. Earlier idle rounds stay RUNNING and
			// schedule the next vsync.
			if (mCurrentRenderingPipes.size() == 0) {
				mContinousIdlePeriod++;
				if (mContinousIdlePeriod > 3000) {
					mState = EngineState.SLEEP;
					Log.w(TAG, "Composer Engine Sleep");
					onSleep();
				} else {
					mState = EngineState.RUNNING;
					mDisplayMonitor.scheduleVsync();
				}
				return;
			}

			// Frames arriving while asleep wake the engine, and the sources are told before any
			// posting.
			if (mState == EngineState.SLEEP) {
				mState = EngineState.RUNNING;
				onWakeUp();
				Log.w(TAG, "Composer Engine Resumed");
			}
			mContinousIdlePeriod = 0;
			mState = EngineState.RUNNING;
			mCurrentRenderingSinks.clear();
			mCurrentRenderingSources.clear();
			// Example: pipe A runs src1 to sinkX and pipe B runs src2 to sinkX. sinkX.postFrame
			// runs once, and the round's sources are {src1, src2}.
			for (Pipe p : mCurrentRenderingPipes) {
				if (!mCurrentRenderingSinks.contains(p.sink())) {
					p.sink().postFrame();
					mCurrentRenderingSinks.add(p.sink());
				}
				if (!mCurrentRenderingSources.contains(p.source())) {
					mCurrentRenderingSources.add(p.source());
				}
			}
		}

		void onSleep() {
			// Every added source is flagged, not just those with registered pipes; onWakeUp clears
			// the flag the same way.
			for (Iterator<GLVideoSource> ps = mSources.values().iterator(); ps.hasNext();) {
				GLVideoSource s = ps.next();
				s.composerNeedHelp(true);
			}
		}

		void onWakeUp() {
			for (Iterator<GLVideoSource> ps = mSources.values().iterator(); ps.hasNext();) {
				GLVideoSource s = ps.next();
				s.composerNeedHelp(false);
			}
		}

		void logV(String msg) {
			if (DEBUG_VERBOSE) {
				Log.v(TAG, msg);
			}
		}
	}

	public XComposer() {
		mComposerId = ID++;
		XCOMPOSERS.put(mComposerId, this);
		HandlerThread mDisplayThread = new HandlerThread("XComposer");
		mDisplayThread.start();
		mComposeHandler = new ComposeHandler(mDisplayThread.getLooper());
		init();
	}


	/**
	 * Shared EGL Context used to create a new occasion of EGL Context
	 */
	public EGLContext sharedEGLContext() {
		// The loop tolerates spurious wakeups. If the thread is interrupted, it stops waiting and
		// returns the current value, which can still be null.
		synchronized (mEglSync) {
			while (mEGLContext == null) {
				try {
					mEglSync.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					break;
				}
			}
		}
		return mEGLContext;
	}

	private void init() {
		// Queued from the constructor, so it comes before every message a caller can send.
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_INIT_COMPOSE);
		mComposeHandler.sendMessage(msg);
	}

	/**
	 * Add a video source to the XComposer.
	 */
	public void addVideoSource(int sourceId) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_ADD_SOURCE, sourceId, UNUSED_PARAM);
		mComposeHandler.sendMessage(msg);
	}

	/**
	 * Remove a video source from the XComposer.
	 */
	public void removeVideoSource(int sourceId) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_RM_SOURCE, sourceId, UNUSED_PARAM);
		mComposeHandler.sendMessage(msg);
	}

	/**
	 * Add instance of {@link GLVideoSink} to this XComposer
	 */
	public void addVideoSink(int sinkId) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_ADD_SINK, sinkId, UNUSED_PARAM);
		mComposeHandler.sendMessage(msg);
	}

	/**
	 * Remove instance of {@link GLVideoSink} from this XComposer
	 */
	public void removeVideoSink(int sinkId) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_RM_SINK, sinkId, UNUSED_PARAM);
		mComposeHandler.sendMessage(msg);
	}

	/**
	 * Add a kind of connection from {@link GLVideoSource} to the
	 * {@link GLVideoSink}, which is called
	 * {@link mw.android.libxcomposer.Pipe Pipe}.
	 */
	public void addPipe(int pipeId) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_ADD_PIPE, pipeId, UNUSED_PARAM);
		mComposeHandler.sendMessage(msg);
	}

	/**
	 * Remove a connection from {@link GLVideoSource} to the
	 * {@link GLVideoSink}, which is called
	 * {@link mw.android.libxcomposer.Pipe Pipe}.
	 */
	public void removePipe(int pipeId) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_RM_PIPE, pipeId, UNUSED_PARAM);
		mComposeHandler.sendMessage(msg);
	}

	/**
	 * Starts compose after a 500ms delay.
	 */
	public void start() {
		// The first round is queued after 500 ms instead of immediately.
		requestComposeDelayed(500);
	}

	void requestCompose() {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_COMPOSE);
		mComposeHandler.sendMessage(msg);
	}

	void requestComposeDelayed(long millis) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_COMPOSE);
		mComposeHandler.sendMessageDelayed(msg, millis);
	}

	/**
	 * Hands the reported pipes to the compose thread, where handleSinkPosted updates the round.
	 */
	void onPipesRendered(HashMap<Integer, Pipe> rendered) {
		Message msg = mComposeHandler.obtainMessage(XMessage.MSG_SINK_POSTED, rendered);
		mComposeHandler.sendMessage(msg);
	}

	enum EngineState {
		STOPPED, RUNNING, SLEEP, RESUMED, WAITING_PIPES
	}
}
