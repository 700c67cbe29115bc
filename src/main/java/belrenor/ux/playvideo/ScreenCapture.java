/*
 * Mirrors the device screen into an H.264 encoder and sends the encoded output, each buffer
 * prefixed with a four-byte "H264" tag, through the EBoxSdkHelper data module. A MediaProjection
 * obtained in onActivityResult feeds a VirtualDisplay that renders into the encoder's input
 * surface. startEncodeThread sizes the encoder, builds that display and starts a worker thread
 * that drains output buffers while mScreenSharing is true. pauseScreenSharing and
 * stopScreenSharing tear this down in the order display, thread join, encoder; stop also drops the
 * projection and the foreground notification. Losing the projection sends a STOP packet and emits
 * sigStopMediaProjection.
 */
package belrenor.ux.playvideo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.libj.SignalSlot;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.MainActivity;

public class ScreenCapture {
    /**
     * Request codes checked by onActivityResult: startEncodeThread opens the permission screen
     * with SCREEN_CAP_SUCCESS as its request code, and encoding starts after the grant only for
     * REQUEST_CODE_ERROR or SCREEN_CAP_SUCCESS.
     */
    public static final int REQUEST_CODE_ERROR                  = 1;
    public static final int RESULT_CODE_ERROR                   = 2;    //resultCode != RESULT_OK
    public static final int SDK_CODE_ERROR                      = 3;

    public static final int SCREEN_CAP_SUCCESS                  = 3;    //截屏启动成功

    /**
     * Return values of startEncodeThread; onActivityResult also returns START_ENCODER_INIT_FAILED
     * when getMediaProjection throws a SecurityException.
     */
    public static final int START_ENCODER_SUCCESS               = 0;    //启动编码成功
    public static final int START_ENCODER_INIT_FAILED           = 1;    //编码器初始化失败
    public static final int START_ENCODER_CREAT_VIR_DISPLAY_FAILED = 2; //创建虚拟屏失败
    private static final String TAG = "ScreenCapture";
    /**
     * Both IDs are private; only ID_NOTIFICATION_FOREGROUND is passed to startForeground, so
     * repeated calls replace one notification rather than stacking new ones.
     */
    private final static int ID_NOTIFICATION = 1;
    private final static int ID_NOTIFICATION_FOREGROUND = 2;
    private final static String SCREEN_CAPTURE_CHANNEL_ID = "screen_capture_channel";
    private final static String SCREEN_CAPTURE_CHANNEL_NAME = "Screen Capture";

    private NetworkService mRefService;

    private Display mDisplay;
    /**
     * Encoder and virtual display size, set by startEncodeThread after scaling and 16-alignment;
     * createVirtualDisplay and initEncoder both read these, so they must be set first.
     */
    private int mCurWidth;
    private int mCurHeight;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjection mMediaProjection;
    private int mScreenDensity;                         //分辨率相关
    /**
     * Loop condition of the encode thread: clearing it makes the worker exit after its current
     * dequeue, which waits at most TIMEOUT_US.
     */
    private boolean mScreenSharing;                     //传屏是否正在进行
    private MediaCodec mEncoder;
    private Surface mSurfaceEncode;
    /**
     * Reused for every dequeueOutputBuffer call and read back by encodeToVideoTrack for offset and
     * size, so only the encode thread should touch it.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * 200000 microseconds, so the worker waits up to 200 ms for output and rechecks mScreenSharing
     * at least that often.
     */
    private static final int TIMEOUT_US = 200000;
    private Thread mThread;
    /**
     * True from a successful projection grant until stopScreenSharing or
     * invalidateProjectionState; startEncodeThread only builds the pipeline while it is set, and
     * pause leaves it set so capture can resume without a new grant.
     */
    private boolean mScreenSharingEnable;

    public boolean getScreenSharingEnable() {
        return mScreenSharingEnable;
    }

