/*
 * Manages one direct connection to a discovered classroom box. connect validates the room's
 * versions, stores the target and asks the management layer to open the network. onNetStartSucceed
 * then sends a login, and a successful reply starts a heartbeat timer. Replies come back through
 * invoke, which either reports a refusal and stops the network or resets the heartbeat counter.
 * Outcomes fan out to registered DirectObservers. When a box with the same MAC is rediscovered
 * after a logged-in link dropped, the module reconnects on its own through a private handler
 * thread.
 */
package belrenor.model.direct;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.core.libj.LogUtils;
import belrenor.core.observer.CastLiveData;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.EboxJNIBinder;
import belrenor.nt.Protocol;
import belrenor.nt.module.AbsJsonModule;
import belrenor.nt.module.ModuleHelper;

public class DirectModule extends AbsJsonModule implements
        ModuleHelper.INetCallback, ModuleHelper.IDiscoveryModule, EboxJNIBinder.Interceptor {

    private final Object mLock = new Object();
    /**
     * A single timer serves the module's whole life, and each successful login schedules a fresh
     * heartbeat task on it.
     */
    private final Timer mHeartTimer = new Timer();
    private final Handler mHandler;
    /**
     * This stays true across a network drop so that isCanRestoreLogged can trigger an automatic
     * reconnect. Only disconnect sets it back to false.
     */
    private final AtomicBoolean mbLogged = new AtomicBoolean(false);
    private final AtomicBoolean mbConnected = new AtomicBoolean(false);
    /**
     * Holds the verdict of the most recent onSend check made in controller mode.
     */
    private final AtomicBoolean mbSendFailed = new AtomicBoolean(false);
    private List<DirectObserver> mDirectObservers;
    private volatile ClassRoomInfo mCurrentRoomInfo;
    private String mSessionId = null;
    private String mStrPassword = null;
    private int mnStartNewLesson = 0;
    private int mnIsRecordLive = 0;
    /**
     * Counts heartbeats sent since the last reply. The timer thread increments it, and invoke and
     * handleLogged reset it to 0.
     */
    private int heartCount = 0;
    /**
     * 录播需要
     * 重连 恢复状态
     **/
    private boolean mFromRestore = false;
    private TimerTask mHeartTimerTask = null;

    public DirectModule() {
        // Gives mHandler its own looper, so the delayed reconnects posted by onDiscovery run on
        // this thread.
        HandlerThread thread = new HandlerThread("CastBoxSdkDirectModule");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    @Override
    public void onNetStartSucceed() {
        // Connected is marked before observers are told and the login is sent, so isConnectErr
        // already sees the link as up.
        mbConnected.set(true);
        LogUtils.d("cast-box-sdk >>>>>>> login  onNetStartSucceed=");
        doConnectChange(true);
        doStartLoginRequest();
    }

    @Override
    public void onNetStartFailed() {
        LogUtils.d("cast-box-sdk >>>>>>> login  onNetStartFailed=");
        doFailed(DirectDefines.CONNECT_FAILED, null);
        // Clearing the flag prevents a later fresh login from being reported as a restore.
        mFromRestore = false;
    }

    @Override
    public void onNetDisconnect() {
        LogUtils.d("cast-box-sdk >>>>>>> login  onNetDisconnect=");
        // Stops the heartbeat, and purge drops the cancelled task from the timer queue. mbLogged
        // is left set on purpose, because that is what lets onDiscovery restore the session.
        if (null != mHeartTimerTask) {
            mHeartTimerTask.cancel();
            mHeartTimerTask = null;
        }
        mHeartTimer.purge();
        doConnectChange(false);

        mbConnected.set(false);
        mFromRestore = false;
    }

    @Override
    public void subscribeModels() {
        // Maps reply method names to the classes that invoke receives. Heartbeat replies arrive as
        // a plain tagRequestType and login replies as tagLoginResponse.
        registerLoginModule(DirectDefines.TYPE_LOGIN_HEART_RESPONSE, Protocol.tagRequestType.class);
        registerLoginModule(DirectDefines.TYPE_LOGIN_RESPONSE, DirectDefines.tagLoginResponse.class);
        registerRecordLoginModule(DirectDefines.TYPE_LOGIN_HEART_RESPONSE,Protocol.tagRequestType.class); // 注册录播心跳包
        registerRecordLoginModule(DirectDefines.TYPE_LOGIN_RESPONSE, DirectDefines.tagLoginResponse.class);//注册录播登录响应包
    }

    @Override
    public void invoke(Object result) {
        if (result instanceof DirectDefines.tagLoginResponse) {
            DirectDefines.tagLoginResponse loginResponse = (DirectDefines.tagLoginResponse) result;
            // A nonzero Result is a refusal. The room is forgotten so onDiscovery will not
            // reconnect to it, the network is stopped, and observers get the server's code along
            // with the reply.
            if (loginResponse.Result != 0) {
                this.mCurrentRoomInfo = null;
                getManagement().doStopJniNetwork();
                this.doFailed(loginResponse.Result, loginResponse);
                return;
            }
            onLoginSuccess(loginResponse);
        } else {
            // Any object that is not a login reply is treated as a heartbeat reply.
            this.heartCount = 0;
        }
    }

    protected void onLoginSuccess(DirectDefines.tagLoginResponse loginResponse) {
        // Stamps whether this login came from an automatic reconnect, then clears the flag below
        // so the next login counts as fresh.
        loginResponse.fromRestore = mFromRestore;
        handleLogged(loginResponse.SessionId);

        doSuccess(loginResponse);
        LogUtils.d("cast-box-sdk >>>>>>> login  doSuccess  fromRestore=" + mFromRestore);
        mFromRestore = false;
    }

    private void doStartLoginRequest() {
        DirectDefines.tagLogin login = new DirectDefines.tagLogin();
        login.Password = mStrPassword;
        login.SessionId = mSessionId;
        login.Caller = generateAllValCaller(getManagement().getCastBoxSdk().getAppPackageName());
        // Observers can adjust the request here. StartNewLesson is applied after them, so a
        // pending 1 overrides whatever they set.
        doBefore(login);
        if (mnStartNewLesson == 1) {
            login.StartNewLesson = mnStartNewLesson;
            // The flag is consumed once. A reconnect that reuses mnStartNewLesson therefore sends
            // 0 and does not open another lesson.
            mnStartNewLesson = 0;
        }
		/*
		*判断是否是录播模式，根据不同的模式发送不同的登录
		*/
        LogUtils.v("mnIsRecordLive:" + mnIsRecordLive);
        if (mnIsRecordLive == 0) {
            sendLogin(login);
        } else {
            sendRecordLogin(login);
        }

    }


    private void doFailed(int failed, DirectDefines.tagLoginResponse loginResponse) {
        // The field is read once into a local, so the null check and the loop see the same list.
        // The other do* helpers follow the same pattern.
        final List<DirectObserver> directObservers = this.mDirectObservers;
        if (directObservers == null) return;
        for (DirectObserver observer : directObservers) {
            observer.onFailed(failed, loginResponse);
        }
    }


    private void doBefore(DirectDefines.tagLogin login) {
        final List<DirectObserver> directObservers = this.mDirectObservers;
        if (directObservers == null) return;
        for (DirectObserver observer : directObservers) {
            observer.onBefore(login);
        }
    }

    private void doConnectChange(boolean connecting) {
        final List<DirectObserver> directObservers = this.mDirectObservers;
        if (directObservers == null) return;
        for (DirectObserver observer : directObservers) {
            observer.onConnectChange(connecting);
        }
    }

    private void doRestore() {
        final List<DirectObserver> directObservers = this.mDirectObservers;
        if (directObservers == null) return;
        for (DirectObserver observer : directObservers) {
            observer.onRestore(mCurrentRoomInfo);
        }
    }

    private void doSuccess(DirectDefines.tagLoginResponse loginResponse) {
        final List<DirectObserver> directObservers = this.mDirectObservers;
        if (directObservers == null) return;
        for (DirectObserver observer : directObservers) {
            observer.onSuccess(loginResponse, mCurrentRoomInfo);
        }
    }

    /**
     * Saves the session id for the next login request, tells the management layer the login
     * succeeded, and starts the periodic heartbeat.
     */
    private void handleLogged(String sessionId) {
        getManagement().doLoginSuccess();
        mSessionId = sessionId;
        mbLogged.set(true);
        heartCount = 0;
        mHeartTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The counter is checked before each send. With a maximum of 3 and no replies,
                // four heartbeats go out, and the fifth tick finds 4 > 3. From then on, every tick
                // reports onConnectChange(false) and sends nothing until a reply resets the count.
                if (heartCount > getMaxHeartCount()) {
                    LogUtils.d("cast-box-sdk >>>>>>> login HeartTimerTask heartCount=" + heartCount + " maxHeartCount:" + getMaxHeartCount());
                    doConnectChange(false);
                    return;
                } else {
                    heartCount++;
                }
                if (mnIsRecordLive == 0) {
                    sendLogin(new DirectDefines.tagHeart()); //普通心跳包
                } else {
                    sendRecordLogin(new DirectDefines.tagHeart());
                }
            }
        };
        // getHeartDelay serves as both the first delay and the period.
        mHeartTimer.schedule(mHeartTimerTask, getHeartDelay(), getHeartDelay());
    }

    private int getMaxHeartCount() {
        return getManagement().getCastBoxSdk().getMaxHeartCount();
    }

    private int getHeartDelay() {
        return getManagement().getCastBoxSdk().getHeartDelay();
    }

    @Override
    public void onDiscovery(final ClassRoomInfo classRoomInfo) {
        // A rediscovered box with the current room's MAC replaces the stored info. If the session
        // is logged in but disconnected, a reconnect is posted 100 ms later. Removing pending
        // callbacks first collapses repeated discovery events into one attempt.
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.isSameMac(classRoomInfo)) {
            synchronized (mLock) {
                this.mCurrentRoomInfo = classRoomInfo;
                if (useRestoreLogged() && isCanRestoreLogged()) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reconnect(classRoomInfo);
                        }
                    }, 100);
                }
            }
        }
        LogUtils.d("case-box-sdk-find[" + Thread.currentThread().getName() + "]" + classRoomInfo);
        // Every discovery, matching or not, is published through the live data behind
        // getDiscoveryNotify.
        postValue(classRoomInfo);
    }

    protected void setCurrentRoomInfo(ClassRoomInfo classRoomInfo) {
        mCurrentRoomInfo = ClassRoomInfo.create(classRoomInfo);
    }

    protected void setConnected(boolean connected) {
        mbConnected.set(connected);
    }

    private void reconnect(ClassRoomInfo classRoomInfo) {
        LogUtils.d("cast-box-sdk >>>>>>> login  reconnect=" + isCanRestoreLogged() + ",name:" + classRoomInfo.friend_name + ",ip:" + classRoomInfo.ipv4);
        // The condition is checked again because the state may have changed during the 100 ms
        // delay.
        if (!isCanRestoreLogged()) return;
        // The coming login is flagged as a restore only if the room passes checkVersion. connect
        // repeats that check and reports the failure itself.
        mFromRestore = checkVersion(classRoomInfo) == 0;
        connect(classRoomInfo, mStrPassword, mnStartNewLesson, mnIsRecordLive);
        // Observers get onRestore right after the connect request, before any login reply arrives.
        if (mFromRestore) doRestore();
    }


    /**
     * Returns 0 if the room is usable. Otherwise it returns the first failing code, checked in
     * this order: missing room, client too old, box too old.
     */
    private int checkVersion(ClassRoomInfo classRoomInfo) {
        if (classRoomInfo == null) {
            return DirectDefines.CONNECT_FAILED_ROOM_NULL;
        }
        if (classRoomInfo.version_min_limit > 4) {
            return DirectDefines.CONNECT_FAILED_VERSION_LOW;
        }
        if (classRoomInfo.version < 2) {
            return DirectDefines.CONNECT_FAILED_BOX_VERSION_LOW;
        }
        return 0;
    }

    /**
     * 连接错误
     *
     * @return 连接错误
     */
    public boolean isConnectErr() {
        // There is an error unless the module is connected and either not logged in or within the
        // heartbeat limit. For example, connected and logged in with heartCount 5 and a maximum of
        // 3 is an error, while connected but not logged in never is.
        return !(isConnected() && (!isLogged() || heartCount <= getMaxHeartCount()));
    }

    public boolean isSendFailed() {
        return mbSendFailed.get();
    }

    @Override
    public boolean onSend(int contentType, byte[] contentBuff) {
        // 登录请求不受连接状态限制
        if (contentType == 65537 || contentType == 65556) {
            return false;
        }
        // Outside controller mode nothing is checked, and mbSendFailed keeps its last value.
        if (!getManagement().getCastBoxSdk().isControllerMode()) return false;
        // On error the failure flag is set, observers get onConnectChange(false), and true is
        // returned. A later check that passes resets the flag.
        if (isConnectErr()) {
            LogUtils.d("case-box-sdk-onSend " + isConnected() + " " + isLogged());
            mbSendFailed.set(true);
            doConnectChange(false);
            return true;
        } else {
            mbSendFailed.set(false);
            return false;
        }
    }

    public CastLiveData<ClassRoomInfo> getDiscoveryNotify() {
        //noinspection unchecked
        return (CastLiveData<ClassRoomInfo>) getLiveData(ClassRoomInfo.class);
    }

    public ClassRoomInfo getCurrentRoomInfo() {
        return mCurrentRoomInfo;
    }

    public void registerDirectObserver(DirectObserver directObserver) {
        if (directObserver == null) return;
        // The list is created lazily as a CopyOnWriteArrayList, so the do* loops iterate a
        // snapshot while observers are added or removed. Duplicate registrations are ignored.
        if (mDirectObservers == null) mDirectObservers = new CopyOnWriteArrayList<>();
        //noinspection SuspiciousMethodCalls
        if (!mDirectObservers.contains(directObserver)) {
            mDirectObservers.add(directObserver);
        }
    }

    public void unregisterDirectObserver(DirectObserver directObserver) {
        if (directObserver == null) return;
        if (mDirectObservers == null) return;
        mDirectObservers.remove(directObserver);
    }

    public void connect(ClassRoomInfo classRoomInfo, String password) {
        connect(classRoomInfo, password, false, false);
    }

    public void connect(ClassRoomInfo classRoomInfo, String password, boolean startNewLesson, boolean isRecordLive) {
        connect(classRoomInfo, password, startNewLesson ? 1 : 0, isRecordLive ? 1 : 0);
    }

    /**
     * A version failure is reported before any state changes, so the previous room, password and
     * flags are kept. On success the login itself is sent later, from onNetStartSucceed.
     */
    private void connect(ClassRoomInfo classRoomInfo, String strPassword, int startNewLesson, int isRecordLive) {
        //房间不存在或者版本过低等错误
        int failed = checkVersion(classRoomInfo);
        if (failed != 0) {
            doFailed(failed, null);
            return;
        }

        setCurrentRoomInfo(classRoomInfo);
        mStrPassword = strPassword;
        mnStartNewLesson = startNewLesson;
        setIsRecordLive(isRecordLive);
        getManagement().ConnectToServer(classRoomInfo.ipv4, classRoomInfo.port);
    }

    private void setIsRecordLive(int isRecordLive) {
        LogUtils.v("mnIsRecordLive发生变化:" + mnIsRecordLive + " ---> " + isRecordLive);
        mnIsRecordLive = isRecordLive;
    }

    public void disconnect() {
        // Clearing mbLogged and the room first keeps onDiscovery from reconnecting to this box.
        mbLogged.set(false);
        mCurrentRoomInfo = null;
        if (getManagement() == null) return;
        getManagement().Disconnect();
        LogUtils.d("cast-box-sdk >>>>>>> login  disconnect=");
    }

    public boolean isLogged() {
        return mbLogged.get();
    }

    public boolean isConnected() {
        return mbConnected.get();
    }

    private boolean isCanRestoreLogged() {
        // True after a logged-in session has lost its link. disconnect ends this state by clearing
        // mbLogged.
        return mbLogged.get() && !isConnected();
    }

    @Override
    public void removeOwner(Object owner) {
        if (owner instanceof DirectObserver) {
            unregisterDirectObserver((DirectObserver) owner);
        }
        super.removeOwner(owner);
    }

    @Override
    public void clearAll() {
        // Disconnects before the base class clears its state, then drops the observers.
        disconnect();
        super.clearAll();
        //noinspection ConstantConditions
        if (mDirectObservers != null) mDirectObservers.clear();
    }

    @Override
    public boolean onReceiveBefore(int hctTag, ByteBuffer data, String xml) {
        return false;
    }

    /**
     * Subclasses can return false to turn off the automatic reconnect in onDiscovery.
     */
    protected boolean useRestoreLogged() {
        return true;
    }

    /**
     * 判断是否是录播模式
     */
    public boolean isRecordLiveMode() {
        // Reflects the mode of the latest connect call, which reconnect then reuses.
        return mnIsRecordLive == 1;
    }
}
