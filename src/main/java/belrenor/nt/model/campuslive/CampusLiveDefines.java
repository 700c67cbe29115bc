/*
 * Defines the campus live message set: string method names, integer result, dialog and status
 * codes, and the classes that carry each message's fields. Most request classes extend
 * Protocol.tagRequestType and write their method-name constant into MethodName in the constructor.
 * Classes extending Protocol.tagResponseType first pass the caller string to super and then do the
 * same. The server get and set replies and the security configuration reply extend tagRequestType
 * instead. CampusLiveLiveInfo and CampusLiveMember are plain data holders for a live and its
 * members, with copy and deepCopy controlling how much of one info object another shares.
 */
package belrenor.nt.model.campuslive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

/**
 * <p>classname: CampusLiveDefines</p>
 * <p>description:校园直播相关协议定义</p>
 * <p></p>
 **/

public class CampusLiveDefines {

    // Json解析类
    public static class RequestWebType {
        /**
         * ascription starts as "all" on every new instance; data is declared as Object because its
         * shape depends on the value in type.
         */
        public String ascription = "all";
        public String type;
        public Object data;
        public int errorCode;
    }

    /**
     * type 方法定义
     **/
    // 校园直播服务器状态应答（获取）
    public static final String METHOD_CAMPUS_LIVE_SERVER_GET_RESPONSE = "CampusLiveServerGetResponse";
    // 校园直播服务器状态应答（设置）
    public static final String METHOD_CAMPUS_LIVE_SERVER_SET_RESPONSE = "CampusLiveServerSetResponse";
    // 校园直播状态通知
    public static final String METHOD_CAMPUS_LIVE_STATUS_NOTIFY = "CampusLiveStatusNotify";
    // 校园直播安全配置通知
    public static final String METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_NOTIFY = "CampusLiveSecurityConfigurationNotify";
    // 校园直播行为通知
    public static final String METHOD_CAMPUS_LIVE_ACTION_NOTIFY = "CampusLiveActionNotify";
    // 校园直播创建确认框关闭
    public static final String METHOD_CAMPUS_LIVE_DIALOG_CLOSE = "CampusLiveDialogClose";
    // 校园直播二维码显示
    public static final String METHOD_CAMPUS_LIVE_SHOW_QR_CODE = "CampusLiveShowQRCode";
    // 校园直播获取token
    public static final String METHOD_CAMPUS_LIVE_GET_TOKEN = "CampusLiveGetToken";
    //校园直播恢复
    public static final String METHOD_CAMPUS_LIVE_RESTORE = "CampusLiveRestore";
    //校园直播暂停
    public static final String METHOD_CAMPUS_LIVE_PAUSE = "CampusLivePause";
    //校园直播锁定
    public static final String METHOD_CAMPUS_LIVE_LOCK = "CampusLiveLock";
    //校园直播离开
    public static final String METHOD_CAMPUS_LIVE_LEAVE = "CampusLiveLeave";
    //校园直播结束
    public static final String METHOD_CAMPUS_LIVE_FINISH = "CampusLiveFinish";
    //校园直播加入
    public static final String METHOD_CAMPUS_LIVE_JOIN_BY_ID = "CampusLiveJoinById";


