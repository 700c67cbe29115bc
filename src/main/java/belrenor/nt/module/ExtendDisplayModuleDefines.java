/*
 * Defines the wire protocol for extended display devices: method-name strings, numeric result and
 * action codes, a shared device record, and one message class per request, response and
 * notification. Every message class extends the common request header and fixes its MethodName in
 * its constructor, so a serialized instance carries its own method name. The response classes also
 * take a caller value and store it in the inherited Caller field. Lists in responses and
 * notifications carry ExtendDisplayInfo records, whose Status uses the STATUS_ values.
 */
package belrenor.nt.module;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol;

/*
 *  拓展屏的通信协议。
 * */

public final class ExtendDisplayModuleDefines
{
    // request
    public static final String METHOD_EXTEND_DISPLAY_ADD = "ExtendDisplayAddRequest";//添加拓展显示设备
    public static final String METHOD_EXTEND_DISPLAY_DELETE = "ExtendDisplayDeleteRequest";//删除拓展显示设备
    public static final String METHOD_EXTEND_DISPLAY_SET_NAME = "ExtendDisplaySetNameRequest";//设置拓展显示名称
    public static final String METHOD_EXTEND_DISPLAY_STORED_DEVICES = "ExtendDisplayStoredDevices";//获取连接的拓展显示设备

    // response
    public static final String METHOD_EXTEND_DISPLAY_ADD_RESPONSE = "ExtendDisplayAddResponse";
    /**
     * Response names replace the Request suffix with Response. The stored-devices pair, whose
     * request name has no suffix, simply appends Response.
     */
    public static final String METHOD_EXTEND_DISPLAY_DELETE_RESPONSE = "ExtendDisplayDeleteResponse";
    public static final String METHOD_EXTEND_DISPLAY_SET_NAME_RESPONSE = "ExtendDisplaySetNameResponse";
    public static final String METHOD_EXTEND_DISPLAY_STORED_DEVICES_RESPONSE = "ExtendDisplayStoredDevicesResponse";

    // notify
    public static final String METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES = "ExtendDisplayDiscoveredDevices";//获取可连接的拓展显示设备列表
    /**
     * Unlike the discovered-devices notify, the action notify has no matching response name
     * defined here.
     */
    public static final String METHOD_EXTEND_DISPLAY_ACTION_NOTIFY = "ExtendDisplayActionNotify";//拓展显示通用通知

    // notify response
    public static final String METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES_RESPONSE = "ExtendDisplayDiscoveredDevicesResponse";


    /**
     * Operation result codes, where 0 means success. They overlap the BoxConnectResultCode_ set
     * below, but the same number means different things. For example, 3 is RESULT_HWID_WRONG here
     * and BoxConnectResultCode_AlreadyConnected there, so a code can only be read against the set
     * its message uses.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ADD_ANOTHER_ADDED = 1;       // 不能同时添加多个
    public static final int RESULT_ADD_VERSION_LIMIT = 2;       // 添加失败，版本太低
    public static final int RESULT_HWID_WRONG = 3;              // 添加失败，HWID错误
    public static final int RESULT_ADD_FAILED = 4;              // 添加失败
    public static final int RESULT_OPERATION_ERR = 5;


    /**
     * A separate numbering that restarts at 0 rather than continuing after RESULT_OPERATION_ERR.
     */
    public static final int BoxConnectResultCode_Success            = 0;//Box连接成功
    public static final int BoxConnectResultCode_AnotherAdded       = 1;//不能同时添加多个
    public static final int BoxConnectResultCode_VersionLimit       = 2;//设备版本太低,不能添加
    public static final int BoxConnectResultCode_AlreadyConnected   = 3;//Box已经绑定了其它设备,不能添加
    public static final int BoxConnectResultCode_Unbind             = 4;//Box解绑
    public static final int BoxConnectResultCode_Rename             = 5;//修改名称
    public static final int BoxConnectResultCode_TryLater           = 6;//稍后再试


    /**
     * Values for tagExtendDisplayActionNotify.Action, matching that field's comment. They start at
     * 1, so an Action of 0 matches none of them.
     */
    public static final int ADD = 0x01;
    public static final int DELETE = 0x02;
    public static final int MODIFY = 0x03;
    public static final int QUERY = 0x04;
    public static final int STATUS_CHANGED = 0x05;

    /**
     * Values for ExtendDisplayInfo.Status; any other number has no named meaning in this file.
     */
    public static final int STATUS_OFFLINE = 0x00;//离线状态
    public static final int STATUS_NORMAL = 0x01;//正常状态


