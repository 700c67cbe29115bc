/*
 * Defines the constants and message classes used to bind and control external displays and to read
 * or change HDMI display options over the request/response scheme of Protocol. Each message class
 * extends a Protocol request or response base and returns, from bindMethodName, the string
 * constant declared beside it, which ties the class to that method name. The int constants give
 * the values carried in message fields: device status, connect result codes, output and signal
 * modes, binding operations and screen receive types. Extended display messages carry lists of
 * ExtendDisplayInfo, and the display option get and set messages carry int flags next to the
 * values they name, with tagResolutionItem describing a single resolution. Nothing here keeps
 * state; every member is a constant, a nested type or a public field.
 */
package belrenor.model.display;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

/**
* 本类是有关 显示控制 的基本定义
*/
public class DisplayDefines {

	/**
	 * 扩展显示设备List中的状态
	 */
	public static final int STATUS_OFFLINE = 0;//离线
	public static final int STATUS_NORMAL = 1;//保持连接状态
	/**
	 * The values jump from 1 to 5, and these three are the values that ExtendDisplayInfo.Status
	 * takes, so a status of 2, 3 or 4 matches no constant here.
	 */
	public static final int STATUS_CHANGED = 5; //方向改变
	
	/**
	 * 将老师端连接到扩展显示器的结果码
	 */
	public static final int BoxConnectResultCode_Success = 0;
	/**
	 * The teacher-side codes run from 0 to 6, with 0 for Success, and the student-side RESULT_
	 * codes below reuse 1 to 5 with other meanings. A code can be read only if you know which side
	 * it came from: 3 means AlreadyConnected here but RESULT_HWID_WRONG there.
	 */
	public static final int BoxConnectResultCode_AnotherAdded = 1;
	public static final int BoxConnectResultCode_VersionLimit = 2;
	public static final int BoxConnectResultCode_AlreadyConnected = 3;
	public static final int BoxConnectResultCode_Unbind = 4;
	public static final int BoxConnectResultCode_Rename = 5;
	public static final int BoxConnectResultCode_TryLater = 6;   
	
	
	/**
	 * 将学生端连接到扩展显示器的结果码
	 */
	public static final int RESULT_ADD_ANOTHER_ADDED = 1; //此存储中已经有一个相同类型设备了
	public static final int RESULT_ADD_VERSION_LIMIT = 2; //尚未获取到设备版本 或 设备版本小于要求版本
	public static final int RESULT_HWID_WRONG = 3; //HWID为空、特殊或与本机相同
	public static final int RESULT_ADD_FAILED = 4; //其他原因添加设备失败（错误等）
	public static final int RESULT_OPERATION_ERR = 5;//老师端既没拔网线也没操作投影，无法修改
    
    /**
     * 扩展显示器信息
     */
    public static class ExtendDisplayInfo implements Serializable{
    	/**
    	 * Every new instance starts at 237 and keeps that value unless it is assigned. This int is
    	 * separate from the String Version below, and tagExtendDisplayAdd.Version carries a Tag
    	 * like this one, not a version string.
    	 */
    	public int Tag = 237; // 某些设备的标识
    	public String Version; // 设备当前Version
    	public String VersionMinLimit; // 设备最低Version
    	public String Port; // 未使用
    	public String IPv4; // 设备IP
    	public String Name; // 设备名字
    	/**
    	 * HWID identifies the stored device itself, and BHWID identifies the device it is bound
    	 * to; the delete and rename requests pick their target by HWID alone.
    	 */
    	public String HWID; // 在存储中表示自身
    	public String BHWID; // 在存储中表示被绑定
    	/**
    	 * Uses STATUS_OFFLINE, STATUS_NORMAL and STATUS_CHANGED from the top of the class.
    	 */
    	public int Status; // 0:离线 1:在线 5:状态改变

		@Override
		public String toString() {
			// String concatenation prints a null field as the text null rather than throwing, so a
			// partly filled entry can still be logged.
			return "ExtendDisplayInfo [Tag=" + Tag + ", Version=" + Version + ", VersionMinLimit=" + VersionMinLimit
					+ ", Port=" + Port + ", IPv4=" + IPv4 + ", Name=" + Name + ", HWID=" + HWID + ", BHWID=" + BHWID
					+ ", Status=" + Status + "]";
		}
    	
    }
	
