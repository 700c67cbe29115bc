/*
 * Defines the vocabulary of an options protocol: string method names, integer codes for results
 * and settings, and plain public-field classes for requests, responses and notifications. Most
 * message classes extend Protocol.tagRequestType and assign the inherited MethodName in an
 * instance initializer from the matching constant, so the name is set whichever constructor runs.
 * Most paired messages share a constant prefix, with the reply's string ending in Response. Value
 * types such as tagIpConfig, tagWifiConfig, tagResolutionItem, tagZoneItem and tagAPConfig are
 * nested inside the messages. Behavior is limited to toString text, two update-status helpers and
 * tagWifiConfig.isSameIPConfig.
 */
package belrenor.nt.module;

import java.io.Serializable;
import java.util.ArrayList;

import belrenor.nt.Protocol;

/**
 * Serves only as a namespace: all its fields are static and all nested classes are static, so none
 * of them needs an instance of this class.
 */
public final class OptionModuleDefines {
    /**
     * Confirm step of binding, separate from the plain bind pair further down;
     * tagOptionSystemBindBelrenorIdConfirmRequest and its reply assign these values.
     */
    public static final String METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_REQUEST = "OptionSystemBindBelrenorIdConfirmRequest";
    public static final String METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_RESPONSE = "OptionSystemBindBelrenorIdConfirmResponse";

    /**
     * The two notify strings have no Response counterpart, while the set request and set response
     * form a pair; the confirm notify and the set request both carry an int Confirm.
     */
    public static final String METHOD_OPTION_REMOTE_CCMS_UPDATE_NOTIFY = "OptionRemoteCCMSUpdateNotify";
    public static final String METHOD_OPTION_REMOTE_CCMS_UPDATE_CONFIRM_NOTIFY = "OptionRemoteCCMSUpdateConfirmNotify";
    public static final String METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_REQUEST = "OptionRemoteCCMSUpdateSetRequest";
    public static final String METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_RESPONSE = "OptionRemoteCCMSUpdateSetResponse";

    /**
     * The constant names say MYTHWAREID but the string values say BelrenorId;
     * tagOptionSystemBindBelrenorIdRequest and tagOptionSystemBindBelrenorIdResponse assign these,
     * so search by the constant name, not the value text, to find their users.
     */
    public static final String METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_REQUEST = "OptionSystemBindBelrenorIdRequest";
    public static final String METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_RESPONSE = "OptionSystemBindBelrenorIdResponse";

    /**
     * Bind info is a get-only pair; its reply reuses the identity fields of
     * OptionSystemBindInfoData.
     */
    public static final String METHOD_OPTION_SYSTEM_BIND_INFO_REQUEST = "OptionSystemBindInfoRequest";
    public static final String METHOD_OPTION_SYSTEM_BIND_INFO_RESPONSE = "OptionSystemBindInfoResponse";

    public static final String METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_REQUEST = "OptionSystemUnbindBelrenorIdRequest";
    public static final String METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_RESPONSE = "OptionSystemUnbindBelrenorIdResponse";

    /**
     * The request value is just OptionSystemLocalCMSSet with no Request suffix; only the reply
     * adds Response, and the get pair below follows the same shape.
     */
    public static final String METHOD_OPTION_SYSTEM_LOCAL_CMS_SET = "OptionSystemLocalCMSSet";
    public static final String METHOD_OPTION_SYSTEM_LOCAL_CMS_SET_RESPONSE = "OptionSystemLocalCMSSetResponse";

    public static final String METHOD_OPTION_SYSTEM_LOCAL_CMS_GET = "OptionSystemLocalCMSGet";
    public static final String METHOD_OPTION_SYSTEM_LOCAL_CMS_GET_RESPONSE = "OptionSystemLocalCMSGetResponse";

    /**
     * Record settings pairs; both the get and set classes exchange resolution choices built from
     * tagResolutionItem.
     */
    public static final String METHOD_OPTION_RECORD_GET = "OptionRecordGet";
    public static final String METHOD_OPTION_RECORD_GET_RESPONSE = "OptionRecordGetResponse";

    public static final String METHOD_OPTION_RECORD_SET = "OptionRecordSet";
    public static final String METHOD_OPTION_RECORD_SET_RESPONSE = "OptionRecordSetResponse";

    public static final String METHOD_OPTION_SYSTEM_CHECK_UPDATE = "OptionSystemCheckUpdate";
    public static final String METHOD_OPTION_SYSTEM_CHECK_UPDATE_RESPONSE = "OptionSystemCheckUpdateResponse";

    /**
     * Downloading is one pair and polling its progress is a second pair; the two replies use
     * different code sets, DOWNLOAD_UPDATE_* and DOWNLOAD_UPDATE_STATUS_*, declared further down.
     */
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE = "OptionSystemDownloadUpdate";
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_RESPONSE = "OptionSystemDownloadUpdateResponse";
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_STATUS_GET = "OptionSystemDownloadUpdateStatusGet";
    public static final String METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE = "OptionSystemDownloadUpdateStatusGetResponse";

    /**
     * System get and set cover version data and the auto-download setting; the get reply also
     * nests an UpdateInfo.
     */
    public static final String METHOD_OPTION_SYSTEM_GET = "OptionSystemGet";
    public static final String METHOD_OPTION_SYSTEM_GET_RESPONSE = "OptionSystemGetResponse";

    public static final String METHOD_OPTION_SYSTEM_SET = "OptionSystemSet";
    public static final String METHOD_OPTION_SYSTEM_SET_RESPONSE = "OptionSystemSetResponse";

    public static final String METHOD_OPTION_SYSTEM_INSTALL_UPDATE = "OptionSystemInstallUpdate";
    public static final String METHOD_OPTION_SYSTEM_INSTALL_UPDATE_RESPONSE = "OptionSystemInstallUpdateResponse";

    /**
     * Reset and shutdown requests carry little or no data; their replies report a delay in seconds
     * or nothing at all.
     */
    public static final String METHOD_OPTION_SYSTEM_RESET_FACTORY = "OptionSystemResetFactory";
    public static final String METHOD_OPTION_SYSTEM_RESET_FACTORY_RESPONSE = "OptionSystemResetFactoryResponse";

    /**
     * One shutdown pair covers both power-off and restart; tagOptionSystemShutdown selects between
     * them with its boolean isReboot, and the reply class has no fields.
     */
    public static final String METHOD_OPTION_SYSTEM_SHUTDOWN = "OptionSystemShutdown";
    public static final String METHOD_OPTION_SYSTEM_SHUTDOWN_RESPONSE = "OptionSystemShutdownResponse";

    /**
     * The format request names the disk by an int DiskId, and the reply holds DiskId again beside
     * an int Result.
     */
    public static final String METHOD_OPTION_RECORD_HARD_DISK_FORMAT = "OptionRecordHardDiskFormat";
    public static final String METHOD_OPTION_RECORD_HARD_DISK_FORMAT_RESPONSE = "OptionRecordHardDiskFormatResponse";

    public static final String METHOD_OPTION_DEBUG_MODE = "OptionDebugMode";
    public static final String METHOD_OPTION_DEBUG_MODE_RESPONSE = "OptionDebugModeResponse";

    /**
     * Admin password messages come as three pairs, check, set and get; the check and set replies
     * have int Result fields named to match the ADMIN_PASSWORD_* codes below.
     */
    public static final String METHOD_OPTION_ADMIN_CHECK = "OptionAdminCheck";
    public static final String METHOD_OPTION_ADMIN_CHECK_RESPONSE = "OptionAdminCheckResponse";

    public static final String METHOD_OPTION_ADMIN_SET = "OptionAdminSet";
    public static final String METHOD_OPTION_ADMIN_SET_RESPONSE = "OptionAdminSetResponse";

    public static final String METHOD_OPTION_ADMIN_GET = "OptionAdminGet";
    public static final String METHOD_OPTION_ADMIN_GET_RESPONSE = "OptionAdminGetResponse";

    public static final String METHOD_OPTION_CAST_POLICY_SET = "OptionCastPolicySet";
    public static final String METHOD_OPTION_CAST_POLICY_SET_RESPONSE = "OptionCastPolicySetResponse";

    public static final String METHOD_OPTION_CAST_POLICY_GET = "OptionCastPolicyGet";
    public static final String METHOD_OPTION_CAST_POLICY_GET_RESPONSE = "OptionCastPolicyGetResponse";

    public static final String METHOD_OPTION_PERSONAL_SET = "OptionPersonalSet";
    public static final String METHOD_OPTION_PERSONAL_SET_RESPONSE = "OptionPersonalSetResponse";

    public static final String METHOD_OPTION_WALLPAPER_DATA_GET = "OptionWallpaperDataGet";
    public static final String METHOD_OPTION_WALLPAPER_DATA_GET_RESPONSE = "OptionWallpaperDataGetResponse";

    public static final String METHOD_OPTION_PERSONAL_GET = "OptionPersonalGet";
    public static final String METHOD_OPTION_PERSONAL_GET_RESPONSE = "OptionPersonalGetResponse";

    public static final String METHOD_OPTION_DISPLAY_GET = "OptionDisplayGet";
    public static final String METHOD_OPTION_DISPLAY_GET_RESPONSE = "OptionDisplayGetResponse";

