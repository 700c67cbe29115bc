/*
 * Defines the vocabulary of a camera-control message protocol: method-name strings, numeric codes
 * for source type, camera property, status and results, and one request or response class per
 * operation. Each message class extends tagRequestType and sets the inherited MethodName to its
 * matching constant in its constructor, so a freshly built object is already labelled; a few
 * response constructors also take a caller string and store it in the inherited Caller. Replies
 * carry an int Result that getErrText turns into a localized message. Device lists and preset
 * lists are carried as ArrayLists of the two Serializable item classes at the end.
 */
package belrenor.nt.module;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.Protocol.tagRequestType;

/**
 * Only static members are declared here, so callers reach everything through the class name, for
 * example OptionCameraModuleDefines.getErrText(context, code).
 */
public final class OptionCameraModuleDefines {
	
    /**
     * Source-type codes, matching the 0/1/2 listing in the CameraSourceType doc of
     * tagOptionIPCCameraDeviceSet.
     */
    public static final int CAMERA_SOURCE_TYPE_NET = 0;
    public static final int CAMERA_SOURCE_TYPE_HDMI = 1;
    public static final int CAMERA_SOURCE_TYPE_USB = 2;

    /**
     * Property codes are 0 and distinct powers of two (1, 2, 4, 8), matching the list in the
     * CameraProperty doc of tagOptionIPCCameraDeviceSet.
     */
    public static final int CAMERA_PROPERTY_IDLE = 0;
    public static final int CAMERA_PROPERTY_OLCR_TEACHER = 1;
    public static final int CAMERA_PROPERTY_OLCR_STUDENT = 2;
    public static final int CAMERA_PROPERTY_SYZB = 4;
    public static final int CAMERA_PROPERTY_CTLB = 8;

	/**
	 * Method names come in request/response pairs; the request string goes into MethodName of the
	 * request class and the response string into the reply class, so both halves must change
	 * together.
	 */
	public static final String METHOD_OPTION_HDMIUSB_STREAM_REQUEST = "OptionHDMIUSBStreamRequest";
	public static final String METHOD_OPTION_HDMIUSB_STREAM_RESPONSE = "OptionHDMIUSBStreamResponse";

	
	public static final String METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_REQUEST = "OptionIPCCameraDiscoveredDevicesRequest";
	public static final String METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_RESPONSE = "OptionIPCCameraDiscoveredDevicesResponse";
	
	
	public static final String METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_REQUEST = "OptionIPCCameraStoredDevicesRequest";
	public static final String METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_RESPONSE = "OptionIPCCameraStoredDevicesResponse";
	
	
	/**
	 * None of these values is zero, so an int field left at its Java default of 0 equals none of
	 * them.
	 */
	public static final int IPC_CAMERA_TYPE_ADD = 1;
	public static final int IPC_CAMERA_TYPE_MODIFY = 2;
	public static final int IPC_CAMERA_TYPE_DELETE = 3;
	public static final int IPC_CAMERA_TYPE_DELETE_ALL = 4;
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SET = "OptionIPCCameraDeviceSet";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICES_SET_RESPONSE = "OptionIPCCameraDeviceSetResponse";
	
