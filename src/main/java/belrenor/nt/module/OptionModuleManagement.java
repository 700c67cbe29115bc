/*
 * Translates the settings protocol between typed request and response objects and a JSON
 * transport. Outgoing requests are filled in, serialized with Gson, and handed to m_INetManagement
 * under the Model_Option id over TCP. Incoming buffers arrive in onReceive, where they are decoded
 * as UTF-8 and their MethodName is read. The text is then parsed again into the matching response
 * class and emitted on the corresponding public signal, and the raw text is forwarded either to a
 * module registered on an EboxJNIBinder or to the abstract subclass handler. setNetManagement
 * registers this object for incoming data, and only sendDebugMode checks m_INetManagement for null
 * before sending.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import belrenor.common.LogUtils;
import belrenor.liba.CustomApplication;
import belrenor.libj.SignalSlot;
import belrenor.libj.SignalSlot.Signal;
import belrenor.libj.UISignalSlot.UISignal;
import belrenor.nt.EboxJNIBinder;
import belrenor.nt.Protocol;

/**
 * The class is abstract because the per-message handler onReceive(tagRequestType, String) is left
 * to subclasses. It implements INetCallback so the net layer can deliver buffers and connection
 * lifecycle events to it.
 */
public abstract class OptionModuleManagement extends ModuleHelper.Moudle implements ModuleHelper.INetCallback {

    /**
     * Each signal field is built with the Java class of the payload it carries. onReceive emits it
     * with a freshly parsed instance of exactly that class whenever an incoming MethodName
     * matches, and listeners connect to these public fields to get replies and notifications.
     */
    public SignalSlot.Signal sigTimeGetResponse = new Signal(OptionModuleDefines.tagOptionTimeGetResponse.class);
    public SignalSlot.Signal sigTimeSetResponse = new Signal(OptionModuleDefines.tagOptionTimeSetResponse.class);
    /**
     * Display replies are declared as UISignal rather than Signal. Listeners connect through the
     * API of whichever kind the field has, so changing a field's kind affects every existing
     * subscriber to it.
     */
    public UISignal sigDisplayGetResponse = new UISignal(OptionModuleDefines.tagOptionDisplayGetResponse.class);
    public UISignal sigDisplaySetResponse = new UISignal(OptionModuleDefines.tagOptionDisplaySetResponse.class);
    public Signal sigPersonalGetResponse = new Signal(OptionModuleDefines.tagOptionPersonalGetResponse.class);
    public Signal sigPersonalSetResponse = new Signal(OptionModuleDefines.tagOptionPersonalSetResponse.class);
    public Signal sigWallpaperGetResponse = new Signal(OptionModuleDefines.tagOptionWallpaperDataGetResponse.class);
    /**
     * Cast policy replies are emitted on the Mapping-named fields; the payload classes, not the
     * field names, link them to the OptionCastPolicy messages.
     */
    public Signal sigMappingGetResponse = new Signal(OptionModuleDefines.tagOptionCastPolicyGetResponse.class);
    public Signal sigMappingSetResponse = new Signal(OptionModuleDefines.tagOptionCastPolicySetResponse.class);
    public Signal sigRecordingGetResponse = new Signal(OptionModuleDefines.tagOptionRecordGetResponse.class);
    public Signal sigRecordingSetResponse = new Signal(OptionModuleDefines.tagOptionRecordSetResponse.class);
    /**
     * Admin messages surface on the Security-named fields, including the password check reply for
     * sendOptionAdminCheck and sendRequestCheckSecurity.
     */
    public Signal sigSecurityGetResponse = new Signal(OptionModuleDefines.tagOptionAdminGetResponse.class);
    public Signal sigSecuritySetResponse = new Signal(OptionModuleDefines.tagOptionAdminSetResponse.class);
    public Signal sigSecurityCheckResponse = new Signal(OptionModuleDefines.tagOptionAdminCheckResponse.class);
    public Signal sigSystemGetResponse = new Signal(OptionModuleDefines.tagOptionSystemGetResponse.class);
    public Signal sigSystemSetResponse = new Signal(OptionModuleDefines.tagOptionSystemSetResponse.class);
    public Signal sigNetworkGetResponse = new Signal(OptionModuleDefines.tagOptionNetworkGetResponse.class);
    public Signal sigNetworkSetResponse = new Signal(OptionModuleDefines.tagOptionNetworkSetResponse.class);
    public Signal sigNetworkAPSupportGetResponse = new Signal(OptionModuleDefines.tagOptionNetworkAPSupportConfigGetResponse.class);
    public Signal sigNetworkModeInfoGetResponse = new Signal(OptionModuleDefines.tagOptionNetworkModeInfoGetResponse.class);
    /**
     * Unlike the reply signals, this one carries an unsolicited network notification that has no
     * matching request sender in this class.
     */
    public Signal sigNetworkNotify = new Signal(OptionModuleDefines.tagOptionNetworkNotify.class);

    /**
     * System maintenance replies: the download reply pairs with sendSystemDownloadUpdate and the
     * status reply with sendSystemGetDownloadStatus.
     */
    public Signal sigSystemResetFactoryResponse = new Signal(OptionModuleDefines.tagOptionSystemResetFactoryResponse.class);
    public Signal sigSystemCheckUpdateResponse = new Signal(OptionModuleDefines.tagOptionSystemCheckUpdateResponse.class);
    public Signal sigSystemInstallUpdateResponse = new Signal(OptionModuleDefines.tagOptionSystemInstallUpdateResponse.class);
    public Signal sigSystemDownLoadUpdateResponse = new Signal(OptionModuleDefines.tagOptionSystemDownloadUpdateResponse.class);
    public Signal sigSystemDownLoadUpdateStatusGetResponse = new Signal(OptionModuleDefines.tagOptionSystemDownloadUpdateStatusGetResponse.class);

    /**
     * RTMP payload types come from RtmpModuleDefines; onReceive tests them in the same else-if
     * chain as the third-party app and extended display replies.
     */
    public Signal sigRTMPGetResponse = new Signal(RtmpModuleDefines.tagOptionRTMPGetResponse.class);
    public Signal sigRTMPSetResponse = new Signal(RtmpModuleDefines.tagOptionRTMPSetResponse.class);
    public Signal sigRTMPAddResponse = new Signal(RtmpModuleDefines.tagOptionRTMPAddResponse.class);
    public Signal sigRTMPDeleteResponse = new Signal(RtmpModuleDefines.tagOptionRTMPDeleteResponse.class);

