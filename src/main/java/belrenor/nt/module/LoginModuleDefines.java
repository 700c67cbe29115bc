/*
 * Declares the login handshake: type strings for login and heartbeat traffic, login result and
 * password-type codes, and the request and response bodies that Gson maps by field name. Unlike
 * the group message classes, neither class here presets MethodName in an initializer.
 */
package belrenor.nt.module;

import java.util.List;

import belrenor.nt.Protocol;

public final class LoginModuleDefines {

    //region 请求回调TYPE
    public final static String TYPE_LOGIN_REQUEST = "Login";
    public final static String TYPE_LOGIN_RESPONSE = "LoginResponse";

    public final static String TYPE_LOGIN_HEART = "Heart";
    public final static String TYPE_LOGIN_HEART_RESPONSE = "HeartResponse";

    //endregion
    //region RESULT_PASSWORD
    /*
       RESULT_PASSWORD_TYPE_EMPTY     = 0;   //密码为空
       RESULT_PASSWORD_TYPE_FIXED     = 1;   //密码为固定密码（无密码登录也为此值）
       RESULT_PASSWORD_TYPE_RANDOM    = 2;   //密码为随机密码
       RESULT_PASSWORD_TYPE_LESSON_CODE = 3;  //密码为教时代码（此处暂不定义，禁止使用）
     */
    public final static int RESULT_PASSWORD_TYPE_EMPTY = 0;
    public final static int RESULT_PASSWORD_TYPE_FIXED = 1;
    public final static int RESULT_PASSWORD_TYPE_RANDOM = 2;
    public final static int RESULT_PASSWORD_TYPE_LESSON_CODE = 3;
    /**
     * RESULT_LOGIN_SUCCUCE and RESULT_LOGIN_SUCCESS are both 0, so either one matches a successful
     * Result.
     */
    public final static int RESULT_LOGIN_SUCCUCE = 0;
    //endregion

    public final static int RESULT_LOGIN_SUCCESS = 0;
    public final static int RESULT_LOGIN_ANOTHER_CONNECTED = 1;
    public final static int RESULT_LOGIN_NEED_PASSWORD = 2;
    public final static int RESULT_LOGIN_PASSWORD_ERROR = 3;
    public final static int RESULT_LOGIN_VERSION_LIMIT = 4;
    public final static int RESULT_LOGIN_NEED_LESSON_CODE = 11;
    public final static int RESULT_LOGIN_LESSON_CODE_ERROR = 12;
    public final static int RESULT_LOGIN_ACCOUNT_INCONSISTENT = 13;

    public final static class tagLoginResponse extends Protocol.tagRequestType {

        /*
        RESULT_LOGIN_SUCCESS           = 0;   //登录成功
        RESULT_LOGIN_ANOTHER_CONNECTED = 1;   //已经有人连接
        RESULT_LOGIN_NEED_PASSWORD     = 2;   //需要输入密码
        RESULT_LOGIN_PASSWORD_ERROR    = 3;   //密码错误
        RESULT_LOGIN_VERSION_LIMIT     = 4;   //版本号不匹配
        RESULT_LOGIN_NEED_LESSON_CODE  = 11；  //需要输入教时代码
        RESULT_LOGIN_LESSON_CODE_ERROR = 12；   //教时代码错误
        RESULT_LOGIN_ACCOUNT_INCONSISTENT = 13;  //在线学习的清标老师和生成会话的账号不一致
        */
        public int Result;//登录结果
        public String Describe;//描述
        public String SessionId;//会话ID
        public int PasswordLength;//密码长度
        /*
        RESULT_PASSWORD_TYPE_EMPTY     = 0;   //密码为空
        RESULT_PASSWORD_TYPE_FIXED     = 1;   //密码为固定密码（无密码登录也为此值）
        RESULT_PASSWORD_TYPE_RANDOM    = 2;   //密码为随机密码
        RESULT_PASSWORD_TYPE_LESSON_CODE = 3;  //密码为教时代码（此处暂不定义，禁止使用）
        */
        public int PasswordType;
        public int StreamWidth;//码流宽度
        public int StreamHeight;//码流高度
        public int VersionLimit;//版本限制（临时在Heart消息中提供使用）

        @Override
        public String toString() {
            // Caller is inherited from Protocol.tagRequestType and is the only base field printed.
            return "tagLoginResponse [Result=" + Result + ", Describe=" + Describe + ", SessionId=" + SessionId
                    + ", PasswordLength=" + PasswordLength + ", PasswordType=" + PasswordType + ", StreamWidth="
                    + StreamWidth + ", StreamHeight=" + StreamHeight + ", VersionLimit=" + VersionLimit + ", Caller="
                    + Caller + "]";
        }
    }

    public final static class tagLoginRequest extends Protocol.tagRequestType {

        public String SessionId;//会话ID
        public String Password;//密码
        /**
         * Version is preset to 4 on every new instance and goes out with the request unless
         * overwritten. Decoding with Gson also keeps 4 when the JSON has no Version key.
         */
        public int Version = 4;//客户端版本号
        public List<String> UserId;//请求的私有标识列表
        /**
         * Send 1 to ask for a new session and 0 to keep the current one; no other value is defined
         * here.
         */
        public int StartNewLesson;  //是否重新开启新的一次会话(0=否,1=是)

    }

}
