/*
 * Holds the message name strings, numeric result codes and request/response classes for the
 * heartbeat and login exchange. Each nested class extends Protocol.tagRequestType and returns one
 * of the TYPE_ constants from bindMethodName, which ties the class to its message name. The codes
 * fall into negative connect-failure values, positive login results, and password types 0 to 3.
 */
package belrenor.model.login;

import java.util.List;

import belrenor.nt.Protocol;

public final class LoginDefines {

    public static final String TYPE_LOGIN_HEART = "Heart";
    public static final String TYPE_LOGIN_HEART_RESPONSE = "HeartResponse";
    public static final String TYPE_LOGIN_REQUEST = "Login";
    public static final String TYPE_LOGIN_RESPONSE = "LoginResponse";
    /**
     * The connect-failure codes lie between -999 and -996, so they cannot collide with the
     * positive RESULT_LOGIN_ codes below.
     */
    public static final int CONNECT_FAILED = -996;
    public static final int CONNECT_FAILED_VERSION_LOW = -998;
    public static final int CONNECT_FAILED_BOX_VERSION_LOW = -997;
    public static final int CONNECT_FAILED_ROOM_NULL = -999;
    public static final int RESULT_LOGIN_ANOTHER_CONNECTED = 1;
    public static final int RESULT_LOGIN_NEED_PASSWORD = 2;
    public static final int RESULT_LOGIN_PASSWORD_ERROR = 3;
    public static final int RESULT_LOGIN_VERSION_LIMIT = 4;
    public static final int RESULT_LOGIN_NEED_LESSON_CODE = 11;
    public static final int RESULT_LOGIN_LESSON_CODE_ERROR = 12;
    public static final int RESULT_LOGIN_ACCOUNT_INCONSISTENT = 13;
    /**
     * The password type codes form a separate range from 0 to 3 and are compared against
     * PasswordType, not against Result.
     */
    public static final int RESULT_PASSWORD_TYPE_EMPTY = 0;
    public static final int RESULT_PASSWORD_TYPE_FIXED = 1;
    public static final int RESULT_PASSWORD_TYPE_RANDOM = 2;
    public static final int RESULT_PASSWORD_TYPE_LESSON_CODE = 3;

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

    public static final class tagLogin extends Protocol.tagRequestType {

        public String HWID;
        public int SoftwareId;
        public String Name;
        public String Password;
        /**
         * Version is set to 5 unless the caller overwrites it before sending.
         */
        public int Version = 5;
        public String SessionId;
        public int StartNewLesson;
        public List<String> UserId;
        public int PlatformType;

        @Override
        public String bindMethodName() {
            return TYPE_LOGIN_REQUEST;
        }
    }

    public static final class tagLoginResponse extends Protocol.tagRequestType {
        public int Result;
        public String Describe;
        public String SessionId;

        public String PushUrl;
        public int PasswordLength;
        public int PasswordType;
        public int StreamWidth;
        public int StreamHeight;
        public int VersionLimit;
        /**
         * Because these two flags are transient, Java serialization and JSON mappers that honor
         * the modifier leave them out of the serialized form.
         */
        public transient boolean fromCast;
        public transient boolean fromRestore;

        @Override
        public String toString() {
            // Caller is inherited from tagRequestType, and PushUrl is not included in this text.
            return "tagLoginResponse [Result=" + Result +
                    ", Describe=" + Describe +
                    ", SessionId=" + SessionId +
                    ", PasswordLength=" + PasswordLength +
                    ", PasswordType=" + PasswordType +
                    ", StreamWidth=" + StreamWidth +
                    ", StreamHeight=" + StreamHeight +
                    ", VersionLimit=" + VersionLimit +
                    ", Caller=" + Caller +
                    "]";
        }

        @Override
        public String bindMethodName() {
            return TYPE_LOGIN_RESPONSE;
        }
    }
}
