/*
 * Defines the message classes and code constants for a protocol that lists, switches, cleans,
 * locks and updates third-party apps. Each message class is a plain holder of public fields that
 * extends Protocol's request or response base type, and is bound to one wire method-name string
 * declared near the end. RemoteAppInfo is the shared app record, carried singly or in lists by
 * several replies. Integer constants group the result, status and notify codes; isDownloadFinished
 * is the only code here that reads one of them. No state is shared between classes, and nothing
 * here needs calls in a set order.
 */
package belrenor.model.app3rd;

import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

public class App3rdDefines {


	/**
	 * The first four message classes report their method name by overriding bindMethodName. The
	 * later ones assign the inherited MethodName field in their constructors instead. Either way,
	 * each message class maps to exactly one string constant below.
	 */
	public static final class tagRemoteAppSwitchRequest extends Protocol.tagRequestType
	{
		@Override
		public String bindMethodName()
		{
			return METHOD_REMOTE_APP_SWITCH_REQUEST;
		}
		public boolean IsStart;
		public String AppPkgName;
		public int fromType;
	}
	public static final class tagRemoteAppSwitchResponse extends Protocol.tagResponseType
	{
		@Override
		public String bindMethodName() 
		{
			return METHOD_REMOTE_APP_SWITCH_RESPONSE;
		}
		/**
		 * @return the result
		 */
		public int getResult() {
			// Result is not declared in this class; it is inherited from Protocol.tagResponseType,
			// and this getter only exposes it.
			return Result;
		}
		
		public boolean IsStart;
		public String AppPkgName;
		public int fileName;
		public int fromType;
	}
	/**
	 * Declares no fields of its own, so the method name and any inherited state make up the whole
	 * request.
	 */
	public static final class tagRemoteAppGetListRequest extends Protocol.tagRequestType
	{
		@Override
		public String bindMethodName() 
		{
			return METHOD_REMOTE_APP_GETLIST_REQUEST;
		}
	}
	
	public static final class tagRemoteAppGetListResponse extends Protocol.tagResponseType
	{
		@Override
		public String bindMethodName() 
		{
			return METHOD_REMOTE_APP_GETLIST_RESPONSE;
		}

		/**
		 * Never initialized here, so it stays null until it is assigned; check it before
		 * iterating.
		 */
		public List<RemoteAppInfo> RemoteAppGetInfoList;
	}
	
	/**
	 * Every size and version field is held as a String, so numeric comparison or arithmetic on
	 * them needs parsing first.
	 */
	public static class RemoteAppInfo
	{
		public String AppName;
		public String AppIcon;
		public String AppTotalCodeSize;
		public String AppTotalDataSize;
		public String     AppTotalCacheSize;
		public String AppTotalSize;
		public String AppVersionName;
		public String AppVersionCode;
		public String AppPkgName;
		
		/**
		 * Prints only AppIcon's length, not its text, so a null AppIcon throws
		 * NullPointerException here. The same throw surfaces through any message toString that
		 * prints this object or a list holding it.
		 */
		public String toString(){
			return "RemoteAppInfo [AppName=" + AppName + ", AppIcon=" + AppIcon.length() + ", AppTotalCodeSize="
					+ AppTotalCodeSize + ", AppTotalDataSize=" + AppTotalDataSize + ", AppTotalCacheSize="
					+ AppTotalCacheSize
					+ ", AppVersionName=" + AppVersionName + ", AppVersionCode=" + AppVersionCode + ", AppPkgName="
					+ AppPkgName + "]";
		}
	}
	
	/**
	 * Carries no payload. Its reply class below declares Result and Describe itself, since it
	 * extends the request base type rather than tagResponseType.
	 */
	public static final class tagRemote3RdAppClean extends Protocol.tagRequestType
	{
		public tagRemote3RdAppClean(String caller)
		{
			MethodName = METHOD_REMOTE_3RDAA_CLEAN;
		}
	}
	
