/*
 * Groups the model, presenter and view interfaces for the cloud file manager screens under one
 * contract type. The model side exposes asynchronous operations that report through a
 * CloudInterface callback. The presenter side offers the same actions to the UI layer, and the
 * view interfaces receive the results. FileUploadPresenter in this package implements
 * IFileUploadPresenter and drives an IFileUploadView.
 */
package belrenor.ux.form.cloudFileSystem;

import java.util.List;

import belrenor.http.AppUpdateVersionServer;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.DownloadFileModuleDefines;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.nt.model.file.UploadFileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.IView;

public interface IFileManagerContract {

    /**
     * File-store operations; every method here except stopHttpUploadFile and download takes a
     * CloudInterface callback for its result.
     */
    interface IFileManagerModel {
        /**
         * Overload that names the destination by parent path and takes prepared upload entities;
         * operate is an action code, the same role it plays in the serverPid overload.
         */
        void uploadOperate(int operate, String parentPath, List<UploadFileModuleDefines.UploadFileEntity> uploadFileList, AppUpdateVersionServer.CloudInterface callback);

        void startHttpUploadFile(String textId, UploadFileModuleDefines.UploadFileParameter param, AppUpdateVersionServer.CloudInterface callback);

        void stopHttpUploadFile(String textId);

        /**
         * Overload used by FileUploadPresenter: the folder is a numeric serverPid and the files
         * are raw local paths; it sends 1 to start and, when cancelling, 5 with serverPid -1 and a
         * null list.
         */
        void uploadOperate(int operate, int serverPid, List<String> lsLocalFilePath, AppUpdateVersionServer.CloudInterface callback);

        void getFileList(int fileModuleId, AppUpdateVersionServer.CloudInterface callback);

        void getFileChildrenList(int fileModuleId, String textId, AppUpdateVersionServer.CloudInterface callback);

        void getFileAndFolderChildrenList(String textId, AppUpdateVersionServer.CloudInterface callback);

        void getFileDetail(String textId, AppUpdateVersionServer.CloudInterface callback);

        void getDiskUsage(AppUpdateVersionServer.CloudInterface callback);

        void downloadByUrl(int operate, List<DownloadFileModuleDefines.DownloadFileEntity> downloadFileList, AppUpdateVersionServer.CloudInterface callback);

        void download(String textId);

        void getDownloadList(AppUpdateVersionServer.CloudInterface callback);

        void getUploadList(AppUpdateVersionServer.CloudInterface callback);

        void startAllDownload(AppUpdateVersionServer.CloudInterface callback);

        void pauseAllDownload(AppUpdateVersionServer.CloudInterface callback);

        void clearDownloadedList(AppUpdateVersionServer.CloudInterface callback);

        void doSingleFileCast(String filePath, String fileName, int fileType, AppUpdateVersionServer.CloudInterface callback);

        void doMultipleFileCast(List<String> lsFilePath, List<String> lsFileName, AppUpdateVersionServer.CloudInterface callback);

        void createDirectory(String path, String name, AppUpdateVersionServer.CloudInterface callback);

        void rename(String oldPath, String newName, AppUpdateVersionServer.CloudInterface callback);

        /**
         * Entries are passed as names under one parentDirectoryPath, with a single bIsDir flag for
         * the whole list.
         */
        void delete(String parentDirectoryPath, List<String> lsFileName, boolean bIsDir, AppUpdateVersionServer.CloudInterface callback);

        /**
         * Moves the named entries from one directory path to another in a single call.
         */
        void move(String sourceDirectoryPath, String targetDirectoryPath, List<String> lsFileName, AppUpdateVersionServer.CloudInterface callback);

        void searchFile(String queryFileTextId, String queryFileName, AppUpdateVersionServer.CloudInterface callback);
    }

    /**
     * UI-facing actions; calls that load or change folder contents take an IFileManagerView
     * argument, while transfer-list, disk-usage and cast calls take none.
     */
    interface IFileManagerPresenter {
        void getFileList(int fileModuleId, IFileManagerView view);

        void getFileChildrenList(int fileModuleId, FileModuleDefines.FileBean fileBean, IFileManagerView view);

        void getFileAndFolderChildrenList(String textId, IFileManagerView view);

        void getFileDetail(String textId, IFileManagerView view);

        void getDiskUsage();

        void downloadByUrl(List<DownloadFileModuleDefines.DownloadFileEntity> downloadFileList);

        void download(String textId);

        void getDownloadList();

        void getUploadList();

        void startAllDownload();

        void pauseAllDownload();