    // 校园直播服务器状态获取
    public static final String METHOD_CAMPUS_LIVE_SERVER_GET = "CampusLiveServerGet";
    // 校园直播服务器设置
    public static final String METHOD_CAMPUS_LIVE_SERVER_SET = "CampusLiveServerSet";
    // 校园直播安全配置设置
    public static final String METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_SET = "CampusLiveSecurityConfigurationSet";
    // 校园直播安全配置设置应答
    public static final String METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_SET_RESPONSE = "CampusLiveSecurityConfigurationSetResponse";
    //校园直播锁定应答
    public static final String METHOD_CAMPUS_LIVE_LOCK_RESPONSE = "CampusLiveLockResponse";
    //校园直播暂停应答
    public static final String METHOD_CAMPUS_LIVE_PAUSE_RESPONSE = "CampusLivePauseResponse";
    //校园直播恢复应答
    public static final String METHOD_CAMPUS_LIVE_RESTORE_RESPONSE = "CampusLiveRestoreResponse";
    //校园直播离开应答
    public static final String METHOD_CAMPUS_LIVE_LEAVE_RESPONSE = "CampusLiveLeaveResponse";
    //校园直播结束应答
    public static final String METHOD_CAMPUS_LIVE_FINISH_RESPONSE = "CampusLiveFinishResponse";
    // 校园直播创建确认框关闭应答
    public static final String METHOD_CAMPUS_LIVE_DIALOG_CLOSE_RESPONSE = "CampusLiveDialogCloseResponse";
    // 校园直播二维码显示应答
    public static final String METHOD_CAMPUS_LIVE_SHOW_QR_CODE_RESPONSE = "CampusLiveShowQRCodeResponse";
    // 校园直播获取token应答
    public static final String METHOD_CAMPUS_LIVE_GET_TOKEN_RESPONSE = "CampusLiveGetTokenResponse";
    //校园直播加入应答
    public static final String METHOD_CAMPUS_LIVE_JOIN_BY_ID_RESPONSE = "CampusLiveJoinByIdResponse";


    /**
     * The Result fields of the server replies below use the same rule, where 0 is success and any
     * other value is failure.
     */
    public static final int RESPONSE_SUCCESS = 0;// 请求成功

    /**
     * 通用错误码
     **/
    public static final int REMOTE_RESULT_PARAM_ERR = 105;// 参数错误


    /**
     * 对话框关闭类型
     */
    public static final int DialogCloseType_LiveStart = 11;//创建直播
    /**
     * Together with DialogCloseType_LiveStart (11) above, these are the codes meant for the
     * DialogType field of tagCampusLiveDialogClose and its reply; that field is a plain int, so
     * nothing here limits it to these values.
     */
    public static final int DialogCloseType_NewLiveAskAdd = 13;//有新直播询问是否转换为可加入
    public static final int DialogCloseType_LiveRestore = 14;//直播恢复
    public static final int DialogCloseType_LiveEnd = 15;//直播结束离开

    /**
     * 校园直播行为数据
     **/
    public static class tagCampusLiveActionData {
        /**
         * durationTime is a bare int whose unit the code does not fix; id is kept as a String,
         * matching the String id used by the lock, leave, finish and join requests.
         */
        public int durationTime ;// 时长
        public String name; // 直播名称
        public String id; //直播id

        /**
         * Prints name before durationTime even though the fields are declared in the other order,
         * so log lines read name, duration, id.
         */
        @Override
        public String toString() {
            return "tagCampusLiveActionData [name=" + name + ", durationTime=" + durationTime + ", id=" + id + "]";
        }
    }


    /**
     * 校园直播状态数据
     **/
    public class CampusLiveCacheEntity { // 直播状态数据
        /**
         * Unlike the other nested types this class is not static, so each instance belongs to an
         * enclosing CampusLiveDefines object and cannot be created without one; the status notify
         * holds one in its data field.
         */
        public int role;//权限
        public int type; // joinchannel/liveid[0/1]
        public int status; // 直播状态
        public String id;//直播id (type=0时候 channel id   type=1时候 live id)

