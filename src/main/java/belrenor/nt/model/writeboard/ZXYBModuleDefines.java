/*
 * Declares the ZXYB module's message vocabulary: method-name strings, message classes holding
 * request and response fields, shared item classes, and integer operation and result codes. Each
 * message class extends tagRequestType, and its constructor stamps MethodName with one of the
 * string constants at the top, so the class a sender picks decides the name the message carries.
 * Requests and responses come in pairs whose names differ by a Response suffix, and many responses
 * carry the request's key fields (class name, UUID, surface id, file path) back beside Result and
 * Describe. tagZXYBClassItem and tagZXYBDeviceItem appear inside list fields of several responses
 * and notifications. Nothing here checks a value, so the ranges the constants name hold only if
 * the code filling the fields keeps them.
 */
package belrenor.nt.model.writeboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.model.media.MediaDefines;
import belrenor.nt.Protocol.tagRequestType;

/**
 * All members are static, so callers reach the message classes as ZXYBModuleDefines.tagX and the
 * codes as ZXYBModuleDefines.X. The class is final, so new messages must be added here rather than
 * in a subclass.
 */
public final class ZXYBModuleDefines
{
	/**
	 * These string values are what the message constructors below write into MethodName. Changing
	 * one changes the name every message of that class carries.
	 */
	public final static String METHOD_ZXYB_PAIR_REQUEST = "ZXYBPairRequest";
	public final static String METHOD_ZXYB_PAIR_RESPONSE = "ZXYBPairResponse";
	
	/**
	 * Nearly every request name has a Response twin. The TeacherNotify, ClassNotify,
	 * ClassInfoNotify and StudentThumbnailUpdate names have none, so those messages have no reply
	 * type in this class.
	 */
	public final static String METHOD_REMOTE_ZXYB_CONFIGURE_GET = "RemoteZXYBConfigureGet";
	public final static String METHOD_REMOTE_ZXYB_CONFIGURE_GET_RESPONSE = "RemoteZXYBConfigureGetResponse";
	
	public final static String METHOD_REMOTE_ZXYB_CONFIGURE_SET = "RemoteZXYBConfigureSet";
	public final static String METHOD_REMOTE_ZXYB_CONFIGURE_SET_RESPONSE = "RemoteZXYBConfigureSetResponse";
	
	public final static String METHOD_REMOTE_ZXYB_TEACHER_SET = "RemoteZXYBTeacherSet";
	public final static String METHOD_REMOTE_ZXYB_TEACHER_SET_RESPONSE = "RemoteZXYBTeacherSetResponse";
	
	public final static String METHOD_REMOTE_ZXYB_TEACHER_LIST_GET = "RemoteZXYBTeacherListGet";
	public final static String METHOD_REMOTE_ZXYB_TEACHER_LIST_GET_RESPONSE = "RemoteZXYBTeacherListGetResponse";
	/**
	 * Used only by tagRemoteZXYBTeacherNotify, which carries a full TeacherList rather than a
	 * change list.
	 */
	public final static String METHOD_REMOTE_ZXYB_TEACHER_NOTIFY = "RemoteZXYBTeacherNotify";
	
	public final static String METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET = "RemoteZXYBTeacherSelectSet";
	public final static String METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET_RESPONSE = "RemoteZXYBTeacherSelectSetResponse";
	
	public final static String METHOD_REMOTE_ZXYB_FILE_LIST_GET = "RemoteZXYBFileListGet";
	public final static String METHOD_REMOTE_ZXYB_FILE_LIST_GET_RESPONSE = "RemoteZXYBFileListGetResponse";
	
	public final static String METHOD_REMOTE_ZXYB_CLASS_LIST_GET = "RemoteZXYBClassListGet";
	public final static String METHOD_REMOTE_ZXYB_CLASS_LIST_GET_RESPONSE = "RemoteZXYBClassListGetResponse";
	public final static String METHOD_REMOTE_ZXYB_CLASS_NOTIFY = "RemoteZXYBClassNotify";
	
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT = "RemoteZXYBClassTempletSelect";
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT_RESPONSE = "RemoteZXYBClassTempletSelectResponse";
	
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE = "RemoteZXYBClassTempletSave";
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE_RESPONSE = "RemoteZXYBClassTempletSaveResponse";
	
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT = "RemoteZXYBClassTempletImport";
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT_RESPONSE = "RemoteZXYBClassTempletImportResponse";

	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT = "RemoteZXYBClassTempletExport";
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT_RESPONSE = "RemoteZXYBClassTempletExportResponse";
	
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE = "RemoteZXYBClassTempletCreate";
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE_RESPONSE = "RemoteZXYBClassTempletCreateResponse";

	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME = "RemoteZXYBClassTempletRename";
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME_RESPONSE = "RemoteZXYBClassTempletRenameResponse";

	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE = "RemoteZXYBClassTempletDelete";
	public final static String METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE_RESPONSE = "RemoteZXYBClassTempletDeleteResponse";

	/**
	 * Used only by tagRemoteZXYBClassInfoNotify. That message reports setting changes and member
	 * changes through two separate 0/1 fields in one message.
	 */
	public final static String METHOD_REMOTE_ZXYB_CLASS_INFO_NOTIFY = "RemoteZXYBClassInfoNotify";
	
	public final static String METHOD_REMOTE_ZXYB_CLASS_INFO_GET = "RemoteZXYBClassInfoGet";
	public final static String METHOD_REMOTE_ZXYB_CLASS_INFO_GET_RESPONSE = "RemoteZXYBClassInfoGetResponse";

	public final static String METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET = "RemoteZXYBClassConfigureSet";
	public final static String METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET_RESPONSE = "RemoteZXYBClassConfigureSetResponse";
	
	public final static String METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN = "RemoteZXYBStudentOnScreen";
	public final static String METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN_RESPONSE = "RemoteZXYBStudentOnScreenResponse";
	
	public final static String METHOD_REMOTE_ZXYB_STUDENT_SET = "RemoteZXYBStudentSet";
	public final static String METHOD_REMOTE_ZXYB_STUDENT_SET_RESPONSE = "RemoteZXYBStudentSetResponse";
	
	/**
	 * Used only by tagRemoteZXYBStudentThumbnailUpdate, which has no response class.
	 */
	public final static String METHOD_REMOTE_ZXYB_STUDENT_THUMBNAIL_UPDATE = "RemoteZXYBStudentThumbnailUpdate";
	
