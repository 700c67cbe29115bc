/*
 * Runs the cast box SDK as a started foreground service that watches the local IPv4 address and
 * binds the native layer to it. On create it briefly binds the helper AssistService to enter the
 * foreground, then starts a polling task on its own HandlerThread. A change of address becomes
 * wifi status events, each delivered one second later on the main looper. There the shared
 * mIsWifiConnected flag is updated, the status LiveData is posted, and bindIp or unbindIp is
 * called. Destroying the service stops polling and drops main-looper events that are still
 * pending.
 */
package belrenor.nt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import belrenor.castbox.controller.pro.R;
import belrenor.core.liba.NetworkHelper;
import belrenor.core.libj.LogUtils;

public class CastBoxNetworkService extends AbsCastBoxService {

    private final int PID = 10001;
    private final String channelId = "" + PID;
    private final String channelName = "cast_box_sdk_channel_name";
    private boolean mIsWifiConnected = false;
    private Handler mCheckHandle;
    private WifiCheckTask mWifiCheckTask;
    private AssistServiceConnection mConnection;

    /**
     * Uses the application context rather than the caller's; any exception from startService is
     * only logged.
     */
    public static void start(Context context) {
        LogUtils.i("NetworkService start(Context context)");
        try {
            Context applicationContext = context.getApplicationContext();
            applicationContext.startService(new Intent(applicationContext, CastBoxNetworkService.class));
        } catch (Exception e) {
            LogUtils.i("NetworkService start(Context context) error " + e);
        }
    }

