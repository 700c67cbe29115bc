/*
 * Declares the cloud-file-system protocol: pairs of request and response method names, result
 * codes, one request and one response class per operation, the data models that responses carry,
 * and a mapping from file extension to type code. Each request or response class sets its
 * inherited MethodName in its constructor from the matching constant. Type codes are shared
 * throughout: 1 directory, 2 image, 3 video, 4 audio, and 11 to 15 document (text, DOC-family,
 * spreadsheet, presentation, PDF as assigned by getFileTypeByExtension). CloudFileBean turns a
 * type code into boolean flags and back, while tagCFSBasePageQuery turns a code into a single
 * only-filter flag.
 */
package belrenor.nt.model.cloudFileSystem;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.nt.model.file.UploadFileModuleDefines;

public class CloudFileSystemModuleDefines {
    /**
     * Each request name has a partner that ends in Response. The module registers that partner
     * name so the reply can be matched to its class.
     */
    public static final String METHOD_CFS_GET_FILE_DETAIL = "CFSGetFileDetail";
    public static final String METHOD_CFS_GET_FILE_DETAIL_RESPONSE = "CFSGetFileDetailResponse";
    public static final String METHOD_CFS_PAGE_QUERY_CHILDREN = "CFSPageQueryChildren";
    public static final String METHOD_CFS_PAGE_QUERY_CHILDREN_RESPONSE = "CFSPageQueryChildrenResponse";
    public static final String METHOD_CFS_PAGE_QUERY_FILE = "CFSPageQueryFile";
    public static final String METHOD_CFS_PAGE_QUERY_FILE_RESPONSE = "CFSPageQueryFileResponse";
    public static final String METHOD_CFS_PAGE_SEARCH_ALL = "CFSPageSearchAll";
    public static final String METHOD_CFS_PAGE_SEARCH_ALL_RESPONSE = "CFSPageSearchAllResponse";
    public static final String METHOD_CFS_GET_DISK_USAGE = "CFSGetDiskUsage";
    public static final String METHOD_CFS_GET_DISK_USAGE_RESPONSE = "CFSGetDiskUsageResponse";
    public static final String METHOD_CFS_CREATE_DIRECTORY = "CFSCreateDirectory";
    public static final String METHOD_CFS_CREATE_DIRECTORY_RESPONSE = "CFSCreateDirectoryResponse";
    public static final String METHOD_CFS_ADD_DOCUMENT = "CFSAddDocument";
    public static final String METHOD_CFS_ADD_DOCUMENT_RESPONSE = "CFSAddDocumentResponse";
    public static final String METHOD_CFS_DOWNLOAD = "CFSDownload";
    public static final String METHOD_CFS_DOWNLOAD_RESPONSE = "CFSDownloadResponse";
    public static final String METHOD_CFS_DELETE = "CFSDelete";
    public static final String METHOD_CFS_DELETE_RESPONSE = "CFSDeleteResponse";
    public static final String METHOD_CFS_RENAME = "CFSRename";
    public static final String METHOD_CFS_RENAME_RESPONSE = "CFSRenameResponse";
    public static final String METHOD_CFS_MOVE = "CFSMove";
    public static final String METHOD_CFS_MOVE_RESPONSE = "CFSMoveResponse";

    public static final String Upload_Module_Prefix = "/cloudFileSystem/uploadFile";


    /** 成功 */
    public static final int REMOTE_RESULT_SUCCESS = 0;
    /** 失败 */
    public static final int REMOTE_RESULT_FAILED = -1;

