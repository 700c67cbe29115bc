/*
 * Defines the message names, numeric codes and data classes for file uploads. Each request class
 * sets its MethodName to one of the METHOD_ strings in its constructor. Each response class first
 * passes its string argument to the superclass and then sets the matching _RESPONSE name.
 * UploadFileEntity is the per-file record carried in the file lists of the operate,
 * duplicate-check and list messages and in progress notices. IFileUploadNotify passes one such
 * record to a listener together with an action code.
 */
package belrenor.nt.model.file;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol;

public class UploadFileModuleDefines {

	public static final String METHOD_UPLOAD_OPERATE					= "UploadOperate";
	public static final String METHOD_UPLOAD_OPERATE_RESPONSE			= "UploadOperateResponse";
	public static final String METHOD_UPLOAD_NOTIFY_PROGRESS			= "UploadNotifyProgress";
	public static final String METHOD_UPLOAD_FILE_CHECK_DUPLICATE		= "UploadFileCheckDuplicate";
	public static final String METHOD_UPLOAD_FILE_CHECK_DUPLICATE_RESPONSE	= "UploadFileCheckDuplicateResponse";
	public static final String METHOD_GET_UPLOAD_LIST					= "GetUploadList";
	public static final String METHOD_GET_UPLOAD_LIST_RESPONSE			= "GetUploadListResponse";

	/**
	 * The action codes are not contiguous: delete 0, start 1, clear 5, cancel 6. CLEAR is declared
	 * after CANCEL even though its value is lower.
	 */
	public static final int ACTION_DELETE								= 0;
	public static final int ACTION_START								= 1;
	public static final int ACTION_CANCEL								= 6;
	public static final int ACTION_CLEAR								= 5;	
	
	public static final int DEFAULT_DIR_INDEX_WHITEBOARD				= 1;
	public static final int DEFAULT_DIR_INDEX_ANNO						= 2;

	/**
	 * The three result pairs all use 0 for success and -1 for failure, so a bare value does not
	 * show which pair produced it.
	 */
	public static final int RESULT_SUCCESS								= 0;
	public static final int RESULT_FAILURE								= -1;
	
	public static final int RESULT_OPERATE_SUCCESS						= 0;
	public static final int RESULT_OPERATE_FAILURE						= -1;

	public static final int RESULT_UPLOAD_SUCCESS						= 0;
	public static final int RESULT_UPLOAD_FAILURE						= -1;
	/**
	 * The upload status codes 1, 2 and 3 extend the 0/-1 upload pair and do not match the ordinals
	 * of UploadStatus below.
	 */
	public static final int RESULT_UPLOAD_STATUS_UPLOADING              = 1;
	public static final int RESULT_UPLOAD_STATUS_COMPLETE               = 2;
	public static final int RESULT_UPLOAD_CANCEL                        = 3;
	
	public interface IFileUploadNotify{
		void onUploadNotify(int action, UploadFileEntity info);
	}
	
	public static class UploadFileEntity implements Cloneable, Serializable{
		/**
		 * A fixed serialVersionUID means streams written before a compatible field change can
		 * still be deserialized, with any new fields left at their defaults.
		 */
		private static final long serialVersionUID = 1L;
		public String id;
		public String saveName;
		public String md5;
		public String markId;
		public String name;
		public int type;
		public String directoryId;
		/**
		 * The default is the ordinal of LOW in another enum, so reordering that enum silently
		 * changes this stored number.
		 */
		public int priority = DownloadFileModuleDefines.Priority.LOW.ordinal();
		public long uploadedSize;
		public long size;
		public double speed;
		public int status;
		public String path;
		/**
		 * Object.clone makes a shallow copy: the String fields share references and the primitives
		 * are copied. Implementing Cloneable means the checked exception is not raised here.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
		/**
		 * The string omits saveName, directoryId, priority and path.
		 */
		@Override
		public String toString() {
			return "UploadFileEntity{" +
					"id='" + id + '\'' +
					", md5='" + md5 + '\'' +
					", markId='" + markId + '\'' +
					", name='" + name + '\'' +
					", type=" + type +
					", uploadedSize=" + uploadedSize +
					", size=" + size +
					", speed=" + speed +
					", status=" + status +
					'}';
		}
	}

