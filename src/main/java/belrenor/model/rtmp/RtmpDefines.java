/*
 * Defines the wire messages and constants used to control RTMP push and pull streams. The older
 * message classes, each marked deprecated, name their protocol method by overriding
 * bindMethodName. The push/pull flow classes instead store the name in MethodName from their
 * constructors, and their response constructors take a Caller that is handed to tagResponseType.
 * RtmpInfo describes one stream server and is embedded in requests, responses and notifies of both
 * kinds. PushPullFlowStatusInfo wraps an RtmpInfo together with a status and type for flow
 * notifies.
 */
package belrenor.model.rtmp;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol.tagRequestType;
import belrenor.nt.Protocol.tagResponseType;

public class RtmpDefines {

    /**
     * Source type codes 0 to 3; RtmpInfo.RTMPushSourceType points here through its see tag.
     */
    public static final int RTMP_PUSH_SOURCE_MAIN_SCREEN = 0;
    public static final int RTMP_PUSH_SOURCE_RECORD = 1;
    public static final int RTMP_PUSH_SOURCE_TOUR = 2;
    public static final int RTMP_PUSH_SOURCE_CAMERA = 3;

    /**
     * Push source IDs are strings, not ints. PushSID_RECORD equals the default RTMPushSourceID in
     * RtmpInfo, so a new RtmpInfo starts with the record ID.
     */
    public static final String PushSID_SCREEN = "10000";
    public static final String PushSID_RECORD = "0";
    public static final String PushSID_TOUR = "10010";

    /**
     * These two codes, 0 and 1, overlap with ADD below at 1, so a bare 1 does not tell which set
     * it came from.
     */
    public static final int RTMP_OPERATE_SWITCH = 0;
    public static final int RTMP_OPERATE_AUTO_PUSH_SWITCH = 1;

    /**
     * Negative, so it cannot equal any of the non-negative operation or source codes above.
     */
    public static final int RESULT_RTMP_PUSH_SWITCH_FAILURE = -1;

    /**
     * 开关RTMP推流；
     *
     * @see tagRemoteRTMPSwitchResponse
     */
    public static final String METHOD_REMOTE_RTMP_SWITCH = "RemoteRTMPSwitch";
    /**
     * Reply name; each request and reply pair here differs only by the Response suffix, as do the
     * Get, Add, Set, Delete and flow pairs below.
     */
    public static final String METHOD_REMOTE_RTMP_SWITCH_RESPONSE = "RemoteRTMPSwitchResponse";

    /**
     * 获取RTMP推流设备信息；
     *
     * @see tagOptionRTMPGetResponse
     */
    public static final String METHOD_OPTION_RTMP_GET = "OptionRTMPGet";
    public static final String METHOD_OPTION_RTMP_GET_RESPONSE = "OptionRTMPGetResponse";

    /**
     * 添加RTMP推流设备信息；
     *
     * @see tagOptionRTMPAddResponse
     */
    public static final String METHOD_OPTION_RTMP_ADD = "OptionRTMPAdd";
    public static final String METHOD_OPTION_RTMP_ADD_RESPONSE = "OptionRTMPAddResponse";

    /**
     * 修改RTMP推流设备信息；
     *
     * @see tagOptionRTMPSetResponse
     */
    public static final String METHOD_OPTION_RTMP_SET = "OptionRTMPSet";
    public static final String METHOD_OPTION_RTMP_SET_RESPONSE = "OptionRTMPSetResponse";

    /**
     * 删除RTMP推流设备信息；
     *
     * @see tagOptionRTMPDeleteResponse
     */
    public static final String METHOD_OPTION_RTMP_DELETE = "OptionRTMPDelete";
    public static final String METHOD_OPTION_RTMP_DELETE_RESPONSE = "OptionRTMPDeleteResponse";


    /**
     * RTMP推流状态通知
     *
     * @see tagRemoteRTMPNotify
     */
    public static final String METHOD_REMOTE_RTMP_NOTIFY = "RemoteRTMPNotify";

