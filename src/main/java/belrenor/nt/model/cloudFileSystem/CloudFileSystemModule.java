/*
 * Wraps each cloud-file-system operation in a request object from CloudFileSystemModuleDefines and
 * passes it to the inherited sendRemote. Each send method creates a new request, copies its
 * arguments into the request's public fields and hands it over together with the response class it
 * expects. The result is cast to a one-shot live data typed to that response. subscribeModels
 * pairs each response method name with the class used for it. getCFSAddDocumentNotify does not
 * send anything; it returns the live data that getLiveData keeps under the add-document response
 * class.
 */
package belrenor.nt.model.cloudFileSystem;

import java.util.List;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class CloudFileSystemModule extends AbsJsonModule {
    /**
     * @see CloudFileSystemModuleDefines#METHOD_CFS_ADD_DOCUMENT_RESPONSE
     */
    public CastLiveData<CloudFileSystemModuleDefines.tagCFSAddDocumentResponse> getCFSAddDocumentNotify() {
        // The raw cast narrows the generic type with no compiler check, so the class passed to
        // getLiveData must be the one named in the declared return type. If they differ, the error
        // only shows when an observer reads a value.
        return (CastLiveData) getLiveData(CloudFileSystemModuleDefines.tagCFSAddDocumentResponse.class);
    }

    @Override
    public void subscribeModels() {
        // Each call links a response method name to the class for that response. Every response
        // type with a send method below has a pair here, and a new operation would follow the same
        // pattern.
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_GET_FILE_DETAIL_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_PAGE_QUERY_CHILDREN_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_PAGE_QUERY_FILE_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_PAGE_SEARCH_ALL_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_GET_DISK_USAGE_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_CREATE_DIRECTORY_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse.class);
        // This pair is registered even though no method in this class sends the matching
        // add-document request. It gives getCFSAddDocumentNotify a class to look up by.
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_ADD_DOCUMENT_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSAddDocumentResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_DELETE_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSDeleteResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_RENAME_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSRenameResponse.class);
        registerRemoteModule(CloudFileSystemModuleDefines.METHOD_CFS_MOVE_RESPONSE,
                CloudFileSystemModuleDefines.tagCFSMoveResponse.class);
    }

    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse> sendGetFileDetailRequest(String directoryId){
        CloudFileSystemModuleDefines.tagCFSGetCloudFileDetail request = new CloudFileSystemModuleDefines.tagCFSGetCloudFileDetail();
        // The argument goes into the request's generic id field. Nothing here checks that it names
        // a directory rather than a file.
        request.id = directoryId;
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse.class);
    }
    /**
     * 分页查询目录及子文件目录
     *
     * @param directoryId 目录id
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse> sendPageQueryFileAndFolderChildrenRequest(String directoryId) {
        CloudFileSystemModuleDefines.tagCFSPageQueryChildren request = new CloudFileSystemModuleDefines.tagCFSPageQueryChildren();
        // No filter flags are set, and current 1 and size 100 are the tagCFSBasePageQuery
        // defaults. So only the first page of up to 100 children is asked for.
        request.parentId = directoryId;
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse.class);
    }

    /**
     * 分页查询文件
     *
     * @param directoryId 目录id
     * @param fileType    文件类型：1 目录，2 图片，3 视频，4 音频，11-15 文档
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse> sendPageQueryFileChildrenRequest(String directoryId,
                                                                                                                           int fileType) {
        CloudFileSystemModuleDefines.tagCFSPageQueryChildren request = new CloudFileSystemModuleDefines.tagCFSPageQueryChildren();
        request.parentId = directoryId;
        // convertFileType sets at most one only-flag, for example 13 sets onlyDoc. A code outside
        // 1–4 and 11–15, such as 0, sets none, which makes this request the same as the unfiltered
        // children query above.
        request.convertFileType(fileType);
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse.class);
    }

    /**
     * 分页查询文件
     *
     * @param fileType 文件类型：1 目录，2 图片，3 视频，4 音频，11-15 文档
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse> sendPageQueryFileRequest(int fileType) {
        CloudFileSystemModuleDefines.tagCFSPageQueryFile request = new CloudFileSystemModuleDefines.tagCFSPageQueryFile();
        // parentId and key stay null here, so the only limits on the query are the type flag and
        // the default paging of page 1, size 100.
        request.convertFileType(fileType);
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse.class);
    }

    /**
     * 搜索文件
     *
     * @param key      搜索关键字
     * @param parentId 父文件id
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse> sendPageSearchAllRequest(String key, String parentId) {
        CloudFileSystemModuleDefines.tagCFSPageSearchAll request = new CloudFileSystemModuleDefines.tagCFSPageSearchAll();
        request.key = key;
        // Both values are copied as given, including null. This search request still uses page 1
        // and size 100 from the base class.
        request.parentId = parentId;
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse.class);
    }

    /**
     * 获取磁盘的使用情况
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse> sendGetDiskUsageRequest() {
        CloudFileSystemModuleDefines.tagCFSGetDiskUsage request = new CloudFileSystemModuleDefines.tagCFSGetDiskUsage();
        // Apart from the method name set in its constructor, the request has no fields to fill.
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse.class);
    }

    /**
     * 新建目录
     *
     * @param name     目录名
     * @param parentId 父目录id
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse> sendCreateDirectoryRequest(String name, String parentId) {
        CloudFileSystemModuleDefines.tagCFSCreateDirectory request = new CloudFileSystemModuleDefines.tagCFSCreateDirectory();
        request.name = name;
        request.parentId = parentId;
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse.class);
    }

    /**
     * 删除目录/文件
     *
     * @param ids       目录/文件id
     * @param recursive 是否递归删除
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSDeleteResponse> sendDeleteRequest(List<String> ids, boolean recursive) {
        CloudFileSystemModuleDefines.tagCFSDelete request = new CloudFileSystemModuleDefines.tagCFSDelete();
        // The list is stored by reference, so if the caller changes it before the request is used,
        // the change shows in the request. The request's single id field stays null.
        request.ids = ids;
        request.recursive = recursive;
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSDeleteResponse.class);
    }

    /**
     * 重命名目录/文件
     *
     * @param directoryName 新的目录名
     * @param directoryId   需要重命名的目录id
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSRenameResponse> sendRenameRequest(String directoryName, String directoryId) {
        CloudFileSystemModuleDefines.tagCFSRename request = new CloudFileSystemModuleDefines.tagCFSRename();
        // The parameter order is name first, then id, which is the reverse of the field order in
        // tagCFSRename.
        request.name = directoryName;
        request.id = directoryId;
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSRenameResponse.class);
    }

    /**
     * 移动目录/文件
     *
     * @param destDirectoryId 目标目录
     * @param ids             多个目录/文件
     */
    public CastOnceLiveData<CloudFileSystemModuleDefines.tagCFSMoveResponse> sendMoveRequest(String destDirectoryId, List<String> ids) {
        CloudFileSystemModuleDefines.tagCFSMove request = new CloudFileSystemModuleDefines.tagCFSMove();
        request.destDirId = destDirectoryId;
        // Like delete, only the list field is filled. The single id field of tagCFSMove stays
        // null.
        request.ids = ids;
        return (CastOnceLiveData) sendRemote(request, CloudFileSystemModuleDefines.tagCFSMoveResponse.class);
    }

}
