/*
 * Defines the method names, constants and message classes for the Buyun3 exchanges: login and
 * logout, getting and setting the server address, room lookup, binding and unbinding, department
 * and room lists, lesson queries, starting and stopping lessons, and status-info display. Most
 * exchanges pair a request class built on the protocol request type with a response class built on
 * the response type, each returning its constant from bindMethodName. The department-list pair
 * instead sets MethodName in its constructors. The status and will-stop notifications extend the
 * request type and have no paired response class. RoomDTO, LessonInfo and DeptTreeNodeDTO are
 * payload beans whose setters return this, so calls can be chained.
 */
package belrenor.nt.model.buyun3;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol;

public class Buyun3Defines {
    //登录校园学科云
    public static final String METHOD_REMOTE_BUYUN_3_LOGIN_REQUEST = "RemoteBuyun3LoginRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LOGIN_RESPONSE = "RemoteBuyun3LoginResponse";

    public static final class tagRemoteBuyun3LoginRequest extends Protocol.tagRequestType
    {
        public String username;
        public String password;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGIN_REQUEST;
        }
    }

    /**
     * IsBound is a boxed Boolean, so it can be null, and using it directly in a condition would
     * then throw NullPointerException when it unboxes.
     */
    public static final class tagRemoteBuyun3LoginResponse extends Protocol.tagResponseType
    {
        public Boolean IsBound; // 当前是否已经绑定

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGIN_RESPONSE;
        }
    }

    //登出校园学科云
    public static final String METHOD_REMOTE_BUYUN_3_LOGOUT_REQUEST = "RemoteBuyun3LogoutRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LOGOUT_RESPONSE = "RemoteBuyun3LogoutResponse";

    /**
     * The logout request and response add no fields beyond those the protocol base classes hold.
     */
    public static final class tagRemoteBuyun3LogoutRequest extends Protocol.tagRequestType
    {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGOUT_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3LogoutResponse extends Protocol.tagResponseType
    {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGOUT_RESPONSE;
        }
    }

    //获取服务器配置
    public static final String METHOD_OPTION_BUYUN_3_GET_SERVER_REQUEST = "OptionBuyun3GetServerRequest";
    public static final String METHOD_OPTION_BUYUN_3_GET_SERVER_RESPONSE = "OptionBuyun3GetServerResponse";

    public static final class tagOptionBuyun3GetServerRequest extends Protocol.tagRequestType
    {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_GET_SERVER_REQUEST;
        }
    }

    public static final class tagOptionBuyun3GetServerResponse extends Protocol.tagResponseType
    {
        public String Address;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_GET_SERVER_RESPONSE;
        }
    }

    //设置服务器配置
    public static final String METHOD_OPTION_BUYUN_3_SET_SERVER_REQUEST = "OptionBuyun3SetServerRequest";
    public static final String METHOD_OPTION_BUYUN_3_SET_SERVER_RESPONSE = "OptionBuyun3SetServerResponse";

    /**
     * Carries the new address, and the matching response has an Address field of its own.
     */
    public static final class tagOptionBuyun3SetServerRequest extends Protocol.tagRequestType
    {
        public String Address;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_SET_SERVER_REQUEST;
        }
    }

    public static final class tagOptionBuyun3SetServerResponse extends Protocol.tagResponseType
    {
        public String Address;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_SET_SERVER_RESPONSE;
        }
    }

    //请求当前绑定的教室ID
    public static final String METHOD_OPTION_BUYUN_3_GET_ROOM_REQUEST = "OptionBuyun3GetRoomRequest";
    public static final String METHOD_OPTION_BUYUN_3_GET_ROOM_RESPONSE = "OptionBuyun3GetRoomResponse";

    /**
     * Carries no fields. The answer arrives as RoomId, RoomName and RoomType in the response.
     */
    public static final class tagOptionBuyun3GetRoomRequest extends Protocol.tagRequestType
    {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_GET_ROOM_REQUEST;
        }
    }

    /**
     * RoomType is a primitive int here, while RoomDTO keeps roomType as a nullable Integer. An
     * unset RoomType therefore reads 0, not null.
     */
    public static final class tagOptionBuyun3GetRoomResponse extends Protocol.tagResponseType
    {
        public String RoomId;
        public String RoomName;
        public int RoomType;

        @Override
        public String bindMethodName()
        {
            return METHOD_OPTION_BUYUN_3_GET_ROOM_RESPONSE;
        }
    }

    //绑定教室请求
    public static final String METHOD_REMOTE_BUYUN_3_BIND_ROOM_REQUEST = "RemoteBuyun3BindRoomRequest";
    public static final String METHOD_REMOTE_BUYUN_3_BIND_ROOM_RESPONSE = "RemoteBuyun3BindRoomResponse";

    /**
     * Result codes declared with the bind-room messages. The related login error code
     * BUYUN_3_RESULT_LOGIN_ERROR is declared separately at the end of the class.
     */
    public static final int BUYUN_3_RESULT_EQUIPMENT_EXIST_CODE = 998;
    public static final int BUYUN_3_RESULT_EQUIPMENT_NOT_EXIST_CODE = 999;
    public static final int BUYUN_3_RESULT_UNAUTHORIZED_CODE = 401;

    public static final class tagRemoteBuyun3BindRoomRequest extends Protocol.tagRequestType
    {
        public String RoomId;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_BIND_ROOM_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3BindRoomResponse extends Protocol.tagResponseType
    {
        public String RoomId;

        @Override
        public String bindMethodName()
        {
            return METHOD_REMOTE_BUYUN_3_BIND_ROOM_RESPONSE;
        }
    }

    //获取学科云班级数
    public static final String METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_REQUEST = "RemoteBuyun3GetRoomListRequest";
    public static final String METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_RESPONSE = "RemoteBuyun3GetRoomListResponse";

    /**
     * Asks for the rooms under DeptId. The response repeats DeptId next to RoomList, so a reply
     * can be matched to the department it belongs to.
     */
    public static final class tagRemoteBuyun3GetRoomListRequest extends Protocol.tagRequestType
    {
        public String DeptId;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3GetRoomListResponse extends Protocol.tagResponseType
    {
        public String DeptId;
        public List<RoomDTO> RoomList;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_RESPONSE;
        }
    }

    /**
     * Room entry in the room-list response. Fields are private with chained setters, and roomType
     * stays a nullable Integer.
     */
    public static class RoomDTO {
        private String id;
        private String name;
        private Integer roomType;

        public RoomDTO() {}

        public String getId() {
            return this.id;
        }

        public Buyun3Defines.RoomDTO setId(String id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public Buyun3Defines.RoomDTO setName(String name) {
            this.name = name;
            return this;
        }

        public Integer getRoomType() {
            return this.roomType;
        }

        public Buyun3Defines.RoomDTO setRoomType(Integer roomType) {
            this.roomType = roomType;
            return this;
        }

        /**
         * Checks null first, because roomType == 1 unboxes the Integer and would throw
         * NullPointerException on null. Null gives false, 1 gives true, and any other value such
         * as 2 gives false.
         */
        public boolean isClassroom() {
            return this.roomType != null && this.roomType == 1;
        }
    }

    //获取学科云班级列表
    public static final String METHOD_REMOTE_BUYUN_3_GET_DEPT_LIST_REQUEST = "RemoteBuyun3GetDeptListRequest";
    public static final String METHOD_REMOTE_BUYUN_3_GET_DEPT_LIST_RESPONSE = "RemoteBuyun3GetDeptListResponse";

    /**
     * Unlike the other request classes, this one sets MethodName in its constructor instead of
     * overriding bindMethodName, so each new instance has the name already set.
     */
    public static final class tagRemoteBuyun3GetDeptListRequest extends Protocol.tagRequestType
    {
        public tagRemoteBuyun3GetDeptListRequest() {
            MethodName = METHOD_REMOTE_BUYUN_3_GET_DEPT_LIST_REQUEST;
        }
    }

    /**
     * Passes the caller to the response base before setting MethodName. Declaring this constructor
     * removes the default no-argument one, so each instance must be built with a caller.
     */
    public static final class tagRemoteBuyun3GetDeptListResponse extends Protocol.tagResponseType
    {
        public List<DeptTreeNodeDTO> DeptList;

        public tagRemoteBuyun3GetDeptListResponse(String caller)
        {
            super(caller);
            MethodName = METHOD_REMOTE_BUYUN_3_GET_DEPT_LIST_RESPONSE;
        }
    }

    //课程相关
    //直播教室状态
    public static final int BUYUN_3_STATUS_NOT_LOGGED = 1;
    public static final int BUYUN_3_STATUS_UNBOUND = 2;
    public static final int BUYUN_3_STATUS_BOUND = 3;
    public static final int BUYUN_3_STATUS_IN_CLASS = 4;
    public static final int BUYUN_3_STATUS_NOT_LOGGED_BOUND = 5;
    public static final int BUYUN_3_STATUS_BINDING_FAILED = 6;
    public static final int BUYUN_3_STATUS_REGISTRATION_FAILED = 7;

    //直播教室状态通知
    public static final String METHOD_REMOTE_BUYUN_3_STATUS_NOTIFY = "RemoteBuyun3StatusNotify";

    /**
     * Status notification. Like the will-stop notification, it extends the request type and has no
     * response class defined here.
     */
    public static final class tagRemoteBuyun3StatusNotify extends Protocol.tagRequestType
    {
        public String RoomId; // 教室Id
        public int Status; // 状态编号,见[教室状态]
        public String LessonId; // 课程Id

        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_STATUS_NOTIFY;
        }
    }

    //课程即将将关闭
    public static final String METHOD_REMOTE_BUYUN_3_WILL_STOP_NOTIFY = "RemoteBuyun3WillStopNotify";

    /**
     * Period is counted in whole minutes, so 1 is the smallest nonzero warning it can carry.
     */
    public static final class tagRemoteBuyun3WillStopNotify extends Protocol.tagRequestType
    {
        public String LessonId; // 课程的ID
        public int Period; // 预计多久后关闭,单位(分钟)

        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_WILL_STOP_NOTIFY;
        }
    }

    //获取班级课程信息
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_LIST_REQUEST = "RemoteBuyun3LessonListRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_LIST_RESPONSE = "RemoteBuyun3LessonListResponse";

    /**
     * Carries no fields of its own. The lessons it asks for come back as LessonInfo entries in
     * LessonList.
     */
    public static final class tagRemoteBuyun3LessonListRequest extends Protocol.tagRequestType
    {
        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_LESSON_LIST_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3LessonListResponse extends Protocol.tagResponseType
    {
        public List<LessonInfo> LessonList; // 课程信息

        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_LESSON_LIST_RESPONSE;
        }
    }

    //获取课程信息
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_INFO_REQUEST = "RemoteBuyun3LessonInfoRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_INFO_RESPONSE = "RemoteBuyun3LessonInfoResponse";

    /**
     * Carries no fields. The reply holds a single LessonInfo instead of a list.
     */
    public static final class tagRemoteBuyun3LessonInfoRequest extends Protocol.tagRequestType
    {
        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_LESSON_INFO_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3LessonInfoResponse extends Protocol.tagResponseType
    {
        public LessonInfo LessonInfo; // 课程信息

        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_LESSON_INFO_RESPONSE;
        }
    }

    //开启班级课程或关闭班级正在直播中的课程
    public static final String METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_REQUEST = "RemoteBuyun3ClassesOperationRequest";
    public static final String METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_RESPONSE = "RemoteBuyun3ClassesOperationResponse";

    /**
     * Values for the Operation field in both classes-operation messages.
     */
    public static final int BUYUN_3_OPERATION_START = 1;
    public static final int BUYUN_3_OPERATION_STOP = 2;

    /**
     * Failure codes for the classes operation, covering storage problems and repeated recording.
     * They are negative and start at -2.
     */
    public static final int BUYUN_3_RESULT_RECORD_ERROR_STORAGE_NOT_EXIST = -2; //不存在在存储设备
    public static final int BUYUN_3_RESULT_RECORD_ERROR_STORAGE_NOT_WRITE = -3; //存储设备不可写
    public static final int BUYUN_3_RESULT_RECORD_ERROR_STORAGE_SPACE_FULL = -4; //存储空间不足
    public static final int BUYUN_3_RESULT_RECORD_ERROR_REPEAT = -5; //重复录制

    public static final class tagRemoteBuyun3ClassesOperationRequest extends Protocol.tagRequestType
    {
        public int Operation; // 操作类型(1:开启课程,2:关闭当前课程)
        public LessonInfo LessonInfo; // 课程信息

        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_REQUEST;
        }

    }

    /**
     * Uses the same 1 and 2 values as the request's Operation to report which action failed.
     */
    public static final class tagRemoteBuyun3ClassesOperationResponse extends Protocol.tagResponseType
    {
        public int Operation; // 操作类型(1:开启课程失败,2:关闭当前课程失败)

        @Override
        public String bindMethodName () {
            return METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_RESPONSE;
        }
    }

    //设置是否显示终端状态信息
    public static final String METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_REQUEST = "RemoteBuyun3ControlInfoDisplayRequest";
    public static final String METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_RESPONSE = "RemoteBuyun3ControlInfoDisplayResponse";

    /**
     * Values for Operate in both control-info-display messages. An unset Operate of 0 matches
     * neither.
     */
    public static final int BUYUN_3_OPERATE_OPEN = 1;
    public static final int BUYUN_3_OPERATE_CLOSE = 2;

    public static final class tagRemoteBuyun3ControlInfoDisplayRequest extends Protocol.tagRequestType
    {
        public int Operate; // 操作(1:开启,2:关闭))

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3ControlInfoDisplayResponse extends Protocol.tagResponseType
    {
        public int Operate; // 操作(1:开启,2:关闭))

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_RESPONSE;
        }
    }

    //解除绑定
    public static final String METHOD_REMOTE_BUYUN_3_UN_BIND_REQUEST = "RemoteBuyun3UnBindRequest";
    public static final String METHOD_REMOTE_BUYUN_3_UN_BIND_RESPONSE = "RemoteBuyun3UnBindResponse";

    /**
     * The unbind request and response add no fields beyond those of the protocol base classes.
     */
    public static final class tagRemoteBuyun3UnBindRequest extends Protocol.tagRequestType
    {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_UN_BIND_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3UnBindResponse extends Protocol.tagResponseType
    {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_UN_BIND_RESPONSE;
        }
    }

    /**
     * Lesson details shared by the lesson-list, lesson-info and classes-operation messages. Every
     * field is a boxed type, so any of them may be null.
     */
    public static class LessonInfo //直播课程详情
    {
        private String id; // 课程id
        private String name; // 课程名称
        private Integer conferenceStatus; // 课程状态[0,未开始,1预览,2直播,3结束]
        private Long scheduledStartTime; // 课程开始时间
        private Long scheduledEndTime; // 课程结束时间
        private Long durationMin; // 课程时长(分钟)
        private Boolean canEnter; // 是否可以进入课堂
        private String lecturerName; // 课程教师名称
        private String liveUrl; // 课程直播地址

        public LessonInfo() {}

        public String getId() {
            return this.id;
        }

        public Buyun3Defines.LessonInfo setId(String id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public Buyun3Defines.LessonInfo setName(String name) {
            this.name = name;
            return this;
        }

        public Integer getConferenceStatus() {
            return this.conferenceStatus;
        }

        public Buyun3Defines.LessonInfo setConferenceStatus(Integer conferenceStatus) {
            this.conferenceStatus = conferenceStatus;
            return this;
        }

        public Long getScheduledStartTime() {
            return this.scheduledStartTime;
        }

        public Buyun3Defines.LessonInfo setScheduledStartTime(Long scheduledStartTime) {
            this.scheduledStartTime = scheduledStartTime;
            return this;
        }

        public Long getScheduledEndTime() {
            return this.scheduledEndTime;
        }

        public Buyun3Defines.LessonInfo setScheduledEndTime(Long scheduledEndTime) {
            this.scheduledEndTime = scheduledEndTime;
            return this;
        }

        public Long getDurationMin() {
            return this.durationMin;
        }

        public Buyun3Defines.LessonInfo setDurationMin(Long durationMin) {
            this.durationMin = durationMin;
            return this;
        }

        public Boolean getCanEnter() {
            return this.canEnter;
        }

        public Buyun3Defines.LessonInfo setCanEnter(Boolean canEnter) {
            this.canEnter = canEnter;
            return this;
        }

        public String getLecturerName() {
            return this.lecturerName;
        }

        public Buyun3Defines.LessonInfo setLecturerName(String lecturerName) {
            this.lecturerName = lecturerName;
            return this;
        }

        public String getLiveUrl() {
            return this.liveUrl;
        }

        public Buyun3Defines.LessonInfo setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
            return this;
        }

        /**
         * Null-safe form of getCanEnter. Null and false both give false and only true gives true,
         * whereas unboxing getCanEnter() directly would throw on null.
         */
        public boolean isCanEnter() {
            return this.canEnter != null && this.canEnter;
        }

        /**
         * Builds JSON-shaped text by string concatenation. String fields are wrapped in quotes
         * while numbers and booleans are not, so a null name prints as "name":"null" and a null
         * durationMin prints as "durationMin":null.
         */
        public String toString() {
            return "{\"id\":\"" + this.id + '"' + ",\"name\":\"" + this.name + '"' + ",\"conferenceStatus\":" + this.conferenceStatus + ",\"scheduledStartTime\":" + this.scheduledStartTime + ",\"scheduledEndTime\":" + this.scheduledEndTime + ",\"durationMin\":" + this.durationMin + ",\"canEnter\":" + this.canEnter + ",\"lecturerName\":\"" + this.lecturerName + '"' + ",\"liveUrl\":\"" + this.liveUrl + '"' + '}';
        }
    }

    /**
     * Department tree node. children holds nested nodes of the same class, so one DeptList entry
     * can carry a whole subtree.
     */
    public static class DeptTreeNodeDTO implements Serializable //单位部门树节点信息信息
    {
        private String value;
        private String key; // 节点Key
        private String title; // 节点名称
        private Boolean hasChildren; // 是否有子部门
        private List<DeptTreeNodeDTO> children; // 子部门列表
        private String parentId; // 父部门Id
        private String id; // 部门Id

        public DeptTreeNodeDTO() {}

        public String getValue() {
            return this.value;
        }

        public Buyun3Defines.DeptTreeNodeDTO setValue(String value) {
            this.value = value;
            return this;
        }

        public String getKey() {
            return this.key;
        }

        public Buyun3Defines.DeptTreeNodeDTO setKey(String key) {
            this.key = key;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public Buyun3Defines.DeptTreeNodeDTO setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Returns false when hasChildren is null, so a node never given a value reads as having no
         * children. It looks only at the flag, not at whether the children list is empty.
         */
        public boolean isHasChildren() {
            return this.hasChildren != null && this.hasChildren;
        }

        /**
         * Takes a primitive boolean, so once this setter is called the field can no longer be
         * null. It stays null only if never set.
         */
        public Buyun3Defines.DeptTreeNodeDTO setHasChildren(boolean hasChildren) {
            this.hasChildren = hasChildren;
            return this;
        }

        public List<Buyun3Defines.DeptTreeNodeDTO> getChildren() {
            return this.children;
        }

        public Buyun3Defines.DeptTreeNodeDTO setChildren(List<Buyun3Defines.DeptTreeNodeDTO> children) {
            this.children = children;
            return this;
        }

        public String getParentId() {
            return this.parentId;
        }

        public Buyun3Defines.DeptTreeNodeDTO setParentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public String getId() {
            return this.id;
        }

        public Buyun3Defines.DeptTreeNodeDTO setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Prints children through the list's toString, which calls each child's toString, so the
         * whole subtree is printed recursively.
         */
        public String toString() {
            return "DeptTreeNodeDTO{value='" + this.value + '\'' + ", key='" + this.key + '\'' + ", title='" + this.title + '\'' + ", hasChildren=" + this.hasChildren + ", children=" + this.children + ", parentId='" + this.parentId + '\'' + ", id='" + this.id + '\'' + '}';
        }
    }

    /**
     * Login error code, declared apart from the other result codes above.
     */
    public static final int BUYUN_3_RESULT_LOGIN_ERROR = 400; // 获取token错误
}
