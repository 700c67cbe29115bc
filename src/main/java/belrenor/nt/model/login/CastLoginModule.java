/*
 * Extends the record login flow so that a successful login can wait for an account sync. If a sync
 * callback is pending, success handling is wrapped in a stored callback, and the sync callback is
 * then run once. setFromCast2Logged marks the module connected and builds a successful login
 * response locally from the cast session values.
 */
package belrenor.nt.model.login;

import android.util.Log;

import belrenor.common.LogUtils;
import belrenor.model.login.LoginDefines;
import belrenor.model.login.record.RecordLoginModule;
import belrenor.nt.ClassRoomInfo;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTInterface;

public class CastLoginModule extends RecordLoginModule {
    @Override
    protected void onLoginSuccess(LoginDefines.tagLoginResponse response) {
        if(FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback != null){
            LogUtils.v("ccc 设下启动ControllerFragment回调");
            // The wrapped success, doLoginSuccess followed by the parent handler, runs only when
            // other code triggers mStartControllerFragmentCallback.
            FrmHDKTUIController.getInstance().mStartControllerFragmentCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                @Override
                public void doSomething() {
                    getManagement().doLoginSuccess();
                    Log.v("ccc","登录成功 立即同步");
                    CastLoginModule.super.onLoginSuccess(response);
                }
            };
            LogUtils.v("ccc 开始SyncAccount");
            FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback.doSomething();
            // Clearing the field makes the sync one-shot, so later logins take the direct path
            // until it is set again.
            FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback = null;
        }else{
            super.onLoginSuccess(response);
        }
    }

    public void setFromCast2Logged(ClassRoomInfo info,String sessionId,int imgH,int imgW){
        if(info !=null){
            setCurrentRoomInfo(info);
        }
        setConnected(true);
        // Result 0, fromCast true and PasswordLength 0 are set locally rather than received. The
        // response is then handed to invoke like a reply.
        LoginDefines.tagLoginResponse fakeLoginRsp = new LoginDefines.tagLoginResponse();
        fakeLoginRsp.Result = 0;
        fakeLoginRsp.fromCast = true;
        fakeLoginRsp.SessionId = sessionId;
        fakeLoginRsp.StreamHeight = imgH;
        fakeLoginRsp.StreamWidth = imgW;
        fakeLoginRsp.PasswordLength = 0;
        invoke(fakeLoginRsp);
    }
}
