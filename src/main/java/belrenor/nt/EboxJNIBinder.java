/*
 * JNI bridge for the network core: it loads the native libraries, owns the show-screen and
 * annotation binders, and registers the SDK's modules as network callbacks. Java starts the native
 * client through InitJNI and sends module data through send, which runs the SDK's send
 * interceptors first. Native code reports back through JNICTJNativeNotify, which decodes the byte
 * payload by event type. Classroom discovery goes to the discovery module, received model data
 * goes through the receive interceptors to dispatchModel, and connection changes go to the
 * inherited net callbacks.
 */
package belrenor.nt;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import belrenor.core.libj.ByteBufferHelper;
import belrenor.core.libj.LogUtils;
import belrenor.nt.module.ModuleHelper;

public final class EboxJNIBinder extends ModuleHelper.NetManagement {
    private ModuleHelper.IDiscoveryModule mDiscoveryModule;
    private final AnnotationJNIBinder mAnnotationJNIBinder;
    private final ShowScreenJNIBinder mShowScreenJNIBinder;
    private final CastBoxSdk mCastBoxSdk;

    /**
     * cbSdk must be non-null, since getModules is called on it here; both child binders are
     * created before any module is registered.
     */
    public EboxJNIBinder(CastBoxSdk cbSdk) {
        LogUtils.i("EboxJNIBinder EboxJNIBinder(NetworkService service)");
        mCastBoxSdk = cbSdk;
        mShowScreenJNIBinder = new ShowScreenJNIBinder(mCastBoxSdk);
        mAnnotationJNIBinder = new AnnotationJNIBinder(mCastBoxSdk);

        // all modules
        registerAllModule(mCastBoxSdk.getModules());
    }

    static {
        // Runs once when the class is initialized, loading the libraries in this order before any
        // native method of this class can be called.
        System.loadLibrary("Uuid");
        System.loadLibrary("NET");
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("MP4V2");
        System.loadLibrary("VoIP2");
        System.loadLibrary("Belrenor_MWLog");
        System.loadLibrary("Belrenor_EBoxNet");
        System.loadLibrary("Belrenor_ShowScreenMainwork");
        System.loadLibrary("Belrenor_EBoxMainwork");
    }

    /**
     * clearAllModule runs first. mDiscoveryModule is assigned only here, so the last discovery
     * module in the list wins, and a list without one keeps the earlier module.
     */
    public void registerAllModule(List<ModuleHelper.IModule> modules) {
        // 注销所有监听
        clearAllModule();

        // 注册所有监听
        for (ModuleHelper.IModule module : modules) {
            if (module instanceof ModuleHelper.IDiscoveryModule) {
                mDiscoveryModule = (ModuleHelper.IDiscoveryModule)module;
            }
            registerModule(module);
        }
    }

    public void registerModule(ModuleHelper.IModule module) {
        if (null == module) {
            return;
        }

        // The module receives this management before it subscribes; a module that implements both
        // IJsonModule and IByteModule subscribes through both calls.
        module.setNetManagement(this);

        // 订阅函数
        if (module instanceof ModuleHelper.IJsonModule) {
            ((ModuleHelper.IJsonModule)module).subscribeModels();
        }

        if (module instanceof ModuleHelper.IByteModule) {
            ((ModuleHelper.IByteModule)module).subscribeModels();
        }

        // 订阅协议回调
        addNetCallback(module);
    }




    /**
     * Native event codes are these ordinals, so entries must keep this order; eventType 0 maps to
     * NEV_FIND_CLASSROOM and 4 to NEV_MODEL_NET_DISCONNECT.
     */
    private enum NaEvtType {
        NEV_FIND_CLASSROOM,
        NEV_MODEL_RECEIVE_DATA,

        NEV_MODEL_NET_START_SUCCESS,
        NEV_MODEL_NET_START_FAILED,
        NEV_MODEL_NET_DISCONNECT,

    }




    public interface Interceptor {
        /*
            接收拦截器，==true 接受协议被拦截，==false 接受协议不被拦截
         */
        boolean onReceiveBefore(int model, ByteBuffer buffer, String rip);

        /*
            发送拦截器
         */
        boolean onSend(int model, byte[] data);
    }



    // java call native start
    public void InitJNI(int localIP) {
        LogUtils.i("cast-box-sdk EboxJNIBinder, InitJNI()");
        // Passes this object to native, then starts the client; UninitJNI does not call
        // StopClient.
        JNIJTCInitJNI(localIP, this);
        StartClient();
    }
    public void UninitJNI() {
        LogUtils.i("cast-box-sdk EboxJNIBinder, UninitJNI()");
        this.JNIJTCUninitJNI();
    }

    public void StartClient() {
        LogUtils.i("cast-box-sdk EboxJNIBinder, StartClient()");
        this.JNIJTCStartClient();
    }

    public void StopClient() {
        LogUtils.i("cast-box-sdk EboxJNIBinder, StopClient()");
        this.JNIJTCStopClient();
    }

    private static native void JNIJTCInitJNI(int nLocalIP, Object nObj);
    private static native void JNIJTCUninitJNI();
    private static native void JNIJTCStartClient();
    private static native void JNIJTCStopClient();

    /**
     * 连接服务器
     */
    public void ConnectToServer(String ip, int port) {
        this.JNIJTCConnectToServer(ip, port);
    }