	/**
	 * 切换方向状态值
	 */
	//将右侧的扩展显示区域镜像
	public static final int DISPLAY_HDMI_SHOW_TYPE_COPY = 0x00;
	//将右侧的扩展显示区域独立出来, 不复制左侧内容，但是同样可以复制上节课的左侧内容到当前课程
	public static final int DISPLAY_HDMI_SHOW_TYPE_ALONE = 0x01;
	//老师端左侧视图跟随扩展显示器屏幕方向
	public static final int DISPLAY_HDMI_SHOW_TYPE_FOLLOW = 0x02;
	
	/**
	 * 插入信号状态值
	 */
	//无论是否插入信号都一直显示状态
	public static final int DISPLAY_HDMI_SHOW_STATUS_ALWAYS = 0x00;
	//有信号插入时才显示状态, 无插入时不显示状态
	public static final int DISPLAY_HDMI_SHOW_STATUS_SIGNAL = 0x01;
	//从不显示
	public static final int DISPLAY_HDMI_SHOW_STATUS_NEVER = 0x02;
	
	/**
	 * 与扩展显示器绑定时的操作类型
	 */
	public static final int ADD = 1;
	/**
	 * ADD, DELETE, MODIFY and QUERY are the values for tagExtendDisplayAdd.Type. ADD and DELETE
	 * also share 1 and 2 with the Action field of tagExtendDisplayActionNotify.
	 */
	public static final int DELETE = 2;
	public static final int MODIFY = 3;
	public static final int QUERY = 4;
	
  
  /**
   * 连接外接显示器
   */
	public static final String METHOD_EXTEND_DISPLAY_ADD = "ExtendDisplayAddRequest";
	/**
	 * One request type serves all four operations, which Type selects. Fields that an operation
	 * does not fill stay at the Java defaults, null for strings and 0 for ints.
	 */
	public static final class tagExtendDisplayAdd extends Protocol.tagRequestType 
	{
		public int Type; // 添加、删除、修改、查询（重新搜索同一局域网下外接显示器扩展状态）
		public String BName; // 绑定的设备名字
		public String BHWID; // 绑定的设备HWID
		public String BIP; // 绑定的设备IP
		public int BPort; // 绑定的设备端口
		/**
		 * Holds an int such as ExtendDisplayInfo.Tag, not the String Version of that class.
		 */
		public int Version; // 绑定的设备的Tag
		public String HWID; // 转向绑定的设备的HWID
		public String Name; // 设备转向后的名字
		@Override
		public String bindMethodName()
		{
			// Returns the request name declared just above; the matching reply is
			// tagExtendDisplayAddResponse, which binds to METHOD_EXTEND_DISPLAY_ADD_RESPONSE.
			return METHOD_EXTEND_DISPLAY_ADD;
		}
	}
	// 外接显示器扩展
	public static final String METHOD_EXTEND_DISPLAY_ADD_RESPONSE = "ExtendDisplayAddResponse";
	public static final class tagExtendDisplayAddResponse extends Protocol.tagResponseType
	{
		/**
		 * This is an int, while ExtendDisplayInfo.VersionMinLimit is a String, so moving the value
		 * between the two needs a conversion.
		 */
		public int VersionLimit; // 设备最低Version
		public String HWID; // 设备HWID
		@Override
		public String bindMethodName()
		{
			return METHOD_EXTEND_DISPLAY_ADD_RESPONSE;
		}
	}
  
  /**
   * 删除绑定外接扩展显示器
   */
	public static final String METHOD_EXTEND_DISPLAY_DELETE = "ExtendDisplayDeleteRequest";
	public static final class tagExtendDisplayDelete extends Protocol.tagRequestType {
		/**
		 * This is the only key the delete request carries, so the binding to remove is picked by
		 * HWID alone.
		 */
		public String HWID;
		@Override
		public String bindMethodName()
		{
			
			return METHOD_EXTEND_DISPLAY_DELETE;
		}
	}
	// 删除绑定外接扩展显示器
	public static final String METHOD_EXTEND_DISPLAY_DELETE_RESPONSE = "ExtendDisplayDeleteResponse";
	/**
	 * Adds no fields, so the outcome of a delete can be read only from what the Protocol response
	 * base carries.
	 */
	public static final class tagExtendDisplayDeleteResponse extends Protocol.tagResponseType
	{
		@Override
		public String bindMethodName()
		{
			return METHOD_EXTEND_DISPLAY_DELETE_RESPONSE;
		}
	}
  
