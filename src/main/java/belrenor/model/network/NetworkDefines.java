/*
 * Holds the shared vocabulary of a network-settings message exchange: integer and string codes,
 * the method-name strings that label each message, and plain data holders for requests, responses
 * and their nested payloads. Request types extend Protocol.tagRequestType and report their method
 * name by overriding bindMethodName with a METHOD_ constant. Response types instead take the
 * caller in their constructor and set Caller and MethodName directly. Payloads nest: set and get
 * messages carry tagIpConfig (which holds tagStaticIpConfig and tagDhcpInfo), tagWifiConfig,
 * tagAPConfig and tagLocalDHCPConfig. Apart from toString, the only logic is
 * tagWifiConfig.isSameIPConfig.
 */
package belrenor.model.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

/**
 * Every field and nested type here is static, and the class is final so nothing extends it.
 */
public final class NetworkDefines {

    /**
     * Values 0 to 2 form one sequence, so a single int can hold any of the three interface states
     * without clashing.
     */
    public static final int NETWORK_LOCAL_INTERFACE_DOWN = 0;
    public static final int NETWORK_LOCAL_INTERFACE_UP = 1;
    public static final int NETWORK_NOT_HAS_AP_HARDWARE = 2;

    /* interface type */
    public static final int NETWORK_WORKINGMODE_WLAN = 0;
    /**
     * Many code families below reuse 0 and 1 (IP assignment, AP band, SSID visibility, working
     * mode), so an int alone does not say which family it belongs to; match the constant family to
     * the field.
     */
    public static final int NETWORK_WORKINGMODE_AP = 1;


    /**
     * Integer form of the address method, compared as tagIpConfig.IpAssignment in isSameIPConfig;
     * PROTO_TYPE_DHCP and PROTO_TYPE_STATIC give the string form for String fields.
     */
    public static final int NETWORK_IPASSIGNMENT_STATIC = 0;
    public static final int NETWORK_IPASSIGNMENT_DHCP = 1;

    /* network support for authentication */
    public static final int NETWORK_WIFI_SECURITY_NONE = 0;
    /**
     * The codes run from 0 to 2, with 0 meaning no security rather than an unset value.
     */
    public static final int NETWORK_WIFI_SECURITY_WEP = 1;
    public static final int NETWORK_WIFI_SECURITY_PSK = 2;

    /* network connection status */
    public static final int NETWORK_WIFI_STATUS_NONE = 0;       //未连接;未保存
    /**
     * Status codes run 0 to 7 with no gaps, so a value above 7 matches none of them.
     */
    public static final int NETWORK_WIFI_STATUS_CONNECTED = 1;  //已连接
    public static final int NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE = 2; //已保存且在范围内
    public static final int NETWORK_WIFI_STATUS_SAVED_NOT_IN_RANGE = 3; //已保存不在范围内
    public static final int NETWORK_WIFI_STATUS_CONNECTING = 4;         //连接中
    public static final int NETWORK_WIFI_STATUS_AUTHENTICATING = 5;     //认证中
    public static final int NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE = 6; //认证失败
    public static final int NETWORK_WIFI_STATUS_SUSPENDED = 7;          //暂停

    /**
     * These string statuses are lower-case with underscores; String.equals against them is
     * case-sensitive, so "Connected" would not match.
     */
    public static final String WIFI_CONNECTED = "connected";
    public static final String WIFI_STATUS_SELECTED = "selected";
    public static final String WIFI_STATUS_SAVED = "saved";
    public static final String WIFI_STATUS_CONNECTING = "connecting";
    public static final String WIFI_STATUS_WRONG = "wrong_key";

    public static final String PROTO_TYPE_DHCP = "dhcp";
    public static final String PROTO_TYPE_STATIC = "static";

    /**
     * Names differ only by letter case yet hold different text ("24G" and "2.4G"); choose by the
     * text the other side expects, not by the name.
     */
    public static final String Network_AP_Band_24g = "24G";
    public static final String Network_AP_Band_24G = "2.4G";
    public static final String Network_AP_Band_5G = "5G";
    public static final String Network_AP_Channel_Auto = "auto";
    //AP WorkMode
    public static final String AP_Config_Work_Mode_N = "N";
    public static final String AP_Config_Work_Mode_AC = "AC";
    public static final String AP_Config_Work_Mode_11N = "11N";
    public static final String AP_Config_Work_Mode_11AC = "11AC";
   //Encryption Mode
    public static final String Net_Mode_None = "none";
    /**
     * Encryption strings keep their "+" and lower-case spelling exactly, since the text is matched
     * character for character.
     */
    public static final String Net_Mode_Psk_Mixed = "psk-mixed+ccmp";
    public static final String Net_Mode_Psk2_Ccmp = "psk2+ccmp";
    public static final String Net_Mode_Psk2 = "psk2";

