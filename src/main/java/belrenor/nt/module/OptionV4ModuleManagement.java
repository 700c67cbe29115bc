/*
 * Bridges the remote-group part of the network protocol to listeners. onReceive first lets the
 * parent class handle every incoming message, then parses JSON bodies whose method name contains
 * RemoteGroup into typed objects and emits each one on a matching signal. Create, join, destroy,
 * leave and status replies also write the shared Common.s_nGroupStatus and fire
 * sigGroupStatusChange before the reply signal. The sendRequest methods build request objects and
 * hand them to the private sendData, which serializes them with Gson and sends them over TCP at
 * high send level; the local CMS set and get messages use the same path.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;

import belrenor.common.Common;
import belrenor.libj.SignalSlot;
import belrenor.nt.Protocol;

public class OptionV4ModuleManagement extends OptionV3ModuleManagement implements ModuleHelper.INetCallback
{
    /**
     * Each signal is built with the class of the payload that onReceive emits on it. Pair
     * listeners by that class argument, not by the field name: for example,
     * sigOptionGroupGroupDeviceListUpdate carries tagRemoteGroupItemUpdate.
     */
    public SignalSlot.Signal sigOptionGroupCreateResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupCreateResponse.class);
    public SignalSlot.Signal sigOptionGroupDestoryResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupDestoryResponse.class);
    public SignalSlot.Signal sigOptionGroupJoinResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupJoinResponse.class);
    public SignalSlot.Signal sigOptionGroupLeaveResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupLeaveResponse.class);
    public SignalSlot.Signal sigOptionGroupRenameResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupRenameResponse.class);
    public SignalSlot.Signal sigOptionGroupDeleteResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupDeleteResponse.class);
    public SignalSlot.Signal sigOptionGroupGroupDeviceListResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupDevicesListGetResponse.class);
    public SignalSlot.Signal sigOptionGroupGroupJoinListResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupJoinListGetResponse.class);
    public SignalSlot.Signal sigOptionGroupGroupStatusResponse =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupStatusGetResponse.class);
    public SignalSlot.Signal sigOptionGroupGroupDeviceListUpdate =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupItemUpdate.class);
    public SignalSlot.Signal sigOptionGroupGroupJoinListUpdate =
            new SignalSlot.Signal(GroupModuleDefines.tagRemoteGroupListUpdate.class);
    /**
     * Carries the new group status as an int. It is 1 after a successful create, 2 after a
     * successful join, 0 after a successful destroy or leave, or whatever GroupStutas a status
     * reply reports.
     */
    public SignalSlot.Signal sigGroupStatusChange = new SignalSlot.Signal(int.class);


    @Override
    public void onReceive(Protocol.tagRequestType dataType, String strData)
    {
        // The parent handles the message first, for every data type, so its own processing runs
        // before any group signal below fires.
        super.onReceive(dataType, strData);
        // Any exception thrown inside this block, such as a Gson parse error on a malformed body,
        // is caught and printed, so that message emits nothing and the error does not reach the
        // caller.
        try
        {
            // The substring test is case-sensitive, while the branch tests below ignore case. A
            // name must therefore contain RemoteGroup exactly to be routed here, and names that
            // pass but match no branch are ignored.
            if(dataType.MethodName.contains("RemoteGroup"))
            {
                if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupCreateResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupCreateResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupCreateResponse.class);
                    // Result 0 counts as success, and only then is the shared status set to 1 and
                    // announced. The reply signal fires either way, so listeners must check Result
                    // themselves.
                    if(data.Result == 0)
                    {
                        // The status is written before sigGroupStatusChange is emitted, so code
                        // reading Common.s_nGroupStatus at that point sees the new value.
                        Common.s_nGroupStatus = 1;
                        sigGroupStatusChange.emit(1);
                    }
                    sigOptionGroupCreateResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupDestoryResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupDestoryResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupDestoryResponse.class);
                    // A successful destroy resets the status to 0, the same value a successful
                    // leave sets.
                    if(data.Result == 0)
                    {
                        Common.s_nGroupStatus = 0;
                        sigGroupStatusChange.emit(0);
                    }
                    sigOptionGroupDestoryResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupJoinResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupJoinResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupJoinResponse.class);
                    // A successful join sets status 2, distinct from the 1 that a successful
                    // create sets.
                    if(data.Result == 0)
                    {
                        Common.s_nGroupStatus = 2;
                        sigGroupStatusChange.emit(2);
                    }
                    sigOptionGroupJoinResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupDeleteResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupDeleteResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupDeleteResponse.class);
                    // Delete, rename, list and update messages only forward their parsed object;
                    // none of them touches the group status.
                    sigOptionGroupDeleteResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase("RemoteGroupLeaveResponse")) {
                    GroupModuleDefines.tagRemoteGroupLeaveResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupLeaveResponse.class);
                    if (data.Result == 0) {
                        Common.s_nGroupStatus = 0;
                        sigGroupStatusChange.emit(0);
                    }
                    sigOptionGroupLeaveResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupRenameResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupRenameResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupRenameResponse.class);
                    sigOptionGroupRenameResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupJoinListGetResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupJoinListGetResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupJoinListGetResponse.class);
                    sigOptionGroupGroupJoinListResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupDevicesListGetResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupDevicesListGetResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupDevicesListGetResponse.class);
                    sigOptionGroupGroupDeviceListResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupStatusGetResponse"))
                {
                    GroupModuleDefines.tagRemoteGroupStatusGetResponse data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupStatusGetResponse.class);
                    // The status reply overwrites the shared value unconditionally with the
                    // reported GroupStutas, and sigGroupStatusChange fires even when the value is
                    // unchanged.
                    Common.s_nGroupStatus = data.GroupStutas;
                    sigGroupStatusChange.emit(Common.s_nGroupStatus);
                    sigOptionGroupGroupStatusResponse.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupItemUpdate"))
                {
                    GroupModuleDefines.tagRemoteGroupItemUpdate data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupItemUpdate.class);
                    sigOptionGroupGroupDeviceListUpdate.emit(data);
                }
                else if (dataType.MethodName.equalsIgnoreCase(
                        "RemoteGroupListUpdate"))
                {
                    GroupModuleDefines.tagRemoteGroupListUpdate data = new Gson().fromJson(strData, GroupModuleDefines.tagRemoteGroupListUpdate.class);
                    sigOptionGroupGroupJoinListUpdate.emit(data);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取分组状态
     */
    public void sendRequestGetGroupStutas()
    {
        // The status query carries no fields of its own; the answer arrives as
        // RemoteGroupStatusGetResponse in onReceive and updates the shared status.
        GroupModuleDefines.tagRemoteGroupStatusGet data = new GroupModuleDefines.tagRemoteGroupStatusGet();
        sendData(data);
    }
    /**
     * 获取分组成员
     */
    public void sendRequestGetGroupDevices()
    {
        GroupModuleDefines.tagRemoteGroupDevicesListGet data = new GroupModuleDefines.tagRemoteGroupDevicesListGet();
        sendData(data);
    }
    /**
     * 获取可加入分组列表
     */
    public void sendRequestGetCanJoinGroups()
    {
        GroupModuleDefines.tagRemoteGroupJoinListGet data = new GroupModuleDefines.tagRemoteGroupJoinListGet();
        sendData(data);
    }
    /**
     * 创建分组
     */
    public void sendRequestCreateGroup(String name)
    {
        // Only the group name is set. The outcome comes back through sigOptionGroupCreateResponse
        // and, on Result 0, through a status change to 1.
        GroupModuleDefines.tagRemoteGroupCreateRequest data = new GroupModuleDefines.tagRemoteGroupCreateRequest();
        data.GroupName = name;
        sendData(data);
    }
    /**
     * 加入分组
     */
    public void sendRequestJoinGroup(String pin, String uuid)
    {
        // The PIN code and UUID are copied as given, with no checks here; on success the reply
        // sets status 2.
        GroupModuleDefines.tagRemoteGroupJoinRequest data = new GroupModuleDefines.tagRemoteGroupJoinRequest();
        data.PINCode = pin;
        data.UUID = uuid;
        sendData(data);
    }
    /**
     * 离开分组
     */
    public void sendRequestLeaveGroup()
    {
        GroupModuleDefines.tagRemoteGroupLeaveRequest data = new GroupModuleDefines.tagRemoteGroupLeaveRequest();
        sendData(data);
    }
    /**
     * 删除成员
     */
    public void sendRequestDeleteDevice(String uuid)
    {
        // The reply arrives as RemoteGroupDeleteResponse and leaves the group status as it was.
        GroupModuleDefines.tagRemoteGroupDeleteRequest data = new GroupModuleDefines.tagRemoteGroupDeleteRequest();
        data.UUID = uuid;
        sendData(data);
    }
    /**
     * 解散分组
     */
    public void sendRequestDissloveGroup()
    {
        GroupModuleDefines.tagRemoteGroupDestoryRequest data = new GroupModuleDefines.tagRemoteGroupDestoryRequest();
        sendData(data);
    }
    public void sendRequestRename(String strMessage, String uuid)
    {
        // Logs the new name and UUID at debug level before sending.
        Log.d("qwe", "sendRequestRename"+"  name: " + strMessage + " UUID: " +uuid);
        GroupModuleDefines.tagRemoteGroupRename data = new GroupModuleDefines.tagRemoteGroupRename();
        data.NewName = strMessage;
        data.UUID = uuid;
        sendData(data);
    }

    /**
     * Every outgoing request in this class goes through here, so changing the transport or send
     * level affects all of them.
     */
    private void sendData(Protocol.tagRequestType data)
    {
        // Gson turns the request's fields into a JSON string; that string is the whole payload.
        String strData = new Gson().toJson(data);
        // The message is sent with this module's id over TCP at high send level, with null as the
        // final argument.
        m_INetManagement.send(modelId(), strData, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
    }

    /**
     * VSwitch and Backend are copied as given. This class's onReceive routes only RemoteGroup
     * replies, so any answer to this message is left to the parent.
     */
    public void sendSysytemLocalCMSSet(String strVSwitch, String strBackend)
    {
        OptionModuleDefines.tagOptionSystemLocalCMSSet data = new OptionModuleDefines.tagOptionSystemLocalCMSSet();
        data.Backend = strBackend;
        data.VSwitch = strVSwitch;
        sendData(data);
    }
    public void sendSysytemLocalCMSGet()
    {
        OptionModuleDefines.tagOptionSystemLocalCMSGet data = new OptionModuleDefines.tagOptionSystemLocalCMSGet();
        sendData(data);
    }
}
