/*
 * Runs as a long-lived Android service that keeps the device awake and on Wi-Fi, polls the local
 * IPv4 address, and turns each address change into native SDK setup or teardown plus a
 * sigWifiStatusChanged signal. onCreate takes the power, Wi-Fi and multicast locks, initializes
 * EBoxSdkHelper, starts the poll timer, and builds the screen-capture and video-decode helpers
 * that the public capture and playback methods delegate to. The poll runs on a Timer thread and
 * hands each change to mWifiCheckHandler, so SDK calls and signal emission happen on that
 * handler's thread one second later. onDestroy undoes this setup and drops pending Wi-Fi updates
 * before the SDK is destroyed.
 */
package belrenor.nt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import mw.android.utils.LogUtils;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.CustomApplication;
import belrenor.liba.NetworkHelper;
import belrenor.liba.ServiceHelper;
import belrenor.libj.SignalSlot;
import belrenor.ux.form.MainActivity;
import belrenor.ux.playvideo.EncodeDecodeVideo;
import belrenor.ux.playvideo.ScreenCapture;
import belrenor.ux.widget.ActivityToastHelper;

public class NetworkService extends ServiceHelper.SimpleService {
    /**
     * Handler bound to the looper of the thread that constructs the service; showCenterToast posts
     * to it to re-run itself when called off the main thread.
     */
    public Handler mHandler = new Handler();
    private Timer mWifiCheckTimer;
    private WifiCheckTask mWifiCheckTask;
    private PowerManager.WakeLock mWakelock;
    private WifiManager.WifiLock mWifiLock;
    private WifiManager.MulticastLock mMulticastLock;
    private ScreenCapture mSC;
    private EncodeDecodeVideo mEDV;
    public boolean mIsTeacher;
    public String mUserName;
    public String mPasswd;
    /**
     * Last Wi-Fi state applied by WifiStatusChanged; written only inside the runnable posted to
     * mWifiCheckHandler.
     */
    private boolean mIsWifiConnected;
    /**
     * Emits true after the SDK has been initialized with the current address, and false after the
     * SDK has been uninitialized.
     */
    public final SignalSlot.Signal sigWifiStatusChanged = new SignalSlot.Signal(Boolean.class);
    public final SignalSlot.Signal sigStartCastResult = new SignalSlot.Signal(Boolean.class);
    public final SignalSlot.Signal sigConnect2Classroom = new SignalSlot.Signal();
    public final SignalSlot.Signal sigConnectRecoverSyncCameraInfoLock = new SignalSlot.Signal();
    public SignalSlot.Signal sigLogout = new SignalSlot.Signal();
        public SignalSlot.Signal sigBroadCastOpera = new SignalSlot.Signal(BroadCastOperaType.class);
        public SignalSlot.Signal sigCloseSetting = new SignalSlot.Signal();

        public final SignalSlot.Signal sigSwitchSurfaceView = new SignalSlot.Signal(Boolean.class);

        /**
         * Receives the delayed status updates; onDestroy clears it so no queued update reaches the
         * SDK after it is destroyed.
         */
        private Handler mWifiCheckHandler = new Handler();

        public SignalSlot.Signal sigOnBackPressed = new SignalSlot.Signal(MainActivity.OnBackResult.class);

        public SignalSlot.Signal sigNavigationBarStatusChanged = new SignalSlot.Signal(Boolean.class);

    // WiFi状态检测的周期任务
    private class WifiCheckTask extends TimerTask {
        /**
         * Poll period in milliseconds, used as the Timer repeat interval.
         */
        public static final int TASK_PERIOD = 5000;
        /**
         * Last address seen by the poll; starting at -1 makes the first poll normally count as a
         * change.
         */
        private int mPrevIpv4 = -1;
        public final SignalSlot.Signal sigWifiStatusChanged = new SignalSlot.Signal(Boolean.class);
        /**
         * An address value of 0 from NetworkHelper is taken to mean no usable address.
         */
        private final int ANDROID_INVAILD_IP = 0;        // Android平台下的无效的ip地址
        public WifiCheckTask(NetworkService service) {

        }

