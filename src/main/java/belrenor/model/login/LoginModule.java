/*
 * Runs a login session with a classroom device over a network link managed elsewhere. connect
 * checks the room's version fields, stores the credentials and asks the management to connect.
 * When the network reports success, a login request is built and sent, and its response either
 * stops the connection with a failure or starts a periodic heartbeat. Registered observers hear
 * about connection changes, the request before sending, success, failure and restore. State is
 * shared across network callbacks, a handler thread and a timer thread through atomic flags and
 * volatile fields.
 */
package belrenor.model.login;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import mw.android.utils.LogUtils;
import mw.android.utils.ObjectUtils;

import belrenor.model.DiscoveryModule;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.Protocol;
import belrenor.nt.module.AbsJsonModule;
import belrenor.nt.module.ManagementSession;
import belrenor.nt.module.ModuleHelper;

public class LoginModule extends AbsJsonModule implements ModuleHelper.INetCallback, ManagementSession.Interceptor {
    private final String TAG = "LoginModule";
    
    /**
     * Set to a copy of the room in connect, replaced by the discovered room in onDiscovery, and
     * cleared on a rejected login or disconnect; its serial_no keys the cached session id.
     */
    private volatile ClassRoomInfo mCurrentRoomInfo;
    private final Object mLock = new Object();
    /**
     * Created on first registration as a copy-on-write list, so the notifiers can iterate while
     * observers register or unregister from inside callbacks; null means no observer was ever
     * registered.
     */
    private volatile List<LoginObserver> mLoginObservers;
    /**
     * One timer lives as long as the module; only its task is replaced on each login.
     */
    private final Timer mHeartTimer = new Timer();
    /**
     * Stays true after the connection drops, until disconnect or a rejected login;
     * isCanRestoreLogged relies on this logged-but-not-connected state.
     */
    private final AtomicBoolean mbLogged = new AtomicBoolean(false);
    private final AtomicBoolean mbConnecting = new AtomicBoolean(false);
    private final AtomicBoolean mbConnected = new AtomicBoolean(false);
    /**
     * Set by onSend when it blocks a message and cleared when one passes.
     */
    private final AtomicBoolean mbSendFailed = new AtomicBoolean(false);
    private String mStrPassword = null;
    /**
     * A value of 1 asks for a new lesson on the next login request only; doStartLoginRequest
     * resets it to 0 after copying it.
     */
    private int mnStartNewLesson = 0;
    private String mLocalIp = null;
    private String mHwid;
    /**
     * Heartbeats sent without any reply; invoke resets it for every non-login response. With a
     * maximum of 3, ticks take it 0→1→2→3→4, each sending a heartbeat, and the fifth tick sees 4 >
     * 3 and reports a disconnect.
     */
    private int heartCount = 0;
    /**
     * True from a discovery-triggered reconnect until the next login result, connection failure or
     * disconnect; it is copied into the response so observers can tell a restored login.
     */
    private boolean mFromRestore = false;
    private volatile int softwareId = 0;
    
    private TimerTask mHeartTimerTask = null;
    
    /**
     * Runs delayed reconnects and connection stops on its own thread, away from the caller's
     * thread.
     */
    private final Handler mHandler;
    