	public static final class tagRemote3RdAppCleanResponse extends Protocol.tagRequestType
	{
		public tagRemote3RdAppCleanResponse(String caller)
		{
			MethodName = METHOD_REMOTE_3RDAA_CLEAN_RESPONSE;
		}
		public int Result;
		public String Describe;
	}
	

	public static final class tagOption3RdAppPermission extends Protocol.tagRequestType
	{
		public tagOption3RdAppPermission(String caller)
		{
			MethodName = METHOD_REMOTE_3RDAA_PERMISSION;
		}
		public String PkgName;
		public int Lock;
	}
	
	public static final class tagOption3RdAppPermissionResponse extends Protocol.tagRequestType
	{
		public tagOption3RdAppPermissionResponse(String caller)
		{
			MethodName = METHOD_REMOTE_3RDAA_PERMISSION_RESPONSE;
		}
		public int Result;
		public String Describe;
		public String PkgName;
		public int Lock;
		@Override
		public String toString() {
			return "tagOption3RdAppPermissionResponse [Result=" + Result + ", Describe=" + Describe + ", PkgName=" + PkgName + ", Lock=" + Lock + "]";
		}
	}
	
	public static final class tagOption3RdAppGet extends Protocol.tagRequestType
	{
		public tagOption3RdAppGet(String caller)
		{
			MethodName = METHOD_OPTION_3RDAPP_GET;
		}
	}
	
	public static final class tagOption3RdAppGetResponse extends Protocol.tagRequestType
	{
		public tagOption3RdAppGetResponse(String caller){
			MethodName = METHOD_OPTION_3RDAPP_GET_RESPONSE;
		}
		public int Result;
		public String Describe;
		/**
		 * Typed as ArrayList rather than List, unlike RemoteAppGetInfoList, and likewise null
		 * until set.
		 */
		public ArrayList<RemoteAppInfo> AppList;
		@Override
		public String toString() {
			// Caller is inherited from the base type. Printing AppList calls
			// RemoteAppInfo.toString on every element, so a single entry with a null AppIcon makes
			// this throw.
			return "tagOption3RdAppGetResponse [Result=" + Result + ", Caller=" + Caller + ", Describe=" + Describe + ", AppList=" + AppList + "]";
		}
	}
	
	public static final class tagOption3RdAppDeleteData extends Protocol.tagRequestType
	{
		public tagOption3RdAppDeleteData(String caller){
			MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA;
		}
		public String PkgName;
	}
	
	public static final class tagOption3RdAppDeleteDataResponse extends Protocol.tagRequestType
	{
		public tagOption3RdAppDeleteDataResponse(String caller){
			MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA_RESPONSE;
		}
		public int Result;
		public String Describe;
		/**
		 * In toString a null APPInfo prints as "null" because string concatenation does not call
		 * toString on a null reference. A non-null APPInfo is printed through
		 * RemoteAppInfo.toString, with its AppIcon precondition.
		 */
		public RemoteAppInfo APPInfo;
		@Override
		public String toString() {
			return "tagOption3RdAppDeleteDataResponse [Result=" + Result + ", Describe=" + Describe + ", APPInfo="
					+ APPInfo + "]";
		}
	}
	
	public static final class tagOption3RdAppDeleteCache extends Protocol.tagRequestType
	{
		public tagOption3RdAppDeleteCache(String caller){
			MethodName = METHOD_OPTION_3RDAPP_DELETE_CACHE;
		}
		public String PkgName;
	}
	
