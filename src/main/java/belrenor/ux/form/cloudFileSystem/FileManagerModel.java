/*
 * Connects the cloud file screen's model contract to lower-level modules: the cloud file system
 * module for listing, searching, detail, disk usage, create, rename, move and delete;
 * FileTransferModule for download and upload queues; MediaModule for casting; and UploadManager
 * for direct HTTP upload. Each request method sends one request, observes its response once with
 * this model as owner, and hands that response unchanged to the optional CloudInterface with
 * status Succ. The notify methods instead attach lasting observers that forward every progress or
 * add-document event. unregisterUploadNotify removes the upload and add-document observers, so it
 * is called after the matching getFileUploadNotify or getCFSAddDocumentNotify.
 */
package belrenor.ux.form.cloudFileSystem;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import belrenor.core.observer.CastObserver;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.client.UploadManager;
import belrenor.libj.StringUtils;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaModule;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModule;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.DownloadFileModuleDefines;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.nt.model.file.FileTransferModule;
import belrenor.nt.model.file.UploadFileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseModel;

public class FileManagerModel extends BaseModel<CloudFileSystemModule> implements IFileManagerContract.IFileManagerModel {
    /**
     * Built from the runtime class's simple name, so a subclass logs under its own name rather
     * than this one.
     */
    protected String TAG = this.getClass().getSimpleName();