        @Override
        public void run()
        {
            int ipv4 = NetworkHelper.getLocalIpV4IntLEByNetInterface(NetworkHelper.getNetInterface());
            // On a change, false is always reported first and true only for a nonzero address, so
            // the SDK is torn down before being set up with a new IP. Example: previous 0, now a
            // nonzero X gives false then true; previous X, now 0 gives only false; a first run
            // reading 0 gives only false and stores 0.
            if(ipv4 != mPrevIpv4) {
                WifiStatusChanged(false);
                if(ipv4 != ANDROID_INVAILD_IP)
                    WifiStatusChanged(true);
                mPrevIpv4  = ipv4;
            }
        }

    }

    /**
     * Starts the service through the application context, so the caller's own lifetime does not
     * bound it; failures are only logged.
     */
    public static void start(Context context) {
        LogUtils.i("NetworkService start(Context context)");
        try {
            Context appContext = context.getApplicationContext();
            appContext.startService(new Intent(appContext, NetworkService.class));
        } catch (Exception e) {
            LogUtils.i("NetworkService start(Context context) error " + e);
        }
    }

    /**
     * Stops the service through the application context; errors are logged, not thrown.
     */
    public static void stop(Context context) {
        LogUtils.i("NetworkService stop(Context context)");
        try {
            Context appContext = context.getApplicationContext();
            appContext.stopService(new Intent(appContext, NetworkService.class));
        } catch (Exception e) {
            LogUtils.i("NetworkService stop(Context context) error " + e);
        }
    }

    /**
     * Identifies the source of a broadcast operation carried by sigBroadCastOpera.
     */
    public enum BroadCastOperaType {
        FromAnnotation,
        FromBroadCastHost,
        FromBroadCastSlaveObserver,
        FromBroadCastSlaveShare,
        FromRecord,
    }

    public NetworkService() {
        Log.i("NetworkService", "NetworkService()");
        LogUtils.i("ActivityWithService<ServiceType> NetworkService NetworkService()");
    }

    /**
     * Forwards configuration-change broadcasts to the screen-capture helper; it is registered at
     * the end of onCreate, after mSC has been created.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSC.onScreenSwitch(intent);
        }
    };

    /**
     * Hands the text to CustomApplication.sendMessage with code 3 instead of building a Toast
     * here.
     */
    public void showToast(String str) {
        CustomApplication.getInstance().sendMessage(3, str);
    }

    public void showToast(int resId) {
        String str = this.getString(resId);
        this.showToast(str);
    }

    /**
     * Maps a numeric result code to a localized message: codes 1 to 16, 18 and 19 each show one
     * string, e.g. 10 shows connect_server_failed; any other code, including 0 and 17, shows
     * nothing.
     */
    public void showZXYBErrToast(int resCode)
    {
            switch(resCode){
                case 1:
                    this.showToast(R.string.zxyb_id_repeat);
                break;
                case 2:
                    this.showToast(R.string.zxyb_name_repeat);
                break;
                case 3:
                    this.showToast(R.string.find_no_record_device);
                break;
                case 4:
                    this.showToast(R.string.record_device_not_full);
                break;
                case 5:
                    this.showToast(R.string.record_device_not_write);
                break;
                case 6:
                    this.showToast(R.string.class_has_exist);
                break;
                case 7:
                    this.showToast(R.string.class_not_exist);
                break;
                case 8:
                    this.showToast(R.string.zxyb_device_not_exist);
                break;
                case 9:
                    this.showToast(R.string.zxyb_show_item_over_flow);
                break;
                case 10:
                    this.showToast(R.string.connect_server_failed);
                break;
                case 11:
                    this.showToast(R.string.zxyb_teacher_num_over_flow);
                break;
                case 12:
                    this.showToast(R.string.zxyb_class_num_over_flow);
                break;
                case 13:
                    this.showToast(R.string.zxyb_student_num_over_flow);
                break;
                case 14:
                    this.showToast(R.string.invalid_file_type);
                break;
                case 15:
                    this.showToast(R.string.path_is_not_exist);
                break;
                case 16:
                    this.showToast(R.string.no_usb_device_now);
                break;
                case 18:
                    this.showToast(R.string.zxyb_server_port_error);
                    break;
                case 19:
                    this.showToast(R.string.zxyb_import_parse_failed);
                    break;
                default:
                    break;
            }
    }