    /** 文件已经存在 */
    public static final int RESULT_ERROR_FILE_EXIST = 0x230E0100;
    /** 文件不存在 */
    public static final int RESULT_ERROR_FILE_NOT_EXIST = 0x230E0101;
    /** 目录已经存在 */
    public static final int RESULT_ERROR_DIRECTORY_EXIST = 0x230E0200;
    /** 目录不存在 */
    public static final int RESULT_ERROR_DIRECTORY_NOT_EXIST = 0x230E0201;
    /** 目录不为空 */
    public static final int RESULT_ERROR_DIRECTORY_NOT_EMPTY = 0x230E0203;
    /** 目录不能移动到自己的子目录 */
    public static final int RESULT_ERROR_CAN_NOT_MOVE_TO_SUB_DIRECTORY = 0x230E0204;
    /** 磁盘空间已满 */
    public static final int RESULT_ERROR_OUT_OF_DISK_SPACE = 0x230E0301;
    /** 文件重命名超过了最大长度 */
    public static final int RESULT_ERROR_RENAME_EXCEED_MAX_LENGTH = 0x20020002;
    /** 上传文件未知错误 */
    public static final int RESULT_ERROR_UPLOAD_ERROR_UNKNOWN = 0x20010001;

    /**
     * REQ:CFSGetFileDetail
     */
    public static class tagCFSGetCloudFileDetail extends Protocol.tagRequestType {
        /**
         * This is filled from the directoryId argument of the module's sendGetFileDetailRequest.
         */
        public String id;

        public tagCFSGetCloudFileDetail() {
            MethodName = METHOD_CFS_GET_FILE_DETAIL;
        }
    }

    /**
     * RESP:CFSGetFileDetailResponse
     */
    public static class tagCFSGetCloudFileDetailResponse extends Protocol.tagHttpResponseType<FileDetailModel> {
        /**
         * The generic parameter makes the inherited Result payload a FileDetailModel.
         */
        public tagCFSGetCloudFileDetailResponse() {
            MethodName = METHOD_CFS_GET_FILE_DETAIL_RESPONSE;
        }
    }

    /**
     * REQ:CFSPageQueryChildren
     */
    public static class tagCFSPageQueryChildren extends tagCFSBasePageQuery {
        /**
         * The body adds only the method name. Key, parentId, the only-flags and paging all come
         * from tagCFSBasePageQuery.
         */
        public tagCFSPageQueryChildren() {
            MethodName = METHOD_CFS_PAGE_QUERY_CHILDREN;
        }
    }

    /**
     * RESP:CFSPageQueryChildrenResponse
     */
    public static class tagCFSPageQueryChildrenResponse extends Protocol.tagHttpResponseType<PageModel<CloudFileBean>> {
        /**
         * The payload is a page of CloudFileBean. Query-file and search-all responses below use
         * the same payload type.
         */
        public tagCFSPageQueryChildrenResponse() {
            MethodName = METHOD_CFS_PAGE_QUERY_CHILDREN_RESPONSE;
        }
    }

    /**
     * REQ:CFSPageQueryFile
     */
    public static class tagCFSPageQueryFile extends tagCFSBasePageQuery {
        /**
         * This shares every field with the children query. The module fills only the type flag,
         * not parentId.
         */
        public tagCFSPageQueryFile() {
            MethodName = METHOD_CFS_PAGE_QUERY_FILE;
        }
    }

    /**
     * RESP:CFSPageQueryFileResponse
     */
    public static class tagCFSPageQueryFileResponse extends Protocol.tagHttpResponseType<PageModel<CloudFileBean>> {
        public tagCFSPageQueryFileResponse() {
            MethodName = METHOD_CFS_PAGE_QUERY_FILE_RESPONSE;
        }
    }

    /**
     * REQ:CFSPageSearchAll
     */
    public static class tagCFSPageSearchAll extends tagCFSBasePageQuery {
        /**
         * The module fills key and parentId. The flag fields are left false.
         */
        public tagCFSPageSearchAll() {
            MethodName = METHOD_CFS_PAGE_SEARCH_ALL;
        }
    }

    /**
     * RESP:CFSPageSearchAllResponse
     */
    public static class tagCFSPageSearchAllResponse extends Protocol.tagHttpResponseType<PageModel<CloudFileBean>> {
        public tagCFSPageSearchAllResponse() {
            MethodName = METHOD_CFS_PAGE_SEARCH_ALL_RESPONSE;
        }
    }

