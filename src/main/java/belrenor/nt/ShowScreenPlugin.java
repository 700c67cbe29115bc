/*
 * Bridges a native screen-show library to the session's show-screen and camera modules. The
 * constructor binds itself to whichever of the two modules exist. connected lazily creates a
 * native bridge handle and initializes it with the server address, disconnected uninitializes it,
 * and release cancels timers and frees the handle. Native code calls back into JNICTJNativeNotify,
 * whose events are decoded and passed to both modules, and into JNICTJPostMessage and the timer
 * methods, which send their callbacks back to native code on the main looper with the current
 * handle.
 */
package belrenor.nt;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import mw.android.utils.ConvertUtils;
import mw.android.utils.DebugUtils;
import mw.android.utils.LogUtils;

import belrenor.model.camera.CameraModule;
import belrenor.model.showscreen.ShowScreenDefines;
import belrenor.model.showscreen.ShowScreenModule;
import belrenor.nt.module.ManagementSession;

public class ShowScreenPlugin extends AbsSessionPlugin {

    /**
     * Show-screen module, or null if the session has none; native events are decoded only when
     * this is non-null.
     */
    private final IScreenBinder mModule;
    private final IScreenBinder mCameraModule;

    static {
        // Loaded once when the class is initialized, before any native method can be called.
        System.loadLibrary("belrenor_showScreen");
    }

    /**
     * Active native timers by id; used to reject duplicate ids and to let release cancel them all.
     */
    private final HashMap<Integer, MainTimerTask> mMainTimerMap = new HashMap<>();
    private final Timer mMainTimer = new Timer();
    /**
     * Main-looper handler on which every timer tick is delivered to native code.
     */
    private final Handler mMainTimerHandler = new Handler(Looper.getMainLooper());

