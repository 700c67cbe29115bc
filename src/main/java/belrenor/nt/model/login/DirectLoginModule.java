/*
 * Extends DirectModule so that a successful login either finishes at once or is postponed while an
 * account sync runs first. The sync is triggered through callbacks held on the shared
 * FrmHDKTUIController singleton. The module also builds a login response for cast sessions and
 * passes it to invoke.
 */
package belrenor.nt.model.login;

import android.util.Log;

import belrenor.common.LogUtils;
import belrenor.model.direct.DirectDefines;
import belrenor.model.direct.DirectModule;
import belrenor.nt.ClassRoomInfo;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTInterface;

public class DirectLoginModule extends DirectModule {
    public DirectLoginModule() {
    }

    @Override
    protected boolean useRestoreLogged() {
        // Returning true turns on the base class's restore-logged behaviour for this module.
        return true;
    }

    @Override
    protected void onLoginSuccess(final DirectDefines.tagLoginResponse response) {
        // When no sync callback is pending, the base success handling runs immediately.
        if (FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback == null) {
            super.onLoginSuccess(response);
        } else {
            LogUtils.v("ccc 设下启动ControllerFragment回调");
            // The stored callback later marks management as logged in and then runs the base
            // success handling with the captured response.
            FrmHDKTUIController.getInstance().mStartControllerFragmentCallback = new FrmHomeHDKTInterface.HDKTCallback() {

                @Override
                public void doSomething() {

                    getManagement().doLoginSuccess();
                    Log.v("ccc", "登录成功 立即同步");
                    DirectLoginModule.super.onLoginSuccess(response);
                }
            };

            LogUtils.v("ccc 开始SyncAccount");
            FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback.doSomething();
            // The callback is cleared after firing so each registration triggers the sync only
            // once.
            FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback = null;
        }
    }

    public void setFromCast2Logged(ClassRoomInfo info, final String sessionId, final int streamHeight, final int streamWidth) {
        if (info != null) {
            setCurrentRoomInfo(info);
        }
        setConnected(true);
        // Result 0 with fromCast true forms a synthetic response, which is handed to invoke.
        DirectDefines.tagLoginResponse response = new DirectDefines.tagLoginResponse();
        response.Result = 0;
        response.fromCast = true;
        response.SessionId = sessionId;
        response.StreamHeight = streamHeight;
        response.StreamWidth = streamWidth;
        response.PasswordLength = 0;
        invoke(response);
    }
}