    /**
     * Third-party app signals, typed by ZXYBModuleDefines. Only the permission reply is a
     * UISignal, and DeleteDataNotify and InstallUpdateNotify are notifications rather than
     * replies.
     */
    public UISignal sig3RdAppPermissionResponse = new UISignal(ZXYBModuleDefines.tagOption3RdAppPermissionResponse.class);
    public Signal sig3RdAppGetResponse = new Signal(ZXYBModuleDefines.tagOption3RdAppGetResponse.class);
    public Signal sig3RdAppDeleteDataResponse = new Signal(ZXYBModuleDefines.tagOption3RdAppDeleteDataResponse.class);
    public Signal sig3RdAppDeleteCacheResponse = new Signal(ZXYBModuleDefines.tagOption3RdAppDeleteCacheResponse.class);
    public Signal sig3RdAppDeleteDataNotify = new Signal(ZXYBModuleDefines.tagOption3RdAppDeleteDataNotify.class);
    public Signal sig3RDAppCheckUpdateResponse = new Signal(ZXYBModuleDefines.tagOption3RDAppCheckUpdateResponse.class);
    public Signal sig3RDAppDownloadUpdateResponse = new Signal(ZXYBModuleDefines.tagOption3RDAppDownloadUpdateResponse.class);
    public Signal sig3RDAppInstallUpdateResponse = new Signal(ZXYBModuleDefines.tagOption3RDAppInstallUpdateResponse.class);
    public Signal sig3RdAppInstallUpdateNotify = new Signal(ZXYBModuleDefines.tagOption3RdAppInstallUpdateNotify.class);
    public Signal sig3RDAppDownloadUpdateStatusGetResponse = new Signal(ZXYBModuleDefines.tagOption3RDAppDownloadUpdateStatusGetResponse.class);

    /**
     * Reply to sendOptionHardDiskFormat.
     */
    public UISignal sigOptionRecordHardDiskFormatResponse = new UISignal(OptionModuleDefines.tagOptionRecordHardDiskFormatResponse.class);

    /*扩展屏*/
    public UISignal sigExtendDisplayActionNotify = new UISignal(ExtendDisplayModuleDefines.tagExtendDisplayActionNotify.class, String.class);
    /**
     * These signals take a second String.class parameter, which onReceive fills with the
     * senderToken of the peer that sent the message. A listener can therefore address that same
     * peer through send(..., toToken).
     */
    public UISignal sigExtendDisplayDiscoveredDevicesResponse = new UISignal(ExtendDisplayModuleDefines.tagExtendDisplayDiscoveredDevicesResponse.class, String.class);
    public UISignal sigExtendDisplayStoredDevicesResponse = new UISignal(ExtendDisplayModuleDefines.tagExtendDisplayStoredDevicesResponse.class, String.class);
    public UISignal sigExtendDisplayAddResponse = new UISignal(ExtendDisplayModuleDefines.tagExtendDisplayAddResponse.class, String.class);
    public UISignal sigExtendDisplayDeleteResponse = new UISignal(ExtendDisplayModuleDefines.tagExtendDisplayDeleteResponse.class, String.class);
    public UISignal sigExtendDisplaySetNameResponse = new UISignal(ExtendDisplayModuleDefines.tagExtendDisplaySetNameResponse.class, String.class);

    /**
     * Reply to sendNetworkTestCase.
     */
    public UISignal sigNetworkTestResponse = new UISignal(OptionModuleDefines.tagNetworkTestResponse.class);
    
    /**
     * Binding replies; each pairs with one of the bind-info, bind, bind-confirm and unbind request
     * senders near the end of the class.
     */
    public UISignal sigOptionSystemBindInfoResponse = new UISignal(OptionModuleDefines.tagOptionSystemBindInfoResponse.class);
    public UISignal sigOptionSystemBindBelrenorIdResponse = new UISignal(OptionModuleDefines.tagOptionSystemBindBelrenorIdResponse.class);
    public UISignal sigOptionSystemBindBelrenorIdConfirmResponse = new UISignal(OptionModuleDefines.tagOptionSystemBindBelrenorIdConfirmResponse.class);
    public UISignal sigOptionSystemUnbindBelrenorIdResponse = new UISignal(OptionModuleDefines.tagOptionSystemUnbindBelrenorIdResponse.class);

    /**
     * Remote CCMS update flow: UpdateNotify and ConfirmNotify arrive unsolicited, while
     * SetResponse answers sendOptionRemoteCCMSUpdateSetRequest.
     */
    public UISignal sigOptionRemoteCCMSUpdateNotify = new UISignal(OptionModuleDefines.tagOptionRemoteCCMSUpdateNotify.class);
    public UISignal sigOptionRemoteCCMSUpdateConfirmNotify = new UISignal(OptionModuleDefines.tagOptionRemoteCCMSUpdateConfirmNotify.class);
    public UISignal sigOptionRemoteCCMSUpdateSetResponse = new UISignal(OptionModuleDefines.tagOptionRemoteCCMSUpdateSetResponse.class);

    /**
     * This class has no dedicated sender for the local CMS get and set requests; send(Object,
     * String) can carry any such request object.
     */
    public UISignal sigOptionSystemLocalCMSSetResponse = new UISignal(OptionModuleDefines.tagOptionSystemLocalCMSSetResponse.class);
    public UISignal sigOptionSystemLocalCMSGetResponse = new UISignal(OptionModuleDefines.tagOptionSystemLocalCMSGetResponse.class);

