/*
 * Defines the JSON messages a sender exchanges to log in, send heartbeats, request the controller
 * role, pause or play, and report removed surfaces. It also holds the result and code constants
 * their fields use. Each message class extends Protocol.tagRequestType and sets only MethodName in
 * its no-argument constructor, leaving Caller untouched.
 */
package belrenor.nt.module;

import java.util.ArrayList;

import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.Protocol;

public final class SenderLoginModuleDefines
{
    public static final String TYPE_SENDER_LOGIN_REQUEST			= "SenderLogin";
    public static final String TYPE_SENDER_LOGIN_HEART 			= "SenderHeart";
    public static final String TYPE_SENDER_TO_CONTROLLER_REQUEST = "SenderToController";
    public static final String TYPE_SENDER_CONTROL_REQUEST 		= "SenderControl";
    public static final String TYPE_SENDER_SURFACE_REMOVE_NOTIFY	= "SenderSurfaceRemoveNotify";

    public static final String TYPE_SENDER_LOGIN_HEART_RESPONSE = "SenderHeartResponse";
    public static final String TYPE_SENDER_LOGIN_RESPONSE	    = "SenderLoginResponse";
    public static final String TYPE_SENDER_TO_CONTROLLER_RESPONSE = "SenderToControllerResponse";

    /**
     * Login results: 0 is success, and 1 to 4 each name a distinct refusal. Codes 2 and 3 both
     * concern the code sent in Password.
     */
    public static final int RESULT_SENDER_LOGIN_SUCCUCE 				= 0; // 登录成功
    public static final int RESULT_SENDER_LOGIN_EXCEED_LIMIT 		= 1; // 超出连接数量限制
    public static final int RESULT_SENDER_LOGIN_NEED_PASSWORD 		= 2; // 需要输入验证码
    public static final int RESULT_SENDER_LOGIN_PASSWORD_ERROR	 	= 3; // 验证码不正确
    public static final int RESULT_SENDER_LOGIN_VERSION_LIMIT		= 4; // 客户端版本过低，不允许连接

    public static final int RESULT_TO_CONTROLLER_SUCCESS 		= 0;
    public static final int RESULT_TO_CONTROLLER_ANOTHER_CONNECTED= 1;

    /**
     * Values for tagSenderControlRequest.ControlCode.
     */
    public static final int CONTROL_CODE_PAUSE = 0;
    public static final int CONTROL_CODE_PLAY = 1;

    /**
     * These PasswordType values share the numbers 0 to 2 with the login results but form a
     * separate code set, so read them only from the PasswordType field.
     */
    public static final int RESULT_PASSWORD_TYPE_EMPTY = 0;
    public static final int RESULT_PASSWORD_TYPE_FIXED = 1;
    public static final int RESULT_PASSWORD_TYPE_RANDOM = 2;

    public static final class tagSenderToControllerRequest extends Protocol.tagRequestType
    {
        public tagSenderToControllerRequest()
        {
            MethodName = TYPE_SENDER_TO_CONTROLLER_REQUEST;
        }
    }
    public static final class tagSenderControlRequest extends Protocol.tagRequestType
    {
        public int ControlCode;
        public tagSenderControlRequest()
        {
            MethodName = TYPE_SENDER_CONTROL_REQUEST;
        }
    }

    public static final class tagSenderLoginHeart extends Protocol.tagRequestType
    {
        public tagSenderLoginHeart()
        {
            MethodName = TYPE_SENDER_LOGIN_HEART;
        }
    }

    public static final class tagSenderLoginRequest extends Protocol.tagRequestType
    {
        public String Password;
        public int Version;//版本信息
        public tagSenderLoginRequest()
        {
            MethodName = TYPE_SENDER_LOGIN_REQUEST;
            // Each new login request reports version 4 unless the field is changed before sending.
            Version = 4;
        }
    }

    public static final class tagSenderLoginResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe;
        public int PasswordLength; //密码长度
        public int PasswordType;//密码类型 0没有设置密码 1设置了固定安全码 2随机安全码
        public int VersionLimit;
        /**
         * Fields keep their defaults until filled from JSON, so PasswordLength and VersionLimit
         * read 0 when the reply omits them.
         */
        public tagSenderLoginResponse()
        {
            MethodName = TYPE_SENDER_LOGIN_RESPONSE;
        }
    }

    public static final class tagSenderToControllerResponse extends Protocol.tagRequestType
    {
        public int Result;
        public String Describe;
        public String SessionId;//会话id
        /**
         * StreamWidth and StreamHeight are plain ints and read 0 when absent from the reply.
         */
        public int StreamWidth;
        public int StreamHeight;
        public tagSenderToControllerResponse()
        {
            MethodName = TYPE_SENDER_TO_CONTROLLER_RESPONSE;
        }
    }

    public static final class tagSenderSurfaceRemoveNotify extends Protocol.tagRequestType
    {
        /**
         * removeList is null unless it is set or parsed; it is not initialized to an empty list.
         */
        public ArrayList<ScreenLayoutDefines.tagSurfaceItem> removeList;
        public tagSenderSurfaceRemoveNotify()
        {
            MethodName = TYPE_SENDER_SURFACE_REMOVE_NOTIFY;
        }
    }
}