	public static final class tagOption3RdAppDeleteCacheResponse extends Protocol.tagRequestType
	{
		public tagOption3RdAppDeleteCacheResponse(String caller){
			MethodName = METHOD_OPTION_3RDAPP_DELETE_CACHE_RESPONSE;
		}
		public int Result;
		public String Describe;
		public RemoteAppInfo APPInfo;
		@Override
		public String toString() {
			return "tagOption3RdAppDeleteCacheResponse [Result=" + Result + ", Describe=" + Describe + ", APPInfo=" + APPInfo + "]";
		}
	}
	public static final class tagOption3RdAppDeleteDataNotify extends Protocol.tagRequestType
	{
		public tagOption3RdAppDeleteDataNotify(String caller){
			MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA_NOTIFY;
		}
		public int Result;
		public int type;
		public RemoteAppInfo APPInfo;
		@Override
		public String toString() {
			return "tagOption3RdAppDeleteDataNotify [Result=" + Result + ", type=" + type + ", APPInfo=" + APPInfo + "]";
		}
	}
	
	/**
	 * Unlike most classes here, its constructor takes no argument, so it is built with a plain
	 * no-arg new.
	 */
	public static final class tagOption3RDAppCheckUpdate extends Protocol.tagRequestType {
		public tagOption3RDAppCheckUpdate() {
			MethodName = METHOD_OPTION_3RDAPP_CHECK_UPDATE;
		}
		public String PkgName;
	}

	public static final class tagOption3RDAppCheckUpdateResponse extends Protocol.tagRequestType {
		public tagOption3RDAppCheckUpdateResponse(String caller) {
			MethodName = METHOD_OPTION_3RDAPP_CHECK_UPDATE_RESPONSE;
		}

		/**
		 * Reads fields that are declared after this method; Java resolves field references
		 * regardless of declaration order.
		 */
		@Override
		public String toString() {
			return "tagOption3RDAppCheckUpdateResponse [Result=" + Result + ", Describe=" + Describe + ", PkgName="
					+ PkgName + ", NewVersion=" + NewVersion + ", NewVersionNote=" + NewVersionNote + "]";
		}
		
		public int Result;
		public String Describe;
		public String PkgName;
		public String NewVersion;
		public String NewVersionNote;
	}
	
	/**
	 * PkgName and UpdateVersion identify which update to fetch; DownloadAction is a plain int that
	 * nothing in this file interprets.
	 */
	public static final class tagOption3RDAppDownloadUpdate extends Protocol.tagRequestType {
		public tagOption3RDAppDownloadUpdate() {
			MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE;
		}
		public String PkgName;
		public String UpdateVersion;
		public int DownloadAction;
	}

	public static final class tagOption3RDAppDownloadUpdateResponse extends Protocol.tagRequestType {
		public tagOption3RDAppDownloadUpdateResponse(String caller) {
			MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOption3RDAppDownloadUpdateResponse [PkgName=" + PkgName + ", DownloadUpdateResult="
					+ DownloadUpdateResult + ", Describe=" + Describe + "]";
		}
		public String PkgName;
		public int DownloadUpdateResult;
		public String Describe;
	}
	
	public static final class tagOption3RDAppInstallUpdate extends Protocol.tagRequestType {
		public tagOption3RDAppInstallUpdate() {
			MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE;
		}
		public String PkgName;
		public String UpdateVersion;
	}
	
	public static final class tagOption3RDAppInstallUpdateResponse extends Protocol.tagRequestType {
		public tagOption3RDAppInstallUpdateResponse(String caller) {
			MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE_RESPONSE;
		}
		@Override
		public String toString() {
			return "tagOption3RDAppInstallUpdateResponse [PkgName=" + PkgName + ", InstallUpdateResult=" + InstallUpdateResult
					+ ", Describe=" + Describe + "]";
		}
		public String PkgName;
		public int InstallUpdateResult;
		public String Describe;
	}