	public static final String METHOD_OPTION_IPC_CAMERA_THUMBNAIL_GET = "OptionIPCCameraThumbnailGet";
	public static final String METHOD_OPTION_IPC_CAMERA_THUMBNAIL_RESPONSE = "OptionIPCCameraThumbnailResponse";
	
	
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET = "OptionIPCCameraDeviceInfoGet";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET_RESPONSE = "OptionIPCCameraDeviceInfoGetResponse";


	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET = "OptionIPCCameraDevicePositionSet";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET_RESPONSE = "OptionIPCCameraDevicePositionSetResponse";
	
	
	/**设备目标位置索引位置交换
	 * @see #METHOD_OPTION_IPC_CAMERA_DEVICES_SET
	 */
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION = "OptionIPCCameraDeviceSortPosition";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION_RESPONSE = "OptionIPCCameraDeviceSortPositionResponse";
	
	
	/**请求进入使用权限<br\>
	 * @see #METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE
	 */
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION = "OptionIPCCameraDeviceRequestEnterPermission";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION_RESPONSE = "OptionIPCCameraDeviceRequestEnterPermissionResponse";
	
	
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE = "OptionIPCCameraDeviceMove";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE_RESPONSE = "OptionIPCCameraDeviceMoveResponse";
	
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_SET = "OptionIPCCameraDeviceSpeedSet";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_SET_RESPONSE = "OptionIPCCameraDeviceSpeedSetResponse";
	
	/**  
	 * <br/>0-慢
	 * <br/>1-中
	 * <br/>2-快
	 */
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_GET = "OptionIPCCameraDeviceSpeedGet";
	public static final String METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_GET_RESPONSE = "OptionIPCCameraDeviceSpeedGetResponse";
	
	
	/**
	 * Zero means success and errors run contiguously from 200 to 212; getErrText gives specific
	 * text for only seven of them and a generic message for the rest.
	 */
	public static final int RESULT_IPC_CAMERA_OPTION_SUCCUCE = 0;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR = 200;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_ONLINE = 201;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_INVALID_USERNAME_PASSWORD = 202;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_FIND = 203;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_HAD_BOUND = 204;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_FAILED_JNI = 205;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_FULL = 206;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_REPEAT = 207;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_NOT_FIND = 208;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_INDEX_MISMATCH = 209;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_MALLOC_FAILED = 210;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_FUN_CHECK_FAILED = 211;
	public static final int RESULT_IPC_CAMERA_OPTION_ERROR_THUMBNAIL_NOT_FIND_SOURCE = 212;

	/**
	 * These match the Status comment on tagOptionIPCCameraDeviceInfoGetResponse, where 1 means
	 * offline.
	 */
	public static final int IPC_CAMERA_STATUS_NORMAL = 0;
	public static final int IPC_CAMERA_STATUS_OFFLINE = 1;
	public static final int IPC_CAMERA_STATUS_AUTHORITY_FAILED = 2;
	
	/**
	 * Eight English texts, annotated 0 to 7 by position; getErrText does not read this array and
	 * takes its text from string resources instead.
	 */
	public static final String[] RESULT_IPC_CAMERA_DESCRIBE = new String[]{
		"Success",	//0
		"Error:The Device Not Online",	//1
		"Error:Invalid Username Or Password",	//2
		"Error:The Device Not Find",	//3
		"Error:The Device Positions Full",	//4
		"Error:The Device Position Repeat",	//5
		"Error:The Device Position Not Find",	//6
		"Error:The Device Position Index Mismatch",	//7
	};

    /**
     * Maps a result code to a localized message. The context must be non-null, because the default
     * string is fetched before the switch. Example: 206 returns the position-full text, while 0,
     * 200 or any code not listed returns the generic operation_exception text.
     */
    public static String getErrText(Context context,int errCode){
        // The default is loaded first, so any code without a case, success included, falls through
        // to this text.
        String res = context.getString(R.string.operation_exception);
        switch (errCode)
        {
            case OptionCameraModuleDefines.RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_NOT_FIND:
                res = context.getString(R.string.ipc_camera_error_device_position_not_find);
                break;
            case OptionCameraModuleDefines.RESULT_IPC_CAMERA_OPTION_ERROR_POSITION_FULL:
                res = context.getString(R.string.ipc_camera_error_device_position_full);
                break;
            // Code 205 reuses the device-not-found string, so 203 and 205 show the same message.
            case OptionCameraModuleDefines.RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_FAILED_JNI:
                res = context.getString(R.string.ipc_camera_error_device_not_find);
                break;
            case OptionCameraModuleDefines.RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_HAD_BOUND:
                res = context.getString(R.string.ipc_camera_error_device_had_bound);
                break;
            case OptionCameraModuleDefines.RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_FIND:
                res = context.getString(R.string.ipc_camera_error_device_not_find);
                break;
            case OptionCameraModuleDefines.RESULT_IPC_CAMERA_OPTION_ERROR_DEVICE_NOT_ONLINE:
                res = context.getString(R.string.ipc_camera_error_not_online);
                break;
            case OptionCameraModuleDefines.RESULT_IPC_CAMERA_OPTION_ERROR_INVALID_USERNAME_PASSWORD:
                res = context.getString(R.string.ipc_camera_error_invalid_username_password);
                break;
        }
        return res;
    }


