/*
 * Runs login for the pad login screen. It forwards discovered classrooms to the
 * LoginFragmentForPad view and connects to one through either the cast login module or the sender
 * login module, depending on controller mode. setupData registers it as the cast login module's
 * LoginObserver, which is how onBefore, onSuccess, onRestore and onFailed get called. onSuccess,
 * onRestore and onFailed return early once the presenter is detached. A successful login runs
 * syncCastData, which resets home UI state, sends follow-up sync requests and emits the
 * logged-success event on the bus.
 */
package belrenor.ux.presenter;

import java.util.ArrayList;

import belrenor.common.AbsBoxPresenter;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.model.DiscoveryModule;
import belrenor.model.login.LoginDefines;
import belrenor.model.login.LoginObserver;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.model.login.CastLoginModule;
import belrenor.nt.model.senderlogin.SenderLoginModuleManagement;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.fragment.pad.LoginFragmentForPad;

public class LoginSdkPresenter extends AbsBoxPresenter<LoginFragmentForPad, DiscoveryModule> implements LoginObserver {

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Chooses the path connectToServer takes: the cast login module when true, the sender login
     * module when false.
     */
    public boolean isControllerMode() {
        return mSdkHelper.isControllerMode();
    }

    protected CastLoginModule mLoginModule;

    protected SenderLoginModuleManagement mSenderLoginModule;

    /**
     * Looked up on first use and kept in the field, so later calls reuse the same module.
     * getLoginModule works the same way.
     */
    public SenderLoginModuleManagement getSenderLoginModule() {
        if (mSenderLoginModule == null) {
            mSenderLoginModule = getModule(SenderLoginModuleManagement.class);
        }
        return mSenderLoginModule;
    }

    public CastLoginModule getLoginModule() {
        if (mLoginModule == null) {
            mLoginModule = getModule(CastLoginModule.class);
        }
        return mLoginModule;
    }

    /**
     * Subscribes the view to classroom discovery, then registers this presenter as the cast login
     * module's LoginObserver.
     */
    public void setupData() {
        getDiscoveryNotify();

        getLoginModule().registerLoginObserver(this);
    }

    public void setupModule() {
        mSdkHelper.registerAgainModule();
    }

    public void setupSenderModule() {
        mSdkHelper.registerAgainSenderModule();
    }

    @Override
    public void onBefore(LoginDefines.tagLogin tagLogin) {
        SettingPreferences.LoginSuccessInfo loginInfo = Common.s_SettingPreferences.GetLoginBeanCache();
        if (loginInfo != null) {
            LogUtils.v("ccc loginInfo:" + loginInfo + " ");
            if (loginInfo.userId != null) {
                tagLogin.UserId = new ArrayList<>();
                tagLogin.UserId.add(loginInfo.userId);
            } else {
                tagLogin.UserId = null;
                LogUtils.v("ccc \u767b\u5f55\u72b6\u6001\u4e0b\uff0c\u767b\u5f55\u4fe1\u606f\u83b7\u53d6\u4e0d\u5230\uff01");
            }
        } else {
            tagLogin.UserId = null;
        }
    }

    @Override
    public void onSuccess(LoginDefines.tagLoginResponse response, ClassRoomInfo classRoomInfo) {
        if (isDetach()) return;
        LogUtils.d("box-new onSuccess fromCast:" + response.fromCast + "  Result:" + response.Result);
        boolean fromCast = response.fromCast;
        // StreamWidth and StreamHeight are only logged inside syncCastData. The view then receives
        // fromCast and the password length.
        syncCastData(response.StreamWidth, response.StreamHeight, fromCast);
        getView().slotControllerLoggedSuccess(fromCast, response.PasswordLength);
    }

    @Override
    public void onRestore(ClassRoomInfo classRoomInfo) {
        LogUtils.d("box-new onRestore");
        if (isDetach()) return;
        getView().slotRestoreLogged(classRoomInfo);
    }

    @Override
    public void onFailed(final int result, LoginDefines.tagLoginResponse tagLoginResponse) {
        if (isDetach()) return;
        LogUtils.d("box-new onFailed code:" + result);
        // CONNECT_FAILED is reported as a network start failure. Any other code is reported as a
        // rejection, but only when a response object came with it; a null response with another
        // code never reaches the view.
        if (result == LoginDefines.CONNECT_FAILED) {
            //网络启动失败
            getView().slotControllerNetStartFailed();
        } else {
            if (tagLoginResponse != null)
                getView().slotControllerLoggedReject(tagLoginResponse);
        }
    }

    @Override
    public void onConnectChanged(boolean isConnect) {
    }

    /**
     * In controller mode, the record-live flag is set on the module before connect, and
     * startNewLesson and the current IP are passed on. The sender path uses only the classroom and
     * password and ignores both flags.
     */
    public void connectToServer(final ClassRoomInfo classRoomInfo, final String classRoomPassword, boolean startNewLesson, boolean isRecordLive) {
        LogUtils.v("startNewLesson:" + startNewLesson + " isRecordLive:" + isRecordLive);
        if (isControllerMode()) {
            getLoginModule().setUseRecordLive(isRecordLive);
            getLoginModule().connect(classRoomInfo, classRoomPassword, startNewLesson, mSdkHelper.getCurrentIp());
        } else {
            getSenderLoginModule().connect(classRoomInfo, classRoomPassword);
        }
    }


    public void getDiscoveryNotify() {
        getModule().getDiscoveryNotify().observe(this, warpCastObserver(classRoomInfo -> {
            getView().slotFindTeacher(classRoomInfo);
        }));
    }

    /**
     * The width and height arguments appear only in the log line. The camera stored-devices
     * request and the disk request have unObserve called on what they return, so their replies are
     * not handled here. The logged-success event carrying fromCast is emitted last, after the UI
     * controller reset and the status sync.
     */
    public void syncCastData(int VideoWidth, int VideoHeight, boolean fromCast) {
        FrmHDKTUIController.getInstance().reset();
        syncSourceNameLabel();
        mSdkHelper.getCameraModule().sendStoredDevicesRequest().unObserve();

        mSdkHelper.sendStatusSync();

        mSdkHelper.getMediaModule().sendDiskRequest().unObserve();
        LogUtils.v("ccc box-new LoginModuleManagement onReceive:" + VideoWidth + "," + VideoHeight + ", " + Common.s_VideoScale);

        mBus.getLoggedSuccess().emit(fromCast);
    }

    private void syncSourceNameLabel() {
    }
}
