/*
 * Defines the JSON message types for managing RTMP streaming servers. Option messages add, delete,
 * modify and query server entries; remote messages start or stop pushing and report stream status;
 * the result codes are what their replies carry. Each message class extends
 * Protocol.tagRequestType, fixes MethodName to its constant in the constructor and stores the
 * Caller it is given. RtmpInfo is the shared server record nested in most of the messages.
 */
package belrenor.nt.module;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol;

/**
 * 推流
 *
 */
public final class RtmpModuleDefines
{
    /**
     * Each of these method-name strings is assigned to MethodName by exactly one message class
     * below, so renaming a string changes what that class puts on the wire.
     */
    public static final String METHOD_OPTION_RTMP_ADD = "OptionRTMPAdd";							// 用户添加 RTMP 流媒体服务器命令
    public static final String METHOD_OPTION_RTMP_ADD_RESPONSE = "OptionRTMPAddResponse";			// 用户添加 RTMP 流媒体服务器回显命令
    public static final String METHOD_OPTION_RTMP_DELETE = "OptionRTMPDelete";						// 用户删除 RTMP 流媒体服务器命令
    public static final String METHOD_OPTION_RTMP_DELETE_RESPONSE = "OptionRTMPDeleteResponse";		// 用户删除 RTMP 流媒体服务器回显命令
    public static final String METHOD_OPTION_RTMP_SET	 = "OptionRTMPSet";							// 用户修改 RTMP 流媒体服务器命令
    public static final String METHOD_OPTION_RTMP_SET_RESPONSE = "OptionRTMPSetResponse";				// 用户修改 RTMP 流媒体服务器回显命令
    public static final String METHOD_OPTION_RTMP_GET = "OptionRTMPGet";								// 用户查询 RTMP 流媒体服务器命令
    public static final String METHOD_OPTION_RTMP_GET_RESPONSE = "OptionRTMPGetResponse";			// 用户查询 RTMP 流媒体服务器回显命令

    public static final String METHOD_REMOTE_RTMP_NOTIFY = "RemoteRTMPNotify";						// RTMP 流状态通知
    public static final String METHOD_REMOTE_RTMP_SWITCH = "RemoteRTMPSwitch";						// RTMP 流开启或停止推流命令
    public static final String METHOD_REMOTE_RTMP_SWITCH_RESPONSE = "RemoteRTMPSwitchResponse";		// RTMP 流开启或停止推流回显命令

    /**
     * Update results use 0 for success and negative values for the three failure kinds, so any
     * Result below zero is a failure.
     */
    public static final int RESULT_UPDATE_RTMP_SECCESS 				= 0;	// 更新 RTMP 地址成功
    public static final int RESULT_UPDATE_RTMP_FAILURE 				= -1;	// 更新 RTMP 地址失败
    public static final int RESULT_UPDATE_RTMP_PUSHING 				= -2;	// 更新 RTMP 地址-该流媒体服务器正在进行推流
    public static final int RESULT_UPDATE_RTMP_NOT_EXIST 			= -3;	// 更新 RTMP 地址-该流媒体服务器不存在
    
    /**
     * The push-switch codes reuse 0 and -1, the same numbers as the update codes, so the meaning
     * of a Result depends on which reply carries it.
     */
    public static final int RESULT_RTMP_PUSH_SWITCH_SUCCESS 			= 0;	// 流媒体服务器推流或停止推流成功
    public static final int RESULT_RTMP_PUSH_SWITCH_FAILURE 			= -1;	// 流媒体服务器推流或停止推流失败

    /**
     * RTMP 流媒体服务器信息
     *
     */
    public static class RtmpInfo implements Serializable
    {
        /**
         * A fixed version id for Java serialization, so serialized RtmpInfo instances stay
         * readable as long as this id is unchanged.
         */
        private static final long serialVersionUID = 1L;
        public String		Uuid;
        public String		Name;
        public String		Address;
        public String		SecretKey;
        public int			RTMPushType;	//推流组类型

        @Override
        public String toString() {
            // Builds a one-line text of all five fields; null strings print as null.
            return "RtmpInfo [Uuid=" + Uuid + ", Name=" + Name + ", Address=" + Address
                    + ", SecretKey=" + SecretKey + ", RTMPushType=" + RTMPushType + "]";
        }
    }

    /**
     * RTMP 流状态通知
     *
     */
    public static final class tagRemoteRTMPNotify extends Protocol.tagRequestType
    {
        public RtmpInfo Server;
        public int RTMPStatus; //RTMP 状态
        public int Sync; // RTMP 服务器同步通道

        /**
         * Like every constructor in this class, it takes only the caller string and leaves the
         * payload fields at their defaults (null objects, zero ints), so callers fill them after
         * construction.
         */
        public tagRemoteRTMPNotify(String Caller)
        {
            MethodName = METHOD_REMOTE_RTMP_NOTIFY;
            this.Caller = Caller;
        }
    }
    public static final class tagRemoteRTMPSwitchResponse extends Protocol.tagRequestType
    {
        public int	 Result;	// 结果码：0 成功
        public String Describe;	// 结果描述，Result非0时，描述错误详情
        public int StartRTMPush;

        public tagRemoteRTMPSwitchResponse(String Caller)
        {
            MethodName = METHOD_REMOTE_RTMP_SWITCH_RESPONSE;
            this.Caller = Caller;
        }
    }
    public static final class tagRemoteRTMPSwitch extends Protocol.tagRequestType
    {
        public RtmpInfo Server;
        public int StartRTMPush; //开启或停止 RTMP 推流标识

        public tagRemoteRTMPSwitch(String Caller)
        {
            MethodName = METHOD_REMOTE_RTMP_SWITCH;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPDeleteResponse extends Protocol.tagRequestType
    {
        public int	 Result;	// 结果码：0 成功
        public String Describe;	// 结果描述，Result非0时，描述错误详情

        public tagOptionRTMPDeleteResponse(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_DELETE_RESPONSE;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPDelete extends Protocol.tagRequestType
    {
        public RtmpInfo Server;

        public tagOptionRTMPDelete(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_DELETE;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPAddResponse extends Protocol.tagRequestType
    {
        public int	 Result;	// 结果码，RESULT constants defined above
        public String Describe;	// 结果描述，Result非0时，描述错误详情
        public RtmpInfo Server;

        public tagOptionRTMPAddResponse(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_ADD_RESPONSE;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPAdd extends Protocol.tagRequestType
    {
        public RtmpInfo Server;

        public tagOptionRTMPAdd(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_ADD;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPSetResponse extends Protocol.tagRequestType
    {
        public int	 Result;	// 结果码：0 成功
        public String Describe;	// 结果描述，Result非0时，描述错误详情

        public tagOptionRTMPSetResponse(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_SET_RESPONSE;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPSet extends Protocol.tagRequestType
    {
        public RtmpInfo Server;

        public tagOptionRTMPSet(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_SET;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPGetResponse extends Protocol.tagRequestType
    {
        /**
         * The query reply holds the whole server list in a field named data. It is null until set
         * or parsed, not an empty list.
         */
        public List<RtmpInfo> data;

        public tagOptionRTMPGetResponse(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_GET_RESPONSE;
            this.Caller = Caller;
        }
    }
    public static final class tagOptionRTMPGet extends Protocol.tagRequestType
    {
        /**
         * The query request has no payload; MethodName and Caller alone identify it.
         */
        public tagOptionRTMPGet(String Caller)
        {
            MethodName = METHOD_OPTION_RTMP_GET;
            this.Caller = Caller;
        }
    }

}
