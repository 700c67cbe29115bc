/*
 * Java side of the annotation native library: native code calls the JNICTJ methods, and Java calls
 * back through the static native JNIJTC methods. Posted messages and timer ticks are moved onto
 * the main looper before their native feedback is called. Packet, frame and notify callbacks are
 * forwarded on the calling thread to the annotation module taken from CastBoxSdk, if there is one.
 * Timers are kept in a map keyed by timer id and share one java.util.Timer thread.
 */
package belrenor.nt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.nt.module.ModuleHelper;

public class AnnotationJNIBinder {

    public AnnotationJNIBinder(CastBoxSdk castBoxSdk) {
        // Field initializers, including mModule = null below, run before this body, so this
        // assignment is not overwritten; a null module turns every forwarding callback into a
        // no-op.
        mModule = castBoxSdk.getModuleImpl(ModuleHelper.IAnnotationModule.class);

        if (null != mModule) {
            mModule.setBinder(this);
        }
    }

    /**
     * Live timers by id; an id stays here from JNICTJCreateTimer until JNICTJReleaseTimer.
     */
    private final HashMap<Integer, MainTimerTask> mMainTimerMap = new HashMap<Integer, MainTimerTask>();
    private final Timer mMainTimer = new Timer();
    private final Handler mMainTimerHandler = new Handler(Looper.getMainLooper());

    /**
     * Echoes each posted message back to native on the main thread, with what, arg1 and arg2
     * carrying nType, wParam and lParam unchanged.
     */
    private final Handler mPostMsgHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AnnotationJNIBinder.JNIJTCPostMessageFeedback(msg.what, msg.arg1, msg.arg2);
            return true;
        }
    });


    static {
        // Runs once when the class is initialized, so the native methods are linked before any
        // instance is used.
        System.loadLibrary("Belrenor_Annotation");
    }


    private ModuleHelper.IAnnotationModule mModule = null;

    /**
     * 库到应用发送
     */
    public void JNICTJPostMessage(int nType, int wParam, int lParam) {
        // Callable from any thread; the feedback call happens later, on the main looper, in
        // message queue order.
        Message msg = Message.obtain(mPostMsgHandler, nType, wParam, lParam);
        mPostMsgHandler.sendMessage(msg);
    }

    private static native void JNIJTCPostMessageFeedback(int nType, int wParam, int lParam);


    /**
     * 参数为真实数据
     */
    public void JNICTJAddSelfPacket(byte[] nData, int nLen) {
        if (null != mModule)
            mModule.onAddSelfPacket(nData, nLen);
    }


    public void JNICTJPutFrame(int nType, byte[] nData, int wParam, int lParam) {
        if (null != mModule)
            mModule.onPutFrame(nType, nData, wParam, lParam);
    }


    /**
     * 客户端向应用层发送事件通知（部分事件）
     */
    public void JNICTJNativeNotify(int eventType, byte[] nData) {
        if (null != mModule)
            mModule.onNotify(eventType, nData);
    }


    /**
     * 创建定时器
     */
    public boolean JNICTJCreateTimer(int nTimerID, int nIntervalMS) {
        // A duplicate id returns false and leaves the running timer and its interval untouched.
        MainTimerTask oTimer = mMainTimerMap.get(nTimerID);
        if (oTimer != null) {
            return false;
        }

        oTimer = new MainTimerTask(nTimerID);
        mMainTimerMap.put(nTimerID, oTimer);
        // Fixed-delay schedule: with nIntervalMS 200, the first tick comes after 200 ms and each
        // later tick about 200 ms after the previous one. Timer throws IllegalArgumentException
        // for a negative delay or for an interval of zero or less.
        mMainTimer.schedule(oTimer, nIntervalMS, nIntervalMS);

        return true;
    }

    /**
     * 释放定时器
     */
    public void JNICTJReleaseTimer(int nTimerID) {
        MainTimerTask oTimer = mMainTimerMap.remove(nTimerID);
        if (null == oTimer) {
            return;
        }

        oTimer.cancel();
        // purge drops cancelled tasks from the Timer queue; a feedback that an earlier tick
        // already posted to the main handler still runs.
        mMainTimer.purge();
    }


    public static native void JNIJTCSendReliableCommand(byte[] nData, int nLen, int nGroupID, boolean bAdd);

    public final static native void JNIJTCSendAnnotationData(byte[] nData, int nLen);

    public final static native void JNIJTCRemoveMember(int nMID);

    public final static native void JNIJTCAddMember(int nMID);

    public final static native void JNIJTCMemberConnected(int nMID, boolean bConnected);

    public final static native void JNIJTCResetPacketNo();

    public final static native void JNIJTCResetStuPacketHanlder(int nStuID);

    public final static native void JNIJTCSetStusCodraw(int nStuIDs[], int nNum, boolean bRestart);

    public final native static void JNIJTCSetStusChecked(int nStuIDs[], int nNum, boolean bCheck);

    // 开始标注
    public final native static int JNIJTCStartAnnotation(int nIDs[], int nCount);

    // 停止标注
    public final native static void JNIJTCStopAnnotation();

    // 开始/结束自由画板及标注
    public final native static void JNIJTCStartFreeDraw();
    public final native static void JNIJTCStopFreeDraw();

    // 开始演示
    public final native static void JNIJTCStartDemo(int nStuID);

    // 停止演示
    public final native static void JNIJTCStopDemo(int nStuID);

    // 开始评论
    public final native static void JNIJTCStartComment(int nStuID);

    // 结束评论
    public final native static void JNIJTCStopComment(int nStuID);

    // 开始/停止批注
    public final static native void JNIJTCStartCodraw(int nStuIDs[], int nNum);

    public final static native void JNIJTCStopCodraw();

    // 设置连上的学生，进行标注细节变更
    public final native static void JNIJTCSetStuDetail(int nStuID, boolean bNeedAck);

    public final static native int JNIJTCCompress(byte[] nSrc, byte[] nDst, int nSize);

    public final static native int JNIJTCUncompress(byte[] nSrc, byte[] nDst);

    public final static native int JNIJTCGetState();

    public final static native void JNIJTCMainTimeFeedback(int nTimerID);

    private final class MainTimerTask extends TimerTask {
        protected int m_nTimeID = 0;

        public MainTimerTask(int nTimerID) {
            m_nTimeID = nTimerID;
        }

        @Override
        public void run() {
            // The Timer thread only posts here; JNIJTCMainTimeFeedback runs on the main looper,
            // the same thread that handles posted-message feedback.
            mMainTimerHandler.post(new Runnable() {
                @Override
                public void run() {
                    AnnotationJNIBinder.JNIJTCMainTimeFeedback(m_nTimeID);
                }
            });
        }
    }
}
