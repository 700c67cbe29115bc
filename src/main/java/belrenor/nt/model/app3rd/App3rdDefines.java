/*
 * Defines the message vocabulary for managing third-party apps on a remote peer. It holds
 * method-name strings, integer result and status codes, and public-field message classes for
 * permission locking, data and cache cleanup, app listing, update check, download and install, and
 * app or surface switching. Each message class sets its method name in one of two ways: the older
 * classes assign the inherited MethodName field in their constructor, while the classes at the end
 * of the file override bindMethodName instead. The int groups give meaning to fields such as
 * DownloadUpdateResult, DownloadStatus and InstallUpdateResult.
 */
package belrenor.nt.model.app3rd;

import java.util.ArrayList;
import java.util.List;

import belrenor.nt.Protocol;

/**
 * Only static members and nested types, so the outer class holds no state of its own.
 */
public class App3rdDefines {

	/**
	 * Method 定义
	 */
	public static final String METHOD_REMOTE_3RDAA_PERMISSION = "Option3RdAppPermission";
	/**
	 * Each string is assigned to MethodName or returned from bindMethodName by one message class
	 * below, so a class and its string must stay paired.
	 */
	public static final String METHOD_REMOTE_3RDAA_PERMISSION_RESPONSE = "Option3RdAppPermissionResponse";
	public static final String METHOD_REMOTE_3RDAA_CLEAN = "Remote3RdAppClean";
	public static final String METHOD_REMOTE_3RDAA_CLEAN_RESPONSE = "Remote3RdAppCleanResponse";
	public static final String METHOD_OPTION_3RDAPP_CHECK_UPDATE = "Option3RdAppCheckUpdate";
	public static final String METHOD_OPTION_3RDAPP_CHECK_UPDATE_RESPONSE = "Option3RdAppCheckUpdateResponse";
	public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE = "Option3RdAppDownloadUpdate";
	public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_RESPONSE = "Option3RdAppDownloadUpdateResponse";
	public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET = "Option3RdAppDownloadUpdateStatusGet";
	public static final String METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE = "Option3RdAppDownloadUpdateStatusGetResponse";
	public static final String METHOD_OPTION_3RDAPP_INSTALL_UPDATE = "Option3RdAppInstallUpdate";
	public static final String METHOD_OPTION_3RDAPP_INSTALL_UPDATE_RESPONSE = "Option3RdAppInstallUpdateResponse";
	public static final String METHOD_OPTION_3RDAPP_INSTALL_UPDATE_NOTIFY = "Option3RdAppInstallUpdateNotify";

	public static final String METHOD_OPTION_3RDAPP_DELETE_DATA = "Option3RdAppDeleteData";
	public static final String METHOD_OPTION_3RDAPP_DELETE_DATA_RESPONSE = "Option3RdAppDeleteDataResponse";
	public static final String METHOD_OPTION_3RDAPP_DELETE_DATA_NOTIFY = "Option3RdAppDeleteDataNotify";
	public static final String METHOD_OPTION_3RDAPP_DELETE_CACHE = "Option3RdAppDeleteCache";
	public static final String METHOD_OPTION_3RDAPP_DELETE_CACHE_RESPONSE = "Option3RdAppDeleteCacheResponse";
	public static final String METHOD_OPTION_3RDAPP_GET = "Option3RdAppGet";
	public static final String METHOD_OPTION_3RDAPP_GET_RESPONSE = "Option3RdAppGetResponse";
	public static final String METHOD_REMOTE_APP_SWITCH_SURFACE_REQUEST = "RemoteAppSwitchSurfaceRequest";
	public static final String METHOD_REMOTE_APP_SWITCH_SURFACE_RESPONSE = "RemoteAppSwitchSurfaceResponse";

	/**
	 * These two request/response pairs and the surface-switch pair above are the only names used
	 * through bindMethodName overrides rather than constructor assignment.
	 */
	public static final String METHOD_REMOTE_APP_GETLIST_REQUEST = "RemoteAppGetListRequest";
	public static final String METHOD_REMOTE_APP_GETLIST_RESPONSE = "RemoteAppGetListResponse";
	public static final String METHOD_REMOTE_APP_SWITCH_REQUEST = "RemoteAppSwitchRequest";
	public static final String METHOD_REMOTE_APP_SWITCH_RESPONSE = "RemoteAppSwitchResponse";


