/*
 * Defines the message vocabulary for camera control: method name strings, integer codes and flags,
 * and plain data classes for each request and reply. Each message class extends
 * Protocol.tagRequestType or Protocol.tagResponseType and returns one name constant from
 * bindMethodName. Adding a message therefore means adding a name constant and a class that returns
 * it. Replies also print Result and Describe, which they inherit from the response type.
 * tagIPCCameraListItem and tagIPCCameraPositionItem are shared payloads nested as ArrayList fields
 * in several replies, and the int constants give the values for fields such as Status, Type,
 * CameraSourceType, CameraProperty and Label.
 */
package belrenor.model.camera;

import java.io.Serializable;
import java.util.ArrayList;

import belrenor.nt.Protocol;

/**
 * Holds only static constants and static nested classes, so no member needs an instance of the
 * outer class.
 */
public class CameraDefines {
    /**
     * Each string is the value one message class returns from bindMethodName, so the strings must
     * stay distinct. Most reply names are the request name with Request replaced by Response, or
     * with Response appended. OptionIPCCameraThumbnailGet instead pairs with
     * OptionIPCCameraThumbnailResponse.
     */
    public static final String METHOD_CLASS_CAMERA_OPERATE_REQUEST = "ClassCameraOperateRequest";
    public static final String METHOD_CLASS_CAMERA_OPERATE_RESPONSE = "ClassCameraOperateResponse";
    public static final String METHOD_ADD_RTSP_CAMERA_REQUEST = "AddRtspCameraRequest";
    public static final String METHOD_ADD_RTSP_CAMERA_RESPONSE = "AddRtspCameraResponse";

    public static final String METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_REQUEST = "OptionIPCCameraDiscoveredDevicesRequest";
    public static final String METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_RESPONSE = "OptionIPCCameraDiscoveredDevicesResponse";
    public static final String METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_REQUEST = "OptionIPCCameraStoredDevicesRequest";
    public static final String METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_RESPONSE = "OptionIPCCameraStoredDevicesResponse";
    /**
     * The constant names say DEVICES while the strings say Device; bindMethodName returns the
     * string, so only the string matters to the message classes.
     */
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SET = "OptionIPCCameraDeviceSet";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SET_RESPONSE = "OptionIPCCameraDeviceSetResponse";

    public static final String METHOD_OPTION_IPC_CAMERA_THUMBNAIL_GET = "OptionIPCCameraThumbnailGet";
    public static final String METHOD_OPTION_IPC_CAMERA_THUMBNAIL_RESPONSE = "OptionIPCCameraThumbnailResponse";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET = "OptionIPCCameraDeviceInfoGet";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET_RESPONSE = "OptionIPCCameraDeviceInfoGetResponse";

    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET = "OptionIPCCameraDevicePositionSet";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET_RESPONSE = "OptionIPCCameraDevicePositionSetResponse";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION = "OptionIPCCameraDeviceSortPosition";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION_RESPONSE = "OptionIPCCameraDeviceSortPositionResponse";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE = "OptionIPCCameraDeviceMove";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE_RESPONSE = "OptionIPCCameraDeviceMoveResponse";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION = "OptionIPCCameraDeviceRequestEnterPermission";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION_RESPONSE = "OptionIPCCameraDeviceRequestEnterPermissionResponse";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_SET = "OptionIPCCameraDeviceSpeedSet";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_SET_RESPONSE = "OptionIPCCameraDeviceSpeedSetResponse";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_GET = "OptionIPCCameraDeviceSpeedGet";
    public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_GET_RESPONSE = "OptionIPCCameraDeviceSpeedGetResponse";

