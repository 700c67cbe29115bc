/*
 * Defines the message vocabulary for a campus live feature: method-name strings, integer status
 * and type codes, and the request, response and payload classes sent or received under those
 * names. Every request class extends Protocol.tagRequestType and sets MethodName in its
 * constructor. Every response class extends OnlineClassroomModuleDefines.tagOLCRResponseType,
 * passes its caller to that base and then sets MethodName, so the name always matches the class.
 * Notification messages reuse the request base class. Payload types such as CampusLiveLiveInfo,
 * CampusLiveMember and the token data are plain public-field holders.
 */
package belrenor.nt.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

public class CampusLiveModuleDefines {
	/**
	 * Request and response names come in pairs, the response name being the request name plus
	 * "Response"; the notify names have no response.
	 */
	public static final String METHOD_CAMPUS_LIVE_JOIN_BY_ID = "CampusLiveJoinById";
	public static final String METHOD_CAMPUS_LIVE_JOIN_BY_ID_RESPONSE = "CampusLiveJoinByIdResponse";
	public static final String METHOD_CAMPUS_LIVE_FINISH = "CampusLiveFinish";
	public static final String METHOD_CAMPUS_LIVE_FINISH_RESPONSE = "CampusLiveFinishResponse";
	public static final String METHOD_CAMPUS_LIVE_LEAVE = "CampusLiveLeave";
	public static final String METHOD_CAMPUS_LIVE_LEAVE_RESPONSE = "CampusLiveLeaveResponse";
	public static final String METHOD_CAMPUS_LIVE_LOCK = "CampusLiveLock";
	public static final String METHOD_CAMPUS_LIVE_LOCK_RESPONSE = "CampusLiveLockResponse";
	public static final String METHOD_CAMPUS_LIVE_PAUSE = "CampusLivePause";
	public static final String METHOD_CAMPUS_LIVE_PAUSE_RESPONSE = "CampusLivePauseResponse";
	public static final String METHOD_CAMPUS_LIVE_RESTORE = "CampusLiveRestore";
	public static final String METHOD_CAMPUS_LIVE_RESTORE_RESPONSE = "CampusLiveRestoreResponse";
	public static final String METHOD_CAMPUS_LIVE_GET_TOKEN = "CampusLiveGetToken";
	public static final String METHOD_CAMPUS_LIVE_GET_TOKEN_RESPONSE = "CampusLiveGetTokenResponse";
	public static final String METHOD_CAMPUS_LIVE_SHOW_QR_CODE = "CampusLiveShowQRCode";
	public static final String METHOD_CAMPUS_LIVE_SHOW_QR_CODE_RESPONSE = "CampusLiveShowQRCodeResponse";
	public static final String METHOD_CAMPUS_LIVE_ACTION_NOTIFY = "CampusLiveActionNotify";
	//微课状态更新
	public static final String METHOD_CAMPUS_LIVE_STATUS_NOTIFY = "CampusLiveStatusNotify";
	
	/**
	 * Six distinct status codes, 0 through 5; Idle is 0, the value an int field holds before it is
	 * set.
	 */
	public static final int CampusLiveStatus_Idle = 0;
	public static final int CampusLiveStatus_Joining = 1;
	public static final int CampusLiveStatus_NotStarted = 2;
	public static final int CampusLiveStatus_Paused = 3;
	public static final int CampusLiveStatus_NoSpeaker = 4;
	public static final int CampusLiveStatus_Living = 5;
	
	public static final String METHOD_CAMPUS_LIVE_DIALOG_CLOSE = "CampusLiveDialogClose";
	public static final String METHOD_CAMPUS_LIVE_DIALOG_CLOSE_RESPONSE = "CampusLiveDialogCloseResponse";

    public static final int JoinByIdSource_Web = 1;
    public static final int JoinByIdSource_Dialog = 2;
    