    public static final String METHOD_OPTION_DISPLAY_SET = "OptionDisplaySet";
    public static final String METHOD_OPTION_DISPLAY_SET_RESPONSE = "OptionDisplaySetResponse";

    public static final String METHOD_OPTION_TIME_GET = "OptionTimeGet";
    public static final String METHOD_OPTION_TIME_GET_RESPONSE = "OptionTimeGetResponse";

    public static final String METHOD_OPTION_TIME_SET = "OptionTimeSet";
    public static final String METHOD_OPTION_TIME_SET_RESPONSE = "OptionTimeSetResponse";

    public static final String METHOD_OPTION_NETWORK_SET = "OptionNetworkSet";
    public static final String METHOD_OPTION_NETWORK_SET_RESPONSE = "OptionNetworkSetResponse";

    /**
     * Network notify is one-way: there is no matching Response constant, and
     * tagOptionNetworkNotify carries only a tagWifiConfig.
     */
    public static final String METHOD_OPTION_NETWORK_NOTIFY = "OptionNetworkNotify";

    public static final String METHOD_OPTION_NETWORK_GET = "OptionNetworkGet";
    public static final String METHOD_OPTION_NETWORK_GET_RESPONSE = "OptionNetworkGetResponse";
    /**
     * These two constant names drop the OPTION_ prefix the others use, though the values still
     * begin with Option; tagNetworkTestRequest repeats the request value as a literal in
     * bindMethodName, so the two must be changed together.
     */
    public static final String METHOD_NETWORK_TEST_REQUEST = "OptionNetworkTestRequest";
    public static final String METHOD_NETWORK_TEST_RESPONSE = "OptionNetworkTestResponse";

    /**
     * AP support config, mode info and AP SSID are read-only here: each has a get and a get
     * response but no set constants.
     */
    public static final String METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET = "OptionNetworkAPSupportConfigGet";
    public static final String METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET_RESPONSE = "OptionNetworkAPSupportConfigGetResponse";

    public static final String METHOD_OPTION_NETWORK_MODE_INFO_GET = "OptionNetworkModeInfoGet";
    public static final String METHOD_OPTION_NETWORK_MODE_INFO_GET_RESPONSE = "OptionNetworkModeInfoGetResponse";

    public static final String METHOD_OPTION_NETWORK_AP_SSID_GET = "OptionNetworkAPSSIDGet";
    public static final String METHOD_OPTION_NETWORK_AP_SSID_GET_RESPONSE = "OptionNetworkAPSSIDGetResponse";

    /**
     * On/off and yes/no share the numeric values 1 and 0, so a field compared against one pair
     * also matches the other.
     */
    public static int VALUE_TURN_ON = 1;
    public static int VALUE_TURN_OFF = 0;

    public static int VALUE_YES = 1;
    public static int VALUE_NO = 0;

    /**
     * Error codes are negative: -1 is the generic failure and the specific network errors run from
     * -100 to -104, so none of them collides with the 1 and 0 of the on/off and yes/no values.
     */
    public static int VALUE_ERROR = -1;
    public static int VALUE_ERROR_NETWORKID_NOT_FOUND = -100;
    public static int VALUE_ERROR_SSID_NOT_FOUND = -101;
    public static int VALUE_ERROR_PARAM_INVALID = -102;
    public static int VALUE_ERROR_OPERATION_FREQUENT = -103;
    public static int VALUE_ERROR_NETWORK_RESTARTING = -104;

    /**
     * Check-update outcomes: 0 and 1 are the normal answers and every failure is negative, so a
     * CheckUpdateResult below 0 can be treated as an error without listing each code.
     */
    public static final int CHECK_UPDATE_NOT_HAVE_UPDATE = 0;
    public static final int CHECK_UPDATE_FIND_UPDATE = 1;
    public static final int CHECK_UPDATE_ERROR_UNABLE_CONNECT_SERVICE = -1;
    public static final int CHECK_UPDATE_ERROR_TIMEOUT = -2;

    /**
     * Result codes for starting a download, on a different scale from the DOWNLOAD_UPDATE_STATUS_*
     * set below: here 0 is finished and 1 working, while there 0 is idle and 3 finished, so a
     * value must be compared only against the set its field uses.
     */
    public static final int DOWNLOAD_UPDATE_FINISHED = 0;
    public static final int DOWNLOAD_UPDATE_WORKING = 1;
    public static final int DOWNLOAD_UPDATE_ERROR_UNABLE_CONNECT_SERVICE = -1;
    public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_NOT_WRITE = -2;
    public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_SPACE_FULL = -3;
    public static final int DOWNLOAD_UPDATE_ERROR_NOT_HAVE_UPDATE = -4;

    /**
     * Download progress states run 0 to 3 with -1 as the single error state; the existing comment
     * on DownloadStatus in the status reply lists the same 0 to 3 meanings.
     */
    public static final int DOWNLOAD_UPDATE_STATUS_IDLE = 0;
    public static final int DOWNLOAD_UPDATE_STATUS_WORKING = 1;
    public static final int DOWNLOAD_UPDATE_STATUS_PAUSE = 2;
    public static final int DOWNLOAD_UPDATE_STATUS_FINISHED = 3;
    public static final int DOWNLOAD_UPDATE_STATUS_ERR_NETWORK = -1;

    /**
     * Install outcomes define no 0: 1 is the go-ahead value and each negative names a reason;
     * InstallUpdateResult in the install reply is named to match.
     */
    public static final int INSTALL_UPDATE_WILL_DO = 1;
    public static final int INSTALL_UPDATE_ERROR_NOT_HAVE_UPDATE = -1;
    public static final int INSTALL_UPDATE_ERROR_NOT_DOWNLOAD_FINISH = -2;
    public static final int INSTALL_UPDATE_ERROR_PARSE_ERROR = -3;

    /**
     * Policy codes run 0 to 2 with no gap; the cast policy messages carry codes like these in
     * their int SecurityPolicy fields.
     */
    public static final int SECURITY_POLICY_AUTO_ACCPET = 0;
    public static final int SECURITY_POLICY_FIXED_PASSWORD = 1;
    public static final int SECURITY_POLICY_RANDOM_PASSWORD = 2;

    /**
     * Here 0 is the good outcome and 1 the bad one, the reverse of VALUE_YES and VALUE_NO, so a
     * check result must not be read as a boolean.
     */
    public static final int ADMIN_PASSWORD_CHECK_RESULT_RIGHT = 0;
    public static final int ADMIN_PASSWORD_CHECK_RESULT_WRONG = 1;

    /**
     * Same orientation as the check codes: 0 is success and 1 means the old password did not
     * match.
     */
    public static final int ADMIN_PASSWORD_SET_RESULT_SUCCESS = 0;
    public static final int ADMIN_PASSWORD_SET_RESULT_ERROR_OLD_PASSWORD_WRONG = 1;

    /**
     * Two independent HDMI code sets, both starting at 0: the show type has two values and the
     * show status three.
     */
    public static final int DISPLAY_HDMI_SHOW_TYPE_COPY = 0;
    public static final int DISPLAY_HDMI_SHOW_TYPE_ALONE = 1;

    public static final int DISPLAY_HDMI_SHOW_STATUS_ALWAYS = 0;
    public static final int DISPLAY_HDMI_SHOW_STATUS_SIGNAL = 1;
    public static final int DISPLAY_HDMI_SHOW_STATUS_NEVER = 2;

    /**
     * Format results run 0 to 2, with 0 the success value, 1 an in-progress state and 2 failure.
     */
    public static final int RESULT_FORMAT_SUCCUCE = 0;
    public static final int RESULT_FORMAT_DOING_CONFIG = 1;
    public static final int RESULT_FORMAT_FAILED = 2;

    /**
     * Network test states run 0 to 8 in one flat list mixing failures, normal results and a
     * running state, so no range check separates success from failure; 6 and 7 are the two normal
     * outcomes.
     */
    public static final int NETWORK_TEST_STATUS_DEFAULT = 0;
    public static final int NETWORK_TEST_STATUS_NETWORK_ACCESS_FAILED = 1;
    public static final int NETWORK_TEST_STATUS_UNBOUND_ACCOUNT = 2;
    public static final int NETWORK_TEST_STATUS_ADDRESS_NOT_CONFIGURED = 3;
    public static final int NETWORK_TEST_STATUS_SERVER_ADDRESS_NOT_CONFIGURED = 4;
    public static final int NETWORK_TEST_STATUS_SERVICE_ACCESS_FAILED = 5;
    public static final int NETWORK_TEST_STATUS_SERVICE_NORMAL = 6;
    public static final int NETWORK_TEST_STATUS_NETWORK_NORMAL = 7;
    public static final int NETWORK_TEST_STATUS_RUNNING = 8;

    /**
     * Network test types start at 1, leaving 0 unused; tagNetworkTestRequest.Types lists several
     * of them while tagNetworkTestResponse carries a single Type.
     */
    public static final int NETWORK_TEST_TYPE_NET = 1;
    public static final int NETWORK_TEST_TYPE_CMS_REMOTE = 2;
    public static final int NETWORK_TEST_TYPE_CMS_LOCAL = 3;
    public static final int NETWORK_TEST_TYPE_CAMPUS_RADIO = 4;
    public static final int NETWORK_TEST_TYPE_OLCR_CLOUD = 5;
    public static final int NETWORK_TEST_TYPE_OLCR_MEDIA = 6;
    public static final int NETWORK_TEST_TYPE_RECORDED_LESSON = 7;