    /**
     * These names are returned by tagOptionHDMIUSBStreamRequest and tagOptionHDMIUSBStreamResponse
     * and by the four USB camera configuration classes.
     */
    public static final String METHOD_OPTION_HDMIUSB_STREAM_REQUEST = "OptionHDMIUSBStreamRequest";
    public static final String METHOD_OPTION_HDMIUSB_STREAM_RESPONSE = "OptionHDMIUSBStreamResponse";
    public static final String METHOD_OPTION_USB_CAMERA_CONFIG_GET = "OptionUsbCameraConfigGet";
    public static final String METHOD_OPTION_USB_CAMERA_CONFIG_GET_RESPONSE = "OptionUsbCameraConfigGetResponse";
    public static final String METHOD_OPTION_USB_CAMERA_CONFIG_SET = "OptionUsbCameraConfigSet";
    public static final String METHOD_OPTION_USB_CAMERA_CONFIG_SET_RESPONSE = "OptionUsbCameraConfigSetResponse";

    //摄像机指定结果
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR = 200;
    /**
     * Every code is an offset from the 200 base, so the codes run from 201 to 213. For example,
     * POSITION_FULL is 200 + 6 = 206 and SUPPORT_CONNECT_NUMBER_OVERFLOW is 200 + 13 = 213.
     * Changing the base moves every code with it.
     */
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_ONLINE = RESULT_IPC_CAMERA_OPTION_ERROR + 1;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_INVALID_USERNAME_PASSWORD = RESULT_IPC_CAMERA_OPTION_ERROR + 2;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_FIND = RESULT_IPC_CAMERA_OPTION_ERROR + 3;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_HAD_BOUND = RESULT_IPC_CAMERA_OPTION_ERROR + 4;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_FAILED_JNI = RESULT_IPC_CAMERA_OPTION_ERROR + 5;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_FULL = RESULT_IPC_CAMERA_OPTION_ERROR + 6;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_REPEAT = RESULT_IPC_CAMERA_OPTION_ERROR + 7;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_NOT_FIND = RESULT_IPC_CAMERA_OPTION_ERROR + 8;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_INDEX_MISMATCH = RESULT_IPC_CAMERA_OPTION_ERROR + 9;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_MALLOC_FAILED = RESULT_IPC_CAMERA_OPTION_ERROR + 10;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_FUN_CHECK_FAILED = RESULT_IPC_CAMERA_OPTION_ERROR + 11;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_THUMBNAIL_NOT_FIND_SOURCE = RESULT_IPC_CAMERA_OPTION_ERROR + 12;
    public static final int RESULT_IPC_CAMERA_OPTION_ERROR_SUPPORT_CONNECT_NUMBER_OVERFLOW = RESULT_IPC_CAMERA_OPTION_ERROR + 13;

    /**
     * A four-character suffix; concatenated after a uuid such as abc it yields abc_SUB.
     */
    public static final String CAMERA_SUB_STREAM_UUID_SUFFIX = "_SUB";
    /**
     * Surface ids sit in separate ranges: 10000, 20000, and the adjacent pair 100 and 101.
     * tagOptionIPCCameraDeviceInfoGet and tagOptionIPCCameraDeviceMove each carry a SurfaceId int.
     */
    public static final int SURFACE_ID_SCREEN0 = 10000;
    public static final int SURFACE_ID_DIRECT_CAMERA0 = 20000;
    public static final int SURFACE_ID_HDMI_CAMERA0 = 100;
    public static final int SURFACE_ID_HDMI_CAMERA1 = 101;

    /**
     * Values for the CameraSourceType fields; tagIPCCameraListItem.isNetCamera tests for 0.
     */
    public static final int CAMERA_SOURCE_TYPE_NET = 0;
    public static final int CAMERA_SOURCE_TYPE_HDMI = 1;
    public static final int CAMERA_SOURCE_TYPE_USB = 2;

    /**
     * Values for the CameraSourceCategory fields of tagAddRtspCameraRequest, tagIPCCameraListItem
     * and tagOptionIPCCameraDeviceSet.
     */
    public static final int CAMERA_SOURCE_CATEGORY_IDLE = 0;
    public static final int CAMERA_SOURCE_CATEGORY_NORMAL = 1;
    public static final int CAMERA_SOURCE_CATEGORY_TRACK = 2;

