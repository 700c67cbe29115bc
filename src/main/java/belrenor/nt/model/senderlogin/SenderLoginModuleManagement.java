/*
 * Runs a sender's session with a receiving board: connect() stores the password and opens a
 * connection, and once the network callback reports success the stored password goes out in a
 * login request. Incoming messages are dispatched by class in postValue: a successful login starts
 * a heartbeat every 5 seconds, rejected logins drop the connection and emit the reply,
 * switch-to-controller replies are re-emitted, and surface-removal notices may raise the
 * stop-local-cast signal. The heartbeat task is cancelled on disconnect and before each new one is
 * scheduled. Listeners attach through the getter signals and are detached per owner in
 * removeOwner.
 */
package belrenor.nt.model.senderlogin;

import static belrenor.nt.model.senderlogin.SenderLoginModuleDefines.TYPE_SENDER_CONTROL_REQUEST;
import static belrenor.nt.model.senderlogin.SenderLoginModuleDefines.TYPE_SENDER_LOGIN_RESPONSE;
import static belrenor.nt.model.senderlogin.SenderLoginModuleDefines.TYPE_SENDER_SURFACE_REMOVE_NOTIFY;
import static belrenor.nt.model.senderlogin.SenderLoginModuleDefines.TYPE_SENDER_TO_CONTROLLER_RESPONSE;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mw.android.utils.LogUtils;

import belrenor.common.Common;
import belrenor.liba.NetworkHelper;
import belrenor.libj.SignalSlot.Signal;
import belrenor.libj.UISignalSlot;
import belrenor.libj.UISignalSlot.UISignal;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines.tagSenderControlRequest;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines.tagSenderLoginHeart;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines.tagSenderLoginRequest;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines.tagSenderLoginResponse;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines.tagSenderSurfaceRemoveNotify;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines.tagSenderToControllerRequest;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines.tagSenderToControllerResponse;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ManagementSession;
import belrenor.nt.module.ModuleHelper;

public class SenderLoginModuleManagement extends AbsSignalModule implements ModuleHelper.INetCallback {
    private final UISignal sigNetStartFailed = new UISignal();
    private final UISignal sigNetDisconnect = new UISignal();
    public final Signal sigStopLocalCast = new Signal();
    /**
     * A single Timer thread is reused for every heartbeat task; only its tasks are cancelled,
     * never the Timer itself.
     */
    private final Timer mHeartTimer = new Timer();
    private TimerTask mHeartTimerTask = null;
    /**
     * The password is held from connect() until the network reports the connection is up, then
     * sent by onNetStartSucceed.
     */
    private String mStrPassword = null;
    @Override
    public int modelId() {
        return ModuleHelper.MODEL_SENDER_LOGIN;
    }

    @Override
    public void subscribeModels() {
        registerModule(TYPE_SENDER_LOGIN_RESPONSE, tagSenderLoginResponse.class);
        registerModule(TYPE_SENDER_TO_CONTROLLER_RESPONSE,tagSenderToControllerResponse.class);
        registerModule(TYPE_SENDER_CONTROL_REQUEST,tagSenderControlRequest.class);
        registerModule(TYPE_SENDER_SURFACE_REMOVE_NOTIFY,tagSenderSurfaceRemoveNotify.class);
    }