    /**
     * Band-width strings carry the unit, e.g. "20MHz"; the int NETWORK_AP_BAND_WIDTH_* codes are
     * indexes 0 to 2, not megahertz.
     */
    public static final String Network_AP_Band_Width_20MHZ = "20MHz";
    public static final String Network_AP_Band_Width_40MHZ = "40MHz";
    public static final String Network_AP_Band_Width_80MHZ = "80MHz";

    public static final String AP_Band_Work_Mode_11N = "11n";
    public static final String AP_Band_Work_Mode_11AC = "11ac";
    public static final String AP_Band_Work_Mode_Auto = "auto";

    /**
     * Integer band codes; 0 is 2.4 GHz and 1 is 5 GHz, separate from the string band constants
     * above.
     */
    public static final int NETWORK_AP_BAND_24 = 0;
    public static final int NETWORK_AP_BAND_5 = 1;

    /**
     * Each channel constant equals its channel number, e.g. NETWORK_AP_CHANNEL_36 is 36; automatic
     * selection uses 0, which no listed channel takes.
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
     * Indexes, not widths: NETWORK_AP_BAND_WIDTH_80 is 2, so it is not interchangeable with the
     * number 80.
     */
    public static final int NETWORK_AP_BAND_WIDTH_20 = 0;
    public static final int NETWORK_AP_BAND_WIDTH_40 = 1;
    public static final int NETWORK_AP_BAND_WIDTH_80 = 2;

    /**
     * Hidden is 0 and broadcast is 1; tagAPConfig.APBroadCastSsid is a String, so these ints do
     * not fit that field directly.
     */
    public static final int NETWORK_AP_SSID_HIDE = 0;
    public static final int NETWORK_AP_SSID_BROADCAST = 1;

    /**
     * Name mode codes share numbering with tagOptionNetworkAPSSIDGetResponse.NameMode's int type.
     */
    public static final int NETWORK_AP_NAMEMODE_FLLOW = 0;
    public static final int NETWORK_AP_NAMEMODE_CUSTOM = 1;

    /**
     * Integer work-mode codes; tagAPConfig.APWorkMode is a String and uses the string forms
     * instead.
     */
    public static final int NETWORK_AP_WORKINGMODE_N = 0;
    public static final int NETWORK_AP_WORKINGMODE_AC = 1;

    /**
     * Encryption codes 0 to 2, parallel to but not equal to the Net_Mode_* strings.
     */
    public static final int NETWORK_AP_ENCRYPTION_MODE_NONE = 0;
    public static final int NETWORK_AP_ENCRYPTION_MODE_WPA2 = 1;
    public static final int NETWORK_AP_ENCRYPTION_MODE_WPA_WPA2 = 2;

    /**
     * Method names come in request/response pairs; the text is the exact label a message carries,
     * so changing one changes what the other side sees.
     */
    public static final String METHOD_OPTION_NETWORK_GET = "OptionNetworkGet";
    public static final String METHOD_OPTION_NETWORK_GET_RESPONSE = "OptionNetworkGetResponse";
    /**
     * This value starts with "tag", unlike its neighbours; bindMethodName in
     * tagOptionNetworkWifiNotify returns exactly this text.
     */
    public static final String METHOD_OPTION_NETWORK_WIFI_NOTIFY = "tagOptionNetworkWifiNotify";
    public static final String METHOD_OPTION_NETWORK_NOTIFY = "OptionNetworkNotify";
    public static final String METHOD_OPTION_NETWORK_SET = "OptionNetworkSet";
    public static final String METHOD_OPTION_NETWORK_SET_RESPONSE = "OptionNetworkSetResponse";


    public static final String METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET = "OptionNetworkAPSupportConfigGet";
    public static final String METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET_RESPONSE = "OptionNetworkAPSupportConfigGetResponse";

    public static final String METHOD_OPTION_NETWORK_MODE_INFO_GET = "OptionNetworkModeInfoGet";
    public static final String METHOD_OPTION_NETWORK_MODE_INFO_GET_RESPONSE = "OptionNetworkModeInfoGetResponse";

    public static final String METHOD_OPTION_NETWORK_AP_SSID_GET = "OptionNetworkAPSSIDGet";
    public static final String METHOD_OPTION_NETWORK_AP_SSID_GET_RESPONSE = "OptionNetworkAPSSIDGetResponse";

    /**
     * Label pair for the network test, used by tagNetworkTestRequest and tagNetworkTestResponse.
     */
    public static final String METHOD_NETWORK_TEST_REQUEST = "OptionNetworkTestRequest";
    public static final String METHOD_NETWORK_TEST_RESPONSE = "OptionNetworkTestResponse";
    /**
     * Label pair for the associated-station list, used by tagOptionGetAssociateList and its
     * response.
     */
    public static final String METHOD_OPTION_GET_ASSOCIATE_LIST = "getAssociateList";
    public static final String METHOD_OPTION_GET_ASSOCIATE_LIST_RESPONSE = "getAssociateListResponse";