    /**
     * Sends the text through CustomApplication.sendMessage with code 4.
     */
    public void showCustomToast(Activity act, String str) {
        CustomApplication.getInstance().sendMessage(4, str);
    }

    public void showCustomToast(Activity act, int resId) {
        String str = this.getString(resId);
        showCustomToast(act, str);
    }

    public void showCenterToast(int resId) {
        showCenterToast(getResources().getString(resId));
    }

    /**
     * On the main looper, shows a short centered toast whose view is inflated from v8_notices with
     * the text set. From another thread it posts itself to mHandler and runs again there, taking
     * the toast branch when mHandler's looper is the main one.
     */
    public void showCenterToast(final String msg) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View mView = inflater.inflate(R.layout.v8_notices, null);
            TextView tv = (TextView) mView.findViewById(androidx.loader.R.id.text);
            tv.setText(msg);
            toast.setView(mView);
            ActivityToastHelper.showSupportToast(toast);
        } else {
            this.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    showCenterToast(msg);
                }
            });
        }
    }

    // Service启动的时候进行WiFi状态检测
    @Override
    public void onCreate() {
        Log.i("NetworkService", "onCreate()");
        LogUtils.i("ActivityWithService<ServiceType> NetworkService onCreate()");

        // The wake lock is held for the service's lifetime and released in onDestroy; acquire is
        // skipped when the lock is already held.
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        this.mWakelock = pm.newWakeLock(805306378, "BelrenorTeacherWakeLock");
        if(!this.mWakelock.isHeld())
            this.mWakelock.acquire();

        // The Wi-Fi and multicast locks are taken here and released in onDestroy, each only if not
        // already held.
        WifiManager wm = (WifiManager)getSystemService(WIFI_SERVICE);
        this.mMulticastLock = wm.createMulticastLock("BelrenorMulticastLock");
        this.mWifiLock = wm.createWifiLock("BelrenorWifiLock");
        if(!this.mMulticastLock.isHeld())
            this.mMulticastLock.acquire();
        if(!this.mWifiLock.isHeld())
            this.mWifiLock.acquire();

        // The SDK must be initialized before the poll starts, because the first status change
        // calls initJni or unInitJni on it.
        EBoxSdkHelper.get().initialized(this);

        // The first status reaches the handler about two seconds after this at the earliest: one
        // second of timer delay plus one second of post delay.
        StartWifiCheck();

        mSC = new ScreenCapture(NetworkService.this);

        // When a played video ends, this callback restarts screen capture, which startPlayVideo
        // paused before decoding.
        mEDV = new EncodeDecodeVideo(null, NetworkService.this);
        mEDV.setOnCompleteCallback(new EncodeDecodeVideo.PlayVideoCompleteCallback() {
            @Override
            public void onComplete() {
                mSC.startScreenCapture(null);
            }
        });
        this.registerBoradcastReceiver();
    }

    @Override
    public void onDestroy() {
        Log.i("NetworkService", "onDestroy()");

        // Stops the poll and drops queued status updates first, so no initJni or unInitJni runs
        // after EBoxSdkHelper is destroyed below.
        StopWifiCheck();
        mWifiCheckHandler.removeCallbacksAndMessages(null);
        if(mEDV.isPlaying()) {
            mEDV.stopDecodeVideo();
        }
        mSC.stopScreenSharing();

        EBoxSdkHelper.get().destroy();
        // Locks are released only when held, matching the guarded acquire in onCreate.
        if(this.mWakelock.isHeld()) {
            this.mWakelock.release();
        }

        if(this.mMulticastLock.isHeld()) {
            this.mMulticastLock.release();
        }

        if(this.mWifiLock.isHeld()) {
            this.mWifiLock.release();
        }

        // Pairs with registerBoradcastReceiver, which onCreate calls.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Cancels any running poll before scheduling a new one, since a cancelled Timer cannot be
     * rescheduled and two timers would report every change twice. The first check runs after 1000
     * ms, then every TASK_PERIOD.
     */
    public void StartWifiCheck() {
        StopWifiCheck();
        //开启定时器
        mWifiCheckTimer = new Timer();
        mWifiCheckTask = new WifiCheckTask(this);
        mWifiCheckTimer.schedule(mWifiCheckTask, 1000, WifiCheckTask.TASK_PERIOD);
    }

    /**
     * Both fields are null before the first start; after cancel, the objects stay referenced but
     * no longer run.
     */
    public void StopWifiCheck() {
        if(this.mWifiCheckTask != null) {
            this.mWifiCheckTask.cancel();
        }

        if(this.mWifiCheckTimer != null) {
            this.mWifiCheckTimer.cancel();
        }

    }

    /**
     * Called from the Timer thread; the work is posted to mWifiCheckHandler with a one-second
     * delay. The false and true updates from one poll share the same delay, so they run in posting
     * order. On true, the current IPv4 string is read again and passed to initJni; on false,
     * unInitJni runs; in both cases the signal then carries the value.
     */
    private void WifiStatusChanged(final Boolean isWifiOk) {
        Log.d("belrenor", "NetworkService, WifiStatusChanged() isWifiOk:" + isWifiOk);
        mWifiCheckHandler.postDelayed(new Runnable() {
            public void run() {
                mIsWifiConnected = isWifiOk;

                if (mIsWifiConnected) {
                    String ip = NetworkHelper.getLocalIpV4StringByNetInterface(NetworkHelper.getNetInterface());
                    EBoxSdkHelper.get().initJni(ip);
                }
                else {
                    EBoxSdkHelper.get().unInitJni();
                }
                sigWifiStatusChanged.emit(mIsWifiConnected);
            }
        }, 1000);
    }

    /**
     * If a video is already decoding, it is stopped and the new uri started without touching
     * capture, which is already paused; otherwise capture is paused first. Capture resumes from
     * the completion callback set in onCreate.
     */
    public void startPlayVideo(String uri){
        if(mEDV.isPlaying()){
            mEDV.stopDecodeVideo();
            mEDV.startDecodeVideo(uri);
        } else {
            mSC.pauseScreenCapture();
            mEDV.startDecodeVideo(uri);
        }
    }

    /**
     * Listens only for CONFIGURATION_CHANGED, forwarding each broadcast to mSC through
     * mBroadcastReceiver.
     */
    public void registerBoradcastReceiver() {
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        //当配置或者全局变化后就通知
        myIntentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");

        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Connects or disconnects a receiver on the capture helper's stop signal; both depend on
     * onCreate having created mSC.
     */
    public void sigStopMediaProjectionConnect(Object receiver, String slot){
        mSC.sigStopMediaProjection.connect(receiver, slot);
    }

    public void sigStopMediaProjectionDisconnect(Object receiver){
        mSC.sigStopMediaProjection.disconnectReceiver(receiver);
    }

    /**
     * Returns whatever the capture helper returns for the activity result.
     */
    public int onActivityResult(int requestCode, int resultCode, Intent data, Activity activity){
        return mSC.onActivityResult(requestCode, resultCode, data, activity);
    }

    public boolean getScreenCaptureEnable(){
        return mSC.getScreenSharingEnable();
    }

    public void startScreenCapture(Activity activity){
        mSC.startEncodeThread(activity);
    }

    public boolean stopScreenCapture(){
        return mSC.stopScreenSharing();
    }

    public void pauseScreenCapture()
    {
        mSC.pauseScreenCapture();
    }

}
