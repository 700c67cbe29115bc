/*
 * Defines the JSON messages used for group management and for sending files to group members. It
 * holds type and method-name strings, integer codes for results, change kinds and send states, and
 * one Java class per message. Each message class extends Protocol.tagRequestType and presets
 * MethodName in an instance initializer, so a new instance already carries its wire name. Most
 * requests pair with a class for the matching response name. Public fields are named exactly like
 * their JSON keys so Gson maps them directly, while transient fields stay local to the process.
 * The list update, item update and send-file notify classes stand alone, with no request/response
 * partner.
 */
package belrenor.nt.module;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import belrenor.http.UploadAsyncTask;
import belrenor.model.group.GroupDefines;
import belrenor.nt.Protocol;

public final class GroupModuleDefines {

    //region 请求、回调、心跳TYPE
    public static final String TYPE_GROUP_REQUEST = "GroupRequest";
    public static final String TYPE_GROUP_RESPONSE = "GroupResponse";
    public static final String TYPE_GROUP_HEART = "GroupHeart";
    public static final String TYPE_GROUP_HEART_RESPONSE = "GroupHeartResponse";
    //endregion
    //region 请求回调
    public static final String METHOD_REMOTE_GROUP_STATUS_GET = "RemoteGroupStatusGet";
    public static final String METHOD_REMOTE_GROUP_STATUS_GET_RESPONSE = "RemoteGroupStatusGetResponse";

    public static final String METHOD_REMOTE_GROUP_JOIN_LIST_GET = "RemoteGroupJoinListGet";
    public static final String METHOD_REMOTE_GROUP_JOIN_LIST_GET_RESPONSE = "RemoteGroupJoinListGetResponse";

    public static final String METHOD_REMOTE_GROUP_DEVICES_LIST_GET = "RemoteGroupDevicesListGet";
    public static final String METHOD_REMOTE_GROUP_DEVICES_LIST_GET_RESPONSE = "RemoteGroupDevicesListGetResponse";

    public static final String METHOD_REMOTE_GROUP_RENAME = "RemoteGroupRename";
    public static final String METHOD_REMOTE_GROUP_RENAME_RESPONSE = "RemoteGroupRenameResponse";

    public static final String METHOD_REMOTE_GROUP_DELETE_REQUEST = "RemoteGroupDeleteRequest";
    public static final String METHOD_REMOTE_GROUP_DELETE_RESPONSE = "RemoteGroupDeleteResponse";

    public static final String METHOD_REMOTE_GROUP_LOGIN_REQUEST = "RemoteGroupLoginRequest";
    public static final String METHOD_REMOTE_GROUP_LOGIN_RESPONSE = "RemoteGroupLoginResponse";

    public static final String METHOD_REMOTE_GROUP_LEAVE_REQUEST = "RemoteGroupLeaveRequest";
    public static final String METHOD_REMOTE_GROUP_LEAVE_RESPONSE = "RemoteGroupLeaveResponse";

    public static final String METHOD_REMOTE_GROUP_JOIN_REQUEST = "RemoteGroupJoinRequest";
    public static final String METHOD_REMOTE_GROUP_JOIN_RESPONSE = "RemoteGroupJoinResponse";

    public static final String METHOD_REMOTE_GROUP_DESTORY_REQUEST = "RemoteGroupDestoryRequest";
    public static final String METHOD_REMOTE_GROUP_DESTORY_RESPONSE = "RemoteGroupDestoryResponse";

    public static final String METHOD_REMOTE_GROUP_CREATE_REQUEST = "RemoteGroupCreateRequest";
    public static final String METHOD_REMOTE_GROUP_CREATE_RESPONSE = "RemoteGroupCreateResponse";

    /**
     * ListUpdate and ItemUpdate have no response name here; their classes below carry the kind of
     * change in ChangeType.
     */
    public static final String METHOD_REMOTE_GROUP_LIST_UPDATE = "RemoteGroupListUpdate";

    public static final String METHOD_REMOTE_GROUP_ITEM_UPDATE = "RemoteGroupItemUpdate";