    /**
     * RTMP推流状态通知
     *
     * @see tagOptionRtmpPushStatusNotify
     */
    public static final String METHOD_OPTION_RTMP_PUSH_STATUS_NOTIFY = "tagOptionRtmp_Push_Status_Notify";


    /**
     * Codes 1 to 4 with no 0, so an int field left at Java's default 0 matches none of them.
     */
    public static final int ADD = 1;
    public static final int DELETE = 2;
    public static final int MODIFY = 3;
    public static final int QUERY = 4;


    /**
     * 返回的自动推流信息
     *
     * @see tagOptionPushPullFlowOperateResponse
     */
    public static final String METHOD_OPTION_PUSH_PULL_FLOW_OPERATE = "OptionPushPullFlowOperate";
    public static final String METHOD_OPTION_PUSH_PULL_FLOW_OPERATE_RESPONSE = "OptionPushPullFlowOperateResponse";

    /**
     * 推拉流开关
     *
     * @see tagRemotePushPullFlowSwitchResponse
     */
    public static final String METHOD_REMOTE_PUSH_PULL_FLOW_SWITCH = "RemotePushPullFlowSwitch";
    public static final String METHOD_REMOTE_PUSH_PULL_FLOW_SWITCH_RESPONSE = "RemotePushPullFlowSwitchResponse";

    /**
     * 推拉流状态通知
     *
     * @see tagRemotePushPullFlowNotify
     */
    public static final String METHOD_REMOTE_PUSH_PULL_FLOW_NOTIFY = "RemotePushPullFlowNotify";


    /**
     * Flow kinds 0 and 1, the same values as the first two source type codes above.
     */
    public static final int TYPE_PUSH_FLOW = 0;
    public static final int TYPE_PULL_FLOW = 1;

    /**
     * Three distinct negative failure codes; -1 has the same value as
     * RESULT_RTMP_PUSH_SWITCH_FAILURE.
     */
    public static final int RESULT_UPDATE_RTMP_FAILURE = -1;
    public static final int RESULT_UPDATE_RTMP_PUSHING = -2;
    public static final int RESULT_UPDATE_RTMP_NOT_EXIST = -3;

    //推送源类型
    public static final int SurfaceItemType_PROCAP = 0x4;          // video disposal layer
    public static final int SurfaceItemType_V4L2CAP = 0x5;            // camera
    public static final int SurfaceItemType_IPCAMERA = 0x6;              // IPC
    public static final int SurfaceItemType_MultiSource = 0x15;          // Multi-source window layer

    /**
     * RtmpInfo.status starts at PUSH_PULL_STATUS_STOP, so a freshly built server reads as stopped
     * until a status is assigned.
     */
    public static final int PUSH_PULL_STATUS_START = 0;
    public static final int PUSH_PULL_STATUS_RECONNECT = 1;
    public static final int PUSH_PULL_STATUS_STOP = 2;


