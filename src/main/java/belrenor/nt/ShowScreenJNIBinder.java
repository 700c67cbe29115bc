/*
 * Bridges a native screen-display library and the Java show-screen and camera modules. Native code
 * calls the JNICTJ methods. Event payloads are decoded from byte arrays into ShowScreenDefines
 * objects and handed to each registered IScreenBinder. Posted messages and timer ticks are moved
 * onto the main looper and returned to native through the private JNIJTC feedback methods. Timers
 * are kept in a map keyed by id, so an id has at most one scheduled task until it is released.
 * Java callers use the public native methods to hand native code surfaces, stream addresses,
 * bitmaps and control data.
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

import belrenor.core.libj.ByteBufferHelper;
import belrenor.core.libj.LogUtils;
import belrenor.model.camera.CameraModule;
import belrenor.model.showscreen.ShowScreenDefines;
import belrenor.model.showscreen.ShowScreenModule;

public class ShowScreenJNIBinder {
    /**
     * Active timer tasks keyed by native timer id; JNICTJCreateTimer adds an entry and
     * JNICTJReleaseTimer removes it, so an id can be reused only after release.
     */
    private final HashMap<Integer, MainTimerTask> mMainTimerMap = new HashMap<>();
    /**
     * One Timer thread runs every task, but each run only posts to mMainTimerHandler, so the
     * native tick callback always executes on the main thread.
     */
    private final Timer mMainTimer= new Timer();//创建定时器
    private final Handler mMainTimerHandler = new Handler(Looper.getMainLooper());
    private final Handler mPostMsgHandler;

    private final IScreenBinder mModule;
    private final IScreenBinder mCameraModule;

    public ShowScreenJNIBinder(CastBoxSdk sdk) {
        // Messages queued by JNICTJPostMessage arrive here on the main thread and go back to
        // native with the same what, arg1 and arg2.
        mPostMsgHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                JNIJTCPostMessageFeedback(msg.what, msg.arg1, msg.arg2);
                return true;
            }
        });

        // Either module may be absent; each one present gets this binder and later receives every
        // decoded event through doInvoke.
        mModule = sdk.getModule(ShowScreenModule.class);
        if(mModule != null){
            mModule.setBinder(this);
        }

        mCameraModule = sdk.getModule(CameraModule.class);
        if(mCameraModule != null){
            mCameraModule.setBinder(this);
        }
    }

    //region native c++ to Java
    public void JNICTJNativeNotify(int evtType, byte[] eventBuffer) {
        // Without a show-screen module no event is decoded, even when a camera module is
        // registered.
        if(mModule == null)
            return;
        // evtType is used as a NaEvtType ordinal; a value outside 0..5 throws
        // ArrayIndexOutOfBoundsException here, before any decoding.
        LogUtils.d("cast-sdk-screen" + "  ######   " +  NaEvtType.values()[evtType]);
        ByteBuffer byteBuffer = ByteBuffer.wrap(eventBuffer);
        switch(NaEvtType.values()[evtType]) {
            // The buffer is still in ByteBuffer's default big-endian order when passed to
            // ShowFrame.read; the other cases switch to little-endian first.
            case NEV_SHOW_FRAME: {
                ShowScreenDefines.ShowFrame frame = new ShowScreenDefines.ShowFrame();
                frame.read(byteBuffer);
                doInvoke(frame);
            }
            break;
            case NEV_FRAME_SIZE_CHANGED: {
                // Payload is two little-endian ints, width then height; bytes 80 07 00 00 38 04 00
                // 00 decode to 1920 and 1080.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int width = byteBuffer.getInt();
                int height = byteBuffer.getInt();
                LogUtils.d("cast-sdk-screen" + " frame size" + " ######   " +  width + " : " + height);
                doInvoke(new ShowScreenDefines.Size(width, height));
            }
            break;

            case NEV_SIGNAL_CHANGE:{
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int index = byteBuffer.getInt();
                doInvoke(new ShowScreenDefines.SignalChange(index, false));
            }
            break;

            case NEV_SIGNAL_CONNECT:{
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int index = byteBuffer.getInt();
                // After the 4-byte index, the address is read as a C string from a 256-byte field
                // decoded as UTF-8.
                String ip = ByteBufferHelper.getCStrAsString(byteBuffer, 256, "UTF-8");
                doInvoke(new ShowScreenDefines.SurfaceConnectModel(index, true, ip));
            }
            break;

            case NEV_SIGNAL_DISCONNECT:{
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int index = byteBuffer.getInt();
                doInvoke(new ShowScreenDefines.SurfaceConnectModel(index, false, null));
            }
            break;
            case NEV_RTSP_DATA_COMING:{
                doInvoke(new ShowScreenDefines.RtspDataComing());
            }
            break;
        }
    }

    public void JNICTJPostMessage(int msgTyp, int arg1, int arg2) {
        // Obtaining the message with this handler as target routes it to the callback set up in
        // the constructor.
        Message msg = Message.obtain(mPostMsgHandler, msgTyp, arg1, arg2);
        mPostMsgHandler.sendMessage(msg);
    }

    public boolean JNICTJCreateTimer(int nTimerId, int nDelay, int nFreq){
        // 查询是否存在
        MainTimerTask mainTimerTask = mMainTimerMap.get(nTimerId);
        // An id already in the map is refused with false; the existing task keeps its schedule.
        if(mainTimerTask !=null )
            return false;

        // 添加定时事件
        mainTimerTask = new MainTimerTask(nTimerId);
        mMainTimerMap.put(nTimerId, mainTimerTask);
        // Timer.schedule with a period repeats at a fixed delay in milliseconds after nDelay; a
        // negative delay or a non-positive period throws IllegalArgumentException.
        mMainTimer.schedule(mainTimerTask, nDelay, nFreq);
        return true;
    }

    public void JNICTJReleaseTimer(int nTimerId){
        // Removing the entry first lets a later create reuse the id; an unknown id is ignored.
        // Cancelling stops future runs, but a tick already posted to the main handler still
        // reaches native.
        MainTimerTask mainTimerTaskTemp = mMainTimerMap.remove(nTimerId);

        if(mainTimerTaskTemp ==null )
            return;

        // 关闭任务
        mainTimerTaskTemp.cancel();

        // 清除已取消的task
        mMainTimer.purge();
    }
    //endregion

    //region Java to native c++
    private native void JNIJTCMainTimeFeedback(int nTimerID);
    private native void JNIJTCPostMessageFeedback(int msgTyp, int arg1, int arg2);

    /**
     * 设置 Native 的视图窗口
     */
    public native int JNIJTCSetSurfaceView(Surface surface, boolean applocal,String ip,String username,String passwd);

    /**
     * 设置 Native 的 RTSP 流视图窗口
     */
    public native int JNIJTCSetRTSPStreamSurfaceView(Surface surface, String rtspurl,String username,String passwd);
    /**
     * 设置 Native 的 RTSP 流视图窗口（扩展）
     */
    public native int JNIJTCSetRTSPStreamSurfaceViewExt(Surface surface, String rtspurl, String extraInfo,String passwd);

    /**
     * 设置 Native 的远程流视图窗口
     */
    public native int JNIJTCSetRemoteStreamSurfaceView(Surface surface);
    /**
     * 获取一帧渲染的图片
     * @param imageSrc
     * @param imageDest
     * @return
     */
    public static native int JNIJTCFastCopy(Bitmap imageSrc, Bitmap imageDest);


    /**
     * 获取一帧模糊渲染的图片
     * @param srcBitmap
     * @param scale
     * @param destBitmap
     * @return
     */
    public static native int JNIJTCFastBlur(Bitmap srcBitmap, int scale, Bitmap destBitmap);


    /**
     * 设置远程屏幕的视图窗口
     */
    public native int JNIJTCSetRemoteScreenStreamSurfaceView(Surface surface);

    /**
     * 设置声音播放的开关
     * @param isOn
     * @return
     */
    public native int JNIJTCsetAudioEnable(boolean isOn);

    public native void JNIJTCSendRemoteControlData(byte[] data, int length);

    public native int JNIJTCStartRecord();

    public native int JNIJTCStopRecord();
    //endregion

    private void doInvoke(Object o){
        // The same event object goes to both modules, show-screen first.
        if(mModule != null)
            mModule.invoke(o);

        if(mCameraModule != null)
            mCameraModule.invoke(o);
    }

    private final class MainTimerTask extends TimerTask {
        protected int m_nTimeID=0;

        public MainTimerTask( int nTimeID )
        {
            m_nTimeID=nTimeID;
        }
        @Override
        public void run() {
            mMainTimerHandler.post(new Runnable(){
                @Override
                public void run() {
                    // Reports the id this task was created with, so native can tell which timer
                    // fired.
                    JNIJTCMainTimeFeedback(m_nTimeID);
                }
            });

        }
    }

    /**
     * Constant order must match native event numbering, since evtType is decoded as an ordinal;
     * inserting or reordering constants changes which case runs.
     */
    private enum NaEvtType{
        NEV_SHOW_FRAME,
        NEV_FRAME_SIZE_CHANGED,
        NEV_SIGNAL_CHANGE,
        NEV_SIGNAL_CONNECT,
        NEV_SIGNAL_DISCONNECT,
        NEV_RTSP_DATA_COMING,
    }

    /**
     * Implemented by modules that receive decoded native events; setBinder is called once from the
     * binder's constructor.
     */
    public interface IScreenBinder {
        void setBinder(ShowScreenJNIBinder binder);
        void invoke(Object o);
    }
}
