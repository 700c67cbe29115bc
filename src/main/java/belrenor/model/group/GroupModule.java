/*
 * Wraps group, sharing, power-on relay and file-to-member messages as typed observable values on
 * top of AbsJsonModule. subscribeModels binds each incoming message name to the class its payload
 * is decoded into, split between option and remote registrations. The get...Notify methods hand
 * out a CastLiveData for one of those registered classes. Most send... methods build a request,
 * pass it to sendOption or sendRemote with the expected response class, and return a
 * CastOnceLiveData for that reply. The raw casts on the return lines rely on the class passed in
 * matching the declared type argument.
 */
package belrenor.model.group;

import java.util.List;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

/**
 * registerOptionModule, registerRemoteModule, getLiveData, sendOption and sendRemote all come from
 * AbsJsonModule.
 */
public class GroupModule extends AbsJsonModule {

    /**
     * Each quoted name is paired with the class its payload maps to, and every class read through
     * getLiveData further down is registered in this list.
     */
    @Override
    public void subscribeModels() {
        registerOptionModule("RemoteGroupItemUpdate", GroupDefines.tagRemoteGroupItemUpdate.class);
        registerOptionModule("RemoteGroupListUpdate", GroupDefines.tagRemoteGroupListUpdate.class);
        registerOptionModule("RemoteGroupStatusGetResponse", GroupDefines.tagOptionGroupStatusGetResponse.class);
        registerOptionModule("RemoteGroupCreateResponse", GroupDefines.tagOptionGroupCreateResponse.class);
        registerOptionModule("RemoteGroupDestoryResponse", GroupDefines.tagOptionGroupDestroyResponse.class);
        registerOptionModule("RemoteGroupJoinResponse", GroupDefines.tagOptionGroupJoinResponse.class);
        registerOptionModule("RemoteGroupLeaveResponse", GroupDefines.tagOptionGroupLeaveResponse.class);
        registerOptionModule("RemoteGroupDeleteResponse", GroupDefines.tagOptionGroupDeleteResponse.class);
        registerOptionModule("RemoteGroupRenameResponse", GroupDefines.tagOptionGroupRenameResponse.class);
        registerOptionModule("RemoteGroupDevicesListGetResponse", GroupDefines.tagOptionGroupDevicesListGetResponse.class);
        registerOptionModule("RemoteGroupJoinListGetResponse", GroupDefines.tagOptionGroupJoinListGetResponse.class);
        // Share, group control and send-file messages are registered as remote and are later sent
        // with sendRemote; the group and power-on relay messages use the option path.
        registerRemoteModule("RemoteShareResponse", GroupDefines.tagRemoteShareResponse.class);
        registerRemoteModule("RemoteShareNotify", GroupDefines.tagRemoteShareNotify.class);
        registerRemoteModule("RemoteGroupControlResponse", GroupDefines.tagRemoteGroupControlResponse.class);
        registerOptionModule("OptionPowerOnRelayGetResponse", GroupDefines.tagOptionPowerOnRelayGetResponse.class);
        registerOptionModule("OptionPowerOnRelaySetResponse", GroupDefines.tagOptionPowerOnRelaySetResponse.class);
        registerRemoteModule("RemoteSendFileToMemberNotify", GroupDefines.tagRemoteSendFileToMemberNotify.class);
        registerRemoteModule("RemoteSendFileToMemberResponse", GroupDefines.tagRemoteSendFileToMemberResponse.class);
        registerRemoteModule("RemoteStopSendFileToMemberResponse", GroupDefines.tagRemoteStopSendFileToMemberResponse.class);
    }