    /**
     * Each nonzero value here is a single bit, from 0x0001 up to 0x0020, so bits can be ORed. For
     * example, OLCR_TEACHER | SYZB = 0x0005.
     */
    public static final int CAMERA_PROPERTY_IDLE = 0;
    public static final int CAMERA_PROPERTY_OLCR_TEACHER = 0x0001;
    public static final int CAMERA_PROPERTY_OLCR_STUDENT = 0x0002;
    public static final int CAMERA_PROPERTY_SYZB = 0x0004;
    /**
     * CTLB and RECORD are both 0x0008, so a stored CameraProperty cannot tell them apart. The same
     * holds for MICRO_CLASS_RECORD and ROOM_TEACHER at 0x0010, and for ROOM_STUDENT and
     * MULTI_FLOW_RECORD at 0x0020.
     */
    public static final int CAMERA_PROPERTY_CTLB = 0x0008;
    public static final int CAMERA_PROPERTY_RECORD = 0x0008;//老师机属性：录播机
    public static final int CAMERA_PROPERTY_MICRO_CLASS_RECORD = 0x0010;//老师机属性：微课端录播机
    public static final int CAMERA_PROPERTY_ROOM_TEACHER = 0x0010;//新方案中的老师机属性
    public static final int CAMERA_PROPERTY_ROOM_STUDENT = 0x0020;//新方案中的学生机属性
    public static final int CAMERA_PROPERTY_MULTI_FLOW_RECORD = 0x0020;//老师机属性：一流录播机

    /**
     * Values for the Label fields; isTeacherLabel and isStudentLabel compare against the two
     * nonzero values.
     */
    public static final int CAMERA_LABEL_IDLE = 0;
    public static final int CAMERA_LABEL_TEACHER = 0x0001;
    public static final int CAMERA_LABEL_STUDENT = 0x0002;

    /**
     * ADD and MODIFY are single bits, and DELETE is their OR: 0x0001 | 0x0002 = 3. DELETE_ALL is 4
     * and REBOOT is 5, which equals DELETE_ALL | ADD. Type must therefore be compared with == and
     * not tested bit by bit, because 5 & ADD is nonzero.
     */
    public static final int IPC_CAMERA_TYPE_ADD = 0x0001;
    public static final int IPC_CAMERA_TYPE_MODIFY = 0x0002;
    public static final int IPC_CAMERA_TYPE_DELETE = IPC_CAMERA_TYPE_ADD | IPC_CAMERA_TYPE_MODIFY;
    public static final int IPC_CAMERA_TYPE_DELETE_ALL = 0x0004;
    public static final int IPC_CAMERA_TYPE_REBOOT = 0x0005;

    /**
     * These match the numbers listed beside tagIPCCameraListItem.Status.
     */
    public static final int IPC_CAMERA_STATUS_NORMAL = 0x0;
    public static final int IPC_CAMERA_STATUS_OFFLINE = 0x0001;
    public static final int IPC_CAMERA_STATUS_AUTHORITY_FAILED = 0x0002;

    /**
     * Carries an RTSP address, account, password and the tracking category for a camera to add.
     */
    public static final class tagAddRtspCameraRequest extends Protocol.tagRequestType {
        public String Address;
        public String Account;
        public String Password;
        public int CameraSourceCategory;/*0:空闲, 1:普通跟踪, 2:智能跟踪*/

        @Override
        public String bindMethodName() {
            return METHOD_ADD_RTSP_CAMERA_REQUEST;
        }
    }

    /**
     * Echoes the three strings of tagAddRtspCameraRequest but has no CameraSourceCategory field.
     */
    public static final class tagAddRtspCameraResponse extends Protocol.tagResponseType {
        public String Address;
        public String Account;
        public String Password;

        @Override
        public String bindMethodName() {
            return METHOD_ADD_RTSP_CAMERA_RESPONSE;
        }
    }

