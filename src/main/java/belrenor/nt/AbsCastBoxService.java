/*
 * Base Android service that ties the CastBoxSdk singleton's lifetime to the service's lifetime:
 * onCreate initializes the SDK with this service and onDestroy destroys it. Subclasses call bindIp
 * or unbindIp to start or stop the native layer for a local IPv4 address.
 */
package belrenor.nt;

import android.app.Service;
import android.content.Intent;
import android.os.Process;

import belrenor.core.libj.Conv;
import belrenor.core.libj.LogUtils;

public abstract class AbsCastBoxService extends Service {

    protected CastBoxSdk mCastBoxSdk;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("@@@@onCreate service " + Process.myPid() + " t:" + Thread.currentThread().getName());
        // Set before any bindIp call can reach the SDK; while it is still null, bindIp and
        // unbindIp return without doing anything.
        mCastBoxSdk = CastBoxSdk.get();
        mCastBoxSdk.initialized(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("CastBoxNetworkService: onStartCommand()");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (null != mCastBoxSdk) {
            mCastBoxSdk.destroy();
        }

        super.onDestroy();
        LogUtils.d("@@@@onDestroy service " + Process.myPid() + " t:" + Thread.currentThread().getName());
    }

    protected void bindIp(int ip) {
        if (null == mCastBoxSdk) {
            return;
        }

        mCastBoxSdk.initJni(ip);
    }

    protected void bindIp(String ip) {
        try {
            // Any exception thrown while converting the string is caught below and logged, and no
            // bind happens.
            bindIp(Conv.ipv4StrToIntLE(ip));
        } catch (Exception e) {
            LogUtils.e("cast-box-sdk", e);
        }
    }

    protected void unbindIp() {
        try {
            if (null != mCastBoxSdk) {
                mCastBoxSdk.unInitJni();
            }
        } catch (Exception e) {
            LogUtils.e("cast-box-sdk", e);
        }
    }
}