    /* network troubleshooting status */
    public static final int NETWORK_TEST_STATUS_DEFAULT = 0;
    public static final int NETWORK_TEST_STATUS_NETWORK_ACCESS_FAILED = 1;
    public static final int NETWORK_TEST_STATUS_UNBOUND_ACCOUNT = 2;
    public static final int NETWORK_TEST_STATUS_ADDRESS_NOT_CONFIGURED = 3;
    public static final int NETWORK_TEST_STATUS_SERVER_ADDRESS_NOT_CONFIGURED = 4;
    public static final int NETWORK_TEST_STATUS_SERVICE_ACCESS_FAILED = 5;
    public static final int NETWORK_TEST_STATUS_SERVICE_NORMAL = 6;
    public static final int NETWORK_TEST_STATUS_NETWORK_NORMAL = 7;
    public static final int NETWORK_TEST_STATUS_RUNNING = 8;
    public static final int NETWORK_TEST_STATUS_SERVER_MCU_NOT_READY = 9;


    /**
     * Gateway labels: separate set requests for local and remote, one get request, and one
     * combined response for the get.
     */
    public static final String METHOD_OPTION_LOCAL_SERVER_GATEWAY_SET_REQUEST = "OptionLocalServerGatewaySetRequest";
    public static final String METHOD_OPTION_LOCAL_SERVER_GATEWAY_SET_RESPONSE = "OptionLocalServerGatewaySetResponse";
    public static final String METHOD_OPTION_REMOTE_SERVER_GATEWAY_SET_REQUEST = "OptionRemoteServerGatewaySetRequest";
    public static final String METHOD_OPTION_REMOTE_SERVER_GATEWAY_SET_RESPONSE = "OptionRemoteServerGatewaySetResponse";
    public static final String METHOD_OPTION_SERVER_GATEWAY_GET_REQUEST = "OptionServerGatewayGetRequest";
    public static final String METHOD_OPTION_SERVER_GATEWAY_RESPONSE = "OptionServerGatewayResponse";
    /**
     * Wifi operation codes start at 1, so 0 matches neither operation.
     */
    public final static int WIFI_OPERATE_CONNECT = 1;
    public final static int WIFI_OPERATE_FORGET = 2;
    /* TestType */
    public static final int NETWORK_TEST_TYPE_NET = 1;
    public static final int NETWORK_TEST_TYPE_CMS_REMOTE = 2;
    public static final int NETWORK_TEST_TYPE_CMS_LOCAL = 3;
    public static final int NETWORK_TEST_TYPE_CAMPUS_RADIO = 4;
    public static final int NETWORK_TEST_TYPE_OLCR_CLOUD = 5;
    public static final int NETWORK_TEST_TYPE_OLCR_MEDIA = 6;
    public static final int NETWORK_TEST_TYPE_RECORDED_LESSON = 7;
    public static final int NETWORK_TEST_TYPE_REMOTE_SERVER_GATEWAYS = 8;
    public static final int NETWORK_TEST_TYPE_LOCAL_SERVER_GATEWAYS = 9;
    /**
     * 上行方式： 有线网卡
     */
    public static int UPLINk_WAY_WIRED = 0;
    /**
     * 上行方式： 无线网卡
     */
    public static int UPLINk_WAY_WIRELESS = 1;

    /**
     * The values match the comment on tagOptionNetworkSet.WorkMode and
     * tagOptionNetworkGetResponse.WorkingMode (0 route, 1 switch, 2 terminal).
     */
    public static final int NETWORK_WORKING_MODE_ROUTE = 0;
    public static final int NETWORK_WORKING_MODE_SWITCH = 1;
    public static final int NETWORK_WORKING_MODE_TERMINAL = 2;

    /**
     * Request for a network test; it has no constructor, so Caller and MethodName are left to
     * Protocol.tagRequestType and the label comes from bindMethodName.
     */
    public final static class tagNetworkTestRequest extends Protocol.tagRequestType {
        /**
         * A list, so one request can name several test types; null and empty lists are both
         * accepted here, with no check.
         */
        public ArrayList<Integer> Types;

        @Override
        public String bindMethodName() {
            return METHOD_NETWORK_TEST_REQUEST;
        }

        @Override
        public String toString() {
            return "tagNetworkTestRequest{" +
                    "Types=" + Types +
                    '}';
        }
    }

    /**
     * Reply to a test; the constructor requires the caller, so each reply is tied to whoever sent
     * the request, and the label is fixed at METHOD_NETWORK_TEST_RESPONSE.
     */
    public final static class tagNetworkTestResponse extends Protocol.tagRequestType {
        public int Type;
        public int Result;

