/*
 * Describes the download messages and entities: method names, action and result codes, the
 * priority and status enums, and message classes for listing, operating on, previewing and
 * reporting download progress. Each message class sets the inherited MethodName field in an
 * instance initializer, so the name is fixed when the object is created. Response classes take a
 * ServiceType string and pass it to their superclass constructor. DownloadFileEntity extends
 * FileModuleDefines.FileBean with download state and is the element type of every list here.
 */
package belrenor.nt.model.file;

import java.util.List;

import belrenor.nt.Protocol;

public class DownloadFileModuleDefines {

    public static final String METHOD_GET_DOWNLOAD_LIST = "GetDownloadList";
    public static final String METHOD_GET_DOWNLOAD_LIST_RESPONSE = "GetDownloadListResponse";
    public static final String METHOD_DOWNLOAD_OPERATE = "DownloadOperate";
    public static final String METHOD_DOWNLOAD_OPERATE_RESPONSE = "DownloadOperateResponse";
    public static final String METHOD_DOWNLOAD_NOTIFY_PROGRESS = "DownloadNotifyProgress";
    public static final String METHOD_PREVIEW_DOWNLOAD = "PreviewDownload";
    public static final String METHOD_PREVIEW_DOWNLOAD_RESPONSE = "PreviewDownloadResponse";

    /***操作行为：删除下载任务*/
    public static final int ACTION_DELETE_DOWNLOAD = 0;
    /***操作行为：开始下载*/
    public static final int ACTION_START_DOWNLOAD = 1;
    /***操作行为：暂停下载*/
    public static final int ACTION_PAUSE_DOWNLOAD = 2;
    /***操作行为：全部开始下载*/
    public static final int ACTION_ALL_START_DOWNLOAD = 3;
    /***操作行为：全部暂停下载*/
    public static final int ACTION_ALL_PAUSE_DOWNLOAD = 4;
    /***操作行为：清除已下载列表*/
    public static final int ACTION_CLEAR_DOWNLOADED = 5;

    /**
     * The result codes overlap: RESULT_SUCCESS and RESULT_DOWNLOAD_SUCCESS are both 0, and
     * RESULT_FAILURE and RESULT_DOWNLOAD_FAILURE are both -1. An int result alone therefore does
     * not say which family it belongs to. Values below -1 are the storage errors, and 1 to 3 are
     * the download states.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_DOWNLOAD_SUCCESS = 0;
    public static final int RESULT_DOWNLOAD_FAILURE = -1;
    public static final int RESULT_DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int RESULT_DOWNLOAD_STATUS_COMPLETE = 2;
    public static final int RESULT_DOWNLOAD_CANCEL = 3;
    public static final int RESULT_DOWNLOAD_ERROR_STORAGE_NOT_EXIST = -2;
    public static final int RESULT_DOWNLOAD_ERROR_STORAGE_NOT_WRITE = -3;
    public static final int RESULT_DOWNLOAD_ERROR_STORAGE_SPACE_FULL = -4;

    /**
     * Declaration order sets the ordinals, IMMEDIATE=0 through LOW=3. DownloadFileEntity stores
     * the ordinal as an int, so reordering these constants changes the priority values that are
     * stored.
     */
    public enum Priority {
        IMMEDIATE,
        HIGH,
        NORMAL,
        LOW,
    }

    /**
     * Callback taking a result code and the entity that the code refers to.
     */
    public interface IFileDownloadNotify {
        void onDownloadNotify(int result, DownloadFileEntity downloadFileEntity);
    }

    /**
     * The instance initializer runs before any constructor body, so every new object already
     * carries METHOD_PREVIEW_DOWNLOAD without the caller setting it.
     */
    public static class tagPreviewDownload extends Protocol.tagRequestType {
        {
            MethodName = METHOD_PREVIEW_DOWNLOAD;
        }
        public int moduleId;
        public String path;
        public String name;
        public String url;
    }

    public static class tagPreviewDownloadResponse extends Protocol.tagResponseType {
        {
            MethodName = METHOD_PREVIEW_DOWNLOAD_RESPONSE;
        }

        /**
         * Declaring this constructor removes the implicit no-arg one, so creating the response
         * requires a ServiceType string.
         */
        public tagPreviewDownloadResponse(String ServiceType) {
            super(ServiceType);
        }

        public int moduleId;
        public String path;
        public String name;
        public String url;
    }

    /**
     * Declares no constructor, so it uses the no-arg FileBean constructor and starts with
     * isLocalFile true. It inherits Cloneable and Serializable from FileBean.
     */
    public static class DownloadFileEntity extends FileModuleDefines.FileBean {
        private static final long serialVersionUID = 1L;

        /**
         * LOW has ordinal 3, so a new entity starts at 3 until the caller changes it.
         */
        public int priority = Priority.LOW.ordinal(); //默认是最低优先级下载
        /**
         * A plain int; nothing in this class ties it to the DownloadStatus ordinals or to the
         * RESULT_DOWNLOAD_STATUS codes.
         */
        public int status;
        public double speed;
        public long downloadedSize;
        public String Etag;
        public String RemoteLastModified;
        public String LocalContentMd5;
        public String LocalLastModified;
        public String RemoteContentMd5;
    }

    public static class tagGetDownloadList extends Protocol.tagRequestType {
        {
            MethodName = METHOD_GET_DOWNLOAD_LIST;
        }
        public int moduleId;
    }

    public static class tagGetDownloadListResponse extends Protocol.tagResponseType {
        {
            MethodName = METHOD_GET_DOWNLOAD_LIST_RESPONSE;
        }

        public tagGetDownloadListResponse(String ServiceType) {
            super(ServiceType);
        }

        public int moduleId;
        public List<DownloadFileEntity> downloadingList;
        public List<DownloadFileEntity> downloadedList;
    }

    public static final class tagDownloadOperate extends Protocol.tagRequestType {
        {
            MethodName = METHOD_DOWNLOAD_OPERATE;
        }

        @Override
        public String toString() {
            return "tagStartDownloadFile{" +
                    "moduleId=" + moduleId +
                    ", action=" + action +
                    ", files=" + files +
                    '}';
        }

        /**
         * action takes the ACTION_ codes 0 to 5. FileTransferModule copies the caller's values in
         * without checking them.
         */
        public int moduleId;
        public int action;
        public List<DownloadFileEntity> files;
    }

    public static final class tagDownloadOperateResponse extends Protocol.tagResponseType {
        {
            MethodName = METHOD_DOWNLOAD_OPERATE_RESPONSE;
        }

        public tagDownloadOperateResponse(String ServiceType) {
            super(ServiceType);
        }

        public int moduleId;
        public int action;
        /**
         * Carries both lists, the same shape as tagGetDownloadListResponse, along with the
         * moduleId and action.
         */
        public List<DownloadFileEntity> downloadingList;
        public List<DownloadFileEntity> downloadedList;
    }

    /**
     * Carries one entity per notification. It is registered as a remote module and read through
     * FileTransferModule.getFileDownloadProgressNotify.
     */
    public static class tagDownloadNotifyProgress extends Protocol.tagRequestType {
        {
            MethodName = METHOD_DOWNLOAD_NOTIFY_PROGRESS;
        }
        public int moduleId;
        public DownloadFileEntity data;
    }

    /**
     * Declaration order, Wait through Cancel, gives the ordinals 0 to 6.
     */
    public enum DownloadStatus {
        Wait,    //等待下载
        Summit,  //提交下载到download服务
        Start,   //下载开始
        Pause,   //下载暂停
        Failure, //下载失败
        Complete,//下载完成
        Cancel,  //取消下载
    }
}
