/*
 * Front end for file download and upload requests and their progress streams. Constructing it
 * calls destroyInstance and then getInstance().init() on both UploadManager and
 * NetDownloaderUtils. subscribeModels registers three download and three upload classes on the
 * remote path. Each send method fills a new request from its arguments and passes it to sendRemote
 * with the expected response class. Progress is observed through getLiveData; list and operate
 * replies come back as CastOnceLiveData.
 */
package belrenor.nt.model.file;

import java.util.List;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.http.client.NetDownloaderUtils;
import belrenor.http.client.UploadManager;
import belrenor.nt.module.AbsJsonModule;

public class FileTransferModule extends AbsJsonModule {

    /**
     * destroyInstance runs before getInstance, so init is called on the instance obtained
     * afterwards. In the reverse order, the freshly initialized instance would then be destroyed.
     */
    public FileTransferModule() {
        UploadManager.destroyInstance();
        UploadManager.getInstance().init();

        NetDownloaderUtils.destroyInstance();
        NetDownloaderUtils.getInstance().init();
    }

    @Override
    public void subscribeModels() {
        // The download classes come from DownloadFileModuleDefines and the upload classes from
        // UploadFileModuleDefines; all six use registerRemoteModule.
        registerRemoteModule(DownloadFileModuleDefines.METHOD_DOWNLOAD_NOTIFY_PROGRESS, DownloadFileModuleDefines.tagDownloadNotifyProgress.class);
        registerRemoteModule(DownloadFileModuleDefines.METHOD_GET_DOWNLOAD_LIST_RESPONSE, DownloadFileModuleDefines.tagGetDownloadListResponse.class);
        registerRemoteModule(DownloadFileModuleDefines.METHOD_DOWNLOAD_OPERATE_RESPONSE, DownloadFileModuleDefines.tagDownloadOperateResponse.class);

        registerRemoteModule(UploadFileModuleDefines.METHOD_UPLOAD_NOTIFY_PROGRESS, UploadFileModuleDefines.tagUploadNotifyProgress.class);
        registerRemoteModule(UploadFileModuleDefines.METHOD_GET_UPLOAD_LIST_RESPONSE, UploadFileModuleDefines.tagGetUploadListResponse.class);
        registerRemoteModule(UploadFileModuleDefines.METHOD_UPLOAD_OPERATE_RESPONSE, UploadFileModuleDefines.tagUploadOperateResponse.class);
    }

    //region ==== Download ====

    public CastLiveData<DownloadFileModuleDefines.tagDownloadNotifyProgress> getFileDownloadProgressNotify() {
        return getLiveData(DownloadFileModuleDefines.tagDownloadNotifyProgress.class);
    }

    /**
     * Sets only moduleId, because the request's instance initializer already sets MethodName.
     */
    public CastOnceLiveData<DownloadFileModuleDefines.tagGetDownloadListResponse> sendGetDownloadListRequest(int moduleId) {
        DownloadFileModuleDefines.tagGetDownloadList request = new DownloadFileModuleDefines.tagGetDownloadList();
        request.moduleId = moduleId;

        return sendRemote(request, DownloadFileModuleDefines.tagGetDownloadListResponse.class);
    }

    /**
     * The files list is assigned as given, not copied.
     */
    public CastOnceLiveData<DownloadFileModuleDefines.tagDownloadOperateResponse> sendDownloadOperateRequest(int moduleId, int action, List<DownloadFileModuleDefines.DownloadFileEntity> files) {
        DownloadFileModuleDefines.tagDownloadOperate request = new DownloadFileModuleDefines.tagDownloadOperate();
        request.moduleId = moduleId;
        request.action = action;
        request.files = files;

        return sendRemote(request, DownloadFileModuleDefines.tagDownloadOperateResponse.class);
    }

    //endregion

    //region ==== Upload ====

    public CastLiveData<UploadFileModuleDefines.tagUploadNotifyProgress> getFileUploadProgressNotify() {
        return getLiveData(UploadFileModuleDefines.tagUploadNotifyProgress.class);
    }

    /**
     * Upload requests name the field fileModuleId where download requests use moduleId; the int
     * argument goes there.
     */
    public CastOnceLiveData<UploadFileModuleDefines.tagGetUploadListResponse> sendGetUploadListRequest(int moduleId) {
        UploadFileModuleDefines.tagGetUploadList request = new UploadFileModuleDefines.tagGetUploadList();
        request.fileModuleId = moduleId;

        return sendRemote(request, UploadFileModuleDefines.tagGetUploadListResponse.class);
    }

    /**
     * Passes a third argument, false, to sendRemote, which the download methods do not. This
     * overload targets a directory by its id string.
     */
    public CastOnceLiveData<UploadFileModuleDefines.tagUploadOperateResponse> sendUploadOperateRequest(int moduleId, int action, String directoryId, List<UploadFileModuleDefines.UploadFileEntity> uploadFiles) {
        UploadFileModuleDefines.tagUploadOperate request = new UploadFileModuleDefines.tagUploadOperate();
        request.fileModuleId = moduleId;
        request.action = action;
        request.directoryId = directoryId;
        request.files = uploadFiles;

        return sendRemote(request, UploadFileModuleDefines.tagUploadOperateResponse.class,false);
    }

    /**
     * Differs from the other overload only in the third parameter. Here the int goes to
     * defaultDirectoryIndex and directoryId stays null, whereas the other overload leaves
     * defaultDirectoryIndex at 0.
     */
    public CastOnceLiveData<UploadFileModuleDefines.tagUploadOperateResponse> sendUploadOperateRequest(int moduleId,
                                                                                                       int action,
                                                                                                       int defaultDirectoryIndex,
                                                                                                       List<UploadFileModuleDefines.UploadFileEntity> uploadFiles) {
        UploadFileModuleDefines.tagUploadOperate request = new UploadFileModuleDefines.tagUploadOperate();
        request.fileModuleId = moduleId;
        request.action = action;
        request.defaultDirectoryIndex = defaultDirectoryIndex;
        request.files = uploadFiles;
        return sendRemote(request, UploadFileModuleDefines.tagUploadOperateResponse.class, false);
    }
    //endregion
}