        public tagNetworkTestResponse(String nCaller) {
            Caller = nCaller;
            MethodName = METHOD_NETWORK_TEST_RESPONSE;
        }
    }


    /* wlan configuration */
    public static class tagWifiConfig {
        /**
         * Int fields whose names match the NETWORK_WIFI_STATUS_* and NETWORK_WIFI_SECURITY_*
         * families; IpConfig is the nested address setup that isSameIPConfig compares.
         */
        public int WifiNetworkId;
        public String WifiSsid;
        public int WifiRssiLevel;
        public int WifiStatus;
        public int WifiSecurity;
        public String WifiPassword;
        public tagIpConfig IpConfig;

        @Override
        public String toString() {
            return "tagWifiConfig [WifiNetworkId=" + WifiNetworkId + ", WifiSsid=" + WifiSsid + ", WifiRssiLevel=" + WifiRssiLevel + ", WifiStatus=" + WifiStatus + ", WifiSecurity=" + WifiSecurity + ", WifiPassword=" + WifiPassword
                    + ", IpConfig=" + IpConfig + "]";
        }

        /**
         * Compares address settings field by field and returns at the first difference. Both
         * configs need non-null IpConfig and StaticIpConfig, and the argument's IpAddress, Gateway
         * and SubnetMask must be non-null because equals is called on them. The static fields are
         * compared even when IpAssignment is DHCP.
         */
        public boolean isSameIPConfig(tagWifiConfig mConfig) {
            if (mConfig.IpConfig.IpAssignment != this.IpConfig.IpAssignment)
                return false;

            if (!mConfig.IpConfig.StaticIpConfig.IpAddress
                    .equals(this.IpConfig.StaticIpConfig.IpAddress))
                return false;

            if (!mConfig.IpConfig.StaticIpConfig.Gateway
                    .equals(this.IpConfig.StaticIpConfig.Gateway))
                return false;

            if (!mConfig.IpConfig.StaticIpConfig.SubnetMask
                    .equals(this.IpConfig.StaticIpConfig.SubnetMask))
                return false;
            //dns
            if (mConfig.IpConfig.StaticIpConfig.DNSServers == null
                    && this.IpConfig.StaticIpConfig.DNSServers != null) {
                return false;
            }
            // The two one-sided null checks must come before the size() calls below. A null list
            // against an empty one returns false, since only a reference check is made here.
            if (mConfig.IpConfig.StaticIpConfig.DNSServers != null
                    && this.IpConfig.StaticIpConfig.DNSServers == null) {
                return false;
            }
            // Both null means equal; because this is the last field, true is returned at once.
            if (mConfig.IpConfig.StaticIpConfig.DNSServers == null
                    && this.IpConfig.StaticIpConfig.DNSServers == null) {
                return true;
            }
            // Reached only when both lists are non-null; a size mismatch ends the check before the
            // indexed loop could run past the shorter list.
            if (mConfig.IpConfig.StaticIpConfig.DNSServers.size() != this.IpConfig.StaticIpConfig.DNSServers.size()) {
                return false;
            }
            int size = mConfig.IpConfig.StaticIpConfig.DNSServers.size();
            for (int i = 0; i < size; i++) {
                if (!mConfig.IpConfig.StaticIpConfig.DNSServers.get(i).equals(this.IpConfig.StaticIpConfig.DNSServers.get(i))) {
                    return false;
                }
            }
            return true;
        }

    }

    /* ip config */
    public static class tagIpConfig {
        /**
         * Takes NETWORK_IPASSIGNMENT_STATIC (0) or NETWORK_IPASSIGNMENT_DHCP (1); StaticIpConfig
         * and DhcpInfo are separate objects with the same shape.
         */
        public int IpAssignment;
        public tagStaticIpConfig StaticIpConfig;
        public tagDhcpInfo DhcpInfo;
        public String EnthMacAddress;
        /**
         * Uses the UPLINk_WAY_* values, 0 wired and 1 wireless.
         */
        public int UpLinkWay;

        @Override
        public String toString() {
            // UpLinkWay is not in this text, so log output does not show the uplink choice.
            return "tagIpConfig [IpAssignment=" + IpAssignment + ", StaticIpConfig=" + StaticIpConfig + ", DhcpInfo=" + DhcpInfo
                    + ", EnthMacAddress=" + EnthMacAddress + "]";
        }
    }

    //Option Network Mode
    public static class tagLocalDHCPConfig {
        /**
         * Address and lease range of the local DHCP service, all kept as text with no format
         * checks.
         */
        public String IpAddress;
        public String SubnetMask;
        public String DHCPStart;
        public String DHCPEnd;
        @Override
            public String toString() {
                return "tagLocalDHCPConfig [IpAddress=" + IpAddress + ", SubnetMask=" + SubnetMask + ", DHCPStart=" + DHCPStart
                        + ", DHCPEnd=" + DHCPEnd + "]";
            }
    }

