/*
 * Mediates between the cloud file system screens and the model that sends requests to the server.
 * Each user action first checks that a view is attached, then hands the model a callback. That
 * callback turns a null reply into Result -1 and posts either the data for the view or an error
 * toast through the Handler given to the constructor. Download and upload state is cached in two
 * pairs of lists, each pair guarded by its own lock. Those lists are replaced by whole server
 * snapshots, patched by per-item progress notifications, and pushed to registered manager views
 * and listeners. attachView registers the model notifications and loads the first lists, and
 * detachView destroys the model.
 */
package belrenor.ux.form.cloudFileSystem;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.common.Md5CaculateUtil;
import belrenor.http.AppUpdateVersionServer;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.DownloadFileModuleDefines;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.nt.model.file.UploadFileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BasePresenter;

/**
 * Model callbacks arrive on whatever thread the model uses, so code that touches views is posted
 * to mUIHandler. The success paths of createDirectory and move are the exceptions: they call the
 * view directly from the callback.
 */
public class FileManagerPresenter extends BasePresenter<IFileManagerContract.IFileManagerView> implements IFileManagerContract.IFileManagerPresenter
{
    /**
     * Every view update and error toast is posted through this handler, so those calls run on its
     * thread. The request callbacks check it for null. onClearDownloadedList, updateDownloadList,
     * onNotifyDownloadData, the add-document listener and the upload counterparts post without a
     * check, so the list paths need a non-null handler.
     */
    private Handler mUIHandler;
    /**
     * Performs every server request and progress subscription. Each presenter method passes it a
     * callback and never waits for the result. detachView calls destroy on it.
     */
    private FileManagerModel mModel;
    // CFS Add Document notify
    private CloudFileSystemModuleDefines.ICFSAddDocumentNotify mCFSAddDocumentNotify;
    /**
     * Built in attachView and handed to the model. It forwards every download entity to
     * onNotifyDownloadData without checking the module id, unlike the upload listener below.
     */
    private DownloadFileModuleDefines.IFileDownloadNotify mCFSDownloadNotify;
    /**
     * Built in attachView. It drops upload notifications whose module id is not the cloud file
     * system's before the cached upload lists are touched.
     */
    private UploadFileModuleDefines.IFileUploadNotify    mFileUploadNotify;
    /**
     * Outside listeners receive each download or upload entity again, after the cached lists have
     * been patched. They are called from runnables posted to mUIHandler and only while a view is
     * attached.
     */
    private List<DownloadFileModuleDefines.IFileDownloadNotify>    mFileDownloadNotifyList;
    private List<UploadFileModuleDefines.IFileUploadNotify>        mFileUploadNotifyList;

    /**
     * Convenience constructor that creates a default FileManagerModel.
     */
    public FileManagerPresenter(Handler handler) {
        this(handler, new FileManagerModel());
    }

    /**
     * The download and upload fields declared further down have no initializers. These assignments
     * are what make those lists, locks and the comparator usable, and the other constructor also
     * ends up here.
     */
    public FileManagerPresenter(Handler handler, FileManagerModel m) {
        mModel = m;
        mUIHandler = handler;
        mFileDownloadNotifyList = new ArrayList<>();
        mFileUploadNotifyList = new ArrayList<>();

        // download
        mLock = new Object();
        mDownloadingList = new ArrayList<>();
        mDownloadedList = new ArrayList<>();
        mFileDownloadManagerViewList = new ArrayList<>();
        // Orders downloaded entries newest first by updateTime. For entries with times 5 and 9,
        // compare(5, 9) returns 1, so the entry with 9 sorts ahead. Equal times return 0 and keep
        // their relative order, because Collections.sort is stable. Comparing instead of
        // subtracting keeps the sign right however far apart the values are.
        mDownloadedListComparator = new Comparator<DownloadFileModuleDefines.DownloadFileEntity>()
        {
            @Override
            public int compare(DownloadFileModuleDefines.DownloadFileEntity lhs, DownloadFileModuleDefines.DownloadFileEntity rhs)
            {
                if (lhs.updateTime > rhs.updateTime)
                {
                    return -1;
                }
                else if (lhs.updateTime < rhs.updateTime)
                {
                    return 1;
                }

                return 0;
            }
        };

        // upload
        mUploadLock = new Object();
        // There is no upload comparator. Newly completed uploads are appended, so the uploaded
        // list stays in the order the completions arrive.
        mUploadingList = new ArrayList<>();
        mUploadedList = new ArrayList<>();
        mFileUploadManagerViewList = new ArrayList<>();
    }

    /**
     * Manager views receive whole-list and per-item download updates. Null is ignored. A view
     * added twice is notified twice, and ArrayList.remove takes out only its first occurrence.
     */
    public void registerIFileDownloadManagerView(IFileManagerContract.IFileDownloadManagerView view) {
        if (view != null)
        {
            mFileDownloadManagerViewList.add(view);
        }
    }

    public void unregisterIFileDownloadManagerView(IFileManagerContract.IFileDownloadManagerView view) {
        if (view != null)
        {
            mFileDownloadManagerViewList.remove(view);
        }
    }

    /**
     * Listeners registered here are called with every download entity the model reports. The call
     * happens after the cached lists are patched and only while a view is attached.
     */
    public void registerFileDownloadNotify(DownloadFileModuleDefines.IFileDownloadNotify notify) {
        if (notify != null)
        {
            mFileDownloadNotifyList.add(notify);
        }
    }

    public void registerIFileUploadManagerView(IFileManagerContract.IFileUploadManagerView view) {
        if (view != null)
        {
            mFileUploadManagerViewList.add(view);
        }
    }

    public void unregisterIFileUploadManagerView(IFileManagerContract.IFileUploadManagerView view) {
        if (view != null)
        {
            mFileUploadManagerViewList.remove(view);
        }
    }

    public void unregisterFileDownloadNotify(DownloadFileModuleDefines.IFileDownloadNotify notify) {
        if (notify != null)
        {
            mFileDownloadNotifyList.remove(notify);
        }
    }

    public void registerFileUploadNotify(UploadFileModuleDefines.IFileUploadNotify notify) {
        if (notify != null)
        {
            mFileUploadNotifyList.add(notify);
        }
    }

    public void unregisterFileUploadNotify(UploadFileModuleDefines.IFileUploadNotify notify) {
        if (notify != null)
        {
            mFileUploadNotifyList.remove(notify);
        }
    }

    /**
     * Fetches the full download snapshot when a view attaches. Only Result 0 replaces the cached
     * lists. Any other result, including the -1 substituted for a null reply, is dropped with no
     * toast. The cast expects the model to answer getDownloadList with this response type.
     */
    private void loadDownloadListData()
    {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "loadDownloadListData cloudCallback ");
                DownloadFileModuleDefines.tagGetDownloadListResponse resp = (DownloadFileModuleDefines.tagGetDownloadListResponse) response;
                // A null reply becomes a response with Result -1, so one check below handles both
                // a missing answer and a failed one.
                if (response == null) {
                    resp = new DownloadFileModuleDefines.tagGetDownloadListResponse(null);
                    resp.Result = -1;
                }