    /**
     * File sending uses three names besides the stop pair. They are the request, its response
     * whose data holds the SendFileToMemberId, and a notify that carries per-member status for
     * that same id.
     */
    public static final String METHOD_REMOTE_SEND_FILE_TO_MEMBER = "RemoteSendFileToMember";
    public static final String METHOD_REMOTE_SEND_FILE_TO_MEMBER_RESPONSE = "RemoteSendFileToMemberResponse";
    public static final String METHOD_REMOTE_SEND_FILE_TO_MEMBER_NOTIFY = "RemoteSendFileToMemberNotify";
    public static final String METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER = "RemoteStopSendFileToMember";
    public static final String METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER_RESPONSE = "RemoteStopSendFileToMemberResponse";
    //endregion

    //region 回调结果值
    public static final int RESULT_GROUP_SUCCUCE = 0;
    public static final int RESULT_GROUP_INIT_FAILD = 1;//初始化失败
    public static final int RESULT_GROUP_INVALID_NAME = 2;//无效名称
    public static final int RESULT_GROUP_HAVE_CREATE = 3;//已经创建群组
    public static final int RESULT_GROUP_INVALID_GROUPKEY = 4;//无效的群组密钥
    public static final int RESULT_GROUP_INVALID_PINCODE = 5;//无效 PINCODE
    public static final int RESULT_GROUP_INVALID_UUID = 6;//无效UUID
    public static final int RESULT_GROUP_NO_GROUP_EXIST = 7;//群组不存在
    public static final int RESULT_GROUP_NOT_IN_GROUP = 8;//未加入群组
    public static final int RESULT_GROUP_CONNECT_FAILED = 9;//组接失败
    public static final int RESULT_GROUP_SENDING_FILE = 10;//正在发送文件

    public static final int RESULT_GROUP_REFUSH = 26;//刷新列表

    //REMOTE_GROUP_ITEM_UPDATE消息中的ChangeType的值
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_JOIN = 1;//加入，不处理
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_DELETE = 2;//删除，不处理
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_ONLINE = 3;//在线
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_OFFLINE = 4;//离线
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_RENAME = 5;//重命名
    public static final int REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_IDLE = 6;//置闲

    //REMOTE_GROUPLIST_UPDATE消息中ChangeType的值
    public static final int REMOTE_GROUP_LIST_UPDATE_CHANGETYPE_ARRIVE = 1;//有新的设备到达，更新
    public static final int REMOTE_GROUP_LIST_UPDATE_CHANGETYPE_LEAVE = 2;//有设备离开
    public static final int REMOTE_GROUP_LIST_UPDATE_CHANGETYPE_RENAME = 3;//分组名改变

    //REMOTE_GROUP_STATUS_GET_RESPONSE消息中的GroupStutas值
    public static final int REMOTE_GROUP_STATUS_NO_GROUP = 0;//没有群组
    public static final int REMOTE_GROUP_STATUS_GROUP_HOST = 1;//群组的主
    public static final int REMOTE_GROUP_STATUS_GROUP_GUEST = 2;//群组的客

    //SEND_FILE_TO_MEMBER消息中FileFrom的值
    public static final int SEND_FILE_FROM_BOX = 1;//来源box（如online文件） 不需要上传文档服务
    public static final int SEND_FILE_FROM_CONTROLLER = 2;//来源Controller 需要上传文档服务

    /**
     * These four values describe the whole send task, while MEMBER_INFO_STATUS_* below describe
     * one member within it. Both sets use 1 and 2 with different meanings.
     */
    public static final int SEND_FILE_TO_MEMBER_STATUS_PREPARE = 1;//准备发送文件,Box开始转档
    public static final int SEND_FILE_TO_MEMBER_STATUS_SENDING = 2;//正式发送文件,Box转档完成，开始发送文件
    public static final int SEND_FILE_TO_MEMBER_STATUS_END = 3;//发送结束，普通结束，成功、失败、已经存在都算正常结束
    public static final int SEND_FILE_TO_MEMBER_STATUS_END_ERROR = 4;//正常结束过后，再有重复发送等导致的错误

    public static final int MEMBER_INFO_STATUS_SENDING = 1;//数据发送完ok，服务器发送到其他机子，但响应还没到
    public static final int MEMBER_INFO_STATUS_END = 2;//发送到其他机器的响应回来了，结束