        @Override
        public String toString() {
            return "CampusLiveCacheEntity{" +
                    "role=" + role +
                    ", type=" + type +
                    ", status=" + status +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * 校园直播状态通知
     **/
    public static class tagCampusLiveStatusNotify extends Protocol.tagRequestType {

        /**
         * Carries role, type, status and id of the live in one nested object instead of as
         * top-level fields of the notify.
         */
        public CampusLiveCacheEntity data; // 直播状态数据


        /**
         * This notify is the only message class here that supplies its method name by overriding
         * bindMethodName instead of assigning MethodName in a constructor; the name it returns is
         * the one CampusLiveModule registers it under.
         */
        @Override
        public String bindMethodName() {
            return METHOD_CAMPUS_LIVE_STATUS_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagCampusLiveStatusNotify [data=" + data + ", MethodName=" + MethodName + ", Caller="
                    + Caller + "]";
        }
    }


    /**
     * 各直播状态
     **/
    public static final int CampusLiveStatus_Idle = 0;
    /**
     * Status codes run 0 through 5 with no gaps, Idle being 0 on the line above, so an int status
     * field that was never assigned reads as Idle.
     */
    public static final int CampusLiveStatus_Joining = 1;
    public static final int CampusLiveStatus_NotStarted = 2;
    public static final int CampusLiveStatus_Paused = 3;
    public static final int CampusLiveStatus_NoSpeaker = 4;
    public static final int CampusLiveStatus_Living = 5;

    /**
     * 校园直播行为通知
     **/
    public static class tagCampusLiveActionNotify extends Protocol.tagRequestType {

        /**
         * action is a raw int and no constants for it are defined in this class; data names the
         * live the action concerns by id and name, plus its duration.
         */
        public int action; // 行为
        public tagCampusLiveActionData data; // 业务场景数据


        /**
         * Because the constructor sets MethodName, every new instance already carries the same
         * string that CampusLiveModule registers for this class.
         */
        public tagCampusLiveActionNotify() {
            MethodName = METHOD_CAMPUS_LIVE_ACTION_NOTIFY;
        }

        @Override
        public String toString() {
            return "tagCampusLiveActionNotify [action=" + action + ", data=" + data + ", MethodName=" + MethodName + ", Caller="
                    + Caller + "]";
        }
    }

    /**
     * 校园直播安全配置通知
     **/
    public static final class tagCampusLiveSecurityConfigurationNotify extends Protocol.tagRequestType {

        /**
         * The same 0/1 LiveOnCreate flag appears in the security configuration set request, its
         * reply and the server get reply.
         */
        public int LiveOnCreate;// 直播创建开启[0/1]

        public tagCampusLiveSecurityConfigurationNotify() {
            MethodName = METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_NOTIFY;
        }

    }

    /**
     * 校园直播安全配置设置应答
     **/
    public static final class tagCampusLiveSecurityConfigurationSetResponse extends Protocol.tagRequestType {
        /**
         * Like the server get and set replies, this reply extends tagRequestType rather than
         * tagResponseType, so it does not share the Result/errCode/errMsg constructor path of the
         * other replies.
         */
        public int LiveOnCreate;

        public tagCampusLiveSecurityConfigurationSetResponse(String caller) {
            MethodName = METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_SET_RESPONSE;
        }
    }


    /**
     * 校园直播安全配置设置
     **/
    public static final class tagCampusLiveSecurityConfigurationSet extends Protocol.tagRequestType {
        /**
         * sendCampusLiveSecurityConfigurationSet fills this field straight from its int argument,
         * with no range check.
         */
        public int LiveOnCreate;

        public tagCampusLiveSecurityConfigurationSet() {
            MethodName = METHOD_CAMPUS_LIVE_SECURITY_CONFIGURATION_SET;
        }

    }


    /**
     * 校园直播服务器状态应答（设置）
     **/
    public static final class tagCampusLiveServerSetResponse extends Protocol.tagRequestType {

        /**
         * 0 here is the same value as RESPONSE_SUCCESS; Address is declared next to it in the set
         * reply.
         */
        public int Result; // 设置结果// 0：成功，非0：不成功
        public String Address;// 服务器地址

        public tagCampusLiveServerSetResponse(String caller) {
            MethodName = METHOD_CAMPUS_LIVE_SERVER_SET_RESPONSE;
        }
    }

    /**
     * 校园直播服务器设置
     **/
    public static final class tagCampusLiveServerSet extends Protocol.tagRequestType {

        /**
         * sendCampusLiveServerSet copies its argument into this field unchanged, so a null or
         * empty address is sent as given.
         */
        public String Address;// 服务器地址

        public tagCampusLiveServerSet() {
            MethodName = METHOD_CAMPUS_LIVE_SERVER_SET;
        }
    }

    /**
     * 校园直播服务器状态应答（获取）
     **/
    public static final class tagCampusLiveServerGetResponse extends Protocol.tagRequestType {
        /**
         * Result follows the 0-means-success rule; LiveOnCreate and GetLiveOnCreate sit alongside
         * Address so a single get reply can carry both the server address and the creation flag.
         */
        public int Result; // 获取结果// 0：成功，非0：不成功
        public String Address;// 服务器地址
        public int LiveOnCreate; // 直播创建开启[0/1]
        public int GetLiveOnCreate; // 是否获取直播创建,0不获取，1获取


        public tagCampusLiveServerGetResponse(String caller) {
            MethodName = METHOD_CAMPUS_LIVE_SERVER_GET_RESPONSE;
        }
    }

    /**
     * 校园直播服务器状态获取
     **/
    public static final class tagCampusLiveServerGet extends Protocol.tagRequestType {
        /**
         * sendCampusLiveServerGet always sets this to 1, so every get request built by the module
         * asks for the live-creation flag as well.
         */
        public int GetLiveOnCreate; // 是否获取直播创建,0不获取，1获取
        public tagCampusLiveServerGet() {
            MethodName = METHOD_CAMPUS_LIVE_SERVER_GET;
        }
    }


    /**
     * 校园直播创建确认框关闭应答
     **/
    public static final class tagCampusLiveDialogCloseResponse extends Protocol.tagResponseType {

        /**
         * Expected to hold one of the DialogCloseType_* codes; the value is an unchecked int.
         */
        public int DialogType;// 对话框关闭各类型

        public tagCampusLiveDialogCloseResponse(String caller) {
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_DIALOG_CLOSE_RESPONSE;
        }

        /**
         * Includes the base reply fields Result, errCode and errMsg so a logged reply shows both
         * the dialog type and how the request ended.
         */
        @Override
        public String toString() {
            return "tagCampusLiveDialogCloseResponse [DialogType=" + DialogType + ", MethodName=" + MethodName
                    + ", Caller=" + Caller + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * 校园直播创建确认框关闭
     **/
    public static class tagCampusLiveDialogClose extends Protocol.tagRequestType {
        public int DialogType;// 对话框关闭各类型

        public tagCampusLiveDialogClose() {
            MethodName = METHOD_CAMPUS_LIVE_DIALOG_CLOSE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveDialogClose [DialogType=" + DialogType + ", MethodName=" + MethodName
                    + ", Caller=" + Caller
                    + "]";
        }
    }


    /**
     * 校园直播二维码显示应答
     **/
    public static final class tagCampusLiveShowQRCodeResponse extends Protocol.tagResponseType {

        /**
         * CampusLiveShowQRCodeData declares no fields, so this member tells a reader only whether
         * data was present or null.
         */
        public CampusLiveShowQRCodeData data;

        public tagCampusLiveShowQRCodeResponse(String caller) {
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_SHOW_QR_CODE_RESPONSE;

        }

        @Override
        public String toString() {
            return "tagCampusLiveShowQRCodeResponse [data=" + data + ", MethodName=" + MethodName + ", Caller="
                    + Caller + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * 校园直播二维码显示应答返回内容
     **/
    public static final class CampusLiveShowQRCodeData {

    }

    /**
     * 校园直播展示二维码
     **/
    public static final class tagCampusLiveShowQRCode extends Protocol.tagRequestType {

        /**
         * The QR request has no payload fields of its own; the method name in MethodName is all it
         * carries.
         */
        public tagCampusLiveShowQRCode() {
            MethodName = METHOD_CAMPUS_LIVE_SHOW_QR_CODE;
        }
    }


    /**
     * 校园直播获取token应答
     **/
    public static final class tagCampusLiveGetTokenResponse extends Protocol.tagResponseType {

        /**
         * data holds the token and sn pair; a null data leaves both unavailable to the reader of
         * this reply.
         */
        public CampusLiveGetTokenData data;


        public tagCampusLiveGetTokenResponse( String caller) {
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_GET_TOKEN_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveGetTokenResponse [data=" + data + ", MethodName=" + MethodName + ", Caller="
                    + Caller + ", Result=" + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * Payload of the get-token reply; toString prints both fields, so a logged reply shows the
     * token text.
     */
    public static final class CampusLiveGetTokenData {
        public String token;
        public String sn;

        @Override
        public String toString() {
            return "CampusLiveGetTokenData [token=" + token + ", sn=" + sn + "]";
        }
    }

    /**
     * 校园直播获取token请求
     **/
    public static final class tagCampusLiveGetToken extends Protocol.tagRequestType {

        public tagCampusLiveGetToken() {
            MethodName = METHOD_CAMPUS_LIVE_GET_TOKEN;
        }

        @Override
        public String toString() {
            return "tagCampusLiveGetToken [MethodName=" + MethodName + ", Caller=" + Caller + "]";
        }
    }


    //////////////////////校园直播

    /**
     * 校园直播恢复
     */
    public static class tagCampusLiveRestore extends Protocol.tagRequestType {
        /**
         * Restore and pause carry no live id, unlike the lock, leave, finish and join requests
         * that each have an id field.
         */
        public tagCampusLiveRestore() {
            MethodName = METHOD_CAMPUS_LIVE_RESTORE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveRestore [MethodName=" + MethodName + ", Caller=" + Caller + "]";
        }
    }


    /**
     * 校园直播恢复应答
     */
    public static class tagCampusLiveRestoreResponse extends Protocol.tagResponseType {

        /**
         * The no-argument constructor delegates with a null caller, so the reply is built with no
         * caller; the pause, lock, leave, finish and join replies use the same pattern.
         */
        public tagCampusLiveRestoreResponse() {
            this(null);
        }

        public tagCampusLiveRestoreResponse( String caller){
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_RESTORE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveRestoreResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result="
                    + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * 校园直播暂停
     */
    public static class tagCampusLivePause extends Protocol.tagRequestType {
        public tagCampusLivePause() {
            MethodName = METHOD_CAMPUS_LIVE_PAUSE;
        }

        @Override
        public String toString() {
            return "tagCampusLivePause [MethodName=" + MethodName + ", Caller=" + Caller + "]";
        }
    }


    /**
     * 校园直播暂停应答
     */
    public static class tagCampusLivePauseResponse extends Protocol.tagResponseType {
        public tagCampusLivePauseResponse() {
            this(null);
        }

        public tagCampusLivePauseResponse( String caller){
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_PAUSE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagCampusLivePauseResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result="
                    + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }


    /**
     * 校园直播锁定
     */
    public static class tagCampusLiveLock extends Protocol.tagRequestType {
        /**
         * One request both locks and unlocks: lock=true locks the live named by id, lock=false
         * unlocks it.
         */
        public String id;
        public boolean lock;//true:锁定     false:解锁

        public tagCampusLiveLock() {
            MethodName = METHOD_CAMPUS_LIVE_LOCK;
        }

        @Override
        public String toString() {
            return "tagCampusLiveLock [id=" + id + ", lock=" + lock + ", MethodName=" + MethodName + ", Caller="
                    + Caller + "]";
        }
    }

    /**
     * 校园直播锁定应答
     */
    public static class tagCampusLiveLockResponse extends Protocol.tagResponseType {
        public tagCampusLiveLockResponse() {
            this(null);
        }

        public tagCampusLiveLockResponse( String caller){
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_LOCK_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveLockResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result="
                    + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * 校园直播离开
     */
    public static class tagCampusLiveLeave extends Protocol.tagRequestType {
        /**
         * id names the live to leave; a null id is sent as given, since nothing here checks it.
         */
        public String id;

        public tagCampusLiveLeave() {
            MethodName = METHOD_CAMPUS_LIVE_LEAVE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveLeave [id=" + id + ", MethodName=" + MethodName + ", Caller="
                    + Caller + "]";
        }
    }

    /**
     * 校园直播离开应答
     */
    public static class tagCampusLiveLeaveResponse extends Protocol.tagResponseType {
        public tagCampusLiveLeaveResponse() {
            this(null);
        }

        public tagCampusLiveLeaveResponse(String caller) {
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_LEAVE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveLeaveResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result="
                    + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * 校园直播结束
     */
    public static class tagCampusLiveFinish extends Protocol.tagRequestType {
        /**
         * id names the live to finish, in the same string form used by leave and lock.
         */
        public String id;

        public tagCampusLiveFinish() {
            MethodName = METHOD_CAMPUS_LIVE_FINISH;
        }

        @Override
        public String toString() {
            return "tagCampusLiveFinish [id=" + id + ", MethodName=" + MethodName + ", Caller="
                    + Caller + "]";
        }
    }


    /**
     * 校园直播结束应答
     */
    public static class tagCampusLiveFinishResponse extends Protocol.tagResponseType {
        public tagCampusLiveFinishResponse() {
            this(null);
        }

        public tagCampusLiveFinishResponse(String caller) {
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_FINISH_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagCampusLiveFinishResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result="
                    + Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
        }
    }

    /**
     * 直播成员数据（服务器传过来时）
     */
    public static class CampusLiveMember {
        /**
         * Element type of CampusLiveLiveInfo.senders; it shares the names type, status and role
         * with that class, but nothing here ties their values together.
         */
        public String id;
        public String name;
        public String liveId;
        public String identity;
        public int type;
        public int status;
        public int role;
        public int joinChannel;
    }

    /**
     * Holds the full details of one live, such as the data returned by the join-by-id reply.
     */
    public static class CampusLiveLiveInfo implements Serializable {
        /**
         * A fixed serialVersionUID keeps previously serialized instances readable as long as the
         * field layout stays compatible.
         */
        private static final long serialVersionUID = 1L;

        /**
         * How id is read follows type: 0 means a channel id and 1 a live id, as in
         * CampusLiveCacheEntity.
         */
        public String id;             // 直播id
        public String name;     // 课程名称
        public long beginTime;  // 开始时间
        public long endTime;    // 截至时间
        public int status;          // 直播状态
        public int level;           // 直播等级
        public int type;                    // joinchannel/liveid[0/1]
        public int lockEnable;              // 是否锁定
        public List<CampusLiveMember> senders;   //直播内的成员
        public int role;                    // 本机的角色

        /**
         * Shallow copy of every field: senders becomes the very same list object as info's, so
         * adds or removes through either object show in both. A null info is ignored and leaves
         * this object untouched.
         */
        public void copy(CampusLiveLiveInfo info) {
            if (info == null) {
                return;
            }
            id = info.id;
            name = info.name;
            beginTime = info.beginTime;
            endTime = info.endTime;
            status = info.status;
            level = info.level;
            type = info.type;
            lockEnable = info.lockEnable;
            senders = info.senders;
            role = info.role;
        }

        /**
         * Unlike copy, id and name become new String objects. Like copy, a null info changes
         * nothing, and a null id or name stays null.
         */
        public void deepCopy(CampusLiveLiveInfo info){
            // Reuses copy for the scalar fields first, then replaces the shared references; the
            // null check below is still needed because copy returning early on null does not stop
            // this method.
            this.copy(info);
            if (info == null) {
                return;
            }
            // new String gives the same text in a distinct object.
            this.id = info.id == null ? null : new String(info.id);
            this.name = info.name == null ? null : new String(info.name);

            // Only the list is new: the CampusLiveMember objects inside it are still shared, so
            // changing a member's fields shows in both infos. If info.senders is null, senders
            // stays null from the copy call.
            if(info.senders != null){
                this.senders = new ArrayList<>(info.senders);
            }

        }

    }



    /**
     * 校园直播加入
     */
    public static class tagCampusLiveJoinById extends Protocol.tagRequestType {
        /**
         * requestSource is meant to take JoinByIdSource_Web (1) or JoinByIdSource_Dialog (2),
         * defined after this class.
         */
        public String id;
        public int requestSource;//joinsource

        public tagCampusLiveJoinById() {
            MethodName = METHOD_CAMPUS_LIVE_JOIN_BY_ID;
        }



    }

    /**
     * Values for tagCampusLiveJoinById.requestSource; 0 is not among them, so a request whose
     * source was never set sends 0.
     */
    public static final int JoinByIdSource_Web = 1;
    public static final int JoinByIdSource_Dialog = 2;//joinsource



    public static class tagCampusLiveJoinByIdResponse extends Protocol.tagResponseType {

        /**
         * data is the joined live's CampusLiveLiveInfo; a holder that keeps it past this reply can
         * use deepCopy to get its own senders list, while copy would keep sharing it.
         */
        public CampusLiveLiveInfo data;

        public tagCampusLiveJoinByIdResponse() {
            this(null);
        }

        public tagCampusLiveJoinByIdResponse(String caller) {
            super(caller);
            MethodName = METHOD_CAMPUS_LIVE_JOIN_BY_ID_RESPONSE;
        }

    }


}