	/**
	 * CheckUpdate Result
	 */
	public static final int CHECK_UPDATE_ERROR_TIMEOUT					= -2;
	/**
	 * Negative codes are failures (timeout or unreachable service); 0 means nothing new was found
	 * and 1 means an update exists.
	 */
	public static final int CHECK_UPDATE_ERROR_UNABLE_CONNECT_SERVICE	= -1;
	public static final int CHECK_UPDATE_NOT_HAVE_UPDATE				= 0;
	public static final int CHECK_UPDATE_FIND_UPDATE					= 1;

	/**
	 * DownLoadUpdate Action
	 */
	public static final int DOWNLOAD_UPDATE_ERROR_UNABLE_CONNECT_SERVICE	= -1;
	/**
	 * Every failure in this group is negative, 0 is finished and 1 is still working, so result < 0
	 * detects any error.
	 */
	public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_NOT_WRITE			= -2;
	public static final int DOWNLOAD_UPDATE_ERROR_STORAGE_SPACE_FULL		= -3;
	public static final int DOWNLOAD_UPDATE_ERROR_NOT_HAVE_UPDATE			= -4;
	public static final int DOWNLOAD_UPDATE_FINISHED						= 0;
	public static final int DOWNLOAD_UPDATE_WORKING							= 1;



	/**
	 * GetStatus Status
	 */
	public static final int DOWNLOAD_UPDATE_STATUS_ERR_NETWORK = -1;
	/**
	 * Values for DownloadStatus in the status-get response. Unlike the action group above, where
	 * finished is 0, here 3 marks finished and 0 is idle.
	 */
	public static final int DOWNLOAD_UPDATE_STATUS_IDLE = 0;
	public static final int DOWNLOAD_UPDATE_STATUS_WORKING = 1; //正在升级
	public static final int DOWNLOAD_UPDATE_STATUS_PAUSE = 2; // 休眠
	public static final int DOWNLOAD_UPDATE_STATUS_FINISHED = 3;//下载安装失败或成功

	/**
	 * InstallUpdate Action
	 */
	public static final int INSTALL_UPDATE_ERROR_NOT_HAVE_UPDATE			= -1;
	/**
	 * Here -1 means no update, while in the download group it means an unreachable service. A code
	 * must therefore be read against the group of the field it came from.
	 */
	public static final int INSTALL_UPDATE_ERROR_NOT_DOWNLOAD_FINISH		= -2;
	public static final int INSTALL_UPDATE_ERROR_PARSE_ERROR				= -3;
	public static final int INSTALL_UPDATE_WILL_DO							= 1;

	/**
	 * NotifyResult
	 */
	public static final int NOTIFY_RESULT_FAILED							= -1;
	/**
	 * Generic notify outcome: -1 is failure and 0 is success.
	 */
	public static final int NOTIFY_RESULT_SUCCESS							= 0;

	/**
	 * NotifyResult
	 */
	public static final int NOTIFY_RESULT_INSATLL_FAILED	= 1;
	/**
	 * This group inverts the sign of the one above: failure is 1, not -1, while success stays 0.
	 */
	public static final int NOTIFY_RESULT_INSATLL_SUCCESS 	= 0;

	/**
	 * Plain data holder used by the list, delete and notify messages. Every size and version field
	 * is a String, so numeric comparison needs parsing first.
	 */
	public static class RemoteAppInfo{
		public  String  AppName;           //string
		public  String  AppIcon;			//string
		public  String  AppTotalCodeSize;	//string
		public  String  AppTotalDataSize;	//string
		public  String  AppTotalCacheSize;	//string
		public  String  AppVersionName;	//string
		public  String  AppVersionCode;	//string
		public  String  AppPkgName;		//string
		public  String  AppTotalSize;		//string

		@Override
		public String toString() {
			// Prints AppIcon's length, or null when absent, instead of the icon text.
			return "RemoteAppInfo [AppName=" + AppName + ", AppIcon=" + (AppIcon == null ? null : AppIcon.length()) + ", AppTotalCodeSize="
					+ AppTotalCodeSize + ", AppTotalDataSize=" + AppTotalDataSize + ", AppTotalCacheSize="
					+ AppTotalCacheSize + ", AppVersionName=" + AppVersionName + ", AppVersionCode=" + AppVersionCode
					+ ", AppPkgName=" + AppPkgName + "]";
		}



	}

