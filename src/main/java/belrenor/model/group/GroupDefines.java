/*
 * Defines the shared vocabulary of a remote device-grouping and file-sending protocol: integer
 * codes for results, statuses, operations and layouts, string method names, and message classes
 * that carry public fields. Each class extending Protocol.tagRequestType or
 * Protocol.tagResponseType overrides bindMethodName to return one of the METHOD_ constants, which
 * ties that class to a single name. Most response classes extend tagResponseType and read an
 * inherited Result through getResult. Several responses instead extend tagRequestType and declare
 * their own Result field. Plain nested holders such as tagGroupItem, MemberInfo and MemberInfoFile
 * are the element types of the lists those messages carry.
 */
package belrenor.model.group;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import belrenor.nt.Protocol;

/**
 * Every member is a static constant or a static nested class, so no caller needs an instance of
 * GroupDefines to use anything here.
 */
public class GroupDefines {

    /**
     * Group operation result codes run from 1 to 10. They are positive, while the remote-share
     * results further down are negative, so the two sets never share a value. No code 0 is defined
     * in this set.
     */
    public static final int RESULT_GROUP_INIT_FAILD = 1;

    public static final int RESULT_GROUP_INVALID_NAME = 2;

    public static final int RESULT_GROUP_HAVE_CREATE = 3;

    public static final int RESULT_GROUP_INVALID_GROUPKEY = 4;

    public static final int RESULT_GROUP_INVALID_PINCODE = 5;

    public static final int RESULT_GROUP_INVALID_UUID = 6;

    public static final int RESULT_GROUP_NO_GROUP_EXIST = 7;

    public static final int RESULT_GROUP_NOT_IN_GROUP = 8;

    public static final int RESULT_GROUP_CONNECT_FAILED = 9;

    public static final int RESULT_GROUP_SENDING_FILE = 10;

    /**
     * Each of these strings is returned by the bindMethodName of exactly one message class below.
     * Changing a string therefore changes the name its class is bound to, so the two must stay in
     * step.
     */
    public static final String METHOD_REMOTE_SHARE_REQUEST = "RemoteShareRequest";
    public static final String METHOD_REMOTE_SHARE_RESPONSE = "RemoteShareResponse";
    public static final String METHOD_REMOTE_SHARE_NOTIFY = "RemoteShareNotify";
    public static final String METHOD_REMOTE_GROUP_CREATE_REQUEST = "RemoteGroupCreateRequest";
    public static final String METHOD_REMOTE_GROUP_CREATE_RESPONSE = "RemoteGroupCreateResponse";
    /**
     * The strings spell "Destory", while the classes that return them are named
     * tagOptionGroupDestroyRequest and tagOptionGroupDestroyResponse. Match the string value, not
     * the class name.
     */
    public static final String METHOD_REMOTE_GROUP_DESTORY_REQUEST = "RemoteGroupDestoryRequest";
    public static final String METHOD_REMOTE_GROUP_DESTORY_RESPONSE = "RemoteGroupDestoryResponse";
    public static final String METHOD_REMOTE_GROUP_JOIN_REQUEST = "RemoteGroupJoinRequest";
    public static final String METHOD_REMOTE_GROUP_JOIN_RESPONSE = "RemoteGroupJoinResponse";
    public static final String METHOD_REMOTE_GROUP_LEAVE_REQUEST = "RemoteGroupLeaveRequest";
    public static final String METHOD_REMOTE_GROUP_LEAVE_RESPONSE = "RemoteGroupLeaveResponse";
    public static final String METHOD_REMOTE_GROUP_DELETE_REQUEST = "RemoteGroupDeleteRequest";
    public static final String METHOD_REMOTE_GROUP_DELETE_RESPONSE = "RemoteGroupDeleteResponse";
    public static final String METHOD_REMOTE_GROUP_RENAME = "RemoteGroupRename";
    public static final String METHOD_REMOTE_GROUP_RENAME_RESPONSE = "RemoteGroupRenameResponse";
    public static final String METHOD_REMOTE_GROUP_LIST_UPDATE = "RemoteGroupListUpdate";
    public static final String METHOD_REMOTE_GROUP_ITEM_UPDATE = "RemoteGroupItemUpdate";
    public static final String METHOD_REMOTE_GROUP_DEVICES_LIST_GET = "RemoteGroupDevicesListGet";
    public static final String METHOD_REMOTE_GROUP_DEVICES_LIST_GET_RESPONSE = "RemoteGroupDevicesListGetResponse";
    public static final String METHOD_REMOTE_GROUP_JOIN_LIST_GET = "RemoteGroupJoinListGet";
    public static final String METHOD_REMOTE_GROUP_JOIN_LIST_GET_RESPONSE = "RemoteGroupJoinListGetResponse";
    public static final String METHOD_REMOTE_GROUP_STATUS_GET = "RemoteGroupStatusGet";
    public static final String METHOD_REMOTE_GROUP_STATUS_GET_RESPONSE = "RemoteGroupStatusGetResponse";
    public static final String METHOD_REMOTE_GROUP_CONTROL_REQUEST = "RemoteGroupControlRequest";
    public static final String METHOD_REMOTE_GROUP_CONTROL_RESPONSE = "RemoteGroupControlResponse";
    public static final String METHOD_OPTION_POWER_ON_RELAY_GET_REQUEST = "OptionPowerOnRelayGetRequest";
    public static final String METHOD_OPTION_POWER_ON_RELAY_GET_RESPONSE = "OptionPowerOnRelayGetResponse";
    public static final String METHOD_OPTION_POWER_ON_RELAY_SET_REQUEST = "OptionPowerOnRelaySetRequest";
    public static final String METHOD_OPTION_POWER_ON_RELAY_SET_RESPONSE = "OptionPowerOnRelaySetResponse";