	public static class UploadFileParameter{
		public int fileModuleId;
		public long size;
		public String name;
		public String id;
		public String md5;
		public String markId;

		@Override
		public String toString() {
			return "UploadFileParameter{" +
					"fileModuleId=" + fileModuleId +
					", size=" + size +
					", name='" + name + '\'' +
					", id='" + id + '\'' +
					", md5='" + md5 + '\'' +
					", markId='" + markId + '\'' +
					'}';
		}
	}
	/**
	 * defaultDirectoryIndex is an Integer rather than an int, so it can stay null. The
	 * DEFAULT_DIR_INDEX constants 1 and 2 are the int values defined for it.
	 */
	public static final class tagUploadOperate extends Protocol.tagRequestType{
		public int fileModuleId;
		public int action;
		public int where;
		public String directoryId;
		public Integer defaultDirectoryIndex;
		public List<UploadFileEntity> files;
	    public tagUploadOperate(){
	        MethodName = METHOD_UPLOAD_OPERATE;
	    }
	}
	
	public static final class tagUploadOperateResponse extends Protocol.tagResponseType{
		public int fileModuleId;
		public int action;
		public int where;
		public List<UploadFileEntity> uploadedList;	
		public List<UploadFileEntity> uploadingList;
	    /**
	     * MethodName is assigned after super(m), so it ends up as the response name whatever the
	     * superclass did with m.
	     */
	    public tagUploadOperateResponse(String m){
	        super(m);
	        MethodName = METHOD_UPLOAD_OPERATE_RESPONSE;
	    }
	}
	
	public static class tagUploadNotifyProgress extends Protocol.tagRequestType{
		public int fileModuleId;
		public UploadFileEntity data;
	    public tagUploadNotifyProgress(){
	        MethodName = METHOD_UPLOAD_NOTIFY_PROGRESS;
	    }
	}
	
	/**
	 * This is the payload type bound to tagUploadFileCheckDuplicateResponse through the generic
	 * tagHttpResponseType parameter.
	 */
	public static final class UploadFileCheckDuplicateData{
		public int fileModuleId;
		public List<UploadFileEntity> files;
		public List<UploadFileEntity> duplicateFiles;	
	}
	
	public static final class tagUploadFileCheckDuplicate extends Protocol.tagRequestType{
		public int fileModuleId;		
		public List<UploadFileEntity> files;
	    public tagUploadFileCheckDuplicate(){
	        MethodName = METHOD_UPLOAD_FILE_CHECK_DUPLICATE;
	    }
	}
	
	public static final class tagUploadFileCheckDuplicateResponse extends Protocol.tagHttpResponseType<UploadFileCheckDuplicateData>{
		public tagUploadFileCheckDuplicateResponse(String m){
	        super(m);
	        MethodName = METHOD_UPLOAD_FILE_CHECK_DUPLICATE_RESPONSE; 
		}
	}


	public static class tagGetUploadList extends Protocol.tagRequestType{
		public int fileModuleId;
		public tagGetUploadList(){
			MethodName = METHOD_GET_UPLOAD_LIST;
		}
	}
	public static class tagGetUploadListResponse extends Protocol.tagResponseType{
		public int fileModuleId;
		public List<UploadFileEntity> uploadedList;
		public List<UploadFileEntity> uploadingList;
		public tagGetUploadListResponse(String m){
			super(m);
			MethodName = METHOD_GET_UPLOAD_LIST_RESPONSE;
		}

	}




	/**
	 * The ordinals run Wait 0, Summit 1, Start 2, Pause 3, Failure 4, Complete 5, Cancel 6, so
	 * inserting a value shifts every later number.
	 */
	public enum UploadStatus{
		Wait,
		Summit,
		Start,
		Pause,
		Failure,
		Complete,
		Cancel,
	}
}