	/**
	 * Used by the four tagRemoteSrc classes, which identify their target by SurfaceId rather than
	 * by class or student.
	 */
	public final static String METHOD_REMOTE_SRC_SWITCH_REQUEST = "RemoteSrcSwitchRequest";
	public final static String METHOD_REMOTE_SRC_SWITCH_RESPONSE = "RemoteSrcSwitchResponse";
	
	public final static String METHOD_REMOTE_SRC_CLEAN_REQUEST = "RemoteSrcCleanRequest";
	public final static String METHOD_REMOTE_SRC_CLEAN_RESPONSE = "RemoteSrcCleanResponse";
	

	/**
	 * The constructor assigns MethodName but not Caller, unlike tagZXYBPairRequest, so the caller
	 * argument has no effect here. Operate takes the same 1 to 5 numbering as the ZXYB_OPERATE
	 * constants further down.
	 */
	public static final class tagZXYBPairResponse extends tagRequestType
	{
		/**
		 * 1：开始开启热点 [从这步开始，TmpSsid、TmpPassword必须有非空数据]
		 * 2：取消配对
		 * 3：下一步
		 * 4：重新发送
		 * 5：关闭热点，仅广播配对结果
		 */
		public int Operate;
		
		public int Step;
		
		
		/** 热点ssid */
		public String TmpSsid;

		/** 热点密码 */
		public String TmpPassword;
		
		
		/** 0:成功 ， 1:失败 , 2:正在配对中 ，3:未在同一个局域网中*/
		public int PairResult;
		
		/** 文本框(PC端)会议平台扫描的二维码地址 */
		public String BoxLocalIp;
		
		/** true:文本框(PC端)本地会议平台，其它文本框(PC端)会议平台*/
		public boolean IsLocalServer;

		/**  0:关闭  1:开启 */
		public int TmpExtraApStatus;  
		
		/**
		 * The caller parameter is accepted but not stored.
		 */
		public tagZXYBPairResponse(String caller)
		{
			this.MethodName = METHOD_ZXYB_PAIR_RESPONSE;
		}

	}

	/**
	 * Operate matches the ZXYB_OPERATE values: 1 start, 2 cancel, 3 next step, 4 resend, 5 close.
	 * It is a plain int, so an out-of-range value passes through unchanged.
	 */
	public static final class tagZXYBPairRequest extends tagRequestType
	{
		
		public int Step;
		
		/**
		 * 1：开始
		 * 2：取消配对
		 * 3：下一步
		 * 4：重新发送
		 * 5：关闭
		 */
		public int Operate;
		/**
		 * 客户端接入热点 单屏/多屏 Ssid
		 */
		public String TmpSsid;
		/**
		 * 客户端接入热点 单屏/多屏 Password
		 */
		public String TmpPassword;
		/** true:文本框(PC端)本地会议平台，其它文本框(PC端)会议平台*/
		public boolean IsLocalServer;
		
		/**
		 * Sets both MethodName and Caller. This is one of only five constructors in this class
		 * that store the caller.
		 */
		public tagZXYBPairRequest(String caller)
		{
			this.MethodName = METHOD_ZXYB_PAIR_REQUEST;
			this.Caller = caller;
		}
	}

	/**
	 * This is the one element type of tagRemoteZXYBConfigureGetResponse.CloudPenServerList, and
	 * the single CloudPenServer value in the configure-set request and response. Unlike the item
	 * classes it does not implement Serializable. Neither field is range-checked, so a port
	 * outside 0 to 65535 is kept as given.
	 */
	public static class CloudPenServerBean
	{
		/** 设备类型:1一体机,2一体化（教鞭） */
		public int deviceType;

		/** 端口号(0-65535) */
		public int port;

		@Override
		public String toString()
		{
			// Used when CloudPenServer is concatenated in
			// tagRemoteZXYBConfigureSetResponse.toString. A null bean prints as "null" there
			// instead of calling this.
			return "CloudPenServerBean [deviceType=" + deviceType + ", port=" + port + "]";
		}
	}

	/** 一体机SDK、客户端设备间通信使用的本地IP协议类型 */
	public static final int DEVICE_TYPE_ZXYB = 1;
	/** 影音设备协议 */
	public static final int DEVICE_TYPE_YY = 2;
	/** 一体机、客户端设备间通信使用的公网IP协议类型 */
	public static final int DEVICE_TYPE_YJ = 3;
	
	/** 登陆成功 */
	public final static int RESULT_ZXYB_SUCCUCE = 0;
	/** UUID 重复 */
	public final static int RESULT_ZXYB_REPEAT_UUID = 1;
	/** 账号重复 */
	public final static int RESULT_ZXYB_REPEAT_NAME = 2;
	/** MA没有检测到u盘*/
	public final static int RESULT_ZXYB_NO_USB_DISK = 3;
	/** u盘已满*/
	public final static int RESULT_ZXYB_USB_DISK_FULL = 4;
	/** u盘写保护错误 */
	public final static int RESULT_ZXYB_USB_DISK_WRITELESS = 5;
	
	/** 班级已经存在 */
	public final static int RESULT_ZXYB_CLASS_EXIST = 6;
	/** 班级不存在 */
	public final static int RESULT_ZXYB_CLASS_NOT_EXIST = 7;

	/** 设备不存在 */
	public final static int RESULT_ZXYB_DEVICE_NOT_EXIST = 8;
	
	/** 登陆人数超标 */
	public final static int RESULT_ZXYB_NUMBER_OVERFLOW  = 9;
	
	/** 连接服务器失败 */
	public static final int RESULT_ZXYB_CONNECT_SERVER_FAILED = 10;
	
	/** 超过老师人数最大值 */
	public static final int RESULT_ZXYB_TEACHER_NUMBER_OVERFLOW = 11;

	/** 超过班级数量最大值 */
	public static final int RESULT_ZXYB_CLASS_NUMBER_OVERFLOW = 12;
	
	/** 班级学生人数超限 */
	public static final int RESULT_ZXYB_CLASS_STUDENT_NUMBER_OVERFLOW = 13;

	/** 无效文件类型 */
	public static final int RESULT_ZXYB_INVALID_FILE_TYPE = 14;

	/** 无效文件路径 */
	public static final int RESULT_ZXYB_INVALID_FILE_PATH = 15;