    /**
     * Names for the file-to-member exchange: a send request, its response, progress notifications,
     * and a stop request with its own response.
     */
    public static final String METHOD_REMOTE_SEND_FILE_TO_MEMBER = "RemoteSendFileToMember";

    public static final String METHOD_REMOTE_SEND_FILE_TO_MEMBER_RESPONSE = "RemoteSendFileToMemberResponse";


    public static final String METHOD_REMOTE_SEND_FILE_TO_MEMBER_NOTIFY = "RemoteSendFileToMemberNotify";

    public static final String METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER = "RemoteStopSendFileToMember";

    public static final String METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER_RESPONSE = "RemoteStopSendFileToMemberResponse";


    /**
     * Overall transfer states 1 to 4. They differ from MEMBER_INFO_STATUS_* further down, where 1
     * means sending rather than prepare. A Status value must be read against the set it came from.
     */
    public static final int SEND_FILE_TO_MEMBER_STATUS_PREPARE = 1;//准备传输
    public static final int SEND_FILE_TO_MEMBER_STATUS_SENDING = 2;//开始传输
    public static final int SEND_FILE_TO_MEMBER_STATUS_END = 3;//传输完成
    public static final int SEND_FILE_TO_MEMBER_STATUS_END_ERROR = 4;//传输完成,发生错误


    /**
     * Source codes for a file transfer, written in hex but simply 1, 2 and 3. The
     * tagRemoteSendFileToMember class has a FileFrom int for such a value.
     */
    public static final int SEND_FILE_FROM_BOX = 0x01;
    public static final int SEND_FILE_FROM_CONTROLLER = 0x02;
    public static final int SEND_FILE_FROM_NET = 0x03;


    /**
     * The unset int default of 0 equals MEDIA_UN_MUTE. A control request built without setting
     * Mute therefore carries the un-mute value.
     */
    public static final int MEDIA_UN_MUTE = 0;
    public static final int MEDIA_MUTE = 1;


    /**
     * Group status codes 0 to 2. Here 0 is a real state, NO_GROUP, not a missing value.
     */
    public static final int REMOTE_GROUP_STATUS_NO_GROUP = 0;
    public static final int REMOTE_GROUP_STATUS_GROUP_HOST = 1;
    public static final int REMOTE_GROUP_STATUS_GROUP_GUEST = 2;