	/**
	 * Carries no fields of its own; the constructor only sets MethodName.
	 */
	public static final class tagRemote3RdAppClean extends Protocol.tagRequestType {
		public tagRemote3RdAppClean(String pkg) {
			this.MethodName = METHOD_REMOTE_3RDAA_CLEAN;
		}
	}

	public static final class tagRemote3RdAppCleanResponse extends Protocol.tagRequestType {
		public int Result ;
		public String Describe ;

		public tagRemote3RdAppCleanResponse(String pkg) {
			this.MethodName = METHOD_REMOTE_3RDAA_CLEAN_RESPONSE;
		}
	}

	/**
	 * Lock is an int for the package named by PkgName; the response type repeats PkgName and Lock
	 * beside Result and Describe.
	 */
	public static final class tagOption3RdAppPermission extends Protocol.tagRequestType {
		public String PkgName ;
		public int Lock ;

		public tagOption3RdAppPermission(String pkg) {
			this.MethodName = METHOD_REMOTE_3RDAA_PERMISSION;
		}
	}

	public static final class tagOption3RdAppPermissionResponse extends Protocol.tagRequestType {
		public int Result ;
		public String Describe ;
		public String PkgName ;
		public int Lock ;

		public tagOption3RdAppPermissionResponse(String pkg) {
			this.MethodName = METHOD_REMOTE_3RDAA_PERMISSION_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOption3RdAppPermissionResponse [Result=" + Result + ", Describe=" + Describe + ", PkgName=" + PkgName + ", Lock=" + Lock + "]";
		}
	}

	/**
	 * AppList holds one RemoteAppInfo per app and stays null until assigned, in which case
	 * toString prints null.
	 */
	public static final class tagOption3RdAppGetResponse extends Protocol.tagRequestType {

		public int Result ;
		public String  Describe ; //["说明信息"]
		public ArrayList<RemoteAppInfo> AppList ;

		public tagOption3RdAppGetResponse(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_GET_RESPONSE;
		}

		@Override
		public String toString() {
			// Caller is not declared here; it comes from Protocol.tagRequestType.
			return "tagOption3RdAppGetResponse [Result=" + Result + ", Caller=" + Caller + ", Describe=" + Describe
					+ ", AppList=" + AppList + "]";
		}
	}

	/**
	 * No payload beyond the method name; its reply type is tagOption3RdAppGetResponse.
	 */
	public static final class tagOption3RdAppGet extends Protocol.tagRequestType {

		public tagOption3RdAppGet(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_GET;
		}
	}

	/**
	 * The data and cache delete requests differ only in method name. Both name the app by PkgName,
	 * and both responses return the app's RemoteAppInfo in APPInfo.
	 */
	public static final class tagOption3RdAppDeleteData extends Protocol.tagRequestType {

		public String PkgName;

		public tagOption3RdAppDeleteData(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA;
		}
	}

	public static final class tagOption3RdAppDeleteDataResponse extends Protocol.tagRequestType {
		public int Result ;
		public String Describe ;
		public RemoteAppInfo APPInfo ;

		public tagOption3RdAppDeleteDataResponse(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOption3RdAppDeleteDataResponse [Result=" + Result + ", Describe=" + Describe + ", APPInfo="
					+ APPInfo + "]";
		}


	}

	public static final class tagOption3RdAppDeleteCache extends Protocol.tagRequestType {

		public String PkgName;

		public tagOption3RdAppDeleteCache(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_DELETE_CACHE;
		}
	}

	public static final class tagOption3RdAppDeleteCacheResponse extends Protocol.tagRequestType {

		public int Result ;
		public String Describe ;
		public RemoteAppInfo APPInfo ;

		public tagOption3RdAppDeleteCacheResponse(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_DELETE_CACHE_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagOption3RdAppDeleteCacheResponse [Result=" + Result + ", Describe=" + Describe + ", APPInfo="
					+ APPInfo + "]";
		}


	}
	