    /**
     * Station-mode wifi settings; Proto takes the PROTO_TYPE_* strings, while Ip, Mask, GateWay,
     * Dns1 and Dns2 hold the static values as plain strings.
     */
    public final static class tagOptionStaRouteWifi {
        public int Lock;
        public String Proto;//获取ip方式 static/dhcp
        public String Ip;
        public int Type;
        public String Mask;
        public String GateWay;
        public String Dns1;
        public String Dns2;
        public StaRouteWifiData Data;
        public String Pwd;
    }
    
    /**
     * Sets MethodName in the constructor instead of overriding bindMethodName, and sets no Caller.
     */
    public final static class tagOptionGetAssociateList extends Protocol.tagRequestType {
        public tagOptionGetAssociateList(){
            MethodName = METHOD_OPTION_GET_ASSOCIATE_LIST;
        }
    }

    /**
     * One associated station, identified by mac, ip and name strings.
     */
    public static class StaEntity{
        public String mac;
        public String ip;
        public String name;

        @Override
        public String toString() {
            return "StaEntity{" +
                    "mac='" + mac + '\'' +
                    ", ip='" + ip + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * id does not appear in toString, so two entries that differ only by id print the same.
     */
    public static class AssociateListInfo{
            public String id;
        public String vap_ssid;
        public List<StaEntity> sta_list;

        @Override
        public String toString() {
            return "AssociateListInfo{" +
                    "vap_ssid='" + vap_ssid + '\'' +
                    ", sta_list=" + sta_list +
                    '}';
        }
    }

    /**
     * Reply holding a result string and one entry per SSID, each with its station list.
     */
    public final static class tagOptionGetAssociateListResponse extends Protocol.tagRequestType {
        public String res;
        public List<AssociateListInfo> associate_list;

        public tagOptionGetAssociateListResponse(String nCaller) {
            Caller = nCaller;
            MethodName = METHOD_OPTION_GET_ASSOCIATE_LIST_RESPONSE;
        }

        @Override
        public String toString() {
            // The printed label is "tagHardwareGetAssociateListResponse", so searching logs by
            // this class's name will not find it.
            return "tagHardwareGetAssociateListResponse{" +
                    "res='" + res + '\'' +
                    ", associate_list=" + associate_list +
                    '}';
        }
    }

    /**
     * Each payload comes with an int Set* field (e.g. SetEthernetConfig with EthernetConfig,
     * SetAPConfig with APConfig); the two are separate fields, so the code here leaves them
     * unchecked against each other.
     */
    public final static class tagOptionNetworkSet extends Protocol.tagRequestType {

        /* interface configuration */
        public int SetEthernetConfig;
        public tagIpConfig EthernetConfig;

        /**
         * MulticastPolicy is a bare int; no constant family in this class defines its values.
         */
        public int SetMulticastPolicy;
        public int MulticastPolicy;

        /**
         * One address setup per working mode, matching RouteConfig, SwitchConfig and
         * TerminalConfig in tagOptionNetworkModeInfoGetResponse.
         */
        public tagIpConfig RouteConfig;
        public tagIpConfig SwitchConfig;
        public tagIpConfig TerminalConfig;

        public tagLocalDHCPConfig DHCPConfig;

        /**
         * The values line up with NETWORK_WORKING_MODE_ROUTE, _SWITCH and _TERMINAL.
         */
        public int WorkMode; // 0-route, 1-switch, 2-terminal


        /* wireless network	*/
        public int SetAddWifiConfig;
        public tagWifiConfig AddWifiConfig;

        public int SetAPConfig;
        public tagAPConfig APConfig;

        public int SetModifyWifiConfig;
        public tagWifiConfig ModifyWifiConfig;

        public int SetDeleteWifiConfig;
        /**
         * An int id, the same type as tagWifiConfig.WifiNetworkId, so deletion names a network by
         * id rather than by a whole config.
         */
        public int DeleteWifiConfigNetworkId;

        public int SetConnectWifiConfig;
        public tagWifiConfig ConnectWifiConfig;

        /**
         * Here the value comes before its Set* field, the reverse of the other pairs.
         */
        public int WifiOnOff;
        public int SetWifiOnOff;

        /**
         * SetStaRouteWifiConfig follows its payload rather than preceding it.
         */
        public tagOptionStaRouteWifi OptionStaRouteWifi;
        public int SetStaRouteWifiConfig;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_SET;
        }
    }

    /**
     * One int per operation of tagOptionNetworkSet, plus SetResponseNeedLogout, so a single reply
     * reports each part separately.
     */
    public final static class tagOptionNetworkSetResponse extends Protocol.tagRequestType {
        /* interface */
        public int SetResponseNeedLogout;
        public int SetResponseEthernetConfig;
        public int SetResponseWifiOnOff;
        public int SetResponseAPConfig;