    /**
     * Operation codes 1 to 10. getOperateTypeStr below only labels codes 1 to 8, so the two
     * recording codes, 9 and 10, get an empty label.
     */
    public static final int GROUP_CONTROL_OPERATE_CLEAR_FILE = 1;
    public static final int GROUP_CONTROL_OPERATE_SCREEN_OFF = 2;
    public static final int GROUP_CONTROL_OPERATE_WAKE = 3;
    public static final int GROUP_CONTROL_OPERATE_REBOOT = 4;
    public static final int GROUP_CONTROL_OPERATE_SHUTDOWN = 5;
    public static final int GROUP_CONTROL_OPERATE_SET_LAYOUT = 6;
    public static final int GROUP_CONTROL_OPERATE_SPEAKER = 7;
    public static final int GROUP_CONTROL_OPERATE_MIKE = 8;
    public static final int GROUP_CONTROL_START_RECORDING = 9;
    public static final int GROUP_CONTROL_STOP_RECORDING = 10;

    /**
     * Layout codes 1 to 4. The two toolbar-side codes that follow reuse the values 1 and 2, so a
     * bare int of 1 or 2 cannot tell which set it belongs to.
     */
    public static final int SCREEN_LAYOUT_TYPE_SHOWTOOLBAR = 1;
    public static final int SCREEN_LAYOUT_TYPE_ALLSCREEN = 2;
    public static final int SCREEN_LAYOUT_TYPE_DISCUSS_LEFT = 3;
    public static final int SCREEN_LAYOUT_TYPE_DISCUSS_RIGHT = 4;

    /**
     * Value 1 here equals SCREEN_LAYOUT_TYPE_SHOWTOOLBAR, and value 2 equals
     * SCREEN_LAYOUT_TYPE_ALLSCREEN.
     */
    public static final int SCREEN_LAYOUT_TYPE_SHOWTOOLBAR_RIGHT = 1;
    public static final int SCREEN_LAYOUT_TYPE_SHOWTOOLBAR_LEFT = 2;

    /**
     * Change codes 1 to 3 reappear in the item-update set below with different meanings. For
     * example, 0x02 is LEAVE here but DELETE there, and RENAME is 0x03 here but 0x05 there.
     */
    public static final int REMOTE_GROUP_LIST_UPDATE_CHANGETYPE_ARRIVE = 0x01;
    public static final int REMOTE_GROUP_LIST_UPDATE_CHANGETYPE_LEAVE = 0x02;
    public static final int REMOTE_GROUP_LIST_UPDATE_CHANGETYPE_RENAME = 0x03;

    /**
     * Item-level change codes 1 to 6, kept apart from the list-level codes above even though the
     * values overlap.
     */
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_JOIN = 0x01;
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_DELETE = 0x02;
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_ONLINE = 0x03;
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_OFFLINE = 0x04;
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_RENAME = 0x05;
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_IDLE = 0x06;

    /**
     * Remote-share failures are negative, so they stay clear of the positive RESULT_GROUP_* codes
     * and of 0.
     */
    public static final int RESULT_REMOTE_SHARE_FAILED = -1;
    public static final int RESULT_REMOTE_SHARE_NO_CREATE_GROUP = -2;
    public static final int RESULT_REMOTE_SHARE_NO_SUBGROUP = -3;
    public static final int RESULT_REMOTE_SHARE_NO_ONLINE_SUBGROUP = -4;

    /**
     * Relay switch values, using the same 0 and 1 shape as the mute pair.
     */
    public static final int POWER_ON_RELAY_OFF = 0;
    public static final int POWER_ON_RELAY_ON = 1;

    /**
     * Describes one device entry in a group. It is the element type of every
     * ArrayList<tagGroupItem> in this file: join, devices list, join list and the two update
     * messages.
     */
    public static class tagGroupItem {
        public String Name;
        public String IP;
        public String UUID;
        public boolean Host;

        /**
         * There is no no-argument constructor here, so callers must supply all three strings. Host
         * starts false and changes only when the public field is set directly.
         */
        public tagGroupItem(String name, String ip, String uuid) {
            super();
            this.Name = name;
            this.IP = ip;
            this.UUID = uuid;
            this.Host = false;
        }

        @Override
        public String toString() {
            return "{\"Name\":\"" + Name +
                    "\",\"IP\":\"" + IP +
                    "\",\"UUID\":\"" + UUID +
                    "\",\"Host\":" + Host +
                    '}';
        }
    }