    /**
     * Values for tagIpConfig.IpAssignment; isSameIPConfig treats two configs with different
     * assignments as different before it looks at any address.
     */
    public static final int NETWORK_IPASSIGNMENT_STATIC = 0;
    public static final int NETWORK_IPASSIGNMENT_DHCP = 1;

    public static final int NETWORK_LOCAL_INTERFACE_DOWN = 0;
    public static final int NETWORK_LOCAL_INTERFACE_UP = 1;

    /**
     * Two similarly named mode sets overlap numerically: WORKINGMODE picks WLAN or AP,
     * WORKING_MODE picks route, switch or terminal, and both use 0 and 1, so mixing them up still
     * compiles.
     */
    public static final int NETWORK_WORKINGMODE_WLAN = 0;
    public static final int NETWORK_WORKINGMODE_AP = 1;

    public static final int NETWORK_WORKING_MODE_ROUTE = 0;
    public static final int NETWORK_WORKING_MODE_SWITCH = 1;
    public static final int NETWORK_WORKING_MODE_TERMINAL = 2;

    /**
     * Wi-Fi status runs 0 to 7 with no gaps, and only 1 is the connected state.
     */
    public static final int NETWORK_WIFI_STATUS_NONE = 0;
    public static final int NETWORK_WIFI_STATUS_CONNECTED = 1;
    public static final int NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE = 2;
    public static final int NETWORK_WIFI_STATUS_SAVED_NOT_IN_RANGE = 3;
    public static final int NETWORK_WIFI_STATUS_CONNECTING = 4;
    public static final int NETWORK_WIFI_STATUS_AUTHENTICATING = 5;
    public static final int NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE = 6;
    public static final int NETWORK_WIFI_STATUS_SUSPENDED = 7;

    /**
     * Declared out of numeric order: WEP is 1 and PSK is 2, so code must use the names rather than
     * the order of declaration.
     */
    public static final int NETWORK_WIFI_SECURITY_NONE = 0;
    public static final int NETWORK_WIFI_SECURITY_PSK = 2;
    public static final int NETWORK_WIFI_SECURITY_WEP = 1;

    /**
     * Each channel constant holds the channel number itself, with 0 for automatic; the run stops
     * at 13 and resumes at 36 with steps of 4, so the valid set cannot be tested as one simple
     * range.
     */
    public static final int NETWORK_AP_CHANNEL_AUTO = 0;
    public static final int NETWORK_AP_CHANNEL_1 = 1;
    public static final int NETWORK_AP_CHANNEL_2 = 2;
    public static final int NETWORK_AP_CHANNEL_3 = 3;
    public static final int NETWORK_AP_CHANNEL_4 = 4;
    public static final int NETWORK_AP_CHANNEL_5 = 5;
    public static final int NETWORK_AP_CHANNEL_6 = 6;
    public static final int NETWORK_AP_CHANNEL_7 = 7;
    public static final int NETWORK_AP_CHANNEL_8 = 8;
    public static final int NETWORK_AP_CHANNEL_9 = 9;
    public static final int NETWORK_AP_CHANNEL_10 = 10;
    public static final int NETWORK_AP_CHANNEL_11 = 11;
    public static final int NETWORK_AP_CHANNEL_12 = 12;
    public static final int NETWORK_AP_CHANNEL_13 = 13;
    public static final int NETWORK_AP_CHANNEL_36 = 36;
    public static final int NETWORK_AP_CHANNEL_40 = 40;
    public static final int NETWORK_AP_CHANNEL_44 = 44;
    public static final int NETWORK_AP_CHANNEL_48 = 48;
    public static final int NETWORK_AP_CHANNEL_52 = 52;
    public static final int NETWORK_AP_CHANNEL_56 = 56;
    public static final int NETWORK_AP_CHANNEL_60 = 60;
    public static final int NETWORK_AP_CHANNEL_64 = 64;
    public static final int NETWORK_AP_CHANNEL_149 = 149;
    public static final int NETWORK_AP_CHANNEL_153 = 153;
    public static final int NETWORK_AP_CHANNEL_157 = 157;
    public static final int NETWORK_AP_CHANNEL_161 = 161;
    public static final int NETWORK_AP_CHANNEL_165 = 165;

    /**
     * Band and width constants are small indexes, not the numbers in their names; for example
     * NETWORK_AP_BAND_WIDTH_80 is 2 and NETWORK_AP_BAND_5 is 1.
     */
    public static final int NETWORK_AP_BAND_24 = 0;
    public static final int NETWORK_AP_BAND_5 = 1;

    public static final int NETWORK_AP_BAND_WIDTH_20 = 0;
    public static final int NETWORK_AP_BAND_WIDTH_40 = 1;
    public static final int NETWORK_AP_BAND_WIDTH_80 = 2;

    public static final int NETWORK_AP_WORKINGMODE_N = 0;
    public static final int NETWORK_AP_WORKINGMODE_AC = 1;

    public static final int NETWORK_AP_SSID_HIDE = 0;
    public static final int NETWORK_AP_SSID_BROADCAST = 1;

    public static final int NETWORK_AP_NAMEMODE_FLLOW = 0;
    public static final int NETWORK_AP_NAMEMODE_CUSTOM = 1;

    /**
     * Encryption modes run 0 to 2; tagAPConfig stores band, channel, work mode and encryption as
     * Strings, so these ints must be turned into text to fill it.
     */
    public static final int NETWORK_AP_ENCRYPTION_MODE_NONE = 0;
    public static final int NETWORK_AP_ENCRYPTION_MODE_WPA2 = 1;
    public static final int NETWORK_AP_ENCRYPTION_MODE_WPA_WPA2 = 2;

    /**
     * Groups an assignment code with both a static and a DHCP address block; the object fields
     * start null, so readers must check them, and isSameIPConfig reads only IpAssignment and
     * StaticIpConfig.
     */
    public static class tagIpConfig {
        public int IpAssignment;
        public tagStaticIpConfig StaticIpConfig;
        public tagDhcpInfo DhcpInfo;
        public String EnthMacAddress;

        @Override
        public String toString() {
            return "tagIpConfig [IpAssignment=" + IpAssignment + ", StaticIpConfig=" + StaticIpConfig
                    + ", DhcpInfo=" + DhcpInfo + ", EnthMacAddress=" + EnthMacAddress + "]";
        }
    }

    /**
     * Adds nothing to tagStaticIpConfig, so DHCP data uses the same fields and defaults and can be
     * passed wherever a tagStaticIpConfig is expected.
     */
    public static class tagDhcpInfo extends tagStaticIpConfig {
    }

    public static class tagStaticIpConfig {
        public String IpAddress = null;
        /**
         * Starts at -1, which no prefix length can be, so an unset value is distinguishable from a
         * real 0.
         */
        public int PrefixLength = -1;
        public String SubnetMask = null;
        public String Gateway = null;
        /**
         * Starts as an empty list rather than null, so a fresh object has zero DNS entries;
         * isSameIPConfig treats null and empty as different, so replacing it with null changes
         * comparison results.
         */
        public ArrayList<String> DNSServers = new ArrayList<>();

        @Override
        public String toString() {
            return "tagStaticIpConfig [IpAddress=" + IpAddress
                    + ", SubnetMask=" + SubnetMask
                    + ", PrefixLength=" + PrefixLength
                    + ", Gateway=" + Gateway
                    + ", DNSServers=" + DNSServers + "]";
        }

    }

