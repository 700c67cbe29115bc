/*
 * Registers each RTMP and push/pull-flow response and notify class with the base JSON module under
 * a string key, then offers typed request helpers. Each helper builds a request object, fills its
 * fields from the arguments, and passes it to sendOption or sendRemote with the response class it
 * expects. The result is a one-shot observable for that reply. Ongoing notifications are read
 * through getLiveData, keyed by the same classes registered in subscribeModels.
 */
package belrenor.model.rtmp;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class RtmpModule extends AbsJsonModule {
    /**
     * Keys that start with Option go through registerOptionModule, and keys that start with Remote
     * go through registerRemoteModule. This mirrors the sendOption and sendRemote calls below. The
     * last key follows a different naming pattern from the others and is used exactly as written.
     */
    @Override
    public void subscribeModels() {
        registerOptionModule("OptionRTMPGetResponse", RtmpDefines.tagOptionRTMPGetResponse.class);
        registerOptionModule("OptionRTMPSetResponse", RtmpDefines.tagOptionRTMPSetResponse.class);
        registerOptionModule("OptionRTMPAddResponse", RtmpDefines.tagOptionRTMPAddResponse.class);
        registerOptionModule("OptionRTMPDeleteResponse", RtmpDefines.tagOptionRTMPDeleteResponse.class);
        registerRemoteModule("RemoteRTMPSwitchResponse", RtmpDefines.tagRemoteRTMPSwitchResponse.class);
        registerRemoteModule("RemoteRTMPNotify", RtmpDefines.tagRemoteRTMPNotify.class);

        registerOptionModule("OptionPushPullFlowOperateResponse", RtmpDefines.tagOptionPushPullFlowOperateResponse.class);
        registerRemoteModule("RemotePushPullFlowSwitchResponse", RtmpDefines.tagRemotePushPullFlowSwitchResponse.class);
        registerRemoteModule("RemotePushPullFlowNotify", RtmpDefines.tagRemotePushPullFlowNotify.class);

        registerOptionModule("tagOptionRtmp_Push_Status_Notify", RtmpDefines.tagOptionRtmpPushStatusNotify.class);
    }

    /**
     * This is the standing stream for RTMP notify messages, as opposed to the one-shot replies
     * returned by the send methods.
     */
    public CastLiveData<RtmpDefines.tagRemoteRTMPNotify> getStatusNotify() {
        return getLiveData(RtmpDefines.tagRemoteRTMPNotify.class);
    }

    public CastOnceLiveData<RtmpDefines.tagOptionRTMPGetResponse> sendGetListRequest() {
        // The get request carries no fields; the server list comes back in the
        // tagOptionRTMPGetResponse.
        final RtmpDefines.tagOptionRTMPGet existRequest = new RtmpDefines.tagOptionRTMPGet();

        return sendOption(existRequest, RtmpDefines.tagOptionRTMPGetResponse.class);
    }

    /**
     * Add, set and delete share one shape. The whole RtmpInfo goes into Server, and the request is
     * sent as an option.
     */
    public CastOnceLiveData<RtmpDefines.tagOptionRTMPAddResponse> sendAddRequest(RtmpDefines.RtmpInfo rtmpInfo) {
        final RtmpDefines.tagOptionRTMPAdd addRequest = new RtmpDefines.tagOptionRTMPAdd();
        addRequest.Server = rtmpInfo;
        return sendOption(addRequest, RtmpDefines.tagOptionRTMPAddResponse.class);
    }

    public CastOnceLiveData<RtmpDefines.tagOptionRTMPSetResponse> sendSetRequest(RtmpDefines.RtmpInfo rtmpInfo) {
        final RtmpDefines.tagOptionRTMPSet setRequest = new RtmpDefines.tagOptionRTMPSet();
        setRequest.Server = rtmpInfo;
        return sendOption(setRequest, RtmpDefines.tagOptionRTMPSetResponse.class);
    }

    public CastOnceLiveData<RtmpDefines.tagOptionRTMPDeleteResponse> sendDeleteRequest(RtmpDefines.RtmpInfo rtmpInfo) {
        final RtmpDefines.tagOptionRTMPDelete deleteRequest = new RtmpDefines.tagOptionRTMPDelete();
        deleteRequest.Server = rtmpInfo;
        return sendOption(deleteRequest, RtmpDefines.tagOptionRTMPDeleteResponse.class);
    }

    /**
     * StartRTMPush is an int flag. The boolean overload below maps true to 1 and false to 0, so
     * both overloads put the same value into the request.
     */
    public CastOnceLiveData<RtmpDefines.tagRemoteRTMPSwitchResponse> sendSwitchRequest(int bStartRTMPush, RtmpDefines.RtmpInfo rtmpInfo) {
        final RtmpDefines.tagRemoteRTMPSwitch switchRequest = new RtmpDefines.tagRemoteRTMPSwitch();
        switchRequest.StartRTMPush = bStartRTMPush;
        switchRequest.Server = rtmpInfo;
        return sendRemote(switchRequest, RtmpDefines.tagRemoteRTMPSwitchResponse.class);
    }

    public CastOnceLiveData<RtmpDefines.tagRemoteRTMPSwitchResponse> sendSwitchRequest(boolean start, RtmpDefines.RtmpInfo rtmpInfo) {
        return sendSwitchRequest(start ? 1 : 0, rtmpInfo);
    }


    public CastLiveData<RtmpDefines.tagRemotePushPullFlowNotify> getPushPullFlowStatusNotify() {
        return getLiveData(RtmpDefines.tagRemotePushPullFlowNotify.class);
    }

    public CastLiveData<RtmpDefines.tagOptionRtmpPushStatusNotify> getOptionRtmpPushStatusNotify() {
        return getLiveData(RtmpDefines.tagOptionRtmpPushStatusNotify.class);
    }

    /**
     * operateType and type are stored as given into OperaType and Type, with no range check, and
     * the request is sent as an option.
     */
    public CastOnceLiveData<RtmpDefines.tagOptionPushPullFlowOperateResponse> sendOptionPushPullFlowOperateRequest(int operateType, int type, RtmpDefines.RtmpInfo rtmpInfo) {
        final RtmpDefines.tagOptionPushPullFlowOperate optionPushPullFlowOperate = new RtmpDefines.tagOptionPushPullFlowOperate();
        optionPushPullFlowOperate.OperaType = operateType;
        optionPushPullFlowOperate.Type = type;
        optionPushPullFlowOperate.Server = rtmpInfo;
        return sendOption(optionPushPullFlowOperate, RtmpDefines.tagOptionPushPullFlowOperateResponse.class);
    }


    /**
     * Leaves Operate at its default value, which is what separates this request from the auto-push
     * variant below.
     */
    public CastOnceLiveData<RtmpDefines.tagRemotePushPullFlowSwitchResponse> sendRemotePushPullFlowSwitchRequest(int start, int type, RtmpDefines.RtmpInfo rtmpInfo) {
        final RtmpDefines.tagRemotePushPullFlowSwitch pushPullFlowSwitch = new RtmpDefines.tagRemotePushPullFlowSwitch();
        pushPullFlowSwitch.Start = start;
        pushPullFlowSwitch.Type = type;
        pushPullFlowSwitch.Server = rtmpInfo;
        return sendRemote(pushPullFlowSwitch, RtmpDefines.tagRemotePushPullFlowSwitchResponse.class);
    }

    public CastOnceLiveData<RtmpDefines.tagRemotePushPullFlowSwitchResponse> sendRemotePushPullFlowAutoPushSwitchRequest(int start, int type, RtmpDefines.RtmpInfo rtmpInfo) {
        final RtmpDefines.tagRemotePushPullFlowSwitch pushPullFlowSwitch = new RtmpDefines.tagRemotePushPullFlowSwitch();
        pushPullFlowSwitch.Start = start;
        pushPullFlowSwitch.Type = type;
        pushPullFlowSwitch.Server = rtmpInfo;
        // Setting Operate to 1 is the only difference from sendRemotePushPullFlowSwitchRequest.
        // Both methods send a remote request and expect the same response type.
        pushPullFlowSwitch.Operate = 1;
        return sendRemote(pushPullFlowSwitch, RtmpDefines.tagRemotePushPullFlowSwitchResponse.class);
    }

}