	/** 盘不存在 */
	public static final int RESULT_ZXYB_DISK_NOT_EXIST = 16;
	
	/** 服务器端口错误 */
	public static final int RESULT_ZXYB_SERVER_PORT_ERROR = 18;
	
	/** 导入学生信息文件解析错误（从第二个学生行开始，导入到学生栏，遇到不符合格式的，终止导入，此情况只有在老师端才会出现） */
	public static final int RESULT_ZXYB_IMPORT_PARSE_FAILED = 19;

	
	/** 学生缺少姓名 */
	public static final int RESULT_ZXYB_IMPORT_STUDENT_MISS_NAME = 1;
	
	/** 学生缺少Uuid */
	public static final int RESULT_ZXYB_IMPORT_STUDENT_MISS_UUID = 2;
	
	/** 学生姓名长度超过范围(0,20] */
	public static final int RESULT_ZXYB_IMPORT_STUDENT_NAME_LENGTH_OVERFLOW = 3;
	
	/** Uuid长度超过范围 (0,32]*/
	public static final int RESULT_ZXYB_IMPORT_STUDENT_UUID_LENGTH_OVERFLOW = 4;

	/** 学生名称重复 */
	public static final int RESULT_ZXYB_IMPORT_STUDENT_REPEAT_NAME = 5;

	/** 学生 UUID 重复 */
	public static final int RESULT_ZXYB_IMPORT_STUDENT_REPEAT_UUID = 6;
	
	/** 超过学生人数最大值 */
	public static final int RESULT_ZXYB_IMPORT_STUDENT_NUMNER_OVERFLOW = 7;
	
	/**
	 * 一键配对操作
	 */
	/** 开始配对 */
	public static final int ZXYB_OPERATE_START_PAIR = 1;
	/** 取消配对 */
	public static final int ZXYB_OPERATE_CANCEL_PAIR = 2;
	/** 下一步 */
	public static final int ZXYB_OPERATE_NEXT_STEP = 3;
	/** 重新发送 */
	public static final int ZXYB_OPERATE_RESEND = 4;
	/** 关闭 */
	public static final int ZXYB_OPERATE_CLOSE = 5;

	/**
	 * 0 and 1 are the two directions for tagRemoteSrcSwitchRequest.Type. Nothing limits Type to
	 * them, so the receiver gets whatever int was set. An unset Type defaults to 0, which is
	 * FORWARD.
	 */
	public final static int REMOTE_SRC_SWITCH_TYPE_FORWARD=0;
	public static final int REMOTE_SRC_SWITCH_TYPE_BACKWARD=1;
	
	/**
	 * These four codes line up one-to-one with the values listed on
	 * tagRemoteSrcSwitchResponse.Result. tagRemoteSrcCleanResponse documents only 0 and 1 of them.
	 */
	public final static int RESULT_SRC_SWITCH_SUCCESS=0;
	public final static int RESULT_SRC_SWITCH_NO_SRC=1;
	public final static int RESULT_SRC_SWITCH_NO_FORWARD=2;
	public final static int RESULT_SRC_SWITCH_NO_BACKWARD=3;
	
	/**
	 * The constructor leaves Caller unassigned. Type and SurfaceId start at 0 until the sender
	 * sets them.
	 */
	public static final class tagRemoteSrcSwitchRequest extends tagRequestType
	{
		public int Type;
		public int SurfaceId;
		
		public tagRemoteSrcSwitchRequest(String caller)
		{
			this.MethodName = METHOD_REMOTE_SRC_SWITCH_REQUEST;
		}
	}

	/**
	 * SurfaceId is carried back with Result, so a reply can be matched to the surface it concerns.
	 */
	public static final class tagRemoteSrcSwitchResponse extends tagRequestType
	{
		/** 0:成功 ，1:无源，2:无前一源，3:无后一源 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public int SurfaceId;
		
		public tagRemoteSrcSwitchResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_SRC_SWITCH_RESPONSE;
		}

		@Override
		public String toString()
		{
			// Prints only the three fields declared here. MethodName and Caller from
			// tagRequestType are not part of the string.
			return "tagRemoteSrcSwitchResponse [Result=" + Result + ", Describe=" + Describe + ", SurfaceId=" + SurfaceId
					+ "]";
		}
	}
	
	/**
	 * Carries only SurfaceId. The constructor ignores caller, the same way as the switch request.
	 */
	public static final class tagRemoteSrcCleanRequest extends tagRequestType
	{
		public int SurfaceId;
		
		public tagRemoteSrcCleanRequest(String caller)
		{
			this.MethodName = METHOD_REMOTE_SRC_CLEAN_REQUEST;
		}
	}

	/**
	 * Result reuses the switch result numbering, but only 0 and 1 are listed for a clean.
	 */
	public static final class tagRemoteSrcCleanResponse extends tagRequestType
	{
		/** 0:成功 ，1:无源 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public int SurfaceId;
		
		public tagRemoteSrcCleanResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_SRC_CLEAN_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteSrcCleanResponse [Result=" + Result + ", Describe=" + Describe + ", SurfaceId=" + SurfaceId
					+ "]";
		}
	}

	/**
	 * These are the 0, 1 and 2 codes listed for tagRemoteZXYBStudentSet.Type (add, delete,
	 * modify). tagRemoteZXYBTeacherSet.Type lists only the first two.
	 */
	public static final int REMOTE_ZXYB_OPERATION_ADD = 0;
	public static final int REMOTE_ZXYB_OPERATION_DELETE = 1;
	public static final int REMOTE_ZXYB_OPERATION_MODIFY = 2;
	/**
	 * This is the element type of ClassList in both tagRemoteZXYBClassListGetResponse and
	 * tagRemoteZXYBClassNotify, so one change to its fields affects both messages.
	 */
	public static class tagZXYBClassItem implements Serializable
	{
		/**
		 * A fixed serialVersionUID lets Java serialization read instances written before
		 * compatible field changes. Changing the number makes previously serialized instances fail
		 * to deserialize with InvalidClassException.
		 */
		private static final long serialVersionUID = 2132881462938418128L;
		
		public String Name;
		
		public int TotalSize;
		
		public int OnlineSize;
		
		public int Selected;