    /**
     * Returns the live data for the status response class, which is also the expected reply class
     * of sendStatusGetRequest.
     */
    public CastLiveData<GroupDefines.tagOptionGroupStatusGetResponse> getStatusNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagOptionGroupStatusGetResponse.class);
    }

    public CastOnceLiveData<GroupDefines.tagOptionGroupStatusGetResponse> sendStatusGetRequest() {
        return (CastOnceLiveData) sendOption(new GroupDefines.tagOptionGroupStatusGet(), GroupDefines.tagOptionGroupStatusGetResponse.class);
    }

    /**
     * The value observed here is the group list update message, the class registered as
     * RemoteGroupListUpdate.
     */
    public CastLiveData<GroupDefines.tagRemoteGroupListUpdate> getCanJoinListNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagRemoteGroupListUpdate.class);
    }

    /**
     * The value observed here is the group item update message, the class registered as
     * RemoteGroupItemUpdate.
     */
    public CastLiveData<GroupDefines.tagRemoteGroupItemUpdate> getGroupDevicesListNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagRemoteGroupItemUpdate.class);
    }

    public CastOnceLiveData<GroupDefines.tagOptionGroupJoinListGetResponse> sendJoinListGetRequest() {
        return (CastOnceLiveData) sendOption(new GroupDefines.tagOptionGroupJoinListGet(), GroupDefines.tagOptionGroupJoinListGetResponse.class);
    }

    public CastOnceLiveData<GroupDefines.tagOptionGroupDevicesListGetResponse> sendDevicesListGetRequest() {
        return (CastOnceLiveData) sendOption(new GroupDefines.tagOptionGroupDevicesListGet(), GroupDefines.tagOptionGroupDevicesListGetResponse.class);
    }

    /**
     * Builds a create request carrying only groupName and returns the one-off reply typed as the
     * create response.
     */
    public CastOnceLiveData<GroupDefines.tagOptionGroupCreateResponse> sendCreateRequest(String groupName) {
        GroupDefines.tagOptionGroupCreateRequest request = new GroupDefines.tagOptionGroupCreateRequest();
        request.GroupName = groupName;
        return (CastOnceLiveData) sendOption(request, GroupDefines.tagOptionGroupCreateResponse.class);
    }

    public CastOnceLiveData<GroupDefines.tagOptionGroupDestroyResponse> sendDestroyRequest() {
        return (CastOnceLiveData) sendOption(new GroupDefines.tagOptionGroupDestroyRequest(), GroupDefines.tagOptionGroupDestroyResponse.class);
    }

    /**
     * No response class is passed and nothing is returned, so the join result can only be read
     * from getJoinNotify, whose class is registered under RemoteGroupJoinResponse.
     */
    public void sendJoinRequest(String pinCode, String uuid) {
        GroupDefines.tagOptionGroupJoinRequest request = new GroupDefines.tagOptionGroupJoinRequest();
        request.PINCode = pinCode;
        request.UUID = uuid;
        sendOption(request);
    }

    public CastLiveData<GroupDefines.tagOptionGroupJoinResponse> getJoinNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagOptionGroupJoinResponse.class);
    }

    /**
     * Follows the same fire-and-forget pattern as sendJoinRequest, and the outcome is observed
     * through getLeaveNotify.
     */
    public void sendLeaveRequest() {
        sendOption(new GroupDefines.tagOptionGroupLeaveRequest());
    }

    public CastLiveData<GroupDefines.tagOptionGroupLeaveResponse> getLeaveNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagOptionGroupLeaveResponse.class);
    }

    /**
     * uuid selects the entry to delete, and the outcome is observed through getDeleteNotify rather
     * than returned.
     */
    public void sendDeleteRequest(String uuid) {
        GroupDefines.tagOptionGroupDeleteRequest request = new GroupDefines.tagOptionGroupDeleteRequest();
        request.UUID = uuid;
        sendOption(request);
    }

    public CastLiveData<GroupDefines.tagOptionGroupDeleteResponse> getDeleteNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagOptionGroupDeleteResponse.class);
    }

    /**
     * Unlike join, leave and delete, rename returns its own one-off reply for the rename response
     * class.
     */
    public CastOnceLiveData<GroupDefines.tagOptionGroupRenameResponse> sendRenameRequest(String uuid, String newName) {
        GroupDefines.tagOptionGroupRename request = new GroupDefines.tagOptionGroupRename();
        request.UUID = uuid;
        request.NewName = newName;
        return (CastOnceLiveData) sendOption(request, GroupDefines.tagOptionGroupRenameResponse.class);
    }

    public CastLiveData<GroupDefines.tagRemoteShareNotify> getShareNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagRemoteShareNotify.class);
    }

    /**
     * Uses sendRemote, which matches the remote registration of RemoteShareResponse; type and
     * uuidList are placed in the request as given.
     */
    public CastOnceLiveData<GroupDefines.tagRemoteShareResponse> sendShareRequest(int type, List<String> uuidList) {
        GroupDefines.tagRemoteShareRequest request = new GroupDefines.tagRemoteShareRequest();
        request.Type = type;
        request.UUIDList = uuidList;
        return (CastOnceLiveData) sendRemote(request, GroupDefines.tagRemoteShareResponse.class);
    }

    /**
     * The caller builds the whole control request, and this method only pairs it with the control
     * response class.
     */
    public CastOnceLiveData<GroupDefines.tagRemoteGroupControlResponse> sendControlRequest(GroupDefines.tagRemoteGroupControlRequest request) {
        return (CastOnceLiveData) sendRemote(request, GroupDefines.tagRemoteGroupControlResponse.class);
    }

    public CastOnceLiveData<GroupDefines.tagOptionPowerOnRelayGetResponse> sendPowerOnRelayGetRequest() {
        return (CastOnceLiveData) sendOption(new GroupDefines.tagOptionPowerOnRelayGetRequest(), GroupDefines.tagOptionPowerOnRelayGetResponse.class);
    }

    /**
     * Both Set... fields are fixed to 1 on every call, so both relay values always go out
     * together; a caller that wants to change only one setting must still pass the value it wants
     * for the other.
     */
    public CastOnceLiveData<GroupDefines.tagOptionPowerOnRelaySetResponse> sendPowerOnRelaySetRequest(int groupMemberConnectedAutoRelay, int sourceUpScreenAutoRelay) {
        GroupDefines.tagOptionPowerOnRelaySetRequest request = new GroupDefines.tagOptionPowerOnRelaySetRequest();
        request.SetGroupMemberConnectedAutoRelay = 1;
        request.GroupMemberConnectedAutoRelay = groupMemberConnectedAutoRelay;
        request.SetSourceUpScreenAutoRelay = 1;
        request.SourceUpScreenAutoRelay = sourceUpScreenAutoRelay;
        return (CastOnceLiveData) sendOption(request, GroupDefines.tagOptionPowerOnRelaySetResponse.class);
    }

    public CastLiveData<GroupDefines.tagRemoteSendFileToMemberNotify> getFileToMemberNotify() {
        return (CastLiveData) getLiveData(GroupDefines.tagRemoteSendFileToMemberNotify.class);
    }

    /**
     * The caller's request is handed to sendRemote unchanged.
     */
    public CastOnceLiveData<GroupDefines.tagRemoteSendFileToMemberResponse> sendFileToMember(GroupDefines.tagRemoteSendFileToMember request) {
        return (CastOnceLiveData) sendRemote(request, GroupDefines.tagRemoteSendFileToMemberResponse.class);
    }

    /**
     * fileId is stored as SendFileToMemberId, the only field this method sets on the stop request.
     */
    public CastOnceLiveData<GroupDefines.tagRemoteStopSendFileToMemberResponse> sendFileStopToMember(int fileId) {
        GroupDefines.tagRemoteStopSendFileToMember request = new GroupDefines.tagRemoteStopSendFileToMember();
        request.SendFileToMemberId = fileId;
        return (CastOnceLiveData) sendRemote(request, GroupDefines.tagRemoteStopSendFileToMemberResponse.class);
    }
}