        public int SetResponseAddWifiConfig;
        public int SetResponseModifyWifiConfig;
        public int SetResponseDeleteWifiConfig;
        public int SetResponseConnectWifiConfig;
        public int SetResponseMulticastPolicy;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_SET_RESPONSE;
        }

        @Override
        public String toString() {
            // SetResponseMulticastPolicy is left out of this text.
            return "tagOptionNetworkSetResponse [SetResponseNeedLogout=" + SetResponseNeedLogout
                    + ", SetResponseEthernetConfig=" + SetResponseEthernetConfig + ", SetResponseWifiOnOff=" + SetResponseWifiOnOff
                    + ", SetResponseAPConfig=" + SetResponseAPConfig + ", SetResponseAddWifiConfig=" + SetResponseAddWifiConfig
                    + ", SetResponseModifyWifiConfig=" + SetResponseModifyWifiConfig + ", SetResponseDeleteWifiConfig="
                    + SetResponseDeleteWifiConfig + ", SetResponseConnectWifiConfig=" + SetResponseConnectWifiConfig + "]";
        }
        
    }

    /**
     * Fields start as null and PrefixLength as -1, which no real prefix length uses, so an
     * untouched object can be told apart from a filled one.
     */
    public static class tagStaticIpConfig {
        public String IpAddress = null;
        public int PrefixLength = -1;
        public String SubnetMask = null;
        public String Gateway = null;
        /**
         * Starts as an empty list, not null, so isSameIPConfig reaches the size check unless a
         * caller sets it to null.
         */
        public ArrayList<String> DNSServers = new ArrayList<>();

        @Override
        public String toString() {
            return "tagStaticIpConfig [IpAddress=" + IpAddress + ", SubnetMask=" + SubnetMask + ", PrefixLength=" + PrefixLength
                    + ", Gateway=" + Gateway + ", DNSServers=" + DNSServers + "]";
        }

    }

    /**
     * Adds no fields, so DHCP results have the same shape as static settings.
     */
    public static class tagDhcpInfo extends NetworkDefines.tagStaticIpConfig {
    }

    /**
     * Every field except APEnable is a String, so the string constants (band, channel, width, work
     * mode, encryption) are what fit here.
     */
    public static final class tagAPConfig {
        public int APEnable;
        public String APSsid;
        public String APBroadCastSsid;
        public String APBandWidth;
        public String APNameMode;
        public String APChannel;
        public String APBand;
        public String APWorkMode;   //11N 11AC
        public String APPassword;
        public String APEncryptionMode;
    }


    /**
     * Notification carrying one tagWifiConfig, labelled by bindMethodName.
     */
    public static final class tagOptionNetworkNotify extends Protocol.tagRequestType {

