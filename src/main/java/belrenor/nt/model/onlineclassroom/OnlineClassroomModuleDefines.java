/*
 * Defines the names, payload classes and int codes for the online-classroom messages. Each request
 * or notify class extends tagRequestType and fixes MethodName in its constructor. Each response
 * class extends tagOLCRResponseType: its string argument is stored in Caller first, and then the
 * subclass overwrites MethodName with its own reply name. The public-field payload classes nest
 * under the data fields, and several toString or ToJson methods render them either as Gson JSON or
 * as fixed text. The method-name constants are compile-time String constants, so constructors near
 * the top can use the ones declared near the end.
 */
package belrenor.nt.model.onlineclassroom;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.common.Utils;
import belrenor.db.dao.user.MClassInfo;
import belrenor.nt.Protocol.tagRequestType;

/**
 * 上课宝
 */
public final class OnlineClassroomModuleDefines {

    //client ---> server
    public static final String METHOD_HDKT_WECHAT_TOKEN_GET = "HDKTWeChatTokenGet";

    /**
     * Request and reply names come in pairs. The request class writes the first name into
     * MethodName and the response class writes the second, so any code that matches on MethodName
     * has to use exactly these strings.
     */
    public static final String METHOD_OLCR_MEMBER_UPDATE = "OLCRMemberUpdate";
    public static final String METHOD_OLCR_MEMBER_UPDATE_RESPONSE = "OLCRMemberUpdateResponse";

    /**
     * This payload type is empty, so the update reply has nothing in data. Success or failure
     * reaches the caller only through the result fields inherited from tagOLCRResponseType.
     */
    public static final class OLCRMemberUpdateData{};
    public static final class tagOLCRMemberUpdate extends tagRequestType {
        public String userId;
        public String remarkName;

        public tagOLCRMemberUpdate() {
            // This writes the literal rather than METHOD_OLCR_MEMBER_UPDATE. The two strings are
            // identical and have to stay identical for this request to carry the name the constant
            // declares.
            MethodName = "OLCRMemberUpdate";
        }
    }

    public static final class tagOLCRMemberUpdateResponse extends tagOLCRResponseType {
        public OLCRMemberUpdateData data;

        /**
         * The base constructor stores str in Caller, and the next line then names the reply. Each
         * response class in this file follows the same two steps in the same order.
         */
        public tagOLCRMemberUpdateResponse(String str) {
            super(str);
            MethodName = "OLCRMemberUpdateResponse";
        }

    }

    /**
     * This is a format template with two %s slots: the host goes in first and the image path
     * second, on fixed port 9072. For example, formatting with host h and path p gives the
     * getImage address on h:9072 ending in ?path=p. The path is inserted exactly as passed, with
     * no encoding applied.
     */
    public static final String ONLINE_STATISTICS_LESSON_FILE_URL = "http://%s:9072/onlineStatisticsLesson/teacherLesson/getImage?path=%s";

    /**
     * This holds only the scheme text, with no "://" after it.
     */
    public static final String HTTP = "http";

    /**大课堂单屏发送/停止发送*/
    //server ---> client
    //OLCRSetRemoteDisplayNotify
    //OLCRGetRemoteDisplayResponse
    public static final String METHOD_OLCR_GET_REMOTE_DISPLAY = "OLCRGetRemoteDisplay";
    /**
     * The get-remote-display request names a conference and lists participant tokens. The reply
     * returns one OLCRRemoteDisplayData entry per display, together with a mode string.
     */
    public static final String METHOD_OLCR_GET_REMOTE_DISPLAY_RESPONSE = "OLCRGetRemoteDisplayResponse";
    /**
     * The request gets its MethodName from the constant, so renaming the constant renames the
     * message on the wire.
     */
    public static final class tagOLCRGetRemoteDisplay extends tagRequestType {
        public String conferenceId;
        public List<String> participantTokens; //用户token

        public tagOLCRGetRemoteDisplay() {
            MethodName = METHOD_OLCR_GET_REMOTE_DISPLAY;
        }
    }

    /**
     * The data list reuses OLCRRemoteDisplayData, the same entry type that the set request and the
     * notify carry.
     */
    public static final class tagOLCRGetRemoteDisplayResponse extends tagOLCRResponseType {
        public String mode;
        public List<OLCRRemoteDisplayData> data;

        public tagOLCRGetRemoteDisplayResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_REMOTE_DISPLAY_RESPONSE;
        }
    }

    public static final String METHOD_OLCR_SET_REMOTE_DISPLAY = "OLCRSetRemoteDisplay";
    public static final String METHOD_OLCR_SET_REMOTE_DISPLAY_RESPONSE = "OLCRSetRemoteDisplayResponse"; // 设置大课堂query请求的响应
    /**
     * The set request sends the same entry list the get reply returns, plus fromOwner, which says
     * where the list came from.
     */
    public static final class tagOLCRSetRemoteDisplay extends tagRequestType {
        public List<OLCRRemoteDisplayData> data;
        /**
         * fromOwner is 0 on a newly built object until it is set, for example to
         * SET_REMOTE_DISPLAY_FROM_OWNER_MEMBER_LIST (1).
         */
        public int fromOwner; //不是触摸屏的

        public tagOLCRSetRemoteDisplay() {
            MethodName = METHOD_OLCR_SET_REMOTE_DISPLAY;
        }
    }

    public static final class tagOLCRSetRemoteDisplayResponse extends tagOLCRResponseType {
        /**
         * The reply echoes a fromOwner int of its own, so a handler can tell which origin the
         * answer belongs to.
         */
        public int fromOwner; //不是触摸屏的

        public tagOLCRSetRemoteDisplayResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_SET_REMOTE_DISPLAY_RESPONSE;
        }
    }

    public static final String METHOD_OLCR_SET_REMOTE_DISPLAY_NOTIFY = "OLCRSetRemoteDisplayNotify";
    /**
     * The notify has the same two fields as the set request, data and fromOwner, so one list of
     * entries can be passed between them unchanged.
     */
    public static final class tagOLCRSetRemoteDisplayNotify extends tagRequestType {
        public List<OLCRRemoteDisplayData> data;
        public int fromOwner; //不是触摸屏的
        public tagOLCRSetRemoteDisplayNotify() {
            MethodName = METHOD_OLCR_SET_REMOTE_DISPLAY_NOTIFY;
        }

        @Override
        public String toString() {
            // The log text shows only the data list and leaves out fromOwner, so two notifies that
            // differ only in origin print the same.
            return "tagOLCRSetRemoteDisplayNotify{" +
                    "data=" + data +
                    '}';
        }
    }

    /**
     * Each entry ties one participant token to one int videoSource. Get, set and notify all share
     * this one type.
     */
    public static final class OLCRRemoteDisplayData{
        public String participantToken;
        public int videoSource;

        @Override
        public String toString() {
            // The token is printed inside quotes, so a null token shows up as 'null'.
            return "OLCRRemoteDisplayData{" +
                    "participantToken='" + participantToken + '\'' +
                    ", videoSource=" + videoSource +
                    '}';
        }
    }
    /**
     * This is the only named value for the three fromOwner fields above. Any other int, including
     * the default 0, means a different origin.
     */
    public static final int SET_REMOTE_DISPLAY_FROM_OWNER_MEMBER_LIST = 1; // 这个position不是触摸屏发的，是participant对应的owner的列表
    /**全员禁言-设置老师身份*/
    public static final String METHOD_OLCR_SET_MASTER = "OLCRSetMaster";
    public static final String METHOD_OLCR_SET_MASTER_RESPONSE = "OLCRSetMasterResponse";
    /**
     * The sender puts its own userId in this request along with the 0/1 type. The reply carries
     * nothing beyond the inherited result fields.
     */
    public static final class tagOLCRSetMaster extends tagRequestType {
        public String userId; //传自己
        public int type; //0 取消全员禁言，1开启全员禁言

        public tagOLCRSetMaster() {
            MethodName = METHOD_OLCR_SET_MASTER;
        }
    }

    /**
     * There is no data field here, so the caller reads only Result and the error fields.
     */
    public static final class tagOLCRSetMasterResponse extends tagOLCRResponseType {
        public tagOLCRSetMasterResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_SET_MASTER_RESPONSE;
        }
    }

    /**
     * 设置摄像头
     */
    public static final String METHOD_OLCR_SET_CAMERA_POSITION = "OLCRSetCameraPosition";
    /**
     * Camera positioning has three names: the request, its reply, and a notify that is sent
     * separately about another user.
     */
    public static final String METHOD_OLCR_SET_CAMERA_POSITION_RESPONSE = "OLCRSetCameraPositionResponse";
    public static final String METHOD_OLCR_SET_CAMERA_POSITION_NOTIFY = "OLCRSetCameraPositionNotify";
    /**
     * This is a plain 1-valued flag constant. None of the shown code in this file reads it.
     */
    public static final int YES = 1;
    /**
     * The request carries the sender's own userId, the chosen videoSource, a commandId int and the
     * lessonId it applies to.
     */
    public static final class tagOLCRSetCameraPosition extends tagRequestType {
        public String userId; //传自己
        public int videoSource;
        public int commandId;
        public String lessonId;

        public tagOLCRSetCameraPosition() {
            MethodName = METHOD_OLCR_SET_CAMERA_POSITION;
        }
    }

    /**
     * This reply has no payload beyond the inherited result fields.
     */
    public static final class tagOLCRSetCameraPositionResponse extends tagOLCRResponseType {
        public tagOLCRSetCameraPositionResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_SET_CAMERA_POSITION_RESPONSE;
        }
    }

    /**
     * 小窗口提示设置摄像头
     */
    public static final class tagOLCRSetCameraPositionNotify extends tagRequestType {
        /**
         * Unlike the request, this notify names a different user, per the existing comment, and
         * passes only the videoSource.
         */
        public String userId; //传别人的
        public int videoSource;
        public tagOLCRSetCameraPositionNotify() {
            MethodName = METHOD_OLCR_SET_CAMERA_POSITION_NOTIFY;
        }
    }

    /**
     * Member selection has three names: the subscribe request, its reply, and a notify for
     * changes.
     */
    public static final String METHOD_OLCR_MEMBER_SELECT = "OLCRMemberSelect"; // 订阅老师的动作
    public static final String METHOD_OLCR_MEMBER_SELECT_RESPONSE = "OLCRMemberSelectResponse";
    public static final String METHOD_OLCR_MEMBER_SELECT_NOTIFY = "OLCRMemberSelectNotify";
    public static final class tagOLCRMemberSelect extends tagRequestType {
        // 发起会议成员列表用allMember
        public String eduUuid; // 老师的uuid，服务器暂时没用，所以发起时填allMember
        public tagOLCRMemberSelect() {
            MethodName = METHOD_OLCR_MEMBER_SELECT;
        }
    }
    /**
     * This reply carries no data, so a caller only learns whether the subscription was accepted.
     */
    public static final class tagOLCRMemberSelectResponse extends tagOLCRResponseType {
        public tagOLCRMemberSelectResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_MEMBER_SELECT_RESPONSE;
        }
    }
    /**
     * The notify's data has the same type as the get reply's data, so one handler can update state
     * from either message.
     */
    public static final class tagOLCRMemberSelectNotify extends tagRequestType {
        // 有变化的图像源才过来
        public OLCRMemberSelectData data;
        public tagOLCRMemberSelectNotify() {
            MethodName = METHOD_OLCR_MEMBER_SELECT_NOTIFY;
        }
    }

    public static final String METHOD_OLCR_MEMBER_SELECT_GET = "OLCRMemberSelectGet";
    public static final String METHOD_OLCR_MEMBER_SELECT_GET_RESPONSE = "OLCRMemberSelectGetResponse";
    /**
     * This request has no fields; the method name alone asks for the current selection.
     */
    public static final class tagOLCRMemberSelectGet extends tagRequestType {
        public tagOLCRMemberSelectGet() {
            MethodName = METHOD_OLCR_MEMBER_SELECT_GET;
        }
    }
    /**
     * The reply returns the current OLCRMemberSelectData, the same shape the notify pushes.
     */
    public static final class tagOLCRMemberSelectGetResponse extends tagOLCRResponseType {
        public OLCRMemberSelectData data;
        public tagOLCRMemberSelectGetResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_MEMBER_SELECT_GET_RESPONSE;
        }
    }
    /**
     * This holds the one eduUuid that a member-select payload carries.
     */
    public static final class OLCRMemberSelectData{
        /**
         * ALL_MEMBER is static, so Gson leaves it out of the JSON. It is only a value for callers
         * to copy into an eduUuid field.
         */
        public static final String ALL_MEMBER = "allMember"; // 资源没有订阅直接填这个
        public String eduUuid; // 填老师的 uuid
    }

    public static final String METHOD_HDKT_WECHAT_TOKEN_GET_RESPONSE = "HDKTWeChatTokenGetResponse";
    /**
     * This class is not final, unlike most replies here. Its data wraps a single loginToken
     * string.
     */
    public static class tagHDKTWeChatTokenGetResponse extends tagOLCRResponseType{
        public HDKTWeChatLoginData data;
        public tagHDKTWeChatTokenGetResponse(String reqName) {
            super(reqName);
            MethodName = METHOD_HDKT_WECHAT_TOKEN_GET_RESPONSE;
        }

        @Override
        public String toString() {
            // HDKTWeChatLoginData declares no toString, so data prints as the default Object text
            // (class name and hash), not as the token.
            return "tagOLCRJoinSchoolResponse [data=" + data + ", MethodName=" + MethodName + ", Caller=" + Caller
                    + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * The request's data wraps a single userId, and the reply answers with a loginToken inside its
     * data.
     */
    public static class tagHDKTWeChatTokenGet extends tagRequestType{
        public HDKTWeChatUserIdData data;
        public tagHDKTWeChatTokenGet(){MethodName = METHOD_HDKT_WECHAT_TOKEN_GET;}
    }

    /**
     * This wrapper holds one field, so the JSON nests userId inside a data object instead of
     * placing it at the top level.
     */
    public static final class HDKTWeChatUserIdData{
        public String userId;
    }
    public static final class HDKTWeChatLoginData{
        public String loginToken;
    }

    /**
     * This class declares no constructor, so MethodName keeps whatever tagRequestType's
     * no-argument constructor leaves there. Nothing in this class names the message.
     */
    public static final class tagOLCRReportMCUStatus extends tagRequestType {
        public String lessonId;
    };

    //不考虑response
    //server ---> client
    public static final String METHOD_OLCR_STATUS_NOTIFY = "OLCRStatusNotify";
    /**
     * This class is not final. workStatus and bBoxSend are both plain ints with no named values in
     * this file.
     */
    public static class OLCRStatusNotifyData{
        public int workStatus;
        public int bBoxSend;
    }
    /**
     * The notify wraps that status pair in data. The constant above it is the only name this
     * message has here; the comment marks it as having no response.
     */
    public static final class tagOLCRStatusNotify extends tagRequestType{
        public OLCRStatusNotifyData data;
        public tagOLCRStatusNotify(){MethodName = METHOD_OLCR_STATUS_NOTIFY;}
    }

    //server ---> client
    public static final String METHOD_OLCR_WHOLE_IN_CLASS_GET_CLASS_STATUS_NOTIFY = "OLCRWholeInClassGetClassStatusNotify";
    /**
     * Each set* int sits next to the value of the same name. All five fields are printed by
     * toString.
     */
    public static final class OLCRWholeInClassGetClassStatusNotifyData{
        public String eduUuid;
        public int setLessonIdentityType;
        public int lessonIdentityType;
        public int setCourseMode;
        public int courseMode;

        @Override
        public String toString() {
            return "OLCRWholeInClassGetClassStatusNotifyData [eduUuid=" + eduUuid + ", setLessonIdentityType="
                    + setLessonIdentityType + ", lessonIdentityType=" + lessonIdentityType + ", setCourseMode="
                    + setCourseMode + ", courseMode=" + courseMode + "]";
        }
    }
    /**
     * The notify's toString delegates to the data's toString, so the log line shows all five inner
     * fields.
     */
    public static final class tagOLCRWholeInClassGetClassStatusNotify extends tagRequestType{
        public OLCRWholeInClassGetClassStatusNotifyData data;
        public tagOLCRWholeInClassGetClassStatusNotify(){MethodName = METHOD_OLCR_WHOLE_IN_CLASS_GET_CLASS_STATUS_NOTIFY;}

        @Override
        public String toString() {
            return "tagOLCRWholeInClassGetClassStatusNotify [data=" + data + "]";
        }
    }

    //client ---> server
    public static final String METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS = "OLCRInClassGetClassStatus";
    public static final String METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_RESPONSE = "OLCRInClassGetClassStatusResponse";
    public static final String METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_NOTIFY = "OLCRInClassGetClassStatusNotify";
    /**
     * This request has no fields; the server answers with a list and later pushes changes through
     * the notify name.
     */
    public static final class tagOLCRInClassGetClassStatus extends tagRequestType{
        public tagOLCRInClassGetClassStatus(){MethodName = METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS;}
    }
    /**
     * The reply carries a list of these, each pairing an eduUuid with enter and mic booleans and a
     * courseMode int.
     */
    public static final class OLCRInClassGetClassStatusData{
        public String eduUuid;
        public boolean enterStatus;
        public boolean micStatus;
        public int courseMode;

        @Override
        public String toString() {
            return "OLCRInClassGetClassStatusData [eduUuid=" + eduUuid + ", enterStatus=" + enterStatus + ", micStatus="
                    + micStatus + ", courseMode=" + courseMode + "]";
        }
    }
    /**
     * The constructor is written on one line but keeps the same order: Caller first, then
     * MethodName.
     */
    public static final class tagOLCRInClassGetClassStatusResponse extends tagOLCRResponseType{
        public List<OLCRInClassGetClassStatusData> data;
        public tagOLCRInClassGetClassStatusResponse(String str){super(str);MethodName = METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_RESPONSE;}
    }
    /**
     * The notify adds an int before each boolean (setEnterStatus, setMicStatus) and a bMaster
     * flag.
     */
    public static final class OLCRInClassGetClassStatusNotifyData{
        public String eduUuid;
        public int setEnterStatus;
        public boolean enterStatus;
        public int setMicStatus;
        public boolean micStatus;
        public boolean bMaster;

        @Override
        public String toString() {
            // bMaster is missing from this text, so logs do not show whether the member is master.
            return "OLCRInClassGetClassStatusNotifyData [eduUuid=" + eduUuid + ",setEnterStatus=" + setEnterStatus
                    + ", enterStatus=" + enterStatus + ", setMicStatus=" + setMicStatus + ", micStatus=" + micStatus
                    + "]";
        }
    }
    public static final class tagOLCRInClassGetClassStatusNotify extends tagRequestType{
        public OLCRInClassGetClassStatusNotifyData data;
        public tagOLCRInClassGetClassStatusNotify(){MethodName = METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_NOTIFY;}
    }

    //client ---> server
    public static final String METHOD_OLCR_SET_COURSE_MODE = "OLCRSetCourseMode";
    public static final String METHOD_OLCR_SET_COURSE_MODE_RESPONSE = "OLCRSetCourseModeResponse";
    /**
     * The request pairs a member eduUuid with a courseMode int. COURSE_MODE_TEACHING (1) and
     * COURSE_MODE_SELF_STUDY (2) are the named mode values in this file.
     */
    public static final class tagOLCRSetCourseMode extends tagRequestType{
        public String eduUuid;
        public int courseMode;
        public tagOLCRSetCourseMode(){MethodName = METHOD_OLCR_SET_COURSE_MODE;}
    }
    /**
     * The reply's data has the same two fields as the request, so the caller can compare what it
     * asked for with what it got back.
     */
    public static final class OLCRSetCourseModeData{
        public String eduUuid;
        public int courseMode;
    }
    public static final class tagOLCRSetCourseModeResponse extends tagOLCRResponseType{
        public OLCRSetCourseModeData data;
        public tagOLCRSetCourseModeResponse(String str){super(str);MethodName = METHOD_OLCR_SET_COURSE_MODE_RESPONSE;}
    }

    //server ---> client
    public static final String METHOD_OLCR_NETWORK_TYPE_CHANGED_NOTIFY = "OLCRNetworkTypeChangedNotify";
    /**
     * networkType is a bare int. NETWORK_STATUS_ETHERNET, NETWORK_STATUS_WIFI,
     * NETWORK_STATUS_BRLAN and NETWORK_CONNECT_FAILED are the named network ints declared at the
     * end of the file.
     */
    public static final class OLCRNetworkTypeChangedData{
        public int networkType;
    }
    public static final class tagOLCRNetworkTypeChangedNotify extends tagRequestType{
        public OLCRNetworkTypeChangedData data;
        public tagOLCRNetworkTypeChangedNotify(){MethodName = METHOD_OLCR_NETWORK_TYPE_CHANGED_NOTIFY;}
    }

    //client ---> onlineclassroom
    public static final String METHOD_OLCR_WEB_SERVER_CHANGED_NOTIFY = "OLCRWebServerChangedNotify";

    /**
     * This carries two server address strings as given, with no parsing or checks here.
     */
    public static final class OLCRWebServerChangedData{
        public String jyyAddr;
        public String belrenorIdAddr;
    }
    public static final class tagOLCRWebServerChangedNotify extends tagRequestType{
        public OLCRWebServerChangedData data;
        public tagOLCRWebServerChangedNotify(){MethodName = METHOD_OLCR_WEB_SERVER_CHANGED_NOTIFY;}
    }

    //server ---> client
    public static final String METHOD_OLCR_REMAINING_TIME_NOTIFY = "OLCRRemainingTimeNotify";
    /**
     * This holds the remaining time as an int count of seconds.
     */
    public static final class OLCRRemainingTimeNotifyData{
        public int second;
    }
    public static final class tagOLCRRemainingTimeNotify extends tagRequestType{
        public OLCRRemainingTimeNotifyData data;
        public tagOLCRRemainingTimeNotify(){MethodName = METHOD_OLCR_REMAINING_TIME_NOTIFY;};
    }

    //client ---> server
    public static final String METHOD_OLCR_DELAY_COURSE = "OLCRDelayCourse";
    public static final String METHOD_OLCR_DELAY_COURSE_RESPONSE = "OLCRDelayCourseResponse";
    /**
     * The delay request sends a long count of seconds, and its reply carries only result fields.
     */
    public static final class tagOLCRDelayCourse extends tagRequestType{
        public long durationSecond;
        public tagOLCRDelayCourse(){MethodName = METHOD_OLCR_DELAY_COURSE;}
    }
    public static final class tagOLCRDelayCourseResponse extends tagOLCRResponseType{
        public tagOLCRDelayCourseResponse(String caller){super(caller);MethodName = METHOD_OLCR_DELAY_COURSE_RESPONSE;}
    }

    //上课宝业务，用户从不存在到新加进会议或已在会议中更新信息
    //server ---> client
    public static final String METHOD_OLCR_MEMBER_STATUS_NOTIFY = "OLCRMemberStatusNotify";
    /**
     * These status entries arrive one at a time in tagOLCRMemberStatusNotify and as a list in
     * ClassStatusData.members.
     */
    public static final class OLCRMemberStatusData{
        public String eduUuid;
        public int videoSource;
        public boolean micStatus;
        public int status;
        public int lessonIdentityType;

        public String aliasName;
        public int commandId;

        /**
         * An empty target means the command applies to everyone. For example, eduUuid null or ""
         * returns true, while " " (one space) returns false because isEmpty does not trim.
         */
        public boolean isSetAllMuteOrNoMuteStatus() {
            // 是不是设置禁言 取决于eduUuid字段是否为空
            return eduUuid == null || eduUuid.isEmpty();
        }

        /**
         * Only two codes count here. commandId 3001 (COMMAND_SET_MASTER) or 4001
         * (COMMAND_CANCEL_SETMASTER) returns true, and 1001, 2001, 1 or 2 return false. The
         * default 0 also returns false.
         */
        public boolean isSetMasterCommand() {
            // 是否是设置主讲端或取消主讲端命令
            return commandId == COMMAND_SET_MASTER ||
                    commandId == COMMAND_CANCEL_SETMASTER;
        }

        @Override
        public String toString() {
            // A new Gson is built on each call. By Gson's defaults, null fields are left out of
            // the output, so an entry with no aliasName prints without that key.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * These are commandId codes. Of them, only COMMAND_SET_MASTER and COMMAND_CANCEL_SETMASTER are
     * read in this file, by isSetMasterCommand.
     */
    public static final int COMMAND_STATUS = 1;
    public static final int COMMAND_ALIASNAME = 2;
    public static final int COMMAND_SWITCH_CAMERA = 1001;
    public static final int COMMAND_SET_MIC = 2001;
    public static final int COMMAND_SET_MASTER = 3001;
    public static final int COMMAND_CANCEL_SETMASTER = 4001;

    /**
     * The notify wraps one status entry. Its JSON toString also covers fields inherited from
     * tagRequestType, such as MethodName.
     */
    public static final class tagOLCRMemberStatusNotify extends tagRequestType {
        public OLCRMemberStatusData data;
        public tagOLCRMemberStatusNotify() { MethodName = METHOD_OLCR_MEMBER_STATUS_NOTIFY; }

        @Override
        public String toString() {
            // Gson walks superclass fields too, so the output includes the base message fields
            // along with the nested data.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    //client ---> server
    public static final String METHOD_OLCR_GET_CLASS_STATUS = "OLCRGetClassStatus";
    public static final String METHOD_OLCR_GET_CLASS_STATUS_RESPONSE = "OLCRGetClassStatusResponse";

    /**
     * This request has no fields; the reply returns the class type and the full member list at
     * once.
     */
    public static final class tagOLCRGetClassStatus extends tagRequestType {
        public tagOLCRGetClassStatus(){ MethodName = METHOD_OLCR_GET_CLASS_STATUS; }
    }

    /**
     * data is a ClassStatusData, whose members reuse the same entry type as the member-status
     * notify.
     */
    public static final class tagOLCRGetClassStatusResponse extends tagOLCRResponseType {
        public ClassStatusData data;

        public tagOLCRGetClassStatusResponse(String caller){super(caller);MethodName = METHOD_OLCR_GET_CLASS_STATUS_RESPONSE;}
    }

    /**
     * These two named values sit next to the courseMode and classType ints. Teaching is 1, which
     * is also the value the classType comment gives.
     */
    public static final int COURSE_MODE_TEACHING = 1; //教学
    public static final int COURSE_MODE_SELF_STUDY = 2; //自习

    /**
     * classType is a plain int, and members is a list that is null unless it has been filled.
     */
    public static final class ClassStatusData {
        public int classType;  //  1教学
        public List<OLCRMemberStatusData> members;
    }

    //client ---> room
    public static final String METHOD_OLCR_MIC_CONTROL = "OLCRMicControl";
    public static final String METHOD_OLCR_MIC_CONTROL_RESPONSE = "OLCRMicControlResponse";
    /**
     * The reply's data has the same open and eduUuid fields that the request sends, so the result
     * can be checked against the request.
     */
    public static final class tagOLCRMicControlResponse extends tagOLCRResponseType{
        public OLCRMicControlData data;
        public tagOLCRMicControlResponse(String str){super(str);MethodName = METHOD_OLCR_MIC_CONTROL_RESPONSE;}
    }
    public static final class OLCRMicControlData{
        public boolean open;
        public String eduUuid;
    }
    /**
     * open is a boolean that turns the mic on or off for the member named by eduUuid.
     */
    public static final class tagOLCRMicControl extends tagRequestType{
        public boolean open;
        public String eduUuid;
        public tagOLCRMicControl() { MethodName = METHOD_OLCR_MIC_CONTROL;}
    }

    /**
     * This wrapper returns a single eduUuid to the caller.
     */
    public static final class OLCRGetUuidData{
        public String eduUuid;
    }
    /**
     * It uses METHOD_OLCR_GET_UUID_RESPONSE, which is declared further down; that works because it
     * is a compile-time constant.
     */
    public static final class tagOLCRGetUuidResponse extends tagOLCRResponseType {
        public OLCRGetUuidData data;

        public tagOLCRGetUuidResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_UUID_RESPONSE;
        }
    }

    /**
     * The request identifies the software by id and version, and the device by deviceId.
     */
    public static final class tagOLCRGetUuid extends tagRequestType {
        public String softwareId;
        public String softwareVer;
        public String deviceId;

        public tagOLCRGetUuid() {
            MethodName = METHOD_OLCR_GET_UUID;
        }
    }

    /**
     * The request and the reply both carry tagOLCRGetTimestampData, so the same holder type
     * travels in both directions.
     */
    public static class tagOLCRGetTimestampResponse extends tagOLCRResponseType {
        public tagOLCRGetTimestampData data;

        public tagOLCRGetTimestampResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_TIMESTAMP_RESPONSE;
        }
    }

    /**
     * This class is not final. It holds the timestamp payload itself, not just the method name.
     */
    public static class tagOLCRGetTimestamp extends tagRequestType {
        public tagOLCRGetTimestampData data;

        public tagOLCRGetTimestamp() {
            MethodName = METHOD_OLCR_GET_TIMESTAMP;
        }

        @Override
        public String toString() {
            // The output depends on tagOLCRGetTimestampData.toString, which prints only
            // currentTimestamp.
            return "tagOLCRGetTimestamp [data=" + data + "]";
        }

    }

    /**
     * currentTimestamp is a long, so millisecond-scale values fit without overflowing.
     */
    public static class tagOLCRGetTimestampData {
        public long currentTimestamp;

        @Override
        public String toString() {
            return "tagOLCRGetTimestampData [currentTimestamp=" + currentTimestamp + "]";
        }
    }

    /**
     * 获取所有班级信息
     */
    public static final class tagOLCRGetAllClasses extends tagRequestType {
        public tagOLCRGetAllClasses() {
            MethodName = METHOD_OLCR_GET_ALL_CLASSES;
        }
    }

    /**
     * The reply wraps two class lists. Its toString also prints the inherited result and error
     * fields.
     */
    public static final class tagOLCRGetAllClassesResponse extends tagOLCRResponseType {
        public OLCRGetAllClassesData data;

        public tagOLCRGetAllClassesResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_ALL_CLASSES_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOLCRGetAllClassesResponse [data=" + data + ", MethodName=" + MethodName + ", Caller=" + Caller
                    + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * Both lists use OLCRGetCurrentClassesData, so the teacher's own classes and all classes have
     * the same shape.
     */
    public static final class OLCRGetAllClassesData{
        public List<OLCRGetCurrentClassesData> teachingClasses; // 老师班级列表
        public List<OLCRGetCurrentClassesData> allClasses; //全部班级列表

        @Override
        public String toString() {
            // The lists are printed through each element's toString, which leaves out userId and
            // userName.
            return "OLCRGetAllClassesData [teachingClasses=" + teachingClasses
                    + ", allClasses=" + allClasses + "]";
        }
    }

    /**
     * 获取当前在线课程
     */
    public static final class tagOLCRGetCurrentClasses extends tagRequestType {
        /**
         * The current-classes request is scoped by schoolId. The reply is a flat list, not the
         * split that OLCRGetAllClassesData uses.
         */
        public String schoolId;

        public tagOLCRGetCurrentClasses() {
            MethodName = METHOD_OLCR_GET_CURRENT_CLASSES;
        }
    }

    public static final class tagOLCRGetCurrentClassesResponse extends tagOLCRResponseType {
        public List<OLCRGetCurrentClassesData> data;

        public tagOLCRGetCurrentClassesResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_CURRENT_CLASSES_RESPONSE;
        }
    }

    /**
     * This is the shared class-record shape: OLCRGetOwnClassesData extends it, and
     * OLCRApplyCourseData.classInfo uses it.
     */
    public static class OLCRGetCurrentClassesData {
        public String classId;
        public String degreeId;
        public String schoolName;
        public String className;
        public String gradeId;
        public String gradeName;
        public String remark;
        // 班级详情中存在
        public String userId;
        public String userName;

        @Override
        public String toString() {
            // userId and userName are not printed, so detail-only fields never appear in this
            // text.
            return "OLCRGetCurrentClassesData [classId=" + classId
                    + ", degreeId=" + degreeId + ", schoolName=" + schoolName
                    + ", className=" + className + ", gradeId=" + gradeId
                    + ", gradeName=" + gradeName + ", remark=" + remark + "]";
        }

    }

    /**
     * 获取课程信息
     */
    public static final class tagOLCRGetCourseInfo extends tagRequestType {
        /**
         * The request names the course by onlineCourseId; the reply returns both the id and
         * onlineCourseNo.
         */
        public String onlineCourseId;

        public tagOLCRGetCourseInfo() {
            MethodName = METHOD_OLCR_GET_COURSE_INFO;
        }
    }

    public static final class tagOLCRGetCourseInfoResponse extends tagOLCRResponseType {
        public OLCRGetCourseInfoData data;

        public tagOLCRGetCourseInfoResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_COURSE_INFO_RESPONSE;
        }
    }

    /**
     * The course info holds master-class text fields, the lessons timetable, the slave classes and
     * their cap, and an access code.
     */
    public static final class OLCRGetCourseInfoData {
        public String onlineCourseNo;
        public String name; // 在线课程的名字
        public String description;
        public String masterClassId;
        public String masterClassName;
        public String masterGradeName;
        public String masterTeacherName;

        public List<OLCRLesson> lessons; // 课表
        public List<OLCRGetCourseInfoDataClasses> slaveClasses; // 从班级

        public String onlineCourseId; // 在线课程的id，给服务器用的

        /**
         * This is an int cap with no check here against the size of slaveClasses.
         */
        public int slaveClassMaxCount;  // 从班级最大数量
        public String accessCode;
    }

    /**
     * This class has name-only class rows and no ids, unlike OLCRGetCurrentClassesData.
     */
    public static class OLCRGetCourseInfoDataClasses {
        public String className;
        public String gradeName;
        // 有的学校把学校名字也传过来了
        public String schoolName;
        public String remark;
    }

    /**
     * 查询历史课程
     */
    public static final class tagOLCRGetCourse extends tagRequestType {
        /**
         * This is a paged query: pageSize sets how many records are returned, and
         * lastRecordTimestamp is the cursor from the previous page. hasMaster and hasSlave are the
         * strings yes/no, not booleans.
         */
        public String schoolId;
        public int pageSize;
        public String lastRecordTimestamp; // 上一条记录的时间戳
        public String hasMaster; // 是否查询主讲班级, yes是 no否
        public String hasSlave; // 是否查询从讲班级, yes是 no否

        public tagOLCRGetCourse() {
            MethodName = METHOD_OLCR_GET_COURSE;
        }
    }

    /**
     * Each row is an OLCRGetCourseData, which has exactly the fields of OLCRGetTodayCourseData.
     */
    public static final class tagOLCRGetCourseResponse extends tagOLCRResponseType {
        public List<OLCRGetCourseData> data;

        public tagOLCRGetCourseResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_COURSE_RESPONSE;
        }
    }

    /**
     * This adds no fields. It exists only so history rows have their own type while keeping the
     * today-course shape.
     */
    public static final class OLCRGetCourseData extends OLCRGetTodayCourseData {

    }

    /**
     * 进入课程
     */
    public static final class tagOLCREnterCourse extends tagRequestType {
        /**
         * The enter request names the lesson and course, and the class and subject, plus a
         * lessonType int.
         */
        public String lessonId;

        public String onlineCourseNo;
        public String name;
        public String classId;
        public String subjectId;
        public int lessonType;   //0点名，1教学

        public tagOLCREnterCourse() {
            MethodName = METHOD_OLCR_ENTER_COURSE;
        }

        @Override
        public String toString() {
            return "tagOLCREnterCourse{" +
                    "lessonId='" + lessonId + '\'' +
                    ", onlineCourseNo='" + onlineCourseNo + '\'' +
                    ", name='" + name + '\'' +
                    ", classId='" + classId + '\'' +
                    ", subjectId='" + subjectId + '\'' +
                    ", lessonType=" + lessonType +
                    '}';
        }
    }

    /**
     * This class is not final so that tagOLCREnterCourseResponse can inherit its data field.
     */
    public static class tagOLCRGetCourseInClassResponse extends tagOLCRResponseType {
        public OLCREnterCourseData data;
        public tagOLCRGetCourseInClassResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_COURSE_IN_CLASS_RESPONSE;
        }
    }

    /**
     * The request locates a member's course by eduUuid, lessonId and classId; the reply carries
     * OLCREnterCourseData.
     */
    public static final class tagOLCRGetCourseInClass extends tagRequestType {
        public String eduUuid;
        public String lessonId;
        public String classId;

        public tagOLCRGetCourseInClass() {
            MethodName = METHOD_OLCR_GET_COURSE_IN_CLASS;
        }
    }

    /**
     * The parent constructor first sets MethodName to the get-course-in-class reply name, and this
     * line then overwrites it. Dropping this line would make the reply carry the other name.
     */
    public static final class tagOLCREnterCourseResponse extends tagOLCRGetCourseInClassResponse implements Serializable {
        public tagOLCREnterCourseResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_ENTER_COURSE_RESPONSE;
        }
    }

    /**
     * This room description is the data of three replies (get-course-in-class, enter and create)
     * and also of OLCRApplyCourseData.room.
     */
    public static class OLCREnterCourseData {
        public String courseId;
        public String name; // 课程名字
        public String timestamp;
        public OLCRLesson lesson;
        public String masterEduUuid;
        public List<OLCREnterCourseDataMember> memberList;

        public String roomUrl; // 远程链接
        public String roomHost; // 这个房间的主持人
        public String roomPassword;   //如果没密码是null
        public int mcuStatus; //mcu 禁用状态

        public int lessonIdentityType; // 上课角色

        /**
         * This returns a new ArrayList on each call. It is a shallow copy: adding or removing
         * entries leaves memberList unchanged, but the member objects are shared. When the
         * Utils.isNoEmpty check fails, the list stays empty.
         */
        public List<OLCREnterCourseDataMember> getCloneMemberList() {
            List<OLCREnterCourseDataMember> tMemberList = new ArrayList<OLCREnterCourseDataMember>();
            if (Utils.isNoEmpty(memberList)) {
                tMemberList.addAll(memberList);
            }
            return tMemberList;
        }
    }

    /**
     * This lesson record is shared by the enter data, the apply data and the course info's lessons
     * list.
     */
    public static class OLCRLesson {
        public String lessonId;
        public String lessonName;
        public long startTime;
        public String lessonNo;
        public int duration;
        public int classStatus;
        public String roomId;
        /**
         * duration and duration2End are ints, while startTime is a long.
         */
        public int duration2End; // 离结束时间还有多少秒
        public String courseId;
        public String courseName;
        public int lessonType;

        @Override
        public String toString() {
            return "OLCRLesson{" +
                    "lessonId='" + lessonId + '\'' +
                    ", lessonName='" + lessonName + '\'' +
                    ", startTime=" + startTime +
                    ", lessonNo='" + lessonNo + '\'' +
                    ", duration=" + duration +
                    ", classStatus=" + classStatus +
                    ", roomId='" + roomId + '\'' +
                    ", duration2End=" + duration2End +
                    ", courseId='" + courseId + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", lessonType='" + lessonType + '\'' +
                    '}';
        }
    }

    /**
     * Each member carries its identity, media state, class list and school. mcuToken is kept
     * separate from eduUuid.
     */
    public static class OLCREnterCourseDataMember {
        public String aliasName;
        public String eduUuid;
        public String username;
        public int videoSource;
        public boolean micStatus;
        public String mcuToken;    //token字段用来登录mcu，而不用eduuid
        public int status;
        public int lessonIdentityType;
        public List<OLCREnterCourseDataClasses> classList; // 班级列表

        /**
         * A lower number sorts further left, so classOrder 1 goes before 2.
         */
        public int classOrder;  // 班级排序，数字越小，该班越要上左边
        public String thumbnailHead;
        public OLCRSchoolData school;

        /**
         * As a transient field, it is skipped by both Gson and Java serialization, so toString's
         * JSON never shows it.
         */
        public transient String classInfo; //用来cache筛选的班级信息优化的

        /**
         * null and an empty list both count as no classes.
         */
        public boolean isEmptyClass() {
            return classList == null || classList.isEmpty();
        }

        @Override
        public String toString() {
            // A new Gson is built each time. classInfo is left out because it is transient, and
            // null fields are omitted.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * This extends MClassInfo and declares its own classId and className. toString prints only
     * these two.
     */
    public static class OLCREnterCourseDataClasses extends MClassInfo {
        public String classId;
        public String className;

        @Override
        public String toString() {
            return "OLCREnterCourseDataClasses{" +
                    "classId='" + classId + '\'' +
                    ", className=" + className +
                    '}';
        }
    }

    /**
     * This school pair appears in members, in apply-course info and in the login teacher records.
     */
    public static class OLCRSchoolData {
        public String schoolId;
        public String schoolName;

        @Override
        public String toString() {
            return "OLCRSchoolData{" +
                    "schoolId='" + schoolId + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    '}';
        }
    }

    /**
     * 获取上课宝我的班级
     */
    public static final class tagOLCRGetOwnClasses extends tagRequestType {
        /**
         * The class name says own classes, and the constant it reads, METHOD_OLCR_GET_JYY_CLASSES,
         * holds the text "OLCRGetOwnClasses".
         */
        public String schoolId;
        public tagOLCRGetOwnClasses() {
            MethodName = METHOD_OLCR_GET_JYY_CLASSES;
        }
    }

    public static final class tagOLCRGetOwnClassesResponse extends tagOLCRResponseType {
        public List<OLCRGetOwnClassesData> data;

        public tagOLCRGetOwnClassesResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_JYY_CLASSES_RESPONSE;
        }
    }

    /**
     * This adds no fields and keeps the shape of OLCRGetCurrentClassesData under its own type.
     */
    public static final class OLCRGetOwnClassesData extends OLCRGetCurrentClassesData {
    }

    /**
     * 申请上课
     */
    public static final class tagOLCRApplyCourse extends tagRequestType {
        /**
         * The offset is a String, not a number.
         */
        public String timezoneOffset; //当地时间的偏移
        public String eduUuid;

        // 要么传在线课程的id，要么传在线课程的年级班级列表
        public String onlineCourseNo; // 在线课程编号
        /**
         * Each ApplyData names a school, grade and class. This list is used instead of
         * onlineCourseNo, per the comment above.
         */
        public List<ApplyData> classList; // 年级班级列表
        public boolean confirm;  // 是否要强制上课

        // 只在课程码的情况传
        public String joinId;
        public String accessCode;

        public String classId;
        public String screenCastSn;

        public tagOLCRApplyCourse() {
            // screenCastSn starts as "", so a request that never sets it still sends a non-null
            // value.
            screenCastSn = "";
            MethodName = METHOD_OLCR_APPLY_COURSE;
        }
    }

    /**
     * ApplyData is a three-id row: schoolId, gradeId and classId.
     */
    public static class ApplyData {
        public String schoolId;
        public String gradeId;
        public String classId;
    }

    public static final class tagOLCRApplyCourseResponse extends tagOLCRResponseType {
        public OLCRApplyCourseData data;

        public tagOLCRApplyCourseResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_APPLY_COURSE_RESPONSE;
        }
    }

    /**
     * The reply bundles course info, class info, a lesson and a room description, alongside the
     * flag int.
     */
    public static final class OLCRApplyCourseData{
        public int flag; // 1：进行中的课， 0：未开课， 2：上过课的
        public OLCRApplyCourseCourseInfo onlineCourse;
        public OLCRGetCurrentClassesData classInfo;
        public OLCRLesson lesson;
        public OLCREnterCourseData room;
    }

    /**
     * The course summary carries both onlineCourseId and onlineCourseNo, plus the school.
     */
    public static final class OLCRApplyCourseCourseInfo{
        public String onlineCourseId;
        public String onlineCourseNo;
        public String name;
        public OLCRSchoolData school;
    }

    /**
     * 大课堂——创建课程
     */
    public static final class tagOLCRCreateCourse extends tagRequestType {
        /**
         * Start and end times are Strings, while durationSecond is a long.
         */
        public String startTime; // 开始时间
        public String endTime; // 结束时间
        public String lessonId; // 课程表的lessonid，没有的话，就为“”
        public String schoolName; // 所在的学校名称
        public String gradeName; // 年级名称
        public String className; // 所在的班级名称
        public String courseId; // 在线课程id
        public String classId; // 所在的班级id
        public int createType = 2; // 固定传2，表示创建远程课程
        public long durationSecond; // 课程时长
        public String teacherName; // 创建人的名称
        public String courseName; // 在线课程名称
        public String lessonSetID; // 课程安排的lessonId，没有为空
        public int lessonType = 1;  // 0点名，1教学

        /**
         * Each OLCRCreateClassList row links a school, grade, class and teacher, plus two flow
         * ids.
         */
        public List<OLCRCreateClassList> classList; // 班级关系列表
        public String clientLessonId; // 客户端的课程id
        public int classroomCount; // 教室数量
        public String classRoomName; // 大课堂名字

        public tagOLCRCreateCourse() {
            MethodName = METHOD_OLCR_CREATE_COURSE;
        }
    }

    /**
     * All six fields are ids held as Strings.
     */
    public static final class OLCRCreateClassList {
        public String schoolId; // 学校Id
        public String gradeId; // 年级id
        public String classId; // 所在的班级id
        public String userId; // 老师id
        public String flowId;
        public String flowSiteId;
    }

    /**
     * The create reply returns the same room description that the enter reply does.
     */
    public static final class tagOLCRCreateCourseResponse extends tagOLCRResponseType {
        public OLCREnterCourseData data;

        public tagOLCRCreateCourseResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_CREATE_COURSE_RESPONSE;
        }
    }


    /**
     * 获取今天需要上的课
     */
    public static final class tagOLCRGetTodayCourse extends tagRequestType {
        public String schoolId;
        /**
         * isToday defaults to 1 at construction.
         */
        public int isToday = 1;

        public tagOLCRGetTodayCourse() {
            MethodName = METHOD_OLCR_GET_TODAY_COURSE;
        }
    }

    /**
     * The toString prints the row list together with the inherited result and error fields.
     */
    public static final class tagOLCRGetTodayCourseResponse extends tagOLCRResponseType {
        public List<OLCRGetTodayCourseData> data;

        public tagOLCRGetTodayCourseResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_TODAY_COURSE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOLCRGetTodayCourseResponse [data=" + data + ", MethodName=" + MethodName + ", Caller=" + Caller
                    + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * This is the base for OLCRGetCourseData, so a field added here also appears in course-history
     * rows.
     */
    public static class OLCRGetTodayCourseData {
    public String onlineCourseId;
    public String onlineCourseNo; // 在线课程编号
    public String onlineCourseName;
    public String name; // 课程名字
    public String masterTeacherId;
    public String masterClassId;
    public String masterTeacherName;
    public String masterClassNameRemark;
    public String masterClassName; // 主讲年级班级名称合并的名字
    public String masterGradeName; // 主讲年级
    public String lessonId; // 课表的id
    public String lessonName;
    public long startTime;
    public String lessonNo;
    public int duration;
    public int classStatus;
    public int lessonIdentityType;  // 角色
    public int lessonType; // 0点名，1教学
    public String classId; //绑定的从讲班级id
    public String courseId;

    @Override
    public String toString() {
        // The toString prints every field, but the quoting of the last few is uneven.
        return "OLCRGetTodayCourseData{" +
                "onlineCourseId='" + onlineCourseId + '\'' +
                ", onlineCourseNo='" + onlineCourseNo + '\'' +
                ", onlineCourseName='" + onlineCourseName + '\'' +
                ", name='" + name + '\'' +
                ", masterTeacherId='" + masterTeacherId + '\'' +
                ", masterClassId='" + masterClassId + '\'' +
                ", masterTeacherName='" + masterTeacherName + '\'' +
                ", masterClassNameRemark='" + masterClassNameRemark + '\'' +
                ", masterClassName='" + masterClassName + '\'' +
                ", masterGradeName='" + masterGradeName + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", startTime=" + startTime +
                ", lessonNo='" + lessonNo + '\'' +
                ", duration=" + duration +
                "', lessonIdentityType=" + lessonIdentityType +
                "', classStatus=" + classStatus +
                "', lessonType=" + lessonType +
                "', classId=" + classId +
                 "', courseId='" + courseId +
                '}';
    }
}

    /**
     * 获取验证码
     */
    public static class tagOLCRGetCaptcha extends tagRequestType {
        public int loginType; //1 表示使用已有帐号登录,2 表示使用mythware id。

        public tagOLCRGetCaptcha() {
            MethodName = METHOD_OLCR_GET_CAPTCHA;
        }
    }

    /**
     * The reply echoes loginType next to the captcha image data.
     */
    public static class tagOLCRGetCaptchaResponse extends tagOLCRResponseType {
        public int loginType; //1 表示使用已有帐号登录,2 表示使用mythware id。
        public OLCRGetCaptchaData data;

        public tagOLCRGetCaptchaResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_GET_CAPTCHA_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOLCRGetCaptchaResponse [loginType=" + loginType + ", data=" + data + ", MethodName=" + MethodName + ", Caller=" + Caller
                    + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * The captcha holds an image type, its content and a token. tagOLCRLogin has matching
     * captchaToken and captchaValue fields.
     */
    public static final class OLCRGetCaptchaData {
        public String imageType;
        public String imageContent;
        public String captchaToken;

        @Override
        public String toString() {
            // imageContent is printed in full, so logging this object writes the whole image
            // string.
            return "OLCRGetCaptchaData [captchaToken=" + captchaToken
                    + ", imageContent=" + imageContent + ", imageType="
                    + imageType + "]";
        }
    }

    /**
     * 退出登录
     */
    public static class tagOLCRLogout extends tagRequestType {
        public tagOLCRLogout() {
            MethodName = METHOD_OLCR_LOGOUT;
        }
    }

    /**
     * LCRLogoutData declares no fields and no toString, so data prints as the default Object text.
     */
    public static class tagOLCRLogoutResponse extends tagOLCRResponseType {
        public LCRLogoutData data;

        public tagOLCRLogoutResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_LOGOUT_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOLCRLogoutResponse [data=" + data + ", MethodName=" + MethodName + ", Caller=" + Caller
                    + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    public static final class LCRLogoutData {
    }

    /**
     * 网校账号登录、BELRENOR-ID登录（老版 FrmDlgOLCRLogin 使用）；两者的响应都按 tagOLCRJoinSchoolResponse 读取
     */
    public static class tagOLCRLogin extends tagRequestType {
        /**
         * role is a list of Strings sent with the login name, password, source and captcha answer.
         */
        public String loginName;
        public String password;
        public String source;
        public String captchaToken;
        public String captchaValue;
        public List<String> role;

        public tagOLCRLogin() {
            MethodName = METHOD_OLCR_LOGIN;
        }
    }

    /**
     * This inherits every login field. The parent constructor first sets METHOD_OLCR_LOGIN, and
     * this constructor then overwrites it with the id-login name.
     */
    public static class tagOLCRBelrenorIdLogin extends tagOLCRLogin {
        public tagOLCRBelrenorIdLogin() {
            MethodName = METHOD_OLCR_BELRENOR_ID_LOGIN;
        }
    }

    /**
     * 获取已加入的学校（老版 FrmDlgOLCRSelectJyy 使用）
     */
    public static class tagOLCRJoinSchool extends tagRequestType {
        public tagOLCRJoinSchool() {
            MethodName = METHOD_OLCR_JOIN_SCHOOL;
        }
    }

    /**
     * Its data lists teachers, each with a list of schools.
     */
    public static class tagOLCRJoinSchoolResponse extends tagOLCRResponseType {
        public OLCRBelrenorIdLoginData data;

        public tagOLCRJoinSchoolResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_JOIN_SCHOOL_RESPONSE;
        }
    }

    /**
     * teachers may hold several accounts, and each account has its own schools list.
     */
    public static class OLCRBelrenorIdLoginData {
        public List<OLCRBelrenorIdLoginDataUsers> teachers;
    }

    public static class OLCRBelrenorIdLoginDataUsers {
        public String userId;
        public String eduName;
        public String eduMail;
        public String eduMobile;
        public List<OLCRSchoolData> schools;
    }

    /**
     * This has the same four user fields as OLCRBelrenorIdLoginDataUsers, without the schools
     * list.
     */
    public static class OLCRLoginUser {
        public String userId;
        public String eduName;
        public String eduMail;
        public String eduMobile;
    }

    /**
     * 选择登录的教师账号与学校
     */
    public static class tagOLCRSetAccount extends tagRequestType {
        /**
         * The chosen userId and schoolId are sent back; the reply has only result fields.
         */
        public String userId;
        public String schoolId;

        public tagOLCRSetAccount() {
            MethodName = METHOD_OLCR_SET_ACCOUNT;
        }
    }

    public static class tagOLCRSetAccountResponse extends tagOLCRResponseType {
        public tagOLCRSetAccountResponse(String str) {
            super(str);
            MethodName = METHOD_OLCR_SET_ACCOUNT_RESPONSE;
        }
    }

    public static final String METHOD_OLCR_LOGIN = "OLCRLogin";
    public static final String METHOD_OLCR_BELRENOR_ID_LOGIN = "OLCRBelrenorIdLogin";
    public static final String METHOD_OLCR_JOIN_SCHOOL = "OLCRJoinSchool";
    public static final String METHOD_OLCR_JOIN_SCHOOL_RESPONSE = "OLCRJoinSchoolResponse";
    public static final String METHOD_OLCR_SET_ACCOUNT = "OLCRSetAccount";
    public static final String METHOD_OLCR_SET_ACCOUNT_RESPONSE = "OLCRSetAccountResponse";

    public static final String METHOD_OLCR_GET_CAPTCHA = "OLCRGetCaptcha";
    public static final String METHOD_OLCR_GET_CAPTCHA_RESPONSE = "OLCRGetCaptchaResponse";
    public static final String METHOD_OLCR_LOGOUT = "OLCRLogout";
    public static final String METHOD_OLCR_LOGOUT_RESPONSE = "OLCRLogoutResponse";
    public static final String METHOD_OLCR_GET_TODAY_COURSE = "OLCRGetTodayCourse";
    public static final String METHOD_OLCR_GET_TODAY_COURSE_RESPONSE = "OLCRGetTodayCourseResponse";
    public static final String METHOD_OLCR_CREATE_COURSE = "OLCRCreateCourse";
    public static final String METHOD_OLCR_CREATE_COURSE_RESPONSE = "OLCRCreateCourseResponse";
    public static final String METHOD_OLCR_ENTER_COURSE = "OLCREnterCourse";
    public static final String METHOD_OLCR_ENTER_COURSE_RESPONSE = "OLCREnterCourseResponse";
    public static final String METHOD_OLCR_GET_UUID = "OLCRGetUuid";
    public static final String METHOD_OLCR_GET_UUID_RESPONSE = "OLCRGetUuidResponse";
    public static final String METHOD_OLCR_GET_COURSE = "OLCRGetCourse";
    public static final String METHOD_OLCR_GET_COURSE_RESPONSE = "OLCRGetCourseResponse";
    public static final String METHOD_OLCR_GET_COURSE_INFO = "OLCRGetCourseInfo";
    public static final String METHOD_OLCR_GET_COURSE_INFO_RESPONSE = "OLCRGetCourseInfoResponse";
    public static final String METHOD_OLCR_GET_CURRENT_CLASSES = "OLCRGetCurrentClasses";
    public static final String METHOD_OLCR_GET_CURRENT_CLASSES_RESPONSE = "OLCRGetCurrentClassesResponse";
    public static final String METHOD_OLCR_GET_ALL_CLASSES = "OLCRGetAllClasses";
    public static final String METHOD_OLCR_GET_ALL_CLASSES_RESPONSE = "OLCRGetAllClassesResponse";
    /**
     * The constant's name says JYY, but its text is "OLCRGetOwnClasses", and the matching reply is
     * "OLCRGetOwnClassesResponse".
     */
    public static final String METHOD_OLCR_GET_JYY_CLASSES = "OLCRGetOwnClasses";
    public static final String METHOD_OLCR_GET_JYY_CLASSES_RESPONSE = "OLCRGetOwnClassesResponse";
    public static final String METHOD_OLCR_APPLY_COURSE = "OLCRApplyCourse";
    public static final String METHOD_OLCR_APPLY_COURSE_RESPONSE = "OLCRApplyCourseResponse";
    public static final String METHOD_OLCR_GET_TIMESTAMP = "OLCRGetTimestamp";
    public static final String METHOD_OLCR_GET_TIMESTAMP_RESPONSE = "OLCRGetTimestampResponse";
    public static final String METHOD_OLCR_GET_COURSE_IN_CLASS = "OLCRGetCourseInClass";
    public static final String METHOD_OLCR_GET_COURSE_IN_CLASS_RESPONSE = "OLCRGetCourseInClassResponse";

    /**
     * These are the two values that the loginType fields of the captcha request and reply
     * describe.
     */
    public static final int LOGIN_TYPE_JYY = 1; //使用已有帐号登录
    public static final int LOGIN_TYPE_BELRENOR_ID = 2; //使用mythware id。

    /**
     * This is the base of every reply here. It holds three result ints (errCode, errorCode,
     * Result) plus the errMsg and reason strings.
     */
    public static class tagOLCRResponseType extends tagRequestType {
        public int errCode;
        public String errMsg;
        public int errorCode;
        public String reason;
        public int Result;

        public tagOLCRResponseType() {
            super();
        }

        /**
         * Java runs tagRequestType's no-argument constructor first, and then Caller is set to the
         * given string.
         */
        public tagOLCRResponseType(String caller) {
            Caller = caller;
        }

        /**
         * This serializes the whole object, including subclass data and the inherited base fields,
         * with a new Gson. By Gson's defaults, null fields are left out.
         */
        public String ToJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        /**
         * All three result ints are set to the same value, and the method returns this so calls
         * can be chained. For example, setErrCode(REMOTE_RESULT_STATUS_ERR) makes Result,
         * errorCode and errCode all 102.
         */
        public tagOLCRResponseType setErrCode(int result) {
            Result = result;
            errorCode = result;
            errCode = result;
            return this;
        }
    }

    /**
     * Result codes: 0 is success, -1 is failure, -404 is a network error, and 101 to 103 are named
     * status, other-device and handling errors.
     */
    public static final int REMOTE_NETWORK_ERR = -404;
    public static final int REMOTE_RESULT_SUCCESS = 0;
    public static final int REMOTE_RESULT_FAILED = -1;
    public static final int REMOTE_RESULT_STATUS_ERR = 102; //状态错误
    public static final int REMOTE_RESULT_OTHER_DEVICE_OPERATE = 101;
    public static final int REMOTE_RESULT_HANDLE_ERR = 103;

    /**
     * These are the named network ints: ethernet 1, Wi-Fi 2, bridged LAN 3, and -100 for a failed
     * connection.
     */
    public static final int NETWORK_STATUS_ETHERNET = 1;
    public static final int NETWORK_STATUS_WIFI = 2;
    public static final int NETWORK_STATUS_BRLAN = 3;
    public static final int NETWORK_CONNECT_FAILED = -100;

    /**
     * These named lessonIdentityType values match the role ints carried by the course and member
     * classes.
     */
    public static final int LESSON_IDENTITY_MASTER = 1;     // 主讲
    public static final int LESSON_IDENTITY_SLAVE = 2;      // 从讲
    public static final int LESSON_IDENTITY_SPOKESMAN = 3;  // 会诊主席
}