  /**
   * 重命名绑定的外接设备
   */
	public static final String METHOD_EXTEND_DISPLAY_SET_NAME = "ExtendDisplaySetNameRequest";
	public static final class tagExtendDisplaySetName extends Protocol.tagRequestType
	{
  	/**
  	 * HWID selects the device and Name is its new name; the matching response, like the delete
  	 * response, adds no fields of its own.
  	 */
  	public String HWID;
  	public String Name;
  	@Override
  	public String bindMethodName(){
			return METHOD_EXTEND_DISPLAY_SET_NAME;
		}
  }
	// 重命名绑定的外接设备
	public static final String METHOD_EXTEND_DISPLAY_SET_NAME_RESPONSE = "ExtendDisplaySetNameResponse";
	public static final class tagExtendDisplaySetNameResponse extends Protocol.tagResponseType
	{
		@Override
		public String bindMethodName()
		{
			return METHOD_EXTEND_DISPLAY_SET_NAME_RESPONSE;
		}
	}
  
  /**
   * 外接显示器 和 绑定状态 变化通知
   */
	public static final String METHOD_EXTEND_DISPLAY_ACTION_NOTIFY = "ExtendDisplayActionNotify";
	public static final class tagExtendDisplayActionNotify extends Protocol.tagRequestType
	{
  	/**
  	 * Takes 1 or 2, the same numbers as ADD and DELETE above.
  	 */
  	public int Action; // 1-增加； 2-删除
  	public int ActionResult; // Action结果
  	/**
  	 * One notification delivers both the stored list and the discovered list, so a receiver gets
  	 * both in one message instead of sending the two queries below. Either list is null if the
  	 * sender leaves it unset.
  	 */
  	public List<ExtendDisplayInfo> ExtendDisplayList; // 存储中的设备，包含未连接的存储右移设备
  	public List<ExtendDisplayInfo> ExtendDisplayDiscoveryList; // 未连接的存储左移设备
  	@Override
  	public String bindMethodName(){
			return METHOD_EXTEND_DISPLAY_ACTION_NOTIFY;
		}
  }

  /**
   * 获取存储中的外接显示器
   */
	public static final String METHOD_EXTEND_DISPLAY_STORED_DEVICES = "ExtendDisplayStoredDevices";
	/**
	 * Has no fields, so the request's name alone asks for the stored devices, which come back in
	 * tagExtendDisplayStoredDevicesResponse.ExtendDisplayList.
	 */
	public static final class tagExtendDisplayStoredDevices extends Protocol.tagRequestType
	{
		@Override
		public String bindMethodName()
		{
			return METHOD_EXTEND_DISPLAY_STORED_DEVICES;
		}
	}
	public static final String METHOD_EXTEND_DISPLAY_STORED_DEVICES_RESPONSE = "ExtendDisplayStoredDevicesResponse";
	public static final class tagExtendDisplayStoredDevicesResponse extends Protocol.tagResponseType
	{
		public List<ExtendDisplayInfo> ExtendDisplayList;
		@Override
		public String bindMethodName()
		{
			return METHOD_EXTEND_DISPLAY_STORED_DEVICES_RESPONSE;
		}
	}

  /**
   * 获取可连接的外接显示器
   */
	public static final String METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES = "ExtendDisplayDiscoveredDevices";
	/**
	 * Like the stored-devices query, this request has no fields; its response uses the same
	 * ExtendDisplayInfo element type for the discovered devices.
	 */
	public static final class tagExtendDisplayDiscoveredDevices extends Protocol.tagRequestType
	{
		@Override
		public String bindMethodName()
		{
			return METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES;
		}
	}
	public static final String METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES_RESPONSE = "ExtendDisplayDiscoveredDevicesResponse";
	public static final class tagExtendDisplayDiscoveredDevicesResponse extends Protocol.tagResponseType
	{
		public List<ExtendDisplayInfo> ExtendDisplayList;
		@Override
		public String bindMethodName()
		{
			return METHOD_EXTEND_DISPLAY_DISCOVERED_DEVICES_RESPONSE;
		}
	}
  
