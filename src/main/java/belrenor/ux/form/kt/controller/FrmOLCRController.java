/*
 * Bridges the online-classroom module between the shared KTMessage queue and the UI. UI code calls
 * the static sendMessage methods, which queue TYPE_UI messages for the OLCR module. handleMessage
 * then registers the caller's callback under a key and sends the request to the SDK; a later
 * TYPE_NET reply is matched to that key and delivered. Unsolicited TYPE_NET notifications are
 * routed by reflection to a same-named method of the registered listener. init must supply the
 * Activity whose main looper delivers UICallback results.
 */
package belrenor.ux.form.kt.controller;

import android.app.Activity;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity.LoginStatus;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.Protocol.tagRequestType;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRLogout;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRResponseType;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify;

public class FrmOLCRController {
    private static volatile FrmOLCRController msFrmOLCRController = null;
    private Handler mMainHandler;
    private FrmKTController mFrmKTController;
    private FrmOLCRControllerInterface mFrmOLCRControllerInterface;
    public LoginCacheEntity mLoginCacheEntity;

    /********************************单例********************************/
    public static FrmOLCRController getInstance() {
        if (msFrmOLCRController == null) {
            synchronized (FrmOLCRController.class) {
                if (msFrmOLCRController == null) {
                    msFrmOLCRController = new FrmOLCRController();
                }
            }
        }
        return msFrmOLCRController;
    }

    /**
     * Creating this singleton also creates or fetches the FrmKTController singleton. It takes that
     * controller's LoginCacheEntity by reference and registers itself, so status changes reach
     * onStatusChange.
     */
    private FrmOLCRController() {
        initFrmKTController(FrmKTController.getInstance());
    }

    private void initFrmKTController(FrmKTController FrmKTController) {
        mFrmKTController = FrmKTController;
        mLoginCacheEntity = FrmKTController.mLoginCacheEntity;
        mFrmKTController.setFrmOLCRController(this);
    }

    public void init(Activity activity) {
        // Must run before any UICallback result arrives, because Callback posts those through this
        // handler.
        mMainHandler = new Handler(activity.getMainLooper());
    }
    /********************************单例********************************/

    /********************************OLCR通信********************************/
    public void setFrmOLCRControllerInterface(final FrmOLCRControllerInterface frmOLCRControllerInterface) {
        // Wraps the given listener in a delegate that drops calls while the listener is null.
        // After the first call mFrmOLCRControllerInterface is never null, so handleMessage and
        // onStatusChange always dispatch; passing null silences the UI, but network-type updates
        // still reach the cache.
        mFrmOLCRControllerInterface = new FrmOLCRControllerInterface() {
            @Override
            public void sendOLCRRemainingTimeNotify(tagOLCRRemainingTimeNotify notify) {
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRRemainingTimeNotify(notify);
                }
            }

            @Override
            public void sendOLCRNetworkTypeChangedNotify(tagOLCRNetworkTypeChangedNotify notify) {
                // The cache update runs before, and independently of, the listener check, so
                // networkType stays current even with no UI attached.
                if (notify != null) {
                    mLoginCacheEntity.networkType = notify.data.networkType;
                }
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRNetworkTypeChangedNotify(notify);
                }
            }