		@Override
		public String toString()
		{
			// ArrayList.toString calls this for each element, so it is what appears inside the
			// ClassList part of the list and notify toString output.
			return "tagZXYBClassItem [Name=" + Name + ", TotalSize=" + TotalSize + ", OnlineSize=" + OnlineSize
					+ ", Selected=" + Selected + "]";
		}
	}
	
	/**
	 * This is the element type of StudentList in the class-info messages and TeacherList in the
	 * teacher messages, so students and teachers share one shape.
	 */
	public static class tagZXYBDeviceItem implements Serializable
	{
		/**
		 * Same role as the UID on tagZXYBClassItem: keep it fixed while field changes stay
		 * serialization-compatible.
		 */
		private static final long serialVersionUID = -7302699750568899227L;

		/**
		 * Leaves every field at its Java default: null for Name and UUID, 0 for Online, Authorized
		 * and ShowInList.
		 */
		public tagZXYBDeviceItem()
		{
		}
		
		/**
		 * Authorized is not a parameter and stays 0. For example, new tagZXYBDeviceItem("A", "u1",
		 * 1, 1) yields Authorized 0 until it is assigned directly.
		 */
		public tagZXYBDeviceItem(String name , String uuid , int online , int showInList)
		{
			Name = name;
			UUID = uuid;
			Online = online;
			ShowInList = showInList;
		}
		
		public String Name;
		
		public String UUID;
		
		public int Online;
		
		public int Authorized;
		
		public int ShowInList;

		@Override
		public String toString()
		{
			// All five fields print, including Authorized, so the 0 left by the four-argument
			// constructor shows up in logs.
			return "tagZXYBDeviceItem [Name=" + Name + ", UUID=" + UUID + ", Online=" + Online + ", Authorized="
					+ Authorized + ", ShowInList=" + ShowInList + "]";
		}
	}

	
	/**
	 * Reached through tagRemoteZXYBClassTempletImportResponse.ImportClassResultData. Success and
	 * Failed are independent counts that the class does not reconcile with any list length.
	 */
	public static class ImportClassResult
	{
		/** 成功导入学生数量 */
		public int Success;
		
		/**  导入失败学生数量
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_NUMNER_OVERFLOW  n 学生数量超过最大值
		 * */
		public int Failed;
		
		/** 班级名 */
		public String ClassName;

		@Override
		public String toString()
		{
			return "ImportClassResult [Success=" + Success + ", Failed=" + Failed + ", ClassName=" + ClassName
					+ "]";
		}
	}

	/**
	 * FailedType reuses the numbers 1 to 7, which also name different codes in the RESULT_ZXYB
	 * set. For example, FailedType 2 means a missing student UUID, while a general result of 2
	 * means a repeated name. Read this field only against the IMPORT_STUDENT codes.
	 */
	public static class ImportStudentFailedResult
	{
		/** 值为0时表示解析文件格式错误 */
		public int Row;
		
		/** 
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_MISS_NAME
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_MISS_UUID
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_NAME_LENGTH_OVERFLOW
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_UUID_LENGTH_OVERFLOW
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_REPEAT_NAME
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_REPEAT_UUID
		 * @see ZXYBModuleDefines#RESULT_ZXYB_IMPORT_STUDENT_NUMNER_OVERFLOW
		 * */
		public int FailedType;
		
		/**
		 * Each construction writes one verbose log line through LogUtils.v. Building a long
		 * FailedTips list therefore logs one line per failed row; new ImportStudentFailedResult(3,
		 * 2) logs row 3 with code 2.
		 */
		public ImportStudentFailedResult(int row , int type)
		{
			Row = row;
			FailedType = type;
			LogUtils.v("ccc 第" + row + "行 错误代码:" + type);
		}

		@Override
		public String toString()
		{
			// Called by ArrayList.toString when FailedTips is printed inside the import response's
			// toString.
			return "ImportStudentFailedResult [Row=" + Row + ", FailedType=" + FailedType + "]";
		}
		
	}
	
	
	
	/**
	 * ThumbnailData is a String, so any binary image must be encoded as text by the sender. No
	 * response type exists for this message.
	 */
	public static final class tagRemoteZXYBStudentThumbnailUpdate extends tagRequestType
	{
		public String UUID;
		
		public String ThumbnailData;
		
		public String ClassName;
		
		public tagRemoteZXYBStudentThumbnailUpdate(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_STUDENT_THUMBNAIL_UPDATE;
		}
	}

	/**
	 * These are the thumbnail size values carried by the class configure and class info messages.
	 * Because 0 is also the int default, a ThumbnailSize that was never set reads as SMALL.
	 */
	public final static int REMOTE_ZXYB_CLASS_CONFIGURE_THUMBNAIL_SMALL = 0;
	public final static int REMOTE_ZXYB_CLASS_CONFIGURE_THUMBNAIL_MIDLLE = 1;
	public final static int REMOTE_ZXYB_CLASS_CONFIGURE_THUMBNAIL_LARGE = 2;
	
	/**
	 * The same default rule applies: an unset ThumbnailOrientation is 0 and reads as VERTICAL.
	 */
	public final static int REMOTE_ZXYB_CLASS_CONFIGURE_ORIENTATION_VERTICAL = 0;
	public final static int REMOTE_ZXYB_CLASS_CONFIGURE_ORIENTATION_HORIZONTAL = 1;
	
	/**
	 * Each value field has a Set-prefixed int beside it, but SetCleanHistory has no value field of
	 * its own. CompareList starts null, not empty. The constructor ignores caller.
	 */
	public static final class tagRemoteZXYBClassConfigureSet extends tagRequestType
	{
		public String ClassName;
		
		public int ThumbnailSize;
		
		public int ThumbnailOrientation;
		
		public ArrayList<String> CompareList;
		
		public int SetThumbnailSize;
		
		public int SetThumbnailOrientation;
		
		public int SetCompareList;
		
		public int SetCleanHistory;
		
		public tagRemoteZXYBClassConfigureSet(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET;
		}
	}

	/**
	 * Repeats every request field next to Result and Describe. It does not override toString, so
	 * logging it uses whatever tagRequestType or Object provides rather than a field dump.
	 */
	public static final class tagRemoteZXYBClassConfigureSetResponse extends tagRequestType
	{
		public String ClassName;
		
		public int Result;
		
		public String Describe;
		
		public int ThumbnailSize;
		
		public int ThumbnailOrientation;
		
		public ArrayList<String> CompareList;
		