  /**
   * 外接显示器的转向方向
   */
	public static final int SET_SCREEN_RECEIVE_TYPE_HOME = 1; // 主页面方向
	/**
	 * HOME, RECORD and OLCR (1 to 3) are the values of ReceiveType in the get and set messages
	 * below; no constant names 0, which is the default of an unset int field.
	 */
	public static final int SET_SCREEN_RECEIVE_TYPE_RECORD = 2; // 在播放方向
	public static final int SET_SCREEN_RECEIVE_TYPE_OLCR = 3; // 打开OLCR方向
 
  /**
   * 获取-设置外接显示器的转向方向
   */
	public static final String EXTEND_DISPLAY_GET_SCREEN_RECEIVE_TYPE_REQUEST = "ExtendDisplayGetScreenReceiveTypeRequest";
	/**
	 * Has no fields, and the current direction comes back in the ReceiveType of the response.
	 */
	public static final class tagExtendDisplayGetScreenReceiveTypeRequest extends Protocol.tagRequestType
	{
  	@Override
  	public String bindMethodName(){
			return EXTEND_DISPLAY_GET_SCREEN_RECEIVE_TYPE_REQUEST;
		}
  }
	// 获取-设置外接显示器的转向方向
	public static final String EXTEND_DISPLAY_GET_SCREEN_RECEIVE_TYPE_RESPONSE = "ExtendDisplayGetScreenReceiveTypeResponse";
	public static final class tagExtendDisplayGetScreenReceiveTypeResponse extends Protocol.tagResponseType
	{
		public int ReceiveType; // 1-主页面方向；2-在播放方向；3-打开OLCR方向
		@Override
		public String bindMethodName()
		{
			return EXTEND_DISPLAY_GET_SCREEN_RECEIVE_TYPE_RESPONSE;
		}
	}
  
  /**
   * 获取-设置外接显示器的转向方向
   */
	public static final String EXTEND_DISPLAY_SET_SCREEN_RECEIVE_TYPE_REQUEST = "ExtendDisplaySetScreenReceiveTypeRequest";
	/**
	 * The set request sends ReceiveType, and its response carries a ReceiveType field of its own.
	 */
	public static final class tagExtendDisplaySetScreenReceiveTypeRequest extends Protocol.tagRequestType
	{
		public int ReceiveType; // 1-主页面方向；2-在播放方向；3-打开OLCR方向
  	@Override
  	public String bindMethodName(){
			return EXTEND_DISPLAY_SET_SCREEN_RECEIVE_TYPE_REQUEST;
		}
  }
	// 获取-设置外接显示器的转向方向
	public static final String EXTEND_DISPLAY_SET_SCREEN_RECEIVE_TYPE_RESPONSE = "ExtendDisplaySetScreenReceiveTypeResponse";
	public static final class tagExtendDisplaySetScreenReceiveTypeResponse extends Protocol.tagResponseType
	{
		public int ReceiveType; // 1-主页面方向；2-在播放方向；3-打开OLCR方向
		@Override
		public String bindMethodName()
		{
			return EXTEND_DISPLAY_SET_SCREEN_RECEIVE_TYPE_RESPONSE;
		}
	}

	/**
	 * 设置获取分辨率链表用到的类
	 * ResolutionSelect setting
	 */
	public static class tagResolutionItem {
		public int Width;
		public int Height;
		public float RefreshRate;
		/**
		 * Neither constructor sets this field, so it stays 0 unless it is assigned directly.
		 */
		public int ClickStrategyEnable;
		/**
		 * Sets the size and the refresh rate only. For example, new tagResolutionItem(1920, 1080,
		 * 60f) gives Width 1920, Height 1080, RefreshRate 60.0 and ClickStrategyEnable 0.
		 */
		public tagResolutionItem(int Width, int Height,
				float RefreshRate) {
			super();
			this.Width = Width;
			this.Height = Height;
			this.RefreshRate = RefreshRate;
		}
		/**
		 * Leaves all four fields at 0, so an item can be built empty and then filled in field by
		 * field.
		 */
		public tagResolutionItem() {
			super();
		}

		@Override
		public String toString() {
			return "tagResolutionItem [Width=" + Width + ", Height=" + Height + ", RefreshRate=" + RefreshRate + "]";
		}
	}
	
 