    /**
     * After the base class receives the net management, this object adds itself as a net callback.
     * The parameter is dereferenced directly, so it must not be null.
     */
    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        super.setNetManagement(netManagement);
        // This registration is what routes incoming buffers to onReceive and lifecycle events to
        // the empty hooks below.
        netManagement.addNetCallback(this);
    }

    /**
     * Debug hook called once per message before dispatch. It logs the model id, the method name
     * and the entire JSON text, and dataType must be non-null because its MethodName is read
     * directly.
     */
    public void showReceiveData(Protocol.tagRequestType dataType, String strData){
        Log.d("magewell", "OptionModuleManagement modelId " + modelId() + ", MethodName:" + dataType.MethodName + " receive data:" + strData);
    }

    /**
     * Entry point for every buffer the net layer delivers to this module. In order, it decodes the
     * text, reads MethodName from a header-only parse, notifies the application, parses the full
     * text into the matching type and emits its signal, then forwards the raw text. senderToken
     * reaches only the extended display signals and the registered-module path.
     */
    @Override
    public void onReceive(ByteBuffer buffer, String senderToken) {
        Log.d("magewell","onReceive ---Setting");
        ((Buffer) buffer).rewind();
        try {
            String strData;
            // Decodes the entire backing array as UTF-8. array() throws for direct or read-only
            // buffers, so callers must deliver heap buffers with an accessible array.
            strData = new String(buffer.array(), "UTF-8");
            Gson gson = new Gson();
            // This first pass reads only the header type to learn MethodName, and the same text is
            // parsed a second time below into the concrete class. Gson ignores JSON fields the
            // header class does not declare. Empty text makes fromJson return null, after which
            // showReceiveData throws NullPointerException.
            Protocol.tagRequestType dataType = gson.fromJson(strData, Protocol.tagRequestType.class);
            showReceiveData(dataType, strData);
            Log.d("magewell", "onReceive ---Setting method:" + dataType.MethodName);
            // Every message except the camera thumbnail reply triggers sendMessage(2) on the
            // application. The name comparison ignores case, and a missing MethodName throws
            // NullPointerException here, which the catch below does not cover.
            if(!dataType.MethodName.equalsIgnoreCase("OptionIPCCameraThumbnailResponse")) {
                CustomApplication.getInstance().sendMessage(2);
            }
            // A fresh Gson instance is created for the typed parses. Gson keeps no per-parse
            // state, so reusing the first instance would give the same results.
            gson = new Gson();
            // Dispatch is a run of independent if statements, interleaved with two else-if chains
            // that start at OptionCastPolicySetResponse and at ExtendDisplaySetNameResponse. Every
            // tested name is distinct, so at most one branch fires, although all earlier
            // independent tests are still evaluated. Matching ignores case, so a MethodName of
            // "optiontimegetresponse" selects this branch.
            if (dataType.MethodName.equalsIgnoreCase("OptionTimeGetResponse")) {
                OptionModuleDefines.tagOptionTimeGetResponse otgr = gson.fromJson(strData, OptionModuleDefines.tagOptionTimeGetResponse.class);
                sigTimeGetResponse.emit(otgr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionTimeSetResponse")) {
                OptionModuleDefines.tagOptionTimeSetResponse otsr = gson.fromJson(strData, OptionModuleDefines.tagOptionTimeSetResponse.class);
                sigTimeSetResponse.emit(otsr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionDisplayGetResponse")) {
                OptionModuleDefines.tagOptionDisplayGetResponse odgr = gson.fromJson(strData, OptionModuleDefines.tagOptionDisplayGetResponse.class);
                sigDisplayGetResponse.emit(odgr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionDisplaySetResponse")) {
                OptionModuleDefines.tagOptionDisplaySetResponse odsr = gson.fromJson(strData, OptionModuleDefines.tagOptionDisplaySetResponse.class);
                sigDisplaySetResponse.emit(odsr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionPersonalGetResponse")) {
                OptionModuleDefines.tagOptionPersonalGetResponse opgr = gson.fromJson(strData, OptionModuleDefines.tagOptionPersonalGetResponse.class);
                sigPersonalGetResponse.emit(opgr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionPersonalSetResponse")) {
                OptionModuleDefines.tagOptionPersonalSetResponse opsr = gson.fromJson(strData, OptionModuleDefines.tagOptionPersonalSetResponse.class);
                sigPersonalSetResponse.emit(opsr);
            }
            // Wallpaper data replies answer sendRequestGetWallpaperData.
            if (dataType.MethodName.equalsIgnoreCase("OptionWallpaperDataGetResponse")) {
                OptionModuleDefines.tagOptionWallpaperDataGetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionWallpaperDataGetResponse.class);
                sigWallpaperGetResponse.emit(owdr);
            }
            // Cast policy get reply; it is emitted on sigMappingGetResponse.
            if (dataType.MethodName.equalsIgnoreCase("OptionCastPolicyGetResponse")) {
                OptionModuleDefines.tagOptionCastPolicyGetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionCastPolicyGetResponse.class);
                sigMappingGetResponse.emit(owdr);
            }
            // Starts the first else-if chain, covering cast policy set and record get/set. A
            // branch added inside the chain is tested only when the earlier branches of that chain
            // fail.
            if (dataType.MethodName.equalsIgnoreCase("OptionCastPolicySetResponse")) {
                OptionModuleDefines.tagOptionCastPolicySetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionCastPolicySetResponse.class);
                sigMappingSetResponse.emit(owdr);
            } else if (dataType.MethodName.equalsIgnoreCase("OptionRecordGetResponse")) {
                OptionModuleDefines.tagOptionRecordGetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionRecordGetResponse.class);
                sigRecordingGetResponse.emit(owdr);
            } else if (dataType.MethodName.equalsIgnoreCase("OptionRecordSetResponse")) {
                OptionModuleDefines.tagOptionRecordSetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionRecordSetResponse.class);
                sigRecordingSetResponse.emit(owdr);
            }
            // Admin replies map onto the Security-named signals; the check reply has its own
            // signal so that get, set and check replies can be told apart.
            if (dataType.MethodName.equalsIgnoreCase("OptionAdminGetResponse")) {
                OptionModuleDefines.tagOptionAdminGetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionAdminGetResponse.class);
                sigSecurityGetResponse.emit(owdr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionAdminSetResponse")) {
                OptionModuleDefines.tagOptionAdminSetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionAdminSetResponse.class);
                sigSecuritySetResponse.emit(owdr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionAdminCheckResponse")) {
                OptionModuleDefines.tagOptionAdminCheckResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionAdminCheckResponse.class);
                sigSecurityCheckResponse.emit(owdr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionSystemGetResponse")) {
                OptionModuleDefines.tagOptionSystemGetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemGetResponse.class);
                sigSystemGetResponse.emit(owdr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionSystemSetResponse")) {
                OptionModuleDefines.tagOptionSystemSetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemSetResponse.class);
                sigSystemSetResponse.emit(owdr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionNetworkGetResponse")) {
                OptionModuleDefines.tagOptionNetworkGetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionNetworkGetResponse.class);
                sigNetworkGetResponse.emit(owdr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionNetworkSetResponse")) {
                OptionModuleDefines.tagOptionNetworkSetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionNetworkSetResponse.class);
                sigNetworkSetResponse.emit(owdr);
            }
            // AP support configuration reply for sendRequestGetAPSupport.
            if (dataType.MethodName.equalsIgnoreCase("OptionNetworkAPSupportConfigGetResponse")) {
                OptionModuleDefines.tagOptionNetworkAPSupportConfigGetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionNetworkAPSupportConfigGetResponse.class);
                sigNetworkAPSupportGetResponse.emit(owdr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionNetworkModeInfoGetResponse")) {
                OptionModuleDefines.tagOptionNetworkModeInfoGetResponse resopnse = gson.fromJson(strData, OptionModuleDefines.tagOptionNetworkModeInfoGetResponse.class);
                sigNetworkModeInfoGetResponse.emit(resopnse);
            }
            // This is a notification rather than a reply, but it is parsed and emitted the same
            // way; its payload class decodes the notify body.
            if(dataType.MethodName.equalsIgnoreCase("OptionNetworkNotify")) {
                OptionModuleDefines.tagOptionNetworkNotify networkNotify = gson.fromJson(strData, OptionModuleDefines.tagOptionNetworkNotify.class);
                sigNetworkNotify.emit(networkNotify);
            }
            // System maintenance replies begin here; each has its own payload class and signal.
            if (dataType.MethodName.equalsIgnoreCase("OptionSystemResetFactoryResponse")) {
                OptionModuleDefines.tagOptionSystemResetFactoryResponse osfr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemResetFactoryResponse.class);
                sigSystemResetFactoryResponse.emit(osfr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionSystemCheckUpdateResponse")) {
                OptionModuleDefines.tagOptionSystemCheckUpdateResponse osfr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemCheckUpdateResponse.class);
                sigSystemCheckUpdateResponse.emit(osfr);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionSystemInstallUpdateResponse")) {
                OptionModuleDefines.tagOptionSystemInstallUpdateResponse osiu = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemInstallUpdateResponse.class);
                sigSystemInstallUpdateResponse.emit(osiu);
            }
            // An extra verbose log marks that a download reply reached dispatch, before it is
            // parsed.
            if (dataType.MethodName.equalsIgnoreCase("OptionSystemDownloadUpdateResponse")) {
                Log.v("ccc","com in");
                OptionModuleDefines.tagOptionSystemDownloadUpdateResponse osdur = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemDownloadUpdateResponse.class);
                sigSystemDownLoadUpdateResponse.emit(osdur);
            }
            if (dataType.MethodName.equalsIgnoreCase("OptionSystemDownloadUpdateStatusGetResponse")) {
                OptionModuleDefines.tagOptionSystemDownloadUpdateStatusGetResponse osdur = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemDownloadUpdateStatusGetResponse.class);
                sigSystemDownLoadUpdateStatusGetResponse.emit(osdur);
            }
            // Extended display messages pass senderToken as a second emit argument, matching the
            // String.class parameter their signals were declared with; every other branch drops
            // the token.
            if (dataType.MethodName.equalsIgnoreCase("ExtendDisplayActionNotify")) {
                ExtendDisplayModuleDefines.tagExtendDisplayActionNotify extendDisplayActionNotify = gson.fromJson(strData, ExtendDisplayModuleDefines.tagExtendDisplayActionNotify.class);
                sigExtendDisplayActionNotify.emit(extendDisplayActionNotify, senderToken);
            }
            if (dataType.MethodName.equalsIgnoreCase("ExtendDisplayDiscoveredDevicesResponse")) {
                ExtendDisplayModuleDefines.tagExtendDisplayDiscoveredDevicesResponse extendDisplayDiscoveredDevicesResponsey = gson.fromJson(strData, ExtendDisplayModuleDefines.tagExtendDisplayDiscoveredDevicesResponse.class);
                sigExtendDisplayDiscoveredDevicesResponse.emit(extendDisplayDiscoveredDevicesResponsey, senderToken);
            }
            if (dataType.MethodName.equalsIgnoreCase("ExtendDisplayStoredDevicesResponse")) {
                ExtendDisplayModuleDefines.tagExtendDisplayStoredDevicesResponse extendDisplayStoredDevicesResponse = gson.fromJson(strData, ExtendDisplayModuleDefines.tagExtendDisplayStoredDevicesResponse.class);
                sigExtendDisplayStoredDevicesResponse.emit(extendDisplayStoredDevicesResponse, senderToken);
            }
            if (dataType.MethodName.equalsIgnoreCase("ExtendDisplayAddResponse")) {
                ExtendDisplayModuleDefines.tagExtendDisplayAddResponse extendDisplayAddResponse = gson.fromJson(strData, ExtendDisplayModuleDefines.tagExtendDisplayAddResponse.class);
                sigExtendDisplayAddResponse.emit(extendDisplayAddResponse, senderToken);
            }
            if (dataType.MethodName.equalsIgnoreCase("ExtendDisplayDeleteResponse")) {
                ExtendDisplayModuleDefines.tagExtendDisplayDeleteResponse extendDisplayDeleteResponse = gson.fromJson(strData, ExtendDisplayModuleDefines.tagExtendDisplayDeleteResponse.class);
                sigExtendDisplayDeleteResponse.emit(extendDisplayDeleteResponse, senderToken);
            }
            // Starts the second else-if chain, which runs through RTMP, third-party app, disk
            // format, binding, CCMS, local CMS and network test replies to the end of the
            // dispatch.
            if (dataType.MethodName.equalsIgnoreCase("ExtendDisplaySetNameResponse")) {
                ExtendDisplayModuleDefines.tagExtendDisplaySetNameResponse extendDisplaySetNameResponse = gson.fromJson(strData, ExtendDisplayModuleDefines.tagExtendDisplaySetNameResponse.class);
                sigExtendDisplaySetNameResponse.emit(extendDisplaySetNameResponse, senderToken);
            } else if (dataType.MethodName.equalsIgnoreCase("OptionRTMPGetResponse")) {
                RtmpModuleDefines.tagOptionRTMPGetResponse owdr = gson.fromJson(strData, RtmpModuleDefines.tagOptionRTMPGetResponse.class);
                sigRTMPGetResponse.emit(owdr);
            } else if (dataType.MethodName.equalsIgnoreCase("OptionRTMPSetResponse")) {
                RtmpModuleDefines.tagOptionRTMPSetResponse owdr = gson.fromJson(strData, RtmpModuleDefines.tagOptionRTMPSetResponse.class);
                sigRTMPSetResponse.emit(owdr);
            } else if (dataType.MethodName.equalsIgnoreCase("OptionRTMPAddResponse")) {
                RtmpModuleDefines.tagOptionRTMPAddResponse owdr = gson.fromJson(strData, RtmpModuleDefines.tagOptionRTMPAddResponse.class);
                sigRTMPAddResponse.emit(owdr);
            } else if (dataType.MethodName.equalsIgnoreCase("OptionRTMPDeleteResponse")) {
                RtmpModuleDefines.tagOptionRTMPDeleteResponse owdr = gson.fromJson(strData, RtmpModuleDefines.tagOptionRTMPDeleteResponse.class);
                sigRTMPDeleteResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppPermissionResponse")) {
                ZXYBModuleDefines.tagOption3RdAppPermissionResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RdAppPermissionResponse.class);
                sig3RdAppPermissionResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppGetResponse")) {
                ZXYBModuleDefines.tagOption3RdAppGetResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RdAppGetResponse.class);
                sig3RdAppGetResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppDeleteDataResponse")) {
                ZXYBModuleDefines.tagOption3RdAppDeleteDataResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RdAppDeleteDataResponse.class);
                sig3RdAppDeleteDataResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppDeleteCacheResponse")) {
                ZXYBModuleDefines.tagOption3RdAppDeleteCacheResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RdAppDeleteCacheResponse.class);
                sig3RdAppDeleteCacheResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppDeleteDataNotify")) {
                ZXYBModuleDefines.tagOption3RdAppDeleteDataNotify owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RdAppDeleteDataNotify.class);
                sig3RdAppDeleteDataNotify.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppCheckUpdateResponse")) {
                ZXYBModuleDefines.tagOption3RDAppCheckUpdateResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RDAppCheckUpdateResponse.class);
                sig3RDAppCheckUpdateResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppDownloadUpdateResponse")) {
                ZXYBModuleDefines.tagOption3RDAppDownloadUpdateResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RDAppDownloadUpdateResponse.class);
                sig3RDAppDownloadUpdateResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppInstallUpdateResponse")) {
                ZXYBModuleDefines.tagOption3RDAppInstallUpdateResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RDAppInstallUpdateResponse.class);
                sig3RDAppInstallUpdateResponse.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppInstallUpdateNotify")) {
                ZXYBModuleDefines.tagOption3RdAppInstallUpdateNotify owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RdAppInstallUpdateNotify.class);
                sig3RdAppInstallUpdateNotify.emit(owdr);
            }else if (dataType.MethodName.equalsIgnoreCase("Option3RdAppDownloadUpdateStatusGetResponse")) {
                ZXYBModuleDefines.tagOption3RDAppDownloadUpdateStatusGetResponse owdr = gson.fromJson(strData, ZXYBModuleDefines.tagOption3RDAppDownloadUpdateStatusGetResponse.class);
                sig3RDAppDownloadUpdateStatusGetResponse.emit(owdr);
            } else if(dataType.MethodName.equalsIgnoreCase("OptionRecordHardDiskFormatResponse")){
                OptionModuleDefines.tagOptionRecordHardDiskFormatResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionRecordHardDiskFormatResponse.class);
                sigOptionRecordHardDiskFormatResponse.emit(owdr);
            } else if(dataType.MethodName.equalsIgnoreCase("OptionSystemBindInfoResponse")){
                OptionModuleDefines.tagOptionSystemBindInfoResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemBindInfoResponse.class);
                sigOptionSystemBindInfoResponse.emit(owdr);
            } else if(dataType.MethodName.equalsIgnoreCase("OptionSystemBindBelrenorIdResponse")){
                OptionModuleDefines.tagOptionSystemBindBelrenorIdResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemBindBelrenorIdResponse.class);
                sigOptionSystemBindBelrenorIdResponse.emit(owdr);
            } else if(dataType.MethodName.equalsIgnoreCase("OptionSystemBindBelrenorIdConfirmResponse")){
                OptionModuleDefines.tagOptionSystemBindBelrenorIdConfirmResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemBindBelrenorIdConfirmResponse.class);
                sigOptionSystemBindBelrenorIdConfirmResponse.emit(owdr);
            } else if(dataType.MethodName.equalsIgnoreCase("OptionSystemUnbindBelrenorIdResponse")){
                OptionModuleDefines.tagOptionSystemUnbindBelrenorIdResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemUnbindBelrenorIdResponse.class);
                sigOptionSystemUnbindBelrenorIdResponse.emit(owdr);
            }else if(dataType.MethodName.equalsIgnoreCase("OptionRemoteCCMSUpdateNotify")){
                OptionModuleDefines.tagOptionRemoteCCMSUpdateNotify owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionRemoteCCMSUpdateNotify.class);
                sigOptionRemoteCCMSUpdateNotify.emit(owdr);
            }else if(dataType.MethodName.equalsIgnoreCase("OptionRemoteCCMSUpdateSetResponse")){
                OptionModuleDefines.tagOptionRemoteCCMSUpdateSetResponse owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionRemoteCCMSUpdateSetResponse.class);
                sigOptionRemoteCCMSUpdateSetResponse.emit(owdr);
            }else if(dataType.MethodName.equalsIgnoreCase("OptionRemoteCCMSUpdateConfirmNotify")){
                OptionModuleDefines.tagOptionRemoteCCMSUpdateConfirmNotify owdr = gson.fromJson(strData, OptionModuleDefines.tagOptionRemoteCCMSUpdateConfirmNotify.class);
                sigOptionRemoteCCMSUpdateConfirmNotify.emit(owdr);
            }else if(dataType.MethodName.equalsIgnoreCase("OptionSystemLocalCMSGetResponse")){
                OptionModuleDefines.tagOptionSystemLocalCMSGetResponse tag = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemLocalCMSGetResponse.class);
                sigOptionSystemLocalCMSGetResponse.emit(tag);
            }else if(dataType.MethodName.equalsIgnoreCase("OptionSystemLocalCMSSetResponse")){
                OptionModuleDefines.tagOptionSystemLocalCMSSetResponse tag = gson.fromJson(strData, OptionModuleDefines.tagOptionSystemLocalCMSSetResponse.class);
                sigOptionSystemLocalCMSSetResponse.emit(tag);
            }else if(dataType.MethodName.equalsIgnoreCase("OptionNetworkTestResponse")){
                OptionModuleDefines.tagNetworkTestResponse tag = gson.fromJson(strData, OptionModuleDefines.tagNetworkTestResponse.class);
                sigNetworkTestResponse.emit(tag);
            }
            // Runs after signal dispatch for every message, whether it matched a branch or not.
            // When the net management is an EboxJNIBinder with a non-null mBuyun3Module, that
            // module is asked for a class registered under this model id and MethodName. A hit
            // sends the raw text and token there instead of to the subclass, so the signals fire
            // but the subclass never sees that message.
            if(m_INetManagement instanceof EboxJNIBinder && ((EboxJNIBinder)m_INetManagement).mBuyun3Module!=null){
                Class<?> clazz = ((EboxJNIBinder)m_INetManagement).mBuyun3Module.getRegisterModuleClass(modelId(), dataType.MethodName);
                if(clazz != null){
                    ((EboxJNIBinder)m_INetManagement).mBuyun3Module.onReceive(clazz, strData,senderToken);
                }else{
                    // No class is registered for this method, so the subclass handler receives it.
                    onReceive(dataType, strData);
                }
            }else{
                // Without an EboxJNIBinder or an attached module, the subclass handler receives
                // the message.
                onReceive(dataType, strData);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch is not reached in
            // practice. JSON parse failures and NullPointerException are not caught here and
            // propagate to the caller of onReceive.
            e.printStackTrace();
        }

    }

    /**
     * Subclass hook that receives each message no registered module claimed, after its typed
     * signal, if any, has fired. dataType holds the method name and strData the full JSON text.
     */
    abstract public void onReceive(Protocol.tagRequestType dataType, String strData);

    /**
     * Channel id for this module. It is the first argument of every send and the key for looking
     * up registered handler classes in onReceive.
     */
    @Override
    public int modelId(){
        return ModuleHelper.Model_Option;
    }

    /**
     * Serializes any request object with Gson, logs the JSON, then sends it through the string
     * overload. Under Gson's default settings, fields left null are omitted from the JSON.
     */
    public void send(Object data, String toToken){
        Gson gson = new Gson();
        String jsonString = gson.toJson(data);
        LogUtils.d("C2S data=" + jsonString);
        send(jsonString, toToken);
    }

    /**
     * Sends prebuilt JSON over TCP at high priority. A non-null toToken is wrapped in a
     * one-element array, while null passes a null token array, which is what every dedicated
     * request sender in this class passes.
     */
    public void send(String data, String toToken){
        String[] arrTokens = null;
        if(toToken != null){
            arrTokens = new String[1];
            arrTokens[0] = toToken;
        }
        m_INetManagement.send(modelId(), data, ModuleHelper.NetSendModel_Tcp,
                ModuleHelper.SendLevel_High, arrTokens);
    }

    /**
     * The connection lifecycle hooks are empty here; subclasses can override them to react to
     * start success, start failure or disconnect.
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

    /**
     * Asks for every time field by setting all seven Get flags to VALUE_YES: auto date and time,
     * date, time, 24-hour mode, auto zone, zone list and selected zone. The reply arrives on
     * sigTimeGetResponse.
     */
    public void sendRequestGetTime(){
        OptionModuleDefines.tagOptionTimeGet request = new OptionModuleDefines.tagOptionTimeGet();
        request.GetAutoDateTime = OptionModuleDefines.VALUE_YES;
        request.GetDate = OptionModuleDefines.VALUE_YES;
        request.GetTime = OptionModuleDefines.VALUE_YES;
        request.GetUse24Hour = OptionModuleDefines.VALUE_YES;
        request.GetAutoZone = OptionModuleDefines.VALUE_YES;
        request.GetZoneList = OptionModuleDefines.VALUE_YES;
        request.GetZoneSelect = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
        Log.d("magewell"," sendRequestGetTime all");
    }

    /**
     * Overload for partial queries, where the caller chooses which Get flags to set. The request
     * is serialized and sent unchanged, and the log text differs from the full query so the two
     * can be told apart.
     */
    public void sendRequestGetTime(OptionModuleDefines.tagOptionTimeGet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
        Log.d("magewell"," sendRequestGetTime p");
    }

    /**
     * Sends the caller's time settings as-is; the outcome arrives on sigTimeSetResponse.
     */
    public void sendRequestSetTime(OptionModuleDefines.tagOptionTimeSet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Requests the full display state in one message: HDMI input status, both resolution lists and
     * selections, second HDMI output enable and type, and the power-save list and selection.
     */
    public void sendRequestGetDisplay(){
        OptionModuleDefines.tagOptionDisplayGet request = new OptionModuleDefines.tagOptionDisplayGet();
        request.GetHDMIInputStatus = OptionModuleDefines.VALUE_YES;
        request.GetResolutionList = OptionModuleDefines.VALUE_YES;
        request.GetResolutionSelect = OptionModuleDefines.VALUE_YES;
        request.GetHDMI2OutputEnable = OptionModuleDefines.VALUE_YES;
        request.GetResolutionList2 = OptionModuleDefines.VALUE_YES;
        request.GetResolutionSelect2 = OptionModuleDefines.VALUE_YES;
        request.GetHDMI2OutputType=OptionModuleDefines.VALUE_YES;
        request.GetPowerSaveList=OptionModuleDefines.VALUE_YES;
        request.GetPowerSaveSelect=OptionModuleDefines.VALUE_YES;
        // Logs the request object before serialization, so the logged text comes from
        // tagOptionDisplayGet's string form rather than the JSON.
        LogUtils.v("ccc 发送GetDisplay请求:" + request);
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The reply arrives on the sigDisplaySetResponse UISignal.
     */
    public void sendRequestSetDisplay(OptionModuleDefines.tagOptionDisplaySet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Full personal-settings query. The narrower senders below set a subset of these same flags on
     * a fresh request and leave the others at their defaults.
     */
    public void sendRequestGetPersonalAll(){
        OptionModuleDefines.tagOptionPersonalGet request = new OptionModuleDefines.tagOptionPersonalGet();
        request.GetLanguageList = OptionModuleDefines.VALUE_YES;
        request.GetLanguageSelect = OptionModuleDefines.VALUE_YES;
        request.GetName = OptionModuleDefines.VALUE_YES;
        request.GetWallpaperIdSelect = OptionModuleDefines.VALUE_YES;
        request.GetWallpaperIdList = OptionModuleDefines.VALUE_YES;
        request.GetHomeDefaultLayout = OptionModuleDefines.VALUE_YES;
        request.GetShowQRCode = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Name-only query. It shares sigPersonalGetResponse with the full query, so a listener cannot
     * tell from the signal alone which query a reply answers.
     */
    public void sendRequestGetPersonalName(){
        OptionModuleDefines.tagOptionPersonalGet request = new OptionModuleDefines.tagOptionPersonalGet();
        request.GetName = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }
    /**
     * Language-selection-only query, with the reply on sigPersonalGetResponse.
     */
    public void sendRequestGetLanguageSelect(){
        OptionModuleDefines.tagOptionPersonalGet request = new OptionModuleDefines.tagOptionPersonalGet();
        request.GetLanguageSelect = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Asks for the wallpaper id list as well as the selected id, so both flags are set.
     */
    public void sendRequestGetWallpaperSelected(){
        OptionModuleDefines.tagOptionPersonalGet request = new OptionModuleDefines.tagOptionPersonalGet();
        request.GetWallpaperIdSelect = OptionModuleDefines.VALUE_YES;
        request.GetWallpaperIdList = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Sends caller-built personal settings; the reply arrives on sigPersonalSetResponse.
     */
    public void sendRequestSetPersonal(OptionModuleDefines.tagOptionPersonalSet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Requests image data for the given wallpaper ids, with isBigPic choosing the big-picture
     * variant. This is the only sender here that uses SendLevel_Normal instead of SendLevel_High,
     * and the reply arrives on sigWallpaperGetResponse.
     */
    public void sendRequestGetWallpaperData(ArrayList<String> list, boolean isBigPic){
        OptionModuleDefines.tagOptionWallpaperDataGet owdg = new OptionModuleDefines.tagOptionWallpaperDataGet();
        owdg.WallpaperIdList = list;
        owdg.BigPic  = isBigPic;

        Gson gson = new Gson();
        String strGson = gson.toJson(owdg);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_Normal, null);
    }

    /**
     * Cast policy query for the fixed password and security policy; the reply is emitted on
     * sigMappingGetResponse.
     */
    public void sendRequestGetMapping(){
        OptionModuleDefines.tagOptionCastPolicyGet request = new OptionModuleDefines.tagOptionCastPolicyGet();
        request.GetFixedPassword = OptionModuleDefines.VALUE_YES;
        request.GetSecurityPolicy = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Caller-built cast policy change; the reply is emitted on sigMappingSetResponse.
     */
    public void sendRequestSetMapping(OptionModuleDefines.tagOptionCastPolicySet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Asks for the recording resolution list and selection; the reply arrives on
     * sigRecordingGetResponse.
     */
    public void sendRequestGetRecording(){
        OptionModuleDefines.tagOptionRecordGet request = new OptionModuleDefines.tagOptionRecordGet();
        request.GetResolutionList = OptionModuleDefines.VALUE_YES;
        request.GetResolutionSelect = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    public void sendRequestSetRecording(OptionModuleDefines.tagOptionRecordSet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Sends an admin-get request with every field at its default. sendOptionAdminGetRequest builds
     * an identical message.
     */
    public void sendRequestGetSecurity(){
        OptionModuleDefines.tagOptionAdminGet request = new OptionModuleDefines.tagOptionAdminGet();

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    public void sendRequestSetSecurity(OptionModuleDefines.tagOptionAdminSet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Password check with a caller-built request, while sendOptionAdminCheck builds the same type
     * from a digest string. Both replies arrive on sigSecurityCheckResponse.
     */
    public void sendRequestCheckSecurity(OptionModuleDefines.tagOptionAdminCheck request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * System information query; the reply arrives on sigSystemGetResponse.
     */
    public void sendRequestGetSystem(){
        OptionModuleDefines.tagOptionSystemGet request = new OptionModuleDefines.tagOptionSystemGet();
        // Set explicitly to an empty string so Gson includes the field in the JSON; a null value
        // would be left out entirely.
        request.UpdateNoteLanguageCode = "";
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    public void sendRequestSetSystem(OptionModuleDefines.tagOptionSystemSet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Ethernet-only subset of sendRequestGetNetwork. Both replies arrive on sigNetworkGetResponse,
     * so listeners see partial and full results through the same signal.
     */
    public void sendRequestGetNetworkEthConfig(){
        OptionModuleDefines.tagOptionNetworkGet request = new OptionModuleDefines.tagOptionNetworkGet();
        request.GetEthernetConfig = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The mode info request carries no flags; the reply arrives on sigNetworkModeInfoGetResponse.
     */
    public void sendRequestGetNetworkModeInfo(){
        OptionModuleDefines.tagOptionNetworkModeInfoGet request = new OptionModuleDefines.tagOptionNetworkModeInfoGet();

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Full network query covering Ethernet config, Wi-Fi list, working mode, AP config and the
     * connected Wi-Fi.
     */
    public void sendRequestGetNetwork(){
        OptionModuleDefines.tagOptionNetworkGet request = new OptionModuleDefines.tagOptionNetworkGet();
        request.GetEthernetConfig = OptionModuleDefines.VALUE_YES;
        request.GetWifiList = OptionModuleDefines.VALUE_YES;
        request.GetWorkingMode = OptionModuleDefines.VALUE_YES;
        request.GetAPConfig = OptionModuleDefines.VALUE_YES;
        request.GetWifiConnected = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * AP-config-only subset of the full network query.
     */
    public void sendRequestGetAPConfig(){
        OptionModuleDefines.tagOptionNetworkGet request = new OptionModuleDefines.tagOptionNetworkGet();
        request.GetAPConfig = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Wi-Fi-list-only subset of the full network query; it also replies through
     * sigNetworkGetResponse.
     */
    public void sendRequestGetNetworkWifiList(){
        OptionModuleDefines.tagOptionNetworkGet request = new OptionModuleDefines.tagOptionNetworkGet();
        request.GetWifiList = OptionModuleDefines.VALUE_YES;

        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The AP support request carries no flags; the reply arrives on
     * sigNetworkAPSupportGetResponse.
     */
    public void sendRequestGetAPSupport(){
        OptionModuleDefines.tagOptionNetworkAPSupportConfigGet request = new OptionModuleDefines.tagOptionNetworkAPSupportConfigGet();
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Sends caller-built network settings; the reply arrives on sigNetworkSetResponse, and
     * sigNetworkNotify may also fire independently.
     */
    public void sendRequestSetNetwork(OptionModuleDefines.tagOptionNetworkSet request){
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Factory reset carries no parameters; the reply arrives on sigSystemResetFactoryResponse.
     */
    public void sendSystemResetFactory(){
        OptionModuleDefines.tagOptionSystemResetFactory tag = new OptionModuleDefines.tagOptionSystemResetFactory();
        Gson gson = new Gson();
        String strGson = gson.toJson(tag);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * One message type covers both cases: isReboot true asks for a reboot and false for a
     * shutdown. No reply signal for this message is declared in this class.
     */
    public void sendSystemShutdown(boolean isReboot){
        OptionModuleDefines.tagOptionSystemShutdown tag = new OptionModuleDefines.tagOptionSystemShutdown();
        tag.isReboot = isReboot;
        Gson gson = new Gson();
        String strGson = gson.toJson(tag);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Caller-built update check; the reply arrives on sigSystemCheckUpdateResponse.
     */
    public void sendSystemCheckUpdate(OptionModuleDefines.tagOptionSystemCheckUpdate update){
        Gson gson = new Gson();
        String strGson = gson.toJson(update);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Asks to install the named update version, the same version string that
     * sendSystemDownloadUpdate takes; the reply arrives on sigSystemInstallUpdateResponse.
     */
    public void sendSystemInstallUpdate(String UpdateVersion){
        OptionModuleDefines.tagOptionSystemInstallUpdate tag = new OptionModuleDefines.tagOptionSystemInstallUpdate();
        tag.UpdateVersion = UpdateVersion;
        Gson gson = new Gson();
        String strGson = gson.toJson(tag);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }
    /**
     * Polls download progress; the reply arrives on sigSystemDownLoadUpdateStatusGetResponse.
     */
    public void sendSystemGetDownloadStatus(){
        OptionModuleDefines.tagOptionSystemDownloadUpdateStatusGet tag = new OptionModuleDefines.tagOptionSystemDownloadUpdateStatusGet();
        Gson gson = new Gson();
        String strGson = gson.toJson(tag);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Starts downloading the named version, and the serialized JSON is logged before sending.
     */
    public void sendSystemDownloadUpdate(String UpdateVersion){
        OptionModuleDefines.tagOptionSystemDownloadUpdate tag = new OptionModuleDefines.tagOptionSystemDownloadUpdate();
        tag.UpdateVersion = UpdateVersion;
        Gson gson = new Gson();
        String strGson = gson.toJson(tag);
        LogUtils.v("ccc 发生立即下载字串:" + strGson);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }
    /**
     * Convenience overload that sends no value.
     */
    public boolean sendDebugMode(String type) {
        return sendDebugMode(type, null);
    }

    /**
     * This is the only sender that tolerates a missing net management: it returns false without
     * sending when m_INetManagement is null, and true once the message is handed to send. A null
     * value leaves tag.value at whatever tagOptionDebugMode initializes it to.
     */
    public boolean sendDebugMode(String type, String value) {
        if (m_INetManagement == null) {
            return false;
        }
        OptionModuleDefines.tagOptionDebugMode tag = new OptionModuleDefines.tagOptionDebugMode();
        tag.type = type;
        if (value != null) {
            tag.value = value;
        }
        Gson gson = new Gson();
        String strGson = gson.toJson(tag);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
        return true;
    }

    /**
     * Parses a numeric IPv4 string without a DNS lookup. It returns null when parsing fails, and
     * also when the text is an IPv6 literal, because that parses to an Inet6Address and the cast
     * throws ClassCastException.
     */
    public static Inet4Address getIPv4Address(String text) {
        try {
            return (Inet4Address) numericToInetAddress(text);
        } catch (IllegalArgumentException | ClassCastException e) {
            return null;
        }
    }

    /**
     * Calls InetAddress.parseNumericAddress by name through reflection. The method is static, so
     * invoke receives a null target. Any failure, such as a missing method, denied access or a
     * rejected string, is swallowed and yields null, so callers must check the result.
     */
    public static InetAddress numericToInetAddress(String addrString) {
        InetAddress address = null;
        try {
            Method m_parseNumericAddress = InetAddress.class.getMethod("parseNumericAddress", String.class);
            address = (InetAddress) m_parseNumericAddress.invoke(null, addrString);
        } catch (Exception e) {}
        return address;

    }


    /**
     * Sends the same empty admin-get message as sendRequestGetSecurity.
     */
    public void sendOptionAdminGetRequest(){
        OptionModuleDefines.tagOptionAdminGet request = new OptionModuleDefines.tagOptionAdminGet();
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The given string goes into MD5AdminPassword unchanged, since no hashing happens here; the
     * reply arrives on sigSecurityCheckResponse.
     */
    public void sendOptionAdminCheck(String md5Psd){
        OptionModuleDefines.tagOptionAdminCheck request = new OptionModuleDefines.tagOptionAdminCheck();
        request.MD5AdminPassword = md5Psd;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The caller tag reaches the request through its constructor; the reply arrives on
     * sigRTMPGetResponse.
     */
    public void sendOptionRTMPGetRequest(String caller){
        RtmpModuleDefines.tagOptionRTMPGet request = new RtmpModuleDefines.tagOptionRTMPGet(caller);
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Lock is sent as an int, with true becoming 1 and false 0. The constructor receives an empty
     * string, after which Caller is overwritten with the caller parameter.
     */
    public void sendOption3RdAppPermissionRequest(String pkgName, boolean isLock,String caller){
        ZXYBModuleDefines.tagOption3RdAppPermission request = new ZXYBModuleDefines.tagOption3RdAppPermission("");
        request.PkgName = pkgName;
        request.Lock = (isLock?1:0);
        request.Caller = caller;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Lists third-party apps for the given caller; the reply arrives on sig3RdAppGetResponse.
     */
    public void sendOption3RdAppGetRequest(String caller){
        ZXYBModuleDefines.tagOption3RdAppGet request = new ZXYBModuleDefines.tagOption3RdAppGet("");
        request.Caller = caller;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Clears an app's data by package name. Both sig3RdAppDeleteDataResponse and the separate
     * sig3RdAppDeleteDataNotify can report on it.
     */
    public void sendOption3RdAppDeleteDataRequest(String pkgName){
        ZXYBModuleDefines.tagOption3RdAppDeleteData request = new ZXYBModuleDefines.tagOption3RdAppDeleteData("");
        request.PkgName = pkgName;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Clears an app's cache by package name; the reply arrives on sig3RdAppDeleteCacheResponse.
     */
    public void sendOption3RdAppDeleteCacheRequest(String pkgName){
        ZXYBModuleDefines.tagOption3RdAppDeleteCache request = new ZXYBModuleDefines.tagOption3RdAppDeleteCache("");
        request.PkgName = pkgName;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The reply is matched in onReceive under the wire name Option3RdAppCheckUpdateResponse and
     * emitted on sig3RDAppCheckUpdateResponse.
     */
    public void sendOption3RdAppCheckUpdateRequest(String pkgName, String caller){
        ZXYBModuleDefines.tagOption3RDAppCheckUpdate request = new ZXYBModuleDefines.tagOption3RDAppCheckUpdate();
        request.Caller = caller;
        request.PkgName = pkgName;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * DownloadAction uses an inverted mapping: isDownload true sends 0 and false sends 1. Keep
     * this mapping if the boolean parameter is renamed or negated.
     */
    public void sendOption3RdAppDownloadUpdateRequest(String pkgName, String updateVersion, boolean isDownload){
        ZXYBModuleDefines.tagOption3RDAppDownloadUpdate request = new ZXYBModuleDefines.tagOption3RDAppDownloadUpdate();
        request.PkgName = pkgName;
        request.UpdateVersion = updateVersion;
        request.DownloadAction = (isDownload?0:1);
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The reply arrives on sig3RDAppInstallUpdateResponse, and a separate
     * Option3RdAppInstallUpdateNotify message can also arrive.
     */
    public void sendOption3RdAppInstallUpdateRequest(String pkgName, String updateVersion){
        ZXYBModuleDefines.tagOption3RDAppInstallUpdate request = new ZXYBModuleDefines.tagOption3RDAppInstallUpdate();
        request.PkgName = pkgName;
        request.UpdateVersion = updateVersion;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Polls download status for one package; the reply arrives on
     * sig3RDAppDownloadUpdateStatusGetResponse.
     */
    public void sendOption3RdAppDownloadUpdateStatusGetRequest(String pkgName, String caller){
        ZXYBModuleDefines.tagOption3RDAppDownloadUpdateStatusGet request = new ZXYBModuleDefines.tagOption3RDAppDownloadUpdateStatusGet();
        request.Caller = caller;
        request.PkgName = pkgName;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }


    /**
     * diskId is sent without any range check; the reply arrives on
     * sigOptionRecordHardDiskFormatResponse.
     */
    public void sendOptionHardDiskFormat(int diskId){
        OptionModuleDefines.tagOptionRecordHardDiskFormat request = new OptionModuleDefines.tagOptionRecordHardDiskFormat();
        request.DiskId = diskId;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The bind info request has no fields; the reply arrives on sigOptionSystemBindInfoResponse.
     */
    public void sendOptionSystemBindInfoRequest(){
        OptionModuleDefines.tagOptionSystemBindInfoRequest request = new OptionModuleDefines.tagOptionSystemBindInfoRequest();
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * The bind request and its confirm request below carry the same id field, and each has its own
     * reply signal.
     */
    public void sendOptionSystemBindBelrenorIdRequest(String BelrenorId){
        OptionModuleDefines.tagOptionSystemBindBelrenorIdRequest request = new OptionModuleDefines.tagOptionSystemBindBelrenorIdRequest();
        request.BelrenorId = BelrenorId;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    public void sendOptionSystemBindBelrenorIdConfirmRequest(String BelrenorId){
        OptionModuleDefines.tagOptionSystemBindBelrenorIdConfirmRequest request = new OptionModuleDefines.tagOptionSystemBindBelrenorIdConfirmRequest();
        request.BelrenorId = BelrenorId;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Unbinds the given id; the reply arrives on sigOptionSystemUnbindBelrenorIdResponse.
     */
    public void sendOptionSystemUnbindBelrenorIdRequest(String BelrenorId){
        OptionModuleDefines.tagOptionSystemUnbindBelrenorIdRequest request = new OptionModuleDefines.tagOptionSystemUnbindBelrenorIdRequest();
        request.BelrenorId = BelrenorId;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }
    /**
     * Confirm is 1 when confirmed and 2 otherwise, never 0; the reply arrives on
     * sigOptionRemoteCCMSUpdateSetResponse.
     */
    public void sendOptionRemoteCCMSUpdateSetRequest(boolean isConfirm){
        OptionModuleDefines.tagOptionRemoteCCMSUpdateSetRequest request = new OptionModuleDefines.tagOptionRemoteCCMSUpdateSetRequest();
        request.Confirm = isConfirm?1:2;
        Gson gson = new Gson();
        String strGson = gson.toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Unlike the other senders, this one goes through send(Object, String), so the JSON is also
     * logged via LogUtils and sent with a null token array. The reply arrives on
     * sigNetworkTestResponse.
     */
    public void sendNetworkTestCase(ArrayList<Integer> types){
        OptionModuleDefines.tagNetworkTestRequest request = new OptionModuleDefines.tagNetworkTestRequest();
        request.Types = types;
        send(request, null);
    }


}