	public static final class tagOption3RdAppInstallUpdateNotify extends Protocol.tagRequestType {
		public tagOption3RdAppInstallUpdateNotify(String caller) {
			MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE_NOTIFY;
		}
		@Override
		public String toString() {
			return "tagOption3RdAppInstallUpdateNotify [InstallUpdateResult=" + InstallUpdateResult + ", PkgName=" + PkgName + "]";
		}
		public String PkgName;
		public int InstallUpdateResult;
	}
	/**
	 * A no-arg request class whose toString lists all four fields, so DownloadUrl text appears in
	 * any log of it.
	 */
	public static final class tagOption3RdAppHostDownloadNotify extends Protocol.tagRequestType {
		public tagOption3RdAppHostDownloadNotify() {
			MethodName = METHOD_OPTION_3RDAPP_HOST_DOWNLOAD_NOTIFY;
		}
		@Override
		public String toString() {
			return "tagOption3RdAppHostDownloadNotify [HasUpdate=" + HasUpdate + ", PkgName=" + PkgName + ", UpdateVersion=" + UpdateVersion + ", DownloadUrl="
					+ DownloadUrl + "]";
		}
		public boolean HasUpdate;
		public String PkgName;
		public String UpdateVersion;
		public String DownloadUrl;
	}
	public static final class tagOption3RdAppHostDownloadRegister extends Protocol.tagRequestType {
		public tagOption3RdAppHostDownloadRegister() {
			MethodName = METHOD_OPTION_3RDAPP_HOST_DOWNLOAD_REGISTER;
		}
		@Override
		public String toString() {
			return "tagOption3RdAppHostDownloadRegister [PkgName=" + PkgName + ", Register=" + Register + "]";
		}
		public String PkgName;
		public int Register;
	}
	public static final class tagOption3RdAppHostDownloadRegisterResponse extends Protocol.tagRequestType {
		public tagOption3RdAppHostDownloadRegisterResponse() {
			MethodName = METHOD_OPTION_3RDAPP_HOST_DOWNLOAD_REGISTER_RESPONSE;
		}
		@Override
		public String toString() {
			return "tagOption3RdAppHostDownloadRegisterResponse [Result=" + Result + ", PkgName=" + PkgName + ", Register=" + Register + "]";
		}
		public int Result;
		public String PkgName;
		public int Register;
	}
	public static final class tagOption3RDAppDownloadUpdateStatusGet extends Protocol.tagRequestType {
		public tagOption3RDAppDownloadUpdateStatusGet() {
			MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET;
		}
		public String PkgName;
	}
	/**
	 * DownloadStatus is compared against the DOWNLOAD_UPDATE_STATUS_* constants, and the three
	 * sizes are longs so values past 2 GB do not overflow.
	 */
	public static final class tagOption3RDAppDownloadUpdateStatusGetResponse extends Protocol.tagRequestType {
		public tagOption3RDAppDownloadUpdateStatusGetResponse(String caller) {
			MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE;
		}
		public String PkgName;
		public int DownloadStatus;
		public long TotalSize;
		public long DownloadedSize;
		public long DownloadSpeed;
		/**
		 * Returns true only when all three tests hold. Status 0, TotalSize 1000, DownloadedSize
		 * 1000 gives true. Status 0, TotalSize 0, DownloadedSize 0 gives false, because the
		 * zero-total test rejects an unknown size. Status 3 (DOWNLOAD_UPDATE_STATUS_FINISHED)
		 * gives false whatever the sizes are.
		 */
		public boolean isDownloadFinished() {
			return (DownloadStatus == App3rdDefines.DOWNLOAD_UPDATE_STATUS_IDLE && TotalSize != 0 && TotalSize == DownloadedSize);
		}
		@Override
		public String toString() {
			return "tagOption3RDAppDownloadUpdateStatusGetResponse [PkgName=" + PkgName + ", DownloadStatus=" + DownloadStatus + ", TotalSize=" + TotalSize
					+ ", DownloadedSize=" + DownloadedSize + ", DownloadSpeed=" + DownloadSpeed + " caller:" + Caller + "]";
		}
	}