		public int SetThumbnailSize;
		
		public int SetThumbnailOrientation;
		
		public int SetCompareList;
		
		public int SetCleanHistory;

		public tagRemoteZXYBClassConfigureSetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_CONFIGURE_SET_RESPONSE;
		}

	}

	/**
	 * Operation is a bare int with no constants declared for it in this class. UUID and ClassName
	 * together name the student.
	 */
	public static final class tagRemoteZXYBStudentOnScreen extends tagRequestType
	{
		public int Operation;
		
		public String UUID;
		
		public String ClassName;
		
		public tagRemoteZXYBStudentOnScreen(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN;
		}

	}
	
	/**
	 * The constructor ignores caller. toString prints all five fields, so a log line shows which
	 * student and operation a failure refers to.
	 */
	public static final class tagRemoteZXYBStudentOnScreenResponse extends tagRequestType
	{
		/** 0:成功，1:学生不存在  2:正在上屏学生不在 3:已经是主学生了  4:上屏数量超限  5:老师断开导致上屏停止 6:老师关闭教室机上屏功能*/
		public int Result;
		
		public String Describe;
		
		public String ClassName;
		
		public int Operation;
		
		public String UUID;
		
		public tagRemoteZXYBStudentOnScreenResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_STUDENT_ONSCREEN_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBStudentOnScreenResponse [Result=" + Result + ", Describe=" + Describe + ", ClassName="
					+ ClassName + ", Operation=" + Operation + ", UUID=" + UUID + "]";
		}
		
	}
	/**
	 * Type follows REMOTE_ZXYB_OPERATION_ADD/DELETE/MODIFY. UUIDList sits beside the single UUID,
	 * and NewName and NewUUID hold replacement values.
	 */
	public static final class tagRemoteZXYBStudentSet extends tagRequestType
	{
		/** 学生所属的班级名称 */
		public String ClassName;
		
		/** 学生UUID */
		public String UUID;
		
		public String Name;
		
		public ArrayList<String> UUIDList;
		
		public String NewName;
		
		public String NewUUID;
		
		/** 0:添加 ，1:删除 ，2:修改 */
		public int Type;
		
		public tagRemoteZXYBStudentSet(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_STUDENT_SET;
		}
	}

	/**
	 * The response carries Name, UUID and UUIDList back but not NewName or NewUUID. UUIDList
	 * prints as "null" in toString when it was never set.
	 */
	public static final class tagRemoteZXYBStudentSetResponse extends tagRequestType
	{
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public int Type;
		
		public String ClassName;
		
		public String UUID;
		
		public String Name;
		
		public ArrayList<String> UUIDList;
		
		public tagRemoteZXYBStudentSetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_STUDENT_SET_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBStudentSetResponse [Result=" + Result + ", Describe=" + Describe + ", Type=" + Type
					+ ", ClassName=" + ClassName + ", UUID=" + UUID + ", Name=" + Name + ", UUIDList=" + UUIDList
					+ "]";
		}
	}
	
	/** 文件来源-本地磁盘 */
	public final static int REMOTE_ZXYB_FILE_SOURCE_LOCAL_DISK = 0;
	/** 文件来源-U盘 */
	public final static int REMOTE_ZXYB_FILE_SOURCE_USB_DISK = 1;
	/** 文件来源-云盘 */
	public final static int REMOTE_ZXYB_FILE_SOURCE_CLOUD_DISK = 2;

	/**
	 * ClassName is the only field, and a null value is allowed.
	 */
	public static final class tagRemoteZXYBClassInfoGet extends tagRequestType
	{
		public String ClassName;//can null
		
		public tagRemoteZXYBClassInfoGet(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_INFO_GET;
		}

	}
	
	/**
	 * StudentList holds tagZXYBDeviceItem entries. toString prints the whole list through each
	 * item's toString, so the log line grows with class size.
	 */
	public static final class tagRemoteZXYBClassInfoGetResponse extends tagRequestType
	{
		/** 0: 成功  1：班级信息不存在 */
		public int Result;
		
		public String Describe;
		
		public String ClassName;
		
		public int OnlineSize;
		
		public int TotalSize;
		
		public int ThumbnailSize;
		
		public int ThumbnailOrientation;
		
		public ArrayList<tagZXYBDeviceItem> StudentList;
		
		/** 未分配学生数量 */
		public int AuthorizedStudents;
		
		public tagRemoteZXYBClassInfoGetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_INFO_GET_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassInfoGetResponse [Result=" + Result + ", Describe=" + Describe + ", ClassName="
					+ ClassName + ", OnlineSize=" + OnlineSize + ", TotalSize=" + TotalSize + ", ThumbnailSize="
					+ ThumbnailSize + ", ThumbnailOrientation=" + ThumbnailOrientation + ", StudentList=" + StudentList
					+ ", AuthorizedStudents=" + AuthorizedStudents + "]";
		}
	}
	
	/**
	 * ConfigureChange and MemberChange are separate 0/1 fields, so one notify can report settings,
	 * membership, both or neither. The thumbnail fields and StudentList are carried regardless of
	 * those two values.
	 */
	public static final class tagRemoteZXYBClassInfoNotify extends tagRequestType
	{
		public String ClassName;
		
		/** 0：未变化 1：班级设置改变 */
		public int ConfigureChange;
		
		public int ThumbnailSize;
		
		public int ThumbnailOrientation;
		
		public String ClassNewName;
		
		/** 0：未变化  1：班级成员改变 */
		public int MemberChange;
		
		public int OnlineSize;
		
		/** 未分配班级的设备数量 */
		public int AuthorizedSize;
		
		public int TotalSize;
		
		public ArrayList<tagZXYBDeviceItem> StudentList;
		
		public tagRemoteZXYBClassInfoNotify(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_INFO_NOTIFY;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassInfoNotify [ClassName=" + ClassName + ", ConfigureChange=" + ConfigureChange
					+ ", ThumbnailSize=" + ThumbnailSize + ", ThumbnailOrientation=" + ThumbnailOrientation
					+ ", ClassNewName=" + ClassNewName + ", MemberChange=" + MemberChange + ", OnlineSize=" + OnlineSize
					+ ", AuthorizedSize=" + AuthorizedSize + ", TotalSize=" + TotalSize + ", StudentList="
					+ StudentList + "]";
		}
	}
	
