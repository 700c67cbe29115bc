/*
 * Defines the messages exchanged for cloud classroom file sharing: method-name strings in
 * request/response pairs, plus plain field holders for each message and its payload. Each request
 * class extends Protocol.tagRequestType and stamps its own METHOD_ constant into MethodName in its
 * constructor. Each response class extends the classroom response base, passes the caller name up
 * and stamps the matching _RESPONSE constant. The flows covered are a share upload that returns a
 * shareId and URL, a duplicate check by file id, an add upload carrying a shareId, a one-click
 * send to a group and an upload to the receiving end.
 */
package belrenor.nt.module;

import java.util.List;

import belrenor.nt.Protocol;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

/**
 * 云课堂上传文件的Module定义类
 */
public class ShareFileModuleDefines {

	//上传文件或文件夹
	public static final String METHOD_SHARE_FILE_UPLOAD_FILES = "ShareFileUploadFiles";
	//上传文件或文件夹响应
	public static final String METHOD_SHARE_FILE_UPLOAD_FILES_RESPONSE = "ShareFileUploadFilesResponse";

	//查重
	public static final String METHOD_SHARE_FILE_CHECK_DUPLICATE = "ShareFileCheckDuplicate";
	//查重响应回调
	public static final String METHOD_SHARE_FILE_CHECK_DUPLICATE_RESPONSE = "ShareFileCheckDuplicateResponse";

	//上传文件或文件夹
	public static final String METHOD_SHARE_FILE_UPLOAD_FILES_ADD = "ShareFileUploadFilesAdd";
	//上传文件或文件夹响应
	public static final String METHOD_SHARE_FILE_UPLOAD_FILES_ADD_RESPONSE = "ShareFileUploadFilesAddResponse";

	//一键分享
	public static final String METHOD_SCREEN_FILE_TO_GROUP_BY_UPLOAD_FILES = "SendFileToGroupByUploadFile";
	//一键分享响应回调
	public static final String METHOD_SCREEN_FILE_TO_GROUP_BY_UPLOAD_FILES_RESPONSE = "SendFileToGroupByUploadFileResponse";

	// 上传文件
	public static final String METHOD_SCREEN_FILE_UPLOAD_FILES = "ScreenFileUploadFiles";
	// 上传文件响应
	public static final String METHOD_SCREEN_FILE_UPLOAD_FILES_RESPONSE = "ScreenFileUploadFilesResponse";

	/**
	 * Name and path pair for a received file; toString is used for logging.
	 */
	public static final class ReceiveFileNotifyData {
		public String fileName;
		public String filePath;

		@Override
		public String toString() {
			return "ReceiveFileNotifyData{" +
					"fileName='" + fileName + '\'' +
					", filePath='" + filePath + '\'' +
					'}';
		}
	}

	public static final class tagShareFileUploadFilesResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{

		/**
		 * Payload of the upload response: the share id, its validTime and the URL.
		 */
		public ShareFileUploadFilesData data;

		public tagShareFileUploadFilesResponse(String callerName) {
			super(callerName);
			// Assigned after super, so the response constant is the final value whatever the base
			// constructor stored.
			this.MethodName = METHOD_SHARE_FILE_UPLOAD_FILES_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagShareFileUploadFilesResponse{" +
					"data=" + data +
					'}';
		}
	}

	public static final class ShareFileUploadFilesData {
		public String shareId;
		public long validTime;
		public String url;

		@Override
		public String toString() {
			return "ShareFileUploadFilesData{" +
					"shareId='" + shareId + '\'' +
					", validTime=" + validTime +
					", url='" + url + '\'' +
					'}';
		}
	}

	public static final class tagShareFileUploadFiles extends Protocol.tagRequestType {

		public tagShareFileUploadFiles(){
			// Fixes the method name at construction, so callers only fill in filePath and
			// upLoadParam.
			this.MethodName = METHOD_SHARE_FILE_UPLOAD_FILES;
		}

		/**
		 * Local paths of the files to upload, sent alongside the per-file name and id list in
		 * upLoadParam.
		 */
		public List<String> filePath;
		public tagShareFileUploadFilesParam upLoadParam;

		@Override
		public String toString() {
			return "tagShareFileUploadFiles{" +
					"filePath=" + filePath +
					", upLoadParam=" + upLoadParam +
					'}';
		}
	}

	public static class tagShareFileUploadFilesParam {
		/**
		 * Stays "MD5" unless the caller overwrites it before sending.
		 */
		public String encryptionType = "MD5";
		public List<tagShareFileUploadFilesParamForFile> files;

		@Override
		public String toString() {
			return "tagShareFileUploadFilesParam{" +
					"files=" + files +
					", encryptionType='" + encryptionType + '\'' +
					'}';
		}
	}

	/**
	 * Per-file entry in the upload parameters, pairing the file name with its fileId.
	 */
	public static class tagShareFileUploadFilesParamForFile {
		public String fileName;
		public String fileId;