    /**
     * These values are not contiguous (11, 13, 14, 15), so they cannot serve as a range or an
     * array index.
     */
    public static final int DialogCloseType_LiveStart = 11;
    public static final int DialogCloseType_NewLiveAskAdd = 13;
    public static final int DialogCloseType_LiveRestore = 14;
    public static final int DialogCloseType_LiveEnd = 15;

	/**
	 * DialogType is an int, so it stays 0 unless it is set before sending.
	 */
	public static class tagCampusLiveDialogClose extends Protocol.tagRequestType {
		public int DialogType;
		public tagCampusLiveDialogClose()
		{
			this.MethodName = METHOD_CAMPUS_LIVE_DIALOG_CLOSE;
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveDialogClose [DialogType=" + DialogType
					+ ", MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	public static final class tagCampusLiveDialogCloseResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType {
		public int DialogType;
		
		/**
		 * The caller goes to the base first; MethodName is set after, so the base cannot leave a
		 * different name in place.
		 */
		public tagCampusLiveDialogCloseResponse(String Caller){
			super(Caller);
			this.MethodName = METHOD_CAMPUS_LIVE_DIALOG_CLOSE_RESPONSE;
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveDialogCloseResponse [DialogType=" + DialogType + ", MethodName=" + MethodName + ", Caller=" + Caller + ", Result=" + Result
					+ ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
		}
	}
	
	public static final class tagCampusLiveGetToken extends Protocol.tagRequestType {

		public tagCampusLiveGetToken()
		{
			// Uses a literal with the same text as METHOD_CAMPUS_LIVE_GET_TOKEN, so changing one
			// without the other breaks the match.
			MethodName = "CampusLiveGetToken";
		}

		@Override
		public String toString() {
			return "tagCampusLiveGetToken [MethodName=" + MethodName + ", Caller="+ Caller + "]";
		}
	}
	
	public static final class tagCampusLiveGetTokenResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType {
		/**
		 * The token payload; both of its fields are strings and are null until filled.
		 */
		public CampusLiveGetTokenData data;
		
		public tagCampusLiveGetTokenResponse(String Caller){
			super(Caller);
			MethodName = "CampusLiveGetTokenResponse";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveGetTokenResponse [data=" + data
					+ ", MethodName=" + MethodName + ", Caller=" + Caller
					+ ", Result=" + Result + ", errCode=" + errCode + ", errMsg="
					+ errMsg + "]";
		}
	}
	
	public static final class CampusLiveGetTokenData{
		public String token;
		public String sn;
		@Override
		public String toString() {
			return "CampusLiveGetTokenData [token=" + token
					+ ", sn=" + sn + "]";
		}
	}
	
	/**
	 * Without a toString override, logging prints only the default object form, with no MethodName
	 * or Caller.
	 */
	public static final class tagCampusLiveShowQRCode extends Protocol.tagRequestType {

		public tagCampusLiveShowQRCode()
		{
			MethodName = "CampusLiveShowQRCode";
		}
	}
	
	public static final class tagCampusLiveShowQRCodeResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType {
		public CampusLiveShowQRCodeData data;
		
		public tagCampusLiveShowQRCodeResponse(String Caller){
			super(Caller);
			MethodName = "CampusLiveShowQRCodeResponse";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveShowQRCodeResponse [data=" + data
					+ ", MethodName=" + MethodName
					+ ", Caller=" + Caller + ", Result="
					+ Result + ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
		}
	}
	
	/**
	 * Declares no fields, so this type holds nothing from the payload.
	 */
	public static final class CampusLiveShowQRCodeData{
	}
	
	/**
	 * A non-static inner class: creating one needs an enclosing CampusLiveModuleDefines instance,
	 * unlike the static nested classes around it.
	 */
	public class CampusLiveCacheEntity {
		public int role;
		public int status;
		public String id;


		@Override
		public String toString() {
			return "CampusLiveCacheEntity [role=" + role + 
					", status=" + status + 
					", id=" + id + "]";
		}

	}
	
	/**
	 * Serializable with a fixed serialVersionUID of 1L; changing the fields without changing that
	 * value affects whether stored forms still read back.
	 */
	public static class CampusLiveLiveInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String id;// 微课id
		
		public String name; // 微课 主题 名称
		
		public long beginTime; // 微课 开始时间
		
		public long endTime; // 微课 结束时间
		
		public int status;// 微课标记状态
		
		public int level;
		
		public int type;

		public int lockEnable;
		
		public List<CampusLiveMember> senders;// 上麦人员信息
		
		public int role;
		
		public CampusLiveLiveInfo() {
		}
		
		/**
		 * A shallow copy: senders ends up as the same list object, so a change through either info
		 * changes both. A null argument leaves this object untouched.
		 */
		public void copy(CampusLiveLiveInfo info) {
			if (info != null) {
				this.id = info.id;
				this.name = info.name;
				this.beginTime = info.beginTime;
				this.endTime = info.endTime;
				this.status = info.status;
				this.level = info.level;
				this.type = info.type;
				this.lockEnable = info.lockEnable;
				this.senders = info.senders;
				this.role = info.role;
			}
		}
		
		/**
		 * Runs copy first and then swaps in new String and ArrayList instances. The list is new
		 * but holds the same CampusLiveMember objects, so changing a member still shows through
		 * both. When info.senders is null, copy has already set senders to null.
		 */
		public void deepCopy(CampusLiveLiveInfo info) {
			copy(info);
			if (info == null) {
				return;
			}
			this.id = info.id == null ? null : new String(info.id);
			this.name = info.name == null ? null : new String(info.name);
			if (info.senders != null) {
				this.senders = new ArrayList<CampusLiveMember>(info.senders);
			}
		}
	}
	/**
	 * A plain holder for one sender's data; it declares no serialization support of its own.
	 */
	public static class CampusLiveMember {
        public String liveId;
        public String id;
        public String name;
        public String identity;
        public int joinChannel;
        public int role;
        public int status;
        public int type;
    }
	public static class RequestWebType {
		public String type;
		/**
		 * ascription starts as "all" and keeps that value unless it is assigned.
		 */
		public String ascription = "all";
		public int errorCode;
		public Object data;
	}
	
	public static class tagCampusLiveJoinById extends Protocol.tagRequestType {
		public String id;
		/**
		 * An int that stays 0 unless set; neither JoinByIdSource code is 0.
		 */
		public int requestSource;
		public tagCampusLiveJoinById()
		{
			this.MethodName = "CampusLiveJoinById";
		}
	}
	
	public static class tagCampusLiveJoinByIdResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{
		public CampusLiveLiveInfo data;
		public tagCampusLiveJoinByIdResponse()
		{
			// The no-argument form passes a null caller to the base through the one-argument
			// constructor.
			this(null);
		}
		public tagCampusLiveJoinByIdResponse(String caller)
		{
			super(caller);
			MethodName = "CampusLiveJoinByIdResponse";
		}
	}
	
	public static class tagCampusLiveFinish extends Protocol.tagRequestType {
		public String id;
		public tagCampusLiveFinish()
		{
			this.MethodName = "CampusLiveFinish";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveFinish [id=" + id + ", MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	public static class tagCampusLiveFinishResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{
		public tagCampusLiveFinishResponse()
		{
			// Chains to the caller constructor, so MethodName is set in one place for both forms.
			this(null);
		}
		
		public tagCampusLiveFinishResponse(String caller)
		{
			super(caller);
			MethodName = "CampusLiveFinishResponse";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveFinishResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result=" + Result + ", errCode="
					+ errCode + ", errMsg=" + errMsg + "]";
		}
	}
	
	public static class tagCampusLiveLeave extends Protocol.tagRequestType {
		public String id;
		public tagCampusLiveLeave()
		{
			this.MethodName = "CampusLiveLeave";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveLeave [id=" + id + ", MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	public static class tagCampusLiveLeaveResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{
		public tagCampusLiveLeaveResponse()
		{
			this(null);
		}
		
		public tagCampusLiveLeaveResponse(String caller)
		{
			super(caller);
			MethodName = "CampusLiveLeaveResponse";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveLeaveResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result=" + Result + ", errCode="
					+ errCode + ", errMsg=" + errMsg + "]";
		}
	}
	
	public static class tagCampusLiveLock extends Protocol.tagRequestType {
		public String id; // 微课id
		/**
		 * true locks and false unlocks; the default false means an unset request asks to unlock.
		 */
		public boolean lock; // true:加锁， false:解锁
		
		public tagCampusLiveLock()
		{
			this.MethodName = "CampusLiveLock";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveLock [id=" + id + ", lock=" + lock + ", MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	public static class tagCampusLiveLockResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{
		
		public tagCampusLiveLockResponse()
		{
			this(null);
		}
		
		public tagCampusLiveLockResponse(String caller)
		{
			super(caller);
			MethodName = "CampusLiveLockResponse";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveLockResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result=" + Result + ", errCode="
					+ errCode + ", errMsg=" + errMsg + "]";
		}
	}
	
	/**
	 * Carries no target id, unlike Finish, Leave and Lock.
	 */
	public static class tagCampusLivePause extends Protocol.tagRequestType {
		public tagCampusLivePause()
		{
			this.MethodName = "CampusLivePause";
		}
		
		@Override
		public String toString() {
			return "tagCampusLivePause [MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	public static class tagCampusLivePauseResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{
		
		public tagCampusLivePauseResponse()
		{
			this(null);
		}
		
		public tagCampusLivePauseResponse(String caller)
		{
			super(caller);
			MethodName = "CampusLivePauseResponse";
		}
		
		@Override
		public String toString() {
			return "tagCampusLivePauseResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result=" + Result + ", errCode="
					+ errCode + ", errMsg=" + errMsg + "]";
		}
	}
	
	public static class tagCampusLiveRestore extends Protocol.tagRequestType {
		public tagCampusLiveRestore()
		{
			this.MethodName = "CampusLiveRestore";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveRestore [MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	public static class tagCampusLiveRestoreResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{
		
		public tagCampusLiveRestoreResponse()
		{
			this(null);
		}
		
		public tagCampusLiveRestoreResponse(String caller)
		{
			super(caller);
			MethodName = "CampusLiveRestoreResponse";
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveRestoreResponse [MethodName=" + MethodName + ", Caller=" + Caller + ", Result=" + Result + ", errCode="
					+ errCode + ", errMsg=" + errMsg + "]";
		}
	}
	
	/**
	 * Although it is a notification, it reuses the request base class and is named by
	 * METHOD_CAMPUS_LIVE_ACTION_NOTIFY.
	 */
	public static class tagCampusLiveActionNotify extends Protocol.tagRequestType {
		public int action;
		public tagCampusLiveActionData data;
		
		public tagCampusLiveActionNotify()
		{
			this.MethodName = METHOD_CAMPUS_LIVE_ACTION_NOTIFY;
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveActionNotify [action=" + action + ", data=" + data + ", MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	public static class tagCampusLiveActionData {

		public String name;
		
		/**
		 * An int with no unit stated here.
		 */
		public int durationTime;
		
		public String id;//微课id
		@Override
		public String toString() {
			return "tagCampusLiveActionData [name=" + name + ", durationTime="
					+ durationTime + ", id=" + id + "]";
		}
		
	}
	
	public static class tagCampusLiveStatusNotify extends Protocol.tagRequestType {
		/**
		 * Typed as the inner class CampusLiveCacheEntity, so building one by hand needs an
		 * enclosing CampusLiveModuleDefines instance.
		 */
		public CampusLiveCacheEntity data;
		
		public tagCampusLiveStatusNotify()
		{
			this.MethodName = METHOD_CAMPUS_LIVE_STATUS_NOTIFY;
		}
		
		@Override
		public String toString() {
			return "tagCampusLiveStatusNotify [data=" + data + ", MethodName=" + MethodName + ", Caller=" + Caller + "]";
		}
	}
	
	
	public final static int REMOTE_RESULT_PARAM_ERR = 105;
}