    public static void stop(Context context) {
        LogUtils.i("NetworkService stop(Context context)");
        try {
            Context applicationContext = context.getApplicationContext();
            applicationContext.stopService(new Intent(applicationContext, CastBoxNetworkService.class));
        } catch (Exception e) {
            LogUtils.i("NetworkService stop(Context context) error " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setForeground();
        startWifiCheck();
    }

    @Override
    public void onDestroy() {
        // The base class destroys the SDK first; removing callbacks afterwards discards any wifi
        // status event still waiting out its one-second delay.
        super.onDestroy();
        stopWifiCheck();
        mWifiCheckHandler.removeCallbacksAndMessages(null);
    }

    public void setForeground() {
        // A connection is cleared after its first onServiceConnected, so each later call creates a
        // fresh one.
        if (mConnection == null) {
            mConnection = new AssistServiceConnection();
        }

        Intent it = new Intent(this, AssistService.class);
        bindService(it, mConnection, Service.BIND_AUTO_CREATE);
    }

    private final Handler mWifiCheckHandler = new Handler(Looper.getMainLooper());
    /**
     * Called only from the main-looper runnable in wifiStatusChanged, and only when the flag
     * changes; postValue delivers the value to LiveData observers asynchronously.
     */
    public void onWifiConnectedChange(boolean isConnected) {
        if (null == mCastBoxSdk) {
            return;
        }
        mCastBoxSdk.getWifiStatusLiveData().postValue(isConnected);
    }

    private class AssistServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("AssistServiceConnection: onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.d("AssistServiceConnection: onServiceConnected");
            // The cast holds because AssistService.onBind always returns a LocalBinder in the same
            // process.
            AssistService assistService = ((AssistService.LocalBinder)binder).getService();
            // Both services call startForeground with the same id and notification. The helper
            // then leaves the foreground with its notification removed and is unbound, leaving
            // only this service in the foreground.
            CastBoxNetworkService.this.startForeground(PID, getNotification());
            assistService.startForeground(PID, getNotification());
            assistService.stopForeground(true);
            unbindService(mConnection);
            mConnection = null;
        }

    }

    public void startWifiCheck() {
        // Clearing first quits any earlier HandlerThread, so a new thread is always created here
        // and only one polling task runs.
        stopWifiCheck();
        if (null == mCheckHandle) {
            HandlerThread thread = new HandlerThread("cast-box-network-check");
            thread.start();
            mCheckHandle = new Handler(thread.getLooper());
        }
        mWifiCheckTask = new WifiCheckTask(mCheckHandle);
        // The first poll runs one second after start; later polls reschedule themselves every
        // TASK_PERIOD.
        mCheckHandle.postDelayed(mWifiCheckTask, 1000);
    }

    public void stopWifiCheck() {
        if (null != mCheckHandle) {
            mCheckHandle.removeCallbacksAndMessages(null);

            try {
                mCheckHandle.getLooper().quitSafely();
            } catch (Exception ignored) {

            }

            mCheckHandle = null;
        }

        if (null != mWifiCheckTask) {
            mWifiCheckTask.cancel();
            mWifiCheckTask = null;
        }

    }

    private class WifiCheckTask implements Runnable {
        private volatile boolean working;
        private static final int TASK_PERIOD = 5000;
        private final Handler mHandler;
        private final Object lock = new Object();
        private final int ANDROID_INVAILD_IP = 0;
        /**
         * Starts at -1 rather than 0, so a first poll that finds no address (0) still differs and
         * reports disconnected.
         */
        private int mPrevIpv4 = ANDROID_INVAILD_IP - 1;

        public WifiCheckTask(Handler handler) {
            mHandler = handler;
            working = true;
        }

        @Override
        public void run() {
            if (!working) {
                return;
            }

            int localIpv4IntLE = NetworkHelper.getLocalIpV4IntLEByNetInterface(NetworkHelper.getNetInterface());
            // Any change, including a switch from one address to another, first reports
            // disconnected and then, for a non-zero address, connected. For example, 0 to a new
            // address gives false then true, which unbinds and then binds the new address.
            if (localIpv4IntLE != mPrevIpv4) {
                wifiStatusChanged(false);
                if (localIpv4IntLE != ANDROID_INVAILD_IP) {
                    wifiStatusChanged(true);
                }
                mPrevIpv4 = localIpv4IntLE;
            }

            // cancel clears working, so a poll already running finishes but posts no next run.
            if (working && null != mHandler) {
                mHandler.postDelayed(this, TASK_PERIOD);
            }
        }

        public void cancel() {
            synchronized (lock) {
                working = false;
            }
        }
    }

    /**
     * Each event runs one second later on the main looper. Events are not merged, so each one
     * calls bindIp or unbindIp even when the flag does not change.
     */
    private void wifiStatusChanged(Boolean isWifiConnected) {
        LogUtils.d("cast-box-sdk belrenor NetworkService, WifiStatusChanged() isWifiOk:" + isWifiConnected);

        mWifiCheckHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新 wifi 通知
                if (mIsWifiConnected != isWifiConnected) {
                    mIsWifiConnected = isWifiConnected;
                    onWifiConnectedChange(isWifiConnected);
                }

                // 连接 EBOX
                if (mIsWifiConnected) {
                    // The address is read again at delivery time, not taken from the poll that
                    // raised the event.
                    int localIpv4IntLE = NetworkHelper.getLocalIpV4IntLEByNetInterface(NetworkHelper.getNetInterface());
                    bindIp(localIpv4IntLE);
                } else {
                    unbindIp();
                }
            }
        }, 1000);
    }

    private Notification getNotification() {
        Notification.Builder oN = new Notification.Builder(this);
        oN.setSmallIcon(R.drawable.ic_launcher);
        // Channels exist only from API 26. The channel id is the text of PID, 10001, and it is
        // created again on every call with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel oChannel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(oChannel);
            oN.setChannelId(oChannel.getId());
        }
        return oN.build();
    }

    /**
     * Bound by setForeground; its LocalBinder hands the service instance directly to the caller in
     * the same process.
     */
    public static class AssistService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            LogUtils.d("AssistService: onBind()");

            return new LocalBinder();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            LogUtils.d("AssistService: onDestroy()");
        }

        public class LocalBinder extends Binder {
            public AssistService getService() {
                return AssistService.this;
            }
        }
    }
}
