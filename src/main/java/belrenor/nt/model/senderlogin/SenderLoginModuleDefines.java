/*
 * Holds the wire constants and message classes for a sender's login, heartbeat, pause/play
 * control, switch-to-controller and surface-removal exchanges. Each message class sets MethodName
 * in its constructor to its matching TYPE_ string, and the login module registers those strings
 * with the classes so incoming messages are built as the right type. The integer result,
 * password-type, platform and control codes are the values compared against, or written into, the
 * classes' int fields.
 */
package belrenor.nt.model.senderlogin;

import java.util.ArrayList;

import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.Protocol;

@SuppressWarnings({"ConstantConditions", "unused"})
public final class SenderLoginModuleDefines {

    // Each reply's name is its request's name with "Response" appended, and the heartbeat pair
    // follows the same pattern.
    public static final String TYPE_SENDER_LOGIN_REQUEST = "SenderLogin";
    public static final String TYPE_SENDER_LOGIN_RESPONSE = "SenderLoginResponse";
    // A reply's Result is matched against these codes; the login module acts on 0 to 3 and takes
    // no action for any other value.
    public static final int RESULT_SENDER_LOGIN_SUCCUCE = 0;        /**< 登录成功 */
    public static final int RESULT_SENDER_LOGIN_EXCEED_LIMIT = 1;        /**< 超过手机投屏最大数量限制 */
    public static final int RESULT_SENDER_LOGIN_NEED_PASSWORD = 2;        /**< 需要输入密码 */
    public static final int RESULT_SENDER_LOGIN_PASSWORD_ERROR = 3;        /**< 密码错误 */
    public static final int RESULT_SENDER_LOGIN_VERSION_LIMIT = 4;        /**< 版本低 */

    public static final int RESULT_PASSWORD_TYPE_EMPTY = 0;        /**< 无需要密码*/
    public static final int RESULT_PASSWORD_TYPE_FIXED = 1;        /**< 固定密码*/
    public static final int RESULT_PASSWORD_TYPE_RANDOM = 2;        /**< 随机密码*/

    // The login module always fills PlatformType with the Android value, 1.
    public static final int TYPE_PLATFROM_ANDROID = 1;        /**< Android*/
    public static final int TYPE_PLATFROM_WINDWOS = 2;        /**< Windows*/
    public static final int TYPE_PLATFROM_IOS = 3;        /**< iOS*/
    public static final String TYPE_SENDER_CONTROL_REQUEST = "SenderControl";
    // When a control request arrives, these two codes are only logged; any other code is ignored.
    public static final int CONTROL_CODE_PAUSE = 0;
    public static final int CONTROL_CODE_PLAY = 1;

    public static final String TYPE_SENDER_TO_CONTROLLER_REQUEST = "SenderToController";
    public static final String TYPE_SENDER_TO_CONTROLLER_RESPONSE = "SenderToControllerResponse";
    // These are the codes carried in the switch-to-controller reply's Result field, which is
    // passed to listeners without being checked.
    public static final int RESULT_TO_CONTROLLER_SUCCESS = 0;		/**< 切换成功 */
    public static final int RESULT_TO_CONTROLLER_ANOTHER_CONNECTED = 1;		/**< 实板已经有一台Sender连接 */
    public static final String TYPE_SENDER_LOGIN_HEART = "SenderHeart";
    public static final String TYPE_SENDER_LOGIN_HEART_RESPONSE = "SenderHeartResponse";

    public static final String TYPE_SENDER_SURFACE_REMOVE_NOTIFY = "SenderSurfaceRemoveNotify"; //自定义类型

    /**
     * 请求登录
     */
    public static final class tagSenderLoginRequest extends Protocol.tagRequestType {
        /**
         * The login module sets only Password and PlatformType, so every login request it sends
         * carries this default version of 5.
         */
        public int Version = 5;         /**< 手机程序版本 */
        public int PlatformType;        /**< 平台信息 */
        public String Password;         /**< 登录密码 */

        public tagSenderLoginRequest() {
            MethodName = TYPE_SENDER_LOGIN_REQUEST;
        }
    }

    /**
     * 登录回复
     */
    public static final class tagSenderLoginResponse extends Protocol.tagRequestType {
        /**
         * On success, PasswordLength, not Result, is the int emitted on the login-success signal.
         */
        public int Result;              /**< 处理结果，RESULT_SENDER_LOGIN_ */
        public int PasswordType;        /**<口令模式，RESULT_PASSWORD_TYPE_*,Result = RESULT_SENDER_LOGIN_NEED_PASSWORD 或者 RESULT_SENDER_LOGIN_VERSION_LIMIT 有效*/
        public int PasswordLength;      /**<口令字段长度，当 PasswordType != RESULT_PASSWORD_TYPE_EMPTY  有效*/
        public int VersionLimit;        /**<不支持投屏的版本限制，当 Result == RESULT_SENDER_LOGIN_VERSION_LIMIT 有效*/

        public String Describe;         /**< 描述 */
        public tagSenderLoginResponse() {
            MethodName = TYPE_SENDER_LOGIN_RESPONSE;
        }
    }

    /**投屏控制命令*/
    public static final class tagSenderControlRequest extends Protocol.tagRequestType {
        public int ControlCode;     /**< 控制码，参见CONTROL_CODE_*  */
        public tagSenderControlRequest() {
            MethodName = TYPE_SENDER_CONTROL_REQUEST;
        }
    }
    /** Sender切换到Controller*/
    public static final class tagSenderToControllerRequest extends Protocol.tagRequestType {

        public tagSenderToControllerRequest() {
            MethodName = TYPE_SENDER_TO_CONTROLLER_REQUEST;
        }
    }
    /** Sender切换到Controller的回复*/
    public static final class tagSenderToControllerResponse extends Protocol.tagRequestType {
        /**
         * The whole reply object is re-emitted to listeners, so SessionId and the stream size
         * reach them without being examined here.
         */
        public int Result;		/**<  结果编码 RESULT_TO_CONTROLLER_* */

        public String SessionId ;
        public String Describe;
        public int StreamWidth;
        public int StreamHeight;

        public tagSenderToControllerResponse() {
            MethodName = TYPE_SENDER_TO_CONTROLLER_RESPONSE;
        }
    }
    /**
     * 登录心跳
     */
    public static final class tagSenderLoginHeart extends Protocol.tagRequestType {
        public tagSenderLoginHeart() {
            MethodName = TYPE_SENDER_LOGIN_HEART;
        }
    }

    public static final class tagSenderSurfaceRemoveNotify extends Protocol.tagRequestType{
        /**
         * Only items whose Type is 3 and whose UUID equals this device's IPv4 text matter on
         * receipt; a null or empty list is ignored.
         */
        public ArrayList<ScreenLayoutDefines.tagSurfaceItem> removeList;
        public tagSenderSurfaceRemoveNotify() {
            MethodName = TYPE_SENDER_SURFACE_REMOVE_NOTIFY;
        }
    }
}