    @Override
    protected void postValue(Object msg, String sType) {
        if (msg instanceof tagSenderLoginResponse) {
            tagSenderLoginResponse message =  (tagSenderLoginResponse)msg;
            if (message.Result == SenderLoginModuleDefines.RESULT_SENDER_LOGIN_SUCCUCE) {
                getManagement().doLoginSuccess();
                getLoggedSuccess().emit(message.PasswordLength);
                // Cancelling the earlier task first stops a repeated success reply from leaving
                // two heartbeat tasks firing at once.
                closeTask();
                mHeartTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        sendHeart();
                    }
                };
                // The first heartbeat goes out 5000 ms after login and then every 5000 ms, on the
                // Timer's own thread rather than the caller's.
                mHeartTimer.schedule(mHeartTimerTask, 5 * 1000, 5 * 1000);
            } else if (message.Result == SenderLoginModuleDefines.RESULT_SENDER_LOGIN_EXCEED_LIMIT) {
                // Over-limit, password-needed and wrong-password replies all drop the connection
                // before handing the reply to listeners.
                getManagement().doStopConnect();
                getSenderLoggedReject().emit(msg);
            }else if(message.Result == SenderLoginModuleDefines.RESULT_SENDER_LOGIN_NEED_PASSWORD){
                getManagement().doStopConnect();
                getSenderLoggedReject().emit(msg);
            }else if(message.Result == SenderLoginModuleDefines.RESULT_SENDER_LOGIN_PASSWORD_ERROR){
                getManagement().doStopConnect();
                getSenderLoggedReject().emit(msg);
            }
        }else if(msg instanceof tagSenderToControllerResponse){
            getSenderToControllerResponse().emit(msg);
        }else if(msg instanceof tagSenderControlRequest){
            tagSenderControlRequest message = (tagSenderControlRequest)msg;
            if(message.ControlCode == SenderLoginModuleDefines.CONTROL_CODE_PAUSE){
                LogUtils.e("AAAA CONTROL_CODE_PAUSE");
            }else if(message.ControlCode == SenderLoginModuleDefines.CONTROL_CODE_PLAY){
                LogUtils.e("AAAA CONTROL_CODE_PLAY");
            }
        }else if(msg instanceof tagSenderSurfaceRemoveNotify){
            tagSenderSurfaceRemoveNotify message = (tagSenderSurfaceRemoveNotify)msg;
            processSenderSurfaceRemoveNotify(message);
        }
    }

    /**
     * info must not be null, since its ipv4 and port are read directly; the login request itself
     * is sent later, from onNetStartSucceed.
     */
    public void connect(ClassRoomInfo info,  String password) {
        mStrPassword = password;
        getManagement().connectToServer(info.ipv4, info.port, EBoxSdkHelper.get().getCurrentIp());
    }

    private void sendLogin(String strPassword) {
        tagSenderLoginRequest message = new tagSenderLoginRequest();
        message.Password = strPassword;
        message.PlatformType = SenderLoginModuleDefines.TYPE_PLATFROM_ANDROID;
        send(message);
    }

    private void sendHeart() {
        sendNormal(new tagSenderLoginHeart());
    }

    public UISignalSlot.UISignal getNetStartFailed() {
        return sigNetStartFailed;
    }

    public UISignalSlot.UISignal getNetDisconnect() {
        return sigNetDisconnect;
    }

    /**
     * Signals are looked up by payload type: int for success, carrying PasswordLength, and the
     * login reply class for rejections.
     */
    public UISignalSlot.UISignal getLoggedSuccess() {
        return getSignal(int.class);
    }

    public UISignalSlot.UISignal getSenderToControllerResponse() {
        return getSignal(tagSenderToControllerResponse.class);
    }

    public UISignalSlot.UISignal getSenderLoggedReject() {
        return getSignal(tagSenderLoginResponse.class);
    }

    public Signal getStopLocalCast() {
        return sigStopLocalCast;
    }

    @Override
    public void onNetStartSucceed() {
        sendLogin(mStrPassword);
    }

    @Override
    public void onNetStartFailed() {
        getNetStartFailed().emit();
    }

    @Override
    public void onNetDisconnect() {
        LogUtils.v("ccc -----SenderLoginModuleManagement------onNetDisconnect");
        getNetDisconnect().emit();
        // Cancels the heartbeat so it stops sending once the link is gone.
        closeTask();
    }

    @Override
    public void clearAll() {
        super.clearAll();
    }

    /**
     * With no task yet this only purges the queue; purge drops cancelled tasks from the Timer,
     * while the field still refers to the cancelled task.
     */
    public void closeTask() {
        if (mHeartTimerTask != null) {
            mHeartTimerTask.cancel();
        }
        mHeartTimer.purge();
    }

    @Override
    public void removeOwner(Object owner) {
        super.removeOwner(owner);
        // The two UI signals kept in fields are detached here explicitly, in addition to what
        // super.removeOwner handles.
        sigNetStartFailed.disconnectReceiver(owner);
        sigNetDisconnect.disconnectReceiver(owner);
    }

    public void sendRequestSwitchToController() {
        tagSenderToControllerRequest senderRequest = new tagSenderToControllerRequest();
        send(senderRequest);
    }

    public void disconnect(){
        // Only a ManagementSession can be disconnected here; with any other management object the
        // call does nothing.
        if(!(getManagement() instanceof ManagementSession)){
            return;
        }
        ((ManagementSession)getManagement()).disconnect();
        LogUtils.d("send >>>>>>>  disconnect=");
    }
    private void processSenderSurfaceRemoveNotify(tagSenderSurfaceRemoveNotify notify){
        belrenor.common.LogUtils.v("ccc 接收到移除源notify:"+notify.removeList);
        if(notify.removeList!=null&&!notify.removeList.isEmpty()){
            dealRemoveScreenForCast(notify.removeList);
        }
    }
    public void dealRemoveScreenForCast(ArrayList<ScreenLayoutDefines.tagSurfaceItem> removeList){
        // The local IPv4 comes back as an int, and 0 is treated as no address, in which case no
        // item is compared.
        int currentIp = NetworkHelper.getLocalIpV4IntLEByNetInterface(NetworkHelper.getNetInterface());
        belrenor.common.LogUtils.v("ccc 处理移除普通源时是否需要停止本机投屏:"+removeList+",currentIp:"+currentIp);
        if(currentIp != 0){
            // The int is converted to text so it can be compared with each item's UUID string.
            String localIP = Common.intToIp(currentIp);
            for(ScreenLayoutDefines.tagSurfaceItem item : removeList){
                // Every Type 3 item whose UUID matches emits the signal, so duplicate entries emit
                // it more than once.
                if(item.Type == 3){
                    if(localIP.equals(item.UUID)) {//自己移除
                        belrenor.common.LogUtils.v("ccc 移除的就是自己,则停止本机投屏 localIP:"+localIP+" Common.s_bLocalCasting:"+Common.s_bLocalCasting);
                        sigStopLocalCast.emit();
                    }
                }
            }
        }
    }
}
