/*
 * Routes online-classroom messages to UI signals by name. For each received JSON message, it reads
 * MethodName and finds the public field named "sig" plus that name by reflection. It then parses
 * the full message into that signal's first parameter class and emits it with the sender token.
 * Outgoing data is serialized with Gson and sent over TCP at high priority, either to one token or
 * with no token list. Network start, failure and disconnect events are accepted but ignored.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import belrenor.common.LogUtils;
import belrenor.libj.UISignalSlot;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;

public class OnlineClassroomModuleManagement extends ModuleHelper.Moudle  implements ModuleHelper.INetCallback {
    /**
     * Each signal carries the parsed payload and the sender token. Its field name must be "sig"
     * plus the incoming MethodName, and its first construct parameter must be the payload class,
     * because onReceive resolves both by reflection.
     */
    public UISignalSlot.UISignal sigOLCRGetCaptchaResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRGetTodayCourseResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRGetCourseResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetCourseResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRGetCourseInfoResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetCourseInfoResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRGetCurrentClassesResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetCurrentClassesResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRGetOwnClassesResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetOwnClassesResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRGetAllClassesResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRApplyCourseResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCREnterCourseResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCREnterCourseResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRGetCourseInClassResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRMicControlResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRMicControlResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRInClassGetClassStatusResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRInClassGetClassStatusNotify = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusNotify.class, String.class);
    public UISignalSlot.UISignal sigOLCRWholeInClassGetClassStatusNotify = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRWholeInClassGetClassStatusNotify.class, String.class);
    public UISignalSlot.UISignal sigOLCRStatusNotify = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRStatusNotify.class, String.class);
    public UISignalSlot.UISignal sigOLCRRemainingTimeNotify = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify.class, String.class);

    /**
     * Adding a message type needs only a new public field that follows the same naming and
     * parameter pattern.
     */
    public UISignalSlot.UISignal sigOLCRLogoutResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRLogoutResponse.class, String.class);
    public UISignalSlot.UISignal sigOLCRSetCourseModeResponse = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRSetCourseModeResponse.class, String.class);

    public UISignalSlot.UISignal sigOLCRNetworkTypeChangedNotify = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify.class, String.class);
    public UISignalSlot.UISignal sigOLCRWebServerChangedNotify = new UISignalSlot.UISignal(OnlineClassroomModuleDefines.tagOLCRWebServerChangedNotify.class, String.class);



    private NetworkService mRefService;
    /** ZH-CN ctor */
    public OnlineClassroomModuleManagement(NetworkService service){
        mRefService = service;
    }
    @Override
    public void onReceive(ByteBuffer data, String senderToken) {
        Class<OnlineClassroomModuleManagement> myPetDogClass = OnlineClassroomModuleManagement.class;
        try {
            // ByteBuffer.array() returns the whole backing array, so bytes outside position and
            // limit are decoded too.
            final String strData = new String(data.array(), "UTF-8");
            // Unparseable JSON or a null parse result fails here or on the next line and is caught
            // below, which drops the message.
            Protocol.tagRequestType dataType = new Gson().fromJson(strData, Protocol.tagRequestType.class);
            // the signal field is looked up by "sig" + MethodName
            String fieldString = "sig" + dataType.MethodName;
            // getField sees only public fields, so a signal declared non-public is never found and
            // its messages are dropped.
            Field field = myPetDogClass.getField(fieldString);
            UISignalSlot.UISignal signal = (UISignalSlot.UISignal) field.get(this);
            // The whole message, not just MethodName, is parsed again into the signal's payload
            // class.
            Object object = new Gson().fromJson(strData, signal.getConstructParams()[0]);
            Log.d("magewell", "OnlineClassroomModuleManagement modelId " + modelId() + ", MethodName:" + dataType.MethodName + " receive data:" +  new Gson().toJson(object));

            // The two emitted values match the two construct parameters each signal was created
            // with.
            signal.emit(object, senderToken);
        } catch (Exception e) {
            //对应sig不存在
            e.printStackTrace();
        }
    }

    public void send(final Object data,final  String toToken){
        // Serializes the object with Gson and forwards the JSON string to the String overload.
        String jsonString = new Gson().toJson(data);
        LogUtils.d("ll1 C2S data="+ jsonString);
        send(jsonString,toToken);
    }

    public void send(final String data,final  String toToken){
        String[] arrTokens = null;
        // A null toToken is sent as a null token array; otherwise the array holds just that token.
        if (null!= toToken){
            arrTokens = new String[]{toToken};
        }
        LogUtils.d("ll1 m_INetManagement="+m_INetManagement);
        m_INetManagement.send(modelId(), data,
                ModuleHelper.NetSendModel_Tcp,
                ModuleHelper.SendLevel_High,
                arrTokens
        );
    }

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        super.setNetManagement(netManagement);
        // Registers this module so the net management delivers received messages and network
        // events to it.
        netManagement.addNetCallback(this);
    }

    @Override
    public int modelId() {
        return ModuleHelper.Model_OnlineClassroom;
    }

    /**
     * This module keeps no connection state, so network start, failure and disconnect need no
     * handling.
     */
    @Override
    public void onNetStartSucceed() {

    }

    @Override
    public void onNetStartFailed() {

    }

    @Override
    public void onNetDisconnect() {

    }
}
