/*
 * Receives JSON messages for the campus live module, uses each message's MethodName to pick a
 * concrete class, and republishes the decoded object on one of ten UI signals. It also sends
 * outgoing objects as JSON over TCP. setNetManagement registers the instance as a net callback,
 * which connects onReceive to incoming traffic. The three connection-state callbacks do nothing.
 * Every outgoing message goes out through send(String), tagged with the campus live module id at
 * high send level.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;

import java.nio.ByteBuffer;

import belrenor.common.LogUtils;
import belrenor.libj.UISignalSlot;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;

/**
 * Acts both as a module, identified by modelId, and as the network callback that receives that
 * module's traffic.
 */
public class CampusLiveModuleManagement extends ModuleHelper.Moudle implements ModuleHelper.INetCallback {
    /**
     * Each signal carries one payload class. Within this class, each is emitted only by onReceive,
     * when an incoming MethodName matches its name ignoring case. Listeners must connect here to
     * receive decoded responses and notifications.
     */
    public UISignalSlot.UISignal sigCampusLiveGetTokenResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveGetTokenResponse.class);
    public UISignalSlot.UISignal sigCampusLiveLeaveResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveLeaveResponse.class);
    public UISignalSlot.UISignal sigCampusLiveFinishResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveFinishResponse.class);
    public UISignalSlot.UISignal sigCampusLivePauseResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLivePauseResponse.class);
    public UISignalSlot.UISignal sigCampusLiveRestoreResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveRestoreResponse.class);
    public UISignalSlot.UISignal sigCampusLiveJoinByIdResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveJoinByIdResponse.class);
    public UISignalSlot.UISignal sigCampusLiveShowQRCodeResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveShowQRCodeResponse.class);
    public UISignalSlot.UISignal sigCampusLiveDialogCloseResponse = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveDialogCloseResponse.class);
    public UISignalSlot.UISignal sigCampusLiveActionNotify = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveActionNotify.class);
    public UISignalSlot.UISignal sigCampusLiveStatusNotify = new UISignalSlot.UISignal(CampusLiveModuleDefines.tagCampusLiveStatusNotify.class);
    private NetworkService mRefService;
    public CampusLiveModuleManagement(NetworkService service)
    {
        super();
        mRefService = service;
    }

    @Override
    public void onReceive(ByteBuffer recvBuffer, String fromToken)
    {
        try
        {
            // Decodes the whole backing array, not just the bytes between position and limit, so
            // the buffer's array must hold exactly one UTF-8 message. array() throws for read-only
            // buffers or buffers without an accessible array, and the catch below absorbs that.
            String strData = new String(recvBuffer.array(),"UTF-8");
            Gson gson = new Gson();
            Log.d("ccc", "CampusLiveModuleManagement strData " + strData);
            // The first pass reads only the common header, so that MethodName can choose the
            // concrete class. The same text is then parsed again into that class to fill every
            // field. Gson returns null when the text holds no JSON value, which the check below
            // handles.
            Protocol.tagRequestType request = new Gson().fromJson(strData,Protocol.tagRequestType.class);
            if (request == null){
                return;
            }

            // Matching ignores case, so "campuslivegettokenresponse" also selects this branch. A
            // name matching none of the ten branches is dropped without logging. A message with no
            // MethodName makes equalsIgnoreCase throw, which ends in the catch.
            if (request.MethodName.equalsIgnoreCase("CampusLiveGetTokenResponse")){
                CampusLiveModuleDefines.tagCampusLiveGetTokenResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveGetTokenResponse.class);
                sigCampusLiveGetTokenResponse.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLiveLeaveResponse")){
                CampusLiveModuleDefines.tagCampusLiveLeaveResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveLeaveResponse.class);
                sigCampusLiveLeaveResponse.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLiveFinishResponse")){
                CampusLiveModuleDefines.tagCampusLiveFinishResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveFinishResponse.class);
                sigCampusLiveFinishResponse.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLivePauseResponse")){
                CampusLiveModuleDefines.tagCampusLivePauseResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLivePauseResponse.class);
                sigCampusLivePauseResponse.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLiveRestoreResponse")){
                CampusLiveModuleDefines.tagCampusLiveRestoreResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveRestoreResponse.class);
                sigCampusLiveRestoreResponse.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLiveJoinByIdResponse")){
                CampusLiveModuleDefines.tagCampusLiveJoinByIdResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveJoinByIdResponse.class);
                sigCampusLiveJoinByIdResponse.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLiveShowQRCodeResponse")){
                CampusLiveModuleDefines.tagCampusLiveShowQRCodeResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveShowQRCodeResponse.class);
                sigCampusLiveShowQRCodeResponse.emit(response);
            } else if (request.MethodName.equalsIgnoreCase("CampusLiveDialogCloseResponse")){
                CampusLiveModuleDefines.tagCampusLiveDialogCloseResponse response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveDialogCloseResponse.class);
                sigCampusLiveDialogCloseResponse.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLiveActionNotify")){
                CampusLiveModuleDefines.tagCampusLiveActionNotify response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveActionNotify.class);
                sigCampusLiveActionNotify.emit(response);
            }else if (request.MethodName.equalsIgnoreCase("CampusLiveStatusNotify")){
                CampusLiveModuleDefines.tagCampusLiveStatusNotify response =  gson.fromJson(strData, CampusLiveModuleDefines.tagCampusLiveStatusNotify.class);
                sigCampusLiveStatusNotify.emit(response);
            }
        }
        catch (Exception e)
        {
            // Anything thrown inside the try, including from a listener during emit, is printed
            // and swallowed here, so it does not reach the network layer.
            e.printStackTrace();
        }
    }

    @Override
    public int modelId() {
        // The id passed with every message in send(String).
        return ModuleHelper.Model_CampusLive;
    }

    /**
     * Left empty, so connect, start-failure and disconnect events have no effect on this module.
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

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        // The base class receives the management first. Registering this object as a net callback
        // afterwards is the step that connects onReceive to incoming data.
        super.setNetManagement(netManagement);
        netManagement.addNetCallback(this);
    }

    /**
     * Serializes any object to JSON with Gson and forwards the text. A String argument binds to
     * the String overload at compile time, so it is sent as-is. A String held in an Object-typed
     * variable lands here instead and is sent JSON-quoted.
     */
    public void send(Object data, String servToken){
        String jsonStr = new Gson().toJson(data);
        LogUtils.v("ccc 发送:" + data);
        send(jsonStr, servToken);
    }

    /**
     * Sends the text over TCP at the high send level through the inherited m_INetManagement,
     * tagged with modelId() and with a null final argument.
     */
    public void send(String data, String servToken){
        LogUtils.d("ll1 S2C data=" +data);

        m_INetManagement.send(modelId(), data,
                ModuleHelper.NetSendModel_Tcp,
                ModuleHelper.SendLevel_High, null);
    }
}