    //远程共享
    @SuppressWarnings("serial")
    public static final class tagRemoteShareRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_SHARE_REQUEST;
        }

        /**
         * Type is a bare int with no code set in this file tied to it by the shown code. UUIDList
         * is printed by toString through the list's own toString, so a null list prints as null.
         */
        public int Type;
        public List<String> UUIDList;

        @Override
        public String toString() {
            return "tagRemoteShareRequest{" +
                    "Type=" + Type +
                    ", UUIDList=" + UUIDList +
                    '}';
        }
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteShareResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_SHARE_RESPONSE;
        }

        /**
         * The same three int fields appear on tagRemoteShareNotify. The response and the notify
         * differ only in the name they bind to.
         */
        public int GroupStatus;
        public int Type;
        public int Role;

        @Override
        public String toString() {
            return "tagRemoteShareResponse [Result=" + Result + ", GroupStatus=" + GroupStatus + ", Type=" + Type + ", Role=" + Role + "]";
        }

        /**
         * Exposes the Result inherited from tagResponseType, which toString also reads directly.
         */
        public int getResult() {
            return this.Result;
        }
    }

    /**
     * Although named a notify, this class extends the response base, so it also carries the
     * inherited Result that its toString prints.
     */
    @SuppressWarnings("serial")
    public static final class tagRemoteShareNotify extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_SHARE_NOTIFY;
        }

        public int GroupStatus;
        public int Type;
        public int Role;

        @Override
        public String toString() {
            return "tagRemoteShareNotify [Result=" + Result + ", GroupStatus=" + GroupStatus + ", Type=" + Type + ", Role=" + Role + "]";
        }
    }

    //创建分组
    @SuppressWarnings("serial")
    public static final class tagOptionGroupCreateRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_CREATE_REQUEST;
        }

        /**
         * The only field a create request adds to the base request.
         */
        public String GroupName;
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupCreateResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_CREATE_RESPONSE;
        }

        /**
         * All four values come back as strings. The Result read by getResult is inherited.
         */
        public String GroupName;
        public String GroupKey;
        public String PINCode;
        public String UUID;

        public int getResult() {
            return Result;
        }

        @Override
        public String toString() {
            // Produces JSON-shaped text of the four string fields only. Result is left out, so a
            // failed create still prints just these fields, with any unset ones shown as "null".
            return "{\"GroupName\":\"" + GroupName +
                    "\",\"GroupKey\":\"" + GroupKey +
                    "\",\"PINCode\":\"" + PINCode +
                    "\",\"UUID\":\"" + UUID + "\"}";
        }
    }

    //停止分组
    @SuppressWarnings("serial")
    public static final class tagOptionGroupDestroyRequest extends Protocol.tagRequestType {
        /**
         * Carries nothing beyond what the base request holds. The bound name alone tells the
         * message apart.
         */
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_DESTORY_REQUEST;
        }
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupDestroyResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_DESTORY_RESPONSE;
        }

        public int getResult() {
            return this.Result;
        }
    }

    //加入分组
    @SuppressWarnings("serial")
    public static final class tagOptionGroupJoinRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_JOIN_REQUEST;
        }

        /**
         * The join request adds two strings to the base request: a PIN code and a UUID.
         */
        public String PINCode;
        public String UUID;
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupJoinResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_JOIN_RESPONSE;
        }

        /**
         * List uses the same tagGroupItem element type as the devices-list and update messages, so
         * one parser for items serves all of them.
         */
        public String GroupKey;
        public ArrayList<tagGroupItem> List;

        public int getResult() {
            return this.Result;
        }
    }

    //退出分组
    @SuppressWarnings("serial")
    public static final class tagOptionGroupLeaveRequest extends Protocol.tagRequestType {
        /**
         * Like the destroy request, this has no fields of its own.
         */
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_LEAVE_REQUEST;
        }
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupLeaveResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_LEAVE_RESPONSE;
        }

        public int getResult() {
            return this.Result;
        }
    }

    //踢出分组
    @SuppressWarnings("serial")
    public static final class tagOptionGroupDeleteRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_DELETE_REQUEST;
        }

        /**
         * UUID here is the only field the delete request adds.
         */
        public String UUID;
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupDeleteResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_DELETE_RESPONSE;
        }

        /**
         * The response carries a UUID next to the inherited Result, read through getResult.
         */
        public String UUID;

        public int getResult() {
            return this.Result;
        }
    }

    //改名
    @SuppressWarnings("serial")
    public static final class tagOptionGroupRename extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_RENAME;
        }

        /**
         * The request sends the target UUID and the new name together. The response class below
         * has the same two fields.
         */
        public String UUID;
        public String NewName;
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupRenameResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_RENAME_RESPONSE;
        }

        public String UUID;
        public String NewName;

        public int getResult() {
            return this.Result;
        }
    }

    //获取分组列表
    @SuppressWarnings("serial")
    public static final class tagOptionGroupDevicesListGet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_DEVICES_LIST_GET;
        }
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupDevicesListGetResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_DEVICES_LIST_GET_RESPONSE;
        }

        /**
         * Besides the member list, this response carries a PINCode string, as the create response
         * does.
         */
        public ArrayList<tagGroupItem> List;
        public String PINCode;

        public int getResult() {
            return this.Result;
        }
    }

    /**
     * Like the other list getters, this request has no fields. The response below returns only a
     * list and has no getResult helper.
     */
    @SuppressWarnings("serial")
    public static final class tagOptionGroupJoinListGet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_JOIN_LIST_GET;
        }
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupJoinListGetResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_JOIN_LIST_GET_RESPONSE;
        }

        public ArrayList<tagGroupItem> List;
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteGroupListUpdate extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_LIST_UPDATE;
        }

        /**
         * ChangeType is a bare int. AfterList holds tagGroupItem entries. Which change codes apply
         * is not fixed by this class.
         */
        public int ChangeType;
        public ArrayList<tagGroupItem> AfterList;
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteGroupItemUpdate extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_ITEM_UPDATE;
        }

        /**
         * The same shape as the list update plus a GroupKey string, the same key type returned by
         * the create and join responses.
         */
        public int ChangeType;
        public ArrayList<tagGroupItem> AfterList;
        public String GroupKey;
    }

    //获取分组状态
    @SuppressWarnings("serial")
    public static final class tagOptionGroupStatusGet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_STATUS_GET;
        }
    }

    @SuppressWarnings("serial")
    public static final class tagOptionGroupStatusGetResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_STATUS_GET_RESPONSE;
        }

        /**
         * The field is spelled GroupStutas, and any code reading or setting it must use that exact
         * spelling.
         */
        public int GroupStutas;
    }

    //分组控制
    @SuppressWarnings("serial")
    public static final class tagRemoteGroupControlRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_CONTROL_REQUEST;
        }

        /**
         * One request type carries the fields for every operation. Unset ints stay 0, which is
         * MEDIA_UN_MUTE for Mute but matches no operate, layout or toolbar code defined above.
         */
        public int OperateType;
        public ArrayList<String> GroupUUIDList;
        public int Mute;
        public int ScreenLayout;
        public int ToolbarLocation;
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteGroupControlResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_GROUP_CONTROL_RESPONSE;
        }

        /**
         * Holds the operation code for this response, which getOperateTypeStr turns into a label.
         */
        public int OperateType;

        public int getResult() {
            return this.Result;
        }

        /**
         * Maps operation codes 1 to 8 to Chinese display labels with a switch.
         */
        public String getOperateTypeStr() {
            switch (this.OperateType) {
                case GROUP_CONTROL_OPERATE_CLEAR_FILE:
                    return "清空接收文件";
                case GROUP_CONTROL_OPERATE_SCREEN_OFF:
                    return "熄屏";
                case GROUP_CONTROL_OPERATE_WAKE:
                    return "唤醒";
                case GROUP_CONTROL_OPERATE_REBOOT:
                    return "重启";
                case GROUP_CONTROL_OPERATE_SHUTDOWN:
                    return "关机";
                case GROUP_CONTROL_OPERATE_SET_LAYOUT:
                    return "设置布局";
                case GROUP_CONTROL_OPERATE_SPEAKER:
                    return "操作扬声器";
                case GROUP_CONTROL_OPERATE_MIKE:
                    return "操作麦克风";
            }
            // Codes 9, 10 and any unknown value reach this line and give an empty string.
            return "";
        }
    }

    @SuppressWarnings("serial")
    public static final class tagOptionPowerOnRelayGetRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_OPTION_POWER_ON_RELAY_GET_REQUEST;
        }
    }

    /**
     * This response extends the request base and declares its own Result field, so it has no
     * getResult helper. Code reads Result directly.
     */
    @SuppressWarnings("serial")
    public static final class tagOptionPowerOnRelayGetResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_OPTION_POWER_ON_RELAY_GET_RESPONSE;
        }

        /**
         * The five relay-related ints are read and written as separate fields, with no check that
         * they hold only POWER_ON_RELAY_OFF or POWER_ON_RELAY_ON.
         */
        public int Result;
        public int PowerOnRelay;
        public int SourceUpScreenAutoRelay;
        public int GroupMemberConnectedAutoRelay;
        public int GetSourceUpScreenAutoRelay;
        public int GetGroupMemberConnectedAutoRelay;

        @Override
        public String toString() {
            // Only Result and PowerOnRelay are printed, so the four other relay fields do not
            // appear in log text.
            return "tagOptionPowerOnRelayGetResponse [Result=" + Result + ", PowerOnRelay=" + PowerOnRelay + "]";
        }
    }

    @SuppressWarnings("serial")
    public static final class tagOptionPowerOnRelaySetRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_OPTION_POWER_ON_RELAY_SET_REQUEST;
        }

        /**
         * The request has the same field names as the set response below, minus Result.
         */
        public int PowerOnRelay;
        public int SourceUpScreenAutoRelay;
        public int GroupMemberConnectedAutoRelay;
        public int SetSourceUpScreenAutoRelay;
        public int SetGroupMemberConnectedAutoRelay;
    }

    @SuppressWarnings("serial")
    public static final class tagOptionPowerOnRelaySetResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_OPTION_POWER_ON_RELAY_SET_RESPONSE;
        }

        /**
         * Result is declared here, as in the get response, rather than inherited from
         * tagResponseType.
         */
        public int Result;
        public int PowerOnRelay;
        public int SourceUpScreenAutoRelay;
        public int GroupMemberConnectedAutoRelay;
        public int SetSourceUpScreenAutoRelay;
        public int SetGroupMemberConnectedAutoRelay;

        @Override
        public String toString() {
            // Prints PowerOnRelay before Result and omits the other four fields.
            return "tagOptionPowerOnRelaySetResponse [PowerOnRelay=" + PowerOnRelay + ", Result=" + Result + "]";
        }
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteSendFileToMember extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_SEND_FILE_TO_MEMBER;
        }

        /**
         * The UUID, path and name lists travel as separate lists. FileCount is its own int and is
         * not derived from the lists by any code here. SendFileToMemberId is the number the stop
         * request later refers to.
         */
        public int FileFrom;
        public List<String> UUIDList;
        public List<String> PathList;
        public List<String> NameList;
        public int SendFileToMemberId;
        public int FileCount;

        @Override
        public String toString() {
            return "tagRemoteSendFileToMember{" +
                    "FileFrom=" + FileFrom +
                    ", UUIDList=" + UUIDList +
                    ", PathList=" + PathList +
                    ", NameList=" + NameList +
                    ", SendFileToMemberId=" + SendFileToMemberId +
                    ", FileCount=" + FileCount +
                    '}';
        }
    }

    /**
     * This is not a protocol message: it has no base class and no bound name. It is the payload
     * type of the send-file response's data field.
     */
    @SuppressWarnings("serial")
    public static final class RemoteSendFileToMemberData {
        public List<String> UUIDList;
        public List<String> PathList;
        public int SendFileToMemberId;
        public int FileCount;

        @Override
        public String toString() {
            return "RemoteSendFileToMemberData [UUIDList=" + UUIDList + ", PathList=" + PathList + ", SendFileToMemberId=" + SendFileToMemberId + ", FileCount=" + FileCount + "]";
        }
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteSendFileToMemberResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_SEND_FILE_TO_MEMBER_RESPONSE;
        }

        /**
         * Result is declared on this class. data may be null, which toString prints as
         * "data=null".
         */
        public int Result;
        public RemoteSendFileToMemberData data;

        @Override
        public String toString() {
            return "tagRemoteSendFileToMemberResponse [Result=" + Result + ", data=" + data + "]";
        }
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteStopSendFileToMember extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER;
        }

        /**
         * The only field of the stop request, an id of the same type as SendFileToMemberId in the
         * send request.
         */
        public int SendFileToMemberId;

        @Override
        public String toString() {
            return "tagRemoteStopSendFileToMember{" +
                    "SendFileToMemberId=" + SendFileToMemberId +
                    '}';
        }
    }

    @SuppressWarnings("serial")
    public static final class tagRemoteStopSendFileToMemberResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER_RESPONSE;
        }

        public int Result;
        /**
         * data's type has no toString override, so printing this response shows the default
         * class-name-and-hash form for a non-null data.
         */
        public RemoteStopSendFileToMemberData data;

        @Override
        public String toString() {
            return "tagRemoteStopSendFileToMemberResponse [Result=" + Result + ", data=" + data + "]";
        }
    }

    /**
     * A plain holder with one int, used only as the stop response's payload.
     */
    @SuppressWarnings("serial")
    public static final class RemoteStopSendFileToMemberData {
        public int SendFileToMemberId;
    }

    /**
     * Per-member states 1 and 2, separate from the four overall transfer states above.
     */
    public static final int MEMBER_INFO_STATUS_SENDING = 1;
    public static final int MEMBER_INFO_STATUS_END = 2;

    /**
     * Per-member error codes: 0 and -1, plus 110 for the storage-full case.
     */
    public static final int MEMBER_INFO_ErrorCode_SUCCESS = 0;//成功
    public static final int MEMBER_INFO_ErrorCode_UNKNOWN_ERROR = -1;//未知的错误
    public static final int MEMBER_INFO_ErrorCode_STORAGE_FULL = 110;//失败，存储空间不足


    @SuppressWarnings("serial")
    public static final class tagRemoteSendFileToMemberNotify extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return GroupDefines.METHOD_REMOTE_SEND_FILE_TO_MEMBER_NOTIFY;
        }

        /**
         * Status and SendFileToMemberId are plain ints, and toString prints Status but not the id.
         */
        public int Status;
        public int SendFileToMemberId;

        @Override
        public String toString() {
            // Prints the MemberInfo field through MemberInfo's own toString, then Status.
            return "tagRemoteSendFileToMemberNotify{" +
                    "MemberInfo=" + MemberInfo +
                    ", Status=" + Status +
                    '}';
        }

        /**
         * The field has the same name as the MemberInfo class. In expressions inside this class,
         * the simple name refers to the field, while in type positions such as the Map below it
         * still names the class.
         */
        public MemberInfo MemberInfo;

        /**
         * Marked transient, so Java serialization skips this map. Its contents belong only to the
         * in-memory object, not to the serialized form.
         */
        public transient Map<String, MemberInfo> MemberInfoMap;
    }

    /**
     * Per-member progress record inside a notify: a state, the member's UUID, an ErrorCode from
     * MEMBER_INFO_ErrorCode_*, and one entry per file.
     */
    @SuppressWarnings("serial")
    public static final class MemberInfo {
        public int Status;
        public String UUID;
        public int ErrorCode;
        public List<MemberInfoFile> FileList;

        @Override
        public String toString() {
            return "MemberInfo{" +
                    "Status=" + Status +
                    ", UUID='" + UUID + '\'' +
                    ", ErrorCode=" + ErrorCode +
                    ", FileList=" + FileList +
                    '}';
        }
    }

    /**
     * One file's entry inside a MemberInfo: its path and an int progress value whose scale the
     * shown code does not fix.
     */
    @SuppressWarnings("serial")
    public static final class MemberInfoFile {
        public String Path;
        public int Progress;

        @Override
        public String toString() {
            return "MemberInfoFile{" +
                    "Path='" + Path + '\'' +
                    ", Progress=" + Progress +
                    '}';
        }
    }

}