	public static final String METHOD_OPTION_DISPLAY_GET = "OptionDisplayGet";
	public static final String METHOD_OPTION_DISPLAY_GET_RESPONSE = "OptionDisplayGetResponse";
	/**
	 * The request carries only int flags and no data. The response declares int fields with
	 * matching names beside the lists and selections it returns.
	 */
	public static final class tagOptionDisplayGet extends Protocol.tagRequestType {
		public int GetHDMIEdid;
		public int GetHDMIColorMode;
		public int GetHDMIInputStatus;
		public int GetHDMI2Edid;
		public int GetHDMI2ColorMode;
		public int GetHDMIOutputStatus;
		public int GetHDMI2OutputEnable;
		public int GetHDMI2OutputType;
		public int GetResolutionList2;
		public int GetResolutionSelect2;
		/**
		 * This flag is named GetResolutionList here but GetResponseResolutionList in the response.
		 * ResolutionSelect, PowerSaveList and PowerSaveSelect are renamed the same way, so code
		 * that copies flags between the two classes by name misses these four.
		 */
		public int GetResolutionList;
		public int GetResolutionSelect;
		public int GetPowerSaveList;
		public int GetPowerSaveSelect;
		public int GetReverseControl;

		/**
		 * The V10 flags sit beside the String-valued ResolutionList2V10 and ResolutionListV10
		 * fields of the response, while the other resolution flags sit beside the
		 * tagResolutionItem lists.
		 */
		public int GetResolutionList2V10;
		public int GetResolutionListV10;

		@Override
		public String bindMethodName() {
			return METHOD_OPTION_DISPLAY_GET;
		}

		@Override
		public String toString() {
			return "tagOptionDisplayGet [GetHDMIInputStatus=" + GetHDMIInputStatus + ", GetHDMI2OutputEnable="
					+ GetHDMI2OutputEnable + ", GetHDMI2OutputType=" + GetHDMI2OutputType + ", GetResolutionList2="
					+ GetResolutionList2 + ", GetResolutionSelect2=" + GetResolutionSelect2 + ", GetResolutionList="
					+ GetResolutionList + ", GetResolutionSelect=" + GetResolutionSelect + ", GetPowerSaveList="
					+ GetPowerSaveList + ", GetPowerSaveSelect=" + GetPowerSaveSelect + "]";
		}

	}
	/**
	 * Each setting comes as a list of options plus the selected entry. EDID and color mode use
	 * lists of strings with a selected string, the resolutions use tagResolutionItem lists with a
	 * selected item, and power save uses Integer options with an int selection.
	 */
	public static final class tagOptionDisplayGetResponse extends Protocol.tagRequestType {
		public int GetHDMIEdid;
		public int GetHDMIColorMode;
		public int GetHDMIInputStatus;
		public int GetHDMI2Edid;
		public int GetHDMI2ColorMode;
		public int GetHDMIOutputStatus;
		public int GetHDMI2OutputEnable;
		public int GetHDMI2OutputType;
		public int GetResolutionList2;
		public int GetResolutionSelect2;
		public int GetResponseResolutionList;
		public int GetResponseResolutionSelect;
		public int GetResponsePowerSaveList;
		public int GetResponsePowerSaveSelect;
		public int GetReverseControl;

		public int GetResolutionList2V10;
		public int GetResolutionListV10;

		public int HDMINumber; // {0x01:1:单HDMI，0x02:2:双HDMI}

		public List<String> HDMIEdidList;
		public String HDMIEdidSelectedStr;

		public List<String> HDMIColorModeList;
		public String HDMIColorModeSelectedStr;

		/**
		 * Uses DISPLAY_HDMI_SHOW_TYPE_COPY, ALONE and FOLLOW, which are 0, 1 and 2.
		 */
		public int HDMIOutputStatus; // 主显示输出 0:复制 1:独立 2：跟随(仅BoardXR支持，在AddonD中，表示X轴跟随)

		public int HDMI1InputStatus; // 0:无信号在线显示;1:无信号黑屏睡眠;2:永远在线显示
		public int HDMI2InputStatus; // 0:无信号在线显示;1:无信号黑屏睡眠;2:永远在线显示
		public List<String> HDMI2EdidList;
		public String HDMI2EdidSelectedStr;

		public List<String> HDMI2ColorModeList;
		public String HDMI2ColorModeSelectedStr;