    /**
     * Delivers messages queued by JNICTJPostMessage to native code on the main thread, passing
     * what, arg1 and arg2 with the current handle; returning true marks them handled.
     */
    private final Handler mPostMsgHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            nativeJTCPostMessageFeedback(message.what, message.arg1, message.arg2, nativePtr);
            return true;
        }
    });

    private native void   nativeJTCInitJNI(int uIP, long localAddr, Object pDelegate, long nativePtr);
    private static native int   nativeJTCFastBlur(Bitmap input, int quality, Bitmap output);
    private static native int   nativeJTCFastCopy(Bitmap src, Bitmap dst);
    private native int   nativeJTCStartRecord(long nativePtr);
    private native int   nativeJTCStopRecord(long nativePtr);

    private native int nativeJTCsetAudioEnable(boolean isAudioEnable, long nativePtr);// 设置音频是否开启

    private native void   nativeJTCMainTimeFeedback(int timerID, long nativePtr);
    private native void   nativeJTCPostMessageFeedback(int msgID, int wParam, int lParam, long nativePtr);
    private native int    nativeJTCSetRemoteStreamSurfaceView(Surface surface, long nativePtr);
    private native int    nativeJTCSetRemoteScreenStreamSurfaceView(Surface surface, long nativePtr);
    private native void   nativeJTCSendRemoteControlData(byte[] bytes, int length, long nativePtr);

    private native int  nativeJTCSetRTSPStreamSurfaceViewExt(Surface surface, String currentUri, String user, String pwd, long nativePtr);
    private native int  nativeJTCSetRTSPStreamSurfaceView(Surface surface, String currentUri, String user, String pwd, long nativePtr);
    private native int  nativeJTCSetSurfaceView(Surface surface, boolean playSound, String currentUri, String user, String pwd, long nativePtr);
    private native int nativeJTCOpenRtspUrl(String rtspUrl, String user, String pwd, long nativePtr);
    private native int nativeJTCStopRtsp(long nativePtr);

    /** 释放初始化连接 */
    private native void   nativeJTCUninitJNI(long nativePtr);

    private native long nativeCreateBridge();

    private native void nativeReleaseBridge(long nativePtr);

    /**
     * Native bridge handle; 0 means none exists, as after construction or release.
     */
    private long nativePtr;

    /**
     * Each module found receives setBinder(this), so it can call the plugin's public methods.
     */
    public ShowScreenPlugin(ManagementSession session) {
        super(session);
        mModule = session.findModule(ShowScreenModule.class);
        if (mModule != null) {
            mModule.setBinder(this);
        }

        mCameraModule = session.findModuleImpl(CameraModule.class);
        if (mCameraModule != null) {
            mCameraModule.setBinder(this);
        }
        nativePtr = 0;
    }

    @Override
    public void connected(final String serverIP, long hLocalAddress) {
        // A handle is created only when none exists, so reconnecting after disconnected reuses the
        // same bridge.
        if (nativePtr == 0) {
            nativePtr = nativeCreateBridge();
        }
        // The server IP string is converted to a little-endian int; passing this as the delegate
        // lets native code invoke the JNICTJ callbacks.
        nativeJTCInitJNI(
                ConvertUtils.ipv4StrToIntLE(serverIP),
                hLocalAddress,
                this,
                nativePtr);
    }

    @Override
    public void disconnected() {
        LogUtils.d("JNIJTCUninitJNI " + DebugUtils.getCallers(5));
        // Uninitializes but keeps the handle; only release frees it.
        nativeJTCUninitJNI(nativePtr);
    }

    @Override
    public void release() {
        // Cancels and forgets every timer, purges cancelled tasks from the Timer queue and drops
        // pending main-thread ticks, so no feedback reaches native code after the handle is freed
        // below. Zeroing nativePtr lets a later connected create a fresh bridge.
        for (MainTimerTask task : mMainTimerMap.values()) {
            task.cancel();
        }
        mMainTimerMap.clear();
        mMainTimer.purge();
        mMainTimerHandler.removeCallbacksAndMessages(null);
        if (nativePtr != 0) {
            nativeReleaseBridge(nativePtr);
            nativePtr = 0;
        }
    }

    //设置音频开关
    public void setAudioEnable(boolean isAudioEnable) {
        nativeJTCsetAudioEnable(isAudioEnable, nativePtr);
    }

    /**
     * Static and independent of the bridge; does nothing if either bitmap is null.
     */
    public static void fastCopyBitmap(Bitmap src, Bitmap dst) {
        if(src == null || dst == null) return;
        nativeJTCFastCopy(src, dst);
    }

    /**
     * This and the other surface setters pass the current handle as it is, which is 0 before
     * connected or after release.
     */
    public void setRemoteScreenStreamSurfaceView(Surface surface) {
        nativeJTCSetRemoteScreenStreamSurfaceView(surface, nativePtr);
    }

    public void sendRemoteControlData(byte[] bytes) {
        if (bytes == null) return;
        nativeJTCSendRemoteControlData(bytes, bytes.length, nativePtr);
    }

    public void setRtspStreamSurfaceViewExt(Surface surface, String currentUri, String user, String pwd) {
        nativeJTCSetRTSPStreamSurfaceViewExt(surface, currentUri, user, pwd, nativePtr);
    }

    public void setRTSPStreamSurfaceView(Surface surface, String currentUri, String user, String pwd) {
        nativeJTCSetRTSPStreamSurfaceView(surface, currentUri, user, pwd, nativePtr);
    }

    public void setRemoteStreamSurfaceView(Surface surface) {
        nativeJTCSetRemoteStreamSurfaceView(surface, nativePtr);
    }

    /**
     * Native event codes are ordinals of this enum, so its order must match the native numbering:
     * 0 is NEV_SHOW_FRAME, up to 5 for NEV_RTSP_DATA_COMING.
     */
    private enum  NaEvtType {
        /** 收到一个真彩图片帧．image: Bitmap类型 */
         NEV_SHOW_FRAME,
          /** 帧宽高变化．w: DWORD类型, h: DWORD类型 */
          NEV_FRAME_SIZE_CHANGED,
          /** 设备的信号源发生变化．deviceId: DWORD类型 */
          NEV_SIGNAL_CHANGE,
          /** 设备连接．deviceId: DWORD类型, name: String类型 */
          NEV_SIGNAL_CONNECT,
          /** 设备断开．deviceId: DWORD类型 */
          NEV_SIGNAL_DISCONNECT,
          /** RTSP直播数据流到达 */
          NEV_RTSP_DATA_COMING
    }

    /**
     * Decodes a native event only when mModule exists; a type outside 0 to 5 throws from
     * values()[type], and NEV_SHOW_FRAME falls to default and is ignored. Payloads are
     * little-endian; e.g. frame-size bytes 80 07 00 00 38 04 00 00 give width 1920 and height
     * 1080.
     */
    public void JNICTJNativeNotify(int type, byte[] bytes) {
        if (mModule != null) {
            LogUtils.d("######   " + NaEvtType.values()[type]);
            ByteBuffer wrap = ByteBuffer.wrap(bytes);
            switch (NaEvtType.values()[type]) {
                case NEV_FRAME_SIZE_CHANGED: {
                    wrap.order(ByteOrder.LITTLE_ENDIAN);
                    int width = wrap.getInt();
                    int height = wrap.getInt();
                    LogUtils.d("frame size ######   " + width + " : " + height);
                    doInvoke(new ShowScreenDefines.Size(width, height));
                    break;
                }
                case NEV_SIGNAL_CHANGE: {
                    wrap.order(ByteOrder.LITTLE_ENDIAN);
                    int deviceId = wrap.getInt();
                    doInvoke(new ShowScreenDefines.SignalChange(deviceId, false));
                    break;
                }
                case NEV_SIGNAL_CONNECT: {
                    wrap.order(ByteOrder.LITTLE_ENDIAN);
                    int deviceId = wrap.getInt();
                    // The device name follows the id as a C string, read by
                    // ConvertUtils.getCStrAsString with a 256 limit in UTF-8.
                    String name = ConvertUtils.getCStrAsString(wrap, 256, "UTF-8");
                    doInvoke(new ShowScreenDefines.SurfaceConnectModel(deviceId, true, name));
                    break;
                }
                case NEV_SIGNAL_DISCONNECT: {
                    wrap.order(ByteOrder.LITTLE_ENDIAN);
                    int deviceId = wrap.getInt();
                    doInvoke(new ShowScreenDefines.SurfaceConnectModel(deviceId, false, null));
                    break;
                }
                case NEV_RTSP_DATA_COMING: {
                    doInvoke(new ShowScreenDefines.RtspDataComing());
                    break;
                }
                default:
                    break;
            }

        }
    }

    public void JNICTJPostMessage(int message,int wParam,int lParam)  {
        // Called from native code; the message is queued to the main looper and handled by
        // mPostMsgHandler.
        Message msg = Message.obtain(mPostMsgHandler,message,wParam,lParam);
        mPostMsgHandler.sendMessage(msg);
    }

    /**
     * Returns false without scheduling when the id is already in use. Otherwise the task first
     * runs after minPeriod ms and then every maxPeriod ms; e.g. (7, 100, 500) ticks at 100, 600
     * and 1100 ms.
     */
    public boolean JNICTJCreateTimer(int timerId, int minPeriod, int maxPeriod) {
        MainTimerTask mainTimerTask = mMainTimerMap.get(timerId);
        if (mainTimerTask != null) {
            return false;
        }
        mainTimerTask = new MainTimerTask(timerId);
        mMainTimerMap.put(timerId, mainTimerTask);
        mMainTimer.schedule(mainTimerTask, minPeriod, maxPeriod);
        return true;
    }

    /**
     * Unknown ids are ignored; purge removes the cancelled task from the Timer queue.
     */
    public void JNICTJReleaseTimer(int timerId) {
        MainTimerTask mainTimerTask = mMainTimerMap.remove(timerId);
        if (mainTimerTask == null) return;
        mainTimerTask.cancel();
        mMainTimer.purge();
    }


    private final class MainTimerTask extends TimerTask {
        protected int m_nTimeID;

        public MainTimerTask(int timeId) {
            m_nTimeID = timeId;
        }

        /**
         * Runs on the Timer thread and only posts, so native feedback happens on the main looper
         * with the handle that is current at delivery time.
         */
        @Override
        public void run() {
            mMainTimerHandler.post(new Runnable() {
                @Override
                public void run() {
                    nativeJTCMainTimeFeedback(m_nTimeID, nativePtr);
                }
            });

        }
    }

    public interface IScreenBinder {
        void setBinder(ShowScreenPlugin binder);
        void invoke(Object event);
    }

    /**
     * Sends each event to both modules, skipping whichever is absent.
     */
    private void doInvoke(Object event) {
        if (mModule != null) {
            mModule.invoke(event);
        }
        if (mCameraModule != null) {
            mCameraModule.invoke(event);
        }
    }
}