    /**
     * Device record shared by the stored, discovered and notify lists. It is Serializable, so it
     * can also pass through Java serialization, and toString prints every field for logging.
     */
    public static class ExtendDisplayInfo implements Serializable {
        /**
         * Preset to 0xed for each new instance rather than left at 0.
         */
        public int Tag = 0xed;
        /**
         * Version and VersionMinLimit are strings here, while the add request's Version and the
         * add response's VersionLimit are ints, so values must be converted when moving between
         * them. Port is likewise a string here but BPort is an int.
         */
        public String Version;//拓展屏版本
        public String VersionMinLimit;//拓展屏最小版本
        public String Port;
        public String IPv4;
        public String Name;
        public String HWID;
        public  String BHWID;
        public  int Status;//设备状态。0-离线 1-正常
        @Override
        public String toString() {
            return "ExtendDisplayInfo [Tag=" + Tag + ", Version=" + Version + ", VersionMinLimit=" + VersionMinLimit + ", Port=" + Port + ", IPv4="
                    + IPv4 + ", Name=" + Name + ", HWID=" + HWID + ", BHWID=" + BHWID + ", Status=" + Status + "]";
        }
    }


    /**
     * Header-only message: its MethodName is the entire request.
     */
    public static final class tagExtendDisplayStoredDevices extends Protocol.tagRequestType {
        public tagExtendDisplayStoredDevices() {
            MethodName = METHOD_EXTEND_DISPLAY_STORED_DEVICES;
        }
    }

    public static final class tagExtendDisplayStoredDevicesResponse extends Protocol.tagRequestType {
        public int Result;
        public List<ExtendDisplayInfo> ExtendDisplayList;

        /**
         * No no-argument constructor exists, so code building a response must supply the caller
         * value up front.
         */
        public tagExtendDisplayStoredDevicesResponse(String Caller) {
            this.Caller = Caller;
            MethodName = METHOD_EXTEND_DISPLAY_STORED_DEVICES_RESPONSE;
        }
    }

    public static final class tagExtendDisplayAdd extends Protocol.tagRequestType {
        /**
         * Type has no named values in this file.
         */
        public int Type;
        public String Name;//拓展屏名字
        public String HWID;
        public int Version;//设备版本号
        public String BName;//Box名字
        public String BHWID;
        public String BIP;
        public int BPort;
        public tagExtendDisplayAdd() {
            MethodName = METHOD_EXTEND_DISPLAY_ADD;
        }
    }

    public static final class tagExtendDisplayAddResponse extends Protocol.tagRequestType {
        public int VersionLimit;//拓展显示最小版本
        public int Result;
        public String HWID;

        public tagExtendDisplayAddResponse(String Caller) {
            this.Caller = Caller;
            MethodName = METHOD_EXTEND_DISPLAY_ADD_RESPONSE;

        }
    }


    /**
     * Targets the display by HWID alone.
     */
    public static final class tagExtendDisplayDelete extends Protocol.tagRequestType {
        public String HWID;

        public tagExtendDisplayDelete() {
            MethodName = METHOD_EXTEND_DISPLAY_DELETE;
        }
    }

    public static final class tagExtendDisplayDeleteResponse extends Protocol.tagRequestType {
        public int Result;

        public tagExtendDisplayDeleteResponse(String Caller) {
            this.Caller = Caller;
            MethodName = METHOD_EXTEND_DISPLAY_DELETE_RESPONSE;
        }
    }

    public static final class tagExtendDisplaySetName extends Protocol.tagRequestType {
        /**
         * HWID selects the display and Name supplies its new name.
         */
        public String HWID;
        public String Name;

        public tagExtendDisplaySetName() {
            MethodName = METHOD_EXTEND_DISPLAY_SET_NAME;
        }
    }

    public static final class tagExtendDisplaySetNameResponse extends Protocol.tagRequestType {
        public int Result;

        public tagExtendDisplaySetNameResponse(String Caller) {
            this.Caller = Caller;
            MethodName = METHOD_EXTEND_DISPLAY_SET_NAME_RESPONSE;
        }
    }


    /**
     * Header-only like the stored-devices query, although its method name is grouped with the
     * notifications.
     */
    public static final class tagExtendDisplayDiscoveredDevices extends Protocol.tagRequestType {
        public tagExtendDisplayDiscoveredDevices() {
            MethodName = METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES;
        }
    }

    /**
     * Holds the same fields as the stored-devices response in a different order. Gson maps fields
     * by name, so the order does not affect the JSON.
     */
    public static final class tagExtendDisplayDiscoveredDevicesResponse extends Protocol.tagRequestType {
        public List<ExtendDisplayInfo> ExtendDisplayList;
        public int Result;

        public tagExtendDisplayDiscoveredDevicesResponse(String Caller) {
            this.Caller = Caller;
            MethodName = METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES_RESPONSE;
        }
    }


    /**
     * 这条协议封装了所有的操作通知
     */
    public static final class tagExtendDisplayActionNotify extends Protocol.tagRequestType {
        public int Action;//0x01:ADD 0x02:DELETE 0x03:MODIFY 0x04:QUERY 0x05:拓展屏状态改变。
        /**
         * A plain int that this file does not tie to either result code set.
         */
        public int ActionResult;
        public List<ExtendDisplayInfo> ExtendDisplayList;
        public List<ExtendDisplayInfo> ExtendDisplayDiscoveryList;

        /**
         * Unlike the response classes, it takes no caller and does not set Caller.
         */
        public tagExtendDisplayActionNotify() {
            MethodName = METHOD_EXTEND_DISPLAY_ACTION_NOTIFY;

        }
    }

}
