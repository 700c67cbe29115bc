/*
 * Defines the string method names and integer codes used by the direct login exchange, along with
 * the request and reply records that carry it. Each record extends Protocol.tagRequestType and
 * returns its method name from bindMethodName. Negative CONNECT_FAILED codes are produced locally
 * by DirectModule. The positive RESULT_LOGIN codes and PasswordType values arrive in reply fields.
 * Both kinds of code reach DirectObserver.onFailed through the same errorCode argument.
 */
package belrenor.model.direct;

import java.util.List;

import belrenor.nt.Protocol;

@SuppressWarnings("unused")
public final class DirectDefines {
    /**
     * Request names are returned by tagLogin and tagHeart from bindMethodName. The reply names are
     * registered against result classes in DirectModule.subscribeModels.
     */
    public static final String TYPE_LOGIN_REQUEST = "Login";

    public static final String TYPE_LOGIN_RESPONSE = "LoginResponse";

    public static final String TYPE_LOGIN_HEART = "Heart";

    public static final String TYPE_LOGIN_HEART_RESPONSE = "HeartResponse";


    /***录播登录***/
    public static final String TYPE_RECORD_LOGIN_REQUEST= "RecordLogin"; //录播登录

    public static final String TYPE_RECORD_LOGIN_HEART = "RecordHeart"; //录播心跳

    public static final String TYPE_RECORD_LOGIN_RESPONSE = "RecordLoginResponse"; //录播登录响应

    public static final String TYPE_RECORD_LOGIN_HEART_RESPONSE = "RecordHeartResponse"; //录播心跳响应
    /***内部 连接 错误码***/
    public static final int CONNECT_FAILED = -996;
    /**房间不存在**/
    public static final int CONNECT_FAILED_ROOM_NULL = -999;
    /**
     * checkVersion returns this when the room's version_min_limit is above 4, the same value
     * tagLogin sends as Version. For example, a limit of 5 yields -998.
     */
    public static final int CONNECT_FAILED_VERSION_LOW = -998;
    /**
     * checkVersion returns this when the box reports a version below 2. For example, version 1
     * yields -997.
     */
    public static final int CONNECT_FAILED_BOX_VERSION_LOW = -997;

    /**
     * 已经有人占用
     **/
    public static final int RESULT_LOGIN_ANOTHER_CONNECTED = 1;
    /**
     * 需要密码
     **/
    public static final int RESULT_LOGIN_NEED_PASSWORD = 2;
    /**
     * 密码错误
     **/
    public static final int RESULT_LOGIN_PASSWORD_ERROR = 3;
    /**
     * 版本限制
     **/
    public static final int RESULT_LOGIN_VERSION_LIMIT = 4;
    /**
     * These are more server Result codes, carried in tagLoginResponse.Result like codes 1 to 4.
     * Any nonzero Result makes DirectModule.invoke stop the network and report the code.
     */
    public static final int RESULT_LOGIN_NEED_LESSON_CODE = 0x0B;
    public static final int RESULT_LOGIN_LESSON_CODE_ERROR = 0x0C;
    public static final int RESULT_LOGIN_ACCOUNT_INCONSISTENT = 0x0D;

    /**
     * 空密码
     **/
    public static final int RESULT_PASSWORD_TYPE_EMPTY = 0x00;
    /**
     * 固定密码
     **/
    public static final int RESULT_PASSWORD_TYPE_FIXED = 0x01;
    /**
     * 随机密码
     **/
    public static final int RESULT_PASSWORD_TYPE_RANDOM = 0x02;
    /**
     * A fourth PasswordType value, reported in tagLoginResponse.PasswordType alongside the three
     * above.
     */
    public static final int RESULT_PASSWORD_TYPE_LESSON_CODE = 0x03;

    /**
     * DirectModule.doStartLoginRequest builds this request from the module's saved password and
     * session id, so a later login resends the session id of the last successful one. UserId is
     * not filled there, so it is left to observers in onBefore.
     */
    public static final class tagLogin extends Protocol.tagRequestType {
        public String Password;
        public String SessionId;
        public List<String> UserId;
        /**
         * This is 1 only on the first login after a connect that asked for a new lesson, because
         * DirectModule clears its copy once used.
         */
        public int StartNewLesson;
        /**
         * The client protocol version. checkVersion compares the room's version_min_limit against
         * this same value, 4.
         */
        public int Version = 4;


        @Override
        public String bindMethodName() {
            return TYPE_LOGIN_REQUEST;
        }
    }

    /**
     * The server's reply to a login. A Result of 0 is success, and any other value is passed to
     * observers as the failure code.
     */
    public static final class tagLoginResponse extends Protocol.tagRequestType {
        public int Result;
        public String Describe;
        public String SessionId;
        public int PasswordLength;
        public int PasswordType;
        public int StreamWidth;
        public int StreamHeight;
        public int VersionLimit;

        /**
         * These are local flags that are not read from the reply. DirectModule.onLoginSuccess sets
         * fromRestore to mark a login that followed an automatic reconnect.
         */
        public transient boolean fromCast;
        public transient boolean fromRestore;

        @Override
        public String toString() {
            return "tagLoginResponse [Result=" + this.Result + ", Describe="
                    + this.Describe + ", SessionId=" + this.SessionId
                    + ", PasswordLength=" + this.PasswordLength
                    + ", PasswordType=" + this.PasswordType
                    + ", StreamWidth=" + this.StreamWidth + ", StreamHeight="
                    + this.StreamHeight + ", VersionLimit=" + this.VersionLimit
                    + ", Caller=" + this.Caller + "]";
        }

        @Override
        public String bindMethodName() {
            return TYPE_LOGIN_RESPONSE;
        }
    }

    /**
     * 录播登录返回包
     *
     */
    public static final class tagRecordLoginResponse extends Protocol.tagRequestType {
        public int Result;// 0 表示成功
        public String Describe;
        public String SessionId;
        public int PasswordLength;
        public int PasswordType; // 0 空密码  1 固定密码  2 随机密码
        public int StreamWidth; //当前接入流的编码宽度
        public int StreamHeight;// 当前接入流的编码高度
        public int VersionLimit; // 版本控制
        public transient boolean fromCast;
        public transient boolean fromRestore; // 断开重连恢复标识

        @Override
        public String toString() {
            return "tagLoginResponse [Result=" + Result + ", Describe="
                    + Describe + ", SessionId=" + SessionId
                    + ", PasswordLength=" + PasswordLength
                    + ", PasswordType=" + PasswordType
                    + ", StreamWidth=" + StreamWidth + ", StreamHeight="
                    + StreamHeight + ", VersionLimit=" + VersionLimit
                    + ", Caller=" + Caller + "]";
        }


        @Override
        public String bindMethodName() {
            return TYPE_LOGIN_RESPONSE;
        }
    }

    /**
     * An empty heartbeat that DirectModule's timer sends each period. Any reply that is not a
     * tagLoginResponse resets the module's missed-beat counter.
     */
    public static final class tagHeart extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return TYPE_LOGIN_HEART;
        }
    }

    public static final class tagHeartResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return TYPE_LOGIN_HEART_RESPONSE;
        }
    }
}