    /**
     * ErrorCode values are sparse (-1, 0, 110). Since 0 is success, a MemberInfo decoded without
     * ErrorCode counts as successful.
     */
    public static final int MEMBER_INFO_ErrorCode_UNKNOWN_ERROR = -1;
    public static final int MEMBER_INFO_ErrorCode_SUCCESS = 0;//成功
    public static final int MEMBER_INFO_ErrorCode_STORAGE_FULL = 110;//存储空间不足

    //endregion

    //region SimpleResponse
    public static final class tagRemoteGroupStatusGetResponse extends Protocol.tagRequestType {
        {
            // The initializer runs in every constructor, including the no-arg one Gson uses when
            // decoding. MethodName is thus preset, and any MethodName in the JSON then overwrites
            // it; the same holds for every message class below.
            MethodName =METHOD_REMOTE_GROUP_STATUS_GET_RESPONSE;
        }

        public int Result;
        /**
         * GroupStutas takes a REMOTE_GROUP_STATUS_* value, while Result takes a RESULT_GROUP_*
         * value.
         */
        public int GroupStutas;

    }

    public static final class tagRemoteGroupStatusGet extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_STATUS_GET;
        }

        public String GroupKey;

    }
    //endregion

    //region RemoteGroupJoinList
    public static final class tagRemoteGroupJoinListGetResponse extends Protocol.tagRequestType {
        {
            MethodName =METHOD_REMOTE_GROUP_JOIN_LIST_GET_RESPONSE;
        }

        public int Result;
        /**
         * The JSON key is "List", matching the field name; an absent key leaves the field null
         * rather than an empty list, so readers must check for null.
         */
        public ArrayList<GroupDefines.tagGroupItem> List;
    }

    public static final class tagRemoteGroupJoinListGet extends Protocol.tagRequestType {
        {
            // Declares no fields of its own, so beyond inherited ones it carries only the preset
            // MethodName.
            MethodName = METHOD_REMOTE_GROUP_JOIN_LIST_GET;
        }

    }
    //endregion

    //region RemoteDevicesList
    public static final class tagRemoteGroupDevicesListGetResponse extends Protocol.tagRequestType {
        {
            MethodName =METHOD_REMOTE_GROUP_DEVICES_LIST_GET_RESPONSE;
        }

        public int Result;

        public ArrayList<GroupDefines.tagGroupItem> List;
        /**
         * The same PINCode key appears in the create response and in tagRemoteGroupJoinRequest.
         */
        public String PINCode;

    }

    public static final class tagRemoteGroupDevicesListGet extends Protocol.tagRequestType {
        {
            MethodName =METHOD_REMOTE_GROUP_DEVICES_LIST_GET;
        }

        public String GroupKey;

    }
    //endregion

    //region RemoteGroupRename
    public static final class tagRemoteGroupRenameResponse extends Protocol.tagRequestType {
        {
            MethodName =METHOD_REMOTE_GROUP_RENAME_RESPONSE;
        }

        public int Result;
        /**
         * Carries the same NewName and UUID keys as the rename request, but no GroupKey.
         */
        public String NewName;
        public String UUID;

    }

    public static final class tagRemoteGroupRename extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_RENAME;
        }

        public String GroupKey;
        public String NewName;
        public String UUID;

    }
    //endregion

    //region RemoteGroupDelete
    public static final class tagRemoteGroupDeleteResponse extends Protocol.tagRequestType {
        {
            MethodName =METHOD_REMOTE_GROUP_DELETE_RESPONSE;
        }

        public int Result;
        /**
         * Like the rename response, it returns the UUID key from the request and drops GroupKey.
         */
        public String UUID;

    }

    public static final class tagRemoteGroupDeleteRequest extends Protocol.tagRequestType {
        {
            MethodName =METHOD_REMOTE_GROUP_DELETE_REQUEST;
        }

        public String GroupKey;
        public String UUID;

    }
    //endregion

    //region RemoteGroupLogin
    public static final class tagRemoteGroupLoginResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_LOGIN_RESPONSE;
        }

        public int Result;
        /**
         * Same member-list shape as the join-list and devices-list responses, under the key
         * "List".
         */
        public ArrayList<GroupDefines.tagGroupItem> List;

    }

    public static final class tagRemoteGroupLoginRequest extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_LOGIN_REQUEST;
        }

        public String GroupKey;
        public String UUID;

    }
    //endregion

    //region RemoteGroupLeave
    public static final class tagRemoteGroupLeaveResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_LEAVE_RESPONSE;
        }

        /**
         * The leave response carries only Result.
         */
        public int Result;
        
    }

    public static final class tagRemoteGroupLeaveRequest extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_LEAVE_REQUEST;
        }

        public String GroupKey;
        public String UUID;

    }
    //endregion

    //region RemoteGroupJoin
    public static final class tagRemoteGroupJoinResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_JOIN_RESPONSE;
        }

        public int Result;
        public String GroupKey;
        /**
         * Of the responses here, only this one returns GroupKey next to a member List; the join
         * request itself sends PINCode, IP, DeviceName and UUID but no key.
         */
        public ArrayList<GroupDefines.tagGroupItem> List;

    }

    public static final class tagRemoteGroupJoinRequest extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_JOIN_REQUEST;
        }

        public String PINCode;
        public String IP;
        public String DeviceName;
        public String UUID;

    }
    //endregion

    //region RemoteGroupDestory
    public static final class tagRemoteGroupDestoryResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_DESTORY_RESPONSE;
        }

        public int Result;
        /**
         * Returns Result and GroupKey, while the Destory request sends both GroupName and
         * GroupKey.
         */
        public String GroupKey;

    }

    public static final class tagRemoteGroupDestoryRequest extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_DESTORY_REQUEST;
        }

        public String GroupName;
        public String GroupKey;

    }
    //endregion

    //region RemoteGroupCreate
    public static final class tagRemoteGroupCreateResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_CREATE_RESPONSE;
        }
    
        /**
         * The create request sends only GroupName; GroupKey, PINCode and UUID appear only here on
         * the response side.
         */
        public int Result;
        public String GroupName;
        public String GroupKey;
        public String PINCode;
        public String UUID;

    }

    public static final class tagRemoteGroupCreateRequest extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_CREATE_REQUEST;
        }

        public String GroupName;

    }
    //endregion

