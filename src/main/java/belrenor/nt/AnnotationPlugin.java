/*
 * Bridges a management session to a native annotation library through a bridge handle that
 * connected creates on demand and release frees. Java Timer firings and posted messages are handed
 * back to native code on the main thread, together with the current handle. Frames, packets and
 * notifications are forwarded to an IAnnotationModule found in the session, which receives this
 * plugin through setBinder.
 */
package belrenor.nt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import mw.android.utils.ConvertUtils;

import belrenor.nt.module.ManagementSession;
import belrenor.nt.module.ModuleHelper;

public class AnnotationPlugin extends AbsSessionPlugin {
    /**
     * Maps each timer id to its task, so an id is scheduled at most once and can be cancelled by
     * id.
     */
    private final HashMap<Integer, MainTimerTask> mMainTimerMap = new HashMap<>();
    private final Timer mMainTimer = new Timer();
    private final Handler mMainTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Moves each posted message onto the main thread and passes its what, arg1 and arg2 to native
     * code, using the handle as it is when the message is delivered.
     */
    private final Handler mPostMsgHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JNIJTCPostMessageFeedback(msg.what, msg.arg1, msg.arg2, nativePtr);
            return true;
        }
    });
    /**
     * A value of 0 means no bridge exists. It is reset to 0 after release, so the next connected
     * creates a fresh bridge.
     */
    private long nativePtr;
    private IAnnotationModule mModule;

    public AnnotationPlugin(ManagementSession session) {
        super(session);
        // The module may be absent; the forwarding callbacks below then do nothing.
        mModule = session.findModuleImpl(IAnnotationModule.class);
        if (mModule != null) {
            mModule.setBinder(this);
        }
        nativePtr = 0;
    }

    @Override
    public void connected(String ip, long session) {
        if (nativePtr == 0) {
            nativePtr = JNICreateBridge();
        }
        // The address is passed as a little-endian int. disconnected keeps the handle, so a later
        // connected reuses the same bridge.
        JNIJTCInitJNI(ConvertUtils.ipv4StrToIntLE(ip), session, this, nativePtr);
    }

    @Override
    public void disconnected() {
        JNIJTCUninitJNI(nativePtr);
    }

    @Override
    public void release() {
        // The timer itself stays usable: a released plugin is connected again when its session
        // is reused.
        for (MainTimerTask task : mMainTimerMap.values()) {
            task.cancel();
        }
        mMainTimerMap.clear();
        mMainTimer.purge();
        // Drops queued timer feedback and posted messages, so none of them reaches native code
        // after the bridge is freed.
        mMainTimerHandler.removeCallbacksAndMessages(null);
        mPostMsgHandler.removeCallbacksAndMessages(null);
        if (nativePtr != 0) {
            JNIReleaseBridge(nativePtr);
            nativePtr = 0;
        }
    }

    public void sendAnnotationData(byte[] data, int len) {
        // Before the first connected, or after release, the handle passed here is 0.
        JNIJTCSendAnnotationData(data, len, nativePtr);
    }

    static {
        // Runs in the static initialiser, so the library is loaded before any instance can call a
        // native method.
        System.loadLibrary("belrenor_annotation");
    }

    public static native void JNIJTCInitJNI(int serverAddr, long nSession, Object object, long nativePtr);

    public static native void JNIJTCUninitJNI(long nativePtr);

    public static native int JNIJTCCompress(byte[] pDst, byte[] pSrc, int src_len);

    public static native int JNIJTCUncompress(byte[] pDst, byte[] origin_dst_len_4byte);

    private native long JNICreateBridge();

    private static native void JNIJTCSendAnnotationData(byte[] pSend, int iLen, long nativePtr);

    public static native void JNIJTCMainTimeFeedback(int nTID, long nativePtr);

    private static native void JNIJTCPostMessageFeedback(int uMsg, int wParam, int lParam, long nativePtr);

    private native void JNIReleaseBridge(long nativePtr);

    public void JNICTJPostMessage(int msg, int wParam, int lparam) {
        Message message = Message.obtain(mPostMsgHandler, msg, wParam, lparam);
        mPostMsgHandler.sendMessage(message);
    }

    public void JNICTJAddSelfPacket(byte[] packet, int size) {
        if (mModule != null) {
            mModule.onAddSelfPacket(packet, size);
        }
    }

    public void JNICTJPutFrame(int subcmd, byte[] packet, int offset, int size) {
        if (mModule != null) {
            mModule.onPutFrame(subcmd, packet, offset, size);
        }
    }

    public void JNICTJNativeNotify(int type, byte[] pVoid) {
        if (mModule != null) {
            mModule.onNotify(type, pVoid);
        }
    }

    /**
     * Returns false without rescheduling when the id is already active. The task first runs after
     * nDelay ms and then every nDelay ms; Timer rejects a zero or negative nDelay with
     * IllegalArgumentException.
     */
    public boolean JNICTJCreateTimer(int nTimeID, int nDelay) {
        MainTimerTask timerTask = mMainTimerMap.get(nTimeID);
        if (timerTask != null) {
            return false;
        }
        timerTask = new MainTimerTask(nTimeID);
        mMainTimerMap.put(nTimeID, timerTask);
        mMainTimer.schedule(timerTask, nDelay, nDelay);
        return true;
    }

    /**
     * Unknown ids are ignored. purge removes the cancelled task from the timer queue.
     */
    public void JNICTJReleaseTimer(int nTimeID) {
        MainTimerTask timerTask = mMainTimerMap.remove(nTimeID);
        if (timerTask == null) {
            return;
        }
        timerTask.cancel();
        mMainTimer.purge();
    }

    private final class MainTimerTask extends TimerTask {
        protected int m_nTimeID;

        public MainTimerTask(int nTimeID) {
            m_nTimeID = nTimeID;
        }

        @Override
        public void run() {
            // run executes on the Timer's background thread, so the feedback is posted to the main
            // looper, the same thread that delivers posted messages.
            mMainTimerHandler.post(new Runnable() {
                @Override
                public void run() {
                    JNIJTCMainTimeFeedback(m_nTimeID, nativePtr);
                }
            });
        }
    }

    public interface IAnnotationModule extends ModuleHelper.IModule {
        void onPutFrame(int type, byte[] data, int offset, int length);

        void onAddSelfPacket(byte[] data, int length);

        void onNotify(int i, byte[] data);

        void setBinder(AnnotationPlugin executor);
    }
}
