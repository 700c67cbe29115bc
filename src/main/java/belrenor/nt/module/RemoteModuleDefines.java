/*
 * Defines the message vocabulary for remote control of a display host: integer codes for modes,
 * operations and results; string method names; and one small payload class per request, response
 * or notify. Each payload class extends tagRequestType and sets the inherited MethodName in its
 * constructor, usually to the same string that a METHOD_REMOTE_* constant at the end holds. A
 * sender fills the public fields, and a receiver tells message kinds apart by that name. Some
 * constructors also copy a Caller argument into the inherited Caller field. The text arrays are
 * indexed by result codes, and plain classes such as tagFileInfo, DiskInfo and RemoteVideoGetInfo
 * serve as list elements inside the payloads.
 */
package belrenor.nt.module;

import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import belrenor.model.screen.ScreenLayoutDefines.tagPiPItem;
import belrenor.nt.Protocol.tagRequestType;
import belrenor.model.screen.ScreenLayoutDefines.tagSurfaceItem;
import belrenor.ux.gallery.MediaInfo;

/**
 * Holds only static members. Every nested payload is a bag of public fields with no setters or
 * checks, so the ranges that the constants below describe are not enforced when a field is
 * written.
 */
public final class RemoteModuleDefines {
	
	/**
	 * This generic pair uses 0 for success and -1 for failure. Most of the message-specific
	 * success codes further down are also 0, so a zero Result reads as success across most
	 * families here.
	 */
	public final static int REMOTE_RESULT_SUCCESS = 0;               // 远程操作成功
	public final static int REMOTE_RESULT_FAILED = -1;               // 远程操作失败
	
	// 屏幕分割的模式
	public final static int REMOTE_SWITCH_SCREEN_MODE_AUTO = 0;
	/**
	 * Each split mode's value equals its pane count, which is what ScreenCount2Mode relies on.
	 * REMOTE_SWITCH_SCREEN_MODE_9 is 9, and the automatic mode is 0, so the values 0 to 16 form
	 * one dense range.
	 */
	public final static int REMOTE_SWITCH_SCREEN_MODE_1 = 1;
	public final static int REMOTE_SWITCH_SCREEN_MODE_2 = 2;
	public final static int REMOTE_SWITCH_SCREEN_MODE_3 = 3;
	public final static int REMOTE_SWITCH_SCREEN_MODE_4 = 4;
	public final static int REMOTE_SWITCH_SCREEN_MODE_5 = 5;
	public final static int REMOTE_SWITCH_SCREEN_MODE_6 = 6;
	public final static int REMOTE_SWITCH_SCREEN_MODE_7 = 7;
	public final static int REMOTE_SWITCH_SCREEN_MODE_8 = 8;
	public final static int REMOTE_SWITCH_SCREEN_MODE_9 = 9;
	public final static int REMOTE_SWITCH_SCREEN_MODE_10 = 10;
	public final static int REMOTE_SWITCH_SCREEN_MODE_11 = 11;
	public final static int REMOTE_SWITCH_SCREEN_MODE_12 = 12;
	public final static int REMOTE_SWITCH_SCREEN_MODE_13 = 13;
	public final static int REMOTE_SWITCH_SCREEN_MODE_14 = 14;
	public final static int REMOTE_SWITCH_SCREEN_MODE_15 = 15;
	public final static int REMOTE_SWITCH_SCREEN_MODE_16 = 16;

	/**
	 * This is the only SubMode value defined in this class. A sender that needs no variant of a
	 * mode sends 0 in the SubMode field of tagRemoteSwitchScreenMode.
	 */
	public final static int REMOTE_SWITCH_SCREEN_SUBMODE_DEFAULT = 0;