		// 「画面2」开关：点击投影，切换画面二开启和关闭
		public int HDMI2OutputEnable; // 0:关闭 1:打开

		// 画面2在左侧还是右侧，画面1在右侧还是左侧
		public int HDMI2OutputType; // 0:右边为显示器2内容 1:左边为显示器2内容

		// 查询k3或者蹦床的分辨率
		public ArrayList<DisplayDefines.tagResolutionItem> ResolutionList2;
		/**
		 * This is a whole item, not an index. tagResolutionItem does not override equals, so
		 * ResolutionList2.contains(ResolutionSelect2) compares references, and finding the
		 * selected entry by value means comparing Width, Height and RefreshRate.
		 */
		public DisplayDefines.tagResolutionItem ResolutionSelect2;

		public List<String> ResolutionList2V10;
		/**
		 * The V10 list and its selection are plain strings, so the selected entry is found in its
		 * list by string equality.
		 */
		public String ResolutionSelect2V10;

		public List<String> ResolutionListV10;
		public String ResolutionSelectV10;

		// 查询其他设备的分辨率
		public ArrayList<DisplayDefines.tagResolutionItem> ResolutionList;
		public DisplayDefines.tagResolutionItem ResolutionSelect;

		// 亮度功能，其他设备尚且没有
		public ArrayList<Integer> PowerSaveList;
		/**
		 * The selection is an int and the options are Integer objects, so
		 * PowerSaveList.indexOf(PowerSaveSelect) boxes the int and matches by equals.
		 */
		public int PowerSaveSelect;
		//数字代表时间
		//1分钟 2分钟 5分钟 10分钟 20分钟 30分钟 永不

		//右视即右侧为主视图
		public int ReverseControl; //（1:左视  2:右视）

		@Override
		public String bindMethodName() {
			return METHOD_OPTION_DISPLAY_GET_RESPONSE;
		}

		@Override
		public String toString() {
			// Lists and items print through their own toString, so each entry of ResolutionList2
			// shows as its Width, Height and RefreshRate.
			return "tagOptionDisplayGetResponse [HDMINumber=" + HDMINumber + ", GetHDMIInputStatus="
					+ GetHDMIInputStatus + ", HDMI1InputStatus=" + HDMI1InputStatus + ", HDMI2InputStatus="
					+ HDMI2InputStatus + ", GetHDMI2OutputEnable=" + GetHDMI2OutputEnable + ", HDMI2OutputEnable="
					+ HDMI2OutputEnable + ", GetHDMI2OutputType=" + GetHDMI2OutputType + ", HDMI2OutputType="
					+ HDMI2OutputType + ", GetResolutionList2=" + GetResolutionList2 + ", ResolutionList2="
					+ ResolutionList2 + ", GetResolutionSelect2=" + GetResolutionSelect2 + ", ResolutionSelect2="
					+ ResolutionSelect2 + ", GetResponseResolutionList=" + GetResponseResolutionList
					+ ", ResolutionList=" + ResolutionList + ", GetResponseResolutionSelect="
					+ GetResponseResolutionSelect + ", ResolutionSelect=" + ResolutionSelect
					+ ", GetResponsePowerSaveList=" + GetResponsePowerSaveList + ", PowerSaveList=" + PowerSaveList
					+ ", GetResponsePowerSaveSelect=" + GetResponsePowerSaveSelect + ", PowerSaveSelect="
					+ PowerSaveSelect + "]";
		}

	}