	/**
	 * These strings are the values the classes above return or assign as their method name.
	 * Changing a value changes the name carried by every message of that class, while the
	 * constant's name matters only to Java code.
	 */
	public static final String		METHOD_REMOTE_APP_SWITCH_REQUEST		= "RemoteAppSwitchRequest";
	public static final String		METHOD_REMOTE_APP_SWITCH_RESPONSE		= "RemoteAppSwitchResponse";

	public static final String		METHOD_OPTION_3RDAPP_CHECK_UPDATE		= "Option3RdAppCheckUpdate";
	public static final String		METHOD_OPTION_3RDAPP_CHECK_UPDATE_RESPONSE	= "Option3RdAppCheckUpdateResponse";
	
	public static final String		METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE		= "Option3RdAppDownloadUpdate";
	public static final String		METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_RESPONSE	= "Option3RdAppDownloadUpdateResponse";

	public static final String		METHOD_OPTION_3RDAPP_INSTALL_UPDATE		= "Option3RdAppInstallUpdate";
	public static final String		METHOD_OPTION_3RDAPP_INSTALL_UPDATE_RESPONSE	= "Option3RdAppInstallUpdateResponse";
	public static final String		METHOD_OPTION_3RDAPP_INSTALL_UPDATE_NOTIFY	= "Option3RdAppInstallUpdateNotify";
	public static final String		METHOD_OPTION_3RDAPP_HOST_DOWNLOAD_NOTIFY	= "Option3RdAppHostDownloadNotify";
	public static final String		METHOD_OPTION_3RDAPP_HOST_DOWNLOAD_REGISTER	= "Option3RdAppHostDownloadRegister";
	public static final String		METHOD_OPTION_3RDAPP_HOST_DOWNLOAD_REGISTER_RESPONSE	= "Option3RdAppHostDownloadRegisterResponse";
	public static final String		METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET	= "Option3RdAppDownloadUpdateStatusGet";
	public static final String		METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE	= "Option3RdAppDownloadUpdateStatusGetResponse";
	public static final String		METHOD_REMOTE_APP_GETLIST_REQUEST		= "RemoteAppGetListRequest";
	public static final String		METHOD_REMOTE_APP_GETLIST_RESPONSE		= "RemoteAppGetListResponse";
	public static final String		METHOD_REMOTE_3RDAA_CLEAN			= "Remote3RdAppClean";
	public static final String		METHOD_REMOTE_3RDAA_CLEAN_RESPONSE		= "Remote3RdAppCleanResponse";
	/**
	 * The constant is named REMOTE_3RDAA_PERMISSION, but its value uses the Option3RdApp form;
	 * tagOption3RdAppPermission uses it as written.
	 */
	public static final String		METHOD_REMOTE_3RDAA_PERMISSION			= "Option3RdAppPermission";
	public static final String		METHOD_REMOTE_3RDAA_PERMISSION_RESPONSE		= "Option3RdAppPermissionResponse";
	public static final String		METHOD_OPTION_3RDAPP_GET			= "Option3RdAppGet";
	public static final String		METHOD_OPTION_3RDAPP_GET_RESPONSE		= "Option3RdAppGetResponse";
	public static final String		METHOD_OPTION_3RDAPP_DELETE_DATA		= "Option3RdAppDeleteData";
	public static final String		METHOD_OPTION_3RDAPP_DELETE_DATA_RESPONSE	= "Option3RdAppDeleteDataResponse";
	public static final String		METHOD_OPTION_3RDAPP_DELETE_CACHE		= "Option3RdAppDeleteCache";
	public static final String		METHOD_OPTION_3RDAPP_DELETE_CACHE_RESPONSE	= "Option3RdAppDeleteCacheResponse";
	public static final String		METHOD_OPTION_3RDAPP_DELETE_DATA_NOTIFY			= "Option3RdAppDeleteDataNotify";
	