    public SignalSlot.Signal sigStopMediaProjection = new SignalSlot.Signal();
    /**
     * Created with the looper of the thread that constructs this object, so posted start and pause
     * requests run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by the worker on entry and cleared on exit; startEncodeThread polls it every 10 ms
     * before releasing the old encoder.
     */
    private boolean mbThreadRunning = false;    //解码线程是否运行中

    private MediaProjectionCallback mMediaProjectionCallback;

    public ScreenCapture(NetworkService service) {
        mRefService = service;
        // Real metrics include system decoration areas, so the width and height used later cover
        // the full physical screen.
        mDisplay = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); //获取屏幕分辨率相关信息
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        mScreenDensity = mDisplayMetrics.densityDpi; //屏幕密度
        mProjectionManager = (MediaProjectionManager) mRefService.getSystemService(Context.MEDIA_PROJECTION_SERVICE); // 创建截屏管理器实例
        mMediaProjectionCallback = new MediaProjectionCallback();
    }
    /**
     * Guards against opening the permission screen twice while one request is still pending;
     * onActivityResult always clears it.
     */
    private boolean mbIsWaitUserTouch = false;  //正在等待用户操作授权时为true

    /***
     * 捕获屏幕配置发生变化，重新初始化VirtualDisplay实例
     * ***/

    public void onScreenSwitch( Intent intent ) {
        // Only rebuilds when a pipeline exists, so a configuration change before capture starts
        // does nothing.
        LogUtils.d("ll1 onScreenSwitch");
        if(mVirtualDisplay != null){
            if( intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")){

                if ((mEncoder != null)&&(mVirtualDisplay != null)&&(mSurfaceEncode != null)) {
                    // Android 14及以上: 保持同一 virtualDisplay
                    if (android.os.Build.VERSION.SDK_INT >= 34) {
                        LogUtils.v( "ccc Android14+ skip recreate virtual display on configuration changed");
                        return;
                    }
                    // Below Android 14, pause releases the old display and encoder, and
                    // startEncodeThread with a null activity rebuilds them at the new screen size;
                    // the null activity means no permission prompt if the projection is gone.
                    pauseScreenSharing();
                    startEncodeThread(null);
                }
            }
        }
    }
    private DisplayMetrics mDisplayMetrics;
    private  MediaProjectionManager mProjectionManager;

    public int onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {

        Log.e("AAAA","Service   onActivityResult  mMediaProjection:"+mMediaProjection+"  mMediaProjectionCallback:"+mMediaProjectionCallback);
        LogUtils.v( "ccc requestCode:" + requestCode + " resultCode:" + resultCode + " mMediaProjection:" + mMediaProjection);
        // Cleared before anything else so a refused or failed grant still allows a later
        // permission request.
        mbIsWaitUserTouch = false;
        LogUtils.v( "ccc 复位mbIsWaitUserTouch:" + mbIsWaitUserTouch );

        // RESULT_OK is -1, so any other result, such as the user cancelling, returns
        // RESULT_CODE_ERROR without touching the current projection.
        if (resultCode != Activity.RESULT_OK) { // -1 表示用户同意
            return RESULT_CODE_ERROR;
        }
        // Unhooks the callback from any previous projection so its later onStop cannot tear down
        // the new session.
        if (mMediaProjection != null && mMediaProjectionCallback != null) {
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
        }
        // 获取MediaProjection之前提升为前台服务
        setupForeground(true);
        LogUtils.v( "ccc 初始化mMediaProjection");
        try {
            // A SecurityException here undoes the foreground promotion and projection flags via
            // invalidateProjectionState.
            mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        } catch (SecurityException e) {
            LogUtils.e("ccc getMediaProjection SecurityException: " + e.getMessage());
            invalidateProjectionState();
            return START_ENCODER_INIT_FAILED;
        }

        //注册回调函数--------
        if (mMediaProjectionCallback != null) {
            // A null handler means onStop is delivered on the calling thread's looper.
            mMediaProjection.registerCallback(mMediaProjectionCallback, null);
        }
        mScreenSharingEnable = true;

        // Starts the pipeline only if none exists; otherwise the existing encoder keeps running
        // with the new projection left idle.
        if( ((requestCode == REQUEST_CODE_ERROR) || (requestCode == SCREEN_CAP_SUCCESS))
                && (mEncoder == null)){
            LogUtils.v( "ccc 启动解码－》》");
            startEncodeThread(activity);
        }
        return SCREEN_CAP_SUCCESS;
    }

    /*****
     * 创建新的VirtualDisplay实例
     * */
    private VirtualDisplay createVirtualDisplay(){
        // Needs initEncoder to have run first, because the display renders into mSurfaceEncode at
        // mCurWidth by mCurHeight.
        if (mMediaProjection == null) {
            return null;
        }
        try {
            // AUTO_MIRROR shows the default display's content on this virtual display, so whatever
            // is on screen is what gets encoded.
            return mMediaProjection.createVirtualDisplay("ScreenSharingDemo",
                    mCurWidth, mCurHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mSurfaceEncode, null, null);
        } catch (SecurityException e) {
            LogUtils.e("ccc createVirtualDisplay SecurityException: " + e.getMessage());
            // Any failure also drops the projection, so the next start attempt goes back through
            // the permission screen.
            invalidateProjectionState();
            return null;
        } catch (Exception e) {
            LogUtils.e("ccc createVirtualDisplay Exception: " + e.getMessage());
            invalidateProjectionState();
            return null;
        }
    }

    /**
     * Each step sits in its own try so a failure in unregister or stop still lets the fields be
     * reset and the foreground notification be removed; the encoder and virtual display are not
     * touched here.
     */
    private void invalidateProjectionState() {
        try {
            if (mMediaProjection != null && mMediaProjectionCallback != null) {
                mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            }
        } catch (Exception ignore) {}
        try {
            if (mMediaProjection != null) {
                mMediaProjection.stop();
            }
        } catch (Exception ignore) {}
        mMediaProjection = null;
        mScreenSharing = false;
        mScreenSharingEnable = false;
        try {
            setupForeground(false);
        } catch (Exception ignore) { }
    }

    /**
     * Refreshes the cached display metrics as a side effect and reports a fixed scale of 1.0.
     */
    public float GetScreenCapScale(  ){
        mDisplay.getRealMetrics(mDisplayMetrics);
        return 1.0f;
    }

    public boolean stopScreenSharing() {
        LogUtils.v("ccc －－－－－－关闭屏幕共享");
        // Returns false with no work when no grant is active, which also makes repeated stop calls
        // harmless.
        if (!mScreenSharingEnable) {
            LogUtils.v( "ccc 屏幕共享已关闭");
            return false;
        }
        // The callback is unregistered before stop so this stop does not trigger
        // MediaProjectionCallback.onStop and re-enter this method.
        if (mMediaProjection != null) {
            if (mMediaProjectionCallback != null) {
                mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            }
            mMediaProjection.stop();
            mMediaProjection = null;
            LogUtils.v("ccc 释放mMediaProjection：" + mMediaProjection);
        }
        // Clearing mScreenSharing ends the worker loop, which the join below then waits for.
        mScreenSharing = false;
        mScreenSharingEnable = false;
        LogUtils.v( "ccc mScreenSharing：" + mScreenSharing + " mScreenSharingEnable:" + mScreenSharingEnable);
        setupForeground(false);
        // After a pause the encoder and display are already gone, so only the projection and
        // notification are released and the method returns false.
        if (mEncoder == null) {
            return false;
        }
        if(mVirtualDisplay == null){
            return false;
        }
        //释放屏幕编码相关--------------
        if(mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
            LogUtils.v("ccc 释放mVirtualDisplay：" + mVirtualDisplay);
        }

        // The encoder is stopped only after the worker has exited, so the worker never dequeues
        // from a stopped codec; an interrupted join skips the encoder release but still clears
        // mThread.
        if(mThread != null) {
            try {
                mThread.join();
                LogUtils.d( "ll1 stop");
                mEncoder.stop();
                mEncoder.release();
                mEncoder = null;
                LogUtils.v("ccc 释放mEncoder：" + mEncoder);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
            LogUtils.v("ccc 释放mThread：" + mThread);
        }
        return true;
    }

    /***
     * 暂停传屏
     * ***/
    public void pauseScreenSharing() {

        // String literals are interned, so this locks the same object as the block in
        // startEncodeThread and the two cannot rebuild and tear down at the same time.
        synchronized ("ScreenCapture") {
            mScreenSharing = false;
            // Releasing the display first stops new frames reaching the encoder surface; the
            // projection and mScreenSharingEnable are kept so startEncodeThread can resume without
            // asking the user again.
            if(mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
                if (mThread != null) {
                    try {
                        mThread.join();
                        mEncoder.stop();
                        mEncoder.release();
                        mEncoder = null;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mThread = null;
                }
            }
        }

    }

    /***
     * 暂停传屏
     * ***/
    public void pauseScreenCapture() {

        // Only posts the pause when a projection exists and the worker is running; the teardown
        // then runs on mHandler's thread.
        if ((mMediaProjection != null)&&( mScreenSharing)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    pauseScreenSharing();
                }
            });
        }

    }

    /***
     * 启动传屏
     * ***/

    public void startScreenCapture(final Activity activity) {
        LogUtils.v( "ccc －－－－－－开始屏幕共享");
        // Skips the request while the worker is running; startEncodeThread itself also returns
        // early when an encoder already exists.
        if (!mScreenSharing) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startEncodeThread(activity);
                }
            });
        }
    }

    private byte[] byteBuffer;
    /**
     * 启动编码线程
     */
    public int startEncodeThread(final Activity activity ) {
        LogUtils.v( "ccc 启动解码线程！！！");
        // Three paths: an existing encoder counts as success; no projection triggers at most one
        // permission request and reports init failure; otherwise the pipeline is rebuilt under the
        // lock.
        if (mEncoder != null) {
            LogUtils.v( "ccc 解码线程已启动！");
            return START_ENCODER_SUCCESS;
        } else if (mMediaProjection == null) {
            LogUtils.v( "ccc 解码线程初始化失败！重新获取权限");
            // Without an activity, such as from onScreenSwitch, or with a request pending, it only
            // returns START_ENCODER_INIT_FAILED.
            if (activity != null && !mbIsWaitUserTouch) {
                mbIsWaitUserTouch = true;
                LogUtils.v( "ccc 置位mbIsWaitUserTouch:" + mbIsWaitUserTouch );
                MediaProjectionManager projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (projectionManager != null) {
                    // Android 14及以上: 由用户选择捕获范围
                    if (android.os.Build.VERSION.SDK_INT >= 34) {
                        Intent pcfg = projectionManager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForUserChoice());
                        activity.startActivityForResult(pcfg, ScreenCapture.SCREEN_CAP_SUCCESS);
                    } else {
                        Intent captureFull = projectionManager.createScreenCaptureIntent();
                        activity.startActivityForResult(captureFull, ScreenCapture.SCREEN_CAP_SUCCESS);
                    }
                }
            }
            return START_ENCODER_INIT_FAILED;
        }

        synchronized ("ScreenCapture") {
            // Without a granted projection the block falls through to the final
            // START_ENCODER_INIT_FAILED.
            if (mScreenSharingEnable) {
                mScreenSharing = false;
                //等待线程运行完毕
                while (mbThreadRunning) {
                    try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
                }

                //释放旧的虚拟屏和编码器
                try {
                    if (mVirtualDisplay != null) {
                        mVirtualDisplay.release();
                        mVirtualDisplay = null;
                    }
                    if (mEncoder != null) {
                        mEncoder.stop();
                        mEncoder.release();
                    }
                } catch (Exception ignore) { }

                mDisplay.getRealMetrics(mDisplayMetrics);

                int nDisplayWidth = mDisplayMetrics.widthPixels;
                int nDisplayHeight = mDisplayMetrics.heightPixels;
                mCurWidth = nDisplayWidth;
                mCurHeight = nDisplayHeight;
                Log.i(TAG, "nDisplayWidth:"+nDisplayWidth+" nDisplayHeight:"+nDisplayHeight );
                //编码尺寸限制在1920x1080以内
                if(nDisplayWidth > nDisplayHeight){
                    if( (nDisplayWidth > 1920) || (nDisplayHeight > 1080) ){
                        float nPhoneScale = (float)nDisplayWidth*1.0f/(float)nDisplayHeight;
                        float nCastScale = 1920f/1080f;
                        if (nPhoneScale > nCastScale) {
                            mCurWidth = 1920;
                            mCurHeight = (1920*nDisplayHeight)/nDisplayWidth;
                        } else {
                            mCurHeight = 1080;
                            mCurWidth = (1080*nDisplayWidth)/nDisplayHeight;
                        }
                    }
                }else{
                    // Portrait example: 1080x2340 has ratio 2.17 > 1.78, so height becomes 1920
                    // and width 1920*1080/2340 = 886; 1600x2560 has ratio 1.6, so width becomes
                    // 1080 and height 1080*2560/1600 = 1728.
                    if( (nDisplayHeight > 1920) || (nDisplayWidth > 1080) ){
                        float nPhoneScale = (float)nDisplayHeight*1.0f/(float)nDisplayWidth;
                        float nCastScale = 1920f/1080f;
                        if (nPhoneScale > nCastScale) {
                            mCurHeight = 1920;
                            mCurWidth = (1920*nDisplayWidth)/nDisplayHeight;
                        } else {
                            mCurWidth = 1080;
                            mCurHeight = (1080*nDisplayHeight)/nDisplayWidth;
                        }
                    }
                }

                Log.i(TAG, "mCurWidth:"+mCurWidth+" mCurHeight:"+mCurHeight );
                //宽高向上对齐到16的倍数
                {
                    // Adding 15 and clearing the low four bits rounds up to a multiple of 16, e.g.
                    // 886 becomes 896 while 1920 stays 1920.
                    mCurWidth = (mCurWidth + 15) & ~15;
                    mCurHeight = (mCurHeight + 15) & ~15;
                }
                if (!initEncoder()) {
                    LogUtils.v( "ccc 解码线程初始化失败３！");
                    return START_ENCODER_INIT_FAILED;
                }
                // On failure the new encoder is released, but mSurfaceEncode and the dimensions
                // keep their values until the next rebuild.
                if((mVirtualDisplay = createVirtualDisplay()) == null){
                    Log.e("AAAA","NetworkService  startEncodeThread create virtualDisplay failed return ");
                    LogUtils.v("ccc 解码线程初始化失败４！");
                    if (mEncoder != null) {
                        mEncoder.release();
                        mEncoder = null;
                    }
                    return START_ENCODER_CREAT_VIR_DISPLAY_FAILED;
                }
                // Set before the worker starts so its loop condition is already true on entry.
                mScreenSharing = true;

                // Re-posting the foreground notification with the same ID updates it rather than
                // adding a second one.
                setupForeground(true);

                LogUtils.v( "ccc 解码线程即将启动！！！");

                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                    	LogUtils.v("ccc －－－－解码线程启动－－－－");
                        mbThreadRunning = true;
                        long beginTime = System.currentTimeMillis();
                        float nFrame = 0;
                        while (mScreenSharing) {
                            long st = SystemClock.uptimeMillis();
                            // Returns an output buffer index, or a negative INFO_ code after a
                            // format change or when nothing arrives within 200 ms.
                            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
                            /**输出格式发生变化****/
                            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                resetOutputFormat();
                            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                Log.d(TAG, "retrieving buffers time out!");
                            } else if (index >= 0) {
                                encodeToVideoTrack(index);
                                // The buffer goes back to the codec only after its bytes have been
                                // copied in encodeToVideoTrack.
                                mEncoder.releaseOutputBuffer(index, false);
                                nFrame++;
                                long delTime = System.currentTimeMillis() - beginTime;
                                // Logs the rate about once a second, e.g. 31 frames over 1020 ms
                                // gives 31/1020*1000 = 30.4 fps.
                                if (delTime > 1000) {
                                    beginTime = System.currentTimeMillis();
                                    float nFps = (nFrame / (float) delTime) * 1000;
                                    Log.i(TAG, "fps："+ nFps );
                                    nFrame = 0;
                                }
                                long et = SystemClock.uptimeMillis();
                                long delt = et - st;
                                //帧率限制为30
                                if (delt < 33) {
                                    try {
                                        Thread.sleep(33 - delt);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                        // Cleared only after the loop ends, which is what startEncodeThread's wait
                        // loop polls for.
                        mbThreadRunning = false;
                    }
                });
                mThread.start();
                return START_ENCODER_SUCCESS;
            }
            Log.e("AAAA","NetworkService  startEncodeThread init failed return ");
            LogUtils.v( "ccc 解码线程初始化失败２！");
            return START_ENCODER_INIT_FAILED;
        }
    }

    private boolean fillHead(byte[] byts, char c1, char c2, char c3, char c4) {
        // Returns false without writing for arrays under four bytes; each char is cast to a byte,
        // keeping its low 8 bits.
        if (byts.length < 4)
            return false;
        byts[0] = (byte) c1;
        byts[1] = (byte) c2;
        byts[2] = (byte) c3;
        byts[3] = (byte) c4;
        return true;
    }
    /***
     * 将编码后的一帧加上H264标记头后发送
     */
    private void encodeToVideoTrack(int index) {
        // Offset and size come from mBufferInfo as filled by the dequeue just before, so this must
        // run on the encode thread before the buffer is released.
        ByteBuffer outputBuffer = mEncoder.getOutputBuffer(index);
        if (outputBuffer != null) {
            outputBuffer.position(mBufferInfo.offset);
            outputBuffer.limit(mBufferInfo.offset+mBufferInfo.size);

            try {
                //用于标示碎片的标记头
                byteBuffer = new byte[outputBuffer.remaining() + 4];
                fillHead(byteBuffer, 'H', '2', '6', '4');
                outputBuffer.get(byteBuffer, 4, byteBuffer.length - 4);

                // When the data module is not initialised, the frame is dropped without error.
                if(EBoxSdkHelper.get().isInitSenderDataModule()){
                    EBoxSdkHelper.get().getDataModule().sendData(byteBuffer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void writeToFile(byte[] byteArray) {
        // Appends each call's bytes to one fixed file under external storage, creating the
        // directory first if needed.
        String urlpath=Environment.getExternalStorageDirectory().getPath()+"/TestMediaCode/video/";
        File file = new File(urlpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file=new File(urlpath,"samsung-test.mp4");

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在并且是可用的
            FileOutputStream fos;
            try {
                file.createNewFile();//创建文件
                // Writes only when storage is mounted and the file is writable; the stream is
                // opened and closed on every call.
                if (file.canWrite()) {
                    //写入数据
                    fos = new FileOutputStream(file, true);
                    fos.write(byteArray);
                    fos.flush();
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.w("<<Annotation>>", "FileNotFoundException");
            } catch (IOException e) {
                e.printStackTrace();
                Log.w("<<Annotation>>", "IOException");
            }
        }
    }

    private void ensureNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) mRefService.getSystemService(Context.NOTIFICATION_SERVICE);
            // Created once with low importance; an existing channel of this ID is left unchanged.
            if (nm != null && nm.getNotificationChannel(SCREEN_CAPTURE_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(
                        SCREEN_CAPTURE_CHANNEL_ID,
                        SCREEN_CAPTURE_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW
                );
                channel.setDescription("Foreground service for screen casting");
                nm.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Turning on promotes mRefService to a foreground service whose notification opens
     * MainActivity; turning off removes both the foreground state and the notification.
     */
    private void setupForeground(boolean enable) {
        if (enable) {
            ensureNotificationChannel();
            Intent notificationIntent = new Intent(mRefService, MainActivity.class);
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android releases, and
            // FLAG_UPDATE_CURRENT reuses any existing intent for request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(mRefService, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                builder = new Notification.Builder(mRefService, SCREEN_CAPTURE_CHANNEL_ID);
            } else {
                //noinspection deprecation
                builder = new Notification.Builder(mRefService);
            }
            builder.setSmallIcon(R.drawable.video_normal)
                    .setContentTitle(mRefService.getText(R.string.app_name))
                    .setContentText(mRefService.getText(R.string.screenCapturing))
                    .setContentIntent(pendingIntent);
            Notification notification = builder.getNotification();

            // From Android Q on, the media-projection service type is declared so the platform
            // allows projection while in the foreground.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                mRefService.startForeground(ID_NOTIFICATION_FOREGROUND, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                mRefService.startForeground(ID_NOTIFICATION_FOREGROUND, notification);
            }
        } else {
            mRefService.stopForeground(true);
        }

    }

    private boolean initEncoder() {

        // Surface input means frames come from the virtual display rather than queued input
        // buffers; 4*1024*1024 is about 4.19 Mbit/s, with a key frame every 5 seconds at 30 fps.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", mCurWidth, mCurHeight);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 4*1024*1024);   //4M
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

        try {
            mEncoder = MediaCodec.createEncoderByType("video/avc");//创建编码器实例，H264编码器
            mEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created between configure and start, so this order cannot
            // change.
            mSurfaceEncode = mEncoder.createInputSurface();
            mEncoder.start();
            LogUtils.d("ll1 start");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure releases and nulls mEncoder, so startEncodeThread's early success check
            // never sees a half-built codec.
            if (mEncoder != null) {
                mEncoder.release();
                mEncoder = null;
            }
            return false;
        }

        return true;
    }

    private class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Log.e("AAAA", "MediaProjectionCallback onStop:" + String.valueOf( mMediaProjection ));
            // Tears down capture, shows a toast, tells the receiver with a four-byte STOP packet
            // when the data module is up, then emits sigStopMediaProjection for listeners.
            if(mMediaProjection != null){
                stopScreenSharing();
                mRefService.showToast(R.string.disconnect_screencast_sender);
                byte[] data = new byte[4];
                data[0] = (byte)'S';
                data[1] = (byte)'T';
                data[2] = (byte)'O';
                data[3]  = (byte)'P';
                if(EBoxSdkHelper.get().isInitSenderDataModule()){
                    EBoxSdkHelper.get().getDataModule().sendData(data);
                }
                sigStopMediaProjection.emit();
            }
        }
    }

    public VirtualDisplay getmVirtualDisplay(){
        return mVirtualDisplay;
    }

    /**
     * Requires an existing virtual display and keeps the original density; only the display size
     * changes, not the encoder size.
     */
    public void resizeVirtualDisplay( int nWidth, int nHeight ){
        mVirtualDisplay.resize( nWidth, nHeight, mScreenDensity );
    }

    /**
     * Called from the encode loop on INFO_OUTPUT_FORMAT_CHANGED; it reads the encoder's new output
     * format into a local.
     */
    private void resetOutputFormat() {
        // should happen before receiving buffers, and should only happen once
        MediaFormat newFormat = mEncoder.getOutputFormat();
    }
}
