/*
 * Defines the wire names and message classes for the expand module. Each message class extends a
 * Protocol base type and returns one of the string constants from bindMethodName, so that constant
 * is the only link between a class and its method name. ExpandModule registers the response
 * classes and builds the requests from these types. Fields are public ints or Strings: callers
 * fill them directly before sending and read them directly from parsed responses.
 */
package belrenor.nt.model.expand;

import belrenor.nt.Protocol;

public class ExpandDefines {
    /**
     * Policy codes 0 to 2 are plain ints. No field in this file is typed to them, so nothing here
     * limits a SecurityPolicy field to these three values.
     */
    public static final int SECURITY_POLICY_AUTO_ACCPET = 0;
    public static final int SECURITY_POLICY_FIXED_PASSWORD = 1;
    public static final int SECURITY_POLICY_RANDOM_PASSWORD = 2;

    /**
     * Each string is the name a message class returns from bindMethodName. Changing a value
     * changes the method name bound to that class.
     */
    public static final String METHOD_OPTION_DEBUG_MODE = "OptionDebugMode";
    public static final String METHOD_OPTION_DEBUG_MODE_RESPONSE = "OptionDebugModeResponse";
    public static final String METHOD_REMOTE_UIBC_SET_REQUEST = "RemoteUIBCSetRequest";
    public static final String METHOD_REMOTE_UIBC_SET_RESPONSE = "RemoteUIBCSetResponse";
    public static final String METHOD_REMOTE_UIBC_NOTIFY = "RemoteUIBCNotify";

    public static final String METHOD_OPTION_CAST_POLICY_GET = "OptionCastPolicyGet";
    public static final String METHOD_OPTION_CAST_POLICY_GET_RESPONSE = "OptionCastPolicyGetResponse";
    public static final String METHOD_OPTION_CAST_POLICY_SET = "OptionCastPolicySet";
    public static final String METHOD_OPTION_CAST_POLICY_SET_RESPONSE = "OptionCastPolicySetResponse";
    /**
     * These use the spelling Polity, so their values differ from the OptionCastPolicy strings
     * above and name separate methods.
     */
    public static final String METHOD_CAST_POLITY_SET = "MethodCastPolitySet";
    public static final String METHOD_CAST_POLITY_SET_RESPONSE = "MethodCastPolitySetResponse";

    public static final String METHOD_WINDOWS_MS_MICE_SET = "WindowsMsMiceSet";
    public static final String METHOD_WINDOWS_MS_MICE_SET_RESPONSE = "WindowsMsMiceSetResponse";