    /**
     * Sends one RtmpInfo with the StartRTMPush flag, and takes its name from bindMethodName rather
     * than MethodName.
     */
    @Deprecated
    public static final class tagRemoteRTMPSwitch extends tagRequestType {
        public RtmpInfo Server;
        public int StartRTMPush;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_RTMP_SWITCH;
        }
    }

    @Deprecated
    public static final class tagRemoteRTMPSwitchResponse extends tagResponseType {
        public int StartRTMPush;


        /**
         * isStartPush and isStopPush test the exact values 1 and 0, so any other StartRTMPush
         * value makes both return false.
         */
        public boolean isStartPush() {
            return StartRTMPush == 1;
        }

        public boolean isStopPush() {
            return StartRTMPush == 0;
        }

        /**
         * Exposes the Result inherited from tagResponseType; the Add, Set and Delete responses
         * repeat the same getter.
         */
        public int getResult() {
            return Result;
        }

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_RTMP_SWITCH_RESPONSE;
        }
    }

    @Deprecated
    public static final class tagOptionRTMPGet extends tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_GET;
        }
    }

    @Deprecated
    public static final class tagOptionRTMPGetResponse extends tagResponseType {
        public List<RtmpInfo> data;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_GET_RESPONSE;
        }

        /**
         * Embeds data's own toString, giving {"data":null} when data is null.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"data\":" + data +
                    '}';
        }
    }

    @Deprecated
    public static final class tagOptionRTMPAdd extends tagRequestType {

        public RtmpInfo Server;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_ADD;
        }
    }

    @Deprecated
    public static final class tagOptionRTMPAddResponse extends tagResponseType {

        public RtmpInfo Server;

        public int getResult() {
            return Result;
        }

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_ADD_RESPONSE;
        }
    }

    @Deprecated
    public static final class tagOptionRTMPSet extends tagRequestType {
        public RtmpInfo Server;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_SET;
        }
    }

    @Deprecated
    public static final class tagOptionRTMPSetResponse extends tagResponseType {

        public int getResult() {
            return Result;
        }

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_SET_RESPONSE;
        }
    }

    @Deprecated
    public static final class tagOptionRTMPDelete extends tagRequestType {

        public RtmpInfo Server;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_DELETE;
        }
    }

    @Deprecated
    public static final class tagOptionRTMPDeleteResponse extends tagResponseType {

        public int getResult() {
            return Result;
        }

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_RTMP_DELETE_RESPONSE;
        }
    }


    /**
     * RTMP状态通知
     */
    @Deprecated
    public static final class tagRemoteRTMPNotify extends tagRequestType {
        /**
         * Read through isSync, which is true only for the value 1.
         */
        public int Sync;

        public int RTMPStatus;

        public RtmpInfo Server;

        public boolean isSync() {
            return Sync == 1;
        }

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_RTMP_NOTIFY;
        }

        /**
         * Builds JSON-shaped text by hand, but Server prints through RtmpInfo.toString, which is
         * not JSON, so the whole string is only JSON-like.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("{");
            sb.append("\"Sync\":").append(Sync);
            sb.append(",\"RTMPStatus\":").append(RTMPStatus);
            sb.append(",\"Server\":").append(Server);
            sb.append('}');
            return sb.toString();
        }
    }


    /**
     * Implements Serializable with a fixed serialVersionUID of 1L, so serialized copies stay
     * readable only while the field layout stays compatible.
     */
    public static class RtmpInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int Type;
        public int Seq;                // 序号

        public String Uuid;
        public String Name;

        /**
         * URI/URL
         */
        public String Address;

        /**
         * 密钥
         */
        public String SecretKey;

        public int RTMPushType;

        public String RTMPushSourceID = "0";

        /**
         * @see #RTMP_PUSH_SOURCE_MAIN_SCREEN
         */
        public int RTMPushSourceType;
        /**
         * 是否自动推流
         */
        public boolean AutoPush;


        /**
         * @see #PUSH_PULL_STATUS_START ,#PUSH_PULL_STATUS_RECONNECT, #PUSH_PULL_STATUS_STOP
         */
        public int status = PUSH_PULL_STATUS_STOP;

        /**
         * Prints Uuid, Name, Address, SecretKey, RTMPushType and Type only. Seq, the source ID and
         * type, AutoPush and status never appear in its output.
         */
        @Override
        public String toString() {
            return "RtmpInfo{" +
                    "Uuid='" + Uuid + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Address='" + Address + '\'' +
                    ", SecretKey='" + SecretKey + '\'' +
                    ", RTMPushType=" + RTMPushType +
                    ", Type=" + Type +
                    '}';
        }
    }

    /**
     * The constructor fills MethodName, so building one with new is enough to name it; OperaType
     * and Type are plain ints with no check here.
     */
    public static final class tagOptionPushPullFlowOperate extends tagRequestType {
        public int OperaType;

        public int Type;

        public RtmpInfo Server;

        public tagOptionPushPullFlowOperate() {
            this.MethodName = METHOD_OPTION_PUSH_PULL_FLOW_OPERATE;
        }

        /**
         * Includes the inherited Caller field alongside the request's own fields.
         */
        @Override
        public String toString() {
            return "tagOptionPushPullFlowOperate{" +
                    "OperaType=" + OperaType +
                    ", Type=" + Type +
                    ", Server=" + Server +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    /**
     * Has no no-arg constructor; the given Caller goes to tagResponseType before MethodName is set
     * to the response name.
     */
    public static final class tagOptionPushPullFlowOperateResponse extends tagResponseType {
        public int OperaType;

        public int Type;

        /**
         * Replies with a list of servers, while the matching request carries a single Server.
         */
        public List<RtmpInfo> Servers;


        public tagOptionPushPullFlowOperateResponse(String Caller) {
            super(Caller);
            MethodName = METHOD_OPTION_PUSH_PULL_FLOW_OPERATE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionPushPullFlowOperateResponse{" +
                    "OperaType=" + OperaType +
                    ", Type=" + Type +
                    ", Servers=" + Servers +
                    ", Caller='" + Caller + '\'' +
                    ", Result=" + Result +
                    '}';
        }
    }

    /**
     * Named by METHOD_OPTION_RTMP_PUSH_STATUS_NOTIFY, which, unlike the other method names, keeps
     * the tag prefix and underscores.
     */
    public static final class tagOptionRtmpPushStatusNotify extends tagRequestType {
        public int PushId;

        public int PushStatus;

        public List<RtmpInfo> Servers;

        public tagOptionRtmpPushStatusNotify() {
            MethodName = METHOD_OPTION_RTMP_PUSH_STATUS_NOTIFY;
        }
    }

    /**
     * Start, Operate and Type travel with one server, and nothing here limits their values.
     */
    public static final class tagRemotePushPullFlowSwitch extends tagRequestType {
        public RtmpInfo Server;
        public int Type;
        public int Operate;

        public int Start;

        public tagRemotePushPullFlowSwitch() {
            MethodName = METHOD_REMOTE_PUSH_PULL_FLOW_SWITCH;
        }
    }

    /**
     * Carries both a single Server and a Servers list, and, like the operate response, needs a
     * Caller at construction.
     */
    public static final class tagRemotePushPullFlowSwitchResponse extends tagResponseType {
        public int Type;
        public List<RtmpInfo> Servers;

        public RtmpInfo Server;

        public int Start;


        public tagRemotePushPullFlowSwitchResponse(String Caller) {
            super(Caller);
            MethodName = METHOD_REMOTE_PUSH_PULL_FLOW_SWITCH_RESPONSE;
        }
    }

    /**
     * Wraps status, type and server in PushPullFlowStatusInfo instead of holding them directly,
     * and keeps a Sync field like the older RTMP notify.
     */
    public static final class tagRemotePushPullFlowNotify extends tagRequestType {

        public PushPullFlowStatusInfo Data;
        public int Sync;

        public tagRemotePushPullFlowNotify() {
            MethodName = METHOD_REMOTE_PUSH_PULL_FLOW_NOTIFY;
        }
    }

    /**
     * Plain holder with no method name and no Serializable; its toString prints Server through
     * RtmpInfo.toString.
     */
    public static class PushPullFlowStatusInfo {
        public int Status;
        public int Type;
        public RtmpInfo Server;

        @Override
        public String toString() {
            return "PushPullFlowStatusInfo{" +
                    "Status=" + Status +
                    ", Type=" + Type +
                    ", Server=" + Server +
                    '}';
        }
    }

    /**
     * Same values as PUSH_PULL_STATUS_START, RECONNECT and STOP, one for one, so either set
     * compares equally against an int status.
     */
    public static final int FLOW_STATUS_START = 0;
    public static final int FLOW_STATUS_RECONNECT = 1;
    public static final int FLOW_STATUS_STOP = 2;

}