        void clearDownloadedList();

        void clearUploadedList();

        /**
         * Upload start takes FileBean items here, whereas the model's uploadOperate overloads take
         * upload entities or local path strings.
         */
        void startUpload(String parentPath, List<FileModuleDefines.FileBean> lsFileBean);

        void deleteDownload(List<DownloadFileModuleDefines.DownloadFileEntity> downloadFileList);

        void deleteUpload(List<UploadFileModuleDefines.UploadFileEntity> uploadFileList);

        void doSingleFileCast(String filePath, String fileName, int fileType);

        void doMultipleFileCast(List<String> lsFilePath, List<String> lsFileName);

        void createDirectory(String path, String name, IFileManagerView view);

        void rename(String oldPath, String newName, IFileManagerView view);

        /**
         * Unlike the model's delete, this also takes lsFilePath, the same type that
         * IFileManagerView.onDelete receives.
         */
        void delete(List<String> lsFilePath, String parentDirectoryPath, List<String> lsFileName, boolean bIsDir, IFileManagerView view);

        void move(String sourceDirectoryPath, String targetDirectoryPath, List<String> lsFileName, IFileManagerView view);

        void searchFile(String queryFileTextId, String queryFileName, IFileManagerView view);

        void pauseDownload(DownloadFileModuleDefines.DownloadFileEntity entity);
    }

    /**
     * Receives results of folder loading and file operations; each callback takes only the data it
     * reports.
     */
    interface IFileManagerView extends IView {
        void onCreateDirectory(String name);

        void onRename(String oldName, String newName);

        void onGetFileList(List<FileModuleDefines.FileBean> lsFileBean);

        /**
         * Along with the children, this passes back the parent bean and module id, so the view can
         * tell which folder the list belongs to.
         */
        void onGetFileChildrenList(FileModuleDefines.FileBean parentFileBean, int fileModuleId, List<FileModuleDefines.FileBean> lsFileBean);

        void onGetFileAndFolderChildrenList(List<FileModuleDefines.FileBean> result);

        void onGetFileDetail(CloudFileSystemModuleDefines.FileDetailModel fileDetailModel);

        void onGetDiskUsage(CloudFileSystemModuleDefines.DiskUsageModel diskUsageModel);

        void onDelete(List<String> lsFilePath);

        void onMoveTo(String targetDirectoryPath);

        void onSearchResult(List<FileModuleDefines.FileBean> list);
    }

    /**
     * Upload view driven by FileUploadPresenter: showUploadProgress gets a whole percent computed
     * from bytes sent, showSuccResult gets the finished file's path, and showErrResult gets a
     * string resource id with a path that is null when the failure is not tied to one file.
     */
    interface IFileUploadView extends IView {
        void showUploadProgress(String path, int progress);

        void showSuccResult(String path);

        void showErrResult(String path, int toastResId);
    }

    /**
     * Implemented by FileUploadPresenter, where a null or empty path list is ignored.
     */
    interface IFileUploadPresenter {
        void uploadDefaultDirFile(int serverPid, List<String> lsLocalFilePath);
    }

    /**
     * Upload transfer view: the List callbacks carry a whole list plus a boolean flag, and the
     * Data callbacks carry one entity.
     */
    interface IFileUploadManagerView extends IView {
        void onNotifyUploadingList(List<UploadFileModuleDefines.UploadFileEntity> uploadFileList, boolean bContainUncomplete);

        void onNotifyUploadingData(UploadFileModuleDefines.UploadFileEntity result);

        void onNotifyUploadedList(List<UploadFileModuleDefines.UploadFileEntity> uploadFileList, boolean bIsGetDefaultDirFile);

        void onNotifyUploadedData(UploadFileModuleDefines.UploadFileEntity result);

        void onClearUploadedList();
    }

    /**
     * Download counterpart of the upload transfer view, with the same split between whole-list and
     * single-entity callbacks.
     */
    interface IFileDownloadManagerView extends IView {

        void onNotifyDownloadingList(List<DownloadFileModuleDefines.DownloadFileEntity> downloadingList,
                                     boolean bIsUncompleteDownloadFile);

        void onNotifyDownloadingData(DownloadFileModuleDefines.DownloadFileEntity data);

        void onNotifyDownloadedList(List<DownloadFileModuleDefines.DownloadFileEntity> downloadedList,
                                    boolean bIsDownloadComplete);

        void onNotifyDownloadedData(DownloadFileModuleDefines.DownloadFileEntity data);

        void onClearDownloadedList();
    }

}