// region Report
    public static final class tagRemoteGroupListUpdate extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_LIST_UPDATE;
        }

        /**
         * ChangeType here takes REMOTE_GROUP_LIST_UPDATE_CHANGETYPE_* values, not the item-update
         * set that reuses the same numbers.
         */
        public int ChangeType;
        public ArrayList<GroupDefines.tagGroupItem> AfterList;

    }

    public static final class tagRemoteGroupItemUpdate extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_GROUP_ITEM_UPDATE;
        }

        /**
         * ChangeType here takes REMOTE_GROUP_ITEM_UPDATE_CHANGETYPE_* values. Unlike the list
         * update, this report also names the GroupKey it applies to.
         */
        public int ChangeType;
        public String GroupKey;
        public ArrayList<GroupDefines.tagGroupItem> AfterList;

    }

    /**
     * Not a protocol message: it does not extend tagRequestType and has no MethodName, holding
     * only an upload id.
     */
    public static final class tagFileUploadFiles {
        public int uploadId;
    }


    public static final class tagRemoteSendFileToMemberNotify extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_SEND_FILE_TO_MEMBER_NOTIFY;
        }
        /**
         * Ties this notify to the id returned in RemoteSendFileToMemberData.
         */
        public int SendFileToMemberId;

        public int Status; //MEMBER_INFO_STATUS_SENDING|MEMBER_INFO_STATUS_END

        /**
         * One member's state per notify; a task with several members therefore produces several
         * notifies with the same id.
         */
        public GroupModuleDefines.MemberInfo MemberInfo;

        /**
         * Gson neither writes nor fills transient fields, so after decoding this map is null until
         * local code sets it. toString also leaves it out, together with SendFileToMemberId.
         */
        public transient Map<String, GroupModuleDefines.MemberInfo> MemberInfoMap;

        @Override
        public String toString() {
            return "tagRemoteSendFileToMemberNotify{" +
                    "MemberInfo=" + MemberInfo +
                    ", Status=" + Status +
                    '}';
        }
    }

    /**
     * One member's result: FileList gives per-file Progress, Status tells whether that member's
     * reply has come back, and ErrorCode holds a MEMBER_INFO_ErrorCode_* value.
     */
    public static final class MemberInfo {
        public List<GroupModuleDefines.MemberInfoFile> FileList;
        public int Status; //MEMBER_INFO_STATUS_SENDING|MEMBER_INFO_STATUS_END
        public String UUID; //UUID
        public int ErrorCode; //MEMBER_INFO_ErrorCode_*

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

    public static final class MemberInfoFile {
        public String Path;
        public int Progress;

        /**
         * Transient, so the upload task is never written to or read from JSON and stays null on
         * any decoded instance.
         */
        public transient UploadAsyncTask UploadAsyncTask;

        @Override
        public String toString() {
            return "MemberInfoFile{" +
                    "Path='" + Path + '\'' +
                    ", Progress=" + Progress +
                    '}';
        }
    }


    public static final class tagRemoteStopSendFileToMemberResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER_RESPONSE;
        }
        public int Result;
        /**
         * The payload sits under a lower-case "data" key, unlike the capitalised fields elsewhere.
         */
        public GroupModuleDefines.RemoteStopSendFileToMemberData data;

        @Override
        public String toString() {
            return "tagRemoteStopSendFileToMemberResponse [Result=" + Result + ", data=" + data + "]";
        }
    }

    public static final class RemoteStopSendFileToMemberData {
        /**
         * Only the id of the stopped task comes back.
         */
        public int SendFileToMemberId;
    }

    public static final class tagRemoteStopSendFileToMember extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_STOP_SEND_FILE_TO_MEMBER;
        }

        /**
         * Names the send task to stop, using the id from the send response.
         */
        public int SendFileToMemberId;

        @Override
        public String toString() {
            return "tagRemoteStopSendFileToMember{" +
                    "SendFileToMemberId=" + SendFileToMemberId +
                    '}';
        }
    }

    public static final class tagRemoteSendFileToMemberResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_SEND_FILE_TO_MEMBER_RESPONSE;
        }
        // {"MethodName":"RemoteSendFileToMemberResponse","Result":0,"data":{"SendFileToMemberId":1,"FileCount":0}}
        public int Result;
        /**
         * The id in data is the one later notify and stop messages refer to.
         */
        public GroupModuleDefines.RemoteSendFileToMemberData data;

        @Override
        public String toString() {
            return "tagRemoteSendFileToMemberResponse [Result=" + Result + ", data=" + data + "]";
        }
    }

    /**
     * Mirrors tagRemoteSendFileToMember without FileFrom; toString prints all four fields.
     */
    public static final class RemoteSendFileToMemberData {
        public List<String> UUIDList;  //搜索端UUID, 由广播搜索中应答填充
        public List<String> PathList;  //需要分发的文件名列表,完全路径, 只有FileFrom=2(Controller) 的时候有效
        public int SendFileToMemberId; //发送ID,总是从非0数字开始,只允许同时一个发送任务
        public int FileCount;          //文件个数，由该消息后按序发送的文件包个数

        @Override
        public String toString() {
            return "RemoteSendFileToMemberData [UUIDList=" + UUIDList + ", PathList=" + PathList + ", SendFileToMemberId=" + SendFileToMemberId + ", FileCount=" + FileCount + "]";
        }
    }

    /**
     * Gson's default settings leave out null fields, so a null UUIDList or PathList is omitted
     * from the JSON rather than sent as null or an empty array.
     */
    public static final class tagRemoteSendFileToMember extends Protocol.tagRequestType {
        {
            MethodName = METHOD_REMOTE_SEND_FILE_TO_MEMBER;
        }

        public int FileFrom; //SEND_FILE_FROM_*

        public List<String> UUIDList;  //搜索端UUID, 由广播搜索中应答填充
        public List<String> PathList;  //需要分发的文件名列表,完全路径 .pptx ,  .txt, .xxx单个的路径
        public int SendFileToMemberId; //发送ID,总是从非0数字开始,递增至无符号整数最大值后循环,只允许同时一个发送任务
        public int FileCount;          //文件个数，由该消息后按序发送的文件包个数 （文件的数量）

        @Override
        public String toString() {
            return "tagRemoteSendFileToMember{" +
                    "FileFrom=" + FileFrom +
                    ", UUIDList=" + UUIDList +
                    ", PathList=" + PathList +
                    ", SendFileToMemberId=" + SendFileToMemberId +
                    ", FileCount=" + FileCount +
                    '}';
        }
    }


//endregion
}
