/*
 * Runs the login handshake and heartbeat for one network module. Once the network has started, it
 * sends a Login request over TCP. The request carries the stored session id, the password, a
 * cached user id and a one-shot new-lesson flag. A successful LoginResponse switches to the
 * controller state, either at once or later through a callback left on FrmHDKTUIController; a
 * failed one stops the network and emits a reject signal. switchToController marks the session
 * logged in and starts a 5 s heartbeat, whose unanswered ticks raise HEART_COUNT, which
 * HeartResponse resets and isNetworkErr reads. A disconnect cancels the heartbeat and clears both
 * state flags, but keeps the session id and password for the next login.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.db.dao.user.UserInfo;
import belrenor.libj.SignalSlot;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;

public class LoginModuleManagement  extends ModuleHelper.Moudle implements ModuleHelper.INetCallback{
    private static String TAG = "LoginModuleManagement";
    /** ZH-CN ctor */
    public LoginModuleManagement(NetworkService service){
        mRefService = service;
    }

    private NetworkService mRefService;

    /** ZH-CN 成员变更类型 */
    public static enum UPDATEMEMBER_TYPE{
        UMTYPE_MEMBER_ADD, ///< 成员上线
        UMTYPE_MEMBER_REMOVED,  ///< 成员下线
    }

    /**
     * Heartbeat ticks since the last HeartResponse or login. It is written from the timer thread
     * and the receive path under this object's lock, and is volatile so isNetworkErr can read it
     * without locking.
     */
    private volatile int HEART_COUNT = 0;
    private final int MAX_HEART_COUNT = 6;
    private boolean mbLogined = false;
    /**
     * Set by onNetStartSucceed or preSwitchToController and cleared on disconnect; while false,
     * isNetworkErr reports an error whatever the login state.
     */
    private boolean mbNetStart = false;
    public boolean isNetworkErr(){
        return isNetworkErr(true);
    }

    public boolean isLogined() {
        return mbLogined;
    }

    public boolean isNetworkErr(boolean debug) {
        if(debug){
            LogUtils.d("ll2 mbNetStart:"+mbNetStart + " mbLogined:"+mbLogined + " HEART_COUNT:"+HEART_COUNT);
        }
        // Reports an error when the network has not started, or when logged in with more than
        // MAX_HEART_COUNT unanswered ticks. With 5 s ticks, the seventh unanswered tick (about 35
        // s) makes HEART_COUNT 7 > 6. Before login, a started network never reports a heartbeat
        // error.
        return !mbNetStart || (mbLogined && HEART_COUNT > MAX_HEART_COUNT);
    }

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        super.setNetManagement(netManagement);
        // Registers this module so the net management delivers onReceive and the start and
        // disconnect callbacks to it.
        netManagement.addNetCallback(this);
    }

    @Override
    public void onReceive(ByteBuffer data, String senderToken) {
        try {
            // ByteBuffer.array() returns the whole backing array, so bytes outside the buffer's
            // position and limit are decoded too.
            final String strData = new String(data.array(), "UTF-8");
            Log.d("magewell", "LoginModuleManagement modelId "+ modelId() +", receive data:" + strData);
            Protocol.tagRequestType dataType = new Gson().fromJson(strData, Protocol.tagRequestType.class);
            // Messages without a MethodName are dropped silently; malformed JSON ends in the catch
            // below.
            if (dataType == null || dataType.MethodName == null) {
                return;
            }
            if (dataType.MethodName.equalsIgnoreCase("HeartResponse")) {
                synchronized (this) {
                    // Any HeartResponse counts as proof of life and restarts the unanswered-tick
                    // count from zero.
                    HEART_COUNT = 0;
                }
            } else if (dataType.MethodName.equalsIgnoreCase("LoginResponse")) {
                final LoginModuleDefines.tagLoginResponse response = new Gson().fromJson(strData, LoginModuleDefines.tagLoginResponse.class);
                if (response.Result == 0) {
                    LogUtils.v("ccc tagLoginResponse:" + response);
                    //登录的时候同步云账号
                    if(FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback != null) {
                        LogUtils.v("ccc 设下启动ControllerFragment回调");
                        // The switch is stored rather than run: the JNI login-success call and
                        // switchToController happen only if something later invokes
                        // mStartControllerFragmentCallback.
                        FrmHDKTUIController.getInstance().mStartControllerFragmentCallback = () ->
                        {
                            mRefService.mEboxJNIBinder.JNIJTCOnLoginSuccess();
                            Log.v("ccc", "登录成功 立即同步");
                            switchToController(response.SessionId, response.StreamHeight, response.StreamWidth, false, response.PasswordLength);
                        };

                        LogUtils.v("ccc 开始SyncAccount");
                        FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback.doSomething();
                        // Cleared so the account sync runs for one login only; later
                        // LoginResponses take the immediate branch below.
                        FrmHDKTUIController.getInstance().mConnectBoxSuccessSyncAccountCallback = null;
                    }
                    else {
                        //不是所有分支都需要同步云账号的
                        mRefService.mEboxJNIBinder.JNIJTCOnLoginSuccess();
                        Log.v("ccc", "登录成功 立即同步");
                        switchToController(response.SessionId, response.StreamHeight, response.StreamWidth, false, response.PasswordLength);
                    }
                } else {
                    // A non-zero Result stops the network through JNI and hands the whole response
                    // to sigLoggedReject listeners.
                    mRefService.mEboxJNIBinder.JNIJTCStopNetwork();
                    sigLoggedReject.emit(response);
                }
            }
        } catch (UnsupportedEncodingException | JsonParseException e) {
            // Decode or parse failures are only printed; flags and the heartbeat count stay as
            // they were.
            e.printStackTrace();
        }
    }

    @Override
    public int modelId() {
        return ModuleHelper.Model_Login;
    }

    @Override
    public void onNetStartSucceed() {
        mbNetStart = true;
        // The Login request goes out as soon as the network is up, so the password and new-lesson
        // flag must be set before the start completes.
        startLogin();
    }

    @Override
    public void onNetStartFailed() {
        sigNetStartFailed.emit();
    }

    @Override
    public void onNetDisconnect() {
        LogUtils.v("ccc ");
        sigNetDisconnect.emit();
        // Cancelling the task stops further Heart sends; purge drops cancelled tasks from the
        // queue, and the Timer itself stays usable for the next login.
        if (mHeartTimerTask != null) {
            mHeartTimerTask.cancel();
            mHeartTimerTask = null;
        }
        mHeartTimer.purge();
        // mSessionId is not cleared, so the next Login request repeats the previous session id.
        mbLogined = false;
        mbNetStart = false;
    }

    public SignalSlot.Signal sigNetStartFailed = new SignalSlot.Signal();
    public SignalSlot.Signal sigNetDisconnect = new SignalSlot.Signal();
    public SignalSlot.Signal sigLoggedSuccess = new SignalSlot.Signal(Boolean.class);
    public SignalSlot.Signal sigLoggedSuccessForLogin = new SignalSlot.Signal(Boolean.class, Integer.class);
    public SignalSlot.Signal sigLoggedReject = new SignalSlot.Signal(LoginModuleDefines.tagLoginResponse.class);

    private Timer mHeartTimer = new Timer();
    private TimerTask mHeartTimerTask = null;

    private String mSessionId = null;
    private String mStrPassword = null;
    /**
     * One-shot flag: only the value 1 is ever sent, and startLogin resets it to 0 after sending
     * it.
     */
    private int mnStartNewLesson = 0;

    /**
     * Null is ignored, so a password stays until another non-null one replaces it.
     */
    public void setLoginPassword(String strPassword) {
        if (strPassword != null) {
            mStrPassword = strPassword;
        }
    }

    public void setStartNewLesson(int nStart) {
        mnStartNewLesson = nStart;
    }

    public void preSwitchToController()
    {
        // Marks the network as started without a start callback, so isNetworkErr stops reporting
        // the not-started error before onNetStartSucceed arrives.
        mbNetStart = true;
    }

    public void switchToController(String SessionId, int StreamHeight, int StreamWidth, Boolean isSenderStatus) {
        // Delegates with a password length of 0.
        switchToController(SessionId,StreamHeight,StreamWidth,isSenderStatus,0);
    }

    public void switchToController(String SessionId, int StreamHeight, int StreamWidth, Boolean isSenderStatus,Integer passwordLength) {
        Log.v("ccc", "switchToController");
        mSessionId = SessionId;
        // Being logged in with a zero count keeps isNetworkErr false until the heartbeat falls
        // more than six ticks behind.
        mbLogined = true;
        synchronized (this) {
            HEART_COUNT = 0;
        }
        FrmHDKTUIController.getInstance().reset();

        mRefService.mEboxJNIBinder.mRemoteModuleManagement.onLoginSuccess();
        mRefService.mEboxJNIBinder.mRemoteModuleManagement.sendRemoteDiskRequest();

        // Height over width as floats, for example 1080 / 1920 = 0.5625.
        Common.s_VideoScale = (float)StreamHeight / (float)StreamWidth;
        Log.v("ccc", "LoginModuleManagement onReceive:" + StreamWidth + "," + StreamHeight + ", " + Common.s_VideoScale);

        sigLoggedSuccess.emit(isSenderStatus);
        sigLoggedSuccessForLogin.emit(isSenderStatus,passwordLength);

        //心跳计时器
        if (mHeartTimerTask != null) {
            // Any earlier heartbeat task is cancelled first, so repeated logins never leave two
            // tasks raising HEART_COUNT.
            mHeartTimerTask.cancel();
        }
        mHeartTimerTask = new TimerTask() {
            @Override
            public void run() {
                int count;
                synchronized (LoginModuleManagement.this) {
                    count = ++HEART_COUNT;
                }
                // Heart is sent on ticks 1 to 7 only. After that the count keeps growing but
                // nothing is sent until a HeartResponse or a new login resets it.
                if (count <= (MAX_HEART_COUNT + 1)) {
                    Protocol.tagRequestType dataType = new Protocol.tagRequestType();
                    dataType.MethodName = "Heart";
                    m_INetManagement.send(modelId(), new Gson().toJson(dataType), ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
                }
            }
        };
        // First tick after 5 s, then every 5 s on the Timer's own background thread, which is why
        // the count is updated under the lock.
        mHeartTimer.schedule(mHeartTimerTask, 5000, 5000);
    }

    /**
     * 发送登陆请求
     */
    private void startLogin() {
        LoginModuleDefines.tagLoginRequest request = new LoginModuleDefines.tagLoginRequest();
        request.MethodName = "Login";
        request.SessionId = mSessionId;
        request.Password = mStrPassword;
        // UserId becomes a one-element list only when a login bean is cached and the home
        // controller's cached user has an id; otherwise it is null.
        SettingPreferences.LoginSuccessInfo info = Common.s_SettingPreferences.GetLoginBeanCache();
        if(info != null){
                UserInfo userIds = FrmHDKTUIController.getInstance().mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                LogUtils.v("ccc userIds:" + userIds + " ");
                //判断null
                if(userIds != null && userIds.id != null){
                        request.UserId = new ArrayList<>();
                        request.UserId.add(userIds.id);
                }else{

                    request.UserId = null;
                    LogUtils.v("ccc 登录状态下，登录信息获取不到！");
                }
        }else{
            request.UserId = null;
        }
        if (mnStartNewLesson == 1) {
            request.StartNewLesson = mnStartNewLesson;
            mnStartNewLesson = 0;
        }
        String gsonString = new Gson().toJson(request);
        // the request carries the password, so its JSON is not logged
        LogUtils.v("ccc startLogin");
        Log.d(TAG, "startLogin");

        // Sent over TCP at high priority with no target tokens.
        m_INetManagement.send(modelId(), gsonString,
                ModuleHelper.NetSendModel_Tcp,
                ModuleHelper.SendLevel_High, null);
    }
}