	//检查更新返回信息
	public static final int CHECK_UPDATE_ERROR_TIMEOUT = -2; //联网超时
	/**
	 * Check-update codes use negatives for both failures, 0 for no update and 1 for a found
	 * update, so a value below zero covers every error in this group.
	 */
	public static final int CHECK_UPDATE_ERROR_UNABLE_CONNECT_SERVICE = -1; //连接不到服务器
	public static final int CHECK_UPDATE_NOT_HAVE_UPDATE = 0; //没有更新
	public static final int CHECK_UPDATE_FIND_UPDATE = 1;//找到更新
	
	//下载更新返回信息
	public static final int DOWNLOAD_UPDATE_WORKING = 1; //重复下载
	/**
	 * Download-update result codes continue with DOWNLOAD_UPDATE_FINISHED and
	 * DOWNLOAD_UPDATE_ERROR_UNABLE_CONNECT_SERVICE further down. Together they take the values 1,
	 * 0, -1, -2, -3 and -4 with no value repeated.
	 */
	public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_NOT_WRITE = -2; //存储不可写
	public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_SPACE_FULL = -3; //存储空间不足
	public static final int DOWNLOAD_UPDATE_ERROR_NOT_HAVE_UPDATE = -4; // 没有更新版本
	
	//安装更新返回信息
	public static final int INSTALL_UPDATE_WILL_DO = 1; //正在安装
	/**
	 * Install codes reuse -1, -2 and -3, which carry other meanings in the check and download
	 * groups. A code therefore has meaning only alongside the message field it came from.
	 */
	public static final int INSTALL_UPDATE_ERROR_NOT_HAVE_UPDATE = -1; //没有更新版本(未下载或先下载再安装)
	public static final int INSTALL_UPDATE_ERROR_NOT_DOWNLOAD_FINISH = -2; //下载未完成
	public static final int INSTALL_UPDATE_ERROR_PARSE_ERROR = -3; //安装包解析错
	
	//版本更新状态
	public static final int DOWNLOAD_UPDATE_STATUS_IDLE= 0;//0：空闲
	/**
	 * Only DOWNLOAD_UPDATE_STATUS_IDLE is read in this file, by isDownloadFinished; the working,
	 * pause, finished and network-error values are for callers to compare.
	 */
	public static final int DOWNLOAD_UPDATE_STATUS_WORKING= 1;//1：下载,将已下载字节和总字节返回
	public static final int DOWNLOAD_UPDATE_STATUS_PAUSE = 2;//2：暂停
	public static final int DOWNLOAD_UPDATE_STATUS_FINISHED = 3;//3：完成
	public static final int DOWNLOAD_UPDATE_STATUS_ERR_NETWORK = -1;//-1网络异常
	
	/**
	 * Fills the 0 and -1 values that sit between DOWNLOAD_UPDATE_WORKING and
	 * DOWNLOAD_UPDATE_ERROR_STORAGE_NOT_WRITE above.
	 */
	public static final int DOWNLOAD_UPDATE_FINISHED = 0; //下载完成
	public static final int DOWNLOAD_UPDATE_ERROR_UNABLE_CONNECT_SERVICE = -1; // 无法连接服务器
	
	//清理
	public static final int NOTIFY_RESULT_SUCCESS = 0;
	/**
	 * NOTIFY_RESULT_SUCCESS and NOTIFY_RESULT_INSATLL_SUCCESS are both 0, but the failures differ:
	 * -1 here and 1 for install. An install failure coded as 1 therefore never equals
	 * NOTIFY_RESULT_FAILED.
	 */
	public static final int NOTIFY_RESULT_FAILED = -1;
	public static final int NOTIFY_RESULT_INSATLL_SUCCESS = 0;
	public static final int NOTIFY_RESULT_INSATLL_FAILED= 1;
	/**
	 * These type values 0 and 1 overlap numerically with the notify result codes above, so keep
	 * them apart by field rather than by value.
	 */
	public static final int NOTIFY_TYPE_DELETE_DATA = 0;
	public static final int NOTIFY_TYPE_DELETE_CACHE = 1;
	
}