		@Override
		public String toString() {
			return "tagShareFileUploadFilesParamForFile{" +
					"fileId='" + fileId + '\'' +
					", fileName='" + fileName + '\'' +
					'}';
		}
	}

	
	
	
	//查重结点
	public static final class tagShareFileCheckDuplicateResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{

		/**
		 * One entry per reported file, each pairing a fileId with a URL.
		 */
		public List<ShareFileCheckDuplicateData> data;

		public tagShareFileCheckDuplicateResponse(String callerName) {
			super(callerName);
			this.MethodName = METHOD_SHARE_FILE_CHECK_DUPLICATE_RESPONSE;
		}

		@Override
		public String toString() {
			return "tagShareFileCheckDuplicateResponse{" +
					"data=" + data +
					'}';
		}
	}

	public static final class ShareFileCheckDuplicateData {
		public String fileId;
		public String url;

		@Override
		public String toString() {
			return "ShareFileCheckDuplicateData{" +
					"fileId='" + fileId + '\'' +
					", url='" + url + '\'' +
					'}';
		}
	}

	public static final class tagShareFileCheckDuplicate extends Protocol.tagRequestType {

		public tagShareFileCheckDuplicate(){
			this.MethodName = METHOD_SHARE_FILE_CHECK_DUPLICATE;
		}

		/**
		 * Ids to check; the response lists fileId and url pairs as ShareFileCheckDuplicateData.
		 */
		public List<String> fileIds;

		@Override
		public String toString() {
			return "tagShareFileCheckDuplicate{" +
					"fileIds=" + fileIds  +
					'}';
		}
	}

	
	
	/**
	 * Carries no payload beyond the fields of the base response type.
	 */
	public static final class tagShareFileUploadFilesAddResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{

		public tagShareFileUploadFilesAddResponse(String callerName) {
			super(callerName);
			this.MethodName = METHOD_SHARE_FILE_UPLOAD_FILES_ADD_RESPONSE;
		}
	}

	public static final class tagShareFileUploadFilesAdd extends Protocol.tagRequestType {

		public tagShareFileUploadFilesAdd(){
			this.MethodName = METHOD_SHARE_FILE_UPLOAD_FILES_ADD;
		}

		public List<String> filePath;
		public tagShareFileUploadFilesParam upLoadParam;
		/**
		 * Same field name as the shareId in ShareFileUploadFilesData, the payload of the upload
		 * response.
		 */
		public String shareId;
	}

	
	
	
	//一键分享结点
	public static final class tagSendFileToGroupByUploadFileResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{

		public tagSendFileToGroupByUploadFileResponse(String callerName) {
			super(callerName);
			this.MethodName = METHOD_SCREEN_FILE_TO_GROUP_BY_UPLOAD_FILES_RESPONSE;
		}

		@Override
		public String toString() {
			// Prints only the fields inherited from the base response type, since this class adds
			// none of its own.
			return "tagSendFileToGroupByUploadFileResponse [" +
					"MethodName=" + MethodName +
					", Caller=" + Caller +
					", Result=" + Result +
					", errCode=" + errCode +
					", errMsg=" + errMsg +
					"]";
		}
	}

	public static final class tagSendFileToGroupByUploadFile extends Protocol.tagRequestType {

		public tagSendFileToGroupByUploadFile(){
			this.MethodName = METHOD_SCREEN_FILE_TO_GROUP_BY_UPLOAD_FILES;
		}

		/**
		 * File paths to send; upLoadParam describes one file by name and size.
		 */
		public List<String> files;
		public tagSendFileToGroupByUploadFileParam upLoadParam;
	}
	
	public static class tagSendFileToGroupByUploadFileParam {
		/**
		 * uploadId starts at 1 and fileSize at 0 unless the caller sets them.
		 */
		public int uploadId = 1;
		public String fileName ;
		public long fileSize = 0;
	}

	// 上传到接收端响应
	public static final class tagScreenFileUploadFilesResponse extends OnlineClassroomModuleDefines.tagOLCRResponseType{

		public tagScreenFileUploadFilesResponse(String callerName) {
			super(callerName);
			this.MethodName = METHOD_SCREEN_FILE_UPLOAD_FILES_RESPONSE;
		}
	}

	public static final class tagScreenFileUploadFiles extends Protocol.tagRequestType {

		public tagScreenFileUploadFiles(){
			this.MethodName = METHOD_SCREEN_FILE_UPLOAD_FILES;
		}

		public List<String> files;
		public tagScreenFileUploadFilesParam upLoadParam;
	}

	/**
	 * No field here has an initializer, so position, singleFile and upScreenId are 0 and fileName
	 * is null until the caller assigns them before sending the request.
	 */
	public static class tagScreenFileUploadFilesParam {
		public String fileName ;
		public long fileSize ;
		public int position ;
		public int singleFile ;
		public int upScreenId;
	}

}