	/**
	 * Opens or closes the HDMI/USB stream named by Uuid, depending on Open; the constructor sets
	 * MethodName.
	 */
	public final static class tagOptionHDMIUSBStreamRequest extends tagRequestType
	{
		public String Uuid;
		public boolean Open;
		
		public tagOptionHDMIUSBStreamRequest()
		{
			MethodName = METHOD_OPTION_HDMIUSB_STREAM_REQUEST;
		}
	}
	
	/**
	 * Unlike most classes here, the constructor requires the caller string and stores it in Caller
	 * along with the method name.
	 */
	public final static class tagOptionHDMIUSBStreamResponse extends tagRequestType
	{
		public String Describe;
		public int Result;
		
		public tagOptionHDMIUSBStreamResponse(String caller)
		{
			Caller = caller;
			MethodName = METHOD_OPTION_HDMIUSB_STREAM_RESPONSE;
		}
	}
	
	/**
	 * Has no payload of its own; only the method name set in the constructor goes with it.
	 */
	public final static class tagOptionIPCCameraDiscoveredDevicesRequest extends tagRequestType
	{
		public tagOptionIPCCameraDiscoveredDevicesRequest()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_REQUEST;
		}
	}
	
	/**
	 * DeviceList stays null until something assigns it; a null list prints as "null" in toString.
	 */
	public final static class tagOptionIPCCameraDiscoveredDevicesResponse extends tagRequestType
	{
		public int Result;
		public String Describe;
		public ArrayList<tagIPCCameraListItem> DeviceList;
		
		public tagOptionIPCCameraDiscoveredDevicesResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DISCOVERED_DEVICES_RESPONSE;
		}
		
		/**
		 * ArrayList.toString calls each item's toString, so every device's JpegData shows only as
		 * its length.
		 */
		@Override
		public String toString()
		{
			return "tagOptionIPCCameraDiscoveredDevicesResponse [Result=" + Result
					+ ", Describe=" + Describe + ", DeviceList=" + DeviceList
					+ "]";
		}
	}
	
	/**
	 * Carries a CameraProperty int alongside the method name; its default is 0, the same value as
	 * CAMERA_PROPERTY_IDLE.
	 */
	public final static class tagOptionIPCCameraStoredDevicesRequest extends tagRequestType
	{
		public int CameraProperty;
		
		public tagOptionIPCCameraStoredDevicesRequest()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_REQUEST;
		}
	}
	
	public final static class tagOptionIPCCameraStoredDevicesResponse extends tagRequestType
	{
		public int Result;
		public String Describe;
		public ArrayList<tagIPCCameraListItem> DeviceList;
		
		public tagOptionIPCCameraStoredDevicesResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_STORED_DEVICES_RESPONSE;
		}
		
		@Override
		public String toString()
		{
			return "tagOptionIPCCameraStoredDevicesResponse [Result=" + Result
					+ ", Describe=" + Describe + ", DeviceList=" + DeviceList
					+ "]";
		}
	}
	
	/**
	 * Edits one device named by Uuid: each attribute group pairs a Set* selector with its value
	 * fields, and the field docs give the meaning of selectors 0, 100, 200 and 201.
	 */
	public final static class tagOptionIPCCameraDeviceSet extends tagRequestType
	{
		public String Uuid;
		public int Type;
		
		/**
		 * 	<br/>0:其他属性不支持修改
		 * 	<br/>100:不使用设备自定义名字
		 * 	<br/>200:修改设备名->DeviceName
		 */
		public int SetDeviceName;
		public String DeviceName;
		
		/**
		 * 	<br/>0:其他属性不支持修改
		 * 	<br/>100:不使用设备自定义用户名密码(使用FromConfig模块配置的用户名和密码)
		 * 	<br/>200:修改用户名密码->UserName,Password
		 */
		public int SetUserName;
		public String UserName;
		public String Password;
		
		
		/**
		 * 	<br/>0:其他属性不支持修改,如果是订阅录播设备默认SetRecordDevice=200,IsRecordDevice=200
		 * 	<br/>100:
		 * 	<br/>200:是录播设备->IsRecordDevice
		 * 	<br/>201:不是录播设备->IsRecordDevice
		 */
		public int SetRecordDevice;
		public int IsRecordDevice;
		
		
		/**
		 * 	<br/>0:其他属性不支持修改,如果是订阅录播设备默认CameraSourceType=2,CameraProperty=1
		 * 	@see OptionCameraModuleDefines#CAMERA_SOURCE_TYPE_NET
		 * 	<br/>1:本地(HDMI)
		 * 	<br/>2:本地(USB)
		 */
		public int CameraSourceType;
		/**
		 * 	<br/>0:idle
		 * 	<br/>1:老录播(教师机)-target
		 * 	<br/>2:老录播(学生机)-source
		 * 	<br/>4:授课随动
		 * 	<br/>8:集控录播
		 */
		public int CameraProperty;
		
		/**
		 * Java zeroes the int fields, so a new object has every selector at 0, which the field
		 * docs describe as making no change, until the caller sets them.
		 */
		public tagOptionIPCCameraDeviceSet()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICES_SET;
		}
	}
	
	/**
	 * Echoes the request's selectors and returns the edited device in deviceItem; toString leaves
	 * out CameraSourceType and CameraProperty.
	 */
	public final static class tagOptionIPCCameraDeviceSetResponse extends tagRequestType
	{
		public int Result;
		public String Describe;
		
		public String Uuid;
		public tagIPCCameraListItem deviceItem;//修改后的设备信息
		
		public int Type;
		
		public int SetDeviceName;
		public String DeviceName;
		
		public int SetUserName;
		
		public int SetPassword;
		
		public int SetRecordDevice;
		public int IsRecordDevice;
		
		public int CameraSourceType;
		
		public int CameraProperty;
		
		public tagOptionIPCCameraDeviceSetResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICES_SET_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOptionIPCCameraDeviceSetResponse [Result=" + Result
					+ ", Describe=" + Describe + ", Uuid=" + Uuid + ", Type="
					+ Type + ", SetDeviceName=" + SetDeviceName
					+ ", DeviceName=" + DeviceName + ", SetUserName="
					+ SetUserName + ", SetPassword=" + SetPassword
					+ ", SetRecordDevice=" + SetRecordDevice + ", IsRecordDevice="
					+ IsRecordDevice + ", deviceItem=" + deviceItem + "]";
		}
	}
	
	/**
	 * Asks for the thumbnail of the device named by Uuid.
	 */
	public final static class tagOptionIPCCameraThumbnailGet extends tagRequestType
	{
		public String Uuid;
		
		public tagOptionIPCCameraThumbnailGet()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_THUMBNAIL_GET;
		}
	}
	
	/**
	 * The image comes back as a String in JpegData.
	 */
	public final static class tagOptionIPCCameraThumbnailResponse extends tagRequestType
	{
		public int Result;
		public String Describe;
		
		public String Uuid;
		public String JpegData;

		public tagOptionIPCCameraThumbnailResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_THUMBNAIL_RESPONSE;
		}

		/**
		 * Prints the length of JpegData rather than its content: a 5000-character string shows as
		 * JpegData=5000, and null shows as 0.
		 */
		@Override
		public String toString() {
			return "tagOptionIPCCameraThumbnailResponse [Result=" + Result
					+ ", Describe=" + Describe + ", Uuid=" + Uuid
					+ ", JpegData=" + (JpegData == null ? 0 : JpegData.length()) + "]";
		}
	}
	
	/**
	 * Requests device details for Uuid; SurfaceId goes with the request.
	 */
	public final static class tagOptionIPCCameraDeviceInfoGet extends tagRequestType
	{
		public String Uuid;
		public int SurfaceId;
		
		public tagOptionIPCCameraDeviceInfoGet()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET;
		}
	}
	
	/**
	 * Also Serializable, with an explicit serialVersionUID of 1, so Java serialization does not
	 * derive a new identifier from the class layout when fields change.
	 */
	public final static class tagOptionIPCCameraDeviceInfoGetResponse extends tagRequestType implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int Result;
		public String Describe;
		
		public String Uuid;
		public int Status;//if 1 -> offline mode
		public int Control;
		public String RtspAddress;
		public String UserName;
		public String Password;
		public ArrayList<tagIPCCameraPositionItem> PositionList;
		public int CurrentPositon;
		/**
		 * The three coordinates are declared together and all default to 0.0f.
		 */
		public float CurrentX,CurrentY,CurrentZ;
		
		
		public tagOptionIPCCameraDeviceInfoGetResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_INFO_GET_RESPONSE;
		}

		/**
		 * Masks credentials in log output: a non-null UserName or Password prints as "***" and a
		 * null one prints as null.
		 */
		@Override
		public String toString() {
			return "tagOptionIPCCameraDeviceInfoGetResponse [Result=" + Result
					+ ", Describe=" + Describe + ", Uuid=" + Uuid + ", Status="
					+ Status + ", Control=" + Control + ", RtspAddress="
					+ RtspAddress + ", UserName=" + (UserName == null ? null : "***") + ", Password="
					+ (Password == null ? null : "***") + ", PositionList=" + PositionList
					+ ", CurrentPositon=" + CurrentPositon + ", CurrentX="
					+ CurrentX + ", CurrentY=" + CurrentY + ", CurrentZ="
					+ CurrentZ + "]";
		}
	}
	
	/**
	 * Changes preset Index of device Uuid; SetPositionCoordinate goes with X, Y and Z, and
	 * SetPositionName goes with PositionName.
	 */
	public final static class tagOptionIPCCameraDevicePositionSet extends tagRequestType
	{
		public String Uuid;
		public int Type;
		public int Index;
		
		public float X,Y,Z;
		public int SetPositionCoordinate;
		
		public int SetPositionName;
		public String PositionName;
		
		public tagOptionIPCCameraDevicePositionSet()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET;
		}
	}
	
	/**
	 * Echoes the request fields and adds the device's resulting PositionList.
	 */
	public final static class tagOptionIPCCameraDevicePositionSetResponse extends tagRequestType
	{
		public int Result;
		public String Describe;
		
		public String Uuid;
		public int Type;
		public int Index;
		
		public int SetPositionName;
		public String PositionName;
		
		public int SetPositionCoordinate;
		
		public ArrayList<tagIPCCameraPositionItem> PositionList;
		
		public tagOptionIPCCameraDevicePositionSetResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_POSITION_SET_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOptionIPCCameraDevicePositionSetResponse [Result="
					+ Result + ", Describe=" + Describe + ", Uuid=" + Uuid
					+ ", Type=" + Type + ", Index=" + Index
					+ ", SetPositionName=" + SetPositionName
					+ ", PositionName=" + PositionName
					+ ", SetPositionCoordinate=" + SetPositionCoordinate
					+ ", PositionList=" + PositionList + "]";
		}
	}
	
	/**
	 * Moves a preset of device Uuid from OldIndex to NewIndex.
	 */
	public final static class tagOptionIPCCameraDeviceSortPosition extends tagRequestType
	{
		public String Uuid;
		public int OldIndex;
		public int NewIndex;

		/**
		 * Only MethodName is set, so both indices stay 0 until the caller assigns them.
		 */
		public tagOptionIPCCameraDeviceSortPosition()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION;
		}
	}
	
	public final static class tagOptionIPCCameraDeviceSortPositionResponse extends tagRequestType
	{
		public int Result;
		public String Describe;
		
		public String Uuid;
		
		public ArrayList<tagIPCCameraPositionItem> PositionList;
		
		public tagOptionIPCCameraDeviceSortPositionResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_SORT_POSITION_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOptionIPCCameraDeviceSortPositionResponse [Result="
					+ Result + ", Describe=" + Describe + ", Uuid=" + Uuid
					+ ", PositionList=" + PositionList + "]";
		}
	}
	
	/**
	 * Sends an Action int for device Uuid with the permission request.
	 */
	public final static class tagOptionIPCCameraDeviceRequestEnterPermission extends tagRequestType
	{
		public String Uuid;
		public int Action;
		
		public tagOptionIPCCameraDeviceRequestEnterPermission()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION;
		}
	}
	
	/**
	 * Has no Describe field, and toString prints only Result, so Action does not appear in logs.
	 */
	public final static class tagOptionIPCCameraDeviceRequestEnterPermissionResponse extends tagRequestType
	{
		public int Result;
		public int Action;

		public tagOptionIPCCameraDeviceRequestEnterPermissionResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_REQUEST_ENTER_PERMISSION_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOptionIPCCameraDeviceRequestEnterPermissionResponse [Result="
					+ Result + "]";
		}
	}
	
	/**
	 * One message type serves rocker taps, rocker holds, hold cancels and moves to the home or a
	 * stored preset, each with its own Set* flag; the direction fields use the 0/1 codes in their
	 * docs.
	 */
	public final static class tagOptionIPCCameraDeviceMove extends tagRequestType
	{
		public String Uuid;
		
		/**
		 * 	<br/>0:上移
		 * 	<br/>1:下移
		 */
		public int DirectionY;
		/**
		 * 	<br/>0:左移
		 * 	<br/>1:右移
		 */
		public int DirectionX;
		
		/**
		 * 	<br/>0:缩小
		 * 	<br/>1:放大
		 */
		public int DirectionZ;
		
		public int SurfaceId;
		
		public int PositionIndex;
		public int PositionHomeIndex;
		public String PositionName;
		
		public int SetMoveByRockerTap;
		public int SetMoveByRockerHold;
		public int SetMoveByRockerHoldCancel;
		public int SetMoveToHomePosition;
		public int SetMoveToPosition;
		
		/**
		 * Every flag and index starts at 0, so the caller must set the fields that apply to the
		 * intended move.
		 */
		public tagOptionIPCCameraDeviceMove()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE;
		}
	}
	
	/**
	 * Echoes the move flags, indices and name from the request next to Result and Describe.
	 */
	public final static class tagOptionIPCCameraDeviceMoveResponse extends tagRequestType
	{
		public int Result;
		public String Describe;
		public String Uuid;

		public int SetMoveToPosition;
		public int PositionIndex;
		
		public int SetMoveToHomePosition;
		public int PositionHomeIndex;
		
		public String PositionName;

		public int SetMoveByRockerTap;
		public int SetMoveByRockerHold;
		public int SetMoveByRockerHoldCancel;
		
		public tagOptionIPCCameraDeviceMoveResponse()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_MOVE_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOptionIPCCameraDeviceMoveResponse [Result=" + Result
					+ ", Describe=" + Describe + ", Uuid=" + Uuid
					+ ", SetMoveToPosition=" + SetMoveToPosition
					+ ", PositionIndex=" + PositionIndex
					+ ", SetMoveToHomePosition=" + SetMoveToHomePosition
					+ ", PositionHomeIndex=" + PositionHomeIndex
					+ ", PositionName=" + PositionName + ", SetMoveByRockerTap="
					+ SetMoveByRockerTap + ", SetMoveByRockerHold="
					+ SetMoveByRockerHold + ", SetMoveByRockerHoldCancel="
					+ SetMoveByRockerHoldCancel + "]";
		}
	}

	/**
	 * Speed holds the 0/1/2 code listed in the doc above
	 * METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_GET.
	 */
	public final static class tagOptionIPCCameraDeviceSpeedSet extends tagRequestType
	{
		public int Speed;

		public tagOptionIPCCameraDeviceSpeedSet()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_SET;
		}
	}
	
	/**
	 * The constructor takes the caller string, as the HDMI/USB stream response does.
	 */
	public final static class tagOptionIPCCameraDeviceSpeedSetResponse extends tagRequestType
	{
		public int Result;
		public int Speed;
		
		public tagOptionIPCCameraDeviceSpeedSetResponse(String caller)
		{
			Caller = caller;
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_SET_RESPONSE;
		}
	}

	/**
	 * Carries nothing but its method name.
	 */
	public final static class tagOptionIPCCameraDeviceSpeedGet extends tagRequestType
	{
		public tagOptionIPCCameraDeviceSpeedGet()
		{
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_GET;
		}
	}
	
	/**
	 * Returns Result and the current Speed code; the constructor stores the caller string in
	 * Caller.
	 */
	public final static class tagOptionIPCCameraDeviceSpeedGetResponse extends tagRequestType
	{
		public int Result;
		public int Speed;
		
		public tagOptionIPCCameraDeviceSpeedGetResponse(String caller)
		{
			Caller = caller;
			MethodName = METHOD_OPTION_IPC_CAMERA_DEVICE_SPEED_GET_RESPONSE;
		}
	}

	/**
	 * One device entry inside the discovered and stored device lists and inside the device-set
	 * response; it is Serializable with version 1.
	 */
	public static class tagIPCCameraListItem implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int Status;
		public int Control;
		public String IP;
		public String Uuid;
		public String BindTime;
		public String DeviceName;
		
		public int IsRecordDevice;
		public int CameraProperty;
		public int CameraSourceType;
		
		public String JpegData;
		
		/**
		 * IsRecordDevice is left out, and JpegData prints as its length, or 0 when null.
		 */
		@Override
		public String toString() {
			return "tagIPCCameraListItem [Status=" + Status + ", Control="
					+ Control + ", IP=" + IP + ", Uuid=" + Uuid + ", BindTime="
					+ BindTime + ", DeviceName=" + DeviceName
					+ ", CameraSourceType=" + CameraSourceType
					+ ", CameraProperty=" + CameraProperty + ", JpegData=" + (JpegData == null ? 0 : JpegData.length()) + "]";
		}
	}

	/**
	 * One stored camera preset: its index, name, snapshot string and X/Y/Z coordinates,
	 * Serializable with version 1.
	 */
	public static class tagIPCCameraPositionItem implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int Index;
		public String Name;
		public String JpegPositonSnapshot;

		public float X, Y, Z;

		/**
		 * JpegPositonSnapshot prints as its length, or 0 when null, so large snapshots stay out of
		 * logs.
		 */
		@Override
		public String toString() {
			return "tagIPCCameraPositionItem [Index=" + Index + ", Name="
					+ Name + ", JpegPositonSnapshot=" + (JpegPositonSnapshot == null ? 0 : JpegPositonSnapshot.length())
					+ ", X=" + X + ", Y=" + Y + ", Z=" + Z + "]";
		}
	}
}