    private static native void JNIJTCConnectToServer(String ip, int port);

    /**
     * 断开连接
     */
    public void Disconnect() {
        this.JNIJTCDisconnect();
    }

    private static native void JNIJTCDisconnect();

    public static native void JNIJTCSendModelData(int model, byte[] data, int startCode, int endCode,
                                                  int index, final String[] donotsend);

    public static native void JNIJTCSendModelDataExceptTokens(int model, byte[] data, int startCode, int endCode,
                                                  int index, final String[] toMembers);
    public static native void JNIJTCStopNetwork();
    public static native void JNIJTCAdapterEDID(int width, int height);
    public static native void JNIJTCOnLoginSuccess();

    // !!!! JNI --- Callback Java !!!!
    public void JNICTJNativeNotify(int eventType, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);

        // eventType must lie in 0 to 4; any other value throws ArrayIndexOutOfBoundsException
        // before the switch.
        switch (NaEvtType.values()[eventType]) {
            case NEV_FIND_CLASSROOM:
                try {
                    // The whole payload is read as a UTF-8 JSON string. Parse errors are caught
                    // and logged, and nothing is delivered when no discovery module is registered.
                    String jsonStr = ByteBufferHelper.getUtf8Str(buffer);
                    if (!(null == mCastBoxSdk || null == mDiscoveryModule)) {
                        ClassRoomInfo obj = fromJson(jsonStr, ClassRoomInfo.class);
                        mDiscoveryModule.onDiscovery(obj);
                    }
                } catch (Exception e) {
                    LogUtils.e("cast-box-sdk NEV_FIND_CLASSROOM ", e);
                }

                break;
            case NEV_MODEL_RECEIVE_DATA: {
                // Payload layout: a little-endian 4-byte model id, then the remote IP read by
                // getCStrAsUtf8String, then the body. For example, leading bytes 05 00 01 00 give
                // model 65541.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                final int model = buffer.getInt();
                final String rip = ByteBufferHelper.getCStrAsUtf8String(buffer);
                // The body is copied into its own buffer, at position 0 with limit equal to its
                // length, so interceptors and dispatchModel see only the body.
                final ByteBuffer copyInputBuff = ByteBuffer.allocate(buffer.remaining());
                copyInputBuff.put(buffer);
                copyInputBuff.flip();

                if (model == 65541 || model == 65540) {
                    buffer.rewind();
                }

                // dispatchModel runs unless the SDK's receive interceptors report the data as
                // intercepted.
                if (!(null != mCastBoxSdk && mCastBoxSdk.doReceiveInterceptors(model, copyInputBuff, rip))) {
                    dispatchModel(model, copyInputBuff, rip);
                }
            }
            break;
            case NEV_MODEL_NET_START_SUCCESS:
                LogUtils.d("cast-box-sdk EboxJNIBinder, JNICTJNativeNotify ############### NEV_MODEL_NET_START_SUCCESS");
                connectSucceedNetCallback();
                break;
            case NEV_MODEL_NET_START_FAILED:
                connectFailedNetCallback();
                break;
            case NEV_MODEL_NET_DISCONNECT:
                LogUtils.d("cast-box-sdk EboxJNIBinder, JNICTJNativeNotify ############### NEV_MODEL_NET_DISCONNECT");
                disconnectNetCallback();
                break;
        }
    }

    @Override
    public boolean send(int model, byte[] data, int blankCode, int module, int index,
                        final String[] toMembers) {
        if (LogUtils.allowD) {
            // Data is decoded with the platform default charset, and only for this debug log.
            LogUtils.d("cast-box-sdk[" + Thread.currentThread().getName() + "] >>>>>>> sendData modelId=" + model + " data=" + new String(data));
        }

        // A true result from the send interceptors blocks the send and makes this method return
        // false. A return of true only means the data was handed to native, with blankCode and
        // module passed as startCode and endCode.
        if (null != mCastBoxSdk && mCastBoxSdk.doSendInterceptors(model, data)) {
            LogUtils.d("cast-box-sdk >>>>>>> sendData 被拦截 ="+model);
            return false;
        }

        this.JNIJTCSendModelData(model, data, blankCode, module, index, toMembers);
        return true;
    }

    @Override
    protected <T> T fromJson(String jsonStr, Type t) {
        return getCastBoxSdk().getJsonAdapter().fromJson(jsonStr, t);
    }

    @Override
    protected String toJson(Object obj) {
        // A null object becomes an empty string without reaching the JSON adapter.
        return null == obj ? "" : getCastBoxSdk().getJsonAdapter().toJson(obj);
    }

    public CastBoxSdk getCastBoxSdk() {
        return mCastBoxSdk;
    }

    AnnotationJNIBinder getAnnotationJNIBinder() {
        return mAnnotationJNIBinder;
    }

    ShowScreenJNIBinder getShowScreenJNIBinder() {
        return mShowScreenJNIBinder;
    }

    @Override
    public void doLoginSuccess() {
        this.JNIJTCOnLoginSuccess();
    }

    @Override
    public void doStopJniNetwork() {
        this.JNIJTCStopNetwork();
    }

    @Override
    public void connectToServer(String ip, int port) {
        this.ConnectToServer(ip, port);
    }

}