    /**
     * Has no fields of its own; tagOptionUsbCameraConfigGetResponse returns the three USB camera
     * settings.
     */
    public static final class tagOptionUsbCameraConfigGet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_USB_CAMERA_CONFIG_GET;
        }
    }

    public static final class tagOptionUsbCameraConfigGetResponse extends Protocol.tagResponseType {
        public int USBCameraEnabled;               // 是否启用USB摄像头
        public int USBCameraResolution;            // USB摄像头分辨率
        public int USBCameraVideoDecord;           // USB摄像头视频解码

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_USB_CAMERA_CONFIG_GET_RESPONSE;
        }
    }

    /**
     * The request and its reply carry the same three int fields.
     */
    public static final class tagOptionUsbCameraConfigSet extends Protocol.tagRequestType {
        public int USBCameraEnabled;               // 是否启用USB摄像头
        public int USBCameraResolution;            // USB摄像头分辨率
        public int USBCameraVideoDecord;           // USB摄像头视频解码

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_USB_CAMERA_CONFIG_SET;
        }
    }

    public static final class tagOptionUsbCameraConfigSetResponse extends Protocol.tagResponseType {
        public int USBCameraEnabled;               // 是否启用USB摄像头
        public int USBCameraResolution;            // USB摄像头分辨率
        public int USBCameraVideoDecord;           // USB摄像头视频解码

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_USB_CAMERA_CONFIG_SET_RESPONSE;
        }
    }

    /**
     * The reply tagClassCameraOperateResponse repeats all three fields of this request.
     */
    public static final class tagClassCameraOperateRequest extends Protocol.tagRequestType {
        public int Operate;
        public String CameraUuid;
        public int CameraPropertyType;

        @Override
        public String bindMethodName() {
            return METHOD_CLASS_CAMERA_OPERATE_REQUEST;
        }
    }

    public static final class tagClassCameraOperateResponse extends Protocol.tagResponseType {
        public int Operate;
        public String CameraUuid;
        public int CameraPropertyType;

        @Override
        public String bindMethodName() {
            return METHOD_CLASS_CAMERA_OPERATE_RESPONSE;
        }
    }

    /**
     * Describes one camera in the discovered and stored device lists and in
     * tagOptionIPCCameraDeviceSetResponse.deviceItem. It is both Serializable and Cloneable.
     */
    public static class tagIPCCameraListItem implements Serializable, Cloneable {
        /**
         * Changing this id makes previously serialized instances fail to deserialize with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        public int Status;          //0:正常   1:离线   2:权限验证失败
        public int Control;         //1:已被控制. 0:未被控制   2:离线(用于控制功能)
        public String IP;           //Ip地址
        public String Uuid;
        public String BindTime;
        public String DeviceName;
        public String JpegData;     //非CAMERA_SOURCE_TYPE_NET设备,可不设
        /**
         * Deprecated and left out of toString. The notes on the device-set classes point to
         * CameraProperty and SetCameraProperty instead.
         */
        @Deprecated
        public int IsRecordDevice;
        public int CameraSourceType;
        public int CameraProperty;
        public int CameraSourceCategory;
        public int Label;

        /**
         * Uses exact equality, so only a Label of 1 counts. A Label of 3 is neither teacher nor
         * student.
         */
        public boolean isTeacherLabel() {
            return (Label == CAMERA_LABEL_TEACHER);
        }

        public boolean isStudentLabel() {
            return (Label == CAMERA_LABEL_STUDENT);
        }

        /**
         * Uses exact equality, not a bit test. A CameraProperty of 0x0005 has the SYZB bit set but
         * returns false.
         */
        public boolean isCastScreenProperty() {
            return (CameraProperty == CAMERA_PROPERTY_SYZB);
        }

        /**
         * True only for source type 0. The note on JpegData makes the thumbnail optional for other
         * source types.
         */
        public boolean isNetCamera() {
            return (CameraSourceType == CAMERA_SOURCE_TYPE_NET);
        }

        /**
         * Object.clone copies the fields one by one. Every field is a primitive or a String, so
         * the copy shares only immutable Strings, and changing one item's fields leaves the other
         * item unchanged. Because the class implements Cloneable, super.clone does not throw here;
         * the throws clause only forces callers to handle the exception.
         */
        @Override
        public tagIPCCameraListItem clone() throws CloneNotSupportedException {
            return (tagIPCCameraListItem) super.clone();
        }

        @Override
        public String toString() {
            // Prints the length of JpegData rather than its text, so null and an empty string both
            // show as 0. IsRecordDevice is not printed.
            return "tagIPCCameraListItem [Status=" + Status + ", Control=" + Control + ", IP=" + IP + ", Uuid="
                    + Uuid + ", BindTime=" + BindTime + ", DeviceName=" + DeviceName + ", JpegData="
                    + (null == JpegData ? 0 : JpegData.length()) + ", CameraSourceType=" + CameraSourceType + ", CameraProperty="
                    + CameraProperty + ", CameraSourceCategory=" + CameraSourceCategory + ", Label=" + Label + "]";
        }
    }

    /**
     * Has no fields; the reply lists devices in DeviceList.
     */
    public static final class tagOptionIPCCameraDiscoveredDevicesRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_REQUEST;
        }
    }

    public static final class tagOptionIPCCameraDiscoveredDevicesResponse extends Protocol.tagResponseType {
        /**
         * May be null; toString then prints null. Otherwise ArrayList.toString calls each item's
         * toString, so the thumbnails appear only as lengths.
         */
        public ArrayList<tagIPCCameraListItem> DeviceList;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionIPCCameraDiscoveredDevicesResponse [Result=" + Result + ", Describe=" + Describe + ", DeviceList="
                    + DeviceList + "]";
        }
    }

    /**
     * Apart from the deprecated CameraProperty, this request has no fields.
     */
    public static final class tagOptionIPCCameraStoredDevicesRequest extends Protocol.tagRequestType {
        @Deprecated
        public int CameraProperty;//注:废弃参数,请使用tagOptionIPCCameraDeviceSetResponse

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_REQUEST;
        }
    }

    public static final class tagOptionIPCCameraStoredDevicesResponse extends Protocol.tagResponseType {
        /**
         * Same element type and printing as the discovered list, so stored and discovered devices
         * share one shape.
         */
        public ArrayList<tagIPCCameraListItem> DeviceList;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionIPCCameraStoredDevicesResponse [Result=" + Result + ", Describe=" + Describe + ", DeviceList="
                    + DeviceList + "]";
        }
    }

    /**
     * Type selects the action from the IPC_CAMERA_TYPE constants. Each settable value (DeviceName,
     * UserName, Password, CameraProperty, Label) sits beside an int companion whose name begins
     * with Set.
     */
    public static final class tagOptionIPCCameraDeviceSet extends Protocol.tagRequestType {
        public String Uuid;
        public int Type;        //IPC_CAMERA_TYPE_ADD: 增加, IPC_CAMERA_TYPE_MODIFY: 修改, IPC_CAMERA_TYPE_DELETE: 删除, IPC_CAMERA_TYPE_DELETE_ALL删除所有
        public int CameraSourceType;
        public int CameraSourceCategory;
        public String DeviceName;
        public int SetDeviceName;
        public String UserName;
        public int SetUserName;
        public String Password;
        public int SetPassword;
        public int CameraProperty;
        public int SetCameraProperty;
        @Deprecated
        public int IsRecordDevice;//已废弃,通过tagOptionIPCCameraDeviceSetResponse.CameraProperty来判断,注:废弃参数,请使用tagOptionIPCCameraDeviceSet.SetCameraProperty
        @Deprecated
        public int SetRecordDevice;
        public int Label;
        public int SetLabel;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICES_SET;
        }
    }

    /**
     * Echoes the Set companions, DeviceName, Label and CameraProperty, but has no UserName,
     * Password or CameraSourceCategory fields. It also carries a whole tagIPCCameraListItem in
     * deviceItem.
     */
    public static final class tagOptionIPCCameraDeviceSetResponse extends Protocol.tagResponseType {
        public String Uuid;
        public int Type;        //IPC_CAMERA_TYPE_ADD: 增加, IPC_CAMERA_TYPE_MODIFY: 修改
        public int Label;
        public int SetLabel;
        public int CameraSourceType;
        public String DeviceName;
        public int SetDeviceName;
        public int SetUserName;
        public int SetPassword;
        @Deprecated
        public int IsRecordDevice;//已废弃,通过tagOptionIPCCameraDeviceSetResponse.CameraProperty来判断
        public int CameraProperty; //0:空闲, 1|2:OLCR, 4:SYZB, 8:CTLB
        public int SetCameraProperty;
        @Deprecated
        public int SetRecordDevice;
        public tagIPCCameraListItem deviceItem;     //请使用独立字段

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICES_SET_RESPONSE;
        }

        /**
         * Returns the inherited Result field as it stands.
         */
        public int getResult() {
            return (Result);
        }

        @Override
        public String toString() {
            // Includes deviceItem through tagIPCCameraListItem.toString and omits the two
            // deprecated record-device fields.
            return "tagOptionIPCCameraDeviceSetResponse [Result=" + Result + ", SetCameraProperty=" + SetCameraProperty + ", CameraProperty=" + CameraProperty
                    + ", CameraSourceType=" + CameraSourceType + ", Describe=" + Describe + ", Uuid=" + Uuid + ", Type=" + Type + ", SetDeviceName=" + SetDeviceName + ", DeviceName="
                    + DeviceName + ", SetUserName=" + SetUserName + ", SetPassword=" + SetPassword + ", SetLabel=" + SetLabel
                    + ", Label=" + Label + ", deviceItem=" + deviceItem + "]";

        }
    }

    /**
     * One stored position: its Index, a Name, a JPEG snapshot held as a String, and X, Y and Z
     * floats. The info, position-set and sort replies nest it in their PositionList fields; unlike
     * tagIPCCameraListItem, it is not Cloneable.
     */
    public static class tagIPCCameraPositionItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public int Index;
        public String Name;
        public String JpegPositonSnapshot;
        public float X;
        public float Y;
        public float Z;

        @Override
        public String toString() {
            // Prints only the snapshot length, with 0 for null or empty, so position lists print
            // without image text.
            return "tagIPCCameraPositionItem [Index=" + Index + ", Name=" + Name + ", JpegPositonSnapshot="
                    + (null == JpegPositonSnapshot ? 0 : JpegPositonSnapshot.length()) + ", X=" + X + ", Y=" + Y + ", Z=" + Z
                    + "]";
        }
    }

    /**
     * Asks for the thumbnail of one camera by Uuid; the reply carries the same Uuid with JpegData.
     */
    public static final class tagOptionIPCCameraThumbnailGet extends Protocol.tagRequestType {
        public String Uuid;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_THUMBNAIL_GET;
        }
    }

    public static final class tagOptionIPCCameraThumbnailResponse extends Protocol.tagResponseType {
        public String Uuid;
        public String JpegData;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_THUMBNAIL_RESPONSE;
        }

        @Override
        public String toString() {
            // JpegData appears only as its length, the same way tagIPCCameraListItem prints it.
            return "tagOptionIPCCameraThumbnailResponse [Result=" + Result + ", Describe=" + Describe + ", Uuid="
                    + Uuid + ", JpegData=" + (null == JpegData ? 0 : JpegData.length()) + "]";
        }
    }

    /**
     * Names a camera by Uuid together with a SurfaceId.
     */
    public static final class tagOptionIPCCameraDeviceInfoGet extends Protocol.tagRequestType {
        public String Uuid;
        public int SurfaceId;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET;
        }
    }

    /**
     * Implements Serializable itself and declares its own serialVersionUID. PositionList holds
     * tagIPCCameraPositionItem, which is also Serializable.
     */
    public static final class tagOptionIPCCameraDeviceInfoGetResponse extends Protocol.tagResponseType implements Serializable {
        private static final long serialVersionUID = 1L;
        public String Uuid;
        public int Status;
        public int Control;
        public String RtspAddress;
        public String UserName;
        public String Password;
        /**
         * CurrentPositon and CurrentX, CurrentY, CurrentZ report the camera's present state
         * separately from the stored entries in this list.
         */
        public ArrayList<tagIPCCameraPositionItem> PositionList;
        public int CurrentPositon;
        public float CurrentX;
        public float CurrentY;
        public float CurrentZ;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET_RESPONSE;
        }

        @Override
        public String toString() {
            // The password prints as six asterisks whatever its length, and null stays null, so
            // the log shows whether a password is set but not its length. UserName and RtspAddress
            // print unchanged.
            return "tagOptionIPCCameraDeviceInfoGetResponse [Result=" + Result + ", Describe=" + Describe + ", Uuid="
                    + Uuid + ", Status=" + Status + ", Control=" + Control + ", RtspAddress=" + RtspAddress
                    + ", UserName=" + UserName + ", Password=" + (null == Password ? null : "******") + ", PositionList=" + PositionList
                    + ", CurrentPositon=" + CurrentPositon + ", CurrentX=" + CurrentX + ", CurrentY=" + CurrentY
                    + ", CurrentZ=" + CurrentZ + "]";
        }
    }

    /**
     * Type selects the action on the position at Index. SetPositionName and SetPositionCoordinate
     * sit beside PositionName and beside X, Y and Z.
     */
    public static final class tagOptionIPCCameraDevicePositionSet extends Protocol.tagRequestType {
        public String Uuid;
        public int Type;
        public int Index;
        public int SetPositionName;
        public String PositionName;
        public int SetPositionCoordinate;
        public float X;
        public float Y;
        public float Z;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET;
        }
    }

    /**
     * Echoes the request fields except the coordinates, and returns the full PositionList.
     */
    public static final class tagOptionIPCCameraDevicePositionSetResponse extends Protocol.tagResponseType {
        public String Uuid;
        public int Type;
        public int Index;
        public int SetPositionName;
        public String PositionName;
        public int SetPositionCoordinate;
        public ArrayList<tagIPCCameraPositionItem> PositionList;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET_RESPONSE;
        }

        /**
         * Returns the inherited Result field, like tagOptionIPCCameraDeviceSetResponse.getResult.
         */
        public int getResult() {
            return (Result);
        }

        @Override
        public String toString() {
            return "tagOptionIPCCameraDevicePositionSetResponse [Result=" + Result + ", Describe=" + Describe
                    + ", Uuid=" + Uuid + ", Type=" + Type + ", Index=" + Index + ", SetPositionName=" + SetPositionName
                    + ", PositionName=" + PositionName + ", SetPositionCoordinate=" + SetPositionCoordinate
                    + ", PositionList=" + PositionList + "]";
        }
    }

    /**
     * Moves one stored position of the camera from OldIndex to NewIndex; the reply returns the
     * whole PositionList.
     */
    public static final class tagOptionIPCCameraDeviceSortPosition extends Protocol.tagRequestType {
        public String Uuid;
        public int OldIndex;
        public int NewIndex;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION;
        }
    }

    public static final class tagOptionIPCCameraDeviceSortPositionResponse extends Protocol.tagResponseType {
        public String Uuid;
        public ArrayList<tagIPCCameraPositionItem> PositionList;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionIPCCameraDeviceSortPositionResponse [Result=" + Result + ", Describe=" + Describe
                    + ", Uuid=" + Uuid + ", PositionList=" + PositionList + "]";
        }
    }

    /**
     * Combines several ways to move a camera in one message. Each way has an int flag whose name
     * begins with Set: a stored position by PositionIndex, a home position by PositionHomeIndex,
     * or a rocker hold, tap or hold cancel with the Direction values. SurfaceId is also included.
     */
    public static final class tagOptionIPCCameraDeviceMove extends Protocol.tagRequestType {
        public String Uuid;
        public int SetMoveToPosition;
        public int PositionIndex;
        public int SetMoveToHomePosition;
        public int PositionHomeIndex;
        public String PositionName;
        public int DirectionX;
        public int DirectionY;
        public int DirectionZ;
        public int SetMoveByRockerHold;
        public int SetMoveByRockerTap;
        public int SetMoveByRockerHoldCancel;
        public int SurfaceId;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE;
        }
    }

    /**
     * Echoes the flags, indexes and PositionName but not DirectionX, DirectionY, DirectionZ or
     * SurfaceId.
     */
    public static final class tagOptionIPCCameraDeviceMoveResponse extends Protocol.tagResponseType {
        public String Uuid;
        public int SetMoveToPosition;
        public int PositionIndex;
        public int SetMoveToHomePosition;
        public int PositionHomeIndex;
        public String PositionName;
        public int SetMoveByRockerTap;
        public int SetMoveByRockerHold;
        public int SetMoveByRockerHoldCancel;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionIPCCameraDeviceMoveResponse [Result=" + Result + ", Describe=" + Describe + ", Uuid="
                    + Uuid + ", SetMoveToPosition=" + SetMoveToPosition + ", PositionIndex=" + PositionIndex
                    + ", SetMoveToHomePosition=" + SetMoveToHomePosition + ", PositionHomeIndex=" + PositionHomeIndex
                    + ", PositionName=" + PositionName + ", SetMoveByRockerTap=" + SetMoveByRockerTap + ", SetMoveByRockerHold=" + SetMoveByRockerHold
                    + ", SetMoveByRockerHoldCancel=" + SetMoveByRockerHoldCancel + "]";
        }
    }

    /**
     * Sends an Action for the camera named by Uuid; the reply returns only Action, with no Uuid.
     */
    public static final class tagOptionIPCCameraDeviceRequestEnterPermission extends Protocol.tagRequestType {
        public String Uuid;
        public int Action;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION;
        }
    }

    public static final class tagOptionIPCCameraDeviceRequestEnterPermissionResponse extends Protocol.tagResponseType {
        public int Action;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION_RESPONSE;
        }

        @Override
        public String toString() {
            // Unlike the other replies' toString overrides, this one leaves out Describe.
            return "tagOptionIPCCameraDeviceRequestEnterPermissionResponse [Result=" + Result + ",Action=" + Action + "]";
        }
    }

    /**
     * Speed is a single int with no Uuid, so it is not tied to any one camera in this message. The
     * reply echoes Speed.
     */
    public static final class tagOptionIPCCameraDeviceSpeedSet extends Protocol.tagRequestType {
        public int Speed;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_SET;
        }
    }

    public static final class tagOptionIPCCameraDeviceSpeedSetResponse extends Protocol.tagResponseType {
        public int Speed;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_SET_RESPONSE;
        }
    }

    /**
     * Has no fields; the value comes back in tagOptionIPCCameraDeviceSpeedGetResponse.Speed.
     */
    public static final class tagOptionIPCCameraDeviceSpeedGet extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_GET;
        }
    }

    public static final class tagOptionIPCCameraDeviceSpeedGetResponse extends Protocol.tagResponseType {
        public int Speed;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_IPC_CAMERA_DEVICES_SPEED_GET_RESPONSE;
        }
    }

    /**
     * Open is a boolean, whereas the other messages use int flags for on and off choices.
     */
    public static final class tagOptionHDMIUSBStreamRequest extends Protocol.tagRequestType {
        public String Uuid;
        public boolean Open;

        @Override
        public String bindMethodName() {
            return METHOD_OPTION_HDMIUSB_STREAM_REQUEST;
        }
    }

    /**
     * Adds no fields beyond those inherited from the response type.
     */
    public static final class tagOptionHDMIUSBStreamResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_HDMIUSB_STREAM_RESPONSE;
        }
    }
}