	/**
	 * A delete names the class only by ClassName. The response echoes that same name.
	 */
	public static final class tagRemoteZXYBClassTempletDelete extends tagRequestType
	{
		/** 班级名称 */
		public String ClassName;
		
		public tagRemoteZXYBClassTempletDelete(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE;
		}
	}

	public static final class tagRemoteZXYBClassTempletDeleteResponse extends tagRequestType
	{
		/** 班级删除结果 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		/** 班级名称 */
		public String ClassName;
		
		public tagRemoteZXYBClassTempletDeleteResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_DELETE_RESPONSE;
		}
	}

	
	/**
	 * NewClassName changes meaning with the direction of the message, as its own comment notes.
	 * ClassName keeps the existing name.
	 */
	public static final class tagRemoteZXYBClassTempletRename extends tagRequestType
	{
		/** 班级名称 */
		public String ClassName;
		
		/** 第二次操作时，表示班级新名称；返回数据时表示班级名称 */
		public String NewClassName;
		
		public tagRemoteZXYBClassTempletRename(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME;
		}
	}

	/**
	 * Only ClassName comes back; NewClassName is not a field of the response.
	 */
	public static final class tagRemoteZXYBClassTempletRenameResponse extends tagRequestType
	{
		/** 班级重命名结果  0：成功 1：班级名重复 2：班级不存在*/
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		/** 班级名称 */
		public String ClassName;
		
		public tagRemoteZXYBClassTempletRenameResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_RENAME_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassTempletRenameResponse [Result=" + Result + ", Describe=" + Describe
					+ ", ClassName=" + ClassName + "]";
		}
		
		
	}

	/**
	 * Like delete, create carries ClassName alone.
	 */
	public static final class tagRemoteZXYBClassTempletCreate extends tagRequestType
	{
		/** 班级名称 */
		public String ClassName;
		
		public tagRemoteZXYBClassTempletCreate(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE;
		}
	}
	
	/**
	 * The Result codes listed here are local to create. They do not follow the RESULT_ZXYB
	 * numbering, where 6 marks an existing class.
	 */
	public static final class tagRemoteZXYBClassTempletCreateResponse extends tagRequestType
	{
		/** 0：创建成功 1：班级名重复  2：班级过多  3：班级名过长*/
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		/** 班级名称 */
		public String ClassName;
		
		public tagRemoteZXYBClassTempletCreateResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_CREATE_RESPONSE;
		}
	}
	
	/**
	 * The request carries only a FilePath. The response echoes it with Result 0 or 1.
	 */
	public static final class tagRemoteZXYBClassTempletExport extends tagRequestType
	{
		/** 文件路径 */
		public String FilePath;
		
		public tagRemoteZXYBClassTempletExport(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT;
		}
	}

	public static final class tagRemoteZXYBClassTempletExportResponse extends tagRequestType
	{
		/** 0:成功 1:失败 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		/** 文件路径 */
		public String FilePath;
		
		public tagRemoteZXYBClassTempletExportResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_EXPORT_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassTempletExportResponse [Result=" + Result + ", Describe=" + Describe
					+ ", FilePath=" + FilePath + "]";
		}
		
	}

	/**
	 * FormUSBDisk takes the same 0, 1 and 2 as the REMOTE_ZXYB_FILE_SOURCE constants. toString
	 * prints Data in full, so a large payload ends up in the log line.
	 */
	public static final class tagRemoteZXYBClassTempletImport extends tagRequestType
	{
		/** 文件来源 0..本地磁盘 1.U盘 2.云盘 */
		public int FormUSBDisk;
		
		/** 文件路径 */
		public String FilePath;
		
		/**
		 * 0:中控MA，1:老师PC--中控MA,2:老师PC--老师MA,3:教室机上传数据到老师端
		 */
		public int FormController;
		
		/** MA发送数据到老师端 上传的加密数据    老师端保存的加密文件 */
		public String Data;
		
		public tagRemoteZXYBClassTempletImport(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassTempletImport [FormUSBDisk=" + FormUSBDisk + ", FilePath=" + FilePath
					+ ", FormController=" + FormController + ", Data=" + Data + "]";
		}
		
		
	}

	/**
	 * Result is only 0 or 1; the detailed reason is sent as text in Describe. Per-student failures
	 * come separately in FailedTips, one ImportStudentFailedResult per rejected row.
	 */
	public static final class tagRemoteZXYBClassTempletImportResponse extends tagRequestType
	{
		/** 0:成功 1:失败 */
		public int Result;
		
		/** 描述：1.导入班级超限  2.班级名称重复 3：文件解析出错 4：班级不存在 5：用户名过长，20个字节  6：班级学生数量超限 7：用户id长度超过32个字节  8：学生id重复  9：学生名重复  10：省区code非法          */
		public String Describe;
		
		/** 来源               0..本地磁盘 1.U盘 2.云盘 */
		public int FormUSBDisk;
		
		/** 文件路径 */
		public String FilePath;
		
		/**
		 * 0:中控MA，1:老师PC--中控MA,2:老师PC--老师MA,3:教室机上传数据到老师端
		 */
		public int FormController;
		
		/**
		 * 导入学生成功失败数量 和班级名称
		 */
		public ImportClassResult ImportClassResultData;
		
		/** 若导入学生信息时，失败，则回传错误信息 */
		public ArrayList<ImportStudentFailedResult> FailedTips;
		
		public tagRemoteZXYBClassTempletImportResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_IMPORT_RESPONSE;
		}

		@Override
		public String toString()
		{
			// Nests ImportClassResult.toString and each FailedTips entry's toString, so one call
			// prints the whole import outcome.
			return "tagRemoteZXYBClassTempletImportResponse [Result=" + Result + ", Describe=" + Describe
					+ ", FormUSBDisk=" + FormUSBDisk + ", FilePath=" + FilePath + ", FormController=" + FormController
					+ ", ImportClassResultData=" + ImportClassResultData + ", FailedTips=" + FailedTips + "]";
		}
		
	}
	
	/**
	 * The request has FilePath as its only field. The constructor ignores caller.
	 */
	public static final class tagRemoteZXYBClassTempletSave extends tagRequestType
	{
		public String FilePath;
		
		
		public tagRemoteZXYBClassTempletSave(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE;
		}
		
	}