	/**
	 * Adds an int type next to Result; no constant group in this file names its values.
	 */
	public static final class tagOption3RdAppDeleteDataNotify extends Protocol.tagRequestType {

		public int Result ;
		public int type;
		public RemoteAppInfo APPInfo ;

		public tagOption3RdAppDeleteDataNotify(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_DELETE_DATA_NOTIFY;
		}

		@Override
		public String toString() {
			return "tagOption3RdAppDeleteDataNotify [Result=" + Result + ", type=" + type + ", APPInfo=" + APPInfo
					+ "]";
		}
	}

	/**
	 * The update requests name the app by PkgName, and their constructors take no argument, unlike
	 * the response constructors. INSTALL_UPDATE_ERROR_NOT_DOWNLOAD_FINISH shows that install is
	 * answered with an error when the download has not completed.
	 */
	public static final class tagOption3RDAppCheckUpdate extends Protocol.tagRequestType {

		public String PkgName ; 

		public tagOption3RDAppCheckUpdate() {
			this.MethodName = METHOD_OPTION_3RDAPP_CHECK_UPDATE;			
		}

	}

	/**
	 * Result takes the CHECK_UPDATE_* codes, from -2 to 1, and NewVersion and NewVersionNote are
	 * Strings.
	 */
	public static final class tagOption3RDAppCheckUpdateResponse extends Protocol.tagRequestType {

		public int Result ; 
		public String Describe ; 
		public String PkgName ;
		public String NewVersion ; 
		public String NewVersionNote ; 

		public tagOption3RDAppCheckUpdateResponse(String pkg)  {
			this.MethodName = METHOD_OPTION_3RDAPP_CHECK_UPDATE_RESPONSE;			
		}

		@Override
		public String toString() {
			return "tagOption3RDAppCheckUpdateResponse [Result=" + Result + ", Describe=" + Describe + ", PkgName=" + PkgName + ", NewVersion=" + NewVersion + ", NewVersionNote=" + NewVersionNote + "]";
		}
		
	}

	/**
	 * DownloadAction is an int with no named values in this file.
	 */
	public static final class tagOption3RDAppDownloadUpdate extends Protocol.tagRequestType {

		public int DownloadAction ; 
		public String PkgName ; 
		public String UpdateVersion ;

		public tagOption3RDAppDownloadUpdate() {
			this.MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE;			
		}

	}

	/**
	 * DownloadUpdateResult takes the DOWNLOAD_UPDATE_* action codes, from -4 to 1.
	 */
	public static final class tagOption3RDAppDownloadUpdateResponse extends Protocol.tagRequestType {

		public int DownloadUpdateResult ;  
		public String Describe ; 
		public String PkgName ;

		public tagOption3RDAppDownloadUpdateResponse(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_RESPONSE;			
		}

		@Override
		public String toString() {
			return "tagOption3RDAppDownloadUpdateResponse [PkgName=" + PkgName + ", DownloadUpdateResult="
					+ DownloadUpdateResult + ", Describe=" + Describe + "]";
		}


	}

	public static final class tagOption3RDAppDownloadUpdateStatusGet extends Protocol.tagRequestType {

		public String PkgName ; 

		public tagOption3RDAppDownloadUpdateStatusGet() {
			this.MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET;			
		}

	}

	/**
	 * Sizes and speed are long, so counts beyond int range fit. DownloadStatus takes the
	 * DOWNLOAD_UPDATE_STATUS_* values.
	 */
	public static final class tagOption3RDAppDownloadUpdateStatusGetResponse extends Protocol.tagRequestType {

		public String  PkgName ; 
		public int  DownloadStatus ; 
		public long TotalSize ; 
		public long DownloadedSize ; 
		public long DownloadSpeed ; 

		public tagOption3RDAppDownloadUpdateStatusGetResponse(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_DOWNLOAD_UPDATE_STATUS_GET_RESPONSE;			
		}


		/**
		 * True only when DownloadStatus is 0 (the value DOWNLOAD_UPDATE_STATUS_IDLE also has) and
		 * a non-zero TotalSize equals DownloadedSize. For example, status 0 with 500 of 500 gives
		 * true, 0 with 400 of 500 gives false, and 0 with 0 of 0 gives false because of the zero
		 * check.
		 */
		public boolean isDownloadFinished() {
			if(DownloadStatus == 0 && TotalSize != 0 && TotalSize == DownloadedSize){
				return true;
			}
			return false;
		}
		
