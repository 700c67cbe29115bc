/*
 * Connects the Remote module's JSON protocol to the rest of the app. setNetManagement registers
 * this object as a network callback, after which incoming messages arrive through onReceive.
 * onReceive reads MethodName and deserializes the matching response or notify type with Gson. It
 * then updates a few cached fields (window and write-board limits, on-screen teacher count,
 * selected class, its student count and bitmap cache) and emits the typed object on the matching
 * signal field. In the other direction, the send methods build request objects, serialize them
 * with Gson and pass them to m_INetManagement under this module's id. Every send method
 * dereferences m_INetManagement, so it must be set before any of them runs.
 */
package belrenor.nt.module;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.libj.SignalSlot;
import belrenor.libj.UISignalSlot;
import belrenor.nt.EboxJNIBinder;
import belrenor.nt.Protocol;
import belrenor.ux.form.home.campus.CampusLiveUIController;

//远程桌面管理模块 Remote
public class RemoteModuleManagement extends ModuleHelper.Moudle implements
        ModuleHelper.INetCallback {
    //<editor-fold desc="基本属性">
    public SignalSlot.Signal sigMappingThumbnail = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSurfaceThumbnail.class);
    /**
     * onReceive emits this only after SupportMaxWindows and SupportMaxWriteBoards have been copied
     * from the same RemoteStatusSyncResponse, so slots that read those fields see the new limits.
     */
    public SignalSlot.Signal sigMappingStatusSync = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteStatusSyncResponse.class);
    /**
     * Carries RemoteSurfaceUpdate. Before it is emitted, ZXYBTeachers is set to the size of the
     * update's ZXYBTeacherList when that list is present.
     */
    public SignalSlot.Signal sigMappingStatusUpdate = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSurfaceUpdate.class);
    /**
     * Fired when the remote side itself sends RemoteSwitchScreenMode, the same method name that
     * sendSwitchScreen writes for outgoing layout changes. sigMappingSwitchModeResponse carries
     * the reply to such a request instead.
     */
    public SignalSlot.Signal sigMappingSwitchScreenMode = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSwitchScreenMode.class);
    public SignalSlot.Signal sigMappingSwitchModeResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSwitchScreenModeResponse.class);
    /**
     * Carries RemoteScreenTransform messages from the remote side. The same type goes the other
     * way through sendRemoteScreenTransform.
     */
    public SignalSlot.Signal sigRemoteScreenTransform = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteScreenTransform.class);
    /**
     * sigSwitchPiPResponse answers a RemoteSwitchPiP request sent by sendSwitchPIP or
     * sendDisconnectPIP. sigSwitchPiP below fires when the remote side sends RemoteSwitchPiP
     * itself.
     */
    public SignalSlot.Signal sigSwitchPiPResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSwitchPiPResponse.class);
    public SignalSlot.Signal sigSwitchPiP = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSwitchPiP.class);
    /**
     * Emitted for RemoteSnapshotResponse, the reply to sendSnapshot.
     */
    public SignalSlot.Signal sigSnapshotResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSnapshotResponse.class);
    /**
     * sigRecordResponse answers sendRequestRecord. sigRecordNotify carries RemoteRecordNotify
     * messages that arrive without a request.
     */
    public SignalSlot.Signal sigRecordResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteRecordResponse.class);
    public SignalSlot.Signal sigRecordNotify = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteRecordNotify.class);
    /**
     * Volume and microphone signals come in set and get pairs. The two get-response branches in
     * onReceive also log the full payload with the module id before emitting.
     */
    public SignalSlot.Signal sigVolumeControlSetResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteVolumeControlSetResponse.class);
    public SignalSlot.Signal sigVolumeControlGetResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteVolumeControlGetResponse.class);
    public SignalSlot.Signal sigMicControlSetResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteMICControlSetResponse.class);
    public SignalSlot.Signal sigMicControlGetResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteMICControlGetResponse.class);
    /**
     * Each disk signal is emitted from its own MethodName branch in onReceive. sigDiskSetResponse
     * is bound to the wire name RemoteDiskSetCloudDiskResponse even though its type is
     * tagRemoteDiskSetDiskResponse.
     */
    public SignalSlot.Signal sigDiskPathResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskPathResponse.class);
    public SignalSlot.Signal sigDiskThumbnailResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskThumbnailResponse.class);
    public SignalSlot.Signal sigDiskSetResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskSetDiskResponse.class);
    public SignalSlot.Signal sigDiskDeleteResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskDeleteResponse.class);
    public SignalSlot.Signal sigDiskDownloadResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskDownloadResponse.class);
    public SignalSlot.Signal sigDiskDownloadSizeResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskDownloadSizeResponse.class);
    /**
     * Unlike its neighbours, this download-cancel reply uses UISignalSlot.UISignal. Its request
     * comes from sendRemoteDiskDownloadCancelRequest.
     */
    public UISignalSlot.UISignal sigDiskDownloadCancelResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteDiskDownloadCancelResponse.class);
    /**
     * Bound to the method name tagRemoteSurfaceRemoveNotify, which is matched with the tag prefix
     * included, unlike every other branch in onReceive.
     */
    public SignalSlot.Signal sigRemoteSurfaceRemoveNotify = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSurfaceRemoveNotify.class);
    /**
     * Both emits in onReceive pass true as the second argument, and the first argument is true
     * only when Start equals 1. A RemoteAnnotationResponse with a non-zero Result emits nothing,
     * so slots get no signal at all for a refusal.
     */
    public SignalSlot.Signal sigAnnotation = new SignalSlot.Signal(
            boolean.class, boolean.class);//第一个参数是注解状态，第二个参数是确定成功
    /**
     * sigShareScreenResponse answers sendRemoteShareScreenRequest, and sigRemoteShareNotify
     * carries unsolicited share changes. Both are emitted whatever Type and Result hold; onReceive
     * only logs Type 1 as on and any other value as off.
     */
    public SignalSlot.Signal sigShareScreenResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteShareResponse.class);
    public SignalSlot.Signal sigRemoteShareNotify = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteShareNotify.class);
    /**
     * Video signals: the notify arrives on its own, the get reply answers
     * sendRemoteVideoGetRequest, and the set reply answers sendRemoteVideoSetRequest.
     */
    public SignalSlot.Signal sigRemoteVideoNotify = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteVideoNotify.class);
    public SignalSlot.Signal sigRemoteVideoGetResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteVideoGetResponse.class);
    public SignalSlot.Signal sigRemoteVideoSetResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteVideoSetResponse.class);
    /**
     * Replies to sendRemoteSurfaceItemVolumeOperateRequest and
     * sendRemoteSurfaceItemPictureOperateRequest, each emitted as parsed.
     */
    public SignalSlot.Signal sigRemoteSurfaceItemVolumeOperateResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSurfaceItemVolumeOperateResponse.class);
    public SignalSlot.Signal sigRemoteSurfaceItemPictureOperateResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSurfaceItemPictureOperateResponse.class);
    /**
     * Reply to sendRemoteSrcRotationRequest.
     */
    public SignalSlot.Signal sigRemoteSrcRotationResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteSrcRotationResponse.class);
    /**
     * Emitted for RemoteDiskGalleryResponse, the reply to sendRemoteDiskGalleryPathRequest.
     */
    public SignalSlot.Signal sigGalleryDiskPathResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskGalleryResponse.class);
    /**
     * Emitted for RemoteUpScreenFileResponse.
     */
    public UISignalSlot.UISignal sigRemoteUpScreenFileeResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteUpScreenFileResponse.class);
    /**
     * UIBC set reply and UIBC notify, both on UISignal fields and both emitted without inspecting
     * their content.
     */
    public UISignalSlot.UISignal sigRemoteUIBCSetResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteUIBCSetResponse.class);
    public UISignalSlot.UISignal sigRemoteUIBCNotify = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteUIBCNotify.class);
    /**
     * sigDiskResponse answers either overload of sendRemoteDiskRequest. The cloud-disk pair
     * answers sendRemoteSelectCloudDiskRequest and sendRemoteRemoveCloudDiskRequest.
     */
    public SignalSlot.Signal sigDiskResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskResponse.class);
    public SignalSlot.Signal sigCloudDiskSelectResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskSelectCloudDiskResponse.class);
    public SignalSlot.Signal sigCloudDiskRemoveResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteDiskRemoveCloudDiskResponse.class);
    /**
     * Replies to sendRemoteAppGetListRequest and sendRemoteAppSwitchRequest.
     */
    public SignalSlot.Signal sigRemoteAppGetListResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteAppGetListResponse.class);
    public SignalSlot.Signal sigRemoteAppSwitchResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteAppSwitchResponse.class);
    public SignalSlot.Signal sigRemoteLastOnScreenFilePathResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteLastOnScreenFilePathResponse.class);
    /**
     * ZXYB configuration replies. onLoginSuccess sends the get request. When the set reply has
     * SetZXYBUpdateAQ equal to 1, it also overwrites SupportMaxWriteBoards with AuthorizedQuantity
     * before emitting.
     */
    public SignalSlot.Signal sigRemoteZXYBConfigureGetResponse = new SignalSlot.Signal(
            ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse.class);
    public SignalSlot.Signal sigRemoteZXYBConfigureSetResponse = new SignalSlot.Signal(
            ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse.class);
    /**
     * Teacher list, teacher set and teacher notify replies. The cached on-screen teacher count is
     * not taken from these; it comes from RemoteSurfaceUpdate.
     */
    public UISignalSlot.UISignal sigRemoteZXYBTeacherListGetResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse.class);
    public UISignalSlot.UISignal sigRemoteZXYBTeacherSetResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBTeacherSetResponse.class);
    public UISignalSlot.UISignal sigRemoteZXYBTeacherNotify = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBTeacherNotify.class);
    public SignalSlot.Signal sigRemoteZXYBTeacherSelectedSetResponse = new SignalSlot.Signal(
            ZXYBModuleDefines.tagRemoteZXYBTeacherSelectSetResponse.class);
    /**
     * Class list reply. onReceive runs dealClassCacheData on its ClassList before emitting, so the
     * selected-class cache is already current when slots run.
     */
    public UISignalSlot.UISignal sigRemoteZXYBClassListGetResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse.class);
    /**
     * Reply to sendRemoteZXYBClassTempletSelectRequest.
     */
    public UISignalSlot.UISignal sigRemoteZXYBClassSelectedResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassTempletSelectResponse.class);
    public UISignalSlot.UISignal sigRemoteZXYBClassCreateResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassTempletCreateResponse.class);
    public UISignalSlot.UISignal sigRemoteZXYBClassDeleteResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassTempletDeleteResponse.class);
    /**
     * Class notify also runs dealClassCacheData before emitting, the same way as the class list
     * reply.
     */
    public UISignalSlot.UISignal sigRemoteZXYBClassNotify = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassNotify.class);
    /**
     * Class info notify is emitted before mCurrentSelectedClassStudentSize is updated from it. The
     * class info get reply does the reverse: it updates the count first and then emits.
     */
    public UISignalSlot.UISignal sigRemoteZXYBClassInfoNotify = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify.class);
    public UISignalSlot.UISignal sigRemoteZXYBClassInfoGetResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse.class);
    /**
     * Reply to the three student-set senders, which share tagRemoteZXYBStudentSet and differ only
     * by Type.
     */
    public UISignalSlot.UISignal sigRemoteZXYBStudentSetResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBStudentSetResponse.class);
    /**
     * Reply to sendRemoteZXYBClassTempletRenameRequest.
     */
    public UISignalSlot.UISignal sigRemoteZXYBClassTempletRenameResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassTempletRenameResponse.class);
    public SignalSlot.Signal sigRemoteZXYBClassConfigureSetResponse = new SignalSlot.Signal(
            ZXYBModuleDefines.tagRemoteZXYBClassConfigureSetResponse.class);
    /**
     * Carries student thumbnail updates as received. mStudentsBitmapMap is not filled from them in
     * this class; dealClassCacheData only clears it.
     */
    public SignalSlot.Signal sigRemoteZXYBStudentThumbnailUpdate = new SignalSlot.Signal(
            ZXYBModuleDefines.tagRemoteZXYBStudentThumbnailUpdate.class);
    /**
     * Replies to sendRemoteSrcSwitchRequest and sendRemoteSrcCleanRequest, both typed from
     * ZXYBModuleDefines.
     */
    public UISignalSlot.UISignal sigRemoteSrcSwitchResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteSrcSwitchResponse.class);
    public UISignalSlot.UISignal sigRemoteSrcCleanResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteSrcCleanResponse.class);
    /**
     * Reply to sendRemoteZXYBFileListGet.
     */
    public UISignalSlot.UISignal sigRemoteZXYBFileListGetResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBFileListGetResponse.class);
    /**
     * Replies to sendRemoteZXYBClassTempletImport, sendRemoteZXYBClassTempletSave and
     * sendRemoteZXYBStudentOnScreen, in that field order.
     */
    public UISignalSlot.UISignal sigRemoteZXYBClassTempletImportResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassTempletImportResponse.class);
    public UISignalSlot.UISignal sigRemoteZXYBClassTempletSaveResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassTempletSaveResponse.class);
    public UISignalSlot.UISignal sigRemoteZXYBStudentOnScreenResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBStudentOnScreenResponse.class);
    public UISignalSlot.UISignal sigRemoteZXYBClassTempletExportResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemoteZXYBClassTempletExportResponse.class);
    /**
     * RTMP switch reply to sendRemoteRTMPSwitchRequest, followed by an unsolicited RTMP status
     * notify.
     */
    public SignalSlot.Signal sigRemoteRTMPSwitchResponse = new SignalSlot.Signal(
            RtmpModuleDefines.tagRemoteRTMPSwitchResponse.class);
    public SignalSlot.Signal sigRemoteRTMPNotify = new SignalSlot.Signal(
            RtmpModuleDefines.tagRemoteRTMPNotify.class);
    //第三方APP清退 回复
    public UISignalSlot.UISignal sigRemote3RDAppCleanResponse = new UISignalSlot.UISignal(
            ZXYBModuleDefines.tagRemote3RdAppCleanResponse.class);
    //第二屏清屏 回复
    public UISignalSlot.UISignal sigRemoteSecondScreenCleanResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteSecondScreenCleanResponse.class);
    //第二屏 操作回复
    public UISignalSlot.UISignal sigRemoteSecondScreenOperateResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteSecondScreenOperateResponse.class);
    /**
     * Second-HDMI output notify, which arrives without a request.
     */
    public UISignalSlot.UISignal sigRemoteSecondHDMIOutputNotify = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteSecondHDMIOutputNotify.class);
    /**
     * Reply to sendRemoteCastCheckRequest.
     */
    public UISignalSlot.UISignal sigRemoteCastCheckResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteCastCheckResponse.class);
    /**
     * Welcome-theme replies to sendRemoteWelcomeThemePlayMusicList and sendRemoteWelcomeThemeExit,
     * plus an unsolicited welcome-theme notify.
     */
    public SignalSlot.Signal sigRemoteWelcomeThemePlayMusicListResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteWelcomeThemePlayMusicListResponse.class);
    public SignalSlot.Signal sigRemoteWelcomeThemeExitResponse = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteWelcomeThemeExitResponse.class);
    public SignalSlot.Signal sigRemoteWelcomeThemeNotify = new SignalSlot.Signal(
            RemoteModuleDefines.tagRemoteWelcomeThemeNotify.class);
    /**
     * QR-share signals. Status and upload progress arrive as notifies; start, stop, network mode
     * and set network mode are responses. Each of their onReceive branches builds a new Gson
     * instead of reusing the one that parsed the header.
     */
    public UISignalSlot.UISignal sigRemoteQRShareStatusNotify = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteQRShareStatusNotify.class);
    public UISignalSlot.UISignal sigRemoteQRShareUploadProgressNotify = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteQRShareUploadProgressNotify.class);
    public UISignalSlot.UISignal sigRemoteQRShareStartResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteQRShareStartResponse.class);
    public UISignalSlot.UISignal sigRemoteQRShareStopResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteQRShareStopResponse.class);
    public UISignalSlot.UISignal sigRemoteQRShareNetworkModeResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteQRShareNetworkModeResponse.class);
    public UISignalSlot.UISignal sigRemoteQRShareSetNetworkModeResponse = new UISignalSlot.UISignal(
            RemoteModuleDefines.tagRemoteQRShareSetNetworkModeResponse.class);
    /**
     * Group file-sending signals. They are typed from GroupModuleDefines but received through this
     * Remote module's onReceive.
     */
    public UISignalSlot.UISignal sigRemoteSendFileToMemberResponse = new UISignalSlot.UISignal(
            GroupModuleDefines.tagRemoteSendFileToMemberResponse.class);
    public UISignalSlot.UISignal sigRemoteStopSendFileToMemberResponse = new UISignalSlot.UISignal(
            GroupModuleDefines.tagRemoteStopSendFileToMemberResponse.class);
    public UISignalSlot.UISignal sigRemoteSendFileToMemberNotify = new UISignalSlot.UISignal(
            GroupModuleDefines.tagRemoteSendFileToMemberNotify.class);


    //大屏支持的最大窗口
    public int SupportMaxWindows;
    //大屏支持的最大书写权限
    public int SupportMaxWriteBoards;

    //大屏上屏的教师的数量
    public int ZXYBTeachers;

    private int mSyncStatus;


    /**
     * After the inherited setup, registers this object with the given NetManagement, so that its
     * onReceive and its start, fail and disconnect callbacks get called.
     */
    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        super.setNetManagement(netManagement);
        netManagement.addNetCallback(this);
    }

    /**
     * Handles one message for this module. The payload is decoded from the buffer's backing array
     * as UTF-8, so the buffer must be array-backed and its whole array must hold the JSON text. A
     * first parse reads only MethodName. The matching branch then parses the same string again
     * into its full type, may update cached fields, and emits on one signal. Whichever branch ran,
     * the message is then offered to mBuyun3Module, and strToken is used only for that forward.
     */
    @Override
    public void onReceive(ByteBuffer bb, String strToken) {
        Log.d("magewell", "onReceive --- Remote");
        bb.rewind();
        String strData;
        try {
            // UTF-8 is a charset every Java platform must support, so the
            // UnsupportedEncodingException caught at the end is not expected in practice.
            strData = new String(bb.array(), "UTF-8");


            // One Gson instance serves the header parse and most branches below. The QR-share,
            // up-screen-file and group branches create their own with the same default settings,
            // which parse the same way.
            Gson g = new Gson();
            // tagRequestType is parsed only to get MethodName. Malformed JSON makes Gson throw an
            // unchecked JsonSyntaxException, which the catch below does not cover, so it leaves
            // this method. MethodName is dereferenced without a null check, so every message must
            // carry it.
            Protocol.tagRequestType rt = g.fromJson(strData,
                    Protocol.tagRequestType.class);
            // Thumbnail messages log only the method name and module id; every other method also
            // logs the full payload.
            if (rt.MethodName
                    .equalsIgnoreCase("RemoteSurfaceThumbnail")) {
                Log.d("magewell", "onReceive --- Remote"
                        + " modeID:" + modelId() + " "
                        + rt.MethodName);
            } else {
                Log.d("magewell", "onReceive --- Remote:" + rt.MethodName
                        + " modeID:" + modelId() + " strData:" + strData);
            }
            // Dispatch is a chain of case-insensitive comparisons in which the first equal name
            // wins. A name that matches no branch emits nothing here but still reaches the forward
            // at the end. Each wire name appears in only one branch, so the order of the chain
            // affects only how many comparisons run.
            if (rt.MethodName
                    .equalsIgnoreCase("RemoteStatusSyncResponse")) {
                RemoteModuleDefines.tagRemoteStatusSyncResponse response = g.fromJson(
                        strData, RemoteModuleDefines.tagRemoteStatusSyncResponse.class);
                //记录大屏的最大窗口数
                this.SupportMaxWindows = response.SupportMaxWindows;
                // The response field is SupportWriteBoard but is stored as SupportMaxWriteBoards.
                // A later RemoteZXYBConfigureSetResponse with SetZXYBUpdateAQ equal to 1 can
                // overwrite it.
                this.SupportMaxWriteBoards = response.SupportWriteBoard;

                // Emitted after both limits are stored, so slots that read them get this
                // response's values.
                sigMappingStatusSync.emit(response);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteScreenTransform")) {
                //接收到大屏发送过来的屏幕缩放的相关信息
                Log.v("ccc", "接收到缩放相关信息");
                // Parsed into the same type that sendRemoteScreenTransform sends, so both
                // directions share one shape.
                RemoteModuleDefines.tagRemoteScreenTransform response = g.fromJson(
                        strData, RemoteModuleDefines.tagRemoteScreenTransform.class);
                sigRemoteScreenTransform.emit(response);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSwitchScreenModeResponse")) {
                RemoteModuleDefines.tagRemoteSwitchScreenModeResponse response = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteSwitchScreenModeResponse.class);
                sigMappingSwitchModeResponse.emit(response);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSwitchPiPResponse")) {
                // The reply to sendSwitchPIP or sendDisconnectPIP is logged through LogUtils and
                // then emitted as parsed.
                RemoteModuleDefines.tagRemoteSwitchPiPResponse response = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteSwitchPiPResponse.class);
                LogUtils.v("xxxx response:" + response);
                sigSwitchPiPResponse.emit(response);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSwitchPiP")) {
                // The remote side can send RemoteSwitchPiP itself. It is parsed into the request
                // type and delivered on sigSwitchPiP, separately from the response path.
                RemoteModuleDefines.tagRemoteSwitchPiP response = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteSwitchPiP.class);
                sigSwitchPiP.emit(response);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSnapshotResponse")) {
                RemoteModuleDefines.tagRemoteSnapshotResponse response = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteSnapshotResponse.class);
                sigSnapshotResponse.emit(response);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSurfaceUpdate")) {
                RemoteModuleDefines.tagRemoteSurfaceUpdate surfaceUpdate = g.fromJson(
                        strData, RemoteModuleDefines.tagRemoteSurfaceUpdate.class);
                // SystemClock.currentThreadTimeMillis returns the CPU time of the calling thread,
                // not wall-clock time, so this log value measures thread work rather than arrival
                // time.
                Log.d("qwe", "tagRemoteSurfaceUpdate time:" + SystemClock.currentThreadTimeMillis());
                // ZXYBTeachers changes only when the update carries a teacher list; an update
                // without ZXYBTeacherList keeps the previous count. For example, a list of three
                // entries sets it to 3, a later update with no list leaves it at 3, and an empty
                // list sets it to 0.
                if (surfaceUpdate != null && surfaceUpdate.ZXYBTeacherList != null) {
                    this.ZXYBTeachers = surfaceUpdate.ZXYBTeacherList.size();
                    LogUtils.v("ccc 当前上屏教师的数量变为:" + this.ZXYBTeachers);
                }
                // Emitted after ZXYBTeachers is updated, so slots see the new count.
                sigMappingStatusUpdate.emit(surfaceUpdate);
            } else if (rt.MethodName
                    .equalsIgnoreCase("tagRemoteSurfaceRemoveNotify")) {
                // The literal includes the tag prefix, so the sender must use that spelling, in
                // any letter case, for this branch to run.
                RemoteModuleDefines.tagRemoteSurfaceRemoveNotify surfaceUpdate = g.fromJson(
                        strData, RemoteModuleDefines.tagRemoteSurfaceRemoveNotify.class);
                sigRemoteSurfaceRemoveNotify.emit(surfaceUpdate);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSurfaceThumbnail")) {
                RemoteModuleDefines.tagRemoteSurfaceThumbnail surfaceThumbnail = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteSurfaceThumbnail.class);
                sigMappingThumbnail.emit(surfaceThumbnail);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSwitchScreenMode")) {
                // Parsed into the same type that sendSwitchScreen builds, so layout changes made
                // on the remote side reach slots in the request's own shape.
                RemoteModuleDefines.tagRemoteSwitchScreenMode switchScreen = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteSwitchScreenMode.class);
                sigMappingSwitchScreenMode.emit(switchScreen);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteRecordResponse")) {
                RemoteModuleDefines.tagRemoteRecordResponse resp = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteRecordResponse.class);
                sigRecordResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteRecordNotify")) {
                RemoteModuleDefines.tagRemoteRecordNotify resp = g.fromJson(
                        strData, RemoteModuleDefines.tagRemoteRecordNotify.class);
                sigRecordNotify.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteVolumeControlSetResponse")) {
                RemoteModuleDefines.tagRemoteVolumeControlSetResponse trvc = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteVolumeControlSetResponse.class);
                sigVolumeControlSetResponse.emit(trvc);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteVolumeControlGetResponse")) {
                Log.d("magewell", "RemoteModuleManagement modelId " + modelId() + ", receive data:" + strData);
                RemoteModuleDefines.tagRemoteVolumeControlGetResponse trvc = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteVolumeControlGetResponse.class);
                sigVolumeControlGetResponse.emit(trvc);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteMicControlSetResponse")) {
                RemoteModuleDefines.tagRemoteMICControlSetResponse trvc = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteMICControlSetResponse.class);
                sigMicControlSetResponse.emit(trvc);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteMicControlGetResponse")) {
                Log.d("magewell", "RemoteModuleManagement modelId " + modelId() + ", receive data:" + strData);
                RemoteModuleDefines.tagRemoteMICControlGetResponse trvc = g.fromJson(
                        strData,
                        RemoteModuleDefines.tagRemoteMICControlGetResponse.class);
                sigMicControlGetResponse.emit(trvc);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskPathResponse")) {
                RemoteModuleDefines.tagRemoteDiskPathResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskPathResponse.class);
                sigDiskPathResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskThumbnailResponse")) {
                RemoteModuleDefines.tagRemoteDiskThumbnailResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskThumbnailResponse.class);
                sigDiskThumbnailResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskResponse")) {
                RemoteModuleDefines.tagRemoteDiskResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskResponse.class);
                sigDiskResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskSetCloudDiskResponse")) {
                // The wire name RemoteDiskSetCloudDiskResponse maps to the
                // tagRemoteDiskSetDiskResponse type and to sigDiskSetResponse.
                RemoteModuleDefines.tagRemoteDiskSetDiskResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskSetDiskResponse.class);
                sigDiskSetResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskSelectCloudDiskResponse")) {
                RemoteModuleDefines.tagRemoteDiskSelectCloudDiskResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskSelectCloudDiskResponse.class);
                sigCloudDiskSelectResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskRemoveCloudDiskResponse")) {
                RemoteModuleDefines.tagRemoteDiskRemoveCloudDiskResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskRemoveCloudDiskResponse.class);
                sigCloudDiskRemoveResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskDeleteResponse")) {
                RemoteModuleDefines.tagRemoteDiskDeleteResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskDeleteResponse.class);
                sigDiskDeleteResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskDownloadResponse")) {
                RemoteModuleDefines.tagRemoteDiskDownloadResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskDownloadResponse.class);
                sigDiskDownloadResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskDownloadSizeResponse")) {
                RemoteModuleDefines.tagRemoteDiskDownloadSizeResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskDownloadSizeResponse.class);
                sigDiskDownloadSizeResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskDownloadCancelResponse")) {
                RemoteModuleDefines.tagRemoteDiskDownloadCancelResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskDownloadCancelResponse.class);
                sigDiskDownloadCancelResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteAnnotation")) {
                // A RemoteAnnotation sent by the remote side is applied without any Result check:
                // Start equal to 1 becomes true and any other value false, and the second argument
                // is always true.
                RemoteModuleDefines.tagRemoteAnnotation data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteAnnotation.class);
                Log.d("remote_ui", "大屏" + (data.Start == 1 ? "开启" : "关闭") + "注解");
                sigAnnotation.emit(data.Start == 1, true);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteAnnotationResponse")) {
                RemoteModuleDefines.tagRemoteAnnotationResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteAnnotationResponse.class);
                // Only Result 0 is accepted. Any other result is logged as a refusal and emits
                // nothing, so slots keep whatever annotation state they already had.
                if (data.Result == 0) {
                    Log.d("remote_ui", "大屏回复注解请求" + (data.Start == 1 ? "开启" : "关闭"));
                    sigAnnotation.emit(data.Start == 1, true);
                } else {
                    Log.e("remote_ui", "大屏拒绝了注解请求");
                }
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteShareResponse")) {
                RemoteModuleDefines.tagRemoteShareResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteShareResponse.class);
                // Type 1 is logged as on and any other value as off; the response is emitted
                // whatever Type holds.
                Log.d("remote_ui", "大屏回复共享请求" + (data.Type == 1 ? "开启" : "关闭"));
                sigShareScreenResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteShareNotify")) {
                RemoteModuleDefines.tagRemoteShareNotify data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteShareNotify.class);
                // Unsolicited share changes are logged with their Result and emitted without any
                // check on it.
                Log.d("remote_ui", "大屏通知共享" + (data.Type == 1 ? "开启" : "关闭") + "  Result:" + data.Result);
                sigRemoteShareNotify.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteDiskGalleryResponse")) {
                RemoteModuleDefines.tagRemoteDiskGalleryResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteDiskGalleryResponse.class);
                sigGalleryDiskPathResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteVideoNotify")) {
                RemoteModuleDefines.tagRemoteVideoNotify data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteVideoNotify.class);
                sigRemoteVideoNotify.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteVideoGetResponse")) {
                RemoteModuleDefines.tagRemoteVideoGetResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteVideoGetResponse.class);
                sigRemoteVideoGetResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteVideoSetResponse")) {
                RemoteModuleDefines.tagRemoteVideoSetResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteVideoSetResponse.class);
                sigRemoteVideoSetResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSurfaceItemVolumeOperateResponse")) {
                RemoteModuleDefines.tagRemoteSurfaceItemVolumeOperateResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteSurfaceItemVolumeOperateResponse.class);
                sigRemoteSurfaceItemVolumeOperateResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSurfaceItemPictureOperateResponse")) {
                RemoteModuleDefines.tagRemoteSurfaceItemPictureOperateResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteSurfaceItemPictureOperateResponse.class);
                sigRemoteSurfaceItemPictureOperateResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteAppGetListResponse")) {
                RemoteModuleDefines.tagRemoteAppGetListResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteAppGetListResponse.class);
                sigRemoteAppGetListResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteAppSwitchResponse")) {
                RemoteModuleDefines.tagRemoteAppSwitchResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteAppSwitchResponse.class);
                sigRemoteAppSwitchResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteSrcRotationResponse")) {
                RemoteModuleDefines.tagRemoteSrcRotationResponse data = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteSrcRotationResponse.class);
                sigRemoteSrcRotationResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteUIBCSetResponse")) {
                RemoteModuleDefines.tagRemoteUIBCSetResponse resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteUIBCSetResponse.class);
                sigRemoteUIBCSetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteUIBCNotify")) {
                RemoteModuleDefines.tagRemoteUIBCNotify resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteUIBCNotify.class);
                sigRemoteUIBCNotify.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteRTMPSwitchResponse")) {
                RtmpModuleDefines.tagRemoteRTMPSwitchResponse data = g.fromJson(strData,
                        RtmpModuleDefines.tagRemoteRTMPSwitchResponse.class);
                sigRemoteRTMPSwitchResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteRTMPNotify")) {
                RtmpModuleDefines.tagRemoteRTMPNotify data = g.fromJson(strData,
                        RtmpModuleDefines.tagRemoteRTMPNotify.class);
                sigRemoteRTMPNotify.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("Remote3RdAppCleanResponse")) {//第三方APP清退
                ZXYBModuleDefines.tagRemote3RdAppCleanResponse data = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemote3RdAppCleanResponse.class);
                sigRemote3RDAppCleanResponse.emit(data);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBConfigureGetResponse")) {//ZXYB 获取配置信息
                ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse.class);
                sigRemoteZXYBConfigureGetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBConfigureSetResponse")) {//ZXYB 设置配置信息
                ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse.class);
                // The write-board limit is replaced with AuthorizedQuantity only when
                // SetZXYBUpdateAQ is 1; otherwise the value from the status sync stays. For
                // example, a limit of 4 from the sync, followed by a set reply with flag 1 and
                // AuthorizedQuantity 6, leaves 6.
                if (resp.SetZXYBUpdateAQ == 1) {
                    this.SupportMaxWriteBoards = resp.AuthorizedQuantity;
                }
                sigRemoteZXYBConfigureSetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBTeacherListGetResponse")) {//获取教师列表
                ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse.class);
                sigRemoteZXYBTeacherListGetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBTeacherSetResponse")) {//设置教师列表
                ZXYBModuleDefines.tagRemoteZXYBTeacherSetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBTeacherSetResponse.class);
                sigRemoteZXYBTeacherSetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBTeacherNotify")) {
                ZXYBModuleDefines.tagRemoteZXYBTeacherNotify resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBTeacherNotify.class);
                sigRemoteZXYBTeacherNotify.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBTeacherSelectSetResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBTeacherSelectSetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBTeacherSelectSetResponse.class);
                sigRemoteZXYBTeacherSelectedSetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassListGetResponse")) {
                Log.d("zxyb", "-----------------remote-----------------");
                // The class cache is updated before the emit so that slots can read the new
                // selected class. A reply with a null ClassList leaves the cache untouched.
                ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse.class);
                //处理一下班级的对象
                dealClassCacheData(resp.ClassList);
                sigRemoteZXYBClassListGetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassTempletSelectResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletSelectResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassTempletSelectResponse.class);
                sigRemoteZXYBClassSelectedResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassNotify")) {
                ZXYBModuleDefines.tagRemoteZXYBClassNotify resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassNotify.class);
                // Handled like the class list reply: the cache is updated first, then the signal
                // is emitted.
                dealClassCacheData(resp.ClassList);
                sigRemoteZXYBClassNotify.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassTempletCreateResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletCreateResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassTempletCreateResponse.class);
                sigRemoteZXYBClassCreateResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassTempletDeleteResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletDeleteResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassTempletDeleteResponse.class);
                sigRemoteZXYBClassDeleteResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassInfoGetResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse.class);
                // Only info for the currently selected class updates the cached student count;
                // info for any other class is emitted without touching it. ClassName is compared
                // with equals, so the reply must carry a non-null ClassName.
                if (resp.ClassName.equals(this.msSelectedClass)) {
                    // Here the count comes from AuthorizedStudents, whereas the class info notify
                    // supplies it as AuthorizedSize.
                    this.mCurrentSelectedClassStudentSize = resp.AuthorizedStudents;
                    LogUtils.v("ccc 获取ClassInfo 当前选中班级变为:" + msSelectedClass + " 学生授权数量变为:" + mCurrentSelectedClassStudentSize);
                }
                sigRemoteZXYBClassInfoGetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBStudentSetResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBStudentSetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBStudentSetResponse.class);
                sigRemoteZXYBStudentSetResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassTempletRenameResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletRenameResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassTempletRenameResponse.class);
                sigRemoteZXYBClassTempletRenameResponse.emit(resp);
            } else if (rt.MethodName
                    .equalsIgnoreCase("RemoteZXYBClassInfoNotify")) {
                ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify.class);
                // Here the signal fires before the count is updated, so slots of this notify still
                // read the previous mCurrentSelectedClassStudentSize.
                sigRemoteZXYBClassInfoNotify.emit(resp);
                // Same rule as the info get reply: only the selected class updates the count, and
                // ClassName must be non-null.
                if (resp.ClassName.equals(this.msSelectedClass)) {
                    this.mCurrentSelectedClassStudentSize = resp.AuthorizedSize;
                    LogUtils.v("ccc 当前选中班级信息变化通知 当前选中班级变为:" + msSelectedClass + " 学生授权数量变为:" + mCurrentSelectedClassStudentSize);
                }
            } else if (rt.MethodName.equalsIgnoreCase("RemoteZXYBClassConfigureSetResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassConfigureSetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassConfigureSetResponse.class);
                sigRemoteZXYBClassConfigureSetResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteZXYBStudentThumbnailUpdate")) {
                ZXYBModuleDefines.tagRemoteZXYBStudentThumbnailUpdate resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBStudentThumbnailUpdate.class);
                sigRemoteZXYBStudentThumbnailUpdate.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteSrcSwitchResponse")) {
                ZXYBModuleDefines.tagRemoteSrcSwitchResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteSrcSwitchResponse.class);
                sigRemoteSrcSwitchResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteSrcCleanResponse")) {
                ZXYBModuleDefines.tagRemoteSrcCleanResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteSrcCleanResponse.class);
                sigRemoteSrcCleanResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteZXYBFileListGetResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBFileListGetResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBFileListGetResponse.class);
                sigRemoteZXYBFileListGetResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteZXYBClassTempletImportResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletImportResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassTempletImportResponse.class);
                sigRemoteZXYBClassTempletImportResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteZXYBClassTempletSaveResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletSaveResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassTempletSaveResponse.class);
                sigRemoteZXYBClassTempletSaveResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteZXYBStudentOnScreenResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBStudentOnScreenResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBStudentOnScreenResponse.class);
                sigRemoteZXYBStudentOnScreenResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteZXYBClassTempletExportResponse")) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletExportResponse resp = g.fromJson(strData,
                        ZXYBModuleDefines.tagRemoteZXYBClassTempletExportResponse.class);
                sigRemoteZXYBClassTempletExportResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteSecondScreenCleanResponse")) {
                RemoteModuleDefines.tagRemoteSecondScreenCleanResponse resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteSecondScreenCleanResponse.class);
                sigRemoteSecondScreenCleanResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteSecondScreenOperateResponse")) {
                RemoteModuleDefines.tagRemoteSecondScreenOperateResponse resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteSecondScreenOperateResponse.class);
                sigRemoteSecondScreenOperateResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteSecondHDMIOutputNotify")) {
                RemoteModuleDefines.tagRemoteSecondHDMIOutputNotify resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteSecondHDMIOutputNotify.class);
                sigRemoteSecondHDMIOutputNotify.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteCastCheckResponse")) {
                RemoteModuleDefines.tagRemoteCastCheckResponse resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteCastCheckResponse.class);
                sigRemoteCastCheckResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteWelcomeThemePlayMusicListResponse")) {
                RemoteModuleDefines.tagRemoteWelcomeThemePlayMusicListResponse resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteWelcomeThemePlayMusicListResponse.class);
                sigRemoteWelcomeThemePlayMusicListResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteWelcomeThemeExitResponse")) {
                RemoteModuleDefines.tagRemoteWelcomeThemeExitResponse resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteWelcomeThemeExitResponse.class);
                sigRemoteWelcomeThemeExitResponse.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteWelcomeThemeNotify")) {
                RemoteModuleDefines.tagRemoteWelcomeThemeNotify resp = g.fromJson(strData,
                        RemoteModuleDefines.tagRemoteWelcomeThemeNotify.class);
                sigRemoteWelcomeThemeNotify.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteQRShareStatusNotify")) {
                RemoteModuleDefines.tagRemoteQRShareStatusNotify resp = new Gson().fromJson(strData,
                        RemoteModuleDefines.tagRemoteQRShareStatusNotify.class);
                sigRemoteQRShareStatusNotify.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteQRShareUploadProgressNotify")) {
                RemoteModuleDefines.tagRemoteQRShareUploadProgressNotify resp = new Gson().fromJson(strData,
                        RemoteModuleDefines.tagRemoteQRShareUploadProgressNotify.class);
                sigRemoteQRShareUploadProgressNotify.emit(resp);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteQRShareStartResponse")) {
                RemoteModuleDefines.tagRemoteQRShareStartResponse request = new Gson().fromJson(strData,
                        RemoteModuleDefines.tagRemoteQRShareStartResponse.class);
                sigRemoteQRShareStartResponse.emit(request);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteQRShareStopResponse")) {
                RemoteModuleDefines.tagRemoteQRShareStopResponse request = new Gson().fromJson(strData,
                        RemoteModuleDefines.tagRemoteQRShareStopResponse.class);
                sigRemoteQRShareStopResponse.emit(request);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteQRShareNetworkModeResponse")) {
                RemoteModuleDefines.tagRemoteQRShareNetworkModeResponse request = new Gson().fromJson(strData,
                        RemoteModuleDefines.tagRemoteQRShareNetworkModeResponse.class);
                sigRemoteQRShareNetworkModeResponse.emit(request);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteQRShareSetNetworkModeResponse")) {
                RemoteModuleDefines.tagRemoteQRShareSetNetworkModeResponse request = new Gson().fromJson(strData,
                        RemoteModuleDefines.tagRemoteQRShareSetNetworkModeResponse.class);
                sigRemoteQRShareSetNetworkModeResponse.emit(request);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteUpScreenFileResponse")) {
                RemoteModuleDefines.tagRemoteUpScreenFileResponse request = new Gson().fromJson(strData,
                        RemoteModuleDefines.tagRemoteUpScreenFileResponse.class);
                sigRemoteUpScreenFileeResponse.emit(request);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteSendFileToMemberResponse")) {
                GroupModuleDefines.tagRemoteSendFileToMemberResponse request = new Gson().fromJson(strData,
                        GroupModuleDefines.tagRemoteSendFileToMemberResponse.class);
                sigRemoteSendFileToMemberResponse.emit(request);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteStopSendFileToMemberResponse")) {
                GroupModuleDefines.tagRemoteStopSendFileToMemberResponse request = new Gson().fromJson(strData,
                        GroupModuleDefines.tagRemoteStopSendFileToMemberResponse.class);
                sigRemoteStopSendFileToMemberResponse.emit(request);
            } else if (rt.MethodName.equalsIgnoreCase("RemoteSendFileToMemberNotify")) {
                GroupModuleDefines.tagRemoteSendFileToMemberNotify request = new Gson().fromJson(strData,
                        GroupModuleDefines.tagRemoteSendFileToMemberNotify.class);
                sigRemoteSendFileToMemberNotify.emit(request);
            }
            // After local dispatch, every message, including ones no branch matched, is offered to
            // mBuyun3Module when the net management is an EboxJNIBinder with that module set. The
            // lookup uses this module's id and the method name as received. The raw JSON and token
            // are forwarded only if a class is registered for them. This step runs after the emit
            // calls have returned.
            if (m_INetManagement instanceof EboxJNIBinder && ((EboxJNIBinder) m_INetManagement).mBuyun3Module != null) {
                Class clazz = ((EboxJNIBinder) m_INetManagement).mBuyun3Module.getRegisterModuleClass(modelId(), rt.MethodName);
                if (clazz != null) {
                    ((EboxJNIBinder) m_INetManagement).mBuyun3Module.onReceive(clazz, strData, strToken);
                }
            }

        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught, and it is just printed; the message is then
            // dropped without any signal.
            e.printStackTrace();
        }
    }

    /**
     * This id tags every outgoing request from this class and is the key used for the
     * mBuyun3Module lookup.
     */
    @Override
    public int modelId() {
        return ModuleHelper.Model_Remote;
    }

    /**
     * The three network lifecycle callbacks do nothing. Cached fields such as SupportMaxWindows,
     * ZXYBTeachers and the selected class therefore survive a disconnect until new messages
     * overwrite them.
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
    //</editor-fold>


    //<editor-fold desc="各种同步信息">
    public void onLoginSuccess() {
        // Post-login sequence: the campus live UI controller is reset first, then a status sync is
        // requested, then the ZXYB configuration. The sync reply fills SupportMaxWindows and
        // SupportMaxWriteBoards; the configuration reply goes to
        // sigRemoteZXYBConfigureGetResponse. Both requests go over TCP at SendLevel_High.
        Log.v("ccc", "onLoginSuccess 发送同步信号");
        CampusLiveUIController.getInstance().reset();
        //发起状态同步
        RemoteModuleDefines.tagRemoteStatusSync ms = new RemoteModuleDefines.tagRemoteStatusSync();
        // MethodName is set explicitly before serialization, the same way as in
        // sendRemoteStatusSync.
        ms.MethodName = "RemoteStatusSync";
        String strGson = new Gson().toJson(ms);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);

        //获取ZXYB配置信息
        ZXYBModuleDefines.tagRemoteZXYBConfigureGet req = new ZXYBModuleDefines.tagRemoteZXYBConfigureGet(null);
        String data = new Gson().toJson(req);
        this.send(data);
    }

    //发送同步信息
    public void sendRemoteStatusSync() {
        // Same request as the first half of onLoginSuccess, without the UI reset or the
        // configuration request. Calling it again refreshes the cached limits once the reply
        // arrives.
        RemoteModuleDefines.tagRemoteStatusSync ms = new RemoteModuleDefines.tagRemoteStatusSync();
        ms.MethodName = "RemoteStatusSync";
        String strGson = new Gson().toJson(ms);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送文件卸载请求
    public void sendRemoteFileUnmountRequest() {
        // Serialized without setting any field here, so the request carries only what its type
        // initializes.
        RemoteModuleDefines.tagRemoteFileUnmountRequest ssm = new RemoteModuleDefines.tagRemoteFileUnmountRequest();
        String strGson = new Gson().toJson(ssm);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送修改屏幕布局
    public void sendSwitchScreen(int Mode, int SubMode, ArrayList<Integer> SelectIds) {
        // Builds a layout-change request from the three values. SelectIds is stored as-is in
        // SwitchIdList; Gson leaves null fields out of its output by default, so a null list sends
        // no SwitchIdList key.
        RemoteModuleDefines.tagRemoteSwitchScreenMode ssm = new RemoteModuleDefines.tagRemoteSwitchScreenMode();
        ssm.MethodName = "RemoteSwitchScreenMode";
        ssm.Mode = Mode;
        ssm.SubMode = SubMode;
        ssm.SwitchIdList = SelectIds;
        String strGson = new Gson().toJson(ssm);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送修改屏幕布局
    public void sendSwitchScreen(RemoteModuleDefines.tagRemoteSwitchScreenMode ssm) {
        // For callers that build the full request themselves, including MethodName; nothing is
        // filled in here.
        String strGson = new Gson().toJson(ssm);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送pip操作
    public void sendSwitchPIP(Protocol.tagPiPItem item, String caller) {
        // A null item leaves PiPList unassigned, which produces the same message as
        // sendDisconnectPIP. Otherwise PiPList is a new list holding only that one item.
        RemoteModuleDefines.tagRemoteSwitchPiP pip = new RemoteModuleDefines.tagRemoteSwitchPiP();
        pip.MethodName = "RemoteSwitchPiP";
        if (item != null) {
            pip.PiPList = new ArrayList<Protocol.tagPiPItem>();
            pip.PiPList.add(item);
        }
        String strGson = new Gson().toJson(pip);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送pip操作
    public void sendDisconnectPIP() {
        // Sends RemoteSwitchPiP without assigning any PiP entries here.
        RemoteModuleDefines.tagRemoteSwitchPiP pip = new RemoteModuleDefines.tagRemoteSwitchPiP();
        pip.MethodName = "RemoteSwitchPiP";
        String strGson = new Gson().toJson(pip);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送请求截图
    public void sendSnapshot() {
        // The reply arrives as RemoteSnapshotResponse on sigSnapshotResponse.
        RemoteModuleDefines.tagRemoteSnapshot s = new RemoteModuleDefines.tagRemoteSnapshot();
        s.MethodName = "RemoteSnapshot";
        String strGson = new Gson().toJson(s);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送主动请求完整帧
    public void sendRequestFullFrame() {
        RemoteModuleDefines.tagRemoteFullFrame request = new RemoteModuleDefines.tagRemoteFullFrame();
        request.MethodName = "RemoteFullFrame";
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送开始/停止录制
    public void sendRequestRecord(int status) {
        // status is passed through unchecked and MethodName is not set here. Replies come back on
        // sigRecordResponse and state changes on sigRecordNotify.
        RemoteModuleDefines.tagRemoteRecord request = new RemoteModuleDefines.tagRemoteRecord();
        request.Status = status;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote屏幕缩放相关操作
    public void sendRemoteScreenTransform(RemoteModuleDefines.tagRemoteScreenTransform info) {
        // Pass-through serializers: the caller's object is sent exactly as Gson renders it, with
        // no fields filled in or checked.
        String strGson = new Gson().toJson(info);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote屏幕触摸事件
    public void sendRemoteScreenMotionEvent(RemoteModuleDefines.tagRemoteScreenMotionEvent event) {
        String strGson = new Gson().toJson(event);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote音量控制操作
    public void sendRemoteVolumeControlSet(RemoteModuleDefines.tagRemoteVolumeControlSet trvc) {
        // Replies to this set request arrive on sigVolumeControlSetResponse.
        String strGson = new Gson().toJson(trvc);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote获取音量操作
    public void sendRemoteVolumeControlGet() {
        // The get request carries only MethodName; the reply lands on sigVolumeControlGetResponse.
        RemoteModuleDefines.tagRemoteVolumeControlGet trvc = new RemoteModuleDefines.tagRemoteVolumeControlGet();
        trvc.MethodName = "RemoteVolumeControlGet";
        String strGson = new Gson().toJson(trvc);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote待机操作
    public void sendRemoteStandby() {
        // Standby request with only MethodName set.
        RemoteModuleDefines.tagRemoteStandby trvc = new RemoteModuleDefines.tagRemoteStandby();
        trvc.MethodName = "RemoteStandby";
        String strGson = new Gson().toJson(trvc);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote获取存储设备操作
    public void sendRemoteDiskPathRequest(RemoteModuleDefines.tagRemoteDiskPathRequest request) {
        // The reply to this path request arrives on sigDiskPathResponse.
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote获取存储设备的图标操作
    public void sendRemoteDiskThumbnailRequest(RemoteModuleDefines.tagRemoteDiskThumbnailRequest request) {
        // This is the only send in this class that uses SendLevel_Normal; every other request goes
        // out at SendLevel_High.
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_Normal, null);
    }

    //发送Remote设置存储设备模式操作
    public void sendRemoteDiskRequest(RemoteModuleDefines.tagRemoteDiskRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote文件删除操作
    public void sendRemoteDiskDeleteRequest(RemoteModuleDefines.tagRemoteDiskDeleteRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote文件下载操作
    public void sendRemoteDiskDownlaodRequest(RemoteModuleDefines.tagRemoteDiskDownloadRequest request) {
        // The result comes on sigDiskDownloadResponse. Size and cancel replies come on
        // sigDiskDownloadSizeResponse and sigDiskDownloadCancelResponse.
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote注解请求
    public void sendRemoteAnnotationRequest(int start) {
        // start is copied unchecked into Start. The reply handling treats only 1 as on, so any
        // other value, such as 0 or 2, is read back as off.
        RemoteModuleDefines.tagRemoteAnnotation ra = new RemoteModuleDefines.tagRemoteAnnotation();
        ra.Start = start;
        String strGson = new Gson().toJson(ra);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote共享请求
    public void sendRemoteShareScreenRequest(int type) {
        // type goes into Type unchecked; the reply is logged as on only for Type 1.
        RemoteModuleDefines.tagRemoteShareRequest ra = new RemoteModuleDefines.tagRemoteShareRequest();
        ra.Type = type;
        String strGson = new Gson().toJson(ra);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送Remote视频播放控制
    public void sendRemoteSurfaceOperate(int type, ArrayList<Protocol.tagSurfaceItem> list) {
        // type and list are sent unchanged as OperateType and OperateList; a null list is left out
        // of the JSON by Gson's default null handling.
        RemoteModuleDefines.tagRemoteSurfaceOperate rso = new RemoteModuleDefines.tagRemoteSurfaceOperate();
        rso.OperateType = type;
        rso.OperateList = list;
        String strGson = new Gson().toJson(rso);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp,
                ModuleHelper.SendLevel_High, null);
    }

    /**
     * Sends an already-built JSON string as-is; no parsing or MethodName check is done.
     */
    public void send(String data) {
        m_INetManagement.send(modelId(), data, ModuleHelper.NetSendModel_Tcp,
                ModuleHelper.SendLevel_High, null);
    }

    /**
     * Serializes any object with Gson. Overloads are chosen by static type, so a String held in an
     * Object variable comes here and is sent as a quoted JSON string literal rather than as raw
     * JSON.
     */
    public void send(Object request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp,
                ModuleHelper.SendLevel_High, null);
    }

    public void sendRemoteDiskGalleryPathRequest(RemoteModuleDefines.tagRemoteDiskGalleryRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送取消下载
    public void sendRemoteDiskDownloadCancelRequest(RemoteModuleDefines.tagRemoteDiskDownloadCancelRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送开启存储设备
    public void sendRemoteDiskRequest() {
        // Sends a default tagRemoteDiskRequest with no fields set here; the overload that takes a
        // request lets callers set them.
        RemoteModuleDefines.tagRemoteDiskRequest request = new RemoteModuleDefines.tagRemoteDiskRequest();
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送选择云盘设备
    public void sendRemoteSelectCloudDiskRequest(RemoteModuleDefines.tagRemoteDiskSelectCloudDiskRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送删除云盘设备
    public void sendRemoteRemoveCloudDiskRequest(RemoteModuleDefines.tagRemoteDiskRemoveCloudDiskRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送获取视频信息
    public void sendRemoteVideoGetRequest(int index) {
        // index is sent as its decimal text in Caller; for example, 2 becomes "2".
        RemoteModuleDefines.tagRemoteVideoGetRequest request = new RemoteModuleDefines.tagRemoteVideoGetRequest();
        request.Caller = "" + index;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送设置视频声音
    public void sendRemoteSurfaceItemVolumeOperateRequest(RemoteModuleDefines.tagRemoteSurfaceItemVolumeOperate request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送返回操作
    public void sendRemoteSurfaceItemBackRequest(RemoteModuleDefines.tagRemoteSurfaceItemBackRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送设置视频位置和宽高
    public void sendRemoteVideoSetRequest(RemoteModuleDefines.tagRemoteVideoSetRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送文件触摸事件
    public void sendRemoteFileMotionEvent(RemoteModuleDefines.tagRemoteFileMotionEvent request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送图片操作
    public void sendRemoteSurfaceItemPictureOperateRequest(RemoteModuleDefines.tagRemoteSurfaceItemPictureOperate request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送获取应用列表
    public void sendRemoteAppGetListRequest(RemoteModuleDefines.tagRemoteAppGetListRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送选择应用
    public void sendRemoteAppSwitchRequest(RemoteModuleDefines.tagRemoteAppSwitchRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送设置源旋转
    public void sendRemoteSrcRotationRequest(RemoteModuleDefines.tagRemoteSrcRotationRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送RTMP推流开关
    public void sendRemoteRTMPSwitchRequest(boolean isPushFlow, RtmpModuleDefines.RtmpInfo server) {
        // The constructor gets an empty string here. isPushFlow maps to 1 for true and 0 for false
        // in StartRTMPush, and server is attached unchanged.
        RtmpModuleDefines.tagRemoteRTMPSwitch request = new RtmpModuleDefines.tagRemoteRTMPSwitch("");
        request.StartRTMPush = isPushFlow ? 1 : 0;
        request.Server = server;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送第三方APP清屏
    public void sendRemote3RdAppCleanRequest() {
        // The reply comes back on sigRemote3RDAppCleanResponse.
        ZXYBModuleDefines.tagRemote3RdAppClean request = new ZXYBModuleDefines.tagRemote3RdAppClean("");
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送 获取某个班级的信息
    public void sendRemoteZXYBClassInfoGetRequest(String className) {
        // onReceive handles the reply and updates mCurrentSelectedClassStudentSize only when
        // className is the currently selected class.
        ZXYBModuleDefines.tagRemoteZXYBClassInfoGet request = new ZXYBModuleDefines.tagRemoteZXYBClassInfoGet("");
        request.ClassName = className;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送 学生添加
    public void sendRemoteZXYBStudentAddRequest(String className, String studentName, String studentUUID) {
        // Student edits share one request type and differ by Type: this add sender uses 0, the
        // delete sender 1 and the modify sender 2.
        ZXYBModuleDefines.tagRemoteZXYBStudentSet request = new ZXYBModuleDefines.tagRemoteZXYBStudentSet(null);
        request.Type = 0;
        request.ClassName = className;
        request.UUID = studentUUID;
        request.Name = studentName;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送 学生删除
    public void sendRemoteZXYBStudentDeleteRequest(String className, List<String> uuidList) {
        ZXYBModuleDefines.tagRemoteZXYBStudentSet request = new ZXYBModuleDefines.tagRemoteZXYBStudentSet(null);
        request.Type = 1;
        request.ClassName = className;
        // uuidList is cast to ArrayList, so callers must pass an ArrayList at runtime; any other
        // List implementation throws ClassCastException here.
        request.UUIDList = (ArrayList) uuidList;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送 学生修改
    public void sendRemoteZXYBStudentModfiyRequest(String className, String studentName, String studentUUID, String newName, String newUUID) {
        // A modification sends the current name and UUID together with the new name and UUID.
        ZXYBModuleDefines.tagRemoteZXYBStudentSet request = new ZXYBModuleDefines.tagRemoteZXYBStudentSet(null);
        request.Type = 2;
        request.ClassName = className;
        request.UUID = studentUUID;
        request.Name = studentName;
        request.NewName = newName;
        request.NewUUID = newUUID;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送 班级名字修改
    public void sendRemoteZXYBClassTempletRenameRequest(String className, String newClassName) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletRename request = new ZXYBModuleDefines.tagRemoteZXYBClassTempletRename(null);
        request.ClassName = className;
        request.NewClassName = newClassName;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送 获取班级列表请求
    public void sendRemoteZXYBClassListGetRequest() {
        // The reply runs dealClassCacheData, so calling this also refreshes the selected-class
        // cache and may clear mStudentsBitmapMap.
        ZXYBModuleDefines.tagRemoteZXYBClassListGet request = new ZXYBModuleDefines.tagRemoteZXYBClassListGet(null);
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送 选择班级上屏和下屏
    //isSelected 当前班级是否已经上屏了
    public void sendRemoteZXYBClassTempletSelectRequest(String className, boolean isSelected, String caller) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletSelect request = new ZXYBModuleDefines.tagRemoteZXYBClassTempletSelect(null);
        request.Caller = caller;
        request.ClassName = className;
        // Operation is 0 when the class is already on screen and 1 otherwise; for example,
        // isSelected true sends 0.
        request.Operation = isSelected ? 0 : 1;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //清除上屏源
    public void sendRemoteSrcCleanRequest(int surfaceId) {
        LogUtils.v("ccc sendRemoteSrcCleanRequest surfaceId:" + surfaceId);
        // surfaceId is logged and then sent unchecked; the switch sender below adds a Type next to
        // the same SurfaceId field.
        ZXYBModuleDefines.tagRemoteSrcCleanRequest request = new ZXYBModuleDefines.tagRemoteSrcCleanRequest(null);
        request.SurfaceId = surfaceId;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }


    public void sendRemoteSrcSwitchRequest(int surfaceId, int type) {
        ZXYBModuleDefines.tagRemoteSrcSwitchRequest request = new ZXYBModuleDefines.tagRemoteSrcSwitchRequest(null);
        request.Type = type;
        request.SurfaceId = surfaceId;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //请求内部文件列表
    public void sendRemoteZXYBFileListGet(String path) {
        ZXYBModuleDefines.tagRemoteZXYBFileListGet request = new ZXYBModuleDefines.tagRemoteZXYBFileListGet(null);
        // Source is fixed at 1 for every call; only the path varies.
        request.Source = 1;
        request.FilePath = path;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //请求导入班级模板
    public void sendRemoteZXYBClassTempletImport(String filePath) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletImport request = new ZXYBModuleDefines.tagRemoteZXYBClassTempletImport(null);
        // FormUSBDisk is fixed at 1 for every call; only the file path varies.
        request.FormUSBDisk = 1;
        request.FilePath = filePath;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //请求保存班级模板
    public void sendRemoteZXYBClassTempletSave(String filePath) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletSave request = new ZXYBModuleDefines.tagRemoteZXYBClassTempletSave(null);
        request.FilePath = filePath;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //通知学生上下屏
    public void sendRemoteZXYBStudentOnScreen(String className, String uuid) {
        ZXYBModuleDefines.tagRemoteZXYBStudentOnScreen request = new ZXYBModuleDefines.tagRemoteZXYBStudentOnScreen(null);
        request.ClassName = className;
        // Operation is fixed at 1 for every call of this method.
        request.Operation = 1;
        request.UUID = uuid;
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }


    //当前上屏班级发生变化了~
    private void dealClassCacheData(ArrayList<ZXYBModuleDefines.tagZXYBClassItem> classList) {
        // A null list changes nothing; the cached class, student count and bitmaps keep their
        // values. An empty list is treated as having no selected class.
        if (classList != null) {
            // An empty list clears the bitmaps, the selected class and the student count; the loop
            // below then does not run.
            if (classList.isEmpty()) {
                mStudentsBitmapMap.clear();
                this.msSelectedClass = "";
                this.mCurrentSelectedClassStudentSize = 0;
            }
            // The first item with Selected equal to 1 decides the result and ends the loop; later
            // selected items are ignored. For example, with the cache on class A and a list of A
            // (not selected) then B (selected), index 0 passes, and index 1 switches the cache to
            // B and clears the bitmaps.
            for (int i = 0; i < classList.size(); i++) {
                ZXYBModuleDefines.tagZXYBClassItem item = classList.get(i);
                if (item.Selected == 1) {
                    // Reselecting the class already cached keeps the bitmaps. A switch leaves
                    // mCurrentSelectedClassStudentSize at the old class's value; only a class info
                    // reply or notify for the new class updates it.
                    if (!this.msSelectedClass.equals(item.Name)) {
                        mStudentsBitmapMap.clear();
                        this.msSelectedClass = item.Name;
                        LogUtils.v("ccc 切换上屏班级,清空StudentsBitmapMap");
                    }
                    break;
                } else if (i == classList.size() - 1) {
                    mStudentsBitmapMap.clear();
                    this.msSelectedClass = "";
                    this.mCurrentSelectedClassStudentSize = 0;
                    LogUtils.v("ccc 没有上屏班级 清空StudentsBitmapMap 当前选中班级变为:" + msSelectedClass + " 学生数量变为:" + mCurrentSelectedClassStudentSize);
                }
            }
        }
    }

    /**
     * Cleared whenever the selected class changes or no class is selected; this class itself never
     * adds entries to it.
     */
    public HashMap<String, Bitmap> mStudentsBitmapMap = new HashMap<>();
    /**
     * Set by dealClassCacheData from the item with Selected equal to 1. It is compared with
     * ClassName in the class info reply and notify.
     */
    private String msSelectedClass = "";
    /**
     * Student count of the selected class. It is taken from AuthorizedStudents in class info
     * replies and from AuthorizedSize in class info notifies, and reset to 0 when no class is
     * selected.
     */
    public int mCurrentSelectedClassStudentSize;

    //第二屏HDMI操作
    public void sendRemoteSecondScreenOperate(int operaType, int surfaceId, String filePath) {
        // operaType, surfaceId and filePath are copied unchecked into Operate, SurfaceId and
        // FilePath. The reply comes on sigRemoteSecondScreenOperateResponse.
        RemoteModuleDefines.tagRemoteSecondScreenOperate operate = new RemoteModuleDefines.tagRemoteSecondScreenOperate("");
        operate.Operate = operaType;
        operate.SurfaceId = surfaceId;
        operate.FilePath = filePath;
        String strGson = new Gson().toJson(operate);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //第二屏清屏
    public void sendRemoteSecondScreenClean() {
        // The reply arrives on sigRemoteSecondScreenCleanResponse.
        RemoteModuleDefines.tagRemoteSecondScreenClean request = new RemoteModuleDefines.tagRemoteSecondScreenClean("");
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //发送投屏检查请求
    public void sendRemoteCastCheckRequest() {
        // The reply arrives on sigRemoteCastCheckResponse.
        RemoteModuleDefines.tagRemoteCastCheckRequest request = new RemoteModuleDefines.tagRemoteCastCheckRequest("");
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * Welcome-theme requests are sent as the caller built them. Replies come on
     * sigRemoteWelcomeThemePlayMusicListResponse and sigRemoteWelcomeThemeExitResponse.
     */
    public void sendRemoteWelcomeThemePlayMusicList(RemoteModuleDefines.tagRemoteWelcomeThemePlayMusicListRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    public void sendRemoteWelcomeThemeExit(RemoteModuleDefines.tagRemoteWelcomeThemeExitRequest request) {
        String strGson = new Gson().toJson(request);
        m_INetManagement.send(modelId(), strGson,
                ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    //</editor-fold>
}