	public static final String METHOD_OPTION_DISPLAY_SET = "OptionDisplaySet";
	public static final String METHOD_OPTION_DISPLAY_SET_RESPONSE = "OptionDisplaySetResponse";
	/**
	 * Most values sit beside a Set* int, for example SetHDMIEdid with HDMIEdid and
	 * SetResolutionSelect2 with ResolutionSelect2, so one message can name several changes
	 * together; Result has no such partner.
	 */
	public static final class tagOptionDisplaySet extends Protocol.tagRequestType {
		public int SetHDMIEdid;
		public int SetHDMIColorMode;
		public int SetHDMI1InputStatus;
		public int SetHDMI2Edid;
		public int SetHDMI2ColorMode;
		public int SetHDMI2InputStatus;
		public int SetHDMI2OutputEnable;
		public int HDMI2OutputEnable; // 0:画面2关闭 1:画面2打开
		public int SetHDMI2OutputType;
		public int HDMI2OutputType; // 0:画面2在左边，画面1在右边 1:画面2在右边，画面1在左边
		public int HDMIEdid; // 0:兼容 1:高清 2:扩展屏模式
		public int HDMIColorMode; // 0:YCbCr（色差） 1:YCbCr（RGB） 2:RGB（4:2:2） 3:RGB（4:4:4）
		public int HDMI2Edid; // 0:兼容 1:高清 2:扩展屏模式
		public int HDMI2ColorMode;// 0:YCbCr（色差） 1:YCbCr（RGB） 2:RGB（4:2:2） 3:RGB（4:4:4）
		public int SetResolutionSelect2;
		public tagResolutionItem ResolutionSelect2;
		public int SetResolutionSelect;
		public tagResolutionItem ResolutionSelect;
		public int SetPowerSaveSelect;
		public int PowerSaveSelect;
		// （0x00:1:默认  0x01:2:左视  0x02:3:右视）
		public int ReverseControl;
		public int SetReverseControl;

		public int Result;//（0x00:1:成功  0x01:2:否则失败）

		public int HDMI1InputStatus; // 0:无信号在线显示;1:无信号黑屏睡眠;2:永远在线显示
		public int HDMI2InputStatus; // 0:无信号在线显示;1:无信号黑屏睡眠;2:永远在线显示

		/**
		 * The V10 selections are sent as ints here, whereas the get response reports them as
		 * Strings.
		 */
		public int ResolutionSelect2V10;

		public int ResolutionSelectV10;

		public int SetResolutionSelect2V10;
		public int SetResolutionSelectV10;


		@Override
		public String bindMethodName() {
			return METHOD_OPTION_DISPLAY_SET;
		}
	}
	public static final class tagOptionDisplaySetResponse extends Protocol.tagResponseType {

		// 亮度 分辨率可以 重复显示
		public int SetResponseResolutionSelect;
		public int SetResponsePowerSaveSelect;
		// 插入信号状态
		public int SetResponseHDMI1InputStatus;
		public int SetResponseHDMI2InputStatus;
		// 「画面2」开关 距离投影打开和关闭
		public int SetResponseHDMI2OutputEnable;
		// 画面2在左侧还是右侧, 画面1在右侧还是左侧
		public int SetResponseHDMI2OutputType;
		// 画面2分辨率
		public int SetResponseResolutionSelect2;

		public int ResponseHDMI2OutputType;

		public int SetHDMIEdid;
		public int HDMIEdid; // 0:兼容 1:高清 2:扩展屏模式
		/**
		 * The color mode is sent as the int HDMIColorMode but comes back as a String here, so a
		 * caller comparing the two must map one form to the other.
		 */
		public String HDMIColorModeSelectedStr;
		public int SetHDMIColorMode; // 0:YCbCr（色差） 1:YCbCr（RGB） 2:RGB（4:2:2） 3:RGB（4:4:4）

		public int SetHDMI2Edid;
		public int HDMI2Edid; // 0:兼容 1:高清 2:扩展屏模式
		public String HDMI2ColorModeSelectedStr;
		public int SetHDMI2ColorMode;// 0:YCbCr（色差） 1:YCbCr（RGB） 2:RGB（4:2:2） 3:RGB（4:4:4）

		//右视即右侧为主视图
		public int SetReverseControl; //（1:左视  2:右视）
		public int ReverseControl; //（1:左视  2:右视）

		@Override
		public String bindMethodName() {
			return METHOD_OPTION_DISPLAY_SET_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOptionDisplaySetResponse [SetResponseResolutionSelect=" + SetResponseResolutionSelect
					+ ", SetResponsePowerSaveSelect=" + SetResponsePowerSaveSelect + ", SetResponseHDMI1InputStatus="
					+ SetResponseHDMI1InputStatus + ", SetResponseHDMI2InputStatus=" + SetResponseHDMI2InputStatus
					+ ", SetResponseHDMI2OutputEnable=" + SetResponseHDMI2OutputEnable + ", SetResponseHDMI2OutputType="
					+ SetResponseHDMI2OutputType + ", SetResponseResolutionSelect2=" + SetResponseResolutionSelect2
					+ "]";
		}
	}

}