		@Override
		public String toString() {
			return "tagOption3RDAppDownloadUpdateStatusGetResponse [PkgName=" + PkgName + ", DownloadStatus=" + DownloadStatus + ", TotalSize=" + TotalSize + ", DownloadedSize=" + DownloadedSize + ", DownloadSpeed=" + DownloadSpeed + " caller:" + Caller + "]";
		}
	}

	public static final class tagOption3RDAppInstallUpdate extends Protocol.tagRequestType {

		public String PkgName  , UpdateVersion ; 
		public tagOption3RDAppInstallUpdate() {
			this.MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE;			
		}

	}


	/**
	 * InstallUpdateResult takes the INSTALL_UPDATE_* codes, where 1 (WILL_DO) means the install
	 * will proceed, not that it has finished.
	 */
	public static final class tagOption3RDAppInstallUpdateResponse extends Protocol.tagRequestType {

		public String PkgName ; 
		public int  InstallUpdateResult;
		public String Describe  ;

		public tagOption3RDAppInstallUpdateResponse(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE_RESPONSE;			
		}

		@Override
		public String toString() {
			return "tagOption3RDAppInstallUpdateResponse [PkgName=" + PkgName + ", InstallUpdateResult="
					+ InstallUpdateResult + ", Describe=" + Describe + "]";
		}
		
	}

	/**
	 * The install result here pairs with the NOTIFY_RESULT_INSATLL_* group, where 1 is failure and
	 * 0 is success.
	 */
	public static final class tagOption3RdAppInstallUpdateNotify extends Protocol.tagRequestType {

		public String PkgName ; 
		public int  InstallUpdateResult;

		public tagOption3RdAppInstallUpdateNotify(String pkg) {
			this.MethodName = METHOD_OPTION_3RDAPP_INSTALL_UPDATE_NOTIFY;			
		}

		@Override
		public String toString() {
			return "tagOption3RdAppInstallUpdateNotify [InstallUpdateResult=" + InstallUpdateResult + ", PkgName="
					+ PkgName + "]";
		}
	}


	/**
	 * Sets its method name by overriding bindMethodName rather than assigning MethodName, and
	 * declares no constructor.
	 */
	public static final class tagRemoteAppGetListRequest extends Protocol.tagRequestType {
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_APP_GETLIST_REQUEST;
		}
	}

	/**
	 * RemoteAppGetInfoList uses the same RemoteAppInfo holder as the Option3RdAppGet reply.
	 */
	public static final class tagRemoteAppGetListResponse extends Protocol.tagResponseType {
		public List<RemoteAppInfo> RemoteAppGetInfoList;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_APP_GETLIST_RESPONSE;
		}
	}

	/**
	 * AppPkgName, IsStart and fromType are sent together; the response carries the same three
	 * fields plus an int fileName.
	 */
	public static final class tagRemoteAppSwitchRequest extends Protocol.tagRequestType {
		public String AppPkgName;
		public boolean IsStart;
		public int fromType;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_APP_SWITCH_REQUEST;
		}
	}

	public static final class tagRemoteAppSwitchResponse extends Protocol.tagResponseType {
		public String AppPkgName;
		public boolean IsStart;
		public int fileName;
		public int fromType;

		/**
		 * Returns Result, which this class does not declare and so inherits from
		 * Protocol.tagResponseType.
		 */
		public int getResult() {
			return Result;
		}

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_APP_SWITCH_RESPONSE;
		}
	}

	/**
	 * SurfaceId and the two screen booleans are sent together; the response carries the same three
	 * fields plus its own Result int.
	 */
	public static final class tagRemoteAppSwitchSurfaceRequest extends Protocol.tagRequestType {
		public int SurfaceId;
		public boolean IsMainScreen;
		public boolean IsUpScreen;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_APP_SWITCH_SURFACE_REQUEST;
		}
	}

	public static final class tagRemoteAppSwitchSurfaceResponse extends Protocol.tagRequestType {
		public boolean IsMainScreen;
		public boolean IsUpScreen;
		public int SurfaceId;
		public int Result;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_APP_SWITCH_SURFACE_RESPONSE;
		}
	}

}