    /**
     * Sends a detail request for id and passes the single response through to ci as Succ. A null
     * ci is allowed: the response is still observed but dropped. Most request methods below follow
     * this same send, observe once and forward shape.
     */
    @Override
    public void getFileDetail(String id, AppUpdateVersionServer.CloudInterface ci) {
        getModule().sendGetFileDetailRequest(id).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    /**
     * start is handed to the page query as is, with no range check here, so the paging offset is
     * whatever the caller computed.
     */
    @Override
    public void getFileList(int start, AppUpdateVersionServer.CloudInterface ci) {
        getModule().sendPageQueryFileRequest(start).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    /**
     * Takes no start argument, unlike getFileChildrenList, so only the module's default page of
     * children for id is requested.
     */
    @Override
    public void getFileAndFolderChildrenList(String id, AppUpdateVersionServer.CloudInterface ci) {
        getModule().sendPageQueryFileAndFolderChildrenRequest(id).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    @Override
    public void getFileChildrenList(int start, String id, AppUpdateVersionServer.CloudInterface ci) {
        // The module method takes the folder id first and start second, the reverse of this
        // method's parameter order.
        getModule().sendPageQueryFileChildrenRequest(id, start).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    @Override
    public void searchFile(String keyword, String id, AppUpdateVersionServer.CloudInterface ci) {
        getModule().sendPageSearchAllRequest(keyword, id).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    /**
     * The enter and exit logs bracket only the sending of the request and the registration of the
     * observer.
     */
    @Override
    public void getDiskUsage(AppUpdateVersionServer.CloudInterface ci) {
        Log.d(TAG, "getDiskUsage enter");
        getModule().sendGetDiskUsageRequest().observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
        // This line runs right after the observer is registered, so it does not mark the arrival
        // of the disk usage response.
        Log.d(TAG, "getDiskUsage exit");
    }

    @Override
    public void download(String id) {

    }

    /**
     * Download operations go to FileTransferModule, tagged with the CloudFileSystem ordinal. The
     * id sent therefore depends on the declaration order of FileModuleId, and reordering that enum
     * changes it. fileType and the entity list are passed through unchanged.
     */
    @Override
    public void downloadByUrl(int fileType, List<DownloadFileModuleDefines.DownloadFileEntity> url, AppUpdateVersionServer.CloudInterface ci) {
        Log.d(TAG, "downloadByUrl Batch download 11 enter");
        getModule(FileTransferModule.class).sendDownloadOperateRequest(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal(),fileType, url).observeOnce(this, warpCastObserver(new CastObserver<DownloadFileModuleDefines.tagDownloadOperateResponse>() {
            @Override
            public void onChanged(DownloadFileModuleDefines.tagDownloadOperateResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
        Log.d(TAG, "downloadByUrl Batch download 11 exit");
    }

    @Override
    public void pauseAllDownload(AppUpdateVersionServer.CloudInterface ci) {
        Log.d(TAG, "pauseAllDownload Batch download 11 enter");
        // Uses the fixed operation code 4 and a null entity list in place of a caller's fileType
        // and files.
        getModule(FileTransferModule.class).sendDownloadOperateRequest(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal(),4, null).observeOnce(this, warpCastObserver(new CastObserver<DownloadFileModuleDefines.tagDownloadOperateResponse>() {
            @Override
            public void onChanged(DownloadFileModuleDefines.tagDownloadOperateResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
        Log.d(TAG, "pauseAllDownload Batch download 11 exit");
    }

    @Override
    public void startAllDownload(AppUpdateVersionServer.CloudInterface ci) {
        Log.d(TAG, "startAllDownload Batch download 11 enter");
        // Same request as pauseAllDownload, but with the fixed code 3 and no entity list.
        getModule(FileTransferModule.class).sendDownloadOperateRequest(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal(),3, null).observeOnce(this, warpCastObserver(new CastObserver<DownloadFileModuleDefines.tagDownloadOperateResponse>() {
            @Override
            public void onChanged(DownloadFileModuleDefines.tagDownloadOperateResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
        Log.d(TAG, "startAllDownload Batch download 11 exit");
    }

    @Override
    public void clearDownloadedList(AppUpdateVersionServer.CloudInterface ci) {
        Log.d(TAG, "clearDownloadedList Batch download 11 enter");
        // Same request shape, with the fixed code 5 and no entity list.
        getModule(FileTransferModule.class).sendDownloadOperateRequest(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal(),5, null).observeOnce(this, warpCastObserver(new CastObserver<DownloadFileModuleDefines.tagDownloadOperateResponse>() {
            @Override
            public void onChanged(DownloadFileModuleDefines.tagDownloadOperateResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
        Log.d(TAG, "clearDownloadedList Batch download 11 exit");
    }

    @Override
    public void createDirectory(String name, String id, AppUpdateVersionServer.CloudInterface ci) {
        // The module takes the parent id first and the new name second, the reverse of this
        // method's parameters.
        getModule().sendCreateDirectoryRequest(id, name).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    /**
     * The items to delete are those in list. moveToRecycleBin is passed through unchanged, so the
     * module decides between recycling and removal.
     */
    @Override
    public void delete(String id, List<String> list, boolean moveToRecycleBin, AppUpdateVersionServer.CloudInterface ci) {
        getModule().sendDeleteRequest(list, moveToRecycleBin).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSDeleteResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSDeleteResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    @Override
    public void rename(String id, String newName, AppUpdateVersionServer.CloudInterface ci) {
        // Arguments go to the module as newName then id, the reverse of this method's parameter
        // order.
        getModule().sendRenameRequest(newName, id).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSRenameResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSRenameResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    /**
     * The module receives the destination directory and the full sourceIds list. An empty list is
     * sent as is, without any check here.
     */
    @Override
    public void move(String targetDirectoryId, String selectId, List<String> sourceIds, AppUpdateVersionServer.CloudInterface ci) {
        getModule().sendMoveRequest(targetDirectoryId, sourceIds).observeOnce(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSMoveResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSMoveResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    @Override
    public void getDownloadList(AppUpdateVersionServer.CloudInterface ci) {
        // Asks for the download queue that belongs to the CloudFileSystem module id. The response
        // is forwarded as is.
        getModule(FileTransferModule.class).sendGetDownloadListRequest(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal()).observeOnce(this, warpCastObserver(new CastObserver<DownloadFileModuleDefines.tagGetDownloadListResponse>() {
            @Override
            public void onChanged(DownloadFileModuleDefines.tagGetDownloadListResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    @Override
    public void getUploadList(AppUpdateVersionServer.CloudInterface ci) {
        // Same as getDownloadList, but for the upload queue.
        getModule(FileTransferModule.class).sendGetUploadListRequest(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal()).observeOnce(this, warpCastObserver(new CastObserver<UploadFileModuleDefines.tagGetUploadListResponse>() {
            @Override
            public void onChanged(UploadFileModuleDefines.tagGetUploadListResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    /**
     * Sends caller-built upload entities together with a uuid, all tagged with the CloudFileSystem
     * module id.
     */
    @Override
    public void uploadOperate(int fileType, String uuid, List<UploadFileModuleDefines.UploadFileEntity> files, AppUpdateVersionServer.CloudInterface ci) {
        getModule(FileTransferModule.class).sendUploadOperateRequest(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal(),fileType, uuid, files).observeOnce(this, warpCastObserver(new CastObserver<UploadFileModuleDefines.tagUploadOperateResponse>() {
            @Override
            public void onChanged(UploadFileModuleDefines.tagUploadOperateResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    @Override
    public void uploadOperate(int fileType, int originType, List<String> idList, AppUpdateVersionServer.CloudInterface ci) {
        // Entities are built from plain id strings. A null idList yields an empty list, and that
        // empty list is still sent.
        List<UploadFileModuleDefines.UploadFileEntity> files = new ArrayList<>();
        if (idList!=null) {
            for (String id : idList) {
                // Ids that StringUtils.isEmpty rejects are skipped. For example, ["a", "", "b"]
                // produces two entities, one for "a" and one for "b".
                if (StringUtils.isEmpty(id)) {
                    continue;
                }
                UploadFileModuleDefines.UploadFileEntity file = new UploadFileModuleDefines.UploadFileEntity();
                file.id = id;
                // The id doubles as the path, because this overload receives no separate local
                // path.
                file.path = id;
                files.add(file);
            }
        }

        // This overload passes originType in the slot where the other overload passes a uuid.
        getModule(FileTransferModule.class).sendUploadOperateRequest(FileModuleDefines.FileModuleId.Annotation.ordinal(),fileType, originType, files).observeOnce(this, warpCastObserver(new CastObserver<UploadFileModuleDefines.tagUploadOperateResponse>() {
            @Override
            public void onChanged(UploadFileModuleDefines.tagUploadOperateResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        }));
    }

    /**
     * Uploading needs a connected classroom with a non-empty ipv4 address, which becomes the host
     * for the fixed upload path.
     */
    @Override
    public void startHttpUploadFile(String filePath, UploadFileModuleDefines.UploadFileParameter param, AppUpdateVersionServer.CloudInterface ci) {
        ClassRoomInfo classRoomInfo = EBoxSdkHelper.get().getConnectClassRoomInfo();
        if (classRoomInfo!=null && classRoomInfo.ipv4!=null && !classRoomInfo.ipv4.isEmpty()) {
            // ci is handed to UploadManager, so reporting for a started upload comes from there
            // and not from this method.
            UploadManager.getInstance().startUploadFile(classRoomInfo.ipv4, "/cloudFileSystem/uploadFile", filePath, param, ci);
        } else {
            // Not connected, or an ipv4 that is null or empty, reports Failed with a null
            // response. No upload is started in that case.
            if (ci != null) {
                ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, null);
            }
        }
    }

    @Override
    public void stopHttpUploadFile(String filePath) {
        // Takes the same filePath string that was given to startHttpUploadFile.
        UploadManager.getInstance().stopUploadFile(filePath);
    }

    @Override
    public void doSingleFileCast(String localPath, String nameList, int toDeviceType, AppUpdateVersionServer.CloudInterface ci) {
        // The values 2 and 0 are fixed arguments of the cast request. The observer is passed
        // directly instead of through warpCastObserver.
        getModule(MediaModule.class).sendFileCastRequest(localPath, nameList, 2, toDeviceType, 0).observeOnce(this, new CastObserver<MediaDefines.tagRemoteFileCastResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteFileCastResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        });
    }

    @Override
    public void doMultipleFileCast(List<String> uploadPathList, List<String> nameList, AppUpdateVersionServer.CloudInterface ci) {
        // uploadPathList must not be null, because its size is read for Count. nameList is not
        // checked against that size.
        MediaDefines.tagRemoteUpScreenFileRequest req = new MediaDefines.tagRemoteUpScreenFileRequest();
        req.location = 2;
        // Count follows the path list, so three upload paths give Count 3.
        req.Count = uploadPathList.size();
        req.UploadPathList = uploadPathList;
        req.NameList = nameList;

        // As in doSingleFileCast, the observer is not wrapped by warpCastObserver.
        getModule(MediaModule.class).sendUpScreenFileRequest(req).observeOnce(this, new CastObserver<MediaDefines.tagRemoteUpScreenFileResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteUpScreenFileResponse response) {
                if (ci != null) {
                    ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
                }
            }
        });
    }

    public void getFileDownloadNotify(DownloadFileModuleDefines.IFileDownloadNotify listener) {
        // Uses observe, not observeOnce, so every progress event is forwarded until the observer
        // is removed. Each call registers a new observer. Events from all module ids are
        // forwarded, with no filtering here.
        getModule(FileTransferModule.class).getFileDownloadProgressNotify().observe(this, warpCastObserver(new CastObserver<DownloadFileModuleDefines.tagDownloadNotifyProgress>() {
            @Override
            public void onChanged(DownloadFileModuleDefines.tagDownloadNotifyProgress notifyProgress) {
                if (listener != null) {
                    listener.onDownloadNotify(notifyProgress.moduleId, notifyProgress.data);
                }
            }
        }));
    }

    public void getFileUploadNotify(UploadFileModuleDefines.IFileUploadNotify listener) {
        // Keeps forwarding upload progress until unregisterUploadNotify removes it. The
        // fileModuleId from each event is passed along so the listener can tell sources apart.
        getModule(FileTransferModule.class).getFileUploadProgressNotify().observe(this, warpCastObserver(new CastObserver<UploadFileModuleDefines.tagUploadNotifyProgress>() {
            @Override
            public void onChanged(UploadFileModuleDefines.tagUploadNotifyProgress notifyProgress) {
                if (listener != null) {
                    listener.onUploadNotify(notifyProgress.fileModuleId, notifyProgress.data);
                }
            }
        }));
    }

    public void getCFSAddDocumentNotify(CloudFileSystemModuleDefines.ICFSAddDocumentNotify listener) {
        // Keeps forwarding add-document events from the cloud file system module until
        // unregisterUploadNotify runs.
        getModule().getCFSAddDocumentNotify().observe(this, warpCastObserver(new CastObserver<CloudFileSystemModuleDefines.tagCFSAddDocumentResponse>() {
            @Override
            public void onChanged(CloudFileSystemModuleDefines.tagCFSAddDocumentResponse notifyProgress) {
                if (listener != null) {
                    listener.onAddDocumentNotify(notifyProgress);
                }
            }
        }));
    }

    /**
     * Removes observers owned by this model from the upload-progress and add-document streams. The
     * download-progress stream from getFileDownloadNotify is not touched here.
     */
    public void unregisterUploadNotify() {
        getModule(FileTransferModule.class).getFileUploadProgressNotify().removeObserver(this);
        getModule().getCFSAddDocumentNotify().removeObserver(this);
    }
}