                if (resp != null && resp.Result == 0)
                {
                    final List<DownloadFileModuleDefines.DownloadFileEntity> downloadingList = resp.downloadingList;
                    final List<DownloadFileModuleDefines.DownloadFileEntity> downloadedList = resp.downloadedList;
                    Log.d(TAG, "loadDownloadListData cloudCallback ,downloadingList:" + downloadingList + ",downloadedList:" + downloadedList);
                    // Runs on the callback's thread. updateDownloadList takes mLock itself and
                    // posts the view refresh, so nothing has to be posted here.
                    onGetDownloadList(downloadingList, downloadedList);
                }
            }
        };

        mModel.getDownloadList(cloudCallback);
    }

    /**
     * Upload twin of loadDownloadListData. Only Result 0 replaces the cached upload lists, and
     * failures are dropped without a toast.
     */
    private void loadUploadListData()
    {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "loadUploadListData cloudCallback ");
                // The cast expects the model to answer getUploadList with this response type.
                UploadFileModuleDefines.tagGetUploadListResponse resp = (UploadFileModuleDefines.tagGetUploadListResponse) response;
                if (response == null) {
                    resp = new UploadFileModuleDefines.tagGetUploadListResponse(null);
                    resp.Result = -1;
                }

                if (resp != null && resp.Result == 0)
                {
                    final List<UploadFileModuleDefines.UploadFileEntity> uploadingList = resp.uploadingList;
                    final List<UploadFileModuleDefines.UploadFileEntity> uploadedList = resp.uploadedList;
                    Log.d(TAG, "loadUploadListData cloudCallback ,uploadingList:" + uploadingList + ",uploadedList:" + uploadedList);
                    onGetUploadList(uploadingList, uploadedList);
                }
            }
        };

        mModel.getUploadList(cloudCallback);
    }

    /**
     * super.attachView runs first so that isViewAttached already holds when the list callbacks
     * post their refresh. For both downloads and uploads, the progress listener is handed to the
     * model before the full list is requested. Each call builds new listener objects and
     * overwrites the fields, so attaching twice passes a second set to the model.
     */
    @Override
    public void attachView(IFileManagerContract.IFileManagerView view) {
        super.attachView(view);

        // add notify
        mCFSDownloadNotify = new DownloadFileModuleDefines.IFileDownloadNotify() {
            @Override
            public void onDownloadNotify(int fileModuleId, DownloadFileModuleDefines.DownloadFileEntity entity) {
                // No module filter is applied here, so every download entity the model reports
                // updates the cached lists.
                onNotifyDownloadData(entity);
            }
        };

        mModel.getFileDownloadNotify(mCFSDownloadNotify);

        loadDownloadListData();

        mFileUploadNotify = new UploadFileModuleDefines.IFileUploadNotify() {
            @Override
            public void onUploadNotify(int fileModuleId, UploadFileModuleDefines.UploadFileEntity entity)
            {
                // Uploads belonging to other file modules are ignored, so only cloud file system
                // entries reach the cached upload lists.
                if (FileModuleDefines.FileModuleId.CloudFileSystem.ordinal() != fileModuleId)
                {
                    return;
                }
                onNotifyUploadData(entity);
            }
        };

        mModel.getFileUploadNotify(mFileUploadNotify);

        loadUploadListData();

        // Only failures of adding a document are acted on: a non-zero Result becomes a toast, and
        // success shows nothing. Responses tagged for another module return early. A null response
        // passes the filter but does nothing past the log line.
        mCFSAddDocumentNotify = new CloudFileSystemModuleDefines.ICFSAddDocumentNotify() {
                    @Override
                    public void onAddDocumentNotify(final CloudFileSystemModuleDefines.tagCFSAddDocumentResponse response)
                    {
                        if (response != null && FileModuleDefines.FileModuleId.CloudFileSystem.ordinal() != response.fileModuleId)
                        {
                            return;
                        }
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                Log.d(TAG, "onAddDocumentNotify response:" + response);
                                if (!isViewAttached()) {
                                    Log.d(TAG, "onAddDocumentNotify is not view attached exit");
                                    return;
                                }

                                if (response != null && response.Result != 0) {
                                    handleError(response.Result);
                                }
                            }
                        });
                    }
                };

        mModel.getCFSAddDocumentNotify(mCFSAddDocumentNotify);
    }

    @Override
    public void detachView() {
        super.detachView();

        // destroy is called on every detach, and this presenter never creates a replacement model.
        if (mModel != null)
        {
            mModel.destroy();
        }
    }

    /**
     * Shows the pattern most query methods follow. The method returns at once when no view is
     * attached, otherwise it hands the model a callback. That callback posts either the data to
     * the view passed in, or handleError for a non-zero Result. Attachment is checked again inside
     * the posted runnable, because the view can detach while the request is in flight. With a null
     * mUIHandler the outcome is dropped.
     */
    @Override
    public void getFileDetail(final String id, final IFileManagerContract.IFileManagerView view)
    {
        Log.d(TAG, "getFileDetail enter id:" + id);
        if (!isViewAttached()) {
            Log.d(TAG, "getFileDetail is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "getFileDetail cloudCallback id:" + id + ",responseStatus:" + responseStatus);
                CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse resp = (CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSGetCloudFileDetailResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    // Result is copied into a final local so the posted runnable can read it after
                    // the callback has returned.
                    final int result = resp.Result;
                    if (result == 0) {
                        final CloudFileSystemModuleDefines.FileDetailModel data = resp.data;
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "getFileDetail cloudCallback is not view attached exit");
                                        return;
                                    }
                                    // The data goes to the view argument, not to getView(). The
                                    // attachment check only concerns the presenter's own attached
                                    // view.
                                    view.onGetFileDetail(data);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        mModel.getFileDetail(id, cloudCallback);
        Log.d(TAG, "getFileDetail exit id:" + id);
    }

    /**
     * Requests the files of one type. On success the beans go through filterUnknownFileList, which
     * also rescales their updateTime. A response with null data reaches the view as a null list,
     * not an empty one.
     */
    @Override
    public void getFileList(final int fileType, final IFileManagerContract.IFileManagerView view)
    {
        Log.d(TAG, "getFileList enter fileType:" + fileType);
        if (!isViewAttached()) {
            Log.d(TAG, "getFileList is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "getFileList cloudCallback fileType:" + fileType);
                CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse resp = (CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSPageQueryFileResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        // Filtering runs on the callback thread before the post, so the runnable
                        // only hands over a finished list.
                        final List<FileModuleDefines.FileBean> fileList = filterUnknownFileList(resp.data != null ? resp.data.list : null);

                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "getFileList cloudCallback is not view attached exit");
                                        return;
                                    }
                                    view.onGetFileList(fileList);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        mModel.getFileList(fileType, cloudCallback);
        Log.d(TAG, "getFileList exit fileType:" + fileType);
    }
    /**
     * Lists the entries under parentId and applies the same type filter as getFileList.
     * createDirectory calls this again after a successful create to reload the parent.
     */
    @Override
    public void getFileAndFolderChildrenList(final String parentId, final IFileManagerContract.IFileManagerView view)
    {
        Log.d(TAG, "getFileAndFolderChildrenList enter parentId:" + parentId);
        if (!isViewAttached()) {
            Log.d(TAG, "getFileAndFolderChildrenList is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "getFileAndFolderChildrenList cloudCallback parentId:" + parentId);
                CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse resp = (CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        final List<FileModuleDefines.FileBean> fileList = filterUnknownFileList(resp.data != null ? resp.data.list : null);
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "getFileAndFolderChildrenList cloudCallback is not view attached exit");
                                        return;
                                    }
                                    view.onGetFileAndFolderChildrenList(fileList);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        mModel.getFileAndFolderChildrenList(parentId, cloudCallback);
        Log.d(TAG, "getFileAndFolderChildrenList exit parentId:" + parentId);
    }

    /**
     * The view receives parentFile and fileType back alongside the list. This lets it match a
     * reply to the folder and type it asked for when several requests overlap.
     */
    @Override
    public void getFileChildrenList(final int fileType, final FileModuleDefines.FileBean parentFile, final IFileManagerContract.IFileManagerView view)
    {
        Log.d(TAG, "getFileChildrenList enter ,fileType:" + fileType + ",parentFile:" + parentFile);
        if (!isViewAttached()) {
            Log.d(TAG, "getFileChildrenList is not view attached exit,fileType:" + fileType + ",parentFile:" + parentFile);
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "getFileChildrenList cloudCallback ,fileType:" + fileType + ",parentFile:" + parentFile);
                CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse resp = (CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSPageQueryChildrenResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        final List<FileModuleDefines.FileBean> fileList = filterUnknownFileList(resp.data != null ? resp.data.list : null);
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "getFileChildrenList cloudCallback is not view attached exit");
                                        return;
                                    }
                                    view.onGetFileChildrenList(parentFile, fileType, fileList);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        // A null parentFile sends a null parentId to the model.
        String parentId = parentFile == null ? null : parentFile.id;
        mModel.getFileChildrenList(fileType, parentId, cloudCallback);
        Log.d(TAG, "getFileChildrenList exit ,fileType:" + fileType + ",parentFile:" + parentFile);
    }

    /**
     * Searches for key under parentId. Results pass through the same type filter as the other
     * listings.
     */
    @Override
    public void searchFile(final String key, final String parentId, final IFileManagerContract.IFileManagerView view) {
        Log.d(TAG, "searchFile enter ,key:" + key + ",parentId:" + parentId);
        if (!isViewAttached()) {
            Log.d(TAG, "searchFile is not view attached exit,key:" + key + ",parentId:" + parentId);
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "searchFile cloudCallback ,key:" + key + ",parentId:" + parentId + ",responseStatus:" + responseStatus);
                CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse resp = (CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSPageSearchAllResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        final List<FileModuleDefines.FileBean> fileList = filterUnknownFileList(resp.data != null ? resp.data.list : null);
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "searchFile cloudCallback is not view attached exit ");
                                        return;
                                    }
                                    view.onSearchResult(fileList);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // A failed search still produces an onSearchResult call, with
                                    // null, before the error toast.
                                    view.onSearchResult(null);
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };


        mModel.searchFile(key, parentId, cloudCallback);
        Log.d(TAG, "searchFile exit ,key:" + key + ",parentId:" + parentId);
    }

    /**
     * Takes no view argument, unlike the other queries. The usage data goes to getView(), the
     * presenter's attached view.
     */
    @Override
    public void getDiskUsage()
    {
        Log.d(TAG, "getDiskUsage enter");
        if (!isViewAttached()) {
            Log.d(TAG, "getDiskUsage is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                // Gson serializes the raw reply only for the log line. A null reply logs as null.
                Log.d(TAG, "getDiskUsage cloudCallback " + new Gson().toJson(response));
                CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse resp = (CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSGetDiskUsageResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        final CloudFileSystemModuleDefines.DiskUsageModel data = resp.data;
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "getDiskUsage cloudCallback is not view attached exit");
                                        return;
                                    }
                                    getView().onGetDiskUsage(data);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        mModel.getDiskUsage(cloudCallback);
        Log.d(TAG, "getDiskUsage exit");
    }

    /**
     * Created lazily by the first startUpload and reused afterwards. A cached pool starts a thread
     * for a task when none is idle, so several upload batches can be prepared at once.
     */
    private ExecutorService mThreadPool;
    /**
     * Batch download
     */
    @Override
    public void downloadByUrl(final List<DownloadFileModuleDefines.DownloadFileEntity> itemList)
    {
        // Adds a batch of entities to the download queue through innerDownloadByUrl. Success posts
        // nothing beyond the attachment check, and the cached lists are not touched here.
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "downloadByUrl cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                DownloadFileModuleDefines.tagDownloadOperateResponse result = (DownloadFileModuleDefines.tagDownloadOperateResponse) response;
                if (response == null) {
                    result = new DownloadFileModuleDefines.tagDownloadOperateResponse(null);
                    result.Result = -1;
                }

                if (result != null)
                {
                    final int errCode = result.Result;
                    // 0 and 3 are not treated as errors
                    if (errCode != 0 && errCode != 3)
                    {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                    else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "downloadByUrl cloudCallback is not view attached exit");
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };

        // action 1: add
        innerDownloadByUrl(1, itemList, cloudCallback);
    }

    /**
     * Only Result 0 counts as success here. A Result 3, which downloadByUrl accepts, would produce
     * a toast from a pause.
     */
    @Override
    public void pauseDownload(final DownloadFileModuleDefines.DownloadFileEntity item)
    {
        // The single entity is wrapped in a one-element list because the batch operation takes a
        // list.
        List<DownloadFileModuleDefines.DownloadFileEntity> itemList = new ArrayList<>();
        itemList.add(item);
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "pauseDownload cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                DownloadFileModuleDefines.tagDownloadOperateResponse result = (DownloadFileModuleDefines.tagDownloadOperateResponse) response;
                if (response == null) {
                    result = new DownloadFileModuleDefines.tagDownloadOperateResponse(null);
                    result.Result = -1;
                }

                if (result != null) {
                    final int errCode = result.Result;
                    if (errCode == 0) {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "pauseDownload cloudCallback is not view attached exit");
                                    }
                                }
                            });
                        }
                    }
                    else  {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                }
            }
        };

        // action 2: pause
        innerDownloadByUrl(2, itemList, cloudCallback);
    }

    /**
     * On success the reply carries fresh downloading and downloaded lists, and onGetDownloadList
     * replaces the cache with them.
     */
    @Override
    public void deleteDownload(final List<DownloadFileModuleDefines.DownloadFileEntity> itemList)
    {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "deleteDownload cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                DownloadFileModuleDefines.tagDownloadOperateResponse result = (DownloadFileModuleDefines.tagDownloadOperateResponse) response;
                if (response == null) {
                    result = new DownloadFileModuleDefines.tagDownloadOperateResponse(null);
                    result.Result = -1;
                }

                if (result != null) {
                    final int errCode = result.Result;
                    if (errCode == 0) {
                        final List<DownloadFileModuleDefines.DownloadFileEntity> downloadingList = result.downloadingList;
                        final List<DownloadFileModuleDefines.DownloadFileEntity> downloadedList = result.downloadedList;
                        Log.d(TAG, "deleteDownload cloudCallback ,downloadingList:" + downloadingList + ",downloadedList:" + downloadedList);
                        // Runs on the callback thread. updateDownloadList takes the lock and posts
                        // the view refresh itself.
                        onGetDownloadList(downloadingList, downloadedList);
                    }
                    else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                }
            }
        };

        // action 0: delete
        innerDownloadByUrl(0, itemList, cloudCallback);
    }

    /**
     * Goes straight to the model instead of through innerDownloadByUrl, so the request is sent
     * even when no view is attached. Any error toast is then skipped by handleError's own
     * attachment check.
     */
    @Override
    public void pauseAllDownload()
    {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "pauseAllDownload cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                DownloadFileModuleDefines.tagDownloadOperateResponse result = (DownloadFileModuleDefines.tagDownloadOperateResponse) response;
                if (response == null) {
                    result = new DownloadFileModuleDefines.tagDownloadOperateResponse(null);
                    result.Result = -1;
                }
                if (result != null) {
                    final int errCode = result.Result;
                    if (errCode == 0) {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "pauseAllDownload cloudCallback is not view attached exit");
                                    }
                                }
                            });
                        }
                    }
                    else  {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                }
            }
        };

        mModel.pauseAllDownload(cloudCallback);
    }

    /**
     * Same shape as pauseAllDownload: no attachment check before the request, Result 0 is success,
     * and any other value goes to handleError.
     */
    @Override
    public void startAllDownload()
    {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "startAllDownload cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                DownloadFileModuleDefines.tagDownloadOperateResponse result = (DownloadFileModuleDefines.tagDownloadOperateResponse) response;
                if (response == null) {
                    result = new DownloadFileModuleDefines.tagDownloadOperateResponse(null);
                    result.Result = -1;
                }
                if (result != null) {
                    final int errCode = result.Result;
                    if (errCode == 0) {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "startAllDownload cloudCallback is not view attached exit");
                                    }
                                }
                            });
                        }
                    }
                    else  {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                }
            }
        };

        mModel.startAllDownload(cloudCallback);
    }
    /**
     * The cached downloaded list is cleared only after the server reports Result 0. A failed clear
     * leaves the views' list as it was.
     */
    @Override
    public void clearDownloadedList()
    {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "clearDownloadedList cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                DownloadFileModuleDefines.tagDownloadOperateResponse result = (DownloadFileModuleDefines.tagDownloadOperateResponse) response;
                if (response == null) {
                    result = new DownloadFileModuleDefines.tagDownloadOperateResponse(null);
                    result.Result = -1;
                }

                if (result != null) {
                    final int errCode = result.Result;
                    if (errCode == 0) {
                        // Runs on the callback thread. onClearDownloadedList locks, clears and
                        // posts the view notification.
                        onClearDownloadedList();
                    }
                    else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                }
            }
        };

        mModel.clearDownloadedList(cloudCallback);
    }

    /**
     * Common gate for add, pause and delete. With no view attached the model is never called, so
     * the callback never runs and nothing is shown or updated.
     */
    private void innerDownloadByUrl(final int  downloadOperate,
                                             final List<DownloadFileModuleDefines.DownloadFileEntity> itemList,
                                             final AppUpdateVersionServer.CloudInterface cloudCallback)
    {
        Log.d(TAG, "innerDownloadByUrl Batch download 11 enter ,action:" + downloadOperate);
        if (!isViewAttached()) {
            Log.d(TAG, "innerDownloadByUrl 11 is not view attached exit,action:" + downloadOperate);
            return;
        }

        mModel.downloadByUrl(downloadOperate, itemList, cloudCallback);
        Log.d(TAG, "innerDownloadByUrl 11 exit,action:" + downloadOperate);
    }

    @Override
    public void download(String url)
    {
    }

    /**
     * On success the toast, onCreateDirectory and the reload of the parent run directly in the
     * model callback, not through mUIHandler. They therefore execute on whatever thread the model
     * calls back on.
     */
    @Override
    public void createDirectory(final String parentId, final String name, final IFileManagerContract.IFileManagerView view) {
        Log.d(TAG, "createDirectory enter");
        if (!isViewAttached()) {
            Log.d(TAG, "createDirectory is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "createDirectory cloudCallback " + new Gson().toJson(response));
                CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse resp = (CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSCreateDirectoryResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        if (!isViewAttached()) {
                            Log.d(TAG, "createDirectory cloudCallback is not view attached exit");
                            return;
                        }
                        getView().showToast(R.string.create_successfully);
                        view.onCreateDirectory(parentId);

                        // The reload is a fresh request. It repeats its own attachment check and
                        // delivers the new listing through onGetFileAndFolderChildrenList.
                        getFileAndFolderChildrenList(parentId, view);
                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };


        mModel.createDirectory(parentId, name, cloudCallback);
        Log.d(TAG, "createDirectory exit");
    }

    /**
     * Local cache files are removed only after the server confirms the delete. That removal runs
     * on the callback thread before anything is posted. force is passed to the model unchanged.
     */
    @Override
    public void delete(final List<String> cacheFilePathList, final String parentId, final List<String> ids, boolean force, final IFileManagerContract.IFileManagerView view) {
        Log.d(TAG, "delete enter");
        if (!isViewAttached()) {
            Log.d(TAG, "delete is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "delete cloudCallback " + new Gson().toJson(response));
                CloudFileSystemModuleDefines.tagCFSDeleteResponse resp = (CloudFileSystemModuleDefines.tagCFSDeleteResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSDeleteResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        // A null cacheFilePathList skips local cleanup, and only the server-side
                        // delete takes effect.
                        if (cacheFilePathList != null) {
                            for (String path : cacheFilePathList) {
                                FileHelper.deleteFileSafely(path);
                            }
                        }

                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "delete cloudCallback is not view attached exit");
                                        return;
                                    }
                                    getView().showToast(R.string.delete_complete);

                                    // The view receives the ids that were requested, not a list
                                    // taken from the reply.
                                    view.onDelete(ids);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        mModel.delete(parentId, ids, force, cloudCallback);
        Log.d(TAG, "delete exit");
    }

    @Override
    public void rename(final String id, final String name, final IFileManagerContract.IFileManagerView view) {
        Log.d(TAG, "rename enter");
        if (!isViewAttached()) {
            Log.d(TAG, "rename is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "rename cloudCallback " + new Gson().toJson(response));
                CloudFileSystemModuleDefines.tagCFSRenameResponse resp = (CloudFileSystemModuleDefines.tagCFSRenameResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSRenameResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if (!isViewAttached()) {
                                        Log.d(TAG, "rename cloudCallback is not view attached exit");
                                        return;
                                    }
                                    getView().showToast(R.string.modify_success);

                                    // The view is told the id and new name that were requested. No
                                    // data from the reply is used.
                                    view.onRename(id, name);
                                }
                            });
                        }

                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        mModel.rename(id, name, cloudCallback);
        Log.d(TAG, "rename exit");
    }

    /**
     * As in createDirectory, the success branch calls the view directly from the model callback.
     * Only destDirId is reported back, and no listing is reloaded here.
     */
    @Override
    public void move(final String destDirId, final String sourceDirId, final List<String> ids, final IFileManagerContract.IFileManagerView view) {
        Log.d(TAG, "move enter");
        if (!isViewAttached()) {
            Log.d(TAG, "move is not view attached exit");
            return;
        }

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "move cloudCallback " + new Gson().toJson(response));
                CloudFileSystemModuleDefines.tagCFSMoveResponse resp = (CloudFileSystemModuleDefines.tagCFSMoveResponse) response;
                if (response == null) {
                    resp = new CloudFileSystemModuleDefines.tagCFSMoveResponse();
                    resp.setErrCode(-1);
                }

                if (resp != null)
                {
                    final int result = resp.Result;
                    if (result == 0) {
                        if (!isViewAttached()) {
                            Log.d(TAG, "move cloudCallback is not view attached exit");
                            return;
                        }
                        getView().showToast(R.string.move_successfully);

                        view.onMoveTo(destDirId);
                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(result);
                                }
                            });
                        }
                    }

                }
            }
        };

        mModel.move(destDirId, sourceDirId, ids, cloudCallback);
        Log.d(TAG, "move exit");
    }

    /**
     *  download
     */
    private List<DownloadFileModuleDefines.DownloadFileEntity> mDownloadingList;
    /**
     * Completed downloads, kept newest first. Full updates sort after replacing the list. A newly
     * completed entry is inserted at the front and then sorted into place. The list above holds
     * entries still in progress.
     */
    private List<DownloadFileModuleDefines.DownloadFileEntity> mDownloadedList;
    /**
     * Views that receive the cached download lists. They are iterated from runnables posted to
     * mUIHandler and from the thread that calls getDownloadList.
     */
    private List<IFileManagerContract.IFileDownloadManagerView> mFileDownloadManagerViewList;
    /**
     * Guards mDownloadingList and mDownloadedList together. Writers in updateDownloadList and
     * onNotifyDownloadData, and the readers that copy the lists, all synchronize on it.
     */
    private Object mLock;
    private Comparator<DownloadFileModuleDefines.DownloadFileEntity> mDownloadedListComparator;
    /**
     * Re-sends the cached lists without any request, on the caller's thread. Before the first
     * snapshot arrives, the views receive two empty lists.
     */
    @Override
    public void getDownloadList()
    {
        Log.d(TAG, "getDownloadList enter ");
        if (!isViewAttached()) {
            Log.d(TAG, "getDownloadList is not view attached exit");
            return;
        }

        onNotifyDownloadList();
        Log.d(TAG, "getDownloadList exit ");
    }

    /////////////////////////////////////////////////////////////////////////////////
    // upload
    private List<UploadFileModuleDefines.UploadFileEntity> mUploadingList;
    /**
     * Completed uploads, in arrival order. No sort is applied to this list.
     */
    private List<UploadFileModuleDefines.UploadFileEntity> mUploadedList;
    private List<IFileManagerContract.IFileUploadManagerView> mFileUploadManagerViewList;
    /**
     * Guards mUploadingList and mUploadedList, in the same way mLock guards the download lists.
     */
    private Object mUploadLock;
    /**
     * Upload counterpart of getDownloadList. It pushes the cached lists with no request.
     */
    @Override
    public void getUploadList()
    {
        Log.d(TAG, "getUploadList enter ");
        if (!isViewAttached()) {
            Log.d(TAG, "getUploadList is not view attached exit");
            return;
        }

        onNotifyUploadList();
        Log.d(TAG, "getUploadList exit ");
    }

    /**
     * Preparation runs on mThreadPool because convertToUploadFileList may read each file fully to
     * compute its MD5. The prepared batch is registered with the model. On success, the reply's
     * uploadingList goes to doScheduleNextUpload, which sends the files one after another. Null or
     * empty input returns at once, and there is no attachment check before the work starts.
     */
    @Override
    public void startUpload(final String destDirId, final List<FileModuleDefines.FileBean> files)
    {
        if (files == null || files.isEmpty()) {
            return;
        }

        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }

        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                final List<UploadFileModuleDefines.UploadFileEntity> itemList = convertToUploadFileList(files);

                // Every file may be dropped, for a null path or a file that cannot be opened. In
                // that case no request is made at all.
                if (itemList == null || itemList.isEmpty())
                {
                    return;
                }

                AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
                    @Override
                    public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
                    {
                        Log.d(TAG, "startUpload cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                        UploadFileModuleDefines.tagUploadOperateResponse result = (UploadFileModuleDefines.tagUploadOperateResponse) response;
                        if (response == null) {
                            result = new UploadFileModuleDefines.tagUploadOperateResponse(null);
                            result.Result = -1;
                        }

                        if (result != null) {
                            final int errCode = result.Result;
                            if (errCode == 0) {
                                List<UploadFileModuleDefines.UploadFileEntity> uploadingList = result.uploadingList;
                                // A success without an uploading list is only logged. No upload
                                // starts and no toast is shown.
                                if (uploadingList == null || uploadingList.isEmpty())
                                {
                                    Log.e(TAG, "startUpload cloudCallback response.uploadingList==null");
                                   return;
                                }

                                // doScheduleNextUpload removes entries from this list as it goes,
                                // so the reply's list is consumed.
                                doScheduleNextUpload(uploadingList);
                                if (mUIHandler != null) {
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            if (!isViewAttached()) {
                                                Log.d(TAG, "startUpload cloudCallback is not view attached exit");
                                                return;
                                            }
                                            getView().showToast(R.string.added_to_upload_list);
                                        }
                                    });
                                }
                            }
                            else  {
                                if (mUIHandler != null) {
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            handleError(errCode);
                                        }
                                    });
                                }
                            }
                        }
                    }
                };

                // action 1: upload
                mModel.uploadOperate(1, destDirId, itemList, cloudCallback);
            }
        };

        mThreadPool.execute(task);
    }

    /**
     * Batch upload, execute tasks one by one
     */
    private void doScheduleNextUpload(final List<UploadFileModuleDefines.UploadFileEntity> uploadFileList)
    {
        // Each call removes the head entry, starts its HTTP upload, and is called again from that
        // upload's callback whatever the status, so one failure does not stop the rest. With three
        // entries, three uploads run in turn and the fourth call finds the list empty and returns.
        // count is -1 only for a null list, so the log tells null apart from empty.
        int count = uploadFileList != null ? uploadFileList.size() : -1;
        Log.e(TAG, "doScheduleNextUpload uploadFileList.size:" + count);
        if (uploadFileList == null || uploadFileList.isEmpty())
        {
            return;
        }
        UploadFileModuleDefines.UploadFileEntity item = uploadFileList.remove(0);
        final UploadFileModuleDefines.UploadFileParameter uploadFileParameter = new UploadFileModuleDefines.UploadFileParameter();
        // The parameter carries the cloud file system module id, the same id the upload listener
        // built in attachView accepts.
        uploadFileParameter.fileModuleId = FileModuleDefines.FileModuleId.CloudFileSystem.ordinal();
        uploadFileParameter.id = item.id;
        uploadFileParameter.name = item.name;
        uploadFileParameter.md5 = item.md5;
        uploadFileParameter.markId = item.markId;
        uploadFileParameter.size = item.size;

        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "doScheduleNextUpload cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response) + ",uploadFileParameter:" + uploadFileParameter);
                doScheduleNextUpload(uploadFileList);
            }
        };

        // The file is read from the local path of the entity returned by the server, not from the
        // list built in startUpload.
        mModel.startHttpUploadFile(item.path, uploadFileParameter, cloudCallback);
    }

    /**
     * Each HTTP upload is stopped locally by id before the delete request goes out, even if the
     * server later rejects the delete. On success the reply's lists replace the cache through
     * onGetUploadList.
     */
    @Override
    public void deleteUpload(final List<UploadFileModuleDefines.UploadFileEntity> itemList)
    {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "deleteUpload cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                UploadFileModuleDefines.tagUploadOperateResponse result = (UploadFileModuleDefines.tagUploadOperateResponse) response;
                if (response == null) {
                    result = new UploadFileModuleDefines.tagUploadOperateResponse(null);
                    result.Result = -1;
                }

                if (result != null) {
                    final int errCode = result.Result;
                    if (errCode == 0) {
                        final List<UploadFileModuleDefines.UploadFileEntity> uploadingList = result.uploadingList;
                        final List<UploadFileModuleDefines.UploadFileEntity> uploadedList = result.uploadedList;
                        Log.d(TAG, "deleteUpload cloudCallback ,uploadingList:" + uploadingList + ",uploadedList:" + uploadedList);
                        onGetUploadList(uploadingList, uploadedList);
                    }
                    else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                }
            }
        };

        // A null itemList skips the stop loop and is passed to the model as null.
        if (itemList != null)
        {
            for (UploadFileModuleDefines.UploadFileEntity item : itemList) {
                mModel.stopHttpUploadFile(item.id);
            }
        }

        // action 0: delete
        mModel.uploadOperate(0, null, itemList, cloudCallback);
    }

    /**
     * Clears the cached uploaded list only after Result 0. Both the destination id and the item
     * list are null for this action.
     */
    @Override
    public void clearUploadedList() {
        AppUpdateVersionServer.CloudInterface cloudCallback = new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus responseStatus, Object response)
            {
                Log.d(TAG, "clearUploadedList cloudCallback status:" + responseStatus + ",body:" + new Gson().toJson(response));
                UploadFileModuleDefines.tagUploadOperateResponse result = (UploadFileModuleDefines.tagUploadOperateResponse) response;
                if (response == null) {
                    result = new UploadFileModuleDefines.tagUploadOperateResponse(null);
                    result.Result = -1;
                }

                if (result != null) {
                    final int errCode = result.Result;
                    if (errCode == 0) {
                        onClearUploadedList();
                    }
                    else {
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleError(errCode);
                                }
                            });
                        }
                    }
                }
            }
        };


        // action 5: clear uploaded list
        mModel.uploadOperate(5, null, null, cloudCallback);
    }

    @Override
    public void doSingleFileCast(String id, String name, int type)
    {
        // Passes null as the callback, so no result or error reaches this presenter. The same
        // holds for doMultipleFileCast.
        mModel.doSingleFileCast(id, name, type, null);
    }

    @Override
    public void doMultipleFileCast(List<String> ids, List<String> fileNameList)
    {
        mModel.doMultipleFileCast(ids, fileNameList, null);
    }

    private void onGetDownloadList(List<DownloadFileModuleDefines.DownloadFileEntity> downloadingList, List<DownloadFileModuleDefines.DownloadFileEntity> downloadedList) {
        updateDownloadList(downloadingList, downloadedList);
    }

    /**
     * The list is cleared even when no view is attached, and only the view notification is skipped
     * in that case. A later getDownloadList therefore shows the cleared state.
     */
    private void onClearDownloadedList()
    {
        synchronized (mLock)
        {
            mDownloadedList.clear();
        }

        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isViewAttached()) {
                    Log.d(TAG, "onClearDownloadedList is not view attached exit");
                    return;
                }
                for (IFileManagerContract.IFileDownloadManagerView view : mFileDownloadManagerViewList) {
                    view.onClearDownloadedList();
                }
            }
        });
    }
    
    /**
     * Public, so callers outside the class can push a snapshot. Both lists are replaced, and the
     * downloaded list sorted, inside one lock. A reader copying under mLock never sees one list
     * new and the other old. The views then receive the full lists, posted to mUIHandler.
     */
    public void updateDownloadList(List<DownloadFileModuleDefines.DownloadFileEntity> downloadingList, List<DownloadFileModuleDefines.DownloadFileEntity> downloadedList) {
        synchronized (mLock)
        {
            updateDownloadingList(downloadingList);
            updateDownloadedList(downloadedList);
            Collections.sort(mDownloadedList, mDownloadedListComparator);
        }


        mUIHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (!isViewAttached()) {
                    Log.d(TAG, "updateDownloadList is not view attached exit");
                    return;
                }

                FileManagerPresenter.this.onNotifyDownloadList();
            }
        });
    }

    /**
     * Clears and refills in place, so the field keeps the same list object. A null argument leaves
     * the list empty.
     */
    private void updateDownloadingList(List<DownloadFileModuleDefines.DownloadFileEntity> downloadingList)
    {
        if (mDownloadingList != null)
        {
            mDownloadingList.clear();
        }

        if (downloadingList != null)
        {
            mDownloadingList.addAll(downloadingList);
        }
    }

    /**
     * Same in-place replacement for the downloaded list. The caller sorts it afterwards.
     */
    private void updateDownloadedList(List<DownloadFileModuleDefines.DownloadFileEntity> downloadedList)
    {
        if (mDownloadedList != null)
        {
            mDownloadedList.clear();
        }

        if (downloadedList != null)
        {
            mDownloadedList.addAll(downloadedList);
        }
    }

    /**
     * Applies one progress entity to both lists inside a single lock, so an entity moving from
     * downloading to downloaded is never seen by a locked reader in both lists or in neither.
     * Example: a Complete entity found in downloading and absent from downloaded yields codes 3
     * and 2, so both lists are re-sent whole. A progress tick on a found, unfinished entry yields
     * 1 and 0, so only that item is sent.
     */
    private void onNotifyDownloadData(final DownloadFileModuleDefines.DownloadFileEntity item)
    {
        // The codes are held in final locals because the runnable reads them later on the handler
        // thread.
        final int updateDownloadingTypeTmp;
        final int updateDownloadedTypeTmp;
        synchronized (mLock) {
            updateDownloadingTypeTmp = notifyDownloadingProgress(item);
            updateDownloadedTypeTmp = notifyDownloadedProgress(item);
            // Only code 2, a newly inserted completed entry, changes the order. A patch in place
            // (1) or a removal (3) leaves the newest-first order intact.
            if (updateDownloadedTypeTmp == 2)
            {
                Collections.sort(mDownloadedList, mDownloadedListComparator);
            }
        }

        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isViewAttached()) {
                    Log.d(TAG, "onNotifyUploadData is not view attached exit");
                    return;
                }

                // Outside listeners are told first, then the manager views. For each list, codes 2
                // and 3 resend the whole list, 1 sends just the item, and 0 sends nothing.
                for (DownloadFileModuleDefines.IFileDownloadNotify callback : mFileDownloadNotifyList) {
                    callback.onDownloadNotify(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal(), item);
                }

                if (updateDownloadingTypeTmp >= 2)
                {
                    onNotifyDownloadingListChange();
                }
                else if (updateDownloadingTypeTmp == 1)
                {
                    onNotifyDownloadingData(item);
                }

                if (updateDownloadedTypeTmp >= 2)
                {
                    onNotifyDownloadedListChange();
                }
                else if (updateDownloadedTypeTmp == 1)
                {
                    onNotifyDownloadedData(item);
                }
            }
        });
    }

    /**
     * Returns 0 when nothing changed, 1 when an existing entry was patched, 2 when a new
     * unfinished entity was appended, and 3 when a Complete entity was removed. Matching is by id
     * with a linear scan, so stored entries need a non-null id. Only status, sizes, speed, path
     * and name are copied, so fields such as updateTime keep their old values. A Complete entity
     * that is not in the list returns 0.
     */
    private int notifyDownloadingProgress(DownloadFileModuleDefines.DownloadFileEntity item)
    {
        int size = mDownloadingList.size();
        // j starts at size to mean not found. It is only used for the removal and the log.
        int j = size;
        int updateType = 0;
        boolean isFind = false;
        for (int i = 0; i < size; i++)
        {
            DownloadFileModuleDefines.DownloadFileEntity itemList = mDownloadingList.get(i);
            if (itemList.id.equals(item.id))
            {
                itemList.status = item.status;
                itemList.size = item.size;
                itemList.downloadedSize = item.downloadedSize;
                itemList.speed = item.speed;
                itemList.path = item.path;
                itemList.name = item.name;

                j = i;
                isFind = true;

                break;
            }
        }

        // Status is compared by ordinal because the entity carries it as an int.
        if (item.status == DownloadFileModuleDefines.DownloadStatus.Complete.ordinal())
        {
            if (isFind)
            {
                mDownloadingList.remove(j);
                updateType = 3;
            }
        }
        else if (!isFind)
        {
            // The incoming object itself is stored, so later patches modify that same entity.
            mDownloadingList.add(item);
            updateType = 2;
        }
        else
        {
            updateType = 1;
        }

        if (updateType >= 2)
        {
            Log.d(TAG, "notifyDownloadingProgress ,isFind:" + isFind + ",i:" + j + ",updateType:" + updateType);
        }

        return updateType;
    }

    /**
     * Mirror image of notifyDownloadingProgress. A Complete entity that is absent is inserted at
     * index 0 (2), and a Complete one already present is patched (1). A non-Complete entity that
     * is present is removed (3), for instance when an entry listed as finished reports another
     * status. A non-Complete entity that is absent returns 0.
     */
    private int notifyDownloadedProgress(DownloadFileModuleDefines.DownloadFileEntity item)
    {
        int size = mDownloadedList.size();
        int j = size;
        int updateType = 0;
        boolean isFind = false;
        for (int i = 0; i < size; i++)
        {
            DownloadFileModuleDefines.DownloadFileEntity itemList = mDownloadedList.get(i);
            if (itemList.id.equals(item.id))
            {
                itemList.status = item.status;
                itemList.size = item.size;
                itemList.downloadedSize = item.downloadedSize;
                itemList.speed = item.speed;
                itemList.path = item.path;
                itemList.name = item.name;

                j = i;
                isFind = true;

                break;
            }
        }

        if (item.status == DownloadFileModuleDefines.DownloadStatus.Complete.ordinal())
        {
            if (!isFind)
            {
                // After the front insert, onNotifyDownloadData sorts by updateTime, so the final
                // position depends on that field rather than on the insert.
                mDownloadedList.add(0, item);
                updateType = 2;
            }
            else
            {
                Log.d(TAG, "notifyDownloadedProgress ,isFind:" + isFind + ",i:" + j + ",updateType:" + 1);
                updateType = 1;
            }
        }
        else
        {
            if (isFind)
            {
                mDownloadedList.remove(j);
                updateType = 3;
            }
        }

        if (updateType >= 2)
        {
            Log.d(TAG, "notifyDownloadedProgress ,isFind:" + isFind + ",i:" + j + ",updateType:" + updateType);
        }

        return updateType;
    }

    /**
     * Copies both lists under the lock and calls the views outside it, so a slow view does not
     * hold up progress updates. The copies are new lists, but their entities are the cached
     * objects that the progress methods patch in place.
     */
    private void onNotifyDownloadList()
    {
        List<DownloadFileModuleDefines.DownloadFileEntity> itemList = new ArrayList<>();
        List<DownloadFileModuleDefines.DownloadFileEntity> itemList2 = new ArrayList<>();
        synchronized (mLock)
        {
            itemList.addAll(mDownloadingList);
            itemList2.addAll(mDownloadedList);
        }
        // These full pushes pass false. The single-list change pushes below pass true.
        for (IFileManagerContract.IFileDownloadManagerView view : mFileDownloadManagerViewList)
        {
            view.onNotifyDownloadingList(itemList, false);
            view.onNotifyDownloadedList(itemList2, false);
        }
    }

    /**
     * Resends only the downloading list, with true, after an entry was added or removed.
     */
    private void onNotifyDownloadingListChange()
    {
        List<DownloadFileModuleDefines.DownloadFileEntity> itemList = new ArrayList<>();
        synchronized (mLock)
        {
            itemList.addAll(mDownloadingList);
        }
        for (IFileManagerContract.IFileDownloadManagerView view : mFileDownloadManagerViewList)
        {
            view.onNotifyDownloadingList(itemList, true);
        }
    }

    /**
     * Resends only the downloaded list, with true, after an insert or removal.
     */
    private void onNotifyDownloadedListChange()
    {
        List<DownloadFileModuleDefines.DownloadFileEntity> itemList = new ArrayList<>();
        synchronized (mLock)
        {
            itemList.addAll(mDownloadedList);
        }
        for (IFileManagerContract.IFileDownloadManagerView view : mFileDownloadManagerViewList)
        {
            view.onNotifyDownloadedList(itemList, true);
        }
    }

    /**
     * Sends the notification entity itself, not the cached entry its fields were copied into.
     */
    private void onNotifyDownloadingData(DownloadFileModuleDefines.DownloadFileEntity item)
    {
        for (IFileManagerContract.IFileDownloadManagerView view : mFileDownloadManagerViewList)
        {
            view.onNotifyDownloadingData(item);
        }
    }

    private void onNotifyDownloadedData(DownloadFileModuleDefines.DownloadFileEntity item)
    {
        for (IFileManagerContract.IFileDownloadManagerView view : mFileDownloadManagerViewList)
        {
            view.onNotifyDownloadedData(item);
        }
    }

    private void onGetUploadList(List<UploadFileModuleDefines.UploadFileEntity> uploadingList, List<UploadFileModuleDefines.UploadFileEntity> uploadedList) {

        updateUploadList(uploadingList, uploadedList);
    }

    /**
     * Same as onClearDownloadedList but for uploads. The cache is cleared even without an attached
     * view.
     */
    private void onClearUploadedList()
    {
        synchronized (mUploadLock)
        {
            mUploadedList.clear();
        }

        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isViewAttached()) {
                    Log.d(TAG, "onClearUploadedList is not view attached exit");
                    return;
                }
                for (IFileManagerContract.IFileUploadManagerView view : mFileUploadManagerViewList) {
                    view.onClearUploadedList();
                }
            }
        });
    }


    /**
     * Replaces both upload lists under mUploadLock and posts a full push. Unlike the download
     * version, nothing is sorted.
     */
    public void updateUploadList(List<UploadFileModuleDefines.UploadFileEntity> uploadingList, List<UploadFileModuleDefines.UploadFileEntity> uploadedList) {

        synchronized (mUploadLock)
        {
            updateUploadingList(uploadingList);
            updateUploadedList(uploadedList);
        }

        mUIHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (!isViewAttached()) {
                    Log.d(TAG, "updateUploadList is not view attached exit");
                    return;
                }

                FileManagerPresenter.this.onNotifyUploadList();
            }
        });
    }

    /**
     * A null argument leaves the list empty. The field keeps the same list object.
     */
    private void updateUploadingList(List<UploadFileModuleDefines.UploadFileEntity> uploadingList)
    {
        if (mUploadingList != null)
        {
            mUploadingList.clear();
        }

        if (uploadingList != null)
        {
            mUploadingList.addAll(uploadingList);
        }
    }

    private void updateUploadedList(List<UploadFileModuleDefines.UploadFileEntity> uploadedList)
    {
        if (mUploadedList != null)
        {
            mUploadedList.clear();
        }

        if (uploadedList != null)
        {
            mUploadedList.addAll(uploadedList);
        }
    }

    /**
     * Patches both upload lists in one lock, then notifies in the same order as
     * onNotifyDownloadData: outside listeners first, then full-list or single-item pushes for each
     * list. Module filtering has already happened in the listener built by attachView.
     */
    private void onNotifyUploadData(final UploadFileModuleDefines.UploadFileEntity item)
    {
        final int updateUploadingTypeTmp;
        final int updateUploadedTypeTmp;
        synchronized (mUploadLock) {
            updateUploadingTypeTmp = notifyUploadingProgress(item);
            updateUploadedTypeTmp = notifyUploadedProgress(item);
        }

        mUIHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (!isViewAttached()) {
                    Log.d(TAG, "onNotifyUploadData is not view attached exit");
                    return;
                }

                for (UploadFileModuleDefines.IFileUploadNotify callback : mFileUploadNotifyList) {
                    callback.onUploadNotify(FileModuleDefines.FileModuleId.CloudFileSystem.ordinal(), item);
                }

                if (updateUploadingTypeTmp >= 2)
                {
                    onNotifyUploadingListChange();
                }
                else if (updateUploadingTypeTmp == 1)
                {
                    onNotifyUploadingData(item);
                }

                if (updateUploadedTypeTmp >= 2)
                {
                    onNotifyUploadedListChange();
                }
                else if (updateUploadedTypeTmp == 1)
                {
                    onNotifyUploadedData(item);
                }
            }
        });
    }

    /**
     * Same return codes as notifyDownloadingProgress: 0 nothing, 1 patched, 2 appended, 3 removed
     * on Complete. uploadedSize is copied where the download version copies downloadedSize.
     */
    private int notifyUploadingProgress(UploadFileModuleDefines.UploadFileEntity item)
    {
        int size = mUploadingList.size();
        int j = size;
        int updateType = 0;
        boolean isFind = false;
        for (int i = 0; i < size; i++)
        {
            UploadFileModuleDefines.UploadFileEntity itemList = mUploadingList.get(i);
            if (itemList.id.equals(item.id))
            {
                itemList.status = item.status;
                itemList.size = item.size;
                itemList.uploadedSize = item.uploadedSize;
                itemList.speed = item.speed;
                itemList.path = item.path;
                itemList.name = item.name;

                j = i;
                isFind = true;

                break;
            }
        }

        if (item.status == UploadFileModuleDefines.UploadStatus.Complete.ordinal())
        {
            if (isFind)
            {
                mUploadingList.remove(j);
                updateType = 3;
            }
        }
        else if (!isFind)
        {
            mUploadingList.add(item);
            updateType = 2;
        }
        else
        {
            updateType = 1;
        }

        if (updateType >= 2)
        {
            Log.d(TAG, "notifyUploadingProgress ,isFind:" + isFind + ",i:" + j + ",updateType:" + updateType);
        }

        return updateType;
    }

    /**
     * A newly completed upload is appended at the end with code 2, so the uploaded list grows in
     * completion order. An entry already there is patched (1), and a non-Complete entity found
     * here is removed (3).
     */
    private int notifyUploadedProgress(UploadFileModuleDefines.UploadFileEntity item)
    {
        int size = mUploadedList.size();
        int j = size;
        int updateType = 0;
        boolean isFind = false;
        for (int i = 0; i < size; i++)
        {
            UploadFileModuleDefines.UploadFileEntity itemList = mUploadedList.get(i);
            if (itemList.id.equals(item.id))
            {
                itemList.status = item.status;
                itemList.size = item.size;
                itemList.uploadedSize = item.uploadedSize;
                itemList.speed = item.speed;
                itemList.path = item.path;
                itemList.name = item.name;

                j = i;
                isFind = true;
                break;
            }
        }

        if (item.status == UploadFileModuleDefines.UploadStatus.Complete.ordinal())
        {
            if (!isFind)
            {
                mUploadedList.add(item);
                updateType = 2;
            }
            else
            {
                Log.d(TAG, "notifyUploadedProgress ,isFind:" + isFind + ",i:" + j + ",updateType:" + 1);
                updateType = 1;
            }
        }
        else
        {
            if (isFind)
            {
                mUploadedList.remove(j);
                updateType = 3;
            }
        }

        if (updateType >= 2)
        {
            Log.d(TAG, "notifyUploadedProgress ,isFind:" + isFind + ",i:" + j + ",updateType:" + updateType);
        }

        return updateType;
    }

    /**
     * Copies both upload lists under the lock and pushes them outside it. The entities inside are
     * still the shared cached objects.
     */
    private void onNotifyUploadList()
    {
        List<UploadFileModuleDefines.UploadFileEntity> itemList = new ArrayList<>();
        List<UploadFileModuleDefines.UploadFileEntity> itemList2 = new ArrayList<>();
        synchronized (mUploadLock)
        {
            itemList.addAll(mUploadingList);
            itemList2.addAll(mUploadedList);
        }
        for (IFileManagerContract.IFileUploadManagerView view : mFileUploadManagerViewList)
        {
            view.onNotifyUploadingList(itemList, false);
            view.onNotifyUploadedList(itemList2, false);
        }
    }

    /**
     * Resends only the uploading list, with true, after an add or removal.
     */
    private void onNotifyUploadingListChange()
    {
        List<UploadFileModuleDefines.UploadFileEntity> itemList = new ArrayList<>();
        synchronized (mUploadLock)
        {
            itemList.addAll(mUploadingList);
        }
        for (IFileManagerContract.IFileUploadManagerView view : mFileUploadManagerViewList)
        {
            view.onNotifyUploadingList(itemList, true);
        }
    }

    /**
     * Resends only the uploaded list, with true, after an append or removal.
     */
    private void onNotifyUploadedListChange()
    {
        List<UploadFileModuleDefines.UploadFileEntity> itemList = new ArrayList<>();
        synchronized (mUploadLock)
        {
            itemList.addAll(mUploadedList);
        }
        for (IFileManagerContract.IFileUploadManagerView view : mFileUploadManagerViewList)
        {
            view.onNotifyUploadedList(itemList, true);
        }
    }

    private void onNotifyUploadingData(UploadFileModuleDefines.UploadFileEntity item)
    {
        for (IFileManagerContract.IFileUploadManagerView view : mFileUploadManagerViewList)
        {
            view.onNotifyUploadingData(item);
        }
    }

    private void onNotifyUploadedData(UploadFileModuleDefines.UploadFileEntity item)
    {
        for (IFileManagerContract.IFileUploadManagerView view : mFileUploadManagerViewList)
        {
            view.onNotifyUploadedData(item);
        }
    }

    /**
     * Returns 1 when a toast was shown and 0 otherwise; every call in this class ignores the
     * value. ExceptionHandler maps the code to a string resource, and -1 from it means no message,
     * so nothing is shown. Every caller here runs it inside a runnable posted to mUIHandler.
     */
    private int handleError(int errCode) {
        if (!isViewAttached()) {
            Log.d(TAG, "handleError is not view attached exit ,errorCode:" + errCode);
            return 0;
        }

        int resId = ExceptionHandler.handleErrorCode(errCode);
        if (resId != -1) {
            getView().showToast(resId);
            return 1;
        }

        return 0;

    }

    /**
     * Converts each bean's type and multiplies updateTime by 1000, so 1700 becomes 1700000. The
     * beans are changed in place and collected into a new list, so running the same beans through
     * twice would multiply twice. A null list gives null.
     */
    private List<FileModuleDefines.FileBean> convertToLocalFileList(List<CloudFileSystemModuleDefines.CloudFileBean> fileList) {
        if (fileList == null) {
            return null;
        }
        List<FileModuleDefines.FileBean> filterFileList = new ArrayList<>();
        for (CloudFileSystemModuleDefines.CloudFileBean file : fileList) {
            file.convertToFileType();
            file.updateTime = file.updateTime * 1000L;
            filterFileList.add(file);
        }

        return filterFileList;
    }

    /**
     * Keeps beans whose converted type is 1 to 4 or an office document, and drops the rest.
     * convertToFileType runs on every bean, but updateTime is scaled only for the kept ones. Null
     * gives null, and an empty list gives an empty list. The beans are changed in place, so a list
     * must pass through only once.
     */
    private List<FileModuleDefines.FileBean> filterUnknownFileList(List<CloudFileSystemModuleDefines.CloudFileBean> fileList) {
        if (fileList == null) {
            return null;
        }
        List<FileModuleDefines.FileBean> filterFileList = new ArrayList<>();
        for (CloudFileSystemModuleDefines.CloudFileBean file : fileList) {
            file.convertToFileType();
            // keep file types 1-4 and office documents
            if (file.type == 1
            || file.type == 2
            || file.type == 3
            || file.type == 4
            || FileModuleDefines.isOfficeDocument(file.type)) {
                file.updateTime = file.updateTime * 1000L;
                filterFileList.add(file);
            }
        }

        return filterFileList;
    }

    /**
     * Keeps only beans of fileType. updateTime is scaled for every bean, kept or not. The list
     * must not be null, because it is iterated directly.
     */
    private List<FileModuleDefines.FileBean> filterFileList(int fileType, List<CloudFileSystemModuleDefines.CloudFileBean> fileList) {
        List<FileModuleDefines.FileBean> filterFileList = new ArrayList<>();
        for (CloudFileSystemModuleDefines.CloudFileBean file : fileList) {
            file.convertToFileType();
            file.updateTime = file.updateTime * 1000L;
            if (file.type == fileType) {
                filterFileList.add(file);
            }
        }

        return filterFileList;
    }

    /**
     * Beans with a null path are skipped. When a bean has no MD5, its file is opened and hashed
     * with Md5CaculateUtil. A file that cannot be opened is logged and skipped. The result may be
     * empty, which startUpload treats as nothing to do. fileList must not be null, which
     * startUpload checks before calling.
     */
    private List<UploadFileModuleDefines.UploadFileEntity> convertToUploadFileList(List<FileModuleDefines.FileBean> fileList) {
        List<UploadFileModuleDefines.UploadFileEntity> itemList = new ArrayList<>();
        for (FileModuleDefines.FileBean fileBean : fileList) {
            if (fileBean.path == null) {
                continue;
            }
            UploadFileModuleDefines.UploadFileEntity item = new UploadFileModuleDefines.UploadFileEntity();
            item.name = fileBean.name;
            item.path = fileBean.path;
            item.size = fileBean.size;
            item.md5 = fileBean.md5;
            if (item.md5 == null) {
                File file = new File(fileBean.path);
                try {
                    item.md5 = Md5CaculateUtil.getHash(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "convertToUploadFileList fileBean:" + fileBean + "FileNotFoundException e:" + e);
                    continue;
                }
            }

            // markId is copied through. doScheduleNextUpload reads it from the entities the server
            // returns, not from this list.
            item.markId = fileBean.markId;
            itemList.add(item);
        }
        return itemList;
    }

}