        public tagWifiConfig WifiInfo;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_NOTIFY;
        }
    }

    /**
     * Status of the currently connected network, kept entirely as strings.
     */
    public static class ConnectedNetworkInfo {
        /**
         * the ssid value
         */
        public String ssid;


        /**
         * bssid of the connected network
         */
        public String bssid;

        /**
         * mac address
         */
        public String mac;

    /**
     * frequency, level and data_rate are text, so any numeric comparison needs parsing first.
     */
    public String frequency;
    public String level;
    public String flags;

    public String data_rate;

    /**
     * the ip address
     */
    public String ipaddr;

    /**
     * the subnet mask value
     */
    public String netmask;

    /**
     * the gateway address value
     */
    public String gateway;

    public String dns1;
    public String dns2;

    @Override
    public String toString() {
        return "ConnectedNetworkInfo{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", mac='" + mac + '\'' +
                ", frequency='" + frequency + '\'' +
                ", level='" + level + '\'' +
                ", flags='" + flags + '\'' +
                ", data_rate='" + data_rate + '\'' +
                ", ipaddr='" + ipaddr + '\'' +
                ", netmask='" + netmask + '\'' +
                ", gateway='" + gateway + '\'' +
                ", dns1='" + dns1 + '\'' +
                ", dns2='" + dns2 + '\'' +
                '}';
    }
}

    /**
     * Wifi notification pairing the scan list with the connected network's details.
     */
    public final static class tagOptionNetworkWifiNotify extends Protocol.tagRequestType {
        public List<StaRouteWifiData> WifiList;
        public ConnectedNetworkInfo ConnectWifiInfo;


        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_WIFI_NOTIFY;
        }
    }

    /**
     * Each int asks for one section of network state; tagOptionNetworkGetResponse has GetResponse*
     * fields matching most of them.
     */
    public static final class tagOptionNetworkGet extends Protocol.tagRequestType {
        /* interface */
        public int GetEthernetConfig;
        public int GetWorkingMode;
        public int GetAPConfig;
        public int GetAP5GConfig;
        public int GetWifiList;
        public int GetWifiConnected;
        public int GetStaRouteWifiConnected;
        public int GetMulticastPolicy;
        public int SetSTARouteWifiScanOn;
        public int GetSTARouteWifiList;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_GET;
        }
    }

    /**
     * Each section pairs a GetResponse* int with its data, e.g. GetResponseApConfig with APConfig
     * and GetResponseAp5GConfig with AP5GConfig.
     */
    public static final class tagOptionNetworkGetResponse extends Protocol.tagRequestType implements Serializable {

        /* interface */
        public int InterfaceStatus;
        public int HasApHardware;
        public tagIpConfig EthernetConfig;
        public int GetResponseEthernetConfig;
        public tagLocalDHCPConfig LocalDHCPConfig;

        public int MulticastPolicy;
        public int GetResponseStaRouteWifiConnected;

        public int GetResponseWorkingMode;
        public int WorkingMode; // 0 - Route, 1-switch, 2-terminal
        //AP
        public int GetResponseApConfig;
        public tagAPConfig APConfig;
        public int GetResponseAp5GConfig;
        public tagAPConfig AP5GConfig;
        public int GetResponseWifiEnable;
        public int GetResponseWifiList;
        public ArrayList<tagWifiConfig> WifiList;
        public int GetResponseWifiConnected;
        public tagWifiConfig WifiConnected;
        public ConnectedNetworkInfo StaRouteWifiConnected;
        /* wireless */
        public String WifiMacAddress = null;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_GET_RESPONSE;
        }

        @Override
        public String toString() {
            // HasApHardware, MulticastPolicy, GetResponseStaRouteWifiConnected, AP5GConfig and
            // StaRouteWifiConnected are not in this text.
            return "tagOptionNetworkGetResponse [GetResponseEthernetConfig=" + GetResponseEthernetConfig + ", InterfaceStatus=" + InterfaceStatus + ", EthernetConfig=" + EthernetConfig + ", LocalDHCPConfig=" + LocalDHCPConfig + ", GetResponseWorkingMode=" + GetResponseWorkingMode + ", WorkingMode=" + WorkingMode + ", GetResponseApConfig=" + GetResponseApConfig
                    + ", APConfig=" + APConfig + ", GetResponseWifiEnable=" + GetResponseWifiEnable + ", GetResponseWifiList=" + GetResponseWifiList + ", WifiList=" + WifiList + ", GetResponseWifiConnected=" + GetResponseWifiConnected
                    + ", WifiConnected=" + WifiConnected + ", WifiMacAddress=" + WifiMacAddress + "]";
        }
    }


    /**
     * Carries no fields; the method name alone identifies the request.
     */
    public final static class tagOptionNetworkAPSupportConfigGet extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET;
        }
    }

    /**
     * Reply whose payload is the whole tagAPSupportConfig tree.
     */
    public final static class tagOptionNetworkAPSupportConfigGetResponse extends Protocol.tagRequestType implements Serializable {

        public tagAPSupportConfig APSupportConfig;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_NETWORK_AP_SUPPORT_CONFIG_GET_RESPONSE;
        }
    }

    //ApSupportConfig
    public static final class tagAPBaseSupportConfig {
        /**
         * Hidden-SSID support comes as a string, with the allowed encryption strings in a list.
         */
        public String SupportHideSsid;
        public ArrayList<String> Encryption;
    }

    /**
     * Default channel, width mode and work mode for one band.
     */
    public static final class tagBandDefaultConfig {
        public String Channel;
        public String Htmode;
        public String WorkMode;

        @Override
        public String toString() {
            return "Channel :" + Channel + "  WorkMode :" + WorkMode + "  Htmode :" + Htmode;
        }
    }

    /**
     * Per-band list of allowed channels and work modes as strings, plus the band's defaults.
     */
    public static final class tagAPBandSupport {
        public String Band;
        public ArrayList<String> Channel;
        public ArrayList<String> WorkMode;
        public tagBandDefaultConfig DefaultConfig;
    }

    /**
     * Width modes to leave out when the named work mode is chosen.
     */
    public static final class tagWorkModeFilter {
        public String WorkMode;
        public ArrayList<String> Filter;
    }

    /**
     * Width modes to leave out when the named channel is chosen.
     */
    public static final class tagChannelFilter {
        public String Channel;
        public ArrayList<String> Filter;
    }

    /**
     * Root of the support data: base options, one entry per band, and all width modes, with two
     * filter lists that remove width modes by work mode or by channel.
     */
    public static final class tagAPSupportConfig {
        public String WifiModel;
        public String Country;
        public tagAPBaseSupportConfig BaseConfig;
        public ArrayList<tagAPBandSupport> BandSupport;
        public ArrayList<String> SupportHtmode;
        public ArrayList<tagWorkModeFilter> HtmodeFilterOutByWorkMode;
        public ArrayList<tagChannelFilter> HtmodeFilterOutByChannel;
    }


    /**
     * Carries no fields and asks for the per-mode address setups.
     */
    public final static class tagOptionNetworkModeInfoGet extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return NetworkDefines.METHOD_OPTION_NETWORK_MODE_INFO_GET;
        }
    }

    /**
     * Returns one tagIpConfig per working mode plus the local DHCP settings.
     */
    public final static class tagOptionNetworkModeInfoGetResponse extends Protocol.tagRequestType implements Serializable {

        public tagIpConfig RouteConfig;
        public tagIpConfig SwitchConfig;
        public tagIpConfig TerminalConfig;
        public tagLocalDHCPConfig DHCPConfig;


        @Override
        public String bindMethodName() {
            return NetworkDefines.METHOD_OPTION_NETWORK_MODE_INFO_GET_RESPONSE;
        }
    }

    //NetworkSSID
    public final static class tagOptionNetworkAPSSIDGet extends Protocol.tagRequestType {

        /**
         * Carries no fields and asks for the AP name.
         */
        @Override
        public String bindMethodName() {
            return NetworkDefines.METHOD_OPTION_NETWORK_AP_SSID_GET;
        }
    }

    public final static class tagOptionNetworkAPSSIDGetResponse extends Protocol.tagRequestType {

        /**
         * An int mode alongside the name; the NETWORK_AP_NAMEMODE_* constants share this int type.
         */
        public int NameMode;
        public String SSID;

        @Override
        public String bindMethodName() {
            return NetworkDefines.METHOD_OPTION_NETWORK_AP_SSID_GET_RESPONSE;
        }
    }

    /**
     * Sets the remote gateway; the label comes from bindMethodName.
     */
    public static final class tagRemoteServerGatewayRequest extends Protocol.tagRequestType {
        public String Gateway;

        @Override
        public String bindMethodName() {
            return NetworkDefines.METHOD_OPTION_REMOTE_SERVER_GATEWAY_SET_REQUEST;
        }

        @Override
        public String toString() {
            // The printed label reads "tagSetRemoteGatewayRequest", not the class name.
            return "tagSetRemoteGatewayRequest{" +
                    "MethodName='" + MethodName + '\'' +
                    ", gateway='" + Gateway + '\'' +
                    '}';
        }
    }

    /**
     * Reply fixed to the remote set label, tied to a caller by its constructor.
     */
    public static final class tagRemoteServerGatewayResponse extends Protocol.tagRequestType {

        public String Gateway;

        public tagRemoteServerGatewayResponse(String nCaller) {
            Caller = nCaller;
            MethodName = NetworkDefines.METHOD_OPTION_REMOTE_SERVER_GATEWAY_SET_RESPONSE;
        }
    }

    /**
     * Sets the local gateway; same shape as the remote request.
     */
    public static final class tagLocalServerGatewayRequest extends Protocol.tagRequestType {
        public String Gateway;

        @Override
        public String bindMethodName() {
            return NetworkDefines.METHOD_OPTION_LOCAL_SERVER_GATEWAY_SET_REQUEST;
        }

        @Override
        public String toString() {
            // The printed label reads "tagSetLocalGatewayRequest", not the class name.
            return "tagSetLocalGatewayRequest{" +
                    "MethodName='" + MethodName + '\'' +
                    ", gateway='" + Gateway + '\'' +
                    '}';
        }
    }

    /**
     * Reply fixed to the local set label, tied to a caller by its constructor.
     */
    public static final class tagLocalServerGatewayResponse extends Protocol.tagRequestType {

        public String Gateway;

        public tagLocalServerGatewayResponse(String nCaller) {
            Caller = nCaller;
            MethodName = NetworkDefines.METHOD_OPTION_LOCAL_SERVER_GATEWAY_SET_RESPONSE;
        }
    }

    /**
     * Answer to tagServerGatewayGetRequest, returning both gateways in one message.
     */
    public static final class tagServerGatewayResponse extends Protocol.tagRequestType {

        public String LocalServerGateway;
        public String RemoteServerGateway;

        public tagServerGatewayResponse(String nCaller) {
            Caller = nCaller;
            MethodName = NetworkDefines.METHOD_OPTION_SERVER_GATEWAY_RESPONSE;
        }
    }

    /**
     * Carries no fields; its reply is tagServerGatewayResponse.
     */
    public static final class tagServerGatewayGetRequest extends Protocol.tagRequestType {

        @Override
        public String bindMethodName() {
            return NetworkDefines.METHOD_OPTION_SERVER_GATEWAY_GET_REQUEST;
        }
    }
}