    /**
     * REQ:CFSGetDiskUsage
     */
    public static class tagCFSGetDiskUsage extends Protocol.tagRequestType {
        public tagCFSGetDiskUsage() {
            MethodName = METHOD_CFS_GET_DISK_USAGE;
        }
    }

    /**
     * RESP:CFSGetDiskUsageResponse
     */
    public static class tagCFSGetDiskUsageResponse extends Protocol.tagHttpResponseType<DiskUsageModel> {
        /**
         * The payload is a DiskUsageModel holding usage and total.
         */
        public tagCFSGetDiskUsageResponse() {
            MethodName = METHOD_CFS_GET_DISK_USAGE_RESPONSE;
        }
    }

    /**
     * REQ:CFSDownload
     */
    public static class tagCFSDownload extends Protocol.tagRequestType {
        /**
         * This is the id of the file to download. The payload of the response is typed only as
         * Object.
         */
        public String id;

        public tagCFSDownload() {
            MethodName = METHOD_CFS_DOWNLOAD;
        }
    }

    /**
     * RESP:CFSDownloadResponse
     */
    public static class tagCFSDownloadResponse extends Protocol.tagHttpResponseType<Object> {
        public tagCFSDownloadResponse() {
            MethodName = METHOD_CFS_DOWNLOAD_RESPONSE;
        }
    }

    /**
     * REQ:CFSCreateDirectory
     */
    public static class tagCFSCreateDirectory extends Protocol.tagRequestType {
        public String name;
        /**
         * Both fields are filled by the module's sendCreateDirectoryRequest. The response returns
         * the new entry as a CloudFileBean.
         */
        public String parentId;

        public tagCFSCreateDirectory() {
            MethodName = METHOD_CFS_CREATE_DIRECTORY;
        }
    }

    /**
     * RESP:CFSCreateDirectoryResponse
     */
    public static class tagCFSCreateDirectoryResponse extends Protocol.tagHttpResponseType<CloudFileBean> {
        public tagCFSCreateDirectoryResponse() {
            MethodName = METHOD_CFS_CREATE_DIRECTORY_RESPONSE;
        }
    }

    /**
     * REQ:CFSAddDocument
     */
    public static class tagCFSAddDocument extends Protocol.tagRequestType {
        /**
         * The first three fields match those of CFSFileUploadEntity. No code here fills id or
         * markId.
         */
        public String directoryId;
        public String md5;
        public String path;
        public String id;
        public String markId;

        public tagCFSAddDocument() {
            MethodName = METHOD_CFS_ADD_DOCUMENT;

        }
    }

    /**
     * RESP:CFSAddDocumentResponse
     */
    public static class tagCFSAddDocumentResponse extends Protocol.tagHttpResponseType<CloudFileBean> {
        /**
         * These two fields travel alongside the inherited Result payload, and toString prints both
         * of them with Result.
         */
        public int fileModuleId;
        public UploadFileModuleDefines.UploadFileEntity uploadFile;

        public tagCFSAddDocumentResponse() {
            MethodName = METHOD_CFS_ADD_DOCUMENT_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagCFSAddDocumentResponse{" +
                    "fileModuleId=" + fileModuleId +
                    ", uploadFile=" + uploadFile +
                    ", Result:" + Result +
                    '}';
        }
    }

    /**
     * REQ:CFSDelete
     */
    public static class tagCFSDelete extends Protocol.tagRequestType {
        /**
         * The module fills ids and recursive. The single id field is not set by any code here.
         */
        public String id;
        public List<String> ids;
        public boolean recursive;

        public tagCFSDelete() {
            MethodName = METHOD_CFS_DELETE;
        }
    }