	public static final class tagRemoteZXYBClassTempletSaveResponse extends tagRequestType
	{
		/** 0:成功 1:失败 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		/** 文件路径 */
		public String FilePath;
		
		
		public tagRemoteZXYBClassTempletSaveResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SAVE_RESPONSE;
		}
	}
	
	/**
	 * The constructor assigns MethodName only. Operation defaults to 0, which is the
	 * select-by-name case.
	 */
	public static final class tagRemoteZXYBClassTempletSelect extends tagRequestType
	{
		/** 班级名称 */
		public String ClassName;
		
		/** 操作            0:选班级 1：自动选择班级 */
		public int Operation;
		
		
		public tagRemoteZXYBClassTempletSelect(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT;
			
		}
	}

	public static final class tagRemoteZXYBClassTempletSelectResponse extends tagRequestType
	{
		/** 0:成功 1:失败 2:班级不存在 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		/** 班级名称 */
		public String ClassName;
		
		/**
		 * Operation is carried back so a reply can be matched to the kind of select that produced
		 * it.
		 */
		public int Operation;
		
		public tagRemoteZXYBClassTempletSelectResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_TEMPLET_SELECT_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassTempletSelectResponse [Result=" + Result + ", Describe=" + Describe
					+ ", ClassName=" + ClassName + ", Operation=" + Operation + "]";
		}
		
		
	}

	/**
	 * The request carries no fields of its own; only MethodName identifies it.
	 */
	public static final class tagRemoteZXYBClassListGet extends tagRequestType
	{
		public tagRemoteZXYBClassListGet(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_LIST_GET;
		}
	}
	
	/**
	 * Result documents only 0 as success. ClassList starts null if the responder never fills it.
	 */
	public static final class tagRemoteZXYBClassListGetResponse extends tagRequestType
	{
		/** 0:执行成功 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public ArrayList<tagZXYBClassItem> ClassList;

		public tagRemoteZXYBClassListGetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_LIST_GET_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassListGetResponse [Result=" + Result + ", Describe=" + Describe + ", ClassList="
					+ ClassList + "]";
		}
		
	}
	
	/**
	 * Uses the same ClassList element type as the list response, so a receiver can handle both
	 * with one item type.
	 */
	public static final class tagRemoteZXYBClassNotify extends tagRequestType
	{
		public ArrayList<tagZXYBClassItem> ClassList;
		
		public tagRemoteZXYBClassNotify(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CLASS_NOTIFY;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBClassNotify [ClassList=" + ClassList + "]";
		}
	}
	/**
	 * Source takes the same 0, 1 and 2 as the REMOTE_ZXYB_FILE_SOURCE constants.
	 */
	public static final class tagRemoteZXYBFileListGet extends tagRequestType {
		/** 0:本地磁盘(Windows盘),1:U盘,2:云盘 */
		public int Source;
		
		/** 文件路径,除了1和其他盘符,其他不填 */
		public String FilePath;

		public tagRemoteZXYBFileListGet(String caller) {
			this.MethodName = METHOD_REMOTE_ZXYB_FILE_LIST_GET;
		}
	}
	
	/**
	 * Here Result 1 means success and 0 failure, the reverse of most responses in this class,
	 * where 0 is success. Check the field comment before testing Result.
	 */
	public static final class tagRemoteZXYBFileListGetResponse extends tagRequestType
	{
		/** 0:失败 1:成功 ,2:磁盘不存在 ，3：参数无效，要传入什么文件类型 ，4: 文件路径是空*/
		public int Result;

		/** 描述 */
		public String Describe;

		/** 0:本地磁盘(Windows盘),1:其他盘符,2:云盘 */
		public int Source;
		
		/** 文件路径 */
		public String FilePath;
		
		/** 文件列表 */
		public ArrayList<MediaDefines.tagFileInfo> FileList;

		public tagRemoteZXYBFileListGetResponse(String caller) {
			this.MethodName = METHOD_REMOTE_ZXYB_FILE_LIST_GET_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBFileListGetResponse [Result=" + Result + ", Describe=" + Describe + ", Source="
					+ Source + ", FilePath=" + FilePath + ", FileList=" + FileList + "]";
		}
	}
	
	/**
	 * Type lists only 0 add and 1 delete. Delete can name several teachers through DeleteUUIDList.
	 * The constructor stores caller.
	 */
	public static final class tagRemoteZXYBTeacherSet extends tagRequestType
	{
		/** 老师UUID */
		public String UUID;
		
		public String Name;
		
		public ArrayList<String> DeleteUUIDList;
		
		public String NewName;
		
		public String NewUUID;
		
		/** 0:添加 ，1:删除 */
		public int Type;
		
		public tagRemoteZXYBTeacherSet(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_TEACHER_SET;
			this.Caller = caller;
		}
	}

	/**
	 * This response does not override toString. It echoes Type, UUID, Name and DeleteUUIDList but
	 * not NewName or NewUUID.
	 */
	public static final class tagRemoteZXYBTeacherSetResponse extends tagRequestType
	{
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public int Type;
		
		public String UUID;
		
		public String Name;
		
		public ArrayList<String> DeleteUUIDList;
		
		public tagRemoteZXYBTeacherSetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_TEACHER_SET_RESPONSE;
		}
		
		
	}
	
	/**
	 * The whole selection is sent as one UUIDList. The constructor ignores caller.
	 */
	public static final class tagRemoteZXYBTeacherSelectSet extends tagRequestType
	{
		public ArrayList<String> UUIDList;
		
		public tagRemoteZXYBTeacherSelectSet(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET;
		}
	}

	public static final class tagRemoteZXYBTeacherSelectSetResponse extends tagRequestType
	{
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public tagRemoteZXYBTeacherSelectSetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_TEACHER_SELECT_SET_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBTeacherSelectSetResponse [Result=" + Result + ", Describe=" + Describe + "]";
		}
		
	}
	/**
	 * The request has no fields; the constructor sets both MethodName and Caller.
	 */
	public static final class tagRemoteZXYBTeacherListGet extends tagRequestType {

		public tagRemoteZXYBTeacherListGet(String caller) {
			this.MethodName = METHOD_REMOTE_ZXYB_TEACHER_LIST_GET;
			this.Caller = caller;
		}
	}

	/**
	 * TeacherList holds tagZXYBDeviceItem entries, the same type used for students.
	 */
	public static final class tagRemoteZXYBTeacherListGetResponse extends tagRequestType
	{
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		/** 正式用户列表 */
		public ArrayList<tagZXYBDeviceItem> TeacherList;

		public tagRemoteZXYBTeacherListGetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_TEACHER_LIST_GET_RESPONSE;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBTeacherListGetResponse [Result=" + Result + ", Describe=" + Describe + ", TeacherList="
					+ TeacherList + "]";
		}
		
	}
	
	/**
	 * Carries the same TeacherList type as the list response. The constructor ignores caller.
	 */
	public static final class tagRemoteZXYBTeacherNotify extends tagRequestType
	{
		/** 正式用户列表 */
		public ArrayList<tagZXYBDeviceItem> TeacherList;

		public tagRemoteZXYBTeacherNotify(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_TEACHER_NOTIFY;
		}

		@Override
		public String toString()
		{
			return "tagRemoteZXYBTeacherNotify [TeacherList=" + TeacherList + "]";
		}
		
	}
	
	/**
	 * Like the teacher list request, it carries no fields and stores the caller.
	 */
	public static final class tagRemoteZXYBConfigureGet extends tagRequestType
	{
		public tagRemoteZXYBConfigureGet(String caller){
			this.MethodName=METHOD_REMOTE_ZXYB_CONFIGURE_GET;
			this.Caller=caller;
		}
		
	}
	
	/**
	 * Result 1 means success here, as in the file-list response. Several values come in pairs such
	 * as GetZXYBAutoPaint and ZXYBAutoPaint.
	 */
	public static final class tagRemoteZXYBConfigureGetResponse extends tagRequestType
	{
		/** 0:获取失败 ，1:获取成功 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public List<CloudPenServerBean> CloudPenServerList;
		
		public int GetZXYBServerFourEnable;
		
		public int ZXYBServerFourEnable;
		
		public int GetZXYBAutoPaint;
		
		public int ZXYBAutoPaint;
		
		public int GetZXYBAutoUpScreen;
		
		public int ZXYBAutoUpScreen;
		
		public int ShowName;
		
		public String WiredIP;
		
		public String WirelessIP;
		
		public int AuthorizedQuantity;
		
		public int NetworkMode;
		
		public tagRemoteZXYBConfigureGetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CONFIGURE_GET_RESPONSE;
		}

		@Override
		public String toString()
		{
			// Prints the cloud-pen list as its size, or -1 when the list is null. For example, a
			// two-entry list prints CloudPenServerList=2. The Get-prefixed and ZXYB flag fields
			// are left out of the string.
			return "tagRemoteZXYBConfigureGetResponse [Result=" + Result + ", Describe=" + Describe
					+ ", CloudPenServerList=" + ((CloudPenServerList != null) ? CloudPenServerList.size() : -1)
					+ ", ShowName=" + ShowName + ", WiredIP=" + WiredIP + ", WirelessIP=" + WirelessIP
					+ ", AuthorizedQuantity=" + AuthorizedQuantity + ", NetworkMode=" + NetworkMode + "]";
		}
	}
	
	/**
	 * Value and Set-prefixed fields come in pairs. SetZXYBUpdateAQ has no value field in this
	 * request, while the response carries AuthorizedQuantity. CloudPenServer is a single bean,
	 * whereas the get response returns a list. The constructor stores caller.
	 */
	public static final class tagRemoteZXYBConfigureSet extends tagRequestType
	{
		public int ShowName;
		
		public CloudPenServerBean CloudPenServer;
		
		public int SetCloudPenServer;
		
		public int SetZXYBShowName;
		
		public int SetZXYBUpdateAQ;
		
		public int ZXYBServerFourEnable;
		
		public int SetZXYBServerFourEnable;
		
		public int ZXYBAutoPaint;
		
		public int SetZXYBAutoPaint;
		
		
		public int ZXYBAutoUpScreen;
		
		public int SetZXYBAutoUpScreen;
		
		public tagRemoteZXYBConfigureSet(String caller)	{
			this.MethodName=METHOD_REMOTE_ZXYB_CONFIGURE_SET;
			this.Caller=caller;
		}

	}
	
	/**
	 * Result 0 is success; the nonzero codes listed belong to this response only. The response
	 * carries back each value and Set field of the request, plus ZXYBShowName and
	 * AuthorizedQuantity.
	 */
	public static final class tagRemoteZXYBConfigureSetResponse extends tagRequestType
	{
		/** 0:设置成功，1:设置的云笔数超过了限制，2：设置显示名称失败，重复，3：设置授权数字 失败，传入非数字 ，4：设置授权数字失败，传入小于已登录 数 ，5：设置授权数字失败，传入的数字大于 6000 ，6：云笔设置失败，服务器内部保存失败，7:一体化接收不全流程操作中 */
		public int Result;
		
		/** 描述 */
		public String Describe;
		
		public int SetCloudPenServer;
		
		public CloudPenServerBean CloudPenServer;
		
		public int SetZXYBShowName;
		
		public int ZXYBShowName;
		
		public int SetZXYBUpdateAQ;
				
		/** 已授权数量 */
		public int AuthorizedQuantity;
		
		public int ZXYBServerFourEnable;
		
		public int SetZXYBServerFourEnable;
		
		public int ZXYBAutoPaint;
		
		public int SetZXYBAutoPaint;
		
		
		public int ZXYBAutoUpScreen;
		
		public int SetZXYBAutoUpScreen;
		
		public tagRemoteZXYBConfigureSetResponse(String caller)
		{
			this.MethodName = METHOD_REMOTE_ZXYB_CONFIGURE_SET_RESPONSE;
		}

		@Override
		public String toString()
		{
			// Omits the ServerFourEnable, AutoPaint and AutoUpScreen values and their Set flags.
			// CloudPenServer prints through CloudPenServerBean.toString, or "null" when it is
			// unset.
			return "tagRemoteZXYBConfigureSetResponse [Result=" + Result + ", Describe=" + Describe 
					+ ", SetCloudPenServer=" + SetCloudPenServer + ", CloudPenServer=" + CloudPenServer
					+ ", SetZXYBShowName=" + SetZXYBShowName + ", ZXYBShowName=" + ZXYBShowName 
					+ ", SetZXYBUpdateAQ=" + SetZXYBUpdateAQ + ", AuthorizedQuantity=" + AuthorizedQuantity + "]";
		}
	}
}