            @Override
            public void sendOLCRMasterEnterNotify(boolean roomHasMaster) {
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRMasterEnterNotify(roomHasMaster);
                }
            }

            @Override
            public void sendOLCRMemberStatusNotify(tagOLCRMemberStatusNotify mMemberStatusNotify) {
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRMemberStatusNotify(mMemberStatusNotify);
                }
            }

            @Override
            public void sendOLCRStatusNotify(LoginStatus loginStatus) {
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRStatusNotify(loginStatus);
                }
            }

            @Override
            public void sendOLCRMemberSelectNotify(tagOLCRMemberSelectNotify mOLCRMemberSelectNotify) {
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRMemberSelectNotify(mOLCRMemberSelectNotify);
                }
            }

            @Override
            public void sendOLCRSetRemoteDisplayNotify(tagOLCRSetRemoteDisplayNotify notify) {
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRSetRemoteDisplayNotify(notify);
                }
            }

            @Override
            public void sendOLCRSetCameraPositionNotify(tagOLCRSetCameraPositionNotify notify) {
                LogUtils.v("ccc ---:" + notify + " frmOLCRControllerInterface:" + frmOLCRControllerInterface);
                if (frmOLCRControllerInterface != null) {
                    frmOLCRControllerInterface.sendOLCRSetCameraPositionNotify(notify);
                }
            }
        };
    }
    /********************************OLCR通信********************************/

    /********************************系统消息********************************/
    private void requestData(Object Requesttype, String token) {
        //向EBoxSDK层请求数据
        EBoxSdkHelper.get().getOnlineClassroomModule().send(Requesttype, token);
    }

    /**
     * A null event, such as a reply with no registered key, is ignored. UICallback events are
     * posted to the main thread and others run on the calling thread; both have their exceptions
     * printed instead of thrown.
     */
    private void Callback(final KTMessage.Callback event, final Object data) {
        if (event != null) {
            if (KTMessage.UICallback.class.isInstance(event)) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            event.onEvent(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    event.onEvent(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Request and reply keys must agree. TYPE_UI stores MethodName + "Response" + Caller, while a
     * reply is looked up by its own MethodName + Caller. Example: a request with MethodName
     * "Login" and Caller "Home" registers "LoginResponseHome", which a reply with MethodName
     * "LoginResponse" and Caller "Home" finds.
     */
    public void handleMessage(KTMessage msg) {
        if (msg.Type == KTMessage.TYPE_NET) {//网络请求的数据返回
            if (tagOLCRResponseType.class.isInstance(msg.Data)) {
                tagOLCRResponseType requestType = (tagOLCRResponseType) msg.Data;
                String resKey = requestType.MethodName + requestType.Caller;
                KTMessage.Callback responseClazz = Utils.get(resKey);
                LogUtils.v("ccc MethodName=" + requestType.MethodName + " msg.Event=" + responseClazz);
                Callback(responseClazz, requestType);
                //使用完就移除
                Utils.removeCallback(resKey);
            } else {
                if (mFrmOLCRControllerInterface != null) {//派发给相关界面
                    // Any other payload is treated as a tagRequestType, so data of some third type
                    // throws ClassCastException out of handleMessage.
                    tagRequestType requestType = (tagRequestType) msg.Data;
                    try {
                        String name = "send" + requestType.MethodName;
                        LogUtils.v("ccc MethodName=" + requestType.MethodName + " msg.Event=" + msg.Event);
                        // getMethod needs a public method named "send" plus MethodName whose one
                        // parameter type is exactly the data's runtime class. For example, a
                        // tagOLCRRemainingTimeNotify whose MethodName is "OLCRRemainingTimeNotify"
                        // reaches sendOLCRRemainingTimeNotify; sendOLCRMasterEnterNotify takes a
                        // boolean and cannot be reached this way.
                        Method method = mFrmOLCRControllerInterface.getClass().getMethod(name, requestType.getClass());
                        method.invoke(mFrmOLCRControllerInterface, requestType);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e("ccc name=" + requestType.MethodName + ",NoSuchMethodException:" + e.getLocalizedMessage());
                    } catch (IllegalAccessException e) {
                        LogUtils.e("ccc name=" + requestType.MethodName + ",IllegalAccessException:" + e.getLocalizedMessage());
                    } catch (InvocationTargetException e) {
                        LogUtils.e("ccc name=" + requestType.MethodName + ",InvocationTargetException:" + e.getLocalizedMessage());
                    }
                }
            }
        } else if (msg.Type == KTMessage.TYPE_UI) {
            tagRequestType requestType = (tagRequestType) msg.Data;
            String resKey = requestType.MethodName + "Response" + requestType.Caller;
            // The callback is registered before the request is sent, so the reply's lookup can
            // find it.
            Utils.addCallback(resKey, msg.Event);
            LogUtils.d("ccc ,MethodName:" + requestType.MethodName + ",key:" + resKey);
            // msg.Token travels with the request to the SDK; TYPE_UI messages sent through the
            // static helpers carry a null token.
            requestData(requestType, msg.Token);
        }
    }

    /**
     * Runs on the caller's thread; no switch to the main thread happens here.
     */
    public void onStatusChange(final LoginStatus loginStatus) {
        if (mFrmOLCRControllerInterface != null) {
            mFrmOLCRControllerInterface.sendOLCRStatusNotify(loginStatus);
        }
    }
    /********************************系统消息********************************/

    /********************************signApi********************************/
    public static void sendMessage(Object data) {
        sendMessage(data, null);
    }

    public static void sendMessage(Object obj, KTMessage.Callback event) {
        // Both shorter overloads produce a TYPE_UI message with a null token, so handleMessage
        // registers the callback and sends the request.
        sendMessage(KTMessage.TYPE_UI, null, obj, event);
    }

    public static void sendMessage(int type, String token, Object data, KTMessage.Callback event) {
        // Always tags the message with MODULE_OLCR before it joins the shared queue.
        FrmKTController.sendMessage(KTMessage.MODULE_OLCR, type, token, data, event);
    }

    public void sendOLCRLogout() {
        tagOLCRLogout logoutInfo = new tagOLCRLogout();
        // Goes straight to the SDK on the calling thread, skipping the queue and registering no
        // reply callback.
        EBoxSdkHelper.get().getOnlineClassroomModule().send(logoutInfo, null);
    }
    /********************************signApi********************************/

    //region 回调
    public static interface FrmOLCRControllerInterface {
        /**
         * Each method name is "send" plus a notification's MethodName, so handleMessage can find
         * it by reflection. Calls arrive on the thread running handleMessage or onStatusChange.
         */
        public abstract void sendOLCRRemainingTimeNotify(tagOLCRRemainingTimeNotify notify);

        public abstract void sendOLCRNetworkTypeChangedNotify(tagOLCRNetworkTypeChangedNotify mOLCRNetworkTypeChangedNotify);

        public abstract void sendOLCRMasterEnterNotify(boolean roomHasMaster);

        public abstract void sendOLCRMemberStatusNotify(tagOLCRMemberStatusNotify mMemberStatusNotify);

        public abstract void sendOLCRStatusNotify(LoginStatus loginStatus);

        public abstract void sendOLCRMemberSelectNotify(tagOLCRMemberSelectNotify mOLCRMemberSelectNotify);

        public abstract void sendOLCRSetRemoteDisplayNotify(tagOLCRSetRemoteDisplayNotify notify);

        public abstract void sendOLCRSetCameraPositionNotify(tagOLCRSetCameraPositionNotify notify);
    }
    //endregion
}