    /**
     * RESP:CFSDeleteResponse
     */
    public static class tagCFSDeleteResponse extends Protocol.tagHttpResponseType<Object> {
        public tagCFSDeleteResponse() {
            MethodName = METHOD_CFS_DELETE_RESPONSE;
        }
    }

    /**
     * REQ:CFSRename
     */
    public static class tagCFSRename extends Protocol.tagRequestType {
        public String id;
        public String name;

        public tagCFSRename() {
            MethodName = METHOD_CFS_RENAME;
        }
    }

    /**
     * RESP:CFSRenameResponse
     */
    public static class tagCFSRenameResponse extends Protocol.tagHttpResponseType<Object> {
        public tagCFSRenameResponse() {
            MethodName = METHOD_CFS_RENAME_RESPONSE;
        }
    }

    /**
     * REQ:CFSMove
     */
    public static class tagCFSMove extends Protocol.tagRequestType {
        /**
         * The module sets destDirId and ids only.
         */
        public String id;
        public String destDirId;
        public List<String> ids;

        public tagCFSMove() {
            MethodName = METHOD_CFS_MOVE;
        }
    }

    /**
     * RESP:CFSMoveResponse
     */
    public static class tagCFSMoveResponse extends Protocol.tagHttpResponseType<Object> {
        public tagCFSMoveResponse() {
            MethodName = METHOD_CFS_MOVE_RESPONSE;
        }
    }

    /**
     * Adds ownership fields and one boolean per file category to the shared FileBean. The flags
     * are kept in step with the inherited type code by the two convert methods.
     */
    public static class CloudFileBean extends FileModuleDefines.FileBean {
        private static final long serialVersionUID = 1L;

        public String orgId;
        public String userId;
        public String tag;

        public boolean isAudio;
        public boolean isDoc;
        public boolean isDir;
        public boolean isImage;
        public boolean isVideo;

        public CloudFileBean() {
            super(false);
        }

        /**
         * Sets the one flag that matches the inherited type and never clears the others. For
         * example, type 12 sets isDoc, while an unknown code such as 0 changes nothing.
         */
        public void convertFileType() {
            switch (type) {
                case 1: // 文件夹
                    isDir = true;
                    break;
                case 2: // 图片
                    isImage = true;
                    break;
                case 3: // 视频文件
                    isVideo = true;
                    break;
                case 4: // 音频
                    isAudio = true;
                    break;
                case 11: // 文档
                case 12:
                case 13:
                case 14:
                case 15:
                    isDoc = true;
                    break;
                default:
                    break;
            }
        }

        /**
         * Flags are checked in a fixed priority: directory, then audio, video, image and finally
         * document. So a bean with both isAudio and isImage true gets type 4, not 2.
         */
        public void convertToFileType() {
            if (isDir) {
                type = 1;
                return;
            }
            if (isAudio) {
                type = 4;
                return;
            }
            if (isVideo) {
                type = 3;
                return;
            }
            if (isImage) {
                type = 2;
                return;
            }
            if (isDoc) {
                // A document with no extension defaults to 11. Otherwise the extension decides, so
                // "PDF" gives 15 but "MP3" gives 4 and "ZIP" gives 0, even though isDoc is set.
                if (extension == null) {
                    type = 11;
                } else {
                    type = getFileTypeByExtension(extension);
                }
                return;
            }
            // With no flag set, the type comes only from the extension, and a null extension gives
            // 0.
            type = getFileTypeByExtension(extension);
        }
    }

    public static class tagCFSBasePageQuery extends Protocol.tagRequestType {
        //目录搜索关键字
        public String key;
        public String parentId;
        public boolean onlyDoc;
        public boolean onlyImage;
        public boolean onlyVideo;
        public boolean onlyAudio;
        public boolean onlyDir;
        public boolean onlyNotDir;
        public boolean onlyOther;
        /**
         * Paging defaults to the first page with 100 entries. Callers in the module never change
         * these values.
         */
        public int current = 1;
        public int size = 100;