    /**
     * The initializer block sets the inherited MethodName after the superclass constructor and
     * before any constructor body, and the empty constructor leaves everything else at its
     * default.
     */
    public static final class tagOptionSystemLocalCMSGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_LOCAL_CMS_GET;
        }

        public tagOptionSystemLocalCMSGet() {
        }
    }

    /**
     * Declared as a tagRequestType like the requests; because only a constructor taking a String
     * is declared, Java supplies no no-argument constructor, so creating one needs a caller
     * string.
     */
    public static final class tagOptionSystemLocalCMSGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_LOCAL_CMS_GET_RESPONSE;
        }

        public tagOptionSystemLocalCMSGetResponse(String Caller) {
        }

        public int Result;
        public String VSwitch;
        public String Backend;
    }

    /**
     * The set request carries the same VSwitch and Backend strings the get reply returns; its
     * reply holds both again with an int Result.
     */
    public static final class tagOptionSystemLocalCMSSet extends Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_LOCAL_CMS_SET;
        }

        public tagOptionSystemLocalCMSSet() {
        }

        public String VSwitch;
        public String Backend;
    }

    /**
     * Like the get reply, it has only a String-taking constructor, so there is no no-argument
     * form.
     */
    public static final class tagOptionSystemLocalCMSSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_LOCAL_CMS_SET_RESPONSE;
        }

        public tagOptionSystemLocalCMSSetResponse(String Caller) {
        }

        public int Result;
        public String VSwitch;
        public String Backend;
    }

    /**
     * Shared base for the bind info and bind replies: it extends tagRequestType but sets no
     * MethodName itself, leaving each subclass's initializer to choose the name, and holds the
     * identity fields they report.
     */
    public static class OptionSystemBindInfoData extends Protocol.tagRequestType {
        public String BelrenorId;
        public String Name;
        public String Photo;
        public String Mobile;
        public String Mail;
    }

    /**
     * Implements Serializable with a fixed serialVersionUID of 1, so Java serialization accepts
     * streams from other builds of this class until the id is changed.
     */
    public static class BoxInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String hwid;
    }

    /**
     * Carries no fields of its own; its only content is the method name set by the initializer.
     */
    public static final class tagOptionSystemBindInfoRequest
            extends Protocol.tagRequestType {
        {
            MethodName = METHOD_OPTION_SYSTEM_BIND_INFO_REQUEST;
        }
    }

    public static final class tagOptionSystemBindInfoResponse extends
            OptionSystemBindInfoData {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_BIND_INFO_RESPONSE;
        }

        public int Result;

        /**
         * Prints only BelrenorId, Name and Result, so Photo, Mobile and Mail from the base class
         * never appear in this text.
         */
        @Override
        public String toString() {
            return "tagOptionSystemBindInfoResponse [BelrenorId="
                    + BelrenorId + ", Name=" + Name
                    + ", Result=" + Result + "]";
        }
    }

    /**
     * Sends only the BelrenorId; its reply is the OptionSystemBindInfoData subclass declared next.
     */
    public static final class tagOptionSystemBindBelrenorIdRequest extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_REQUEST;
        }

        public String BelrenorId;

        @Override
        public String toString() {
            return "tagOptionSystemBindBelrenorIdRequest [BelrenorId="
                    + BelrenorId + "]";
        }
    }

    public static final class tagOptionSystemBindBelrenorIdResponse extends
            OptionSystemBindInfoData {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_BIND_MYTHWAREID_RESPONSE;
        }

        public int Result;

        /**
         * Prints Photo along with BelrenorId, Name and Result, but leaves out Mobile and Mail.
         */
        @Override
        public String toString() {
            return "tagOptionSystemBindBelrenorIdResponse [BelrenorId="
                    + BelrenorId + ", Name=" + Name
                    + ", Photo=" + Photo + ", Result=" + Result
                    + "]";
        }
    }

    /**
     * The confirm request repeats BelrenorId, and its reply carries only an int Result.
     */
    public static final class tagOptionSystemBindBelrenorIdConfirmRequest extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_REQUEST;
        }

        public String BelrenorId;

        @Override
        public String toString() {
            return "tagOptionSystemBindBelrenorIdConfirmRequest [BelrenorId="
                    + BelrenorId + "]";
        }
    }

    public static final class tagOptionSystemBindBelrenorIdConfirmResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_BIND_BELRENOR_ID_CONFIRM_RESPONSE;
        }

        public int Result;

        @Override
        public String toString() {
            return "tagOptionSystemBindBelrenorIdConfirmResponse [Result="
                    + Result + "]";
        }
    }

    /**
     * Unbind names the id to remove; with no toString override, its text comes from the inherited
     * toString.
     */
    public static final class tagOptionSystemUnbindBelrenorIdRequest extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_REQUEST;
        }

        public String BelrenorId;
    }

    public static final class tagOptionSystemUnbindBelrenorIdResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_UNBIND_BELRENOR_ID_RESPONSE;
        }

        public int Result;

        @Override
        public String toString() {
            return "tagOptionSystemUnbindBelrenorIdResponse [Result="
                    + Result + "]";
        }
    }

    /**
     * Each int here pairs by name with a GetResponse* int and a value field in
     * tagOptionRecordGetResponse, so adding an item means changing both classes.
     */
    public static final class tagOptionRecordGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_RECORD_GET;
        }

        public int GetResolutionSelect;
        public int GetResolutionList;
    }

    /**
     * Describes one display mode; the only constructor takes all three values, so every instance
     * is built with width, height and refresh rate given.
     */
    public static class tagResolutionItem {
        /**
         * The parameter named fRefreshRate is an int, so a fractional rate such as 59.94 must be
         * rounded by the caller before it fits.
         */
        public tagResolutionItem(int nWidth, int nHeight, int fRefreshRate) {
            Width = nWidth;
            Height = nHeight;
            RefreshRate = fRefreshRate;
        }

        public int Width;
        public int Height;
        public int RefreshRate;

        @Override
        public String toString() {
            return "tagResolutionItem [Width=" + Width + ", Height=" + Height
                    + ", RefreshRate=" + RefreshRate + "]";
        }

    }

    public static final class tagOptionRecordGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_RECORD_GET_RESPONSE;
        }

        public int GetResponseResolutionSelect;
        public tagResolutionItem ResolutionSelect;
        public int GetResponseResolutionList;
        /**
         * Starts null rather than empty, so readers must check it before iterating.
         */
        public ArrayList<tagResolutionItem> ResolutionList;
    }

    /**
     * Sends one chosen tagResolutionItem with an int beside it; the reply holds a single int for
     * the outcome.
     */
    public static final class tagOptionRecordSet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_RECORD_SET;
        }

        public int SetResolutionSelect;
        public tagResolutionItem ResolutionSelect;
    }

    public static final class tagOptionRecordSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_RECORD_SET_RESPONSE;
        }

        public int SetResponseResolutionSelect;
    }

    /**
     * Holds the same update fields that tagOptionSystemGetResponse also carries at top level, plus
     * DownloadStatus; that reply nests one of these in its UpdateInfo field.
     */
    public static final class UpdateInfo {
        public int AutoDownloadUpdate;
        /**
         * A long, so sizes above the int limit of 2147483647 fit without overflow.
         */
        public long TotalSize;
        public String UpdateVersion;
        public String UpdateNote;
        public int status;// 是否需要更新的状态
        public int DownloadStatus;//下载状态

        @Override
        public String toString() {
            return "UpdateInfo [AutoDownloadUpdate=" + AutoDownloadUpdate
                    + ", TotalSize=" + TotalSize + ", UpdateVersion="
                    + UpdateVersion + ", UpdateNote=" + UpdateNote + ", status="
                    + status + ", DownloadStatus=" + DownloadStatus + "]";
        }
    }

    /**
     * UpdateNoteLanguageCode is a plain String with no format check in this class.
     */
    public static final class tagOptionSystemGet extends Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_GET;
        }

        public String UpdateNoteLanguageCode;// 升级说明语言代码
    }

    /**
     * Reports product and version data, with the update details held twice: once in flat fields
     * and once inside UpdateInfo, so a reader must know which copy was filled.
     */
    public static final class tagOptionSystemGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_GET_RESPONSE;
        }

        public String ProductModel;
        public String SystemVersion;
        public String HardwareVersion;
        public int AutoDownloadUpdate;// 是否自动下载更新
        public long TotalSize; // 升级包总大小
        public String UpdateVersion;// 更新包版本号
        public String UpdateNote;  // 更新说明
        public int status;//  更新状态
        public UpdateInfo UpdateInfo;

        /**
         * Returns true only when UpdateVersion is non-null and has at least one character; null
         * and an empty string both give false, while a version of only spaces gives true because
         * isEmpty does not trim.
         */
        public boolean haveUpdate() {
            return UpdateVersion != null && !UpdateVersion.isEmpty();
        }

        @Override
        public String toString() {
            return "tagOptionSystemGetResponse [ProductModel=" + ProductModel
                    + ", SystemVersion=" + SystemVersion + ", HardwareVersion="
                    + HardwareVersion + ", AutoDownloadUpdate="
                    + AutoDownloadUpdate + ", TotalSize=" + TotalSize
                    + ", UpdateVersion=" + UpdateVersion + ", UpdateNote="
                    + UpdateNote + ", status=" + status + ", UpdateInfo="
                    + UpdateInfo + "]";
        }
    }

    /**
     * SetAutoDownloadUpdate sits beside the value it names, and the reply answers with
     * SetResponseAutoDownloadUpdate.
     */
    public static final class tagOptionSystemSet extends Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_SET;
        }

        public int SetAutoDownloadUpdate;
        public int AutoDownloadUpdate;
    }

    public static final class tagOptionSystemSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_SET_RESPONSE;
        }

        public int SetResponseAutoDownloadUpdate;
    }

    /**
     * DownloadAction is a plain int with no constants declared for it in this file, and
     * UpdateVersion is a String like the version in the get reply.
     */
    public static final class tagOptionSystemDownloadUpdate extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE;
        }

        public int DownloadAction;
        public String UpdateVersion;
    }

    public static final class tagOptionSystemDownloadUpdateResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_RESPONSE;
        }

        /**
         * Named to match the DOWNLOAD_UPDATE_* result codes, in which negatives are errors and 0
         * is finished.
         */
        public int DownloadUpdateResult;
    }

    /**
     * Carries no fields; the reply reports progress as sizes and a speed.
     */
    public static final class tagOptionSystemDownloadUpdateStatusGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_STATUS_GET;
        }
    }

    // 获取下载更新状态
    public static final class tagOptionSystemDownloadUpdateStatusGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE;
        }

        public int DownloadStatus;// 下载状态，0-未下载，1-下载中，2-下载暂停，3-下载完成
        /**
         * These sizes are longs like TotalSize in UpdateInfo, so large packages cannot overflow
         * them.
         */
        public long DownloadedSize;// 已下载大小
        public long TotalSize;// 总大小
        public long DownloadSpeed;// 下载速度

        /**
         * Returns true only when all three hold: DownloadStatus equals
         * DOWNLOAD_UPDATE_STATUS_IDLE, which is 0, TotalSize is nonzero, and DownloadedSize equals
         * TotalSize. For example status 0 with 5000 of 5000 gives true, status 0 with 2000 of 5000
         * gives false, and status 0 with 0 of 0 gives false through the nonzero check.
         */
        public boolean isDownloadFinished() {
            return DownloadStatus == DOWNLOAD_UPDATE_STATUS_IDLE
                    && TotalSize != 0
                    && TotalSize == DownloadedSize;
        }
    }

    //检查更新
    public static final class tagOptionSystemCheckUpdate extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_CHECK_UPDATE;
        }
    }

    public static final class tagOptionSystemCheckUpdateResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_CHECK_UPDATE_RESPONSE;
        }

        /**
         * Named to match the CHECK_UPDATE_* codes; toString prints only this field.
         */
        public int CheckUpdateResult;

        @Override
        public String toString() {
            return "tagOptionSystemCheckUpdateResponse [CheckUpdateResult="
                    + CheckUpdateResult + "]";
        }
    }

    /**
     * The install request names the version as a String; the reply holds InstallUpdateResult and
     * InstallUpdateAfterSeconds.
     */
    public static final class tagOptionSystemInstallUpdate extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_INSTALL_UPDATE;
        }

        public String UpdateVersion;
    }

    public static final class tagOptionSystemInstallUpdateResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_INSTALL_UPDATE_RESPONSE;
        }

        /**
         * Named to match the INSTALL_UPDATE_* codes, in which 0 is not defined.
         */
        public int InstallUpdateResult;
        public int InstallUpdateAfterSeconds;
    }

    public static final class tagOptionSystemResetFactory extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_RESET_FACTORY;
        }
    }

    /**
     * The reset request has no fields, and this reply carries only ResetFactoryAfterSeconds.
     */
    public static final class tagOptionSystemResetFactoryResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_RESET_FACTORY_RESPONSE;
        }

        public int ResetFactoryAfterSeconds;
    }

    public static final class tagOptionSystemShutdown extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_SHUTDOWN;
        }

        /**
         * Defaults to false when not assigned, since Java initializes boolean fields to false.
         */
        public boolean isReboot;
    }

    public static final class tagOptionSystemShutdownResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_SYSTEM_SHUTDOWN_RESPONSE;
        }
    }

    public static final class tagOptionRecordHardDiskFormat extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_RECORD_HARD_DISK_FORMAT;
        }

        public int DiskId;
    }

    public static final class tagOptionRecordHardDiskFormatResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_RECORD_HARD_DISK_FORMAT_RESPONSE;
        }

        /**
         * Only this caller-string constructor is declared, so the reply has no no-argument
         * constructor.
         */
        public tagOptionRecordHardDiskFormatResponse(String caller) {
        }

        public int Result;
        public int DiskId;

        @Override
        public String toString() {
            return "tagOptionRecordHardDiskFormatResponse [Result=" + Result
                    + ", DiskId=" + DiskId + "]";
        }
    }

    /**
     * Both type and value are free-form Strings; the reply holds type and value again with an int
     * Result, and both classes print all their fields.
     */
    public static final class tagOptionDebugMode extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_DEBUG_MODE;
        }

        public String type;
        public String value;

        @Override
        public String toString() {
            return "tagOptionDebugMode [type=" + type + ", value=" + value + "]";
        }
    }

    public static final class tagOptionDebugModeResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_DEBUG_MODE_RESPONSE;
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

    public static final class tagOptionAdminCheck extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_ADMIN_CHECK;
        }

        /**
         * The class does no hashing; the field takes whatever String the caller puts in it, so the
         * caller must supply it in the form the peer compares.
         */
        public String MD5AdminPassword;
    }

    public static final class tagOptionAdminCheckResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_ADMIN_CHECK_RESPONSE;
        }

        /**
         * Named to match ADMIN_PASSWORD_CHECK_RESULT_*, where 0 is right, and PasswordHint comes
         * back beside it.
         */
        public int Result;
        public String PasswordHint;

        @Override
        public String toString() {
            return "tagOptionAdminCheckResponse [Result=" + Result
                    + ", PasswordHint=" + PasswordHint + "]";
        }
    }

    /**
     * Takes the old and new values as Strings named as digests plus a plain hint; its reply has
     * one Result int named to match ADMIN_PASSWORD_SET_RESULT_*.
     */
    public static final class tagOptionAdminSet extends Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_ADMIN_SET;
        }

        public String MD5OldAdminPassword;
        public String MD5NewAdminPassword;
        public String PasswordHint;
    }

    public static final class tagOptionAdminSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_ADMIN_SET_RESPONSE;
        }

        public int Result;
    }

    public static final class tagOptionAdminGet extends Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_ADMIN_GET;
        }
    }

    public static final class tagOptionAdminGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_ADMIN_GET_RESPONSE;
        }

        /**
         * UsePassword is an int, not a boolean, and no constants in this file are named for it.
         */
        public int UsePassword;
        public String PasswordHint;

        @Override
        public String toString() {
            return "tagOptionAdminGetResponse [UsePassword=" + UsePassword
                    + ", PasswordHint=" + PasswordHint + "]";
        }
    }

    /**
     * Each setting has an int Set* field before its value; the reply answers each with a
     * SetResponse* int, so the two classes must grow together.
     */
    public static final class tagOptionCastPolicySet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_CAST_POLICY_SET;
        }

        public int SetSecurityPolicy;
        public int SecurityPolicy;
        public int SetFixedPassword;
        public String FixedPassword;
    }

    public static final class tagOptionCastPolicySetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_CAST_POLICY_SET_RESPONSE;
        }

        public int SetResponseSecurityPolicy;
        public int SetResponseFixedPassword;
    }

    public static final class tagOptionCastPolicyGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_CAST_POLICY_GET;
        }

        /**
         * The get request has only the two Get* ints; values return in the reply beside
         * GetResponse* ints.
         */
        public int GetSecurityPolicy;
        public int GetFixedPassword;
    }

    public static final class tagOptionCastPolicyGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_CAST_POLICY_GET_RESPONSE;
        }

        public int GetResponseSecurityPolicy;
        public int SecurityPolicy;
        public int GetResponseFixedPassword;
        public String FixedPassword;

    }

    /**
     * Seven Get* ints, one per readable personal setting; the reply has a matching GetResponse*
     * int and value for each, except that its QR pair is named GetShowQRCode and ShowQRCode.
     */
    public static final class tagOptionPersonalGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_PERSONAL_GET;
        }

        public int GetName;
        public int GetWallpaperIdList;
        public int GetWallpaperIdSelect;
        public int GetLanguageList;
        public int GetLanguageSelect;
        public int GetHomeDefaultLayout;
        public int GetShowQRCode;
    }

    /**
     * Pairs an id with its data as two Strings; the personal set request sends a whole item, while
     * the get reply lists ids only.
     */
    public static class tagWallpaperItem {
        public String Id;
        public String Data;

        @Override
        public String toString() {
            return "tagWallpaperItem [Id=" + Id + ", Data=" + Data + "]";
        }
    }

    public static final class tagOptionPersonalGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_PERSONAL_GET_RESPONSE;
        }

        public int GetResponseName;
        public String Name;
        public int GetResponseWallpaperIdList;
        /**
         * Lists start null, so any list the reply never assigns stays null rather than empty.
         */
        public ArrayList<String> WallpaperIdList;
        public int GetResponseWallpaperIdSelect;
        public String WallpaperIdSelect;
        public int GetResponseLanguageList;
        public ArrayList<String> LanguageList;
        public int GetResponseLanguageSelect;
        public String LanguageSelect;
        public int GetResponseHomeDefaultLayout;
        public int HomeDefaultLayout;
        public int GetShowQRCode;
        public int ShowQRCode;

        @Override
        public String toString() {
            return "tagOptionPersonalGetResponse [GetResponseName="
                    + GetResponseName + ", Name=" + Name
                    + ", GetResponseWallpaperIdList="
                    + GetResponseWallpaperIdList + ", WallpaperIdList="
                    + WallpaperIdList + ", GetResponseWallpaperIdSelect="
                    + GetResponseWallpaperIdSelect + ", WallpaperIdSelect="
                    + WallpaperIdSelect + ", GetResponseLanguageList="
                    + GetResponseLanguageList
                    + ", LanguageList=" + LanguageList
                    + ", GetResponseLanguageSelect="
                    + GetResponseLanguageSelect + ", LanguageSelect="
                    + LanguageSelect + ", GetResponseHomeDefaultLayout="
                    + GetResponseHomeDefaultLayout + ", HomeDefaultLayout="
                    + HomeDefaultLayout + ", GetShowQRCode="
                    + GetShowQRCode + ", GetShowQRCode=" + GetShowQRCode + "]";
        }

    }

    /**
     * Selecting a wallpaper sends a tagWallpaperItem, while the name and language settings send
     * Strings; each value follows its Set* int.
     */
    public static final class tagOptionPersonalSet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_PERSONAL_SET;
        }

        public int SetName;
        public String Name;
        public int SetWallpaperSelect;
        public tagWallpaperItem WallpaperSelect;
        public int SetLanguageSelect;
        public String LanguageSelect;
        public int SetHomeDefaultLayout;
        public int HomeDefaultLayout;
        public int SetShowQRCode;
        public int ShowQRCode;
    }

    public static final class tagOptionPersonalSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_PERSONAL_SET_RESPONSE;
        }

        public int SetResponseName;
        public int SetResponseWallpaperSelect;
        public String ResponseWallpaperId;
        public int SetResponseLanguageSelect;
        public int SetHomeDefaultLayout;
        public int SetShowQRCode;
        public int ShowQRCode;

        /**
         * Leaves out SetShowQRCode and ShowQRCode, so those two never appear in this text.
         */
        @Override
        public String toString() {
            return "tagOptionPersonalSetResponse [SetResponseName="
                    + SetResponseName + ", SetResponseWallpaperSelect="
                    + SetResponseWallpaperSelect + ", ResponseWallpaperId="
                    + ResponseWallpaperId + ", SetResponseLanguageSelect="
                    + SetResponseLanguageSelect + ", SetHomeDefaultLayout="
                    + SetHomeDefaultLayout + "]";
        }

    }

    /**
     * Asks for several wallpapers at once by id; WallpaperIdList is null until assigned, and the
     * reply has its own BigPic field.
     */
    public static final class tagOptionWallpaperDataGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_WALLPAPER_DATA_GET;
        }

        public ArrayList<String> WallpaperIdList;

        public boolean BigPic;
    }

    public static final class tagOptionWallpaperDataGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_WALLPAPER_DATA_GET_RESPONSE;
        }

        /**
         * Each tagWallpaperItem carries both Id and Data, so entries can be matched back to the
         * requested ids.
         */
        public ArrayList<tagWallpaperItem> WallpaperList;
        public boolean BigPic;

        @Override
        public String toString() {
            return "tagOptionWallpaperDataGetResponse [WallpaperList="
                    + WallpaperList + ", BigPic=" + BigPic + "]";
        }
    }

    /**
     * Nine Get* ints name display items; the reply uses GetResponse* names for the first output's
     * resolution and power-save items but keeps the Get* names for the HDMI and second-output
     * items.
     */
    public static final class tagOptionDisplayGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_DISPLAY_GET;
        }

        public int GetHDMIInputStatus;
        public int GetHDMI2OutputEnable;
        public int GetHDMI2OutputType;
        public int GetResolutionList2;
        public int GetResolutionSelect2;
        public int GetResolutionList;
        public int GetResolutionSelect;
        public int GetPowerSaveList;
        public int GetPowerSaveSelect;

        @Override
        public String toString() {
            return "tagOptionDisplayGet [GetHDMIInputStatus="
                    + GetHDMIInputStatus + ", GetHDMI2OutputEnable="
                    + GetHDMI2OutputEnable + ", GetHDMI2OutputType="
                    + GetHDMI2OutputType + ", GetResolutionList2="
                    + GetResolutionList2 + ", GetResolutionSelect2="
                    + GetResolutionSelect2 + ", GetResolutionList="
                    + GetResolutionList + ", GetResolutionSelect="
                    + GetResolutionSelect + ", GetPowerSaveList="
                    + GetPowerSaveList + ", GetPowerSaveSelect="
                    + GetPowerSaveSelect + "]";
        }
    }

    public static final class tagOptionDisplayGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_DISPLAY_GET_RESPONSE;
        }

        /**
         * HDMINumber sits beside separate HDMI1 and HDMI2 fields; the class has no array, so more
         * than two inputs cannot be represented.
         */
        public int HDMINumber;
        public int GetHDMIInputStatus;
        public int HDMI1InputStatus;
        public int HDMI2InputStatus;
        public int GetHDMI2OutputEnable;
        public int HDMI2OutputEnable;
        public int GetHDMI2OutputType;
        public int HDMI2OutputType;
        public int GetResolutionList2;
        public ArrayList<tagResolutionItem> ResolutionList2;
        public int GetResolutionSelect2;
        public tagResolutionItem ResolutionSelect2;
        public int GetResponseResolutionList;
        public ArrayList<tagResolutionItem> ResolutionList;
        public int GetResponseResolutionSelect;
        public tagResolutionItem ResolutionSelect;
        public int GetResponsePowerSaveList;
        /**
         * PowerSaveList holds boxed Integers and starts null, while PowerSaveSelect is a plain
         * int.
         */
        public ArrayList<Integer> PowerSaveList;
        public int GetResponsePowerSaveSelect;
        public int PowerSaveSelect;

        @Override
        public String toString() {
            return "tagOptionDisplayGetResponse [HDMINumber=" + HDMINumber
                    + ", GetHDMIInputStatus=" + GetHDMIInputStatus
                    + ", HDMI1InputStatus=" + HDMI1InputStatus
                    + ", HDMI2InputStatus=" + HDMI2InputStatus
                    + ", GetHDMI2OutputEnable=" + GetHDMI2OutputEnable
                    + ", HDMI2OutputEnable=" + HDMI2OutputEnable
                    + ", GetHDMI2OutputType=" + GetHDMI2OutputType
                    + ", HDMI2OutputType=" + HDMI2OutputType
                    + ", GetResolutionList2=" + GetResolutionList2
                    + ", ResolutionList2=" + ResolutionList2
                    + ", GetResolutionSelect2=" + GetResolutionSelect2
                    + ", ResolutionSelect2=" + ResolutionSelect2
                    + ", GetResponseResolutionList=" + GetResponseResolutionList
                    + ", ResolutionList=" + ResolutionList
                    + ", GetResponseResolutionSelect="
                    + GetResponseResolutionSelect + ", ResolutionSelect="
                    + ResolutionSelect + ", GetResponsePowerSaveList="
                    + GetResponsePowerSaveList + ", PowerSaveList="
                    + PowerSaveList + ", GetResponsePowerSaveSelect="
                    + GetResponsePowerSaveSelect + ", PowerSaveSelect="
                    + PowerSaveSelect + "]";
        }

    }

    /**
     * Input status can be set for HDMI1 and HDMI2 separately, while the get request has a single
     * GetHDMIInputStatus.
     */
    public static final class tagOptionDisplaySet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_DISPLAY_SET;
        }

        public int Result;

        public int SetHDMI1InputStatus;
        public int HDMI1InputStatus;
        public int SetHDMI2InputStatus;
        public int HDMI2InputStatus;
        public int SetHDMI2OutputEnable;
        public int HDMI2OutputEnable;
        public int SetHDMI2OutputType;
        public int HDMI2OutputType;
        public int SetResolutionSelect2;
        public tagResolutionItem ResolutionSelect2;
        public int SetResolutionSelect;
        public tagResolutionItem ResolutionSelect;
        public int SetPowerSaveSelect;
        public int PowerSaveSelect;
    }

    /**
     * One SetResponse* int for each of the seven Set* items in tagOptionDisplaySet.
     */
    public static final class tagOptionDisplaySetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_DISPLAY_SET_RESPONSE;
        }

        public int SetResponseResolutionSelect;
        public int SetResponsePowerSaveSelect;
        public int SetResponseHDMI1InputStatus;
        public int SetResponseHDMI2InputStatus;
        public int SetResponseHDMI2OutputEnable;
        public int SetResponseHDMI2OutputType;
        public int SetResponseResolutionSelect2;

        @Override
        public String toString() {
            return "tagOptionDisplaySetResponse [SetResponseResolutionSelect="
                    + SetResponseResolutionSelect
                    + ", SetResponsePowerSaveSelect="
                    + SetResponsePowerSaveSelect
                    + ", SetResponseHDMI1InputStatus="
                    + SetResponseHDMI1InputStatus
                    + ", SetResponseHDMI2InputStatus="
                    + SetResponseHDMI2InputStatus
                    + ", SetResponseHDMI2OutputEnable="
                    + SetResponseHDMI2OutputEnable
                    + ", SetResponseHDMI2OutputType="
                    + SetResponseHDMI2OutputType
                    + ", SetResponseResolutionSelect2="
                    + SetResponseResolutionSelect2 + "]";
        }
    }

    /**
     * Seven Get* ints; the reply returns date and time as separate int parts rather than a single
     * timestamp.
     */
    public static final class tagOptionTimeGet extends Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_TIME_GET;
        }

        public int GetAutoDateTime;
        public int GetDate;
        public int GetTime;
        public int GetUse24Hour;
        public int GetAutoZone;
        public int GetZoneList;
        public int GetZoneSelect;

        @Override
        public String toString() {
            return "tagOptionTimeGet [GetAutoDateTime=" + GetAutoDateTime
                    + ", GetDate=" + GetDate + ", GetTime=" + GetTime
                    + ", GetUse24Hour=" + GetUse24Hour + ", GetAutoZone="
                    + GetAutoZone + ", GetZoneList=" + GetZoneList
                    + ", GetZoneSelect=" + GetZoneSelect + "]";
        }
    }

    /**
     * Serializable with a fixed serialVersionUID; Offset is an int whose unit this class does not
     * fix.
     */
    public static class tagZoneItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String Id;
        public String DisplayName;
        public int Offset;
    }

    public static final class tagOptionTimeGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_TIME_GET_RESPONSE;
        }

        public int GetResponseAutoDateTime;
        public int AutoDateTime;
        public int GetResponseDate;
        public int Year;
        public int Month;
        public int Day;
        public int GetResponseTime;
        public int Hour;
        public int Minute;
        public int Second;
        public int GetResponseUse24Hour;
        public int Use24Hour;
        public int GetResponseAutoZone;
        public int AutoZone;
        public int GetResponseZoneList;
        /**
         * ZoneList starts null, and ZoneSelect here is a whole tagZoneItem while
         * tagOptionTimeSet.ZoneSelect is a String.
         */
        public ArrayList<tagZoneItem> ZoneList;
        public int GetResponseZoneSelect;
        public tagZoneItem ZoneSelect;

        @Override
        public String toString() {
            return "tagOptionTimeGetResponse [GetResponseAutoDateTime="
                    + GetResponseAutoDateTime + ", AutoDateTime=" + AutoDateTime
                    + ", GetResponseDate=" + GetResponseDate
                    + ", Year=" + Year + ", Month=" + Month + ", Day=" + Day
                    + ", GetResponseTime=" + GetResponseTime
                    + ", Hour=" + Hour + ", Minute=" + Minute
                    + ", Second=" + Second + ", GetResponseUse24Hour="
                    + GetResponseUse24Hour + ", Use24Hour=" + Use24Hour
                    + ", GetResponseAutoZone=" + GetResponseAutoZone
                    + ", AutoZone=" + AutoZone + ", GetResponseZoneList="
                    + GetResponseZoneList + ", ZoneList=" + ZoneList
                    + ", GetResponseZoneSelect=" + GetResponseZoneSelect
                    + ", ZoneSelect=" + ZoneSelect + "]";
        }
    }

    /**
     * Date and time go as six separate ints, and this class checks no ranges, so a Month of 13 or
     * a Second of 60 passes through unchanged.
     */
    public static final class tagOptionTimeSet extends Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_TIME_SET;
        }

        public int SetAutoDateTime;
        public int AutoDateTime;
        public int SetDate;
        public int Year;
        public int Month;
        public int Day;
        public int SetTime;
        public int Hour;
        public int Minute;
        public int Second;
        public int SetUse24Hour;
        public int Use24Hour;
        public int SetAutoZone;
        public int AutoZone;
        public int SetZoneSelect;
        public String ZoneSelect;

        @Override
        public String toString() {
            return "tagOptionTimeSet [SetAutoDateTime=" + SetAutoDateTime
                    + ", AutoDateTime=" + AutoDateTime + ", SetDate=" + SetDate
                    + ", Year=" + Year + ", Month=" + Month + ", Day=" + Day
                    + ", SetTime=" + SetTime + ", Hour=" + Hour + ", Minute="
                    + Minute + ", Second=" + Second + ", SetUse24Hour="
                    + SetUse24Hour + ", Use24Hour=" + Use24Hour
                    + ", SetAutoZone=" + SetAutoZone + ", AutoZone=" + AutoZone
                    + ", SetZoneSelect=" + SetZoneSelect + ", ZoneSelect="
                    + ZoneSelect + "]";
        }

    }

    public static final class tagOptionTimeSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_TIME_SET_RESPONSE;
        }

        public int SetResponseAutoDateTime;
        public int Year;
        public int Month;
        public int Day;
        public int Hour;
        public int Minute;
        public int Second;

        public int AutoDateTime;
        public int SetResponseDate;
        public int SetResponseTime;
        public int SetResponseUse24Hour;
        public int Use24Hour;
        public int SetResponseAutoZone;
        public int AutoZone;
        public int SetResponseZoneSelect;
        public String ZoneSelect;

        /**
         * Leaves out AutoDateTime, Use24Hour and AutoZone although the class holds them.
         */
        @Override
        public String toString() {
            return "tagOptionTimeSetResponse [SetResponseAutoDateTime="
                    + SetResponseAutoDateTime + ", Year=" + Year + ", Month="
                    + Month + ", Day=" + Day + ", Hour=" + Hour + ", Minute="
                    + Minute + ", Second=" + Second + ", SetResponseDate="
                    + SetResponseDate + ", SetResponseTime=" + SetResponseTime
                    + ", SetResponseUse24Hour=" + SetResponseUse24Hour
                    + ", SetResponseAutoZone=" + SetResponseAutoZone
                    + ", SetResponseZoneSelect=" + SetResponseZoneSelect
                    + ", ZoneSelect=" + ZoneSelect + "]";
        }
    }

    /**
     * Each Wi-Fi, Ethernet and AP action has a Set* int before its payload, but DHCPConfig,
     * WorkMode and the three mode configs have no companion int.
     */
    public static final class tagOptionNetworkSet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_NETWORK_SET;
        }

        public int SetWifiOnOff;
        public int WifiOnOff;
        public int SetConnectWifiConfig;
        public tagWifiConfig ConnectWifiConfig;
        public int SetAddWifiConfig;
        public tagWifiConfig AddWifiConfig;
        public int SetModifyWifiConfig;
        public tagWifiConfig ModifyWifiConfig;
        public int SetDeleteWifiConfig;
        /**
         * Deletion names a saved network by a plain int, the same type as
         * tagWifiConfig.WifiNetworkId, not by a whole config.
         */
        public int DeleteWifiConfigNetworkId;
        public int SetEthernetConfig;
        public tagIpConfig EthernetConfig;
        public tagLocalDHCPConfig DHCPConfig;
        /**
         * Named WorkMode here but WorkingMode in the get reply; the types do not fix whether
         * NETWORK_WORKINGMODE_* or NETWORK_WORKING_MODE_* applies.
         */
        public int WorkMode;
        public tagIpConfig RouteConfig;
        public tagIpConfig SwitchConfig;
        public tagIpConfig TerminalConfig;
        public int SetAPConfig;
        public tagAPConfig APConfig;
    }

    public static final class tagOptionNetworkSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_NETWORK_SET_RESPONSE;
        }

        /**
         * SetResponseNeedLogout has no Set* counterpart in the request; the other seven fields
         * each answer one request action.
         */
        public int SetResponseNeedLogout;
        public int SetResponseEthernetConfig;
        public int SetResponseWifiOnOff;
        public int SetResponseAPConfig;
        public int SetResponseAddWifiConfig;
        public int SetResponseModifyWifiConfig;
        public int SetResponseDeleteWifiConfig;
        public int SetResponseConnectWifiConfig;

        @Override
        public String toString() {
            return "tagOptionNetworkSetResponse [SetResponseNeedLogout="
                    + SetResponseNeedLogout + ", SetResponseEthernetConfig="
                    + SetResponseEthernetConfig + ", SetResponseWifiOnOff="
                    + SetResponseWifiOnOff + ", SetResponseAPConfig="
                    + SetResponseAPConfig + ", SetResponseAddWifiConfig="
                    + SetResponseAddWifiConfig
                    + ", SetResponseModifyWifiConfig="
                    + SetResponseModifyWifiConfig
                    + ", SetResponseDeleteWifiConfig="
                    + SetResponseDeleteWifiConfig
                    + ", SetResponseConnectWifiConfig="
                    + SetResponseConnectWifiConfig + "]";
        }
    }

    public static final class tagOptionNetworkNotify extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_NETWORK_NOTIFY;
        }

        public tagWifiConfig WifiInfo;
    }

    /**
     * Carries nothing beyond the method name set by its initializer.
     */
    public static final class tagOptionRemoteCCMSUpdateNotify extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_REMOTE_CCMS_UPDATE_NOTIFY;
        }
    }

    public static final class tagOptionRemoteCCMSUpdateConfirmNotify extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_REMOTE_CCMS_UPDATE_CONFIRM_NOTIFY;
        }

        /**
         * Confirm is an int in both the confirm notify and the set request, and no constants here
         * define its values.
         */
        public int Confirm;
    }

    public static final class tagOptionRemoteCCMSUpdateSetRequest extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_REQUEST;
        }

        public int Confirm;
    }

    public static final class tagOptionRemoteCCMSUpdateSetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_REMOTE_CCMS_UPDATE_SET_RESPONSE;
        }

        public int Result;
    }

    /**
     * Five Get* ints; the reply answers each and also carries InterfaceStatus, LocalDHCPConfig and
     * WifiMacAddress without Get* ints of their own.
     */
    public static final class tagOptionNetworkGet extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_NETWORK_GET;
        }

        public int GetWifiList;
        public int GetWorkingMode;
        public int GetAPConfig;
        public int GetWifiConnected;
        public int GetEthernetConfig;
    }

    public static final class tagOptionNetworkGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = OptionModuleDefines.METHOD_OPTION_NETWORK_GET_RESPONSE;
        }

        public int GetResponseEthernetConfig;
        public int InterfaceStatus; // 0-down 1-up
        public tagIpConfig EthernetConfig;
        public tagLocalDHCPConfig LocalDHCPConfig;
        public int GetResponseWorkingMode;
        public int WorkingMode;
        public int GetResponseApConfig;
        public tagAPConfig APConfig;
        public int GetResponseWifiEnable;
        public int GetResponseWifiList;
        /**
         * Starts null, and each entry is a whole tagWifiConfig, so isSameIPConfig can compare two
         * entries when both have complete static IP data.
         */
        public ArrayList<tagWifiConfig> WifiList;
        public int GetResponseWifiConnected;
        public tagWifiConfig WifiConnected;
        public String WifiMacAddress;

        @Override
        public String toString() {
            return "tagOptionNetworkGetResponse [GetResponseEthernetConfig="
                    + GetResponseEthernetConfig + ", InterfaceStatus="
                    + InterfaceStatus + ", EthernetConfig=" + EthernetConfig
                    + ", LocalDHCPConfig=" + LocalDHCPConfig
                    + ", GetResponseWorkingMode=" + GetResponseWorkingMode
                    + ", WorkingMode=" + WorkingMode + ", GetResponseApConfig="
                    + GetResponseApConfig + ", APConfig=" + APConfig
                    + ", GetResponseWifiEnable=" + GetResponseWifiEnable
                    + ", GetResponseWifiList=" + GetResponseWifiList
                    + ", WifiList=" + WifiList + ", GetResponseWifiConnected="
                    + GetResponseWifiConnected + ", WifiConnected="
                    + WifiConnected + ", WifiMacAddress=" + WifiMacAddress + "]";
        }
    }

    /**
     * Sets no MethodName in an initializer, unlike the other requests; its name comes only from
     * bindMethodName.
     */
    public static final class tagNetworkTestRequest extends
            Protocol.tagRequestType {
        /**
         * Returns the literal OptionNetworkTestRequest, the same text as
         * METHOD_NETWORK_TEST_REQUEST, so editing only one makes the two disagree.
         */
        @Override
        public String bindMethodName() {
            return "OptionNetworkTestRequest";
        }

        public tagNetworkTestRequest() {
        }

        /**
         * Holds NETWORK_TEST_TYPE_* codes as boxed Integers and is null until assigned.
         */
        public ArrayList<Integer> Types;

        @Override
        public String toString() {
            return "tagNetworkTestRequest{" +
                    "Types=" + Types +
                    '}';
        }
    }

    public static final class tagNetworkTestResponse extends
            Protocol.tagRequestType {
        /**
         * Assigns both Caller and MethodName in the constructor rather than an initializer block;
         * as the only constructor, every instance gets both.
         */
        public tagNetworkTestResponse(String Caller) {
            this.Caller = Caller;
            MethodName = OptionModuleDefines.METHOD_NETWORK_TEST_RESPONSE;
        }

        public int Result;
        public int Type;
    }

    /**
     * Every value here is a String or a list of Strings, including SupportHideSsid.
     */
    public static final class tagAPBaseSupportConfig {
        public String SupportHideSsid;
        public ArrayList<String> Encryption;
    }

    /**
     * Defaults are Strings like the rest of the AP data; toString prints them in one line
     * separated by spaces.
     */
    public static final class tagBandDefaultConfig {
        public String Channel;
        public String WorkMode;
        public String Htmode;

        @Override
        public String toString() {
            return "Channel :" + this.Channel + "  WorkMode :" + this.WorkMode
                    + "  Htmode :" + this.Htmode;
        }
    }

    /**
     * One entry per band, listing allowed channels and work modes as Strings with a default config
     * for that band.
     */
    public static final class tagAPBandSupport {
        public String Band;
        public ArrayList<String> Channel;
        public ArrayList<String> WorkMode;
        public tagBandDefaultConfig DefaultConfig;
    }

    public static final class tagAPSupportConfig {
        public String Country;
        public tagAPBaseSupportConfig BaseConfig;
        public ArrayList<tagAPBandSupport> BandSupport;

        /**
         * Htmode options are listed once, then paired with two filter lists, one keyed by channel
         * and one by work mode, each holding Htmode Strings.
         */
        public ArrayList<String> SupportHtmode;
        public ArrayList<tagChannelFilter> HtmodeFilterOutByChannel;
        public ArrayList<tagWorkModeFilter> HtmodeFilterOutByWorkMode;
        public String WifiModel;
    }

    public static final class tagChannelFilter {
        public String Channel;
        public ArrayList<String> Filter;
    }

    public static final class tagWorkModeFilter {
        public String WorkMode;
        public ArrayList<String> Filter;
    }

    /**
     * Both this request and the mode-info get request carry no fields.
     */
    public static final class tagOptionNetworkAPSupportConfigGet extends
            Protocol.tagRequestType {
        {
            MethodName = METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET;
        }
    }

    public static final class tagOptionNetworkAPSupportConfigGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET_RESPONSE;
        }

        public tagAPSupportConfig APSupportConfig;
    }

    public static final class tagOptionNetworkModeInfoGet extends
            Protocol.tagRequestType {
        {
            MethodName = METHOD_OPTION_NETWORK_MODE_INFO_GET;
        }
    }

    /**
     * Describes a local DHCP range by start and end address Strings; nothing here checks that
     * start comes before end.
     */
    public static class tagLocalDHCPConfig {
        public String IpAddress;
        public String SubnetMask;
        public String DHCPStart;
        public String DHCPEnd;

        @Override
        public String toString() {
            return "tagLocalDHCPConfig [IpAddress=" + IpAddress
                    + ", SubnetMask=" + SubnetMask
                    + ", DHCPStart=" + DHCPStart
                    + ", DHCPEnd=" + DHCPEnd + "]";
        }
    }

    /**
     * Holds the DHCP config and one tagIpConfig per working mode; the three mode configs share a
     * type and differ only by field.
     */
    public static final class tagOptionNetworkModeInfoGetResponse extends
            Protocol.tagRequestType {
        {
            MethodName = METHOD_OPTION_NETWORK_MODE_INFO_GET_RESPONSE;
        }

        public tagLocalDHCPConfig DHCPConfig;
        public tagIpConfig RouteConfig;// 路由模式配置
        public tagIpConfig SwitchConfig;// 交换机模式配置
        public tagIpConfig TerminalConfig;// 终端模式配置
    }

    public static final class tagOptionNetworkAPSSIDGet extends Protocol.tagRequestType {
        {
            MethodName = METHOD_OPTION_NETWORK_AP_SSID_GET;
        }
    }

    public static final class tagOptionNetworkAPSSIDGetResponse extends Protocol.tagRequestType {
        {
            MethodName = METHOD_OPTION_NETWORK_AP_SSID_GET_RESPONSE;
        }

        public int NameMode; // 0自动生成 1手动填写
        public String SSID;
    }

    /**
     * WifiNetworkId is the int a delete action uses, and IpConfig is null until assigned, which
     * isSameIPConfig needs to be non-null on both sides.
     */
    public static class tagWifiConfig {
        public int WifiNetworkId;
        public String WifiSsid;
        public int WifiRssiLevel;
        public int WifiStatus;
        public int WifiSecurity;
        public String WifiPassword;
        public tagIpConfig IpConfig;

        @Override
        public String toString() {
            return "tagWifiConfig [WifiNetworkId="
                    + WifiNetworkId + ", WifiSsid=" + WifiSsid
                    + ", WifiRssiLevel=" + WifiRssiLevel + ", WifiStatus="
                    + WifiStatus + ", WifiSecurity=" + WifiSecurity
                    + ", WifiPassword=" + WifiPassword + ", IpConfig="
                    + IpConfig + "]";
        }

        // ip配置信息比较
        public boolean isSameIPConfig(tagWifiConfig config) {
            // Both configs need non-null IpConfig and StaticIpConfig, and the argument needs
            // non-null IpAddress, Gateway and SubnetMask, or a NullPointerException is thrown;
            // assignment codes are compared first.
            if (config.IpConfig.IpAssignment != this.IpConfig.IpAssignment) {
                return false;
            } else {
                // Static address fields are compared whatever the assignment is; DhcpInfo,
                // PrefixLength and EnthMacAddress are never read.
                if (!config.IpConfig.StaticIpConfig.IpAddress.equals(this.IpConfig.StaticIpConfig.IpAddress)) {
                    return false;
                } else if (!config.IpConfig.StaticIpConfig.Gateway.equals(this.IpConfig.StaticIpConfig.Gateway)) {
                    return false;
                } else if (!config.IpConfig.StaticIpConfig.SubnetMask.equals(this.IpConfig.StaticIpConfig.SubnetMask)) {
                    return false;
                } else if (config.IpConfig.StaticIpConfig.DNSServers == null && this.IpConfig.StaticIpConfig.DNSServers != null) {
                    return false;
                } else if (config.IpConfig.StaticIpConfig.DNSServers != null && this.IpConfig.StaticIpConfig.DNSServers == null) {
                    return false;
                } else if (!(config.IpConfig.StaticIpConfig.DNSServers == null && this.IpConfig.StaticIpConfig.DNSServers == null)) {
                    if (config.IpConfig.StaticIpConfig.DNSServers.size() != this.IpConfig.StaticIpConfig.DNSServers.size()) {
                        return false;
                    } else {
                        int size = config.IpConfig.StaticIpConfig.DNSServers.size();
                        for (int i = 0; i < size; i++) {
                            // The argument's entries must be non-null, since equals is called on
                            // them.
                            if (!config.IpConfig.StaticIpConfig.DNSServers.get(i).equals(this.IpConfig.StaticIpConfig.DNSServers.get(i)))
                                return false;
                        }
                    }
                }
            }
            // Reached only when every compared field matched.
            return true;
        }
    }

    /**
     * All AP settings are Strings, including band, channel and encryption mode, which the
     * NETWORK_AP_* constants define as ints.
     */
    public static final class tagAPConfig {
        public String APBand;
        public String APChannel;
        public String APWorkMode;
        public String APBroadCastSsid;
        public String APNameMode;
        public String APSsid;
        public String APBandWidth;
        public String APEncryptionMode;
        public String APPassword;
    }

}