	/**
	 * Returns the count unchanged, which works only because each REMOTE_SWITCH_SCREEN_MODE_n
	 * equals n. A count of 4 gives REMOTE_SWITCH_SCREEN_MODE_4, and a count of 0 gives
	 * REMOTE_SWITCH_SCREEN_MODE_AUTO. No range check is made: 17 or -1 comes back as 17 or -1,
	 * which match no mode constant, so callers must keep the count within 0 to 16 themselves.
	 */
	public static final int ScreenCount2Mode(int nScreenCount) {
		return nScreenCount;
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteSwitchScreenMode
	// RESPONSE:RemoteSwitchScreenMode
	public final static int RESULT_SWITCH_SCREEN_SUCCUCE = 0;        // 切换成功
	/**
	 * The switch results 0 to 3 are contiguous because they double as indexes into
	 * RESULT_SWITCH_SCREEN_DESCRIBE. A new code must take the next number, and its text must be
	 * appended at the same position in the array.
	 */
	public final static int RESULT_SWITCH_SCREEN_MODE_UNSUPPORT = 1; // 不支持切换该模式
	public final static int RESULT_SWITCH_SCREEN_RELAY_RECEIVING = 2; // 中继正在接收，不能切换
	public final static int RESULT_SWITCH_SCREEN_MAX_WINDOW_OVERFLOW = 3; //接收窗口已达上限
	
	
	/**
	 * Holds the text for each switch result, looked up by the code itself:
	 * RESULT_SWITCH_SCREEN_RELAY_RECEIVING, which is 2, gives "Error:Relay Receiving". The array
	 * has four entries, so a code below 0 or above 3 throws ArrayIndexOutOfBoundsException on
	 * lookup.
	 */
	public final static String[] RESULT_SWITCH_SCREEN_DESCRIBE = new String[]{
		"Success",
		"Error:Mode Unsupport",
		"Error:Relay Receiving",
        "Error:Max Window Overflow"
	};
	
	/**
	 * Reply to a layout switch. It carries the same Mode, SubMode, FullScreenPos, id list and
	 * rectangle list fields as the request, and adds Result and Describe. Both lists stay null
	 * until something assigns them.
	 */
	public final static class tagRemoteSwitchScreenModeResponse extends tagRequestType {
		public int Result;
		// 有 RESULT_SWITCH_SCREEN_MODE_UNSUPPORT 返回值时有该字段值
		public String Describe;
		
		public ArrayList<Rect> SwitchRectList;
		
		public int Mode;
		public int SubMode;
		 //说明：1：左上；2：左下；3：右上；4：右下
		public int FullScreenPos;
		public ArrayList<Integer> SwitchIdList;

		
		/**
		 * ScreenLayout and ToolbarLocation are held here but left out of toString, so log lines
		 * built from this object do not show them.
		 */
		public int ScreenLayout;
		public int ToolbarLocation;
		/**
		 * Sets only MethodName. Result starts at 0, which equals RESULT_SWITCH_SCREEN_SUCCUCE, so
		 * a freshly built response reads as success until a failure code is written into it.
		 */
		public tagRemoteSwitchScreenModeResponse(String Caller) {
			this.MethodName = "RemoteSwitchScreenModeResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteSwitchScreenModeResponse [Result=" + Result + ", Describe=" + Describe
					+ ", SwitchRectList=" + SwitchRectList + ", Mode=" + Mode + ", SubMode="
					+ SubMode + ", FullScreenPos=" + FullScreenPos + ", SwitchIdList=" + SwitchIdList + "]";
		}
		
	}
	
	/**
	 * Request to change the split layout. Mode takes a REMOTE_SWITCH_SCREEN_MODE_* value and
	 * SubMode a submode. OldSurfaceID and NewSurfaceID name two surfaces, and SwitchIdList with
	 * SwitchRectList carry ids and rectangles. All fields go out exactly as the sender fills them.
	 */
	public final static class tagRemoteSwitchScreenMode extends tagRequestType {
		public int Mode;
		public int SubMode;
		//说明：1：左上；2：左下；3：右上；4：右下
		public int FullScreenPos; 
		public int SetKeepToolBarShow;
		public int OldSurfaceID;
		public int NewSurfaceID;
		public ArrayList<Integer> SwitchIdList;
		public ArrayList<Rect> SwitchRectList;
		
		/**
		 * As in the response, ScreenLayout and ToolbarLocation are not part of this class's
		 * toString output.
		 */
		public int ScreenLayout;
		public int ToolbarLocation;
		public tagRemoteSwitchScreenMode() {
			this.MethodName = "RemoteSwitchScreenMode";
		}
		@Override
		public String toString() {
			return "tagRemoteSwitchScreenMode [Mode=" + Mode + ", SubMode=" + SubMode + ", FullScreenPos="
					+ FullScreenPos + ", SetKeepToolBarShow=" + SetKeepToolBarShow 
					+ ", OldSurfaceID=" + OldSurfaceID + ", NewSurfaceID=" + NewSurfaceID 
					+ ", SwitchIdList=" + SwitchIdList + ", SwitchRectList=" + SwitchRectList + "]";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteFullFrame
	// RESPONSE:FullFrame(现有)
	public final static class tagRemoteFullFrame extends tagRequestType {
		/**
		 * Has no fields, so the method name is the whole request. The name set here is the same
		 * string as METHOD_REMOTE_FULLFRAME.
		 */
		public tagRemoteFullFrame() {
			this.MethodName = "RemoteFullFrame";
		}
	}	
	
	// ************************************************************************************************
	// REQUEST:RemoteSwitchPiP
	// RESPONSE:RemoteSwitchPiPResponse
	// 指定布局
	public final static int RESULT_SWITCH_PIP_SUCCUCE = 0;           // 切换成功
	/**
	 * Only two picture-in-picture results exist. Relay-receiving is 1 here but 2 among the
	 * screen-switch results, so codes from the two families must never be compared against each
	 * other.
	 */
	public final static int RESULT_SWITCH_PIP_RELAY_RECEIVING = 1;   // 中继正在接收
	
	/**
	 * PiPList holds tagPiPItem entries and stays null until set. Result is checked against the two
	 * RESULT_SWITCH_PIP_* codes above.
	 */
	public final static class tagRemoteSwitchPiPResponse extends tagRequestType {
		public int Result;
		public ArrayList<tagPiPItem> PiPList;
		public tagRemoteSwitchPiPResponse(String Caller) {
			this.MethodName = "RemoteSwitchPiPResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteSwitchPiPResponse [Result=" + Result + ", PiPList=" + PiPList + "]";
		}
	}
	
	/**
	 * Carries the wanted picture-in-picture items as one list. The list is sent as the caller
	 * builds it; this class neither copies nor checks it.
	 */
	public final static class tagRemoteSwitchPiP extends tagRequestType {
		public ArrayList<tagPiPItem> PiPList;
		public tagRemoteSwitchPiP() {
			this.MethodName = "RemoteSwitchPiP";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteSnapshot
	// RESPONSE:RemoteSnapshotResponse
	// 截屏
	public final static int RESULT_SNAPSHOT_SUCCUCE = 0;             // 截屏成功
	/**
	 * The snapshot results run from 0 to 5 without gaps, which is what lets
	 * RESULT_SNAPSHOT_DESCRIBE be indexed directly by the Result value.
	 */
	public final static int RESULT_SNAPSHOT_ERROR = 1;               // 截屏失败
	public final static int RESULT_SNAPSHOT_DISK_NOT_FIND = 2;       // 磁盘不存在
	public final static int RESULT_SNAPSHOT_DISK_STORAGE_FULL = 3;   // 磁盘空间已满
	public final static int RESULT_SNAPSHOT_DISK_NOT_WRITE = 4;      // 磁盘不可写
	public final static int RESULT_SNAPSHOT_BUSY = 5;                // 忙
	
	/**
	 * Holds the text for each snapshot result. RESULT_SNAPSHOT_DISK_STORAGE_FULL, which is 3, maps
	 * to "Storage is Full". The array has six entries, so only codes 0 to 5 are valid indexes.
	 */
	public final static String[] RESULT_SNAPSHOT_DESCRIBE = new String[]{
		"Success",
		"Error",
		"Disk not found",
		"Storage is Full",
		"Disk not writable",
		"Busy"
	};
	
	/**
	 * Reply to a snapshot. Beside Result, DiskType and Describe, each image field has a twin with
	 * the Sec suffix: JpegData, FilePath and FileSize each have a second copy. toString prints
	 * both JpegData strings in full, so a large encoded image makes a very long log line, unlike
	 * ThumbnailInfo, which prints only the length.
	 */
	public final static class tagRemoteSnapshotResponse extends tagRequestType {
		public int Result;
		public int DiskType;
		public String Describe;
		public String JpegData;
		public String JpegDataSec;
		public String FilePath;
		public long FileSize;
		public String FilePathSec;
		public long FileSizeSec;
		public tagRemoteSnapshotResponse(String Caller) {
			this.MethodName = "RemoteSnapshotResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteSnapshotResponse [Result=" + Result + ", DiskType=" + DiskType + ", Describe=" + Describe
					+ ", JpegData=" + JpegData + ", JpegDataSec=" + JpegDataSec + ", FilePath=" + FilePath
					+ ", FileSize=" + FileSize + ", FilePathSec=" + FilePathSec + ", FileSizeSec=" + FileSizeSec + "]";
		}
	}
	
	/**
	 * Carries no parameters. Only MethodName is set, and it equals METHOD_REMOTE_SNAPSHOT.
	 */
	public final static class tagRemoteSnapshot extends tagRequestType {
		public tagRemoteSnapshot() {
			this.MethodName = "RemoteSnapshot";
		}
	}
	
	// ************************************************************************************************
	// 功能支持位
	public final static int SUPPORT_UIBC = 1;
	/**
	 * Capability bits. Each value in this group is a distinct power of two, so several can be ORed
	 * into one int and tested with AND. For example, 1 | 4 = 5 means UIBC plus extended display,
	 * and 5 & SUPPORT_TOOLBAR is 0.
	 */
	public final static int SUPPORT_TOOLBAR = 2;
	public final static int SUPPORT_EXTENDDISPLAY = 4;
	/**
	 * A second bit group starts again at 1, so SUPPORT_OLCR equals SUPPORT_UIBC and
	 * SUPPORT_DOUBLE_HDMI equals SUPPORT_EXTENDDISPLAY. A mask must be tested only with the
	 * constants of the group it came from.
	 */
	public final static int SUPPORT_OLCR = 1;
	public final static int SUPPORT_OLCRCAMERA = 2;
	public final static int SUPPORT_DOUBLE_HDMI = 4;
	public final static int SUPPORT_HARD_DISK = 8;
	public final static int SUPPORT_AP = 16;
	/**
	 * This is the highest bit in the second group; the next free bit would be 64.
	 */
	public final static int SUPPORT_OFFICE_PAGE_TURNING = 32;
	
	// ************************************************************************************************
	// REQUEST:RemoteStatusSync
	// RESPONSE:RemoteStatusSync
	public final static class tagRemoteStatusSyncResponse extends tagRequestType {
		/**
		 * Capability report from the host. Each field is an int that starts at 0 on construction,
		 * so any field the sender never writes stays 0. The limit-style fields, such as
		 * SupportMaxWindows, hold counts rather than flags.
		 */
		public int SupportRelay;
		public int SupportIPCamera;
		public int GroupStatus;
		public int SupportUDisk;
		public int SupportAnnotation;
		public int SupportMaxWindows;
		public int SupportOtherApps;
		
		public int SupportRTMPLive;
		public int SupportWriteBoard;
		
		public int SupportInteract;
		public int SupportMaxInteractClients;
		public int SupportMaxWritingBoards;
		public int SupportMaxWechaters;
		public int SupportMaxClickers;
		
		public int SupportRemoteManagement;
		public int SupportLocalManagement;
		public int SupportQRSharing;
		public int SupportAdvancedGroup;
		public int SupportFileCast;
		
		/**
		 * SupportRecordingPlatform and SupportFeature11 are left out of this class's toString, so
		 * they do not show in logs of this object.
		 */
		public int SupportRecordingPlatform;
		public int SupportOfficeViewer;
		public int SupportFeature1;
		public int SupportFeature6;
		
		public int SupportFeature11;
		
		public tagRemoteStatusSyncResponse(String Caller) {
			this.MethodName = "RemoteStatusSyncResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteStatusSyncResponse [SupportRelay=" + SupportRelay + ", SupportIPCamera="
					+ SupportIPCamera + ", GroupStatus=" + GroupStatus + ", SupportUDisk=" + SupportUDisk
					+ ", SupportAnnotation=" + SupportAnnotation + ", SupportMaxWindows=" + SupportMaxWindows
					+ ", SupportOtherApps=" + SupportOtherApps + ", SupportRTMPLive=" + SupportRTMPLive
					+ ", SupportWriteBoard=" + SupportWriteBoard + ", SupportInteract=" + SupportInteract 
					+ ", SupportMaxInteractClients=" + SupportMaxInteractClients 
					+ ", SupportMaxWritingBoards=" + SupportMaxWritingBoards
					+ ", SupportMaxWechaters=" + SupportMaxWechaters 
					+ ", SupportMaxClickers=" + SupportMaxClickers
					+ ", SupportRemoteManagement=" + SupportRemoteManagement
					+ ", SupportLocalManagement=" + SupportLocalManagement
					+ ", SupportQRSharing=" + SupportQRSharing					
					+ ", SupportAdvancedGroup=" + SupportAdvancedGroup					
					+ ", SupportFileCast=" + SupportFileCast					
					+ ", SupportOfficeViewer=" + SupportOfficeViewer					
					+ ", SupportFeature1=" + SupportFeature1					
					+ ", SupportFeature6=" + SupportFeature6					
					+ "]";
		}
	}
	/**
	 * A query with no fields. The answer type, tagRemoteStatusSyncResponse, uses the same method
	 * name with a Response suffix.
	 */
	public final static class tagRemoteStatusSync extends tagRequestType {
		public tagRemoteStatusSync() {
			this.MethodName = "RemoteStatusSync";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteSurfaceUpdate
	// RESPONSE:RemoteSurfaceUpdate
	public final static class tagRemoteSurfaceUpdate extends tagRequestType {
		/**
		 * The nine lists sort tagSurfaceItem entries into categories. All nine are null after
		 * construction until InitList or an assignment sets them, so calling add on one before
		 * that throws NullPointerException.
		 */
		public ArrayList<tagSurfaceItem> FixedList;
		public ArrayList<tagSurfaceItem> NormalTopList;
		public ArrayList<tagSurfaceItem> NormalList;
		public ArrayList<tagSurfaceItem> GroupList;
		public ArrayList<tagSurfaceItem> FileList;
		
		public ArrayList<tagSurfaceItem> ZXYBTeacherList;
		public ArrayList<tagSurfaceItem> ZXYBStudentList;
		public ArrayList<tagSurfaceItem> ExtendScreenList;
		
		public ArrayList<tagSurfaceItem> HDKTStudentList;
		public tagRemoteSurfaceUpdate() {
			this.MethodName = "RemoteSurfaceUpdate";
		}
		
		/**
		 * Replaces every list with a new, empty ArrayList. Calling it on an object that is already
		 * filled discards all earlier entries, so it belongs before the first add, not between
		 * additions.
		 */
		public void InitList() {
			FixedList = new ArrayList<tagSurfaceItem>();
			NormalTopList = new ArrayList<tagSurfaceItem>();
			NormalList = new ArrayList<tagSurfaceItem>();
			GroupList = new ArrayList<tagSurfaceItem>();
			FileList = new ArrayList<tagSurfaceItem>();			
			ZXYBTeacherList=new ArrayList<tagSurfaceItem>();
			ZXYBStudentList=new ArrayList<tagSurfaceItem>();
			ExtendScreenList=new ArrayList<tagSurfaceItem>();
			HDKTStudentList=new ArrayList<tagSurfaceItem>();
		}
		
		/**
		 * HDKTStudentList is not included in this output, while the other eight lists are.
		 */
		@Override
		public String toString() {
			return "tagRemoteSurfaceUpdate [FixedList=" + FixedList + ", NormalTopList=" + NormalTopList
					+ ", NormalList=" + NormalList + ", GroupList=" + GroupList + ", FileList=" + FileList					
					+ ", ZXYBTeacherList=" + ZXYBTeacherList
					+ ", ZXYBStudentList=" + ZXYBStudentList
					+ ", ExtendScreenList=" + ExtendScreenList 
					+ "]";
					
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteSurfaceOperate
	// RESPONSE:RemoteSurfaceOperate
	public final static int    RESULT_SURFACE_OPERATE_SUCCUCE = 0;		      //屏幕操作成功
	
	// 屏幕操作
	public final static int REMOTE_SURFACE_OPERATE_TOPPING =  1;
	/**
	 * The operation codes skip 5 to 7: codes 1 to 4 cover topping, untopping, renaming and
	 * removal, and 8 and 9 cover group moves. They are not a dense range and cannot index an array
	 * directly.
	 */
	public final static int REMOTE_SURFACE_OPERATE_UNTOPPING =  2;
	public final static int REMOTE_SURFACE_OPERATE_RENAME =  3;
	public final static int REMOTE_SURFACE_OPERATE_REMOVE =  4;
	public final static int REMOTE_SURFACE_OPERATE_MOVE_GROUP =  8;		//移动到分组
	public final static int REMOTE_SURFACE_OPERATE_MOVE_BACK  =  9;		//从分组移出
	
	/**
	 * Echoes OperateType beside Result. A Result of 0 equals RESULT_SURFACE_OPERATE_SUCCUCE, the
	 * only result constant defined for this message.
	 */
	public final static class tagRemoteSurfaceOperateResponse extends tagRequestType {
		public int Result;
		public int OperateType;

		public tagRemoteSurfaceOperateResponse(String Caller) {
			this.MethodName = "RemoteSurfaceOperateResponse";
		}
	}
	
	/**
	 * Pairs one OperateType, a REMOTE_SURFACE_OPERATE_* value, with a list of tagSurfaceItem
	 * targets, so a single code goes with many items in one message.
	 */
	public final static class tagRemoteSurfaceOperate extends tagRequestType {
		public int OperateType;
		public ArrayList<tagSurfaceItem> OperateList;
		public tagRemoteSurfaceOperate() {
			this.MethodName = "RemoteSurfaceOperate";
		}
	}

	
	// ************************************************************************************************
	// REQUEST:tagRemoteSurfaceRemoveNotify
	// RESPONSE:tagRemoteSurfaceRemoveNotify
	public final static class tagRemoteSurfaceRemoveNotify extends tagRequestType {
		/**
		 * The method name keeps the tag prefix of the class name, "tagRemoteSurfaceRemoveNotify",
		 * which is also the value of METHOD_REMOTE_SURFACE_REMOVE_NOTIFY. A receiver matching on
		 * names must use that exact string.
		 */
		public ArrayList<tagSurfaceItem> removeList;
		public tagRemoteSurfaceRemoveNotify() {
			this.MethodName = "tagRemoteSurfaceRemoveNotify";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteSurfaceItemVolumeOperate
	// RESPONSE:RemoteSurfaceItemVolumeOperate
	// 声音操作
	public final static int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_QUERY =  0;								// 查询
	/**
	 * These item-level volume codes start at 0 with a query. The PC-side
	 * REMOTE_VOLUME_CONTROL_TYPE_* codes start at 1 and have no query, so 0 exists only here even
	 * though 1 to 5 carry matching meanings in both sets.
	 */
	public final static int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_INCREASE =   1;							// 调大音量
	public final static int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_DECREASE =  2;							// 调小音量
	public final static int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_SPECIFY =   3;							// 指定音量
	public final static int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_UNMUTE =   4;							// 取消静音
	public final static int REMOTE_SURFACE_ITEM_VOLUME_OPERATE_MUTE =   5;								// 静音
	/**
	 * Reply for a single surface item identified by Id. It gives the mute flag in VolumeMute and
	 * the level in VolumeValue.
	 */
	public final static class tagRemoteSurfaceItemVolumeOperateResponse extends tagRequestType {
		public int Result;
		public int Id;
		public int VolumeMute;
		public int VolumeValue;
		public tagRemoteSurfaceItemVolumeOperateResponse(String Caller) {
			this.MethodName = "RemoteSurfaceItemVolumeOperateResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteSurfaceItemVolumeOperateResponse [Result=" + Result + ", Id=" + Id
					+ ", VolumeMute=" + VolumeMute + ", VolumeValue=" + VolumeValue + "]";
		}
	}
	
	/**
	 * OperateType takes one of the item volume codes above. Id picks the surface item, and
	 * VolumeValue carries a level alongside the code.
	 */
	public final static class tagRemoteSurfaceItemVolumeOperate extends tagRequestType {
		public int OperateType;
		public int Id;
		public int VolumeValue;
		public tagRemoteSurfaceItemVolumeOperate() {
			this.MethodName = "RemoteSurfaceItemVolumeOperate";
		}
	}

	// ************************************************************************************************
	// REQUEST:RemoteSurfaceItemBackRequest
	// RESPONSE:RemoteSurfaceItemBackResponse
	// 跳转到列表
	public final static class tagRemoteSurfaceItemBackResponse extends tagRequestType {
		/**
		 * Unlike many responses in this class, this constructor copies Caller into the inherited
		 * field, so the reply carries the caller it was built for.
		 */
		public int Result;
		public int Id;

		public tagRemoteSurfaceItemBackResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteSurfaceItemBackResponse";
		}
	}
	
	public final static class tagRemoteSurfaceItemBackRequest extends tagRequestType {
		public int Id;
		public tagRemoteSurfaceItemBackRequest() {
			this.MethodName = "RemoteSurfaceItemBackRequest";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteSurfaceItemPictureOperate
	// RESPONSE:RemoteSurfaceItemPictureOperate
	// 切换图片
	// 操作类型
	public final static int REMOTE_SURFACE_ITEM_PICTURE_OPERATE_QUERY =  0;									// 查询
	/**
	 * Picture operations use 0 to ask for the current position and 1 and 2 to move it. The office
	 * page codes below do not follow this pattern.
	 */
	public final static int REMOTE_SURFACE_ITEM_PICTURE_OPERATE_INCREASE =  1;
	public final static int REMOTE_SURFACE_ITEM_PICTURE_OPERATE_DECREASE =  2;
	// 操作结果
	public final static int RESULT_SURFACE_ITEM_PICTURE_OPERATE_ERROR_ID_NOT_EXIST = 1;						// ID不存在
	public final static int RESULT_SURFACE_ITEM_PICTURE_OPERATE_ERROR_IS_FIRST_ONE =  2;   					// 已是第一张
	public final static int RESULT_SURFACE_ITEM_PICTURE_OPERATE_ERROR_IS_LAST_ONE =  3;   					// 已是最后一张
	/**
	 * PosValue and TotalValue report a position and a count. Picture errors are positive, 1 to 3,
	 * while the office family uses -1 to -3 for the same three cases. A test such as Result < 0
	 * therefore catches office errors but never picture errors.
	 */
	public final static class tagRemoteSurfaceItemPictureOperateResponse extends tagRequestType {
		public int Result;
		public int Id;
		public int PosValue;
		public int TotalValue;
		public tagRemoteSurfaceItemPictureOperateResponse(String Caller) {
			this.MethodName = "RemoteSurfaceItemPictureOperateResponse";
		}
	}
	
	public final static class tagRemoteSurfaceItemPictureOperate extends tagRequestType {
		public int Id;
		public int OperateType;
		public tagRemoteSurfaceItemPictureOperate() {
			this.MethodName = "RemoteSurfaceItemPictureOperate";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteSurfaceItemOfficeOperate
	// RESPONSE:RemoteSurfaceItemOfficeOperate
	// 切换页
	// 操作类型
	public final static int REMOTE_SURFACE_ITEM_OFFICE_OPERATE_PAGE_UP =  1;									// 上一页
	/**
	 * The page codes do not follow numeric order: PAGE_DOWN is 0 and PAGE_UP is 1. Here 0 is a
	 * real move, not a query as it is for picture operations.
	 */
	public final static int REMOTE_SURFACE_ITEM_OFFICE_OPERATE_PAGE_DOWN =  0;								// 下一页
	// 操作结果
	public final static int RESULT_SURFACE_ITEM_OFFICE_OPERATE_SUCCESS = 0;		  	 						// 成功
	public final static int RESULT_SURFACE_ITEM_OFFICE_OPERATE_ERROR_ID_NOT_EXIST = -1;  					// Id不存在
	public final static int RESULT_SURFACE_ITEM_OFFICE_OPERATE_ERROR_IS_FIRST_ONE =  -2;   					// 文本为首页
	public final static int RESULT_SURFACE_ITEM_OFFICE_OPERATE_ERROR_IS_LAST_ONE =  -3;  					// 文本为末页
	/**
	 * Has the same shape as the picture response, but Result uses 0 for success and negative codes
	 * for failure. The constructor also stores the Caller argument.
	 */
	public final static class tagRemoteSurfaceItemOfficeOperateResponse extends tagRequestType {
		public int Result;
		public int Id;
		public int PosValue;
		public int TotalValue;
		public tagRemoteSurfaceItemOfficeOperateResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteSurfaceItemOfficeOperateResponse";
		}
	}

	public final static class tagRemoteSurfaceItemOfficeOperate extends tagRequestType {
		public int Id;
		public int OperateType;
		public tagRemoteSurfaceItemOfficeOperate() {
			this.MethodName = "RemoteSurfaceItemOfficeOperate";
		}
	}
	// ************************************************************************************************
	// REQUEST:RemoteSurfaceThumbnail
	// RESPONSE:无
	// 发送缩略图
	public final static class tagRemoteSurfaceThumbnail extends tagRequestType {
		/**
		 * JpegData is a String, so the thumbnail for surface Id travels as text inside the message
		 * rather than as raw bytes.
		 */
		public int Id;
		public String JpegData;
		public tagRemoteSurfaceThumbnail() {
			this.MethodName = "RemoteSurfaceThumbnail";
		}
	};
	
	// ************************************************************************************************
	// REQUEST:RemoteAnnotation
	// RESPONSE:RemoteAnnotationResponse
	// 开启/关闭批注
	public final static int    RESULT_ANNOTAION_SUCCUCE = 0;		  	 	//批注操作成功
	/**
	 * Carries Start like the request, plus Result. A Result of 0 equals RESULT_ANNOTAION_SUCCUCE,
	 * the only annotation result constant.
	 */
	public final static class tagRemoteAnnotationResponse extends tagRequestType {
		public int Start;
		public int Result;

		public tagRemoteAnnotationResponse(String Caller) {
			this.MethodName = "RemoteAnnotationResponse";
		}
	}
	
	public final static class tagRemoteAnnotation extends tagRequestType {
		public int Start;
		public tagRemoteAnnotation() {
			this.MethodName = "RemoteAnnotation";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteRecord
	// RESPONSE:RemoteRecord
	// 录制
	// 参数类型
	public final static int REMOTE_RECORD_STATUS_STOP =  0;						//停止录制
	/**
	 * These three values are what the Status fields of tagRemoteRecord and tagRemoteRecordResponse
	 * take.
	 */
	public final static int REMOTE_RECORD_STATUS_START =  1;					//开始录制
	public final static int REMOTE_RECORD_STATUS_PAUSE =  2;					//暂停录制
	// 操作结果
	public final static int    RESULT_RECORD_SUCCUCE = 0;		  	 			//录制操作成功
	/**
	 * The record results 0 to 4 are contiguous and index RESULT_RECORD_DESCRIBE, so a new code
	 * needs its text appended at the matching position.
	 */
	public final static int RESULT_RECORD_ERROR_STORAGE_NOT_EXIST = 1;			//录制设备不存在
	public final static int RESULT_RECORD_ERROR_STORAGE_NOT_WRITE = 2;          //录制设备不可读写
	public final static int RESULT_RECORD_ERROR_STORAGE_SPACE_FULL = 3;         //录制设备剩余空间不足
	public final static int RESULT_RECORD_ERROR_PAUSE_NOT_START = 4;            // 没有开始，暂停无效
	
	/**
	 * For example, RESULT_RECORD_ERROR_STORAGE_SPACE_FULL is 3 and reads "Error:Storage Space
	 * Full". Any code outside 0 to 4 throws ArrayIndexOutOfBoundsException on lookup.
	 */
	public final static String[] RESULT_RECORD_DESCRIBE = new String[]{
		"Success",
		"Error:Storage Not Exist",
		"Error:Storage Not Write",
		"Error:Storage Space Full",
		"Error:Pause Not Start"
	};
	
	/**
	 * ElapsedTime is a long, unlike the int Status and Result, so long recording times do not
	 * overflow an int.
	 */
	public final static class tagRemoteRecordResponse extends tagRequestType {
		
		public int Status;
		public long ElapsedTime;
		public int Result;
		public String Describe;
		public tagRemoteRecordResponse(String Caller) {
			this.MethodName = "RemoteRecordResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteRecordResponse [Result=" + Result + ", Describe=" + Describe
					 + ", Status=" + Status + ", ElapsedTime=" + ElapsedTime + "]";
		}
	}
	
	public final static class tagRemoteRecord extends tagRequestType {
		public int Status;
		public tagRemoteRecord() {
			this.MethodName = "RemoteRecord";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteRecordNotify
	// RESPONSE:RemoteRecordNotify
	// 录制
	// 通知类型
	public final static int REMOTE_RECORD_NOTIFY_RECORD_IPC_ERROR =  1;							  //录制IPC错误
	
	/**
	 * Each notify code belongs to one field pair of tagRemoteRecordNotify, so values repeat across
	 * kinds. The value 1 is the IPC error and also the box-active start, pause and stop code. Only
	 * the stop family goes on to use 2 to 5.
	 */
	public final static int REMOTE_RECORD_NOTIFY_START_CODE_BOX_ACTIVE =  1;					//开始录制-含盒子
	
	public final static int REMOTE_RECORD_NOTIFY_PAUSE_CODE_BOX_ACTIVE =  1;					//暂停录制-含盒子
	
	/**
	 * The stop codes run from 1 to 5. The storage failures 2 to 4 follow the same order as the
	 * record results 1 to 3, shifted up by one: a missing device is result 1 but stop code 2.
	 */
	public final static int REMOTE_RECORD_NOTIFY_STOP_CODE_SAVE_COMPLETE =  5;				//停止录制-保存完毕
	public final static int REMOTE_RECORD_NOTIFY_STOP_CODE_BOX_ACTIVE =  1;					//停止录制-含盒子
	public final static int REMOTE_RECORD_NOTIFY_STOP_CODE_STORAGE_NOT_EXIST = 2;			//停止录制-设备不存在
	public final static int REMOTE_RECORD_NOTIFY_STOP_CODE_STORAGE_NOT_WRITE = 3;          	//停止录制-设备不可读写
	public final static int REMOTE_RECORD_NOTIFY_STOP_CODE_STORAGE_SPACE_FULL = 4;         	//停止录制-设备剩余空间不足

	/**
	 * Status push for recording. Each piece of data comes as a pair, an int Notify* field beside
	 * its value, such as NotifyStopCode with StopCode, so several kinds can travel in one message.
	 */
	public final static class tagRemoteRecordNotify extends tagRequestType {
		//录制时长
		public int NotifyElapsedTime;
		public long ElapsedTime;
		//录制剩余时长
		public int NotifySpaceLeftTime;
		public long SpaceLeftTime;
		
		//停止录像
		public int NotifyStopCode;
		public int StopCode;
		//开始录像
		public int NotifyStartCode;
		public int StartCode;
		//暂停录像
		public int NotifyPauseCode;
		public int PauseCode;
		//录制IPC错误，通知IPC出错
		public int NotifyRecordIPC;
		public int RecordIPCCode;
		
		public tagRemoteRecordNotify() {
			this.MethodName = "RemoteRecordNotify";
		}
		/**
		 * Prints every pair except NotifyRecordIPC with RecordIPCCode, so IPC errors do not appear
		 * in logs of this object.
		 */
		@Override
		public String toString() {
			return "tagRemoteRecordNotify [NotifyElapsedTime=" + NotifyElapsedTime + ", ElapsedTime=" + ElapsedTime
					 + ", NotifySpaceLeftTime=" + NotifySpaceLeftTime + ", SpaceLeftTime=" + SpaceLeftTime 
					 + ", NotifyStopCode=" + NotifyStopCode + ", StopCode=" + StopCode 
					 + ", NotifyStartCode=" + NotifyStartCode + ", StartCode=" + StartCode 
					 + ", NotifyPauseCode=" + NotifyPauseCode + ", PauseCode=" + PauseCode 
					 + "]";
		}
	}
	
	
	// ************************************************************************************************
	// REQUEST:RemoteVolumeControlSet
	// RESPONSE:RemoteVolumeControlSet
	// 作用：设置电脑端当前AUDIO的音量（静音、取消静音、调节音量）
	// 操作类型
	public final static int REMOTE_VOLUME_CONTROL_TYPE_INCREASE =  1;		// 增加/取消静音
	/**
	 * Of the PC audio codes, only SPECIFY, which is 3, has a companion value field: SpecifyValue
	 * in tagRemoteVolumeControlSet. The other codes go with Type alone.
	 */
	public final static int REMOTE_VOLUME_CONTROL_TYPE_DECREASE =   2;	    //减少/静音
	public final static int REMOTE_VOLUME_CONTROL_TYPE_SPECIFY =  3;		//指定音量
	public final static int REMOTE_VOLUME_CONTROL_TYPE_UNMUTE =   4;		//取消静音
	public final static int REMOTE_VOLUME_CONTROL_TYPE_MUTE =   5;			//静音
	// 操作反馈
	public final static int RESULT_VOLUME_CONTROL_SUCCUCE = 0;		// 成功
	/**
	 * The results 0 to 2 index RESULT_VOLUME_CONTROL_DESCRIBE. Code 2 is the result for a
	 * SpecifyValue outside the allowed range.
	 */
	public final static int RESULT_VOLUME_CONTROL_TYPE_UNSUPPORT = 1;		// 不支持的指令
	public final static int RESULT_VOLUME_CONTROL_SPECIFY_VALUE_OVER_LIMIT = 2;		// 指定值超过范围
	
	/**
	 * The initializer ends with a trailing comma, which Java accepts without adding an element, so
	 * the array has exactly three entries, for codes 0 to 2.
	 */
	public final static String[] RESULT_VOLUME_CONTROL_DESCRIBE = new String[]{
		"Success",
		"Error:Type Unsupport",
		"Error:Specify Value Over Limit",
	};
	
	// PC端静音状态说明
	public final static int REMOTE_VOLUME_CONTROL_MUTE_STATUS_UNMUTED = 0;		// 未静音
	/**
	 * These two values are what MuteStatus holds in both tagRemoteVolumeControlSetResponse and
	 * tagRemoteVolumeControlGetResponse.
	 */
	public final static int REMOTE_VOLUME_CONTROL_MUTE_STATUS_MUTED =   1;		// 静音
	 
	/**
	 * Has the same three fields as the get reply. Its toString also prints the inherited Caller
	 * field.
	 */
	public final static class tagRemoteVolumeControlSetResponse extends tagRequestType {
		public int Result;
		public int MuteStatus;
		public int CurrentValue;
		public tagRemoteVolumeControlSetResponse(String Caller) {
			this.MethodName = "RemoteVolumeControlSetResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteVolumeControlSetResponse [Result=" + Result + ", MuteStatus=" + MuteStatus
					+ ", CurrentValue=" + CurrentValue + ", Caller=" + Caller + "]";
		}
	}
	
	/**
	 * Type takes a REMOTE_VOLUME_CONTROL_TYPE_* code, and SpecifyValue is the level that goes with
	 * it.
	 */
	public final static class tagRemoteVolumeControlSet extends tagRequestType{
		public int Type;
		public int SpecifyValue;
		public tagRemoteVolumeControlSet() {
			this.MethodName = "RemoteVolumeControlSet";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteVolumeControlGet
	// RESPONSE:RemoteVolumeControlGet
    // 作用：查询电脑端当前AUDIO的音量和静音状态
	public final static class tagRemoteVolumeControlGetResponse extends tagRequestType {
		public int Result;
		public int MuteStatus;
		public int CurrentValue;
		public tagRemoteVolumeControlGetResponse(String Caller) {
			this.MethodName = "RemoteVolumeControlGetResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteVolumeControlGetResponse [Result=" + Result + ", MuteStatus=" + MuteStatus
					+ ", CurrentValue=" + CurrentValue + "]";
		}
	}
	
	/**
	 * Has no parameters; the query is the method name alone.
	 */
	public final static class tagRemoteVolumeControlGet extends tagRequestType{

		public tagRemoteVolumeControlGet() {
			this.MethodName = "RemoteVolumeControlGet";
		}
	}		
	
	// ************************************************************************************************
	// REQUEST:RemoteMicControlSet
	// RESPONSE:RemoteMicControlSet
	// 作用：设置电脑端当前MIC的音量（静音、取消静音、调节音量）
	// 操作类型
	public final static int REMOTE_MIC_CONTROL_TYPE_INCREASE =  1;		// 增加/取消静音
	/**
	 * The MIC codes match the audio codes one for one, 1 to 5, so the same numeric handling serves
	 * both controls.
	 */
	public final static int REMOTE_MIC_CONTROL_TYPE_DECREASE =   2;	    //减少/静音
	public final static int REMOTE_MIC_CONTROL_TYPE_SPECIFY =  3;		//指定音量
	public final static int REMOTE_MIC_CONTROL_TYPE_UNMUTE =   4;		//取消静音
	public final static int REMOTE_MIC_CONTROL_TYPE_MUTE =   5;			//静音
	// 操作反馈
	public final static int RESULT_MIC_CONTROL_SUCCUCE = 0;		// 成功
	/**
	 * The results 0 to 2 index RESULT_MIC_CONTROL_DESCRIBE, in the same way the audio results do.
	 */
	public final static int RESULT_MIC_CONTROL_TYPE_UNSUPPORT = 1;		// 不支持的指令
	public final static int RESULT_MIC_CONTROL_SPECIFY_VALUE_OVER_LIMIT = 2;		// 指定值超过范围
	
	/**
	 * Holds the same three texts as the audio array. The trailing comma again adds no element.
	 */
	public final static String[] RESULT_MIC_CONTROL_DESCRIBE = new String[]{
		"Success",
		"Error:Type Unsupport",
		"Error:Specify Value Over Limit",
	};
	
	// PC端静音状态说明
	public final static int REMOTE_MIC_CONTROL_MUTE_STATUS_UNMUTED = 0;		// 未静音
	public final static int REMOTE_MIC_CONTROL_MUTE_STATUS_MUTED =   1;		// 静音
	
	/**
	 * The class names spell MIC in capitals, but the method names use Mic: this one is
	 * "RemoteMicControlSetResponse", equal to METHOD_REMOTE_MIC_CONTROL_SET_RESPONSE. Name
	 * matching must use the constant's spelling, not the class name.
	 */
	public final static class tagRemoteMICControlSetResponse extends tagRequestType {
		public int Result;
		public int MuteStatus;
		public int CurrentValue;
		public tagRemoteMICControlSetResponse(String Caller) {
			this.MethodName = "RemoteMicControlSetResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteMICControlSetResponse [Result=" + Result + ", MuteStatus=" + MuteStatus
					+ ", CurrentValue=" + CurrentValue + ", Caller=" + Caller + "]";
		}
	}
	
	public final static class tagRemoteMICControlSet extends tagRequestType{
		public int Type;
		public int SpecifyValue;
		public tagRemoteMICControlSet() {
			this.MethodName = "RemoteMicControlSet";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteMICControlGet
	// RESPONSE:RemoteMICControlGet
    // 作用：查询电脑端当前MIC的音量和静音状态
	public final static class tagRemoteMICControlGetResponse extends tagRequestType {
		public int Result;
		public int MuteStatus;
		public int CurrentValue;
		public tagRemoteMICControlGetResponse(String Caller) {
			this.MethodName = "RemoteMicControlGetResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteMICControlGetResponse [Result=" + Result + ", MuteStatus=" + MuteStatus
					+ ", CurrentValue=" + CurrentValue + "]";
		}
	}
	
	/**
	 * Uses the Mic spelling again: the name set here is "RemoteMicControlGet", equal to
	 * METHOD_REMOTE_MIC_CONTROL_GET.
	 */
	public final static class tagRemoteMICControlGet extends tagRequestType{

		public tagRemoteMICControlGet() {
			this.MethodName = "RemoteMicControlGet";
		}
	}		
	
	
	/**
	 * A plain relay entry rather than a message. It does not extend tagRequestType and sets no
	 * method name.
	 */
	public static class tagRelayItem{
		
		public String Mac;
		public String Name;
		public int RelayReceiveStatus; // 见 REMOTE_RELAY_RECEIVE_STATUS_*
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteStandby
	// RESPONSE:无
	// 进入休眠
	public final static class tagRemoteStandby extends tagRequestType {
		/**
		 * Has no fields. The method name set here equals METHOD_REMOTE_STANDBY.
		 */
		public tagRemoteStandby() {
			this.MethodName = "RemoteStandby";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteDiskRequest
	// RESPONSE:RemoteDiskResponse
	// 获取镜像列表
	// 操作类型
	public final static int STORAGE_CLOUD_ID_START =  0;									  	 //网盘起始类型ID
	/**
	 * Storage type IDs fall into bands. Cloud disks use 0 to 65535, the cast file is 90000,
	 * received group-host files start at 90010, USB drives start at 100000, and hard disks start
	 * at 110000. An ID such as 100002 lies at or past the USB start and below the hard-disk start.
	 */
	public final static int STORAGE_CLOUD_ID_MAX =  65535;									     //网盘最大类型ID
	public final static int STORAGE_USB_ID_START =  100000;									     //USB起始类型ID
	public final static int STORAGE_HDD_ID_START =  110000;									     //硬盘起始类型ID
	public final static int STORAGE_RECEIVE_GROUP_HOST_FILE_START =  90010;					     //接收的组中其他客户机的文件类型
	public final static int STORAGE_CAST_FILE_ID  =  90000;									   	 //投屏使用的文件类型

	/**
	 * These three values form the range of DiskInfo.DiskStatus.
	 */
	public final static int STORAGE_DISK_STATUS_UNBOUND =  0;									 //硬盘未绑定
	public final static int STORAGE_DISK_STATUS_NEED_FORMAT =  1;								 //需格式化
	public final static int STORAGE_DISK_STATUS_BOUND =  2;									     //硬盘可用

	/**
	 * One disk entry in tagRemoteDiskResponse.DiskList. The sizes and UsableRecordTime are longs,
	 * so values above Integer.MAX_VALUE fit, such as a total of 4294967296.
	 */
	public static class DiskInfo{
		public int DiskID;
		public int DiskStatus;
		public String DiskName;
		public long DiskTotalSize;
		public long DiskUsableSize;
		public long UsableRecordTime;
		@Override
		public String toString() {
			return "DiskInfo [DiskID=" + DiskID + ", DiskStatus=" + DiskStatus + ", DiskName=" + DiskName
					+ ", DiskTotalSize=" + DiskTotalSize + ", DiskUsableSize=" + DiskUsableSize 
					+ ", UsableRecordTime=" + UsableRecordTime + "]";
		}
	}
	/**
	 * Disk list reply. Besides DiskList, it reports a selected cloud disk, a set disk and two
	 * mount values, all as plain ints.
	 */
	public final static class tagRemoteDiskResponse extends tagRequestType {
		public int Result;
		public List<DiskInfo> DiskList;
		public int SelectCloudDiskID;
		public int SetDiskID;
		public int MountType;
		public int MountDiskType;
		public tagRemoteDiskResponse(String caller) {
			this.MethodName = "RemoteDiskResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskResponse [Result=" + Result + ", DiskList=" + DiskList 
					+ ", SelectCloudDiskID=" + SelectCloudDiskID 
					+ ", SetDiskID=" + SetDiskID 
					+ ", MountType=" + MountType
					+ ", MountDiskType=" + MountDiskType
					+ "]";
		}
	}
	public final static class tagRemoteDiskRequest extends tagRequestType {
		public tagRemoteDiskRequest() {
			this.MethodName = "RemoteDiskRequest";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteDiskGalleryRequest
	// RESPONSE:RemoteDiskGalleryResponse
	// 获取镜像文件列表
	public final static class tagRemoteDiskGalleryResponse extends tagRequestType {
		/**
		 * The DataList elements are tagFileInfo, the entry class defined near the end of this
		 * class.
		 */
		public int Result;
		public List<tagFileInfo> DataList;
		public int DiskID;
		public tagRemoteDiskGalleryResponse(String Caller) {
			this.MethodName = "RemoteDiskGalleryResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskGalleryResponse [Result=" + Result 
					+ ", DataList=" + DataList 
					+ ", DiskID=" + DiskID 
					+ "]";
		}
	}

	/**
	 * Asks for the gallery of one disk, chosen by DiskID.
	 */
	public final static class tagRemoteDiskGalleryRequest extends tagRequestType {
		public int DiskID;
		public tagRemoteDiskGalleryRequest() {
			this.MethodName = "RemoteDiskGalleryRequest";
		}
	}
	
	// ************************************************************************************************
		// REQUEST:RemoteDiskDeleteRequest
		// RESPONSE:RemoteDiskDeleteResponse
		// 删除镜像文件
		public final static class tagRemoteDiskDeleteResponse extends tagRequestType {
			/**
			 * The reply names the DiskID and the PathList it covers, in the same shape as the
			 * delete request.
			 */
			public int Result;
			public int DiskID;
			public List<String> PathList;
			public tagRemoteDiskDeleteResponse(String caller) {
				this.MethodName = "RemoteDiskDeleteResponse";
			}
		}

		public final static class tagRemoteDiskDeleteRequest extends tagRequestType {
			public int DiskID;	//文件所在磁盘id
			public List<String> PathList;
			public tagRemoteDiskDeleteRequest() {
				this.MethodName = "RemoteDiskDeleteRequest";
			}
		}
		
	// ************************************************************************************************
	// REQUEST:RemoteDiskThumbnailRequest
	// RESPONSE:RemoteDiskThumbnailResponse
	// 获取缩略图
	
	// 文件类型
	public final static int RESULT_DISK_FILE_TYPE_NOT_RECOGNIZED =  0;  // 无法识别
	/**
	 * The file type codes are not contiguous: 0 to 4 cover unknown, folder and media, then the
	 * values jump to 11 to 15 for documents, leaving 5 to 10 unused. The tagFileInfo constructor
	 * treats 1 as a folder.
	 */
	public final static int RESULT_DISK_FILE_TYPE_DIR =  1;             // 文件夹
	public final static int RESULT_DISK_FILE_TYPE_PIC =  2;             // 图片
	public final static int RESULT_DISK_FILE_TYPE_VIDEO =  3;           // 视频
	public final static int RESULT_DISK_FILE_TYPE_AUDIO =  4;           // 音频
	public final static int RESULT_DISK_FILE_TYPE_TXT =  11;            // 文本文档
	public final static int RESULT_DISK_FILE_TYPE_WORD =  12;           // WORD文档
	public final static int RESULT_DISK_FILE_TYPE_EXCEL =  13;          // EXCEL文档
	public final static int RESULT_DISK_FILE_TYPE_PPT =  14;            // PPT文档
	public final static int RESULT_DISK_FILE_TYPE_PDF =  15; 			// PDF文档
	// 操作结果
	public final static int RESULT_DISK_FILE_NOT_EXIST =  -1; 			 // 文件不存在
	/**
	 * File results are negative for errors and +1 for a successful parse; none of them is 0.
	 */
	public final static int RESULT_DISK_FILE_TYPE_ERR =  -2; 			 // 文件类型错误
	public final static int RESULT_DISK_FILE_PARSE_ERR =  -3; 			 // 解析文件失败
	public final static int RESULT_DISK_FILE_PARSE_NORMAL =  1; 		 // 解析文件成功
	
	public static class ThumbnailInfo{
		public int ThumbStatus;
		public String Thumbnail;
		public String Path;
		/**
		 * Prints the length of Thumbnail rather than its text, so a 50000-character image string
		 * logs as 50000. A null thumbnail prints as null.
		 */
		@Override
		public String toString() {
			return "ThumbnailInfo [Path=" + Path + ", ThumbStatus=" + ThumbStatus 
					+ ", Thumbnail=" + (Thumbnail == null ? null : Thumbnail.length()) + "]";
		}
	}
	/**
	 * Reply carrying one ThumbnailInfo per entry for disk DiskID, along with a Type value.
	 */
	public final static class tagRemoteDiskThumbnailResponse extends tagRequestType {
		public int Result;
		public List<ThumbnailInfo> ThumbnailList;
		public int DiskID;
		public int Type;
		public tagRemoteDiskThumbnailResponse(String Caller) {
			this.MethodName = "RemoteDiskThumbnailResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskThumbnailResponse [Result=" + Result + ", ThumbnailList=" + ThumbnailList 
					+ ", DiskID=" + DiskID 
					+ ", Type=" + Type 
					+ "]";
		}
	}

	/**
	 * Asks for the thumbnails of several files on one disk in a single request, listed by path in
	 * FilePathList.
	 */
	public final static class tagRemoteDiskThumbnailRequest extends tagRequestType {
		public int DiskID;
		public int Type;
		public List<String> FilePathList;
		public tagRemoteDiskThumbnailRequest() {
			this.MethodName = "RemoteDiskThumbnailRequest";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteDiskPathRequest
	// RESPONSE:RemoteDiskPathResponse
	// 获取文件列表
		
	public final static class tagRemoteDiskPathResponse extends tagRequestType {
		/**
		 * Directory listing reply: DirPath names the folder, and DataList holds its entries as
		 * tagFileInfo.
		 */
		public int Result;
		public String DirPath;
		public List<tagFileInfo> DataList;
		public int DiskID;
		public tagRemoteDiskPathResponse(String Caller) {
			this.MethodName = "RemoteDiskPathResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskPathResponse [Result=" + Result + ", DirPath=" + DirPath 
					+ ", DataList=" + DataList 
					+ ", DiskID=" + DiskID 
					+ "]";
		}
	}

	/**
	 * Path is the folder to list on disk DiskID.
	 */
	public final static class tagRemoteDiskPathRequest extends tagRequestType {
		public int DiskID;
		public String Path;
		public tagRemoteDiskPathRequest() {
			this.MethodName = "RemoteDiskPathRequest";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteVideoSetRequest
	// RESPONSE:RemoteVideoSetResponse
	// 视频设置
	public final static class tagRemoteVideoSetRequest extends tagRequestType {
		/**
		 * Each setting comes as a pair, a Set-prefixed int next to its value: SetSecond with
		 * Second, SetMute with Mute, SetStatus with Status, and SetLoop with Loop. The class draws
		 * no link between the two halves, so both are written separately.
		 */
		public int SurfaceId;
		public int SetSecond;
		public int Second;
		public int SetMute;
		public int Mute;
		public int SetStatus;
		public int Status;
		public int SetLoop;
		public int Loop;
		public tagRemoteVideoSetRequest() {
			this.MethodName = "RemoteVideoSetRequest";
		}
		@Override
		public String toString() {
			return "tagRemoteVideoSetRequest [SurfaceId=" + SurfaceId + ", SetSecond=" + SetSecond + ", Second="
					+ Second + ", SetMute=" + SetMute + ", Mute=" + Mute + ", SetStatus=" + SetStatus + ", Status="
					+ Status + ", SetLoop=" + SetLoop + ", Loop=" + Loop + "]";
		}
	}
	
	/**
	 * Repeats every field of the request and adds Result.
	 */
	public final static class tagRemoteVideoSetResponse  extends tagRequestType{
		public int Result;
		public int SurfaceId;
		public int SetSecond;
		public int Second;
		public int SetMute;
		public int Mute;
		public int SetStatus;
		public int Status;
		public int SetLoop;
		public int Loop;
		public tagRemoteVideoSetResponse(String Caller) {
			this.MethodName = "RemoteVideoSetResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteVideoSetResponse [Result=" + Result + ", SurfaceId=" + SurfaceId + ", SetSecond="
					+ SetSecond + ", Second=" + Second + ", SetMute=" + SetMute + ", Mute=" + Mute + ", SetStatus="
					+ SetStatus + ", Status=" + Status + ", SetLoop=" + SetLoop + ", Loop=" + Loop + "]";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteVideoGetRequest
	// RESPONSE:RemoteVideoGetResponse
	// 视频查询
	public final static class tagRemoteVideoGetRequest extends tagRequestType{
		public tagRemoteVideoGetRequest() {
			this.MethodName = "RemoteVideoGetRequest";
		}
	}
	
	/**
	 * Reply holding a list of RemoteVideoGetInfo entries. Its toString also prints the inherited
	 * Caller field.
	 */
	public final static class tagRemoteVideoGetResponse extends tagRequestType{
		public int Result;
		public List<RemoteVideoGetInfo> RemoteVideoGetInfoList;

		public tagRemoteVideoGetResponse(String Caller) {
			this.MethodName = "RemoteVideoGetResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteVideoGetResponse [Result=" + Result + ", RemoteVideoGetInfoList="
					+ RemoteVideoGetInfoList + ", Caller=" + Caller + "]";
		}
	}
	
	/**
	 * Element type shared by the get reply and tagRemoteVideoNotify. Its Second, Mute, Status and
	 * Loop have the same names as the value halves of the set request's pairs; MaxSecond is extra.
	 */
	public static class RemoteVideoGetInfo{
		public int SurfaceId;
		public int Second;
		public int MaxSecond;
		public int Mute;
		public int Status;
		public int Loop;
		@Override
		public String toString() {
			return "RemoteVideoGetInfo [SurfaceId=" + SurfaceId + ", Second=" + Second + ", MaxSecond=" + MaxSecond
					+ ", Mute=" + Mute + ", Status=" + Status + ", Loop=" + Loop + "]";
		}
	}
	
	/**
	 * Pushed status that uses the same list type as the get reply.
	 */
	public final static class tagRemoteVideoNotify extends tagRequestType{
		
		public List<RemoteVideoGetInfo> RemoteVideoGetInfoList;
		public int Result;
		
		public tagRemoteVideoNotify() {
			this.MethodName = "RemoteVideoNotify";
		}

		@Override
		public String toString() {
			return "tagRemoteVideoNotify [Result=" + Result + ", RemoteVideoGetInfoList=" + RemoteVideoGetInfoList
					+ "]";
		}
	}
	
	// ************************************************************************************************
	// REQUEST:RemoteShareRequest
	// RESPONSE:RemoteShareResponse
	// 共享请求指令，UUIDList 为一组用户的uuid
	public final static int RESULT_REMOTE_SHARE_FAILED = -1;                 // 共享失败
	/**
	 * The share failures are negative, -1 to -4, so any negative Result in a share reply is one of
	 * these four.
	 */
	public final static int RESULT_REMOTE_SHARE_NO_CREATE_GROUP = -2;        // 未创建组
	public final static int RESULT_REMOTE_SHARE_NO_SUBGROUP = -3;            // 未导入子组
	public final static int RESULT_REMOTE_SHARE_NO_ONLINE_SUBGROUP = -4;     // 子组未上线
	
	/**
	 * The group status values are 0 to 2. A field named GroupStatus appears in
	 * tagRemoteShareResponse, tagRemoteShareNotify and tagRemoteStatusSyncResponse.
	 */
	public final static int REMOTE_GROUP_STATUS_SYNC_NO_GROUP = 0;           // 未创建或未导入组
	public final static int REMOTE_GROUP_STATUS_GROUP_SYNC_HOST = 1;         // 作为组主机，已创建组
	public final static int REMOTE_GROUP_STATUS_GROUP_SYNC_GUEST = 2;        // 作为组成员
	
	/**
	 * The relay receiving state 2 and RESULT_SWITCH_SCREEN_RELAY_RECEIVING are both 2, but one is
	 * a relay state and the other a result code, so they belong to different fields.
	 */
	public final static int REMOTE_RELAY_RECEIVE_STATUS_IDLE = 0;        // 中继未接收任何源
	public final static int REMOTE_RELAY_RECEIVE_STATUS_PERMITING = 1;   // 中继同意请求，请求其他客户机打开视频源
	public final static int REMOTE_RELAY_RECEIVE_STATUS_RECEIVING = 2;   // 接收其他客户机源中，但未显示或显示其他源
	
	public final static class tagRemoteShareRequest extends tagRequestType{
		/**
		 * Type is an int sent as set, and UUIDList names the target users.
		 */
		public int Type;
		public List<String> UUIDList;
		
		public tagRemoteShareRequest() {
			this.MethodName = "RemoteShareRequest";
		}
		@Override
		public String toString() {
			return "tagRemoteShareRequest{" +
					"Type=" + Type +
					", UUIDList=" + UUIDList +
					'}';
		}
	}
	
	/**
	 * The reply reports Result together with GroupStatus, Type and Role. tagRemoteShareNotify
	 * below carries the same four fields.
	 */
	public final static class tagRemoteShareResponse extends tagRequestType{
		public int Result;
		public int GroupStatus;
		public int Type;
		public int Role;
		public tagRemoteShareResponse(String Caller) {
			this.MethodName = "RemoteShareResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteShareResponse [Result=" + Result + ", GroupStatus=" + GroupStatus 
					+ ", Type=" + Type + ", Role=" + Role + "]";
		}
	}
	
	public final static class tagRemoteShareNotify extends tagRequestType{
		public int Result;
		
		public int GroupStatus;
		public int Type;
		public int Role;
		public tagRemoteShareNotify() {
			this.MethodName = "RemoteShareNotify";
		}
		@Override
		public String toString() {
			return "tagRemoteShareNotify [Result=" + Result + ", GroupStatus=" + GroupStatus 
					+ ", Type=" + Type + ", Role=" + Role + "]";
		}
	}

	
	// ***************************************************************************************
	// REQUEST:RemoteDiskFileCastRequest,
	// RESPONSE:RemoteDiskFileCastResponse
	// 文件投屏

	public final static class tagRemoteFileCastRequest extends tagRequestType {
		/**
		 * The method name comes from METHOD_REMOTE_DISK_FILE_CAST_REQUEST,
		 * "RemoteDiskFileCastRequest", so the name carries Disk even though the class name does
		 * not.
		 */
		public String Path;
		public int Position;
		public tagRemoteFileCastRequest() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_DISK_FILE_CAST_REQUEST;
		}
	}

	public final static class tagRemoteFileCastResponse extends tagRequestType {
		public int Result;
		public tagRemoteFileCastResponse(String Caller) {
			this.MethodName = METHOD_REMOTE_DISK_FILE_CAST_RESPONSE;
		}
	}
	
	
	// ***************************************************************************************
	// REQUEST:RemoteDiskFileUmountRequest,
	// RESPONSE:RemoteDiskFileUmountResponse
	// 取消文件投屏
	
	public final static class tagRemoteFileUnmountRequest extends tagRequestType {
		/**
		 * The constant's value is spelled "RemoteDiskFileUmountRequest", without the n, and the
		 * response is spelled the same way. Any match on the name must use the constants, not the
		 * class names.
		 */
		public tagRemoteFileUnmountRequest() {
			this.MethodName = METHOD_REMOTE_DISK_FILE_UNMOUNT_REQUEST;
		}
	}
	public final static class tagRemoteFileUnmountResponse extends tagRequestType {
		public int Result;
		public tagRemoteFileUnmountResponse(String Caller) {
			this.MethodName = METHOD_REMOTE_DISK_FILE_UNMOUNT_RESPONSE;
		}
	}
	
	
	// ***************************************************************************************
	// REQUEST:RemoteDiskSetCloudDiskRequest,
	// RESPONSE:RemoteDiskSetCloudDiskResponse
	// 增加/更新 网盘
	// 参数类型
	
	public final static class tagRemoteDiskSetDiskRequest extends tagRequestType {
		/**
		 * The method name is "RemoteDiskSetCloudDiskRequest", taken from
		 * METHOD_REMOTE_DISK_SET_DISK_REQUEST, even though the class and the constant say SetDisk.
		 */
		public int DiskID;
		public tagRemoteDiskSetDiskRequest() {
			this.MethodName = METHOD_REMOTE_DISK_SET_DISK_REQUEST;
		}
		@Override
		public String toString() {
			return "tagRemoteDiskSetDiskRequest [DiskID=" + DiskID + "]";
		}
		
	}
	public final static class tagRemoteDiskSetDiskResponse extends tagRequestType {
		public int Result;
		public int DiskID;

		public tagRemoteDiskSetDiskResponse(String Caller) {
			this.MethodName = METHOD_REMOTE_DISK_SET_DISK_RESPONSE;
		}
	}
	
	
	// ***************************************************************************************
	// REQUEST:RemoteDiskRemoveCloudDiskRequest,
	// RESPONSE:RemoteDiskRemoveCloudDiskResponse
	// 删除网盘
	public final static class tagRemoteDiskRemoveCloudDiskRequest extends tagRequestType {
		public int DiskID;
		public tagRemoteDiskRemoveCloudDiskRequest() {
			this.MethodName = METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_REQUEST;
		}
	}

	public final static class tagRemoteDiskRemoveCloudDiskResponse extends tagRequestType {
		public int Result;
		public int DiskID;
		public tagRemoteDiskRemoveCloudDiskResponse(String Caller) {
			this.MethodName = METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_RESPONSE;
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteDiskSelectCloudDiskRequest,
	// RESPONSE:RemoteDiskSelectCloudDiskResponse
	// 选择网盘
	public final static class tagRemoteDiskSelectCloudDiskRequest extends tagRequestType {
		/**
		 * Account and Password are plain String fields carried alongside DiskID.
		 */
		public int DiskID;
		public String Account;
		public String Password;
		public tagRemoteDiskSelectCloudDiskRequest() {
			this.MethodName = METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_REQUEST;
		}
	}
	
	public final static class tagRemoteDiskSelectCloudDiskResponse extends tagRequestType {
		public int Result;
		public int DiskID;
		public tagRemoteDiskSelectCloudDiskResponse(String Caller) {
			this.MethodName = METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_RESPONSE;
		}
	}
	
	
	
	// ***************************************************************************************
	// REQUEST:RemoteDiskDownloadSizeResponse,
	// RESPONSE:RemoteDiskDownloadSizeResponse
	// 下载镜像文件
	public final static class tagRemoteDiskDownloadSizeResponse extends tagRequestType {
		/**
		 * Size is a long. DiskIDFrom and DiskIDTo carry the two disk IDs, with the same names the
		 * download request uses.
		 */
		public int Result;
		public long Size;
		public String Path;
		public int DiskIDFrom;
		public int DiskIDTo;
		/**
		 * This response has a no-argument constructor. The literal it sets equals
		 * METHOD_REMOTE_DISK_DOWNLOAD_SIZE_RESPONSE.
		 */
		public tagRemoteDiskDownloadSizeResponse() {
			this.MethodName = "RemoteDiskDownloadSizeResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskDownloadSizeResponse [Result=" + Result + 
					", Size=" + Size + 
					", Path=" + Path + 
					", DiskIDFrom=" + DiskIDFrom + 
					", DiskIDTo=" + DiskIDTo + "]";
		}
	}
	
	public final static class tagRemoteDiskDownloadCancelResponse extends tagRequestType {
		public int Result;
		public tagRemoteDiskDownloadCancelResponse(String Caller) {
			this.MethodName = METHOD_REMOTE_DISK_DOWNLOAD_CANCEL_RESPONSE;
		}
		@Override
		public String toString() {
			return "tagRemoteDiskDownloadCancelResponse [Result=" + Result + "]";
		}
	}
	public final static class tagRemoteDiskDownloadCancelRequest extends tagRequestType {
		/**
		 * Identifies the download to cancel by the same three fields the download request uses:
		 * Path, DiskIDFrom and DiskIDTo.
		 */
		public String Path;
		public int DiskIDFrom;
		public int DiskIDTo;
		public tagRemoteDiskDownloadCancelRequest() {
			this.MethodName = "RemoteDiskDownloadCancelRequest";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskDownloadCancelRequest [Path=" + Path + 
					", DiskIDFrom=" + DiskIDFrom + 
					", DiskIDTo=" + DiskIDTo + "]";
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteDiskDownloadRequest,
	// RESPONSE:RemoteDiskDownloadResponse
	// 下载镜像文件
	public final static class tagRemoteDiskDownloadResponse extends tagRequestType {
		public int Result;
		public tagRemoteDiskDownloadResponse(String Caller) {
			this.MethodName = "RemoteDiskDownloadResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskDownloadResponse [Result=" + Result + "]";
		}
	}
	public final static class tagRemoteDiskDownloadRequest extends tagRequestType {
		public String Path;
		public int DiskIDFrom;
		public int DiskIDTo;
		public tagRemoteDiskDownloadRequest() {
			this.MethodName = "RemoteDiskDownloadRequest";
		}
		@Override
		public String toString() {
			return "tagRemoteDiskDownloadRequest [Path=" + Path + 
					", DiskIDFrom=" + DiskIDFrom + 
					", DiskIDTo=" + DiskIDTo + "]";
		}
	}
	
	/**
	 * A file or folder entry used in listing, gallery and QR-share payloads. It is not a message
	 * itself and can be built three ways: empty, from parts, or from a MediaInfo.
	 */
	public static class tagFileInfo {
		public String Name;
		public String Path;
		public long Size;
		public boolean IsDir;
		public int Type;
		public int Count;
		public boolean LocalFile;
		public long ModifyTime;
		public int DiskID;
		public tagFileInfo() {
		}
		/**
		 * Builds an entry from parts, leaving Size, Count and DiskID at 0. IsDir becomes true only
		 * when type is 1, the value of RESULT_DISK_FILE_TYPE_DIR, so passing 2 for a picture
		 * leaves IsDir false.
		 */
		public tagFileInfo(String name,String path,long modifyTime,int type, boolean localFile) {
			this.Name = name;
			this.Path = path;
			this.ModifyTime = modifyTime;
			this.LocalFile = localFile;
			this.Type = type;
			if(type==1){
				this.IsDir =true;
			}
		}
		/**
		 * Copies the name, path, size, disk and type from a MediaInfo. IsDir is forced to false
		 * and Count to 0 whatever the type, and LocalFile keeps its default of false. A null info
		 * throws NullPointerException on the first field read.
		 */
		public tagFileInfo(MediaInfo info){
			this.Name = info.Name;
			this.Path = info.Path;
			this.Size = info.Size;
			this.Count = 0;
			this.DiskID=info.DiskID;
			this.IsDir = false;
			this.Type = info.type;
			this.ModifyTime = info.ModifyTime;
			
		}
		/**
		 * LocalFile is not printed here.
		 */
		@Override
		public String toString() {
			return "tagFileInfo [Name=" + Name + ", Path=" + Path + ", Size=" + Size + ", IsDir=" + IsDir + ", Type="
					+ Type + ", Count=" + Count + ", ModifyTime=" + ModifyTime +", DiskID=" + DiskID + "]";
		}
	}

	// ************************************************************************************************
	// REQUEST:RemoteLastOnScreenFilePathRequest
	// RESPONSE:RemoteLastOnScreenFilePathResponse
	// 查看上屏文件路径
	public final static class tagRemoteLastOnScreenFilePathResponse extends tagRequestType {
		public String Path;
		
		public tagRemoteLastOnScreenFilePathResponse(String Caller) {
			this.MethodName = "RemoteLastOnScreenFilePathResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteLastOnScreenFilePathResponse [Path=" + Path
					+ "]";
		}
	}
	
	public final static class tagRemoteLastOnScreenFilePathRequest extends tagRequestType{
		public tagRemoteLastOnScreenFilePathRequest() {
			this.MethodName = "RemoteLastOnScreenFilePathRequest";
		}
	}	
	
	// ************************************************************************************************
	// REQUEST:RemoteUIBCSetRequest
	// RESPONSE:RemoteUIBCSetResponse
	// 开启/关闭UIBC功能
	
	// UIBC开启
	public final static class tagRemoteUIBCSetRequest extends tagRequestType {
		public int TurnOn; //0:关闭，1：开始
		
		public tagRemoteUIBCSetRequest(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteUIBCSetRequest";
		}
	}
	
	// 获取UIBC开启结果
	public final static class tagRemoteUIBCSetResponse extends tagRequestType {
		public int TurnOn;
		public int Result;
		
		public tagRemoteUIBCSetResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteUIBCSetResponse";
		}
	}
	
	// UIBC开启通知
	public final static class tagRemoteUIBCNotify extends tagRequestType {
		/**
		 * UIBCStatus is an int state, sent as set.
		 */
		public int UIBCStatus;
		
		public tagRemoteUIBCNotify(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteUIBCNotify";
		}
	}
	
	
	// ***************************************************************************************
	// REQUEST:RemoteSecondScreenClean,
	// RESPONSE:RemoteSecondScreenCleanResponse
	// 第二屏内容清除
	
	public final static class tagRemoteSecondScreenClean extends tagRequestType{
		
		public tagRemoteSecondScreenClean(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteSecondScreenClean";
		}
	}
	
	public final static class tagRemoteSecondScreenCleanResponse extends tagRequestType{
		public int Result;
		
		public tagRemoteSecondScreenCleanResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteSecondScreenCleanResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteSecondScreenCleanResponse [Result=" + Result + "]";
		}
	}
	
	
	// ***************************************************************************************
	// REQUEST:RemoteSecondScreenOperate,
	// RESPONSE:RemoteSecondScreenOperateResponse
	// 第二屏图片操作
	/**
	 * RemoteSecondScreenOperate
			第二屏操作
	 * @param SurfaceId   图片ID
	 * @param Operate	 用于标示将执行的具体操作，0表示关闭，1表示开启
	 * @param FilePath   图片路径
	 */
	public final static int SECOND_SCREEN_OPERATE_OFF = 0;
	/**
	 * These two values are what Operate takes in tagRemoteSecondScreenOperate and in its response.
	 */
	public final static int SECOND_SCREEN_OPERATE_ON = 1;

	public final static class tagRemoteSecondScreenOperate extends tagRequestType{
		public int SurfaceId;
		public int Operate;
		public String FilePath;
		
		public tagRemoteSecondScreenOperate(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteSecondScreenOperate";
		}
		
	}
	
	public final static class tagRemoteSecondScreenOperateResponse extends tagRequestType{
		public int Result;
		public int Operate;
		public int SurfaceId;
		public String FilePath;
		
		public tagRemoteSecondScreenOperateResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteSecondScreenOperateResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteSecondScreenOperateResponse [Result=" + Result + ", Operate=" + Operate
					+ ", SurfaceId=" + SurfaceId + ", FilePath=" + FilePath + "]";
		}
		
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteSecondHDMIOutputNotify
	// 第二路HDMI输出通知
	
	public final static class tagRemoteSecondHDMIOutputNotify extends tagRequestType{
		public int HDMI2Enable;
		public int HDMI2Mode;
		
		public tagRemoteSecondHDMIOutputNotify(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteSecondHDMIOutputNotify";
		}
		@Override
		public String toString() {
			return "tagRemoteSecondHDMIOutputNotify [HDMI2Enable=" + HDMI2Enable + ", HDMI2Mode=" + HDMI2Mode + "]";
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteCastCheck,
	// RESPONSE:RemoteCastCheckResponse
	// 投屏请求
	
	public final static class tagRemoteCastCheckRequest extends tagRequestType{
		public tagRemoteCastCheckRequest(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteCastCheckRequest";
		}
	}
	
	public final static class tagRemoteCastCheckResponse extends tagRequestType{
		public int Result;
		
		public tagRemoteCastCheckResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = "RemoteCastCheckResponse";
		}
		@Override
		public String toString() {
			return "tagRemoteCastCheckResponse [Result=" + Result + "]";
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteWelcomeThemePlayMusicListRequest,
	// RESPONSE:RemoteWelcomeThemePlayMusicListResponse
	// 播放音乐列表
	
	public final static int WELCOME_THEME_MUSIC_PLAY_MUSIC_LIST_STATUS_ERROR = -2;	//无法播放
	
	/**
	 * The music states are 0 and 1, while the list error above is -2, so a negative value signals
	 * failure rather than a play state.
	 */
	public final static int WELCOMETHEME_MUSIC_PAUSE_STATUS = 0;
	public final static int WELCOMETHEME_MUSIC_PLAY_STATUS = 1;
	
	public final static class tagRemoteWelcomeThemePlayMusicListRequest extends tagRequestType{
		public int Play;
		public tagRemoteWelcomeThemePlayMusicListRequest() {
			this.MethodName = "RemoteWelcomeThemePlayMusicListRequest";
		}
	}
	
	public final static class tagRemoteWelcomeThemePlayMusicListResponse extends tagRequestType{
		public int Result;

		public tagRemoteWelcomeThemePlayMusicListResponse() {
			this.MethodName = "RemoteWelcomeThemePlayMusicListResponse";
		}
	}
	// ***************************************************************************************
	// REQUEST:RemoteWelcomeThemeExitRequest,
	// RESPONSE:RemoteWelcomeThemeExitResponse
	// 退出欢迎主题
	
	public final static class tagRemoteWelcomeThemeExitRequest extends tagRequestType{
		public tagRemoteWelcomeThemeExitRequest() {
			this.MethodName = "RemoteWelcomeThemeExitRequest";
		}
	}
	
	public final static class tagRemoteWelcomeThemeExitResponse extends tagRequestType{
		public int Result;

		public tagRemoteWelcomeThemeExitResponse() {
			this.MethodName = "RemoteWelcomeThemeExitResponse";
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteWelcomeThemeNotify,
	// 进入欢迎主题通知
	
	// 欢迎主题状态
	public final static int WELCOMETHEME_EXIT_STATUS = 0;
	/**
	 * These three values are what Status holds in tagRemoteWelcomeThemeNotify.
	 */
	public final static int WELCOMETHEME_SHOW_STATUS = 1;
	public final static int WELCOMETHEME_EDIT_STATUS = 2;
	
	public final static class tagRemoteWelcomeThemeNotify extends tagRequestType{
		public int Status;
		public int MusicListStatus;
		public int MusicListSize;

		public tagRemoteWelcomeThemeNotify() {
			this.MethodName = "RemoteWelcomeThemeNotify";
		}
	}
	
	
	// ***************************************************************************************
	// REQUEST:RemoteQRSharePathChangedNotify,
	// 二维码分享地址变化了通知
	
	public final static class tagRemoteQRSharePathChangedNotify extends tagRequestType{
		public String QrPath; //分享地址

		public tagRemoteQRSharePathChangedNotify() {
			this.MethodName = METHOD_REMOTE_QRSHARE_PATH_CHANGED_NOTIFY;
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteQRShareUploadProgressNotify,
	// 二维码分享上传进度通知
	
	public final static class tagRemoteQRShareUploadProgressNotify extends tagRequestType{
		public int UploadProgress; //上传进度

		public tagRemoteQRShareUploadProgressNotify() {
			this.MethodName = "RemoteQRShareUploadProgressNotify";
		}
	}
	
	/**
	 * The QR share statuses are not in lifecycle order: START is 5, while UPLOADING is 1 and
	 * UPLOAD_END is 4. Compare them for equality only, never with less-than or greater-than.
	 */
	public final static int QR_SHARE_STATUS_STOP = 0; //停止上传
	public final static int QR_SHARE_STATUS_UPLOADING = 1; //正在上传
	public final static int QR_SHARE_STATUS_FAILED = 2; //无法上传
	public final static int QR_SHARE_STATUS_NETWORK_ERROR = 3; //网络未连接
	public final static int QR_SHARE_STATUS_UPLOAD_END = 4; //上传完成
	public final static int QR_SHARE_STATUS_START = 5; //开始上传
	public final static int QR_SHARE_SOURCE_CONTROLLER = 1; 
	public final static int QR_SHARE_SOURCE_SERVER = 2;
	public final static int QR_SHARE_TYPE_FROM_ANNOTATION = 0; //批注
	public final static int QR_SHARE_TYPE_FROM_GALLERY = 1; 
	public final static int QR_SHARE_TYPE_FROM_RETRY = 2; //重试
	/**
	 * Status push for QR sharing. It carries the source, a QR_SHARE_STATUS_* value, the share
	 * type, the shared file entries and a screenshot path.
	 */
	public final static class tagRemoteQRShareStatusNotify extends tagRequestType{
		public int Source; //1-Controller; 2-Server
		public int QRShareStatus; //二维码分享状态
		public int QRShareType; //二维码分享类型
		public List<tagFileInfo> QRSharePath;//分享地址
		public String QRShareScreenShotPath;

		public tagRemoteQRShareStatusNotify() {
			this.MethodName = METHOD_REMOTE_QRSHARE_STATUS_NOTIFY;
		}

		@Override
		public String toString() {
			return "tagRemoteQRShareStatusNotify{" +
					"Source=" + Source +
					", QRShareStatus=" + QRShareStatus +
					", QRShareType=" + QRShareType +
					", QRSharePath=" + QRSharePath +
					", QRShareScreenShotPath='" + QRShareScreenShotPath + '\'' +
					'}';
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteQRShareStartRequest,
	// RESPONSE:RemoteQRShareStartResponse
	// 开始二维码分享，用于提示开始二维码分享，发出后接收通知数据
	
	public final static class tagRemoteQRShareStartRequest extends tagRequestType{
		public int QRShareType; // 分享类型，见 QR_SHARE_TYPE_*
		public List<tagFileInfo> QRSharePath; //分享地址
		public int LocalFileTotal; //共享文件列表中本地文件总个数

		/**
		 * Copies Caller. Nothing here ties LocalFileTotal to the contents of QRSharePath; the
		 * sender must keep the two consistent.
		 */
		public tagRemoteQRShareStartRequest(String Caller) {
			this.Caller = Caller;
			this.MethodName = METHOD_REMOTE_QRSHARE_START_REQUEST;
		}

		@Override
		public String toString() {
			return "tagRemoteQRShareStartRequest{" +
					"QRShareType=" + QRShareType +
					", QRSharePath=" + QRSharePath +
					", LocalFileTotal=" + LocalFileTotal +
					'}';
		}
	}
	
	public final static class tagRemoteQRShareStartResponse extends tagRequestType{
		public int Result; //成功、失败

		public tagRemoteQRShareStartResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = METHOD_REMOTE_QRSHARE_START_RESPONSE;
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteQRShareStopRequest,
	// RESPONSE:RemoteQRShareStopResponse
	// 停止二维码分享，用于提示可以发二维码了
	
	public final static class tagRemoteQRShareStopRequest extends tagRequestType{
		
		public tagRemoteQRShareStopRequest() {
			this.MethodName = METHOD_REMOTE_QRSHARE_STOP_REQUEST;
		}
	}
	
	public final static class tagRemoteQRShareStopResponse extends tagRequestType{
		public int Result; //成功、失败

		public tagRemoteQRShareStopResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = METHOD_REMOTE_QRSHARE_STOP_RESPONSE;
		}
	}

	// ***************************************************************************************
	// REQUEST:RemoteQRShareNetworkModeRequest,
	// RESPONSE:RemoteQRShareNetworkModeResponse
	// 获取二维码网络模式
	
	public final static int QR_SHARE_NETWORK_MODE_LOCAL = 1; //局域网模式
	/**
	 * The network modes are 1 and 2. The QRShareNetworkMode fields in the get reply and the set
	 * request take these values.
	 */
	public final static int QR_SHARE_NETWORK_MODE_PUBLIC = 2; //公网模式
	public final static class tagRemoteQRShareNetworkModeResponse extends tagRequestType{
		public int Result; 
		public int QRShareNetworkMode; //网络模式

		public tagRemoteQRShareNetworkModeResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = METHOD_REMOTE_QRSHARE_NETWORK_MODE_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagRemoteQRShareNetworkModeResponse{" +
					"Result=" + Result +
					", QRShareNetworkMode=" + QRShareNetworkMode +
					'}';
		}
	}
	
	public final static class tagRemoteQRShareNetworkModeRequest extends tagRequestType{
		
		public tagRemoteQRShareNetworkModeRequest() {
			this.MethodName = METHOD_REMOTE_QRSHARE_NETWORK_MODE_REQUEST;
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteQRShareSetNetworkModeRequest,
	// RESPONSE:RemoteQRShareSetNetworkModeResponse
	// 设置二维码网络模式
	
	public final static class tagRemoteQRShareSetNetworkModeRequest extends tagRequestType{
		public int QRShareNetworkMode; //设置QR网络模式

		public tagRemoteQRShareSetNetworkModeRequest() {
			this.MethodName = METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_REQUEST;
		}

		@Override
		public String toString() {
			return "tagRemoteQRShareSetNetworkModeRequest{" +
					"QRShareNetworkMode=" + QRShareNetworkMode +
					'}';
		}
	}
	
	public final static class tagRemoteQRShareSetNetworkModeResponse extends tagRequestType{
		public int Result; //设置成功、失败

		public tagRemoteQRShareSetNetworkModeResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_RESPONSE;
		}
	}

	// ***************************************************************************************
	// REQUEST:RemoteUpScreenFileRequest,
	// RESPONSE:RemoteUpScreenFileResponse
	// 文件上屏
	
	public final static class tagRemoteUpScreenFileRequest extends tagRequestType {
		/**
		 * Count is sent separately from PathList, and this class does not keep it equal to the
		 * list size. UploadPathList is a second path list beside PathList.
		 */
		public int Count;
		public List<String> PathList;
		public List<String> UploadPathList;

		public tagRemoteUpScreenFileRequest() {
			this.MethodName = METHOD_REMOTE_UP_SCREEN_FILE_REQUEST;
		}

		@Override
		public String toString() {
			return "tagRemoteUpScreenFileRequest [Count=" + Count + ", PathList=" + PathList
					+ ", UploadPathList=" + UploadPathList + "]";
		}
	}
	
	/**
	 * A plain payload nested as data in tagRemoteUpScreenFileResponse. It does not extend
	 * tagRequestType and sets no method name.
	 */
	public final static class tagRemoteUpScreenFile {
		public int Count;
		public int UpScreenId;
		public List<String> PathList;

		@Override
		public String toString() {
			return "tagRemoteUpScreenFile [Count=" + Count + ", UpScreenId=" + UpScreenId
					+ ", PathList=" + PathList + "]";
		}
	}
	
	public final static class tagRemoteUpScreenFileResponse extends tagRequestType {
		public int Result;
		/**
		 * Null until assigned. toString prints it through tagRemoteUpScreenFile's own toString, or
		 * prints null if it is unset.
		 */
		public tagRemoteUpScreenFile data;

		public tagRemoteUpScreenFileResponse(String Caller) {
			this.Caller = Caller;
			this.MethodName = METHOD_REMOTE_UP_SCREEN_FILE_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagRemoteUpScreenFileResponse [Result=" + Result + ", data=" + data + "]";
		}
	}

	// ***************************************************************************************
	// REQUEST:RemoteSrcRotationRequest,
	// RESPONSE:RemoteSrcRotationResponse
	// 旋转源
	
	public final static class tagRemoteSrcRotationRequest extends tagRequestType {
		public int SurfaceId;// 旋转的id

		public tagRemoteSrcRotationRequest() {
			// The method name "RemoteSrcRotationRequest" comes from the shared constant, as the
			// response's name does.
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_SRC_ROTATION_REQUEST;
		}
	}
	
	public final static class tagRemoteSrcRotationResponse extends tagRequestType {
		public int Result;                        // 旋转结果
		public int SurfaceId;// 旋转的id

		public tagRemoteSrcRotationResponse() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_SRC_ROTATION_RESPONSE;
		}
	}

	// ***************************************************************************************
	// REQUEST:RemoteAppSwitchRequest,
	// RESPONSE:RemoteAppSwitchResponse
	// App切换、退出App
	
	public final static class tagRemoteAppSwitchRequest extends tagRequestType {
		public boolean IsStart;// true打开App, false退出App
		public String AppPkgName;// App 包名

		public tagRemoteAppSwitchRequest() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_APP_SWITCH_REQUEST;
		}
	}
	
	public final static class tagRemoteAppSwitchResponse extends tagRequestType {
		public int Result;
		public boolean IsStart;// true打开App, false退出App
		public String AppPkgName;// 切换的 App 包名

		public tagRemoteAppSwitchResponse() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_APP_SWITCH_RESPONSE;
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteAppGetListRequest,
	// RESPONSE:RemoteAppGetListResponse
	// 获取App状态
	
	public final static class tagRemoteAppGetListRequest extends tagRequestType {

		public tagRemoteAppGetListRequest() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_APP_GETLIST_REQUEST;
		}
	}
	
	/**
	 * The size and version fields are Strings rather than numbers, so any arithmetic on them needs
	 * parsing first.
	 */
	public static class RemoteAppInfo{
		public String AppName; //App名字
    	public String AppIcon; //Base64 logo
    	public String AppTotalCodeSize; //Bytes
    	public String AppTotalDataSize; //Bytes
    	public String AppTotalCacheSize; //Bytes
    	public String AppTotalSize; //Bytes
    	public String AppVersionName; 
    	public String AppVersionCode; 
    	public String AppPkgName;// 切换的 App 包名
		/**
		 * Prints the length of AppIcon instead of its text and leaves out AppTotalSize. A null
		 * icon prints as null.
		 */
		@Override
		public String toString() {
			return "RemoteAppInfo [AppName=" + AppName 
					+ ", AppIcon=" + (AppIcon == null ? null : AppIcon.length()) 
					+ ", AppTotalCodeSize=" + AppTotalCodeSize 
					+ ", AppTotalDataSize=" +AppTotalDataSize 
					+ ", AppTotalCacheSize=" +AppTotalCacheSize 
					+ ", AppVersionName=" + AppVersionName 
					+ ", AppVersionCode=" + AppVersionCode 
					+ ", AppPkgName=" + AppPkgName 
					+"]";
		}	
	}
	/**
	 * Carries Result and a list of RemoteAppInfo. The constructor takes no Caller argument.
	 */
	public final static class tagRemoteAppGetListResponse extends tagRequestType {
		public int Result;
		public List<RemoteAppInfo> RemoteAppGetInfoList;// App List
		public tagRemoteAppGetListResponse() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_APP_GETLIST_RESPONSE;
		}
	}
	

	// ***************************************************************************************
	// 磁盘操作结果
	
	
	public final static int RESULT_DISK_UNMOUNT =  -1; 		  // 磁盘未挂载
	/**
	 * The three disk results are -1 to -3, negative like the file results above.
	 */
	public final static int RESULT_DISK_PATH_NOT_EXIST =  -2; // 路径不存在
	public final static int RESULT_DISK_PATH_NOT_DIR =  -3;   // 路径非文件夹
	
	public final static int RESULT_DISK_STORAGE_FULL =  -3; // 磁盘存储已满


	// ***************************************************************************************
	// REQUEST:RemoteScreenTransform,
	// RESPONSE:无
	// 作用：带缩放效果的屏幕位移
	public final static class tagRemoteScreenTransform extends tagRequestType {
		/**
		 * Carries two points and a Scale as plain ints.
		 */
		public int X0;
		public int Y0;
		public int X1;
		public int Y1;
		public int Scale;
		
		public tagRemoteScreenTransform() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_SCREEN_TRANSFORM;
		}
		
		@Override
		public String toString() {
			return "tagRemoteScreenTransform [X0=" + X0 + ", Y0=" + Y0 
					+ ", X1=" + X1 + ", Y1=" + Y1 + ", Scale=" + Scale + "]";
		}
	}
	
	// ***************************************************************************************
	// REQUEST:RemoteScreenMotionEvent,
	// RESPONSE:无
	// 屏幕MotionEvent
	// 作用：传递单击屏幕事件
	
	// 类型
	public final static int REMOTE_SCREEN_MOTION_EVENT_TYPE_SINGEL_TAP = 1;
	/**
	 * Only single and double taps are defined for Type. X and Y give the point.
	 */
	public final static int REMOTE_SCREEN_MOTION_EVENT_TYPE_DOUBLE_TAP = 2;
	public final static class tagRemoteScreenMotionEvent extends tagRequestType {
		public int Type;
		public int X;
		public int Y;
		
		public tagRemoteScreenMotionEvent() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_SCREEN_MOTION_EVENT;
		}
	}
	// ***************************************************************************************
	// REQUEST:RemoteFileMotionEvent,
	// RESPONSE:无
	// 文件操作MotionEvent
	// 作用：传递文件操作事件
	public final static int REMOTE_FILE_MOTION_EVENT_ACTION_DOWN = MotionEvent.ACTION_DOWN;
	/**
	 * The file motion actions alias Android's MotionEvent constants: ACTION_DOWN is 0, UP 1, MOVE
	 * 2, CANCEL 3, OUTSIDE 4, POINTER_DOWN 5 and POINTER_UP 6. An event's getActionMasked() value
	 * can therefore be sent as is.
	 */
	public final static int REMOTE_FILE_MOTION_EVENT_ACTION_UP = MotionEvent.ACTION_UP;
	public final static int REMOTE_FILE_MOTION_EVENT_ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public final static int REMOTE_FILE_MOTION_EVENT_ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public final static int REMOTE_FILE_MOTION_EVENT_ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;
	public final static int REMOTE_FILE_MOTION_EVENT_ACTION_POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN;
	public final static int REMOTE_FILE_MOTION_EVENT_ACTION_POINTER_UP = MotionEvent.ACTION_POINTER_UP;
	
	public final static class tagRemoteFileMotionEvent extends tagRequestType {
		/**
		 * Action takes a REMOTE_FILE_MOTION_EVENT_ACTION_* value and PointerCounts a pointer
		 * count. X1/Y1 and X2/Y2 hold at most two points; there is no field for a third pointer.
		 */
		public int Action;
		public int PointerCounts;
		public int X1;
		public int Y1;
		public int X2;
		public int Y2;
		
		public tagRemoteFileMotionEvent() {
			this.MethodName = RemoteModuleDefines.METHOD_REMOTE_FILE_MOTION_EVENT;
		}
		@Override
		public String toString() {
			return "tagRemoteFileMotionEvent [Action=" + Action + ", PointerCounts=" + PointerCounts 
					+ ", X1=" + X1 + ", Y1=" + Y1 + ", X2=" + X2 + ", Y2=" + Y2 + "]";
		}
	}
	
	/**
	 * Method name strings. Many constructors above set these same strings as literals rather than
	 * by reference, so renaming one side alone makes them differ. For example,
	 * METHOD_REMOTE_RECORD is "RemoteRecord", the literal tagRemoteRecord sets.
	 */
	public final static String METHOD_REMOTE_ANNOTAION = "RemoteAnnotation";							// 是否开启批注
	public final static String METHOD_REMOTE_ANNOTAION_RESPONSE = "RemoteAnnotationResponse";			// 是否开启批注反馈
	public final static String METHOD_REMOTE_RECORD = "RemoteRecord";									// 开始录制
	public final static String METHOD_REMOTE_RECORD_RESPONSE = "RemoteRecordResponse";					// 开始录制反馈
	
	// 作用：设置电脑端当前AUDIO的音量
	public final static String METHOD_REMOTE_VOLUME_CONTROL_SET = "RemoteVolumeControlSet";
	public final static String METHOD_REMOTE_VOLUME_CONTROL_SET_RESPONSE = "RemoteVolumeControlSetResponse";
	// 作用：查询电脑端当前AUDIO的音量
	public final static String METHOD_REMOTE_VOLUME_CONTROL_GET = "RemoteVolumeControlGet";
	public final static String METHOD_REMOTE_VOLUME_CONTROL_GET_RESPONSE = "RemoteVolumeControlGetResponse";
	// 作用：设置电脑端当前MIC的音量
	public final static String METHOD_REMOTE_MIC_CONTROL_SET = "RemoteMicControlSet";
	public final static String METHOD_REMOTE_MIC_CONTROL_SET_RESPONSE = "RemoteMicControlSetResponse";
	// 作用：查询电脑端当前MIC的音量
	public final static String METHOD_REMOTE_MIC_CONTROL_GET = "RemoteMicControlGet";
	public final static String METHOD_REMOTE_MIC_CONTROL_GET_RESPONSE = "RemoteMicControlGetResponse";
	public final static String METHOD_REMOTE_RECORD_NOTIFY = "RemoteRecordNotify";                           //录制状态通知	
	public final static String METHOD_REMOTE_STANDBY = "RemoteStandby";                                        // 休眠
	public final static String METHOD_REMOTE_WELCOME_THEME_NOTIFY = "RemoteWelcomeThemeNotify";		//是否处于欢迎主题
	public final static String METHOD_REMOTE_WELCOME_THEME_PLAY_MUSIC_LIST_REQUEST = "RemoteWelcomeThemePlayMusicListRequest";		//欢迎主题音乐列表播放
	public final static String METHOD_REMOTE_WELCOME_THEME_PLAY_MUSIC_LIST_RESPONSE = "RemoteWelcomeThemePlayMusicListResponse";		
	public final static String METHOD_REMOTE_WELCOME_THEME_EXIT_REQUEST = "RemoteWelcomeThemeExitRequest";							//欢迎主题退出
	public final static String METHOD_REMOTE_WELCOME_THEME_EXIT_RESPONSE = "RemoteWelcomeThemeExitResponse";						
	public final static String METHOD_REMOTE_FILE_MOTION_EVENT = "RemoteFileMotionEvent";                                          //文件操作MotionEvent
	public final static String METHOD_REMOTE_SCREEN_MOTION_EVENT = "RemoteScreenMotionEvent";                                      //屏幕MotionEvent
	public final static String METHOD_REMOTE_SCREEN_TRANSFORM = "RemoteScreenTransform";                                           //屏幕放大缩小
	// Surface操作
	public final static String METHOD_REMOTE_SURFACE_UPDATE = "RemoteSurfaceUpdate";                                               //主动推送屏幕列表
	public final static String METHOD_REMOTE_SURFACE_OPERATE = "RemoteSurfaceOperate";                                              //屏幕操作
	public final static String METHOD_REMOTE_SURFACE_OPERATE_RESPONSE = "RemoteSurfaceOperateResponse";
	/**
	 * This value keeps the tag prefix of its class name, unlike the other method names.
	 */
	public final static String METHOD_REMOTE_SURFACE_REMOVE_NOTIFY = "tagRemoteSurfaceRemoveNotify";

	public final static String METHOD_REMOTE_SHARE_REQUEST = "RemoteShareRequest";
	public final static String METHOD_REMOTE_SHARE_RESPONSE = "RemoteShareResponse";
	public final static String METHOD_REMOTE_SHARE_NOTIFY = "RemoteShareNotify";

	public final static String METHOD_REMOTE_VIDEO_GET_REQUEST = "RemoteVideoGetRequest";
	public final static String METHOD_REMOTE_VIDEO_GET_RESPONSE = "RemoteVideoGetResponse";
	public final static String METHOD_REMOTE_VIDEO_NOTIFY = "RemoteVideoNotify";
	public final static String METHOD_REMOTE_VIDEO_SET_REQUEST = "RemoteVideoSetRequest";
	public final static String METHOD_REMOTE_VIDEO_SET_RESPONSE = "RemoteVideoSetResponse";

	/**
	 * This constant drops ITEM from its name, but its value still reads
	 * "RemoteSurfaceItemVolumeOperateResponse".
	 */
	public final static String METHOD_REMOTE_SURFACE_VOLUME_OPERATE_RESPONSE = "RemoteSurfaceItemVolumeOperateResponse";                // 音量
	public final static String METHOD_REMOTE_SURFACE_ITEM_VOLUME_OPERATE = "RemoteSurfaceItemVolumeOperate";
	public final static String METHOD_REMOTE_SURFACE_ITEM_BACK_RESPONSE = "RemoteSurfaceItemBackResponse";                               // 返回节目列表
	public final static String METHOD_REMOTE_SURFACE_ITEM_BACK_REQUEST = "RemoteSurfaceItemBackRequest";
	public final static String METHOD_REMOTE_SURFACE_ITEM_PICTURE_OPERATE_RESPONSE = "RemoteSurfaceItemPictureOperateResponse";         // 切换图片
	public final static String METHOD_REMOTE_SURFACE_ITEM_PICTURE_OPERATE = "RemoteSurfaceItemPictureOperate";
	public final static String METHOD_REMOTE_SURFACE_ITEM_OFFICE_OPERATE_RESPONSE = "RemoteSurfaceItemOfficeOperateResponse";          // 切换文本
	public final static String METHOD_REMOTE_SURFACE_ITEM_OFFICE_OPERATE = "RemoteSurfaceItemOfficeOperate";
	public final static String METHOD_REMOTE_UIBC_SET_REQUEST = "RemoteUIBCSetRequest";
	public final static String METHOD_REMOTE_UIBC_SET_RESPONSE = "RemoteUIBCSetResponse";
	public final static String METHOD_REMOTE_UIBC_NOTIFY = "RemoteUIBCNotify";


	public final static String METHOD_REMOTE_SNAPSHOT = "RemoteSnapshot";                                             // 截屏
	public final static String METHOD_REMOTE_SNAPSHOT_RESPONSE = "RemoteSnapshotResponse";
	public final static String METHOD_REMOTE_SWITCH_PIP = "RemoteSwitchPiP";                                          // 指定布局
	public final static String METHOD_REMOTE_SWITCH_PIP_RESPONSE = "RemoteSwitchPiPResponse";
	public final static String METHOD_REMOTE_SWITCH_SCREEN_MODE = "RemoteSwitchScreenMode";                            // 分割窗口
	public final static String METHOD_REMOTE_SWITCH_SCREEN_MODE_RESPONSE = "RemoteSwitchScreenModeResponse";
	public final static String METHOD_REMOTE_FULLFRAME = "RemoteFullFrame";                                                     // 平铺窗口
	public final static String METHOD_REMOTE_SURFACE_THUMBNAIL = "RemoteSurfaceThumbnail";                                              // 发送缩略图

	public final static String METHOD_REMOTE_STATUS_SYNC = "RemoteStatusSync";
	public final static String METHOD_REMOTE_STATUS_SYNC_RESPONSE = "RemoteStatusSyncResponse";

	public final static String METHOD_REMOTE_SECOND_SCREEN_CLEAN = "RemoteSecondScreenClean";
	public final static String METHOD_REMOTE_SECOND_SCREEN_CLEAN_RESPONSE = "RemoteSecondScreenCleanResponse";

	public final static String METHOD_REMOTE_SECOND_SCREEN_OPERATE = "RemoteSecondScreenOperate";
	public final static String METHOD_REMOTE_SECOND_SCREEN_OPERATE_RESPONSE = "RemoteSecondScreenOperateResponse";

	public final static String METHOD_REMOTE_SECOND_HDMI_OUTPUT_NOTIFY = "RemoteSecondHDMIOutputNotify";

	public final static String METHOD_REMOTE_CAST_CHECK_REQUEST = "RemoteCastCheckRequest";
	public final static String METHOD_REMOTE_CAST_CHECK_RESPONSE = "RemoteCastCheckResponse";


	public final static String METHOD_REMOTE_DISK_REQUEST = "RemoteDiskRequest";
	public final static String METHOD_REMOTE_DISK_RESPONSE = "RemoteDiskResponse";

	public final static String METHOD_REMOTE_DISK_PATH_REQUEST = "RemoteDiskPathRequest";
	public final static String METHOD_REMOTE_DISK_PATH_RESPONSE = "RemoteDiskPathResponse";

	public final static String METHOD_REMOTE_DISK_THUMBNAIL_REQUEST = "RemoteDiskThumbnailRequest";
	public final static String METHOD_REMOTE_DISK_THUMBNAIL_RESPONSE = "RemoteDiskThumbnailResponse";

	public final static String METHOD_REMOTE_DISK_GALLERY_REQUEST = "RemoteDiskGalleryRequest";
	public final static String METHOD_REMOTE_DISK_GALLERY_RESPONSE = "RemoteDiskGalleryResponse";

	public final static String METHOD_REMOTE_DISK_DELETE_REQUEST = "RemoteDiskDeleteRequest";
	public final static String METHOD_REMOTE_DISK_DELETE_RESPONSE = "RemoteDiskDeleteResponse";

	public final static String METHOD_REMOTE_DISK_FILE_CAST_REQUEST = "RemoteDiskFileCastRequest";
	public final static String METHOD_REMOTE_DISK_FILE_CAST_RESPONSE = "RemoteDiskFileCastResponse";

	public final static String METHOD_REMOTE_DISK_FILE_UNMOUNT_REQUEST = "RemoteDiskFileUmountRequest";
	public final static String METHOD_REMOTE_DISK_FILE_UNMOUNT_RESPONSE = "RemoteDiskFileUmountResponse";

	public final static String METHOD_REMOTE_DISK_SET_DISK_REQUEST = "RemoteDiskSetCloudDiskRequest";
	public final static String METHOD_REMOTE_DISK_SET_DISK_RESPONSE = "RemoteDiskSetCloudDiskResponse";

	public final static String METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_REQUEST = "RemoteDiskRemoveCloudDiskRequest";
	public final static String METHOD_REMOTE_DISK_REMOVE_CLOUD_DISK_RESPONSE = "RemoteDiskRemoveCloudDiskResponse";

	public final static String METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_REQUEST = "RemoteDiskSelectCloudDiskRequest";
	public final static String METHOD_REMOTE_DISK_SELECT_CLOUD_DISK_RESPONSE = "RemoteDiskSelectCloudDiskResponse";
	
	/**
	 * Only a response name exists for the download size message; no request constant pairs with
	 * it.
	 */
	public final static String METHOD_REMOTE_DISK_DOWNLOAD_SIZE_RESPONSE = "RemoteDiskDownloadSizeResponse";
	
	public final static String METHOD_REMOTE_DISK_DOWNLOAD_CANCEL_REQUEST = "RemoteDiskDownloadCancelRequest";
	public final static String METHOD_REMOTE_DISK_DOWNLOAD_CANCEL_RESPONSE = "RemoteDiskDownloadCancelResponse";
	
	public final static String METHOD_REMOTE_DISK_DOWNLOAD_REQUEST = "RemoteDiskDownloadRequest";
	public final static String METHOD_REMOTE_DISK_DOWNLOAD_RESPONSE = "RemoteDiskDownloadResponse";
	
	public final static String METHOD_REMOTE_LAST_ONSCREEN_FILEPATH_REQUEST = "RemoteLastOnScreenFilePathRequest";
	public final static String METHOD_REMOTE_LAST_ONSCREEN_FILEPATH_RESPONSE = "RemoteLastOnScreenFilePathResponse";
	
	public final static String METHOD_REMOTE_UP_SCREEN_FILE_REQUEST = "RemoteUpScreenFileRequest";
	public final static String METHOD_REMOTE_UP_SCREEN_FILE_RESPONSE = "RemoteUpScreenFileResponse";
	
	public final static String METHOD_REMOTE_APP_SWITCH_REQUEST = "RemoteAppSwitchRequest";
	public final static String METHOD_REMOTE_APP_SWITCH_RESPONSE = "RemoteAppSwitchResponse";
	
	public final static String METHOD_REMOTE_APP_GETLIST_REQUEST = "RemoteAppGetListRequest";
	public final static String METHOD_REMOTE_APP_GETLIST_RESPONSE = "RemoteAppGetListResponse";
	
	public final static String METHOD_REMOTE_SRC_ROTATION_REQUEST = "RemoteSrcRotationRequest";
	public final static String METHOD_REMOTE_SRC_ROTATION_RESPONSE = "RemoteSrcRotationResponse";

	/**
	 * The QR sharing names come as request and response pairs for start, stop, getting the network
	 * mode and setting it. Status, upload progress and path changes have notify names only.
	 */
	public final static String METHOD_REMOTE_QRSHARE_START_REQUEST = "RemoteQRShareStartRequest";  
	public final static String METHOD_REMOTE_QRSHARE_START_RESPONSE = "RemoteQRShareStartResponse";
	public final static String METHOD_REMOTE_QRSHARE_STATUS_NOTIFY = "RemoteQRShareStatusNotify";
	public final static String METHOD_REMOTE_QRSHARE_UPLOAD_PROGRESS_NOTIFY = "RemoteQRShareUploadProgressNotify";
	public final static String METHOD_REMOTE_QRSHARE_PATH_CHANGED_NOTIFY = "RemoteQRSharePathChangedNotify";
	public final static String METHOD_REMOTE_QRSHARE_STOP_REQUEST = "RemoteQRShareStopRequest";
	public final static String METHOD_REMOTE_QRSHARE_STOP_RESPONSE = "RemoteQRShareStopResponse";
	public final static String METHOD_REMOTE_QRSHARE_NETWORK_MODE_REQUEST = "RemoteQRShareNetworkModeRequest";
	public final static String METHOD_REMOTE_QRSHARE_NETWORK_MODE_RESPONSE = "RemoteQRShareNetworkModeResponse";
	public final static String METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_REQUEST = "RemoteQRShareSetNetworkModeRequest"; 
	public final static String METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_RESPONSE = "RemoteQRShareSetNetworkModeResponse";

}