        /**
         * Uses the same codes as CloudFileBean.convertFileType; for example, 1 sets onlyDir.
         * onlyNotDir and onlyOther are never set by this method.
         */
        public void convertFileType(int fileType) {
            switch (fileType) {
                case 4:
                    onlyAudio = true;
                    break;
                case 3:
                    onlyVideo = true;
                    break;
                case 1:
                    onlyDir = true;
                    break;
                case 2:
                    onlyImage = true;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    onlyDoc = true;
                    break;
                default:
                    break;
            }
        }
    }

    public static class PageModel<T> implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * This holds the items on the current page. The long fields that follow describe its
         * position within the full result.
         */
        public List<T> list;

        /**
         * 当前页
         */
        public long pageNum;

        /**
         * 每页的数量
         */
        public long pageSize;

        /**
         * 总记录数
         */
        public long total;

        /**
         * 总页数
         */
        public long pages;
        public long navigateFirstPage;
        public List<Integer> navigatepageNums;
        public long navigateLastPage;
        public long nextPage;
        public boolean isFirstPage;
        public boolean hasPreviousPage;
        public boolean hasNextPage;
        public long startRow;


        public long endRow;
        public boolean isLastPage;
        public long size;

        public long perPage;
    }

    public static class DiskUsageModel implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * These are the two numbers carried by the disk-usage response. No unit is fixed in this
         * code.
         */
        public long usage;
        public long total;
    }

    public static class CFSFileUploadEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String directoryId;
        public String md5;
        public String path;
    }

    /**
     * 文件详情bean
     */
    public static class FileDetailModel implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * This holds the requested entry, its document and directory counts, its size and the list
         * of parent entries.
         */
        public CloudFileBean file;
        public long docCount;
        public long dirCount;
        public long size;
        public List<CloudFileBean> parents;
    }

    /**
     * Returns 0 for a null or unlisted extension, because the switch has no default and type
     * starts at 0. Matching ignores case, so "jpeg" gives 2. The value must not include the dot,
     * since ".pdf" becomes ".PDF" and matches nothing.
     */
    public static int getFileTypeByExtension(String threeTypeExtension) {
        int type = 0;
        if (threeTypeExtension == null)
            return type;
        // Audio is 4, image 2 and video 3. For documents, TXT is 11, DOC-family 12, spreadsheets
        // 13, presentations 14 and PDF 15.
        switch (threeTypeExtension.toUpperCase()) {
            case "AAC":
            case "WAV":
            case "M4A":
            case "WMA":
            case "RA":
            case "MIDI":
            case "APE":
            case "FLAC":
            case "OGG":
            case "MP3":
                type = 4;
                break;

            case "PNG":
            case "JPG":
            case "JPEG":
            case "GIF":
            case "BMP":
            case "WEBP":
            case "HEIC":
                type = 2;
                break;
            case "MP4":
            case "AVI":
            case "WMV":
            case "MOV":
            case "MKV":
            case "3GP":
            case "FLV":
            case "MPG":
            case "VOB":
                type = 3;
                break;
            case "TXT":
                type = 11;
                break;
            case "DOC":
            case "DOCX":
            case "WPS":
            case "WPT":
            case "DOT":
            case "DOTC":
                type = 12;
                break;
            case "PPT":
            case "PPTX":
            case "PPS":
            case "DPS":
            case "DPT":
            case "POT":
            case "POTX":
                type = 14;
                break;
            case "XLS":
            case "XLSX":
            case "ET":
            case "ETT":
            case "XLT":
                type = 13;
                break;
            case "PDF":
                type = 15;
                break;
        }
        return type;
    }

    public interface ICFSAddDocumentNotify {
        /**
         * This callback receives an add-document response, the same type that the module's
         * getCFSAddDocumentNotify provides.
         */
        void onAddDocumentNotify(tagCFSAddDocumentResponse response);
    }
}