    public LoginModule() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper());
        LogUtils.d(TAG, "LoginModule " + mbLogged);
    }
    
    @Override
    public void onNetStartSucceed() {
        mbConnected.set(true);
        mbConnecting.set(false);
        LogUtils.d(TAG, ">>>>>>> login  onNetStartSucceed=");
        doConnectChanged(true);
        doStartLoginRequest();
    }
    
    /**
     * 连接失败
     */
    @Override
    public void onNetStartFailed() {
        LogUtils.d(TAG, ">>>>>>> login  onNetStartFailed=");
        mbConnecting.set(false);
        // Reports CONNECT_FAILED with no response, and drops the restore marker so a later login
        // is not counted as restored.
        doFailed(LoginDefines.CONNECT_FAILED, null);
        mFromRestore = false;
    }
    
    /**
     * 链接断开
     */
    @Override
    public void onNetDisconnect() {
        LogUtils.d(TAG, ">>>>>>> login  onNetDisconnect=");
        // Cancels the heartbeat and purges it from the timer queue, keeping the timer for the next
        // login.
        TimerTask heartTimerTask = mHeartTimerTask;
        if (heartTimerTask != null) {
            heartTimerTask.cancel();
            mHeartTimerTask = null;
        }
        
        mHeartTimer.purge();
        
        doConnectChanged(false);
        // mbLogged is left set, so after a drop isCanRestoreLogged turns true and a later
        // discovery of the same device can reconnect.
        mbConnected.set(false);
        mbConnecting.set(false);
        mFromRestore = false;
    }
    
    @Override
    public void subscribeModels() {
        //> Heart
        registerLoginModule("HeartResponse", Protocol.tagRequestType.class);
        //< Login
        registerLoginModule("LoginResponse", LoginDefines.tagLoginResponse.class);
        
    }
    
    @Override
    public void invoke(Object obj) {
        if (obj instanceof LoginDefines.tagLoginResponse) {
            LoginDefines.tagLoginResponse response = (LoginDefines.tagLoginResponse) obj;
            // A non-zero Result is a rejected login. The session id is read only for the log, the
            // room and logged flag are cleared, and the stop is posted to the handler thread
            // before observers get the error with the response.
            if (response.Result != 0) {
                String sessionId = (mCurrentRoomInfo != null) ? getInternalCache(mCurrentRoomInfo.serial_no) : "";
                mCurrentRoomInfo = null;
                mbLogged.set(false);
                mHandler.post(() -> getManagement().doStopConnect());
                
                doFailed(response.Result, response);
                LogUtils.d(TAG, ">>>>>>> login  doFailed=" + response.Result + " mSessionId=" + sessionId);
                return;
            }
            onLoginSuccess(response);
        } else {
            // Any other message, such as a heartbeat response, proves the link is alive.
            heartCount = 0;
        }
        
    }
    
    protected void onLoginSuccess(LoginDefines.tagLoginResponse response) {
        // The restore flag is stamped on the response before observers see it, then reset so the
        // next login counts as fresh.
        response.fromRestore = mFromRestore;
        handleLogged(response.SessionId);
        doSuccess(response);
        LogUtils.d(TAG, ">>>>>>> login  doSuccess  fromRestore=" + mFromRestore);
        mFromRestore = false;
    }
    
    /**
     * 开始登陆请求，应该调用一下回调方法
     */
    private void doStartLoginRequest() {
        LoginDefines.tagLogin login = new LoginDefines.tagLogin();
        login.Password = mStrPassword;
        ClassRoomInfo currentRoomInfo = getCurrentRoomInfo();
        // With no room, the cache is looked up under an empty serial.
        login.SessionId = getInternalCache(currentRoomInfo != null ? currentRoomInfo.serial_no : "");
        login.SoftwareId = softwareId;
        login.HWID = mHwid;
        login.Caller = generateAllValCaller(getManagement().getCastBoxSdk().getAppPackageName());
        // Observers may change the request here, before StartNewLesson is applied.
        doBefore(login);
        
        // Applied once and reset, so a later re-login or reconnect does not start another lesson.
        if (mnStartNewLesson == 1) {
            login.StartNewLesson = mnStartNewLesson;
            mnStartNewLesson = 0;
        }
        sendLogin(login);
    }
    
    private void doFailed(int err, LoginDefines.tagLoginResponse response) {
        // Each notifier calls nobody when no observer was ever registered.
        if (mLoginObservers != null) {
            for (LoginObserver observer : mLoginObservers) {
                observer.onFailed(err, response);
            }
        }
    }
    
    private void doBefore(LoginDefines.tagLogin login) {
        if (mLoginObservers != null) {
            for (LoginObserver observer : mLoginObservers) {
                observer.onBefore(login);
            }
        }
    }
    
    private void doConnectChanged(boolean connected) {
        if (mLoginObservers != null) {
            for (LoginObserver observer : mLoginObservers) {
                observer.onConnectChanged(connected);
            }
        }
    }
    
    private void doRestore() {
        if (mLoginObservers != null) {
            for (LoginObserver observer : mLoginObservers) {
                observer.onRestore(mCurrentRoomInfo);
            }
        }
    }
    
    private void doSuccess(LoginDefines.tagLoginResponse response) {
        if (mLoginObservers != null) {
            for (LoginObserver observer : mLoginObservers) {
                observer.onSuccess(response, mCurrentRoomInfo);
            }
        }
    }
    
    /**
     * {@link #onLoginSuccess(LoginDefines.tagLoginResponse)}
     */
    private void handleLogged(String sessionId) {
        getManagement().doLoginSuccess();
        
        ClassRoomInfo currentRoomInfo = getCurrentRoomInfo();
        if (currentRoomInfo != null) {
            
            // Caches the new session id under the room serial, so the next login, including a
            // restore, sends it back.
            putInInternalCache(currentRoomInfo.serial_no, sessionId);
        }
        mbLogged.set(true);
        heartCount = 0;
        // Only one heartbeat task runs per login; the new one first fires after getHeartDelay and
        // then repeats at that interval.
        if (mHeartTimerTask != null) {
            mHeartTimerTask.cancel();
        }
        mHeartTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and keeps reporting a disconnect on every tick once the
                // count exceeds the maximum.
                if (heartCount > getMaxHeartCount()) {
                    LogUtils.d(TAG, ">>>>>>> login HeartTimerTask heartCount=" + heartCount + " maxHeartCount:" + getMaxHeartCount());
                    doConnectChanged(false);
                } else {
                    heartCount++;
                    sendLogin(new LoginDefines.tagHeart());
                }
            }
        };
        mHeartTimer.schedule(mHeartTimerTask, getHeartDelay(), getHeartDelay());
    }
    
    /**
     * Subclasses can return false to turn off automatic restore on discovery.
     */
    protected boolean useRestoreLogged() {
        return true;
    }
    
    private int getMaxHeartCount() {
        return getManagement().getCastBoxSdk().getMaxHeartCount();
    }
    
    private int getHeartDelay() {
        return getManagement().getCastBoxSdk().getHeartDelay();
    }
    
    /**
     * 局域网内发现课堂
     *
     * @param roomInfo 课堂
     */
    public void onDiscovery(ClassRoomInfo roomInfo) {
        // Only a discovery of the current room, with the same device and IP, is acted on.
        if (mCurrentRoomInfo == null) return;
        if (!mCurrentRoomInfo.isSameDevice(roomInfo)) return;
        if (!mCurrentRoomInfo.isSameIp(roomInfo)) return;
        
        //避免数据会产生异常
        synchronized (mLock) {
            // Keeps the freshly discovered room. When restore applies, pending handler work is
            // dropped and a reconnect is posted 100 ms later, so repeated discoveries collapse
            // into one reconnect.
            mCurrentRoomInfo = roomInfo;
            if (isRestoreLogged()) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> reconnect(roomInfo), 100);
            }
        }
    }
    
    protected void setCurrentRoomInfo(ClassRoomInfo classRoomInfo) {
        // Stores the copy made by ClassRoomInfo.create rather than the caller's object.
        this.mCurrentRoomInfo = ClassRoomInfo.create(classRoomInfo);
    }
    
    public void setSoftwareId(int softwareId) {
        this.softwareId = softwareId;
    }
    
    public void setHwid(String hwid) {
        this.mHwid = hwid;
    }
    
    protected void setConnected(boolean connected) {
        mbConnected.set(connected);
    }
    
    private void reconnect(ClassRoomInfo roomInfo) {
        LogUtils.d(TAG, ">>>>>>> login  reconnect=" + isCanRestoreLogged() + ",name:" + roomInfo.friend_name + ",ip:" + roomInfo.ipv4);
        // Rechecked on the handler thread because the state may change during the delay. The
        // stored password, new-lesson flag and local IP are reused, then observers are told and
        // the next login result is marked as restored.
        if (!isCanRestoreLogged()) return;
        connect(roomInfo, mStrPassword, mnStartNewLesson, mLocalIp);
        doRestore();
        mFromRestore = true;
    }
    
    /**
     * Returns the first failing check as an error code, or 0 when the room passes; a null room is
     * checked first.
     */
    private int checkVersion(ClassRoomInfo info) {
        if (info == null) {
            return LoginDefines.CONNECT_FAILED_ROOM_NULL;
        }
        
        if (info.version_min_limit > 5) {
            return LoginDefines.CONNECT_FAILED_VERSION_LOW;
        }
        
        if (info.version < 2) {
            return LoginDefines.CONNECT_FAILED_BOX_VERSION_LOW;
        }
        
        return 0;
    }
    
    @Override
    public boolean onReceiveBefore(int msgId, ByteBuffer buffer, String remoteIp) {
        // Incoming data is never consumed here.
        return false;
    }
    
    @Override
    public boolean onSend(int msgId, byte[] bytes) {
        // Login messages always pass, so a login can go out before the session exists; other
        // messages are checked only in controller mode.
        if (msgId == ModuleHelper.MODEL_LOGIN || msgId == ModuleHelper.MODEL_RECORD_LOGIN) {
            return false;
        }
        
        if (!getManagement().getCastBoxSdk().isControllerMode()) return false;
        // Returning true blocks the message, records the failure and tells observers the link is
        // down; a message that passes clears the failure flag.
        if (isConnectErr()) {
            LogUtils.d(TAG, "sdk-onSend " + isConnected() + " " + isLogged());
            mbSendFailed.set(true);
            doConnectChanged(false);
            return true;
        }
        mbSendFailed.set(false);
        return false;
    }
    
    /**
     * 判断是否连接/登陆异常
     */
    public boolean isConnectErr() {
        // Not connected is always an error. When connected, it is an error only if logged in with
        // the heartbeat count over the maximum.
        if (!isConnected()) {
            return true;
        }
        return isLogged() && heartCount > getMaxHeartCount();
    }
    
    public boolean isSendFailed() {
        return mbSendFailed.get();
    }
    
    public boolean isRestoreLogged() {
        // Restore needs both the subclass switch and the logged-but-not-connected state that
        // onNetDisconnect leaves behind.
        return useRestoreLogged() && isCanRestoreLogged();
    }
    
    public ClassRoomInfo getCurrentRoomInfo() {
        return mCurrentRoomInfo;
    }
    
    public void registerLoginObserver(LoginObserver observer) {
        // Null observers are ignored, and an observer already in the list is not added twice.
        if (observer == null) return;
        if (mLoginObservers == null) {
            mLoginObservers = new CopyOnWriteArrayList<>();
        }
        if (!mLoginObservers.contains(observer)) {
            mLoginObservers.add(observer);
        }
    }
    
    public void unregisterLoginObserver(LoginObserver observer) {
        if (observer == null) return;
        if (mLoginObservers == null) return;
        mLoginObservers.remove(observer);
    }
    
    public void connect(ClassRoomInfo roomInfo, String pwd, String localIp) {
        // The public overloads map the boolean to 1 or 0 for the private connect.
        connect(roomInfo, pwd, false, localIp);
    }
    
    public void connect(ClassRoomInfo roomInfo, String pwd, boolean bStartNewLesson, String localIp) {
        connect(roomInfo, pwd, bStartNewLesson ? 1 : 0, localIp);
    }
    
    private void connect(ClassRoomInfo roomInfo, String pwd, int nStartNewLesson, String localIp) {
        int result = checkVersion(roomInfo);
        // A failed check notifies observers and leaves the previous room and credentials
        // unchanged.
        if (result != 0) {
            doFailed(result, null);
            return;
        }
        setCurrentRoomInfo(roomInfo);
        mStrPassword = pwd;
        mnStartNewLesson = nStartNewLesson;
        mLocalIp = localIp;
        String oldIp = getManagement().getServerIp();
        // When the server IP changes, the old channel is dropped before connecting; the login
        // itself waits for onNetStartSucceed.
        if (!ObjectUtils.equals(oldIp,roomInfo.ipv4)) {
            getManagement().disconnectChannel();
            LogUtils.d(TAG, ">>>>>>> login  disconnectChannel oldIp="+oldIp+",newIp="+roomInfo.ipv4+",localIp=" + localIp);
        }
        getManagement().connectToServer(roomInfo.ipv4, roomInfo.port, localIp);
    }
    
    public void disconnect() {
        // Clears the logged flag and room first, so a restore can no longer start even when no
        // management is set.
        mbLogged.set(false);
        mCurrentRoomInfo = null;
        if (getManagement() == null) {
            return;
        }
        getManagement().disconnect();
        LogUtils.d(TAG, ">>>>>>> login  disconnect=");
    }
    
    public boolean isLogged() {
        return mbLogged.get();
    }
    
    public boolean isConnected() {
        return mbConnected.get();
    }
    
    public boolean isConnecting() {
        return mbConnecting.get();
    }
    
    private boolean isCanRestoreLogged() {
        // True only in the gap after a drop and before disconnect or a rejected login.
        return isLogged() && !isConnected();
    }

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        super.setNetManagement(netManagement);
        DiscoveryModule module = getManagement().getCastBoxSdk().getModule(DiscoveryModule.class);
        if (module != null) {
            // Subscribes with this module as owner, so clearAll can remove the subscription by
            // owner.
            module.getDiscoveryNotify().observe(this, this::onDiscovery);
        }
    }

    @Override
    public void removeOwner(Object owner) {
        // An owner that is a login observer is also dropped from the observer list before the base
        // class handles it.
        if (owner instanceof LoginObserver) {
            unregisterLoginObserver((LoginObserver) owner);
        }
        super.removeOwner(owner);
    }

    @Override
    public void clearAll() {
        String sessionId = (mCurrentRoomInfo != null) ? getInternalCache(mCurrentRoomInfo.serial_no) : "";
        LogUtils.d(TAG,"clearAll localIp="+mLocalIp+",sessionId="+sessionId+",logged="+mbLogged.get()+",connected="+mbConnected.get()+",fromRestore="+mFromRestore);
        // Unsubscribes from discovery, disconnects, clears the base state, and last clears all
        // observers.
        DiscoveryModule module = getManagement().getCastBoxSdk().getModule(DiscoveryModule.class);
        if (module != null) {
            module.getDiscoveryNotify().removeObserver(this);
        }
        disconnect();
        super.clearAll();
        if (mLoginObservers != null) {
            mLoginObservers.clear();
        }
    }
}