    /**
     * Request carrying a pair of strings, type and value. toString prints both.
     */
    public static final class tagOptionDebugMode extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_DEBUG_MODE;
        }

        public String type;
        public String value;

        @Override
        public String toString() {
            return "tagOptionDebugMode [type=" + type + ", value=" + value
                    + "]";
        }
    }

    /**
     * Adds an int Result beside the same type and value fields, and prints all three in toString.
     */
    public static final class tagOptionDebugModeResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_DEBUG_MODE_RESPONSE;
        }

        public String type;
        public int Result;
        public String value;

        @Override
        public String toString() {
            return "tagOptionDebugModeResponse [type=" + type + ", Result="
                    + Result + ", value=" + value + "]";
        }
    }

    /**
     * Every field is an int. ExpandModule.sendCastPolicyGetRequest sets only the first two,
     * leaving the other four at Java's default of 0.
     */
    public static final class tagOptionCastPolicyGet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_CAST_POLICY_GET;
        }

        public int GetSecurityPolicy;
        public int GetFixedPassword;
        public int GetCastPolicyAutoUpScreen;
        public int GetWindowsMsMiceConfig;
        public int GetWindowsMsMicePrefWfd;
        public int GetWindowsMsMiceEncryption;
    }

    /**
     * Carries each setting beside a Get-prefixed int of the same name. FixedPassword is the only
     * String field.
     */
    public static final class tagOptionCastPolicyGetResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName(){
            return METHOD_OPTION_CAST_POLICY_GET_RESPONSE;
        }

        public int CastPolicyAutoUpScreen;
        public int GetCastPolicyAutoUpScreen;

        public int SecurityPolicy;

        public String FixedPassword;

        public int GetResponseSecurityPolicy;
        public int GetResponseFixedPassword;
        public int WindowsMsMiceConfig;
        public int GetWindowsMsMiceConfig;
        public int WindowsMsMicePrefWfd;
        public int GetWindowsMsMicePrefWfd;
        public int WindowsMsMiceEncryption;
        public int GetWindowsMsMiceEncryption;
    }

    /**
     * Pairs SecurityPolicy and FixedPassword each with a Set-prefixed int.
     * ExpandModule.sendCastPolicySetRequest sends the object as the caller built it, so any field
     * left unset stays 0 or null.
     */
    public static final class tagOptionCastPolicySet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_CAST_POLICY_SET;
        }

        public int SecurityPolicy;
        public int SetSecurityPolicy;

        public String FixedPassword;
        public int SetFixedPassword;
    }

    public static final class tagOptionCastPolicySetResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_CAST_POLICY_SET_RESPONSE;
        }

        /**
         * Holds only two int results, one for each of the request's two Set-prefixed fields.
         */
        public int SetResponseSecurityPolicy;
        public int SetResponseFixedPassword;
    }

    /**
     * The request and the response have the same two int fields. Neither declares toString, so
     * both print with the Object default.
     */
    public static final class tagCastPolitySet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_CAST_POLITY_SET;
        }

        public int AutoUpScreen;
        public int SetAutoUpScreen;
    }

    public static final class tagCastPolitySetResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_CAST_POLITY_SET_RESPONSE;
        }

        public int AutoUpScreen;
        public int SetAutoUpScreen;
    }

    /**
     * Three settings, each with a Set-prefixed int. ExpandModule.sendWindowsMsMiceSetRequest sends
     * it unchanged.
     */
    public static final class tagWindowsMsMiceSet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_WINDOWS_MS_MICE_SET;
        }

        public int WindowsMsMiceConfig;
        public int SetWindowsMsMiceConfig;
        public int WindowsMsMicePrefWfd;
        public int SetWindowsMsMicePrefWfd;
        public int WindowsMsMiceEncryption;
        public int SetWindowsMsMiceEncryption;
    }

    public static final class tagWindowsMsMiceSetResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName(){
            return METHOD_WINDOWS_MS_MICE_SET_RESPONSE;
        }

        public int WindowsMsMiceConfig;
        public int SetWindowsMsMiceConfig;
        public int WindowsMsMicePrefWfd;
        public int SetWindowsMsMicePrefWfd;
        public int WindowsMsMiceEncryption;
        public int SetWindowsMsMiceEncryption;
        /**
         * NeedReboot is the only field not found in tagWindowsMsMiceSet; the other six mirror that
         * request field for field.
         */
        public int NeedReboot;
    }

    /**
     * TurnOn is an int rather than a boolean. ExpandModule.sendUIBCSetRequest copies its argument
     * into it unchanged.
     */
    public static final class tagRemoteUIBCSetRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_UIBC_SET_REQUEST;
        }

        public int TurnOn;
    }

    /**
     * Unlike the other response classes in this file, this one extends Protocol.tagResponseType.
     */
    public static final class tagRemoteUIBCSetResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_UIBC_SET_RESPONSE;
        }

        public int TurnOn;
    }

    /**
     * Registered in ExpandModule and exposed through getUIBCNotify as a CastLiveData stream rather
     * than a one-shot result.
     */
    public static final class tagRemoteUIBCNotify extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_UIBC_NOTIFY;
        }

        public int UIBCStatus;
    }
}
